/*
 * Lists the contents of an order being confirmed: a header row with the buyer's contact or address
 * details, followed by one row per purchased item. A row is a header when its snapshot bean's id
 * is "client", and getItemViewType, onCreateViewHolder and onBindViewHolder all branch on that
 * same test. The header's text and section title depend on the bean's clazz value: 1, 2, 3, or
 * anything else for the text. Taps on the header text or the remark area become section numbers
 * for an OnConfirmClickListener. Night-mode colours are applied once, when each holder is created.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.AddressBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;

import app.constants.AppConstants;
import app.util3.ImageLoader;

import java.util.ArrayList;

/**
 * 创建订单
 */
public class ConfirmOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * A row is a header when its bean id is "client"; every other row is an item.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM   = 1;

    /**
     * Holds the caller's list itself, not a copy. It is null until setSubItems runs.
     */
    private ArrayList<SubItemSnapshotBean> subItems;

    private Context context;

    /**
     * onClick calls this directly, so it must be set before the header text or the remark area can
     * be tapped.
     */
    public OnConfirmClickListener listener;

    private boolean editable = false;

    private boolean nightMode;

    /**
     * Section 0 means the contact or address text was tapped, and 1 means the remark area was
     * tapped.
     */
    public interface OnConfirmClickListener {

        void onSectionClick(int section);
    }

    public ConfirmOrderAdapter(Context context, boolean nightMode) {
        super();
        this.context = context;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        // Returns zero while subItems is null, so no row binds before setSubItems is called.
        return subItems == null ? 0 : subItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own id has equals called on it, so every bean in the list needs a non-null
        // id.
        if (subItems.get(position).getId().equals("client")) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setSubItems(ArrayList<SubItemSnapshotBean> subItems) {
        this.subItems = subItems;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubItemSnapshotBean snapshotBean = subItems.get(position);
        if (snapshotBean.getId().equals("client")) {
            StringBuilder builder = new StringBuilder();
            AddressBean addressBean = snapshotBean.getAddressBean();
            // With no address set, the header shows only the add-address prompt. Tapping it still
            // reports section 0.
            if (addressBean == null) {
                builder.append("")
                        .append(context.getString(R.string.click_add_address));
            } else {
                // For clazz 1 the header shows name, phone and address. The address is the area
                // followed directly by the location when the location is non-empty, so area "X"
                // and location "Y" give "XY".
                if (snapshotBean.getClazz() == 1) {
                    builder.append(context.getString(R.string.your_name)).append("：").append(addressBean.getConsignee()).append("\n")
                            .append(context.getString(R.string.cell_phone)).append("：").append(addressBean.getPhone()).append("\n")
                            .append(context.getString(R.string.address)).append("：").append(addressBean.getArea());
                    if (!TextUtils.isEmpty(addressBean.getLocation())) {
                        builder.append(addressBean.getLocation());
                    }
                } else if (snapshotBean.getClazz() == 2) {
                    builder.append(context.getString(R.string.your_name)).append("：").append(addressBean.getConsignee()).append("\n")
                            .append(context.getString(R.string.cell_phone)).append("：").append(addressBean.getPhone()).append("\n")
                            .append(context.getString(R.string.email)).append("：").append(addressBean.getLocation());
                    if (!TextUtils.isEmpty(addressBean.getMsg())) {
                        builder.append("\n").append(context.getString(R.string.remark)).append("：").append(addressBean.getMsg());
                    }
                } else {
                    builder.append(context.getString(R.string.your_name)).append("：").append(addressBean.getConsignee()).append("\n")
                            .append(context.getString(R.string.cell_phone)).append("：").append(addressBean.getPhone()).append("\n")
                            .append(context.getString(R.string.email)).append("：").append(addressBean.getMsg()).append("\n")
                            .append(context.getString(R.string.game_id)).append("：").append(addressBean.getId()).append("\n")
                            .append(context.getString(R.string.nickname)).append("：").append(addressBean.getArea());
                    if (!TextUtils.isEmpty(addressBean.getLocation())) {
                        builder.append("\n").append(context.getString(R.string.remark)).append("：").append(addressBean.getLocation());
                    }
                }
            }
            MyHeaderViewHolder viewHolder = (MyHeaderViewHolder) holder;
            viewHolder.headerView.setText(builder.toString());
            // Section titles count every row except the header, so with four rows the count reads
            // "（3）". Only clazz 1 shows the remark area and its divider and wires the remark tap;
            // clazz 2 and 3 hide the icon.
            if (snapshotBean.getClazz() == 1) {
                viewHolder.remarkLayout.setVisibility(View.VISIBLE);
                viewHolder.divider3.setVisibility(View.VISIBLE);
                viewHolder.remarkLayout.setOnClickListener(this);
                viewHolder.titleCountView.setText(context.getString(R.string.physical_commodity) + "（" + (getItemCount() - 1) + "）");
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
            if (snapshotBean.getClazz() == 2) {
                viewHolder.titleCountView.setText(context.getString(R.string.key) + "（" + (getItemCount() - 1) + "）");
                viewHolder.iconView.setVisibility(View.GONE);
            }
            if (snapshotBean.getClazz() == 3) {
                viewHolder.titleCountView.setText(context.getString(R.string.virtual_product) + "（" + (getItemCount() - 1) + "）");
                viewHolder.iconView.setVisibility(View.GONE);
            }
            // A tap on the header text reports section 0, whatever the clazz.
            viewHolder.headerView.setOnClickListener(this);
        } else {
            MyListViewHolder viewHolder = (MyListViewHolder) holder;
            // For an item row, the icon, subtitle, long title and quantity come straight from the
            // bean, and a quantity of 2 shows as "x 2". ShopBiz fills priceView from the price and
            // fire values.
            ImageLoader.loadArticleIcon(viewHolder.thumbView, snapshotBean.getIcon(), false);
            viewHolder.subTitleView.setText(snapshotBean.getTitle());
            ShopBiz.setPriceAndFiresCompact(snapshotBean.getPrice(), snapshotBean.getFire(),
                    viewHolder.priceView, 16);
            viewHolder.numTitleView.setText("x " + snapshotBean.getSize());
            viewHolder.titleView.setText(snapshotBean.getLongTitle());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id, so this single listener serves both header views. Any other
        // id is ignored.
        switch (view.getId()) {
            case R.id.header_tv:
                listener.onSectionClick(0);
                break;
            case R.id.remark_ll:
                listener.onSectionClick(1);
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the header layout for VIEW_TYPE_HEADER and the item layout for every other
        // type.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.goods_confirm_header_layout, parent, false);
            return new MyHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.goods_item_layout_s, parent, false);
            return new MyListViewHolder(view);
        }
    }

    /**
     * Holds the header row's views. The fields are public so that onBindViewHolder reads them
     * directly.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerView;
        public ImageView nextPageView;
        public TextView titleCountView;
        public ImageView iconView;
        public View divider1;
        public View divider2;
        public View divider3;
        public TextView remarkEditView;
        public LinearLayout remarkLayout;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header_tv);
            nextPageView = itemView.findViewById(R.id.next_page);
            titleCountView = itemView.findViewById(R.id.title_count);
            iconView = itemView.findViewById(R.id.image_icon);
            divider1 = itemView.findViewById(R.id.dv1);
            divider2 = itemView.findViewById(R.id.dv2);
            divider3 = itemView.findViewById(R.id.dv3);
            remarkEditView = itemView.findViewById(R.id.edit_remark_tv);
            remarkLayout = itemView.findViewById(R.id.remark_ll);
            // Night mode recolours the remark, header and title texts and all three dividers, once
            // per holder.
            if (isNightMode(ConfirmOrderAdapter.this)) {
                remarkEditView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_title_color));
                headerView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_text_color));
                titleCountView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_title_color));
                divider1.setBackgroundColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.color_525252));
                divider2.setBackgroundColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.color_525252));
                divider3.setBackgroundColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.color_525252));
            }
        }

    }

    /**
     * Holds one item row's views and applies night styling once, to its background, divider and
     * texts.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView titleView;
        public TextView numTitleView;
        public TextView priceView;
        public ImageView thumbView;
        public TextView subTitleView;
        private LinearLayout firesLayout;
        private View dividerView;

        public MyListViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_rl);
            titleView = itemView.findViewById(R.id.goods_title);
            firesLayout = itemView.findViewById(R.id.fires_ll);
            numTitleView = itemView.findViewById(R.id.goods_num_title);
            priceView = itemView.findViewById(R.id.goods_price);
            thumbView = itemView.findViewById(R.id.goods_thumb);
            subTitleView = itemView.findViewById(R.id.goods_subitem_title);
            dividerView = itemView.findViewById(R.id.dv2);
            if (isNightMode(ConfirmOrderAdapter.this)) {
                dividerView.setBackgroundColor(AppConstants.ColorDarkGray74);
                titleView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_title_color));
                subTitleView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.color_FF9B9B9B));
                numTitleView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                priceView.setTextColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                itemLayout.setBackgroundColor(getContext(ConfirmOrderAdapter.this).getResources().getColor(R.color.color_525252));
            }
        }

    }

    /**
     * These static accessors let the inner holders read this adapter's night flag and context
     * while they are being built.
     */
    public static boolean isNightMode(ConfirmOrderAdapter confirmOrderAdapter) { return confirmOrderAdapter.nightMode; }

    public static Context getContext(ConfirmOrderAdapter confirmOrderAdapter) { return confirmOrderAdapter.context; }

}
