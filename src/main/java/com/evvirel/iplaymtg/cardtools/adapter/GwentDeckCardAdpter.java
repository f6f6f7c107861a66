/*
 * Shows a short list of Gwent decks, at most two, as RecyclerView rows. setDeckCards replaces the
 * list and refreshes it. onBindViewHolder fills each row with the name, an optional player tag,
 * the icon, statistics parsed from a JSON string, and the price. A tap on a row opens the detail
 * screen for that deck. The inner holder depends on the adapter's context and night-mode flag, so
 * it can only be created through this adapter.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.cardtools.bean.DeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckCardBean;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GwentDeckCardAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String deckKey;
    private boolean nightMode;
    /**
     * The rows actually shown. It is filled by setDeckCards and read by position during binding
     * and on clicks.
     */
    private ArrayList<GwentDeckCardBean> cards = new ArrayList<>();
    /**
     * Left pointing at the last bean that setDeckCards copied in; it keeps its old value when the
     * input is empty.
     */
    private GwentDeckCardBean lastBean = null;

    public GwentDeckCardAdpter(Context context, String deckKey, boolean nightMode) {
        this.context = context;
        this.deckKey = deckKey;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        // The null check here is defensive: cards is set at construction and only cleared, never
        // reassigned.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Clears the list and then copies in at most the first two entries. For example, with five
     * input beans the rows become entries 0 and 1; with one bean, just that one. Each entry is
     * cast to GwentDeckCardBean, so any other DeckCardBean subtype throws ClassCastException. Null
     * or empty input leaves the list empty.
     */
    public void setDeckCards(ArrayList<DeckCardBean> cards, int day) {
        this.cards.removeAll(this.cards);
        if (cards != null && cards.size() > 0) {
            this.cards.removeAll(this.cards);
            if (cards.size() <= 2) {
                for (int i = 0; i < cards.size(); i++) {
                    lastBean = (GwentDeckCardBean) cards.get(i);
                    this.cards.add(lastBean);
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    lastBean = (GwentDeckCardBean) cards.get(i);
                    this.cards.add(lastBean);
                }
            }
        }
        // The refresh runs even when nothing was added, so clearing the list also clears the
        // visible rows.
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeckHSItemViewHolder vh = (DeckHSItemViewHolder) holder;
        GwentDeckCardBean cardBean = cards.get(position);
        // With a player set, the title is bracketed before the name, so player P and deck D show
        // as "[P]D". With an empty or null player, only the name shows.
        if (TextUtils.isEmpty(cardBean.getPlayer())) {
            vh.deckNameTv.setText(cardBean.getName());
        } else {
            vh.deckNameTv.setText("[" + cardBean.getPlayer() + "]" + cardBean.getName());
        }
        // Both dust icons are hidden on every bind, so a recycled row never keeps them visible.
        vh.deckDustIv2.setVisibility(View.GONE);
        vh.deckDustIv.setVisibility(View.GONE);
        GlideUtils.loadIcon(vh.deckFactionIv, cardBean.getIcon(), 3, nightMode);
        vh.linearCreatGwent2.setVisibility(View.VISIBLE);
        // The literal "{}" is taken to mean no statistics, and both statistic lines are hidden.
        if (cardBean.getStatistic().equals("{}")) {
            vh.textAttend.setVisibility(View.GONE);
            vh.textSpecialGwent2.setVisibility(View.GONE);
        } else {
            String statistic = cardBean.getStatistic();
            try {
                JSONObject jsonObject = new JSONObject(statistic);
                vh.textAttend.setVisibility(View.VISIBLE);
                // This is a plain substring test on the raw JSON text against the localized
                // "specific" string. It does not check for a key, so that text appearing anywhere
                // in the JSON selects the second branch.
                if (!statistic.contains(context.getString(R.string.specific))) {
                    // getString throws JSONException when the localized "accompany" key is
                    // missing. The catch below then hides both statistic lines.
                    String valueAccompany = jsonObject.getString(context.getString(R.string.accompany));
                    vh.textAttend.setText(context.getString(R.string.accompany) +
                            "\uFF1A" + valueAccompany);
                    vh.textSpecialGwent2.setVisibility(View.GONE);
                } else {
                    String valueAccompany = jsonObject.getString(context.getString(R.string.accompany));
                    String specificStr = jsonObject.getString(context.getString(R.string.specific));
                    vh.textAttend.setText(context.getString(R.string.accompany) +
                            "\uFF1A" + valueAccompany);
                    // This line uses a space and an ASCII colon as the separator, unlike the
                    // accompany line.
                    vh.textSpecialGwent2.setText(context.getString(R.string.specific) + " :" + specificStr);
                    vh.textSpecialGwent2.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // On malformed JSON or a missing key, both statistic views are hidden, so a row
                // never shows partial statistics.
                e.printStackTrace();
                vh.textAttend.setVisibility(View.GONE);
                vh.textSpecialGwent2.setVisibility(View.GONE);
            }
        }
        vh.textPriceGwent2.setText(String.valueOf(cardBean.getPrice()));
        vh.deckItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. The click reads the list at that
                // index, which can point to another deck if the list changed without a rebind. The
                // deck key from the constructor is passed through together with the bean's id.
                GwentDetailsActivity.startForEdit(context, deckKey, cards.get(position).getId(), false);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the layout parameters of
        // the layout's root are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_deck_item_layout, parent, false);
        return new DeckHSItemViewHolder(view);
    }

    /**
     * Inner, not static, because the constructor reads the adapter's context and nightMode fields.
     */
    public class DeckHSItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deck_faction_iv)
        public ImageView deckFactionIv;
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_info_tv)
        public TextView deckInfoTv;
        @Bind(R.id.time_tv)
        public TextView timeTv;
        @Bind(R.id.deck_cast_tv)
        public TextView deckCastTv;
        @Bind(R.id.deck_cast_rl)
        public RelativeLayout deckCastRl;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;
        @Bind(R.id.deck_dust_iv)
        public ImageView deckDustIv;
        @Bind(R.id.deck_dust_iv2)
        public ImageView deckDustIv2;
        @Bind(R.id.deck_dust_iv3)
        public ImageView deckDustIv3;
        @Bind(R.id.deck_cast_tv2)
        public TextView deckCastTv2;
        @Bind(R.id.deck_info_tv2)
        public TextView deckInfoTv2;
        @Bind(R.id.deck_info_tv3)
        public TextView deckInfoTv3;
        @Bind(R.id.text_attend)
        public TextView textAttend;
        @Bind(R.id.text_special_gwent2)
        public TextView textSpecialGwent2;
        @Bind(R.id.text_price_gwent2)
        public TextView textPriceGwent2;
        @Bind(R.id.linear_creat_gwent2)
        public LinearLayout linearCreatGwent2;

        public DeckHSItemViewHolder(View view) {
            super(view);
            // The fields must be bound before the layout changes below, which dereference
            // deckCastRl, deckInfoTv and deckNameTv.
            ButterKnife.bind(this, view);
            // A fresh parameter object replaces whatever deckCastRl had from the layout. Only
            // these rules apply: right edge of the parent, top aligned with the faction icon, and
            // a 15dp right margin.
            RelativeLayout.LayoutParams castLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            castLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            castLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_faction_iv);
            castLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15), 0);
            deckCastRl.setLayoutParams(castLayoutParams);
            // These parameters come from the layout and are changed in place, so any rules already
            // set there are kept. Only the LEFT_OF constraint is added.
            RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) deckInfoTv.getLayoutParams();
            infoLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.time_tv);
            deckInfoTv.setLayoutParams(infoLayoutParams);
            RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) deckNameTv.getLayoutParams();
            // The name must end left of the cast container, so long names cannot run under it.
            nameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.deck_cast_rl);
            deckNameTv.setLayoutParams(nameLayoutParams);
            // Night colors are set once, when the holder is created. Rows created while nightMode
            // is false never get them.
            if (nightMode) {
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            }
        }
    }
}
