/*
 * Presents the cards of one faction, or the user's stored favourites, as a sliding list in which
 * each row can be set to 0, 1 or 2 copies in the deck chosen by deckId. initData reads the intent
 * extras and preferences. onResume reloads the cards and rebuilds the in-memory deckItems and the
 * running total from the stored deck. The adapter's buttons edit deckItems through updateDeckItems
 * and keep total at or below 30. saveDeckItems writes deckItems back through MyStoneDeck before
 * search, the detail screen, cancel, back and pause, so the next onResume reads the edits back.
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
import com.evvirel.iplaymtg.model.MyCardStore;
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

public class StoneCardListForDeckActivity extends Activity {

	private View divider;
	private RelativeLayout page;
	private TextView setNameView;
	private ImageButton searchBtn;
	private SlideListView listView;
	private MyAdapter myAdapter;

	private Context context;
	private List<MyStoneCard> listCard;
	private MyStoneSet stoneSet;
	private MyStoneCard stoneCard;
	private MyCardStore stoneStore;
	private MyStoneDeck stoneDeck;
	private String faction;
	private String setName;
	private String uName;
	private String deck_name;
	private int uid;
	private int deckId;
	/**
	 * Scratch result of getDeckItemInfo; every reader calls that method first, so the value always
	 * belongs to the card looked up last.
	 */
	private int tmp_amount;
	/**
	 * Sum of the amounts in deckItems, rebuilt by setDeckItems and adjusted by
	 * setCardNumberListener, which checks it against 30.
	 */
	private int total;
	/**
	 * Ids of listCard in list order, rebuilt in onResume and passed with the tapped index to
	 * StoneCardActivity.
	 */
	private int[] cids;
	private boolean isNight;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.frame_stone_card_list);
		// This order is required: setTopMenu needs setName from initData, and setNightState needs
		// divider and page from setTopMenu and listView from setListView.
		initData();
		setTopMenu();
		setListView();
		setNightState();
		((ImageView) findViewById(R.id.stone_cards_page_cancel_iv)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveDeckItems();
				finish();
			}
		});
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		// The magnifier icon and text field are platform views inside SearchView, looked up by
		// their framework id names so they can be restyled.
		int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView search_mag_icon = (ImageView) searchView.findViewById(search_mag_icon_id);
		search_mag_icon.setImageResource(R.drawable.nav_search_btn_blue);
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView.findViewById(searchTextId);

		if (isNight) {
			searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		} else {
			searchTextView.setTextColor(Color.rgb(27, 27, 27));
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// The counts are saved before leaving because onResume here rebuilds deckItems
				// from storage when the user returns, so unsaved changes would be lost.
				saveDeckItems();
				String queryString = searchView.getQuery().toString();
				// Clearing the query and focus leaves the field empty when the user comes back.
				searchView.setQuery("", false);
				searchView.clearFocus();
				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putString("faction", faction);
				bundle.putInt("deckId", deckId);
				Intent intent = new Intent(context, StoneSearchResultForDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}

		});
	}

	private void setNightState() {
		if (isNight) {
			divider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			this.listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			this.listView.setDividerHeight(2);
		}
	}

	private void setListView() {
		this.listView = (SlideListView) findViewById(R.id.cardList);
		this.listView.setDividerHeight(2);
		this.listView.init(156);
		this.myAdapter = new MyAdapter(context);
		this.listView.setAdapter(myAdapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A tap on a list that has a row slid open only closes that row and does not open
				// the card; clearing activeView is what the move callbacks check.
				if (listView.activeView != null) {
					listView.activeView = null;
				} else {
					MyStoneCard card = listCard.get(i);
					// Only cards with a non-negative id open the detail screen, which gets the
					// whole cids array and this index so it can page through the list.
					if (card.id >= 0) {
						saveDeckItems();
						Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						bundle.putInt("index", i);
						bundle.putIntArray("cids", cids);
						bundle.putInt("type", 2);
						Intent intent = new Intent(context, StoneCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		this.listView.setOnMoveBackCallBack(new SlideListView.OnMoveBackCallBack() {
			@Override
			public void onMoveUp() {
				if (listView.activeView != null) {
					// getView gives every row the id position + 12345, so subtracting 12345
					// recovers the index into listCard.
					int pos = listView.activeView.getId() - 12345;
					MyStoneCard card = listCard.get(pos);
					getDeckItemInfo(card.faction, card.cName);
					ImageView card_number_0 = (ImageView) listView.activeView.findViewById(R.id.card_number_0);
					ImageView card_number_1 = (ImageView) listView.activeView.findViewById(R.id.card_number_1);
					ImageView card_number_2 = (ImageView) listView.activeView.findViewById(R.id.card_number_2);
					// While the row is slid open only card_number_2 stays visible, at full alpha
					// when the card has 2 copies and dimmed to 0.4 otherwise, matching the
					// card_number_2 click handler.
					card_number_0.setAlpha(0.0f);
					card_number_1.setAlpha(0.0f);
					if (tmp_amount == 2) {
						card_number_2.setAlpha(1.0f);
					} else {
						card_number_2.setAlpha(0.4f);
					}
				}
			}

			@Override
			public void onMoveBack() {
				if (listView.activeView != null) {
					int pos = listView.activeView.getId() - 12345;
					// Ids below 12345 give a negative pos, and such rows are not looked up.
					if (pos >= 0) {
						MyStoneCard card = listCard.get(pos);
						getDeckItemInfo(card.faction, card.cName);
						ImageView card_number_0 = (ImageView) listView.activeView.findViewById(R.id.card_number_0);
						ImageView card_number_1 = (ImageView) listView.activeView.findViewById(R.id.card_number_1);
						ImageView card_number_2 = (ImageView) listView.activeView.findViewById(R.id.card_number_2);
						// Sliding back shows one count icon again: a card with 1 copy shows only
						// card_number_1, while a count above 2 hides all three icons.
						if (tmp_amount == 0) {
							card_number_0.setAlpha(1.0f);
						} else {
							card_number_0.setAlpha(0.0f);
						}
						if (tmp_amount == 1) {
							card_number_1.setAlpha(1.0f);
						} else {
							card_number_1.setAlpha(0.0f);
						}
						if (tmp_amount == 2) {
							card_number_2.setAlpha(1.0f);
						} else {
							card_number_2.setAlpha(0.0f);
						}
					}
				}
			}
		});
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		faction = bundle.getString("faction");
		setName = bundle.getString("setName");
		deckId = bundle.getInt("deckId", 0);
		// A missing deckId defaults to 0; finish() only schedules closing, so the rest of setup
		// still runs, and onPause and onBackPressed skip saving for deckId 0.
		if (deckId == 0) {
			finish();
		}
		stoneSet = new MyStoneSet(this.context);
		stoneCard = new MyStoneCard(context);
		stoneStore = new MyCardStore(context);
		stoneDeck = new MyStoneDeck(context);
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		uid = preferences.getInt("userId", -100);
		uName = preferences.getString("userName", "player");
		isNight = preferences.getBoolean("isNight", false);

		// For the favourites list, the stored collection's deck name comes from deck_faction, and
		// onResume passes it to getStoredList.
		if (faction.equals("myFavor")) {
			deck_name = bundle.getString("deck_faction");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (faction.equals("myFavor")) {
			listCard = stoneStore.getStoredList(uid, deck_name, true); // 获取收藏卡牌
		} else {
			listCard = stoneCard.getLocalCardList(faction, true); // 获取本地卡牌(缓存的数据)
		}
		stoneDeck.getLocalDeckMine(deckId, uid, 1);
		int len = listCard.size();
		// cids is rebuilt on every resume so it matches the freshly loaded listCard index for
		// index.
		cids = new int[len];
		for (int i = 0; i < len; ++i) {
			cids[i] = listCard.get(i).id;
		}
		// deckItems is rebuilt before the adapter refresh so getView's count lookups see the
		// stored counts.
		setDeckItems();
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keep unsaved counts in storage, since onResume rebuilds deckItems from it.
		if (deckId != 0) {
			saveDeckItems();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (deckId != 0) {
			saveDeckItems();
		}
		super.onBackPressed();
	}

	private void setTopMenu() {
		page = (RelativeLayout) findViewById(R.id.page);
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText(setName);
		Font.SetTextTypeFace(this, setNameView);
		searchBtn = (ImageButton) findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counts are saved first for the same reason as on query submit; the search
				// screen gets the faction both as deckFaction and as faction.
				saveDeckItems();
				Bundle bundle = new Bundle();
				bundle.putString("deckFaction", faction);
				bundle.putString("faction", faction);
				bundle.putInt("deckId", deckId);
				Intent intent = new Intent(context, StoneSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		divider = findViewById(R.id.stone_card_dv1);
	}

	/**
	 * One card entry of the deck being edited. Faction and name together are the key that
	 * getDeckItemInfo and updateDeckItems match on, and amount is the copy count.
	 */
	private class DeckItem {
		public int id;
		public String name;
		public String faction;
		public int mana;
		public int serial;
		public int amount = 0;
		public String type;
	}

	/**
	 * In-memory deck contents, rebuilt by setDeckItems on each resume and written out only by
	 * saveDeckItems.
	 */
	private List<DeckItem> deckItems = new ArrayList<DeckItem>();

	@SuppressLint("DefaultLocale")
	private void setDeckItems() {

		// Clearing the list and resetting total before the loop keeps a repeated call from
		// counting cards twice.
		deckItems.clear();
		stoneDeck.id = this.deckId;
		stoneDeck.getLocalDeckMine(deckId, uid, 1);
		// 过滤出主牌cards
		JSONArray cards = stoneDeck.filterCardsforDeck(stoneDeck.cards);
		try {
			this.total = 0;
			if (cards != null) {
				int len = cards.length();
				for (int i = 0; i < len; ++i) {
					DeckItem item = new DeckItem();
					JSONObject jo = cards.getJSONObject(i);
					if (jo != null) {
						item.id = jo.optInt("id");
						item.amount = jo.optInt("amount");
						item.faction = jo.optString("faction");
						item.serial = jo.optInt("serial");
						item.name = jo.optString("cName");
						item.type = jo.optString("type");
						item.mana = jo.optInt("mana");
						// total sums the copies, e.g. 14 cards at 2 copies plus 2 cards at 1 copy
						// gives 30.
						this.total += item.amount;
						deckItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets tmp_amount to the amount of the first item whose faction matches ignoring case and
	 * whose name matches exactly, or to 0 when none does; the result goes into the shared field
	 * rather than being returned.
	 */
	private void getDeckItemInfo(String faction, String name) {
		int itemCount = deckItems.size();
		tmp_amount = 0;
		for (int i = 0; i < itemCount; ++i) {
			DeckItem ei = deckItems.get(i);
			if (ei.faction.equalsIgnoreCase(faction) && ei.name.equals(name)) {
				tmp_amount = ei.amount;
				break;
			}
		}

	}

	private void updateDeckItems(MyStoneCard card, int amount) {

		// Counts above 2 are ignored, so this method never gives a card more than two copies.
		if (amount > 2) {
			return;
		}
		int itemCount = deckItems.size();
		int i = 0;
		for (i = 0; i < itemCount; ++i) {
			DeckItem ei = deckItems.get(i);
			if (ei.faction.equalsIgnoreCase(card.faction) && ei.name.equals(card.cName)) {
				// Amount 0 removes the item from memory and also calls deleteCardForDeck for the
				// stored deck; the loop breaks at once, so removing during iteration is harmless.
				if ((amount) == 0) {
					deckItems.remove(ei);
					stoneDeck.deleteCardForDeck(ei.id, deckId);
				} else if (amount > 0) {
					ei.amount = amount;
				}
				break;
			}
		}
		// i equals itemCount only when the loop ended without a match; then a positive amount
		// appends a new item copied from the card, and 0 or a negative amount changes nothing.
		if (i == itemCount) {
			if (amount > 0) {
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
	}

	private void saveDeckItems() {
		int ul = deckItems.size();
		String cards = null;
		try {
			JSONArray cs = new JSONArray();
			for (int i = 0; i < ul; ++i) {
				DeckItem ei = deckItems.get(i);
				JSONObject card = new JSONObject();
				card.put("id", ei.id);
				// Every entry gets position 主牌; id and cid both carry the card id, tag carries the
				// type and size carries the copy count.
				card.put("position", "主牌");
				card.put("name", ei.name);
				card.put("cid", ei.id);
				card.put("tag", ei.type);
				card.put("size", ei.amount);
				if (card != null && card.toString().length() > 0) {
					cs.put(cs.length(), card);
				}
			}
			for (int i = 0; i < cs.length(); ++i) {
				if (cs.isNull(i)) {
					cs.remove(i);
				}
			}
			cards = cs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole serialized list replaces the deck's cards field, and setCards stores it for
		// this user.
		stoneDeck.id = deckId;
		stoneDeck.cards = cards;
		stoneDeck.setCards(uid, uName);
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null listCard, as before the first onResume, gives an empty list.
			return (listCard != null) ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Out-of-range positions yield null instead of throwing.
			return (listCard != null && listCard.size() > 0 && i >= 0 && i < listCard.size()) ? listCard.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated once and then reused; the ViewHolder tag saves the
				// findViewById calls for the text views.
				convertView = mInflater.inflate(R.layout.list_stone_card_item_mine_old, listView, false);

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

			if (isNight) {
				holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

			}
			// item views are found again by the id position + 12345
			convertView.setId(position + 12345);
			convertView.setTag(R.id.tag_moving, "move");

			MyStoneCard card = (MyStoneCard) getItem(position);
			holder.cNameView.setText(card.cName);
			holder.eNameView.setText(card.eName);
			// Cards of type 随从 also show attack/life, e.g. 随从 (3/2).
			if (card.type.equals("随从")) {
				holder.typeView.setText(card.type + " (" + card.attack + "/" + card.life + ")");
			} else {
				holder.typeView.setText(card.type);
			}

			// Every row shows setName from the intent, not a value from the card.
			holder.factionView.setText(setName);

			stoneSet.setMana(holder.manaView, card.mana);
			stoneSet.setRarity(holder.rarityView, card.rarity);
			// The count icons are looked up again on every bind, not only when the row is
			// inflated.
			holder.card_number_0 = (ImageView) convertView.findViewById(R.id.card_number_0);
			holder.card_number_1 = (ImageView) convertView.findViewById(R.id.card_number_1);
			holder.card_number_2 = (ImageView) convertView.findViewById(R.id.card_number_2);

			holder.card_number_0_set = (ImageView) convertView.findViewById(R.id.card_number_0_set);
			holder.card_number_1_set = (ImageView) convertView.findViewById(R.id.card_number_1_set);
			// 图标
			getDeckItemInfo(card.faction, card.cName);
			// Exactly one of the three count icons is shown, and the 0 and 1 buttons are lit or
			// dimmed to 0.4 to mark the current choice; any count of 2 or more takes the last
			// branch.
			if (tmp_amount == 0) {
				holder.card_number_0.setAlpha(1.0f);
				holder.card_number_1.setAlpha(0.0f);
				holder.card_number_2.setAlpha(0.0f);

				holder.card_number_0_set.setAlpha(1.0f);
				holder.card_number_1_set.setAlpha(0.4f);
			} else if (tmp_amount == 1) {
				holder.card_number_0.setAlpha(0.0f);
				holder.card_number_1.setAlpha(1.0f);
				holder.card_number_2.setAlpha(0.0f);

				holder.card_number_0_set.setAlpha(0.4f);
				holder.card_number_1_set.setAlpha(1.0f);
			} else {
				holder.card_number_0.setAlpha(0.0f);
				holder.card_number_1.setAlpha(0.0f);
				holder.card_number_2.setAlpha(1.0f);

				holder.card_number_0_set.setAlpha(0.4f);
				holder.card_number_1_set.setAlpha(0.4f);
			}
			final View itemView = convertView;
			final ViewHolder itemHolder = holder;

			// The tag encodes the count at bind time as amount followed by the number; the click
			// handler strips the six-letter prefix.
			holder.card_number_2.setTag("amount" + tmp_amount);
			holder.card_number_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getLeft() below 0 means the row is slid left with its buttons showing, so
					// the tap sets 2 copies; otherwise the tap slides the row open and shows only
					// card_number_2, lit when the card already has 2 copies.
					if (itemView.getLeft() >= 0) {
						itemHolder.card_number_0.setAlpha(0.0f);
						itemHolder.card_number_1.setAlpha(0.0f);
						String tag = (String) view.getTag();
						if (tag != null) {
							int amount = Integer.parseInt(tag.substring(6));
							getDeckItemInfo(card.faction, card.cName);
							if (tmp_amount == 2) {
								itemHolder.card_number_2.setAlpha(1.0f);
							} else {
								itemHolder.card_number_2.setAlpha(0.4f);
							}
							listView.slide(itemView);

						}
					} else {
						setCardNumberListener(position, 2);
					}
				}
			});
			holder.card_number_0_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setCardNumberListener(position, 0);
				}
			});
			holder.card_number_1_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setCardNumberListener(position, 1);
				}
			});
			return convertView;
		}

		/**
		 * Changes one card's count to amount when it differs from the current count, finding the
		 * row by its view id; if no such view is in the list at the moment, nothing changes. The
		 * 30-card limit is checked on the difference: with total 29 and a card at 0, choosing 2
		 * gives 31 and shows the toast, while choosing 1 gives 30, is accepted and sets total to
		 * 30.
		 */
		private void setCardNumberListener(int position, int amount) {
			View view = listView.findViewById(position + 12345);
			if (view != null) {
				ImageView card_number_2 = (ImageView) view.findViewById(R.id.card_number_2);
				ImageView card_number_0_set = (ImageView) view.findViewById(R.id.card_number_0_set);
				ImageView card_number_1_set = (ImageView) view.findViewById(R.id.card_number_1_set);
				MyStoneCard card = listCard.get(position);
				getDeckItemInfo(card.faction, card.cName);

				if (amount != tmp_amount) {
					if ((total + amount - tmp_amount) > 30) {
						Toast toast = Toast.makeText(context, "卡牌数量不能超过30张", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// For 0, total drops by the old count, e.g. removing 2 copies takes 30 to
						// 28, and updateDeckItems deletes the item.
						if (amount == 0) {
							total = total + (amount - tmp_amount);
							updateDeckItems(card, 0);
							card_number_2.setAlpha(0.4f);
							card_number_1_set.setAlpha(0.4f);
							card_number_0_set.setAlpha(1.0f);
						} else {
							if (amount == 1) {
								card_number_2.setAlpha(0.4f);
								card_number_0_set.setAlpha(0.4f);
								card_number_1_set.setAlpha(1.0f);
							} else {
								// card_number_2 doubles as the marker for 2 copies and is fully
								// lit only here.
								card_number_2.setAlpha(1.0f);
								card_number_0_set.setAlpha(0.4f);
								card_number_1_set.setAlpha(0.4f);
							}
							total = total + (amount - tmp_amount);
							updateDeckItems(card, amount);
						}
					}
				}
			}
		}

		/**
		 * Cached child views of one row, stored as the row's tag; the count icons in it are
		 * refreshed on every bind.
		 */
		private final class ViewHolder {
			public TextView cNameView;
			public TextView factionView;
			public TextView eNameView;
			public TextView typeView;
			public ImageView card_number_0;
			public ImageView card_number_1;
			public ImageView card_number_2;
			public ImageView card_number_0_set;
			public ImageView card_number_1_set;
			public MyImageView rarityView;
			public MyImageView manaView;
		}

	}
}
