/*
 * A screen for editing a locally stored deck. It reads the deck and its cards from DeckDatabase's
 * card_tmp_table on a worker thread and lists the cards under a header of name, counts, tags and
 * remark. The user can change card counts, rename the deck, open analysis or simulation, share,
 * and save to the server through DataPresenter. Server replies arrive in showData, which branches
 * on the reply type to fill the deck, store fetched cards, or replace a local deck ID with the
 * server's after a first save. Nested listeners, the popup and AddMyDeckClickListener reach
 * private state through the static accessors that take the activity.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckDraftEditCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckNative2Net;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RefreshBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements DataView so the DataPresenter created in initData can deliver replies to showData and
 * showResult.
 */
public class DeckDraftEditActivity extends BaseActivity implements DataView {
    /**
     * The message code posted by loadDeckData's worker thread; the handler ignores every other
     * code.
     */
    private static final int SHOW_DECK_DETAILS = 1;
    /**
     * Starts true, so the first onResume loads the deck. The tag and remark editors set it back to
     * true, so returning from them reads the deck again.
     */
    private boolean needReload = true;
    /**
     * Set when a MagicCardListJson reply arrives; from then on requestDeckDetail returns without
     * sending anything.
     */
    private boolean cardsLoaded = false;

    /**
     * Read from preferences in initData; it picks the adapter style, the nightly colours in
     * applyNightTheme and the row colours in the event handler.
     */
    private boolean isNight;

