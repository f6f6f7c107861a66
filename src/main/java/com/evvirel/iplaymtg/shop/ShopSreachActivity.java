/*
 * Shows the search screen in its results state: it hides the hot-word panel, shows the result
 * panel, and sets up a pull-to-refresh list that refreshes when pulled at its bottom. onCreate
 * first reads the night-mode flag and the screen width from the "iplaymtg" shared preferences,
 * then builds the views in initView. The cancel icon sends its clicks to this activity's onClick.
 * getSreachGoods checks connectivity and shows a toast only when offline.
 */
package com.evvirel.iplaymtg.shop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import app.util3.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShopSreachActivity extends Activity implements View.OnClickListener{

	private Context context;
	private PullToRefreshListView freshListview;
	private ListView subListview;
	private SharedPreferences preferences;
	private boolean isNight;
	private int screenwidth;
	private EditText sreach_et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_act_layout);
		context = this;
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		// Falls back to 320 when no width has been stored under "screenWidth".
		screenwidth = preferences.getInt("screenWidth", 320);
		initView();
	}
	
	private void initView() {
		RelativeLayout hot_word_rl = (RelativeLayout) findViewById(R.id.hot_word_rl);
		hot_word_rl.setVisibility(View.GONE);
		RelativeLayout sreach_result_rl = (RelativeLayout)findViewById(R.id.sreach_result_rl);
		sreach_result_rl.setVisibility(View.VISIBLE);
		freshListview = (PullToRefreshListView)findViewById(R.id.sreach_result_by_word_lv);
		// PULL_FROM_END makes only a pull at the bottom of the list trigger a refresh, which suits
		// loading more results.
		freshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The inner ListView is kept separately so that an adapter and items can be handled on it
		// directly.
		subListview = freshListview.getRefreshableView();
		ImageView cancel = (ImageView) findViewById(R.id.creach_page_cancel_iv);
		cancel.setOnClickListener(this);
		sreach_et = (EditText)findViewById(R.id.user_sreach_et);
	}
	
	private void getSreachGoods(){
		boolean connected = NetStateUtils.isConnected(context);
		if (!connected) {
			// Offline, the user sees a "network not connected" toast and nothing else happens.
			ToastUtils.showToastMessage(context,"网络未连接");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}

}
