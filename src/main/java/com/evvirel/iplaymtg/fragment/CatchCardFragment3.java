/*
 * Shows the used-card pile of the card-draw screen as a plain list with a "已使用" count header, for
 * the card game selected by the "game" argument. onCreate reads preferences and arguments, and
 * initData wraps the "listData" list in the Stone, Magic or Zmdj adapter marked as the third
 * fragment. Unlike the other pile fragments, it implements and registers only the ReCatchCard
 * callback, and that callback just recounts the list and refreshes the adapter.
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

public class CatchCardFragment3 extends Fragment implements
		CatchCardActivity.ReCatchCard{
	private Context context;
	LinearLayout page3;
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
	private TextView use_num;
	CatchCardActivity.DeckType decktype=CatchCardActivity.DeckType.MAGIC;
	private List<MyMagicCard> magic_list=new ArrayList<MyMagicCard>();
	private String Deckcards;
	private int main_card_number;
	private View dv2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		screenWidth=preferences.getInt("screenWidth", 720);
		// Falls back to 720 and -100 when the keys are missing.
		userId=preferences.getInt("userId", -100);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight=preferences.getBoolean("isNight", false);
		// setArguments must have been called, or this read throws. game and cardfrom default to 2.
		Bundle data = getArguments();
		main_card_number = data.getInt("main_card_number");
		Deckcards=data.getString("Deckcards");
		game=data.getInt("game", 2);
		cids=data.getIntArray("cids");
		cardfrom=data.getInt("cardfrom", 2);
		// Must run after game, cardfrom and cids are read.
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.catch_card_fragment3, container, false);
		page3=(LinearLayout)view.findViewById(R.id.page3);
		listview = (ListView)view. findViewById(R.id.fragment3_list);
		use_num=(TextView)view.findViewById(R.id.use_num);
		dv2=view.findViewById(R.id.hand_dv3);
		// Registered only after use_num and the list exist, since the callback writes to both.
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
			// For example, 5 used cards shows "已使用-(5张)".
			use_num.setText("已使用-("+stone_list.size()+"张)");
			break;
		case 2:
			listview.setAdapter(adapter);
			use_num.setText("已使用-("+magic_list.size()+"张)");
			break;
		case 3:
			listview.setAdapter(adapter1);
			use_num.setText("已使用-("+sgs_list.size()+"张)");
			break;
		default:
			break;
		}
	}
	/**
	 * night mode
	 */
	public void setNight(){
		// Night colors are only ever switched on here.
		if(isNight){
			page3.setBackgroundColor(Config.NIGHT_BG_ACT);
			use_num.setBackgroundColor(Config.NIGHT_BG_ACT);
			use_num.setTextColor(Config.NIGHT_TXT_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			listview.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listview.setDividerHeight(2);
		}
	}
	/**
	 * 设置要传入的信息
	 */
	public void initData() {
		Bundle data = getArguments();
		// Builds only the adapter for the current game; unknown values leave all three null. A
		// missing "listData" key leaves the list null.
		switch (game) {
		case 1:
			stone_list = data.getParcelableArrayList("listData");
			adapter2=new StoneCatchCardListAdapter(getActivity());
			adapter2.setList(stone_list);
			adapter2.setCardfrom(cardfrom);
			adapter2.setCids(cids);
			adapter2.setFragment(StoneCatchCardListAdapter.STFragmentType.STFRAGMENT3);
			break;
		case 2:
			magic_list = data.getParcelableArrayList("listData");
			adapter=new MagicCatchCardListAdapter(getActivity());
			adapter.setList(magic_list);
			adapter.setCardfrom(cardfrom);
			adapter.setCids(cids);
			adapter.setFragment(MagicCatchCardListAdapter.FragmentType.FRAGMENT3);
			break;
		case 3:
			sgs_list = data.getParcelableArrayList("listData");
			adapter1=new ZmdjCatchCardListAdapter(getActivity());
			adapter1.setList(sgs_list);
			adapter1.setCardfrom(cardfrom);
			adapter1.setCids(cids);
			adapter1.setFragment(ZmdjCatchCardListAdapter.ZMFragmentType.ZMFRAGMENT3);
			break;
		default:
			break;
		}
	}

	public void setDecktype(CatchCardActivity.DeckType decktype) {
		this.decktype = decktype;
	}
	@Override
	public void notifyAllAdapter() {
		// The header is set before the notify call, but both only read the list, so the order does
		// not change what is shown.
		switch (game) {
		case 1:
			use_num.setText("已使用-("+stone_list.size()+"张)");
			adapter2.notifyDataSetChanged();
			break;
		case 2:
			use_num.setText("已使用-("+magic_list.size()+"张)");
			adapter.notifyDataSetChanged();
			break;
		case 3:
			use_num.setText("已使用-("+sgs_list.size()+"张)");
			adapter1.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
