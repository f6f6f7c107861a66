/*
 * Shows a chat history in which each ChatMsgEntity becomes either a left-side row with a fixed
 * icon or a right-side row with the user's icon, depending on getMsgType. The entity list given to
 * the constructor is read directly by getCount and getItem, so positions must stay within that
 * list.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.ChatMsgEntity;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	private List<ChatMsgEntity> data;
	private LayoutInflater mInflater;
	private Context context;
	
	/**
	 * Constants naming the two row kinds; getView does not read them and branches on the boolean
	 * from getMsgType instead.
	 */
	public  interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> data){
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A true message type selects the left layout and the fixed drawable icon, while false
		// selects the right layout and loads the entity's user icon through setShapeImage.
		ChatMsgEntity entity = (ChatMsgEntity)getItem(position);
		boolean isComMsg =entity.getMsgType();
		Log.i("iplaymtg", TAG + "      "+isComMsg + "     " + entity.getText());
		ViewHolder viewHolder = new ViewHolder();
		// The row layout depends on the message side, so views are always inflated fresh
			if(isComMsg){
				convertView = mInflater.inflate(R.layout.user_review_item_lift, null);
				viewHolder.uIcon = (MyImageView)convertView.findViewById(R.id.review_yd);
			}else{
				convertView = mInflater.inflate(R.layout.user_review_right, null);
				viewHolder.uIcon = (MyImageView)convertView.findViewById(R.id.review_usericon);
			}
			viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;
			convertView.setTag(viewHolder);
		
		
		viewHolder.tvContent.setText(entity.getText());
		
		// This repeats the same getMsgType test used to choose the layout, so uIcon always comes
		// from the layout it was found in.
		if(!entity.getMsgType()){
			viewHolder.uIcon.setShapeImage(entity.getUsericon(), entity.getUsericon(), null, 2, false, Config.options);
		}else{
			viewHolder.uIcon.setImageResource(R.drawable.article_yd);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tvContent;
		public boolean isComMsg = true;
		private MyImageView uIcon;
	}
}
