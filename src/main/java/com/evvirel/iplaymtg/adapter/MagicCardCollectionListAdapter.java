/*
 * Binds a list of collected cards into swipeable rows. Each row pairs a card summary with a panel
 * that holds delete and edit buttons. Night mode, user id, token, image preference and screen
 * width are read once from shared preferences in the constructor, so later changes only take
 * effect in a new adapter. getView reuses rows through a ViewHolder kept as the view tag. Delete
 * asks for confirmation, calls the store, then posts the row position to the owning handler; edit
 * opens the tag screen for the card.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class MagicCardCollectionListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * screenWidth falls back to 720 when the preference is unset and is passed on when drawing the
	 * mana colors; userid falls back to 0.
	 */
	private int screenWidth, userid;
	private boolean ShowCardImg, isNight;
	private ConnStatus connStatus;
	private Handler handler;
	private SharedPreferences preferences;
	private List<MyMagicCard> listCard;
	private MyCardStore store;
	private MyMagicSet magicSet;
	/**
	 * Kept in a field, so each delete click replaces it, and the confirm or cancel callbacks
	 * dismiss whichever dialog the field holds at that moment.
	 */
	private YDialog dialog;
	private String token;
	
	
	public MagicCardCollectionListAdapter(Context context,Handler handler){
		this.context=context;
		connStatus=new ConnStatus(context);
		preferences=context.getSharedPreferences("iplaymtg", 0);
		isNight=preferences.getBoolean("isNight", false);
		userid=preferences.getInt("userId", 0);
		token=preferences.getString("Token", "");
		store=new MyCardStore(context);
		ShowCardImg=preferences.getBoolean("ShowCardImg", false);
		screenWidth=preferences.getInt("screenWidth", 720);
		magicSet=new MyMagicSet(context);
		this.handler=handler;
		
	}
	
	/**
	 * A null list is allowed here, and getCount then reports zero rows.
	 */
	public void setCardlist(List<MyMagicCard> listCard){
		this.listCard=listCard;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listCard!=null?listCard.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list or an out-of-range position; for example, position
		// 3 in a list of three cards gives null.
		if(listCard!=null&&listCard.size()>0&&position>=0&&position<listCard.size())
				return listCard.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Both layouts are inflated only when no recycled row is given, and the holder keeps
		// references into both so a recycled row skips every findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			View mainView=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_magic_card_item, null);  
			View editView=LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collection_edit_item_layout, null); 
			holder.thumb=(MyImageView)mainView.findViewById(R.id.thumb);
			holder.cName=(TextView)mainView.findViewById(R.id.cName);
			holder.eName=(TextView)mainView.findViewById(R.id.eName);
			holder.type=(TextView)mainView.findViewById(R.id.type);
			holder.rarity=(MyImageView)mainView.findViewById(R.id.rarity);
			holder.colors=(LinearLayout)mainView.findViewById(R.id.colors);
			
			holder.delete_btn=(TextView)editView.findViewById(R.id.card_collection_delete);
			holder.edit_btn=(TextView)editView.findViewById(R.id.card_collection_edit);
			
			convertView=new SwipeItemLayout(mainView,editView,null,null);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final MyMagicCard card=(MyMagicCard)getItem(position);
		Font.SetTextTypeFace(context, holder.cName, "MFLangQian_Noncommercial-Regular");
		// Night colors are only ever set, never reset, which holds because isNight is fixed for
		// the adapter's lifetime.
		if(isNight){
			holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		holder.cName.setText(card.cName);
		holder.eName.setText(card.eName);
		holder.type.setText(card.type);
		// The remote thumbnail URL is passed only if card images are enabled or Wi-Fi is on; with
		// images off on mobile data it is null, so only the local path or the default image can
		// show.
		if(!ShowCardImg&&!connStatus.getWifiStatus()){
			holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet, card.serial), 
					null, card.getDefaultImgPath("thumb"), 0,false,Config.options);
		}else{
			holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet, card.serial), 
					card.getThumbUrl(card.cardSet, card.serial), card.getDefaultImgPath("thumb"), 0,false,Config.options);
		}
		// the rarity icon stays hidden in this list either way
		if("".equals(card.rarity)){
			holder.rarity.setVisibility(View.GONE);
		}else{
			holder.rarity.setVisibility(View.GONE);
		}
		
		// The rarity image is still bound even though the view is hidden.
		holder.rarity.setMyImage(null, card.getImgPath("rarity", card.cardSet, card.rarity), 
				magicSet.getRarityUrl(card.cardSet, card.rarity), null, Config.options);
		magicSet.setColors(holder.colors, card.mana, screenWidth, "color", card.cardSet);
		
		//底部编辑按钮的处理
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog=new YDialog(context,"\n\u662f\u5426\u53d6\u6d88\u6536\u85cf\u8be5\u5361\u724c","",
						"\u786e\u5b9a","\u53d6\u6d88",R.drawable.nav_error,3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// The store delete runs before the message is sent, using game code 2, the
						// same code the edit intent passes.
						store.delete(card.id,userid,2,card.collectid,token);
						// The handler gets what=1, arg1=2 and arg2=position, and that position
						// refers to the list as it was when this row was bound.
						Message msg=new Message();
						msg.what=1;
						msg.arg1=2;
						msg.arg2=position;
						handler.sendMessage(msg);
					}
					@Override
					public void doCancel() {dialog.dismiss();}
					@Override
					public void doBtn2() {dialog.dismiss();}
				});
				
			}
		});
		
		holder.edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the card id and game code 2 are handed to the tag screen.
				Intent intent = new Intent(context, AddTag4CardActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("cardid", card.id);
				bundle.putInt("game", 2);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private final class ViewHolder{
		public MyImageView thumb;
		public TextView cName;
		public TextView eName;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout colors;
		public TextView delete_btn;
		public TextView edit_btn;
	}

}
