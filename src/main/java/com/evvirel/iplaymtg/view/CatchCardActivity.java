/*
 * Simulates drawing cards from a shuffled deck for the card game picked by the static DeckType,
 * which must be set through setDeckType before launch or restored from saved state. Each game
 * keeps three lists: the library (magic_list, stone_list, sgs_list), the hand (…list1) and the
 * used pile (…list2). It also keeps t-prefixed snapshots taken right after the first shuffle,
 * which reCatch uses to restart. onCreate builds the data from the intent extras, then the views,
 * the tab listener and the night colour. The tab fragments get the lists through Bundle arguments
 * and report hand taps back through onChanged and onChangedNum, while static CatchACard and
 * ReCatchCard callbacks are told after each draw or reset.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.fragment.CatchCardFragment1;
import com.evvirel.iplaymtg.fragment.CatchCardFragment2;
import com.evvirel.iplaymtg.fragment.CatchCardFragment3;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.tool.Font;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchCardActivity extends Activity implements CatchCardFragment1.onChangedListener ,CatchCardFragment1.MainNumListener{

	private TextView title;
	private TextView card_num,hand_num,use_num;
	private Context context;
	private CatchCardFragment1 fragment1;
	private CatchCardFragment2 fragment2;
	private CatchCardFragment3 fragment3;
	private FragmentTransaction transaction;
	private RadioGroup group;
	private TextView catchCard;
	private RelativeLayout page;
	private boolean isNight;
	SharedPreferences preferences;
	private boolean showCatchLeason1;
	
	/**
	 * Static, so they are shared by every instance and persist across activity recreation; the
	 * click handlers throw NullPointerException if the matching setter was never called.
	 */
	private static CatchACard catchACard;
	private static ReCatchCard reCatchCard;
	
	//Data
	private ArrayList<MyMagicCard> magic_list;
	private ArrayList<MyMagicCard> magic_list1;  //手牌
	private ArrayList<MyMagicCard> magic_list2; //已用牌
	/**
	 * Snapshots filled once in initList after the first shuffle and before the opening draw, so
	 * tmagic_list holds the whole deck while the hand and used snapshots stay empty; the same
	 * holds for the stone and sgs snapshots.
	 */
	private ArrayList<MyMagicCard> tmagic_list; 
	private ArrayList<MyMagicCard> tmagic_list1; 
	private ArrayList<MyMagicCard> tmagic_list2; 
	
	private ArrayList<MyStoneCard> stone_list;
	private ArrayList<MyStoneCard> stone_list1;  //手牌
	private ArrayList<MyStoneCard> stone_list2; //已用牌
	private ArrayList<MyStoneCard> tstone_list; 
	private ArrayList<MyStoneCard> tstone_list1; 
	private ArrayList<MyStoneCard> tstone_list2; 
	
	private ArrayList<MySgsCard.SgsCard> sgs_list;
	private ArrayList<MySgsCard.SgsCard> sgs_list1;  //手牌
	private ArrayList<MySgsCard.SgsCard> sgs_list2; //已用牌
	private ArrayList<MySgsCard.SgsCard> tsgs_list; 
	private ArrayList<MySgsCard.SgsCard> tsgs_list1; 
	private ArrayList<MySgsCard.SgsCard> tsgs_list2; 
	
	/**
	 * main_card_number, Deckcards, cardfrom and cids come from the intent and are passed to every
	 * fragment by putData; Deckcards is also parsed to build the stone library.
	 */
	private int main_card_number;
	private String Deckcards;
	private MySgsDeck.Deck deck;
	public int cardfrom;
	public int[] cids;
	private MySgsDeck mySgsDeck;
	/**
	 * Static and read by every switch in this class, so a null value makes each of them throw; it
	 * is saved in onSaveInstanceState for recreation.
	 */
	private static DeckType deckType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored only when the static is null, so a value already set through setDeckType takes
		// precedence over saved state.
		if (deckType == null && savedInstanceState != null) {
			deckType = (DeckType) savedInstanceState.getSerializable("deckType");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catch_card_legacy);
		context = this;
		preferences = context.getSharedPreferences("iplaymtg", 0);
		isNight = preferences.getBoolean("isNight", false);
		// Order matters: initView reads the lists through setNum and initText, and setNight needs
		// page, which initView looks up.
		initData();
		initView();
		setupWidgets();
		setNight();
	}
    
	public void initData(){
		tmagic_list=new ArrayList<MyMagicCard>();
		tmagic_list1=new ArrayList<MyMagicCard>();
		tmagic_list2=new ArrayList<MyMagicCard>();
		tstone_list=new ArrayList<MyStoneCard>();
		tstone_list1=new ArrayList<MyStoneCard>();
		tstone_list2=new ArrayList<MyStoneCard>();
		tsgs_list=new ArrayList<MySgsCard.SgsCard>();
		tsgs_list1=new ArrayList<MySgsCard.SgsCard>();
		tsgs_list2=new ArrayList<MySgsCard.SgsCard>();
		// The tutorial activity (lesson 209) opens only the first time; the flag is written right
		// after it is launched, so it never shows again.
		showCatchLeason1=preferences.getBoolean("showCatchLeason1", false);
		if(!showCatchLeason1){
			Intent teach = new Intent();
			teach.putExtra("leason", 209);
			teach.setClass(this, TeachActivity.class);	//跳转为显示教程的画面
			startActivity(teach);
			preferences.edit().putBoolean("showCatchLeason1", true).commit();
		}
		mySgsDeck=new MySgsDeck(this);
		deck=mySgsDeck.new Deck();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Defaults apply when an extra is absent: cardfrom 2, main_card_number 0, Deckcards an
		// empty string.
		cardfrom=bundle.getInt("cardfrom", 2);
		cids=bundle.getIntArray("cids");
		main_card_number = bundle.getInt("main_card_number", 0);
		Deckcards = bundle.getString("Deckcards", "");
		switch (deckType) {
		case MAGIC:
			magic_list=new ArrayList<MyMagicCard>();
			// The fresh list above is replaced by the list carried in the "magic_list" extra,
			// which becomes the library.
			magic_list=bundle.getParcelableArrayList("magic_list");
			magic_list1=new ArrayList<MyMagicCard>();
			magic_list2=new ArrayList<MyMagicCard>();
			break;
		case STONE:
			// The stone library starts empty and is filled later in initList from Deckcards.
			stone_list=new ArrayList<MyStoneCard>();
			stone_list1=new ArrayList<MyStoneCard>();
			stone_list2=new ArrayList<MyStoneCard>();
			break;
		case ZMDJ:
			sgs_list=new ArrayList<MySgsCard.SgsCard>();
			// The deck string from the "sgs_card" extra is filtered by the Deck helper, and its
			// result becomes the library.
			deck.deck.cards=bundle.getString("sgs_card");
			deck.filterDeck(deck.deck.cards);
			sgs_list=deck.getDeck();
			sgs_list1=new ArrayList<MySgsCard.SgsCard>();
			sgs_list2=new ArrayList<MySgsCard.SgsCard>();
			break;
		// HEX creates no lists; every other switch also skips HEX, and its draw count is 0.
		case HEX:
			break;
		default:
			break;
		}
		// Shuffles, takes the snapshots and deals the opening hand.
		initList();
	}
	
	public void setNight(){
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("deckType", deckType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void initView(){
		page=(RelativeLayout)findViewById(R.id.page);
		group = (RadioGroup)findViewById(R.id.radio);
		catchCard = (TextView)findViewById(R.id.catchCard); 
		hand_num = (TextView)findViewById(R.id.left);
		use_num = (TextView)findViewById(R.id.right);
		card_num = (TextView)findViewById(R.id.middle);
		title =(TextView) findViewById(R.id.cards_page_title);
		initText();
		Font.SetTextTypeFace(context,title,"zzgfylhgz");
		setNum();
		// Each tap draws one card, notifies the registered adapter and refreshes the three count
		// labels.
		catchCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "075", "pass", 1);
				catchCard();
				if (catchACard == null) throw new NullPointerException("catchACard is null");
				catchACard.notifyAdapter();
				setNum();
			}
		});                                                                                                     
		ImageView cancel = (ImageView)findViewById(R.id.catch_cards_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		ImageView reCatchCards = (ImageView)findViewById(R.id.reCatch);
		// Resets the game to a freshly shuffled deck with a new opening hand, then refreshes every
		// adapter through the ReCatchCard callback.
		reCatchCards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "076", "pass", 1);
				reCatch();
				if (reCatchCard == null) throw new NullPointerException("catchACard is null");
				reCatchCard.notifyAllAdapter();
				setNum();
			}
		});
		
		// The hand tab is shown first.
		initFragment();
	}
	
	/**
	 * Empties the library, hand and used lists, reshuffles the snapshot and copies it into the
	 * library, then deals deckType.getValue() cards. Example: for a 60-card MAGIC deck, the
	 * library ends with 53 cards, the hand with 7 and the used pile with 0.
	 */
	public void reCatch(){
		switch (deckType) {
		case MAGIC:
			magic_list.clear();
			magic_list1.clear();
			magic_list2.clear();
			Collections.shuffle(tmagic_list);
			magic_list.addAll(tmagic_list);
	  		for (int i = 0; i < deckType.getValue(); i++) {
				catchCard();
			}
			break;

		case STONE:
			stone_list.clear();
			stone_list1.clear();
			stone_list2.clear();
			Collections.shuffle(tstone_list);
			stone_list.addAll(tstone_list);
	  		for (int i = 0; i < deckType.getValue(); i++) {
				catchCard();
			}
			break;
		case ZMDJ:
			sgs_list.clear();
			sgs_list1.clear();
			sgs_list2.clear();
			Collections.shuffle(tsgs_list);
			sgs_list.addAll(tsgs_list);
	  		for (int i = 0; i < deckType.getValue(); i++) {
				catchCard();
			}
			break;
		case HEX:
			break;
		default:
			break;
		}

	}
	
	/**
	 * Moves the library's first card to index 0 of the hand, so the newest card leads the hand,
	 * and does nothing on an empty library. Example: library [A,B,C] and hand [X] become [B,C] and
	 * [A,X].
	 */
	public void catchCard(){
		switch (deckType) {
		case MAGIC:
			if(magic_list.size()>0){
				magic_list1.add(0, magic_list.get(0));
				magic_list.remove(0);
			}
			break;
		case STONE:
			if(stone_list.size()>0){
				stone_list1.add(0, stone_list.get(0));
				stone_list.remove(0);
			}
			break;
		case ZMDJ:
			if(sgs_list.size()>0){
				sgs_list1.add(0, sgs_list.get(0));
				sgs_list.remove(0);
			}
			break;
		case HEX:
			break;
		default:
			break;
		}

	}
	
	/**
	 * STONE labels the button with the next-turn string; every other type uses the catch-a-card
	 * string.
	 */
	public void initText(){
		switch (deckType) {
		case MAGIC:
			catchCard.setText(context.getString(R.string.catch_a_card));
			break;
		case STONE:
			catchCard.setText(context.getString(R.string.next_turn));
			break;
		case ZMDJ:
			catchCard.setText(context.getString(R.string.catch_a_card));
			break;
		case HEX:
			catchCard.setText(context.getString(R.string.catch_a_card));
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the labels to hand(n), used(n) and deck library(n) from the current list sizes; HEX
	 * leaves them unchanged.
	 */
	public void setNum(){
		switch (deckType) {
		case MAGIC:
			hand_num.setText("手牌("+magic_list1.size()+")");
			use_num.setText("已使用("+magic_list2.size()+")");
			card_num.setText("套牌库("+magic_list.size()+")");
			break;
		case STONE:
			hand_num.setText("手牌("+stone_list1.size()+")");
			use_num.setText("已使用("+stone_list2.size()+")");
			card_num.setText("套牌库("+stone_list.size()+")");
			break;
		case ZMDJ:
			hand_num.setText("手牌("+sgs_list1.size()+")");
			use_num.setText("已使用("+sgs_list2.size()+")");
			card_num.setText("套牌库("+sgs_list.size()+")");
			break;
		case HEX:
			break;
		default:
			break;
		}
	}



	/**
	 * Gives the hand fragment its arguments with listIndex 1 and puts it in the container.
	 */
	private void initFragment() {
		transaction = getFragmentManager().beginTransaction();
		if(fragment1 == null){
			fragment1 = new CatchCardFragment1();
		}
		Bundle data = new Bundle();
		data= putData(data,1);
		fragment1.setArguments(data);
		transaction.replace(R.id.fragment_container, fragment1);
		transaction.commit();
	}
	
	/**
	 * listIndex 0 selects the library, 1 the hand and 2 the used pile; any other index adds no
	 * "listData". The "game" code is 2 for MAGIC, 1 for STONE and 3 for ZMDJ, and HEX adds only
	 * the shared fields.
	 */
	public Bundle putData(Bundle data,int listIndex){
		data.putString("Deckcards", Deckcards);
		data.putInt("main_card_number", main_card_number);
		data.putInt("cardfrom", cardfrom);
		data.putIntArray("cids", cids);
		switch (deckType) {
		case MAGIC:
			if(listIndex==0){
				data.putParcelableArrayList("listData", magic_list);
			}
			else if(listIndex==1){
				data.putParcelableArrayList("listData", magic_list1);
			}
			else if(listIndex==2){
				data.putParcelableArrayList("listData", magic_list2);
			}
			data.putInt("game", 2);
			break;
		case STONE:
			if(listIndex==0){
				data.putParcelableArrayList("listData", stone_list);
			}
			else if(listIndex==1){
				data.putParcelableArrayList("listData", stone_list1);
			}
			else if(listIndex==2){
				data.putParcelableArrayList("listData", stone_list2);
			}
			data.putInt("game", 1);
			break;
		case ZMDJ:
			if(listIndex==0){
				data.putParcelableArrayList("listData", sgs_list);
			}
			else if(listIndex==1){
				data.putParcelableArrayList("listData", sgs_list1);
			}
			else if(listIndex==2){
				data.putParcelableArrayList("listData", sgs_list2);
			}
			data.putInt("game", 3);
			break;
		case HEX:
			break;
		default:
			break;
		}
		return data;
	}

	/**
	 * The radio ids R.id.left, middle and right are the same views as the hand, library and used
	 * count labels, so tapping a count opens its tab. Each tab reuses its cached fragment,
	 * refreshes its deck type and arguments, then replaces the container content.
	 */
	private void setupWidgets() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.left:
					if(fragment1 == null){
						fragment1 = new CatchCardFragment1();
					}
					fragment1.setDecktype(deckType);
					Bundle data1 = new Bundle();
					data1= putData(data1,1);
					fragment1.setArguments(data1);
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, fragment1);
					transaction.commit();
					break;
					
				case R.id.middle:
					if(fragment2 == null){
						fragment2 = new CatchCardFragment2();
					}
					fragment2.setDecktype(deckType);
					Bundle data = new Bundle();
					data= putData(data,0);
					fragment2.setArguments(data);
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, fragment2);
					transaction.commit();
					break;
					
				case R.id.right:
					if(fragment3 == null){
						fragment3 = new CatchCardFragment3();
					}
					fragment3.setDecktype(deckType);
					Bundle data2 = new Bundle();
					data2= putData(data2,2);
					fragment3.setArguments(data2);
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, fragment3);
					transaction.commit();
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * filterCards returns cards grouped under the minion, spell and equipment keys; each entry is
	 * added "amount" times. Example: an entry with amount 2 gives two separate MyStoneCard
	 * objects, while a missing or zero amount gives none. A JSONException ends the whole loop and
	 * keeps the cards already added.
	 */
	public void initStoneList(){
		try {
			MyStoneDeck deck=new MyStoneDeck(context);
			String[] types={"随从","法术","装备"};
			JSONObject cards=deck.filterCards(Deckcards, 0);
			for(int m=0;m<types.length;m++){
				if(cards.has(types[m])){
					JSONArray ja =cards.getJSONArray(types[m]);
					if(ja!=null && ja.length()>0){
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.optJSONObject(i);
							if(jo!=null){
								for(int n=0;n<jo.optInt("amount");n++){
									stone_list.add(joToBean(jo));
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * id, eName and cName use strict getters; if one is missing, the exception stops the remaining
	 * assignments, but the partly filled card is still returned. The optional fields fall back to
	 * 0 or an empty string.
	 */
	public MyStoneCard joToBean(JSONObject json){
		MyStoneCard card = new MyStoneCard(context);
		try {
			card.id = json.getInt("id");
			card.eName = json.getString("eName");
			card.cName = json.getString("cName");
			card.faction=json.optString("faction");
			card.serial=json.optInt("serial");
			card.mana=json.optInt("mana");
			card.setName = json.optString("setName");
			card.package_name = json.optString("package_name");
			card.type = json.optString("type");
			card.pindex = json.optInt("pindex");
			card.rarity = json.optString("rarity");
			card.attack= json.optInt("attack");
			card.life= json.optInt("life");
			card.img= json.optString("img");
			card.thumbnail= json.optString("thumbnail");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return card;
	}
	
	/**
	 * Shuffling comes before the snapshot, and the snapshot comes before the opening draw; this is
	 * how reCatch gets the full deck back.
	 */
	public void initList(){
		switch (deckType) {
		case MAGIC:
			Collections.shuffle(magic_list);
			break;
		case STONE:
			initStoneList();
			Collections.shuffle(stone_list);
			break;
		case ZMDJ:
			Collections.shuffle(sgs_list);
			break;
		case HEX:
			break;
		default:
			break;
		}		

		switch (deckType) {
		case MAGIC:
			tmagic_list.addAll(magic_list);
			tmagic_list1.addAll(magic_list1);
			tmagic_list2.addAll(magic_list2);
			break;
		case STONE:
			tstone_list.addAll(stone_list);
			tstone_list1.addAll(stone_list1);
			tstone_list2.addAll(stone_list2);
			break;
		case ZMDJ:
			tsgs_list.addAll(sgs_list);
			tsgs_list1.addAll(sgs_list1);
			tsgs_list2.addAll(sgs_list2);
			break;
		case HEX:
			break;
		default:
			break;
		}
		

  		for (int i = 0; i < deckType.getValue(); i++) {
			catchCard();
		}
	}
  	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Registered through setCatchACard; the catch button calls it after each single draw.
	 */
	public interface CatchACard{
		public void notifyAdapter();
	}
	
	/**
	 * Registered through setReCatchCard; the re-catch button calls it after the lists are rebuilt.
	 */
	public interface ReCatchCard{
		public void notifyAllAdapter();
	}
	
	public static void setCatchACard(CatchACard card){
		catchACard = card;
	}
	
	public static void setReCatchCard(ReCatchCard card){
		reCatchCard = card;
	}
	
	/**
	 * The value is the opening hand size dealt by initList and reCatch: 7 for MAGIC, 3 for STONE
	 * and ZMDJ, and 0 for HEX.
	 */
	public enum DeckType{
		MAGIC(7),STONE(3),ZMDJ(3),HEX(0);
		
		private int value;
		
		private DeckType(int value) {
			this.value = value;
		}
		
		public int getValue(){
			return value;
		}
	}

	@Override
	public void onChanged(int index) {
		//手牌的点击回调
		switch (deckType) {
		case MAGIC:
			// Copies the tapped hand card to the front of the used pile without removing it from
			// the hand here; index must be a valid hand position or get throws.
			magic_list2.add(0, magic_list1.get(index));
			use_num.setText("已使用("+magic_list2.size()+")");
			break;
		
		case STONE:
			stone_list2.add(0, stone_list1.get(index));
			use_num.setText("已使用("+stone_list2.size()+")");
			break;
			
	
		case ZMDJ:
			sgs_list2.add(0, sgs_list1.get(index));
			use_num.setText("已使用("+sgs_list2.size()+")");
			break;
		case HEX:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run before the activity is created, because onCreate and every later switch read the
	 * static value.
	 */
	public static void setDeckType(DeckType type){
		deckType = type;
	}
	
	//fragment1的变化监听器，用于手牌的动态数量变化
	@Override
	public void onChangedNum(int num) {
		// Only the hand label changes, using the count the fragment reports; the library and used
		// labels are left as they are.
		hand_num.setText("手牌("+num+")");
	}
	
}
