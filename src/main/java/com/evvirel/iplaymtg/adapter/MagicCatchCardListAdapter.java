/*
 * Shows a card list in which each entry is either a found card row with a number badge or a
 * placeholder row for a card that has no id. card.id > 0 chooses the row type. Two tag slots on
 * the row view record which layout it holds ("entity" or "notfound") and its holder, so a recycled
 * view is reused only for the same kind of row. Callers set the fragment type, the id array and
 * the source before showing the list. A tap on a found card opens the card detail screen with its
 * position, set, source and the whole id array.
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
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.magic.MagicCardActivity;

import java.util.ArrayList;
import java.util.List;

public class MagicCatchCardListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private boolean ShowCardImg, isNight;
	/**
	 * cardfrom is only forwarded to the detail screen on a tap.
	 */
	private int screenWidth, userId,cardfrom;
	private ConnStatus connStatus;
	private List<MyMagicCard> magic_list;
	private MyMagicSet set;
	Context context;
	FragmentType fragment;
	/**
	 * Passed unchanged to the detail screen with every tap, together with the tapped row's index.
	 */
	private int[] cids;
	
	public void setCardfrom(int cardfrom) {
		this.cardfrom = cardfrom;
	}

	public void setCids(int[] cids) {
		this.cids = cids;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view itself.
	 */
	public void setList(List<MyMagicCard> magic_list){
		this.magic_list=magic_list;
	}
	
	public void setFragment(FragmentType fragment){
		this.fragment=fragment;
	}
	
	/**
	 * Chooses the number badge: FRAGMENT1 hides it, FRAGMENT2 counts up from 1, FRAGMENT3 counts
	 * down from the list size.
	 */
	public enum FragmentType{
		FRAGMENT1,FRAGMENT2,FRAGMENT3
	}

	public MagicCatchCardListAdapter(Context context) {
		// Images default to on here, so remote thumbnails load when the preference has never been
		// set.
		ShowCardImg=true;
		magic_list=new ArrayList<MyMagicCard>();
		this.context=context;
		mInflater = LayoutInflater.from(context);
		set = new MyMagicSet(context);
		connStatus = new ConnStatus(context);
		SharedPreferences preferences = context.getSharedPreferences(
				"iplaymtg", Context.MODE_PRIVATE);
		screenWidth = preferences.getInt("screenWidth", 720);
		userId = preferences.getInt("userId", -100);
		ShowCardImg=preferences.getBoolean("ShowCardImg", true);
		isNight=preferences.getBoolean("isNight", false);

	}

	@Override
	public int getCount() {
		return magic_list!=null?magic_list.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(magic_list!=null&&magic_list.size()>0&&position>=0&&position<magic_list.size())
			return magic_list.get(position);
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyMagicCard card=magic_list.get(position);
		ViewHolder holder = null;
		if(card!=null){
			if(card.id>0){//card exist
				boolean first=false;
				// Both layouts share one recycling pool, so the tag string is checked before the
				// holder is trusted; a recycled placeholder row is inflated over again instead.
				if(convertView!=null
						&&((String) convertView.getTag(R.id.tag_first)).equals("entity")){
					first=true;
				}
				if(!first){
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.list_magic_card_item, null);
					holder.thumb=(MyImageView)convertView.findViewById(R.id.thumb);
					holder.cName=(TextView)convertView.findViewById(R.id.cName);
					holder.eName=(TextView)convertView.findViewById(R.id.eName);
					holder.type=(TextView)convertView.findViewById(R.id.type);
					holder.rarity=(MyImageView)convertView.findViewById(R.id.rarity);
					holder.colors=(LinearLayout)convertView.findViewById(R.id.colors);
					
					holder.catchNum=(TextView)convertView.findViewById(R.id.catch_num);
					// The badge is made visible once, when the row is created; FRAGMENT1 then
					// hides it during binding.
					holder.catchNum.setVisibility(View.VISIBLE);
					
					convertView.setTag(R.id.tag_first,"entity");
					convertView.setTag(R.id.tag_second, holder);
				}else{
					holder = (ViewHolder)convertView.getTag(R.id.tag_second);
				}
				
				if(isNight){
					holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.catchNum.setTextColor(Config.NIGHT_TXT_COLOR);
				}
				
				holder.cName.setText(card.cName);
				int temp;
				// For a list of 5, position 0 shows 1 under FRAGMENT2 and 5 under FRAGMENT3, and
				// position 4 shows 5 and 1.
				switch (fragment) {
				case FRAGMENT1:
					holder.catchNum.setVisibility(View.GONE);
					break;
				case FRAGMENT2:
					holder.catchNum.setText(String.valueOf(position+1));
					break;
				case FRAGMENT3:
					temp=magic_list.size()-position;
					holder.catchNum.setText(String.valueOf(temp));
					break;
				default:
					break;
				}
				
				Font.SetTextTypeFace(context, holder.cName, "MFLangQian_Noncommercial-Regular");
				holder.eName.setText(card.eName);
				holder.type.setText(card.type);
				// The remote URL is omitted only when images are off and Wi-Fi is off, leaving the
				// local path or the default image.
				if(!ShowCardImg&&!connStatus.getWifiStatus()){
					holder.thumb.setCropImage(null, set.getImgPath("thumb", card.cardSet, card.serial), 
							null, card.getDefaultImgPath("thumb"), 0,false,Config.options);
				}else{
					holder.thumb.setCropImage(null, set.getImgPath("thumb", card.cardSet, card.serial), 
							card.getThumbUrl(card.cardSet, card.serial), card.getDefaultImgPath("thumb"), 
							0,false,Config.options);
				}
				
				// The rarity icon gets a default path, a local path and a remote URL for the
				// card's set and rarity.
				holder.rarity.setMyImage(set.getDefaultImgPath(card.rarity, card.cardSet), set.getImgPathNew(card.rarity, card.cardSet), 
						set.getRarityUrl(card.cardSet, card.rarity), null, Config.options);
				set.setColors(holder.colors, card.mana, screenWidth, "color", card.cardSet);
				
				// Set again on every bind, so the click uses the card and position of the current
				// binding and not those of the view's earlier use.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putInt("id", card.id);
						bundle.putInt("index", position);
						bundle.putInt("game", 2);
						bundle.putInt("sid", card.setId);
						bundle.putInt("cardfrom", cardfrom);
						bundle.putIntArray("cids", cids);
						Intent intent=new Intent(context,MagicCardActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				convertView.setClickable(true);
			}else{
				// Cards without a positive id get the placeholder layout, which only shows the
				// name.
				boolean first=false;
				if(convertView!=null
						&&((String) convertView.getTag(R.id.tag_first)).equals("notfound")){
					first=true;
				}
				if(!first){
					convertView = mInflater.inflate(R.layout.list_magic_card_notfound, null);
					// Placeholder rows are not clickable and get no listener, so tapping them
					// opens nothing.
					convertView.setClickable(false);
					convertView.setTag(R.id.tag_first,"notfound");
				}
				
				TextView nameView=(TextView)convertView.findViewById(R.id.magicdeck_card_name);
				MyImageView thumbView=(MyImageView)convertView.findViewById(R.id.thumb);
				nameView.setText(card.cName);
				// The image is always the bundled default card picture, with no local or remote
				// lookup.
				thumbView.setCropImage("img/magic/magic_card_default.png", null, null, 
						null, 0,false,Config.options);
			}
		}
		return convertView;
	}
	
	private final class ViewHolder {
		public MyImageView thumb;
		public TextView cName;
		public TextView eName;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout colors;
		public TextView catchNum;
	}

}
