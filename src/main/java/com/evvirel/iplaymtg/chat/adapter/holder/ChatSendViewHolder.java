/*
 * Holds direct references to the views of one sent chat message row for a RecyclerView. Its
 * constructor hands the row view to ButterKnife.bind, which uses ChatSendViewHolder$$ViewBinder to
 * fill every annotated field. All fields are therefore set as soon as construction returns, and
 * each id must exist in the row layout. The fields are public, so code outside the class can set
 * them directly.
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
import com.evvirel.iplaymtg.view.CircleLoader.MKLoader;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.SectorLoadingView;

public class ChatSendViewHolder extends RecyclerView.ViewHolder {
    /**
     * Root linear layout of the row and the first field the binder fills.
     */
    @Bind(R.id.ll_chat_item)
    public LinearLayout ll_chat_item;

    @Bind(R.id.chat_item_header_bg)
    public CircleImageView chatItemHeaderBg;
    @Bind(R.id.chat_item_header)
    public CircleImageView chatItemHeader;
    @Bind(R.id.chat_item_content_text)
    public TextView chatItemContentText;
    @Bind(R.id.chat_item_name_tv)
    public TextView chatItemNameTv;
    @Bind(R.id.time)
    public TextView time;
    @Bind(R.id.last)
    public TextView last;
    @Bind(R.id.chat_item_content_img)
    public CornerImageView chatItemContentImg;
    @Bind(R.id.chat_item_fail)
    public ImageView chatItemFail;
    @Bind(R.id.chat_item_layout)
    public RelativeLayout chatItemLayout;
    /**
     * MKLoader and SectorLoadingView are project views; the layout must use these classes at these
     * ids or the binder's cast fails.
     */
    @Bind(R.id.download_progress)
    public MKLoader downloadProgress;
    @Bind(R.id.video_up_rl)
    public RelativeLayout video_up_rl;
    @Bind(R.id.sector_loading_view)
    public SectorLoadingView sector_loading_view;

@Bind(R.id.bg_iv)
public ImageView bg_iv;
/**
 * Bound by a literal id rather than R.id; the binder uses the same literal and the two must match
 * exactly.
 */
@Bind(2131302904)
public TextView title_tv;
@Bind(R.id.videoView)
public FrameLayout videoView;
@Bind(R.id.send_rl)
public RelativeLayout send_rl;


    /**
     * Order card fields; they are bound for every row, just like the chat fields above.
     */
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

    /**
     * Goods card fields, also required in every row layout.
     */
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

    /**
     * itemView must be the inflated row containing every id above; a missing or mismatched view
     * makes this constructor throw.
     */
    public ChatSendViewHolder(View itemView) {
        super(itemView);
        // Binding here means every field is populated before any caller receives the holder.
        ButterKnife.bind(this, itemView);
    }
}
