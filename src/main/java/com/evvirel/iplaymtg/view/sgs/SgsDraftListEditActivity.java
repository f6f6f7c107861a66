/*
 * Shows the current user's locally stored drafts in a list with pull-to-refresh turned off, and
 * lets each row be deleted after a confirmation dialog. onCreate runs setData before setViews,
 * because setViews builds the adapter from the context and night flag that setData fills in. The
 * adapter reads the activity's draftList directly. Each row's delete button carries the row
 * position as a string tag, which the click handler uses to find the draft. After confirmation the
 * handler deletes the draft from storage, removes it from that same list and tells the adapter to
 * redraw.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDraft;
import com.evvirel.iplaymtg.tool.Font;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SgsDraftListEditActivity extends Activity{
	private MySgsCard mySgsCard;
	private MySgsDraft mySgsDraft;
	/**
	 * Backing data for the adapter. When it is null the list simply shows no rows, and the delete
	 * dialog removes entries from it in place.
	 */
	private List<MySgsDraft.SgsDraft> draftList;
	private Context context;
	/**
	 * uid falls back to -1 and screenWidth to 720 when the preferences have no stored value.
	 */
	private int uid,screenWidth;
	private LinearLayout page;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private ImageButton deckEditBtn;
	private MyAdapter myAdapter;
	private TextView titleView;
	private boolean isNight;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_deck_list);
		// Must come first: setViews passes context to the adapter and checks isNight, and both are
		// still unset until setData runs.
		setData();
		setViews();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setViews(){
		page = (LinearLayout) findViewById(R.id.page);
		titleView = (TextView) findViewById(R.id.deck_list);
		titleView.setText("编辑历史记录");
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");
		
		ImageView cancel = (ImageView) findViewById(R.id.sgs_history_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the draft list as a new activity; this activity is not finished, so it
				// stays on the back stack.
				Intent intent = new Intent(SgsDraftListEditActivity.this, SgsDraftListActivity.class);
				startActivity(intent);
			}
		});
		
		deckEditBtn = (ImageButton) findViewById(R.id.deckEditButton);
		deckEditBtn.setVisibility(View.GONE);
		
		pullListView = (PullToRefreshListView) findViewById(R.id.deckList);
		// With refresh gestures disabled, the pull-to-refresh wrapper acts only as a holder for
		// the plain ListView it returns.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
		// Only the night case recolours views; in day mode the colours defined in the layout are
		// left as they are.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			TextView titl = (TextView) findViewById(R.id.sgs_deck_title);
			titl.setTextColor(Config.NIGHT_TXT_COLOR);
			View view = findViewById(R.id.sgs_dv1);
			view.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}
	
	private void setData() {
		context = this;
		SharedPreferences preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);

		uid = preferences.getInt("userId", -1);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		mySgsCard = new MySgsCard(context);
		mySgsDraft = new MySgsDraft(context);
		// Loaded only once, at creation. onResume does not reload it, so while the activity lives
		// the list changes only through deletions made here.
		draftList = mySgsDraft.getLocalDraftList(uid, null, -1, null, null, "user", -1, -1);
	}
	
	
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			if (draftList!=null) {
				return draftList.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			// Any out-of-range position, or a null or empty list, gives null instead of throwing.
			if (draftList!=null && draftList.size()>0 && position>=0 && position<draftList.size()) {
				return draftList.get(position);
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Passing the ListView as parent with attach set to false lets the row's layout
				// params resolve without adding the row to the list here.
				convertView = mInflater.inflate(R.layout.list_sgs_deck_edit_item, listView,false);
				holder.nameView = (TextView) convertView.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView.findViewById(R.id.deckInfo);
				holder.delView = (Button) convertView.findViewById(R.id.delBtn);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.deckFactions);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// isNight never changes after setData, so recycled rows already styled for night are
			// simply styled again and stay consistent.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.delView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			MySgsDraft.SgsDraft theDraft = (MySgsDraft.SgsDraft) getItem(position);
			Font.SetTextTypeFace(SgsDraftListEditActivity.this,holder.nameView, "MFLangQian_Noncommercial-Regular");
			int no = 0;
			// Ids at or above 10000000 are shown relative to that base, starting at 1: id 10000005
			// shows as 6, while id 42 shows as 42.
			if (theDraft.id>=10000000) {
				no = theDraft.id - 10000000 + 1;
			} else {
				no = theDraft.id;
			}
			holder.nameView.setText(no + "_" + theDraft.faction + "_" + theDraft.user_name);
			// dateline is treated as seconds; multiplying by the long literal 1000L keeps the
			// product in long arithmetic, e.g. 1,000,000 becomes 1,000,000,000 ms.
			long stampedTime = theDraft.dateline * 1000L;
			String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(stampedTime));
			holder.infoView.setText("时间：" + date);

			mySgsCard.setFactions(holder.layout, theDraft.faction, screenWidth);

			// The tag has to be set again on every bind, because a recycled view still carries the
			// position of the row it showed before.
			holder.delView.setTag(position + "");
			holder.delView.setOnClickListener(OnClickListener);
			holder.delView.setOnTouchListener(onTouchListener);
			convertView.setClickable(false);
			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			TextView infoView;
			Button delView;
			LinearLayout layout;
		}

		/**
		 * Gives press feedback by lowering the button's background alpha to 96 on touch-down and
		 * setting it to 153 on release or cancel. It returns false so the click listener still
		 * receives the tap.
		 */
		private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.argb(96, 153, 51, 51));
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundColor(Color.argb(153, 153, 51, 51));
					break;
				}
				return false;
			}
		};

		private View.OnClickListener OnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				final int position = Integer.parseInt(tag);
				
				// The id and position are read now and captured as finals, so the dialog callbacks
				// act on the row that was tapped.
				final int id = draftList.get(position).id;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(SgsDraftListEditActivity.this);
				builder.setMessage("是否删除该历史纪录");
				builder.setTitle("删除操作");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes from storage first, then from the in-memory list, then redraws,
						// so the screen matches the stored data once the dialog closes.
						mySgsDraft.delDraft(id);
						draftList.remove(position);
						myAdapter.notifyDataSetChanged();
					}

				});
				builder.create().show();
			}
		};

	}
}
