/*
 * Lists the cards of one set, or the user's stored favorites, from local stores, and opens a
 * card's detail screen on tap. The extras pick the source: game 2 reads the magic card store by
 * cardSet name, or the favorites store when cardSet is "myFavor", and any other game reads hex
 * cards by setid. The ids of the loaded list are copied into cids in list order, so the detail
 * screen gets the whole sequence plus the tapped index. initData must run before initView and the
 * loading, since both read the extras and preferences it fills.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyHexCard;
import com.evvirel.iplaymtg.model.MyHexSet;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.model.MyMagicStore;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class MagicCardListActivity extends Activity {
	private TextView setNameView;
	private String cardSet, setName;
	private Bundle bundle;
	private Context context;
	private int uid, game, setid;
	/**
	 * Card ids in the same order as listCard, rebuilt each time listCard is replaced so that a row
	 * position is also an index into this array.
	 */
	private int[] cids;
	private RelativeLayout page;
	/**
	 * When ShowCardImg is false, thumbnails are requested from the network only over Wi-Fi.
	 */
	private boolean isNight, ShowCardImg = true;
	private int screenWidth;

	private SearchView searchView;
	private ImageButton searchBtn;

	private ConnStatus connStatus;

	private ListView listView;
	private MyAdapter myAdapter;
	private List<MyMagicCard> listCard;

	private MyMagicCard magicCard;
	private MyMagicStore magicStore;
	private MyMagicSet magicSet;

	private MyHexSet hexSet;
	private MyHexCard hexCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_card_list);
		initData();
		initView();
		if (game == 2) {
			if (cardSet.equals("myFavor")) {
				listCard = magicStore.getStoredList(uid);
			} else {
				listCard = magicCard.getLocalCardList(cardSet);
			}
		} else {
			// setid is read from the extras only for games other than 2; for game 2 it stays 0 and
			// is still passed on as sid.
			setid = bundle.getInt("setid");
			listCard = hexCard.getLocalHexCardList(setid);
		}

		int size = listCard.size();
		cids = new int[size];
		for (int i = 0; i < size; i++) {
			cids[i] = listCard.get(i).id;
		}

		listView = (ListView) findViewById(R.id.cardList);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);

		// Runs after listView is assigned, since setNightState changes its divider.
		setNightState();
	}

	private void setNightState() {
		if (isNight) {
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			View divider = findViewById(R.id.magic_dv1);
			divider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}

	private void initData() {
		// 初始化所有变量
		bundle = getIntent().getExtras();

		cardSet = bundle.getString("cardSet");
		setName = bundle.getString("setName");
		game = bundle.getInt("game");

		context = this;
		magicSet = new MyMagicSet(context);
		magicCard = new MyMagicCard(context);
		magicStore = new MyMagicStore(context);
		connStatus = new ConnStatus(this);
		hexSet = new MyHexSet(context);
		hexCard = new MyHexCard(context);

		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// -100 stands in when no user id is stored; uid is only used to look up favorites.
		uid = preferences.getInt("userId", (-100));
		isNight = preferences.getBoolean("isNight", false);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		// Falls back to 720 when no width is stored; the value is handed to setColors when mana
		// colors are drawn.
		screenWidth = preferences.getInt("screenWidth", 720);
	}

	private void initView() {
		setTopMenu();

		page = (RelativeLayout) findViewById(R.id.page);
		

		ImageView cancel = (ImageView) findViewById(R.id.magic_cards_detail_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		// Looks up the SearchView's own text field and magnifier icon by their platform ids, so
		// the text can be recolored and the icon replaced.
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView.findViewById(searchTextId);
		if (isNight) {
			searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		} else {
			searchTextView.setTextColor(android.graphics.Color.BLACK);
		}

		int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView search_mag_icon = (ImageView) searchView.findViewById(search_mag_icon_id);
		search_mag_icon.setImageResource(R.drawable.nav_search_btn_blue);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// The query is copied before the field is cleared and loses focus. The copy and
				// the current cardSet go to the results screen, and returning true marks the
				// submit handled.
				String queryString = searchView.getQuery().toString();
				searchView.setQuery("", false);
				searchView.clearFocus();

				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putString("cardSet", cardSet);

				Intent intent = new Intent(context, MagicSearchResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing does nothing, so the list is never filtered as the user types.
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the favorites list is reloaded on resume, together with cids, so ids and row
		// positions stay aligned after the adapter refreshes.
		if (cardSet.equals("myFavor")) {
			listCard = magicStore.getStoredList(uid);
			int size = listCard.size();
			cids = new int[size];
			for (int i = 0; i < size; i++) {
				cids[i] = listCard.get(i).id;
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置top工具条上的东西~
	 */
	private void setTopMenu() {
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText(setName);
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");

		
		searchBtn = (ImageButton) findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("cardSet", cardSet);

				Intent intent = new Intent(context, MagicSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// An empty list or an out-of-range position yields null instead of throwing.
			return (listCard != null && listCard.size() > 0 && position >= 0 && position < listCard.size()) ? listCard.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows are inflated and have their child views looked up. A recycled row gets
			// its holder back from its tag. listView supplies layout params but the row is not
			// attached, because the ListView adds it itself.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_magic_card_item, listView, false);
				holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
				holder.cName = (TextView) convertView.findViewById(R.id.cName);
				holder.eName = (TextView) convertView.findViewById(R.id.eName);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
				holder.colors = (LinearLayout) convertView.findViewById(R.id.colors);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyMagicCard card = (MyMagicCard) getItem(position);
			Font.SetTextTypeFace(MagicCardListActivity.this, holder.cName, "MFLangQian_Noncommercial-Regular");
			// Night colors are applied only when isNight is set.
			if (isNight) {
				holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			holder.cName.setText(card.cName);
			holder.eName.setText(card.eName);
			holder.type.setText(card.type);

			// 设置卡片图片
			if (!ShowCardImg && !connStatus.getWifiStatus()) {

				holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet, card.serial), null, "img/magic/magic_card_default.png", 0, false, Config.options);

			} else {

				holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet, card.serial), card.getThumbUrl(card.cardSet, card.serial), "img/magic/magic_card_default.png", 0, false, Config.options);

			}
			// Only game 2 draws a rarity image and mana colors; other games get fixed backgrounds
			// in those views.
			if (game == 2) {
				// 设置稀有度图片
				holder.rarity.setMyImage(null, magicCard.getImgPath("rarity", card.cardSet, card.rarity), magicSet.getRarityUrl(card.cardSet, card.rarity), "img/sgs/sgs_card_small.png", Config.options);
				// 设置卡片颜色
				magicSet.setColors(holder.colors, card.mana, screenWidth, "color", card.cardSet);
			} else {
				holder.rarity.setBackgroundResource(R.drawable.btn_bg_goods);
				holder.colors.setBackgroundResource(R.drawable.btn_green_color_selector);
			}
			// A new listener is set on every bind, so a recycled row opens the card it now shows.
			// The detail screen gets the card id, its position as an index into cids, the game,
			// sid and cardfrom 2.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Bundle bundle = new Bundle();
					bundle.putInt("id", card.id);
					bundle.putInt("index", position);
					bundle.putIntArray("cids", cids);
					bundle.putInt("game", game);
					bundle.putInt("sid", setid);
					bundle.putInt("cardfrom", 2);

					Intent intent = new Intent(context, MagicCardActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			convertView.setClickable(true);
			return convertView;
		}
	}

	private final class ViewHolder {
		public MyImageView thumb; // 图片
		public TextView cName;// 中文名
		public TextView eName;// 英文名
		public TextView type; // 类型
		public MyImageView rarity; // 稀有度
		public LinearLayout colors;// 卡片颜色
	}
}
