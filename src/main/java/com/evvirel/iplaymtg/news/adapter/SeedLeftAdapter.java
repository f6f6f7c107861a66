/*
 * Shows a vertical list of tag classes as a left-hand menu in which one row at a time is
 * highlighted. The highlight follows selectedPosition, which setSelectedPosition or a row click
 * changes. Either change rebinds every row, so the old highlight is cleared. A click also rewrites
 * each bean's selected flag and hands the clicked bean to the listener. Night mode only swaps the
 * colours used while binding.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RsTagClazzSimpleBean;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setItems, which keeps the caller's list itself rather than a copy.
     */
    private List<RsTagClazzSimpleBean> items = new ArrayList<>();
    private Context context;
    private int screenWidth;
    /**
     * Starts at 0, so the first row is highlighted until a click or setSelectedPosition moves it.
     */
    private int selectedPosition;
    private boolean nightMode = false;

    private SelectListener listener;

    public interface SelectListener {
        void onSelected(RsTagClazzSimpleBean item);
    }

    public void setNightMode(boolean mode) {
        this.nightMode = mode;
        notifyDataSetChanged();
    }
    /**
     * Same effect as setOnSelectListener; either call replaces the single listener.
     */
    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public SeedLeftAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_bbs_seed_item, parent, false);
        return new LeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        LeftViewHolder holder0 = (LeftViewHolder) holder;
        final RsTagClazzSimpleBean item = items.get(position);
        holder0.title.setText(item.getTitle());
        // Both branches set the typeface and title colour because a recycled holder keeps whatever
        // the previous row set.
        if (position == selectedPosition) {
            holder0.selector.setVisibility(View.VISIBLE);
            holder0.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (nightMode) {
                // In the selected state the bar's text and background share one colour.
                holder0.selector.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                holder0.selector.setBackgroundColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                holder0.title.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                holder0.title.setTextColor(ContextCompat.getColor(context, R.color.new_text_color));
                holder0.selector.setTextColor(ContextCompat.getColor(context, R.color.new_text_color));
                holder0.selector.setBackgroundColor(ContextCompat.getColor(context, R.color.new_text_color));
            }
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so titles line up whether or not
            // they are selected.
            holder0.selector.setVisibility(View.INVISIBLE);
            holder0.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (nightMode) {
                holder0.title.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            } else {
                holder0.title.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            }
        }
        // A new listener is made on each bind and captures this row's item and position.
        holder0.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags are matched by id rather than by position, so every bean sharing the
                // clicked id is marked 1 and all others 0.
                for (RsTagClazzSimpleBean bean : items) {
                    if (bean.getId() == item.getId()) {
                        bean.setSelected(1);
                    } else {
                        bean.setSelected(0);
                    }
                }
                // Rebinding all rows is what clears the previous highlight; the listener is told
                // only after that.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelected(item);
                }
            }
        });
        // Runs on every bind because this holder may have been the last row before it was recycled
        // and still carry the larger margin.
        holder0.updateBottomMargin(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setItems was given null.
        return items!=null? items.size():0;
    }

    public void setItems(List<RsTagClazzSimpleBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView selector;
        private TextView title;
        /**
         * The root's own params object, changed in place by updateBottomMargin.
         */
        private LinearLayout.LayoutParams layoutParams;

        public LeftViewHolder(View itemView) {
            super(itemView);
            selector = itemView.findViewById(R.id.is_selector);
            rootView = itemView.findViewById(R.id.root_view);
            title = itemView.findViewById(R.id.seed_title);
            layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        }

        // The last row gets a larger bottom margin.
        public void updateBottomMargin(int position) {
            // Example: with 5 items, position 4 gets 100dp and positions 0 to 3 get 15dp;
            // setLayoutParams is needed for the new margin to trigger a relayout.
            layoutParams.bottomMargin = ScreenUtils.dp2px(context, position == items.size() - 1 ? 100.0F : 15.0F);
            rootView.setLayoutParams(layoutParams);
        }
    }
}
