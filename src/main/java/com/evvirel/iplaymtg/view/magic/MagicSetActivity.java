/*
 * Shows a browsable list of card sets for one of two games, picked by the "game" extra, with a
 * header for the user's collected cards and a search box. onCreate reads preferences and extras in
 * initData, builds the list and header in initView, then asks MyCardStore to sync, reporting back
 * through the shared handler, which redraws the header. The deckId extra decides the mode: zero
 * opens the plain list, search and collection screens, and any other value opens their
 * deck-building versions and hides the sync widgets. onResume and the handler both recompute the
 * card count and sync times from MyCardStore.
 */
package com.evvirel.iplaymtg.view.magic;

import static com.evvirel.iplaymtg.config.Config.NIGHT_BG_ACT;
import static com.evvirel.iplaymtg.config.Config.NIGHT_DIVIER_COLOR;
import static com.evvirel.iplaymtg.config.Config.NIGHT_TOOLS_HINT_TXT_COLOR;
import static com.evvirel.iplaymtg.config.Config.NIGHT_TXT_COLOR;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyHexSet;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tools4card.CardCollectionActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

/**
 * Chooses the set list and the adapter from game once at creation, and keeps every header and row
 * view as a field so the handler and onResume can update them in place.
 */
public class MagicSetActivity extends Activity {
	private RelativeLayout page;
	private SearchView searchView;
	private ListView listView;
	private ImageView searchBtn;
	private RelativeLayout collect_page;
	private TextView favorText;
	private TextView last_change_time;
	private TextView list_synchronous_time;
	private ImageView cloud;

	/**
	 * Loaded from preferences in initData.
	 */
	private boolean showPrompt = true;

	/**
	 * Divider under the collection header; only recoloured in night mode.
	 */
	View dv_collect;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	/**
	 * Game from the intent, 2 when the extra is absent; 2 selects the MyMagicSet list and any
	 * other value selects the MyHexSet list.
	 */
	private int game;
	private MyMagicSet magicSet;
	private List<MyMagicSet> listSet;
	private MyHexSet hexSet;
	private List<MyHexSet> hexSets;
	private MyAdapter myAdapter;
	private MyHaxAdapter haxAdapter;
	private MyCardStore stoneStore;
	/**
	 * Store time of kind 0, shown as the last sync when offline; zero or less means none.
	 */
	private long updateTime;
	/**
	 * Store time of kind 1, shown as the cloud time and as the fallback last sync.
	 */
	private long updateTime2;
	private String token;
	private int uid;
	private String format;
	/**
	 * Zero means normal browsing; any other value routes every navigation to the deck-building
	 * screens and is passed on in their extras.
	 */
	private int deckId;

	private boolean isNight;
	private boolean showCardLeason1;
	/**
	 * Game code sent to MyCardStore and CardCollectionActivity: 2 for game 2, 4 for every other
	 * game.
	 */
	private int configInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initData, because initData can call setHeadToastView,
		// which finds views in this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_card_set);
		context = this;
		game = getIntent().getIntExtra("game", 2);
		// initData comes first, since initView and getHeaderView read stoneStore, uid, deckId,
		// format and isNight; the sync request comes last, so the header views the handler writes
		// to already exist.
		initData();
		initView();
		stoneStore.getSynchronousData(token, configInfo, uid, handler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initData() {
		// Example: game 3 gives configInfo 4, so the hex list is loaded and every store call uses
		// 4.
		if (game == 2) {
			configInfo = 2;
		} else {
			configInfo = 4;
		}
		preferences = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		// -100 stands for no stored user id; the value is passed to every store call unchanged.
		uid = preferences.getInt("userId", -100);
		showPrompt = preferences.getBoolean("showMagicDownload", true);
		isNight = preferences.getBoolean("isNight", false);
		// An empty string when no token is stored; the sync calls receive it as is.
		token = preferences.getString("Token", "");

		format = "";
		deckId = 0;
		Intent intent = getIntent();
		// Both extras fall back to "" and 0, so a launch without extras opens plain browsing with
		// no format filter.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				format = bundle.getString("format", "");
				deckId = bundle.getInt("deckId", 0);
			}
		}
		stoneStore = new MyCardStore(context);
		if (game == 2) {
			magicSet = new MyMagicSet(context);
			listSet = magicSet.getFormatSetList(format);
			// An empty set list for this format shows the download prompt; the hex branch has no
			// such prompt.
			if (listSet.size() == 0) {
				setHeadToastView(false);
			}
		} else {
			hexSet = new MyHexSet(context);
			hexSets = hexSet.getHexSet(false);
		}

