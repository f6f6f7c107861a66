/*
 * Supplies the rows of a card list view. Each row shows a card's name, attack and defense, type,
 * thumbnail, rarity icon and mana, using helpers on MySgsCard, and can also show a number that
 * depends on the fragment mode. The constructor reads display settings once from shared
 * preferences. Callers set the list, mode, source and id array through setters before the list
 * draws. Tapping a row opens SgsCardActivity with the card id, a deck index, the source value and
 * the id array.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.sgs.SgsCardActivity;

import java.util.ArrayList;
import java.util.List;

public class ZmdjCatchCardListAdapter extends BaseAdapter{

	/**
	 * Picks how catch_num is shown. getView switches on it, so setFragment must be called before
	 * any row is drawn.
	 */
	ZMFragmentType fragment;
	private ConnStatus connStatus;
	private boolean ShowNetworkImg;
	private boolean ShowCardImg=true;
	private  int screenWidth;
    private  int userId;

	public enum ZMFragmentType{
        ZMFRAGMENT1,
        ZMFRAGMENT2,
        ZMFRAGMENT3,
    }
	
	
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 until setList is called; setList(null) also gives a
	 * count of 0.
	 */
	private List<MySgsCard.SgsCard> sgs_list=new ArrayList<MySgsCard.SgsCard>();
	private MySgsCard mySgsCard;
	Context context;
	MySgsDeck mySgsDeck;
	private MySgsDeck.Deck deck;
	
	private int cardfrom;
	private int[] cids;
	
	private boolean isNight;
	/**
	 * Reads the "iplaymtg" preferences; screenWidth falls back to 720 and userId to -100 when they
	 * are absent.
	 */
	public ZmdjCatchCardListAdapter(Context context){
		this.context=context;
		this.mInflater=LayoutInflater.from(context);
		mySgsCard=new MySgsCard(context);
		SharedPreferences sp=context.getSharedPreferences("iplaymtg", 0);
		screenWidth=sp.getInt("screenWidth", 720);
		userId = sp.getInt("userId",-100);
		ShowCardImg = sp.getBoolean("ShowCardImg", true);
		isNight = sp.getBoolean("isNight", false);
		mySgsDeck=new MySgsDeck(context);
		deck=mySgsDeck.new Deck();
		
		// Network thumbnails are loaded when enabled in settings or on wifi
		if(ShowCardImg||(connStatus!=null&&connStatus.getWifiStatus())){
			ShowNetworkImg = true;
		}
	}
	
	public void setCardfrom(int cardfrom){
		this.cardfrom=cardfrom;
	}
	
	public void setCids(int[] cids){
		this.cids=cids;
	}
	
	public void setList(List<MySgsCard.SgsCard> sgs_list){
		this.sgs_list = sgs_list;
	}
	
	public void setFragment(ZMFragmentType zf){
		this.fragment = zf;
	}

	@Override
	public int getCount() {
		return sgs_list!=null?sgs_list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or empty or the position is out
		// of range.
		return sgs_list!=null&&sgs_list.size()>0&&position>=0&&position<sgs_list.size()?sgs_list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final MySgsCard.SgsCard sgs = sgs_list.get(position);
		// Rows are only filled for cards with a positive id; otherwise convertView is returned as
		// passed in, or an empty view when none is passed.
		if(sgs!=null&&sgs.id>0){
			ViewHolder holder=null;
			Boolean isCreate=false;
			// Only reuse rows that were built as card entries
			if (convertView != null) {
				// tag_first marks rows built by this adapter and tag_second holds their
				// ViewHolder. A view recycled from elsewhere lacks the "entity" mark and is
				// replaced by a new inflation.
				String rowTag=(String) convertView.getTag(R.id.tag_first);
				if("entity".equals(rowTag)){
					isCreate=true;
				}
			}
			if (!isCreate) {
				holder = new ViewHolder();  
		    	convertView = mInflater.inflate(R.layout.list_sgs_card_item, null);
		    	holder.thumb = (MyImageView)convertView.findViewById(R.id.thumb);
	        	holder.name = (TextView)convertView.findViewById(R.id.name);
	        	holder.ability=(TextView)convertView.findViewById(R.id.ability);
	        	holder.type=(TextView)convertView.findViewById(R.id.type);
	        	holder.rarity=(MyImageView)convertView.findViewById(R.id.rarity);
	        	holder.mana_layout = (LinearLayout)convertView.findViewById(R.id.mana_layout);
	        	holder.catch_num=(TextView)convertView.findViewById(R.id.catch_num);
	        	holder.catch_num.setVisibility(View.VISIBLE);
		    	convertView.setTag(R.id.tag_first, "entity");
				convertView.setTag(R.id.tag_second, holder);
			} else {  
				holder = (ViewHolder) convertView.getTag(R.id.tag_second);  
			}
			Font.SetTextTypeFace(context, holder.name, "MFLangQian_Noncommercial-Regular");
			if(isNight){
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			// Mode 1 hides the number. Mode 2 counts up from 1, so position 0 shows "1". Mode 3
			// counts down, so with 5 cards position 0 shows "5" and position 4 shows "1".
			switch (fragment) {
				case ZMFRAGMENT1:
					holder.catch_num.setVisibility(View.GONE);
					break;
				case ZMFRAGMENT2:
					holder.catch_num.setText(position+1 + "");
					break;
				case ZMFRAGMENT3:
					int index = sgs_list.size()-position;
					holder.catch_num.setText(index + "");
					break;
			
				default:
					break;
			}

			holder.name.setText(sgs.name);
			// The stats line appears if either value is positive; attack 3 with hp 0 still shows
			// both, and a card with neither gets a blank line.
			if(sgs.hp>0||sgs.attack>0){
				holder.ability.setText("攻"+sgs.attack+"  防"+sgs.hp);
			}else{
				holder.ability.setText("");
			}
			holder.type.setText(sgs.type);
			String url=null;
			// When network images are off, the url stays null and the thumbnail comes only from
			// the local card path or the bundled default image.
			if(ShowNetworkImg){
				url=sgs.thumbnail;
			}
			holder.thumb.setCropImage(null, mySgsCard.getCardImgPathNew(sgs, "thumb"),url, "img/default/card_thumb_default.png",0, false,Config.options);

			holder.rarity.setMyImage(null,mySgsCard.getSetImgPathNew(sgs.rarity,sgs.set_abbr), mySgsCard.getRarityUrl(sgs.set_abbr, sgs.rarity), null, Config.options);

			mySgsCard.setManas(holder.mana_layout, sgs.mana, sgs.loyalty, sgs.faction,sgs.loyalty_str, screenWidth);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setIds must run before deck.index is read, because the index passed to the
					// card screen is taken from the deck after this call.
					deck.setIds(position);
					Bundle bundle = new Bundle();
					bundle.putInt("id", sgs.id);
					bundle.putInt("index", deck.index);
					bundle.putInt("deckFrom", cardfrom);
					// The cids array is passed as it was last set through setCids, and is null if
					// that was never called.
					bundle.putIntArray("cids", cids);
					Intent intent = new Intent(context, SgsCardActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			convertView.setClickable(true);
		}
		if(convertView==null){
			convertView = new View(context);
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups; it is stored
	 * under tag_second.
	 */
	private final class ViewHolder {
		public MyImageView thumb;  
		public TextView name; 
		public TextView ability; 
		public TextView type; 
		public MyImageView rarity; 
		public LinearLayout mana_layout; 
		public TextView catch_num;
    }

}
