/*
 * Shows a paged list of cards in a RecyclerView, where rows whose card id is -1 are section titles
 * and all other rows are cards. addCards appends rows, or replaces them for page 0, and then
 * updateCardIds rebuilds the array of real card ids and the list of title row positions.
 * getItemViewType and onCreateViewHolder choose a TitleViewHolder or a ClistViewHolder from that
 * same id test. onBindViewHolder fills each row and wires two taps: the edit image reports the raw
 * row position to OnEditCardListener, and the card area opens a detail screen with the card ids,
 * the index computed by adjustPosition, and the paging and query data from setTotalSize and
 * setKeyValues.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.util3.AssetImageUtils;
import app.util3.GlideUtils;
import app.util3.HtmlImageFormatter;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeckDraftEditCardListAdapter extends RecyclerView.Adapter<LRecyclerViewAdapter.ViewHolder> {
    private static int viewTypeTitle = 0;
    private static int viewTypeCard = 1;
    /**
     * Title and card rows mixed in display order; null until the first addCards, which
     * getItemCount treats as zero rows.
     */
    private List<CardBean> cards;
    /**
     * Ids of the non-title rows only, in row order, rebuilt by updateCardIds and passed whole to
     * the detail screen.
     */
    private int[] cardIds;
    public OnEditCardListener editListener;
    private Context context;
    /**
     * Page number stored by addCards as the page it received plus one, and sent on to the detail
     * screen.
     */
    private int page;
    private String game;
    private boolean isNightMode;
    private boolean isDeckEdit;
    /**
     * Parallel lists of query parameter names and their string values; entry i of keys belongs to
     * entry i of values.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private int totalSize = 0;
    private boolean dirty = false;

    /**
     * Cards keyed by id for the main and sub decks; in deck edit mode onBindViewHolder shows their
     * getDeckSize values on each card row.
     */
    private HashMap<Integer, CardBean> mainDeckCards = new HashMap<>();
    private HashMap<Integer, CardBean> subDeckCards = new HashMap<>();

    // 存储标题位置，用于调整cids等索引
    private List<Integer> titlePositions = new ArrayList<>();

    /**
     * game selects the bean cast and the detail activity ("magic" against all others) and the
     * rarity icon source ("gwent"); isDeckEdit switches card rows to main and sub counts.
     */
    public DeckDraftEditCardListAdapter(Context context, boolean isNightMode, String game, boolean isDeckEdit) {
        this.context = context;
        this.isNightMode = isNightMode;
        this.game = game;
        this.isDeckEdit = isDeckEdit;
    }

    /**
     * 根据标题调整位置索引，计算在cids数组中的实际位置
     * 
     * @param position 当前item的位置
     * @return 调整后的索引（在cids数组中的实际位置）
     */
    private int adjustPosition(int position) {
        // Subtracts one for each title row above position. Example: titles at rows 0 and 5 and a
        // card at row 7 give 7 - 2 = 5, and cardIds[5] is that card, because rows 1-4 fill indices
        // 0-3 and row 6 fills index 4.
        int adjusted = position;
        // 统计比当前position小的标题数量
        for (int titlePos : titlePositions) {
            // The comparison uses the row's own position, and the early break assumes
            // titlePositions is in ascending order.
            if (titlePos < position) {
                adjusted--;
            } else if (titlePos > position) {
                break;
            }
        }
        return adjusted;
    }

    /**
     * 更新cardIds数组，排除标题（id为-1）的位置
     */
    private void updateCardIds() {
        // 先统计需要排除的标题数量
        int excludeCount = 0;
        // Cleared first so repeated calls do not pile up old positions; the scan adds positions in
        // ascending row order.
        titlePositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == -1) {
                excludeCount++;
                titlePositions.add(i);
            }
        }

        // 创建新的cardIds数组，大小为实际卡片数量（排除标题）
        cardIds = new int[cards.size() - excludeCount];
        // The second pass copies ids in row order, so cardIds[k] is the k-th card row, and the
        // size counted in the first pass leaves no unused slots.
        int cardIndex = 0;

        for (CardBean card : cards) {
            if (card.getId() != -1) {
                cardIds[cardIndex] = card.getId();
                cardIndex++;
            }
        }
    }



    @Override
    public void onBindViewHolder(final LRecyclerViewAdapter.ViewHolder holder,  @SuppressLint("RecyclerView") final int position) {
        // The row kind comes from the same id == -1 test as getItemViewType, which keeps the
        // holder casts below matching the holder created for that type.
        final CardBean card = cards.get(position);

        // 处理标题项（id为-1）
        if (card.getId() == -1) {
            TitleViewHolder titleViewHolder = ((TitleViewHolder) holder);

            // On every bind the top divider is set to a 1dp height across the full width.
            RelativeLayout.LayoutParams vectorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 1));
            titleViewHolder.dv0.setLayoutParams(vectorParams);
            // Title text joins series name, abbreviation and size; for example name "Base",
            // abbreviation "BS" and size 12 give "Base-BS(12)".
            titleViewHolder.text1.setText(card.getSeriesName() + "-" + card.getSeriesAbbr() + "("+card.getSeriesSize()+")");
            // 显示分割线
            titleViewHolder.dv0.setVisibility(View.VISIBLE);
            titleViewHolder.dv1.setVisibility(View.VISIBLE);
        } else {
            // 处理正常的卡片item
            ClistViewHolder clistViewHolder = ((ClistViewHolder) holder);
            if (game.equals("magic")) {
                // When game is "magic" every card row must be a MagicCardBean, or this cast throws
                // ClassCastException.
                MagicCardBean bean = (MagicCardBean) card;
                clistViewHolder.cName.setText(bean.getCname());
                clistViewHolder.eName.setText(bean.getEname());
                // Attack and defense both 0 count as absent and pass an empty string; any other
                // pair, such as 2 and 0, passes "2/0".
                if (bean.getAttack()==0 && bean.getDefense() == 0) {
                    setTypeText(clistViewHolder.type, bean.getMainType(), bean.getSubType(), "");
                } else {
                    setTypeText(clistViewHolder.type, bean.getMainType(), bean.getSubType(), bean.getAttack() + "/" + bean.getDefense());
                }
                if (!bean.getMainType().equals(context.getString(R.string.essential)) ||
                        !bean.getMainType().equals(context.getString(R.string.land))) {
                    // The mana text is parsed into symbols, wrapped and turned into image tags,
                    // and Html.fromHtml then calls the ImageGetter below once for each tag's
                    // source.
                    String symbols = HtmlImageFormatter.formatImageTags(CardStrings.wrapManaSymbols(CardStrings.parseManaSymbols(bean.getMana())),
                            "{","}","9B9B9B");
                    Spanned mana = Html.fromHtml(symbols, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // Each source name maps to an asset under img/<game>/color/; setBounds
                            // gives it an 18dp square, because a drawable returned to Html with no
                            // bounds has zero size.
                            String path = "img/"+game+"/color/"+source+".png";
                            Drawable drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                            return drawable;
                        }
                    }, null);
                    clistViewHolder.colors.setText(mana);
                }
            }
            // Gwent rarity icons come from a fixed img/gwent/rarity/ path; other games get a local
            // path, a remote URL and a night-aware default icon from CardStrings for GlideUtils.
            if (game.equals("gwent")) {
                GlideUtils.loadSmart(clistViewHolder.rarity, "img/gwent/rarity/" + card.getRarity() + ".png");
            } else {
                GlideUtils.loadArticleImage(clistViewHolder.rarity, CardStrings.rarityImagePath(context, game, card.getSeriesAbbr(), card.getRarity()), CardStrings.rarityImageUrl(game, card.getSeriesAbbr(), card.getRarity()), CardStrings.defaultSmallCardIcon(isNightMode));
            }

            clistViewHolder.editBg.setTag("bg" + position);
            clistViewHolder.editBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the raw row position, title rows included, unlike the adjusted index
                    // sent to the detail screen; editListener must be set through setEditListener
                    // before a tap, or this throws NullPointerException.
                    editListener.onEditClick(position);
                }
            });

            clistViewHolder.editTv.setText(String.valueOf(card.getDeckSize()));

            // A card found in either map shows both counts, with 0 for a map that lacks it, on the
            // selected background; otherwise both counts are hidden and reset to "0" on the
            // unselected background, so a recycled holder does not keep another card's counts.
            if (isDeckEdit) {
                if (mainDeckCards.containsKey(card.getId()) || subDeckCards.containsKey(card.getId())) {

                    if (mainDeckCards.containsKey(card.getId())) {
                        clistViewHolder.editMainTv.setText(String.valueOf(mainDeckCards.get(card.getId()).getDeckSize()));
                    } else {
                        clistViewHolder.editMainTv.setText(String.valueOf(0));
                    }

                    if (subDeckCards.containsKey(card.getId())) {
                        clistViewHolder.editSubTv.setText(String.valueOf(subDeckCards.get(card.getId()).getDeckSize()));
                    } else {
                        clistViewHolder.editSubTv.setText(String.valueOf(0));
                    }

                    if (isNightMode) {
                        clistViewHolder.editBg.setImageResource(R.drawable.nav_select_card_night);
                    } else {
                        clistViewHolder.editBg.setImageResource(R.drawable.nav_select_card);
                    }
                    clistViewHolder.editSubTv.setVisibility(View.VISIBLE);
                    clistViewHolder.editMainTv.setVisibility(View.VISIBLE);
                } else {
                    clistViewHolder.editSubTv.setVisibility(View.GONE);
                    clistViewHolder.editMainTv.setVisibility(View.GONE);
                    clistViewHolder.editSubTv.setText("0");
                    clistViewHolder.editMainTv.setText("0");
                    if (isNightMode) {
                        clistViewHolder.editBg.setImageResource(R.drawable.nav_no_select_card_night);
                    } else {
                        clistViewHolder.editBg.setImageResource(R.drawable.nav_no_select_card);
                    }
                }

            } else {
               clistViewHolder.editTv.setText(String.valueOf(card.getDeckSize()));
            }


            clistViewHolder.cardItemRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Maps the row to its index in cardIds, so that on the detail screen
                    // cids[index] equals cardId.
                    int adjustedIndex = adjustPosition(position);
                    bundle.putInt("index", adjustedIndex);
                    bundle.putIntArray("cids", cardIds);
                    bundle.putInt("cardId", card.getId());
                    bundle.putString("game", game);
                    bundle.putInt("page", page);
                    bundle.putInt("totalSize", totalSize);
                    bundle.putString("game", game);
                    bundle.putStringArrayList("keys", keys);
                    bundle.putStringArrayList("values", values);

                    Intent intent;
                    if (game.equals("magic")) {
                        intent = new Intent(context, CardDetailMagicActivity.class);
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
    public LRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeTitle) {
            // 标题类型的ViewHolder
            View titleView = LayoutInflater.from(context).inflate(R.layout.list_title_item, parent, false);
            return new TitleViewHolder(titleView);
        } else {
            // 正常卡片类型的ViewHolder
            View view = LayoutInflater.from(context).inflate(R.layout.list_edit_deck_card_item, parent, false);
            return new ClistViewHolder(view);
        }
    }

    public void addCards(List<CardBean> cs, int page) {
        // Stores the page after the one just loaded; addCards(list, 0) leaves page at 1.
        this.page = page+1;
        if (cards == null) {
            cards = new ArrayList<>();
        }
        // Page 0 starts a new result set, so earlier rows are dropped before appending; any other
        // page appends.
        if (page == 0) cards.removeAll(cards);
        cards.addAll(cs);
        notifyDataSetChanged();
        // Title positions and cardIds must be rebuilt after every change to cards, or
        // adjustPosition and the detail extras point at old rows.
        updateCardIds();
    }



    public void setEditListener(OnEditCardListener listener) {
        this.editListener = listener;
    }

    /**
     * Appends each entry as a key and its String.valueOf text without clearing first, so a second
     * call adds to the earlier entries; the order follows the HashMap's iteration.
     */
    public void setKeyValues(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
            keys.add(param.getKey());
            values.add(String.valueOf(param.getValue()));
        }
    }

    public void setTotalSize(int totalSize) {this.totalSize = totalSize;}

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }



    @Override
    public int getItemViewType(int position) {

        CardBean card = cards.get(position);
       if (card.getId() == -1) {
           return viewTypeTitle;
        } else {
           return viewTypeCard;
       }
    }


    /**
     * Returns the adapter's own list, not a copy; changing it directly skips updateCardIds and the
     * change notification.
     */
    public List<CardBean> getCards() {
        return cards;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Card row holder whose views are bound through ButterKnife and colored once, at creation,
     * from isNightMode.
     */
    public class ClistViewHolder extends LRecyclerViewAdapter.ViewHolder {
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.eName)
        public TextView eName;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.card_info)
        public RelativeLayout cardInfo;
        @Bind(R.id.menu_layout)
        public LinearLayout menuLayout;
        @Bind(R.id.rarity)
        public ImageView rarity;
        @Bind(R.id.colors)
        public TextView colors;
        @Bind(R.id.edit_bg)
        public ImageView editBg;
        @Bind(R.id.edit_main_tv)
        public TextView editMainTv;
        @Bind(R.id.edit_sub_tv)
        public TextView editSubTv;
        @Bind(R.id.edit_tv)
        public TextView editTv;
        @Bind(R.id.edit_rl)
        public RelativeLayout editRl;
        @Bind(R.id.card_dv0)
        public View cardDv0;
        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;


        public ClistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            cardDv0.setVisibility(View.VISIBLE);
            swipeMenuView.setSwipeEnabled(false);
            if (isNightMode) {
                cardDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                cName.setTextColor(context.getResources().getColor(R.color.night_title_color));

                editBg.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.night_edit_bg_color)));
                menuLayout.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            } else {
                editBg.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.card_unselect_bg_day)));
                menuLayout.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
            }
            // In deck edit mode the single count editTv is hidden, and the main and sub counts set
            // in onBindViewHolder are shown in its place.
            if (isDeckEdit) {
                editTv.setVisibility(View.GONE);
            }
        }
    }

    // 标题类型的ViewHolder
    public class TitleViewHolder extends LRecyclerViewAdapter.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;

        /**
         * In night mode both dividers and text1 are recolored; in day mode the layout's own colors
         * stay.
         */
        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (isNightMode) {
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }



    /**
     * onEditClick receives the tapped card row's adapter position.
     */
    public interface OnEditCardListener {
        void onEditClick(int position);
        void onCardUpdate(int position, CardBean card);
    }

    private void setTypeText(TextView typeTv, String mainType, String subType, String attack) {
        // A subType or attack of length 0 or 1 counts as absent. For example, mainType "Creature",
        // subType "Elf" and attack "2/1" give "Creature-Elf 2/1", and an empty subType gives
        // "Creature-2/1".
        if (TextUtils.isEmpty(subType) || subType.length() <= 1) {
            if (TextUtils.isEmpty(attack) || attack.length() <= 1){
                typeTv.setText(mainType);
            } else {
                typeTv.setText(mainType + "-" + attack);
            }
        } else {
            if (TextUtils.isEmpty(attack) || attack.length() <= 1) {
                typeTv.setText(mainType + "-" + subType);
            } else {
                typeTv.setText(mainType + "-" + subType + " " + attack);
            }
        }
    }

}
