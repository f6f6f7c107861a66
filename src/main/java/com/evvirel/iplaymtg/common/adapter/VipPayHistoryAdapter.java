/*
 * Lists VIP purchase records in rows built in code rather than from a layout file.
 * onCreateViewHolder makes an empty horizontal LinearLayout, and ItemViewHolder fills it with a
 * date on the left and a purchase summary on the right. setItems replaces the list and redraws;
 * until it is called the list stays empty, because getItemCount reports zero for a null list.
 */
package com.evvirel.iplaymtg.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.VipPayHistoryBean;

import app.util3.DateUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class VipPayHistoryAdapter extends RecyclerView.Adapter<VipPayHistoryAdapter.ItemViewHolder> {

    private boolean nightMode;
    private Context context;
    private List<VipPayHistoryBean> items;

    public VipPayHistoryAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView leftText;
        private TextView rightText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Relies on onCreateViewHolder passing a LinearLayout; any other root view fails this
            // cast.
            container = (LinearLayout) itemView;
            leftText = new TextView(context);
            rightText = new TextView(context);
            // Adding the views first gives rightText LinearLayout's default layout params, so the
            // getLayoutParams cast below finds a non-null LinearLayout.LayoutParams to edit.
            container.addView(leftText);
            container.addView(rightText);
            container.setPadding(ScreenUtils.dp2px(context, 15.0F), ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 15.0F), ScreenUtils.dp2px(context, 10.0F));
            leftText.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            rightText.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rightText.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightText.getLayoutParams();
            // Zero width with weight 1 makes the right text take all the space left after the left
            // text's wrapped width, and Gravity.RIGHT pins its text to the row's far edge.
            layoutParams.weight = 1;
            layoutParams.width = 0;
            layoutParams.leftMargin = ScreenUtils.dip2px(context, 10.0F);
            rightText.setLayoutParams(layoutParams);
            // Runs after the day colours are set, so the night colour overrides them.
            if (nightMode) {
                leftText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                rightText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            }
        }
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        VipPayHistoryBean bean = items.get(position);
        StringBuilder builder = new StringBuilder(context.getResources().getString(R.string.buy));
        // The text reads: buy label, goods name, five spaces, pay label, price, then the currency
        // label.
        builder.append(bean.getGood_name()).append("     ").append(context.getResources().getString(R.string.pay_money)).append(bean.getPrice()).append(context.getResources().getString(R.string.yuan));
        holder.rightText.setText(builder);
        // buy_time is in seconds; the long literal makes the product long, so 3,000,000 s gives
        // 3,000,000,000 ms instead of overflowing int arithmetic.
        holder.leftText.setText(DateUtils.formatDotDateStrict(bean.getBuy_time() * 1000L));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return new ItemViewHolder(layout);
    }

    public void setItems(List<VipPayHistoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
