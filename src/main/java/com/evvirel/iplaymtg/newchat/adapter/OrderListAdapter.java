/*
 * Shows a paged list of shop orders, each row with an image, order id, creation date, name, status
 * text, and a line for item count and total amount. setData replaces the list on page 1 and
 * appends on other pages. A tap on a row's send area passes that order's id to sendListener if one
 * is set. The RequestManager given to the constructor loads every row image.
 */
package com.evvirel.iplaymtg.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderListDataBean;

import app.chat.callback.MessageSender;
import app.util3.StringUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ItemViewHolder> {
    private Context mContext;
    private boolean isNight;
    private ArrayList<ShopOrderBean> orders;
    private int total;
    private MessageSender sendListener;
    /**
     * Supplied by the caller and used for each row's image load in onBindViewHolder.
     */
    private RequestManager glide;

    public OrderListAdapter(Context context, boolean isNight, RequestManager glide) {
        this.orders = new ArrayList<>();
        this.mContext = context;
        this.isNight = isNight;
        this.glide = glide;
    }

    /**
     * Does nothing while no listener is set, so taps before setSendListener are dropped.
     */
    private void sendOrder(ShopOrderBean order, View view) {
        if(sendListener !=null) {
            sendListener.send(order.getOrder_id());
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it need a notify call to
     * redraw.
     */
    public ArrayList<ShopOrderBean> getOrders() {
        return orders;
    }

    @Override
    public int getItemCount() {
        return this.orders != null ? this.orders.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        ShopOrderBean o = orders.get(i);
        // A null entry skips every setter, so a recycled row would keep its previous order's text
        // and click handler.
        if(o != null) {
            GlideUtils.loadWithLogging(glide, holder.iv_mine_order_img, o.getImg());

            holder.tv_mine_order_id.setText(mContext.getString(R.string.order_id) + ":" + o.getOrder_id());
            holder.tv_mine_order_date.setText(mContext.getString(R.string.order_created) + "：" +
                    DateUtils.formatDateFromSeconds(o.getCreated_at()));
            holder.tv_mine_order_name.setText(o.getOrder_name());
            holder.tv_mine_order_status.setText(StringUtils.getOrderStatusText(mContext, o.getStatus()));
            // Joins string resources with the order's good count and total amount in a fixed
            // order: total, count, jian, goods, a comma, summation, amount, yuan.
            holder.tv_mine_order_num.setText(mContext.getString(R.string.total) + o.getGood_number() + mContext.getString(R.string.jian) + mContext.getString(R.string.goods)
                    + "," + mContext.getString(R.string.summation) + o.getTotal_amount() + mContext.getString(R.string.yuan));

            // The lambda captures this row's order object rather than its position, so a tap
            // always sends the order the row was bound with.
            holder.rl_mine_order_send.setOnClickListener(v -> {
                sendOrder(o, v);
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_order_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_mine_order_img)
        public ImageView iv_mine_order_img;
        @Bind(R.id.tv_mine_order_id)
        public TextView tv_mine_order_id;
        @Bind(R.id.tv_mine_order_date)
        public TextView tv_mine_order_date;
        @Bind(R.id.tv_mine_order_name)
        public TextView tv_mine_order_name;
        @Bind(R.id.tv_mine_order_status)
        public TextView tv_mine_order_status;
        @Bind(R.id.tv_mine_order_num)
        public TextView tv_mine_order_num;
        @Bind(R.id.rl_mine_order_send)
        public RelativeLayout rl_mine_order_send;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * With a non-null list and data, total is replaced and page 1 clears the orders first. For
     * example, page 1 with 10 orders and then page 3 with 10 gives 20 rows. Null input changes
     * nothing and sends no notification.
     */
    public void setData(ShopOrderListDataBean list, int pager) {
        if (list != null && list.getData() != null) {
            total = list.getData().getTotal();
            if(pager == 1) {
                orders.clear();
            }
            orders.addAll(list.getData().getRows());
            notifyDataSetChanged();
        }
    }

    /**
     * Passing null turns the send taps into no-ops, since sendOrder checks the listener first.
     */
    public void setSendListener(MessageSender sendListener) {
        this.sendListener = sendListener;
    }
}
