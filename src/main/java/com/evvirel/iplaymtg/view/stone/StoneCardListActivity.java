/*
 * Shows a list of cards: when the "package" extra is "myFavor", the stored list for the user id
 * saved in preferences, otherwise the package cards for the "subpackage" extra. onCreate reads
 * preferences, then initData fills listCard and the matching cids array, then initView builds the
 * views and adapter, then setNightState restyles them; each step reads fields set by the one
 * before. The inner adapter binds each card to a recycled row, and tapping a row opens
 * StoneCardActivity with that row's index and the whole cids array. The search box and search
 * button open the search screens, and onResume reloads the favorites list.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class StoneCardListActivity extends Activity {
	private Context context;

	private RelativeLayout page;
	private View stone_card_dv1;

	private TextView setNameView;
	private ImageButton searchBtn;

	private SearchView searchView;
	private ListView listView;
	private MyAdapter myAdapter;

	/**
	 * Card ids in the same order as listCard, so a row's position is also its index here; the
	 * detail screen gets both.
	 */
	private int[] cids;

	private String package_name;

	private String package_subname;

	/**
	 * Read from preferences, defaulting to 720; it sets the empty view's top margin.
	 */
	private int screenWidth;
	private SharedPreferences preferences;
	private boolean isNight;

	private List<MyStoneCard> listCard;
	private MyStoneCard stoneCard;
	private MyStoneSet stoneSet;
	private MyCardStore stoneStore;
	private ConnStatus connStatus;


	/**
	 * When false and Wi-Fi is off, rows are bound without a thumbnail URL.
	 */
	private boolean ShowCardImg = true;
	/**
	 * Defaults to -100 when no "userId" preference is stored.
	 */
	private int uid;
	private boolean isFavor = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.frame_stone_card_list);

		preferences = getSharedPreferences("iplaymtg", 0);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);

		initData();
		initView();
		setNightState();
	}
	
	/**
	 * Only switches to night colours; day colours come from the layout. It must run after
	 * initView, because page, stone_card_dv1 and listView are null before that.
	 */
	void setNightState(){
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			stone_card_dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}

	private void initData() {
		// Expects the "package" extra to be present; "subpackage" is only read in the
		// non-favorites branch.
		Bundle bundle = this.getIntent().getExtras();
		package_name = bundle.getString("package");
		package_subname = bundle.getString("subpackage");
		stoneSet = new MyStoneSet(context);
		stoneCard = new MyStoneCard(context);
		stoneStore = new MyCardStore(context);

		
		connStatus = new ConnStatus(context);
		SharedPreferences preferences = getSharedPreferences("iplaymtg", 0);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		uid = preferences.getInt("userId", -100);
		if(package_name.equals("myFavor")){
			isFavor =true;
			listCard = stoneStore.getStoredList(uid, null, false);
		}else {
			listCard = stoneCard.getPackageCardList(package_subname);
		}
		// Builds cids in the same order as listCard so that cids[i] is the id of row i.
		int len = listCard.size();
		cids = new int[len];

		for (int i = 0; i < len; i++) {
			cids[i] = listCard.get(i).id;
		}

	}
	private void initView(){
		page = (RelativeLayout) findViewById(R.id.page);
		stone_card_dv1 = findViewById(R.id.stone_card_dv1);
		ImageView backView = (ImageView)findViewById(R.id.stone_cards_page_cancel_iv);
		backView.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) {
				StoneCardListActivity.this.finish();
			}
			
		});
		setNameView = (TextView) findViewById(R.id.setName);
		// The title uses the literal here in favorites mode and the package name otherwise.
		if(package_name.equals("myFavor")){
			setNameView.setText("\u6211\u7684\u5173\u6ce8");
		}else{
			setNameView.setText(package_name);
		}
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");

		searchBtn = (ImageButton) findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(context, StoneSearchActivity.class);
				startActivity(i);
			}
		});
		listView = (ListView) findViewById(R.id.cardList);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);

		LinearLayout empty = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		empty.setGravity(Gravity.CENTER_HORIZONTAL);

		lp.setMargins(10, 10, 10, 10);
		empty.setLayoutParams(lp);

		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.nav_no_seclet_card);

		LinearLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Pushes the placeholder image down by 3/8 of the stored screen width, e.g. 720 * 3 / 8 =
		// 270 px.
		lp2.topMargin = screenWidth * 3 / 8;
		imageView.setLayoutParams(lp2);
		empty.addView(imageView);

		// ListView shows this layout instead of rows whenever the adapter's getCount is 0.
		listView.setEmptyView(empty);

		// search view with custom magnifier icon
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		// Finds SearchView's internal icon and text views through their platform resource names,
		// because the widget has no public setters for them.
		int search_mag_icon_id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_mag_icon", null, null);
		ImageView icon = (ImageView) searchView.findViewById(search_mag_icon_id);
		icon.setImageResource(R.drawable.nav_search_btn_blue);

		// search text colour
		int searchTextId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView.findViewById(searchTextId);
		if(isNight){
			searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}else{
			searchTextView.setTextColor(Color.rgb(27, 27, 27));
		}

		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			// Returns true so text changes are consumed; nothing is searched until submit.
			public boolean onQueryTextChange(String newText) {
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				// Reads the text from the view, then clears the box and focus so it is empty when
				// the user returns from the results screen.
				String query_str = searchView.getQuery().toString();
				searchView.setQuery("", false);
				searchView.clearFocus();
				Bundle bundle = new Bundle();
				bundle.putString("queryString", query_str);
				Intent intent = new Intent(context, StoneSearchResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

				return true;
			}
		});

	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		/**
		 * This also replaces the activity's connStatus field, which initData had already set.
		 */
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			connStatus = new ConnStatus(context);
		}

		public int getCount() {
			return (listCard != null ? listCard.size() : 0);
		}

		public Object getItem(int position) {
			// Returns null for any out-of-range position; getView casts the result and reads it
			// without a null check.
			return (null != listCard && listCard.size() > 0 && position >= 0 && position < listCard
					.size()) ? listCard.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when ListView has none to recycle; the ViewHolder in its tag
			// saves repeated findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.list_stone_card_item,
						listView, false);

				holder.thumbView = (MyImageView) convertView.findViewById(R.id.cardThumb);
				holder.cNameView = (TextView) convertView.findViewById(R.id.cName);
				holder.eNameView = (TextView) convertView.findViewById(R.id.eName);
				holder.typeView = (TextView) convertView.findViewById(R.id.type);
				holder.rarityView = (MyImageView) convertView.findViewById(R.id.cardRarity);
				holder.manaView = (MyImageView) convertView.findViewById(R.id.cardMana);
				holder.factionView = (TextView) convertView.findViewById(R.id.cardFaction);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// No day branch is needed: isNight does not change while the activity is alive, so
			// recycled rows never need resetting.
			if(isNight){
				holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MyStoneCard card = (MyStoneCard) getItem(position);

			Font.SetTextTypeFace(StoneCardListActivity.this, holder.cNameView,
					"MFLangQian_Noncommercial-Regular");
			holder.cNameView.setText(card.cName);
			holder.eNameView.setText(card.eName);
			// Cards whose type equals this literal also show attack/life, e.g. attack 3 and life 2
			// give the type followed by " (3/2)".
			if (card.type.equals("\u968f\u4ece")) {
				holder.typeView.setText(card.type + " (" + card.attack + "/" + card.life + ")");
			} else {
				holder.typeView.setText(card.type);
			}
			holder.factionView.setText(stoneSet.getFactionName(card.faction));

			// Without Wi-Fi and with card images turned off, null is passed where the thumbnail
			// URL goes; otherwise the URL from getThumbUrl is passed.
			if (!ShowCardImg && !connStatus.getWifiStatus()){

				holder.thumbView.setCropImage(null, card.getImgPath("thumb", card.package_name, card.pindex),
						null, card.getDefaultImgPath("thumb"), 0, false, Config.options);
			}else{

				holder.thumbView.setCropImage(null, card.getImgPath("thumb", card.package_name, card.pindex),
						card.getThumbUrl(card.package_name, card.pindex), card.getDefaultImgPath("thumb"), 0, false, Config.options);
			}

			stoneSet.setMana(holder.manaView, card.mana);
			stoneSet.setRarity(holder.rarityView, card.rarity);

			// The listener is set again on each bind so a recycled row opens the card it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("id", card.id);
					bundle.putInt("index", position);
					bundle.putIntArray("cids", cids);
					// The value 2 is passed as "type" to StoneCardActivity.
					bundle.putInt("type", 2);
					Intent intent = new Intent(context, StoneCardActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			convertView.setClickable(true);
			return convertView;
		}
	}

	private final class ViewHolder {
		public MyImageView thumbView;
		public TextView cNameView;
		public TextView eNameView;
		public TextView factionView;
		public MyImageView rarityView;
		public MyImageView manaView;
		public TextView typeView;

	}

	protected void onResume() {
		super.onResume();
		// Only favorites mode reloads. This also runs right after onCreate, so the favorites list
		// is loaded twice on first start.
		if(package_name.equals("myFavor")){
			listCard = stoneStore.getStoredList(uid, null, false);
			// keep the card ids in step with the reloaded list
			cids = new int[listCard.size()];
			for (int i = 0; i < cids.length; i++) {
				cids[i] = listCard.get(i).id;
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	public void onDesdroy() {
		super.onDestroy();
	}

}
