/*
 * Shows the details of one card and lets the user move to the previous or next card in a list
 * passed in by the caller. onCreate binds the views, reads the intent extras and preferences in
 * initData, wires the buttons, applies night colours and then asks the presenter for the current
 * card. Every reply comes back through showData, which sorts it by type. A card detail is drawn by
 * refreshCardDetail and bindCardInfo, a collection change updates the collect button, and a list
 * page adds more ids for stepping. cardId, cardIndex, cardIds and the requesting flag are the
 * state shared between the step buttons and these replies.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaInfoJson;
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
import app.util3.EventBus;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataView, so the DataPresenter created in initData delivers its answers to showData
 * and showResult here.
 */
public class YuCardDetailActivity extends BaseActivity implements DataView {

    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_lLay_2)
    public LinearLayout func_lLay2;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_4)
    public TextView funcButton4;
    @Bind(R.id.func_button_5)
    public TextView funcButton5;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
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
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.text_cname)
    public TextView textCname;
    @Bind(R.id.relative_yucarddetail)
    public RelativeLayout relativeYucarddetail;
    @Bind(R.id.text_jname)
    public TextView textJname;
    @Bind(R.id.text_ename)
    public TextView textEname;
    @Bind(R.id.text_grade)
    public TextView textGrade;
    @Bind(R.id.text_rarity)
    public TextView textRarity;
    @Bind(R.id.text_card)
    public TextView textCard;
    @Bind(R.id.text_category)
    public TextView textCategory;
    @Bind(R.id.text_race)
    public TextView textRace;
    @Bind(R.id.text_nature)
    public TextView textNature;
    @Bind(R.id.text_attack)
    public TextView textAttack;
    @Bind(R.id.image_yu_card)
    public ImageView imageYuCard;
    @Bind(R.id.liner_yucard)
    public LinearLayout linerYucard;
    @Bind(R.id.relative_yu_x)
    public RelativeLayout relativeYuX;
    @Bind(R.id.scroll_yu)
    public ScrollView scrollYu;
    @Bind(R.id.relative_yu_v)
    public RelativeLayout relativeYuV;
    @Bind(R.id.text_uselimit)
    public TextView textUselimit;
    @Bind(R.id.text_use)
    public TextView textUse;
    @Bind(R.id.v0)
    public View v0;
    @Bind(R.id.v1)
    public View v1;
    @Bind(R.id.mana_11)
    public LinearLayout mana11;
    @Bind(R.id.version)
    public RelativeLayout version;
    @Bind(R.id.relative_article)
    public RelativeLayout relativeArticle;
    @Bind(R.id.related_card)
    public RelativeLayout relatedCard;
    @Bind(R.id.text_pendulum)
    public TextView textPendulum;
    @Bind(R.id.effect)
    public TextView effect;
    @Bind(R.id.text_faq)
    public TextView textFaq;
    @Bind(R.id.text_faq2)
    public TextView textFaq2;
    @Bind(R.id.text_show)
    public TextView textShow;
    @Bind(R.id.editor_title)
    public TextView editorTitle;
    @Bind(R.id.editor_content)
    public TextView editorContent;
    @Bind(R.id.linear_attcak_img)
    public LinearLayout linearAttcakImg;
    @Bind(R.id.text_faq3)
    public TextView textFaq3;
    @Bind(R.id.v3)
    public View v3;
    @Bind(R.id.text_pendulum2)
    public TextView textPendulum2;
    @Bind(R.id.effect2)
    public TextView effect2;
    @Bind(R.id.relative_yu_carddetail)
    public RelativeLayout relativeYuCarddetail;
    @Bind(R.id.relative_faq)
    public RelativeLayout relativeFaq;
    @Bind(R.id.text_category_maintype)
    public TextView textCategoryMaintype;

    /**
     * The card currently on screen. It is changed before each detail request, so that showData and
     * refreshCardDetail can drop replies that belong to a card the user has already left.
     */
    private int cardId;
    private String game = "calrinia";
    /**
     * Ids in stepping order. They start from the "cids" extra and grow as list pages arrive.
     * cardIndex is an index into this list.
     */
    private ArrayList<Integer> cardIds = new ArrayList<>();
    private ArrayList<Integer> relatedCardIds = new ArrayList<>();
    /**
     * Stays null until the first detail reply arrives. The collect handler checks for this, so
     * taps made before then do nothing.
     */
    private CardInfoBean cardInfo;
    private Context context;
    private SharedPreferences userPrefs;
    private boolean nightMode;
    /**
     * Holds the list filter from the intent's parallel "keys"/"values" extras. loadCardList adds
     * "page" to it before each list request.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private boolean showCardImage;
    private int cardIndex;
    /**
     * Is -1 when the caller passed no paging. It is incremented each time a list page is appended.
     */
    private int page;
    /**
     * The size of the whole list on the server. Stepping fetches more only while this is larger
     * than cardIds.size(); with the default 0 it never fetches.
     */
    private int totalSize = 0;
    /**
     * Set from the Chinese name on each bind. The copy button copies it only once it is non-empty.
     */
    private String cardName = "";
    private boolean requesting = false;
    private boolean loaded = false;
    /**
     * Whether the FAQ text is expanded. It is reset to collapsed each time a card is bound.
     */
    private boolean detailExpanded = false;
    private String token;
    private DataPresenter presenter;

    /**
     * Turns the collected state into UI. When collected, pageRightIv (the tag editing entry) is
     * shown and the label offers to cancel. When not collected, the icon is hidden and the label
     * offers to add. The icon depends on nightMode, so initData must have run first.
     */
    private void updateCollectState(boolean isC) {
        if (isC) {
            pageRightIv.setVisibility(View.VISIBLE);
            funcTv1.setText(R.string.cancel_collect);
            if (nightMode)
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            else
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
        } else {
            funcTv1.setText(R.string.add_to_collection);
            pageRightIv.setVisibility(View.GONE);
            if (nightMode)
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            else
                funcButton1.setImageResource(R.drawable.deck_mine_add);
        }

    }

    /**
     * The requesting flag keeps this to one page request at a time. A list page in showData, or
     * any showResult call, clears it, so a later step can request again.
     */
    private void loadCardList() {
        if (!requesting) {
            requesting = true;
            // Sends the current page together with the intent's filter. page itself advances only
            // when the matching list reply reaches showData.
            requestParams.put("page", page);
            presenter.saveRecord(game, requestParams);
        }
    }

    /**
     * Wires the title bar and the bottom bar. It reads cardIds.size(), so it has to run after
     * initData has filled cardIds.
     */
    private void initListeners() {
        pageTitleTv.setText(R.string.single_card_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageRightIv.setImageResource(R.drawable.btn_edit_info);
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag and remark editor for this card's collection entry, passing the
                // collection id and the current tags and remark so they can be edited. A result
                // with code 1024 is handled in onActivityResult.
                Intent intent = new Intent(context, AddTag4CardActivity.class);
                Bundle b = new Bundle();
                b.putInt("game", CardStrings.gameIdOf(game));
                b.putInt("cardid", cardId);
                b.putInt("collectId", cardInfo.getCollection().getId());
                b.putString("tags", cardInfo.getCollection().getTags());
                b.putString("remark", cardInfo.getCollection().getRemark());
                intent.putExtras(b);
                startActivityForResult(intent, 1024);
            }
        });

        // Puts the bar into the not-collected state, which hides pageRightIv again right after it
        // was made visible above. It reappears only when a detail or collection reply reports the
        // card as collected.
        updateCollectState(false);
        funcTv2.setText(R.string.copy_deck_name);

        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfo == null) {
                    return;
                }
                if (!userPrefs.getBoolean("user_login_state", false)) { // 登录
                    UserManager.getInstance().openLoginDefault(context);
                } else {
                    // A collected card asks for confirmation and then sends the removal. An
                    // uncollected card is added straight away with empty tags and remark. Either
                    // answer comes back as a CardCollectionJson in showData.
                    if (cardInfo.isCollected()) {
                        final YDialog dialog = new YDialog(context,
                                getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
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
            }
        });

        funcButton2.setVisibility(View.VISIBLE);
        funcButton2.setImageResource(R.drawable.btn_relative_card);

        func_lLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!TextUtils.isEmpty(cardName)) {
                    cmb.setText(cardName);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            }
        });

        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCardByStep(false);
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCardByStep(true);
            }
        });

        // With only one card there is nothing to step to, so both step buttons start out greyed.
        if (cardIds.size() == 1) {
            funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
            funcButton4.setTextColor(getResources().getColor(R.color.color_aac2e7));

            funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
            funcButton5.setTextColor(getResources().getColor(R.color.color_aac2e7));
        }
    }

    /**
     * Steps back or forward through cardIds. It first restyles both buttons as active, or grey
     * when the list has one entry, and then greys only the button that hit an end. Example: with
     * 10 ids, cardIndex 6 and totalSize 25, next moves to index 7 and requests that card. Since 10
     * - 7 = 3 ≤ 4 and 25 > 10, it also asks for the next list page.
     */
    private void switchCardByStep(boolean isnext) {
        if(cardIds.size() == 1) {
            funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
            funcButton4.setTextColor(getResources().getColor(R.color.color_aac2e7));

            funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
            funcButton5.setTextColor(getResources().getColor(R.color.color_aac2e7));
        } else {
            funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_386b_));
            funcButton4.setTextColor(getResources().getColor(R.color.white));

            funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_386b_));
            funcButton5.setTextColor(getResources().getColor(R.color.white));
        }
        // Stepping needs a known position and at least two ids. Otherwise only the restyling above
        // takes effect.
        if (cardIndex != -1 && cardIds != null && cardIds.size() > 1) {
            if (isnext) {
                if(cardIndex < cardIds.size() - 1) {
                    // cardId is updated before the request is sent, so the reply is matched
                    // against the new card, and a slower reply for the old card is ignored.
                    cardId = cardIds.get(++cardIndex);
                    presenter.sendCodeEvent(game, cardId, token);
                    if ((cardIds.size() - cardIndex <= 4) && (totalSize > cardIds.size())) {
                        loadCardList();
                    }
                } else {
                    funcButton5.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
                    funcButton5.setTextColor(getResources().getColor(R.color.color_aac2e7));
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            } else {
                if(cardIndex > 0) {
                    cardId = cardIds.get(--cardIndex);
                    presenter.sendCodeEvent(game, cardId, token);
                } else {
                    funcButton4.setBackground(getResources().getDrawable(R.drawable.bg_dfe7f3_));
                    funcButton4.setTextColor(getResources().getColor(R.color.color_aac2e7));
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            }
        }
    }

    /**
     * Changes views only in night mode; in day mode the look set by the layout and initListeners
     * is kept. It runs after initListeners because it replaces the pageRightIv and funcButton2
     * images set there.
     */
    private void applyNightTheme() {
        if (nightMode) {
            pageRightIv.setImageResource(R.drawable.btn_edit_info_night);
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.btn_relative_card_night);
            v0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            v1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            v3.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            effect.setTextColor(context.getResources().getColor(R.color.night_title_color));
            effect2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textFaq.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textFaq2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textFaq3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textPendulum.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textPendulum2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textUse.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textUselimit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editorTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editorContent.setTextColor(context.getResources().getColor(R.color.night_title_color));
            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            relativeYuCarddetail.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            textShow.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tag editor's request and result code 1024 are handled. The detail is reloaded
        // just when the edited card is still the one on screen, so the new tags and remark get
        // drawn.
        if (requestCode == 1024 && resultCode == 1024) {
            Bundle b = data.getExtras();
            int rId = b.getInt("cardId", 0);
            if (cardId == rId) {
                presenter.sendCodeEvent(game, cardId, token);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yucarddetail);
        ButterKnife.bind(this);
        // The order matters: the views must be bound before initData, initListeners and
        // applyNightTheme touch them, and initData must set nightMode, cardIds, presenter and
        // token before the others read them.
        initData();
        initListeners();
        applyNightTheme();
        // Forces "calrinia" whatever the intent passed, which keeps the check in refreshCardDetail
        // passing.
        game = "calrinia";

        // 网络事件
        presenter.sendCodeEvent(game, cardId, token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Detaches this activity from the presenter, so later replies are not delivered to views
        // that unbind has just cleared.
        presenter.detachView();
        System.gc();
    }

    /**
     * Reads the caller's extras and the "iplaymtg" preferences. The "cids" array must be present,
     * because its ids are copied into cardIds. A "page" of 0 or more means the caller supplied
     * paging. The "keys" and "values" lists are then read as pairs by index, with "keys" deciding
     * how many pairs there are.
     */
    private void initData() {
        context = this;
        userPrefs = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        Bundle b = getIntent().getExtras();
        cardId = b.getInt("cardId", 0);
        game = b.getString("game", "calrinia");
        // The default of 0 assumes the opened card is the first id in "cids" when no index is
        // passed.
        cardIndex = b.getInt("index", 0);
        int[] ids = b.getIntArray("cids");
        for (int i : ids) {
            cardIds.add(i);
        }
        nightMode = userPrefs.getBoolean("isNight", false);
        showCardImage = userPrefs.getBoolean("ShowCardImg", true);
        token = userPrefs.getString("Token", "");

        page = b.getInt("page", -1);
        if (page >= 0) {
            ArrayList<String> keys = b.getStringArrayList("keys");
            ArrayList<String> values = b.getStringArrayList("values");
            totalSize = b.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                requestParams.put(keys.get(i), values.get(i));
                Logger.getInstance().debug(keys.get(i), values.get(i));
            }
        }
    }

    @Override
    public void showData(Object data) {
        if (data instanceof CardInfoBean) {
            // Accepts any detail that is not the calrinia type, but a calrinia detail only when
            // its card id equals cardId.
            if (!(data instanceof CalriNiaInfoJson) || ((CalriNiaInfoJson) data).getCard().getId() == cardId) {
                cardInfo = (CardInfoBean) data;
                refreshCardDetail();
            }
        } else if (data instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) data;
            // Collection replies for another card are ignored. Type 1 means the card was added,
            // and the collection is kept because the tag editor reads its id, tags and remark. Any
            // other type is a removal, which announces a tag list change over EventBus and rebinds
            // the detail to drop the tag and remark views.
            if (json.getCollection().getCard() == cardId) {
                if (json.getType() == 1) {
                    cardInfo.setCollection(json.getCollection());
                    cardInfo.setCollected(true);
                    updateCollectState(true);
                } else {
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(event);
                    cardInfo.setCollected(false);
                    updateCollectState(false);
                    refreshCardDetail();
                }
            }
        }

        // This is a separate if, not an else branch. It appends the page's ids in order after the
        // existing ones, so the positions already in cardIds and cardIndex stay valid.
        if (data instanceof CalriNiaCardListJson) {
            CalriNiaCardListJson cardListJson = (CalriNiaCardListJson) data;
            List<CardBean> list = cardListJson.getList();
            for (CardBean card : list) {
                cardIds.add(card.getId());
            }
            page++;
            // Cleared only when a list page arrives.
            requesting = false;
        }
    }

    @Override
    public void showResult(Object data) {
        requesting = false;
        Logger.getInstance().debug("card", (String) data);
    }

    /**
     * Draws only calrinia details, and only one that matches cardId. An exception is printed and
     * leaves the screen as it was.
     */
    private void refreshCardDetail() {
        try {
            if (cardInfo != null) {
                if (game.equals("calrinia")) {
                    // Drops a detail that arrives for a card other than the current cardId, such
                    // as a late reply after the user stepped on. The cast assumes the calrinia
                    // detail type, and any exception here is only printed.
                    if (cardId == ((CalriNiaInfoJson) cardInfo).getCard().getId()) {
                        bindCardInfo((CalriNiaInfoJson) cardInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every detail view from the reply. It can run many times for the same screen, so each
     * dynamic container is emptied and each optional line is shown or hidden explicitly.
     */
    private void bindCardInfo(final CalriNiaInfoJson cardInfo) {
        // The image gets half of the window width minus 30dp, with a 9:13 ratio. Example: a 1080px
        // window with dp2px(30) = 90 gives a width of 495. The height is 495/9 = 55 in integer
        // division, times 13, which is 715.
        final int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30) ) /2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width/9*13 );
        params.setMargins(0, ScreenUtils.dip2px(context,10),ScreenUtils.dip2px(context,5),0);
        imageYuCard.setLayoutParams(params);

        updateCollectState(cardInfo.isCollected());

        // Clears the views added by the previous bind; otherwise stepping would stack one section
        // under another.
        mana11.removeAllViews();
        cardName = cardInfo.getCard().getCname();
        textCname.setText(cardInfo.getCard().getCname()+ "" );
        textJname.setText(cardInfo.getCard().getJname());
        textEname.setText(cardInfo.getCard().getEname());
        textCategoryMaintype.setText(getString(R.string.type_bs)+ "："+cardInfo.getCard().getSubType()+ "-"+cardInfo.getCard().getMainType());
        if (TextUtils.isEmpty(cardInfo.getCard().getFaction())) {
            textGrade.setVisibility(View.GONE);
        } else {
            textGrade.setVisibility(View.VISIBLE);
            textGrade.setText(getString(R.string.property_bs_colon)+ cardInfo.getCard().getFaction()+ "");
        }
        // A star value of -1 means the card has none, so the line is hidden.
        if (cardInfo.getCard().getStar() == -1) {
            textRarity.setVisibility(View.GONE);
        } else {
            textRarity.setVisibility(View.VISIBLE);
            textRarity.setText(getString(R.string.start_steps)+ "："+cardInfo.getCard().getStar()+ "");
        }
        if (TextUtils.isEmpty(cardInfo.getCard().getRace())) {
            textCard.setVisibility(View.GONE);
        } else {
            textCard.setVisibility(View.VISIBLE);
            textCard.setText(getString(R.string.race_bs)+ "："+cardInfo.getCard().getRace()+ "");
        }
        // Only a negative right scale hides the scale line; the left value is not checked.
        if (cardInfo.getCard().getPendulumRight() < 0) {
            textCategory.setVisibility(View.GONE);
        } else {
            textCategory.setVisibility(View.VISIBLE);
            textCategory.setText(getString(R.string.scale_bs)+ "："+getString(R.string.left)+ cardInfo.getCard().getPendulumLeft()+ "    "+getString(R.string.right)+ cardInfo.getCard().getPendulumRight()+ "");

        }
        // The line is hidden only when both attack and defence are -1. Otherwise -1 is shown as
        // "-" and -2 as "???". Example: atk 2500 and def -2 give "2500/???".
        if (cardInfo.getCard().getAtk() == -1 && cardInfo.getCard().getDef() == -1) {
            textRace.setVisibility(View.GONE);
        } else {
            textRace.setVisibility(View.VISIBLE);
            String atkText = cardInfo.getCard().getAtk() + "/";
            String defText = cardInfo.getCard().getDef() + "";
            if (cardInfo.getCard().getAtk() == -1) {
                atkText = "-/";
            } else if (cardInfo.getCard().getAtk() == -2) {
                atkText = "???/";
            }
            if (cardInfo.getCard().getDef() == -1) {
                defText="-";
            } else if (cardInfo.getCard().getDef() == -2) {
                defText = "???";
            }
            textRace.setText(getString(R.string.attack_bs_defense)+ atkText+ defText+ "");
        }
        if (!TextUtils.isEmpty(cardInfo.getCard().getdLRarity())) {
            textNature.setVisibility(View.VISIBLE);
            textNature.setText("DL"+getString(R.string.abraham_your_degree)+"："+cardInfo.getCard().getdLRarity());
        } else {
            textNature.setVisibility(View.GONE);
        }
        linearAttcakImg.removeAllViews();
        if (!TextUtils.isEmpty(cardInfo.getCard().getLinkDirection())) {
            linearAttcakImg.setVisibility(View.VISIBLE);
            textAttack.setVisibility(View.VISIBLE);
            // Each comma-separated entry is used as the file name of a bundled asset image, and
            // one 16dp icon is added per entry in order.
            String[] linkDirections = cardInfo.getCard().getLinkDirection().split(",");
            for ( int i = 0;i < linkDirections.length;i++ ){
                ImageView imageView=new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,16),ScreenUtils.dp2px(context,16));
                iconParams.setMargins(9,0,0, 0);
                iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setLayoutParams(iconParams);
                GlideUtils.loadWithMode(imageView,"file:///android_asset/img/calrinia/unlinkdirection/"+linkDirections[i]+".png",16,false,true);
                linearAttcakImg.addView(imageView);
            }
            textAttack.setText(getString(R.string.link_orientation)+"：");
        } else {
            linearAttcakImg.setVisibility(View.GONE);
            textAttack.setVisibility(View.GONE);
        }


        // The card image is fetched only when it has an image name and the user allows card images
        // or is on Wi-Fi. Otherwise the same path is passed with an empty string where the image
        // name would go.
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImage || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadArticleImage(imageYuCard,
                    CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())),
                    cardInfo.getCard().getImg(),
                    CardStrings.defaultCardIcon(nightMode));
        } else { // 只显示本地或无图
            GlideUtils.loadArticleImage(imageYuCard,
                    CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())),
                    "",
                    CardStrings.defaultCardIcon(nightMode)
            );
        }

        if (TextUtils.isEmpty(cardInfo.getCard().getPendulumRule())) {
            textPendulum.setVisibility(View.GONE);
            textPendulum2.setVisibility(View.GONE);
        } else {
            textPendulum.setVisibility(View.VISIBLE);
            textPendulum2.setVisibility(View.VISIBLE);
            textPendulum2.setText(cardInfo.getCard().getPendulumRule());
        }

        // Cards with no rule text show their description under a different heading.
        if (TextUtils.isEmpty(cardInfo.getCard().getRule())) {
            effect.setText(R.string.bg_describe);
            effect2.setText(cardInfo.getCard().getDescription());
        } else {
            effect.setText(R.string.monster_effective);
            effect2.setText(cardInfo.getCard().getRule());
        }
        if(!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            textFaq.setVisibility(View.VISIBLE);
            textFaq2.setVisibility(View.VISIBLE);
            // The expand and collapse label is shown only for FAQ text longer than 40 characters.
            // Each bind starts collapsed at two lines, and the click listener is replaced so it
            // toggles for the current card.
            if(cardInfo.getCard().getFaq().length() > 40){
                textShow.setVisibility(View.VISIBLE);
            } else {
                textShow.setVisibility(View.GONE);
            }
            textFaq2.setText(cardInfo.getCard().getFaq() + "");
            textFaq2.setMaxLines(2);
            detailExpanded = false;
            textShow.setText(R.string.unfold_more);
            relativeFaq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(detailExpanded) {
                        detailExpanded = false;
                        textFaq2.setMaxLines(2);
                        textShow.setText(R.string.unfold_more);
                    } else {
                        detailExpanded = true;
                        textFaq2.setMaxLines(Integer.MAX_VALUE);
                        textShow.setText(R.string.click_pick_up);
                    }
                }
            });
        } else {
            textShow.setVisibility(View.GONE);
            textFaq.setVisibility(View.GONE);
            textFaq2.setVisibility(View.GONE);
        }
        textUse.setText(cardInfo.getCard().getUseLimit());
        // A new column holds the collection, related card and related article sections, in that
        // order, and is added to the emptied mana11.
        LinearLayout landLay = CardViewUtils.createVerticalLayout(context);
        addCollectionViews(cardInfo, landLay);
        mana11.addView(landLay);

        // 相关卡牌
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            landLay.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
            landLay.addView(CardViewUtils.createCaptionView(context, getString(R.string.about_deck), nightMode));
            // The list of related ids is rebuilt here and passed to every related card view, so
            // that each view receives the full sibling list for the current card.
            relatedCardIds = new ArrayList<>();
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                relatedCardIds.add(cardInfo.getRelatedCards().get(i).getId());
            }
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                landLay.addView(CardViewUtils.createStoneCardViewWithList(context, cardInfo.getRelatedCards().get(i), nightMode, showCardImage, game, relatedCardIds));
            }

        }
        // 相关文章
        if (cardInfo.getRelatedRes() != null && cardInfo.getRelatedRes().size() > 0) {
            // The divider goes before the articles only if the related card section did not
            // already add one.
            if (cardInfo.getRelatedCards() == null || cardInfo.getRelatedCards().size() <= 0) {
                landLay.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
            }
            landLay.addView(CardViewUtils.createCaptionView(context, getString(R.string.about_article), nightMode));
            for (int i = 0; i < cardInfo.getRelatedRes().size(); i++) {
                landLay.addView(CardViewUtils.createRelatedArticleView(context, cardInfo.getRelatedRes().get(i), nightMode, showCardImage, game));
            }
        }

        if (!TextUtils.isEmpty(cardInfo.getCard().getMoreEdition())) {
            version.setVisibility(View.VISIBLE);
            String moreEdition = cardInfo.getCard().getMoreEdition();
            // Each comma in the editions string becomes a line break, so that each edition is
            // shown on its own line.
            editorContent.setText(moreEdition.replace(",", "\n"));
        } else {
            version.setVisibility(View.GONE);
        }
    }

    /**
     * Adds tag and remark sections for a collected card only. One leading divider is added when
     * either is present, and a second divider separates tags from remark only when both exist.
     * Tags are parsed from a bracketed string into a list before being shown as tag views.
     */
    private void addCollectionViews(final CardInfoBean cardInfo, LinearLayout landLay) {
        if (cardInfo.isCollected()) {

            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags()) || !TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                // 收藏内容的分隔线
                landLay.addView(CardViewUtils.createInsetDividerView(context, 1, 10, nightMode));
            }

            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {

                landLay.addView(CardViewUtils.createCaptionView(context, getString(R.string.label), nightMode));

                TagLayout tagsLay = CardViewUtils.createTagLayout(context);
                tagsLay.setmLineSpacing(ScreenUtils.dp2px(context, 5));
                tagsLay.setmTagSpacing(ScreenUtils.dp2px(context, 5));
                landLay.addView(tagsLay);
                List<String> tagList = StringUtils2.parseList(cardInfo.getCollection().getTags(), "[", "]");
                tagsLay.setAdapter(new CardTagAdapter(this, tagList));
            }

            if (!TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                    landLay.addView(CardViewUtils.createInsetDividerView(context, 1, 12, nightMode));
                }
                landLay.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.remark), nightMode));
                landLay.addView(CardViewUtils.createDescriptionView(context, "", cardInfo.getCollection().getRemark(), nightMode, game, 8));
            }
        }
    }
}
