/*
 * Shows cards as image tiles sized for three per row and reports taps to an ItemClickListener. The
 * list passed to the constructor is kept and read directly, so it must be non-null, and any change
 * to it needs a notify call on this adapter.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class MagicNewAdapter extends RecyclerView.Adapter<MagicNewAdapter.ViewHolder> {
    private List<CardBean> cards;
    private RequestManager glideManager;
    public int spanCount;
    private ItemClickListener listener;

    public MagicNewAdapter(List<CardBean> cardBeans, RequestManager glideManager, int spanCount, ItemClickListener listener) {
        this.cards = cardBeans;
        this.glideManager = glideManager;
        this.spanCount = spanCount;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while loading the image or setting the click handler is printed, so one
        // bad row is left without a handler instead of stopping the list.
        try{

            GlideUtils.loadWithLogging (glideManager, holder.imageView, cards.get(position).getImg());

            // Clicks go through AppUtils.setOneSecondClickThrottle. The handler checks the
            // listener and the item for null before reporting the card and its bind-time position.
            AppUtils.setOneSecondClickThrottle(holder.itemView, (v) -> {
                if(listener != null && cards.get(position) != null) {
                    listener.onItemClick(cards.get(position), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the row's root in XML are not applied; the
        // tile size comes from the ViewHolder instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic_new, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            // Width is a third of the window width minus 39dp: a 1080px window at density 3 gives
            // (1080 - 117) / 3 = 321px. Height is fixed at 156dp, with an 8dp gap below each tile.
            int width = (ScreenUtils.getWindowWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 39)) / 3;
            int height = ScreenUtils.dp2px(itemView.getContext(), 156);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(itemView.getContext(), 8));
            imageView.setLayoutParams(params);

        }
    }

    public interface ItemClickListener{
        void onItemClick(CardBean bean, int position);
    }
}
