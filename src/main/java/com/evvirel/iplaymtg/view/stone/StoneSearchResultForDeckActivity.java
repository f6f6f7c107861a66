/*
 * Lists cards found either by a raw SQL string or by a text query with a faction filter, and lets
 * the user set how many copies (0, 1 or 2) of each card belong to the deck given by the deckId
 * extra. onCreate runs initData to load the results and the deck's current contents into deckItems
 * and total, then setViews to wire the search box, then setListView to attach the adapter and
 * slide callbacks. Row controls call setCardNumberListener, which enforces the 30-card cap,
 * adjusts total and edits deckItems through updateDeckItems. Most edits stay in memory until
 * saveDeckItems writes them back on cancel, on back, or before a card's detail screen opens.
 * Several methods share the tmp_amount field, which getDeckItemInfo sets just before each read.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class StoneSearchResultForDeckActivity extends Activity {
	private Context context;
	private SharedPreferences preferences;
	/**
	 * User id read from preferences (0 when absent); used both to load the deck in setDeckItems
	 * and to save it in saveDeckItems.
	 */
	private int uid;
	private String uName;

	private RelativeLayout page;
	private TextView setNameView;
	private SlideListView listView;
	private SearchView searchView;

	private MyStoneSet stoneSet;
	private MyStoneCard stoneCard;
	private List<MyStoneCard> listCard;
	private MyAdapter myAdapter;
	private boolean isNight;
	private String queryString;
	private String faction;
	/**
	 * Ids of listCard in the same order, passed with a row index to the detail screen; rebuilt
	 * each time listCard is replaced.
	 */
	private int[] cids;
	private int deckId;
	private MyStoneDeck stoneDeck;
	/**
	 * In-memory copy of the deck: at most one entry per faction and id pair, loaded by
	 * setDeckItems, edited by updateDeckItems and serialized by saveDeckItems.
	 */
	private List<DeckItem> deckItems = new ArrayList<DeckItem>();
	/**
	 * Sum of amount over deckItems, kept in step by setCardNumberListener and checked against the
	 * 30-card cap.
	 */
	private int total;
	/**
	 * When non-empty, this takes precedence over queryString in initData and hides the search box.
	 */
	private String sql;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_card_list);
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		uid = preferences.getInt("userId", 0);
		uName = preferences.getString("useName", "player");
		isNight = preferences.getBoolean("isNight", false);
		// initData must come first because the adapter and the row callbacks read listCard,
		// deckItems and total.
		initData();
		setViews();
		setListView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		queryString = bundle.getString("queryString", "");
		faction = bundle.getString("faction", "");
		sql = bundle.getString("sql", "");
		deckId = bundle.getInt("deckId", 0);
		// finish only schedules the close; the rest of initData still runs with deckId 0.
		if (deckId == 0) {
			finish();
		}
		stoneSet = new MyStoneSet(context);
		stoneCard = new MyStoneCard(context);
		stoneDeck = new MyStoneDeck(context);

		// Raw SQL wins over queryString; the text query is called with the numeric arguments 0 and
		// 200, while live typing later uses 0 and 100.
		if (sql != null && sql.length() != 0) {
			listCard = stoneCard.query(sql);
			// Results from raw SQL hide the search box, since typing would replace them with a
			// text query.
			searchView = (SearchView) findViewById(R.id.searchView);
			searchView.setVisibility(View.GONE);
		} else if (queryString != null && queryString.length() != 0) {
			listCard = stoneCard.selectLocalCardList(queryString, faction,
					deckId, 0, 200);
		} else {
			listCard = new ArrayList<MyStoneCard>();
		}

		// For results with ids 7, 3 and 9, cids becomes {7, 3, 9}, matching the row positions used
		// as the index extra.
		int size = listCard.size();
		cids = new int[size];
		for (int i = 0; i < size; i++) {
			cids[i] = listCard.get(i).id;
		}
		setDeckItems();
	}

	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
		ImageView cancelIv = (ImageView) findViewById(R.id.stone_cards_page_cancel_iv);
		cancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pending edits are written back only when a deck id was supplied.
				if (deckId != 0) {
					saveDeckItems();
				}
				finish();
			}
		});
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText("搜索结果");
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");
		ImageButton searchBtn = (ImageButton) findViewById(R.id.searchButton);
		searchBtn.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);

		// The SearchView's internal magnifier icon and text field are found by their platform id
		// names so they can be restyled.
		int search_mag_icon_id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_mag_icon", null, null);
		ImageView searchButoon = (ImageView) searchView
				.findViewById(search_mag_icon_id);
		searchButoon.setImageResource(R.drawable.nav_search_btn_blue);

		int searchTextId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(searchTextId);
		if (isNight) {
			textView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		} else {
			textView.setTextColor(Color.rgb(27, 27, 27));
		}
		// The default text is set before the listener below is attached, so it does not trigger a
		// second query.
		searchView.setQuery(queryString, false);// 设置默认值
		searchView.clearFocus();// 放弃焦点
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// An empty box clears the list without querying; any other text refetches the
				// results and rebuilds cids so row positions and ids stay aligned.
				String queryString = searchView.getQuery().toString();
				if (queryString.length() == 0) {
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				} else {
					listCard = stoneCard.selectLocalCardList(queryString,
							faction, deckId, 0, 100);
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
	public void onBackPressed() {
		super.onBackPressed();
		// Pending edits are saved here as well, so leaving by the back key keeps the chosen copy
		// counts.
		if (deckId != 0) {
			saveDeckItems();
		}
		finish();
	}

	private void setListView() {
		listView = (SlideListView) findViewById(R.id.cardList);
		if (isNight) {
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
		}
		listView.setDividerHeight(2);
		listView.init(156);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap while a row is slid open only clears the open row instead of opening the
				// card.
				if (listView.activeView != null) {
					listView.activeView = null;
				} else {
					MyStoneCard card = listCard.get(position);
					// Only non-negative ids open the detail screen, and deck edits are persisted
					// first.
					if (card.id >= 0) {
						saveDeckItems();
						Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						bundle.putInt("index", position);
						bundle.putIntArray("cids", cids);
						bundle.putInt("type", 2);
						Intent intent = new Intent(context,
								StoneCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		LayoutInflater mInflater = LayoutInflater.from(context);
		RelativeLayout noItemRL = (RelativeLayout) mInflater.inflate(
				R.layout.no_item_default_img_layout, null);
		ImageView noItemImg = (ImageView) noItemRL
				.findViewById(R.id.no_item_img);
		noItemImg.setImageResource(R.drawable.nav_online_sreach);
		// The empty-state image is added to the list's parent so setEmptyView can show it whenever
		// the adapter count is 0.
		ViewGroup pv = (ViewGroup) listView.getParent();
		pv.addView(noItemRL);
		listView.setEmptyView(noItemRL);
		listView.setOnMoveBackCallBack(new SlideListView.OnMoveBackCallBack() {
			@Override
			public void onMoveUp() {
				// A row at position 4 has id 12349, so subtracting 12345 gives back 4 as the index
				// into listCard.
				if (listView.activeView != null) {
					// row views carry position + 12345 as their id
					int pos = listView.activeView.getId() - 12345;

					MyStoneCard card = listCard.get(pos);
					getDeckItemInfo(card.faction, card.id);

					ImageView card_number_0 = (ImageView) listView.activeView
							.findViewById(R.id.card_number_0);
					ImageView card_number_1 = (ImageView) listView.activeView
							.findViewById(R.id.card_number_1);
					ImageView card_number_2 = (ImageView) listView.activeView
							.findViewById(R.id.card_number_2);
					// In the moved-up state only card_number_2 shows: fully opaque when the deck
					// holds 2 copies, otherwise dimmed to 0.4.
					card_number_0.setAlpha((float) 0.0);
					card_number_1.setAlpha((float) 0.0);
					if (tmp_amount == 2) {
						card_number_2.setAlpha((float) 1.0);
					} else {
						card_number_2.setAlpha((float) 0.4);
					}
				}
			}

			@Override
			public void onMoveBack() {
				if (listView.activeView != null) {
					int pos = listView.activeView.getId() - 12345;
					if (pos >= 0) {
						// The row is looked up again by its id within the list; if it is no longer
						// found, nothing is redrawn.
						View view = listView.findViewById(pos + 12345);
						if (view != null) {
							MyStoneCard card = listCard.get(pos);
							getDeckItemInfo(card.faction, card.id);

							ImageView card_number_0 = (ImageView) view
									.findViewById(R.id.card_number_0);
							ImageView card_number_1 = (ImageView) view
									.findViewById(R.id.card_number_1);
							ImageView card_number_2 = (ImageView) view
									.findViewById(R.id.card_number_2);
							// Exactly one of the three indicators becomes opaque for amounts 0, 1
							// or 2; any other amount leaves all three hidden.
							if (tmp_amount == 0) {
								card_number_0.setAlpha((float) 1.0);
							} else {
								card_number_0.setAlpha((float) 0.0);
							}
							if (tmp_amount == 1) {
								card_number_1.setAlpha((float) 1.0);
							} else {
								card_number_1.setAlpha((float) 0.0);
							}
							if (tmp_amount == 2) {
								card_number_2.setAlpha((float) 1.0);
							} else {
								card_number_2.setAlpha((float) 0.0);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Loads the stored deck for this user and builds deckItems and total from its filtered card
	 * array; items are appended, so this runs once per screen.
	 */
	private void setDeckItems() {
		stoneDeck.id = deckId;
		stoneDeck.getLocalDeckMine(deckId, uid, 1);
		JSONArray cards = stoneDeck.filterCardsforDeck(stoneDeck.cards);

		try {
			total = 0;
			if (cards != null) {
				int size = cards.length();
				for (int i = 0; i < size; i++) {
					DeckItem item = new DeckItem();
					JSONObject jo = cards.getJSONObject(i);
					if (jo != null) {
						item.id = jo.optInt("id");
						item.amount = jo.optInt("amount");
						// getString throws on a missing faction, which jumps to the catch and
						// drops that card and all later ones while keeping the earlier ones.
						item.faction = jo.getString("faction");
						item.serial = jo.optInt("serial");
						item.name = jo.optString("cName");
						item.mana = jo.optInt("mana");
						item.type = jo.optString("type");
						// For three cards with amounts 2, 1 and 2, total ends at 5.
						total += item.amount;
						deckItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search by case-insensitive faction and exact id; the result lands in tmp_amount, 0
	 * when the card is not in the deck, so callers read the field right after the call.
	 */
	private void getDeckItemInfo(String faction, int id) {
		int size = deckItems.size();
		tmp_amount = 0;

		for (int i = 0; i < size; i++) {
			DeckItem ei = deckItems.get(i);
			if (ei.faction.equalsIgnoreCase(faction) && ei.id == id) {
				tmp_amount = ei.amount;
				break;
			}
		}
	}

	private int tmp_amount;

	/**
	 * Amounts above 2 are ignored. Amount 0 deletes the card from deck storage at once and from
	 * deckItems; a positive amount overwrites a match or appends a new entry. The break right
	 * after the remove keeps the loop from reading past the shrunk list.
	 */
	private void updateDeckItems(MyStoneCard card, int amount) {
		if (amount > 2) {
			return;
		}

		int size = deckItems.size();
		int i = 0;
		for (; i < size; i++) {
			DeckItem ei = deckItems.get(i);

			if (ei.faction.equalsIgnoreCase(card.faction) && ei.id == card.id) {
				if (amount == 0) {
					stoneDeck.deleteCardForDeck(ei.id, deckId);
					deckItems.remove(ei);
				} else if (amount > 0) {
					ei.amount = amount;
				}
				break;
			}
		}

		// i equals size only when no entry matched; for example, choosing 1 copy of a card not yet
		// in the deck appends an entry with amount 1.
		if (i == size && amount > 0) {
			DeckItem ei = new DeckItem();
			ei.id = card.id;
			ei.name = card.cName;
			ei.faction = card.faction;
			ei.mana = card.mana;
			ei.serial = card.serial;
			ei.amount = amount;
			ei.type = card.type;
			deckItems.add(ei);
		}
	}

	/**
	 * Serializes deckItems into the deck's cards JSON, with the card id written as both id and
	 * cid, the type as tag and the copy count as size, then stores it through setCards.
	 */
	private void saveDeckItems() {
		int size = deckItems.size();
		String cardsJson = null;

		try {
			JSONArray cs = new JSONArray();
			for (int i = 0; i < size; i++) {
				DeckItem ei = deckItems.get(i);
				JSONObject card = new JSONObject();
				card.put("id", ei.id);
				card.put("position", "主牌");
				card.put("name", ei.name);
				card.put("cid", ei.id);
				card.put("tag", ei.type);
				card.put("size", ei.amount);
				if (card != null && card.toString().length() > 0)
					cs.put(cs.length(), card);
			}

			for (int i = 0; i < cs.length(); i++) {
				if (cs.isNull(i)) {
					cs.remove(i);
				}
			}

			// If a JSONException occurs, cardsJson stays null and that null is still assigned and
			// saved below.
			cardsJson = cs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		stoneDeck.id = deckId;
		stoneDeck.cards = cardsJson;
		stoneDeck.setCards(uid, uName);
	}

	/**
	 * Reads the activity's listCard field directly, so replacing that list and calling
	 * notifyDataSetChanged is enough to refresh.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions yield null, and getView would then fail on the card fields.
			return listCard != null && listCard.size() > 0 && position >= 0
					&& position < listCard.size() ? listCard.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.list_stone_card_item_mine_old, listView, false);
				holder.cNameView = (TextView) convertView
						.findViewById(R.id.cName);
				holder.eNameView = (TextView) convertView
						.findViewById(R.id.eName);
				holder.typeView = (TextView) convertView.findViewById(R.id.type);

				holder.rarityView = (MyImageView) convertView.findViewById(R.id.cardRarity);
				holder.manaView = (MyImageView) convertView.findViewById(R.id.cardMana);

				holder.factionView = (TextView) convertView
						.findViewById(R.id.cardFaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isNight) {
				holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eNameView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.factionView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final View itemView = convertView;
			// The id position + 12345 is the key that setCardNumberListener and the slide
			// callbacks use to find this row again.
			convertView.setId(position + 12345);
			convertView.setTag(com.evvirel.iplaymtg.R.id.tag_moving, "move");
			final MyStoneCard card = (MyStoneCard) getItem(position);

			Font.SetTextTypeFace(StoneSearchResultForDeckActivity.this,
					holder.cNameView, "MFLangQian_Noncommercial-Regular");
			holder.cNameView.setText(card.cName);
			holder.eNameView.setText(card.eName);
			// Only the type string checked here gets attack and life appended, as in "type (3/2)".
			if (card.type.equals("随从")) {
				holder.typeView.setText(new StringBuilder(card.type)
						.append(" (").append(card.attack).append("/")
						.append(card.life).append(")").toString());
			} else {
				holder.typeView.setText(card.type);
			}
			holder.factionView.setText(card.setName);

			stoneSet.setMana(holder.manaView, card.mana);
			stoneSet.setRarity(holder.rarityView, card.rarity);

			// Indicator views are looked up on every bind, not cached when the row is inflated.
			holder.card_number_0 = (ImageView) convertView
					.findViewById(R.id.card_number_0);
			holder.card_number_1 = (ImageView) convertView
					.findViewById(R.id.card_number_1);
			holder.card_number_2 = (ImageView) convertView
					.findViewById(R.id.card_number_2);

			holder.card_number_0_set = (ImageView) convertView
					.findViewById(R.id.card_number_0_set);
			holder.card_number_1_set = (ImageView) convertView
					.findViewById(R.id.card_number_1_set);

			getDeckItemInfo(card.faction, card.id);
			// Amount 0 lights card_number_0 and the 0 selector, 1 lights card_number_1 and the 1
			// selector, and any other value, including 2, lights card_number_2.
			if (tmp_amount == 0) {
				holder.card_number_0.setAlpha((float) 1.0);
				holder.card_number_1.setAlpha((float) 0.0);
				holder.card_number_2.setAlpha((float) 0.0);
				holder.card_number_0_set.setAlpha((float) 1.0);
				holder.card_number_1_set.setAlpha((float) 0.4);
			} else if (tmp_amount == 1) {
				holder.card_number_0.setAlpha((float) 0.0);
				holder.card_number_1.setAlpha((float) 1.0);
				holder.card_number_2.setAlpha((float) 0.0);
				holder.card_number_0_set.setAlpha((float) 0.4);
				holder.card_number_1_set.setAlpha((float) 1.0);
			} else {
				holder.card_number_0.setAlpha((float) 0.0);
				holder.card_number_1.setAlpha((float) 0.0);
				holder.card_number_2.setAlpha((float) 1.0);
				holder.card_number_0_set.setAlpha((float) 0.4);
				holder.card_number_1_set.setAlpha((float) 0.4);
			}

			final ViewHolder holder1 = holder;
			// The tag holds the bound amount as "amount" plus a digit; substring(6) strips the
			// six-letter prefix, so "amount2" parses to 2.
			holder.card_number_2.setTag("amount" + tmp_amount);
			holder.card_number_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A non-negative left edge means the row is not slid; the tap then shows the
					// collapsed indicator and asks the list to slide the row. Otherwise the tap
					// selects 2 copies.
					if (itemView.getLeft() >= 0) {
						holder1.card_number_0.setAlpha((float) 0.0);
						holder1.card_number_1.setAlpha((float) 0.0);
						String tag = (String) view.getTag();
						if (tag != null) {
							int amount = Integer.parseInt(tag.substring(6));
							getDeckItemInfo(card.faction, card.id);
							if (tmp_amount == 2) {
								holder1.card_number_2.setAlpha((float) 1.0);
							} else {
								holder1.card_number_2.setAlpha((float) 0.4);
							}
							listView.slide(itemView);
						}
					} else {
						setCardNumberListener(position, 2);
					}
				}
			});

			holder.card_number_0_set
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setCardNumberListener(position, 0);
						}
					});

			holder.card_number_1_set
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setCardNumberListener(position, 1);
						}
					});

			return convertView;
		}

		/**
		 * Applies a copy-count choice for the row at position; if that row is not currently found
		 * by its id, nothing changes. Choosing the count already held does nothing.
		 */
		private void setCardNumberListener(int position, int amount) {
			View view = listView.findViewById(position + 12345);
			if (view != null) {
				ImageView card_number_2 = (ImageView) view
						.findViewById(R.id.card_number_2);
				ImageView card_number_0_set = (ImageView) view
						.findViewById(R.id.card_number_0_set);
				ImageView card_number_1_set = (ImageView) view
						.findViewById(R.id.card_number_1_set);

				final MyStoneCard card = listCard.get(position);
				getDeckItemInfo(card.faction, card.id);
				if (amount != tmp_amount) {
					// The cap counts the change only: with total 29 and the card at 1, choosing 2
					// gives 30 and is allowed; with total 30 and the card at 0, choosing 1 gives
					// 31 and shows the warning toast.
					if ((total + amount - tmp_amount) > 30) {
						Toast toast = Toast.makeText(context, "卡牌数量不能超过30张",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					} else if (amount == 0) {
						total = total + (amount - tmp_amount);
						updateDeckItems(card, 0);
						card_number_2.setAlpha((float) 0.4);
						card_number_1_set.setAlpha((float) 0.4);
						card_number_0_set.setAlpha((float) 1.0);
						return;
					} else if (amount == 1) {
						card_number_2.setAlpha((float) 0.4);
						card_number_0_set.setAlpha((float) 0.4);
						card_number_1_set.setAlpha((float) 1.0);
					} else {
						card_number_2.setAlpha((float) 1.0);
						card_number_0_set.setAlpha((float) 0.4);
						card_number_1_set.setAlpha((float) 0.4);
					}
					total = total + (amount - tmp_amount);
					updateDeckItems(card, amount);
				}
			}
		}

		private final class ViewHolder {
			public TextView cNameView;
			public TextView eNameView;
			public TextView typeView;
			public MyImageView rarityView;
			public MyImageView manaView;
			public TextView factionView;
			public ImageView card_number_0;
			public ImageView card_number_1;
			public ImageView card_number_2;
			public ImageView card_number_0_set;
			public ImageView card_number_1_set;
		}
	}

	/**
	 * One card in the deck, identified by faction and id; amount is the copy count, from 0 to 2
	 * when set through this screen.
	 */
	private class DeckItem {
		public int id;
		public String name;
		public String faction;
		public int serial;
		public int mana;
		public String type;
		public int amount = 0;
	}
}
