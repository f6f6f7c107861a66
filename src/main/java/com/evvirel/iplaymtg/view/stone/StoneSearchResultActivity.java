/*
 * Shows a list of card search results, taken either from the local card store (by query text or by
 * an SQL string passed in the intent) or from a paged online search URL. onCreate reads the intent
 * extras and fills listCard. Online replies are fetched and parsed on worker threads by paserJson,
 * which hands each page to the handler. The handler then merges the page into listCard on the UI
 * thread, advances index and rebuilds cids. Pulling up past the last row asks for the next online
 * page, and the filter button switches a local result screen over to online mode.
 */
package com.evvirel.iplaymtg.view.stone;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoneSearchResultActivity extends Activity{
	
	/**
	 * Page number sent to getLineQuery. It starts at 0 and only the handler's message 1 increments
	 * it, so the first online reply replaces the list and later replies are appended.
	 */
	private int index = 0;
	private String queryString;
	private String faction;
	private boolean  isNight;
	
	/**
	 * Card ids in the same order as listCard. A tapped row sends its position together with this
	 * array, so it is rebuilt after listCard is filled, replaced or grown.
	 */
	private int[] cids;
	/**
	 * Rows the adapter shows. In online mode with a connection it stays null until the first reply
	 * is merged, and getCount and setListViewData both treat null as empty.
	 */
	private List<MyStoneCard> listCard;
	private ListView subListView;
	private TextView setNameView;	
	private RelativeLayout page;
	private View dv1;
	private SearchView searchView;
	private MyAdapter myAdapter;
	private PullToRefreshListView listView;
	private Context context;
	private SharedPreferences preferences;
	/**
	 * When false, thumbnails are fetched from the network only while connStatus reports Wi-Fi.
	 */
	private boolean ShowCardImg = true;
	private boolean show=false;
	private ConnStatus connStatus;
	private MyStoneCard stoneCard;
	private MyStoneSet stoneSet;
	
	/** 线上数据  */
	private List<MyStoneCard> listFormNet;
	private String token;
	private Button submit;
	private String url;
	private String name_keywords;
	private ArrayList<String> selectedFactionList;
	private ArrayList<String> selectedPackageList;
	private ArrayList<String> selectedPackageNameList;
	private ArrayList<String> selectedTypeList;
	private ArrayList<String> selectedRarityList;
	private String rule_keywords;
	private ArrayList<Integer> selectedManaValueList;
	private RelativeLayout noItemRL;
	private String sql;
	/**
	 * Decides what a pull-up refresh does: false only stops the spinner, true fetches the next
	 * online page. The filter button sets it to true.
	 */
	private boolean fromNet;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sreach_stone_card_list);
		
		Bundle bunde = getIntent().getExtras();
		queryString = bunde.getString("queryString", "");
		faction = bunde.getString("faction", "");
		sql = bunde.getString("sql", "");
		url = bunde.getString("url", "");
		fromNet = bunde.getBoolean("fromNet",false);
		context=this;
		preferences = getSharedPreferences("iplaymtg", 0);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight = preferences.getBoolean("isNight", false);
		connStatus=new ConnStatus(context);
		token=preferences.getString("Token", "");
		stoneSet=new MyStoneSet(context);
		stoneCard=new MyStoneCard(context);
		
		selectedPackageList=new ArrayList<String>();
		selectedPackageNameList=new ArrayList<String>();
		selectedFactionList=new ArrayList<String>();
		selectedTypeList=new ArrayList<String>();
		selectedManaValueList=new ArrayList<Integer>();
		selectedRarityList=new ArrayList<String>();

		name_keywords=bunde.getString("name_keywords", "");
		rule_keywords=bunde.getString("rule_keywords", "");
		// These assignments replace the fresh lists created above with whatever the bundle holds,
		// which is null for a missing key. They are later passed unchanged to getLineQuery.
		selectedFactionList=bunde.getStringArrayList("selectedFactionList");
		selectedPackageList=bunde.getStringArrayList("selectedPackageList");
		selectedPackageNameList=bunde.getStringArrayList("selectedPackageNameList");
		selectedTypeList=bunde.getStringArrayList("selectedTypeList");
		selectedRarityList=bunde.getStringArrayList("selectedRarityList");
		selectedManaValueList=bunde.getIntegerArrayList("selectedManaValueList");
		show=bunde.getBoolean("show", false);
		
		setViews();
		// In local mode a non-empty sql extra takes precedence over queryString, and in that case
		// the search box and its divider are hidden. With both empty the screen starts with no
		// rows.
		if(!fromNet){
			if(sql==null||sql.length()==0){
				if(queryString==null||queryString.length()==0){
					listCard=new ArrayList<MyStoneCard>();
				}else{
					// This is the same lookup the search box runs while typing, but with 200
					// instead of 100 as the last argument.
					listCard = stoneCard.selectLocalCardList(queryString, faction, -1, 0, 200);
				}
			}else{
				listCard = stoneCard.query(sql);
				searchView.setVisibility(View.GONE);
				dv1.setVisibility(View.GONE);
			}
			// Builds cids from the initial rows so that a tapped row can open the detail screen
			// with the whole result set.
			int size=listCard.size();
			cids = new int[size];
			for (int i = 0; i < size; i++) {
				cids[i] = listCard.get(i).id;
			}
		}else{
				// Offline, the list starts empty and the rest of onCreate still sets up the list
				// view, adapter and refresh listener.
				if(!NetStateUtils.isConnected(context)){
					listCard=new ArrayList<MyStoneCard>();
				}else{
					// First online load. The POST runs off the UI thread, and paserJson posts the
					// parsed page to the handler. Afterwards the filter button is held unclickable
					// for about two seconds before being enabled again. An exception in this block
					// skips both of those steps.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								List<String> keys = new ArrayList<String>();
								List<String> values = new ArrayList<String>();
								String strResult = NetworkTool.post(url, keys, values);
								if (!TextUtils.isEmpty(strResult)) {
									paserJson(strResult);
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Changes to submit and the adapter must happen on the
											// UI thread, hence runOnUiThread. The handler's own
											// notifyDataSetChanged after merging is what shows the
											// new rows.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													submit.setClickable(false);
													myAdapter.notifyDataSetChanged();
												}
											});
										}
									}).start();
								}
								Thread.sleep(2000);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										submit.setClickable(true);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				// Typing in the search box only runs local lookups, so the box is hidden in online
				// mode.
				searchView.setVisibility(View.GONE);
				dv1.setVisibility(View.GONE);
			}
		}

		listView = (PullToRefreshListView) findViewById(R.id.cardList);
		// Only pulling up past the last row triggers onRefresh, which is used here to load the
		// next page.
		listView.setMode(Mode.PULL_FROM_END);
		subListView = listView.getRefreshableView();
		
		noItemRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
		((ImageView)noItemRL.findViewById(R.id.no_item_img)).setImageResource(R.drawable.nav_online_sreach);

		// PullToRefreshListView shows this inflated placeholder while the adapter reports no rows.
		listView.setEmptyView(noItemRL);
		if (isNight) {
			subListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
		}
		subListView.setDividerHeight(2);
		myAdapter = new MyAdapter(context);
		subListView.setAdapter(myAdapter);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if(!fromNet){
					// Local results have no further pages, so the message only ends the refresh.
					handler.sendEmptyMessage(0);
					}else{
						// The URL is rebuilt from the stored filters with the current index, so
						// each pull asks for the next page. For example, after two successful
						// replies index is 2.
						String url = stoneCard.getLineQuery(name_keywords, selectedFactionList, selectedPackageList, selectedTypeList, selectedRarityList, rule_keywords, selectedManaValueList, token, index);
						if(!NetStateUtils.isConnected(context)){
							// When offline, message 0 ends the refresh and leaves the list
							// unchanged.
							handler.sendEmptyMessage(0);
						}else{
							final String url1=url;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										List<String> keys = new ArrayList<String>();
										List<String> values = new ArrayList<String>();
										String strResult = NetworkTool.post(url1, keys, values);
										if (TextUtils.isEmpty(strResult)) {
											handler.sendEmptyMessage(0);
										} else {
											paserJson(strResult);
										}
									} catch (Exception e) {
										handler.sendEmptyMessage(0);
										e.printStackTrace();
									}
								}
							}).start();
							
						}
					}
				}
			}
		});
		
	}
     
		/**
		 * Runs on a worker thread. It builds a fresh list from the reply and hands it to the handler,
		 * which merges it into listCard on the UI thread. If success is false, or "data"/"cards" is
		 * missing, a JSONException is thrown and message 0 is sent, so only the refresh spinner
		 * stops.
		 */
		protected void paserJson(String strResult) {
			
			List<MyStoneCard> list = new ArrayList<MyStoneCard>();
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				if (jsonObject.optBoolean("success")) {
					JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("cards");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonChild = arr.optJSONObject(i);
						/** 创建对象 */
						MyStoneCard m1 = new MyStoneCard(context);

						/** 赋值 */
						m1.cName = jsonChild.optString("cname");
						m1.eName = jsonChild.optString("ename");
						m1.type = jsonChild.optString("clazz");
						m1.attack = jsonChild.optInt("attack");
						m1.life = jsonChild.optInt("hp");
						m1.setName = jsonChild.optString("faction");
						// The package name comes first from the series id and may be replaced from
						// the thumbnail path below.
						m1.package_name=stoneCard.getPackageName(jsonChild.optInt("series"));
						m1.id = jsonChild.optInt("id");
						m1.thumbnail = jsonChild.optString("thumbnail");
						m1.rarity = jsonChild.optString("rarity");
						m1.mana = jsonChild.optInt("mana");
						// This overwrites the raw faction set above with its translated label,
						// e.g. "Mage" becomes "法师" and an unmatched value becomes "".
						m1.setName=setCardSetName(jsonChild.optString("faction"));
						m1.pindex = jsonChild.optInt("sindex");

						String string=m1.thumbnail;
						String[] split = string.split("/");
						// For example, a thumbnail path that splits on "/" into exactly 9 pieces,
						// such as "a/b/c/d/e/f/g/h/i", sets package_name to "g", the seventh
						// piece. Any other count keeps the series-based name.
						if(split!=null&&split.length==9){
							m1.package_name=split[6];
						}
						list.add(m1);

					}
					// This cids is built from the rows before the new page is merged. The handler
					// rebuilds it again after merging.
					int size=listCard != null ? listCard.size() : 0;
					cids = new int[size];
					for (int i = 0; i < size; i++) {
						cids[i] = listCard.get(i).id;
					}
					// The page travels as message 1 so that listCard is only modified on the UI
					// thread.
					handler.obtainMessage(1, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(0);
				}

			} catch (JSONException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		}