		showCardLeason1 = preferences.getBoolean("showCardLeason1", false);
		// Opens the tutorial only once: commit writes the flag at once, so the next launch skips
		// it even if this activity is killed.
		if (showCardLeason1 == false) {
			Intent teach = new Intent();
			teach.putExtra("leason", 176);
			teach.setClass(this, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showCardLeason1", true).commit();
		}
	}

	private void initView() {
		page = (RelativeLayout) findViewById(R.id.page);
		listView = (ListView) findViewById(R.id.cardSetList);
		// The header is added before setAdapter, as older ListView versions require; the list then
		// wraps the adapter, but rows handle their own clicks, so the header offset never reaches
		// the adapters.
		listView.addHeaderView(getHeaderView());
		if (game == 2) {
			myAdapter = new MyAdapter(context);
			listView.setAdapter(myAdapter);
		} else {
			haxAdapter = new MyHaxAdapter(context);
			listView.setAdapter(haxAdapter);
		}
		ImageView back = (ImageView) findViewById(R.id.magic_allcard_page_cancel_iv);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchView = (SearchView) findViewById(R.id.searchView);
		
		searchView.setSubmitButtonEnabled(true);

		// Looks up the platform's internal ids for the query text field and the magnifier icon,
		// because SearchView offers no public setter for their colours or image.
		int searchTextId = searchView.getContext().getResources().
				getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView)searchView.findViewById(searchTextId);
		searchTextView.setTextColor(Color.argb(255, 0, 0, 0));
		searchTextView.setHintTextColor(Color.argb(144, 83, 83, 83));

		int search_mag_icon_id = searchView.getContext().getResources().
				getIdentifier("android:id/search_mag_icon", null, null);
		ImageView search_mag_icon_Text = (ImageView)searchView.findViewById(search_mag_icon_id);
		search_mag_icon_Text.setImageResource(R.drawable.nav_search_btn_blue);
		 
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Reads the query from the view rather than the argument, then clears it, so the
				// box is empty when the user comes back from the results screen.
				String queryString = searchView.getQuery().toString();
				searchView.setQuery("", false);
				searchView.clearFocus();
				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putString("format", format);
				bundle.putInt("deckId", deckId);

				Intent intent;
				// deckId picks the results screen: 0 gives the plain one, any other value the deck
				// one; both get the same bundle.
				if (deckId == 0) {
					intent = new Intent(context, MagicSearchResultActivity.class);
				} else {
					intent = new Intent(context, MagicSearchResultForDeckActivity.class);
				}

