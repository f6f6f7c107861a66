/*
 * Shows card search results in a pull-to-refresh list. It runs in one of two modes, picked by the
 * "fromNet" extra. In local mode, rows come from a raw SQL string or a text query against the
 * local card store, and the search box re-filters them as the user types. In online mode, a worker
 * thread posts to a URL and paserJson turns the reply into cards. paserJson then hands them to the
 * main-thread handler, which fills listCard, rebuilds the cids id array and advances the page
 * counter index; pulling at the list's end requests the next page. The submit button switches a
 * local result over to online mode using the filter values carried in the intent.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagicSearchResultActivity extends Activity {

	/**
	 * listCard is the adapter's only data source; it is replaced or appended to, and cids must be
	 * rebuilt after each change so that row positions match card ids.
	 */
	private Context context;
	private PullToRefreshListView listView;
	private ListView subListView;
	private List<MyMagicCard> listCard;
	private MyAdapter myAdapter;
	private MyMagicSet magicSet;
	private boolean isNight;
	private RelativeLayout noItemRL,page;
	private int screenWidth;
	private boolean ShowCardImg=true;
	private String queryString, cardSet, format, sql;
	private TextView setNameView;
	private SearchView searchView;
	private MyMagicCard magicCard;
	private boolean show = false;
	private Button submit;
	private View divider;
	private String rule_keywords,format_select,subType;
	private boolean  containsUnselectedColor;
	private ArrayList<String> selectedColorList,selectedRarityList,selectedTypeList,selectedSetList;
	private ArrayList<Integer> selectedManaValueList;
	private String url,token,name;
	private boolean fromNet=false;
	private ConnStatus connStatus;
	/**
	 * Merges the page just received into listCard. It is called only from the handler for message
	 * 1, after listFormNet has been set.
	 */
	protected void setListViewData() {
		if (listCard == null) {
			listCard = new ArrayList<MyMagicCard>();
		}
		// index 0 means no online page has arrived yet, so the first page replaces whatever local
		// rows were shown. For example, after submit the first reply clears the list, index
		// becomes 1, and the next pulled page is appended instead.
		if (index == 0) {
			listCard.removeAll(listCard);
		}

		listCard.addAll(listCard.size(), listFormNet);
		listView.onRefreshComplete();
	}

	/**
	 * Holds the most recent page delivered in message 1.
	 */
	private List<MyMagicCard> listFormNet;
	private String[] setListName;
	/**
	 * Card ids in listCard order, passed to the detail screen together with the tapped position.
	 */
	private int[] cids;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sreach_magic_card_list);
		// Besides the mode and query extras, the filter values read below are kept unchanged and
		// passed to getLineQuery each time an online page URL is built.
		Bundle bundle = getIntent().getExtras();
		queryString = bundle.getString("queryString", "");
		cardSet = bundle.getString("cardSet", "");
		format = bundle.getString("format", "");
		sql = bundle.getString("sql", "");
		url=bundle.getString("url","");
		fromNet=bundle.getBoolean("fromNet", false);
		setListName=bundle.getStringArray("setListName");
		selectedSetList= new ArrayList<String>();
		selectedColorList= new ArrayList<String>();
		selectedTypeList= new ArrayList<String>();
		selectedManaValueList= new ArrayList<Integer>();
		selectedRarityList= new ArrayList<String>();
		name=bundle.getString("name", "");
		rule_keywords=bundle.getString("rule_keywords","");
		format_select=bundle.getString("format_select","");
		subType=bundle.getString("subType","");
		containsUnselectedColor=bundle.getBoolean("containsUnselectedColor",false);
		selectedColorList=bundle.getStringArrayList("selectedColorList");
		selectedRarityList=bundle.getStringArrayList("selectedRarityList");
		selectedTypeList=bundle.getStringArrayList("selectedTypeList");
		selectedSetList=bundle.getStringArrayList("selectedSetList");
		selectedManaValueList=bundle.getIntegerArrayList("selectedManaValueList");
		show=bundle.getBoolean("show", false);
		// ShowCardImg is combined with the Wi-Fi state in getView to decide whether a thumbnail
		// URL is passed. screenWidth, defaulting to 720, is handed to setColors for the mana
		// icons.
		SharedPreferences preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		ShowCardImg=preferences.getBoolean("ShowCardImg", true);
		screenWidth=preferences.getInt("screenWidth", 720);
		isNight=preferences.getBoolean("isNight", false);
		token= preferences.getString("Token", "");
		context = this;
		magicSet = new MyMagicSet(context);
		magicCard = new MyMagicCard(context);
		connStatus = new ConnStatus(this);
		// setViews assigns searchView, divider, submit and page, which the branches below
		// dereference, so it must run first.
		setViews();
		if(!fromNet)
		{
			// A non-empty sql takes priority over queryString. The search box is hidden with it
			// because typing would replace listCard with a text-query result.
			if (sql != null && sql.length() != 0) {

				listCard = magicCard.query(sql);
				searchView.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			} else if (queryString != null && queryString.length() != 0) {
				// Uses the arguments 0 and 100, the same ones the live filter in onQueryTextChange
				// passes.
				listCard = magicCard.selectLocalCardList(queryString, format, cardSet, 0, 100);
			} else {
				listCard = new ArrayList<MyMagicCard>();
			}
			int size = listCard.size();
			cids=new int[size];
			for (int i = 0; i < size; i++) {
				cids[i]=listCard.get(i).id;
			}
		}
		else{
			// Message 0 only ends the refresh indicator, so with no connection the list stays
			// empty.
			if(!NetStateUtils.isConnected(context)){
				handler.sendEmptyMessage(0); // 网络未打开
			} else {
			
			// The request runs off the main thread because Android does not allow network I/O
			// there. The key and value lists are empty, so everything the request needs is in url.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						List<String> keys = new ArrayList<String>();
						List<String> values = new ArrayList<String>();
						String data = NetworkTool.post(url, keys, values);
						if(TextUtils.isEmpty(data))
							handler.sendEmptyMessage(0);
						else
						{
							// paserJson posts its result to the handler, which updates listCard on
							// the main thread.
							paserJson(data);
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									 runOnUiThread(new Runnable() {
										    public void run() {
										        myAdapter.notifyDataSetChanged();
										    }
										});
								}
							}).start();
						}
					}
					catch(Exception e)
					{
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
			}
			// In online mode the local text filter does not apply, so the search box and its
			// divider are hidden.
			searchView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.cardList);
		// Only pulling up at the bottom triggers onRefresh, which is used here as "load more".
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		subListView = listView.getRefreshableView();
		myAdapter = new MyAdapter(context);
		subListView.setAdapter(myAdapter);
		/**
		 * 给listView设置一个空视图，当listView中的数据为空时显示
		 */
		LayoutInflater inflater = LayoutInflater.from(context);
		noItemRL = (RelativeLayout) inflater.inflate(R.layout.no_item_default_img_layout, null);
		((ImageView) noItemRL.findViewById(R.id.no_item_img)).setImageResource(R.drawable.nav_online_sreach);
		listView.setEmptyView(noItemRL);
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			subListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			subListView.setDividerHeight(2);
			divider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
		// In local mode there is nothing further to load, so message 0 simply stops the indicator.
		// In online mode the URL is rebuilt with the current index and a page size of 30 and
		// stored in the field the worker thread reads.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!fromNet)
					handler.sendEmptyMessage(0);
				else
				{
					if (!NetStateUtils.isConnected(context)) {
						handler.sendEmptyMessage(0);
						return; // 网络未打开
					}
					String url=magicCard.getLineQuery(name, selectedColorList, containsUnselectedColor, selectedManaValueList, rule_keywords, selectedSetList, format_select, selectedTypeList, subType, selectedRarityList, index,30, token);
					
					MagicSearchResultActivity.this.url=url;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try{
									List<String> keys = new ArrayList<String>();
									List<String> values = new ArrayList<String>();
									String data = NetworkTool.post(MagicSearchResultActivity.this.url, keys, values);
									
									if(TextUtils.isEmpty(data))
										{
										handler.sendEmptyMessage(0);
										}
									else
									{
										runOnUiThread(new Runnable() {
											public void run() {
												// Submit stays disabled while a reply is being
												// parsed; the handler makes it clickable again on
												// every message.
												submit.setClickable(false);
											}
										});
											paserJson(data);
									}}
									catch(Exception e)
									{
										handler.sendEmptyMessage(0);
										e.printStackTrace();
									}
								}
							}).start();
				}
			}
		});
	}
	/**
	 * Runs on a worker thread and talks to the UI only through handler messages. A false or
	 * missing "success" flag, or a JSONException (for example when "data" or "cards" is absent),
	 * sends message 0. Otherwise it sends message 1 with the parsed list, which may be empty.
	 */
	protected void paserJson(String data) {
		List<MyMagicCard> list = new ArrayList<MyMagicCard>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			boolean success=jsonObject.optBoolean("success",false);
			if(success)
			{
				JSONObject jo=jsonObject.getJSONObject("data");
				JSONArray ja=jo.getJSONArray("cards");
				for (int i=0;i<ja.length();i++)
				{
					JSONObject jo1=ja.optJSONObject(i);
					MyMagicCard card = new MyMagicCard(context);
					// optString yields "" and optInt yields 0 for missing keys, so absent fields
					// do not abort parsing.
					card.cName=jo1.optString("cname");
					card.eName=jo1.optString("ename");
					card.type=jo1.optString("mainType");
					card.attack=jo1.optInt("attack");
					// cardSet is first taken from the numeric series via getPackageName and may be
					// overridden from the thumbnail path below.
					card.cardSet=magicCard.getPackageName(jo1.optInt("series"));
					card.id=jo1.optInt("id");
					card.thumbnail=jo1.optString("thumbnail");
					card.rarity=jo1.optString("rarity");
					card.mana=jo1.optString("mana");
					// serial and cardSet together form the local image path that getView asks for.
					card.serial=String.valueOf(jo1.optInt("sindex"));
					// Only a path that splits into exactly nine segments is used. For example,
					// "a/b/c/d/e/f/XYZ/g/h" sets cardSet to "XYZ", the seventh segment; any other
					// shape keeps the value from series.
					String[] imgInfo=card.thumbnail.split("/");
					if(imgInfo!=null&&imgInfo.length==9)
						card.cardSet=imgInfo[6];
					list.add(card);
				}
				handler.obtainMessage(1, list).sendToTarget();
			}
			else
			{
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the outer listCard field on every call, so reassigning that field takes effect at the
	 * next notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list is reported as zero rows.
			if (listCard != null) {
				return listCard.size();
			} else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions or an empty list return null instead of throwing.
			if (listCard != null && listCard.size() > 0 && position >= 0 && position < listCard.size()) {
				return listCard.get(position);
			} else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_magic_card_item, subListView, false);
				holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
				holder.cName = (TextView) convertView.findViewById(R.id.cName);
				holder.eName = (TextView) convertView.findViewById(R.id.eName);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
				holder.colors=(LinearLayout) convertView.findViewById(R.id.colors);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Night colours are set only when isNight is on; day mode keeps the colours from the
			// layout.
			if (isNight) {
				holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MyMagicCard card = (MyMagicCard) getItem(position);
			holder.cName.setText(card.cName);
			Font.SetTextTypeFace(MagicSearchResultActivity.this, holder.cName, "MFLangQian_Noncommercial-Regular");
			holder.eName.setText(card.eName);
			holder.type.setText(card.type);
			// With images turned off and no Wi-Fi, null is passed in place of the thumbnail URL,
			// leaving only the local path and the bundled default image.
			if (!ShowCardImg && !connStatus.getWifiStatus()) {
				
				holder.thumb.setCropImage(card.getDefaultImgPath("thumb"), card.getImgPath("thumb", card.cardSet, card.serial), null,
						"img/magic/magic_card_default.png", 0, false, Config.options);
			} else {
				holder.thumb.setCropImage(card.getDefaultImgPath("thumb"), card.getImgPath("thumb", card.cardSet, card.serial), card.thumbnail,
						"img/magic/magic_card_default.png", 0, false, Config.options);
			}
			// The rarity icon is resolved from the card's rarity and set, with a local path and a
			// URL from magicSet.
			holder.rarity.setMyImage(null, magicSet.getImgPathNew(card.rarity,card.cardSet), magicSet.getRarityUrl(card.cardSet, card.rarity), "img/magic/magic_card_default.png",
					Config.options);
			// Fills the colors row from the mana string, scaled by the stored screen width.
			magicSet.setColors(holder.colors, card.mana, screenWidth,"color",card.cardSet);
			
			// Opens the detail screen with this card's id, its position and the full cids array,
			// so the position indexes into cids.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle =new Bundle();
				    bundle.putInt("id", card.id);
				    bundle.putInt("index", position);
				    bundle.putIntArray("cids", cids);
				    bundle.putInt("cardfrom", 2);
				    bundle.putInt("game", 2);
					Intent intent=new Intent(context,MagicCardActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			convertView.setClickable(true);
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	private final class ViewHolder {
		public MyImageView thumb,rarity;
		public TextView cName, eName, type;
		public LinearLayout colors;
	}

	/**
	 * Counts the online pages received. It is raised only in handler case 1, and while it is 0 the
	 * next page replaces listCard.
	 */
	private int index = 0;

	/**
	 * Looks up and configures the header, the search box and the submit button, and installs their
	 * listeners.
	 */
	private void setViews() {
		page=(RelativeLayout) findViewById(R.id.page);
		setNameView = (TextView) findViewById(R.id.setName);
		// The title starts as the local-search label and is switched to the online label after
		// submit.
		setNameView.setText("本地搜索");
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");
		ImageView cancelButton = (ImageView) findViewById(R.id.magic_cards_detail_page_cancel_iv);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		final ImageButton pullButton = (ImageButton) findViewById(R.id.searchButton);
		pullButton.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.searchView);
		
		searchView.setSubmitButtonEnabled(true);
		submit = (Button) findViewById(R.id.filterButtonMagic);
// 为该按钮添加事件监听器
		if (show)
			submit.setVisibility(View.VISIBLE);
		// Switches to online search using the intent's filters with a page size of 1000 and the
		// current index. It sets fromNet, so later pulls also go online.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "086", "pass", 1);
				MyMagicCard card = new MyMagicCard(context);
				
				String url= card.getLineQuery(name, selectedColorList, containsUnselectedColor, selectedManaValueList, rule_keywords, selectedSetList, format_select, selectedTypeList, subType, selectedRarityList, index, 1000, token);
				MagicSearchResultActivity.this.url=url;
				fromNet=true;
				
						
				if (!NetStateUtils.isConnected(context)) {
					handler.sendEmptyMessage(0);
					return;
				}
				else{
					
				new Thread(new Runnable() {
					@Override
					public void run() {
						
						try{
							List<String> keys = new ArrayList<String>();
							List<String> values = new ArrayList<String>();
							String data = NetworkTool.post(MagicSearchResultActivity.this.url, keys, values);
							
							if(TextUtils.isEmpty(data))
								handler.sendEmptyMessage(0);
							else
							{
									// Disabled until the handler's next message re-enables it.
									runOnUiThread(new Runnable() {
										public void run() {
											submit.setClickable(false);
										}
									});
									
									 // Retitles the header to the online label and hides the
									 // button once a reply has arrived.
									 new Thread(new Runnable() {
													@Override
													public void run() {
														 runOnUiThread(new Runnable() {
															    public void run() {
															    	setNameView.setText("线上搜索");
															    	submit.setVisibility(View.GONE);
															    }
															});
													}
												}).start();
										paserJson(data);
							}
						}
						catch(Exception e)
						{
							// Failures here are only logged.
							e.printStackTrace();
						}
					}
				}).start();
				
				searchView.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			}
		});
		
		 // The SearchView's inner text field and magnifier icon have platform ids, so they are
		 // looked up by name in order to recolour and replace them.
		 int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null); 
		 TextView searchTextView = (TextView) searchView.findViewById(searchTextId); 
		if(isNight)
		{
				searchTextView.setTextColor((Config.NIGHT_TOOLS_HINT_TXT_COLOR));
		}
		else{
		
				searchTextView.setTextColor(Color.BLACK);
		
		
		}
		final int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		((ImageView) searchView.findViewById(search_mag_icon_id)).setImageResource(R.drawable.nav_search_btn_blue);
		
		// false fills in the box without submitting the query.
		searchView.setQuery(queryString, false);
		searchView.clearFocus();

		// divider is assigned here, before onCreate's branches hide it.
		divider = findViewById(R.id.magic_dv1);
		// Submitting only drops focus, while every text change queries the local store again.
		// Empty text clears the list, and cids is rebuilt in both cases so that taps map to the
		// right ids.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				String queryString = searchView.getQuery().toString(); 
				if (queryString.length() == 0) {
					
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				} else {
					
					listCard = magicCard.selectLocalCardList(queryString, format, cardSet, 0, 100);
						
					myAdapter.notifyDataSetChanged();
				}
				cids=new int[listCard.size()];
				for (int i = 0; i < cids.length; i++) {
					cids[i]=listCard.get(i).id;
				}
				return true;
			}
		});
	}



	/**
	 * Paired with onResume so the analytics service records the time spent on this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		
		
	}

	/**
	 * Created during construction on the main thread, so it runs there. Message 0 only stops the
	 * refresh; message 1 carries a card list. Both re-enable submit.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			submit.setClickable(true);
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listFormNet = (List<MyMagicCard>) msg.obj;
				if (listFormNet != null) {
					setListViewData();
				} else {
					listView.onRefreshComplete();
				}

				// Rebuilt from the merged list so that positions sent to the detail screen match
				// card ids.
				int size = listCard.size();
				cids=new int[size];
				for (int i = 0; i < size; i++) {
					cids[i]=listCard.get(i).id;
				}
				// Advancing the page counter after each delivered list makes the next pull request
				// the following page.
				index = index + 1;
				myAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
	
	/**
	 * Empties the shared result list when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(listCard!=null&&listCard.size()>0){
			listCard.clear();
		}
	}

}
