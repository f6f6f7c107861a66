/*
 * Shows one zone's captured cards, hand, cemetery or battlefield as chosen by listType, in a
 * RecyclerView with per-game name, type line, cost symbols, thumbnail and rarity. The list cards
 * mixes real cards with header rows whose id is -1; headers appear only in series-grouping mode,
 * where seriesIndexMap holds each class's header row so adds and removals can update counts and
 * shift later indices. After each change cardIds is rebuilt from non-header rows for the detail
 * screen. Tapping a card toggles a single selection showing a menu whose buttons post a
 * CatchCardBean to the EventBus and drop the row.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CatchCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.fragment.CatchCardFragment;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;

import app.card.preview2.CardStrings;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.AssetImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatchCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CardBean> cards;
    private CardActionListener listener;
    /**
     * Adapter positions of header rows. toCardIndex rebuilds them from cards before it uses them to
     * map a row to its index in cardIds.
     */
    private List<Integer> headerPositions = new ArrayList<>();
    /**
     * One of the three mode constants below; addCard, setSortMode and removeFromSeries branch on
     * it.
     */
    private int sortMode = SORT_DEFAULT;
    public static int SORT_BY_COST = 0x03;
    public static int GROUP_BY_SERIES = 0x02;
    public static int SORT_DEFAULT = 0x01;
    /**
     * Class name to the row index of that class's header in cards; only filled in GROUP_BY_SERIES
     * mode and shifted whenever rows above a later header are inserted or removed.
     */
    private Map<String, Integer> seriesIndexMap;
    /**
     * Scratch list that groupBySeries fills and then copies back into cards.
     */
    private List<CardBean> tempCards;
    private boolean nightMode;
    /**
     * -1 means nothing is selected; otherwise the row whose card has its select flag set.
     */
    private int selectedPosition = -1; // 当前选中的位置
    private boolean lowDataMode;
    private String game;
    private int listType;
    /**
     * Ids of the non-header rows in display order, rebuilt by updateCardIds after every change to
     * cards.
     */
    private int[] cardIds;
    /**
     * keys and values are passed unchanged into the detail screen's Bundle.
     */
    private ArrayList<String> keys = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();
    /**
     * Overwritten with cardIds.length by updateCardIds, so a value from setTotalSize only lasts
     * until the next add, sort or removal.
     */
    private int totalSize = 0;

    /**
     * Empties the list in place and zeroes totalSize; nothing happens when no card was ever added.
     */
    public void clear() {
        if (cards != null) {
            cards.clear();
            totalSize = 0;
        }
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Goes through deselectItem, which ignores -1, so calling this with no selection does nothing.
     */
    public void clearSelection() {
        deselectItem(selectedPosition);
    }

    /**
     * onSelectedLast fires from selectItem when the last row becomes selected; onCardRemoved fires
     * at the end of every removeCard.
     */
    public interface CardActionListener {
        void onSelectedLast(int position);

        void onCardRemoved();
    }

    public CatchCardListAdapter(Context context,
                                boolean nightMode, String game, boolean lowDataMode, int listType) {
        this.context = context;
        this.nightMode = nightMode;
        this.lowDataMode = lowDataMode;
        this.game = game;
        this.listType = listType;
    }

    /**
     * Adds one card under the current mode and refreshes the whole list plus cardIds; start equal
     * to 0 means the list is being refilled from scratch.
     */
    public void addCard(CardBean card, int start) {
        if (cards == null) cards = new ArrayList<>();
        if (start == 0) {
            // Removing the list from itself empties it, so a first page replaces whatever was
            // shown.
            cards.removeAll(cards);
        }
        // Header indices in seriesIndexMap point into the old list, so they must be dropped once
        // it is empty or addToSeries would insert at stale positions.
        if (cards.isEmpty() && seriesIndexMap != null) {
            seriesIndexMap.clear();
        }
        if (sortMode == SORT_DEFAULT) {
            // Default mode puts the newest card at the top.
            cards.add(0, card);
        }
        if (sortMode == SORT_BY_COST) {
            // Cost mode appends and then resorts the whole list instead of finding the insert
            // point.
            cards.add(card);
            sortByCost();
        }
        if (sortMode == GROUP_BY_SERIES) {
            // Series mode inserts the card under its class header or starts a new group at the
            // end.
            addToSeries(card, cards);
        }
        notifyDataSetChanged();
        // Rebuilding cardIds also resets totalSize to the number of real cards.
        updateCardIds();
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changes between default, cost and series order; repeated modes and a list never filled are
     * ignored, and any selection is cleared first so no stale selectedPosition survives the
     * reorder.
     */
    public void setSortMode(int sortMode) {
        // 如果排序方式相同，忽略
        if (this.sortMode == sortMode) {
            return;
        }
        // 如果数据为空，忽略
        if (cards == null) {
            return;
        }
        clearSelection();
        //如果之前是系列模式需要remove header
        if (this.sortMode == GROUP_BY_SERIES) {
            // Walks from the end so removing a header does not shift indices still to be visited;
            // cost and default sorting must not see id -1 rows.
            for (int i = cards.size() - 1; i >= 0; i--) {
                if (cards.get(i).getId() == -1) {
                    // 是 header，从后往前移除
                    cards.remove(i);
                }
            }
        }
        // 更新排序模式
        this.sortMode = sortMode;
        // 应用排序
        applySort();
    }

    /**
     * Reorders cards for the current sortMode, then redraws all rows and rebuilds cardIds.
     */
    private void applySort() {
        clearSelection();
        if (sortMode == SORT_DEFAULT) {
            Collections.sort(cards, new Comparator<CardBean>() {
                @Override
                public int compare(CardBean card1, CardBean card2) {
                    // Returns 1 when card1 has the smaller orderId, so higher orderId comes first;
                    // orderIds 7 and 3 end up as 7, 3.
                    if (card1.getOrderId() < card2.getOrderId()) {
                        return 1;
                    } else if (card1.getOrderId() == card2.getOrderId()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortMode == SORT_BY_COST) {
            sortByCost();
        } else if (sortMode == GROUP_BY_SERIES) {
            groupBySeries();
        }
        notifyDataSetChanged();
        updateCardIds();
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; header rows and card rows differ only by which sections
        // are made visible in onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.list_catch_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // No cards yet counts as an empty list rather than an error.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Fills a recycled row for the item at position: headers show only the title bar, cards show
     * text by game, cost symbols, thumbnail, rarity, and the menu when selected. The click
     * listeners capture position, which is why removals rebind later rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final CardBean card = cards.get(position);
        // The tag names the row's position; the menu is hidden first so a recycled row never keeps
        // another row's open menu.
        itemHolder.menuLl.setTag("pos" + position);
        itemHolder.menuLl.setVisibility(View.GONE);
        // id -1 marks a header row built by addToSeries; the card section is hidden so only the
        // series title shows.
        if (card.getId() == -1) {
            itemHolder.titleRl.setVisibility(View.VISIBLE);
            itemHolder.cardItemRl.setVisibility(View.GONE);
            if (!headerPositions.contains(position)) headerPositions.add(position); // 记录标题的位置
            // Shows the group title with its card count, for example a class with 3 cards reads
            // Name(3).
            itemHolder.text1.setText(card.getSeriesName() + "(" + card.getSeriesSize() + ")");
            itemHolder.dv1.setVisibility(View.VISIBLE);
        } else {
            // The menu is tied to the bean's select flag, which selectPosition and deselectItem
            // set before refreshing this row.
            if (card.isSelect()) {
                itemHolder.menuLl.setVisibility(View.VISIBLE);
            } else {
                itemHolder.menuLl.setVisibility(View.GONE);
            }
            itemHolder.titleRl.setVisibility(View.GONE);
            itemHolder.cardItemRl.setVisibility(View.VISIBLE);
            itemHolder.cardDv0.setVisibility(View.VISIBLE);
            // Each game branch casts card to that game's bean type, so every card in the list must
            // be of the type matching game or the cast throws.
            if (game.equals("magic")) {
                MagicCardBean magicCardBean = ((MagicCardBean) card);
                itemHolder.cName.setText(magicCardBean.getCname());
                itemHolder.eName.setText(magicCardBean.getEname());
                // Zero attack and zero defense is taken as a card without stats, so no 0/0 is
                // appended to the type line.
                if (magicCardBean.getAttack() == 0 && magicCardBean.getDefense() == 0) {
                    setTypeText(itemHolder.type, magicCardBean.getMainType(), magicCardBean.getSubType(), "");
                } else {
                    setTypeText(itemHolder.type, magicCardBean.getMainType(), magicCardBean.getSubType(), magicCardBean.getAttack() + "/" + magicCardBean.getDefense());
                }

                try {
                    if (!magicCardBean.getMainType().equals(context.getString(R.string.essential)) || !magicCardBean.getMainType().equals(context.getString(R.string.land))) {
                        String t;
                        // The mana string is parsed into symbols, and HtmlImageFormatter turns the
                        // {...} delimited symbols into image markup whose sources the ImageGetter
                        // below resolves.
                        t = CardStrings.wrapManaSymbols(CardStrings.parseManaSymbols(magicCardBean.getMana()));
                        t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                        Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                try {
                                    Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source + ".png", getContext(CatchCardListAdapter.this));
                                    // Each symbol drawable is sized to 19dp square so it lines up
                                    // with the text; a missing asset makes the getter return null
                                    // for that symbol.
                                    d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 19), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 19));
                                    return d;
                                } catch (Exception e) {
                                }
                                return null;
                            }
                        }, null);
                        itemHolder.colors.setText(spanned);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (game.equals("hearthstone")) {
                HearthStoneBean hearthStoneBean = ((HearthStoneBean) card);
                itemHolder.cName.setText(hearthStoneBean.getCname());
                itemHolder.eName.setText(hearthStoneBean.getEname());
                if (hearthStoneBean.getAttack() == 0 && hearthStoneBean.getHp() == 0) {
                    // The subtype joins race and class with a space, so when both are empty it is
                    // a single space, which setTypeText's length check treats as no subtype.
                    setTypeText(itemHolder.type, CardStrings.localizeClassOrNeutral(hearthStoneBean.getFaction()), hearthStoneBean.getRace() + " " + hearthStoneBean.getClazz(), "");
                } else {
                    setTypeText(itemHolder.type, CardStrings.localizeClassOrNeutral(hearthStoneBean.getFaction()), hearthStoneBean.getRace() + " " + hearthStoneBean.getClazz(), hearthStoneBean.getAttack() + "/" + hearthStoneBean.getHp());
                }

                String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(hearthStoneBean.getMana()));
                symbolHtml = HtmlImageFormatter.format(symbolHtml, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);

                itemHolder.rarity.setVisibility(View.VISIBLE);
                // Rarity may arrive as a localized name or an English key; it is rewritten on the
                // bean to the English key that the rarity image path below uses, and an unknown
                // value hides the rarity view.
                if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || hearthStoneBean.getRarity().equals("common")) {
                    hearthStoneBean.setRarity("common");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || hearthStoneBean.getRarity().equals("rare")) {
                    hearthStoneBean.setRarity("rare");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || hearthStoneBean.getRarity().equals("epic")) {
                    hearthStoneBean.setRarity("epic");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || hearthStoneBean.getRarity().equals("legend")) {
                    hearthStoneBean.setRarity("legend");
                } else {
                    itemHolder.rarity.setVisibility(View.GONE);
                }
            } else if (game.equals("herolegend")) {
                LohCardBean lohCardBean = ((LohCardBean) card);
                itemHolder.cName.setText(lohCardBean.getName());
                // This branch sets no English name, so eName keeps whatever text the view already
                // holds.
                if (lohCardBean.getAttack() == 0 && lohCardBean.getHp() == 0){
                    setTypeText(itemHolder.type, CardStrings.localizeClassOrNeutral(lohCardBean.getFaction()), lohCardBean.getRace() + " " + lohCardBean.getClazz(), "");
                }
                else {
                    setTypeText(itemHolder.type, CardStrings.localizeClassOrNeutral(lohCardBean.getFaction()), lohCardBean.getRace() + " " + lohCardBean.getClazz(), lohCardBean.getAttack() + "/" + lohCardBean.getHp());
                }

                String t;
                t = CardStrings.parseManaSymbols( String.valueOf(lohCardBean.getCost()));
                t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/loh/color/" + source + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);

                itemHolder.rarity.setVisibility(View.VISIBLE);
                // The four color names map in order to common, rare, epic and legend.
                if (lohCardBean.getRarity().equalsIgnoreCase(context.getString(R.string.white)) || lohCardBean.getRarity().equals("common")) {
                    lohCardBean.setRarity("common");
                } else if (lohCardBean.getRarity().equalsIgnoreCase(context.getString(R.string.blue)) || lohCardBean.getRarity().equals("rare")) {
                    lohCardBean.setRarity("rare");
                } else if (lohCardBean.getRarity().equalsIgnoreCase(context.getString(R.string.purple)) || lohCardBean.getRarity().equals("epic")) {
                    lohCardBean.setRarity("epic");
                } else if (lohCardBean.getRarity().equalsIgnoreCase(context.getString(R.string.orange)) || lohCardBean.getRarity().equals("legend")) {
                    lohCardBean.setRarity("legend");
                } else {
                    itemHolder.rarity.setVisibility(View.GONE);
                }
            } else if (game.equals("verse")) {
                VerseCardBean verseCardBean = ((VerseCardBean) card);
                itemHolder.cName.setText(verseCardBean.getCname());
                itemHolder.eName.setText(verseCardBean.getEname());
                // Verse uses zero or below for both stats to mean no stats, unlike the other games
                // which test for exactly zero.
                if (verseCardBean.getAttack() <= 0 && verseCardBean.getHp() <= 0) {
                    setTypeText(itemHolder.type, verseCardBean.getFaction(), verseCardBean.getMainType() + " " + verseCardBean.getSubType(), "");
                } else {
                    setTypeText(itemHolder.type, verseCardBean.getFaction(), verseCardBean.getMainType() + " " + verseCardBean.getSubType(), verseCardBean.getAttack() + "/" + verseCardBean.getHp());
                }

                String t;
                t = CardStrings.parseManaSymbols( String.valueOf(verseCardBean.getMana()));
                t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);
            } else if (game.equals("sanguosha")) {
                SgsCardBean sgsCardBean = ((SgsCardBean) card);
                itemHolder.cName.setText(sgsCardBean.getName());
                // The English name is cleared because this game's bean offers only a single name.
                itemHolder.eName.setText("");
                itemHolder.type.setText(sgsCardBean.getMainType());

                String t;
                // Loyalty and mana strings are joined into one sequence of symbols before parsing.
                t = CardStrings.parseManaSymbols( sgsCardBean.getStrLoyalty() + sgsCardBean.getMana());
                t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);
            }
            // gwent and hex are separate if blocks after the else-if chain; they still match only
            // their own game name.
            if (game.equals("gwent")) {
                GwentCardBean gwentCardBean = ((GwentCardBean) card);
                itemHolder.cName.setText(gwentCardBean.getCname());
                itemHolder.eName.setText(gwentCardBean.getEname());
                itemHolder.type.setText(gwentCardBean.getFaction());

                String t;
                t = CardStrings.parseManaSymbols( String.valueOf(gwentCardBean.getPower()));
                t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            // The symbol name is lower-cased before building the asset path, and
                            // these icons are 18dp instead of 20dp.
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source.toLowerCase() + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 18), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 18));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);
            }
            if (game.equals("hex")) {
                HexCardBean hexCardBean = ((HexCardBean) card);
                itemHolder.cName.setText(hexCardBean.getCname());
                itemHolder.eName.setText(hexCardBean.getEname());
                itemHolder.type.setText(hexCardBean.getMainType());

                String t;
                // The color threshold and total mana strings are concatenated so both appear as
                // symbols.
                t = CardStrings.parseManaSymbols(hexCardBean.getColorThreshold() + hexCardBean.getTotalmana());
                t = HtmlImageFormatter.format(t, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(t, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + getGame(CatchCardListAdapter.this) + "/color/" + source.toLowerCase() + ".png", getContext(CatchCardListAdapter.this));
                            d.setBounds(0, 0, ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20), ScreenUtils.dp2px(getContext(CatchCardListAdapter.this), 20));
                            return d;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, null);
                itemHolder.colors.setText(spanned);
            }

            // The card's thumbnail value is passed to the loader only when lowDataMode is set or
            // Wi-Fi is connected; otherwise an empty string goes in its place with the same local
            // path and default icon.
            if (lowDataMode || NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadArticleImage(
                        itemHolder.thumb,
                        CardStrings.cardImagePath(
                                context,
                                game,
                                "thumb",
                                card.getSeriesAbbr(),
                                card.getThumbnail()
                        ),
                        card.getThumbnail(),
                        CardStrings.defaultSmallCardIcon(nightMode)
                );
            } else {
                GlideUtils.loadArticleImage(
                        itemHolder.thumb,
                        CardStrings.cardImagePath(
                                context,
                                game,
                                "thumb",
                                card.getSeriesAbbr(),
                                card.getThumbnail()
                        ),
                        "",
                        CardStrings.defaultSmallCardIcon(nightMode)
                );
            }
            // gwent and herolegend load rarity from asset paths by rarity name; other games use
            // CardStrings path and URL helpers keyed by series and rarity.
            if (game.equals("gwent")) {
                GlideUtils.loadSmart(itemHolder.rarity, "img/" + game + "/rarity/" + card.getRarity() + ".png");
            } else if (game.equals("herolegend")) {
                GlideUtils.loadSmart(itemHolder.rarity, "img/loh/color/" + card.getRarity() + ".png");
            } else {
                GlideUtils.loadArticleImage(
                        itemHolder.rarity,
                        CardStrings.rarityImagePath(
                                context,
                                game,
                                card.getSeriesAbbr(),
                                card.getRarity()
                        ),
                        CardStrings.rarityImageUrl(
                                game,
                                card.getSeriesAbbr(),
                                card.getRarity()
                        ),
                        CardStrings.defaultSmallCardIcon(nightMode)
                );
            }
            // Tapping the card body toggles its selection through selectItem.
            itemHolder.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem(position);
                }
            });
            // Labels follow the zone shown: hand offers battlefield and cemetery, cemetery offers
            // battlefield and hand, battlefield offers hand and cemetery. The targets set in the
            // click handlers below match these labels.
            if (listType == CatchCardFragment.MODE_HAND){
                itemHolder.sendBtn1.setText(R.string.in_the_battlefield);
                itemHolder.sendBtn2.setText(R.string.in_the_cemetery);
            }else if (listType == CatchCardFragment.MODE_CEMETERY){
                itemHolder.sendBtn1.setText(R.string.in_the_battlefield);
                itemHolder.sendBtn2.setText(R.string.in_the_hand_card);
            }else if (listType == CatchCardFragment.MODE_BATTLEFIELD){
                itemHolder.sendBtn1.setText(R.string.in_the_hand_card);
                itemHolder.sendBtn2.setText(R.string.in_the_cemetery);
            }
            itemHolder.sendBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        CatchCardBean ccb = new CatchCardBean();
                        // The card is unselected before being wrapped so it arrives in the other
                        // zone without an open menu.
                        card.setSelect(false);
                        ccb.setBean(card);
                        if (listType == CatchCardFragment.MODE_HAND){
                            ccb.setClasses(CatchCardFragment.MODE_BATTLEFIELD);
                        }else if (listType == CatchCardFragment.MODE_CEMETERY){
                            ccb.setClasses(CatchCardFragment.MODE_BATTLEFIELD);
                        }else if (listType == CatchCardFragment.MODE_BATTLEFIELD){
                            ccb.setClasses(CatchCardFragment.MODE_HAND);
                        }
                        // Posts the move and drops the row; position is the value captured when
                        // this row was last bound.
                        removeCard(ccb, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            itemHolder.sendBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        CatchCardBean ccb = new CatchCardBean();
                        card.setSelect(false);
                        ccb.setBean(card);
                        if (listType == CatchCardFragment.MODE_HAND){
                            ccb.setClasses(CatchCardFragment.MODE_CEMETERY);
                        }else if (listType == CatchCardFragment.MODE_CEMETERY){
                            ccb.setClasses(CatchCardFragment.MODE_HAND);
                        }else if (listType == CatchCardFragment.MODE_BATTLEFIELD){
                            ccb.setClasses(CatchCardFragment.MODE_CEMETERY);
                        }
                        removeCard(ccb, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            itemHolder.cardDetail.setText(R.string.look_detail);
            // Opens the detail screen with the whole list of ids so it can page across cards,
            // starting at this card.
            itemHolder.cardDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Bundle bundle = new Bundle();
                        // position counts header rows, so toCardIndex subtracts the headers above
                        // it to get this card's slot in cardIds.
                        bundle.putInt("index", toCardIndex(position));
                        bundle.putIntArray("cids", cardIds);
                        bundle.putInt("cardId", card.getId());
                        bundle.putInt("totalSize", totalSize);
                        bundle.putString("game", game);
                        bundle.putStringArrayList("keys", keys);
                        bundle.putStringArrayList("values", values);
                        Intent intent;
                        // magic and verse have their own detail activities; every other game uses
                        // the shared one.
                        if (game.equals("magic")) {
                            intent = new Intent(getContext(CatchCardListAdapter.this), CardDetailMagicActivity.class);
                        } else if (game.equals("verse")) {
                            intent = new Intent(getContext(CatchCardListAdapter.this), CardDetailVerseActivity.class);
                        } else {
                            intent = new Intent(getContext(CatchCardListAdapter.this), CardDetailActivity.class);
                        }
                        intent.putExtras(bundle);
                        getContext(CatchCardListAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Toggles selection: tapping the selected row only deselects it, tapping another row moves the
     * selection there, and with nothing selected the row is selected.
     */
    private void selectItem(int position) {
        try {
            int previous = selectedPosition;
            if (previous >= 0) {
                deselectItem(previous);
                if (position != previous) {
                    selectPosition(position);
                }
            } else {
                selectPosition(position);
            }
            // After a deselect selectedPosition is -1, so this only fires when the last row has
            // just become selected.
            if (selectedPosition == cards.size() - 1) {
                listener.onSelectedLast(selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's widgets, bound by ButterKnife; divider and text colors are set once here, so
     * the nightMode in force when the holder is created stays for its lifetime.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.title_rl)
        public RelativeLayout titleRl;
        @Bind(R.id.thumb)
        public ImageView thumb;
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
        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;
        @Bind(R.id.card_detail)
        public TextView cardDetail;
        @Bind(R.id.dv2)
        public View dv2;
        @Bind(R.id.send_btn1)
        public TextView sendBtn1;
        @Bind(R.id.dv3)
        public View dv3;
        @Bind(R.id.send_btn2)
        public TextView sendBtn2;
        @Bind(R.id.menu_ll)
        public LinearLayout menuLl;
        @Bind(R.id.item_ll)
        public LinearLayout itemLl;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            cardDv0.setVisibility(View.VISIBLE);

            // Night mode swaps dividers, titles and backgrounds to the night colors; in day mode
            // the layout's own colors stay.
            if (isNightMode(CatchCardListAdapter.this)) {
                dv0.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                dv2.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                dv3.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                cardDv0.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_title_color));
                cName.setTextColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_title_color));
                itemLl.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.night_background_color));
                menuLl.setBackgroundColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.color_52));
                eName.setTextColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.content_title_color));
                type.setTextColor(getContext(CatchCardListAdapter.this).getResources().getColor(R.color.content_title_color));
            }
        }
    }

    /**
     * Builds the type line as main-sub stats. For example main Creature, sub Elf, stats 2/2 gives
     * Creature-Elf 2/2; a subtype of one character or less is dropped, giving Creature-2/2, and
     * with empty stats only Creature.
     */
    private void setTypeText(TextView type, String mainType, String subType, String stats) {
        if (TextUtils.isEmpty(subType)
                || subType.length() <= 1) {
            // Stats passed here are either an empty string or attack/defense text, so an empty
            // value leaves the main type alone.
            if (TextUtils.isEmpty(stats) && stats.length() <= 1) {
                type.setText(mainType);
            } else {
                type.setText(mainType + "-" + stats);
            }
        } else {
            if (TextUtils.isEmpty(stats)) {
                type.setText(mainType + "-" + subType);
            } else {
                type.setText(mainType + "-" + subType + " " + stats);
            }
        }
    }

    /**
     * Static accessors for the outer instance's fields, used by the inner holder and anonymous
     * listeners.
     */
    private static boolean isNightMode(CatchCardListAdapter catchCardListAdapter) {
        return catchCardListAdapter.nightMode;
    }

    private static Context getContext(CatchCardListAdapter catchCardListAdapter) {
        return catchCardListAdapter.context;
    }

    private static String getGame(CatchCardListAdapter catchCardListAdapter) {
        return catchCardListAdapter.game;
    }

    /**
     *
     * @param position
     * position是 RecyclerView 的 position
     * @return
     * 减去其前面的标题后在 cardIds 中的下标
     */
    private int toCardIndex(int position) {
        // headerPositions is rebuilt from cards first, so it is ascending. For example, with headers
        // at 0 and 4, row 6 maps to index 4 in cardIds.
        headerPositions.clear();
        // Headers are found by id -1 in list order, so the list is ascending and the loop can stop
        // at the first header past position.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == -1) {
                headerPositions.add(i);
            }
        }
        int index = position;
        for (int headerPos : headerPositions) {
            if (headerPos < position) {
                index--;
            }
            // A header at position itself is neither subtracted nor a stop; the method is only
            // called for card rows.
            if (headerPos > position) {
                break;
            }
        }
        return index;
    }

    /**
     * Out-of-range positions are ignored; only the one row is refreshed so its menu shows without
     * redrawing the list.
     */
    private void selectPosition(int position) {
        if (cards != null && position >= 0 && position < cards.size()) {
            cards.get(position).setSelect(true);
            selectedPosition = position;
            notifyItemChanged(position); // 只刷新这一个
        }
    }

    /**
     * selectedPosition is reset only when position is in range, so passing -1 leaves it as it was.
     */
    private void deselectItem(int position) {
        if (cards != null && position >= 0 && position < cards.size()) {
            cards.get(position).setSelect(false);
            notifyItemChanged(position); // 只刷新这一个
            selectedPosition = -1;
        }
    }

    /**
     * Posts the move, removes the row, then fixes series counts and cardIds before telling the
     * listener.
     */
    private void removeCard(CatchCardBean ccb, int position) {
        if (cards == null) {
            return;
        }
        EventBus.getInstance().post(ccb);
        // The class is read before removal because removeFromSeries needs it to find the group
        // header.
        String clazz = cards.get(position).getClazz();
        cards.remove(position);
        // 通知 Adapter：删除了一项
        notifyItemRemoved(position);
        selectedPosition = -1;
        // The header always sits above its cards, so removing the card row first does not move the
        // header index used here.
        removeFromSeries(clazz);
        updateCardIds();
        //当这个position不是最后一个的时候需要触发更新后面的item position
        if (position != cards.size()) {
            // Later rows moved up by one, and their click listeners still hold old positions, so
            // they are rebound to capture the new ones; removing the last row needs no rebind.
            notifyItemRangeChanged(position, cards.size() - position);
        }
        listener.onCardRemoved();
    }

    /**
     * Rebuilds cards into groups in a fresh map: cards are processed in current order, each group
     * gets a header on first sight, and later members are inserted directly under it, so within a
     * group the latest processed card comes first.
     */
    private void groupBySeries() {
        seriesIndexMap = new HashMap<>();
        tempCards = new ArrayList<>();
        for (CardBean card : cards) {
            addToSeries(card, tempCards);
        }
        // The grouped list is copied back into the same list object, as getCards callers share
        // that object.
        cards.clear();
        cards.addAll(tempCards);
        tempCards.clear();
    }

    /**
     * 按系列排序布局新卡牌时
     *
     * @param card
     */
    private void addToSeries(CardBean card, List<CardBean> voiceCards) {
        // Inserting right below the header shifts every row under it by one, so each later header
        // index grows by one. For example, with X at 0 and Y at 2, a new X card lands at 1, X's
        // count becomes 2 and Y moves to 3.
        if (seriesIndexMap.containsKey(card.getClazz())) {
            int index = seriesIndexMap.get(card.getClazz());
            voiceCards.add(index + 1, card);
            voiceCards.get(index).setSeriesSize(voiceCards.get(index).getSeriesSize() + 1);
            // 更新后续系列索引
            for (Map.Entry<String, Integer> entry : seriesIndexMap.entrySet()) {
                // Only headers after this group shift; the group's own index and earlier ones stay
                // put.
                if (entry.getValue() > index) {
                    seriesIndexMap.put(entry.getKey(), entry.getValue() + 1);
                }
            }
        } else {
            // A new class starts a group at the end: a header recorded at the current size,
            // followed by the card. Starting empty, class X gives header 0 and card 1, then class
            // Y gives header 2 and card 3.
            CardBean title = new CardBean();
            title.setId(-1);
            // verse groups are titled by the card's main type, while the map key is still the
            // class.
            if (game.equals("verse")){
                title.setSeriesName(((VerseCardBean) card).getMainType());
            }else {
                title.setSeriesName(card.getClazz());
            }
            title.setSeriesSize(1);
            // The index is taken before the two rows are added, so it points at the header.
            seriesIndexMap.put(card.getClazz(), voiceCards.size());
            voiceCards.add(title); // 索引记录当前 voiceCards 的位置
            voiceCards.add(card);
        }
    }

    /**
     * Decrements a group's count after one of its cards was removed, dropping the header when the
     * group is empty and shifting later header indices; does nothing outside series mode or for an
     * unknown class.
     */
    private void removeFromSeries(String clazz) {
        if (sortMode != GROUP_BY_SERIES || seriesIndexMap == null || !seriesIndexMap.containsKey(clazz)) {
            return;
        }
        int index = seriesIndexMap.get(clazz);
        int diff = 0;
        // 更新系列标题索引
        int size = cards.get(index).getSeriesSize() - 1;
        // The last card of a group is gone, so the header goes too and later indices drop by two,
        // one for the card and one for the header. For example, X header 0 and card 1 with Y at 2:
        // Y becomes 0.
        if (size <= 0) {
            cards.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, cards.size() - index);
            diff = 2;
            seriesIndexMap.remove(clazz);
        } else {
            cards.get(index).setSeriesSize(size);
            // The header stays and only the removed card row shifts later groups, so Y at 3
            // becomes 2.
            diff = 1;
        }

        // 更新后续系列索引
        for (Map.Entry<String, Integer> entry : seriesIndexMap.entrySet()) {
            if (entry.getValue() > index) {
                seriesIndexMap.put(entry.getKey(), entry.getValue() - diff);
            }
        }
    }

    /**
     * 更新cardlist的状态到cardIds
     */
    private void updateCardIds() {
        // First pass counts headers so the id array can be sized to exactly the number of real
        // cards.
        int header = 0;
        for (CardBean card : cards) {
            if (card.getId() == -1) {
                header++;
            }
        }
        // With five rows of which two are headers, the array holds three ids in display order.
        cardIds = new int[cards.size() - header];
        int start = 0;
        for (CardBean card : cards) {
            if (card.getId() != -1) {
                cardIds[start] = card.getId();
                start++;
            }
        }
        // totalSize follows the visible card count after every rebuild.
        totalSize = cardIds.length;
    }

    /**
     * Descending cost, with the cost field taken from each game's own bean type. For realmduels
     * every pair compares as equal, so the order is kept. Any game not named here is compared as
     * SgsCardBean mana.
     */
    private void sortByCost() {
        Collections.sort(cards, new Comparator<CardBean>() {
                    @Override
                    public int compare(CardBean card1, CardBean card2) {
                        if (getGame(CatchCardListAdapter.this).equals("hearthstone")) {
                            // Returns 1 when card1 costs less, so higher costs sort first; mana 3
                            // and 5 end up as 5, 3.
                            if (((HearthStoneBean) card1).getMana() < ((HearthStoneBean) card2).getMana()) {
                                return 1;
                            } else if (((HearthStoneBean) card1).getMana() == ((HearthStoneBean) card2).getMana()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else if (getGame(CatchCardListAdapter.this).equals("verse")) {
                            if (((VerseCardBean) card1).getMana() < ((VerseCardBean) card2).getMana()) {
                                return 1;
                            } else if (((VerseCardBean) card1).getMana() == ((VerseCardBean) card2).getMana()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else if (getGame(CatchCardListAdapter.this).equals("herolegend")) {
                            if (((LohCardBean) card1).getCost() < ((LohCardBean) card2).getCost()) {
                                return 1;
                            } else if (((LohCardBean) card1).getCost() == ((LohCardBean) card2).getCost()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else if (getGame(CatchCardListAdapter.this).equals("magic")) {
                            if (((MagicCardBean) card1).getTotalmana() < ((MagicCardBean) card2).getTotalmana()) {
                                return 1;
                            } else if (((MagicCardBean) card1).getTotalmana() == ((MagicCardBean) card2).getTotalmana()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                        else if (getGame(CatchCardListAdapter.this).equals("realmduels")) {
                            // Every pair is reported equal, and Collections.sort is stable, so the
                            // existing order stays.
                            return 0;
                        }
                        else {
                            // Any other game, gwent and hex included, is cast to SgsCardBean here,
                            // so cards must be of that type for cost sorting to work.
                            if (((SgsCardBean) card1).getMana() < ((SgsCardBean) card2).getMana()) {
                                return 1;
                            } else if (((SgsCardBean) card1).getMana() == ((SgsCardBean) card2).getMana()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    }
                }
        );
    }

}
