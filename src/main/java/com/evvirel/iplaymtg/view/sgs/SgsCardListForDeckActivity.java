/*
 * Lets the user set how many copies of each card go into one deck. The cards come from set sid, or
 * from the user's collection when sid is zero or less. onResume loads both the card list and the
 * stored deck, and MyAdapter draws each row's counts through getDeckItemInfo, which leaves its
 * answer in two shared fields. The add and subtract buttons go through optCard, which reads the
 * current counts back from the row text and changes the deck in memory. saveDeckItems writes that
 * deck out before each move to another screen and on pause and destroy.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;

import java.util.List;

public class SgsCardListForDeckActivity extends Activity {
	private Context context;
	private SearchView searchView;
	private ImageButton searchBtn;
	private SlideListView listView;
	private RelativeLayout page;
	private TextView setNameView;

	private int sid;
	private String setName;
	private List<MySgsCard.SgsCard> listCard;
	private MyAdapter myAdapter;
	private MyCardStore manager;
	private MySgsDeck mySgsDeck;

	private MySgsDeck.Deck deck;
	private int deckId;

	/**
	 * Card ids in the same order as listCard, rebuilt on each onResume; handed with the tapped
	 * position to the card screen.
	 */
	private int[] cids;

	private int screenWidth;
	private boolean isNight;
	private SharedPreferences preferences;
	private int uid;
	private String uName;
	private String token;

	/**
	 * Scratch results of getDeckItemInfo; getView reads them right after the call, so they only
	 * hold the counts of the row being drawn.
	 */
	private int tmp_main_number;
	private int tmp_side_number;

	private MySgsCard mySgsCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_card_list);
		context = this;

		initData();
		initView();
	}

	private void initView() {
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText(setName);
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");

		searchBtn = (ImageButton) findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The deck is saved before leaving, since the search screen receives only sid and
				// deckId and not the unsaved counts held here.
				saveDeckItems();

				Bundle bundle = new Bundle();
				bundle.putInt("sid", sid);
				bundle.putInt("deckId", deckId);
				Intent intent = new Intent(context, SgsSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		page = (RelativeLayout) findViewById(R.id.page);

		ImageView cancel_iv = (ImageView) findViewById(R.id.sgs_page_cancel_iv);
		cancel_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SgsCardListForDeckActivity.this.finish();
			}
		});

		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);

		// set icon
		int search_mag_icon_id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_mag_icon", null, null);
		// The magnifier and the query text view are SearchView internals, found through
		// getIdentifier by their platform id names.
		ImageView icon = (ImageView) searchView
				.findViewById(search_mag_icon_id);
		icon.setImageResource(R.drawable.nav_search_btn_blue);

		// set query text color
		int searchSrcTextId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView
				.findViewById(searchSrcTextId);
		if (isNight) {
			searchTextView.setTextColor(Config.NIGHT_TXT_COLOR);
		} else {
			searchTextView.setTextColor(Color.rgb(27, 27, 27));
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			// Typing does nothing; only a submitted query opens the result screen.
			public boolean onQueryTextChange(String newText) {
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				saveDeckItems();

				String queryString = searchView.getQuery().toString();
				// The box is emptied and unfocused before leaving, so it is blank when this screen
				// comes back.
				searchView.setQuery("", false);
				searchView.clearFocus();
				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putInt("sid", sid);
				bundle.putInt("deckId", deckId);
				Intent intent = new Intent(context,
						SgsSearchResultForDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

				return true;
			}

		});

		listView = (SlideListView) findViewById(R.id.cardList);
		listView.init(234);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap while a row is active only clears listView.activeView instead of opening
				// the card.
				if (listView.activeView != null) {
					listView.activeView = null;
				} else {
					MySgsCard.SgsCard card = listCard.get(position);
					// Cards with a negative id are not opened.
					if (card.id >= 0) {
						saveDeckItems();

						Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						// The index together with the cids array gives the tapped card's place in
						// this list's order.
						bundle.putInt("index", position);
						bundle.putIntArray("cids", cids);
						bundle.putInt("deckFrom", 2);
						Intent intent = new Intent(
								SgsCardListForDeckActivity.this,
								SgsCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			View v1 = findViewById(R.id.sgs_dv1);
			v1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);

			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}

		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
	}

	private void initData() {
		// 接收由上一个intent传值过来的数据
		Bundle bundle = this.getIntent().getExtras();
		sid = bundle.getInt("sid");
		setName = bundle.getString("setName");
		// deckId falls back to 0 when missing; that value closes the screen, and onPause and
		// onDestroy skip saving for it.
		deckId = bundle.getInt("deckId", 0);

		if (deckId == 0) {
			this.finish();
		}

		mySgsCard = new MySgsCard(context);
		mySgsDeck = new MySgsDeck(context);

		manager = new MyCardStore(context);

		// 初始化用户数据
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg",
				Activity.MODE_PRIVATE);
		this.preferences = preferences;
		// When nothing is stored, uid falls back to -100 and screenWidth to 720.
		this.uid = preferences.getInt("userId", -100);
		this.token = preferences.getString("Token", "");
		this.uName = preferences.getString("userName", "iplaymtg");
		this.screenWidth = preferences.getInt("screenWidth", 720);
		this.isNight = preferences.getBoolean("isNight", false);

		// Deck is an inner class of MySgsDeck, so it is created through that instance; only its id
		// is set here, and onResume loads the rest.
		deck = mySgsDeck.new Deck();
		deck.deck.id = deckId;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (sid <= 0) {
			listCard = manager.getSgsCard4CollectionList(uid, "全部");
		} else {
			listCard = mySgsCard.getCardList(sid);
		}
		// cids is rebuilt together with listCard each time, so their positions line up.
		int size = listCard.size();
		cids = new int[size];
		for (int i = 0; i < size; i++) {
			cids[i] = listCard.get(i).id;
		}

		// The deck is replaced from local storage on every resume, so counts changed on the card
		// or search screens show up here.
		deck.deck = mySgsDeck.getLocalDeckMine(deck.deck.id, uid, 3);
		deck.filterDeck(deck.deck.cards);
		// Redraws every row, and each row re-reads its counts from deck.listItems.
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keep unsaved counts in storage, since onResume rebuilds the deck from it.
		if (deckId != 0) {
			saveDeckItems();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (deckId != 0) {
			saveDeckItems();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.finish();
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// listCard is null until the first onResume, so the count is zero before that.
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Any position outside the list gives null instead of throwing.
			if (listCard != null && listCard.size() > 0 && position >= 0
					&& position < listCard.size()) {
				return listCard.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.list_sgs_my_card_item_new, listView, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.ability = (TextView) convertView
						.findViewById(R.id.ability);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView
						.findViewById(R.id.rarity);// 卡包
				holder.mana_layout = (LinearLayout) convertView
						.findViewById(R.id.mana_layout);

				holder.card_number_select = (TextView) convertView
						.findViewById(R.id.card_number_select);
				holder.card_number = (TextView) convertView
						.findViewById(R.id.card_number);
				holder.card_pos_main = (ImageView) convertView
						.findViewById(R.id.card_pos_main);
				holder.card_pos_side = (ImageView) convertView
						.findViewById(R.id.card_pos_side);
				holder.card_add = (ImageView) convertView
						.findViewById(R.id.card_add);
				holder.card_subtract = (ImageView) convertView
						.findViewById(R.id.card_subtract);

				convertView.setTag(holder);
				// Stored under a separate key so the holder in the plain tag stays intact.
				convertView.setTag(R.id.tag_moving, "move");
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (isNight) {
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MySgsCard.SgsCard card = (MySgsCard.SgsCard) getItem(position);
			holder.name.setText(card.name);
			// The attack and hp line shows only when one of them is above zero.
			if (card.hp > 0 || card.attack > 0) {
				holder.ability.setText("攻" + card.attack + "  防" + card.hp);
			} else {
				holder.ability.setText("");
			}

			if (card.subtype.length() > 0) {
				holder.type.setText(card.type + "～" + card.subtype);
			} else {
				holder.type.setText(card.type);
			}

			final String imgName = mySgsCard.getSetImgPathNew(card.rarity,
					card.set_abbr);
			final String rarityName = mySgsCard.getRarityUrl(card.set_abbr,
					card.rarity);
			holder.rarity.setMyImage(null, imgName, rarityName,
					"img/sgs/sgs_card_small.png", Config.options);

			// 设置卡牌颜色
			mySgsCard.setManas(holder.mana_layout, card.mana, card.loyalty,
					card.faction, card.loyalty_str, screenWidth);

			// getDeckItemInfo answers through tmp_main_number and tmp_side_number, which are read
			// at once below.
			getDeckItemInfo(card.id);
			// With no copies the text still holds "0 | 0" but is made transparent and the select
			// label shows instead, so optCard can always parse two numbers from it.
			if (tmp_main_number == 0 && tmp_side_number == 0) {
				holder.card_number_select.setTextColor(Color.rgb(238, 238, 238));
				holder.card_number.setText("0 | 0");
				holder.card_number.setTextColor(Color.TRANSPARENT);
			} else {
				holder.card_number.setText(tmp_main_number + " | "
						+ tmp_side_number);
				holder.card_number_select.setTextColor(Color.TRANSPARENT);
				holder.card_number.setTextColor(Color.rgb(238, 238, 238));
			}

			final View itemView = convertView;
			// itemView is captured because convertView is reused; a tap on the count asks the list
			// to slide this row.
			holder.card_number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.slide(itemView);
				}
			});

			// Each bind resets the row to main: the main marker at 0.6 alpha and the side marker
			// at 0, so a reused row forgets any earlier side choice.
			holder.card_pos_main.setAlpha(0.6f);
			holder.card_pos_side.setAlpha(0f);

			final ViewHolder holder1 = holder;
			// Only the side marker has a listener, and it flips which marker is visible. An alpha
			// below 0.5 means main is current, so from alpha 0 a tap gives side 0.6 and main 0.
			holder.card_pos_side.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					if (v.getAlpha() < 0.5)
						pos = "备牌";

					if (pos.equals("备牌")) {
						holder1.card_pos_main.setAlpha(0f);
						holder1.card_pos_side.setAlpha(0.6f);
					} else {
						holder1.card_pos_main.setAlpha(0.6f);
						holder1.card_pos_side.setAlpha(0f);
					}
				}
			});

			holder.card_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					// Position is read from the side marker's alpha: above 0.5 means "备牌", which
					// optCard counts in side_number.
					if (holder1.card_pos_side.getAlpha() > 0.5) {
						pos = "备牌";
					}

					optCard(card, holder1.card_number,
							holder1.card_number_select, pos, 1);
				}
			});

			holder.card_subtract.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					if (holder1.card_pos_side.getAlpha() > 0.5) {
						pos = "备牌";
					}

					optCard(card, holder1.card_number,
							holder1.card_number_select, pos, -1);
				}
			});

			return convertView;
		}

		private final class ViewHolder {
			public TextView name;
			public TextView ability;
			public TextView type;
			public MyImageView rarity;// 卡包
			public LinearLayout mana_layout;

			public TextView card_number_select;
			public TextView card_number;
			public ImageView card_pos_main;
			public ImageView card_pos_side;
			public ImageView card_add;
			public ImageView card_subtract;
		}

		/**
		 * Applies get (+1 or -1 from the buttons) to one position of a card, starting from counts
		 * parsed from the row text, so "2 | 1" gives main 2 and side 1. Adding is refused with a
		 * toast once main plus side is 3 or more, except for types containing 基本领土. The limit
		 * never blocks removing.
		 */
		private void optCard(MySgsCard.SgsCard card, TextView card_number,
				TextView card_number_select, String pos, int get) {
			if (card != null && card_number != null) {
				String[] str = card_number.getText().toString().split("\\|");
				int main_number = Integer.parseInt(str[0].trim());
				int side_number = Integer.parseInt(str[1].trim());
				if (!card.type.contains("基本领土") && (main_number + side_number) >= 3
						&& get > 0) {
					Toast toast = Toast.makeText(context,
							"一张牌不能放置超过3张", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if ((pos.equals("主牌") && (main_number + get) < 0)
						|| (pos.equals("备牌") && (side_number + get) < 0)) {
					// count would drop below zero, ignore
				} else {
					// When the total falls to zero, as with "1 | 0" minus one on main, the card is
					// set to 0 and 0 and the row goes back to the empty look.
					if (side_number + main_number + get == 0) {
						deck.updateDeckItems(card, 0, 0);
						card_number.setText("0 | 0");
						card_number.setTextColor(Color.TRANSPARENT);
						card_number_select.setTextColor(Color
								.rgb(238, 238, 238));
					} else {
						if (pos.equals("备牌")) {
							side_number += get;
						} else {
							main_number += get;
						}

						// Only the deck in memory changes here; it reaches storage at the next
						// saveDeckItems.
						deck.updateDeckItems(card, main_number, side_number);
						card_number.setText(main_number + " | " + side_number);
						card_number_select.setTextColor(Color.TRANSPARENT);
						card_number.setTextColor(Color.rgb(238, 238, 238));
					}
				}
			}
		}
	}

	/**
	 * Sets tmp_main_number and tmp_side_number to the amounts of card id in the deck, scanning
	 * every item and skipping section headers. Both start at zero, so a card not in the deck reads
	 * 0 and 0. A match in a section whose position is "主牌" sets the main count and any other sets
	 * the side count, and a later match overwrites an earlier one.
	 */
	private void getDeckItemInfo(int id) {
		int size = deck.listItems.size();
		MySgsDeck.DeckItem ei = null;
		tmp_main_number = 0;
		tmp_side_number = 0;
		for (int i = 0; i < size; i++) {
			MySgsDeck.Item item = deck.listItems.get(i);
			if (!item.isSection()) {
				ei = (MySgsDeck.DeckItem) item;
				if (ei.card.id == id) {
					if (ei.section.position.equals("主牌")) {
						tmp_main_number = ei.amount;
					} else {
						tmp_side_number = ei.amount;
					}
				}
			}
		}
	}

	/**
	 * Exports the deck, then stores it with the user name and id read from preferences.
	 */
	private void saveDeckItems() {
		deck.exportDeck();
		deck.updateDeck(uName, uid);
	}
}
