/*
 * Shows the details of a single card and lets the user step backward and forward through a list of
 * card ids passed in the Intent. Card data is requested through DataPresenter and arrives in
 * showData, which branches on the response type: card info, a collect-toggle result, or a further
 * page of card ids. Card info is cached per base card id: the base card in cardMap and its
 * level-up variant in mapLevelUp. Revisiting a cached card or toggling level-up therefore does not
 * refetch. levelUpMode decides which cache and display rules a response follows, so each
 * navigation click resets it before requesting.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.LorCardRelatedBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LorDecksDetailActivity extends BaseActivity implements View.OnClickListener, DataView {

    private LinearLayout collectCardLayout;
    private LinearLayout copyCardNameLayout;
    private DataPresenter presenter;
    private ImageView backImg;
    private RelativeLayout contentRl;
    private LinearLayout bottomRl;
    private View bottomView;
    private TextView titleTv;
    private TextView secondaryTv;
    private TextView copyCardNameTv;
    private ImageView copyCardNameIV;
    private TextView campTitleTv;
    private TextView campTv;
    private TextView typeTitleTv;
    private TextView typeTv;
    private TextView rarityTitleTv;
    private TextView isCollectTitleTv;
    private TextView soloTitleTv;
    private TextView soloTv;
    private TextView rarityTv;
    private TextView isCollectTv;
    private ImageView cardImg;
    private TextView cardContentTv;
    private LinearLayout aboutOtherCardLayout;
    /**
     * Query sent to fetch further pages of card ids; its "page" entry is advanced after each
     * non-empty page. Null when the Intent carries no "Params", which turns paging off in
     * requestMoreCard.
     */
    private HashMap<String, Object> params;
    private LorCardInfoBean cardBean;
    /**
     * Position of cardId within cardIds; -1 when the Intent has no "CardIndex", which greys the
     * previous button and disables paging.
     */
    private int cardIndex;
    private int cardId;
    private ImageView collectCardIV;
    /**
     * Response currently on screen, base or level-up; the collect click and the level-up lookup
     * act on it.
     */
    private LorCardInfoJson cardInfoJson;
    private NestedScrollView contentSV;
    private TextView nextTv;
    private TextView afterTv;
    private TextView levelUpTv;
    private TextView levelBackTv;
    private LinearLayout levelUpLayout;
    private LinearLayout levelBackLayout;
    /**
     * Ordered card ids for previous and next; it grows as pages arrive in showData. It is null if
     * the Intent has no "cids", and then both navigation buttons are inert.
     */
    private ArrayList<Integer> cardIds;
    /**
     * Base card responses keyed by card id.
     */
    private HashMap<Integer, LorCardInfoJson> cardMap;
    /**
     * Level-up responses keyed by the base card's id, not the level-up card's own id, so each base
     * card maps to at most one level-up entry.
     */
    private HashMap<Integer, LorCardInfoJson> mapLevelUp;
    private Context context;
    /**
     * True while the level-up variant is shown; showData and showCardInfo read it to pick the
     * cache and the visibility rules.
     */
    private boolean levelUpMode;
    /**
     * Set while a page of ids is in flight so requestMoreCard does not send a duplicate; cleared
     * by any DeckConditionBean or showResult callback.
     */
    private boolean loadingMore;

    /**
     * Reads the launch extras and must run before initViews and requestData, which use context,
     * presenter and cardId. Missing extras leave cardId and cardIndex at -1 and params or cardIds
     * null.
     */
    public void initData() {
        context = this;
        levelUpMode = false;
        cardMap = new HashMap<>();
        mapLevelUp = new HashMap<>();
        presenter = new DataPresenter(this, context);
        cardId = getIntent().getIntExtra("cardId", -1);
        if (getIntent().getSerializableExtra("Params") != null)
            params = (HashMap<String, Object>) getIntent().getSerializableExtra("Params");
        cardIds = getIntent().getIntegerArrayListExtra("cids");
        cardIndex = getIntent().getIntExtra("CardIndex", -1);
    }

    @Override
    public void showData(Object object) {
        if (object instanceof LorCardInfoJson) {
            // Outside level-up mode only a response for the current base card is used; it is
            // cached in cardMap, and the level-up button shows only if it has a level-up card. In
            // level-up mode it is cached in mapLevelUp and the back button is shown.
            if (!levelUpMode) {
                LorCardInfoJson json = (LorCardInfoJson) object;
                // The id check drops stale responses: after two quick next clicks, only the
                // response for the card now selected is shown and cached.
                if (json.isSuccess() && json.getCard().getId() == cardId) {
                    showCardInfo(json, false, false);
                    if (json.getLevelUpCard() != null)
                        levelUpLayout.setVisibility(View.VISIBLE);
                    else
                        levelUpLayout.setVisibility(View.GONE);
                }
            } else {
                LorCardInfoJson json = (LorCardInfoJson) object;
                // Any successful response is accepted here because the level-up card's id differs
                // from cardId; showCardInfo caches it under the base id.
                if (json.isSuccess()) {
                    showCardInfo(json, false, true);
                }
            }
        }

        // Result of the collect toggle: type 1 marks the card collected and any other type
        // uncollected, applied only when the response matches the card on screen.
        if (object instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) object;
            if (json.isSuccess()) {
                if (json.getType() == 1) {
                    if (cardInfoJson.getCard().getId() == json.getCollection().getCard())
                        cardInfoJson.setCollected(true);
                } else {
                    if (cardInfoJson.getCard().getId() == json.getCollection().getCard())
                        cardInfoJson.setCollected(false);
                }
                // The updated state is posted on EventBus and the collect icon is redrawn from
                // cardInfoJson.
                EventBus.getInstance().post(cardInfoJson);
                collectCardIV.setImageResource(cardInfoJson.isCollected() ? isNight ? R.drawable.deck_mine_plus_night : R.drawable.deck_mine_plus :
                        isNight ? R.drawable.deck_mine_add_night : R.drawable.deck_mine_add);
            }
        }

        if (object instanceof DeckConditionBean) {
            DeckConditionBean bean = (DeckConditionBean) object;
            // Cleared before the success check so a failed page still lets the next navigation
            // request again.
            loadingMore = false;
            if (bean.isSuccess()) {
                if (AppUtils.isNotEmptyList(bean.getData())) {

                    // New ids are appended at the end, so cardIndex keeps pointing at the same
                    // card.
                    for (CardBean cardBean : bean.getData()) {
                        cardIds.add(cardBean.getId());
                    }

                    // The page entry may be stored as any type, so it is parsed from its string
                    // form: a null value counts as 0 and becomes 1, a 2 becomes 3, and a value
                    // that does not parse stays as it is while the exception is printed.
                    if (params.containsKey("page")) {
                        try {
                            Object object1 = params.get("page");
                            String pageI = object1 != null ? object1.toString() : "0";
                            params.put("page", Integer.parseInt(pageI) + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Restyles the buttons since the list may now reach past cardIndex.
                setNBtn();
            }
        }
    }

    @Override
    public void showResult(Object object) {
        // Any non-data callback ends the pending page request so paging can be tried again.
        loadingMore = false;
    }

    /**
     * Styles afterTv (previous) and nextTv as active or greyed from cardIndex and the list size,
     * using night colours for greyed ones when isNight is set. Example: 5 ids at index 4 give an
     * active previous and a greyed next; with no cardIds both are greyed.
     */
    private void setNBtn() {
        if (cardIds != null && cardIndex > 0) {
            afterTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            afterTv.setBackgroundResource(R.drawable.shape_d4bf87_3_soild_bg);
        } else {
            if (isNight) {
                afterTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                afterTv.setBackgroundResource(R.drawable.bg_4a4a4a_r3);
            } else {
                afterTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                afterTv.setBackgroundResource(R.drawable.shape_f7f7f7_soild_r3_bg);
            }
        }

        if (cardIds != null && cardIndex < cardIds.size() - 1) {
            nextTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            nextTv.setBackgroundResource(R.drawable.shape_d4bf87_3_soild_bg);
        } else {
            if (isNight) {
                nextTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                nextTv.setBackgroundResource(R.drawable.bg_4a4a4a_r3);
            } else {
                nextTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                nextTv.setBackgroundResource(R.drawable.shape_f7f7f7_soild_r3_bg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_decks_detail);
        initData();
        initViews();
        requestData();
        setNBtn();
        if (isNight) {
            contentSV.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3a3a3a));
            contentRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            secondaryTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            bottomView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            bottomRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2f2f2f));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            copyCardNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            copyCardNameIV.setImageResource(R.drawable.btn_relative_card_night);
            campTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            campTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            typeTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            rarityTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            rarityTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            isCollectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            isCollectTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            soloTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            soloTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            cardContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            backImg.setImageResource(R.drawable.nav_600_back_icon_day);
        }
    }

    private void initViews() {

        titleTv = findViewById(R.id.common_fragment_title_tv);
        contentSV = findViewById(R.id.content_scrollView);
        contentRl = findViewById(R.id.content_layout);
        backImg = findViewById(R.id.back_iv);
        bottomRl = findViewById(R.id.bottom_rl);
        bottomView = findViewById(R.id.bottom);
        secondaryTv = findViewById(R.id.secondary_tv);
        copyCardNameTv = findViewById(R.id.copy_card_name_tv);
        copyCardNameIV = findViewById(R.id.copy_card_name_iv);
        collectCardLayout = findViewById(R.id.collect_card_ll);
        campTitleTv = findViewById(R.id.camp_title_tv);
        campTv = findViewById(R.id.camp_tv);
        typeTitleTv = findViewById(R.id.type_title_tv);
        typeTv = findViewById(R.id.type_tv);
        rarityTitleTv = findViewById(R.id.rarity_title_tv);
        rarityTv = findViewById(R.id.rarity_tv);
        isCollectTitleTv = findViewById(R.id.isCollect_title_tv);
        isCollectTv = findViewById(R.id.isCollect_tv);
        cardImg = findViewById(R.id.card_img);
        cardContentTv = findViewById(R.id.card_content);
        aboutOtherCardLayout = findViewById(R.id.about_other_card_ll);

        soloTitleTv = findViewById(R.id.solo_title_tv);
        soloTv = findViewById(R.id.solo_tv);
        nextTv = findViewById(R.id.next_tv);
        afterTv = findViewById(R.id.after_tv);

        copyCardNameLayout = findViewById(R.id.copy_card_name_ll);
        levelBackTv = findViewById(R.id.level_back_tv);
        levelUpLayout = findViewById(R.id.level_up_ll);
        levelBackLayout = findViewById(R.id.level_back_ll);

        collectCardIV = findViewById(R.id.collect_card_iv);

        titleTv.setText("");
        levelUpTv = findViewById(R.id.level_up_tv);

        // Shows the not-collected icon until a card response sets the real state.
        collectCardIV.setImageResource(isNight ? R.drawable.deck_mine_add_night : R.drawable.deck_mine_add);

        backImg.setOnClickListener(this);
        levelUpTv.setOnClickListener(this);
        levelBackTv.setOnClickListener(this);
        collectCardLayout.setOnClickListener(this);
        copyCardNameLayout.setOnClickListener(this);
        afterTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

    }

    private void requestData() {
        // Fetches the starting card, which reaches showData as LorCardInfoJson, then checks
        // whether more ids are needed.
        presenter.trackEventCount("lor", cardId, token);
        requestMoreCard();
    }

    /**
     * Moves one step back and shows the cached card or requests it; no paging is needed going
     * backward. At index 0 or with no list a toast is shown instead.
     */
    private void showPre() {
        if (cardIds != null && cardIndex > 0) {
            cardIndex--;
            cardId = cardIds.get(cardIndex);
            loadData();
            setNBtn();
        } else {
            ToastUtils.showToastMessage(context, "暂无上一张");
        }
    }

    /**
     * Moves one step forward, then may request more ids because fewer now remain ahead.
     */
    private void showNext() {
        if (cardIds != null && cardIndex < cardIds.size() - 1) {
            cardIndex++;
            cardId = cardIds.get(cardIndex);
            loadData();
            requestMoreCard();
            setNBtn();
        } else {
            ToastUtils.showToastMessage(context, "暂无下一张");
        }
    }

    // Loads the next page of card ids when fewer than 11 remain ahead
    private void requestMoreCard() {
        // Paging needs both a list and the query; screens opened from a related card get no
        // "Params" and never page.
        if (cardIds != null && params != null && cardIndex > -1) {
            // Example: 20 ids at index 10 leave 10 ahead, so a page is requested; at index 9 the
            // 11 ahead are enough.
            if (cardIds.size() - cardIndex < 11 && !loadingMore) {
                loadingMore = true;
                presenter.trackEventWithMap("lor", params);
            }
        }
    }

    /**
     * A cache hit is shown without storing it again, and the level-up button follows the cached
     * response; a miss requests the card and showData finishes the display.
     */
    private void loadData() {
        if (cardMap.containsKey(cardId)) {
            LorCardInfoJson json = cardMap.get(cardId);
            showCardInfo(json, true, false);
            if (json != null && json.getLevelUpCard() != null)
                levelUpLayout.setVisibility(View.VISIBLE);
            else
                levelUpLayout.setVisibility(View.GONE);
        } else {
            presenter.trackEventCount("lor", cardId, token);
        }
    }

    /**
     * Joins the lines with a newline between each and none at the end: ["A", "B"] becomes A and B
     * on two lines, and an empty list gives empty text.
     */
    private void setLines(TextView tv, List<String> v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.size(); i++) {
            sb.append(v.get(i)).append(i == v.size() - 1 ? "" : "\n");
        }
        tv.setText("");
        tv.setText(sb);
    }

    /**
     * Renders a response. With isPre true it came from a cache and is not stored again; otherwise
     * it is stored under cardId in the cache levelUpMode selects. showBackLayout sets only the
     * level-back button; callers set the level-up button.
     */
    private void showCardInfo(LorCardInfoJson json, boolean isPre, boolean showBackLayout) {
        if (!isPre) {
            if (levelUpMode)
                mapLevelUp.put(cardId, json);
            else
                cardMap.put(cardId, json);
        }

        if (showBackLayout) levelBackLayout.setVisibility(View.VISIBLE);
        else levelBackLayout.setVisibility(View.GONE);

        cardBean = json.getCard();
        // Kept so the collect and level-up clicks act on whatever is displayed.
        cardInfoJson = json;
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) cardImg.getLayoutParams();
        // Sizes the image to the window width less 30dp at a 70:104 ratio using integer math: a
        // 1080px window at density 3 gives (1080 - 90) * 104 / 70 = 1470px high.
        imgParams.height = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) * 104 / 70;
        cardImg.setLayoutParams(imgParams);
        GlideUtils.loadCenterCrop(context, cardImg, cardBean.getImg(), isNight);
        titleTv.setText(cardBean.getCname());
        campTv.setText(cardBean.getRegion());
        typeTv.setText(cardBean.getType());
        cardContentTv.setText(cardBean.getFlavorText());
        setLines(soloTv, cardBean.getKeyword());
        rarityTv.setText(cardBean.getRarity());
        isCollectTv.setText(context.getResources().getString(cardBean.isCollectible() ? R.string.is_collect_yes : R.string.is_collect_no));
        collectCardIV.setImageResource(json.isCollected() ? isNight ? R.drawable.deck_mine_plus_night : R.drawable.deck_mine_plus :
                isNight ? R.drawable.deck_mine_add_night : R.drawable.deck_mine_add);

        // Clears the previous card's related images before drawing these.
        aboutOtherCardLayout.removeAllViews();
        if (AppUtils.isNotEmptyList(json.getRelated())) {
            LinearLayout linearLayout = null;
            // Filled as the loop runs and shared by every click handler; the loop ends before any
            // tap can happen, so each opened screen receives the full list.
            ArrayList<Integer> relatedIds = new ArrayList<>();
            for (int i = 0; i < json.getRelated().size(); i++) {
                LorCardRelatedBean relatedBean = json.getRelated().get(i);
                relatedIds.add(relatedBean.getId());
                // Two related cards per row
                if (i % 2 == 0) {
                    // Each even index starts a new row with 15dp padding on top and both sides, so
                    // an odd count leaves one image in the last row.
                    linearLayout = new LinearLayout(context);
                    linearLayout.setVerticalGravity(Gravity.NO_GRAVITY);
                    aboutOtherCardLayout.addView(linearLayout);
                    linearLayout.setPadding(ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15), 0);
                }
                ImageView imageView = new ImageView(context);
                linearLayout.addView(imageView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Half of the same usable width at the same 70:104 ratio: 990px gives 495 wide and
                // 495 * 104 / 70 = 735 high.
                layoutParams.width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) / 2;
                layoutParams.height = layoutParams.width * 104 / 70;
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 10);
                imageView.setLayoutParams(layoutParams);
                GlideUtils.loadArticleImage(imageView, relatedBean.getImg(), relatedBean.getImg(), CardStrings.defaultCardIcon(isNight));
                // Copied into an effectively final local so the lambda can capture this
                // iteration's index.
                int finalI = i;
                imageView.setOnClickListener(v -> openRelatedCard(relatedBean, relatedIds, finalI, v));
            }
        }
    }

    /**
     * Starts a new detail screen on the tapped card, with the related ids as its navigation list
     * and the tap's position as its index; no "Params" is passed, so that screen does not page.
     */
    private void openRelatedCard(LorCardRelatedBean relatedBean, ArrayList<Integer> relatedIds, int i, View v) {
        Intent intent = new Intent(context, LorDecksDetailActivity.class);
        intent.putExtra("cardId", relatedBean.getId());
        intent.putIntegerArrayListExtra("cids", relatedIds);
        intent.putExtra("CardIndex", i);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.after_tv:
                // Navigation resets to base mode so the response is handled as a base card.
                levelUpMode = false;
                showPre();
                break;
            case R.id.next_tv:
                levelUpMode = false;
                showNext();
                break;
            case R.id.collect_card_ll:
                // Ignored until a card has loaded.
                if (cardInfoJson == null)
                    break;
                // The request follows the current state: sendSigmaEvent when collected, otherwise
                // sendDetailedEvent; the outcome comes back as CardCollectionJson in showData.
                if (cardInfoJson.isCollected())
                    presenter.sendSigmaEvent("lor", cardBean.getId(), token);
                else
                    presenter.sendDetailedEvent("lor", cardBean.getId(), token, "", "");
                break;
            case R.id.copy_card_name_ll:
                AppUtils.copyToClipboard(context, cardBean.getCname());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.word_has_copy));
                break;
            case R.id.level_back_tv:
                // Returns to the base card, shown again from cardMap or requested if it is not
                // cached.
                levelUpMode = false;
                levelBackLayout.setVisibility(View.GONE);
                levelUpLayout.setVisibility(View.VISIBLE);
                LorCardInfoJson json;
                if (cardMap.containsKey(cardId)) {
                    json = cardMap.get(cardId);
                } else {
                    json = null;
                }
                if (json == null) {
                    presenter.trackEventCount("lor", cardId, token);
                } else {
                    showCardInfo(json, true, false);
                }
                break;
            case R.id.level_up_tv:
                // Set before any request so the response goes to the level-up branch of showData.
                levelUpMode = true;
                LorCardInfoJson json1;
                if (mapLevelUp.containsKey(cardId)) {
                    json1 = mapLevelUp.get(cardId);
                } else {
                    json1 = null;
                }
                if (json1 == null) {
                    // Requested by the level-up id from the response on screen; showData then
                    // caches it under the base cardId.
                    presenter.trackEventCount("lor", cardInfoJson.getLevelUpCard().getId(), token);
                } else {
                    showCardInfo(json1, true, false);
                }
                // Must follow showCardInfo, which hides the back button on the cached path.
                levelBackLayout.setVisibility(View.VISIBLE);
                levelUpLayout.setVisibility(View.GONE);
                break;
        }
    }
}
