/*
 * Drives a RecyclerView whose first row shows history words as tags under a header with a delete
 * button, and whose later rows show numbered hot words. Callers hand in both lists through
 * setHotWords and setHistoryWords, and each setter refreshes the whole list. Taps come back
 * through OnWordActionListener and are dropped while no listener is set. getItemViewType picks the
 * row type by position, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it from the stored lists.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.HotWordBean;
import com.evvirel.iplaymtg.view.TagLayout;

import app.shop.adapter.ShopTagAdapter;
import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class HotAndHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<HotWordBean> hotWords;
    /**
     * Type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private int historyItemType = 2;
    private int hotItemType = 1;
    private List<String> historyWords;
    private boolean flag;
    private OnWordActionListener listener;
    private Handler handler;
    private Context context;
    private boolean nightMode;

    public HotAndHistoryAdapter(Handler handler, Context context, boolean nightMode) {
        this.handler = handler;
        this.context = context;
        this.nightMode = nightMode;
    }

    public interface OnWordActionListener {
        void onHistoryWordSelected(String word);

        void onHotWordSelected(String word);

        void onClearHistory();
    }

    @Override
    public int getItemCount() {
        // The history row is counted inside hotWords.size(). With null or empty hot words no row
        // is shown, history included, and three hot words give one history row and two hot rows.
        return hotWords == null ? 0 : hotWords.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return historyItemType;
        } else {
            return hotItemType;
        }
    }

    /**
     * Inner rather than static because its constructor reads the adapter's context. It owns one
     * ShopTagAdapter, which onBindViewHolder refills on every bind.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tag_tl) public TagLayout tagTl;
        private ShopTagAdapter historyAdapter;
        @Bind(R.id.hot_title) public TextView hot_title;
        @Bind(R.id.top_rl) public RelativeLayout top_rl;
        @Bind(R.id.his_rb) public TextView his_rb;
        @Bind(R.id.delete_btn) public ImageView delete_btn;

        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The row is inflated without a parent, so its XML layout params are not applied.
            // Instead the tag layout is given the full window width with 12dp above and below.
            int winWidth = ScreenUtils.getWindowWidth(context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(winWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, ScreenUtils.dp2px(context, 12.0F), 0, ScreenUtils.dp2px(context, 12.0F));
            tagTl.setLayoutParams(linearParams);
            hot_title.setVisibility(View.VISIBLE);

            historyAdapter = new ShopTagAdapter(context);
            tagTl.setAdapter(historyAdapter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position) == historyItemType) {
            HistoryHolder holder = (HistoryHolder) viewHolder;
            holder.historyAdapter.setItems(historyWords);
            // Header and tags are hidden together when isNotEmptyList reports no history words,
            // which leaves the row in place but blank.
            if (AppUtils.isNotEmptyList(historyWords)) {
                holder.top_rl.setVisibility(View.VISIBLE);
                holder.tagTl.setVisibility(View.VISIBLE);
            } else {
                holder.top_rl.setVisibility(View.GONE);
                holder.tagTl.setVisibility(View.GONE);
            }
            holder.tagTl.setItemClickListener(this::onHistoryItemSelected);
            holder.delete_btn.setOnClickListener(this::onDeleteClicked);

            // Colors are only set here, never reset, which holds because nightMode is fixed when
            // the adapter is built.
            if (nightMode) {
                holder.hot_title.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                holder.his_rb.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            }

        } else if (getItemViewType(position) == hotItemType) {
            HotViewHolder holder = (HotViewHolder) viewHolder;
            // Hot rows read hotWords at their own adapter position and show that position as a
            // prefix: position 2 with the word "foo" yields "2   foo".
            String content = position + "   " + hotWords.get(position).getWord();
            holder.textView.setText(content);
            holder.textView.setOnClickListener(view-> onHotItemClicked(position, view));

            if (nightMode) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
            }
        }
    }

    private void onHistoryItemSelected(int position) {
        if (listener != null) {
            // The tag layout reports the index of the tapped tag, which is used directly as an
            // index into historyWords. The word is trimmed before it reaches the listener.
            listener.onHistoryWordSelected(historyWords.get(position).trim());
        }
    }

    private void onDeleteClicked(View view) {
        if (listener != null) {
            listener.onClearHistory();
        }
    }

    private void onHotItemClicked(int position, View view){
        if (listener != null) {
            listener.onHotWordSelected(hotWords.get(position).getWord().trim());
        }
    }

    /**
     * @param viewType  Switch between item views (diffrent for each)
     */
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //create a new ViewHolder
        if (viewType == historyItemType) {
            // The null parent is why InflateParams is suppressed. Any viewType other than the
            // history code gets a hot row.
            View view = LayoutInflater.from(context).inflate(R.layout.list_history_item_layout,null);
            return new HistoryHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_hot_item_layout,null);
            return new HotViewHolder(view);
        }
    }


    public static class HotViewHolder extends RecyclerView.ViewHolder {

        private TextView secondTextView;
        private TextView textView;
        private View view;
        private ImageView imageView;

        /**
         * constructor: initialize the view from list_hot_item_layout.xml
         *
         * @param itemView current
         */
        public HotViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_item);
            imageView = itemView.findViewById(R.id.delete_item);
            view = itemView.findViewById(R.id.first_space);

            // Hot rows never show the spacer or the delete icon from their layout; binding uses
            // only the text view.
            view.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }


    public void setHotWords(List<HotWordBean> hotWords) {
        this.hotWords = hotWords;
        // Stores the caller's list as given and rebinds every row, so later changes to that list
        // show on the next bind.
        notifyDataSetChanged();
    }

    public void setHistoryWords(List<String> histroyWords) {
        this.historyWords = histroyWords;
        notifyDataSetChanged();
    }

    public void setOnWordActionListener(OnWordActionListener onWordActionListener) {
        this.listener = onWordActionListener;
    }
}
