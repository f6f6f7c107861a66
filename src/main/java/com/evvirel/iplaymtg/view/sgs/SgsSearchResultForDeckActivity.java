/*
 * Shows a card list from a text search or a supplied SQL query, and lets the user add or remove
 * each card to the main or side part of one local deck. onCreate runs initData, which loads the
 * cards and the deck, and then setViews, which wires the search box, the list and its adapter. For
 * each row, getView calls getDeckItemInfo to fill the shared tmp_main_number/tmp_side_number
 * fields, then draws them as "main | side". The add and subtract buttons call optCard, which
 * parses that text back and calls deck.updateDeckItems. saveDeckItems writes the deck on back,
 * cancel, destroy and before a card's detail screen opens.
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
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;

import java.util.ArrayList;
import java.util.List;

public class SgsSearchResultForDeckActivity extends Activity {
	private SlideListView listView;
	private TextView setNameView;
	private SearchView searchView;
	private SharedPreferences preferences;
	private boolean isNight;
	private int uid;
	private String token;
	private String uName;
	private Context context;
	private int screenWidth;
	/**
	 * Rows shown by MyAdapter. It is replaced on each non-empty query change, and cids holds the
	 * ids of its cards in the same order.
	 */
	private List<MySgsCard.SgsCard> listCard;
	private MySgsDeck mySgsDeck;
	private MySgsDeck.Deck deck;
	/**
	 * Outputs of getDeckItemInfo, shared by every row. They are only valid right after that call,
	 * which is why getView reads them immediately.
	 */
	private int tmp_main_number;
	private int tmp_side_number;
	private int[] cids;
	private MySgsCard mySgsCard;
	private String sql;
	private String queryString;
	private int sid;
	private int deckId;
	private MyAdapter myAdapter;
	
	@Override
	public void onBackPressed(){
		// The deck is saved only when a deck id was passed in.
		super.onBackPressed();
		if (deckId != 0)
			saveDeckItems();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_card_list);
		initData();
		setViews();
	}

	private void initData() {
		
		Bundle bundle = this.getIntent().getExtras();
		// Missing extras fall back to an empty query, sid -1, an empty SQL string and deck id 0.
		queryString = bundle.getString("queryString", "");
		sid = bundle.getInt("sid", -1);
		sql = bundle.getString("sql", "");
		deckId = bundle.getInt("deckId", 0);
		// finish() only schedules closing, so the rest of initData still runs with deck id 0.
		if (deckId == 0)
			finish();
		preferences = getSharedPreferences("iplaymtg", 0);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		uid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		uName = preferences.getString("userName", "iplaymtg");
		
		context = this;
		mySgsCard = new MySgsCard(context);
		
		mySgsDeck = new MySgsDeck(context);
		
		// An SQL string takes priority: its results are shown and the search box is hidden.
		// Without SQL, a non-empty query runs a local search, and an empty one starts with no
		// rows.
		if (sql == null || sql.length() == 0){
			if (queryString != null && queryString.length() != 0)
				listCard = mySgsCard.selectLocalCardList(queryString, sid, 0, 100);
			else
				listCard = new ArrayList<MySgsCard.SgsCard>();
		}
		else{
			listCard = mySgsCard.query(sql);
			searchView = (SearchView) findViewById(R.id.searchView);
			searchView.setVisibility(View.GONE);
		}
		// cids keeps list order; for example, cards with ids 5, 9 and 2 give {5, 9, 2}, so a row
		// position indexes its own id.
		int size = listCard.size();
		cids = new int[size];
		for (int i = 0; i < size; i++){
			cids[i] = listCard.get(i).id;
		}
		
		// Deck is an inner class, so it is created through the mySgsDeck instance. The loaded deck
		// replaces the placeholder, and its cards go to filterDeck before any row is drawn.
		deck = mySgsDeck.new Deck();
		deck.deck.id = deckId;
		deck.deck = mySgsDeck.getLocalDeckMine(deck.deck.id, uid, 3);
		deck.filterDeck(deck.deck.cards);
	}
	
	private void setViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.page);
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText("搜索结果");
		Font.SetTextTypeFace(context, setNameView, "zzgfylhgz");
		ImageButton imgButton = (ImageButton) findViewById(R.id.searchButton);
		imgButton.setVisibility(View.GONE);
		
		searchView     = (SearchView) findViewById(R.id.searchView);
        searchView.setSubmitButtonEnabled(true);
        // Framework view ids are looked up by name so the built-in search icon and text field can
        // be restyled.
        int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon",null ,null );
        ImageView arrow = ((ImageView)searchView.findViewById(search_mag_icon_id));
        arrow.setImageResource(R.drawable.nav_search_btn_blue);
        
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchTextId);
		if (isNight){
			searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}else{
			searchTextView.setTextColor(Color.BLACK);
		}
        // Passing false shows the incoming text without submitting it. clearFocus keeps the field
        // from taking focus on open.
        searchView.setQuery(queryString, false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
			@Override
			public boolean onQueryTextChange(String newText) {
				// Reads the current text from the view. An empty query empties the list in place.
				// Otherwise the search reruns and cids is rebuilt so it matches the new rows.
				String queryString = searchView.getQuery().toString();
				if (queryString.length() == 0){
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				}
				else{
					listCard = mySgsCard.selectLocalCardList(queryString, sid, 0, 100);
					cids = new int[listCard.size()];
					for (int i = 0; i < cids.length; i++)
						cids[i] = listCard.get(i).id;
					myAdapter.notifyDataSetChanged();
				}
				return true;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				return true;
			}
        });
		
		listView = (SlideListView) findViewById(R.id.cardList);
		listView.init(234);
		
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
		// The placeholder is added to the list's parent so the empty view has a place in the
		// layout when the adapter has no rows.
		RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout,null);
		ImageView noItemImg = (ImageView) noItemRL.findViewById(R.id.no_item_img);
		ViewGroup parentView = (ViewGroup)listView.getParent();
		parentView.addView(noItemRL);
		listView.setEmptyView(noItemRL);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// While a row is slid open, a tap only clears that state and does not open the
				// card.
				if (listView.activeView != null) {
					listView.activeView = null;
					return;
				}
				MySgsCard.SgsCard card = listCard.get(position);
				// Rows with negative ids do not open a detail screen.
				if (card.id < 0)return;
				// Pending count changes are written before another activity starts.
				saveDeckItems();
				Bundle bundle = new Bundle();
				bundle.putInt("id", card.id);
				bundle.putInt("index", position);
				bundle.putIntArray("cids", cids);
				bundle.putInt("deckFrom", 2);
				Intent intent = new Intent(context, SgsCardActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		ImageView sgs_page_cancel_iv = (ImageView) findViewById(R.id.sgs_page_cancel_iv);
		sgs_page_cancel_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if (deckId != 0)
					saveDeckItems();
				finish();
			}
		});
		
		if (isNight){
			layout.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
			View dv1 = findViewById(R.id.sgs_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deckId != 0)
			saveDeckItems();
	}

	/**
	 * The deck is exported first and then updated under the current user name and id.
	 */
	private void saveDeckItems(){
		deck.exportDeck();
        deck.updateDeck(uName, uid);
	}
	
	/**
	 * Scans every deck item, skips section headers, and for the matching card stores the amount
	 * under main when the section is "主牌" and under side otherwise. For example, card 7 with 2 in
	 * "主牌" and 1 elsewhere gives 2 and 1. With no match, both stay 0.
	 */
	private void getDeckItemInfo(int id){
		int size = deck.listItems.size();
		tmp_main_number = 0;
		tmp_side_number = 0;
		for (int i = 0; i < size; i ++){
			MySgsDeck.Item item = deck.listItems.get(i);
			if (!item.isSection()){
				@SuppressWarnings("unchecked")
				MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem)item;
				if (ei.card.id == id){
					if (ei.section.position.equals("主牌"))
						tmp_main_number = ei.amount;
					else
						tmp_side_number = ei.amount;
				}
			}
		}
	}
 	
	private final class ViewHolder {
		public TextView name;
		public TextView ability;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout mana_layout;
	    public TextView  card_number_select;
	    public TextView  card_number;
	    public ImageView card_pos_main;
	    public ImageView card_pos_side;
	    public ImageView card_add;
	    public ImageView card_subtract;
	}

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
			// Returns null for an out-of-range position; getView dereferences the result without a
			// check.
			return listCard != null && listCard.size()>0 && position>=0 && position<listCard.size() ? listCard.get(position):null;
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
				convertView = mInflater.inflate(R.layout.list_sgs_my_card_item_new, listView,false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.ability = (TextView) convertView.findViewById(R.id.ability);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
				holder.mana_layout = (LinearLayout) convertView.findViewById(R.id.mana_layout);
				holder.card_number_select = (TextView) convertView.findViewById(R.id.card_number_select);
				holder.card_number = (TextView) convertView.findViewById(R.id.card_number);
				holder.card_pos_main = (ImageView) convertView.findViewById(R.id.card_pos_main);
				holder.card_pos_side = (ImageView) convertView.findViewById(R.id.card_pos_side);
				holder.card_add = (ImageView) convertView.findViewById(R.id.card_add);
				holder.card_subtract = (ImageView) convertView.findViewById(R.id.card_subtract);
				convertView.setTag(holder);
				convertView.setTag(R.id.tag_moving,"move");
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Night colors are set only in night mode, so rows keep their inflated colors
			// otherwise.
			if (isNight){
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ability.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TXT_COLOR);
			}
			
			final MySgsCard.SgsCard card = (MySgsCard.SgsCard) getItem(position);
			holder.name.setText(card.name);
			Font.SetTextTypeFace(context, holder.name, "MFLangQian_Noncommercial-Regular");
			// Attack and defence are shown unless both are zero or less.
			if (card.hp <= 0 && card.attack <= 0)
				holder.ability.setText("");
			else
				holder.ability.setText("攻"+card.attack+"  防"+card.hp);
			if (card.subtype.length() > 0)
				holder.type.setText(card.type + "～" + card.subtype);
			else
				holder.type.setText(card.type);
			
			holder.rarity.setMyImage(null,mySgsCard.getSetImgPathNew(card.rarity, card.set_abbr),mySgsCard.getRarityUrl(card.set_abbr, card.rarity),null,Config.options);

			mySgsCard.setManas(holder.mana_layout,card.mana,card.loyalty,card.faction,card.loyalty_str,screenWidth);
			
			// Must run right before the tmp fields are read, because every row overwrites them.
			getDeckItemInfo(card.id);
			
			// With no copies, "0 | 0" is kept as transparent text rather than removed, because
			// optCard parses this text back into the counts. The select label is shown in its
			// place.
			if (tmp_main_number == 0 && tmp_side_number == 0){
			    holder.card_number_select.setTextColor(Color.rgb(220, 220, 220));
			    holder.card_number.setText("0 | 0");
			    holder.card_number.setTextColor(Color.TRANSPARENT);
		    }
		    else{
	    	    holder.card_number.setText(tmp_main_number + " | " + tmp_side_number);
			    holder.card_number_select.setTextColor(Color.TRANSPARENT);
			    holder.card_number.setTextColor(Color.rgb(220, 220, 220));
		    }
			
			final View itemView = convertView;
			holder.card_number.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					listView.slide(itemView);
				}
		    });
			
			// Which part is selected is stored only in these alphas: main at 0.6 with side at 0
			// means main. Each bind resets a recycled row to main.
			holder.card_pos_main.setAlpha(0.6f);
			holder.card_pos_side.setAlpha(0.0f);
			
			final ViewHolder itemHolder = holder;
			holder.card_pos_side.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					// An alpha below 0.5 means the side icon is hidden, so main is selected and a
					// tap switches to side. Otherwise the tap switches back to main.
					if (v.getAlpha() < 0.5)
					{
						pos = "备牌";
					}
					if (pos.equals("备牌")){
						itemHolder.card_pos_main.setAlpha(0.0f);
						itemHolder.card_pos_side.setAlpha(0.6f);
					}else{
						itemHolder.card_pos_main.setAlpha(0.6f);
						itemHolder.card_pos_side.setAlpha(0.0f);
					}
				}
			});
			
			holder.card_add.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					// The target part is read from the side icon's alpha at click time.
					if (itemHolder.card_pos_side.getAlpha() > 0.5)
					{
						pos = "备牌";
					}
					optCard(card,itemHolder.card_number,itemHolder.card_number_select,pos,1);
				}
			});
			
			holder.card_subtract.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String pos = "主牌";
					if (itemHolder.card_pos_side.getAlpha() > 0.5)
					{
						pos = "备牌";
					}
					optCard(card,itemHolder.card_number,itemHolder.card_number_select,pos,-1);
				}
			});
			
			return convertView;
		}
		
		/**
		 * get is +1 from the add button or -1 from the subtract button. The current counts come
		 * from the row's "main | side" text, not from the deck.
		 */
		private void optCard(MySgsCard.SgsCard card,TextView card_number, TextView card_number_select, String pos, int get){
			if (card == null)
				return;
			if (card_number == null)return;
			String[] str = card_number.getText().toString().split("\\|");
			int main_number = Integer.parseInt(str[0].trim());
			int side_number = Integer.parseInt(str[1].trim());
			// Cards whose type lacks "基本领土" are capped at 3 copies across both parts. For example,
			// 2 | 1 plus one shows the toast and changes nothing.
			if (!card.type.contains("基本领土") && main_number + side_number >= 3 && get > 0)
			{
				Toast toast = Toast.makeText(context, "一张牌不能放置超过3张", Toast.LENGTH_SHORT);
			    toast.setGravity(Gravity.CENTER, 0, 0);
			    toast.show();
			    return;
			}
			
			// A subtraction that would make the chosen part negative is ignored; for example, 0 |
			// 1 with main selected stays as it is.
			if (pos.equals("主牌") && main_number + get < 0)
				return;
			
			if (pos.equals("备牌") && side_number + get < 0)
				return;
			
			// Reaching zero total means the chosen part held the last copy, as in 1 | 0 with main
			// selected and -1. The card is then written with 0 and 0, and the placeholder label
			// comes back.
			if (main_number + side_number + get == 0){
				deck.updateDeckItems(card,0,0);
				card_number.setText("0 | 0");
				card_number.setTextColor(Color.TRANSPARENT);
				card_number_select.setTextColor(Color.rgb(220, 220, 220));
			}
			else{
				// Otherwise only the chosen part changes; for example, 1 | 0 plus one with side
				// selected becomes 1 | 1.
				if (pos.equals("备牌"))
					side_number += get;
				else
					main_number += get;
				deck.updateDeckItems(card,main_number,side_number);
				card_number.setText(main_number + " | " + side_number);
				card_number_select.setTextColor(Color.TRANSPARENT);
				card_number.setTextColor(Color.rgb(220, 220, 220));
			}
	    }
	}
}
