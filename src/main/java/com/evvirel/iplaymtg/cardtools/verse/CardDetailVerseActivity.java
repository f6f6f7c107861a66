/*
 * Shows one Verse card's details and lets the user step through a list of card ids, copy the card
 * name, collect or uncollect the card and open a tag editor. onCreate binds the views, reads
 * launch extras and preferences in initData, wires the click handlers and then asks DataPresenter
 * for the current card's details. Responses come back through showData and other results through
 * showResult. A detail response is kept in cardInfo and rendered by dispatchCardInfo, which for
 * the "verse" game calls bindVerseCard to rebuild every dynamic section from scratch. Stepping
 * changes cardIndex and cardId before requesting again, and near the end of the known ids it
 * requests the next page, guarded by loadingMore.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.LohInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.StringUtils2;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataView so that initData can pass this activity to DataPresenter, and results arrive
 * here through showData and showResult.
 */
public class CardDetailVerseActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dividing_line)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.card_detail_dv10)
    public View cardDetailDv10;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.card_info_ll)
    public LinearLayout cardInfoLl;
    @Bind(R.id.ScrollView)
    public ScrollView ScrollView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.relative_back)
    public RelativeLayout relativeBack;
    @Bind(R.id.image_back)
    public LinearLayout imageBack;
    @Bind(R.id.image_card_detail)
    public ImageView imageCardDetail;
    @Bind(R.id.card_releated_ll)
    public LinearLayout cardReleatedLl;
    @Bind(R.id.card_deck_ll)
    public LinearLayout cardDeckLl;
    @Bind(R.id.image_before)
    public TextView imageBefore;
    @Bind(R.id.image_after)
    public TextView imageAfter;
    @Bind(R.id.ll_btn)
    public LinearLayout llBtn;
    @Bind(R.id.tv_collect)
    public TextView tvCollect;
    @Bind(R.id.tv_copy)
    public TextView tvCopy;


    private Context context;
    /**
     * Selects the rendering branch in dispatchCardInfo and is passed with every presenter request.
     * initData replaces the "verse" default with the "game" extra, which defaults to an empty
     * string; that value matches no branch and renders nothing.
     */
    private String game = "verse";
    private DataPresenter presenter;
    /**
     * Query parameters for fetching further pages of ids. initData fills them from the paired
     * "keys" and "values" extras, and loadMoreCards adds "page" before each request.
     */
    private Map<String, Object> extraParams = new HashMap<>();
    private String token;

    /**
     * Id of the card currently requested and shown. Detail responses for any other id are not
     * rendered.
     */
    private int cardId;
    private boolean nightMode;
    private boolean showCardImg;
    private SharedPreferences prefs;

    /**
     * Ordered ids the user can step through, with cardIndex pointing into it. It starts from the
     * "cids" extra and grows as pages arrive.
     */
    private ArrayList<Integer> cardIds = new ArrayList<>();
    /**
     * Size of the full list as given by the launcher. More ids are fetched only while cardIds
     * holds fewer than this, so the default 0 means no fetching.
     */
    private int totalSize = 0;
    /**
     * Page to send with the next fetch. It is -1 when the launch had no "page" extra; in that case
     * initData also skips the paging extras.
     */
    private int pageNumber;
    /**
     * Prevents overlapping page requests. It is cleared when a VerseCardListJson page arrives or
     * when showResult is called.
     */
    private boolean loadingMore = false;
    private boolean pendingFlag = false;
    /**
     * Position of cardId in cardIds. A value of -1 disables stepping in stepCard.
     */
    private int cardIndex;
    /**
     * Text copied by funcButton2. bindVerseCard sets it to the getCname value of whichever face is
     * shown, and it stays empty until the first bind.
     */
    private String cardName = "";

    /**
     * Last accepted detail response. Collection results change it, and the collect and tag-editor
     * handlers read it.
     */
    private CardInfoBean cardInfo;

    /**
     * Whether the evolved face (getEnvolveCard) is shown instead of the base card. The llBtn
     * toggle flips it, and bindVerseCard resets it to false for any card without the toggle's main
     * type.
     */
    private boolean envolveShown = false;

    /**
     * Branches on the runtime type of the response. The page-of-ids check at the end is a separate
     * if, so it runs independently of the two branches above.
     */
    @Override
    public void showData(Object data) {
        if(data instanceof CardInfoBean){
            // Details for a card the user has already stepped away from are ignored.
            if(!(data instanceof VerseCardInfoJson) || ((VerseCardInfoJson) data).getCard() == null
                    || ((VerseCardInfoJson) data).getCard().getId() == cardId){
                // Detail types other than VerseCardInfoJson pass the filter unchecked;
                // dispatchCardInfo later compares their id with cardId.
                cardInfo = (CardInfoBean) data;
                dispatchCardInfo();
            }
        }else if(data instanceof CardCollectionJson){
            CardCollectionJson result = (CardCollectionJson) data;
            // A collection change for a card other than the one on screen is ignored, for example
            // when the user has stepped on since tapping collect.
            if(result.getCollection().getCard() == cardId) {
                if(result.getType() == 1){//type: 1 - 收藏，其他 - 取消
                    // Stores the returned collection so the tag editor opened from pageRightIv
                    // gets its id, tags and remark. The page is not rebuilt in this branch.
                    cardInfo.setCollection(result.getCollection());
                    cardInfo.setCollected(true);
                    updateCollectIcon(true);
                }else{//实时刷新标签列表
                    // Any type other than 1 is treated as uncollecting. Other screens are told to
                    // refresh their tag lists, and then the page is rebuilt so the tag section
                    // disappears, because addTagSection only adds it for collected cards.
                    HandleEvent collectionEvent = new HandleEvent();
                    collectionEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(collectionEvent);

                    cardInfo.setCollected(false);
                    updateCollectIcon(false);
                    dispatchCardInfo();
                }
            }
        }
        if(data instanceof VerseCardListJson){
            // Cleared only when a page arrives, so card-detail responses leave a pending page
            // request in place.
            loadingMore = false;
            // New ids are appended after the existing ones, so cardIndex still points at the same
            // card.
            for(CardBean card : ((VerseCardListJson) data).getList()){
                cardIds.add(card.getId());
            }
            // Advances the page so the next loadMoreCards asks for the following one. For example,
            // a request sent with page 2 arrives and pageNumber becomes 3.
            pageNumber ++;
        }
    }

    private void onHexCardShown(HexCardInfoJson cardInfo) throws Exception {

    }

    private void onRealmDuelsCardShown( SercretInfoJson cardInfo) {

    }

    private void onGwentCardShown( GwnetCardInfoJson cardInfo) throws Exception {
    }

    private void onHearthStoneCardShown( HearthStoneJson cardInfo) throws Exception {

    }

    private void onSgsCardShown( SgsCardInfoJson cardInfo) throws Exception {

    }

    private void onLohCardShown(LohInfoJson cardInfo) throws Exception {
    }

    private void onMagicCardShown( MagicCardInfoJson cardInfo) throws Exception {
    }

    /**
     * Renders cardInfo for the current game only while its card id still equals cardId. Any
     * exception thrown while rendering is printed and swallowed so the activity keeps running,
     * including a failed cast when the response type does not fit the game. It runs again after an
     * uncollect and on each llBtn toggle.
     */
    private void dispatchCardInfo() {
        try {
            if(cardInfo == null){
                return;
            }
            if(game.equals("magic")){
                if(cardId == ((MagicCardInfoJson)cardInfo).getCard().getId()) {
                    onMagicCardShown((MagicCardInfoJson) cardInfo);
                }
            }else if(game.equals("hearthstone")){
                if(cardId == ((HearthStoneJson)cardInfo).getCard().getId()) {
                    onHearthStoneCardShown((HearthStoneJson) cardInfo);
                }
            }else if(game.equals("hex")){
                if(cardId == ((HexCardInfoJson)cardInfo).getCard().getId()) {
                    onHexCardShown((HexCardInfoJson) cardInfo);
                }
            }else if(game.equals("sanguosha")){
                if(cardId == ((SgsCardInfoJson)cardInfo).getCard().getId()) {
                    onSgsCardShown((SgsCardInfoJson) cardInfo);
                }
            }else if(game.equals("gwent")){
                if(cardId == ((GwnetCardInfoJson)cardInfo).getCard().getId()) {
                    onGwentCardShown((GwnetCardInfoJson) cardInfo);
                }
            }else if(game.equals("herolegend")){
                if(cardId == ((LohInfoJson)cardInfo).getCard().getId()) {
                    onLohCardShown((LohInfoJson) cardInfo);
                }
            }else if(game.equals("verse")){
                if(cardId == ((VerseCardInfoJson)cardInfo).getCard().getId()) {
                    bindVerseCard((VerseCardInfoJson) cardInfo);
                }
            }else if(game.equals("realmduels")){
                if(cardId == ((SercretInfoJson)cardInfo).getCard().getId()) {
                    onRealmDuelsCardShown((SercretInfoJson) cardInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every dynamic section for one Verse card, in this order: settle the toggle state,
     * empty the containers, fill them from either the base card or its evolved face, then add the
     * tag, related-card and deck sections.
     */
    private void bindVerseCard(VerseCardInfoJson cardInfo) throws Exception {
        // Only cards whose main type equals the verser_suite2 string get the base/evolved toggle.
        // For every other card the flag is forced back to false, so stepping from an evolved view
        // to a plain card shows its base face.
        if(cardInfo.getCard().getMainType().equals(getString(R.string.verser_suite2))) {
            llBtn.setVisibility(View.VISIBLE);
        }else{
            envolveShown = false;
            llBtn.setVisibility(View.GONE);
        }

        // The two button backgrounds follow the flag and night mode, giving four combinations of
        // drawables.
        if (!envolveShown) {
            if (nightMode) {
                imageBefore.setBackgroundResource(R.drawable.verrse_left_no_night);
                imageAfter.setBackgroundResource(R.drawable.verse_right_btn_night);
            } else {
                imageBefore.setBackgroundResource(R.drawable.verse_left_no_day);
                imageAfter.setBackgroundResource(R.drawable.verse_right_btn_day);
            }
        } else {

            if (nightMode) {
                imageBefore.setBackgroundResource(R.drawable.verse_left_btn_night);
                imageAfter.setBackgroundResource(R.drawable.verse_right_no_night);
            } else {
                imageBefore.setBackgroundResource(R.drawable.verse_left_btn_day);
                imageAfter.setBackgroundResource(R.drawable.verse_right_no_day);
            }
        }

        updateCollectIcon(cardInfo.isCollected());

        // The containers are cleared before rows are added because this method runs again on every
        // toggle, step and uncollect; without the clear, rows would stack up as duplicates.
        cardInfoLl.removeAllViews();

        imageBack.removeAllViews();
        cardReleatedLl.removeAllViews();
        cardDeckLl.removeAllViews();

        LinearLayout nameInfoLayout;
        LinearLayout infoLayout;

        if (!envolveShown) {
            cardName = cardInfo.getCard().getCname();
            nameInfoLayout = CardViewUtils.createVerticalLayout(context);
            imageBack.addView(nameInfoLayout);


            nameInfoLayout.addView(CardViewUtils.createTextRowView(context,
                    cardInfo.getCard().getCname(), nightMode, 18));
            nameInfoLayout.addView(CardViewUtils.createSectionTextView(context,
                    cardInfo.getCard().getJname(), nightMode, 14, 5));
            nameInfoLayout.addView(CardViewUtils.createSectionTextView(context,
                    cardInfo.getCard().getEname(), nightMode, 14, 5));

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, getString(
                            R.string.verse_faction)+"    " + getString(R.string.verse_faction2)
                    , cardInfo.getCard().getFaction(), nightMode, game, 14));

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "稀有度",
                    CardStrings.localizeVerseCoin(cardInfo.getCard().getRarity()), nightMode, game, 14));

            // The type row shows "main-sub" when a sub type exists, for example main "X" and sub
            // "Y" give "X-Y". TextUtils.isEmpty treats null and "" alike, and either leaves just
            // the main type.
            if(!TextUtils.isEmpty(cardInfo.getCard().getSubType())){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context,
                        getString(R.string.verse_main_type) + "    " +  getString(R.string.verse_main_type2),
                        cardInfo.getCard().getMainType() + "-" + cardInfo.getCard().getSubType(),
                        nightMode,game, 14));
            }else {
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context,
                        getString(R.string.verse_main_type) + "    " + getString(R.string.verse_main_type2),
                        cardInfo.getCard().getMainType(), nightMode, game, 14));
            }

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "系    列",
                    cardInfo.getCard().getSeriesName(), nightMode, game, 14));


            // Forge values are coded as follows: -1 shows a fixed literal, 0 shows the
            // verse_no_data string, and any other value is shown as a number, so 400 becomes
            // "400". The decompose row below uses the same coding.
            if(cardInfo.getCard().getForge() == -1){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        "不可打造", nightMode, game, 14));
            }else if(cardInfo.getCard().getForge() == 0){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        getString(R.string.verse_no_data), nightMode, game, 14));
            }else{
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        cardInfo.getCard().getForge() + "", nightMode, game, 14));
            }

            if(cardInfo.getCard().getDecompose() == -1){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        "不可分解", nightMode, game, 14));

            }else if(cardInfo.getCard().getDecompose() == 0){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        getString(R.string.verse_no_data), nightMode, game, 14));

            }else{
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        cardInfo.getCard().getDecompose() + "", nightMode, game, 14));
            }


            nameInfoLayout.addView(CardViewUtils.createCastRow(context, nightMode, cardInfo.getCard().getCv(),game));

            infoLayout = CardViewUtils.createVerticalLayout(context);

            cardInfoLl.addView(infoLayout);

            // The two calls differ only in their third argument. The image name is passed when it
            // is non-empty and either the user allows card images or Wi-Fi is connected; otherwise
            // an empty string is passed with the same path and placeholder. For example,
            // showCardImg false on mobile data takes the second call.
            if(!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
                GlideUtils.loadArticleImage(imageCardDetail, CardStrings.cardImagePath(context,
                        game, "card", cardInfo.getCard().getSeriesAbbr(),
                        cardInfo.getCard().getImg()), cardInfo.getCard().getImg(),
                        R.drawable.stone_big_default);
            }else{
                GlideUtils.loadArticleImage(imageCardDetail, CardStrings.cardImagePath(context,
                        game, "card", cardInfo.getCard().getSeriesAbbr(),
                        cardInfo.getCard().getImg()), "", R.drawable.stone_big_default);
            }


            infoLayout.addView(CardViewUtils.createVerseAbilityView(context, "效    果",
                    cardInfo.getCard().getCrule(), nightMode, game, 14));
            infoLayout.addView(CardViewUtils.createVerseAbilityView(context,"背    景",
                    cardInfo.getCard().getCdesc(), nightMode, game, 14));

            // A getRotate() value of 1 shows a fixed literal; any other value, including 0, shows
            // the verse_limit_su string.
            if(cardInfo.getCard().getRotate() == 1){
                infoLayout.addView(CardViewUtils.createVerseAbilityView(context,"赛    制",
                        "指定系列可用", nightMode, game, 14));
            }else {
                infoLayout.addView(CardViewUtils.createVerseAbilityView(context, "赛    制",
                        getString(R.string.verse_limit_su), nightMode, game, 14));
            }
        }else {

            // Fills the same rows as the base branch but reads them from getEnvolveCard().
            // cardName follows the shown face, so copying picks up the evolved name.
            cardName = cardInfo.getEnvolveCard().getCname();

            nameInfoLayout = CardViewUtils.createVerticalLayout(context);
            imageBack.addView(nameInfoLayout);

            nameInfoLayout.addView(CardViewUtils.createTextRowView(context,
                    cardInfo.getEnvolveCard().getCname(), nightMode, 18));
            nameInfoLayout.addView(CardViewUtils.createSectionTextView(context,
                    cardInfo.getEnvolveCard().getJname(), nightMode, 14, 5));
            nameInfoLayout.addView(CardViewUtils.createSectionTextView(context,
                    cardInfo.getEnvolveCard().getEname(), nightMode, 14, 5));

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, getString(R.string.verse_faction)+
                            "    "+getString(R.string.verse_faction2)
                    , cardInfo.getEnvolveCard().getFaction(), nightMode, game, 14));

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "稀有度",
                    CardStrings.localizeVerseCoin(cardInfo.getEnvolveCard().getRarity()), nightMode, game, 14));

            if(!TextUtils.isEmpty(cardInfo.getEnvolveCard().getSubType())){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, getString(
                       R.string.verse_main_type)+ "    " + getString(R.string.verse_main_type2)
                        , cardInfo.getEnvolveCard().getMainType() + "-"
                                + cardInfo.getEnvolveCard().getSubType(), nightMode, game, 14));
            }else{
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, getString(
                        R.string.verse_main_type)+ "    " + getString(R.string.verse_main_type2)
                        , cardInfo.getEnvolveCard().getMainType(), nightMode, game, 14));
            }

            nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "系    列",
                    cardInfo.getCard().getSeriesName(), nightMode, game, 14));

            if(cardInfo.getEnvolveCard().getForge() == -1){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        "不可打造", nightMode, game, 14));
            }else if(cardInfo.getEnvolveCard().getForge() == 0){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        getString(R.string.verse_no_data), nightMode, game, 14));
            }else{
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "打    造",
                        cardInfo.getEnvolveCard().getForge() + "", nightMode, game, 14));
            }

            if(cardInfo.getEnvolveCard().getDecompose() == -1){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        "不可分解", nightMode, game, 14));

            }else if(cardInfo.getEnvolveCard().getDecompose() == 0){
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        getString(R.string.verse_no_data), nightMode, game, 14));

            }else{
                nameInfoLayout.addView(CardViewUtils.createVerseAbilityView(context, "分    解",
                        cardInfo.getEnvolveCard().getDecompose() + "", nightMode, game, 14));
            }

            nameInfoLayout.addView(CardViewUtils.createCastRow(context, nightMode, cardInfo.getEnvolveCard().getCv(),
                    game));

            infoLayout = CardViewUtils.createVerticalLayout(context);
            cardInfoLl.addView(infoLayout);

            if(!TextUtils.isEmpty(cardInfo.getEnvolveCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
                GlideUtils.loadArticleImage(imageCardDetail, CardStrings.cardImagePath(context, game, "card",
                        cardInfo.getEnvolveCard().getSeriesAbbr(), cardInfo.getEnvolveCard().getImg()),
                        cardInfo.getEnvolveCard().getImg(), R.drawable.stone_big_default);
            }else{
                GlideUtils.loadArticleImage(imageCardDetail, CardStrings.cardImagePath(context, game, "card",
                        cardInfo.getEnvolveCard().getSeriesAbbr(), cardInfo.getEnvolveCard().getImg()),
                        "", R.drawable.stone_big_default);
            }

            infoLayout.addView(CardViewUtils.createVerseAbilityView(context, "效    果",
                    cardInfo.getEnvolveCard().getCrule(), nightMode, game, 14));
            infoLayout.addView(CardViewUtils.createVerseAbilityView(context, "背    景",
                    cardInfo.getEnvolveCard().getCdesc(), nightMode, game, 14));

            if(cardInfo.getEnvolveCard().getRotate() == 1){
                infoLayout.addView(CardViewUtils.createVerseAbilityView(context,"赛    制",
                        "指定系列可用", nightMode, game, 14));
            }else {
                infoLayout.addView(CardViewUtils.createVerseAbilityView(context, "赛    制",
                        getString(R.string.verse_limit_su), nightMode, game, 14));
            }
        }

        // The tag section is appended to the infoLayout created by whichever branch ran above, so
        // it sits below the format row.
        addTagSection(cardInfo, infoLayout);
        // Related cards appear only for a non-null, non-empty list. The header row comes first,
        // then each card; only the final card gets true as its last argument, so with three cards
        // only index 2 passes true.
        if(cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0){
            cardReleatedLl.setVisibility(View.VISIBLE);
            LinearLayout verseRelatedLayout = CardViewUtils.createVerticalLayout(context);
            cardReleatedLl.addView(verseRelatedLayout);
            verseRelatedLayout.addView(CardViewUtils.createTextRowView(context, getString(R.string.verse_card_about), nightMode, 14));
            for(int i = 0; i < cardInfo.getRelatedCards().size(); i++){

                if(i == cardInfo.getRelatedCards().size() - 1) {
                    verseRelatedLayout.addView(CardViewUtils.createVerseCardView(context,
                            cardInfo.getRelatedCards().get(i), nightMode, showCardImg,
                            game, true));
                }else{
                    verseRelatedLayout.addView(CardViewUtils.createVerseCardView(context,
                            cardInfo.getRelatedCards().get(i), nightMode, showCardImg,
                            game, false));
                }
            }

        }else{
            cardReleatedLl.setVisibility(View.GONE);
        }

        // Each deck view is built from its entry's getDeck(). With a null or empty list the
        // container stays empty after the clear above.
        if(cardInfo.getRelatedDecks() != null && cardInfo.getRelatedDecks().size()> 0) {
            LinearLayout verseRelatedDeckLayout = CardViewUtils.createVerticalLayout(context);
            cardDeckLl.addView(verseRelatedDeckLayout);
            for (int i = 0; i < cardInfo.getRelatedDecks().size(); i++) {
                verseRelatedDeckLayout.addView(CardViewUtils.createVerseDeckView(context,
                        cardInfo.getRelatedDecks().get(i).getDeck(), nightMode, showCardImg, game));
            }
        }
    }


    /**
     * Clears the paging guard so a failed page request does not block later ones, then logs the
     * result, which it casts to String.
     */
    @Override
    public void showResult(Object result) {
        loadingMore = false;
        Logger.getInstance().error("card",(String)result);
    }

    /**
     * Collected cards show the tag-editor button (pageRightIv) and the "plus" drawable on
     * funcButton1. Uncollected cards hide that button and show the "add" drawable. Each drawable
     * has a night and a day variant.
     */
    private void updateCollectIcon(boolean isCollected){
        if(isCollected){
            pageRightIv.setVisibility(View.VISIBLE);
            if(nightMode){
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            }else{
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        }else{
            pageRightIv.setVisibility(View.GONE);
            if(nightMode){
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            }else{
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }

    /**
     * The tag editor is launched with request code 1024 and answers with result code 1024. If the
     * returned "cardId" (0 when absent) is still the card on screen, details are requested again
     * so the edited tags and remark appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1024 && resultCode == 1024){
            Bundle bundle = data.getExtras();
            int newCardId = bundle.getInt("cardId",0);
            if(cardId == newCardId){
                presenter.sendCodeEvent(game, cardId, token);
            }
        }
    }


    /**
     * The order of calls matters. Views must be bound before use, and initData must set context,
     * nightMode, cardId and presenter before the handlers and theme read them. The first detail
     * request goes out last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_carddetail);
        ButterKnife.bind(this);

        initData();
        initTitleAndActions();
        applyNightTheme();

        presenter.sendCodeEvent(game, cardId, token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        System.gc();
    }


    /**
     * Sets the title bar's fixed look and every click handler. The back icon, edit icon and title
     * color use night resources in both modes.
     */
    private void initTitleAndActions() {
        pageTitleTv.setText(R.string.single_card_details);

        toolbar.setBackgroundResource(R.drawable.toobar_verse_bg);
        dv.setVisibility(View.GONE);

        pageCancelIv.setImageResource(R.drawable.new_night_back);
        pageRightIv.setImageResource(R.drawable.btn_edit_info_night);
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The button is made visible here, but updateCollectIcon(false) below hides it again until
        // a collected card is bound.
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddTag4CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game",CardStrings.gameIdOf(game));
                bundle.putInt("cardid", cardId);
                // The collection id, tags and remark come from cardInfo, so this needs a collected
                // card to be loaded. updateCollectIcon keeps the button hidden otherwise.
                bundle.putInt("collectId", cardInfo.getCollection().getId());
                bundle.putString("tags", cardInfo.getCollection().getTags());
                bundle.putString("remark", cardInfo.getCollection().getRemark());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1024);
            }
        });

        updateCollectIcon(false);
        // The collect button does nothing until details arrive and opens login when the
        // "user_login_state" preference is false. It asks for confirmation before uncollecting,
        // and otherwise collects directly with two empty string arguments.
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfo == null) {
                    return;
                }
                if(prefs.getBoolean("user_login_state",false)){
                    if(cardInfo.isCollected()) {
                        final YDialog dialog = new YDialog(getContext(CardDetailVerseActivity.this), "\n确定取消收藏", "", "确定", "取消", R.drawable.nav_error, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                //取消收藏
                                presenter.sendSigmaEvent(getGame(CardDetailVerseActivity.this),
                                        getCardId(CardDetailVerseActivity.this), getToken(CardDetailVerseActivity.this));
                            }

                            @Override
                            public void onSecondButtonClick() {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        presenter.sendDetailedEvent(getGame(CardDetailVerseActivity.this),
                                getCardId(CardDetailVerseActivity.this), getToken(CardDetailVerseActivity.this), "", "");
                    }
                }else {//未登录
                    UserManager.getInstance().openLoginDefault(getContext(CardDetailVerseActivity.this));
                }
            }
        });

        // The copy button puts cardName on the clipboard and shows a toast. While the name is
        // still empty, before the first bind, it does nothing.
        funcButton2.setVisibility(View.VISIBLE);
        funcButton2.setImageResource(R.drawable.btn_relative_card);
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext(CardDetailVerseActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                if (!TextUtils.isEmpty(getCardName(CardDetailVerseActivity.this))) {
                    cmb.setText(getCardName(CardDetailVerseActivity.this));
                    ToastUtils.showToastWithAppContext(getContext(CardDetailVerseActivity.this).getResources().getString(R.string.had_copy));
                }
            }
        });

        // funcButton4 steps back and funcButton5 steps forward through cardIds.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepCard(false);
            }
        });


        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepCard(true);
            }
        });

        // Switches between the base card and its evolved face. llBtn is visible only after
        // bindVerseCard has seen the verser_suite2 main type.
        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isEnvolveShown(CardDetailVerseActivity.this)) {
                    setEnvolveShown(CardDetailVerseActivity.this, true);

                    if(isNightMode(CardDetailVerseActivity.this)){
                        imageBefore.setBackgroundResource(R.drawable.verrse_left_no_night);
                        imageAfter.setBackgroundResource(R.drawable.verse_right_btn_night);
                    }else{
                        imageBefore.setBackgroundResource(R.drawable.verse_left_no_day);
                        imageAfter.setBackgroundResource(R.drawable.verse_right_btn_day);
                    }

                }else {
                    setEnvolveShown(CardDetailVerseActivity.this, false);
                    if(isNightMode(CardDetailVerseActivity.this)){
                        imageBefore.setBackgroundResource(R.drawable.verse_left_btn_night);
                        imageAfter.setBackgroundResource(R.drawable.verse_right_no_night);
                    }else{
                        imageBefore.setBackgroundResource(R.drawable.verse_left_btn_day);
                        imageAfter.setBackgroundResource(R.drawable.verse_right_no_day);
                    }
                }

                // Rebuilds the page with the new flag. When the current details match cardId,
                // bindVerseCard sets both button backgrounds again from the flag, so the final
                // look comes from there.
                redispatchCardInfo(CardDetailVerseActivity.this);
            }
        });
    }

    /**
     * Only night mode changes anything here; day mode keeps the layout's own colors. It must run
     * after initTitleAndActions because both set funcButton2's image and the later call wins, so
     * in night mode btn_relative_card is replaced by its night drawable.
     */
    private void applyNightTheme() {
        if (nightMode) {
            ScrollView.setBackgroundResource(R.color.verse_card_bg_night);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.btn_relative_card_night);
            pageRightIv.setImageResource(R.drawable.btn_edit_info_night);

            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            relativeBack.setBackgroundResource(R.drawable.elevation_night2);
            cardInfoLl.setBackgroundResource(R.drawable.elevation_night2);
            cardReleatedLl.setBackgroundResource(R.drawable.elevation_night2);


            tvCollect.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tvCopy.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    private void addCollectionInfo(CardInfoBean cardInfo, LinearLayout cardInfoll){
        if(cardInfo.isCollected()) {
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags()) ||
                    !TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                cardInfoll.addView(CardViewUtils.createInsetDividerView(context, 1, 10, nightMode));
            }

            if(!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                cardInfoll.addView(CardViewUtils.createPrimaryTitleView(context, "标签", nightMode));
                TagLayout cardTagLayout = CardViewUtils.createTagLayout(context);
                cardTagLayout.setmLineSpacing(ScreenUtils.dp2px(context,5));
                cardTagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5));
                cardInfoll.addView(cardTagLayout);
                List<String> tags = StringUtils2.extractBetween(cardInfo.getCollection().getTags(), "[", "]");
                cardTagLayout.setAdapter(new CardTagAdapter(this, tags));
            }

            if(!TextUtils.isEmpty(cardInfo.getCollection().getRemark())){
                if(!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                    cardInfoll.addView(CardViewUtils.createMarginDividerView(context, 1, 12, nightMode));
                }
                cardInfoll.addView(CardViewUtils.createPrimaryTitleView(context, "备注", nightMode));
                cardInfoll.addView(CardViewUtils.createDescriptionView(context, "",
                        cardInfo.getCollection().getRemark(), nightMode, game, 8));
            }
        }
    }

    /*
     *   添加标签信息
     * */
    @SuppressLint("ResourceType")
    private void addTagSection(CardInfoBean cardInfo, LinearLayout cardInfoll){
        // A tag row is added only for collected cards whose tags string is non-empty. The string
        // is split with StringUtils2.extractBetween using square brackets as delimiters, and the
        // tags are shown in a TagLayout with 5 dp spacing between lines and between tags.
        if(cardInfo.isCollected()) {
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                cardInfoll.addView(CardViewUtils.createTextRowView(context, "标    签    ", nightMode,14));
                TagLayout cardTagLayout = CardViewUtils.createTagLayout(context);
                cardTagLayout.setmLineSpacing(ScreenUtils.dp2px(context,5));
                cardTagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5));
                cardInfoll.addView(cardTagLayout);
                List<String> tags = StringUtils2.extractBetween(cardInfo.getCollection().getTags(), "[", "]");
                cardTagLayout.setAdapter(new CardTagAdapter(this, tags));
            }
        }
    }




    /**
     * Reads what the screen needs from the launch extras and the "iplaymtg" preferences. The
     * "cids" array is iterated without a check, so it must be present. When "page" is 0 or more,
     * the "keys" and "values" lists must also be present and paired by index; for example keys
     * ["q"] and values ["fire"] put q=fire into extraParams.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        Bundle bundle = getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game", "");
        cardIndex = bundle.getInt("index", 0);
        for(int id : bundle.getIntArray("cids")){
            cardIds.add(id);
        }
        nightMode = prefs.getBoolean("isNight", false);
        showCardImg = prefs.getBoolean("ShowCardImg", true);
        token = prefs.getString("Token", "");
        pageNumber = bundle.getInt("page", -1);
        // Without a "page" extra, pageNumber stays -1 and totalSize stays 0, so stepCard never
        // fetches more ids.
        if(pageNumber >= 0) {
            ArrayList<String> keys = bundle.getStringArrayList("keys");
            ArrayList<String> values = bundle.getStringArrayList("values");
            totalSize = bundle.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                extraParams.put(keys.get(i), values.get(i));
                Logger.getInstance().error(keys.get(i), values.get(i));
            }
        }
    }

    /**
     * Moves cardIndex one step and requests that card's details. Stepping is disabled for index -1
     * or a list of at most one id, and at either end a toast is shown instead. When a forward step
     * leaves four or fewer ids from the current one to the end and totalSize says more exist, the
     * next page is requested. For example, with 20 ids a step from 15 to 16 gives 20 - 16 = 4, so
     * with totalSize 50 loadMoreCards runs.
     */
    private void stepCard(boolean isNext){
        if(cardIndex == -1 || cardIds == null || cardIds.size() <= 1){
            return;
        }
        if(isNext){
            if(cardIndex < cardIds.size() - 1){
                cardIndex = cardIndex + 1;
                cardId = cardIds.get(cardIndex);
                presenter.sendCodeEvent(game, cardId, token);
                if(cardIds.size() - cardIndex <= 4 && totalSize > cardIds.size()){
                    loadMoreCards();
                }
            }else{
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }
        }else{
            if(cardIndex > 0){
                cardIndex = cardIndex - 1;
                cardId = cardIds.get(cardIndex);
                presenter.sendCodeEvent(game, cardId, token);
            }else{
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
            }
        }
    }

    private void loadMoreCards() {
        // Only one page request can be in flight. The flag is cleared when the page arrives in
        // showData, or by showResult.
        if(!loadingMore) {
            loadingMore = true;
            // Sends the current pageNumber with the stored query parameters. The page number only
            // advances when a page arrives, so a repeat after a failure asks for the same page.
            extraParams.put("page", pageNumber);
            presenter.saveRecord(game, extraParams);
        }
    }






    /**
     * Static accessors over the activity's private state; the anonymous click listeners above read
     * and change state through them.
     */
    public static Context getContext(CardDetailVerseActivity activity){
        return activity.context;
    }

    public static String getGame(CardDetailVerseActivity activity){
        return activity.game;
    }

    public static boolean isNightMode(CardDetailVerseActivity activity){
        return activity.nightMode;
    }

    public static void redispatchCardInfo(CardDetailVerseActivity activity) {
        activity.dispatchCardInfo();
    }

    public static int getCardId(CardDetailVerseActivity activity){
        return activity.cardId;
    }


    public static CardInfoBean getCardInfo(CardDetailVerseActivity activity){
        return activity.cardInfo;
    }

    public static boolean isEnvolveShown(CardDetailVerseActivity activity) {
        return activity.envolveShown;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setEnvolveShown(CardDetailVerseActivity activity,boolean isTrue) {
        return activity.envolveShown = isTrue;
    }

    public static void navigateCard(CardDetailVerseActivity activity, boolean isNext) {
        activity.stepCard(isNext);
    }

    public static String getCardName(CardDetailVerseActivity activity) {
        return activity.cardName;
    }

    public static DataPresenter getPresenter(CardDetailVerseActivity activity) {
        return activity.presenter;
    }

    public static String getToken(CardDetailVerseActivity activity) {
        return activity.token;
    }
    public static SharedPreferences getPrefs(CardDetailVerseActivity activity) {
        return activity.prefs;
    }

}
