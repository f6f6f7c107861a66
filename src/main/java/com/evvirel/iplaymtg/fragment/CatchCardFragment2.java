/*
 * Shows the deck pile of the card-draw screen as a plain list with a "套牌库" count header, for the
 * card game selected by the "game" argument. onCreate reads preferences and arguments, and
 * initData wraps the "listData" list in the Stone, Magic or Zmdj adapter marked as the second
 * fragment. onCreateView binds that adapter and registers this fragment with CatchCardActivity for
 * both the draw and the redraw callback. The fragment never edits the list itself; both callbacks
 * only refresh the adapter and the count.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.adapter.MagicCatchCardListAdapter;
import com.evvirel.iplaymtg.adapter.StoneCatchCardListAdapter;
import com.evvirel.iplaymtg.adapter.ZmdjCatchCardListAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.view.CatchCardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for both callbacks; here the draw and redraw refreshes behave the same way.
 */
public class CatchCardFragment2 extends Fragment implements
		CatchCardActivity.CatchACard,CatchCardActivity.ReCatchCard{
	private Context context;
	LinearLayout page2;
	private ListView listview;
	MagicCatchCardListAdapter adapter;
	ZmdjCatchCardListAdapter adapter1;
	StoneCatchCardListAdapter adapter2;
	ArrayList<MySgsCard.SgsCard> sgs_list=new ArrayList<MySgsCard.SgsCard>();
	ArrayList<MyStoneCard> stone_list=new ArrayList<MyStoneCard>();
	private int game;
	private int[] cids;
	private int cardfrom;
	private ConnStatus connStatus;
	private int screenWidth,userId;
	private boolean ShowCardImg = true,isNight;
	private TextView deck_num;
	CatchCardActivity.DeckType decktype=CatchCardActivity.DeckType.MAGIC;
	private List<MyMagicCard> magic_list=new ArrayList<MyMagicCard>();
	private String Deckcards;
	private int main_card_number;
	private View dv1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// Falls back to 720 and -100 when the keys are missing.
		screenWidth=preferences.getInt("screenWidth", 720);
		userId=preferences.getInt("userId", -100);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight=preferences.getBoolean("isNight", false);
		// A bundle must have been set with setArguments, or this read throws. game and cardfrom
		// default to 2.
		Bundle data = getArguments();
		main_card_number = data.getInt("main_card_number");
		Deckcards=data.getString("Deckcards");
		game=data.getInt("game", 2);
		cids=data.getIntArray("cids");
		cardfrom=data.getInt("cardfrom", 2);
		// Runs after game, cardfrom and cids are read, since initData depends on all three.
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.catch_card_fragment2, container, false);
		page2=(LinearLayout)view.findViewById(R.id.page2);
		listview = (ListView)view. findViewById(R.id.fragment2_list);
		deck_num=(TextView)view.findViewById(R.id.deck_num);
		dv1=view.findViewById(R.id.hand_dv2);
		// Registered after the views are found, so a callback can already update deck_num and the
		// list.
		CatchCardActivity.setCatchACard(this);
		CatchCardActivity.setReCatchCard(this);
		setList();
		setNight();
		return view;
	}
	/**
	 * 设置listview
	 */
	public void setList(){
		switch (game) {
		case 1:
			listview.setAdapter(adapter2);
			// For example, a 40-card list shows "套牌库-(40张)".
			deck_num.setText("套牌库-("+stone_list.size()+"张)");
			break;
		case 2:
			listview.setAdapter(adapter);
			deck_num.setText("套牌库-("+magic_list.size()+"张)");
			break;
		case 3:
			listview.setAdapter(adapter1);
			deck_num.setText("套牌库-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	/**
	 * night mode
	 */
	public void setNight(){
		// Applies night colors only; day colors come from the layout.
		if(isNight){
			page2.setBackgroundColor(Config.NIGHT_BG_ACT);
			deck_num.setBackgroundColor(Config.NIGHT_BG_ACT);
			deck_num.setTextColor(Config.NIGHT_TXT_COLOR);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			listview.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listview.setDividerHeight(2);
		}
	}
	/**
	 * 设置要传入的信息
	 */
	public void initData() {
		Bundle data = getArguments();
		// Only the pair for the current game is filled; any other game value leaves every adapter
		// null and the list unbound. The bundle list replaces the empty initial one, and it is
		// null if "listData" is missing, which makes the size calls throw.
		switch (game) {
		case 1:
			stone_list = data.getParcelableArrayList("listData");
			adapter2=new StoneCatchCardListAdapter(getActivity());
			adapter2.setList(stone_list);
			adapter2.setCardfrom(cardfrom);
			adapter2.setCids(cids);
			adapter2.setFragment(StoneCatchCardListAdapter.STFragmentType.STFRAGMENT2);
			break;
		case 2:
			magic_list = data.getParcelableArrayList("listData");
			adapter=new MagicCatchCardListAdapter(getActivity());
			adapter.setList(magic_list);
			adapter.setCardfrom(cardfrom);
			adapter.setCids(cids);
			adapter.setFragment(MagicCatchCardListAdapter.FragmentType.FRAGMENT2);
			break;
		case 3:
			sgs_list = data.getParcelableArrayList("listData");
			adapter1=new ZmdjCatchCardListAdapter(getActivity());
			adapter1.setList(sgs_list);
			adapter1.setCardfrom(cardfrom);
			adapter1.setCids(cids);
			adapter1.setFragment(ZmdjCatchCardListAdapter.ZMFragmentType.ZMFRAGMENT2);
			break;
		default:
			break;
		}
	}
	public interface MainNumListener1{
		public void numChanged(int item);
	}

	public void setDecktype(CatchCardActivity.DeckType decktype) {
		this.decktype = decktype;
	}
	@Override
	public void notifyAdapter() {
		switch (game) {
		case 1:
			adapter2.notifyDataSetChanged();
			deck_num.setText("套牌库-("+stone_list.size()+"张)");
			break;
		case 2:
			adapter.notifyDataSetChanged();
			deck_num.setText("套牌库-("+magic_list.size()+"张)");
			break;
		case 3:
			adapter1.notifyDataSetChanged();
			deck_num.setText("套牌库-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	@Override
	public void notifyAllAdapter() {
		switch (game) {
		case 1:
			adapter2.notifyDataSetChanged();
			deck_num.setText("套牌库-("+stone_list.size()+"张)");
			break;
		case 2:
			adapter.notifyDataSetChanged();
			deck_num.setText("套牌库-("+magic_list.size()+"张)");
			break;
		case 3:
			adapter1.notifyDataSetChanged();
			deck_num.setText("套牌库-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
}
