/*
 * Shows one Hearthstone card's details and lets the user step through a list of card ids handed
 * over in the launching intent. onCreate binds the views, reads the extras and preferences, wires
 * the click handlers and applies the day or night palette, then asks the presenter for the current
 * card. The presenter answers through showData, which stores the card info and redraws through
 * refreshDetail and renderCard. The previous and next buttons swap cardId and request again; near
 * the end of the list another page is requested, and showData appends its ids. Collecting,
 * uncollecting and tag editing round-trip through the presenter or AddTag4CardActivity, then
 * update the collect button and the collection rows.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.StoneRelatedDecks;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoneCardDetailActivity extends BaseActivity implements DataView {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.func_lLay_1)
    public LinearLayout func_lLay_1;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_lLay_2)
    public LinearLayout func_lLay_2;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_4)
    public TextView funcButton4;
    @Bind(R.id.func_button_5)
    public TextView funcButton5;
    @Bind(R.id.card_info_ll)
    public LinearLayout cardInfoLl;
    @Bind(R.id.page_layout)
    public RelativeLayout page;
    @Bind(R.id.card_detail_dv10)
    public View cardDetailDv10;

    @Bind(R.id.image_stone)
    public ImageView imageStone;
    @Bind(R.id.text_back)
    public TextView textBack;
    @Bind(R.id.text_back_2)
    public TextView textBack2;
    @Bind(R.id.text_type)
    public TextView textType;
    @Bind(R.id.text_makea_explain)
    public TextView textMakeaExplain;
    @Bind(R.id.text_limit)
    public TextView textLimit;
    @Bind(R.id.relative_stone)
    public RelativeLayout relativeStone;
    @Bind(R.id.view_down)
    public RelativeLayout viewDown;

    @Bind(R.id.text_series)
    public TextView textSeries;

    private Context context;
    private CardInfoBean cardInfo;
    /**
     * Read from the extras in initData, but onCreate sets it back to "hearthstone" afterwards.
     * refreshDetail draws only when it equals that value.
     */
    private String game = "hearthstone";
    private boolean isNight;
    private boolean showCardImg;
    private String token;
    private DataPresenter presenter;
    /**
     * Id of the card on screen. showData and onActivityResult compare incoming results against it
     * so that stale answers are dropped.
     */
    private int cardId;

    private SharedPreferences preferences;
    /**
     * Set to -1 when the intent carries no "page" extra, which also skips reading the search keys.
     * Otherwise it is the next list page to request; showData increments it only after a page
     * arrives.
     */
    private int currentPage;
    /**
     * Search parameters rebuilt from the parallel "keys" and "values" extras. loadMoreCards adds
     * "page" to them before each request.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Position of cardId inside cardIds, advanced or lowered by one in moveToAdjacentCard.
     */
    private int index;
    private ArrayList<Integer> cardIds = new ArrayList<Integer>();
    /**
     * Size of the whole result list. More pages are requested only while it exceeds the number of
     * ids held.
     */
    private int totalSize = 0;
    /**
     * Guards against a second page request while one is pending. It is cleared by showResult and
     * when a list page arrives in showData.
     */
    private boolean loadingMore = false;
    /**
     * Name copied by the copy button. It stays empty until the first render, so copying before
     * then does nothing.
     */
    private String cardName = "";
    /**
     * Never changed here; it is passed as "HsSearch" to DeckListActivity.
     */
    private boolean hsSearch = true;

    /**
     * Static accessors through which the anonymous listeners below read this activity's state.
     * Each one returns the named field of the given activity.
     */
    public static DataPresenter getPresenter(StoneCardDetailActivity activity){
        return activity.presenter;
    }

    public static Context getActivityContext(StoneCardDetailActivity activity){
        return activity.context;
    }

    public static String getGame(StoneCardDetailActivity activity){
        return activity.game;
    }

    public static int getCardId(StoneCardDetailActivity activity){
        return activity.cardId;
    }

    public static CardInfoBean getCardInfo(StoneCardDetailActivity activity){
        return activity.cardInfo;
    }

    public static SharedPreferences getPreferences(StoneCardDetailActivity activity){
        return activity.preferences;
    }

    public static String getToken(StoneCardDetailActivity activity){
        return activity.token;
    }

    public static String getCardName(StoneCardDetailActivity activity){
        return activity.cardName;
    }

    /**
     * Forwards to moveToAdjacentCard; next true moves forward, false moves back.
     */
    public static void showAdjacentCard(StoneCardDetailActivity activity, boolean next){
        activity.moveToAdjacentCard(next);
    }

    public static boolean isHsSearch(StoneCardDetailActivity activity){
        return activity.hsSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stonecard_detail);
        // Binding must come before initData, which already writes to funcTv2.
        ButterKnife.bind(this);
        initData();
        // setupListeners runs before applyTheme, because it sets the day images for funcButton2
        // and pageRightIv, and applyTheme then overwrites them with the night versions.
        setupListeners();
        applyTheme();
        game = "hearthstone";
        // First request for the card. The reply reaches showData, which draws the card.
        presenter.sendCodeEvent(game, cardId, token);
        StatusBarHelper.Companion.setStatusBarAdaptive(this,isNight);
    }

    /**
     * Requires the intent to carry extras. Missing ints default to 0 and a missing game to
     * "hearthstone".
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);

        Bundle bundle = this.getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game","hearthstone");
        index = bundle.getInt("index", 0);
        int[] ids = bundle.getIntArray("cids");
        // Copies the "cids" array into cardIds in order, so index addresses the same card as in
        // the launching list.
        if(!EmptyUtils.isNull(ids)){
            for (int id : ids) {
                cardIds.add(id);
            }
        }

        isNight = preferences.getBoolean("isNight", false);
        showCardImg = preferences.getBoolean("ShowCardImg", true);
        token = preferences.getString("Token", "");

        currentPage = bundle.getInt("page", -1);
        // A page of 0 or more means the screen was opened from a paged search. "keys" and "values"
        // must then both be present, and values must be at least as long as keys, since they are
        // read pairwise by position.
        if (currentPage >= 0) {
            ArrayList<String> keys = bundle.getStringArrayList("keys");
            ArrayList<String> values = bundle.getStringArrayList("values");
            totalSize = bundle.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                params.put(keys.get(i), values.get(i));
                Logger.getInstance().error(keys.get(i), values.get(i));
            }
        }
        funcTv2.setText(R.string.copy_deck_name);
    }

    private void setupListeners() {
        // A blank title, with a space rather than empty text.
        pageTitleTv.setText(" ");
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown here and then hidden at once by updateCollectButton(false). It becomes visible
        // again only once the card is collected.
        pageRightIv.setImageResource(R.drawable.btn_edit_info);
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag editor with the current collection id, tags and remark. It reads
                // cardInfo.getCollection(), so it relies on the card having loaded with its
                // collection set. Request code 1024 is matched in onActivityResult.
                Intent pvintent = new Intent(context, AddTag4CardActivity.class);
                Bundle pvbundle = new Bundle();
                pvbundle.putInt("game", CardStrings.gameIdOf(game));
                pvbundle.putInt("cardid", getCardId(StoneCardDetailActivity.this));
                pvbundle.putInt("collectId", cardInfo.getCollection().getId());
                pvbundle.putString("tags", cardInfo.getCollection().getTags());
                pvbundle.putString("remark", cardInfo.getCollection().getRemark());
                pvintent.putExtras(pvbundle);
                StoneCardDetailActivity.this.startActivityForResult(pvintent, 1024);
            }
        });
        updateCollectButton(false);

        func_lLay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first card arrives are ignored. Logged-out users are sent to the
                // login screen instead.
                if (cardInfo == null) {
                    return;
                }
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                // A collected card asks for confirmation first, and only the dialog's first button
                // sends sendSigmaEvent. An uncollected card sends sendDetailedEvent straight away
                // with empty tags and remark. Either reply comes back as a CardCollectionJson in
                // showData.
                if (cardInfo.isCollected()) {
                    final YDialog dialog = new YDialog(context, getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                            presenter.sendSigmaEvent(game, cardId, token);
                        }

                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    presenter.sendDetailedEvent(game, cardId, token, "", "");
                }
            }
        });

        func_lLay_2.setVisibility(View.VISIBLE);
        funcButton2.setImageResource(R.drawable.btn_relative_card);
        func_lLay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivityContext(StoneCardDetailActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                if (!TextUtils.isEmpty(getCardName(StoneCardDetailActivity.this))) {
                    cmb.setText(getCardName(StoneCardDetailActivity.this));
                    ToastUtils.showToastWithAppContext(getActivityContext(StoneCardDetailActivity.this).getResources().getString(R.string.had_copy));
                }
            }
        });

        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdjacentCard(StoneCardDetailActivity.this, false);
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdjacentCard(StoneCardDetailActivity.this, true);
            }
        });
    }

    /**
     * Requests the next page with the saved search parameters. A call made while a request is
     * pending is dropped.
     */
    private void loadMoreCards() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        params.put("page", currentPage);
        presenter.saveRecord(game, params);
    }

    /**
     * Both buttons are first reset to the normal style, and only the button that hits an end is
     * dimmed, with a toast. Nothing moves unless index is valid and there are at least two ids.
     * For example, with 10 ids and index 5, "next" sets index 6 and requests cardIds[6]. Since 10
     * - 6 = 4, it also loads more if totalSize is over 10.
     */
    private void moveToAdjacentCard(boolean next) {
        funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_386b_));
        funcButton4.setTextColor(getResources().getColor(R.color.white));
        funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_386b_));
        funcButton5.setTextColor(getResources().getColor(R.color.white));
        if (index != -1 && cardIds != null && cardIds.size() > 1) {
            if (next) {
                if (index < cardIds.size() - 1) {
                    index++;
                    cardId = cardIds.get(index);
                    presenter.sendCodeEvent(game, cardId, token);
                    // The threshold of 4 requests the next page while a few ids still remain
                    // ahead, so forward paging can continue once the page arrives.
                    if (cardIds.size() - index <= 4) {
                        //加载更多
                        if (totalSize > this.cardIds.size()) {
                            //还有更多可以加载
                            loadMoreCards();
                        }
                    }
                } else {
                    funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
                    funcButton5.setTextColor(getResources().getColor(R.color.color_aac2e7));
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            } else {
                if (index > 0) {
                    index--;
                    cardId = cardIds.get(index);
                    presenter.sendCodeEvent(game, cardId, token);
                } else {
                    funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
                    funcButton4.setTextColor(getResources().getColor(R.color.color_aac2e7));
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
                }
            }
        }
    }

    /**
     * Draws only when the stored info is for the current cardId. Any exception from rendering is
     * printed and not rethrown, so a bad card leaves the previous views in place.
     */
    private void refreshDetail() {
        try {
            if (cardInfo != null) {
                if (game.equals("hearthstone")) {
                    if (cardId == ((HearthStoneJson) cardInfo).getCard().getId()) {
                        renderCard(((HearthStoneJson) cardInfo));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderCard(HearthStoneJson card) throws Exception {
        updateCollectButton(card.isCollected());
        // Clears the rows from a previous card, so paging or a refresh does not stack duplicates.
        cardInfoLl.removeAllViews();
        ViewGroup.LayoutParams imageParams = imageStone.getLayoutParams();
        // The image width is two thirds of the window, and the height keeps a 27:38 ratio using
        // integer division. For a 1080 px window, width = 720 and height = 720 / 27 * 38 = 26 * 38
        // = 988.
        imageParams.width = ScreenUtils.getWindowWidth(context) / 3 * 2;
        imageParams.height = imageParams.width / 27 * 38;
        imageStone.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageStone.setLayoutParams(imageParams);
        // Copies the width and height set above into RelativeLayout params and adds side margins
        // of one sixth each. For example, 180 + 720 + 180 = 1080, which centres the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageStone.getLayoutParams());
        params.setMargins(ScreenUtils.getWindowWidth(context) / 6, 0, ScreenUtils.getWindowWidth(context) / 6, 0);
        imageStone.setLayoutParams(params);
        LinearLayout linearLayout = CardViewUtils.createVerticalLayout(context);
        // With no image name, or with images turned off while not on Wi-Fi, the loader gets an
        // empty image argument and the big default placeholder. Otherwise it gets the image name
        // and the day or night default icon.
        if (TextUtils.isEmpty(card.getCard().getImg()) || (!showCardImg && !NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadArticleImage(imageStone, CardStrings.cardImagePath(context, game, "card", card.getCard().getSeriesAbbr(), card.getCard().getImg()), "", R.drawable.stone_big_default);
        } else {
            GlideUtils.loadArticleImage(imageStone, CardStrings.cardImagePath(context, game, "card", card.getCard().getSeriesAbbr(), card.getCard().getImg()), card.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        }
        cardName = card.getCard().getCname();
        textBack.setText("背        景   ");
        textBack2.setText(card.getCard().getDescription());
        textType.setText(getString(R.string.kind) + "        " + getString(R.string.model) + "   " + CardStrings.localizeFactionList(card.getCard().getFaction()) + "-" + card.getCard().getClazz());
        // If any of the four craft values is 0, the card is shown as neither craftable nor
        // decomposable. Otherwise all four numbers are filled into the day or night HTML template.
        if (card.getCard().getForge() == 0 || card.getCard().getGoldForge() == 0 || card.getCard().getDecompose() == 0 || card.getCard().getGoldDecompose() == 0) {
            textMakeaExplain.setText(getString(R.string.build_decomposition) + "   " + getString(R.string.can_not_build) + "    " + getString(R.string.can_not_decomposotion));
        } else {
            String forge = String.valueOf(card.getCard().getForge());
            String goldForge = String.valueOf(card.getCard().getGoldForge());
            String decompose = String.valueOf(card.getCard().getDecompose());
            String goldDecompose = String.valueOf(card.getCard().getGoldDecompose());
            if (isNight) {
                textMakeaExplain.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_price_by_html_night2), forge, goldForge, decompose, goldDecompose)));
            } else {
                textMakeaExplain.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_price_by_html2), forge, goldForge, decompose, goldDecompose)));
            }
        }

        // Joins the enabled formats with commas. For example, standard = 1 and wild = 1 give
        // "standard,wild". With none enabled, only the caption and spacing are shown.
        List<String> formatLabels = new ArrayList<>();
        if (card.getCard().getStandard() == 1) {
            formatLabels.add(getString(R.string.standard));
        }
        if (card.getCard().getWild() == 1) {
            formatLabels.add(getString(R.string.wild));
        }
        if (card.getCard().getClassic() == 1) {
            formatLabels.add(getString(R.string.classics));
        }
        if (formatLabels.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < formatLabels.size(); i++) {
                sb.append(formatLabels.get(i));
                if (i < formatLabels.size() - 1) {
                    sb.append(",");
                }
            }
            textLimit.setText(getString(R.string.user_limit) + "   " + sb.toString());
        } else {
            textLimit.setText(getString(R.string.user_limit) + "   ");
        }
        textSeries.setText(getString(R.string.series_affiliation) + "   " + card.getCard().getSeriesName());

        linearLayout = CardViewUtils.createVerticalLayout(context);
        if (!TextUtils.isEmpty(card.getCard().getArtist())) {
            linearLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 12, isNight));
            linearLayout.addView(CardViewUtils.createArtistRow(context, isNight, card.getCard().getArtist(), game));
        }
        //添加收录信息
        addCollectionInfo(card, linearLayout);
        // The block is attached before the related cards and decks are appended, which is fine
        // because later rows go into the same layout.
        cardInfoLl.addView(linearLayout);
        if (card.getRelatedCards() != null && card.getRelatedCards().size() > 0) {
            linearLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 0, isNight));
            linearLayout.addView(CardViewUtils.createCaptionView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < card.getRelatedCards().size(); i++) {
                linearLayout.addView(CardViewUtils.createStoneCardView(context, card.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }

        if (card.getRelatedDecks() != null && card.getRelatedDecks().size() > 0) {
            linearLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 10, isNight));
            // Header row with the caption on the left and "more>" on the right, with margins given
            // in raw pixels.
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramsr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsr.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsr.rightMargin = 30;
            paramsr.topMargin = 18;
            paramsr.bottomMargin = 0;
            TextView seeMoreTextView = new TextView(this);
            seeMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            seeMoreTextView.setText(getString(R.string.more) + ">");
            seeMoreTextView.setLayoutParams(paramsr);
            relativeLayout.addView(seeMoreTextView);
            seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the deck list filtered by this card, with empty format and event and a
                    // zero event id.
                    Bundle bun = new Bundle();
                    bun.putString("format", "");
                    bun.putString("eventName", "");
                    bun.putInt("eventID", 0);
                    bun.putInt("cardId", getCardId(StoneCardDetailActivity.this));
                    bun.putString("gameStr", getGame(StoneCardDetailActivity.this));
                    bun.putBoolean("HsSearch", isHsSearch(StoneCardDetailActivity.this));
                    bun.putInt("game", CardStrings.gameIdOf(getGame(StoneCardDetailActivity.this)));
                    Intent pvintent = new Intent(getActivityContext(StoneCardDetailActivity.this), DeckListActivity.class);
                    pvintent.putExtras(bun);
                    startActivity(pvintent);
                }
            });

            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams paramstv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramstv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramstv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramstv.leftMargin = 29;
            paramstv.topMargin = 18;
            paramstv.bottomMargin = 0;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setText(R.string.about_deck_group);
            tv.setLayoutParams(paramstv);
            relativeLayout.addView(tv);

            if (isNight) {
                seeMoreTextView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                seeMoreTextView.setTextColor(context.getResources().getColor(R.color.new_app_text_color));
                tv.setTextColor(context.getResources().getColor(R.color.color_444444));
            }
            linearLayout.addView(relativeLayout);
            for (int i = 0; i < card.getRelatedDecks().size(); i++) {
                linearLayout.addView(CardViewUtils.createStoneDeckView(context, card.getRelatedDecks().get(i), isNight, showCardImg, game));
            }
        }
    }

    /**
     * True shows the edit-tags button and the uncollect label; false hides the edit button and
     * shows the collect label. Only the icon changes between day and night, because both branches
     * use the same text colour.
     */
    private void updateCollectButton(boolean state) {
        if (state) {
            pageRightIv.setVisibility(View.VISIBLE);
            funcTv1.setText(R.string.cancel_collect);
            if (isNight) {
                funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else {
                funcTv1.setTextColor(Color.parseColor("#3B68B8"));
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        } else {
            pageRightIv.setVisibility(View.GONE);
            funcTv1.setText(R.string.add_to_collection);
            if (isNight) {
                funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else {
                funcTv1.setTextColor(Color.parseColor("#3B68B8"));
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }


    /**
     * The day branch sets only three views; the rest keep the colours the layout defines.
     */
    private void applyTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.btn_relative_card_night);
            pageRightIv.setImageResource(R.drawable.btn_edit_info_night);
            cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            relativeStone.setBackgroundResource(R.drawable.stone_carddetail_night);
            textBack.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textBack2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textType.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textLimit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textSeries.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textMakeaExplain.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            funcButton2.setImageResource(R.drawable.btn_relative_card);
            relativeStone.setBackgroundResource(R.drawable.stone_carddetail_day);
            funcTv2.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
        }
    }

    /**
     * A divider is placed above the block when tags or a remark exist. A second divider separates
     * them only when both are present. Tags are split by StringUtils2.parseList using "[" and "]"
     * as delimiters.
     */
    private void addCollectionInfo(CardInfoBean cardInfo, LinearLayout linearLayout) {
        if (cardInfo.isCollected()) {
            if(!TextUtils.isEmpty(cardInfo.getCollection().getTags()) || !TextUtils.isEmpty(cardInfo.getCollection().getRemark())){
                linearLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 10, isNight));
            }
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                linearLayout.addView(CardViewUtils.createCaptionView(context, getString(R.string.label), isNight));
                TagLayout tagLayout = CardViewUtils.createTagLayout(context);
                tagLayout.setmLineSpacing(ScreenUtils.dp2px(context, 5));
                tagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5));
                linearLayout.addView(tagLayout);
                List<String> tags = StringUtils2.parseList(cardInfo.getCollection().getTags(), "[", "]");
                CardTagAdapter tagsAdpter = new CardTagAdapter(StoneCardDetailActivity.this, tags);
                tagLayout.setAdapter(tagsAdpter);
            }
            if (!TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                //添加备注
                if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                    linearLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 12, isNight));
                }
                linearLayout.addView(CardViewUtils.createCaptionView(context, getString(R.string.remark), isNight));
                linearLayout.addView(CardViewUtils.createDescriptionView(context, "", cardInfo.getCollection().getRemark(), isNight, game, 8));
            }
        }
    }

    @Override
    public void showResult(Object data) {
        loadingMore = false;
        Logger.getInstance().error("card",(String)data);
    }

    @Override
    public void showData(Object data) {
        if (data instanceof CardInfoBean) {
            // Details for a card the user has already paged away from are ignored.
            if (!(data instanceof HearthStoneJson) || ((HearthStoneJson) data).getCard() == null
                    || ((HearthStoneJson) data).getCard().getId() == cardId) {
                cardInfo = (CardInfoBean) data;
                refreshDetail();
            }
        } else if (data instanceof CardCollectionJson) {
            // Results for a card other than the current one are ignored. Type 1 stores the new
            // collection and marks the card collected. Any other type broadcasts CHANGE_TAGS_LIST,
            // marks the card uncollected and redraws, so the tag and remark rows disappear. Both
            // branches rely on cardInfo having loaded already.
            CardCollectionJson collectionJson = (CardCollectionJson) data;
            if (collectionJson.getCollection().getCard() == cardId) {
                if (collectionJson.getType() == 1) {
                    //收藏
                    cardInfo.setCollection(collectionJson.getCollection());
                    cardInfo.setCollected(true);
                    updateCollectButton(true);
                } else {
                    HandleEvent handleEvent = new HandleEvent();
                    handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(handleEvent);
                    //删除收藏
                    cardInfo.setCollected(false);
                    updateCollectButton(false);
                    refreshDetail();
                }
            }
        }
        // A list page appends its ids after the ones already held, which keeps existing indices
        // valid. currentPage advances only here, so a failed page is requested again next time.
        // Only a list page reopens loadMoreCards here.
        if (data instanceof HearthStoneCardListJson) {
            loadingMore = false;
            for (CardBean cardBean : ((HearthStoneCardListJson) data).getList()) {
                cardIds.add(cardBean.getId());
            }
            currentPage++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the card only when the tag editor returns the 1024 result for this same card, so
        // the edited tags and remark are shown. Other returns are ignored.
        if (requestCode == 1024 && resultCode == 1024 && cardId == data.getExtras().getInt("cardId", 0)) {
            presenter.sendCodeEvent(game, cardId, token);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter after it is destroyed.
        presenter.detachView();
        System.gc();
    }
}
