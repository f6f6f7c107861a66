/*
 * Shows card search results, or hero skills, as a RecyclerView list whose rows each hold a card
 * image, a title, a deck-count badge, a look-more button and a selection background. Callers load
 * beans through addCards, which also rebuilds the id array, or through setSkillList followed by
 * setSkillMode. RecyclerView sizes each row once in the ClistViewHolder constructor from
 * lookMoreMode and cardType. It then fills the row in onBindViewHolder using the branch for the
 * card type. Taps on the image and on the look-more button reach OnCardActionListener by position,
 * so the listener must be set before the user can tap.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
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
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardBean;

import app.card.preview2.CardStrings;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CardBean> cardList;
    private Context context;
    private int selectedPosition;
    /**
     * Ids of every card in cardList, in list order, -1 ids included; only updateAllCardIds fills
     * it.
     */
    private int[] allCardIds;
    public OnCardActionListener listener;
    private boolean compact;
    private String cardType;
    private int lookMoreMode = 0; // 1 = show look_more
    private int countLimit = 0;
    /**
     * Ids in cardList without the -1 entries, rebuilt by addCards; it stays null until an addCards
     * call receives a non-null list.
     */
    private int[] validCardIds;
    /**
     * Is ORed with the Wi-Fi check in onBindViewHolder, so when true, remote images are requested
     * on any connection.
     */
    private boolean networkImages;
    private ArrayList<LoHSkillBean> skillList;
    /**
     * Switches getItemCount and onBindViewHolder from cardList to skillList.
     */
    private boolean skillMode = false;
    /**
     * Only the second constructor sets it; the gwent branch then loads through it, and the verse
     * branch always passes it on.
     */
    private RequestManager glideManager;

    /**
     * cardType must not be null, since addCards and onBindViewHolder call equals on it. It picks
     * both the bind branch and the row sizing, and compact recolours titles.
     */
    public SearchCardListAdapter(Context context, boolean compact, boolean networkImages, String cardType) {
        this.context = context;
        this.compact = compact;
        this.cardType = cardType;
        this.networkImages = networkImages;
    }


    /**
     * 自定义加载图片
     * @param context
     * @param compact
     * @param networkImages
     * @param cardType
     * @param glideManager 加载器
     */
    public SearchCardListAdapter(Context context, boolean compact, boolean networkImages, String cardType, RequestManager glideManager) {
        this.context = context;
        this.compact = compact;
        this.cardType = cardType;
        this.networkImages = networkImages;
        this.glideManager = glideManager;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Read when each holder is built and on every gwent or verse bind, so set it before the list
     * first lays out rows; holders already built keep the size they were given.
     */
    public void setLookMoreMode(int lookMoreMode) {
        this.lookMoreMode = lookMoreMode;
    }

    public ArrayList<CardBean> getCardList() {
        return cardList;
    }

    /**
     * Does not redraw; call setSkillMode(true) afterwards, which calls notifyDataSetChanged.
     */
    public void setSkillList(ArrayList<LoHSkillBean> skillList) {
        this.skillList = skillList;
    }

    /**
     * Copies ids in order and redraws; a null cardList leaves both untouched. Example: ids [5, -1,
     * 7] give [5, -1, 7].
     */
    public void updateAllCardIds() {
        if (cardList == null) {
            return;
        }
        allCardIds = new int[cardList.size()];

        int j = 0;
        for (CardBean bean : cardList) {
            allCardIds[j] = bean.getId();
            j++;
        }

        notifyDataSetChanged();
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    /**
     * loadMode 0 replaces the list and any other value appends; either way validCardIds is then
     * rebuilt from the whole list.
     */
    public void addCards(List<CardBean> list, int loadMode) {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        if (loadMode == 0) {
            cardList.clear();
        }
        // A null list after loadMode 0 leaves an empty list, but the method returns before
        // notifyDataSetChanged and before validCardIds is rebuilt, so the earlier ids remain.
        if (list == null) {
            return;
        }

        // Gwent results drop null entries, entries with a null type and Leader cards; each element
        // must be a GwentCardBean, or the cast throws ClassCastException. Other types are appended
        // as given.
        if (cardType.equals("gwent")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    GwentCardBean gwentBean = (GwentCardBean) list.get(i);
                    if (gwentBean.getTypee() != null && !gwentBean.getTypee().equals("Leader")) {
                        cardList.add(gwentBean);
                    }
                }
            }
        } else {
            cardList.addAll(list);
        }
        notifyDataSetChanged();

        // Two passes: the first counts -1 ids to size the array, and the second copies the rest in
        // order. Example: ids [5, -1, 7] give the length-2 array [5, 7].
        int j = 0;
        int invalidCardCount = 0;
        for (CardBean bean : cardList) {
            if (bean.getId() == -1) {
                invalidCardCount++;
            }
        }
        validCardIds = new int[cardList.size() - invalidCardCount];
        for (CardBean bean : cardList) {
            if (bean.getId() == -1) {
                continue;
            }
            validCardIds[j] = bean.getId();
            j++;
        }
    }

    /**
     * Redraws, because both the item count and the binding switch lists on this flag.
     */
    public void setSkillMode(boolean skillMode) {
        this.skillMode = skillMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        ClistViewHolder cHolder = (ClistViewHolder) holder;
        if (skillMode) {
            // Skill rows are bound only for the herolegend type.
            if ("herolegend".equals(cardType)) {
                LoHSkillBean bean = skillList.get(position);
                // 画像
                cHolder.hsCardTv.setText(bean.getTitle());
                GlideUtils.loadArticleImage(cHolder.hsCardIv, "xxxx", bean.getImg(), 0);
                // A deck size of 2 shows "x2"; 0 hides the badge.
                if (bean.getDeckSize() != 0) {
                    cHolder.deckSizeTv.setVisibility(View.VISIBLE);
                    cHolder.deckSizeTv.setText("x" + bean.getDeckSize());
                } else {
                    cHolder.deckSizeTv.setVisibility(View.GONE);
                }

                cHolder.hsCardIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCardClick(position);
                    }
                });

                cHolder.lookMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onLookMoreClick(position);
                    }
                });

                // Makes the skill image square by copying its width into its height.
                // setLayoutParams is called again so that the changed size is laid out.
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width;
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());

            }

        } else {
            // Each branch casts bean to its own class, so cardList must hold that class for the
            // current cardType.
            CardBean bean = cardList.get(position);
            //根据不同card 调整全高和图片路径
            if (cardType.equals("herolegend")) {
                //尺寸
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 14 * 5 * 4;
                // The height set just above is width / 14 * 5 * 4, computed in integer steps: a
                // width of 300 gives 21 * 20 = 420. Reassigning the params makes the view lay out
                // again at that size.
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                LohCardBean lohCard = (LohCardBean) bean;
                cHolder.hsCardTv.setText(lohCard.getName());
                // Hands the loader both the local path built by CardStrings.cardImagePath and the
                // bean's image value.
                GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), lohCard.getImg(), 0);
            } else if (cardType.equals("gwent")) {    //巫师
                GwentCardBean gwentCard = (GwentCardBean) bean;
                // selectBg shows for every card that is not a Leader, including an empty type;
                // addCards already keeps Leaders out of cardList.
                if (gwentCard == null || EmptyUtils.isEmptyString(gwentCard.getTypee()) || !gwentCard.getTypee().equals("Leader")) {
                    cHolder.selectBg.setVisibility(View.VISIBLE);
                } else {
                    cHolder.selectBg.setVisibility(View.GONE);
                }
                if (lookMoreMode == 1) {
                    cHolder.lookMore.setVisibility(View.VISIBLE);
                } else  {
                    cHolder.lookMore.setVisibility(View.GONE);
                }
                //尺寸
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                cHolder.hsCardTv.setText(gwentCard.getCname());
                // With the RequestManager from the second constructor, the raw image value loads
                // through that manager. Otherwise this uses the same path-plus-image call as the
                // other branches, and the size keeps the holder's width * 226 / 150.
                if (glideManager != null) {
                    GlideUtils.loadWithLogging_Origin(glideManager, cHolder.hsCardIv, bean.getImg());
                } else {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), gwentCard.getImg(), 0);
                }
            } else if (cardType.equals("realmduels")) {
                // Realmduels keeps look-more hidden whatever lookMoreMode is.
                cHolder.lookMore.setVisibility(View.GONE);
                //尺寸
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 10 * 17;
                // The height above is width / 10 * 17, so a width of 300 gives 30 * 17 = 510.
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                SercretCardBean sercretCardBean = (SercretCardBean) bean;
                cHolder.hsCardTv.setText(sercretCardBean.getName());
                String url = bean.getImg();
                GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), sercretCardBean.getImg(), 0);
            } else if (cardType.equals("calrinia")) {         //游戏王
                //尺寸
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 14 * 5 * 4;
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                CalriNiaCardBean cYuCard = (CalriNiaCardBean) bean;
                cHolder.hsCardTv.setText(cYuCard.getCname());

                String url = bean.getImg();
                // The image value goes to the loader only when networkImages is on or Wi-Fi is
                // connected. Otherwise an empty string takes its place next to the local path.
                if (networkImages || NetworkUtils.isWifiConnected(context)) {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), url, 0);
                } else {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), "", 0);
                }

            } else if (cardType.equals("verse")) {
                //尺寸
                if (lookMoreMode == 1) {
                    // With look-more on, a width of 300 gives a height of 30 * 9 = 270; without
                    // it, the height is 30 * 11 = 330.
                    cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 10 * 9;
                    cHolder.lookMore.setVisibility(View.VISIBLE);
                } else {
                    cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 10 * 11;
                    cHolder.lookMore.setVisibility(View.GONE);
                }

                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                VerseCardBean cVerseCard = (VerseCardBean) bean;
                cHolder.hsCardTv.setText(cVerseCard.getCname());
                String url = cVerseCard.getImg();
                // The network check and compact are passed to loadConditionalMode as flags instead
                // of picking the url here; glideManager is null when the first constructor was
                // used.
                GlideUtils.loadConditionalMode(glideManager, cHolder.hsCardIv, url, 0, networkImages || NetworkUtils.isWifiConnected(context), compact);
            } else if (cardType.equals("artifact")) {
                //尺寸
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 14 * 5 * 4;
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                String url = bean.getImg();
                // Same network gate as the calrinia branch.
                if (networkImages || NetworkUtils.isWifiConnected(context)) {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), url, 0);
                } else {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), "", 0);
                }

            } else {        // 炉石
                //尺寸
                cHolder.hsCardIv.getLayoutParams().height = cHolder.hsCardIv.getLayoutParams().width / 14 * 5 * 4;
                // Any cardType not named above takes this branch, so its beans must be
                // HearthStoneBean; the height is computed as in the herolegend branch.
                cHolder.hsCardIv.setLayoutParams(cHolder.hsCardIv.getLayoutParams());
                // 画像
                HearthStoneBean cHsCard = (HearthStoneBean) bean;
                cHolder.hsCardTv.setText(cHsCard.getCname());
                String url = bean.getImg();
                if (networkImages || NetworkUtils.isWifiConnected(context)) {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), url, 0);
                } else {
                    GlideUtils.loadArticleImage(cHolder.hsCardIv, CardStrings.cardImagePath(context, cardType, "card", bean.getSeriesAbbr(), bean.getImg()), "", 0);
                }

            }

            // Shared by every card type: a deck size of 3 shows "x3", and 0 hides the badge.
            if (bean.getDeckSize() != 0) {
                cHolder.deckSizeTv.setVisibility(View.VISIBLE);
                cHolder.deckSizeTv.setText("x" + bean.getDeckSize());
            } else {
                cHolder.deckSizeTv.setVisibility(View.GONE);
            }

            // The listener is called without a null check, so setListener must run before any tap;
            // the position is the one captured at bind time.
            cHolder.hsCardIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leader gwent cards show a toast instead of reporting the click; cardType is
                    // read again when the tap happens.
                    if (SearchCardListAdapter.this.cardType.equals("gwent")) {
                        GwentCardBean gwentCard = (GwentCardBean) bean;
                        if (gwentCard.getTypee().equals("Leader"))
                            ToastUtils.showToastWithAppContext(context.getString(R.string.loader_can_not_change));
                        else {
                            listener.onCardClick(position);
                        }
                    } else
                        listener.onCardClick(position);
                }
            });

            // Look-more taps are reported for every type, though some branches keep the button
            // hidden.
            cHolder.lookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLookMoreClick(position);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes use the same row layout, so viewType is ignored; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.list_hs_card_list_layout, parent, false);

        ClistViewHolder clistViewHolder = new ClistViewHolder(v);

        return clistViewHolder;
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list the mode shows, and a null list counts as 0, so the
        // adapter can be attached before any data arrives.
        if (skillMode) {
            return skillList == null ? 0 : skillList.size();
        } else {
            return cardList == null ? 0 : cardList.size();
        }
    }

    /**
     * Returns the field itself, so callers share the array; it is null until addCards has built
     * it.
     */
    public int[] getValidCardIds() {
        return validCardIds;
    }

    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the adapter position captured when the row was bound.
     */
    public interface OnCardActionListener {
        void onCardClick(int position);
        void onLookMoreClick(int position);
    }

    /**
     * An inner class, so its constructor reads the adapter's lookMoreMode, cardType, context and
     * compact as they stand when RecyclerView creates the holder.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.hs_card_iv)
        public ImageView hsCardIv;
        @Bind(R.id.look_more)
        public ImageView lookMore;
        @Bind(R.id.hs_card_tv)
        public TextView hsCardTv;
        @Bind(R.id.deck_size_tv)
        public TextView deckSizeTv;
        @Bind(R.id.select_bg)
        public RelativeLayout selectBg;

        public ClistViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields before the sizing below uses them.
            ButterKnife.bind(this, itemView);

            //根据不同卡牌调整图片尺寸
            if (lookMoreMode == 1) {
                if ("gwent".equals(SearchCardListAdapter.this.cardType)) {
                    lookMore.setVisibility(View.VISIBLE);
                    // Gwent uses three columns across the window width less 156dp, with a 150:226
                    // ratio. Example: 600 px left gives a width of 200 and a height of 200 * 226 /
                    // 150 = 301.
                    int width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 156);
                    width = width / 3;

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 226 / 150);
                    params.setMargins(0, 0, 0, ScreenUtils.dip2px(context,3));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                } else if ("verse".equals(SearchCardListAdapter.this.cardType)) {
                    lookMore.setVisibility(View.VISIBLE);
                    // Verse uses 60% of the window less 30dp. Example: a 1080 px window with a 90
                    // px margin gives 558, so the params are 279 wide by 558 / 3 * 2 = 372 high.
                    int width = ScreenUtils.getWindowWidth(context) * 6 / 10 - ScreenUtils.dip2px(context, 30);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, width / 3 * 2);
                    params.setMargins(ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                } else {
                    lookMore.setVisibility(View.VISIBLE);
                    // Other types get a third of that width: 558 gives 186 wide, and 558 / 14 * 5
                    // * 4 / 3 = 39 * 20 / 3 = 260 high.
                    int width = ScreenUtils.getWindowWidth(context) * 6 / 10 - ScreenUtils.dip2px(context, 30);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, width / 14 * 5 * 4 / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                }
            } else {
                if ("gwent".equals(SearchCardListAdapter.this.cardType)) {
                    // Gwent sizing is the same in both modes, and the button is shown here;
                    // onBindViewHolder then hides it unless lookMoreMode is 1.
                    lookMore.setVisibility(View.VISIBLE);
                    int width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 156);
                    width = width / 3;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 226 / 150);
                    params.setMargins(0, 0, 0, ScreenUtils.dip2px(context,3));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                } else if ("verse".equals(SearchCardListAdapter.this.cardType)) {
                    lookMore.setVisibility(View.GONE);
                    int width = ScreenUtils.getWindowWidth(context) * 6 / 10 - ScreenUtils.dip2px(context, 30);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, width / 3 * 2);
                    params.setMargins(ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5), 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                } else {
                    lookMore.setVisibility(View.GONE);
                    // Four columns across the window width less 45dp: 945 px gives 236 wide and
                    // 945 / 14 * 5 = 335 high. onBindViewHolder then replaces this height with one
                    // derived from the width.
                    int width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 45);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 4, width / 14 * 5);
                    params.setMargins(ScreenUtils.dip2px(context, 5), 0, ScreenUtils.dip2px(context, 5), 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hsCardIv.setLayoutParams(params);
                }

            }


            // Compact rows switch the title to the night colour; other rows keep the colour from
            // the layout.
            if (compact) {
                hsCardTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

}
