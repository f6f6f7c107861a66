/*
 * Shows a list of orders as an expandable list. Each order is a group row showing its creation
 * time and a status label. Each ordered item (snapshot) is a child row with icon, titles, price
 * and quantity. Only the last child of a group also shows the order total and the action buttons
 * that fit the order status. A tap on those buttons is passed to the OnSizeChangedListener with
 * the group position and one of the MODE constants. The night-mode flag is fixed at construction
 * and only adds dark colors, which stay consistent because every view this adapter recycles was
 * built under the same flag.
 */
package app.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.AdActivity;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;

import app.constants.AppConstants;
import app.listener3.OnSizeChangedListener;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<OrderListBean> orders = new ArrayList<>();
    /**
     * Action codes passed as the second argument of onSizeChanged: MODE_ONE from the complete
     * button, MODE_TWO from the delete button, MODE_THREE from the review button.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Receives button taps from the last child row of each group; it is set through setListener.
     */
    private OnSizeChangedListener listener;
    private boolean nightMode;

    public ShopOrderAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * Rebinds all rows without changing the list, for callers that changed fields inside the
     * current order beans.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference; group and child positions from earlier taps refer to the old
     * list after this call.
     */
    public void setOrders(List<OrderListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * A child is the snapshot at childPosition in its group's order, so child counts follow each
     * order's snapshot list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getSnapshots().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds or reuses a child row and fills it from one snapshot. The row layout comes from the
     * parsed JSON: a sub-item gives the full goods block, and content alone gives the goods block
     * without a subtitle. Styles that only some rows change are reset first, because views are
     * recycled across groups.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_elv_child_test, null);
            holder.contentTitle = (TextView) convertView.findViewById(R.id.tvItemChild);
            holder.goodsTitle = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_title);
            holder.completeButton = (TextView) convertView.findViewById(R.id.order_complete);
            holder.reviewButton = (TextView) convertView.findViewById(R.id.order_review);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
            holder.priceNew = (TextView) convertView.findViewById(R.id.tvPriceNew);
            holder.quantity = (TextView) convertView.findViewById(R.id.tvNum);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.order_del);
            holder.otherInfoLayout = (LinearLayout) convertView.findViewById(R.id.other_info);
            holder.goodsInfoLayout = (LinearLayout) convertView.findViewById(R.id.llGoodInfo);
            holder.goodsInfo = (RelativeLayout) convertView.findViewById(R.id.goods_info);
            holder.goodsIcon = (ImageView) convertView.findViewById(R.id.ivGoods);
            holder.downIcon = (ImageView) convertView.findViewById(R.id.iv_down);
            holder.childDivider = convertView.findViewById(R.id.cdv0);
            holder.divider = convertView.findViewById(R.id.view16);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final OrderListBean order = (OrderListBean) getGroup(groupPosition);
        final SnapshotsBean snapshots = (SnapshotsBean) getChild(groupPosition, childPosition);
        // The sub-item and content JSON are parsed again on each bind; their null results select
        // the branches further down.
        final SubItemSnapshotBean subItem = JSON.parseObject(orders.get(groupPosition).getSnapshots()
                .get(childPosition).getSubItemSnapshot(), SubItemSnapshotBean.class);
        ShopContent content = JSON.parseObject(orders.get(groupPosition).getSnapshots()
                .get(childPosition).getContent(), ShopContent.class);

        // This is true only for the last child of the group. For example, with 3 snapshots, only
        // childPosition 2 shows the total and the buttons.
        if (getChildrenCount(groupPosition) - 1 == childPosition) {
            holder.otherInfoLayout.setVisibility(View.VISIBLE);
            // Builds the total label from the order's price and fire. Price 12 and fire 0 give
            // "12" plus the yuan string; price 0 and fire 50 give "50" plus the fire string; both
            // give "12<yuan> + 50<fire>". A part that is zero or less is left out.
            String priceAndFires = "";
            if (orders.get(groupPosition).getOrder().getPrice() > 0) {
                priceAndFires += orders.get(groupPosition).getOrder().getPrice() + context.getString(R.string.yuan);
            }
            if (orders.get(groupPosition).getOrder().getFire() > 0) {
                if (!TextUtils.isEmpty(priceAndFires)) {
                    priceAndFires += " + " + orders.get(groupPosition).getOrder().getFire()
                            + context.getString(R.string.user_fire);
                } else {
                    priceAndFires += orders.get(groupPosition).getOrder().getFire()
                            + context.getString(R.string.user_fire); //为零时不显示
                }
            }

            // Button visibility by order status: status 1 shows complete and delete; status 2
            // shows none; status 3 shows review only while reviewed is 0; status -10 shows delete;
            // any other status shows none.
            if (orders.get(groupPosition).getOrder().getStatus() == 1) {
                holder.completeButton.setVisibility(View.VISIBLE);
                holder.reviewButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else if (orders.get(groupPosition).getOrder().getStatus() == 2) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.completeButton.setVisibility(View.GONE);
                holder.reviewButton.setVisibility(View.GONE);
            } else if (orders.get(groupPosition).getOrder().getStatus() == 3) {
                holder.completeButton.setVisibility(View.GONE);
                if (orders.get(groupPosition).getOrder().getReviewed() == 0) {
                    holder.reviewButton.setVisibility(View.VISIBLE);
                } else {
                    holder.reviewButton.setVisibility(View.GONE);
                }
                holder.deleteButton.setVisibility(View.GONE);
            } else if (orders.get(groupPosition).getOrder().getStatus() == -10) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.completeButton.setVisibility(View.GONE);
                holder.reviewButton.setVisibility(View.GONE);
            } else {
                holder.completeButton.setVisibility(View.GONE);
                holder.reviewButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Both parts were zero or less, so the free-total string is shown instead of a price.
            if (TextUtils.isEmpty(priceAndFires)) {
                holder.totalPrice.setText(context.getResources().getString(R.string.free_goods));
                holder.totalPrice.setText(R.string.total_price_0);
            } else {
                holder.totalPrice.setText(context.getString(R.string.summation) + "：" + priceAndFires);

            }
            // The listeners are reassigned on every bind so that they report this row's
            // groupPosition, not the position of the group the view was last used for.
            holder.completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSizeChanged(groupPosition, ShopOrderAdapter.MODE_ONE);
                }
            });

            holder.reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSizeChanged(groupPosition, ShopOrderAdapter.MODE_THREE);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSizeChanged(groupPosition, ShopOrderAdapter.MODE_TWO);
                }
            });

        } else {
            // Rows other than the last hide the total and button block, which a recycled last row
            // would otherwise still show.
            holder.otherInfoLayout.setVisibility(View.GONE);
        }
        if (content != null) {
            holder.contentTitle.setText(content.getTitle());
        }
        // Resets the quantity and download styling to the plain "x amount" form before the
        // branches. Only the download case below changes it, so a recycled download row would
        // otherwise keep its link look and click handler.
        holder.goodsTitle.setVisibility(View.VISIBLE);
        holder.quantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.downIcon.setVisibility(View.GONE);
        holder.quantity.setOnClickListener(null);
        holder.quantity.setClickable(false);
        holder.quantity.setTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
        // With a sub-item, the row shows the sub-item's icon, title and price, and the snapshot
        // amount as "x n", for example "x 2".
        if (subItem != null) {
            holder.childDivider.setVisibility(View.GONE);
            holder.goodsInfo.setVisibility(View.VISIBLE);
            GlideUtils.loadArticleIcon(holder.goodsIcon, subItem.getIcon(), false);
            holder.goodsTitle.setText(subItem.getTitle());
            ShopBiz.setPriceAndFiresCompact(subItem.getPrice(), subItem.getFire(), holder.priceNew, 16);
            holder.quantity.setText("x " + snapshots.getAmount());
            // The quantity text turns into a download link only when clazz is 3, the sub-item has
            // a URL, and the order status is 3. All three must hold.
            if (orders.get(groupPosition).getOrder().getClazz() == 3 && !TextUtils.isEmpty(subItem.getUrl())
                    && orders.get(groupPosition).getOrder().getStatus() == 3) {
                holder.quantity.setText(R.string.click_down_game);
                holder.quantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.quantity.setTextColor(context.getResources().getColor(R.color.new_app_text_color));
                holder.downIcon.setVisibility(View.VISIBLE);
                holder.quantity.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens AdActivity with the sub-item's URL and the extras "from" 2 and
                        // "adId" 0 in a Bundle.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(context, AdActivity.class);
                        bundle.putInt("from", 2);
                        bundle.putInt("adId", 0);
                        bundle.putString("url", subItem.getUrl());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (content != null) {
            if (!TextUtils.isEmpty(content.getIcon2())) {
                GlideUtils.loadArticleIcon(holder.goodsIcon, content.getIcon2(), false);
            } else {
                GlideUtils.loadArticleIcon(holder.goodsIcon, content.getIcon(), false);
            }
            holder.goodsTitle.setVisibility(View.GONE);
            ShopBiz.setPriceAndFiresCompact(content.getPrice(), content.getFire(), holder.priceNew, 16);
            holder.quantity.setText("x " + snapshots.getAmount());
        }
        // Dark colors are applied only when the flag is set. No day-mode reset is needed, since
        // the flag is fixed for the adapter's life.
        if (nightMode) {
            holder.contentTitle.setTextColor(AppConstants.ColorLightGray216);
            holder.goodsTitle.setTextColor(context.getResources().getColor(R.color.color_FF9B9B9B));
            holder.totalPrice.setTextColor(context.getResources().getColor(R.color.color_FF9B9B9B));
            holder.reviewButton.setTextColor(AppConstants.ColorLightGray216);
            holder.goodsInfo.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            holder.reviewButton.setBackgroundResource(R.drawable.full_bule_btn_voil_shop_night);
            holder.childDivider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            holder.goodsIcon.setBackgroundResource(R.drawable.layout_drawable_night);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The snapshot list's size decides the child count and the last-child check in
        // getChildView.
        return orders.get(groupPosition).getSnapshots().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Shows the order's creation time and a status label whose text and color depend first on the
     * refund status and then on the order status. The arrow view is always hidden.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_elv_group_test, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvEdit);
            holder.arrowView = convertView.findViewById(R.id.imageView4);
            holder.groupDivider = convertView.findViewById(R.id.gdv0);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final OrderListBean order = (OrderListBean) getGroup(groupPosition);

        // created is multiplied by 1000L, as a long, to get milliseconds. In int arithmetic a
        // value such as 1,700,000,000 times 1000 would overflow.
        holder.shopName.setText(context.getString(R.string.deal_time) + "："
                + DateUtils.formatDateTimeMinute(order.getOrder().getCreated() * 1000L));

        // Refund status 1 leads to a label from the order status: 1, 2, 3, -10 or -11. Refund
        // status 2, 3 or 4 leads to the matching refund label regardless of the order status.
        if (order.getOrder().getRefundStatus() == 1) {
            if (order.getOrder().getStatus() == 1) {
                holder.statusText.setText(context.getString(R.string.deal_30_minute_limit));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.color_f39801));
            } else if (order.getOrder().getStatus() == 2) {
                holder.statusText.setText(R.string.order_waite_deliver);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.btn_used_c));
            } else if (order.getOrder().getStatus() == 3) {
                holder.statusText.setText(R.string.order_has_deliver);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.btn_used_c));
            } else if (order.getOrder().getStatus() == -10) {
                holder.statusText.setText(R.string.order_understock);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.color_4a));
                if (nightMode) {
                    holder.statusText.setTextColor(AppConstants.ColorLightGray216);
                }
            } else if (order.getOrder().getStatus() == -11) {
                holder.statusText.setText(R.string.order_closed);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.color_4a));
                if (nightMode) {
                    holder.statusText.setTextColor(AppConstants.ColorLightGray216);
                }
            }
        } else if (order.getOrder().getRefundStatus() == 2) {
            holder.statusText.setText(R.string.order_drawback);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_4a));
            if (nightMode) {
                holder.statusText.setTextColor(AppConstants.ColorLightGray216);
            }
        } else if (order.getOrder().getRefundStatus() == 3) {
            holder.statusText.setText(R.string.order_drawback_success);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_4a));
            if (nightMode) {
                holder.statusText.setTextColor(AppConstants.ColorLightGray216);
            }
        } else if (order.getOrder().getRefundStatus() == 4) {
            holder.statusText.setText(R.string.order_refund_turn_down);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_4a));
            if (nightMode) {
                holder.statusText.setTextColor(AppConstants.ColorLightGray216);
            }
        }
        if (nightMode) {
            holder.shopName.setTextColor(AppConstants.ColorLightGray216);
            holder.groupDivider.setBackgroundColor(AppConstants.ColorGray120);
            holder.arrowView.setBackgroundColor(AppConstants.ColorGray120);
        }
        holder.arrowView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the list changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * View cache for a group row, kept in the row's tag.
     */
    public class GroupViewHolder {
        //订单信息
        public TextView shopName;
        public TextView statusText;
        public View arrowView;
        public View groupDivider;
    }

    /**
     * View cache for a child row, kept in the row's tag; its buttons and total block are used only
     * in the last child of a group.
     */
    public class ChildViewHolder {
        public LinearLayout otherInfoLayout;
        public TextView quantity;
        public TextView contentTitle;
        public TextView goodsTitle;
        public TextView completeButton;
        public TextView reviewButton;
        public TextView totalPrice;
        public TextView priceNew;
        public TextView deleteButton;
        public LinearLayout goodsInfoLayout;
        public RelativeLayout goodsInfo;
        public ImageView goodsIcon;
        public ImageView downIcon;
        public View childDivider;
        public View divider;
    }

}
