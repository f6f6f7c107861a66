/*
 * Shows a list of ShopLogisticsListBean entries as a vertical timeline, one row per entry, each
 * with status text, a time, a marker, and connector lines above and below. Row 0 gets a "NEW"
 * badge, and the connectors on either side of the gap between rows 0 and 1 are painted
 * color_1380f0; every other row gets a small hollow circle. highLight switches the color scheme
 * for text and lines. The list arrives through setLogisticsList, which also refreshes every row.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.ShopLogisticsListBean;

import app.util3.ScreenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopLogisticsAdapter extends RecyclerView.Adapter<ShopLogisticsAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setLogisticsList is called; until then getItemCount reports zero.
     */
    private List<ShopLogisticsListBean> logisticsList;
    /**
     * Fixed at construction; selects the alternate color scheme for text and lines.
     */
    private boolean highLight;

    public ShopLogisticsAdapter(Context context, boolean highLight) {
        this.context = context;
        this.highLight = highLight;
    }

    @Override
    public int getItemCount() {
        return logisticsList != null ? logisticsList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // invisibleView receives the same status text as contentView.
        holder.contentView.setText(logisticsList.get(position).getStatus());
        holder.invisibleView.setText(logisticsList.get(position).getStatus());
        holder.timeView.setText(logisticsList.get(position).getTime());

        // The first row has nothing above it, so both upper connectors are hidden. In a one-entry
        // list the check below hides the lower ones too, leaving no lines at all.
        if (position == 0) {
            holder.dvTop.setVisibility(View.INVISIBLE);
            holder.dv3.setVisibility(View.INVISIBLE);
            holder.contentView.setTextColor(ContextCompat.getColor(context, highLight ? R.color.color_9b9b9b : R.color.color_4a));
            holder.timeView.setTextColor(ContextCompat.getColor(context, highLight ? R.color.color_9b9b9b : R.color.color_4a));
        } else {
            holder.dvTop.setVisibility(View.VISIBLE);
            holder.dv3.setVisibility(View.VISIBLE);
            holder.contentView.setTextColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_9b9b9b));
            holder.timeView.setTextColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_9b9b9b));
        }

        // The last row has nothing below it, so both lower connectors are hidden.
        if (position == logisticsList.size() - 1) {
            holder.dvBottom.setVisibility(View.INVISIBLE);
            holder.dv4.setVisibility(View.INVISIBLE);
        } else {
            holder.dvBottom.setVisibility(View.VISIBLE);
            holder.dv4.setVisibility(View.VISIBLE);
        }
        // The net text colors are as follows. With highLight, row 0 is color_9b9b9b and every
        // other row is color_52. Without it, row 0 is color_4a and the rest are color_9b9b9b.
        if (highLight){
            if (position == 0){
                holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            }
        }
        // Each branch resets the badge's size, text, background and padding that the other branch
        // sets, because a recycled holder carries over the previous row's state.
        if (position == 0) {
            holder.dvBottom.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1380f0));
            holder.dv4.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1380f0));

            // The cast holds only while sign_iv's parent in shop_logistics_item is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.signView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.signView.setLayoutParams(params);
            holder.signView.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
            holder.signView.setText("NEW");
            holder.signView.setBackgroundResource(R.drawable.stroke_1380f0_15);
            holder.signView.setPadding(ScreenUtils.dp2px(context, 6.0F), ScreenUtils.dp2px(context, 3.0F),
                    ScreenUtils.dp2px(context, 6.0F), ScreenUtils.dp2px(context, 3.0F));
        }else {
            holder.dvBottom.setBackgroundColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_979797));
            holder.dv4.setBackgroundColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_979797));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.signView.getLayoutParams();
            // Rows after the first shrink the marker to a 7dp square showing the hollow circle
            // drawable, with its text and padding cleared.
            params.width = ScreenUtils.dp2px(context, 7.0F);
            params.height = ScreenUtils.dp2px(context, 7.0F);
            holder.signView.setText("");
            holder.signView.setLayoutParams(params);
            holder.signView.setBackgroundResource(R.drawable.hollow_circle_979797_icon);
            holder.signView.setPadding(0, 0, 0, 0);
        }
        // Row 1's upper connectors meet row 0's lower ones, so painting both color_1380f0 draws
        // one continuous segment between the first two entries; every other upper connector
        // follows the highLight scheme.
        if (position == 1){
            holder.dvTop.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1380f0));
            holder.dv3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1380f0));
        }else {
            holder.dvTop.setBackgroundColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_979797));
            holder.dv3.setBackgroundColor(ContextCompat.getColor(context, highLight ? R.color.color_52 : R.color.color_979797));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.shop_logistics_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View dvBottom;
        public View dv4;
        public View dvTop;
        public View dv3;
        public TextView contentView;
        public TextView timeView;
        public TextView invisibleView;
        public TextView signView;
        public LinearLayout signView1;

        public ViewHolder(View view) {
            super(view);
            dvTop = view.findViewById(R.id.dv1);
            dv3 = view.findViewById(R.id.dv3);
            dvBottom = view.findViewById(R.id.dv2);
            dv4 = view.findViewById(R.id.dv4);

            signView = view.findViewById(R.id.sign_iv);
            timeView = view.findViewById(R.id.time_tv);
            invisibleView = view.findViewById(R.id.invisible_tv);
            signView1 = view.findViewById(R.id.center_ll);
            contentView = view.findViewById(R.id.context_tv);

            // These default colors are replaced on every bind.
            dvBottom.setBackgroundColor(ContextCompat.getColor(context, R.color.color_979797));
            dvTop.setBackgroundColor(ContextCompat.getColor(context, R.color.color_979797));
        }
    }

    public void setLogisticsList(List<ShopLogisticsListBean> logisticsList) {
        this.logisticsList = logisticsList;
        notifyDataSetChanged();
    }
}
