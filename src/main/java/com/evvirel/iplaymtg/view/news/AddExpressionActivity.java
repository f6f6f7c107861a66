/*
 * Presents six expression images in a grid, lets the user pick one and reports the choice through
 * a static AddExpression callback before closing. init runs initData, initView and initListener in
 * that order. The adapter is created in initData, before initSelectList marks the preselected cell
 * and before initView attaches it to the grid. The selectMode field holds the single highlighted
 * position, which getView and the click listener both read. setAddExpression must be called before
 * a cell is tapped, because a tap with no callback registered throws.
 */
package com.evvirel.iplaymtg.view.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;

import java.util.ArrayList;
import java.util.List;

public class AddExpressionActivity extends Activity {

	private GridView gridView;
	private Context context;
	private List<Bitmap> bitmaps;
	private GridAdapter adapter;
	private TextView title;
	private ImageView commit;
	/**
	 * One flag per grid cell; the length of 6 matches the six images loaded by initBitmaps.
	 */
	private boolean[] selectList;
	/**
	 * Collects selected indices; entries are appended and never cleared in this class.
	 */
	private ArrayList<Integer> selectListTmp;
	private int emojiId = -1;
	/**
	 * Static, so a caller can register it before the activity starts; it stays set across
	 * instances until replaced.
	 */
	private static AddExpression addExpression;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_expression);
		init();
	}

	public void init() {
		initData();
		initView();
		initListener();
	}

	public void initData() {
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		// Defaults to -1 when absent, which matches no cell, so nothing is preselected.
		emojiId = bundle.getInt("emojiId", -1);
		bitmaps = new ArrayList<Bitmap>();
		adapter = new GridAdapter();
		selectList = new boolean[6];
		selectListTmp = new ArrayList<Integer>();
		initBitmaps();
		initSelectList();
	}
	
	public void initSelectList() {

		// With emojiId 2, only selectList[2] becomes true, 2 is recorded in selectListTmp and the
		// adapter highlights cell 2.
		for (int i = 0; i < selectList.length; i++) {
			if(i != emojiId) {
				selectList[i] = false;
			}else {
				selectList[i] = true;
				selectListTmp.add(i);
				adapter.setSelect(i);
			}
		}
		
	}

	public void initBitmaps() {
		MyBgImg myBgImg = new MyBgImg(context);
		// Loads yh_1 through yh_6, so grid position p shows the file yh_(p+1).
		for (int i = 1; i < 7; i++) {
			Bitmap bitmap = myBgImg.getBgBitmap("img/expression/yh_" + i
					+ ".png");
			bitmaps.add(bitmap);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees each loaded bitmap's pixel memory once the screen is destroyed.
		for (int i = 0; i < bitmaps.size(); i++) {
			bitmaps.get(i).recycle();
		}
		System.gc();
	}

	public void initView() {

		commit = (ImageView) findViewById(R.id.title_left_btn);
		title = (TextView) findViewById(R.id.title_center_btn);
		title.setText("表情");
		gridView = (GridView) findViewById(R.id.gridview_add_expression);
		gridView.setAdapter(adapter);
	}

	public void initListener() {
		gridView.setOnItemClickListener(new GridViewOnItemClickListener());
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddExpressionActivity.this.finish();

			}
		});
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (bitmaps.size() > 0) {
				return bitmaps.size();
			}

			return 0;
		}
		
		public void  setSelect(int position) {
			selectMode = position;
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Holder holder;
			// Inflates a cell only when no recycled view is offered; the Holder stored in the tag
			// saves repeated findViewById lookups.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gridview_add_expression, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.gridview_item);
				holder.select = (ImageView) convertView
						.findViewById(R.id.select_gridview_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.img.setImageBitmap(bitmaps.get(position));
			// Exactly one cell shows the checked icon when selectMode is in 0..5, and none when it
			// is -1.
			if(selectMode == position){
				holder.select.setImageResource(R.drawable.checked);
			}else{
				holder.select.setImageResource(R.drawable.unchecked);
			}
			return convertView;
		}

		class Holder {
			private ImageView img;
			private ImageView select;
		}
	}
	
	/**
	 * Shared by the adapter and the click listener; -1 means that no cell is selected.
	 */
	int selectMode = -1;

	public class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the highlighted cell clears the selection to -1, and tapping any other cell
			// moves the selection there.
			if(selectMode == position){
				adapter.setSelect(-1);
			}else{
				
				adapter.setSelect(position);
			}
			adapter.notifyDataSetChanged();

			getSelectList();
			if (addExpression != null) {

				// Passes a 1-based index: cell 0 reports 1, cell 5 reports 6, and a cleared
				// selection reports 0.
				addExpression.addExpression(selectMode+1);
			} else {
				// Without a registered callback the tap ends in an exception rather than closing
				// the screen.
				throw new NullPointerException("AddExpression is null");
			}
			AddExpressionActivity.this.finish();

		}
	}

	public void getSelectList() {

		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i]) {
				selectListTmp.add(i);
			}
		}

	}

	public static void setAddExpression(AddExpression addExpressionTmp) {
		addExpression = addExpressionTmp;
	}

	public interface AddExpression {

		/**
		 * Receives the 1-based image index, or 0 when the selection was cleared.
		 */
		public void addExpression(int index);
	}
}
