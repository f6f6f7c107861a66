/*
 * Shows one artifact card's details and lets the user collect it, copy its name and step through a
 * list of card ids passed in by the caller. onCreate binds the views, reads extras and
 * preferences, wires the buttons, applies the theme and asks the presenter for the card. Replies
 * arrive in showData: a CardInfoBean is rendered, a CardCollectionJson updates the collect state,
 * and a VerseCardListJson appends ids. Stepping moves index within relatedCardIds and re-requests
 * by cardId. When paging extras were given, it also fetches further pages, guarded by loading.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AssetImageUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡牌详情页
 */

public class ArtifactCardDetailActivity extends BaseActivity implements DataView {
    @Bind(R.id.relative_stone2)
    public RelativeLayout relativeStone2;
    @Bind(R.id.image_stone)
    public ImageView imageStone;
    @Bind(R.id.text_back)
    public TextView textBack;
    @Bind(R.id.text_back_2)
    public TextView textBack2;
    @Bind(R.id.text_series)
    public TextView textSeries;
    @Bind(R.id.text_limit)
    public TextView textLimit;
    @Bind(R.id.text_makea_explain)
    public TextView textMakeaExplain;
    @Bind(R.id.text_type)
    public TextView textType;
    @Bind(R.id.relative_stone)
    public RelativeLayout relativeStone;
    @Bind(R.id.view_down)
    public RelativeLayout viewDown;
    @Bind(R.id.card_info_ll)
    public LinearLayout cardInfoLl;

    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.func_button_4)
    public TextView funcButton4;
    @Bind(R.id.func_lLay_2)
    public LinearLayout funcLLay2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;

    @Bind(R.id.card_detail_dv10)
    public View cardDetailDv10;

    @Bind(R.id.func_button_5)
    public TextView funcButton5;
    /**
     * The field shares its name with the ScrollView class. Where the bare name is used as a value,
     * as in applyTheme, it refers to this field.
     */
    @Bind(R.id.ScrollView)
    public ScrollView ScrollView;

    /**
     * Holds the latest card reply. It is null until the first CardInfoBean arrives, so click
     * handlers that need it return early until then.
     */
    private CardInfoBean cardInfo;

    private DataPresenter presenter;
    private SharedPreferences preferences;
    private String token;
    private boolean nightMode;
    /**
     * Position of cardId within relatedCardIds; moveCard always changes the two together.
     */
    private int index;
    private int cardId;
    private Context context;
    private boolean showCardImage;
    /**
     * Overwritten from the extras in readIntent, then set back to artifact in onCreate.
     */
    private String game = "artifact";
    /**
     * Total ids available across all pages. It stays 0 when no paging extras are passed, which
     * keeps moveCard from ever calling loadMore.
     */
    private int totalSize = 0;
    /**
     * Next page to request; -1 when the caller passed no page.
     */
    private int pageNumber;
    private ArrayList<Integer> relatedCardIds = new ArrayList<>();
    /**
     * Filter query taken from the extras; loadMore reuses it with the page key added.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * True while a page request is in flight, so loadMore sends at most one at a time.
     */
    private boolean loading = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact_card);
        ButterKnife.bind(this);
        // readIntent must run before setupListeners and applyTheme. It assigns context,
        // preferences, presenter and nightMode, which both of them use.
        readIntent();
        setupListeners();
        // Runs after setupListeners so that its night icon for funcButton2 replaces the day icon
        // set there.
        applyTheme();
        // Forces the game back to artifact whatever the extras said. renderCard binds a card only
        // when game equals this value, and every later request sends it.
        game = "artifact";
        // Requests the first card; nothing is drawn until a CardInfoBean reaches showData.
        presenter.sendCodeEvent("artifact", cardId, token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        System.gc();
    }

    /**
     * Handles every presenter reply by its runtime type. The first two branches exclude each
     * other, while the page branch below is checked separately.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof CardInfoBean) {
            this.cardInfo = (CardInfoBean) data;
            renderCard();
        } else if (data instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) data;
            // Ignores a collection reply for any card other than the one on screen, for example
            // one sent for a card the user has already stepped away from.
            if (json.getCollection().getCard() == cardId) {
                // Type 1 marks the card as collected and stores the returned collection. Any other
                // type is taken as removal, which also posts CHANGE_TAGS_LIST on the event bus and
                // redraws the card.
                if (json.getType() == 1) {
                    cardInfo.setCollection(json.getCollection());
                    cardInfo.setCollected(true);
                    setCollectedIcon(true);
                } else {
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(event);
                    cardInfo.setCollected(false);
                    setCollectedIcon(false);
                    renderCard();
                }
            }
        }
        // Clears the paging guard only when a page of ids arrives.
        // Page results extend the id list used by moveCard; pageNumber advances only here, so the
        // next loadMore asks for the following page.
        if (data instanceof VerseCardListJson) {
            for (CardBean cb : ((VerseCardListJson) data).getList()) {
                relatedCardIds.add(cb.getId());
            }
            pageNumber++;
            loading = false;
        }
    }

    @Override
    public void showResult(Object o) {
        // A failed page request ends too, so a later loadMore may ask again.
        loading = false;
    }

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.page_topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page_rLay)
    public RelativeLayout page;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;

    private void setupListeners() {
        pageTitleTv.setText(R.string.single_card_details);
        pageCancelIv.setImageResource(R.drawable.new_night_back);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts with the not-collected icon until a card reply sets the real state.
        setCollectedIcon(false);
        funcTv1.setText(context.getString(R.string.add_to_collection));
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before the first card has arrived.
                if (cardInfo == null) {
                    return;
                }
                // Login is read from the saved user_login_state flag. Without it, the login screen
                // opens and no request is sent.
                boolean isLoginState = preferences.getBoolean("user_login_state", false);
                if (!isLoginState) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                // Removal asks for confirmation first, and only the dialog's first button sends
                // the removal request; cancel and the second button just close it. Adding is sent
                // at once, with two empty strings.
                if (cardInfo.isCollected()) {
                    final YDialog dialog = new YDialog(context, "\n确定取消收藏", "", "确定",
                            "取消", R.drawable.nav_error, 3);
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                            presenter.sendSigmaEvent(game, cardId, token);
                        }

                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    presenter.sendDetailedEvent(game, cardId, token, "", "");
                }
            }
        });
        funcTv2.setText(context.getString(R.string.copy_deck_name));
        funcButton2.setVisibility(View.VISIBLE);
        funcButton2.setImageResource(R.drawable.btn_relative_card);
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // cardName is empty until bindCardInfo runs, so nothing is copied and no toast
                // shows before the card is displayed.
                if (!TextUtils.isEmpty(cardName)) {
                    myClipboard.setText(cardName);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.word_has_copy));
                }

            }
        });
        // funcButton4 steps back and funcButton5 steps forward through the id list.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCard(false);
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCard(true);
            }
        });
    }

    private String cardName = "";

    /**
     * Both branches hide pageRightIv. Only funcButton1's icon depends on the state, and each state
     * has a night variant.
     */
    private void setCollectedIcon(boolean collected) {
        if (collected) {
            pageRightIv.setVisibility(View.GONE);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        } else {
            pageRightIv.setVisibility(View.GONE);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }

    /**
     * Sends the stored filter query with page set to pageNumber. loading stays true until a page
     * arrives in showData or showResult is called, so repeated calls in between are ignored.
     */
    private void loadMore() {
        if (!loading) {
            loading = true;
            requestParams.put("page", pageNumber);
            presenter.saveRecord(game, requestParams);
        }
    }

    /**
     * Does nothing unless index is known and the list holds at least two ids. Example: with 10 ids
     * and index 5, next moves to index 6 and requests that id. Since 10 - 6 = 4 is within the
     * threshold, a page is fetched if totalSize exceeds 10. At index 9, next only shows a toast,
     * as does previous at index 0.
     */
    private void moveCard(boolean next) {
        if (index != -1 && relatedCardIds != null && relatedCardIds.size() > 1) {
            if (next) {
                if (index < relatedCardIds.size() - 1) {
                    index += 1;
                    cardId = relatedCardIds.get(index);
                    presenter.sendCodeEvent(game, cardId, token);

                    // fetch the next page when close to the end of the loaded ids
                    if (relatedCardIds.size() - index <= 4) {
                        if (totalSize > relatedCardIds.size()) {
                            loadMore();
                        }
                    }
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            } else {
                if (index > 0) {
                    index -= 1;
                    cardId = relatedCardIds.get(index);
                    presenter.sendCodeEvent(game, cardId, token);
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
                }
            }
        }
    }

    /**
     * Fills the views from one card reply. cardInfoLl is emptied first, so binding a new card
     * leaves no rows from the previous one.
     */
    private void bindCardInfo(ArtifactCardInfoJson card) throws Exception {
        cardName = card.getCard().getCname();
        setCollectedIcon(card.isCollected());
        cardInfoLl.removeAllViews();
        ViewGroup.LayoutParams parm = imageStone.getLayoutParams();
        // The image is two thirds of the window wide with a 27:38 shape, using integer division.
        // For a 1080 px window, width = 1080 / 3 * 2 = 720 and height = 720 / 27 * 38 = 26 * 38 =
        // 988.
        parm.width = ScreenUtils.getWindowWidth(context) / 3 * 2;
        parm.height = parm.width / 27 * 38;
        imageStone.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageStone.setLayoutParams(parm);


        // The new params copy the computed size and add side margins of a sixth of the window
        // each. For a 1080 px window, 180 + 720 + 180 centres the image. These params replace the
        // ones set just above.
        RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(
                imageStone.getLayoutParams());

        margin.setMargins(ScreenUtils.getWindowWidth(context) / 6, 0, ScreenUtils.getWindowWidth(context) / 6, 0);

        imageStone.setLayoutParams(margin);

        LinearLayout sectionLayout = CardViewUtils.createVerticalLayout(context);
        // The card art is named for loading only when the card has an image name and either the
        // image preference is on or Wi-Fi is connected. Otherwise the loader gets an empty name
        // and the large default stone drawable.
        if (!TextUtils.isEmpty(card.getCard().getImg()) && (showCardImage || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadArticleImage(imageStone, CardStrings.cardImagePath(context, game, "card", "", card.getCard().getImg()), card.getCard().getImg(), CardStrings.defaultCardIcon(nightMode));

        } else {
            GlideUtils.loadArticleImage(imageStone, CardStrings.cardImagePath(context, game, "card", "", card.getCard().getImg()), "", R.drawable.stone_big_default);
        }
        if (!TextUtils.isEmpty(card.getCard().getRule())) {
            textBack.setVisibility(View.VISIBLE);
            // Braces in the rule text become bold tags, and the formatter rewrites
            // bracket-delimited tokens before Html turns the result into styled text. The getter
            // supplies the drawable for each image tag.
            Spanned ruleSpan = Html.fromHtml(HtmlImageFormatter.formatImageTags(card.getCard().getRule().replace("{", "<b>").replace("}", "</b>"), "[", "]", "000000"), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String res) {
                    Drawable d;
                    try {
                        // Maps the token [cd] to cd, then loads img/artifact/color/<name>.png from
                        // assets at 18 dp square. If loading throws, the getter returns null for
                        // that tag.
                        if (res.equals("[cd]")) {
                            res = "cd";
                        }
                        if (res.equals("dl")) {
                            res = "dl";
                        }

                        String nname = res.equals("cd") ? "cd" : res;
                        d = AssetImageUtils.loadAssetDrawable("img/artifact/color/" + nname + ".png", context);
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                        return d;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }, null);
            // Prefixes the styled rule with a fixed label.
            textBack.setText(TextUtils.concat("技 能：", ruleSpan));
        } else {
            textBack.setVisibility(View.GONE);
        }
        // Type, attack and life each show a label resource followed by the card's value. The type
        // first goes through CardStrings.localizeArtifactKind.
        textType.setText(context.getString(R.string.artifct_type) + CardStrings.localizeArtifactKind(card.getCard().getTypee()));
        textMakeaExplain.setText(context.getString(R.string.artifct_attack) + card.getCard().getAttack());
        textLimit.setText(context.getString(R.string.artifavt_life) + card.getCard().getLife());

        // The section is attached before it is filled, so the rows added below appear in it.
        cardInfoLl.addView(sectionLayout);

        // Related cards get a divider, a caption and one row each, but only when the list is
        // present and non-empty.
        if (card.getRelatedCards() != null && card.getRelatedCards().size() > 0) {
            sectionLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
            sectionLayout.addView(CardViewUtils.createCaptionView(context, getString(R.string.about_deck), nightMode));
            for (int i = 0; i < card.getRelatedCards().size(); i++) {
                sectionLayout.addView(CardViewUtils.createArtifactCardView(context, card.getRelatedCards().get(i), nightMode, showCardImage, game));
            }
        }
    }

    /**
     * Binds only when a card is present and game is artifact; the reply is cast to
     * ArtifactCardInfoJson. Any exception during binding is printed and swallowed, so the screen
     * may stay partly filled.
     */
    private void renderCard() {
        try {
            if (cardInfo != null) {
                if (game.equals("artifact")) {

                    ((ArtifactCardInfoJson) cardInfo).getCard().getId();
                    bindCardInfo((ArtifactCardInfoJson) cardInfo);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets up context, preferences and presenter before anything else reads them. The extras give
     * the card id, its index in the cids array and the game. Paging data is read only when a page
     * of 0 or more was passed. In that case keys and values are paired by position into
     * requestParams, each pair is logged, and totalSize is read.
     */
    private void readIntent() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        Bundle bundle = this.getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game", "");
        index = bundle.getInt("index", 0);
        // The cids array becomes the list that moveCard walks, and index must point into it.
        for (int cid : bundle.getIntArray("cids")) {
            relatedCardIds.add(cid);
        }
        nightMode = preferences.getBoolean("isNight", false);
        showCardImage = preferences.getBoolean("ShowCardImg", true);
        token = preferences.getString("Token", "");

        pageNumber = bundle.getInt("page", -1);
        if (pageNumber >= 0) {
            ArrayList<String> keys = bundle.getStringArrayList("keys");
            ArrayList<String> values = bundle.getStringArrayList("values");
            totalSize = bundle.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                requestParams.put(keys.get(i), values.get(i));
                Logger.getInstance().error(keys.get(i), values.get(i));
            }
        }
    }

    /**
     * Night mode recolours the backgrounds, title, divider and text and swaps two icons. Day mode
     * only sets the title colour and keeps the layout's defaults.
     */
    private void applyTheme() {
        if (nightMode) {
            ScrollView.setBackgroundResource(R.color.verse_card_bg_night);
            page.setBackgroundColor(context.getResources().getColor(R.color.color_3f4243));

            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.btn_relative_card_night);

            cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardInfoLl.setBackgroundResource(R.color.color_3f4243);


            funcTv1.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            funcTv2.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));

            relativeStone.setBackgroundResource(R.drawable.artifact_cardbg_night);
            textBack.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            textBack2.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            textMakeaExplain.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            textType.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            textLimit.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        } else {
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
        }

    }

}
