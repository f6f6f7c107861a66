/*
 * Shows the user's exchange records as a list that loads one page at a time. onCreate reads the
 * token and night flag from preferences, builds the views, then requests page 0. Each request runs
 * a GetExThread off the main thread, which downloads JSON for the token and page1 and parses it
 * into Goods. It then posts message 1 (a batch to show) or 0 (nothing to show) to handler. The
 * handler runs on the main thread: it hides the wait dialog, appends the batch to currentList and
 * advances page1. Pulling from the bottom asks for the next page unless the last batch had fewer
 * than 20 records.
 */
package com.evvirel.iplaymtg.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.shop.bean.Goods;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHistoryActivity extends Activity implements View.OnClickListener {
	private ImageView cancel;
	private TextView title;
	private Context context;
	private PullToRefreshListView listview;
	private ListView refreshableView;
	private GetExThread exThread;
	private LevelDBManager dbManager;
	private View emptyView;
	private ImageView show_empty;
	private ShopItemAdapter adapter;
	private Dialog diaWait;
	private SharedPreferences preferences;
	private String token;
	private LinearLayout page;
	/**
	 * Passed to ShopItemAdapter as its page type; the value 2 matches the adapter's typeH, which
	 * selects its history-row behaviour and click targets.
	 */
	public static int TYPEHIETORY = 2;
	/**
	 * Next page index to request. Only handler case 1 increments it, so after a failed fetch the
	 * next pull asks for the same page again.
	 */
	private int page1 = 0;
	private List<Goods> tmpList; 
	/**
	 * All records shown so far, across pages. It stays null until the first successful batch, and
	 * it is the same list the adapter holds after setData.
	 */
	private List<Goods> currentList;
	/**
	 * The batch parsed from the latest response. It is written on the worker thread and read on
	 * the main thread by the handler and the refresh listener.
	 */
	private List<Goods> listArticleformdataNew;
	private int size;
	private List<Goods> goodslist;
	private boolean isNight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shophistory_act_lay);
		context = this;
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		dbManager = new LevelDBManager(context);
		initdata();
		initView();
		setNightState();
		// Created before getArticleData, because that call shows it and the handler checks
		// isShowing on every message.
		diaWait = LoadingDialogs.createLoadingDialogWithTip(context, "正在加载……");
		getArticleData();
	}

	private void setNightState() {
		if (isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			refreshableView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			refreshableView.setDividerHeight(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbManager != null) {
			dbManager.closeDB();
		}
	}

	private void initdata() {
		tmpList = new ArrayList<Goods>();
		goodslist = new ArrayList<Goods>();
	}

	private void initView() {
		show_empty = (ImageView) findViewById(R.id.show_empty);
		page = (LinearLayout) findViewById(R.id.page);
		cancel = (ImageView) findViewById(R.id.shop_page_cancel_iv);
		cancel.setOnClickListener(this);
		title = (TextView) findViewById(R.id.shop_page_title);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		title.setVisibility(View.GONE);
		listview = (PullToRefreshListView) findViewById(R.id.shop_history_listview);
		// Only the bottom pull is enabled; it serves as "load next page".
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshableView = listview.getRefreshableView();
		refreshableView.setHeaderDividersEnabled(false);
		refreshableView.setFooterDividersEnabled(false);
		// 获取emptyView
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.show_empty, null);
		if (isNight){
			emptyView.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
		adapter = new ShopItemAdapter(this,TYPEHIETORY);
		refreshableView.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// A batch under 20 records is treated as the last page: message 0 just ends
					// the pull animation without a request. For example, after a page of 13
					// records no further request is made. Before the first response the field is
					// null, so the request goes ahead.
					if (listArticleformdataNew != null && listArticleformdataNew.size() < 20) {
						handler.sendEmptyMessage(0);
					} else {
						getArticleData();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_page_cancel_iv:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		default:
			break;
		}
	}

	public void getArticleData() {
		// When offline, message 0 still runs, so the dialog, the pull state and the empty view are
		// all settled without starting a thread.
		if (!NetStateUtils.isConnected(context)) {
			handler.sendEmptyMessage(0);
		} else {
			diaWait.show();
			exThread = new GetExThread();
			// Receives throwables that escape run's own catch of Exception.
			exThread.setUncaughtExceptionHandler(new MyHandler());
			exThread.start();
		}
	}

	// 获取并解析json
	protected void paserJsonGoods(String data) {
		// A fresh list on each call, so the handler appends only this response's records.
		listArticleformdataNew = new ArrayList<Goods>();
		try {
			JSONObject jobject = new JSONObject(data);
			// A missing "records" array throws JSONException. The list is still empty at that
			// point, so the catch sends message 0.
			JSONArray ja = jobject.getJSONArray("records");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				Goods goods = new Goods(context);
				goods.setCodeid(jo.optInt("id"));
				JSONObject merchandiseExt = jo
						.optJSONObject("merchandise");
				if (merchandiseExt != null) {
					goods.setBegin(merchandiseExt.optLong("begin"));
					// getString and getInt throw JSONException if "clazz" is absent, which ends
					// parsing of the remaining records.
					goods.setClazz(merchandiseExt.getString("clazz"));
					goods.setType(merchandiseExt.getInt("clazz"));
					goods.setDetail(merchandiseExt.optString("detail"));
					goods.setEnd(merchandiseExt.optLong("end"));
					goods.setPrice(merchandiseExt.optInt("fire"));
					goods.setGoodsId(merchandiseExt.optInt("id"));
					goods.setIcon(merchandiseExt.optString("icon"));
					goods.setImgs(merchandiseExt.optString("picture"));
					goods.setLast(merchandiseExt.optInt("rest"));
					goods.setName(merchandiseExt.optString("title"));
					goods.setOthername(merchandiseExt.optString("enTitle"));
					goods.setTatal(merchandiseExt.optInt("total"));
					goods.setPlatform(merchandiseExt.optString("platform"));
					goods.setCredits(merchandiseExt.optInt("credits"));
					goods.setSummary(merchandiseExt.optString("summary"));
					goods.setEx_faction(merchandiseExt.optString("exchange"));
					goods.setFrequency(merchandiseExt.optInt("frequency"));
					// A credits value of 0 gets a fixed label; any other value is mapped to a
					// level name by Goods.getLevelName.
					if (merchandiseExt.optInt("credits") == 0){
						goods.setExlevel("所有用户组");
					}else {
						String levelName = goods.getLevelName(goods.getCredits());
						goods.setExlevel(levelName);
					}
					// Records whose clazz is "1" also carry a "repertory" object. Its id replaces
					// the record id set earlier as the code id.
					if ("1".equals(merchandiseExt
							.getString("clazz"))) {
						JSONObject repertoryExt = jo
								.optJSONObject("repertory");
						goods.setCode(repertoryExt.optString("code"));
						goods.setRemark(repertoryExt.optString("remark"));
						goods.setCodeid(repertoryExt.optInt("id"));
					}					
					// Records without a "merchandise" object are skipped and never added.
					listArticleformdataNew.add(goods);
					
				}
			}
              Message message = new Message();
		     message.what = 1;
		     handler.sendMessage(message); 
		} catch (JSONException e) {
			// An error partway through still shows what was parsed. For example, if the fourth
			// record fails after three are parsed, message 1 shows those three and page1 advances.
			if (listArticleformdataNew.size() > 0){
				 handler.sendEmptyMessage(1);
			}else {
				 handler.sendEmptyMessage(0);
			}
			e.printStackTrace();
		}
	}

	class GetExThread extends Thread {
		/**
		 * The URL is fixed when the thread object is built, capturing token and page1 at that
		 * moment. A new thread per request therefore picks up the current page.
		 */
		private String artUrl = Config.host("https://www.shop-api.example/") + String.format("exchange/record/list?token=%s&page=%d", token, page1);

		public GetExThread() {
			super();
		}

		@Override
		public void run() {
			String data;
			try {
				data = NetworkTool.getContent(artUrl);
				// A null or empty body counts as a failure, giving message 0.
				if (TextUtils.isEmpty(data)) {
					handler.sendEmptyMessage(0);
				} else {
					paserJsonGoods(data);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		}
	}

	class MyHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Toast.makeText(context, "解析出错了", Toast.LENGTH_LONG).show();
			if (listArticleformdataNew.size() > 0){
				 handler.sendEmptyMessage(1);
			}else {
				 handler.sendEmptyMessage(0);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The empty view is attached only once a response arrives, so it does not appear while
			// the first load is still running.
			refreshableView.setEmptyView(emptyView);
			if (diaWait.isShowing()) {
				diaWait.cancel();
			}
			switch (msg.what) {
			case 0:
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				break;
			case 1:
				// The page advances only when a batch is delivered.
				page1++;
				if (currentList == null) {
					currentList = new ArrayList<Goods>();
					currentList.addAll(listArticleformdataNew);
					adapter.setData(currentList);
					adapter.notifyDataSetChanged();
				} else {
					// Appends after the existing rows; setData then notifies the list.
					currentList.addAll(currentList.size(), listArticleformdataNew);
					adapter.setData(currentList);
				}
				if (listview.isRefreshing()) {
					listview.onRefreshComplete();
				}
				break;
			}
		}
	};
}
