/*
 * Shows a mixed list of section titles and Gwent cards in a RecyclerView. Each String entry
 * becomes a title row, and every other entry becomes a card row. Card rows show the thumbnail, a
 * power icon, the name, and a count or star chosen by the card's tier. A tap on a card row reports
 * its position to the listener given by setListener.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class GwentDeckCardResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values only need to differ; getItemViewType returns them and onCreateViewHolder switches
     * on them.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CARD = 2;
    private Context context;
    /**
     * Untyped on purpose, so that String headings and card beans can share one list. Its entries
     * decide the row type.
     */
    private ArrayList items;
    private OnCardClickListener listener;
    /**
     * Only "gwent" is handled when card rows are bound.
     */
    private String gameType;
    private boolean nightMode;

    public GwentDeckCardResultAdapter(Context context, String gameType, boolean nightMode) {
        this.gameType = gameType;
        this.context = context;
        this.nightMode = nightMode;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return TYPE_TITLE;
        }
        return TYPE_CARD;
    }

    /**
     * Refreshes every row from the given index to the end. With 10 items and index 4, rows 4 to 9
     * are refreshed, a range of 6. An index at or past the size does nothing.
     */
    public void notifyItemsChangedFrom(int firstChangedPosition) {
        if (firstChangedPosition >= items.size()) {
            return;
        }
        notifyItemRangeChanged(firstChangedPosition, items.size() - firstChangedPosition);
    }

    public void setItems(ArrayList items) {
        // The caller's list is kept as is, so any later change to it must be followed by one of
        // the notify calls.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CARD) {
            HsViewHolder vh = (HsViewHolder) holder;
            // For any other game type, card rows are left as created or recycled and are not
            // filled.
            if (gameType.equals("gwent")) {
                GwentCardBean bean = (GwentCardBean) items.get(position);
                // The thumbnail path is built from the "gwent" game, the "thumb" size, the series
                // abbreviation and the thumbnail name. The thumbnail name is also passed on its
                // own as a separate argument.
                GlideUtils.loadArticleImage(vh.itemImg, CardStrings.cardImagePath(context, "gwent", "thumb", bean.getSeriesAbbr(), bean.getThumbnail()), bean.getThumbnail(), 0);

                // The power value picks the icon file, so a power of 5 loads
                // img/gwent2/color/5.png.
                GlideUtils.loadSmart(vh.manaImgIv, "img/gwent2/color/" + bean.getPower() + ".png");
                vh.cardNameTv.setText(bean.getCname());
                // The count color is reset on every bind, because the Gold/Leader branch changes
                // it and holders are reused.
                vh.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                // Silver, Bronze and any unknown tier show the deck size. Gold and Leader show a
                // star instead, since a count would not be shown for them.
                if (bean.getTypee().equals("Silver")) {
                    vh.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                    vh.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                } else if (bean.getTypee().equals("Gold") || bean.getTypee().equals("Leader")) {
                    // &#9733 is the HTML entity for a black star.
                    vh.cardNumberTv.setText(Html.fromHtml("&#9733"));
                    vh.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    vh.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                } else if (bean.getTypee().equals("Bronze")) {
                    vh.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                    vh.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
                } else {
                    vh.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                    vh.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                }

                vh.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Assumes setListener was called before the first tap; with no listener
                        // set, this throws. The position passed is the one captured at bind time.
                        listener.onItemClick(position);
                    }
                });
            }
        } else if (itemViewType == TYPE_TITLE) {
            GwentDeckCardResultAdapter.TitleViewHolder vh = (GwentDeckCardResultAdapter.TitleViewHolder) holder;
            vh.title.setText((String) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_TITLE:
                // Inflating with a null root drops the root's layout parameters. HsViewHolder sets
                // its own, but title rows keep the defaults chosen by the RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_gwent2, null);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_CARD:
            // Any unknown view type falls back to a card row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_gwent2, null);
                holder = new HsViewHolder(view);
        }
        return holder;
    }

    public void setListener(OnCardClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        public TextView title;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // As with card rows, the night color is applied only when the holder is created.
            if (nightMode) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    public class HsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;

        /**
         * Card rows get a weight of 1, a horizontal margin of 7dp and a vertical margin of 0.5dp.
         * These replace the parameters lost by inflating with a null root.
         */
        public HsViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            LinearLayout.LayoutParams cardContainerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cardContainerParams.weight = 1;
            cardContainerParams.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f),
                    ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
            view.setLayoutParams(cardContainerParams);

            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) cardNameTv.getLayoutParams();
            rlParams.setMargins(ScreenUtils.dp2px(context, 5f), 0, 0, 0);
            cardNameTv.setLayoutParams(rlParams);
            // setTextSize with a bare float is measured in scaled pixels, so this is 10sp.
            cardNameTv.setTextSize(10f);
        }
    }


    /**
     * Receives the adapter position of a tapped card row.
     */
    public interface OnCardClickListener {
        public void onItemClick(int position);
    }
}
