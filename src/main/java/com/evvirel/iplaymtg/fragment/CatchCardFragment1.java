/*
 * Shows the hand pile of a card-draw screen as a swipe-to-remove list for one of three card games,
 * chosen by the "game" argument (1 Stone, 2 Magic, 3 Zmdj adapter, defaulting to 2). onCreate
 * reads preferences and arguments, and initData wraps the "listData" list in the matching adapter.
 * onCreateView then binds that adapter, writes the count header and registers notifyAdapter and
 * notifyAllAdapter with CatchCardActivity. A swipe ends in removeItem, which reports the position
 * and the new size to the host activity through the two listener interfaces that onAttach requires
 * it to implement. For game 1 a mana counter is also kept and drawn as an image.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.adapter.MagicCatchCardListAdapter;
import com.evvirel.iplaymtg.adapter.StoneCatchCardListAdapter;
import com.evvirel.iplaymtg.adapter.ZmdjCatchCardListAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.tool.SlideCutListView;
import com.evvirel.iplaymtg.view.CatchCardActivity;

import java.util.ArrayList;
import java.util.List;

public class CatchCardFragment1 extends Fragment implements
		SlideCutListView.RemoveListener{
	private Context context;
	LinearLayout page1;
	private Bitmap MANAbitmap;
	private ImageView manaView;
	MagicCatchCardListAdapter adapter;
	ZmdjCatchCardListAdapter adapter1;
	StoneCatchCardListAdapter adapter2;
	private SlideCutListView listview;
	onChangedListener mListener;
	MainNumListener mnListener;
	CatchCardActivity.DeckType decktype=CatchCardActivity.DeckType.MAGIC;
	ArrayList<MySgsCard.SgsCard> sgs_list;
	ArrayList<MyStoneCard> stone_list;
	private List<MyMagicCard> magic_list=new ArrayList<MyMagicCard>();
	private String Deckcard;
	private int game;
	private int[] cids;
	private int cardfrom;
	private boolean ShowCardImg = true,isNight;
	private int main_card_number;
	/**
	 * Starts at 1. Each notifyAdapter in game 1 adds one and notifyAllAdapter resets it to 1;
	 * setManaView only draws values up to 10.
	 */
	private int mana=1;
	private TextView hand_num;
	private MyBgImg myBgImg;
	private View dv0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		// Preferences are read once here, so a later change to ShowCardImg or isNight is not seen
		// until the fragment is created again.
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight=preferences.getBoolean("isNight", false);
		// The arguments bundle must be set before the fragment is added, or the reads below throw.
		// game and cardfrom fall back to 2 when absent, and main_card_number falls back to 0.
		Bundle data = getArguments();
		main_card_number = data.getInt("main_card_number");
		Deckcard=data.getString("Deckcard");
		game=data.getInt("game", 2);
		cids=data.getIntArray("cids");
		cardfrom=data.getInt("cardfrom", 2);
		myBgImg=new MyBgImg(context);
		// Must come after game, cardfrom and cids are read, because initData switches on game and
		// passes the other two to the adapter.
		initData();
	}
	/**
	 * 设置要传入的信息
	 */
	public void initData() {
		Bundle data = getArguments();
		// Only one list/adapter pair is filled and the other two stay null, so every later switch
		// on game relies on landing in the same case. For a value outside 1..3 no adapter is built
		// and the later switches do nothing.
		switch (game) {
		case 1:
			stone_list = data.getParcelableArrayList("listData");
			adapter2=new StoneCatchCardListAdapter(getActivity());
			// The adapter is given the same list object that removeItem later shrinks.
			adapter2.setList(stone_list);
			adapter2.setCardfrom(cardfrom);
			adapter2.setCids(cids);
			adapter2.setFragment(StoneCatchCardListAdapter.STFragmentType.STFRAGMENT1);
			break;
		case 2:
			magic_list = data.getParcelableArrayList("listData");
			adapter=new MagicCatchCardListAdapter(getActivity());
			adapter.setList(magic_list);
			adapter.setCardfrom(cardfrom);
			adapter.setCids(cids);
			adapter.setFragment(MagicCatchCardListAdapter.FragmentType.FRAGMENT1);
			break;
		case 3:
			sgs_list = data.getParcelableArrayList("listData");
			adapter1=new ZmdjCatchCardListAdapter(getActivity());
			adapter1.setCardfrom(cardfrom);
			adapter1.setCids(cids);
			adapter1.setList(sgs_list);
			adapter1.setFragment(ZmdjCatchCardListAdapter.ZMFragmentType.ZMFRAGMENT1);
			break;
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.catch_card_fragment1_legacy, container, false);
		page1=(LinearLayout)view.findViewById(R.id.page1);
		listview = (SlideCutListView)view. findViewById(R.id.fragment1_list);
		hand_num=(TextView)view.findViewById(R.id.hand_num);
		manaView=(ImageView)view.findViewById(R.id.mana_num);
		dv0=view.findViewById(R.id.hand_dv1);
		// Registering here, after the views are found, means activity callbacks find hand_num and
		// the list already in place.
		// Registered by method reference: implementing the activity's interfaces here would make
		// the two classes' headers depend on each other (javac: cyclic inheritance).
		CatchCardActivity.setCatchACard(this::notifyAdapter);
		CatchCardActivity.setReCatchCard(this::notifyAllAdapter);
		// Swipes on the list come back to removeItem below.
		listview.setRemoveListener(this);
		// Needs the adapter built in onCreate and the views found above.
		setList();
		setNight();
		return view;
	}
	
	/**
	 * 设置listview
	 */
	public void setList(){
		// The header shows the current list size; for example, 7 cards gives "手牌-(7张)".
		switch (game) {
		case 1:
			// Only game 1 makes the mana image visible; for other games it keeps the visibility
			// set in the layout.
			manaView.setVisibility(View.VISIBLE);
			setManaView();
			listview.setAdapter(adapter2);
			hand_num.setText("手牌-("+stone_list.size()+"张)");
			break;
		case 2:
			listview.setAdapter(adapter);
			hand_num.setText("手牌-("+magic_list.size()+"张)");
			break;
		case 3:
			listview.setAdapter(adapter1);
			hand_num.setText("手牌-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	/**
	 * 设置法力水晶
	 */
	private void setManaView(){
		// Values above 10 leave the image for 10 in place. For example, after ten notifyAdapter
		// calls mana is 11 and nothing is reloaded.
		if(mana<=10){
			if(MANAbitmap!=null){
				// The previous bitmap is recycled before it is replaced, so only one mana bitmap
				// is held at a time; the old one must not be drawn afterwards.
				MANAbitmap.recycle();
			}
			// The asset path is built from the counter; for example, mana 3 loads
			// "img/stone/mana/HS3.png".
			MANAbitmap=myBgImg.getBgBitmap("img/stone/mana/HS"+mana+".png");
			manaView.setImageBitmap(MANAbitmap);
		}
	}
	/**
	 * night mode
	 */
	public void setNight(){
		// Only switches the night colors on and has no branch that restores day colors, so it is
		// meant for a freshly inflated view.
		if(isNight){
			page1.setBackgroundColor(Config.NIGHT_BG_ACT);
			hand_num.setBackgroundColor(Config.NIGHT_BG_ACT);
			hand_num.setTextColor(Config.NIGHT_TXT_COLOR);
			dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			listview.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listview.setDividerHeight(2);
		}
	}
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// The activity is told the position before the item is removed, so the index refers to the
		// list as it was when swiped.
		mListener.onChanged(position);
		switch (game) {
		case 1:
			stone_list.remove(position);
			// Reports the size after removal. For example, swiping one of 7 cards sends
			// onChangedNum(6) and sets the header to "手牌-(6张)".
			mnListener.onChangedNum(stone_list.size());
			adapter2.notifyDataSetChanged();
			hand_num.setText("手牌-("+stone_list.size()+"张)");
			break;
		case 2:
			magic_list.remove(position);
			mnListener.onChangedNum(magic_list.size());
			adapter.notifyDataSetChanged();
			hand_num.setText("手牌-("+magic_list.size()+"张)");
			break;
		case 3:
			sgs_list.remove(position);
			mnListener.onChangedNum(sgs_list.size());
			adapter1.notifyDataSetChanged();
			hand_num.setText("手牌-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
		
		switch (direction) {
		case RIGHT:
			
			break;
		case LEFT:
			
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so both listeners are in place before any swipe can reach
		// removeItem. An activity that implements neither interface fails here with its own name
		// in the message.
		try {
			mListener = (onChangedListener) activity;
			mnListener = (MainNumListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}
	public void setDecktype(CatchCardActivity.DeckType decktype) {
		this.decktype = decktype;
	}
	/**
	 * Implemented by the host activity; it receives the position of the swiped card.
	 */
	public interface onChangedListener{
		public void onChanged(int item);
	}
	/**
	 * Implemented by the host activity; it receives the hand size left after a swipe.
	 */
	public interface MainNumListener{
		public void onChangedNum(int item);
	}
	/**
	 * Runs as the CatchACard callback after the shared list has changed, redrawing the list and
	 * count header. In game 1 it also raises mana by one and redraws its image.
	 */
	public void notifyAdapter() {
		switch (game) {
		case 1:
			mana+=1;
			setManaView();
			adapter2.notifyDataSetChanged();
			hand_num.setText("手牌-("+stone_list.size()+"张)");
			break;
		case 2:
			adapter.notifyDataSetChanged();
			hand_num.setText("手牌-("+magic_list.size()+"张)");
			break;
		case 3:
			adapter1.notifyDataSetChanged();
			hand_num.setText("手牌-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	/**
	 * Runs as the ReCatchCard callback with the same refresh as notifyAdapter, except that in game
	 * 1 mana goes back to 1.
	 */
	public void notifyAllAdapter() {
		switch (game) {
		case 1:
			mana=1;
			setManaView();
			adapter2.notifyDataSetChanged();
			hand_num.setText("手牌-("+stone_list.size()+"张)");
			break;
		case 2:
			adapter.notifyDataSetChanged();
			hand_num.setText("手牌-("+magic_list.size()+"张)");
			break;
		case 3:
			adapter1.notifyDataSetChanged();
			hand_num.setText("手牌-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	
}
