/*
 * Shows a numbered list of card prices in a RecyclerView and opens a card's detail screen when its
 * row is tapped. updateCards loads a page of rows, replacing the list on page 0 and appending
 * otherwise, then rebuilds cardIds from every row whose cid is not -1. onBindViewHolder writes the
 * rank, both names, the price, the price change, the change as a percentage of the earlier price,
 * and a rarity icon. A tap converts the row's position into an index in cardIds with shiftPosition
 * and sends that index together with the whole id array. Every element of the list must be a
 * MagcialPriceBean, because each read casts it to that type.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagcialPriceBean;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MagicalPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once from the constructor's useJiuma argument and never changed. The holder constructor
     * uses it to pick night colours, and the rarity icon load uses it to pick a resource.
     */
    private boolean nightMode;
    private Context context;
    private ArrayList<CardBean> cards = new ArrayList<>();
    /**
     * Holds the cids of all rows except those with cid -1, in list order. It stays null until
     * updateCards receives a non-null list.
     */
    private int[] cardIds;
    private int totalSize = 0;
    /**
     * Holds every position passed to onBindViewHolder, in binding order, with repeats.
     * Nothing in this class reads it.
     */
    private List<Integer> positions = new ArrayList<>();

    /**
     * Only context and useJiuma are stored; isLogin and loginToken are not kept.
     */
    public MagicalPriceAdapter(Context context, boolean useJiuma, boolean isLogin, String loginToken) {
        this.context = context;
        this.nightMode = useJiuma;
    }


    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        positions.add(position);
        ClistViewHolder clistViewHolder = (ClistViewHolder) holder;
        // This cast throws ClassCastException if the row is a CardBean that is not a
        // MagcialPriceBean.
        final MagcialPriceBean magcialPriceBean = (MagcialPriceBean) cards.get(position);

        // Ranks are 1-based, so position 0 shows "1. ".
        clistViewHolder.textId.setText((position + 1) + ". ");
        clistViewHolder.cname.setText(magcialPriceBean.getCname());
        clistViewHolder.ename.setText(magcialPriceBean.getEname());
        clistViewHolder.textPrice.setText("￥" + formatPrice(magcialPriceBean.getPrice()));
        // A change above zero gets the c_f98800 colour. A zero or negative change gets
        // color_739b44. Both branches write the same text, and a negative change keeps its minus
        // sign from the format, so -1.5 shows as "￥-1.50 ".
        if (magcialPriceBean.getPriceChange() > 0) {
            clistViewHolder.textRise.setTextColor(context.getResources().getColor(R.color.c_f98800));
            clistViewHolder.textRise.setText("￥" + formatPrice(magcialPriceBean.getPriceChange()) + " ");
        } else {
            clistViewHolder.textRise.setTextColor(context.getResources().getColor(R.color.color_739b44));
            clistViewHolder.textRise.setText("￥" + formatPrice(magcialPriceBean.getPriceChange()) + " ");
        }
        // price minus change is the earlier price, so this is the relative change. For example,
        // price 12.00 after a change of 2.00 gives 2 / 10 = 0.2.
        float trade = (float) (magcialPriceBean.getPriceChange() / (magcialPriceBean.getPrice() - magcialPriceBean.getPriceChange()));
        if (trade > 0) {
            // roundRate scales by 10000 and rounds, and dividing by 100 leaves a percentage with
            // up to two decimals. For example, 0.2 becomes 2000, then 20.0, shown as "20.0%".
            clistViewHolder.textTrade.setText(roundRate(trade) / 100 + "%");
        } else {
            // The sign is dropped here, so a falling price shows a positive percentage and only
            // textRise shows the direction. For example, -0.123456 rounds to -1235, the absolute
            // value is 1235, and the cell shows "12.35%".
            clistViewHolder.textTrade.setText(Math.abs(roundRate(trade)) / 100 + "%");
        }
        // Passes a local path and a remote URL, both built from the series abbreviation and
        // rarity, plus a resource chosen by nightMode.
        GlideUtils.loadArticleImage(
                clistViewHolder.imageIcon,
                CardStrings.rarityImagePath(context, "magic", magcialPriceBean.getSeriesAbbr(), magcialPriceBean.getRarity()),
                CardStrings.rarityImageUrl("magic", magcialPriceBean.getSeriesAbbr(), magcialPriceBean.getRarity()),
                GlideUtils.squareIconRes(nightMode));

        // A new listener is set on every bind, and it captures this bind's position and bean, so a
        // recycled holder always opens its current row.
        clistViewHolder.rlMagical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardDetailMagicActivity.class);
                Bundle bundle = new Bundle();
                // The index points into cardIds, which skips the cid -1 rows, so the raw position
                // has to be shifted first.
                bundle.putInt("index", shiftPosition(position));
                bundle.putIntArray("cids", cardIds);
                bundle.putInt("cardId", magcialPriceBean.getCid());
                bundle.putInt("totalSize", totalSize);
                bundle.putString("game", "magic");
                bundle.putStringArrayList("keys", new ArrayList<String>());
                bundle.putStringArrayList("values", new ArrayList<String>());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 根据此位置之前 cid 为 -1 的行数换算点击的位置
     *
     * @param position 当前位置
     * @return 换算后的位置
     */
    private int shiftPosition(int position) {
        // Example: for rows [A, row with cid -1, B, C], position 3 has one -1 row before it and
        // gives 2, which is C's index in cardIds [A, B, C]. The scan runs on each tap and takes
        // time in proportion to the position.
        int shift = 0;
        for (int p = 0; p < position; p++) {
            if (((MagcialPriceBean) cards.get(p)).getCid() == -1) {
                shift++;
            }
        }
        return position - shift;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // to the row without adding it to the parent, which the RecyclerView does later.
        View view = LayoutInflater.from(context).inflate(R.layout.list_magical_price, parent, false);
        return new ClistViewHolder(view);
    }

    public int[] getCardIds() {
        return cardIds;
    }

    /**
     * Rounds to two decimals using the default locale, so 3.456 becomes "3.46", and some locales
     * use a comma as the decimal separator.
     */
    public String formatPrice(double price) {
        return String.format("%.2f", price);
    }

    /**
     * An inner class so it can read the adapter's context and nightMode. Colours are set once
     * here, when the holder is created.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_id)
        public TextView textId;
        @Bind(R.id.image_card)
        public ImageView imageCard;
        @Bind(R.id.cname)
        public TextView cname;
        @Bind(R.id.ename)
        public TextView ename;
        @Bind(R.id.text_trade)
        public TextView textTrade;
        @Bind(R.id.text_price)
        public TextView textPrice;
        @Bind(R.id.text_rise)
        public TextView textRise;
        @Bind(R.id.rl_magical)
        public RelativeLayout rlMagical;
        @Bind(R.id.image_icon)
        public ImageView imageIcon;
        @Bind(R.id.view_line)
        public View viewLine;
        @Bind(R.id.view10)
        public View view10;
        @Bind(R.id.view11)
        public View view11;
        @Bind(R.id.view12)
        public View view12;

        public ClistViewHolder(View view) {
            super(view);
            // Must run before the colouring below, because the bound fields are null until this
            // call.
            ButterKnife.bind(this, view);

            // In day mode the layout's own colours stay. textRise is not coloured here because
            // onBindViewHolder sets its colour for each row.
            if (nightMode) {
                textId.setTextColor(context.getResources().getColor(R.color.night_title_color));
                cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
                ename.setTextColor(context.getResources().getColor(R.color.night_title_color));
                textPrice.setTextColor(context.getResources().getColor(R.color.night_title_color));
                textTrade.setTextColor(context.getResources().getColor(R.color.night_title_color));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
                view10.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
                view11.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
                view12.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            }
        }
    }

    /**
     * Page 0 replaces the list and any other page appends to it. A null list returns early, after
     * the clear on page 0, with a notify and cardIds left as it was.
     */
    public void updateCards(List<CardBean> cards, int page) {
        // Checking for null lets the add below work even if the list field were ever null.
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }
        if (page == 0) {
            this.cards.clear();
        }
        if (cards == null) {
            notifyDataSetChanged();
            return;
        }
        this.cards.addAll(cards);
        // The adapter is refreshed before cardIds is rebuilt. cardIds is read only on a tap, and
        // the loops below finish before any tap can happen.
        notifyDataSetChanged();
        // Counts the cid -1 rows so the array has exactly one slot for each remaining row. For
        // example, 5 rows with two at -1 give an array of 3.
        int light = 0;
        for (CardBean cardBean : this.cards) {
            MagcialPriceBean magcialPriceBean = (MagcialPriceBean) cardBean;
            if (magcialPriceBean.getCid() == -1) {
                light++;
            }
        }
        cardIds = new int[this.cards.size() - light];
        int i = 0;
        // Fills the array in list order, which is the order shiftPosition counts in, so a shifted
        // position indexes its own row's cid.
        for (CardBean cardBean : this.cards) {
            MagcialPriceBean magcialPriceBean = (MagcialPriceBean) cardBean;
            if (magcialPriceBean.getCid() != -1) {
                cardIds[i] = magcialPriceBean.getCid();
                i++;
            }
        }
    }

    /**
     * Math.round on a float returns an int, which is widened back to float. Java clamps infinite
     * values to the int range and turns NaN into 0.
     */
    public static float roundRate(float price) {
        return Math.round(price * 10000);
    }
}
