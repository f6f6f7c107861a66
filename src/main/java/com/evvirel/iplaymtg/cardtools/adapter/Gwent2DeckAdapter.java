/*
 * Shows a deck in a RecyclerView as a single list that mixes header rows and card rows.
 * appendCards fills the list of CardBean rows and rebuilds the array of card ids. Each row's id
 * decides its kind: -1 is a group header, -2 is a summary header, and a positive id is a card.
 * getItemViewType maps that kind to a view type, and onCreateViewHolder inflates the header layout
 * or the card layout for it. onBindViewHolder then fills the row using the game name, night mode
 * and Wi-Fi state. Taps on a card row go to the OnCardClickListener set through setListener, and
 * the listener gets the row position.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.AssetImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Gwent2DeckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the three view type codes: title is 0, leader is 1 and card is 2. getItemViewType
     * returns them and onCreateViewHolder compares against them, so both methods must use the same
     * values.
     */
    private static int leaderViewType = 1;
    private static int cardViewType = 2;
    private static int titleViewType = 0;
    private ArrayList sourceList;
    /**
     * Holds header beans and card beans in display order. It stays null until the first
     * appendCards call.
     */
    private List<CardBean> cards;
    /**
     * Holds the ids of rows whose id is not -1, in list order. It is rebuilt on every appendCards
     * call.
     */
    private int[] cardIds;
    public OnCardClickListener listener;
    private List<Integer> titlePositions = new ArrayList<>();
    private boolean thumbOnDemand, nightMode;
    private Context context;
    private String game;
    private ArrayList<String> keys, values;
    private boolean showTopDivider = true;

    /**
     * keys and values start empty and are filled only by addEntries. cards is not created here, so
     * getItemCount reports 0 until the first appendCards call.
     */
    public Gwent2DeckAdapter(Context context, boolean nightMode, String game, boolean thumbOnDemand) {
        keys = new ArrayList<>();
        values = new ArrayList<>();
        this.context = context;
        this.nightMode = nightMode;
        this.thumbOnDemand = thumbOnDemand;
        this.game = game;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Examples: id 7 with typee "Leader" gives 1, id 7 with typee "Gold" gives 2, and id -1
        // gives 0. Every positive-id row is cast to GwentCardBean to read its typee.
        if (cards.get(position).getId() > 0) {
            if (((GwentCardBean) cards.get(position)).getTypee().equals("Leader")) {
                return leaderViewType;
            }
            return cardViewType;
        } else {
            return titleViewType;
        }
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CardBean bean = cards.get(position);
        // A -1 row is a group header, such as a tier or the leader group, and shows a label with
        // the group size.
        if (bean.getId() == -1) {
            titlePositions.add(position);
            TitleViewHolder holder1 = (TitleViewHolder) holder;
            // dv0 ends up GONE in both branches. Only the first header, when showTopDivider is
            // set, also gets 5 dp high layout params.
            if (position == 0 && showTopDivider) {
                ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 5));
                holder1.dv0.setLayoutParams(lp);
                holder1.dv0.setVisibility(View.GONE);
            } else {
                holder1.dv0.setVisibility(View.GONE);
            }
            // The label is chosen by comparing seriesAbbr against localized strings. For the hero
            // string, the text is the leader string plus the size, for example "(1)". For the gold
            // string with size 4, the text is seriesAbbr + "(4)" in a gold tone. Any unmatched
            // abbreviation keeps its text color as it was before this bind.
            if (bean.getSeriesAbbr().equals(context.getString(R.string.hero))) {
                if (nightMode) {
                    holder1.text1.setTextColor(Color.rgb(0, 0, 0));
                    holder1.text1.setText(context.getString(R.string.leader) + "(" + bean.getSeriesSize() + ")");
                } else {
                    holder1.text1.setTextColor(Color.rgb(68, 68, 68));
                    holder1.text1.setText(context.getString(R.string.leader) + "(" + bean.getSeriesSize() + ")");
                }
            } else if (bean.getSeriesAbbr().equals(context.getString(R.string.gold))) {
                holder1.text1.setTextColor(Color.rgb(202, 166, 22));
                holder1.text1.setText(bean.getSeriesAbbr() + "(" + bean.getSeriesSize() + ")");
            } else if (bean.getSeriesAbbr().equals(context.getString(R.string.silver))) {
                holder1.text1.setTextColor(Color.rgb(129, 170, 177));
                holder1.text1.setText(bean.getSeriesAbbr() + "(" + bean.getSeriesSize() + ")");
            } else if (bean.getSeriesAbbr().equals(context.getString(R.string.copper))) {
                holder1.text1.setTextColor(Color.rgb(195, 165, 116));
                holder1.text1.setText(bean.getSeriesAbbr() + "(" + bean.getSeriesSize() + ")");
            } else {
                holder1.text1.setText(bean.getSeriesAbbr() + "(" + bean.getSeriesSize() + ")");
            }
            holder1.dv1.setVisibility(View.GONE);
        } else if (bean.getId() == -2) {
            titlePositions.add(position);
            TitleViewHolder holder1 = (TitleViewHolder) holder;
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 1));
            holder1.dv0.setLayoutParams(lp);;
            holder1.text1.setText(context.getString(R.string.master_cars_total) + bean.getSeriesSize() + context.getString(R.string.expand));
            holder1.dv0.setVisibility(View.GONE);
            holder1.dv1.setVisibility(View.GONE);
        } else {
            Gwent2DeckAdapter.ClistViewHolder holder1 = (Gwent2DeckAdapter.ClistViewHolder) holder;
            // Only the "gwent" game fills these Gwent fields, and the cast assumes that every card
            // row is a GwentCardBean.
            if (game.equals("gwent")) {
                GwentCardBean bean1 = (GwentCardBean) bean;
                if (bean1.getTypee().equals("Leader")) {
                    holder1.cName.setText(bean1.getCname());
                    holder1.eName.setText(bean1.getRule());
                    holder1.gwentRarityBg.setVisibility(View.VISIBLE);
                    if (bean1.getTypee().equals("Bronze"))
                        holder1.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_CD7422));
                    else if (bean1.getTypee().equals("Silver"))
                        holder1.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
                    else if (bean1.getTypee().equals("Gold"))
                        holder1.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_FFAA00));
                    else
                        holder1.gwentRarityBg.setVisibility(View.GONE);
                    // A power of 0 hides the colors line. Any other value shows it, and the line
                    // is then filled from the power value.
                    if (bean1.getPower() == 0) {
                        holder1.colors.setVisibility(View.GONE);
                    } else {
                        holder1.colors.setVisibility(View.VISIBLE);
                    }
                    // The power number goes through parseManaSymbols and formatImageTags, which
                    // use "{" and "}" as delimiters and the grey color value, and the result is
                    // parsed as HTML. Each image tag in it is resolved through the ImageGetter
                    // below.
                    Spanned spanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(bean1.getPower())), "{", "}", "9B9B9B"),
                            new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    try {
                                        // Each image name is lower-cased and looked up under
                                        // img/<game>/color/ in the assets, then sized to 20 by 20
                                        // dp.
                                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source.toLowerCase() + ".png", context);
                                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
                                                ScreenUtils.dp2px(context, 20));
                                        return d;
                                    } catch (Exception e) {
                                        // Any failure while loading gives null for that image, so
                                        // the rest of the text still renders.
                                        return null;
                                    }
                                }
                            },
                            null);
                    holder1.colors.setText(spanned);
                } else {

                    // Non-leader cards use the compact row: the swipe row is hidden and the detail
                    // strip is shown.
                    holder1.swipeMenuView.setVisibility(View.GONE);
                    holder1.linearDeckDetailGwent2.setVisibility(View.VISIBLE);

                    GlideUtils.loadSmart(holder1.manaImgIv,"img/" + "gwent2" + "/color/" + bean1.getPower() + ".png");
                    holder1.cardNameTv.setText(bean1.getCname());
                    // Holders are recycled, so both colors go back to the defaults saved in the
                    // constructor before the tier color is applied. Without this reset, a previous
                    // Silver row's name color would carry over to a later row.
                    holder1.cardNumberTv.setTextColor(holder1.defaultNumberColors);
                    holder1.cardNameTv.setTextColor(holder1.defaultNameColors);
                    // A Gold card shows the HTML entity &#9733 in place of its count and colors
                    // the number. Silver and Bronze cards show getDeckSize and color the name. Any
                    // other type shows getDeckSize with the color_ff name color.
                    if (bean1.getTypee().equals("Gold")) {
                        holder1.cardNumberTv.setText(Html.fromHtml("&#9733"));
                        holder1.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    }
                    else if (bean1.getTypee().equals("Silver")) {
                        holder1.cardNumberTv.setText(String.valueOf(bean1.getDeckSize()));
                        holder1.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                    }
                    else if (bean1.getTypee().equals("Bronze")) {
                        holder1.cardNumberTv.setText(String.valueOf(bean1.getDeckSize()));
                        holder1.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
                    }
                    else {
                        holder1.cardNumberTv.setText(String.valueOf(bean1.getDeckSize()));
                        holder1.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }
                    // The card picture comes from the local gwent thumb path for this series, with
                    // the thumbnail value as the remote source.
                    GlideUtils.loadArticleImage(holder1.itemImg, CardStrings.cardImagePath(context, "gwent", "thumb", bean1.getSeriesAbbr(), bean1.getThumbnail()), bean1.getThumbnail(), 0);

                }
            }
            // When thumbnails are not on demand and Wi-Fi is off, the remote argument is an empty
            // string. In every other case the bean's thumbnail value is passed. For example, with
            // thumbOnDemand false on mobile data, the call receives "".
            if (!thumbOnDemand && !NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadArticleImage(holder1.thumb, CardStrings.cardImagePath(context, game, "thumb", bean.getSeriesAbbr(), bean.getThumbnail()), "", CardStrings.defaultSmallCardIcon(nightMode));
            } else {
                GlideUtils.loadArticleImage(holder1.thumb, CardStrings.cardImagePath(context, game, "thumb", bean.getSeriesAbbr(), bean.getThumbnail()), bean.getThumbnail(), CardStrings.defaultSmallCardIcon(nightMode));
            }
            // For Gwent, rarity images come from img/gwent/rarity/<rarity>.png in the assets.
            // Other games build a local path and a URL from the series and the rarity.
            if (game.equals("gwent")) {
                GlideUtils.loadSmart(holder1.rarity, "img/gwent" + "/rarity/" + bean.getRarity() + ".png");
            } else {
                GlideUtils.loadArticleImage(holder1.rarity, CardStrings.rarityImagePath(context, game, bean.getSeriesAbbr(), bean.getRarity()), CardStrings.rarityImageUrl(game, bean.getSeriesAbbr(), bean.getRarity()), CardStrings.defaultSmallCardIcon(nightMode));
            }

            // Both click handlers report the position captured at bind time. setListener must be
            // called before the user taps, because listener is read on each click.
            holder1.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(position);
                }
            });
            holder1.linearDeckDetailGwent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Leader and ordinary cards share the same card layout. Their only difference is in how
        // onBindViewHolder fills the row.
        if (viewType == titleViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_title_item_gwent2, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == leaderViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_gwent2_card_item_layout, parent, false);
            return new Gwent2DeckAdapter.ClistViewHolder(view);
        } else {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.list_gwent2_card_item_layout, parent, false);
            return new Gwent2DeckAdapter.ClistViewHolder(view);
        }
    }

    /**
     * This is an inner class because its constructor reads the adapter's nightMode and context.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.dv1)
        public View dv1;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Night-mode colors are applied once, when the holder is created. Header binds that
            // set text1's color override them for those rows.
            if (nightMode) {
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    /**
     * This holder is an inner class because it reads the adapter's nightMode and context. A single
     * layout carries both the swipe row and the compact detail strip, and onBindViewHolder decides
     * which of them is visible.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.thumb)
        public ImageView thumb;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.eName)
        public TextView eName;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.rarity)
        public ImageView rarity;
        @Bind(R.id.card_dv0)
        public View cardDv0;
        @Bind(R.id.btnEdit)
        public Button btnEdit;
        @Bind(R.id.btnDelete)
        public Button btnDelete;
        @Bind(R.id.card_dv1)
        public View cardDv1;
        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;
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
        @Bind(R.id.colors)
        public TextView colors;
        @Bind(R.id.linear_deck_detail_gwent2)
        public LinearLayout linearDeckDetailGwent2;
        @Bind(R.id.gwent_rarity_bg)
        public ImageView gwentRarityBg;
        private ColorStateList defaultNameColors, defaultNumberColors;

        public ClistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Swiping is turned off, so the edit and delete buttons stay hidden behind the row.
            swipeMenuView.setSwipeEnabled(false);
            // The colors from the layout are saved here, before any bind changes them.
            // onBindViewHolder restores them on every compact card row.
            defaultNameColors = cardNameTv.getTextColors();
            defaultNumberColors = cardNumberTv.getTextColors();
            cardDv0.setVisibility(View.GONE);
            if(nightMode){
                cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                eName.setTextColor(context.getResources().getColor(R.color.content_title_color));
                type.setTextColor(context.getResources().getColor(R.color.content_title_color));
            }
        }
    }

    public void setSourceList(ArrayList sourceList) {
        // The list is stored as given and the whole list is redrawn.
        this.sourceList = sourceList;
        notifyDataSetChanged();
    }

    /**
     * position 0 means a fresh first page and replaces the list; any other value appends. A null
     * page adds nothing, but the list is still refreshed.
     */
    public void appendCards(List<CardBean> words, int position) {
        if (cards == null) cards = new ArrayList<CardBean>();
        if (position == 0) cards.clear();
        if (words != null) cards.addAll(words);
        notifyDataSetChanged();
        // Only -1 rows are left out of cardIds. For rows [-1, 12, 15, -1, 20], count is 2, so
        // cardIds is [12, 15, 20] with length 3.
        int count = 0, j = 0;
        for (CardBean cardBean : cards) {
            if (cardBean.getId() == -1) {
                count++;
            }
        }
        cardIds = new int[cards.size() - count];
        for (CardBean bean : cards) {
            if (bean.getId() != -1) {
                cardIds[j] = bean.getId();
                j++;
            }
        }
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(int position);

    }

    //从外部添加到list
    public void addEntries(HashMap<String, Object> map) {
        // Keys and values are appended in the map's iteration order, and earlier entries are never
        // cleared. A null value becomes "null", and a key that is not a String throws
        // ClassCastException.
        if (map == null) return;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            keys.add((String) key);
            values.add(String.valueOf(value));
        }
    }

    /**
     * These static helpers read the given adapter's fields, and passing null throws a
     * NullPointerException.
     */
    public static String getGame(Gwent2DeckAdapter holder) {
        return holder.game;
    }

    public static Context getContext(Gwent2DeckAdapter holder) {
        return holder.context;
    }

    public static boolean isNightMode(Gwent2DeckAdapter holder) {
        return holder.nightMode ;
    }
}
