/*
 * Shows shop orders in a RecyclerView, one card per order with its creation time, a status line,
 * the total price, action buttons and one nested product row per snapshot. onBindViewHolder parses
 * each snapshot's JSON into beans and adds product rows to childItemLl, taking ChildViewHolder
 * objects from recycledChildHolders before inflating new ones and recording them in
 * childHoldersByPosition. onViewRecycled takes that list back out, detaches each row and returns
 * it to the pool. Button taps go to itemListener with the order id and position, or open
 * OrderDetailActivity.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.activity.OrderDetailActivity;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;

import app.listener3.ValueCallback2;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 订单列表适配器
 */
public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.ViewHolder>{

    /**
     * Set by setOrders; while null the adapter reports zero items, and onBindViewHolder reads
     * getOrder() on every entry without a null check, so each entry needs an order.
     */
    private List<OrderListBean> orders;
    private Context context;
    /**
     * Receives the pay, review, confirm and express taps; each handler checks it for null, so
     * those taps do nothing until setItemListener is called.
     */
    private ValueCallback2<OrderListBean> itemListener;
    private Map<Integer, List<ChildViewHolder>> childHolderCache = new WeakHashMap<>();
    /**
     * Pool of detached product rows; onViewRecycled appends to the tail and onBindViewHolder takes
     * from the head, so rows come back in the order they were freed.
     */
    private LinkedList<ChildViewHolder> recycledChildHolders = new LinkedList<>();
    /**
     * Product rows attached to each card, keyed by the adapter position they were bound at;
     * onViewRecycled looks the list up by the holder's layout position.
     */
    private Map<Integer,List<ChildViewHolder>> childHoldersByPosition = new WeakHashMap<>();

    private boolean nightMode;
    /**
     * Window width read once here; ChildViewHolder sizes its product image from it.
     */
    private int screenWidth;
    
    public OrdersListAdapter(Context context,boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    /**
     * Keeps the given list reference as is and redraws every row through notifyDataSetChanged;
     * passing null empties the list.
     */
    public void setOrders(List<OrderListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setItemListener(ValueCallback2<OrderListBean> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }
    
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root layout attributes are not applied to
        // the card.
        View view = LayoutInflater.from(context).inflate(R.layout.ordrer_list_item_layout,null);
        return new ViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Returns this card's product rows to the pool; removing the map entry first keeps the same
     * rows from being pooled twice if this position is recycled again.
     */
    @Override
    public void onViewRecycled(@NotNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if(childHoldersByPosition.containsKey(holder.getLayoutPosition())){
            List<ChildViewHolder> childViewHolderList = childHoldersByPosition.get(holder.getLayoutPosition());
            childHoldersByPosition.remove(holder.getLayoutPosition());
            if(childViewHolderList==null){
                return;
            }
            for (ChildViewHolder childViewHolder : childViewHolderList) {
                // A view that still has a parent cannot be added to another layout, so each row is
                // detached before pooling; a null parent means it is already detached.
                ViewGroup viewGroup = (ViewGroup)childViewHolder.itemView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(childViewHolder.itemView);
                }
                recycledChildHolders.add(childViewHolder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {

        final OrderListBean bean = orders.get(position);

        final int status = bean.getOrder().getStatus();
        final int clazz = bean.getOrder().getClazz();
        // created is multiplied by 1000L, a long, so the product is computed in long arithmetic
        // before DateUtils formats it.
        holder.tvShopNameGroup.setText(context.getString(R.string.deal_time)+"："+ DateUtils.formatDateTimeMinute(bean.getOrder().getCreated() * 1000L));

        // The status text is picked only when refundStatus is 1, and refund states 2–4 replace it.
        // Any other refundStatus, or an unlisted status, leaves tvEdit empty.
        holder.tvEdit.setText("");
        if (bean.getOrder().getRefundStatus() == 1) {
            if (status == 1 || status == -21) {
                holder.tvEdit.setText(context.getString(R.string.shop_order_no_pay_status));

            } else if(status == 2){
                holder.tvEdit.setText(R.string.order_waite_deliver);
            }else if (status == 3) {
                if (clazz == 2) {
                    holder.tvEdit.setText(R.string.order_has_code_status);
                } else {
                    holder.tvEdit.setText(R.string.order_has_deliver);
                }
            } else if (status == 5 || status == 4) {
                holder.tvEdit.setText(R.string.order_has_code_status);
            } else if (status == -10) {
                holder.tvEdit.setText(R.string.order_understock);
            } else if (status == -11) {
                holder.tvEdit.setText(R.string.order_closed);
            }else if(status==-21){
                holder.tvEdit.setText(R.string.deal_30_minute_limit);
            }


        } else if (bean.getOrder().getRefundStatus() == 2) {
            holder.tvEdit.setText(R.string.order_drawback);

        } else if (bean.getOrder().getRefundStatus() == 3) {
            holder.tvEdit.setText(R.string.order_drawback_success);

        } else if (bean.getOrder().getRefundStatus() == 4) {
            holder.tvEdit.setText(R.string.order_refund_turn_down);

        }
        // Every button and the bottom bar start hidden because card holders are reused; the rules
        // below switch buttons on and set this flag, which then reveals the bar.
        boolean needAddBottomLayout = false;

        holder.see_code.setVisibility(View.GONE);
        holder.see_express.setVisibility(View.GONE);
        holder.orderComplete.setVisibility(View.GONE);
        holder.orderReview.setVisibility(View.GONE);
        holder.order_confirm.setVisibility(View.GONE);
        holder.bottom_status_ll.setVisibility(View.GONE);

        // Status 1 and -21, the same states that get the unpaid status text, show orderComplete.
        if (status == 1 || status == -21) {
            holder.orderComplete.setVisibility(View.VISIBLE);
            needAddBottomLayout = true;
        }

        //去评论
        if (status > 3 && bean.getOrder().getClazz() != 2) {
            // For clazz other than 2, review needs status above 3, while the clazz 2 block below
            // already allows it at 3; in both, reviewed 0 shows the button and any other value
            // hides it.
            if (bean.getOrder().getReviewed() == 0) {
                holder.orderReview.setVisibility(View.VISIBLE);
                needAddBottomLayout = true;
            } else {
                holder.orderReview.setVisibility(View.GONE);
            }
        }

        if (status >= 3 && bean.getOrder().getClazz() == 2) {
            if (bean.getOrder().getReviewed() == 0) {
                holder.orderReview.setVisibility(View.VISIBLE);
                needAddBottomLayout = true;
            } else {
                holder.orderReview.setVisibility(View.GONE);
            }
        }

        //查看兑换码
        if (bean.getOrder().getClazz() == 2 && status >= 3) {
            // Example: clazz 2 with status 3 and reviewed 0 shows orderReview and see_code;
            // see_express and order_confirm stay hidden because their rules exclude clazz 2.
            holder.see_code.setVisibility(View.VISIBLE);
            needAddBottomLayout = true;
        }

        //查看物流
        if (bean.getOrder().getClazz() == 1 && status == 3) {
            // Express needs clazz exactly 1 while confirm below accepts any clazz but 2, so clazz
            // 1 at status 3 shows both and clazz 0 at status 3 shows only confirm.
            holder.see_express.setVisibility(View.VISIBLE);
            needAddBottomLayout = true;
        }

        //确认收货
        if (bean.getOrder().getClazz() != 2 && status == 3) {
            holder.order_confirm.setVisibility(View.VISIBLE);
            needAddBottomLayout = true;
        }

        // The bar stays hidden when no rule matched, e.g. status 2 or -10 turns on no button.
        if (needAddBottomLayout) {
            holder.bottom_status_ll.setVisibility(View.VISIBLE);
        }
        // The label passed is fire followed by the user_fire string, built here for both the card
        // total and each product row.
        ShopBiz.setPriceWithLabel(holder.totalPrice,bean.getOrder().getPrice(),bean.getOrder().getFire(),bean.getOrder().getFire()+context.getString(R.string.user_fire));
        // Clears rows from the previous bind of this holder so snapshots do not stack up.
        holder.childItemLl.removeAllViews();
        // With no snapshots no list is stored for the position, so onViewRecycled finds nothing to
        // pool for it.
        if(bean.getSnapshots()!=null){
            List<ChildViewHolder> viewHolders = new ArrayList<>();

        for (SnapshotsBean snapshotsBean : bean.getSnapshots()) {
            // Both fields are JSON strings parsed on every bind; the null checks below let a row
            // render when either parse gives null.
            SubItemSnapshotBean subItemSnapshotBean = JSON.parseObject(snapshotsBean.getSubItemSnapshot(), SubItemSnapshotBean.class);
            ShopContent shopContent = JSON.parseObject(snapshotsBean.getContent(), ShopContent.class);
            ChildViewHolder viewHolder;
            // Reuse a detached child holder when one is available
            if(recycledChildHolders.size()>0){
                // Head of the pool is taken and removed, so a row is never attached to two cards
                // at once.
                viewHolder = recycledChildHolders.getFirst();
                recycledChildHolders.removeFirst();
            }else{
                View view = LayoutInflater.from(context).inflate(R.layout.item_elv_child_test,null);
                viewHolder = new ChildViewHolder(view);
            }

            // A pooled row keeps whatever its last order set, so these visibilities are reset
            // before filling.
            viewHolder.shopEasyView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.subTitleView.setVisibility(View.VISIBLE);
            // The title always comes from content; the introduction line shows only when it is
            // non-empty.
            if (shopContent != null) {
                viewHolder.titleView.setText(shopContent.getTitle());
                String shortTitle = shopContent.getIntroduction();
                viewHolder.shopEasyView.setText(shopContent.getIntroduction());
                viewHolder.shopEasyView.setVisibility(TextUtils.isEmpty(shortTitle)?View.GONE:View.VISIBLE);
            }
            if (subItemSnapshotBean != null) {
                // The sub-item snapshot takes precedence over content for image, subtitle, price
                // and quantity; content supplies them only when the sub-item is absent.
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                viewHolder.goodsInfoLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadArticleIcon(viewHolder.goodsImage, subItemSnapshotBean.getIcon(), false);
                viewHolder.subTitleView.setText(subItemSnapshotBean.getTitle());
                viewHolder.subTitleView.setVisibility(TextUtils.isEmpty(subItemSnapshotBean.getTitle()) ? View.GONE : View.VISIBLE);
                ShopBiz.setPriceWithLabel(viewHolder.newPriceView, subItemSnapshotBean.getPrice(), subItemSnapshotBean.getFire(),subItemSnapshotBean.getFire()+context.getString(R.string.user_fire));
                // Quantity is the snapshot amount after "x ", e.g. amount 2 gives "x 2".
                viewHolder.quantityView.setText("x "+snapshotsBean.getAmount());
            } else if(shopContent!=null){
                // Prefers icon2 and falls back to icon when icon2 is empty; the subtitle is hidden
                // on this path.
                if (!TextUtils.isEmpty(shopContent.getIcon2())) {
                    GlideUtils.loadArticleIcon(viewHolder.goodsImage, shopContent.getIcon2(), false);
                } else {
                    GlideUtils.loadArticleIcon(viewHolder.goodsImage, shopContent.getIcon(), false);
                }
                viewHolder.subTitleView.setVisibility(View.GONE);
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                ShopBiz.setPriceWithLabel(viewHolder.newPriceView, shopContent.getPrice(), shopContent.getFire(),shopContent.getFire()+context.getString(R.string.user_fire));
                viewHolder.quantityView.setText("x "+snapshotsBean.getAmount());
            }
            // Rows are added in snapshot order, and viewHolders keeps the same order for
            // recycling.
            holder.childItemLl.addView(viewHolder.itemView);
            viewHolders.add(viewHolder);

        }
            childHoldersByPosition.put(position,viewHolders);
        }
        // Each lambda captures bean and the bound position, so a tap reports the values from this
        // bind until the card is bound again.
        holder.orderComplete.setOnClickListener(view -> handleCompleteClick(bean,position,view));
        holder.orderReview.setOnClickListener(view -> handleReviewClick(bean,position,view));
        holder.order_confirm.setOnClickListener(view -> handleConfirmClick(bean,position,view));
        holder.see_express.setOnClickListener(view -> handleSeeExpressClick(bean,position,view));
        // Tapping the product area and see_code both open the detail screen; the other four
        // buttons go through itemListener.
        holder.childItemLl.setOnClickListener(view -> handleChildItemClick(bean,view));
        holder.see_code.setOnClickListener(v -> handleSeeCodeClick(bean,v));
    }

    private void handleSeeCodeClick(OrderListBean bean, View view) {
        openOrderDetail(bean.getOrder().getId());
    }

    private void handleChildItemClick(OrderListBean bean, View view) {
        openOrderDetail(bean.getOrder().getId());
    }

    /**
     * Express tap calls onStart with the order id and position.
     */
    private void handleSeeExpressClick(OrderListBean bean, int position, View view) {
        if(itemListener!=null){
            itemListener.onStart(bean.getOrder().getId(),position);
        }
    }

    /**
     * Starts OrderDetailActivity with the id under the "orderId" extra; the adapter's context is
     * used directly with no new-task flag, so it needs to be an Activity context.
     */
    private void openOrderDetail(String id) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Pay tap calls onRatioChanged with the id, the order price and the position.
     */
    private void handleCompleteClick(OrderListBean bean, int position, View view) {
        if(itemListener!=null){
            itemListener.onRatioChanged(bean.getOrder().getId(),bean.getOrder().getPrice(),position);
        }
    }

    /**
     * Review tap passes the whole bean to onItemValue along with the id and position.
     */
    private void handleReviewClick(OrderListBean bean, int position, View view) {
        if(itemListener!=null){
            itemListener.onItemValue(bean.getOrder().getId(),position,bean);
        }
    }

    /**
     * Confirm tap calls onStop with the id and position.
     */
    private void handleConfirmClick(OrderListBean bean, int position, View view) {
        if(itemListener!=null){
            itemListener.onStop(bean.getOrder().getId(),position);
        }
    }


    /**
     * Order card holder; the binder fills its fields during ButterKnife.bind, and styling done in
     * the constructor lasts for the holder's life because onBindViewHolder never changes these
     * colors or backgrounds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tvShopNameGroup)
        public TextView tvShopNameGroup;
        @Bind(R.id.tvEdit)
        public TextView tvEdit;
        @Bind(R.id.child_item_ll)
        public LinearLayout childItemLl;
        @Bind(R.id.other_info)
        public LinearLayout otherInfo;
        @Bind(R.id.total_price)
        public TextView totalPrice;
        @Bind(R.id.total_title)
        public TextView total_title;
        @Bind(R.id.order_confirm)
        public TextView order_confirm;//确认收货
        @Bind(R.id.order_complete)
        public TextView orderComplete;//去付款
        @Bind(R.id.order_review)
        public TextView orderReview;//去评论
        @Bind(R.id.see_express)
        public TextView see_express;//查看物流
        @Bind(R.id.see_code)
        public TextView see_code;//查看兑换卡券
        @Bind(R.id.root_view)
        public RelativeLayout root_view;
        @Bind(R.id.bottom_status_ll)
        public LinearLayout bottom_status_ll;

        @SuppressLint("SetTextI18n")
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            total_title.setText(context.getString(R.string.summation_all)+": ");
            // nightMode is only set in the adapter constructor, so every card of one adapter gets
            // the same theme.
            if(nightMode){
                tvShopNameGroup.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                totalPrice.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                tvEdit.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                total_title.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                see_express.setBackgroundResource(R.drawable.solid_1e1e1e_5);
                see_code.setBackgroundResource(R.drawable.solid_1e1e1e_5);
                orderComplete.setBackgroundResource(R.drawable.solid_ac2525_bg_5);
                root_view.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
            }

        }
    }

    /**
     * Holder for one product row inside a card; it is never handed to a RecyclerView, only pooled
     * by this adapter and attached by hand to childItemLl.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public View dividerView;
        public TextView subTitleView;
        public RelativeLayout goodsInfoLayout;
        public LinearLayout goodInfoLayout;
        public ImageView goodsImage;
        public TextView shopEasyView;
        public ImageView downImage;
        public TextView quantityView;
        public TextView newPriceView;
        public LinearLayout otherInfoLayout;
        public TextView totalPriceView;
        public TextView reviewView;
        public TextView completeView;
        public TextView deleteView;
        public View extraView;

        /**
         * Looks views up with findViewById, then sizes the image and applies night colors once per
         * inflated row, so pooled rows keep both.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvItemChild);
            subTitleView = itemView.findViewById(R.id.tv_title);
            completeView = itemView.findViewById(R.id.order_complete);
            reviewView = itemView.findViewById(R.id.order_review);
            totalPriceView = itemView.findViewById(R.id.total_price);
            newPriceView = itemView.findViewById(R.id.tvPriceNew);
            quantityView = itemView.findViewById(R.id.tvNum);
            deleteView = itemView.findViewById(R.id.order_del);
            otherInfoLayout = itemView.findViewById(R.id.other_info);
            goodInfoLayout = itemView.findViewById(R.id.llGoodInfo);
            goodsInfoLayout = itemView.findViewById(R.id.goods_info);
            goodsImage = itemView.findViewById(R.id.ivGoods);
            downImage = itemView.findViewById(R.id.iv_down);
            dividerView = itemView.findViewById(R.id.cdv0);
            extraView = itemView.findViewById(R.id.view_extra);
            shopEasyView = itemView.findViewById(R.id.shop_easy);
            // The cast assumes ivGoods sits in a RelativeLayout; the image becomes a square of
            // 4/15 of the window width, e.g. 1080 px gives 1080*4/15 = 288 px, multiplied before
            // dividing to keep integer precision.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
            layoutParams.width = screenWidth*4/15;
            layoutParams.height = screenWidth*4/15;
            goodsImage.setLayoutParams(layoutParams);
            if(nightMode){
                titleView.setTextColor(ContextCompat.getColor(context,R.color.night_first_title_color));
                newPriceView.setTextColor(ContextCompat.getColor(context,R.color.night_first_title_color));
                quantityView.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                subTitleView.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                shopEasyView.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                dividerView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_525252));
            }
        }
    }
}
