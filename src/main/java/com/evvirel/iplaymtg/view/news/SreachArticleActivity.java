/*
 * Searches articles by keyword and switches between three panes: hot keywords from the server, the
 * locally stored search history, or a paged list of results. Network fetches run on plain
 * background threads. Each thread writes shared fields (hotWord, searchArticleList, errorMsg) and
 * then posts a code to the main-thread handler, which updates the views: 1 fills the hot grid,
 * 1122 shows a results page, and 0 reports an error. A search starts in getSearchData, which saves
 * the term to history, resets begin to 0 and calls getDataFromNet. Pulling up on the results calls
 * getDataFromNet again with the current begin, which the handler increments after each page it
 * shows.
 */
package com.evvirel.iplaymtg.view.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.SreachHistoryDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SreachArticleActivity extends Activity implements
		View.OnClickListener {

	private Context context;
	
	
	private ListView historyLV;
	private TextView tv;
	private RelativeLayout hotW, historyW, ResultrL;
	private ListView rELv;
	private GridView hotGV;
	private ImageView cancel;
	
	private LinearLayout deleteItem;
	private Dialog dlwait;

	private SreachHistoryDBManager dbManager;
	private View foview;
	private EditText et;
	
	private AlertDialog.Builder builder;
	/**
	 * isOne lets the editor-action listener skip every second call after a key-event search.
	 * ShowArticleImg comes from preferences and decides whether thumbnails load when not on Wi-Fi.
	 */
	private boolean isOne = true,ShowArticleImg;

	private MyAdapter myAdapter;
	private PullToRefreshListView resultLV;
	private List<HashMap<String, Object>> hotWord, historyWord;
	private List<MyArticle> currentList,searchArticleList;
	/**
	 * data keeps the last trimmed query so pull-to-refresh can request further pages for it.
	 * errorMsg is written by background threads before they post message 0.
	 */
	private String data,errorMsg;
	/**
	 * begin is the page index sent as the begin parameter. It is reset to 0 for each new search
	 * and incremented by the handler after each page it shows. srceenwidth sizes the result
	 * thumbnails.
	 */
	private int begin = 0,srceenwidth;
	
	private SharedPreferences preferences;
	private static final int TYPE_HOT = 1;
	private static final int TYPE_HISTORY = 2;
	/**
	 * token is read in onCreate with a null default, then read again in every onStart with an
	 * empty-string default. gethotWord runs in onCreate, so its URL uses the onCreate value.
	 */
	private static String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_act_layout);
		MyApplication.getInstance().addActivitys(this);
		context=this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		dbManager = new SreachHistoryDBManager(this);
		hotWord = new ArrayList<HashMap<String, Object>>();
		token = preferences.getString("Token", null);
		// 320 is used when no screen width has been stored.
		srceenwidth = preferences.getInt("screenWidth", 320);
		ShowArticleImg=preferences.getBoolean("ShowArticleImg", true);
		currentList=new ArrayList<MyArticle>();
		dlwait=LoadingDialogs.createLoadingDialogWithTip(this, "查询中，请稍候……");
		builder=new AlertDialog.Builder(this);
		
		
		// The fetch may finish before initViews runs, but the handler handles messages on the main
		// thread. onCreate is still running there, so message 1 is handled only after initViews
		// has set hotGV, resultLV and the panes.
		gethotWord();

		getHistoryWord();
		
		initViews();

	}

	private void getHistoryWord() {
		
		// Replaces the list reference with whatever dbManager.queryTheCursor returns.
		historyWord = dbManager.queryTheCursor();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		token = preferences.getString("Token", "");
		// The stored hasShowAd flag counts only when adtime falls on the same day. For example, an
		// adtime from a previous day leaves hasShowAd false, so AdinActivity is started. Nothing
		// here updates either preference.
		Boolean isSameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0));
		boolean hasShowAd = false;
		if(isSameDay) {
			hasShowAd = preferences.getBoolean("hasShowAd", false);
		} 
		if(!hasShowAd) {
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}

	private void gethotWord() {
		// When offline, no request is made and the hot grid gets no adapter.
		if(NetStateUtils.isConnected(this)) {
			final String url = String.format(Config.host("http://www.host.example/") + "article/search/hot?size=12&token=%s", token);
			new Thread(new Runnable() {
	
				@Override
				public void run() {
					try {
						NetworkTool data = new NetworkTool(getApplicationContext());
						String string = data.getContent(url);
						// An empty body posts message 0 with a network error text; any thrown
						// exception posts 0 with a different text.
						if (TextUtils.isEmpty(string)) {
							errorMsg = "网络异常";
							handler.sendEmptyMessage(0);
						} else {
							paserJson(string);
						}
	
					} catch (Exception e) {
						errorMsg = "没有请求下来数据";
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the background thread. It appends one map per keyword to hotWord, with the "word"
	 * value stored under "ItemText", and posts 1 only when the array is non-empty. If success is
	 * false or the array is empty, no message is sent. A missing keywords array throws outside
	 * this JSONException catch, so the caller's catch posts 0.
	 */
	protected void paserJson(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.optJSONArray("keywords");
				HashMap<String, Object> map;
				JSONObject jso;
				if (ja.length() > 0) {
					for (int j = 0; j < ja.length(); j++) {
						 jso = ja.getJSONObject(j);
						 map=new HashMap<String, Object>();
						map.put("ItemText", jso.getString("word"));
						hotWord.add(map);
					}
					
					handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during construction on the main thread, so every message is handled there and
	 * touching views is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				 initData();
				break;
			case 0:
				// Ends a pull-up load that failed, so the list does not stay in its refreshing
				// state.
				if(resultLV.isRefreshing()){
					Log.i("tag", errorMsg);
					resultLV.onRefreshComplete();
				}
				// This specific server message is shown as the generic network text.
				if("身份失效".equals(errorMsg)){
					errorMsg="网络异常";
				}
				// The dialog is shown only by getSearchData, so this branch runs for a failed
				// fresh search and returns to the hot pane. A failed pull-up page leaves the
				// current results on screen.
				if(dlwait.isShowing()) {
					dlwait.cancel();
					historyW.setVisibility(View.GONE);
					ResultrL.setVisibility(View.GONE);
					hotW.setVisibility(View.VISIBLE);
				}
				toastShow(errorMsg);
				break;
			case 1122:
				if (dlwait.isShowing()) {
					dlwait.cancel();
					
					
				}
				historyW.setVisibility(View.GONE);
				ResultrL.setVisibility(View.VISIBLE);
				hotW.setVisibility(View.GONE);
				// Page 0 replaces the list and scrolls to the top, and later pages are appended.
				// Trace: the first search posts with begin 0, replaces the list, and begin becomes
				// 1. A pull-up then requests begin=1, appends that page, and begin becomes 2.
				if(begin==0) {
					// Removing all of its own elements empties the list.
					currentList.removeAll(currentList);
					currentList.addAll(0, searchArticleList);
					myAdapter.notifyDataSetChanged();
					rELv.setSelection(0);
				}else {
					currentList.addAll(currentList.size(), searchArticleList);
					myAdapter.notifyDataSetChanged();
				}
				
				if(resultLV.isRefreshing()) {
					resultLV.onRefreshComplete();
				}
				begin++;
				break;
			}
		};
	};

	private void initData() {
		
		// The adapter holds the hotWord list itself, so grid positions match hotWord indexes.
		hotGV.setAdapter(new HotAndHistoryAdapter(hotWord, TYPE_HOT));
	}

	@SuppressLint("InflateParams") private void initViews() {
		ImageView cancel_iv = (ImageView) this.findViewById(R.id.creach_page_cancel_iv);
		cancel_iv.setOnClickListener(this);
		deleteItem = (LinearLayout) this.findViewById(R.id.delete_item_ll);
		TextView hot_word_info = (TextView) this.findViewById(R.id.hot_word_info);
		Font.SetTextTypeFace(this, hot_word_info, "MFLangQian_Noncommercial-Regular");
		tv = (TextView) this.findViewById(R.id.text_item);
		// The clear-history link opens a confirmation. The shared builder gets its title and both
		// buttons set again on every click.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.setIcon(R.drawable.logo_iplaymtg);
				builder.setTitle("删除提示");
				builder.setMessage("确定清空输入历史");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the database history and the in-memory list, hides the
								// history pane, and then shows results if any are loaded,
								// otherwise the hot words.
								dbManager.deleteOldPerson();
								deleteItem.setVisibility(View.GONE);
								historyWord.removeAll(historyWord);
								historyLV.removeFooterView(foview);
								historyW.setVisibility(View.GONE);
								if(currentList.size()>0) {
									hotW.setVisibility(View.GONE);
									ResultrL.setVisibility(View.VISIBLE);
								}else {
									hotW.setVisibility(View.VISIBLE);
									ResultrL.setVisibility(View.GONE);
								}
							}
						});
				builder.create().show();
			}
		});
		cancel = (ImageView) this.findViewById(R.id.cancel_search_btn);
		cancel.setOnClickListener(this);
		hotW = (RelativeLayout) this.findViewById(R.id.hot_word_rl);
		historyW = (RelativeLayout) this.findViewById(R.id.history_word_rl);
		ResultrL= (RelativeLayout) this.findViewById(R.id.sreach_result_rl);
		resultLV = (PullToRefreshListView) this.findViewById(R.id.sreach_result_by_word_lv);
		// Only pulling up from the end triggers a refresh, and each one loads the next page.
		resultLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		resultLV.getLoadingLayoutProxy(false, true).setPullLabel("上拉就给你好看...");
		resultLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(resultLV.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					getDataFromNet(data, begin);
				}
				
			}
		});
		rELv = resultLV.getRefreshableView();
		rELv.setFooterDividersEnabled(false);
		myAdapter=new MyAdapter(this);
		rELv.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		historyLV = (ListView) this.findViewById(R.id.history_word_lv);
		historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The history adapter shows the first five entries of historyWord, so a row
				// position is also a valid historyWord index.
				et.setText((String) historyWord.get(position).get("ItemText"));
				getSearchData();
			}
		});
		hotGV = (GridView) this.findViewById(R.id.hot_word_gv);
		hotGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				et.setText((String) hotWord.get(position).get("ItemText"));
				getSearchData();
			}
		});
		
		et = (EditText) this.findViewById(R.id.user_sreach_et);
		et.setOnClickListener(this);
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A search action or an Enter key event starts a search. When it was triggered by
				// a key event, isOne becomes false, so the next call only sets it back to true and
				// returns false without searching.
				if (isOne) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						hideSoftKeyboard();
						getSearchData();
						isOne = event == null;
						return true;
					}
				} else {
					isOne = true;
				}
				return false;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creach_page_cancel_iv:
			cancel();
			break;
		case R.id.user_sreach_et:
			// The history is reloaded from the database each time the field is tapped. With no
			// entries, the panes stay as they are.
			historyWord.clear();
			getHistoryWord();
			if (historyWord.size() > 0) {
				
				if (hotW.getVisibility() == View.VISIBLE) {
					hotW.setVisibility(View.GONE);
				}
				if (ResultrL.getVisibility() == View.VISIBLE) {
					ResultrL.setVisibility(View.GONE);
				}

				historyW.setVisibility(View.VISIBLE);

				setHistoryData();
			}
			break;
		case R.id.cancel_search_btn:
			// Clearing the text returns to the loaded results if there are any, otherwise to the
			// hot words.
			et.setText("");
			if(currentList.size()>0) {
				ResultrL.setVisibility(View.VISIBLE);
				historyW.setVisibility(View.GONE);
				hotW.setVisibility(View.GONE);
			}else {
				ResultrL.setVisibility(View.GONE);
				historyW.setVisibility(View.GONE);
				hotW.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * isShown is true only if the view and all its ancestors are visible. From the hot pane,
	 * cancel starts MainActivity; from any other pane, it returns to the hot pane.
	 */
	private void cancel(){
		if (hotW.isShown()) {
			Intent cancelIntent = new Intent(SreachArticleActivity.this, MainActivity.class);
			startActivity(cancelIntent);
		} else {
			if (ResultrL.isShown()) {
				ResultrL.setVisibility(View.GONE);
			} 
			if (historyW.isShown()) {
				historyW.setVisibility(View.GONE);
			}
			hotW.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * super.onBackPressed is not called, so Back never finishes this activity here. It only goes
	 * through cancel.
	 */
	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * Runs on the background thread. Each article is a positional array: 0 id, 1 title, 2 dateline
	 * in seconds, 4 replies, 7 image, 8 optional game, 11 category. Each call builds a new
	 * searchArticleList for the handler. A non-numeric id, dateline or replies field throws
	 * NumberFormatException, which the caller's catch turns into message 0 with an empty text.
	 */
	protected void paserJsonData(String json) {
		
		try {
			JSONObject jo=new JSONObject(json);
			if(jo.optBoolean("success")){
				searchArticleList=new ArrayList<MyArticle>();
				JSONArray ja=jo.optJSONArray("articles");
				if(ja.length()>0){
					for(int i=0;i<ja.length();i++){
						MyArticle t=new MyArticle(this);
						JSONArray jar=ja.optJSONArray(i);
						t.id=Integer.valueOf(jar.getString(0));
						t.title=jar.getString(1);
						t.dateline=Integer.valueOf(jar.getString(2));
						t.replies=Integer.valueOf(jar.getString(4));
						t.img=jar.getString(7);
						t.game=jar.optString(8);
						t.category = jar.getInt(11);
						searchArticleList.add(t);
					}
					
					handler.sendEmptyMessage(1122);
				}else{
					// begin above 0 means a later page was requested, so an empty array means the
					// end of the results.
					if(begin>0){
						errorMsg="没有更多了";
					}else{
						errorMsg="没有搜索结果";
					}
					
					handler.sendEmptyMessage(0);
				}
			}else{
				// If success is false, the server's msg is toasted; when msg is absent, optString
				// gives an empty string and no toast appears.
				errorMsg=jo.optString("msg");
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			// An empty message is skipped by toastShow, but the handler still ends the refresh or
			// the dialog.
			errorMsg="";
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

	/**
	 * Empty input or no connection shows a toast and sends no request. Otherwise the term is saved
	 * to history before the request, so a failed search is still recorded.
	 */
	public void getSearchData() {
		data = et.getText().toString().trim();
		if (TextUtils.isEmpty(data)) {
			toastShow("输入为空");
			return;
		}
		if (!NetStateUtils.isConnected(getApplicationContext())) {
			toastShow("网络未连接");
			return;
		}
		dbManager.add(data);
		
		dlwait.show();
		begin=0;
		getDataFromNet(data,begin);
		
	}
	
	private void getDataFromNet(String data, int d) {
		// The query is URL-encoded as UTF-8, so "fire bolt" is sent as "fire+bolt". The begin
		// value is sent as d.
		final String searchUrl = String.format(Config.host("http://www.host.example/") + "article/search?token=%s&q=%s&begin=%d", token,encodeQuery(data),d);
		// the request URL carries the token, so only the query is logged
		Log.i("ipalymtg", String.format("article search q=%s begin=%d", data, d));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					NetworkTool data = new NetworkTool(getApplicationContext());
					String result = data.getContent(searchUrl);
					// The thread reads begin when it runs, which decides between the
					// end-of-results and no-results texts.
					if (TextUtils.isEmpty(result)) {
						if(begin>0){
							errorMsg="没有更多了";
						}else{
							errorMsg="没有搜索到结果";
						}
						
						handler.sendEmptyMessage(0);
					} else {
						paserJsonData(result);
					}
				} catch (Exception e) {
					errorMsg = "";
					handler.sendEmptyMessage(0);
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Java platforms are required to support UTF-8, so the checked exception is only rethrown as
	 * unchecked to satisfy the compiler.
	 */
	private static String encodeQuery(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shows at most the first five history entries. For example, 8 stored terms give a subList
	 * view of 5 rows backed by historyWord. The clear link is shown only when there is at least
	 * one entry.
	 */
	private void setHistoryData() {
		
		List<HashMap<String, Object>> tmp= new ArrayList<HashMap<String,Object>>();;
		if (historyWord != null && historyWord.size() > 5) {
			tmp = historyWord.subList(0, 5);
		}else {
			tmp=historyWord;
		}
		
		if(!tmp.isEmpty() && tmp.size()>0){
			tv.setText("清除历史记录");
			deleteItem.setVisibility(View.VISIBLE);
		}
		
		historyLV.setAdapter(new HotAndHistoryAdapter(tmp,TYPE_HISTORY));
	}

	/**
	 * One adapter serves both the hot grid and the history list. The type chooses the row layout,
	 * and both layouts must contain text_item.
	 */
	private class HotAndHistoryAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> mData;
		private int sreachtype;

		public HotAndHistoryAdapter(List<HashMap<String, Object>> data, int type) {
			mData = data;
			sreachtype = type;
		}

		@Override
		public int getCount() {
			return mData.isEmpty() ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder honder;
			
			// Rows are inflated only when no recycled view is given; recycled rows reuse the
			// Holder stored in their tag.
			if (convertView == null) {
				if (sreachtype == TYPE_HOT) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.channel_item, null);
				}
				if (sreachtype == TYPE_HISTORY) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.simple_list_item_11, null);
				}
				honder = new Holder();
				honder.item = (TextView) convertView
						.findViewById(R.id.text_item);
				convertView.setTag(honder);
			}else{
				honder=(Holder) convertView.getTag();
			}
			
			// Each row shows the "ItemText" value of its map in the custom font.
			String item = (String) mData.get(position).get("ItemText");
			honder.item.setText(item);
			Font.SetTextTypeFace(SreachArticleActivity.this, honder.item, "MFLangQian_Noncommercial-Regular");
			return convertView;
		}

		private class Holder {
			private TextView item;
		}
	}
	
	 /**
	  * Reads the activity's currentList directly, so anyone who changes that list must call
	  * notifyDataSetChanged afterwards, as the handler does.
	  */
	 private class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			private Context context;

			public MyAdapter(Context context) {
				this.context = context;
				this.mInflater = LayoutInflater.from(context);

			}

			@Override
			public int getCount() {
				return currentList != null ? currentList.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				// Out-of-range positions return null, and getView then returns the row without
				// binding it.
				return currentList == null || currentList.size() == 0
						|| position < 0 || position >= currentList.size() ? null
						: currentList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("SimpleDateFormat") @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.sreach_item_layout,
							rELv, false);
					holder.type_title = (TextView) convertView
							.findViewById(R.id.article_type_title);
					holder.replies = (TextView) convertView
							.findViewById(R.id.article_replies);
					holder.time = (TextView) convertView
							.findViewById(R.id.article_time);
					holder.img = (MyImageView) convertView
							.findViewById(R.id.article_thumb);
					// The thumbnail is a third of the screen wide, and its height is 4/7 of that
					// width. With 320, that is 106 by 60 pixels after integer division.
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							srceenwidth * 1 / 3, srceenwidth * 4 / 21);
					holder.img.setLayoutParams(rl);
					holder.title = (TextView) convertView
							.findViewById(R.id.article_title);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final MyArticle article = (MyArticle) this.getItem(position);
				if (article != null) {
					if (article != null && article.img != null) {
						String img = article.img;
						// Full images load when the preference allows them or the device is on
						// Wi-Fi. Otherwise null is passed in place of the image name, with the
						// same path and default.
						if (ShowArticleImg || NetStateUtils.isWifi(context)) {
							holder.img.setCropImage(null, article.getImgPath(img),
									img, "img/article/article_default_big.png",
									0,false,Config.options);
						}else{
							holder.img.setCropImage(null, article.getImgPath(img),
									null, "img/article/article_default_big.png",
									0,false,Config.options);
						}
						
					}
					holder.title.setText(article.title);
					holder.replies.setVisibility(View.GONE);
					
					if (article.game == null || article.game.length() == 0) {
						holder.type_title.setVisibility(View.GONE);
					}else{
						holder.type_title.setText(article.game);
						holder.type_title.setVisibility(View.GONE);
					}
					// The seconds are multiplied as a long, because a value such as 1,500,000,000
					// times 1000 would overflow int.
					long timestamp = article.dateline * 1000L;
					String date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
							.format(new Date(timestamp));
					holder.time.setText(date);				
					// Each bind attaches a listener that captures this row's article. Category 2
					// opens TopicListActivity. Every other category opens ArticleActivity1, with
					// isPromotion false for 1, isVote for 3 and isPromotion true for 4.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putInt("aid", article.id);
							bundle.putString("title", article.title);
							bundle.putString("img", article.img);
							bundle.putString("url", article.getArticleUrl());
							bundle.putInt("replies", article.replies);
							Intent intent;
							switch(article.category) {
							case 1:
								bundle.putBoolean("isPromotion", false);
								intent = new Intent(context, ArticleActivity1.class);
								break;
							case 2:
								intent = new Intent(context, TopicListActivity.class);
								break;
							case 3:
								bundle.putBoolean("isVote", true);
								intent = new Intent(context, ArticleActivity1.class);
								break;
							case 4:
								bundle.putBoolean("isPromotion", true);
								intent = new Intent(context, ArticleActivity1.class);
								break;
							default:
								intent = new Intent(context, ArticleActivity1.class);
								break;
							}
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					convertView.setClickable(true);
				}
				return convertView;
			}

		}

		/**
		 * Caches the row's views so recycled rows skip findViewById.
		 */
		private final class ViewHolder {
			public MyImageView img;
			public TextView replies;
			public TextView title;
			public TextView type_title;
			public TextView time;

		}

	public void hideSoftKeyboard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the focused view. It is called from the search field's editor
		// action, while the field has focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}

	private void toastShow(String string) {

		// Null or empty text shows nothing, which is how an empty errorMsg produces no toast.
		if (string != null && string.length() > 0) {
			Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
			toast.show();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the history database that was opened in onCreate.
		dbManager.closeDB();
		System.gc();
	}
	
}
