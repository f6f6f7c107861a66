/*
 * Shows a bottom dialog listing the given strings. Tapping a row hands that string to the click
 * listener and dismisses the dialog. onCreate inflates the layout and sizes the window before
 * building the list, because the list view comes from that layout. Showing the dialog disables
 * FloatWindow clicks and dismissing it enables them again.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;

public class YdScollDialog extends Dialog implements DialogInterface.OnDismissListener,DialogInterface.OnShowListener {

	private Context context;
	public ListView listView;
	
	private String[] items;
	
	private ClickListenerInterface clickListener;
	private View contentView;
	
	public static int OPTION_ONE = 1;
	public static int OPTION_TWO = 2;

	public interface ClickListenerInterface {
		public void onItemSelected(String option);
	}
	

	public YdScollDialog(Context context, String title, String[] items, String bigB, String bigM, int no) {
		super(context, R.style.ydDialogStyle);
		this.context = context;
		// Of the constructor arguments, only context and items are kept.
		this.items = items;
	}

	private void setupWindow(){
		contentView = LayoutInflater.from(context).inflate(R.layout.yd_listview, null);
		setContentView(contentView);
		listView = (ListView) contentView.findViewById(R.id.wheel_view_wv);
		Window dialogWindow = this.getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		// The dialog spans the full display width, and its height is 40% of that, so 1080px wide
		// gives 432px tall.
		lp.width = d.getWidth();
		lp.height = (int) (lp.width * 0.4F);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
	}
	
	private void setupList(){
		BaseAdapter adapter = new MselectAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// clickListener must be set before a row is tapped. The position maps straight
				// into items because the adapter serves that array in order.
				clickListener.onItemSelected(items[position]);
				YdScollDialog.this.dismiss();
			}
		});
	}
	
	public void setClickListener(ClickListenerInterface clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setupList();
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		// The dialog listens to its own show and dismiss events to toggle FloatWindow clicks.
		setOnDismissListener(this);
		setOnShowListener(this);
	}
	
	public class MselectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows the item string at its position in the hate_list_item layout.
			View layout = LayoutInflater.from(context).inflate(R.layout.hate_list_item, null);
			TextView hateTv = (TextView) layout.findViewById(R.id.hate_tv);
			hateTv.setText((String) getItem(position));
			return layout;
		}

	}

	@Override
	public void onShow(DialogInterface dialog) {
		FloatWindow.disableClick();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FloatWindow.enableClick();
	}
}
