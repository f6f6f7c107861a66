/*
 * Shows a list of shop notices in a RecyclerView, where every row uses a single layout chosen by
 * the viewType passed to the constructor. Lists arrive through updateData, which replaces the
 * contents or appends to them. onCreateViewHolder inflates the row for the configured kind, and
 * onBindViewHolder fills in text, image, colours and a click handler. A click on a row with a link
 * reports the notice id to the presenter and then opens the link in a web page. markReadAndTrack
 * marks a system message as read, stores it, refreshes the list and sends analytics events for
 * post links found in the message.
 */
package com.evvirel.iplaymtg.newshop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.newshop.bean.ShopNoticeBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.MessageStore;
import app.presenter.ShopPresenter;
import app.util3.AnalyticsTracker;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All row kinds share one backing list. Callers reach the adapter through the constructor,
 * updateData, removeItem and setNightMode.
 */
public class MsgNotifyAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Stored from the constructor. updateData takes its own mode argument, which shadows this
     * field inside that method.
     */
    private int mode;
    private RequestManager requestManager;
    private List<ShopNoticeBean> notices;
    private SharedPreferences prefs;
    /**
     * Rows use the day colours until setNightMode(true) is called.
     */
    private boolean nightMode=false;
    private String pageSource;
    private ShopPresenter presenter;
    private Gson gson;
    // 2: logistics, 3: activity, 4: auction
    private int viewType;

    /**
     * A single Gson instance is created here and reused by markReadAndTrack.
     */
    public MsgNotifyAdapter(Context context, RequestManager requestManager, int mode, String pageSource, SharedPreferences prefs, ShopPresenter presenter,int viewType) {
        this.context=context;
        this.requestManager=requestManager;
        this.mode=mode;
        this.prefs=prefs;
        this.pageSource=pageSource;
        this.presenter=presenter;
        this.viewType=viewType;
        gson=new Gson();
    }

    /**
     * Sets read to 1 and the read time to the current epoch millis, saves the message through
     * MessageStore and refreshes all rows. It then parses the link JSON as a list of ContentLink.
     * Each link whose type is "post" sends one event map under both "click_content" and
     * "click_post".
     */
    private void markReadAndTrack(SysMsgBean msg){
        msg.setRead(1);
        msg.setReadTime(System.currentTimeMillis());
        MessageStore.saveMessage(msg);
        // The refresh runs before the link JSON is parsed. If parsing throws, the read state has
        // still been saved and redrawn.
        notifyDataSetChanged();
        if (null!=msg.getLink()){
            List<UserMsgNotifiBean.ContentLink> links=gson.fromJson(msg.getLink(), new TypeToken<List<UserMsgNotifiBean.ContentLink>>(){}.getType());
            for (UserMsgNotifiBean.ContentLink link:links){
                if (TextUtils.equals(link.getType(),"post")){
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("source_place", "message_page");
                    eventMap.put("type", link.getPost_type());
                    eventMap.put("author_id", link.getUser_id());
                    // Concatenation turns the post id into a string; for example, 42 becomes "42".
                    eventMap.put("source_id", ""+link.getPost_id());
                    // The tag list is sent as an array instead of as a List.
                    eventMap.put("tags_id", link.getTags_data().toArray());
                    AnalyticsTracker.getInstance().trackEvent(context, "click_content", eventMap);
                    AnalyticsTracker.getInstance().trackTdEvent(context, "click_post", eventMap);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before the first updateData the list is null, so the count is 0.
        return notices!=null?notices.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so rows of different kinds never share one
        // adapter.
        return viewType;
    }

    /**
     * The index must lie between 0 and size-1, or List.remove throws. The whole list is then
     * redrawn.
     */
    public void removeItem(int i){
        notices.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Mode 1 creates the list or clears it and then adds the new items. Any other mode appends,
     * which requires that the list already exists. For example, with 10 items, mode 2 plus 5 new
     * items gives 15, while mode 1 plus 5 gives 5. A null or empty list with mode 1 leaves zero
     * rows.
     */
    public void updateData(List<ShopNoticeBean> noticeList,int mode){
        if (mode==1){
            if (notices==null)notices=new ArrayList<>();
            else notices.clear();
        }
        if (noticeList!=null&&noticeList.size()>0){
            notices.addAll(noticeList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch comes from the viewType field rather than from the holder. The cast only
        // succeeds because onCreateViewHolder builds its holder from the same field. Any exception
        // is printed, and the row keeps whatever was set before the failure.
        try {
            if (viewType==2) {
                LogisticsViewHolder logHolder=(LogisticsViewHolder)holder;
                final ShopNoticeBean bean=notices.get(position);
                // The L suffix makes the multiplication by 1000 a long, so a value of 3,000,000
                // gives 3,000,000,000 without int overflow.
                logHolder.time_created.setText(DateUtils.formatTimeAgoDotted(bean.getCreated_at()*1000L));
                logHolder.tv_title.setText(bean.getTitle());
                logHolder.tv_content.setText(bean.getContent());
                // If the image cannot be shown, ic_header_default is displayed in its place.
                GlideUtils.loadSafelyWithPlaceholder(requestManager, logHolder.iv_img, bean.getImg(), R.drawable.ic_header_default);
                // Both branches set every colour. A recycled holder would otherwise keep the
                // colours from its previous bind.
                if (nightMode){
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.night_content_color));
                }else {
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_fafafa));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.day_content_color));
                }
                // The listener captures the bean bound here, and each rebind replaces it. A click
                // with an empty link URL does nothing. Otherwise the presenter is told the notice
                // id and kind before the web page opens.
                logHolder.rl_logistics_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getLink_url())){
                            presenter.queryGoodsRank(bean.getId(),viewType);
                            NewShopWebActivity.launch(context, bean.getLink_url(),true,true);
                        }
                    }
                });
            }else if (viewType==3) {
                ActivityViewHolder logHolder=(ActivityViewHolder)holder;
                final ShopNoticeBean bean=notices.get(position);
                logHolder.time_created.setText(DateUtils.formatTimeAgoDotted(bean.getCreated_at()*1000L));
                logHolder.tv_title.setText(bean.getTitle());
                logHolder.tv_content.setText(bean.getContent());
                // The order line appears only when there is an order id. The else branch is needed
                // because a recycled holder may still show an order from an earlier row.
                if (!TextUtils.isEmpty(bean.getOrder_id())){
                    logHolder.tv_order.setText(context.getResources().getString(R.string.new_shop_order)+bean.getOrder_id());
                    logHolder.tv_order.setVisibility(View.VISIBLE);
                }else logHolder.tv_order.setVisibility(View.GONE);
                // The tracking-number line follows the same rule as the order line, with the
                // string resource prepended to the number.
                if (!TextUtils.isEmpty(bean.getRacking_number())){
                    logHolder.tv_racking.setText(context.getResources().getString(R.string.new_shop_racking)+bean.getRacking_number());
                    logHolder.tv_racking.setVisibility(View.VISIBLE);
                }else logHolder.tv_racking.setVisibility(View.GONE);
                GlideUtils.loadSafelyWithPlaceholder(requestManager, logHolder.iv_img, bean.getImg(), R.drawable.ic_header_default);
                if (nightMode){
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.night_content_color));
                }else {
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_fafafa));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.day_content_color));
                }
                logHolder.rl_activity_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getLink_url())){
                            presenter.queryGoodsRank(bean.getId(),viewType);
                            NewShopWebActivity.launch(context, bean.getLink_url(),true,true);
                        }
                    }
                });
            }else if (viewType==4) {
                AuctionViewHolder logHolder=(AuctionViewHolder)holder;
                final ShopNoticeBean bean=notices.get(position);
                // An is_read value of 0 shows the unread marker. Any other value hides it with
                // INVISIBLE, which keeps its space in the layout.
                if (bean.getIs_read()==0)logHolder.msg_is_read.setVisibility(View.VISIBLE);
                else logHolder.msg_is_read.setVisibility(View.INVISIBLE);
                logHolder.time_created.setText(DateUtils.formatTimeAgoDotted(bean.getCreated_at()*1000L));
                logHolder.tv_title.setText(bean.getTitle());
                logHolder.tv_content.setText(bean.getContent());
                // Auction rows have no image, so only the divider and text colours depend on
                // nightMode.
                if (nightMode){
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.night_content_color));
                }else {
                    logHolder.dv.setBackgroundColor(ContextCompat.getColor(context,R.color.color_fafafa));
                    logHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.tv_content.setTextColor(ContextCompat.getColor(context,R.color.day_title_color));
                    logHolder.time_created.setTextColor(ContextCompat.getColor(context,R.color.day_content_color));
                }
                logHolder.rl_auction_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getLink_url())){
                            presenter.queryGoodsRank(bean.getId(),viewType);
                            NewShopWebActivity.launch(context, bean.getLink_url(),true,true);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder=null;
        if (viewType==2) {
            View item= LayoutInflater.from(context).inflate(R.layout.logistics_msg_item,null);
            return new LogisticsViewHolder(item);
        }else if (viewType==3){
            View item= LayoutInflater.from(context).inflate(R.layout.activity_msg_item,null);
            return new ActivityViewHolder(item);
        }else if (viewType==4){
            View item= LayoutInflater.from(context).inflate(R.layout.auction_msg_item,null);
            holder=new AuctionViewHolder(item);
        }
        return holder;
    }

    /**
     * Refreshes every row so that each bind applies the new colour set.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public class AuctionViewHolder extends  RecyclerView.ViewHolder{
        @Bind(R.id.rl_auction_msg)
        public RelativeLayout rl_auction_msg;
        @Bind(R.id.msg_is_read)
        public ImageView msg_is_read;
        @Bind(R.id.tv_title)
        public TextView tv_title;
        @Bind(R.id.time_created)
        public TextView time_created;
        @Bind(R.id.tv_content)
        public TextView tv_content;
        @Bind(R.id.divider)
        public View dv;

        public AuctionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds the title, time, divider, image and content views used for logistics rows.
     */
    public class LogisticsViewHolder extends  RecyclerView.ViewHolder{
        @Bind(R.id.rl_logistics_msg)
        public RelativeLayout rl_logistics_msg;
        @Bind(R.id.tv_title)
        public TextView tv_title;
        @Bind(R.id.time_created)
        public TextView time_created;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.iv_img)
        public ImageView iv_img;
        @Bind(R.id.tv_content)
        public TextView tv_content;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds the views of the logistics row plus the order and tracking-number lines, which
     * onBindViewHolder shows or hides.
     */
    public class ActivityViewHolder extends  RecyclerView.ViewHolder{
        @Bind(R.id.rl_activity_msg)
        public RelativeLayout rl_activity_msg;
        @Bind(R.id.tv_title)
        public TextView tv_title;
        @Bind(R.id.time_created)
        public TextView time_created;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.iv_img)
        public ImageView iv_img;
        @Bind(R.id.tv_content)
        public TextView tv_content;
        @Bind(R.id.tv_order)
        public TextView tv_order;
        @Bind(R.id.tv_racking)
        public TextView tv_racking;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