    private EventBus rxManager; // 事件总线
    private Context context;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.relative_im)
    public ImageView relativeIm;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
    @Bind(R.id.color_ll)
    public LinearLayout colorLl;
    @Bind(R.id.deck_remark_tv)
    public TextView deckRemarkTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
    @Bind(R.id.deck_decs)
    public TextView deckDecs;
    @Bind(R.id.deck_decs_zhankai)
    public TextView deckDecsZhankai;
    @Bind(R.id.deck_decs_info)
    public TextView deckDecsInfo;
    @Bind(R.id.deck_tags_dv2)
    public View deckTagsDv2;
    @Bind(R.id.deck_tags_rl)
    public RelativeLayout deckTagsRl;
    @Bind(R.id.deck_decs_rl)
    public RelativeLayout deckDecsRl;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;
    /**
     * Shared by the exit confirmation and the save-error dialog. Whichever runs first creates it
     * and later calls reuse it, so its title and buttons are those of that first creation.
     */
    private YDialog dialog; // 通用对话框
    /**
     * Set by the share button. After a successful save, the DeckBean and PUT_MY_DECK branches of
     * showData share the deck instead of closing, and the save-error dialog uses the share
     * wording.
     */
    private boolean isShareAfterSave = false;
    /**
     * Chooses the export wording of the save-error dialog; that dialog's first button clears it.
     */
    private boolean isExportAfterSave = false;

    private String gameStr;
    private String token;

    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tagList = new ArrayList<>();
    private DeckBean deckBean;
    private DeckDraftEditCardListAdapter cardListAdapter;
    private CardListBean cardListBean;
    /**
     * -1 means a new deck, and loadDeckData replaces it with the next local ID. After the first
     * server save, showData sets it to the ID the server returned.
     */
    private int deckId;
    /**
     * The local ID held just before showData replaced it with the server's ID; it is posted
     * together with the new ID in a DeckNative2Net event.
     */
    private int oldDeckId; //多个入口进来, 所有存储之前的ID
    private int fromType;
    private int userId;
    private ArrayList<CardBean> cardList;
    private SharedPreferences prefs;
    private DeckDatabase deckDao;
    private Dialog loadingDialog;
    private Dialog savingDialog;
    private DataPresenter presenter;
    private InputMethodManager inputMethodManager;

    /**
     * The static accessors below let nested listeners, CardCountPopup and AddMyDeckDialogListener
     * read and write private state; each setter returns the value it has just assigned.
     */
    static public boolean setNeedReload(DeckDraftEditActivity activity, boolean needReload) {
        return activity.needReload = needReload;
    }

    /**
     * Goes through saveDeck, so the network check and the update-status check apply to every
     * caller.
     */
    static public void triggerSave(DeckDraftEditActivity activity) {
        activity.saveDeck();
    }

    static public boolean isCardsLoaded(DeckDraftEditActivity activity) {
        return activity.cardsLoaded;
    }

    static public void requestDeckDetailFor(DeckDraftEditActivity activity) {
        activity.requestDeckDetail();
    }

    static public String getToken(DeckDraftEditActivity activity) {
        return activity.token;
    }

    static public DeckDatabase getDeckDao(DeckDraftEditActivity activity) {
        return activity.deckDao;
    }

    static public DataPresenter getPresenter(DeckDraftEditActivity activity) {
        return activity.presenter;
    }

    static public boolean isShareAfterSave(DeckDraftEditActivity activity) {
        return activity.isShareAfterSave;
    }

    static public boolean setShareAfterSave(DeckDraftEditActivity activity, boolean shareAfterSave) {
        return activity.isShareAfterSave = shareAfterSave;
    }

    static public InputMethodManager getInputMethodManager(DeckDraftEditActivity activity) {
        return activity.inputMethodManager;
    }

    static public InputMethodManager setInputMethodManager(DeckDraftEditActivity activity, InputMethodManager inputMethodManager) {
        return activity.inputMethodManager = inputMethodManager;
    }

    static public void saveDeckNameFrom(DeckDraftEditActivity activity, View view) {
        activity.saveDeckName(view);
    }

    static public YDialog getDialog(DeckDraftEditActivity activity) {
        return activity.dialog;
    }

    static public void exitWithBroadcast(DeckDraftEditActivity activity) {
        activity.finishWithBroadcast();
    }

    static public boolean isExportAfterSave(DeckDraftEditActivity activity) {
        return activity.isExportAfterSave;
    }

    static public boolean setExportAfterSave(DeckDraftEditActivity activity, boolean exportAfterSave) {
        return activity.isExportAfterSave = exportAfterSave;
    }

    static public boolean isNightMode(DeckDraftEditActivity activity) {
        return activity.isNight;
    }

    static public Handler getHandler(DeckDraftEditActivity activity) {
        return activity.handler; }



    static public CardListBean getCardListBean(DeckDraftEditActivity activity) {
        return activity.cardListBean;
    }

    static public CardListBean setCardListBean(DeckDraftEditActivity activity, CardListBean cardListBean) {
        return activity.cardListBean = cardListBean;
    }

    static public ArrayList getCards(DeckDraftEditActivity activity) {
        return activity.cardList;
    }

    static public ArrayList setCards(DeckDraftEditActivity activity, ArrayList cardList) {
        return activity.cardList = cardList;
    }

    static public DeckDraftEditCardListAdapter getCardAdapter(DeckDraftEditActivity activity) {
        return activity.cardListAdapter;
    }

    static public DeckBean getDeckBean(DeckDraftEditActivity activity) {
        return activity.deckBean;
    }

    static public DeckBean setDeckBean(DeckDraftEditActivity activity, DeckBean deckBean) {
        return activity.deckBean = deckBean;
    }

    static public void showDeckBean(DeckDraftEditActivity activity, DeckBean bean) {
        activity.showDeckDetails(bean);
    }

    static public void refreshDeckHeader(DeckDraftEditActivity activity) {
        activity.updateDeckHeader();
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views. loadDeckData's worker thread posts its read result here.
     */
    private Handler handler = new Handler() {//自定义Handler处理方法
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHOW_DECK_DETAILS) {
                // The new card list bean and card list replace the old ones, and the cards go to
                // the adapter through addCards with 0 as the second argument.
                DeckDetailJson result = (DeckDetailJson) msg.obj;
                setCardListBean(DeckDraftEditActivity.this, new CardListBean());
                setCards(DeckDraftEditActivity.this, result.getCards());
                getCardListBean(DeckDraftEditActivity.this).setList(getCards(DeckDraftEditActivity.this));
                getCardAdapter(DeckDraftEditActivity.this).addCards(getCards(DeckDraftEditActivity.this), 0);
                // deckBean is stored before showDeckBean and refreshDeckHeader run, because
                // updateDeckHeader reads it through getDeckBean.
                setDeckBean(DeckDraftEditActivity.this, result.getBean());
                showDeckBean(DeckDraftEditActivity.this, result.getBean());

                refreshDeckHeader(DeckDraftEditActivity.this);
                // Returns the scroll view to the top after its content has been refilled.
                nestedScrollView.scrollTo(0,0);
            }
        }
    };

    /**
     * Checks for null and for showing, so callers may pass a dialog that was never created or is
     * already closed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void finishWithBroadcast() {
        // The broadcast is sent before finish, so receivers learn of the change even though this
        // screen is closing.
        sendDeckChangedBroadcast();

        finish();
    }

    private void reloadDeckData() {
        loadDeckData();
    }

    /**
     * Shows the loading dialog and calls sendOmicronEvent with the game string. It needs
     * loadingDialog, which initViews creates, and it returns early once cardsLoaded is true.
     */
    private void requestDeckDetail() {
        if (cardsLoaded) {
            return;
        }
        loadingDialog.show();
        presenter.sendOmicronEvent(gameStr);
    }

    /**
     * For a new deck (deckId -1) it takes the next local ID and saves an empty deck record with
     * zero counts, the my_decks name and the stored user name, then calls itself. deckId is no
     * longer -1 at that point, so the second call goes straight to the else branch and the
     * recursion stops after one step.
     */
    private void loadDeckData() {
        if (deckId == -1) { //新建卡组
            deckId = deckDao.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            MagicDeckBean magicDeckBean = new MagicDeckBean();
            magicDeckBean.setMainCount(0);
            magicDeckBean.setSubCount(0);
            magicDeckBean.setId(deckId);
            magicDeckBean.setName(getString(R.string.my_decks));
            magicDeckBean.setPlayer(prefs.getString("userName", ""));
            magicDeckBean.setFormat("");
            magicDeckBean.setTags("");
            magicDeckBean.setRemark("");
            magicDeckBean.setUpdateStatus(0);
            // Seconds since the epoch, narrowed to int.
            magicDeckBean.setUpdated((int) (System.currentTimeMillis()/1000));
            deckDetailJson.setBean(magicDeckBean);
            deckDetailJson.setCards(new ArrayList<CardBean>());
            deckDao.saveDeck(magicDeckBean, gameStr, userId, new ArrayList<CardBean>());
            loadDeckData();
        } else {

            // The database read runs on a new thread, and the result is sent to handler as a
            // SHOW_DECK_DETAILS message instead of being applied here, because views may only
            // change on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    DeckDetailJson result = deckDao.getDeckDetail( deckId, "card_tmp_table", gameStr);

                    Message msg = Message.obtain();
                    msg.what = SHOW_DECK_DETAILS;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Subscribes once to all Object events and filters inside by instanceof, so a single
     * subscription serves both event kinds below.
     */
    private void initEventBus() {
        // 获取 RxBus 单例
        rxManager = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object event) throws Exception {

                if (event instanceof HandleEvent) {
                    if (((HandleEvent) event).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {

                        // The expand control for tags is shown only when the tag layout reports
                        // two or more lines. This check can override the more-than-three-tags
                        // check in showDeckDetails.
                        if (deckTagsTl.getLines() >= 2) {
                            deckTagsDv3.setVisibility(View.VISIBLE);
                            deckTagsOpen.setVisibility(View.VISIBLE);
                        } else {
                            deckTagsDv3.setVisibility(View.GONE);
                            deckTagsOpen.setVisibility(View.GONE);
                        }

                    }
                }

                if (event instanceof RefreshBean) {
                    try {
                        // A card row's background view carries the tag "bg" plus its position, so
                        // position 3 is found under "bg3". A row that is not currently laid out
                        // returns null, and the event is then ignored.
                        ImageView imageView = (ImageView) listSrlv.findViewWithTag("bg" + ((RefreshBean) event).getPos());
                        if (imageView == null) return;
                        //展开
                        if (((RefreshBean) event).isExpand()) {
                            if (isNightMode(DeckDraftEditActivity.this)) {
                                imageView.setImageDrawable(new ColorDrawable(getContext(DeckDraftEditActivity.this).getResources().getColor(R.color.night_edit_bg_color)));
                            } else {
                                imageView.setImageDrawable(new ColorDrawable(getContext(DeckDraftEditActivity.this).getResources().getColor(R.color.primary_color)));
                            }

                        } else {
                            if (isNightMode(DeckDraftEditActivity.this)) {
                                imageView.setImageDrawable(new ColorDrawable(getContext(DeckDraftEditActivity.this).getResources().getColor(R.color.night_edit_bg_color)));
                            } else {
                                imageView.setImageDrawable(new ColorDrawable(getContext(DeckDraftEditActivity.this).getResources().getColor(R.color.card_unselect_bg_day)));
                            }
                        }
                    } catch (Exception e) {
                        // The failure is only printed, so the subscription keeps receiving later
                        // events.
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Stores the disposable under this activity, so unregister(this) in onDestroy releases it.
     * Stream errors are only logged.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = rxManager.subscribe(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                Log.e("NewsMainPresenter", e.toString());
            }
        });
        rxManager.addSubscription(this, disposable);
    }


    /**
     * Needs a network connection. With no deckBean, or with a non-zero temp update status
     * (showData sets it to 1 after a successful save), it only closes the screen. A positive deck
     * ID is sent with sendFlaggedEvent and any other ID with sendIotaEvent; the saving dialog
     * shown here is dismissed by the matching branches of showData.
     */
    private void saveDeck() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.network_not_connect_wait));
            return;
        }
        if (deckBean == null || deckDao.getTmpUpdateStatus(deckId, gameStr) != 0) {
            finish();
            return;
        }
        savingDialog.show();
        if (deckBean.getId() > 0) {
            presenter.sendFlaggedEvent(gameStr, token, deckBean.getId(), CardDeckHelper.buildDeckJson(cardListAdapter.getCards(), gameStr, deckBean));
        } else {
            presenter.sendIotaEvent(gameStr, token, CardDeckHelper.buildDeckJson(cardListAdapter.getCards(), gameStr, deckBean));
        }
    }

    /**
     * The order matters: initData sets up deckDao, presenter and gameStr before initViews uses
     * them, and initViews creates loadingDialog before requestDeckDetail shows it. The deck itself
     * is loaded later, in onResume.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_deck_edit_detail_layout);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initViews();
        initEventBus();
        requestDeckDetail();
    }

    /**
     * Detaches the presenter, closes the database opened in initData and releases the event
     * subscriptions stored under this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (deckDao != null) {
            deckDao.close();
        }
        if (rxManager != null) {
            rxManager.unregister(this);
        }

        dismissDialog(loadingDialog);
    }

    /**
     * needReload starts true, so the first load happens here rather than in onCreate. Returning
     * from the tag or remark editor loads the deck again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 预览界面可能需要刷新的地方随时刷新
        if (needReload) {
            loadDeckData();
            needReload = false;
        }
    }


    /**
     * Reads login state and night mode from the "iplaymtg" preferences and the deck to open from
     * the intent extras, defaulting to from 2, deckId 0 and gameStr "magic". getExtras() is used
     * without a null check, so the screen must be started with extras.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        fromType = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "magic");
        // The database opened here stays open for the life of the activity and is closed in
        // onDestroy.
        deckDao = DeckDatabase.getInstance(context);
        deckDao.openDatabase();
    }



    /**
     * The back key goes through the same confirmation as the cancel icon.
     */
    @Override
    public void onBackPressed() {
        confirmExitOrSave();
    }

    /**
     * Closes at once when there is no deck yet or the temp update status is non-zero. Otherwise it
     * asks whether to keep the changes: the first button calls backupDeckToTmp and finishes
     * without a broadcast, and the second commits the temp cards and deck and finishes with a
     * broadcast.
     */
    private void confirmExitOrSave() {
        if (deckBean == null || deckDao.getTmpUpdateStatus(deckId, gameStr) != 0) {
            finish();
        } else {
            if (dialog == null) {
                dialog = new YDialog(context, getString(R.string.is_save_data), "",
                        getString(R.string.string_no), getString(R.string.preserve), R.drawable.nav_error, 3);
            }
            dialog.show();
            // A new listener replaces the previous one on every show, so the shared dialog always
            // acts for the latest caller.
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    getDialog(DeckDraftEditActivity.this).dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    getDialog(DeckDraftEditActivity.this).dismiss();
                    getDeckDao(DeckDraftEditActivity.this).backupDeckToTmp(getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                    //可直接退出
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    //保存
                    getDeckDao(DeckDraftEditActivity.this).commitCards(getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                    getDeckDao(DeckDraftEditActivity.this).commitDeck(getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));

                    getDialog(DeckDraftEditActivity.this).dismiss();
                    finishWithBroadcast();
                }
            });
        }

    }

    private void sendDeckChangedBroadcast() {
        //数据有变化
        Intent intent = new Intent("DeckHasChangeReceiver");
        // Sent only through LocalBroadcastManager, so only receivers in this app registered for
        // "DeckHasChangeReceiver" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private void initViews() {
        // Both dialogs are created first, because requestDeckDetail and saveDeck show them.
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));

        pageTitleTv.setText(R.string.create_decks);
        pageRightTv.setText(getResources().getString(R.string.preserve));
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExitOrSave();
            }
        });

        cardListAdapter = new DeckDraftEditCardListAdapter(context, isNight, gameStr, false);
        relativeIm.setImageResource(R.drawable.nav_card_relative);
        // Two callbacks: onEditClick opens the count popup for a row, and onCardUpdate writes a
        // changed size and recomputes the totals.
        cardListAdapter.setEditListener(new DeckDraftEditCardListAdapter.OnEditCardListener() {

            @Override
            public void onEditClick(int position) {
                // Negative or out-of-range positions and a null card list are ignored, since the
                // list can change between the tap and this callback.
                if (position < 0) return;
                try {
                    if (getCards(DeckDraftEditActivity.this) == null || position >= getCards(DeckDraftEditActivity.this).size())
                        return;
                    CardBean curCard = (CardBean) getCards(DeckDraftEditActivity.this).get(position);
                    // The tapped card is cloned, the clone gets the other of the two position tags
                    // (master_card and for_a_card), and the clone's size is read from the database
                    // for that tag. For example, a main-deck card with 3 copies and none in the
                    // side section gives a clone tagged for_a_card with size 0.
                    CardBean oldCard = curCard.clone();
                    if (curCard.getPosTag().equals(getString(R.string.master_card))) {
                        oldCard.setPosTag(getString(R.string.for_a_card));
                        oldCard.setDeckSize(getDeckDao(DeckDraftEditActivity.this).getCardSize(getString(R.string.for_a_card), getDeckId(DeckDraftEditActivity.this), curCard.getId(), getGameStr(DeckDraftEditActivity.this)));

                    } else {
                        oldCard.setPosTag(getString(R.string.master_card));
                        oldCard.setDeckSize(getDeckDao(DeckDraftEditActivity.this).getCardSize(getString(R.string.master_card), getDeckId(DeckDraftEditActivity.this), curCard.getId(), getGameStr(DeckDraftEditActivity.this)));

                    }
                    // A clone with size 0 has no row yet, so one is saved to the temp table for
                    // the popup's later updateCardSize to change.
                    if (oldCard.getDeckSize() == 0) {
                        getDeckDao(DeckDraftEditActivity.this).saveCard(oldCard, "card_tmp_table", getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                    }
                    // The popup always receives the master_card copy first and the for_a_card copy
                    // second, whichever row was tapped.
                    if (curCard.getPosTag().equals(getString(R.string.master_card))) {
                        new CardCountPopup(getContext(DeckDraftEditActivity.this), page, curCard, oldCard);
                    } else {
                        new CardCountPopup(getContext(DeckDraftEditActivity.this), page, oldCard, curCard);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCardUpdate(int pos, CardBean curCard) {
                // The size write and both recounts run on a new thread, and only the text update
                // goes back to the UI thread. Both totals are recounted from the database rather
                // than adjusted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        getDeckDao(DeckDraftEditActivity.this).updateCardSize(curCard, getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                        getDeckBean(DeckDraftEditActivity.this).setMainCount(getDeckDao(DeckDraftEditActivity.this).getCardCountByPosTag(getString(R.string.master_card), getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this)));
                        getDeckBean(DeckDraftEditActivity.this).setSubCount(getDeckDao(DeckDraftEditActivity.this).getCardCountByPosTag(getString(R.string.for_a_card), getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shown as "<master_card>：N  <for_a_card>：M", the same format used
                                // in updateDeckHeader and the popup.
                                deckRemarkTv.setText(getString(R.string.master_card) + "：" + getDeckBean(DeckDraftEditActivity.this).getMainCount() + "  " + getString(R.string.for_a_card) + "：" + getDeckBean(DeckDraftEditActivity.this).getSubCount());
                            }
                        });
                    }
                }).start();
            }
        });


        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(cardListAdapter);
        listSrlv.setNestedScrollingEnabled(false);
        listSrlv.setNestedScrollingEnabled(false);

        nullView.setImageResource(isNight ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
        // Tapping the error image reads the deck from the local database again.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadDeckData();
            }
        });


        // 0 lifts the limit on how many lines the tag layout may use.
        deckTagsTl.setControlLines(0);//不限定行数

        tagAdapter = new CardTagThemeAdapter(this, tagList, false);
        deckTagsTl.setAdapter(tagAdapter);

        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as state. While it reads unfold_all, a tap switches to
                // show mode 1 and the text to click_pick_up; otherwise it goes back to mode 2, the
                // mode showDeckDetails starts in.
                if (deckTagsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckTagsOpen.setText(getString(R.string.click_pick_up));
                    deckTagsTl.setShowMode(1);

                } else {
                    deckTagsOpen.setText(getString(R.string.unfold_all));
                    deckTagsTl.setShowMode(2);
                }
                getTagAdapter(DeckDraftEditActivity.this).notifyDataSetChanged();
            }
        });

        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(getString(R.string.click_pick_up));
                    // A remark of n characters has at most n + 1 lines, so length + 1 is always
                    // enough to show it whole; a 40-character remark allows 41 lines.
                    deckDecsInfo.setMaxLines(getDeckBean(DeckDraftEditActivity.this).getRemark().length() + 1);

                } else {
                    deckDecsOpen.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }

            }
        });

        deckDecsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needReload is set before the editor opens, so onResume rereads the deck the
                // editor may have changed.
                setNeedReload(DeckDraftEditActivity.this, true);
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_REMARK);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(getGameStr(DeckDraftEditActivity.this)));
                bundle.putInt("deckid", getDeckId(DeckDraftEditActivity.this));
                Intent intent = new Intent(getContext(DeckDraftEditActivity.this), AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                getContext(DeckDraftEditActivity.this).startActivity(intent);
            }
        });


        deckTagsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNeedReload(DeckDraftEditActivity.this, true);
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_LABEL);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(getGameStr(DeckDraftEditActivity.this)));
                bundle.putInt("deckid", getDeckId(DeckDraftEditActivity.this));

                Intent intent = new Intent(getContext(DeckDraftEditActivity.this), AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                getContext(DeckDraftEditActivity.this).startActivity(intent);
            }
        });

        pageRightTv.setBackgroundResource(R.drawable.full_green_btn_voil_press);
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through saveDeck, so its network and update-status checks apply to this
                // button as well.
                DeckDraftEditActivity.triggerSave(DeckDraftEditActivity.this);

            }
        });

        funcButton1.setImageResource(R.drawable.nav_add_land_icon);
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast says the cards are already loaded, but requestDeckDetailFor is still
                // called and returns at once because cardsLoaded is true.
                if (!NetworkUtils.isNetworkConnected(getContext(DeckDraftEditActivity.this))) {
                    ToastUtils.showToastWithAppContext(getContext(DeckDraftEditActivity.this).getResources().getString(R.string.network_not_connect_wait));
                    return;
                }

                if (isCardsLoaded(DeckDraftEditActivity.this)) {
                    ToastUtils.showToastWithAppContext(getContext(DeckDraftEditActivity.this).getResources().getString(R.string.have_load));
                }

                requestDeckDetailFor(DeckDraftEditActivity.this);
            }
        });


        // Shares the confirm dialog and dialog listener with the other deck screen through
        // AddMyDeckClickListener.
        funcButton4.setOnClickListener(new AddMyDeckClickListener(DeckDraftEditActivity.this));
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //统计分析
                Map<String, Integer> color = CardDeckHelper.countByGroup(getCardAdapter(DeckDraftEditActivity.this).getCards(), getGameStr(DeckDraftEditActivity.this));

                String[] colorKeys = new String[color.size()];
                int[] colorValues = new int[color.size()];
                int i = 0;
                for (String mark : color.keySet()) {
                    colorKeys[i] = mark;
                    colorValues[i] = color.get(mark);
                    i++;
                }
                Bundle bundle = new Bundle();
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(getContext(DeckDraftEditActivity.this), getCardAdapter(DeckDraftEditActivity.this).getCards(), getGameStr(DeckDraftEditActivity.this)));
                bundle.putIntArray("colorValues", colorValues);
                bundle.putStringArray("colorKeys", colorKeys);
                bundle.putString("gameStr", getGameStr(DeckDraftEditActivity.this));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DeckDraftEditActivity.this, DataAnalysisActivity.class);
                startActivity(intent);
            }
        });
        funcButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cardListBean stays null until the first deck load, and a tap before then does
                // nothing.
                if (getCardListBean(DeckDraftEditActivity.this) == null) return;
                Intent intent = new Intent(getContext(DeckDraftEditActivity.this), CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", getCardListBean(DeckDraftEditActivity.this));
                bundle.putString("gameStr", getGameStr(DeckDraftEditActivity.this));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(DeckDraftEditActivity.this)) {
                    if (getDeckBean(DeckDraftEditActivity.this) != null) {
                        setShareAfterSave(DeckDraftEditActivity.this, true);
                        // With update status 0 the deck is saved first, and showData shares it
                        // after the save succeeds; otherwise it is shared straight away.
                        if (getDeckDao(DeckDraftEditActivity.this).getTmpUpdateStatus(getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this)) == 0) {
                            //做一次存储, 再分享
                            triggerSave(DeckDraftEditActivity.this);
                        } else {
                            //分享
                            DeckShare.shareDeckByMode(getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this), getDeckBean(DeckDraftEditActivity.this).getName(), getContext(DeckDraftEditActivity.this), funcButton5, getToken(DeckDraftEditActivity.this));
                        }
                    }
                }


                // The button is disabled for one second on every tap, whether or not a share
                // started. A background thread waits and then re-enables it on the UI thread.
                funcButton5.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    funcButton5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        });

        deckNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the label for the editor and lets the page's children take focus again
                // (saveDeckName blocks it again). The overlay view is brought to the front so a
                // tap outside the editor ends the edit.
                deckNameTv.setVisibility(View.INVISIBLE);
                deckNameEdit.setText(deckNameTv.getText());
                deckNameEdit.setVisibility(View.VISIBLE);

                page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                deckNameEdit.setFocusable(true);
                deckNameEdit.setFocusableInTouchMode(true);
                deckNameEdit.requestFocus();
                deckNameEdit.setCursorVisible(true);
                // The editor's text was copied from the label, so the label's length puts the
                // cursor at the end of that text.
                deckNameEdit.setSelection(deckNameTv.getText().length());
                hidden.setVisibility(View.VISIBLE);
                hidden.bringToFront();

                // inputMethodManager is first set here, and saveDeckName uses it to hide the
                // keyboard, so a name can only be saved after this tap.
                setInputMethodManager(DeckDraftEditActivity.this, (InputMethodManager) getContext(DeckDraftEditActivity.this).getSystemService(Context.INPUT_METHOD_SERVICE));
                if (getInputMethodManager(DeckDraftEditActivity.this).isActive()) {
                    getInputMethodManager(DeckDraftEditActivity.this).toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveDeckNameFrom(DeckDraftEditActivity.this, v);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeckNameFrom(DeckDraftEditActivity.this, v);

            }
        });

        // Runs after the day defaults above, so in night mode it replaces those images and
        // colours.
        applyNightTheme();


    }

    private void updateDeckHeader() {
        deckNameEditImg.setVisibility(View.VISIBLE);
        if (gameStr.equals("magic")) {
            // The cast requires deckBean to be a MagicDeckBean whenever gameStr is "magic".
            MagicDeckBean bean = (MagicDeckBean) getDeckBean(DeckDraftEditActivity.this);
            deckNameTv.setText("  " + bean.getName()); //name居中编辑时，对齐
            deckNameEdit.setText(bean.getName());
            deckRemarkTv.setText(getString(R.string.master_card) + "：" + bean.getMainCount() + "  " + getString(R.string.for_a_card) + "：" + bean.getSubCount());
            deckPlayerTv.setText(getString(R.string.player) + "：" + bean.getPlayer());
            if (bean.getResource() == 0) {
                relativeIm.setVisibility(View.GONE);
            }
        }
        relativeIm.setVisibility(View.VISIBLE);

        // With resource 0 the image keeps its space but is not drawn, and the deck's colour
        // symbols go into colorLl at the right edge. Otherwise the image shows at 60 by 40 dp in
        // the same place.
        if(getDeckBean(DeckDraftEditActivity.this).getResource() == 0) {
            relativeIm.setVisibility(View.INVISIBLE);

            //相对位置
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 15 here is in pixels, while the sizes in the other branch are converted from dp.
            params.setMargins(0, 0, 15, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Old symbol views are removed first, so repeated header refreshes do not stack
            // copies.
            colorLl.removeAllViews();
            colorLl.setLayoutParams(params);
            colorLl.setVisibility(View.VISIBLE);
            // This cast also requires deckBean to be a MagicDeckBean in this branch.
            View descriptionView = CardDeckHelper.createDescriptionView(context, "", CardStrings.parseManaSymbols(((MagicDeckBean)deckBean).getColor()), isNight, gameStr);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionView.setLayoutParams(pp);
            colorLl.addView(descriptionView);
        } else {
            relativeIm.setVisibility(View.VISIBLE);
            //相对位置
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60.0F), ScreenUtils.dp2px(context, 40.0F));
            params.setMargins(0, 0, 15, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            relativeIm.setLayoutParams(params);
        }

        relativeIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Changes views only in night mode; the day look comes from the layout and from initViews.
     */
    private void applyNightTheme() {
        //夜间
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
             deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton1.setImageResource(R.drawable.nav_add_land_icon_night);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTagsDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckNameEditImg.setImageResource(R.drawable.nav_button_edit_night);
        }
    }

    /**
     * Shows the error image only when the list is empty, so a failure after cards are shown keeps
     * them visible.
     */
    @Override
    public void showResult(Object result) {
        if (cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The type checks are not exclusive. DeckDetailJson, MagicCardListJson and DeckBean replies
     * fall through to the last two lines, while CardCollectionBean and HandleEvent replies return
     * early.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof DeckDetailJson) {
            cardListBean = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) result;
            cardList = deckDetailJson.getCards();
            cardListBean.setList(cardList);
            cardListAdapter.addCards(cardList, 0);
            deckBean = deckDetailJson.getBean();
            showDeckDetails(deckDetailJson.getBean());
            updateDeckHeader();
            // A deck fetched from the server is saved locally with its cards, so later reads from
            // the database return it.
            deckDao.saveDeck(deckBean, gameStr, userId, cardList);
        }
        if (result instanceof MagicCardListJson) {
            // Every fetched card is written to card_tmp_table under the current deck, and the deck
            // is then read back from the database, not taken from this reply.
            cardsLoaded = true;
            for (CardBean bean : ((MagicCardListJson) result).getList()) {
                deckDao.saveCard(bean, "card_tmp_table", deckId, gameStr);
            }
            loadDeckData();
        }
        if (result instanceof CardCollectionBean) {
            if (deckBean != null) {
                deckBean.setCollected(true);
                deckBean.setCollection((CardCollectionBean) result);
            }
            return;
        }
        // The new ID replaces the old one in the temp and the committed deck and card tables. For
        // example, a local ID -3 answered with server ID 812 leaves every matching row at 812,
        // oldDeckId at -3 and deckId at 812.
        if (result instanceof DeckBean) {
            // 新卡组保存成功, 用服务端返回的ID替换本地ID
            dismissDialog(savingDialog);
            DeckBean bean = (DeckBean) result;
            // These four updates select rows by the old deckId, so they must run before deckId is
            // reassigned.
            deckDao.updateTmpDeckField("id", String.valueOf(bean.getId()), deckId, gameStr);
            deckDao.updateTmpCardField("deckId", String.valueOf(bean.getId()), deckId, gameStr);
            deckDao.updateDeckField("id", String.valueOf(bean.getId()), deckId, gameStr);
            deckDao.updateCardField("deckId", String.valueOf(bean.getId()), deckId, gameStr);
            oldDeckId = deckId;
            deckId = bean.getId();
            // Status 1 makes later saveDeck and exit checks close the screen directly; the temp
            // data is then committed under the new ID.
            deckDao.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
            deckDao.commitCards(deckId, gameStr);
            deckDao.commitDeck(deckId, gameStr);
            deckBean.setId(deckId);
            DeckNative2Net deckNative2Net = new DeckNative2Net(oldDeckId, deckId);
            // Posted with both the old and the new ID so subscribers can match items stored under
            // the local ID.
            EventBus.getInstance().post(deckNative2Net);
            // After a share the screen stays open and the flag is cleared; otherwise it finishes,
            // without the broadcast that the PUT_MY_DECK branch sends.
            if (isShareAfterSave) {
                DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, funcButton5, token);
                isShareAfterSave = false;
            } else {
                finish();
            }
        }
        if (result instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) result;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(savingDialog);
                showSaveErrorDialog();
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                // This branch assumes deckBean has already been loaded.
                deckBean.setCollected(false);
                deckBean.setCollection(null);
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(savingDialog);
                deckDao.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
                deckDao.commitCards(deckId, gameStr);
                deckDao.commitDeck(deckId, gameStr);
                if (isShareAfterSave) {
                    sendDeckChangedBroadcast();
                    DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, funcButton5, token);
                } else {
                    finishWithBroadcast();
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(savingDialog);
                showSaveErrorDialog();
            }
            return;
        }
        // Reached only by replies that did not return above, and it ends the loading state.
        dismissDialog(loadingDialog);
        nullView.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the tag list and the remark section from the bean. Tags come from splitting the
     * tags string with StringUtils2.splitBetween on "[" and "]", and the tag layout is hidden when
     * that string is empty.
     */
    private void showDeckDetails(DeckBean result) {
        tagList.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);
        tagList.addAll(StringUtils2.splitBetween(result.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(result.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(result.getRemark())) {
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);
        }

        deckDecsRl.setVisibility(View.VISIBLE);
        deckTagsDv2.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(result.getRemark());
        deckDecsZhankai.setVisibility(View.VISIBLE);
        // Posted so the line count is measured after layout. A remark longer than one line
        // collapses to one line and gets the expand control.
        deckDecsInfo.post(new Runnable() {
            @Override
            public void run() {
                if (deckDecsInfo.getLineCount() > 1) {
                    deckDecsInfo.setMaxLines(1);
                    deckTagsDv4.setVisibility(View.VISIBLE);
                    deckDecsOpen.setVisibility(View.VISIBLE);
                }

            }
        });

        // More than three tags shows the tag expand control; the TAGS_LIST_BUTTON_SHOW event can
        // later reset this by line count.
        if (tagList.size() > 3) {
            deckTagsDv3.setVisibility(View.VISIBLE);
            deckTagsOpen.setVisibility(View.VISIBLE);
        } else {
            deckTagsDv3.setVisibility(View.GONE);
            deckTagsOpen.setVisibility(View.GONE);
        }
        deckTagsZhankai.setText(R.string.click_edit);
        deckDecsZhankai.setText(R.string.click_edit);
    }

    /**
     * The title text is chosen only when the shared dialog is first created. The second button
     * always retries through saveDeck. The first button clears a pending share or export flag, or,
     * with neither set, leaves with a broadcast and keeps the changes local.
     */
    private void showSaveErrorDialog() {
        if (dialog == null) {
            if (isShareAfterSave) {
                dialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "",
                        getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (isExportAfterSave) {
                dialog = new YDialog(context, getString(R.string.save_failed_can_not_export), "",
                        getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                dialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "",
                        getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error, 3);
            }
        }
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                getDialog(DeckDraftEditActivity.this).dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                getDialog(DeckDraftEditActivity.this).dismiss();
                if (isShareAfterSave(DeckDraftEditActivity.this)) {
                    setShareAfterSave(DeckDraftEditActivity.this, false);
                    getDialog(DeckDraftEditActivity.this).dismiss();
                } else if (isExportAfterSave(DeckDraftEditActivity.this)) {
                    setExportAfterSave(DeckDraftEditActivity.this, false);
                    getDialog(DeckDraftEditActivity.this).dismiss();
                } else {
                    //退出
                    DeckDraftEditActivity.exitWithBroadcast(DeckDraftEditActivity.this);
                }
            }

            @Override
            public void onSecondButtonClick() {
                getDialog(DeckDraftEditActivity.this).dismiss();
                DeckDraftEditActivity.triggerSave(DeckDraftEditActivity.this);
            }
        });
    }

    /**
     * Trims the typed name, and ignores it when empty or unchanged. The name is written to the
     * temp deck table by deckBean's ID. Relies on inputMethodManager, which only the tap on the
     * name sets.
     */
    private void saveDeckName(View v) {
        //显示旧的组件
        String name = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//重新设置限制
        if (!TextUtils.isEmpty(name) && !name.equals(deckBean.getName())) {

            deckBean.setName(name);
            deckDao.updateTmpDeckField("name", deckBean .getName(), deckBean .getId(), gameStr);

        }
        nestedScrollView.requestDisallowInterceptTouchEvent(false);
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        // Both callers are views that exist only while editing, so v's window token is the one the
        // keyboard was opened for.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText("  " + deckBean.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    static public int getDeckId(DeckDraftEditActivity activity) {
        return activity.deckId;
    }

    static public String getGameStr(DeckDraftEditActivity activity) {
        return activity.gameStr;
    }

    static public Context getContext(DeckDraftEditActivity activity) {
        return activity.context;
    }

    static public CardTagThemeAdapter getTagAdapter(DeckDraftEditActivity activity) {
        return activity.tagAdapter;
    }

    /**
     * A full-screen popup that moves copies of one card between the main and side sections. The
     * two counts are kept here and the deck totals in deckBean change on every tap, but sizes
     * reach the database only when pop_cancel is tapped.
     */
    public class CardCountPopup extends PopupWindow {
        private CardBean mainCard, subCard;
        private int mainCount, subCount;

        public CardCountPopup(Context mContext, View parent, CardBean mainCard, CardBean subCard) {
            super();
            this.mainCard = mainCard;
            this.subCard = subCard;
            initPopupView(mContext, parent);
            // The counts are read after initPopupView, but the popup is only shown later through
            // post, so they are set before any click can happen.
            this.mainCount = mainCard.getDeckSize();
            this.subCount = subCard.getDeckSize();
        }

        private void initPopupView(Context mContext, View parent) {
            View popupView = View.inflate(mContext, R.layout.main_side_popwindow, null);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(popupView);
            if (parent != null) {
                // Shown through post so the popup opens once the parent view is ready to anchor
                // it.
                parent.post(() -> showAtBottom(parent));
            }
            this.update();

            ImageView main_add = popupView.findViewById(R.id.main_add);
            ImageView main_minus = popupView.findViewById(R.id.main_minus);
            ImageView sub_add = popupView.findViewById(R.id.sub_add);
            ImageView sub_minus = popupView.findViewById(R.id.sub_minus);
            TextView sub_num = popupView.findViewById(R.id.sub_num);
            TextView main_num = popupView.findViewById(R.id.main_num);
            sub_num.setText(String.valueOf(subCard.getDeckSize()));
            main_num.setText(String.valueOf(mainCard.getDeckSize()));
            TextView cancel = popupView.findViewById(R.id.pop_cancel);

            main_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // main_add and sub_minus both move one copy from side to main, and main_minus
                    // and sub_add move one back; each guard keeps both counts at zero or above.
                    // With 3 main and 1 side, main_add gives 4 and 0, and a second tap is ignored.
                    if (subCount == 0) return;
                    subCount--;
                    mainCount++;
                    main_num.setText(String.valueOf(mainCount));
                    sub_num.setText(String.valueOf(subCount));
                    getDeckBean(DeckDraftEditActivity.this).setSubCount(getDeckBean(DeckDraftEditActivity.this).getSubCount() - 1);
                    getDeckBean(DeckDraftEditActivity.this).setMainCount(getDeckBean(DeckDraftEditActivity.this).getMainCount() + 1);

                }
            });
            main_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainCount == 0) return;
                    mainCount--;
                    subCount++;
                    main_num.setText(String.valueOf(mainCount));
                    sub_num.setText(String.valueOf(subCount));
                    getDeckBean(DeckDraftEditActivity.this).setSubCount(getDeckBean(DeckDraftEditActivity.this).getSubCount() + 1);
                    getDeckBean(DeckDraftEditActivity.this).setMainCount(getDeckBean(DeckDraftEditActivity.this).getMainCount() - 1);
                }
            });
            sub_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainCount == 0) return;
                    mainCount--;
                    subCount++;
                    main_num.setText(String.valueOf(mainCount));
                    sub_num.setText(String.valueOf(subCount));
                    getDeckBean(DeckDraftEditActivity.this).setSubCount(getDeckBean(DeckDraftEditActivity.this).getSubCount() + 1);
                    getDeckBean(DeckDraftEditActivity.this).setMainCount(getDeckBean(DeckDraftEditActivity.this).getMainCount() - 1);
                }
            });
            sub_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subCount == 0) return;
                    getDeckBean(DeckDraftEditActivity.this).setSubCount(getDeckBean(DeckDraftEditActivity.this).getSubCount() - 1);
                    getDeckBean(DeckDraftEditActivity.this).setMainCount(getDeckBean(DeckDraftEditActivity.this).getMainCount() + 1);
                    subCount--;
                    mainCount++;
                    main_num.setText(String.valueOf(mainCount));
                    sub_num.setText(String.valueOf(subCount));
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only this button writes the new sizes to the database. It then rereads the
                    // deck from card_tmp_table, refills the adapter and totals, and closes; all of
                    // this runs on the UI thread.
                    mainCard.setDeckSize(mainCount);
                    subCard.setDeckSize(subCount);
                    getDeckDao(DeckDraftEditActivity.this).updateCardSize(mainCard, getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                    getDeckDao(DeckDraftEditActivity.this).updateCardSize(subCard, getDeckId(DeckDraftEditActivity.this), getGameStr(DeckDraftEditActivity.this));
                    DeckDetailJson result = getDeckDao(DeckDraftEditActivity.this).getDeckDetail(getDeckId(DeckDraftEditActivity.this), "card_tmp_table", getGameStr(DeckDraftEditActivity.this));
                    setCards(DeckDraftEditActivity.this, result.getCards());
                    getCardListBean(DeckDraftEditActivity.this).setList(getCards(DeckDraftEditActivity.this));
                    getCardAdapter(DeckDraftEditActivity.this).addCards(getCards(DeckDraftEditActivity.this), 0);
                    deckRemarkTv.setText(getString(R.string.master_card) + "：" + getDeckBean(DeckDraftEditActivity.this).getMainCount() + "  " + getString(R.string.for_a_card) + "：" + getDeckBean(DeckDraftEditActivity.this).getSubCount());
                    dismiss();
                }
            });
        }

        private void showAtBottom(View parent) {
            // Anchored to the bottom of the parent's window with no offset.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
