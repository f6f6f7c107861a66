/*
 * Shows the detail page for one card of one of several games, chosen by a game key, and lets the
 * user step through a list of card ids, collect or uncollect the card, edit its tags and open
 * related decks. onCreate reads the card id, game key, id list and optional paging parameters from
 * the intent, wires the buttons and asks DataPresenter for the card's details. Replies arrive
 * through showData, which drops details for cards no longer shown and passes the rest to
 * showCardInfo; its per-game bind method rebuilds the content in cardInfoLl. Navigation moves
 * cardIndex within cardIds and, in paging mode, requests further pages, whose ids showData
 * appends. cardId, cardIndex, cardIds, pageIndex, totalSize and loadingMore are the state these
 * paths share.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图鉴单卡详情页
 */
public class CardDetailActivity extends BaseActivity implements DataView {

    /**
     * Static accessor that lets the anonymous listeners below reach the private presenter. The
     * other static getters that follow do the same for the other private fields.
     */
    public static DataPresenter getPresenter(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.presenter;
    }

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;//取消

    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;//编辑

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;//标题

    @Bind(R.id.dv)
    public View dv;//线 - - - -

    @Bind(R.id.card_info_ll)
    public LinearLayout cardInfoLl;//主要内容

    @Bind(R.id.card_detail_dv10)
    public View cardDetailDv10;

    /**
     * Collect row. updateCollectState sets its label and icon, its click handler collects or
     * uncollects the card, and bindRealmDuelsCard hides it.
     */
    @Bind(R.id.func_lLay_1)
    public LinearLayout func_lLay_1;//加入收藏
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;

    /**
     * Related-decks row. initListeners shows it and hides it again for hex, and bindRealmDuelsCard
     * hides it.
     */
    @Bind(R.id.func_lLay_2)
    public LinearLayout func_lLay_2;//关联卡组
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;

    /**
     * Previous-card button. Together with funcButton5 it drives navigateBy, and setNumberTx
     * between the two shows the position.
     */
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;//<
    @Bind(R.id.set_number_tx)
    public TextView setNumberTx;//0/0
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;//>

    @Bind(R.id.card_series_logo)
    public ImageView cardSeriesLogo;

    @Bind(R.id.card_c_name)
    public TextView cardCName;
    @Bind(R.id.card_e_name)
    public TextView cardEName;
    @Bind(R.id.card_j_name)
    public TextView cardJName;

    @Bind(R.id.card_series_info)
    public TextView cardSeriesInfo;

    /**
     * Header area. initListeners sets its height per game, and bindMagicCard adjusts it once the
     * series line has been laid out.
     */
    @Bind(R.id.top_menu)
    public RelativeLayout topMenu;

    @Bind(R.id.page)
    public RelativeLayout page;

    /**
     * Extra name slots used only by bindRealmDuelsCard: the card name goes into cardC3Name and the
     * series line into cardC2Name.
     */
    @Bind(R.id.card_c2_name)
    public TextView cardC2Name;
    @Bind(R.id.card_c3_name)
    public TextView cardC3Name;

    public static String getGameName(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.game;
    }

    public static int getCardId(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.cardId;
    }

    public static CardInfoBean getCardInfo(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.cardInfo;
    }

    public static SharedPreferences getPrefs(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.prefs;
    }

    public static String getToken(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.token;
    }

    public static Context getActivityContext(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.context;
    }

    /**
     * Sends the detail, collection and list requests. It is created in initData and detached in
     * onDestroy.
     */
    private DataPresenter presenter;
    /**
     * cardId is the card shown, and after every navigation step it equals cardIds.get(cardIndex).
     * pageIndex is the value sent as "page" in the next list request; it is -1 when the intent set
     * no paging.
     */
    private int cardId, pageIndex, cardIndex;
    /**
     * game picks the per-game bind method and goes with every request. token is the stored login
     * token, or empty when none is saved.
     */
    private String game, token;
    /**
     * Latest accepted detail reply. It stays null until the first one arrives, which is why the
     * collect click checks it.
     */
    private CardInfoBean cardInfo;
    /**
     * Both are read once from preferences in initData. isNight selects night colours and icons;
     * showCardImg lets card images load even without Wi-Fi.
     */
    private boolean isNight, showCardImg;
    private SharedPreferences prefs;
    /**
     * List query parameters copied from the intent's keys and values lists. loadCardPage adds the
     * page number to them before each list request.
     */
    private Map<String, Object> extraParams = new HashMap<>();
    /**
     * Ordered ids the user can page through. It starts with the intent's cids array and grows as
     * list pages arrive in showData.
     */
    private ArrayList<Integer> cardIds = new ArrayList<>();
    private Context context;
    /**
     * Total number of cards in the paged list as given by the intent, or 0 when unknown. When
     * positive it is the counter's denominator and the limit that stops further page requests.
     */
    private int totalSize = 0;
    /**
     * True while a page request is pending. loadCardPage sets it; showResult or any card-list
     * reply in showData clears it, so navigation never issues a second page request while one is
     * outstanding.
     */
    private boolean loadingMore = false;


