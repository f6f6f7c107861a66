/*
 * Shows a pull-to-refresh list of SgsCard results that comes either from a local MySgsCard query
 * (an SQL string, or a name within a sid) or from an HTTP POST to a URL built from filter values
 * in the launching Intent. Network requests run on background threads. paserJson turns each JSON
 * reply into cards and posts them to the handler, which merges them into listCard on the main
 * thread, rebuilds cids and advances the page index. The adapter draws each row from listCard, and
 * tapping a row opens SgsCardActivity with the card id, its position and cids.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsCard.SgsCard;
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

public class SgsSearchResultActivity extends Activity {
	private MySgsCard mySgsCard;
	private Context context;
	private SharedPreferences preferences;
	private List<SgsCard> listCard;
	private PullToRefreshListView listView;
	private ListView subListView;
	private MyAdapter myAdapter;
	private String queryString;
	private int sid;
	private int screenWidth;
	/**
	 * Card ids in listCard order, rebuilt whenever listCard is replaced or extended; a row's
	 * position is sent with it to SgsCardActivity, so both must stay aligned.
	 */
	private int[] cids;
	private String sql;
	/**
	 * Chooses local or network loading; it is set to true once a filter request is sent, so later
	 * pull refreshes fetch further network pages.
	 */
	private boolean fromNet;
	private RelativeLayout noItemRL;
	private String url, token;
	/**
	 * Page number passed to getLineQuery with a page size of 400; it starts at 0, grows by one on
	 * each message with what 1, and setListViewData clears earlier rows only while it is 0.
	 */
	private int index;
	/**
	 * Last page of cards delivered to the handler, appended to listCard by setListViewData.
	 */
	private List<SgsCard> listFormNet;
	private boolean ShowNetworkImg = false;
	private RelativeLayout page;
	private TextView setNameView;
	private boolean isNight;
	private ConnStatus connStatus;
	private SearchView searchView;
	private Button submit;
	private String name, subType, rule, artist;
	/**
	 * Filter values forwarded unchanged to getLineQuery; getStringArrayList returns null for a
	 * missing key, so any of these lists may be null.
	 */
	private ArrayList<String> selectedFactionList;
	private ArrayList<String> selectedTypeList;
	private ArrayList<String> selectedRarityList;
	private ArrayList<String> selectedManaList;
    private ArrayList<String> selectedAttackList;
    private ArrayList<String> selectedHpList;
	private ArrayList<String> selectedSetList;
	/**
	 * Intent flag that makes the filter button visible.
	 */
	private boolean show = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sreach_sgs_card_list);
		// The extras are dereferenced directly, so the launching Intent must carry a Bundle.
		Bundle bundle = getIntent().getExtras();
		queryString = bundle.getString("queryString", "");
		sid = bundle.getInt("sid", -1);
		sql = bundle.getString("sql", "");
		url = bundle.getString("url", "");
		fromNet = bundle.getBoolean("fromNet", false);
		index = 0;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = preferences.getString("Token", "");
		// 获取保存的配置
		boolean ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight = preferences.getBoolean("isNight", false);
		screenWidth = preferences.getInt("screenWidth", 720);
		context = this;
		mySgsCard = new MySgsCard(context);
		connStatus = new ConnStatus(this);
		ShowNetworkImg = ShowCardImg;
		// 判断如果是 wifi网络 那么 忽略掉加载网络图片的选项设置 为 true
		if (!ShowNetworkImg) {
			if (connStatus.getWifiStatus()) {
				ShowNetworkImg = true;
			}
		}
		// These empty lists are replaced just below by the Bundle's lists.
		selectedFactionList=new ArrayList<String>();
		selectedTypeList = new ArrayList<String>();
		selectedRarityList = new ArrayList<String>();
		selectedManaList = new ArrayList<String>();
		selectedAttackList = new ArrayList<String>();
		selectedHpList = new ArrayList<String>();
		selectedSetList = new ArrayList<String>();
		name = bundle.getString("name", "");
		subType = bundle.getString("subType", "");
		rule = bundle.getString("rule", "");
		artist = bundle.getString("artist", "");
		selectedSetList = bundle.getStringArrayList("selectedSetList");
		selectedRarityList = bundle.getStringArrayList("selectedRarityList");
		selectedManaList = bundle.getStringArrayList("selectedManaList");
		selectedFactionList= bundle.getStringArrayList("selectedFactionList");
		selectedTypeList = bundle.getStringArrayList("selectedTypeList");
		selectedAttackList = bundle.getStringArrayList("selectedAttackList");
		selectedHpList = bundle.getStringArrayList("selectedHpList");
		show=bundle.getBoolean("show",false);
		// setViews must run first because both loading branches hide searchView, which it assigns.
		setViews();
		// For local loading, a non-empty sql wins; otherwise an empty queryString gives an empty
		// list, and any other text searches names within sid, which defaults to -1.
		if (!fromNet) {
			if (sql != null && sql.length() != 0) {
				listCard = mySgsCard.query(sql);
				searchView.setVisibility(View.GONE);
			} else if (queryString == null || queryString.length() == 0) {
				listCard = new ArrayList<SgsCard>();
			} else {
				listCard = mySgsCard.getNameCardList(queryString, sid);
			}
			int size = listCard.size();
			cids = new int[size];
			for (int i = 0; i < size; i++) {
				cids[i] = listCard.get(i).id;
			}
		} else {
			// Offline, message 0 only ends the refresh and listCard stays null; getCount treats
			// null as zero rows.
			if (!NetStateUtils.isConnected(context)) {
				// Messages sent from onCreate run on the main thread only after it returns, so
				// listView and myAdapter already exist by then.
				handler.sendEmptyMessage(0);
			} else new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String re = "";
						List<String> keys = new ArrayList<String>();
						List<String> values = new ArrayList<String>();
						// The key and value lists are empty because every parameter is already
						// encoded in url.
						re = NetworkTool.post(url, keys, values);
						if (TextUtils.isEmpty(re)) {
							handler.sendEmptyMessage(0);
						} else {
							paserJson(re);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
			searchView.setVisibility(View.GONE);
		}
		listView = (PullToRefreshListView) findViewById(R.id.cardList);
		// PULL_FROM_END means pulling past the last row requests the next page.
		listView.setMode(Mode.PULL_FROM_END);
		subListView = listView.getRefreshableView();
		myAdapter = new MyAdapter(context);
		subListView.setAdapter(myAdapter);

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Local results have no paging, so a refresh only stops the spinner.
				if (!fromNet) {
					handler.sendEmptyMessage(0);
				} else {
					// Rebuilds the URL with the current index so the request returns the page
					// after the ones already shown.
					url = mySgsCard.getLineQuery(name, selectedSetList,
							selectedRarityList, selectedManaList,
							selectedFactionList, null, selectedTypeList,selectedAttackList,
							selectedHpList, subType, rule, artist, index,
							400, token);
					fromNet = true;
					if (!NetStateUtils.isConnected(context)) {
						handler.sendEmptyMessage(0);
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String re = "";
									List<String> keys = new ArrayList<String>();
									List<String> values = new ArrayList<String>();
									re = NetworkTool.post(url, keys, values);
									if (TextUtils.isEmpty(re)) {
										handler.sendEmptyMessage(0);
										
									} else {
										// Button changes must happen on the main thread; the
										// handler makes submit clickable again when any message
										// arrives.
										runOnUiThread(new Runnable() {
											public void run() {
												submit.setClickable(false);
											}
										});
										paserJson(re);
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
		});
		setNightState();

	}

	@SuppressWarnings("unchecked")
	protected void paserJson(String re) {
		// Cards are gathered into a fresh list and handed to the handler as one message, so
		// listCard is never changed from this thread.
		List<SgsCard> list = new ArrayList<SgsCard>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(re);
			// A reply without success set to true is treated like a failed request (message 0).
			if (jsonObject.optBoolean("success", false)) {
				JSONObject jjo = jsonObject.getJSONObject("data");
				JSONArray ja = jjo.getJSONArray("cards");
				SgsCard card = null;
				MySgsCard mycard = new MySgsCard(context);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.optJSONObject(i);
					card = mycard.new SgsCard();
					card.name = jo.optString("name");
					card.clazz = jo.optString("clazz");
					card.attack = jo.optInt("attack");
					card.hp = jo.optInt("hp");
					card.id = jo.optInt("id");
					card.thumbnail = jo.optString("thumbnail");
					card.rarity = jo.optString("rarity");
					// mana is kept as text; optInt yields 0 for a missing value, giving "0".
					card.mana = jo.optInt("mana") + "";
					card.faction = jo.optString("faction");
					card.type = jo.optString("mainType");
					card.subtype = jo.optString("subType");
					card.sid = jo.optInt("series");
					card.loyalty = jo.optInt("loyalty");
					card.loyalty_str = jo.optString("strLoyalty");
					// set_abbr first comes from the series id and is replaced below when the
					// thumbnail path has the expected shape.
					card.set_abbr = mycard.getPackageName(card.sid);
					card.serial = jo.optInt("sindex");
					// When the path splits on "/" into exactly nine parts p0 to p8, set_abbr
					// becomes p6, the third from last.
					String imgInfo[] = card.thumbnail.split("/");
					if (imgInfo != null && imgInfo.length == 9) {
						card.set_abbr = imgInfo[imgInfo.length - 3];
					}
					list.add(card);
				}
				// A successful reply with no cards still sends message 1, with an empty list.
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
	 * Created on the main thread during field initialisation, so messages from worker threads are
	 * handled there and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply, whether success or failure, re-enables the filter button.
			submit.setClickable(true);
			// Message 0 means failure or nothing to load. Message 1 carries a List of SgsCard.
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listFormNet = (List<SgsCard>) msg.obj;
				if (listFormNet != null) {
					setListViewData();
				} else {
					listView.onRefreshComplete();
				}
				// listCard cannot be null here because setListViewData creates it when listFormNet
				// is not null.
				int size = listCard.size();
				cids = new int[size];
				for (int i = 0; i < size; i++) {
					cids[i] = listCard.get(i).id;
				}
				// The index only advances after a page arrives, so a failed request retries the
				// same page.
				index++;
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * On the first page, the current rows, such as local results, are dropped and replaced. Later
	 * pages are appended: with index 0 and 5 local cards, 3 arriving cards leave 3 rows; at index
	 * 1, 3 more give 6.
	 */
	protected void setListViewData() {
		if (listCard == null) {
			listCard = new ArrayList<SgsCard>();
		}
		if (index == 0) {
			listCard.removeAll(listCard);
		}
		listCard.addAll(listCard.size(), listFormNet);
		listView.onRefreshComplete();
	}

	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		setNameView = (TextView) findViewById(R.id.setName);
		// The title reflects fromNet at creation time; a successful filter request switches it to
		// the online caption later.
		setNameView.setText(fromNet ? "线上搜索" : "本地搜索");
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");
		ImageView backButton = (ImageView) findViewById(R.id.sgs_page_cancel_iv);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});;
		ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
		searchButton.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		submit = (Button) findViewById(R.id.filterButtonSgs);
			// Otherwise the button keeps the visibility set in the layout.
			if (show) {
				submit.setVisibility(View.VISIBLE);
			}
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Records a Baidu Mobile Stats event for each filter submit.
				StatService.onEvent(context, "095", "pass", 1);
				url = mySgsCard.getLineQuery(name,
						selectedSetList, selectedRarityList, selectedManaList,
						selectedFactionList, null, selectedTypeList, selectedAttackList,
						selectedHpList, subType,rule, artist,
						index, 400, token);
				fromNet = true;
				// Offline, the click returns without a message, so nothing is shown to the user.
				if (!NetStateUtils.isConnected(context)) {
					return;
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String re = "";
								List<String> keys = new ArrayList<String>();
								List<String> values = new ArrayList<String>();
								re = NetworkTool.post(url, keys, values);
								if (TextUtils.isEmpty(re)) {
								} else {
									// The UI changes are posted through runOnUiThread: the button
									// is disabled and hidden, and the title is switched to the
									// online caption.
									new Thread(new Runnable() {
										public void run() {
											runOnUiThread(new Runnable() {
												public void run() {
													submit.setClickable(false);
													submit.setVisibility(View.GONE);
													setNameView.setText("线上搜索");
												}
											});
										}
									}).start();
									// Parsing runs on this worker thread and delivers its cards
									// through handler.
									paserJson(re);
									new Thread(new Runnable() {
										public void run() {
											runOnUiThread(new Runnable() {
												public void run() {
													myAdapter
															.notifyDataSetChanged();
												}
											});
										}
									}).start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				// The search box is hidden right away, before the request completes.
				searchView.setVisibility(View.GONE);
			}
		});

		// 替换SearchView自带的搜索图标
		int search_mag_icon_id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_mag_icon", null, null);
		ImageView searchIcon = (ImageView) searchView
				.findViewById(search_mag_icon_id);
		searchIcon.setImageResource(R.drawable.nav_search_btn_blue);
		
		// 修改搜索文本的颜色
		int searchTextId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView searchText = (TextView) searchView.findViewById(searchTextId);
		searchText.setTextColor(Color.BLACK);

		// Fills in the incoming query without submitting it.
		searchView.setQuery(queryString, false);
		searchView.clearFocus();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// This local variable shadows the field, so the field keeps the value from the
				// Intent.
				String queryString = searchView.getQuery().toString();
				if (queryString.length() == 0) {
					// An empty query empties the list in place; cids is left as it was, but no
					// rows remain to be clicked.
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				} else {
					// Each text change runs a fresh local name search in the same sid and rebuilds
					// cids to match.
					listCard = mySgsCard.getNameCardList(queryString,
							sid);
					cids = new int[listCard.size()];
					for (int i = 0; i < cids.length; i++) {
						cids[i] = listCard.get(i).id;
					}
					myAdapter.notifyDataSetChanged();
				}
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The night preference is read again each time the screen becomes visible, so a change
		// made elsewhere applies on return.
		isNight = preferences.getBoolean("isNight", false);
		setNightState();
	}

	private void setNightState() {
		// Only the night colours are applied; when isNight is false, the layout's colours are left
		// as they are.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			subListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			subListView.setDividerHeight(2);
		}
	}

	/**
	 * Adapter that draws one row per entry of listCard and reads the activity's fields directly.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions or an empty or null list give null rather than throwing.
			return listCard == null || listCard.size() <= 0 || position < 0
					|| position >= listCard.size() ? null : listCard
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the child views cached in their ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated against subListView for layout parameters, without attaching, since the
				// ListView adds the row itself.
				convertView = mInflater.inflate(R.layout.list_sgs_card_item,
						subListView, false);
				holder.thumb = (MyImageView) convertView
						.findViewById(R.id.thumb);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.ability = (TextView) convertView
						.findViewById(R.id.ability);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView
						.findViewById(R.id.rarity);
				holder.mana_layout = (LinearLayout) convertView.findViewById(R.id.mana_layout);
				Font.SetTextTypeFace(context, holder.name,
						"MFLangQian_Noncommercial-Regular");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Night text colours are set only when isNight is true; otherwise the layout's colours
			// stay.
			if (isNight) {
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final SgsCard card = (SgsCard) getItem(position);
			holder.name.setText(card.name);
			holder.ability.setText("攻" + card.attack + "  防" + card.hp);
			// optString returns an empty string for a missing subType, so the length check covers
			// that case; the two parts are joined with a full-width tilde.
			if (card.subtype.length() > 0) {
				holder.type.setText(card.type + "～" + card.subtype);
			} else {
				holder.type.setText(card.type);
			}
			String urlStr = "";
			if (ShowNetworkImg) {
				urlStr = card.thumbnail;
			}
			// Passes the local thumbnail path, a network URL from getThumbUrl when ShowNetworkImg
			// is set (otherwise the empty urlStr), and a default image path.
			holder.thumb.setCropImage(
					null,
					mySgsCard.getImgPath("thumb", card.set_abbr, card.serial),
					ShowNetworkImg ? mySgsCard.getThumbUrl(card.set_abbr, card.serial) : urlStr,
							mySgsCard.getDefaultImgPath("thumb"), 0, false,
					Config.options);

			holder.rarity.setMyImage(null,
					mySgsCard.getSetImgPathNew(card.rarity, card.set_abbr), 
							mySgsCard.getRarityUrl(card.set_abbr, card.rarity), "img/sgs/sgs_card_small.png",
					Config.options);
			// Builds the mana display inside mana_layout from the card's mana, loyalty and
			// faction, sized by screenWidth.
			mySgsCard.setManas(holder.mana_layout, card.mana, card.loyalty, card.faction,card.loyalty_str,screenWidth);
			// The listener is bound again on every call so recycled rows capture their current
			// card and position.
			convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						bundle.putInt("index", position);
						// The current cids lets the detail screen move between all listed cards
						// from this position.
						bundle.putIntArray("cids", cids);
						bundle.putInt("deckFrom", 2);
						Intent intent = new Intent(context, SgsCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView does not search for them again.
	 */
	private final class ViewHolder {
		public TextView name, type, ability;
		public MyImageView rarity, thumb;
		public LinearLayout mana_layout;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Baidu Mobile Stats page tracking needs onPause and onResume to be reported in pairs.
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared result list when the activity is destroyed.
		if (listCard != null) {
			listCard.clear();
		}
	}
}