				intent.putExtras(bundle);
				startActivity(intent);
				// Returning true tells SearchView the submit is handled, so it does not start its
				// own search intent.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing is ignored; searching happens only on submit.
				return true;
			}
		});

		searchBtn = (ImageView) findViewById(R.id.searchButton);
		// Only the deck mode makes the search box and button visible here; otherwise they keep
		// whatever visibility the layout gives them.
		if (deckId != 0) {
			searchView.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.VISIBLE);
		}

		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// An empty cardSet opens the search screen without limiting it to one set.
				bundle.putString("cardSet", "");
				bundle.putString("format", format);
				bundle.putInt("deckId", deckId);
				Intent intent = new Intent(context, MagicSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// isNight is read once in initData, so night colours are applied only at creation and stay
		// for the activity's life.
		if (isNight) {
			page.setBackgroundColor(NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
			searchTextView.setTextColor(NIGHT_TXT_COLOR);
			searchTextView.setHintTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
			View divider_lines = findViewById(R.id.divider_lines);
			divider_lines.setBackgroundColor(NIGHT_DIVIER_COLOR);
		}
	}

	private View getHeaderView() {
		// Inflated without a parent, because ListView will own the header; it also fills the
		// fields the handler and onResume update later.
		View headView = LayoutInflater.from(context).inflate(
				R.layout.cardlist_headview_item_layout, null);
		collect_page = (RelativeLayout) headView.findViewById(R.id.collect_page);
		dv_collect = headView.findViewById(R.id.card_collection_dv1);
		TextView txt1 = (TextView) headView.findViewById(R.id.my_collection_card_tx);
		TextView txt2 = (TextView) headView.findViewById(R.id.cardlist_info);
		favorText = (TextView) headView.findViewById(R.id.my_collection_card_count_tx);
		last_change_time = (TextView) headView.findViewById(R.id.card_last_change_time_tx);
		list_synchronous_time = (TextView) headView.findViewById(R.id.card_last_synchronous_time_tx);
		cloud = (ImageView) headView.findViewById(R.id.my_collection_synchronous_im);
		LinearLayout synchronousBtn = (LinearLayout) headView
				.findViewById(R.id.my_collection_synchronous_im1);
		
		txt1.setText("我收藏的卡牌");
		txt2.setText("系列列表");
		// The card count comes from the store's total for this user and game code.
		favorText.setText("卡牌数：" + stoneStore.getTotal(uid, configInfo, null, false));
		updateTime = stoneStore.getUpdateTime(uid, configInfo, 0);
		updateTime2 = stoneStore.getUpdateTime(uid, configInfo, 1);
		// When connected the last sync label shows the current time; offline it falls back to the
		// stored times. Example: offline with updateTime 0 and updateTime2 positive, it shows
		// updateTime2; with both zero or less it shows the not-synced text.
		if (NetStateUtils.isConnected(context)) {
			last_change_time.setText("最后同步" + ": "
					+ TimeRecord.getDateToStr1(System.currentTimeMillis()));
		} else {
			last_change_time.setText((updateTime > 0 ? "最后同步" + ": "
					+ TimeRecord.getDateToStr1(updateTime) : updateTime2 > 0 ? "最后同步" + ": "
					+ TimeRecord.getDateToStr1(updateTime2) : "未同步"));
		// This cloud time label is set only in the offline branch; the handler sets it after a
		// successful sync.
		list_synchronous_time.setText(updateTime2 > 0 ? "云端时间" + ": "
			+ TimeRecord.getDateToStr1(updateTime2) : "未同步");
			
		}
		// Tapping the cloud starts the same sync as onCreate, reporting to the shared handler, and
		// logs a stat event.
		cloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stoneStore.getSynchronousData(token, configInfo, uid, handler);
				StatService.onEvent(context, "050", "pass", 1);
			}
		});
		// The touch listener only dims the icon while pressed and returns false, so the click
		// listener above still fires.
		cloud.setOnTouchListener(touchListener);
		// Tapping anywhere on the header that does not consume the touch opens the collection.
		headView.setOnClickListener(clickFavor);
		// In deck mode the sync times and button are hidden but keep their space, since INVISIBLE
		// keeps the layout.
		if (deckId != 0) {
			last_change_time.setVisibility(View.INVISIBLE);
			list_synchronous_time.setVisibility(View.INVISIBLE);
			synchronousBtn.setVisibility(View.INVISIBLE);
		}
		// Consuming every touch on this label stops taps on it from reaching the header's click
		// listener.
		txt2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		if (isNight) {
			collect_page.setBackgroundColor(NIGHT_BG_ACT);
			txt1.setTextColor(NIGHT_TXT_COLOR);
			dv_collect.setBackgroundColor(NIGHT_DIVIER_COLOR);
		} else {
			txt1.setTextColor(Color.BLACK);
		}
		return headView;
	}

	/**
	 * One holder type serves both adapters; it is stored as the row's tag so recycled rows skip
	 * the findViewById calls.
	 */
	private final class ViewHolder {
		public MyImageView thumb;
		public ImageView format;
		public TextView cname;
		public TextView ename;
		public TextView env;
		public TextView name;
		public TextView size;
	}

	@SuppressLint("DefaultLocale")
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows only the header.
			return listSet != null ? listSet.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position outside the list; getView casts and reads the result
			// without a check, so it relies on ListView asking only for positions below getCount.
			return (listSet != null && listSet.size() > 0 && position >= 0 && position < listSet
					.size()) ? listSet.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Opens the card list for one set, or its deck version when deckId is not zero, passing
		 * the game, format and deckId through.
		 */
		private void showCards(String cardSet, String setName) {
			Bundle bundle = new Bundle();
			bundle.putInt("game", game);
			bundle.putString("cardSet", cardSet);
			bundle.putString("setName", setName);
			bundle.putString("format", format);
			bundle.putInt("deckId", deckId);
			Intent intent = null;
			if (deckId == 0) {
				intent = new Intent(context, MagicCardListActivity.class);
			} else {
				intent = new Intent(context, MagicCardListForDeckActivity.class);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflating against listView with attachToRoot false keeps the list's layout params
			// without adding the row twice.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_magic_set_item,
						listView, false);
				holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
				holder.format = (ImageView) convertView.findViewById(R.id.format);
				holder.cname = (TextView) convertView.findViewById(R.id.cname);
				holder.ename = (TextView) convertView.findViewById(R.id.ename);
				holder.env = (TextView) convertView.findViewById(R.id.env);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Night colours are set on every bind; in day mode recycled rows keep their inflated
			// colours, which is enough because isNight never changes here.
			if (isNight) {
				holder.cname.setTextColor(NIGHT_TXT_COLOR);
				holder.name.setTextColor(NIGHT_TXT_COLOR);
				holder.ename.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.env.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.size.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MyMagicSet set = (MyMagicSet) getItem(position);
			// The image view gets a default path, a local series path, a remote URL and a bundled
			// fallback image, all built from the set's name.
			holder.thumb.setMyImage(set.getDefaultImgPath("set", set.name),
					set.getImgPath("series", set.name, set.name),
					set.getSeriesUrl(set.name),
					"img/magic/magic_card_default.png", Config.options);
			holder.cname.setText(set.cTitle);
			Font.SetTextTypeFace(MagicSetActivity.this, holder.cname, "MFLangQian_Noncommercial-Regular");
			holder.ename.setText(set.eTitle);
			holder.env.setText(set.env_cn);
			holder.name.setText(set.name.toUpperCase());
			holder.size.setText(set.size + "张");
			// The T2 flag wins over modern: a set with both flags equal to 1 shows the T2 icon,
			// and one with neither shows the other icon.
			if (set.format_t2 == 1) {
				holder.format.setImageResource(R.drawable.magic_t2);
			} else if (set.format_modern == 1) {
				holder.format.setImageResource(R.drawable.magic_modern);
			} else {
				holder.format.setImageResource(R.drawable.magic_other);
			}

			// A new listener is attached on every bind so a recycled row opens the set it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCards(set.name, set.cTitle);
				}
			});
			return convertView;
		}
	}

	@SuppressLint("DefaultLocale")
	private class MyHaxAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyHaxAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Same null handling as MyAdapter, over the hex set list.
			return hexSets != null ? hexSets.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (hexSets != null && hexSets.size() > 0 && position >= 0 && position < hexSets
					.size()) ? hexSets.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_hex_set_item,
						listView, false);
				holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
				holder.format = (ImageView) convertView.findViewById(R.id.format);
				holder.cname = (TextView) convertView.findViewById(R.id.cname);
				holder.ename = (TextView) convertView.findViewById(R.id.ename);
				holder.env = (TextView) convertView.findViewById(R.id.env);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (isNight) {
				holder.cname.setTextColor(NIGHT_TXT_COLOR);
				holder.name.setTextColor(NIGHT_TXT_COLOR);
				holder.ename.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.env.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.size.setTextColor(NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MyHexSet set = (MyHexSet) getItem(position);
			// Unlike the magic rows there is no local series path, so the image comes from the
			// default path, the set's image value or the bundled fallback.
			holder.thumb.setMyImage(set.getDefaultImgPath("set", set.getcName()),
					null, set.getImg(), "img/magic/magic_card_default.png",
					Config.options);
			holder.cname.setText(set.getcName());
			Font.SetTextTypeFace(MagicSetActivity.this, holder.cname, "MFLangQian_Noncommercial-Regular");
			holder.ename.setText(set.geteName());
			holder.env.setText(set.geteEnvironment());
			holder.name.setText(set.getAbbr().toUpperCase());
			holder.size.setText(set.getSize() + "张");

			// Hex sets always open MagicCardListActivity, even in deck mode; the set is identified
			// by setid, while cardSet and setName carry fixed values.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MagicCardListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("game", game);
					bundle.putString("cardSet", "111");
					bundle.putString("setName", "111");
					bundle.putInt("setid", set.getSetid());
					bundle.putString("format", format);
					bundle.putInt("deckId", deckId);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the header each time the activity returns, so changes made in the collection
		// or card screens show up; on first start this repeats what getHeaderView just computed.
		favorText.setText("卡牌数: " + stoneStore.getTotal(uid, configInfo, null, false));
		updateTime = stoneStore.getUpdateTime(uid, configInfo, 0);
		updateTime2 = stoneStore.getUpdateTime(uid, configInfo, 1);
		if(NetStateUtils.isConnected(context)){
			last_change_time.setText("最后同步" + ": "
					+ TimeRecord.getDateToStr1(System.currentTimeMillis()));
		}else{
			last_change_time.setText((updateTime > 0 ? "最后同步" + ": "
					+ TimeRecord.getDateToStr1(updateTime) : updateTime2 > 0 ? "最后同步" + ": "
					+ TimeRecord.getDateToStr1(updateTime2) : "未同步"));
			list_synchronous_time.setText(updateTime2 > 0 ? "云端时间" + ": "
					+ TimeRecord.getDateToStr1(updateTime2) : "未同步");
		}
		
		StatService.onResume(this);
	}

	public void onDesdroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the main thread, so it may touch the header views; MyCardStore posts results here
	 * with what 1 and the outcome in arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.arg1;
			switch (msg.what) {
			case 1:
				// State 1 refreshes the count and cloud time, then calls checkUpdate4Net with this
				// same handler, so its results come back through this switch.
				if (state == 1) {
					favorText.setText("卡牌数: "
							+ stoneStore.getTotal(uid, configInfo, null, false));
					updateTime2 = stoneStore.getUpdateTime(uid, configInfo, 1);
					list_synchronous_time.setText(updateTime2 > 0 ? "云端时间" + ": "
							+ TimeRecord.getDateToStr1(updateTime2) : "未同步");
					stoneStore.checkUpdate4Net(configInfo, uid, token, handler);
				} else {
					favorText.setText("卡牌数: "
							+ stoneStore.getTotal(uid, configInfo, null, false));
					updateTime = stoneStore.getUpdateTime(uid, configInfo, 0);
					if (NetStateUtils.isConnected(context)) {

						last_change_time.setText("最后同步" + ": "
								+ TimeRecord.getDateToStr1(System.currentTimeMillis()));

					} else {

						last_change_time.setText((updateTime > 0 ? "最后同步" + ": "
								+ TimeRecord.getDateToStr1(updateTime)
								: updateTime2 > 0 ? "最后同步" + ": "
									+ TimeRecord.getDateToStr1(updateTime2) : "未同步"));
					}
				}

				break;

			// Other message codes are ignored.
			default:
				break;
			}

		}

	};

	private OnClickListener clickFavor = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// This bundle goes only to the deck screen; the collection screen gets a separate
			// bundle holding just the game code.
			Bundle bundle = new Bundle();
			bundle.putString("cardSet", "myFavor");
			bundle.putString("setName", "我的关注");
			bundle.putString("format", format);
			bundle.putInt("deckId", deckId);
			bundle.putInt("favorNum",
					stoneStore.getTotal(uid, configInfo, null, false));
			if (deckId == 0) {
				Bundle bundle1 = new Bundle();
				// Passes configInfo, not game, so the collection screen gets 2 or 4.
				bundle1.putInt("game", MagicSetActivity.this.configInfo);
				Intent intent = new Intent(context, CardCollectionActivity.class);
				intent.putExtras(bundle1);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, MagicCardListForDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Dims the pressed view to 0.6 alpha and restores full opacity on release, outside
			// touch or cancel.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1.0f);
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the view's click handling still
			// runs.
			return false;
		}
	};

	/**
	 * hasShow true hides the download prompt and false shows it; either way the links are wired
	 * and the prompt is hidden again after a delay.
	 */
	private void setHeadToastView(boolean hasShow) {
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		if (hasShow) {
			toastRL.setVisibility(View.GONE);
		} else {
			toastRL.setVisibility(View.VISIBLE);
		}
		final TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		final ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		// Tapping the prompt opens the package download screen for game 2 and hides the prompt at
		// once.
		tv2.setText("您还没有下载卡牌数据   " + "前往下载" + " >");
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				StatService.onEvent(context, "096", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 2);
				bundle.putString("gameStr", "magic");
				intent.putExtras(bundle);
				context.startActivity(intent);
				toastRL.setVisibility(View.GONE);
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toastRL.setVisibility(View.GONE);
			}
		});
		// hide the prompt again after three seconds
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// The wait runs on a worker thread so the UI thread is not blocked; an
					// interrupt only ends the wait early.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The view is changed through runOnUiThread, because views may only be touched on
				// the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toastRL.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}

}
