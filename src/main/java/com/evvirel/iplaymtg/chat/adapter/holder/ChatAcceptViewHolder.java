/*
 * Holds the views of one chat row in a RecyclerView: header images, text, image, name, time and a
 * video container, plus the sections named for sent orders, order marking and goods. The
 * constructor hands the item view to ButterKnife.bind, which fills every @Bind field by its id, so
 * all fields are set once construction returns.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;

public class ChatAcceptViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public so that code outside the class can read and change the views directly
     * through the holder.
     */
    @Bind(R.id.chat_item_header_bg)
    public CircleImageView chatItemHeaderBg;
    @Bind(R.id.chat_item_header)
    public CircleImageView chatItemHeader;
    @Bind(R.id.chat_item_content_text)
    public TextView chatItemContentText;
    @Bind(R.id.chat_item_content_img)
    public CornerImageView chatItemContentImg;
    @Bind(R.id.chat_item_layout)
    public RelativeLayout chatItemLayout;
    @Bind(R.id.chat_item_name_tv)
    public TextView chatItemNameTv;
    @Bind(R.id.time)
    public TextView time;
    @Bind(R.id.videoView)
    public FrameLayout videoView;

    /**
     * From here on the fields cover ll_chat_item and the blocks named for sent orders, order
     * marking and goods; each id must exist in the item layout, or binding fails in the
     * constructor.
     */
    @Bind(R.id.ll_chat_item)
    public LinearLayout ll_chat_item;
    @Bind(R.id.rl_send_order_info_bean)
    public RelativeLayout rl_send_order_info_bean;
    @Bind(R.id.tv_send_order_id)
    public TextView tv_send_order_id;
    @Bind(R.id.tv_send_order_date)
    public TextView tv_send_order_date;
    @Bind(R.id.iv_send_order_img)
    public ImageView iv_send_order_img;
    @Bind(R.id.tv_send_order_name)
    public TextView tv_send_order_name;
    @Bind(R.id.tv_send_order_status)
    public TextView tv_send_order_status;
    @Bind(R.id.tv_send_order_amount)
    public TextView tv_send_order_amount;
    @Bind(R.id.rl_order_mark)
    public RelativeLayout rl_order_mark;
    @Bind(R.id.tv_marked)
    public TextView tv_marked;
    @Bind(R.id.rl_mark_order)
    public RelativeLayout rl_mark_order;
    @Bind(R.id.rl_good_info_bean)
    public RelativeLayout rl_good_info_bean;
    @Bind(R.id.iv_good_img)
    public ImageView iv_good_img;
    @Bind(R.id.tv_good_name)
    public TextView tv_good_name;
    @Bind(R.id.ll_good_attr1)
    public LinearLayout ll_good_attr1;
    @Bind(R.id.ll_good_attr2)
    public LinearLayout ll_good_attr2;
    @Bind(R.id.tv_good_series)
    public TextView tv_good_series;
    @Bind(R.id.tv_good_price1)
    public TextView tv_good_price1;
    @Bind(R.id.tv_good_price2)
    public TextView tv_good_price2;

    public ChatAcceptViewHolder(View convertView) {
        super(convertView);
        // Binding runs on every construction; a missing or mistyped view makes it throw here, so
        // no holder is created.
        ButterKnife.bind(this, convertView);
    }
}
