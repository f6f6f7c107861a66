/*
 * Shows a list of cards next to the counts each card has in one deck, and lets the user raise or
 * lower main-deck and sideboard copies in place. The list is either a set's local cards or, when
 * cardSet is "myFavor", the user's collection. setDeckItems parses the stored deck JSON into
 * in-memory DeckItem entries. The adapter reads counts from those entries through the shared temp
 * fields filled by getDeckItemInfo, and optCard changes them through updateDeckItems.
 * saveDeckItems writes the entries back as JSON plus a colour string; it runs before opening the
 * search or card screens and on pause and destroy, so that onResume, which rebuilds the entries
 * from storage, sees every edit.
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
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.model.MyMagicStore;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagicCardListForDeckActivity extends Activity{
	private Context context;

	/**
	 * Cards shown in the list, reloaded on every onResume; the adapter's rows and the cids array
	 * both follow its order.
	 */
	private List<MyMagicCard> listCard;
	private SlideListView listView;
	private MyAdapter myAdapter;
	
	private RelativeLayout page;
	
	private SearchView searchView;
	
	private TextView setNameView;
	private ImageButton searchBtn;
	
	private int uid;
	private String userName;
	private String setName;
	private String format;
	private String cardSet;
	
	private MyMagicCard magicCard;
	private MyMagicSet magicSet;
	private MyMagicStore magicStore;
	
	private int screenWidth;
	private boolean isNight;
	
	/**
	 * Card ids in the same order as listCard, handed to the card screen together with the tapped
	 * index.
	 */
	private int[] cids;
	private MyCardStore store;
	
	private int deckId;
	private MyMagicDeck magicDeck;
	/**
	 * One entry per card id in the deck, holding both its main-deck and sideboard counts.
	 * setDeckItems rebuilds it, updateDeckItems edits it and saveDeckItems serialises it.
	 */
	private List<DeckItem> deckItems = new ArrayList<DeckItem>();
	
	/**
	 * type holds "Creature", "Land" or "Other" as produced by getType, and setType turns it back
	 * into the stored tag on save; id is the card id that entries are matched on.
	 */
	private class DeckItem
	{
		private MyMagicCard card;
		private int id;
		private int main_number = 0;
		private int side_number = 0;
		private String notfound;
		private String type;
		public DeckItem(int id, int main_number, int side_number, String type, MyMagicCard card,String notfound)
		{
		    this.card = card;
		    this.id = id;
		    this.main_number = main_number;
		    this.side_number = side_number;
	      	this.type = type;
	      	this.notfound = notfound;
		}
	}
	
	@Override  
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.frame_magic_card_list);  
        
        context = this;
        
        initData();
        
        initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// "myFavor" selects the user's collection instead of a set's local cards.
		if(cardSet.equals("myFavor"))
		{
			listCard = store.getMagicCard4CollectionList(uid, "全部");
		}else
		{
			listCard = magicCard.getLocalCardList(cardSet);
		}
		
		magicDeck.getLocalDeckMine(deckId, uid, 2);
		
		// cids is rebuilt so it matches the freshly loaded listCard.
		int size = listCard.size();
		cids = new int[size];
		for (int i = 0; i < size; i++) {
			cids[i] = listCard.get(i).id;
		}
		
		// Re-reading the stored deck picks up counts saved by the search or card screens while
		// this one was hidden.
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
		if (deckId != 0) {
			saveDeckItems();
		}
	}
	
	/**
	 * Reads the intent extras and the "iplaymtg" preferences; uid falls back to -100 when no user
	 * is stored. finish() only schedules the close, so the rest of this method still runs when
	 * deckId is 0.
	 */
	private void initData()
	{
		Bundle bundle = getIntent().getExtras();
		
		cardSet = bundle.getString("cardSet");
		setName = bundle.getString("setName");
		format  = bundle.getString("format");
		deckId  = bundle.getInt("deckId",0);
		if (deckId == 0) {
			finish();
		}
		
		magicSet = new MyMagicSet(context);
		magicCard = new MyMagicCard(context);
		magicStore = new MyMagicStore(context);
		
		magicDeck = new MyMagicDeck(context);
		
		store = new MyCardStore(context);
		
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg",0);
		uid = preferences.getInt("userId",-100);
		userName = preferences.getString("userName", "iplaymtg");
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		
		setDeckItems();
	}
	
	/**
	 * Running total of sideboard copies. setDeckItems sets it from the stored deck and optCard
	 * adjusts it, and the 15-card sideboard check reads it.
	 */
	private int sub_card_number;
	@SuppressLint("DefaultLocale")
	private void setDeckItems()
	{
		
		// Each stored entry has cid, size and position, and a card listed in both positions
		// becomes one DeckItem. For example, {cid 7, main label, size 3} and {cid 7, sideboard
		// label, size 1} give DeckItem(7, main 3, side 1). A repeat of the same cid and position
		// overwrites the count instead of adding to it.
		deckItems.clear();
		
		// The id is set first so the deck object refers to this deck while it loads.
		magicDeck.id = deckId;
		magicDeck.getLocalDeckMine(deckId, uid, 2);
		
        try {
        	sub_card_number = 0;
            JSONArray object_cards = new JSONArray(magicDeck.cards);
            
            if (object_cards != null) {
        		int len = object_cards.length();
        		for (int i = 0; i < len; i++) {
					JSONObject object_card = object_cards.getJSONObject(i);
					if (object_cards != null) {
						MyMagicCard card = new MyMagicCard(context);
						
						int size = object_card.optInt("size");
						// When the cid is missing from the local database, the card gets only the
						// id, name and tag held by the deck entry.
						boolean isExists = card.getLocalCard(object_card.optInt("cid"));
						final String pos =  object_card.optString("position");
						
						// card not in the local database: fill in what the deck entry holds
						if (!isExists) {
							card.id = object_card.optInt("cid");
							card.cName = object_card.optString("name");
							card.type = object_card.optString("tag");
						}
						
						int size_ = deckItems.size();
						int j = 0;
						for (; j < size_; j++) {
							if (deckItems.get(j).id == card.id) {
								if (pos.equals("主牌")) {
									deckItems.get(j).main_number = size;
								}
								else {
									deckItems.get(j).side_number = size;
								}
								break;
							}
						} 
						// j reaching size_ means no entry matched; a new one is added with the
						// other position's count at 0.
						if (j == size_) {
							if (pos.equals("主牌")) {
								deckItems.add(new DeckItem(card.id, size, 0, getType(card), card, null));
							}
							else {
								deckItems.add(new DeckItem(card.id, 0, size, getType(card), card, null));
							}
						}
						
						// Only sideboard entries add to sub_card_number, by their full size.
						if (object_card.optString("position").equals("备牌")) {
							sub_card_number += size;
						}
					}
				}
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Outputs of getDeckItemInfo, read by getView right after the call; both stay 0 when the card
	 * is not in the deck.
	 */
	private int tmp_main_number, tmp_side_number;
	private void getDeckItemInfo(int id)
	{
		DeckItem result = null;
		
		int size = deckItems.size();
		tmp_main_number = 0;
		tmp_side_number = 0;

		// The loop does not stop at a match, so the last entry with this id decides the counts.
		for (int i = 0; i < size; i++) {
			if (deckItems.get(i).card.id == id) {
				result = deckItems.get(i);
				tmp_main_number = result.main_number;
				tmp_side_number = result.side_number;
			}
		}
	}
	
	/**
	 * Refuses a new total above four unless the card is exempt, removes the entry when the total
	 * becomes zero, updates an existing entry otherwise, and appends an entry for a card not yet
	 * in the deck.
	 */
	private void updateDeckItems(MyMagicCard card, int newMain_number, int newSide_number)
	{
		String basecard = "基本地",cName = card.cName;
		
		// basic lands and a few named cards may exceed four copies
		if (card.type.contains(basecard) || cName.contains("海岛") || cName.contains("平原") || 
				cName.contains("沼泽") || cName.contains("树林") || cName.contains("山脉") || 
				cName.contains("无情鼠群") || newMain_number + newSide_number <= 4) {
		}
		else {
			return ;
		}
		String type;
		
		// Same mapping as getType, with creature checked before land.
		if (card.type.contains("生物")) {
			type = "Creature";
		}
		else if (card.type.contains("地")) {
			type = "Land";
		}
		else {
			type = "Other";
		}
		
		DeckItem result = null;
		int size = deckItems.size();
		int j = 0;

		for (; j < size; j++) {
			if (deckItems.get(j).card.id == card.id) {
				result = deckItems.get(j);
				
				// The break right after the removal keeps the loop from reading past the shifted
				// list.
				if (newMain_number + newSide_number == 0) {
					deckItems.remove(j);
				}
				else {
					result.main_number = newMain_number;
					result.side_number = newSide_number;
					result.type = type;
				}
				break;
			}
		}

		if (j == size) {
			deckItems.add(new DeckItem(card.id, newMain_number, newSide_number, type, card, null));
		}
	}
	
	/**
	 * Produces up to two JSON rows per DeckItem, one for each nonzero position. It also builds a
	 * colour string from the card colour fields and saves both onto the deck under the current
	 * user.
	 */
	private void saveDeckItems()
	{
		String cards = null;
		String color = "";
		
		try {
			int size = deckItems.size();
			// Counts, per colour, how many distinct deck entries have that colour, not how many
			// copies.
			int[] tmpcolor = new int[5];
			JSONArray array = new JSONArray();
			for (int i = 0; i < size; i++) {
				DeckItem deckItem = deckItems.get(i);
				if (deckItem.card.red > 0) {
					tmpcolor[0] ++;
				}
				if (deckItem.card.black > 0) {
					tmpcolor[1] ++;
				}
				if (deckItem.card.blue > 0) {
					tmpcolor[2] ++;
				}
				if (deckItem.card.green > 0) {
					tmpcolor[3] ++;
				}
				if (deckItem.card.white > 0) {
					tmpcolor[4] ++;
				}
				JSONObject object = null;
				
				// Entries with an id of 0 or less write no rows, although their colours were
				// already counted above.
				if (deckItem.id > 0) {
					if (deckItem.main_number > 0) {
						object = new JSONObject();
						object.put("id", deckItem.card.id);
						object.put("position", "主牌");
						// The tag is written in the same vocabulary that card.type is read in, so
						// setDeckItems can rebuild the type on the next load.
						object.put("tag", setType(deckItem.type));
						object.put("cid", deckItem.card.id);
						
						// Falls back to the English name when the card has no Chinese name.
						if (TextUtils.isEmpty(deckItem.card.cName)) {
							object.put("name", deckItem.card.eName);
						}
						else {
							object.put("name", deckItem.card.cName);
						}
						object.put("size", deckItem.main_number);
					}
					if (object != null && object.toString().length()>0) {
						array.put(object);
						// Resetting object here stops the sideboard check below from adding the
						// main row a second time when side_number is 0.
						object = null;
					}
					
					if (deckItem.side_number > 0) {
						object = new JSONObject();
						object.put("id", deckItem.card.id);
						object.put("position", "备牌");
						object.put("tag", setType(deckItem.type));
						object.put("cid", deckItem.card.id);
						if (TextUtils.isEmpty(deckItem.card.cName)) {
							object.put("name", deckItem.card.eName);
						}
						else {
							object.put("name", deckItem.card.cName);
						}
						object.put("size", deckItem.side_number);
					}
					if (object != null && object.toString().length()>0) {
						array.put(object);
					}
				}
			}
			
			// Letters are appended in a fixed R, B, U, G, W order, so a deck holding only red and
			// green cards gets "RG".
			if (tmpcolor[0] > 0) {
				color = color + "R";
			}
			
			if (tmpcolor[1] > 0) {
				color = color + "B";
			}
			
			if (tmpcolor[2] > 0) {
				color = color + "U";
			}
			
			if (tmpcolor[3] > 0) {
				color = color + "G";
			}
			
			if (tmpcolor[4] > 0) {
				color = color + "W";
			}
			
			for (int i = 0; i < array.length(); i++) {
				if (array.isNull(i)){
					array.remove(i);
				}
			}
			
			cards = array.toString();
			
		} 
		catch (Exception e) {}
		
		magicDeck.id = deckId;
		magicDeck.cards = cards;
		magicDeck.color = color;
		magicDeck.save(uid, userName);
	}
	
	
	private void initView()
	{
		setTopMenu();
		
		page = (RelativeLayout)findViewById(R.id.page);
		
		ImageView cancel = (ImageView)findViewById(R.id.magic_cards_detail_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchView = (SearchView)findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		// The platform SearchView's inner text field and icon are found by their framework id
		// names, so their colours and image can be changed.
		int searchTextId = searchView.getContext().getResources()
															 .getIdentifier("android:id/search_src_text", null, null);
	    TextView searchText = (TextView) searchView.findViewById(searchTextId);
	    if (isNight) {
	    	searchText.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);	
		}else {
			searchText.setTextColor(Color.BLACK);
		}
	    int search_mag_icon_id = searchView.getContext().getResources()
	    			 .getIdentifier("android:id/search_mag_icon", null, null);
	    ImageView searchIconImg = (ImageView)searchView.findViewById(search_mag_icon_id);
	    searchIconImg.setImageResource(R.drawable.nav_search_btn_blue);
	    
	    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				
				// Saving first lets the results screen, which edits the same deck by deckId, start
				// from the current counts. Clearing the query and focus leaves an empty box on
				// return.
				saveDeckItems();
				
				String queryString = searchView.getQuery().toString();
				searchView.setQuery("", false);
				searchView.clearFocus();
				
				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putString("cardSet", cardSet);
				bundle.putInt("deckId", deckId);
				
				Intent intent = new Intent(context, MagicSearchResultForDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}
		});
	    
		listView = (SlideListView)findViewById(R.id.cardList);
		listView.init(234);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A non-null activeView means a row is slid open, so this tap only clears that
				// state instead of opening a card.
				if (listView.activeView != null) {
					listView.activeView = null;
					
				}else {
					MyMagicCard card = listCard.get(position);
					// Cards with a negative id are not opened.
					if (card.id >= 0) {
						saveDeckItems();
						
						Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						bundle.putInt("index", position);
						bundle.putIntArray("cids", cids);
						bundle.putInt("cardfrom", 2);
						
						Intent intent = new Intent(MagicCardListForDeckActivity.this, MagicCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		/**夜间模式*/
		if (isNight) {
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			View dv1 = findViewById(R.id.magic_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
		
	}
	
	/**
	 * Reverses getType for the JSON tag; any type other than Creature or Land gets the
	 * other-category label.
	 */
	private String setType(String cardType){
		String type_ = "其他";
		if (cardType.contains("Creature")) {
			type_ = "生物";
		}
		else if (cardType.contains("Land")) {
			type_ = "地";
		}
		return type_;
	}
	
	/**
	 * Creature is checked before land, so a card whose type text contains both is filed as
	 * Creature.
	 */
	private String getType(MyMagicCard card){
		String type = "Other";
		if (card.type.contains("生物")) {
			type = "Creature";
		}
		else if (card.type.contains("地")){
			type = "Land";
		}
		return type;
	}
	
	/**
	 * The search button saves the deck first, then opens the search screen with the set, format
	 * and deck id.
	 */
	private void setTopMenu()
	{
		setNameView = (TextView)findViewById(R.id.setName);
		setNameView.setText(setName);
    	Font.SetTextTypeFace(this,setNameView,"zzgfylhgz");
		
		searchBtn = (ImageButton)findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveDeckItems();
				
				Bundle bundle = new Bundle();
				bundle.putString("cardSet", cardSet);
				bundle.putString("format", format);
				bundle.putInt("deckId", deckId);
				
				Intent intent = new Intent(context, MagicSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Rows come from listCard, and each row's counts come from deckItems.
	 */
	private class MyAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list or an index outside it.
			return listCard != null && listCard.size() > 0 && 
							position >= 0 && position < listCard.size() ? listCard.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_magic_my_card_item_new, listView,false);
				holder.cName = (TextView)convertView.findViewById(R.id.cName);
				holder.eName = (TextView)convertView.findViewById(R.id.eName);
				holder.type = (TextView)convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView)convertView.findViewById(R.id.rarity);
				holder.colors = (LinearLayout)convertView.findViewById(R.id.colors);
				holder.card_number_select = (TextView)convertView.findViewById(R.id.card_number_select);
				holder.card_number = (TextView)convertView.findViewById(R.id.card_number);
				
				holder.card_pos_main = (ImageView)convertView.findViewById(R.id.card_pos_main);
				holder.card_pos_side = (ImageView)convertView.findViewById(R.id.card_pos_side);
				holder.card_add = (ImageView)convertView.findViewById(R.id.card_add);
				holder.card_subtract = (ImageView)convertView.findViewById(R.id.card_subtract);
				convertView.setTag(holder);
				convertView.setTag(R.id.tag_moving, "move");
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			if(isNight){
				holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final MyMagicCard card = (MyMagicCard)getItem(position);
			Font.SetTextTypeFace(MagicCardListForDeckActivity.this,holder.cName,"MFLangQian_Noncommercial-Regular");
			holder.cName.setText(card.cName);
			holder.eName.setText(card.eName);
			holder.type.setText(card.type);
			
			holder.rarity.setMyImage(null, magicCard.getImgPath("rarity", card.cardSet ,card.rarity), 
										   magicSet.getRarityUrl(card.cardSet, card.rarity), "img/sgs/sgs_card_small.png",Config.options);
			
			magicSet.setColors(holder.colors, card.mana, screenWidth, "color", card.cardSet);
			
			// getDeckItemInfo fills tmp_main_number and tmp_side_number, and nothing runs between
			// that call and these reads.
			getDeckItemInfo(card.id);
			// With zero counts, the "0 | 0" text is kept but made transparent; optCard parses the
			// counts back from this text, so it must stay in "main | side" form.
			if (tmp_main_number == 0 && tmp_side_number == 0) {
				holder.card_number_select.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
				holder.card_number.setText("0 | 0");
				holder.card_number.setTextColor(Color.TRANSPARENT);
			}
			else {
				holder.card_number.setText(tmp_main_number + " | " + tmp_side_number);
				holder.card_number_select.setTextColor(Color.TRANSPARENT);
				holder.card_number.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
			}
			
			final View itemView = convertView;
			holder.card_number.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listView.slide(itemView);
				}
			});
			// Every bind resets the row to the main-deck position. card_pos_side's alpha is the
			// only record of which position is chosen.
			holder.card_pos_main.setAlpha(0.6f);
			holder.card_pos_side.setAlpha(0.0f);
			final ViewHolder itemHolder = holder;
			holder.card_pos_side.setOnClickListener(
					new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							String pos = "MD";
							// An alpha below 0.5 means main is selected, so the tap switches to
							// the sideboard; otherwise it switches back.
							if (v.getAlpha() < 0.5) {
								pos = "SB";
							}
							if (pos.equals("SB")) {
								itemHolder.card_pos_main.setAlpha(0.0f);
								itemHolder.card_pos_side.setAlpha(0.6f);
							}
							else {
								itemHolder.card_pos_main.setAlpha(0.6f);
								itemHolder.card_pos_side.setAlpha(0.0f);
							}
						}
					});
			
			holder.card_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pos = "MD";
					// A side alpha above 0.5 means sideboard; the add and subtract buttons both
					// decide the position this way.
					if (itemHolder.card_pos_side.getAlpha() > 0.5) {
						pos = "SB";
					}
					optCard(card,itemHolder.card_number,itemHolder.card_number_select,pos,1);
				}
			});
			
			holder.card_subtract.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pos = "MD";
					if (itemHolder.card_pos_side.getAlpha() > 0.5) {
						pos = "SB";
					}
					optCard(card,itemHolder.card_number,itemHolder.card_number_select, pos, -1);
				}
			});
			return convertView;
		}
		
		/**
		 * Reads the current counts from the row's "main | side" text, for example "2 | 1" gives 2
		 * and 1. With main picked and change +1, the total 3 is under four, so main becomes 3,
		 * updateDeckItems(card, 3, 1) runs and the text becomes "3 | 1". From "3 | 1", another +1
		 * shows a toast and changes nothing.
		 */
		private void optCard(MyMagicCard card, TextView number_textview, TextView select_number_textview, String pos, int change) {
			if (card != null && number_textview != null) {
				String numbers = number_textview.getText().toString();
				String[] number_strings = numbers.split("\\|");
				int main_number = Integer.parseInt(number_strings[0].trim());
				int side_number = Integer.parseInt(number_strings[1].trim());
				
				if (!card.type.contains("基本地") && 
					!card.cName.contains("海岛") && 
					!card.cName.contains("平原") && 
					!card.cName.contains("沼泽") && 
					!card.cName.contains("树林") && 
					!card.cName.contains("山脉") && 
					!card.cName.contains("无情鼠群") && 
					main_number + side_number >= 4 && change > 0) {
					Toast toast = Toast.makeText(context, "一张牌不能放置超过4张", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return ;
				}
				
				// With sub_card_number at 15, adding to the sideboard only shows a toast; no count
				// changes.
				if (pos.equals("SB") && sub_card_number + change > 15 && change > 0) {
					Toast toast = Toast.makeText(context, "备牌不能放置超过15张", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if (pos.equals("MD") && main_number + change < 0 ||
						 pos.equals("SB") && side_number + change < 0) {
					return ;
				}
				else {
					// A total reaching zero removes the card. For example, "0 | 1" with the
					// sideboard and -1 lowers sub_card_number to match, calls
					// updateDeckItems(card, 0, 0) and brings back the empty-row look.
					if (side_number + main_number + change == 0) {
						if (pos.equals("SB")) {
							sub_card_number += change;
						}
						updateDeckItems(card, 0 ,0);
						
						number_textview.setText("0 | 0");
						number_textview.setTextColor(Color.TRANSPARENT);
						select_number_textview.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
					}
					else {
						if (pos.equals("SB")) {
							side_number += change;
							sub_card_number += change;
						}else {
							main_number += change;
						}
						updateDeckItems(card, main_number, side_number);
						
						number_textview.setText(main_number + " | " + side_number);
						select_number_textview.setTextColor(Color.TRANSPARENT);
						number_textview.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
					}
				}
			}
			
		}
		/**
		 * Child views cached in the row's tag, so recycled rows skip the findViewById lookups.
		 */
		private final class ViewHolder{
			TextView cName,eName,type,card_number_select,card_number;
			MyImageView rarity;
			LinearLayout colors;
			ImageView card_pos_main,card_pos_side,card_add,card_subtract;
		}
	}
	

}
