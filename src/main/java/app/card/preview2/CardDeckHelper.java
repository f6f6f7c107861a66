/*
 * Turns a deck's JSON card map into one flat list of section header rows and card rows, builds the
 * JSON body for saving a deck from such a list, and tallies the list into per-group counts and
 * cost histograms. Header rows are CardBean objects with id -1 whose series size holds the copy
 * count of their section. Card rows have a positive id, a position tag and a deck size, which is
 * the number of copies. Every counting and serializing method keeps only rows with id above 0, so
 * headers never reach them. Both parse methods reset and then add to the static totalCards, which
 * getTotalCards returns.
 */
package app.card.preview2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.MyApplication;
import com.google.gson.Gson;

import app.util3.AssetImageUtils;
import app.util3.EmptyUtils;
import app.util3.HtmlImageFormatter;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardDeckHelper {

    /**
     * Copies counted by the most recent parseGwentCards or parseCardsFromJson call. Each call sets
     * it to 0 before parsing, so it never sums across calls. It is plain static state with no
     * locking, so parses running at the same time would mix their counts.
     */
    private static int totalCards = 0;

    /**
     * Builds a header row. The id of -1 is what lets buildDeckJson and the count methods skip it
     * through their id > 0 checks. The series name stores the position prefix, the abbreviation
     * stores the visible title and the series size stores the count. Parsers often pass an entry
     * count here and overwrite it later with the summed copies.
     */
    @NonNull
    public static CardBean createSeriesHeader(String seriesName, int totalCount, String title) {
        CardBean cardBeanY = new CardBean();
        cardBeanY.setId(-1);
        cardBeanY.setSeriesName(seriesName);
        cardBeanY.setSeriesAbbr(title);
        cardBeanY.setSeriesSize(totalCount);
        return cardBeanY;
    }

    /**
     * With an empty or null name it returns a bare View, so callers can add the result without
     * checking. Otherwise it returns a 12sp TextView whose HTML comes from a day or night string
     * resource. The format string takes seriesAbbr as its first argument and the rewritten name as
     * its second. Each img tag in that HTML is drawn from the asset img/<game>/color/<src>.png at
     * 25dp square.
     */
    @NonNull
    public static View createDescriptionView(Context context, String seriesAbbr, String name, boolean nightMode,
                                             String game) {
        if (TextUtils.isEmpty(name)) {
            return new View(context);
        }
        TextView des = new TextView(context);
        des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 15dp left and right and 2dp top and bottom. They only apply when the parent
        // layout honours margin layout params.
        lp.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 2),
                ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 2));
        des.setGravity(Gravity.CENTER_VERTICAL);
        des.setLayoutParams(lp);
        // This rewrite must come before Html.fromHtml, because the image getters below only ever
        // see the img sources that appear in the final HTML string.
        name = HtmlImageFormatter.formatImageTags(name, "{", "}", "9B9B9B");
        if (nightMode) {
            // The night and day branches differ only in the string resource. Their image getters
            // are identical.
            des.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.card_description_night_by_html), seriesAbbr, name), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String l) {
                    try {
                        // The drawable is looked up as an asset path built from game and the img
                        // source. Any failure, such as a missing file, is caught so that fromHtml
                        // receives null instead of an exception.
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + l + ".png", context);
                        // The bounds must be set because Html draws an image span using the
                        // drawable's bounds, and a freshly loaded drawable has empty bounds.
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 25), ScreenUtils.dp2px(context, 25));
                        return d;
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }, null));

        } else {
            des.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.card_description_day_by_html), seriesAbbr, name), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String l) {
                    try {
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + l + ".png", context);
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 25), ScreenUtils.dp2px(context, 25));
                        return d;
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }, null));
        }
        return des;
    }





    /**
     * Groups Gwent cards by each card's own typee value, not by the JSON key. Each value of
     * jsonCards must be an array of [copies, cardJson] pairs. Gold, Silver and Bronze cards each
     * get a header that is created on first use, and its size is the sum of copies in that tier.
     * The groups are appended to mList in a fixed tier order after the whole map is read. If
     * anything throws during the loop, nothing is appended and mList comes back unchanged, though
     * totalCards may already hold a partial count.
     */
    public static ArrayList<CardBean> parseGwentCards(Context context, String prifix, JSONObject jsonCards, ArrayList<CardBean> mList,
                                                      String type) {
        try {
            totalCards = 0;
            Iterator<String> it = jsonCards.keys();
            Gson gson = new Gson();

            ArrayList<CardBean> mLisTGold = new ArrayList<>();
            ArrayList<CardBean> mLisTSilver = new ArrayList<>();
            ArrayList<CardBean> mLisTBronze = new ArrayList<>();
            ArrayList<CardBean> mLisTLeader = new ArrayList<>();
            int i;

            while (it.hasNext()) {
                // The key only selects which array to read. Sections come from getTypee below, so
                // a Gold card stored under any key still lands in the Gold group.
                String key = it.next().toString();
                JSONArray jsonArray = jsonCards.getJSONArray(key);
                i = jsonArray.length();
                for (int j = 0; j < i; j++) {
                    JSONArray array = jsonArray.getJSONArray(j);
                    // Element 1 of each pair is the card's JSON text, which Gson maps onto
                    // GwentCardBean. Element 0 is the number of copies.
                    GwentCardBean gwentCardBean = gson.fromJson(array.getString(1), GwentCardBean.class);
                    gwentCardBean.setDeckSize(array.getInt(0));
                    gwentCardBean.setPosTag(prifix);
                    // This is added before the tier check, so Leader cards and cards with an
                    // unrecognized typee still count toward totalCards. For example, a Leader with
                    // 1 copy and a Gold card with 2 copies give a totalCards of 3, but only 2
                    // copies appear in the sections.
                    totalCards += gwentCardBean.getDeckSize();

                    // A card whose typee is null throws here. The catch below then ends the whole
                    // parse before anything reaches mList.
                    if (gwentCardBean.getTypee().equals("Gold")) {
                        // The header is added only when a tier receives its first card, so empty
                        // tiers produce no header. The header always sits at index 0 of its tier
                        // list.
                        if (mLisTGold.size() == 0) {
                            mLisTGold.add(createSeriesHeader(prifix, 0,
                                    context.getString(R.string.gold)));
                        }
                        mLisTGold.add(gwentCardBean);
                        // The header's size grows by each card's copies. For example, Gold entries
                        // with 1 and 2 copies raise it from 0 to 1 and then to 3.
                        mLisTGold.get(0).setSeriesSize(mLisTGold.get(0).getSeriesSize() +
                                (gwentCardBean.getDeckSize()));
                    } else if (gwentCardBean.getTypee().equals("Silver")) {
                        if (mLisTSilver.size() == 0) {
                            mLisTSilver.add(createSeriesHeader(prifix, 0,
                                    context.getString(R.string.silver)));
                        }
                        mLisTSilver.add(gwentCardBean);
                        mLisTSilver.get(0).setSeriesSize(mLisTSilver.get(0).getSeriesSize() +
                                (gwentCardBean.getDeckSize()));
                    } else if (gwentCardBean.getTypee().equals("Bronze")) {
                        if (mLisTBronze.size() == 0) {
                            mLisTBronze.add(createSeriesHeader(prifix, 0,
                                    context.getString(R.string.copper)));
                        }
                        mLisTBronze.add(gwentCardBean);
                        mLisTBronze.get(0).setSeriesSize(mLisTBronze.get(0).getSeriesSize() +
                                (gwentCardBean.getDeckSize()));
                    } else if (gwentCardBean.getTypee().equals("Leader")) {
                        // leader cards are not put into any list
                    }
                }

            }
            // The lists are appended in the order Leader, Gold, Silver, Bronze. Cards inside each
            // tier keep the order in which they were read.
            mList.addAll(mLisTLeader);
            mList.addAll(mLisTGold);
            mList.addAll(mLisTSilver);
            mList.addAll(mLisTBronze);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * The input shape is the same as in parseGwentCards. type selects the bean class: magic,
     * hearthstone, verse, gwent or sanguosha. Other types still get a header per key but no card
     * rows, so those headers end with size 0. Rows are appended to mList in key iteration order,
     * except that magic master-card rows of unlisted keys go to the end of the shared other
     * section, and mList is returned.
     */
    public static ArrayList<CardBean> parseCardsFromJson(String prifix, JSONObject jsonCards, ArrayList<CardBean> mList,
                                                         String type) {
        // JSON keys are compared with localized string resources from the application context, so
        // a key only matches a branch when it equals that resource text exactly.
        Context context = MyApplication.getContext();
        try {
            totalCards = 0;
            Iterator<String> it = jsonCards.keys();
            String key;
            JSONArray jsonArray;
            JSONArray array;
            Gson gson = new Gson();
            CardBean cardBeanY = null;
            int i;
            // Records whether the shared header exists. For the master-card prefix this is the
            // "other" header. For any other magic prefix it is the single untitled header.
            boolean isHei = false;
            // Copies in the section currently being filled. After each key it is written into
            // cardBeanY's series size.
            int allCardCount = 0;
            CardBean otherHeader = null;
            // This is the index just past the last row of the "other" section. Rows from later
            // unlisted keys are inserted here, so they stay next to that header even after listed
            // sections have been appended behind it.
            int otherEnd = 0;
            boolean toOther = false;
            while (it.hasNext()) {
                key = it.next().toString();
                // For hearthstone, the key equal to the localized hero string is skipped entirely,
                // with no header and no rows.
                if (type.equals("hearthstone") && key.equals(context.getString(R.string.hero))) {
                    continue;
                }
                jsonArray = jsonCards.getJSONArray(key);
                i = jsonArray.length();
                // Keys with an empty array are skipped, so no header with zero entries is ever
                // created for them.
                if (i <= 0) {
                    continue;
                }

                if (type.equals("magic")) {
                    // Only the master-card prefix splits magic cards by type. The eight listed
                    // keys each get their own titled header. Any other key feeds one shared
                    // "other" section.
                    if (prifix.equals(context.getString(R.string.master_card))) {
                        if (key.equals(context.getString(R.string.land)) || key.equals(context.getString(R.string.biology))
                                || key.equals(context.getString(R.string.moment))
                                || key.equals(context.getString(R.string.artifact))
                                || key.equals(context.getString(R.string.peng_los_guest))
                                || key.equals(context.getString(R.string.magic_arts))
                                || key.equals(context.getString(R.string.enchantment))
                                || key.equals(context.getString(R.string.tribe))) {
                            cardBeanY = createSeriesHeader(prifix, i, key);
                            mList.add(cardBeanY);
                            allCardCount = 0;
                            toOther = false;
                        } else {
                            if (!isHei) {
                                // The first unlisted key creates the "other" header and sets
                                // otherEnd to the slot right after it.
                                otherHeader = createSeriesHeader(prifix, i, context.getString(R.string.other));
                                mList.add(otherHeader);
                                otherEnd = mList.size();
                                isHei = true;
                                allCardCount = 0;
                            } else {
                                // On a later unlisted key, counting resumes from the header's
                                // stored total so the section keeps accumulating. For example, a
                                // first key with 3 copies leaves the size at 3, and a second key
                                // with 2 copies starts from 3 and ends at 5.
                                allCardCount = otherHeader.getSeriesSize();
                            }
                            cardBeanY = otherHeader;
                            // toOther sends this key's rows to otherEnd instead of the end of the
                            // list. As a trace, take keys in the order unlisted A with 2 rows,
                            // land with 1 row, unlisted B with 1 row. This gives [other, a1, a2,
                            // B's row, land header, land row], because B's row is inserted at
                            // index 3.
                            toOther = true;
                        }
                    } else {
                        // Any other magic prefix gets one header with an empty title for all of
                        // its keys. allCardCount is reset only here, so it keeps adding across
                        // keys and the header ends with the prefix's total copies.
                        if (!isHei) {
                            cardBeanY = createSeriesHeader(prifix, i, "");
                            mList.add(cardBeanY);
                            isHei = true;
                            allCardCount = 0;
                        }
                    }
                } else if (type.equals("gwent")) {
                    // Gwent sections come from the JSON key, not the card's type. Leader, the
                    // localized hero string and the empty key all become the hero-titled header.
                    // Gold and Silver map to their titles, and every other key falls to the copper
                    // title.
                    if (key.equals("Leader") || key.equals(context.getString(R.string.hero))
                            || key.equals("")) {
                        cardBeanY = createSeriesHeader(prifix, i, context.getString(R.string.hero));
                        mList.add(cardBeanY);
                    } else if (key.equals("Gold")) {
                        cardBeanY = createSeriesHeader(prifix, i, context.getString(R.string.gold));
                        mList.add(cardBeanY);
                    } else if (key.equals("Silver")) {
                        cardBeanY = createSeriesHeader(prifix, i, context.getString(R.string.silver));
                        mList.add(cardBeanY);
                    } else {
                        cardBeanY = createSeriesHeader(prifix, i, context.getString(R.string.copper));
                        mList.add(cardBeanY);
                    }
                    allCardCount = 0;
                } else if (!type.equals("hearthstone")) {
                    cardBeanY = createSeriesHeader(prifix, i, key);
                    mList.add(cardBeanY);
                    allCardCount = 0;
                }


                for (int j = 0; j < i; j++) {
                    array = jsonArray.getJSONArray(j);
                    if (type.equals("magic")) {
                        MagicCardBean mCardBean = gson.fromJson(array.getString(1), MagicCardBean.class);
                        mCardBean.setDeckSize(array.getInt(0));
                        mCardBean.setPosTag(prifix);
                        // While toOther is set, each row goes into the "other" section at
                        // otherEnd, and the post-increment moves that insertion point forward.
                        // Otherwise the row is appended at the end of the list.
                        if (toOther) {
                            mList.add(otherEnd++, mCardBean);
                        } else {
                            mList.add(mCardBean);
                        }
                        allCardCount += array.getInt(0);
                        totalCards += array.getInt(0);
                    } else if (type.equals("hearthstone")) {
                        HearthStoneBean mCardBean = gson.fromJson(array.getString(1), HearthStoneBean.class);
                        mCardBean.setDeckSize(array.getInt(0));
                        mCardBean.setPosTag(prifix);
                        // Rows whose parsed id is 0 are dropped and are not counted in either
                        // total.
                        if (mCardBean.getId() != 0) {
                            mList.add(mCardBean);
                            allCardCount += array.getInt(0);
                            totalCards += array.getInt(0);
                        }
                    } else if (type.equals("verse")) {
                        VerseCardBean mCardBean = gson.fromJson(array.getString(1), VerseCardBean.class);
                        mCardBean.setDeckSize(array.getInt(0));
                        mCardBean.setPosTag(prifix);
                        mList.add(mCardBean);
                        allCardCount += array.getInt(0);
                        totalCards += array.getInt(0);
                    } else if (type.equals("gwent")) {
                        GwentCardBean mCardBean = gson.fromJson(array.getString(1), GwentCardBean.class);
                        mCardBean.setDeckSize(array.getInt(0));
                        mCardBean.setPosTag(prifix);
                        mList.add(mCardBean);
                        allCardCount += array.getInt(0);
                        // Leader rows count toward their section header but not toward totalCards.
                        // For example, a Leader with 1 copy plus 24 other copies gives a header
                        // total of 25 and a totalCards of 24.
                        if (!mCardBean.getTypee().toUpperCase().equals("LEADER")) {
                            totalCards += array.getInt(0);
                        }
                    } else if (type.equals("sanguosha")) {
                        SgsCardBean mCardBean = gson.fromJson(array.getString(1), SgsCardBean.class);
                        mCardBean.setDeckSize(array.getInt(0));
                        mCardBean.setPosTag(prifix);
                        mList.add(mCardBean);
                        allCardCount += array.getInt(0);
                        totalCards += array.getInt(0);
                    }
                }
                // For a type outside the five handled ones, the header is created but the row loop
                // adds nothing, so the header ends with size 0.
                if (cardBeanY != null) {
                    cardBeanY.setSeriesSize(allCardCount);
                }
            }
        } catch (Exception e) {
            // An exception stops parsing, and the headers and rows already added stay in mList.
            // The header being filled at that point keeps the entry count it was created with
            // instead of a copy sum.
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Maps a localized name of a card type, colour, rarity or class to a colour int. The name is
     * compared with each string resource in turn, and the first equal branch decides the result.
     * An empty or null name, or one that matches nothing, returns the default grey at alpha 200.
     */
    public static int getTypeColor(Context context, String itemString) {


        int typeColor = Color.argb(200, 150, 150, 150);

        if (TextUtils.isEmpty(itemString)) {
            return typeColor;
        }



        if (itemString.equals(context.getString(R.string.land))) {
            typeColor = context.getResources().getColor(R.color.color_c78e5a);
        } else if (itemString.equals(context.getString(R.string.biology))) {
            typeColor = context.getResources().getColor(R.color.color_64af95);
        } else if (itemString.equals(context.getString(R.string.moment))) {
            typeColor = context.getResources().getColor(R.color.color_487dcc);
        } else if (itemString.equals(context.getString(R.string.artifact))) {
            typeColor = context.getResources().getColor(R.color.color_b4);
        } else if (itemString.equals(context.getString(R.string.peng_los_guest))) {
            typeColor = context.getResources().getColor(R.color.color_3b70d2);
        } else if (itemString.equals(context.getString(R.string.magic_arts))) {
            typeColor = Color.argb(255, 55, 109, 173);
        } else if (itemString.equals(context.getString(R.string.equipment))) {
            typeColor = Color.argb(255, 67, 67, 67);
        } else if (itemString.equals(context.getString(R.string.conjuring))) {
            typeColor = Color.argb(255, 55, 109, 173);
        } else if (itemString.equals(context.getString(R.string.enchantment))) {
            typeColor = Color.argb(255, 67, 67, 67);
        } else if (itemString.equals(context.getString(R.string.accompany))) {
            typeColor = Color.argb(255, 238, 193, 136);
        } else if (itemString.equals(context.getString(R.string.white_color))) {
            typeColor = Color.argb(255, 250, 248, 204);
        } else if (itemString.equals(context.getString(R.string.dark_color))) {
            typeColor = Color.argb(255, 27, 27, 27);
        } else if (itemString.equals(context.getString(R.string.green_color))) {
            typeColor = Color.argb(255, 102, 186, 113);
        } else if (itemString.equals(context.getString(R.string.blue_color))) {
            typeColor = Color.argb(255, 59, 104, 184);
        } else if (itemString.equals(context.getString(R.string.red_color))) {
            typeColor = Color.argb(255, 229, 116, 107);
        } else if (itemString.equals(context.getString(R.string.magic_arts))) {
            typeColor = Color.rgb(71, 126, 219);
        } else if (itemString.equals(context.getString(R.string.attendants))) {
            typeColor = Color.rgb(102, 185, 113);
        } else if (itemString.equals(context.getString(R.string.hero))) {
            typeColor = Color.rgb(250, 247, 204);
        } else if (itemString.equals(context.getString(R.string.trap))) {
            typeColor = Color.rgb(229, 86, 5);
        } else if (itemString.equals(context.getString(R.string.red_color))) {
            typeColor = Color.argb(255, 229, 116, 107);
        } else if (itemString.equals(context.getString(R.string.no_color))) {
            typeColor = Color.argb(255, 216, 216, 216);
        } else if (itemString.equals(context.getString(R.string.more_color))) {
            typeColor = Color.argb(255, 255, 170, 37);
        } else if (itemString.equals(context.getString(R.string.any_color))) {
            typeColor = Color.argb(255, 155, 155, 155);
        } else if (itemString.equals("yellow")) {
            typeColor = Color.argb(255, 150, 193, 136);
        } else if (itemString.equals(context.getString(R.string.legend))) {
            typeColor = Color.argb(255, 245, 166, 35);
        } else if (itemString.equals(context.getString(R.string.normal))) {
            typeColor = Color.argb(255, 150, 150, 150);
        } else if (itemString.equals(context.getString(R.string.rarity))) {
            typeColor = Color.argb(255, 0, 161, 214);
        } else if (itemString.equals(context.getString(R.string.epic))) {
            typeColor = Color.argb(255, 132, 102, 189);
        } else if (itemString.equals(context.getString(R.string.dryad))) {
            typeColor = Color.argb(255, 200, 125, 72);
        } else if (itemString.equals(context.getString(R.string.hunter))) {
            typeColor = Color.argb(255, 159, 175, 105);
        } else if (itemString.equals(context.getString(R.string.mage))) {
            typeColor = Color.argb(255, 91, 172, 208);
        } else if (itemString.equals(context.getString(R.string.paladin))) {
            typeColor = Color.argb(255, 208, 156, 220);
        } else if (itemString.equals(context.getString(R.string.pastor))) {
            typeColor = Color.argb(255, 205, 205, 205);
        } else if (itemString.equals(context.getString(R.string.robbers))) {
            typeColor = Color.argb(255, 233, 190, 46);
        } else if (itemString.equals(context.getString(R.string.shaman))) {
            typeColor = Color.argb(255, 91, 133, 208);
        } else if (itemString.equals(context.getString(R.string.warlock))) {
            typeColor = Color.argb(255, 149, 117, 171);
        } else if (itemString.equals(context.getString(R.string.warrior))) {
            typeColor = Color.argb(255, 192, 177, 164);
        }
        return typeColor;
    }

    /**
     * Returns the copy count from the latest parse call, or 0 if no parse has run yet.
     */
    public static int getTotalCards() {
        return totalCards;
    }

    /**
     * Produces {"cards":[{position,id,size},...],"deck":{...}}. Only rows with a positive id and a
     * positive size are written, which skips headers and zero-copy rows. The deck fields depend on
     * gameType, and visible is always "1". deckBean must be the matching subclass, otherwise the
     * cast throws, the exception is caught and the result is "{}". An unrecognized gameType also
     * gives "{}".
     */
    public static String buildDeckJson(List<CardBean> cardList, String gameType, DeckBean deckBean) {
        Context context = MyApplication.getContext();
        JSONObject o1 = new JSONObject();
        JSONObject o2 = new JSONObject();
        JSONArray a1 = new JSONArray();
        try {
            if (gameType.equals("magic")) {
                MagicDeckBean deckInfo = (MagicDeckBean) deckBean;
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean t = cardList.get(i);
                    if (t.getId() > 0 && t.getDeckSize() > 0) {
                        JSONObject j = new JSONObject();
                        j.put("position", t.getPosTag());
                        j.put("id", t.getId());
                        j.put("size", t.getDeckSize());
                        a1.put(j);
                    }
                }
                o1.put("cards", a1);
                // Only the magic branch trims the deck name. It is also the only branch that
                // leaves out username.
                o2.put("name", deckInfo.getName().trim());
                // JSONObject.put with a null value removes the key, so a null getter result simply
                // leaves that field out of the output.
                o2.put("player", deckInfo.getPlayer());
                o2.put("format", deckInfo.getFormat());
                o2.put("color", deckInfo.getColor());
                o2.put("remark", deckInfo.getRemark());
                o2.put("tags", deckInfo.getTags());
                o2.put("rank", deckInfo.getRank());
                o2.put("visible", "1");
                o1.put("deck", o2);
            } else if (gameType.equals("hearthstone")) {
                HearthStoneDeckBean deckInfo = (HearthStoneDeckBean) deckBean;
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean t = cardList.get(i);
                    if (t.getId() > 0 && t.getDeckSize() > 0) {
                        JSONObject j = new JSONObject();
                        j.put("position", t.getPosTag());
                        j.put("id", t.getId());
                        j.put("size", t.getDeckSize());
                        a1.put(j);
                    }
                }
                o1.put("cards", a1);
                o2.put("name", deckInfo.getName());
                o2.put("player", deckInfo.getPlayer());
                o2.put("username", deckInfo.getPlayer());
                // The format may be given as its localized string or as the English words standard
                // or wild. Anything else is saved as the localized classics string. A null format
                // throws here, and the output then has cards but no deck object.
                if (deckInfo.getFormat().equals(context.getString(R.string.standard))
                        || deckInfo.getFormat().equals("standard")) {
                    o2.put("format", context.getString(R.string.standard));
                } else if (deckInfo.getFormat().equals(context.getString(R.string.wild)) ||
                        deckInfo.getFormat().equals("wild")) {
                    o2.put("format", context.getString(R.string.wild));
                } else {
                    o2.put("format", context.getString(R.string.classics));
                }

                o2.put("faction", deckInfo.getFaction());
                o2.put("remark", deckInfo.getRemark());
                o2.put("tags", deckInfo.getTags());
                o2.put("rank", deckInfo.getRank());
                o2.put("visible", "1");
                o1.put("deck", o2);
            } else if (gameType.equals("herolegend")) {
                LohDeckBean deckInfo = (LohDeckBean) deckBean;
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean t = cardList.get(i);
                    if (t.getId() > 0 && t.getDeckSize() > 0) {
                        JSONObject j = new JSONObject();
                        j.put("position", t.getPosTag());
                        j.put("id", t.getId());
                        j.put("size", t.getDeckSize());
                        a1.put(j);
                    }
                }
                o1.put("cards", a1);
                o2.put("name", deckInfo.getName());
                o2.put("player", deckInfo.getPlayer());
                o2.put("username", deckInfo.getPlayer());
                o2.put("faction", deckInfo.getFaction());
                o2.put("remark", deckInfo.getRemark());
                o2.put("skill", deckInfo.getSkill());
                o2.put("tags", deckInfo.getTags());
                o2.put("rank", deckInfo.getRank());
                o2.put("visible", "1");
                o1.put("deck", o2);
            } else if (gameType.equals("gwent")) {
                GwentDeckBean deckInfo = (GwentDeckBean) deckBean;
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean t = cardList.get(i);
                    if (t.getId() > 0 && t.getDeckSize() > 0) {
                        // Writing the Leader row's id into the caller's deckInfo is what supplies
                        // the leader field below. If several Leader rows are present, the last one
                        // in list order wins. Every qualifying row must be a GwentCardBean for
                        // this cast to succeed.
                        if (((GwentCardBean) t).getTypee().equals("Leader")) {
                            deckInfo.setLeader(t.getId());
                        }
                        JSONObject j = new JSONObject();
                        j.put("position", t.getPosTag());
                        j.put("id", t.getId());
                        j.put("size", t.getDeckSize());
                        a1.put(j);
                    }
                }
                o1.put("cards", a1);
                o2.put("name", deckInfo.getName());
                o2.put("player", deckInfo.getPlayer());
                o2.put("username", deckInfo.getPlayer());
                o2.put("leader", deckInfo.getLeader());
                o2.put("faction", deckInfo.getFaction());
                o2.put("remark", deckInfo.getRemark());
                o2.put("tags", deckInfo.getTags());
                o2.put("leader", deckInfo.getLeader());
                o2.put("visible", "1");
                o1.put("deck", o2);
            } else if (gameType.equals("verse")) {
                VerseDeckBean deckInfo = (VerseDeckBean) deckBean;
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean t = cardList.get(i);
                    if (t.getId() > 0 && t.getDeckSize() > 0) {
                        JSONObject j = new JSONObject();
                        j.put("position", t.getPosTag());
                        j.put("id", t.getId());
                        j.put("size", t.getDeckSize());
                        a1.put(j);
                    }
                }
                o1.put("cards", a1);
                o2.put("name", deckInfo.getName());
                o2.put("player", deckInfo.getPlayer());
                o2.put("username", deckInfo.getPlayer());
                o2.put("format", deckInfo.getFormat());
                o2.put("faction", deckInfo.getFaction());
                o2.put("remark", deckInfo.getRemark());
                o2.put("tags", deckInfo.getTags());
                o2.put("visible", "1");
                o1.put("deck", o2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o1.toString().trim();
    }

    /**
     * Flattens the top-level pairs of a JSON object into one line of the form "key: value" plus
     * two spaces, in the object's key order. For example, {"a":1,"b":"x"} gives "a: 1  b: x  ".
     * Numbers and nested values come through as text because getString turns them into strings.
     * Empty input gives "", and invalid JSON gives whatever was built before the failure, which is
     * "" when the text cannot be parsed.
     */
    public static String formatJsonPairs(String jsonString) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        JSONObject jo;
        try {
            jo = new JSONObject(jsonString);
            String key;
            String value;
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                key = it.next();
                value = jo.getString(key);
                sb.append(key + ": ");
                sb.append(value + "  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Maps six game type strings to the codes 51 to 56. An empty string and every other value,
     * including herolegend, hex and sanguosha, give -1. These codes are a separate numbering from
     * getGameTypeId.
     */
    public static int getGameTypeCode(String gameType) {
        if (EmptyUtils.isEmptyString(gameType)) {
            return -1;
        }
        if (gameType.equals("hearthstone")) {
            return 51;
        }
        if (gameType.equals("gwent")) {
            return 52;
        }
        if (gameType.equals("magic")) {
            return 53;
        }
        if (gameType.equals("verse")) {
            return 54;
        }
        if (gameType.equals("hundred")) {
            return 55;
        }
        if (gameType.equals("lor")) {
            return 56;
        }
        return -1;
    }

    /**
     * Any name not listed falls back to 2, the same id as magic. A null gameType throws, since
     * equals is called on it. getGameNameById reverses this mapping for the eight listed names.
     */
    public static int getGameTypeId(String gameType) {

        if (gameType.equals("magic")) {
            return 2;
        } else if (gameType.equals("hearthstone")) {
            return 1;
        } else if (gameType.equals("hex")) {
            return 4;
        } else if (gameType.equals("gwent")) {
            return 5;
        } else if (gameType.equals("verse")) {
            return 6;
        } else if (gameType.equals("herolegend")) {
            return 7;
        } else if (gameType.equals("hundred")) {
            return 10;
        } else if (gameType.equals("lor")) {
            return 11;
        } else {
            return 2;
        }
    }

    /**
     * Totals copies per group for the chart of each game. A row counts only if it has a positive
     * id and a non-empty position tag that differs from the localized for_a_card string. The group
     * key is the class for hearthstone, herolegend and sanguosha, the main type for verse, and the
     * localized rarity for gwent. An unrecognized gameType leaves the map empty. If anything
     * throws, the counts made so far are returned.
     */
    public static Map<String, Integer> countByGroup(List<CardBean> mList, String gameType) {
        Context context = MyApplication.getContext();
        Map<String, Integer> map = new HashMap<>();
        try {
            for (int i = 0; i < mList.size(); i++) {
                CardBean t = mList.get(i);
                if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                        !t.getPosTag().equals(context.getString(R.string.for_a_card))) {
                    if (gameType.equals("hearthstone")) {
                        String key = t.getClazz();
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    } else if (gameType.equals("herolegend")) {
                        String key = t.getClazz();
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    } else if (gameType.equals("magic")) {
                        // For magic, every counted row must be a MagicCardBean. Lands are skipped,
                        // whether their class is the localized land string or any casing of land.
                        MagicCardBean mcb = (MagicCardBean) t;
                        if (mcb.getClazz().equals(context.getString(R.string.land))
                                || mcb.getClazz().toLowerCase().equals("land")) {
                            continue;
                        }
                        // colorNum adds the six colour getter values, and any sum above 1 selects
                        // the multicolour key. Otherwise the first positive getter in the order
                        // white, black, blue, colourless, green, red picks the key. For example, a
                        // card with white 1 and green 1 sums to 2 and is counted as multicolour.
                        int colorNum = mcb.getWhite() + mcb.getBlack() + mcb.getBlue() +
                                mcb.getColorless() + mcb.getGreen() + mcb.getRed();
                        String key;
                        if (colorNum > 1) {
                            key = context.getString(R.string.more_color);
                        } else if (mcb.getWhite() > 0) {
                            key = context.getString(R.string.white_color);
                        } else if (mcb.getBlack() > 0) {
                            key = context.getString(R.string.dark_color);
                        } else if (mcb.getBlue() > 0) {
                            key = context.getString(R.string.blue_color);
                        } else if (mcb.getColorless() > 0) {
                            key = context.getString(R.string.no_color);
                        } else if (mcb.getGreen() > 0) {
                            key = context.getString(R.string.green_color);
                        } else if (mcb.getRed() > 0) {
                            key = context.getString(R.string.red_color);
                        } else if (mcb.getAnycolor() > 0 && mcb.getAnycolor() == mcb.getTotalmana()) {
                            key = context.getString(R.string.no_color);
                        } else {
                            key = context.getString(R.string.no_color);
                        }
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    } else if (gameType.equals("sanguosha")) {
                        String key = t.getClazz();
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    } else if (gameType.equals("gwent")) {
                        String key = CardStrings.localizeRarity(t.getRarity());
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    } else if (gameType.equals("verse")) {
                        VerseCardBean mcb = (VerseCardBean) t;
                        String key = mcb.getMainType();
                        if (map.containsKey(key)) {
                            int value = (int) map.get(key);
                            value += t.getDeckSize();
                            map.put(key, value);
                        } else {
                            map.put(key, t.getDeckSize());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Unlisted ids, such as 3, 8 or 9, fall back to "magic".
     */
    public static String getGameNameById(int gameId) {
        switch (gameId) {
            case 1:
                return "hearthstone";
            case 2:
                return "magic";
            case 4:
                return "hex";
            case 5:
                return "gwent";
            case 6:
                return "verse";
            case 7:
                return "herolegend";

            case 10:
                return "hundred";
            case 11:
                return "lor";

        }
        return "magic";
    }

    /**
     * Counts magic copies per card class using the same row filter as countByGroup. Eight
     * recognized classes keep their own keys and any other class is grouped under the localized
     * "other" string. There is no try block here, so a row that is not a MagicCardBean or has a
     * null class throws to the caller.
     */
    public static Map<String, Integer> countByClass(Context context, List<CardBean> mList) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            CardBean t = mList.get(i);
            if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                    !t.getPosTag().equals(context.getString(R.string.for_a_card))) {
                MagicCardBean mcb = (MagicCardBean) t;
                String key;
                if (mcb.getClazz().equals(context.getString(R.string.verse_magical))) {
                    key = context.getString(R.string.verse_magical);
                } else if (mcb.getClazz().equals(context.getString(R.string.land))) {
                    key = context.getString(R.string.land);
                } else if (mcb.getClazz().equals(context.getString(R.string.biology))) {
                    key = context.getString(R.string.biology);
                } else if (mcb.getClazz().equals(context.getString(R.string.enchantment))) {
                    key = context.getString(R.string.enchantment);
                } else if (mcb.getClazz().equals(context.getString(R.string.moment))) {
                    key = context.getString(R.string.moment);
                } else if (mcb.getClazz().equals(context.getString(R.string.artifact))) {
                    key = context.getString(R.string.artifact);
                } else if (mcb.getClazz().equals(context.getString(R.string.peng_los_guest))) {
                    key = context.getString(R.string.peng_los_guest);
                } else if (mcb.getClazz().equals(context.getString(R.string.tribe))) {
                    key = context.getString(R.string.tribe);
                } else {
                    key = context.getString(R.string.other);
                }
                if (map.containsKey(key)) {
                    int value = (int) map.get(key);
                    value += t.getDeckSize();
                    map.put(key, value);
                } else {
                    map.put(key, t.getDeckSize());
                }
            }
        }
        return map;
    }

    /**
     * Builds a mana curve for magic decks that leaves out lands. The index is the card's total
     * mana capped at 7, so counts fall in slots 0 to 7. For example, two copies of a 9-mana card
     * add 2 to slot 7. A negative mana value or a row of the wrong class throws, and the partial
     * counts are returned.
     */
    public static int[] countManaCurve7(Context context, List<CardBean> mList, String gameType) {

        int[] num = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            for (int i = 0; i < mList.size(); i++) {
                CardBean t = mList.get(i);
                if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                        !t.getPosTag().equals(context.getString(R.string.for_a_card))
                        && !t.getClazz().equals(context.getString(R.string.land))
                        && !t.getClazz().toLowerCase().equals("land")) {
                    int mana = ((MagicCardBean) t).getTotalmana();
                    if (mana >= 7) {
                        mana = 7;
                    }
                    num[mana] += t.getDeckSize();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Builds a cost histogram that is shifted by one. Costs capped at 7 go to slot cost+1, so slot
     * 1 holds cost 0 and slot 8 holds cost 7 and above. For example, two copies of a hearthstone
     * card costing 10 add 2 to slot 8. Magic lands and gwent Leader rows are skipped. For an
     * unlisted gameType, every counted card lands in slot 1.
     */
    public static int[] countManaCost7(Context context, List<CardBean> mList, String gameType) {

        int[] num = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            for (int i = 0; i < mList.size(); i++) {
                CardBean t = mList.get(i);
                if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                        !t.getPosTag().equals(context.getString(R.string.for_a_card))) {
                    int mana = 0;
                    if (gameType.equals("hearthstone")) {
                        mana = ((HearthStoneBean) t).getMana();
                        mana = mana >= 7 ? 7 : mana;
                    } else if (gameType.equals("magic")) {
                        if (t.getClazz().equals(context.getString(R.string.land))
                                || t.getClazz().toLowerCase().equals("land")) {
                            continue;
                        }
                        mana = ((MagicCardBean) t).getTotalmana();
                        mana = mana >= 7 ? 7 : mana;
                    } else if (gameType.equals("gwent")) {
                        if (((GwentCardBean) t).getTypee().toUpperCase().equals("LEADER")) {
                            continue;
                        }
                        GwentCardBean gcb = (GwentCardBean) t;
                        // Gwent has no cost, so each card's lane is used instead. Close combat,
                        // long distance and the atfd lane map to 0, 1 and 2, and any other lane
                        // maps to 3. After the shift these fill slots 1 to 4.
                        if (gcb.getClane().equals(context.getString(R.string.close_combat))) {
                            mana = 0;
                        } else if (gcb.getClane().equals(context.getString(R.string.long_distance))) {
                            mana = 1;
                        } else if (gcb.getClane().equals(context.getString(R.string.atfd))) {
                            mana = 2;
                        } else {
                            mana = 3;
                        }
                    } else if (gameType.equals("sanguosha")) {
                        mana = ((SgsCardBean) t).getMana();
                        mana = mana >= 7 ? 7 : mana;
                    } else if (gameType.equals("verse")) {
                        mana = ((VerseCardBean) t).getMana();
                        mana = mana >= 7 ? 7 : mana;
                    }
                    num[mana + 1] += t.getDeckSize();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Works like countManaCost7 but caps costs at 9. Counts go to slots 1 to 10 of the 11-slot
     * array, and gwent lanes still only reach slots 1 to 4.
     */
    public static int[] countManaCost9(Context context, List<CardBean> mList, String gameType) {

        int[] num = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            for (int i = 0; i < mList.size(); i++) {
                CardBean t = mList.get(i);
                if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                        !t.getPosTag().equals(context.getString(R.string.for_a_card))) {
                    int mana = 0;
                    if (gameType.equals("hearthstone")) {
                        mana = ((HearthStoneBean) t).getMana();
                        mana = mana >= 9 ? 9 : mana;
                    } else if (gameType.equals("magic")) {
                        if (t.getClazz().equals(context.getString(R.string.land))
                                || t.getClazz().toLowerCase().equals("land")) {
                            continue;
                        }
                        mana = ((MagicCardBean) t).getTotalmana();
                        mana = mana >= 9 ? 9 : mana;
                    } else if (gameType.equals("gwent")) {
                        if (((GwentCardBean) t).getTypee().toUpperCase().equals("LEADER")) {
                            continue;
                        }
                        GwentCardBean gcb = (GwentCardBean) t;
                        if (gcb.getClane().equals(context.getString(R.string.close_combat))) {
                            mana = 0;
                        } else if (gcb.getClane().equals(context.getString(R.string.long_distance))) {
                            mana = 1;
                        } else if (gcb.getClane().equals(context.getString(R.string.atfd))) {
                            mana = 2;
                        } else {
                            mana = 3;
                        }
                    } else if (gameType.equals("sanguosha")) {
                        mana = ((SgsCardBean) t).getMana();
                        mana = mana >= 9 ? 9 : mana;
                    } else if (gameType.equals("verse")) {
                        mana = ((VerseCardBean) t).getMana();
                        mana = mana >= 9 ? 9 : mana;
                    }
                    num[mana + 1] += t.getDeckSize();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }


    /**
     * Counts copies per cost with no shift, capped at 7 so counts fall in slots 0 to 7.
     * Hearthstone reads mana and herolegend reads cost. Every other gameType is read as a
     * VerseCardBean, so rows of another class throw, and the counts made before that are returned.
     */
    public static int[] countCostCurve(List<CardBean> mList, String gameType) {
        Context context = MyApplication.getContext();
        int[] num = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            for (int i = 0; i < mList.size(); i++) {
                CardBean t = mList.get(i);
                if (t.getId() > 0 && !TextUtils.isEmpty(t.getPosTag()) &&
                        !t.getPosTag().equals(context.getString(R.string.for_a_card))) {
                    int pos = 7;
                    if (gameType.equals("hearthstone")) {
                        pos = ((HearthStoneBean) t).getMana();
                        pos = pos >= 7 ? 7 : pos;
                    } else if (gameType.equals("herolegend")) {
                        pos = ((LohCardBean) t).getCost();
                        pos = pos >= 7 ? 7 : pos;
                    } else {
                        pos = ((VerseCardBean) t).getMana();
                        pos = pos >= 7 ? 7 : pos;
                    }
                    num[pos] += t.getDeckSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }


    /**
     * Splits on commas with no trimming. String.split drops trailing empty pieces, so "a,,b,"
     * gives [a, "", b]. A null argument throws.
     */
    public static ArrayList<String> splitToList(String s) {
        ArrayList<String> mList = new ArrayList<>();
        String[] localization = s.split(",");
        for (String v : localization) {
            mList.add(v);
        }
        return mList;
    }

    /**
     * Joins the pieces that StringUtils2.splitBetween takes from between [ and ] with commas and
     * no trailing comma. When it returns no pieces, the result is "".
     */
    public static String normalizeBracketList(String input) {
        StringBuilder sb = new StringBuilder();
        List<String> content = StringUtils2.splitBetween(input, "[", "]");
        for (int i = 0; i < content.size(); i++) {
            sb.append(content.get(i));
            if (i != content.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Maps an English class key to its localized deck title wrapped in square brackets. Calling
     * equals on the constant makes a null key safe, and a null or unmatched key returns the demon
     * hunter title.
     */
    public static String getClassTitle(Context context, String key) {
        if ("Mage".equals(key)) {
            return "[" + context.getString(R.string.mage_decks) + "]";
        }
        if ("Hunter".equals(key)) {
            return "[" + context.getString(R.string.huntsman_decks) + "]";
        }
        if ("Paladin".equals(key)) {
            return "[" + context.getString(R.string.paladin_decks) + "]";
        }
        if ("Druid".equals(key)) {
            return "[" + context.getString(R.string.dryad_decks) + "]";
        }
        if ("Rogue".equals(key)) {
            return "[" + context.getString(R.string.stalker_decks) + "]";
        }
        if ("Shaman".equals(key)) {
            return "[" + context.getString(R.string.shaman_decks) + "]";
        }
        if ("Priest".equals(key)) {
            return "[" + context.getString(R.string.pastor_decks) + "]";
        }
        if ("Warlock".equals(key)) {
            return "[" + context.getString(R.string.warlock_decks) + "]";
        }
        if ("Warrior".equals(key)) {
            return "[" + context.getString(R.string.warrior_decks) + "]";
        }
        return "[" + context.getString(R.string.demonhunter) + "]";
    }
}
