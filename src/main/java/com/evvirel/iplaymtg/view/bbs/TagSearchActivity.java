/*
 * Shows hot topic tags fetched from a server and lets the user look up topics by title. onCreate
 * reads the night-mode flag and builds the lists, and onStart fetches hot tags on a worker thread.
 * Each parser posts its list to MyHandler, which runs on the main thread, copies the list into
 * recommendList or searchList and sets a new adapter. Submitting the edit text from the keyboard
 * runs a title lookup and swaps the hot panel for the history panel. Tapping a grid or list item
 * fills the field and posts it to a search endpoint; back or the cancel icon returns to the hot
 * panel before closing.
 */
package com.evvirel.iplaymtg.view.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyBbsTopic;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagSearchActivity extends Activity implements View.OnClickListener{
	
	private Context context;
	private LinearLayout page;
	private TextView title;
	private EditText et;
	private ImageView cancel, tag_cancel;
	private RelativeLayout hotW,historyW;
	private MyHandler handler;
	/**
	 * Starts true and is cleared only after a lookup started by a key event; see the editor
	 * listener.
	 */
	private boolean isOne;
	private SharedPreferences preferences;
	private boolean isNight;
	private View dv0,dv1;
	private GridView hotGV;
	/**
	 * Filled only on the main thread by MyHandler; the adapters and item click listeners read
	 * these same list objects by position.
	 */
	private List<MyBbsTopic> recommendList, searchList;
	private ListView historyLV;
	/**
	 * Sent as msg.arg1, but MyHandler tests arg1 against the literal 1, so this value must stay 1
	 * for hot results to reach recommendList.
	 */
	private final static int TYPE_HOT = 1;
	private final static int TYPE_SEARCH = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tag_search_layout);
		initDatas();
		initViews();
	}

	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible, so hot tags are fetched again on
		// every return to this screen.
		getRecommendWord();
		super.onStart();
	}

	/**
	 * 初始化数据
	 */
	public void initDatas(){
		// Mode 0 is a private preferences file; night mode is off unless "isNight" was stored as
		// true.
		preferences = getSharedPreferences("iplaymtg", 0);
		isNight = preferences.getBoolean("isNight", false);
		isOne = true;
		context = TagSearchActivity.this;
		handler = new MyHandler();
		recommendList = new ArrayList<MyBbsTopic>();
		searchList = new ArrayList<MyBbsTopic>();
	}
	/**
	 * 初始化控件
	 */
	public void initViews(){
		page = (LinearLayout) findViewById(R.id.page);
		title = (TextView) findViewById(R.id.tag_search_title);
		cancel = (ImageView) findViewById(R.id.tag_search_cancel);
		tag_cancel = (ImageView) findViewById(R.id.cancel_search_btn);
		hotGV = (GridView) findViewById(R.id.hot_word_gv);
		dv0 = findViewById(R.id.tag_search_dv0);
		dv1 = findViewById(R.id.tag_search_dv1);
		historyLV = (ListView) findViewById(R.id.history_search_list);
		et = (EditText) findViewById(R.id.user_search_et);
		hotW = (RelativeLayout) findViewById(R.id.recommend_search);
		historyW = (RelativeLayout) findViewById(R.id.history_search);
		Font.SetTextTypeFace(TagSearchActivity.this, title, "zzgfylhgz");
		// Listeners and night colours need the views found above, so these calls must come after
		// the lookups.
		initActionListener();
		setNight();
	}

	public void setNight(){
		// Only the night branch changes colours; day mode keeps the layout's own colours.
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			historyLV.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			historyLV.setDividerHeight(2);
		}
	}

	/**
	 * Each call builds a fresh adapter over the shared list, so the whole grid or list is rebound.
	 */
	public void setAdapter(int type){
		if(type == TYPE_HOT){
			hotGV.setAdapter(new HotAndHistoryAdapter(recommendList,TYPE_HOT));
		}else{
			historyLV.setAdapter(new HotAndHistoryAdapter(searchList,TYPE_SEARCH));
		}
	}
	/**
	 * 初始化监听器
	 */
	public void initActionListener(){
		cancel.setOnClickListener(this);
		tag_cancel.setOnClickListener(this);
		et.setOnClickListener(this);
		hotGV.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Filling the field and searching leaves the panels as they are, unlike a keyboard
				// submit.
				et.setText(recommendList.get(position).getTitle());
				getSearchData();
			}

		});
		historyLV.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				et.setText(searchList.get(position).getTitle());
				getSearchData();
			}

		});
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// isOne skips the key release that follows a hardware Enter: after a search started
				// by a key event, the next editor action only sets it back to true and is not
				// consumed.
				if (isOne) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						hideSoftKeyboard();
						// judgeEmpty shows its own toast on failure; the action is still consumed
						// below, so the keyboard stays hidden.
						if (judgeEmpty()) {
							getTopicWord();
							historyW.setVisibility(View.VISIBLE);
							hotW.setVisibility(View.GONE);
							isOne = event == null;
						}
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
		// Only the clear icon and the back icon are handled; other clicks fall through with no
		// effect.
		switch (v.getId()) {
			case R.id.cancel_search_btn:
				et.setText("");
				break;
			case R.id.tag_search_cancel:
				cancel();
				break;
		}
	}
	/**
	 * Returns true only when the trimmed text is non-empty and a network is connected; for example
	 * "  " trims to "" and shows the empty-input toast.
	 */
	public boolean judgeEmpty(){
		boolean flag = false;
		String data = et.getText().toString().trim();
		if(TextUtils.isEmpty(data)){
			toastShow("输入为空");
		}else if(!NetStateUtils.isConnected(getApplicationContext())){
			toastShow("网络未连接");
		}else{
			flag = true;
		}
		
		return flag;
	}
	public void getSearchData(){
		// Text is trimmed but not checked for emptiness, so a blank item title would be posted as
		// an empty key.
		String data = et.getText().toString().trim();
		getDataFromNet(data);
	}
	
	/**
	 * 获取网络数据
	 */
	private void getTopicWord(){
		if(NetStateUtils.isConnected(this)){
			// The trimmed title is escaped with Uri.encode, so "a b" is sent as "a%20b".
			final String url = Config.host("http://app.boardapp.example/") + "bbs/topic/topics?title="+Uri.encode(et.getText().toString().trim());
			Thread thread = new Thread(new Runnable() {
				
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					try {
						NetworkTool nt = new NetworkTool(getApplicationContext());
						String data = nt.getContent(url);
						if(!TextUtils.isEmpty(data)){
							// Parsing runs on this worker thread and only posts a message, so no
							// view is touched here; an empty response sends nothing.
							paserSearchJson(data);
						}
					} catch (Exception e) {
						// Any failure, including parse errors, reaches the handler as message 0
						// and shows the failure toast.
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	private void getRecommendWord(){
		if(NetStateUtils.isConnected(this)){
			Thread thread = new Thread(new Runnable() {

				@SuppressWarnings("static-access")
				@Override
				public void run() {
					try {
						NetworkTool nt = new NetworkTool(getApplicationContext());
						String data = nt.getContent(Config.host("http://app.boardapp.example/") + "bbs/topic/hot");
						if(!TextUtils.isEmpty(data)){
							paserJson(data);
						}
					} catch (Exception e) {
						// Hot-tag failures are only printed, so the grid keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	/**
	 * 从网络获取查询数据
	 * @param data
	 */
	private void getDataFromNet(final String data){
		// keys and values are paired by index, giving one form field "key" holding the search
		// text.
		final List<String> keys = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();
		keys.add("key");
		values.add(data);
		Thread thread = new Thread(new Runnable() {
			
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				try {
					NetworkTool nt = new NetworkTool(getApplicationContext());
					// This request uses a different base address from the two GET requests above.
					String url = Config.host("http://www.cardboard.example/") + "bbs/topic/search";
					String jsonData = nt.post(url, keys, values);
					if(!TextUtils.isEmpty(jsonData)){
						JSONObject jo = new JSONObject(jsonData);
						// A missing or false "success" is handled like an exception: message 0 is
						// sent, and the handler shows a toast for it.
						if(jo.optBoolean("success")){
							paserJsonData();
						}else{
							handler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	/**
	 * 搜索成功后的处理
	 */
	public void paserJsonData(){
		System.out.println("取数据");
	}
	/**
	 * 解析推荐标签
	 * @param data
	 */
	protected void paserJson(String data){
		// Parsed into a new list; the main-thread message below copies it into recommendList,
		// which the grid adapter holds, and then sets a new adapter on the grid.
		final List<MyBbsTopic> list = new ArrayList<MyBbsTopic>();
		try {
			Message msg = new Message();
			JSONObject jo = new JSONObject(data);
			if(jo.optBoolean("success")){
				JSONArray ja = jo.optJSONArray("topics");
				// An empty array sends no message, so the previously shown list stays on screen.
				if(ja.length() > 0){
					for(int j = 0; j < ja.length(); j++){
						MyBbsTopic topic = new MyBbsTopic();
						JSONObject jso = ja.getJSONObject(j);
						// optInt yields 0 and optString yields "" for missing fields, so a partial
						// entry still becomes a topic.
						topic.setAmount(jso.optInt("amount"));
						topic.setClazz(jso.optInt("clazz"));
						topic.setCreated(jso.optInt("created"));
						topic.setId(jso.optInt("id"));
						topic.setModule(jso.optInt("module"));
						topic.setTitle(jso.optString("title"));
						list.add(topic);
					}
					// what 1 marks success, and arg1 tells MyHandler which list and view to
					// refresh.
					msg.what = 1;
					msg.arg1 = TYPE_HOT;
					msg.obj = list;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析搜索到的标签
	 */
	protected void paserSearchJson(String data){
		// Same parsing as paserJson, but its message has the handler copy the list into searchList
		// and refresh the history list.
		final List<MyBbsTopic> list = new ArrayList<MyBbsTopic>();
		try {
			JSONObject jo = new JSONObject(data);
			Message msg = new Message();
			if(jo.optBoolean("success")){
				JSONArray ja = jo.optJSONArray("topics");
				if(ja.length() > 0){
					for(int j = 0; j < ja.length(); j++){
						MyBbsTopic topic = new MyBbsTopic();
						JSONObject jso = ja.getJSONObject(j);
						topic.setAmount(jso.optInt("amount"));
						topic.setClazz(jso.optInt("clazz"));
						topic.setCreated(jso.optInt("created"));
						topic.setId(jso.optInt("id"));
						topic.setModule(jso.optInt("module"));
						topic.setTitle(jso.optString("title"));
						list.add(topic);
					}
					msg.what = 1;
					// TYPE_SEARCH is 2, which fails MyHandler's arg1 == 1 test and so goes to
					// searchList.
					msg.arg1 = TYPE_SEARCH;
					msg.obj = list;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the window token of whichever view currently holds focus.
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	/**
	 * 显示Toast内容
	 * @param string 要显示的内容
	 */
	private void toastShow(String string){
		// Null or empty strings show no toast.
		if (string != null && string.length() > 0) {
			Toast toast = Toast.makeText(TagSearchActivity.this, string, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	/**
	 * 返回：热门标签可见时关闭页面，否则切回热门标签
	 */
	private void cancel(){
		// isShown is true only when the view and all its ancestors are visible, so from the
		// history panel the first press returns to hot tags and the second closes.
		if (hotW.isShown()){
			finish();
		}else{
			if (historyW.isShown()) {
				historyW.setVisibility(View.GONE);
			}
			hotW.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back follows the same two-step close as the cancel icon instead of finishing at once.
		cancel();
	}
	private class HotAndHistoryAdapter extends BaseAdapter{

		private List<MyBbsTopic> mData;
		private int sreachtype;

		public HotAndHistoryAdapter(List<MyBbsTopic> mData,int sreachtype) {
			this.mData = mData;
			this.sreachtype=sreachtype;

		}

		@Override
		public int getCount() {
			// Same result as mData.size(); an empty list gives 0 rows.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the Holder tag; both layouts must contain R.id.text_item or
			// the lookup below returns null.
			Holder honder = null;
			if (convertView == null) {
				if (sreachtype==TYPE_HOT) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_search_recmmend_item, null);
				}
				// 2 is the value of TYPE_SEARCH, so the list uses the simple item layout.
				if (sreachtype==2) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_11, null);
				}
				honder = new Holder();
				honder.item = (TextView) convertView.findViewById(R.id.text_item);
				// The grey colour is set only when a row is created, while the font is applied on
				// every bind.
				honder.item.setTextColor(Color.rgb(155, 155, 155));
				convertView.setTag(honder);
			} else {
				honder = (Holder) convertView.getTag();
			}

			String item = mData.get(position).getTitle();
			honder.item.setText(item);
			Font.SetTextTypeFace(TagSearchActivity.this, honder.item, "MFLangQian_Noncommercial-Regular");
			return convertView;
		}
		
		private class Holder {
			private TextView item;
		}
	}
	/**
	 * Created in initDatas on the main thread, so its messages are handled there even when sent
	 * from worker threads.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 comes from failed lookups and searches, never from hot-tag loading.
			case 0:
				toastShow("搜索失败");
				break;
			case 1:
				if(msg.arg1 == 1){
					recommendList.clear();
					// msg.obj is always the List<MyBbsTopic> built by paserJson or
					// paserSearchJson, which makes this unchecked cast hold.
					recommendList.addAll((List<MyBbsTopic>) msg.obj);
					setAdapter(TYPE_HOT);
				}else{
					searchList.clear();
					searchList.addAll((List<MyBbsTopic>) msg.obj);
					setAdapter(TYPE_SEARCH);
				}
				break;
			}
		}
	}

}