/**
 * Maps an English class name to its Chinese label by exact, case-sensitive match. For example,
 * "Warlock" gives "术士", while "warlock" or any unknown name gives an empty string.
 */
public String setCardSetName(String faction){
	String setName="";
	if(faction.equals("Druid")){
		setName="德鲁伊";
	}else if (faction.equals("Mage")) {
		setName="法师";
	}else if (faction.equals("Hunter")) {
		setName="猎人";
	}else if (faction.equals("Priest")) {
		setName="牧师";
	}else if (faction.equals("Rogue")) {
		setName="潜行者";
	}else if (faction.equals("Shaman")) {
		setName="萨满祭司";
	}else if (faction.equals("Paladin")) {
		setName="圣骑士";
	}else if (faction.equals("Warlock")) {
		setName="术士";
	}else if (faction.equals("Warrior")) {
		setName="战士";
	}else if (faction.equals("Neutral")) {
		setName="中立盟军";
	}
	return setName;
} 
	
	
	/**
	 * Called only from the handler, and only with a non-null listFormNet. When index is 0 the
	 * current rows, local or online, are removed so the first page replaces them. Later pages are
	 * appended: with 20 rows at index 1, a page of 20 gives 40 rows.
	 */
	protected void setListViewData() {
		if (listCard == null)
			listCard = new ArrayList<MyStoneCard>();
		if (index == 0) 
			listCard.removeAll(listCard);
		int start = listCard.size();
		listCard.addAll(start, listFormNet);
		listView.onRefreshComplete();

	}
	
	
	/**
	 * Runs before listCard and myAdapter are assigned, so the code here touches them only inside
	 * callbacks.
	 */
	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		dv1=findViewById(R.id.stone_card_dv1);
		
		setNameView = (TextView) findViewById(R.id.setName);
		// The title reads "local search" and is changed to "线上搜索" (online search) once the filter
		// button gets a reply.
		setNameView.setText("本地搜索");
		Font.SetTextTypeFace(this, setNameView);
		((ImageButton) findViewById(R.id.searchButton)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.stone_cards_page_cancel_iv)).setOnClickListener(new OnClickListener() {          
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/* 查询视图 */
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		submit=(Button) findViewById(R.id.filterButtonStone);
		if(show){
			submit.setVisibility(View.VISIBLE);
		}
		
		// The filter button sends the stored filters as an online query and turns the screen into
		// an online result list.
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "104", "pass", 1);
				MyStoneCard stoneCard = new MyStoneCard(context);
				// The button stays disabled during the request, and any handler message enables it
				// again, including the failure message 0.
				submit.setClickable(false);
				// On a screen that has only shown local results index is still 0, so the first
				// reply replaces the local rows.
				String url = stoneCard.getLineQuery(name_keywords, selectedFactionList, selectedPackageList, selectedTypeList, selectedRarityList, rule_keywords, selectedManaValueList, token, index);
				// Setting fromNet makes later pull-ups fetch further pages. The URL is stored in
				// the field that the worker thread reads.
				fromNet=true;
				StoneSearchResultActivity.this.url=url;
				if(!NetStateUtils.isConnected(context)){
					handler.sendEmptyMessage(0);
				}else{
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								List<String> keys = new ArrayList<String>();
								List<String> values = new ArrayList<String>();
								String strResult = NetworkTool.post(StoneSearchResultActivity.this.url, keys, values);
								if (TextUtils.isEmpty(strResult)) {
									handler.sendEmptyMessage(0);
								} else {
									// The button is hidden and the title changed on the UI thread,
									// while parsing continues on this worker thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													submit.setClickable(false);
													submit.setVisibility(View.GONE);
													setNameView.setText("线上搜索");
												}
											});
										}
									}).start();
									paserJson(strResult);
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						}
					}).start();
					searchView.setVisibility(View.GONE);
					dv1.setVisibility(View.GONE);
				}
			}
		});
		
		
		// SearchView does not expose its inner text field or magnifier icon, so they are looked up
		// by their platform ids to recolor and re-icon them.
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView mTextView = (TextView) searchView.findViewById(searchTextId);
		
		if (isNight) {
			mTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}else{
			mTextView.setTextColor(Color.rgb(27, 27, 27)); 
		}
		
		
		int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView icon = (ImageView) searchView.findViewById(search_mag_icon_id);
        icon.setImageResource(R.drawable.nav_search_btn_blue); 
        
		// The query is set before the listener is attached, so this initial text does not run
		// onQueryTextChange while listCard and myAdapter are still unset.
		searchView.setQuery(queryString, false);
		searchView.clearFocus();
		
		searchView.setOnQueryTextListener(new OnQueryTextListener() {
			// Submitting only drops focus, because results are already refreshed on every
			// keystroke.
			public boolean onQueryTextSubmit(String newText) {
				searchView.clearFocus();
				return true;
			}

			public boolean onQueryTextChange(String newText) {
				String text = searchView.getQuery().toString();
				if (text.length() == 0) {
					// Clearing the text empties the list in place and leaves cids unchanged.
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				} else {
					// Each keystroke replaces listCard with a fresh local result list and then
					// rebuilds cids to match it.
					listCard = stoneCard.selectLocalCardList(text, faction, -1, 0, 100);
					int size=listCard.size();
					cids = new int[size];
					for (int i = 0; i < size; i++) {
						cids[i] = listCard.get(i).id;
					}
					myAdapter.notifyDataSetChanged();
				}
				return true;
			}
		});
		/* 风格 */
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}
	
	/**
	 * Reads the activity's listCard on every call, so replacing that reference and then calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listCard != null ? listCard.size() : 0;
		}

		public Object getItem(int position) {
			if (listCard != null && listCard.size() > 0) {
				if (position >= 0 && position < listCard.size()) {
					return listCard.get(position);
				}
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and
			// otherwise its cached ViewHolder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_stone_card_item, subListView,false);
				holder.thumbView = (MyImageView) convertView.findViewById(R.id.cardThumb);
				holder.cNameView = (TextView) convertView.findViewById(R.id.cName);
				holder.eNameView = (TextView) convertView.findViewById(R.id.eName);
				holder.typeView=(TextView) convertView.findViewById(R.id.type);
				holder.rarityView=(MyImageView) convertView.findViewById(R.id.cardRarity);
				holder.manaView=(MyImageView) convertView.findViewById(R.id.cardMana);
				holder.factionView=(TextView) convertView.findViewById(R.id.cardFaction);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final MyStoneCard card = (MyStoneCard) getItem(position);
			// Night colors are set only when isNight is true; otherwise rows keep the colors from
			// the layout.
			if (isNight) {
				holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			Font.SetTextTypeFace(StoneSearchResultActivity.this, holder.cNameView, "MFLangQian_Noncommercial-Regular");
			holder.cNameView.setText(card.cName);
			holder.eNameView.setText(card.eName);
			
			// "随从" (minion) rows also show attack and life, e.g. attack 3 and life 2 give "随从
			// (3/2)".
			if(card.type.equals("随从")){
				
				holder.typeView.setText(card.type+" ("+card.attack+"/"+card.life+")");
			}else{
				holder.typeView.setText(card.type);
			}
			holder.factionView.setText(card.setName);
			
			// A remote thumbnail URL is passed only when ShowCardImg is on or Wi-Fi is connected.
			// Otherwise the URL is null, so only the local or default image is used.
			if (ShowCardImg||connStatus.getWifiStatus()) {
				holder.thumbView.setCropImage(null, card.getImgPath("thumb",card.package_name, card.pindex), card.getThumbUrl(card.package_name, card.pindex), card.getDefaultImgPath("thumb"),0, false, Config.options);
			}else{
				holder.thumbView.setCropImage(null, card.getImgPath("thumb",card.package_name, card.pindex), null, card.getDefaultImgPath("thumb"),0, false, Config.options);
			}
			stoneSet.setMana(holder.manaView, card.mana);
			stoneSet.setRarity(holder.rarityView, card.rarity);
			
			// Sends the card id, its row position, the whole cids array and type 2 to
			// StoneCardActivity. The position indexes cids because both follow listCard order.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Bundle bunde=new Bundle();
					bunde.putInt("id", card.id);
					bunde.putInt("index", position);
					bunde.putIntArray("cids", cids);
					bunde.putInt("type", 2);
					
					Intent intent = new Intent(context, StoneCardActivity.class);
					intent.putExtras(bunde);
					startActivity(intent);
				}
			});
			
			convertView.setClickable(true);
			return convertView;
		}
	}

	/**
	 * Holds a row's subviews in its tag so that findViewById runs only once per inflated row.
	 */
	private final class ViewHolder {
		public MyImageView thumbView; 
		public TextView cNameView;
		public TextView eNameView;
		public TextView typeView; 
		public MyImageView rarityView;
		public MyImageView manaView;
		public TextView factionView;
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs on the main
	 * thread, where listCard and the views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message enables the filter button again, so each path that sends message 0
			// also unlocks it.
			submit.setClickable(true);
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listFormNet = (List<MyStoneCard>) msg.obj;
				if(listFormNet!=null){
					setListViewData();
				}else{
					listView.onRefreshComplete();
				}
				// cids is rebuilt after the merge so that positions of appended rows map to the
				// right ids.
				int size=listCard.size();
				cids = new int[size];
				for (int i = 0; i < size; i++) {
					cids[i] = listCard.get(i).id;
				}
				// index advances after each message 1, which moves the next online request to the
				// following page.
				index++;
				myAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			}
		};
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Baidu Mobile Stats session tracking is paired with onResume so that each visible period
		// of this screen is counted.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onDesdroy(){
		super.onDestroy();
	}
	
	
}
