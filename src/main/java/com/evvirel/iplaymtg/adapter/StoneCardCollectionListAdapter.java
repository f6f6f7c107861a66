/*
 * Binds a list of the user's collected cards to swipeable rows: each row is a SwipeItemLayout
 * whose front shows the card details and whose hidden action side holds delete and edit buttons.
 * Display settings and the user id and token are read from the "iplaymtg" preferences once, in the
 * constructor, so later changes are not seen by an existing adapter. Deleting goes through a
 * confirm dialog, then the card store, and then a message to the handler passed in by the owner.
 * Editing opens AddTag4CardActivity for the card. Nothing is shown until setCardlist supplies
 * data.
 */
package com.evvirel.iplaymtg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class StoneCardCollectionListAdapter extends BaseAdapter{

	/**
	 * Stays null until setCardlist is called; getCount reports 0 while it is null.
	 */
	private List<MyStoneCard> listCard = null;
	private Context context;
	private MyStoneSet stoneSet;
	/**
	 * When true, the thumbnail source is passed to the image view even off Wi-Fi.
	 */
	private boolean ShowCardImg;
	private SharedPreferences preferences;
	private boolean isNight;
	private MyCardStore store;
	private int userid;
	private String token;
	private Handler handler;
	/**
	 * One field shared by all rows: each delete tap replaces it, and the listener's dismiss calls
	 * act on whichever dialog was created last.
	 */
	private YDialog dialog;
	private ConnStatus connStatus;
	public StoneCardCollectionListAdapter(Context context,Handler handler) {
		this.context = context;	
		connStatus=new ConnStatus(context);
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		store = new MyCardStore(context);
		ShowCardImg =preferences.getBoolean("ShowCardImg", false);
		stoneSet = new MyStoneSet(context);
		this.handler = handler;
	}

	
	/**
	 * Keeps the caller's list reference and refreshes the rows at once, so later edits to that
	 * list show only after another notify.
	 */
	public void setCardlist(List<MyStoneCard> listCard){
		this.listCard = listCard;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(listCard!=null){
			return listCard.size();
		}else {
			return 0;	
		}
	}

	@Override
	public Object getItem(int position) {
		// Any out-of-range position yields null rather than throwing; with 3 cards, position 3 or
		// -1 returns null.
		if(listCard!=null&&listCard.size()>0&&position>=0&&position<listCard.size()){
			return listCard.get(position);	
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids are not stable when rows are removed or reordered.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		// A new row inflates both layouts and stores the holder as the tag; recycled rows reuse it
		// and skip every findViewById lookup.
		if(convertView==null){
			holder=new ViewHolder();	
			View contentView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_stone_card_item, null);
			View actionView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.card_collection_edit_item_layout, null);
			
			holder.thumbView = (MyImageView)contentView.findViewById(R.id.cardThumb);
			holder.cNameView = (TextView)contentView.findViewById(R.id.cName);
			holder.eNameView = (TextView)contentView.findViewById(R.id.eName);
			holder.typeView = (TextView)contentView.findViewById(R.id.type);
			holder.rarityView = (MyImageView)(contentView.findViewById(R.id.cardRarity));
			holder.manaView = (MyImageView)(contentView.findViewById(R.id.cardMana));
			holder.factionView=(TextView)contentView.findViewById(R.id.cardFaction);
			holder.delete_btn = (TextView)actionView.findViewById(R.id.card_collection_delete);
			holder.edit_btn = (TextView)actionView.findViewById(R.id.card_collection_edit);
			// The swipe layout itself becomes the row view, so the tag is set on it and not on the
			// inner content view.
			SwipeItemLayout item = new SwipeItemLayout(contentView, actionView, null, null);
			
			convertView=item;
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// There is no day-mode branch; since isNight is fixed for the adapter's life, every row
		// gets the same colours.
		if(isNight){
			holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		final MyStoneCard card = (MyStoneCard) getItem(position);
		Font.SetTextTypeFace(context,holder.cNameView,"MFLangQian_Noncommercial-Regular");
		holder.cNameView.setText(card.cName);
		holder.eNameView.setText(card.eName);
		// Only when the type equals this literal are stats appended: attack 3, life 2 gives the
		// type text followed by " (3/2)".
		if(card.type.equals("随从")){
			holder.typeView.setText(card.type+" ("+card.attack+"/"+card.life+")");
		}else {
			holder.typeView.setText(card.type);
		}
		holder.factionView.setText(stoneSet.getFactionName(card.faction));
		// The card's thumbnail value is passed only when images are enabled or Wi-Fi is on;
		// otherwise that argument is null and only the local and default paths are given.
		if(ShowCardImg||connStatus.getWifiStatus()){
			holder.thumbView.setCropImage(null, card.getImgPath("thumb", card.package_name, card.pindex),card.thumbnail, card.getDefaultImgPath("thumb"), 0, false,Config.options);
		}else{
			holder.thumbView.setCropImage(null, card.getImgPath("thumb", card.package_name, card.pindex),null, card.getDefaultImgPath("thumb"), 0, false,Config.options);
		}
		stoneSet.setMana(holder.manaView, card.mana);
		stoneSet.setRarity(holder.rarityView, card.rarity);
		// Listeners are set on every bind so the captured card and position belong to the row now
		// shown, not to an earlier use of a recycled view.
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new YDialog(context, "\n是否取消收藏该卡牌", "",
						"确定", "取消", R.drawable.nav_error, 3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {
					
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// The store delete is called before the handler is notified; the message
						// carries what 1, arg1 1 and the row position in arg2.
						store.delete(card.id, userid, 1, card.collectid, token);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 1;
						msg.arg2 = position;
						handler.sendMessage(msg);
					}
					
					@Override
					public void doCancel() {
						dialog.dismiss();
					}

					@Override
					public void doBtn2() {
						dialog.dismiss();
					}
				});
			}
		});
		holder.edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the card id with game fixed at 1 to the tagging screen.
				Intent intent = new Intent(context,AddTag4CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cardid", card.id);
				bundle.putInt("game", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		public MyImageView thumbView;
		public TextView cNameView;
		public TextView eNameView;
		public TextView typeView;
	    public MyImageView rarityView;
	    public MyImageView manaView;
	    public TextView factionView;
	    public TextView delete_btn;
	    public TextView edit_btn;
	}

}
