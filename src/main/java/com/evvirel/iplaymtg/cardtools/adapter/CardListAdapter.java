/*
 * Shows one game's cards in a RecyclerView as a mix of header rows and card rows, where a CardBean
 * id of -1 or -2 marks a header. loadCards appends a page of beans, clearing first when the page
 * number is 0, and rebuilds the array of real card ids. onBindViewHolder fills a TitleViewHolder
 * or ClistViewHolder and records header positions as it binds. The game string picks how each card
 * is cast and drawn and which detail activity opens on tap, and a tap sends the card index, id
 * array, paging state and setExtras pairs along.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.util3.AssetImageUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ids of every loaded row except those with id -1 or -2, in list order. This is rebuilt on each
     * loadCards call and passed to the detail screen as "cids".
     */
    private int[] cardIds;
    /**
     * Next page number, stored as the last loadCards page plus one and forwarded to the detail
     * screen as "page".
     */
    private int page;
    private List<CardBean> cards;
    private Context context;
    private boolean nightMode;
    /**
     * Game key compared against "magic", "hearthstone", "sanguosha", "verse", "gwent" and "hex";
     * it decides which bean subclass each card row is cast to, so the beans in the list must match
     * it.
     */
    private String game;
    /**
     * Passed to the detail screen as "totalSize"; it starts at 0 and changes only through
     * setTotalSize.
     */
    private int totalSize;
    private boolean showDivider;
    /**
     * When true, the remote thumbnail is requested even without Wi-Fi.
     */
    private boolean showThumb;
    public PositionClickListener listener;
    private static int TYPE_CARD = 1;//card数据 item数据
    /**
     * Never assigned, so it holds the int default 0, which keeps it apart from TYPE_CARD's 1 in
     * onCreateViewHolder.
     */
    private static int TYPE_TITLE;// title item数据
    /**
     * Adapter positions of header rows, recorded once in ascending order when a header is bound.
     * toRealIndex reads it in order to turn a position into a card index.
     */
    private List<Integer> titlePositions = new ArrayList<>();//title  的下标构成的列表

    /**
     * Parallel lists filled by setExtras: the i-th key belongs with the i-th value, and both go to
     * the detail screen as string lists.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    public interface PositionClickListener {
        void onPositionClick(int position);
    }

    public void setListener(PositionClickListener listener) {
        this.listener = listener;
    }

    /**
     * showDivider starts true and totalSize at 0; both can be changed later through their setters.
     */
    public CardListAdapter(Context context, boolean nightMode, String game, boolean showThumb) {
        this.context = context;
        this.nightMode = nightMode;
        this.showDivider = true;
        this.totalSize = 0;
        this.showThumb = showThumb;
        this.game = game;
    }

    /**
     * Appends every entry of params without clearing earlier ones, so repeated calls accumulate
     * pairs and can record the same key twice. Each value is stored through String.valueOf, so a
     * null value becomes the text "null"; a null map is ignored.
     */
    public void setExtras(HashMap<String, Object> params) {
        if (params == null)
            return;
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            keys.add(entry.getKey());
            values.add(String.valueOf(entry.getValue()));
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Converts an adapter position into an index among card rows by subtracting the headers above
     * it. The walk stops at the first header past the position. Example: headers at [0, 5],
     * position 7 gives 7→6 (header 0), then 6→5 (header 5), so the result is 5.
     */
    private int toRealIndex(int position) {
        int index = position;
        for (Integer pos : titlePositions) {
            //如果大于这个下标，需要减去一个
            if (pos < position) {
                index--;
            }

            if (pos > position) {
                return index;
            }
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are recognized by a non-positive id; card rows have positive ids.
        if (cards.get(position).getId() <= 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_CARD;
        }
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    /**
     * Holder for a card row. nightMode is read only in its constructor, so the colors it sets stay
     * with the holder through every rebind.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.thumb)
        public ImageView thumb;
        @Bind(R.id.gwent_rarity_bg)
        public ImageView gwentRarityBg;
        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;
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
        @Bind(R.id.colors)
        public TextView colors;
        @Bind(R.id.card_dv0)
        public View cardDv0;

        public ClistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Swiping is turned off for list rows, and the row divider is always shown.
            swipeMenuView.setSwipeEnabled(false);
            cardDv0.setVisibility(View.VISIBLE);
            if (nightMode) {
                cardDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                eName.setTextColor(context.getResources().getColor(R.color.content_title_color));
                type.setTextColor(context.getResources().getColor(R.color.content_title_color));
            }
        }

    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.dv1)
        public View dv1;

        /**
         * Night mode recolors both dividers and the main header text once, when the holder is
         * created.
         */
        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (nightMode) {
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }

    }

    @Override
    public int getItemCount() {
        // Before the first loadCards call the list is null, and the adapter reports no rows.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Page 0 replaces the list and any other page appends to it. Header positions are cleared only
     * for page 0, because appended rows leave earlier positions unchanged.
     */
    public void loadCards(List<CardBean> cardsList, int p) {
        page = p + 1;
        if (cards == null) {
            cards = new ArrayList<>();
        }

        if (p == 0) {
            cards.clear();
            titlePositions.clear();
        }

        // A null list still updates page and, for page 0, empties the data, but it skips
        // notifyDataSetChanged and leaves cardIds as it was.
        if (cardsList == null)
            return;

        cards.addAll(cardsList);
        notifyDataSetChanged();
        int index = 0;
        int headNum = 0;
        Iterator<CardBean> cardIterator = cards.iterator();

        // First pass counts -1 and -2 headers so that cardIds can be sized exactly. Example: 12 rows
        // with 2 headers gives an array of 10.
        while (cardIterator.hasNext()) {
            CardBean card = cardIterator.next();
            if (card.getId() == -1 || card.getId() == -2) {
                headNum++;
            }
        }

        // The second pass copies ids in list order, so cardIds[k] is the id of the k-th non-header
        // row, matching the index toRealIndex produces.
        cardIds = new int[cards.size() - headNum];
        Iterator<CardBean> iterator = cards.iterator();
        while (iterator.hasNext()) {
            CardBean card = iterator.next();
            if (card.getId() != -1 && card.getId() != -2) {
                cardIds[index] = card.getId();
                index++;
            }
        }
    }

    /**
     * Dispatches on the bean's id: -1 is a series header, -2 is a header showing a total with an
     * expand label, and anything else is a card drawn according to game. Headers record their
     * position so that later clicks can turn positions into card indexes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CardBean card = cards.get(position);

        if (card.getId() == -1) {
            addTitlePosition(position);

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            //第一个title
            if (position == 0 && showDivider) {
                titleViewHolder.dv0.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.dp2px(context, 5)));
                titleViewHolder.dv0.setVisibility(View.VISIBLE);
            } else {
                titleViewHolder.dv0.setVisibility(View.GONE);
            }

            // Magic headers read "name-abbr(size)", e.g. name Core, abbr C1 and 250 cards give
            // "Core-C1(250)"; other games drop the name and the dash.
            if (game.equals("magic")) {
                titleViewHolder.text1.setText(card.getSeriesName() + "-" + card.getSeriesAbbr() + "(" + card.getSeriesSize() + ")");
            } else {
                titleViewHolder.text1.setText(card.getSeriesAbbr() + "(" + card.getSeriesSize() + ")");
            }
            titleViewHolder.dv1.setVisibility(View.VISIBLE);
        } else if (card.getId() == -2) {
            addTitlePosition(position);

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // This header always shows a 1dp top divider, and its text puts the series size
            // between two string resources.
            titleViewHolder.dv0.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.dp2px(context, 1)));
            titleViewHolder.text1.setText(context.getString(R.string.master_cars_total) + card.getSeriesSize() + context.getString(R.string.expand));
            titleViewHolder.dv0.setVisibility(View.VISIBLE);
            titleViewHolder.dv1.setVisibility(View.VISIBLE);
        } else {
            // Card rows cast the bean to the game's subclass, so a bean of another type throws
            // ClassCastException here.
            final ClistViewHolder cardViewHolder = (ClistViewHolder) holder;
            if (game.equals("magic")) {
                MagicCardBean mcard = (MagicCardBean) card;
                // A non-zero deck count is appended to the name, e.g. a deck size of 3 gives
                // "name*3"; the other games below use "x" instead of "*".
                cardViewHolder.cName.setText(mcard.getCname() + (mcard.getDeckSize() == 0 ? "" : "*" + mcard.getDeckSize()));
                cardViewHolder.eName.setText(mcard.getEname());
                // Zero attack and zero defense mean no stats are shown; otherwise e.g. 2 and 3
                // become "2/3".
                if (mcard.getAttack() == 0 && mcard.getDefense() == 0) {
                    setTypeLine(cardViewHolder.type, mcard.getMainType(), mcard.getSubType(), "");
                } else {
                    setTypeLine(cardViewHolder.type, mcard.getMainType(), mcard.getSubType(), mcard.getAttack() + "/" + mcard.getDefense());
                }
                // An exception while building the mana span is printed, and setText is skipped, so
                // the colors view keeps whatever it showed before.
                try {
                    if (!mcard.getMainType().equals(context.getString(R.string.essential)) || (!mcard.getMainType().equals(context.getString(R.string.land)))) {
                        // The mana string is parsed into symbols and wrapped, turned into HTML
                        // image tags, and each tag's source is resolved by the ImageGetter below.
                        Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                                CardStrings.wrapManaSymbols(CardStrings.parseManaSymbols(mcard.getMana())), "{",
                                "}", "9B9B9B"), new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable manaGetter = null;
                                // Symbols load from the app assets at
                                // img/<game>/color/<symbol>.png, and a failed load returns null
                                // for that symbol. Magic draws them at 19dp square; the other
                                // games use 20dp.
                                try {
                                    manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png", context);
                                    manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 19), ScreenUtils.dp2px(context, 19));
                                } catch (Exception e) {
                                    return null;
                                }
                                return manaGetter;
                            }
                        }, null);
                        cardViewHolder.colors.setText(colorsSpanned);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (game.equals("hearthstone")) {
                final HearthStoneBean hcard = (HearthStoneBean) card;
                // Hearthstone appends "xN" only when the deck count is at least 1.
                cardViewHolder.cName.setText(hcard.getCname() + (hcard.getDeckSize() < 1 ? "" : "x" + hcard.getDeckSize()));
                cardViewHolder.eName.setText(hcard.getEname());
                if (hcard.getAttack() == 0 && hcard.getHp() == 0) {
                    // Race and class are joined with a space, so when both are empty the result is
                    // a single space, which setTypeLine treats as absent.
                    setTypeLine(cardViewHolder.type, CardStrings.localizeClassOrNeutral(hcard.getFaction()), hcard.getRace() + " " + hcard.getClazz(), "");
                } else {
                    setTypeLine(cardViewHolder.type, CardStrings.localizeClassOrNeutral(hcard.getFaction()), hcard.getRace() + " " + hcard.getClazz(), hcard.getAttack() + "/" + hcard.getHp());
                }
                Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                        CardStrings.parseManaSymbols(String.valueOf(hcard.getMana())), "{",
                        "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable manaGetter = null;
                        try {
                            manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png", context);
                            manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        } catch (Exception e) {
                            return null;
                        }
                        return manaGetter;
                    }
                }, null);
                cardViewHolder.colors.setText(colorsSpanned);
                // The rarity view is shown first and hidden again only when the rarity is not
                // recognized.
                cardViewHolder.rarity.setVisibility(View.VISIBLE);
                // Normalizes the bean's rarity in place, accepting either the localized name
                // (ignoring case) or the English key, so the rarity image lookup below gets a
                // fixed key such as "rare".
                if (hcard.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || hcard.getRarity().equals("common")) {
                    hcard.setRarity("common");
                } else if (hcard.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || hcard.getRarity().equals("rare")) {
                    hcard.setRarity("rare");
                } else if (hcard.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || hcard.getRarity().equals("epic")) {
                    hcard.setRarity("epic");
                } else if (hcard.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || hcard.getRarity().equals("legend")) {
                    hcard.setRarity("legend");
                } else {
                    cardViewHolder.rarity.setVisibility(View.GONE);
                }

            } else if (game.equals("sanguosha")) {
                SgsCardBean scard = (SgsCardBean) card;
                cardViewHolder.cName.setText(scard.getName());
                // Sanguosha cards have one name, so the second name line is blanked to clear text
                // left over from the row's earlier use.
                cardViewHolder.eName.setText("");
                if (scard.getAttack() == 0 && scard.getHp() == 0) {
                    setTypeLine(cardViewHolder.type, scard.getMainType(), scard.getSubType(), "");
                } else {
                    setTypeLine(cardViewHolder.type, scard.getMainType(), scard.getSubType(), scard.getAttack() + "/" + scard.getHp());
                }
                Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                        CardStrings.parseManaSymbols(String.valueOf(scard.getStrLoyalty() + scard.getMana())), "{",
                        "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable manaGetter = null;
                        try {
                            manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png", context);
                            manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        } catch (Exception e) {
                            return null;
                        }
                        return manaGetter;
                    }
                }, null);
                cardViewHolder.colors.setText(colorsSpanned);

            } else if (game.equals("verse")) {
                VerseCardBean vcard = (VerseCardBean) card;
                cardViewHolder.cName.setText(vcard.getCname() + (vcard.getDeckSize() == 0 ? "" : "x" + vcard.getDeckSize()));
                cardViewHolder.eName.setText(vcard.getJname());
                // Verse treats zero or negative attack and health as no stats.
                if (vcard.getAttack() <= 0 && vcard.getHp() <= 0) {
                    setTypeLine(cardViewHolder.type, vcard.getFaction(), vcard.getMainType() + " " + vcard.getSubType(), "");
                } else {
                    setTypeLine(cardViewHolder.type, vcard.getFaction(), vcard.getMainType() + " " + vcard.getSubType(), vcard.getAttack() + "/" + vcard.getHp());
                }
                Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                        CardStrings.parseManaSymbols(String.valueOf(vcard.getMana())), "{",
                        "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable manaGetter = null;
                        try {
                            manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png", context);
                            manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        } catch (Exception e) {
                            return null;
                        }
                        return manaGetter;
                    }
                }, null);
                cardViewHolder.colors.setText(colorsSpanned);
            } else if (game.equals("gwent")) {
                GwentCardBean gcard = (GwentCardBean) card;
                    cardViewHolder.cName.setText(gcard.getCname() + (gcard.getDeckSize() == 0 ? "" : "x" + gcard.getDeckSize()));
                    cardViewHolder.gwentRarityBg.setVisibility(View.VISIBLE);
                    // The Gwent tier picks the color of the strip: Bronze, Silver and Gold each
                    // get a color, and any other value hides the strip.
                    if (gcard.getTypee().equals("Bronze")) {
                        cardViewHolder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_CD7422));
                    } else if (gcard.getTypee().equals("Silver")) {
                        cardViewHolder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
                    } else if (gcard.getTypee().equals("Gold")) {
                        cardViewHolder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_FFAA00));
                    } else {
                        cardViewHolder.gwentRarityBg.setVisibility(View.GONE);
                    }
                    // The third part of the type line is the localized loyalty, not attack and
                    // health.
                    setTypeLine(cardViewHolder.type, gcard.getFaction(), gcard.getClane(), CardStrings.localizeLoyalty(gcard.getLoyalty()));
                    // A power of 0 hides the colors view, but the span is still built and set on
                    // it.
                    if (gcard.getPower() == 0) {
                        cardViewHolder.colors.setVisibility(View.GONE);
                    } else {
                        cardViewHolder.colors.setVisibility(View.VISIBLE);
                    }
                    Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                            CardStrings.parseManaSymbols(String.valueOf(gcard.getPower())), "{",
                            "}", "9B9B9B"), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable manaGetter = null;
                            try {
                                // Gwent and hex lowercase the symbol name before building the
                                // asset path.
                                manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source.toLowerCase() + ".png", context);
                                manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            } catch (Exception e) {
                                return null;
                            }
                            return manaGetter;
                        }
                    }, null);
                    cardViewHolder.colors.setText(colorsSpanned);
            }

            // Hex is handled by its own if after the chain; because game equals only one string,
            // at most one of these blocks runs.
            if (game.equals("hex")) {
                HexCardBean hcard = (HexCardBean) card;
                cardViewHolder.cName.setText(hcard.getCname());
                cardViewHolder.eName.setText(hcard.getEname());
                if (hcard.getAttack() == 0 && hcard.getDefense() == 0) {
                    // Only the branch without stats passes the main type through
                    // localizeClassOrNeutral.
                    setTypeLine(cardViewHolder.type, CardStrings.localizeClassOrNeutral(hcard.getMainType()), hcard.getSubType() + " " + hcard.getClazz(), "");
                } else {
                    setTypeLine(cardViewHolder.type, hcard.getMainType(), hcard.getSubType() + " " + hcard.getClazz(), hcard.getAttack() + "/" + hcard.getDefense());
                }
                Spanned colorsSpanned = Html.fromHtml(HtmlImageFormatter.formatImageTags(
                        CardStrings.parseManaSymbols(hcard.getColorThreshold() + hcard.getTotalmana()), "{",
                        "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable manaGetter = null;
                        try {
                            manaGetter = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source.toLowerCase() + ".png", context);
                            manaGetter.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        } catch (Exception e) {
                            return null;
                        }
                        return manaGetter;
                    }
                }, null);
                cardViewHolder.colors.setText(colorsSpanned);
            }
            // The remote thumbnail argument is passed only when showThumb is set or the device is
            // on Wi-Fi; otherwise an empty string goes in its place, while the local path and
            // default icon are still given.
            if (showThumb || NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadArticleImage(cardViewHolder.thumb,
                        CardStrings.cardImagePath(context, game, "thumb", card.getSeriesAbbr(), card.getThumbnail()),
                        card.getThumbnail(), CardStrings.defaultSmallCardIcon(nightMode));
            } else {
                GlideUtils.loadArticleImage(cardViewHolder.thumb,
                        CardStrings.cardImagePath(context, game, "thumb", card.getSeriesAbbr(), card.getThumbnail()),
                        "", CardStrings.defaultSmallCardIcon(nightMode));
            }

            // Gwent rarity icons come from a fixed bundled path. Other games use a local path, a
            // remote URL and a default icon built from series and rarity; for hearthstone this
            // reads the rarity normalized above, since hcard and card are the same object.
            if (game.equals("gwent")) {
                GlideUtils.loadSmart(cardViewHolder.rarity, "img/gwent/rarity/" + card.getRarity() + ".png");
            } else {
                GlideUtils.loadArticleImage(cardViewHolder.rarity,
                        CardStrings.rarityImagePath(context, game, card.getSeriesAbbr(), card.getRarity()),
                        CardStrings.rarityImageUrl(game, card.getSeriesAbbr(), card.getRarity()), CardStrings.defaultSmallCardIcon(nightMode));
            }

            // Each bind sets a new listener, replacing the one from the row's earlier use; it
            // captures this bind's position and card.
            cardViewHolder.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The index is computed at click time from the headers recorded so far, e.g.
                    // headers at [0, 5] and position 3 give 3→2, then stop at 5, so index 2 points
                    // into cids.
                    bundle.putInt("index", toRealIndex(position));
                    bundle.putIntArray("cids", cardIds);
                    bundle.putInt("cardId", card.getId());
                    bundle.putInt("page", page);
                    bundle.putInt("totalSize", totalSize);
                    bundle.putString("game", game);
                    bundle.putStringArrayList("keys", keys);
                    bundle.putStringArrayList("values", values);
                    Intent intent;
                    // Hearthstone, magic and verse have their own detail screens; sanguosha,
                    // gwent, hex and any other game use the common one.
                    if (game.equals("hearthstone")) {
                        intent = new Intent(context, StoneCardDetailActivity.class);
                    } else if (game.equals("magic")) {
                        intent = new Intent(context, CardDetailMagicActivity.class);
                    } else if (game.equals("verse")) {
                        intent = new Intent(context, CardDetailVerseActivity.class);
                    } else {
                        intent = new Intent(context, CardDetailActivity.class);
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows inflate list_title_item, and every other view type inflates list_card_item.
        if (viewType == TYPE_TITLE) {
            View titleview = LayoutInflater.from(context).inflate(R.layout.list_title_item, parent, false);
            return new TitleViewHolder(titleview);
        } else {
            View cardview = LayoutInflater.from(context).inflate(R.layout.list_card_item, parent, false);
            return new ClistViewHolder(cardview);
        }

    }

    /**
     * Rows are bound again while scrolling, so positions already recorded are skipped. The list is
     * re-sorted after each insert so toRealIndex can stop at the first header past a position.
     */
    private void addTitlePosition(int position) {
        if (!titlePositions.contains(position)) {
            titlePositions.add(position);
            Collections.sort(titlePositions);
        }
    }

    /**
     * Builds "main-sub stats", treating a sub type or stats string of length 0 or 1 as absent.
     * Example: "Creature", "Elf", "2/2" gives "Creature-Elf 2/2"; an empty sub type gives
     * "Creature-2/2"; both absent give just "Creature".
     */
    private void setTypeLine(TextView tv, String maintype, String type, String atkdef) {
        if (TextUtils.isEmpty(type) || type.length() <= 1) {
            if (TextUtils.isEmpty(atkdef) || atkdef.length() <= 1) {
                tv.setText(maintype);
            } else {
                tv.setText(maintype + "-" + atkdef);
            }
        } else {
            if (TextUtils.isEmpty(atkdef) || atkdef.length() <= 1) {
                tv.setText(maintype + "-" + type);
            } else {
                tv.setText(maintype + "-" + type + " " + atkdef);
            }
        }
    }
}