    @Override
    public void showResult(Object result) {
        // Cleared for any result passed here, so a later step near the end of cardIds can request
        // the page again. The result is then logged as a string.
        loadingMore = false;
        Logger.getInstance().error("card", (String) result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x400 && resultCode == 0x400) {
            int newId = data.getExtras().getInt("cardId", 0);
            if (cardId == newId) {
                presenter.sendCodeEvent(game, cardId, token);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before ButterKnife.bind can find the views.
        // initData must fill game, cardIndex, cardIds and totalSize before initListeners reads
        // them. applyNightTheme must follow initListeners so its night icons replace the day icons
        // set there. Only after all of that are the starting card's details requested.
        setContentView(R.layout.activity_card_layout);
        ButterKnife.bind(this);
        initData();
        initListeners();
        applyNightTheme();
        presenter.sendCodeEvent(game, cardId, token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter once the base class has run its own teardown.
        presenter.detachView();
        System.gc();
    }

    /**
     * Reads the launch parameters and preferences. The intent must carry an int array under
     * "cids"; its ids become cardIds in array order, and "index" is the position of the starting
     * card within it.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);

        Bundle extras = getIntent().getExtras();
        cardId = extras.getInt("cardId", 0);
        game = extras.getString("game", "");
        cardIndex = extras.getInt("index", 0);
        int[] ids = extras.getIntArray("cids");
        for (int i = 0; i < ids.length; i++) {
            cardIds.add(Integer.valueOf(ids[i]));
        }
        isNight = prefs.getBoolean("isNight", false);
        showCardImg = prefs.getBoolean("ShowCardImg", true);
        token = prefs.getString("Token", "");
        // The default of -1 means the ids come only from the intent. In that case no further page
        // is ever requested, because totalSize stays 0 and navigateBy requires totalSize to exceed
        // the number of loaded ids.
        pageIndex = extras.getInt("page", -1);
        if (pageIndex >= 0) {
            // In paging mode, values must have at least as many entries as keys, because each
            // value is read at its key's position. totalSize gives the length of the full list.
            ArrayList<String> keys = extras.getStringArrayList("keys");
            ArrayList<String> values = extras.getStringArrayList("values");
            totalSize = extras.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                extraParams.put(keys.get(i), values.get(i));
                Logger.getInstance().error(keys.get(i), values.get(i));
            }
        }
    }

    private void initListeners() {
        // Sets the title and wires every button. The label, visibility and counter values set here
        // are starting states that later replies may change.
        pageTitleTv.setText(R.string.single_card_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The edit button is made visible here, then hidden again by updateCollectState(false)
        // further down. It reappears only when a detail or collection reply marks the card as
        // collected.
        pageRightIv.setImageResource(R.drawable.btn_edit_info);
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag editor for the current collection entry, passing the collection
                // id, tags and remark from cardInfo. The button is shown only while the card
                // counts as collected, so a collection entry is expected to be present.
                Intent intent = new Intent(getActivityContext(CardDetailActivity.this), AddTag4CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game", CardStrings.gameIdOf(getGameName(CardDetailActivity.this)));
                bundle.putInt("cardid", getCardId(CardDetailActivity.this));
                bundle.putInt("collectId", getCardInfo(CardDetailActivity.this).getCollection().getId());
                bundle.putString("tags", getCardInfo(CardDetailActivity.this).getCollection().getTags());
                bundle.putString("remark", getCardInfo(CardDetailActivity.this).getCollection().getRemark());
                intent.putExtras(bundle);
                // The 0x400 request code is matched in onActivityResult.
                startActivityForResult(intent, 0x400);
            }
        });
        updateCollectState(false);
        // Copies the shown name to the clipboard and shows a toast. Returning false leaves the
        // long click unconsumed.
        cardCName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivityContext(CardDetailActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(cardCName.getText());
                ToastUtils.showToastWithAppContext(getActivityContext(CardDetailActivity.this).getResources().getString(R.string.had_copy));
                return false;
            }
        });
        func_lLay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until details have loaded, because the collected flag lives in
                // cardInfo. A user who is not logged in is sent to the login screen instead.
                if (getCardInfo(CardDetailActivity.this) == null) {
                    return;
                }
                if (!getPrefs(CardDetailActivity.this).getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(getActivityContext(CardDetailActivity.this));
                    return;
                }
                // A collected card asks for confirmation first: only the dialog's first button
                // calls sendSigmaEvent, while the second button and cancel just dismiss the
                // dialog. An uncollected card goes straight to sendDetailedEvent with empty tag
                // and remark strings.
                if (getCardInfo(CardDetailActivity.this).isCollected()) {
                    final YDialog dialog = new YDialog(getActivityContext(CardDetailActivity.this), getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                            getPresenter(CardDetailActivity.this).sendSigmaEvent(getGameName(CardDetailActivity.this), getCardId(CardDetailActivity.this), getToken(CardDetailActivity.this));
                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    getPresenter(CardDetailActivity.this).sendDetailedEvent(getGameName(CardDetailActivity.this), getCardId(CardDetailActivity.this), getToken(CardDetailActivity.this), "", "");
                }
            }
        });
        func_lLay_2.setVisibility(View.VISIBLE);
        funcButton2.setImageResource(R.drawable.button_relative);
        func_lLay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deck list for this card. The format and event name are sent empty with
                // event id 0, and the game is passed both as its key and as the numeric id from
                // CardStrings.gameIdOf.
                Bundle bundle = new Bundle();
                bundle.putString("format", "");
                bundle.putString("eventName", "");
                bundle.putInt("eventID", 0);
                bundle.putInt("cardId", getCardId(CardDetailActivity.this));
                bundle.putString("gameStr", getGameName(CardDetailActivity.this));
                bundle.putInt("game", CardStrings.gameIdOf(getGameName(CardDetailActivity.this)));
                Intent intent = new Intent(getActivityContext(CardDetailActivity.this), DeckListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Previous and next both call the static navigate helper, which hands the direction to
        // navigateBy.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(CardDetailActivity.this, false);
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(CardDetailActivity.this, true);
            }
        });
        // Hex hides the related-decks row that was made visible just above.
        if (game.equals("hex")) {
            func_lLay_2.setVisibility(View.GONE);
        }
        // Header height depends only on the game at this point: 78dp for verse, whose bind method
        // also fills cardJName, and 65dp for all other games. bindMagicCard replaces this height
        // later.
        LinearLayout.LayoutParams params;
        if (game.equals("verse")) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 78));
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 65));
        }
        topMenu.setLayoutParams(params);
        topMenu.setPadding(ScreenUtils.dp2px(context, 15), 0, ScreenUtils.dp2px(context, 15), 0);
        // The counter shows the 1-based position over the total. With cardIndex 0, three ids and
        // no totalSize it reads 1/3; with totalSize 120 and cardIndex 4 it reads 5/120.
        setNumberTx.setText((cardIndex + 1) + "/" + (totalSize <= 0 ? cardIds.size() : totalSize));
    }

    @Override
    public void showData(Object baseJson) {
        if (baseJson instanceof CardInfoBean) {
            // Details for a card the user has already paged away from are ignored.
            if (isForShownCard((CardInfoBean) baseJson)) {
                cardInfo = (CardInfoBean) baseJson;
                showCardInfo();
            }
        } else if (baseJson instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) baseJson;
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
                    showCardInfo();
                }
            }

        }
        // Cleared for every page result so the next navigation near the end can request another page.
        if (baseJson instanceof MagicCardListJson || baseJson instanceof HexCardListJson
                || baseJson instanceof HearthStoneCardListJson || baseJson instanceof GwentCardListJson
                || baseJson instanceof LohCardListJson || baseJson instanceof VerseCardListJson
                || baseJson instanceof SgsCardListJson || baseJson instanceof SercretCardListJson) {
            loadingMore = false;
        }
        // Every list type is handled the same way. Ids are appended in reply order, so positions
        // already in cardIds never shift, and pageIndex moves on to the next page. An id already
        // in the list is appended again without a check.
        if (baseJson instanceof MagicCardListJson) {
            for (CardBean card : ((MagicCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof HexCardListJson) {
            for (CardBean card : ((HexCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof HearthStoneCardListJson) {
            for (CardBean card : ((HearthStoneCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof GwentCardListJson) {
            for (CardBean card : ((GwentCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof LohCardListJson) {
            for (CardBean card : ((LohCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof VerseCardListJson) {
            for (CardBean card : ((VerseCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof SgsCardListJson) {
            for (CardBean card : ((SgsCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        } else if (baseJson instanceof SercretCardListJson) {
            for (CardBean card : ((SercretCardListJson) baseJson).getList()) {
                cardIds.add(Integer.valueOf(card.getId()));
            }
            pageIndex++;
        }
    }

    /**
     * Static entry point used by the button listeners. next set to true moves forward; false moves
     * back.
     */
    public static void navigate(CardDetailActivity activity, boolean next) {
        activity.navigateBy(next);
    }

    /**
     * Does nothing unless cardIndex is set and at least two ids are loaded. Stepping past the last
     * loaded id, or back before the first, only shows a toast. Each accepted step sets cardId from
     * cardIds and requests its details; the content is redrawn when they arrive in showData.
     */
    private void navigateBy(boolean next) {
        if (cardIndex != -1 && cardIds != null && cardIds.size() > 1) {
            if (next) {//下一张
                if (cardIndex < cardIds.size() - 1) {
                    cardId = cardIds.get(++cardIndex);
                    presenter.sendCodeEvent(game, cardId, token);
                    // close to the end of the loaded ids: fetch the next page
                    if (cardIds.size() - cardIndex <= 4 && totalSize > cardIds.size()) {
                        // Example: with 20 ids loaded and totalSize 50, stepping from index 15 to
                        // 16 leaves 20 - 16 = 4, so the next page is requested. Once cardIds
                        // reaches 50 ids, no further requests are made.
                        loadCardPage();
                    }
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            } else {//上一张
                // Going back never triggers a page request, because earlier pages are already in
                // cardIds.
                if (cardIndex > 0) {
                    cardId = cardIds.get(--cardIndex);
                    presenter.sendCodeEvent(game, cardId, token);
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
                }
            }
            // Refreshed even when the step was refused. As in initListeners, the denominator is
            // totalSize when positive and the number of loaded ids otherwise.
            setNumberTx.setText((cardIndex + 1) + "/" + (totalSize > 0 ? totalSize : cardIds.size()));
        }
    }

    /**
     * Sends the stored list query with "page" set to pageIndex through presenter.saveRecord.
     * loadingMore makes repeated calls do nothing until a list reply or showResult clears it.
     * pageIndex advances only when a list reply arrives, so a retry after showResult asks for the
     * same page.
     */
    private void loadCardPage() {
        if (!loadingMore) {
            loadingMore = true;
            extraParams.put("page", pageIndex);
            presenter.saveRecord(game, extraParams);
        }
    }

    private void applyNightTheme() {
        // The decks label is set in both themes. In night mode the page, title, name and divider
        // colours and the button icons switch to their night variants; day mode keeps the layout's
        // defaults and the icons set in initListeners.
        funcTv2.setText(R.string.about_decks);
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardCName.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.button_relative_night);
            funcButton5.setImageResource(R.drawable.nav_btn_forward_night);
            funcButton4.setImageResource(R.drawable.nav_btn_back_night);
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageRightIv.setImageResource(R.drawable.btn_edit_info_night);
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            setNumberTx.setBackgroundResource(R.drawable.tools_card_bg_night);
            setNumberTx.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        }
    }

    /**
     * Keeps the collect row and the edit button in step with the collected flag. Collected shows
     * the cancel label, the plus icon and the edit button; uncollected shows the add label and the
     * add icon and hides the edit button. Each icon has a night variant chosen by isNight.
     */
    private void updateCollectState(boolean isCollect) {
        if (isCollect) {
            pageRightIv.setVisibility(View.VISIBLE);
            funcTv1.setText(R.string.cancel_collect);
            if (isNight) {
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        } else {
            funcTv1.setText(R.string.add_to_collection);
            pageRightIv.setVisibility(View.GONE);
            if (isNight) {
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }

    /**
     * False only for a detail reply whose card is not cardId, read as showCardInfo reads it.
     */
    private boolean isForShownCard(CardInfoBean info) {
        // Each branch compares the id inside the reply with cardId. A reply type not listed here,
        // or one whose getCard() throws, is treated as belonging to the shown card.
        try {
            if (info instanceof MagicCardInfoJson) return cardId == ((MagicCardInfoJson) info).getCard().getId();
            if (info instanceof HearthStoneJson) return cardId == ((HearthStoneJson) info).getCard().getId();
            if (info instanceof HexCardInfoJson) return cardId == ((HexCardInfoJson) info).getCard().getId();
            if (info instanceof SgsCardInfoJson) return cardId == ((SgsCardInfoJson) info).getCard().getId();
            if (info instanceof GwnetCardInfoJson) return cardId == ((GwnetCardInfoJson) info).getCard().getId();
            if (info instanceof LohInfoJson) return cardId == ((LohInfoJson) info).getCard().getId();
            if (info instanceof VerseCardInfoJson) return cardId == ((VerseCardInfoJson) info).getCard().getId();
            if (info instanceof SercretInfoJson) return cardId == ((SercretInfoJson) info).getCard().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showCardInfo() {
        // Picks the bind method by game key and casts cardInfo to that game's detail type. The id
        // is checked again because showData also calls this after a collection change. An
        // exception from a cast or a bind method is printed, leaving whatever content was built
        // before it. An unknown game key shows nothing.
        try {
            if (cardInfo != null) {
                if (game.equals("magic")) {
                    if (cardId == ((MagicCardInfoJson) cardInfo).getCard().getId()) {
                        bindMagicCard((MagicCardInfoJson) cardInfo);
                    }
                } else if (game.equals("hearthstone")) {
                    if (cardId == ((HearthStoneJson) cardInfo).getCard().getId()) {
                        bindHearthStoneCard((HearthStoneJson) cardInfo);
                    }
                } else if (game.equals("hex")) {
                    if (cardId == ((HexCardInfoJson) cardInfo).getCard().getId()) {
                        bindHexCard((HexCardInfoJson) cardInfo);
                    }
                } else if (game.equals("sanguosha")) {
                    if (cardId == ((SgsCardInfoJson) cardInfo).getCard().getId()) {
                        bindSgsCard((SgsCardInfoJson) cardInfo);
                    }
                } else if (game.equals("gwent")) {
                    if (cardId == ((GwnetCardInfoJson) cardInfo).getCard().getId()) {
                        bindGwentCard((GwnetCardInfoJson) cardInfo);
                    }
                } else if (game.equals("herolegend")) {
                    if (cardId == ((LohInfoJson) cardInfo).getCard().getId()) {
                        bindHeroLegendCard((LohInfoJson) cardInfo);
                    }
                } else if (game.equals("verse")) {
                    if (cardId == ((VerseCardInfoJson) cardInfo).getCard().getId()) {
                        bindVerseCard((VerseCardInfoJson) cardInfo);
                    }
                } else if (game.equals("realmduels")) {
                    if (cardId == ((SercretInfoJson) cardInfo).getCard().getId()) {
                        bindRealmDuelsCard((SercretInfoJson) cardInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the content for a gwent card. A header holds forge and decompose values, the
     * collection section and the card image; then come a summary block and an optional FAQ block,
     * appended to cardInfoLl in that order. removeAllViews first clears the previous card's
     * content.
     */
    private void bindGwentCard(GwnetCardInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getCname());
        cardEName.setText(cardInfo.getCard().getEname());
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize() + ")");
        // The rarity icon is a bundled asset whose file name is the rarity value.
        GlideUtils.loadAssetImage(cardSeriesLogo, "img/gwent/rarity/" + cardInfo.getCard().getRarity() + ".png");
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
        llHead.addView(CardViewUtils.createGwentPriceView(context, String.valueOf(cardInfo.getCard().getForge()), String.valueOf(cardInfo.getCard().getDecompose()), isNight));
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        cardInfoLl.addView(llHead);
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        // The image name is passed only when the card has one and either the show-image preference
        // is on or Wi-Fi is connected. Otherwise an empty string takes its place, leaving the
        // built path and the default icon. The other bind methods repeat this rule.
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), "", CardStrings.defaultCardIcon(isNight));
        }
        // The image is appended to llHead after llHead is already attached, so it appears below
        // the collection section inside the header.
        llHead.addView(iv);
        LinearLayout ll1 = CardViewUtils.createVerticalLayout(context);
        ll1.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(ll1);
        ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarity(cardInfo.getCard().getRarity()), isNight, game, 12));

        // Strength is shown only when nonzero and is wrapped in braces; for example, power 5
        // becomes {5}.
        if (cardInfo.getCard().getPower() != 0) {
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.strength) + ": ", "{" + cardInfo.getCard().getPower() + "}", isNight, game));
        }
        // The class line joins faction and clan with "~", or shows the faction alone when the clan
        // is empty. For example, faction A and clan B give A~B.
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", cardInfo.getCard().getFaction() + (TextUtils.isEmpty(cardInfo.getCard().getClane()) ? "" : ("~" + cardInfo.getCard().getClane())), isNight, game));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.effect_normal) + ": ", cardInfo.getCard().getRule(), isNight, game));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_narrative) + ": ", cardInfo.getCard().getDescription(), isNight, game));
        // Related cards get a divider and title, then one view per card in reply order. A null or
        // empty list adds nothing.
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            ll1.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                ll1.addView(CardViewUtils.createGwentAboutCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }
        // The FAQ goes in its own block after the summary, and only when the card has FAQ text.
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            LinearLayout llFaq = CardViewUtils.createVerticalLayout(context);
            llFaq.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
            cardInfoLl.addView(llFaq);
            llFaq.addView(CardViewUtils.createPrimaryTitleView(context, (getString(R.string.search_rule) + "FAQ"), isNight));
            llFaq.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Builds a single column for a hex card: collection section, image, summary, artist, related
     * cards, format icons and FAQ. The series logo is loaded from a local path and a URL, both
     * built from the series abbreviation and the rarity.
     */
    private void bindHexCard(HexCardInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getCname());
        cardEName.setText(cardInfo.getCard().getEname());
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize() + ")");
        GlideUtils.loadImage(cardSeriesLogo, CardStrings.rarityImagePath(context, game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), CardStrings.rarityImageUrl(game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), GlideUtils.getLogoPlaceholder(isNight));
        LinearLayout ll = CardViewUtils.createVerticalLayout(context);
        cardInfoLl.addView(ll);
        addCollectionSection(cardInfo, ll);
        ll.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), "", CardStrings.defaultCardIcon(isNight));
        }
        ll.addView(iv);
        ll.addView(CardViewUtils.createDividerView(context, 5, isNight));
        ll.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        // The cost text comes from combining total mana and colour threshold, passed through
        // parseManaSymbols, then lowercased.
        ll.addView(CardViewUtils.createDescriptionView(context, getString(R.string.expense) + ": ", CardStrings.parseManaSymbols(cardInfo.getCard().getTotalmana() + cardInfo.getCard().getColorThreshold()).toLowerCase(), isNight, game, 10));
        ll.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarityLabel(cardInfo.getCard().getRarity()), isNight, game));
        // Attack/defence is shown when either value is nonzero: 0/0 is left out, 0/3 is shown.
        if (cardInfo.getCard().getAttack() != 0 || cardInfo.getCard().getDefense() != 0) {
            ll.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getDefense(), isNight, game));
        }
        ll.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", cardInfo.getCard().getMainType() + (TextUtils.isEmpty(cardInfo.getCard().getSubType()) ? "" : ("~" + cardInfo.getCard().getSubType())), isNight, game));
        ll.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.extraordinary_talent) + ": ", cardInfo.getCard().getRule(), isNight, game));
        ll.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_narrative) + ": ", cardInfo.getCard().getDescription(), isNight, game));
        ll.addView(CardViewUtils.createMarginDividerView(context, 1, 10, isNight));
        ll.addView(CardViewUtils.createArtistRow(context, isNight, cardInfo.getCard().getArtist(), game));

        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            ll.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            ll.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                ll.addView(CardViewUtils.createHexCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }
        ll.addView(CardViewUtils.createDividerView(context, 5, isNight));
        ll.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.format_information), isNight));
        // The format row is a horizontal layout with a PvE icon and a PvP icon for whichever flag
        // equals 1. When neither flag is set, the row stays empty under its title.
        LinearLayout ll1 = CardViewUtils.createSpacedVerticalLayout(context);
        ll.addView(ll1);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        if (cardInfo.getCard().getPve() == 1) {
            ll1.addView(CardViewUtils.createFormatIcon(context, R.drawable.nav_hex_pve_icon));
        }
        if (cardInfo.getCard().getPvp() == 1) {
            ll1.addView(CardViewUtils.createFormatIcon(context, R.drawable.nav_hex_pvp_icon));
        }
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            ll.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            ll.addView(CardViewUtils.createPrimaryTitleView(context, "FAQ", isNight));
            ll.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Hero-legend cards have a single name and a faction logo from assets, keyed by
     * CardStrings.toElementCode of the faction. Rarity and cost rows pass "loh" as the game key in
     * place of game.
     */
    private void bindHeroLegendCard(LohInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getName());
        GlideUtils.loadAssetImage(cardSeriesLogo, "img/loh/color/" + CardStrings.toElementCode(cardInfo.getCard().getFaction()) + ".png");
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
        llHead.addView(CardViewUtils.createGwentPriceView(context, String.valueOf(cardInfo.getCard().getForge()), String.valueOf(cardInfo.getCard().getDecompose()), isNight));
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        cardInfoLl.addView(llHead);
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), "", CardStrings.defaultCardIcon(isNight));
        }
        llHead.addView(iv);
        LinearLayout ll1 = CardViewUtils.createVerticalLayout(context);
        ll1.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(ll1);
        // A class that contains the hero string switches the summary to the hero layout. Because
        // the check uses contains, any class text that includes that string selects it.
        if (cardInfo.getCard().getClazz().contains(getString(R.string.hero))) {
            ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
            ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.rarityTag(cardInfo.getCard().getRarity()), isNight, "loh", 12));
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.genus) + ": ", cardInfo.getCard().getFaction() + " ", isNight, game));
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", (TextUtils.isEmpty(cardInfo.getCard().getClazz()) ? "" : ("" + cardInfo.getCard().getClazz())), isNight, game));
            ll1.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.hero_advanced), isNight));
            // Stages 0, 1 and 2 each take their own rule, cost, attack and hp fields.
            ll1.addView(CardViewUtils.createHeroUpView(context, 0, cardInfo.getCard().getRule(), cardInfo.getCard().getCost(), cardInfo.getCard().getAttack(), cardInfo.getCard().getHp(), isNight));

            ll1.addView(CardViewUtils.createHeroUpView(context, 1, cardInfo.getCard().getRule2(), cardInfo.getCard().getCost2(), cardInfo.getCard().getAttack2(), cardInfo.getCard().getHp2(), isNight));
            ll1.addView(CardViewUtils.createHeroUpView(context, 2, cardInfo.getCard().getRule3(), cardInfo.getCard().getCost3(), cardInfo.getCard().getAttack3(), cardInfo.getCard().getHp3(), isNight));

        } else {
            ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
            ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.cost) + ": ", CardStrings.parseManaSymbols(String.valueOf(cardInfo.getCard().getCost())), isNight, "loh", 12));
            ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.rarityTag(cardInfo.getCard().getRarity()), isNight, "loh", 12));
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.genus) + ": ", cardInfo.getCard().getFaction() + " ", isNight, game));
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", (TextUtils.isEmpty(cardInfo.getCard().getClazz()) ? "" : ("" + cardInfo.getCard().getClazz())), isNight, game));
            // Attack/health is shown when either value is nonzero, as with hex.
            if (cardInfo.getCard().getAttack() != 0 || cardInfo.getCard().getHp() != 0) {
                ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getHp(), isNight, game));
            }
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.effect_normal) + ": ", cardInfo.getCard().getRule(), isNight, game));
        }
        // Related cards appear for both layouts, after either summary.
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            ll1.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                ll1.addView(CardViewUtils.createRelativeCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }

        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            LinearLayout llFaq = CardViewUtils.createVerticalLayout(context);
            llFaq.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
            cardInfoLl.addView(llFaq);
            llFaq.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.search_rule) + "FAQ", isNight));
            llFaq.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Builds a single column for a magic card: price row, collection section, image, summary,
     * artist, related cards, all printings, format icons and FAQ. It also resizes the header once
     * the series line has been laid out.
     */
    private void bindMagicCard(final MagicCardInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getCname());
        cardEName.setText(cardInfo.getCard().getEname());
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize() + ")");
        // make the header taller when the series line wraps
        cardSeriesInfo.post(new Runnable() {
            @Override
            public void run() {
                // The line count is known only after layout, which is why this runs in a posted
                // Runnable. Two or more lines give an 85dp header and one line gives 75dp,
                // replacing the 65dp set in initListeners.
                if (cardSeriesInfo.getLineCount() >= 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 85));
                    topMenu.setLayoutParams(params);
                    topMenu.setPadding(ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 15), 0, ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 15), 0);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 75));
                    topMenu.setLayoutParams(params);
                    topMenu.setPadding(ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 15), 0, ScreenUtils.dp2px(getActivityContext(CardDetailActivity.this), 15), 0);
                }
            }
        });
        GlideUtils.loadImage(cardSeriesLogo, CardStrings.rarityImagePath(context, game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), CardStrings.rarityImageUrl(game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), GlideUtils.getLogoPlaceholder(isNight));
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        cardInfoLl.addView(llHead);
        // Without a previous price, the row appears only when the minimum or middle price is
        // nonzero, and both changes are given as 0. With a previous price, each change is the
        // current value minus the previous one: a minimum of 12 after 10 gives 2, and a drop gives
        // a negative change.
        if (cardInfo.getLastPrice() == null) {
            if (cardInfo.getCard().getMinPrice() != 0 || cardInfo.getCard().getMidPrice() != 0) {
                llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
                llHead.addView(CardViewUtils.createPriceRow(context, cardInfo.getCard().getMinPrice(), 0, cardInfo.getCard().getMidPrice(), 0, isNight));
            }
        } else {
            llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
            llHead.addView(CardViewUtils.createPriceRow(context, cardInfo.getCard().getMinPrice(), cardInfo.getCard().getMinPrice() - cardInfo.getLastPrice().getMinPrice(), cardInfo.getCard().getMidPrice(), cardInfo.getCard().getMidPrice() - cardInfo.getLastPrice().getMidPrice(), isNight));
        }
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            // Magic uses stone_big_default as the default image in both themes.
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), cardInfo.getCard().getImg(), R.drawable.stone_big_default);
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), "", R.drawable.stone_big_default);
        }
        llHead.addView(iv);
        llHead.addView(CardViewUtils.createDividerView(context, 5, isNight));
        llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        llHead.addView(CardViewUtils.createDescriptionView(context, getString(R.string.expense) + ": ", CardStrings.parseManaSymbols(cardInfo.getCard().getMana()), isNight, game, 12));
        // When the parsed cost is empty, the rarity row uses the sized description view with 12;
        // otherwise it uses the default one. The cost row above is added either way.
        if (TextUtils.isEmpty(CardStrings.parseManaSymbols(cardInfo.getCard().getMana()))) {
            llHead.addView(CardViewUtils.createDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarityLabel(cardInfo.getCard().getRarity()), isNight, game, 12));
        } else {
            llHead.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarityLabel(cardInfo.getCard().getRarity()), isNight, game));
        }
        if (cardInfo.getCard().getAttack() != 0 || cardInfo.getCard().getDefense() != 0) {
            llHead.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getDefense(), isNight, game));
        }
        llHead.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", (cardInfo.getCard().getMainType() + (TextUtils.isEmpty(cardInfo.getCard().getSubType()) ? "" : ("~" + cardInfo.getCard().getSubType())))
                , isNight, game));
        llHead.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.extraordinary_talent) + ": ", cardInfo.getCard().getRule(), isNight, game));
        llHead.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_narrative) + ": ", cardInfo.getCard().getDescription(), isNight, game));

        llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
        llHead.addView(CardViewUtils.createArtistRow(context, isNight, cardInfo.getCard().getArtist(), game));
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                llHead.addView(CardViewUtils.createRelativeCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }
        // All printings are listed only when the reply includes same cards. buildVersionsView
        // reorders that list in place.
        if (cardInfo.getSameCards() != null && cardInfo.getSameCards().size() > 0) {
            llHead.addView(CardViewUtils.createDividerView(context, 5, isNight));
            llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.all_versions), isNight));
            llHead.addView(buildVersionsView(cardInfo.getSameCards()));
        }
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.format_information), isNight));
        // Format icons are five in the first row, with modern alone in a second row. Each is drawn
        // in its valid form when its flag equals 1 and in its invalid form otherwise, so every
        // format always appears.
        LinearLayout ll1 = CardViewUtils.createSpacedVerticalLayout(context);
        llHead.addView(ll1);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getEdhFrench() == 1 ? R.drawable.magic_format_french_edh : R.drawable.magic_format_french_edh_invalid)));
        ll1.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getEdh() == 1 ? R.drawable.magic_format_edh : R.drawable.magic_format_edh_invalid)));
        ll1.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getT10() == 1 ? R.drawable.magic_format_t1 : R.drawable.magic_format_t1_invalid)));
        ll1.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getT15() == 1 ? R.drawable.magic_format_t15 : R.drawable.magic_format_t15_invalid)));
        ll1.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getT20() == 1 ? R.drawable.magic_format_t2 : R.drawable.magic_format_t2_invalid)));
        LinearLayout ll2 = CardViewUtils.createVerticalLayout(context);
        llHead.addView(ll2);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.addView(CardViewUtils.createFormatIcon(context, (cardInfo.getCard().getModern() == 1 ? R.drawable.magic_format_modern : R.drawable.magic_format_modern_invalid)));
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 6, isNight));
            llHead.addView(CardViewUtils.createPrimaryTitleView(context, "FAQ", isNight));
            llHead.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Sanguosha cards have a single name, so the English name view is set empty and shows nothing.
     * The series logo is built from series abbreviation and rarity, as for magic.
     */
    private void bindSgsCard(SgsCardInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getName());
        cardEName.setText("");
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize() + ")");
        GlideUtils.loadImage(cardSeriesLogo, CardStrings.rarityImagePath(context, game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), CardStrings.rarityImageUrl(game, cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getRarity()), GlideUtils.getLogoPlaceholder(isNight));
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(llHead);
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), cardInfo.getCard().getImg(), R.drawable.stone_big_default);
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), "", R.drawable.stone_big_default);
        }
        llHead.addView(iv);
        LinearLayout ll1 = CardViewUtils.createVerticalLayout(context);
        ll1.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(ll1);
        ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarityLabel(cardInfo.getCard().getRarity()), isNight, game));
        // Attack/health is always shown here, even as 0/0, unlike the other games.
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getHp(), isNight, game));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.select_classes) + ": ", cardInfo.getCard().getClazz(), isNight, game));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.extraordinary_talent) + ": ", cardInfo.getCard().getRule(), isNight, game));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_narrative) + ": ", cardInfo.getCard().getDescription(), isNight, game));
        // Artist and FAQ rows appear only when their text is nonempty.
        if (!TextUtils.isEmpty(cardInfo.getCard().getArtist())) {
            ll1.addView(CardViewUtils.createDividerView(context, 2, isNight));
            ll1.addView(CardViewUtils.createArtistRow(context, isNight, cardInfo.getCard().getArtist(), game));
        }
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            LinearLayout llFaq = CardViewUtils.createVerticalLayout(context);
            llFaq.addView(CardViewUtils.createDividerView(context, 5, isNight));
            cardInfoLl.addView(llFaq);
            llFaq.addView(CardViewUtils.createPrimaryTitleView(context, "FAQ", isNight));
            llFaq.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Realm-duels cards hide both function rows and the series logo, and put the name and series
     * into cardC3Name and cardC2Name rather than the usual views. This method declares no checked
     * exception, and showCardInfo's catch still covers any runtime failure.
     */
    private void bindRealmDuelsCard(SercretInfoJson cardInfo) {
        func_lLay_1.setVisibility(View.GONE);
        func_lLay_2.setVisibility(View.GONE);
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        // In night mode the name is drawn in black; in day mode the layout's colour is kept.
        if (isNight) {
            cardC3Name.setText(cardInfo.getCard().getName());
            cardC3Name.setTextColor(Color.BLACK);
        } else {
            cardC3Name.setText(cardInfo.getCard().getName());
        }
        cardSeriesLogo.setVisibility(View.GONE);
        // The series line reads name:index/size; for example, index 3 in a series of 150 gives
        // Name:3/150.
        cardC2Name.setText(cardInfo.getCard().getSeriesName() + ":" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize());
        int width = ScreenUtils.getWindowWidth(context);
        int height = ScreenUtils.getWindowHeight(context);
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        cardInfoLl.addView(llHead);
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getImg(), String.valueOf(cardInfo.getCard().getSindex())), "", CardStrings.defaultCardIcon(isNight));
        }
        llHead.addView(iv);
        LinearLayout ll1 = CardViewUtils.createVerticalLayout(context);
        ll1.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(ll1);
        ll1.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.cost_bs_colon), "{" + cardInfo.getCard().getMana() + "}", isNight, game));
        // A colour tag longer than one character shows the colour symbol twice, so a colour c
        // appears as {c}{c}; otherwise it appears once as {c}.
        if (cardInfo.getCard().getColorTag().length() > 1) {
            ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.color_bs_colon), "{" + cardInfo.getCard().getColor() + "}" + "{" + cardInfo.getCard().getColor() + "}", isNight, game, 12));
        } else {
            ll1.addView(CardViewUtils.createDescriptionView(context, getString(R.string.color_bs_colon), "{" + cardInfo.getCard().getColor() + "}", isNight, game, 12));
        }
        String rare;
        // Only the exact codes M, R, C and U map to their own string resources. Any other value,
        // including lowercase, falls through to rare_degree_no.
        if (cardInfo.getCard().getRarity().equals("M")) {
            rare = getString(R.string.tale);
        } else if (cardInfo.getCard().getRarity().equals("R")) {
            rare = getString(R.string.outstanding);
        } else if (cardInfo.getCard().getRarity().equals("C")) {
            rare = getString(R.string.normal);
        } else if (cardInfo.getCard().getRarity().equals("U")) {
            rare = getString(R.string.excellent);
        } else {
            rare = getString(R.string.rare_degree_no);
        }
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", rare + " ", isNight, game));

        // Only classes equal to the biology or artifact string get a stats row. Biology shows
        // attack/hp; artifact shows hp as resistance, or the nothing string when hp is 0.
        if (cardInfo.getCard().getClazz().equals(getString(R.string.biology))) {
            ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defense), cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getHp(), isNight, game));
        } else if (cardInfo.getCard().getClazz().equals(getString(R.string.artifact))) {
            if (cardInfo.getCard().getHp() == 0) {
                String nothing = getString(R.string.nothing);
                ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.resistance_long), nothing + " ", isNight, game));
            } else {
                ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.resistance_long), cardInfo.getCard().getHp() + " ", isNight, game));
            }
        }
        String category = getString(R.string.category_bs_colon);
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, category, cardInfo.getCard().getClazz(), isNight, game));
        String[] resource = cardInfo.getCard().getAbility().split(",");
        if (!cardInfo.getCard().getAbility().isEmpty()) {
            ll1.addView(CardViewUtils.createSecretDescriptionView(context, getString(R.string.vision_can_bs_colon), cardInfo.getCard().getRule(), isNight, game, 10, cardInfo));
        } else {
            ll1.addView(CardViewUtils.createSecretDescriptionView(context, getString(R.string.vision_can_bs_colon), cardInfo.getCard().getRule(), isNight, game, 10, cardInfo));
        }
        // The background row closes the summary. This game gets no related cards or FAQ section.
        ll1.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_bs_colon), cardInfo.getCard().getDescription(), isNight, game));

    }

    /**
     * For hearthstone, the series line shows the series name with standard or wild, depending on
     * whether standard equals 1. The logo is a bundled asset per faction, loaded with rounded
     * corners of radius 5.
     */
    private void bindHearthStoneCard(HearthStoneJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getCname());
        cardEName.setText(cardInfo.getCard().getEname());
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + (getString(cardInfo.getCard().getStandard() == 1 ? R.string.standard : R.string.wild)) + ")");
        String fileName = "file:///android_asset/img/hearthstone/color/" + cardInfo.getCard().getFaction() + ".png";
        GlideUtils.loadRoundImage(cardSeriesLogo, fileName, 5, isNight);
        LinearLayout llHead = CardViewUtils.createVerticalLayout(context);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
        // The price view lists normal and gold values for both forge and decompose, each prefixed
        // by its label and a colon.
        llHead.addView(CardViewUtils.createStonePriceView(context, (getString(R.string.normal) + ":" + cardInfo.getCard().getForge()), (getString(R.string.gold_color) + ":" + cardInfo.getCard().getGoldForge()),
                (getString(R.string.normal) + ":" + cardInfo.getCard().getDecompose()), (getString(R.string.gold_color) + ":" + cardInfo.getCard().getGoldDecompose()), isNight));
        addCollectionSection(cardInfo, llHead);
        llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 12, isNight));
        cardInfoLl.addView(llHead);
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        // Same image rule as the other games, except that the fallback call uses stone_big_default
        // while the loading call uses the theme's default icon.
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), "", R.drawable.stone_big_default);
        }
        llHead.addView(iv);
        LinearLayout llContent = CardViewUtils.createVerticalLayout(context);
        llContent.addView(CardViewUtils.createDividerView(context, 5, isNight));
        cardInfoLl.addView(llContent);
        llContent.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        llContent.addView(CardViewUtils.createDescriptionView(context, getString(R.string.expense) + ": ", CardStrings.parseManaSymbols(String.valueOf(cardInfo.getCard().getMana())), isNight, game, 12));
        // Rarity is shown exactly as the reply gives it, with no label mapping.
        llContent.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", cardInfo.getCard().getRarity(), isNight, game));
        if (cardInfo.getCard().getAttack() != 0 || cardInfo.getCard().getHp() != 0) {
            llContent.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getHp(), isNight, game));
        }
        llContent.addView(CardViewUtils.createDefaultDescriptionView(context, (getString(R.string.select_classes) + ": "), cardInfo.getCard().getClazz(), isNight, game));
        llContent.addView(CardViewUtils.createDefaultDescriptionView(context, (getString(R.string.extraordinary_talent) + ": "), cardInfo.getCard().getRule(), isNight, game));
        llContent.addView(CardViewUtils.createDefaultDescriptionView(context, (getString(R.string.background_narrative) + ": "), cardInfo.getCard().getDescription(), isNight, game));

        if (!TextUtils.isEmpty(cardInfo.getCard().getArtist())) {
            llContent.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
            llContent.addView(CardViewUtils.createArtistRow(context, isNight, cardInfo.getCard().getArtist(), game));
        }
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            llContent.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            llContent.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                llContent.addView(CardViewUtils.createRelativeCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game));
            }
        }
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            LinearLayout llFaq = CardViewUtils.createVerticalLayout(context);
            llFaq.addView(CardViewUtils.createMarginDividerView(context, 5, 8, isNight));
            cardInfoLl.addView(llFaq);
            llFaq.addView(CardViewUtils.createPrimaryTitleView(context, "FAQ", isNight));
            llFaq.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Verse cards show three names and a series logo resized to 90x36dp, right-aligned with a 10dp
     * top margin. The summary uses the card's crule and cdesc fields, and a cast row appears when
     * cv is set.
     */
    private void bindVerseCard(VerseCardInfoJson cardInfo) throws Exception {
        updateCollectState(cardInfo.isCollected());
        cardInfoLl.removeAllViews();
        cardCName.setText(cardInfo.getCard().getCname());
        cardEName.setText(cardInfo.getCard().getEname());
        cardJName.setText(cardInfo.getCard().getJname());
        cardSeriesInfo.setText(cardInfo.getCard().getSeriesName() + "(" + cardInfo.getCard().getSindex() + "/" + cardInfo.getCard().getSeriesSize() + ")");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 90), ScreenUtils.dp2px(context, 36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, ScreenUtils.dip2px(context, 10), 0, 0);
        cardSeriesLogo.setLayoutParams(params);
        GlideUtils.loadImage(cardSeriesLogo, CardStrings.seriesImagePath(context, game, cardInfo.getCard().getSeriesAbbr()), CardStrings.seriesImageUrl(game, cardInfo.getCard().getSeriesAbbr()), GlideUtils.getLogoPlaceholder(isNight));
        LinearLayout llName = CardViewUtils.createVerticalLayout(context);
        cardInfoLl.addView(llName);
        llName.addView(CardViewUtils.createMarginDividerView(context, 1, 10, isNight));
        // Forge and decompose appear as numbers only when positive; otherwise their unable strings
        // are shown. A forge of 0, for example, gives unable_synthesis.
        String compesid = cardInfo.getCard().getForge() > 0 ? String.valueOf(cardInfo.getCard().getForge()) : getString(R.string.unable_synthesis);
        String ungrowth = cardInfo.getCard().getDecompose() > 0 ? String.valueOf(cardInfo.getCard().getDecompose()) : getString(R.string.unable_decompose);
        llName.addView(CardViewUtils.createGwentPriceView(context, compesid, ungrowth, isNight));
        addCollectionSection(cardInfo, llName);
        llName.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
        ImageView iv = CardViewUtils.createCardImageView(context, game);
        if (!TextUtils.isEmpty(cardInfo.getCard().getImg()) && (showCardImg || NetworkUtils.isWifiConnected(context))) {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), cardInfo.getCard().getImg(), CardStrings.defaultCardIcon(isNight));
        } else {
            GlideUtils.loadImage(iv, CardStrings.cardImagePath(context, game, "card", cardInfo.getCard().getSeriesAbbr(), cardInfo.getCard().getImg()), "", CardStrings.defaultCardIcon(isNight));
        }
        llName.addView(iv);
        llName.addView(CardViewUtils.createDividerView(context, 5, isNight));
        llName.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.deck_face_summarize), isNight));
        llName.addView(CardViewUtils.createDescriptionView(context, getString(R.string.cost_bs) + ": ", CardStrings.parseManaSymbols(String.valueOf(cardInfo.getCard().getMana())), isNight, game, 10));
        llName.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.search_rarity) + ": ", CardStrings.localizeRarityLabel(cardInfo.getCard().getRarity()), isNight, game));
        // Attack/hp is shown only when either value is positive, so a card with both at 0 or below
        // gets no row.
        if (cardInfo.getCard().getAttack() > 0 || cardInfo.getCard().getHp() > 0) {
            llName.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.attack_defence_normal) + ": ", cardInfo.getCard().getAttack() + "/" + cardInfo.getCard().getHp(), isNight, game));
        }
        llName.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.category_bs) + ": ", cardInfo.getCard().getFaction() + " " + cardInfo.getCard().getMainType()
                + (TextUtils.isEmpty(cardInfo.getCard().getSubType()) ? "" : ("~" + cardInfo.getCard().getSubType())), isNight, game));
        llName.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.extraordinary_talent_colon) + " ", cardInfo.getCard().getCrule(), isNight, game));
        llName.addView(CardViewUtils.createDefaultDescriptionView(context, getString(R.string.background_bs) + ": ", cardInfo.getCard().getCdesc(), isNight, game));
        if (!TextUtils.isEmpty(cardInfo.getCard().getCv())) {
            llName.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            llName.addView(CardViewUtils.createCastRow(context, isNight, cardInfo.getCard().getCv(), game));
        }
        // The evolve card joins the related cards so it is listed with them, and a missing list is
        // created first. contains, which relies on the beans' equals, stops a second copy being
        // added when the same reply is drawn again after a collection change.
        if (cardInfo.getEnvolveCard() != null) {
            if (cardInfo.getRelatedCards() == null) {
                cardInfo.setRelatedCards(new ArrayList<CardBean>());
            }
            if (!cardInfo.getRelatedCards().contains(cardInfo.getEnvolveCard())) {
                cardInfo.getRelatedCards().add(cardInfo.getEnvolveCard());
            }
        }
        if (cardInfo.getRelatedCards() != null && cardInfo.getRelatedCards().size() > 0) {
            // A plain divider follows a cast row; without a cast row, a margin divider is used
            // instead.
            if (!TextUtils.isEmpty(cardInfo.getCard().getCv())) {
                llName.addView(CardViewUtils.createDividerView(context, 5, isNight));
            } else {
                llName.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            }
            llName.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_deck), isNight));
            for (int i = 0; i < cardInfo.getRelatedCards().size(); i++) {
                llName.addView(CardViewUtils.createVerseCardView(context, cardInfo.getRelatedCards().get(i), isNight, showCardImg, game, false));
            }
        }
        // The FAQ stays inside llName, after the related cards.
        if (!TextUtils.isEmpty(cardInfo.getCard().getFaq())) {
            llName.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            llName.addView(CardViewUtils.createPrimaryTitleView(context, "FAQ", isNight));
            llName.addView(CardViewUtils.createDefaultDescriptionView(context, "", cardInfo.getCard().getFaq(), isNight, game));
        }
    }

    /**
     * Lays out every printing as icon-and-label pairs in a RelativeLayout, with the shown card
     * first. Icons get ids idStart + 2i and labels idStart + 2i + 1, so each positioning rule
     * finds its neighbours by arithmetic on i.
     */
    private View buildVersionsView(List<MagicCardBean> sameCards) {
        RelativeLayout layout = CardViewUtils.createRelativeRow(context);
        int idStart = 12345;
        // move the current card to the front
        for (int i = 0; i < sameCards.size(); i++) {
            if (sameCards.get(i).getId() == cardId) {
                // Swapping moves the current card to position 0 and the former first card to the
                // current card's old position, so no version is lost.
                Collections.swap(sameCards, 0, i);
                break;
            }
        }
        for (int i = 0; i < sameCards.size(); i++) {
            CardBean card = sameCards.get(i);
            ImageView iv = new ImageView(this);
            GlideUtils.loadImage(iv, CardStrings.rarityImagePath(context, game, card.getSeriesAbbr(), card.getRarity()), CardStrings.rarityImageUrl(game, card.getSeriesAbbr(), card.getRarity()), GlideUtils.getLogoPlaceholder(isNight));
            iv.setId(idStart + i * 2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            // Rows are item 0 alone at the top, then pairs 1-2, 3-4 and so on. Item 1 sits below
            // item 0's icon, and item i from 2 on sits below the icon two items earlier; for
            // example, item 4 is below item 2.
            if (i == 1) {
                params.addRule(RelativeLayout.BELOW, idStart);
            } else {
                params.addRule(RelativeLayout.BELOW, idStart + i * 2 - 4);
            }
            // Odd items start at the left edge. Even items sit right of the previous item's label,
            // id idStart + 2i - 1; for example, item 2 is right of label 1.
            if (i % 2 == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, idStart + i * 2 - 1);
            }
            params.setMargins(4, 12, 4, 12);
            iv.setLayoutParams(params);
            layout.addView(iv);
            TextView tv = new TextView(this);
            // The shown card gets the current suffix. Further down it is also left without a click
            // listener.
            if (card.getId() == cardId) {
                tv.setText(card.getSeriesName() + "(" + getString(R.string.settings_current_code) + ")");
            } else {
                tv.setText(card.getSeriesName());
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            if (isNight) {
                tv.setTextColor(AppConstants.ColorGray155);
            } else {
                tv.setTextColor(Color.rgb(17, 17, 17));
            }
            tv.setId(idStart + 1 + i * 2);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Labels are half the window width minus 80 pixels, except item 0, which spans the
            // full window width. Heights are 20dp.
            params = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context) / 2 - 80, ScreenUtils.dp2px(context, 20));
            if (i == 0) {
                params = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.dp2px(context, 20));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (i == 1) {
                params.addRule(RelativeLayout.BELOW, idStart);
            } else {
                params.addRule(RelativeLayout.BELOW, idStart + i * 2 - 4);
            }
            params.addRule(RelativeLayout.RIGHT_OF, idStart + i * 2);
            params.setMargins(4, 12, 4, 12);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(params);
            // Icon and label both carry "tag" plus the card id. Every version except the shown
            // card gets the handler from bindCardClickListener.
            iv.setTag("tag" + card.getId());
            tv.setTag("tag" + card.getId());
            if (card.getId() != cardId) {
                CardViewUtils.bindCardClickListener(iv, game);
                CardViewUtils.bindCardClickListener(tv, game);
            }
            layout.addView(tv);
        }
        return layout;
    }

    /**
     * Adds the user's tags and remark for a collected card and adds nothing otherwise; every bind
     * method calls this. A margin divider comes first if either tags or remark are present, and a
     * smaller divider separates them when both are.
     */
    private void addCollectionSection(CardInfoBean cardInfo, LinearLayout llHead) {
        if (cardInfo.isCollected()) {
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags()) || !TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                llHead.addView(CardViewUtils.createMarginDividerView(context, 5, 10, isNight));
            }
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.label), isNight));
                TagLayout tagLayout = CardViewUtils.createTagLayout(context);
                tagLayout.setmLineSpacing(ScreenUtils.dp2px(context, 5));
                tagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5));
                llHead.addView(tagLayout);
                // Tags are split by StringUtils2.splitTags using [ and ] as delimiters, then shown
                // in the TagLayout through CardTagAdapter with 5dp line and tag spacing.
                List<String> tags = StringUtils2.splitTags(cardInfo.getCollection().getTags(), "[", "]");
                tagLayout.setAdapter(new CardTagAdapter(CardDetailActivity.this, tags));
            }
            if (!TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                    llHead.addView(CardViewUtils.createMarginDividerView(context, 1, 12, isNight));
                }
                llHead.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.remark), isNight));
                // The remark uses the sized description view with size 8, and an empty label.
                llHead.addView(CardViewUtils.createDescriptionView(context, "", cardInfo.getCollection().getRemark(), isNight, game, 8));
            }
        }
    }

}
