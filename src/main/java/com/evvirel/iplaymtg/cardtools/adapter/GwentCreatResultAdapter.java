/*
 * Shows a deck result as one list mixing header strings and cards. Each `String` element is drawn
 * as a title row. Every other element is cast to `GwentCardBean` and drawn with thumbnail, name,
 * copy count, power and recruit value. Tapping a card's background reports its position to the
 * listener. `setItems` supplies the list; until then the adapter reports zero rows.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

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
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.util3.GlideUtils;

import java.util.ArrayList;

public class GwentCreatResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList items;
    private boolean nightMode;
    private OnItemClickListener listener;
    /**
     * Only these two values come from `getItemViewType`.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_CARD = 2;
    private RequestManager requestManager;
    /**
     * `requestManager` is passed to each thumbnail load in `onBindViewHolder`.
     */
    public GwentCreatResultAdapter(Context context, String type, boolean mode, RequestManager requestManager) {
        this.context = context;
        this.nightMode = mode;
        this.requestManager = requestManager;
    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(position);
    }
    @Override
    public int getItemCount() {
        return  items != null?items.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String)
            return VIEW_TYPE_TITLE;
        return VIEW_TYPE_CARD;
    }
    /**
     * Returns the base value, which is `RecyclerView.NO_ID` unless stable ids are set up
     * elsewhere.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    /**
     * Redraws every row from `position` to the end. With 10 items and position 4, rows 4 through 9
     * are notified. A position at or past the end returns early, so no empty or out-of-range
     * change is sent.
     */
    public void refreshFrom(int position) {
        if (position >= items.size())
            return;
        this.notifyItemRangeChanged(position, items.size() - position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(getItemViewType(position) == VIEW_TYPE_CARD) {
            HsViewHolder holder = (HsViewHolder) viewHolder;
            final GwentCardBean item = (GwentCardBean)items.get(position);
            GlideUtils.loadWithLogging(requestManager, holder.itemImg, item.getThumbnail());
            holder.cardNameTv.setText(item.getCname());
            // Shows the copy count with an "x" prefix; a count of 2 becomes "x2".
            holder.cardNumberTv.setText("x" + item.getDeckSize());
            holder.powerTv.setText(String.valueOf(item.getPower()));

            // Shows the recruit value without its sign, so −5 and 5 both display as "5".
            String maT = String.valueOf(item.getRecruit() > 0?item.getRecruit():-item.getRecruit());
            holder.manaTv.setText(maT);
            // An exact, case-sensitive match on "Gold" picks one backdrop, and any other value
            // picks the other. `getTypee` must not return null.
            if (item.getTypee().equals("Gold")) {
                holder.itemRlay.setBackgroundResource(R.drawable.bg_d4840f_r3);
            } else {
                holder.itemRlay.setBackgroundResource(R.drawable.bg_a2816c_r3);
            }
            // The listener receives the position captured at bind time and must be set before the
            // first tap.
            holder.background.setOnClickListener(view -> onItemClick(position, view));
        } else if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            String title = (String)items.get(position);
            holder.title.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                // Inflating with a null parent means the root's XML layout parameters are not
                // applied.
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_item_layout, null);
                return new TitleViewHolder(titleView);
            case VIEW_TYPE_CARD:
                View hsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gwent_card, null);
                return new HsViewHolder(hsView);
        }
        // Not reached with the types `getItemViewType` returns; any other type would fall back to
        // a card row.
        View otherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gwent_card, null);
        return new HsViewHolder(otherView);
    }
    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class HsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.manaTv)
        public TextView manaTv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;
        @Bind(R.id.powerTv)
        public TextView powerTv;
        @Bind(R.id.itemRlay)
        public RelativeLayout itemRlay;

        public HsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
    /**
     * In night mode the title text uses the night title colour, applied once when the holder is
     * created.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        public TextView title;
        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if(nightMode) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
