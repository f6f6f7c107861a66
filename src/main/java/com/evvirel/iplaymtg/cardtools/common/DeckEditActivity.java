/*
 * Edits one deck of cards: it reads the deck and its cards from the working copy in DeckDatabase
 * (card_tmp_table), shows name, counts, tags, remark and colours, and lets the user change card
 * counts, rename the deck and open related screens. Data arrives from loadDeck, whose worker
 * thread hands results to handler, or from DataPresenter callbacks into showData; both paths set
 * the shared fields deck, cards and cardList. Saving sends the deck's JSON through the presenter,
 * whose reply in showData commits the working copy, then shares or finishes. Leaving while
 * getTmpUpdateStatus is 0 goes through a confirm dialog.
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
import android.view.MotionEvent;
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
import com.evvirel.iplaymtg.cardtools.adapter.DeckEditCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckNative2Net;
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
import app.card.preview2.DeepLinkRouter;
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
import java.util.Iterator;
import java.util.Map;

/**
 * Implements DataView so the DataPresenter created in initData can deliver its results to showData
 * and showResult; the fields annotated with Bind are filled by ButterKnife.bind in onCreate.
 */
public class DeckEditActivity extends BaseActivity implements DataView {


    /**
     * Shown in place of deckNameTv only while the name is being edited; saveDeckName hides it
     * again.
     */
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.deck_code)
    public TextView deckCode;
    @Bind(R.id.deck_code_click)
    public TextView deckCodeClick;
    @Bind(R.id.deck_code_info)
    public TextView deckCodeInfo;
    @Bind(R.id.deck_code_rl)
    public RelativeLayout deckCodeRl;
    private int from;
    /**
     * Key for every DeckDatabase call on this screen. A value of -1 makes loadDeck create a new
     * local deck and replace this with its id; a successful save reply in showData replaces it
     * again with the id returned by the server.
     */
    private int deckId;
    /**
     * The id that deckId held before a server reply replaced it; it is posted together with the
     * new id in DeckNative2Net.
     */
    private int lastDeckId;
    private String gameStr;
    private DataPresenter presenter;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    /**
     * Wraps cards for CardSimulationActivity; it stays null until the first load, and funcButton3
     * does nothing while it is null.
     */
    private CardListBean cardList;
    /**
     * Read from preferences, with an empty string when absent; passed to presenter calls and to
     * sharing.
     */
    private String token;
    /**
     * Deck header currently shown; it is null until the first load finishes. The popup buttons,
     * collection events and rename all read it, so they rely on a completed load.
     */
    private DeckBean deck;
    /**
     * Read once in initData; the adapters and every colour choice on this screen use this value
     * for the activity's whole life.
     */
    private boolean isNight;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(2131302972)
    public RelativeLayout toolbar;
    @Bind(2131297995)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.bottombar)
    public LinearLayout bottombar;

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

    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;

    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_tv_3)
    public TextView funcTv3;
    @Bind(R.id.func_tv_4)
    public TextView funcTv4;
    @Bind(R.id.func_tv_5)
    public TextView funcTv5;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_decs)
    public TextView deckDecs;

    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_remark_tv)
    public TextView deckRemarkTv;

    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_tags_dv7)
    public View deckTagsDv7;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;

    @Bind(R.id.relative_im)
    public ImageView relativeIm;

    @Bind(R.id.color_ll)
    public LinearLayout colorLl;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;

    @Bind(R.id.order_iv)
    public ImageView share;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_lLay_2)
    public LinearLayout funcLLay2;
    @Bind(R.id.func_lLay_3)
    public LinearLayout funcLLay3;
    @Bind(R.id.func_lLay_4)
    public LinearLayout funcLLay4;
    @Bind(R.id.func_lLay_5)
    public LinearLayout funcLLay5;

    private Context context;

    private InputMethodManager inputMethodManager;

    /**
     * True at start so the first onResume loads the deck; set again before opening screens that
     * can change the deck, so returning to this screen reloads it.
     */
    private boolean needRefresh = true;
    /**
     * Set when the share button finds unsaved changes; a successful save then shares instead of
     * finishing, and a failed save shows the share-specific message.
     */
    private boolean shareAfterSave = false;
    private boolean exportAfterSave = false;
    /**
     * Set from outside through setCopyPending; while true, the next DeckBean result is taken as a
     * copy confirmation, shown as a toast and cleared, instead of being handled as a save reply.
     */
    private boolean copyPending = false;

    @Bind(2131300736)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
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
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
    /**
     * Backing list of tagAdapter; showDeckDetails clears and refills this same list so the adapter
     * sees the new tags on notifyDataSetChanged.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    @Bind(R.id.net_srlv)
    public RecyclerView listSrlv;
    private CardTagThemeAdapter tagAdapter;
    private DeckEditCardListAdapter cardAdapter;
    @Bind(R.id.deck_dv1)
    public View deckDv1;

    @Bind(R.id.deck_price_tv)
    public TextView deckPriceTv;
    @Bind(R.id.deck_tags_dv6)
    public View deckTagsDv6;
    /**
     * Read from the intent; together with a negative deckId it makes the confirm dialog's No
     * button delete the deck instead of running backupDeckToTmp.
     */
    private boolean isCreateDeck = false;

    @Bind(R.id.null_view)
    public ImageView nullView;
    private DeckDatabase dataManager;
    /**
     * loadingDialog covers database reads, savingDialog covers a save sent to the server; both are
     * built once in initViews.
     */
    private Dialog loadingDialog;
    private Dialog savingDialog;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    private SharedPreferences prefs;
    /**
     * Cards as last read from card_tmp_table; onPositionSelected indexes this list with adapter
     * positions, so it has to match the rows the adapter shows.
     */
    private ArrayList<CardBean> cards;
    private EventBus eventBus;
    /**
     * Holds the save-confirm or the save-failed dialog; the save-failed dialog is built anew each
     * time. The listener is replaced each time it is shown.
     */
    private YDialog saveDialog;
    private int userId;

    // Receives the deck read on the worker thread in loadDeck()
    private Handler handler = new Handler() {
        // Runs on the thread that created the activity, since the no-argument Handler binds to the
        // current looper when this field initializer runs; only what == 1 is handled, and it
        // carries a DeckDetailJson.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissDialogIfShowing(loadingDialog);
                    DeckDetailJson bean = (DeckDetailJson) msg.obj;
                    cardList = new CardListBean();
                    cards = bean.getCards();
                    cardList.setList(cards);
                    // The adapter is refilled only when the RecyclerView is neither computing a
                    // layout nor scrolling (state 0); otherwise cards and cardList are updated but
                    // the adapter keeps its previous rows until the next refill.
                    if (listSrlv != null && !listSrlv.isComputingLayout() && !(listSrlv.getScrollState() != 0)) {
                        cardAdapter.appendCards(cards, 0);
                    }
                    // deck must be assigned before showDeckInfo, which reads the field rather than
                    // taking a parameter.
                    deck = bean.getBean();
                    showDeckDetails(bean.getBean());
                    showDeckInfo();
                    // After each reload the page returns to the top.
                    nestedScrollView.scrollTo(0, 0);

                    break;
            }
        }
    };

    /**
     * Shows the empty-state image whenever the adapter has no rows after a presenter result;
     * showData hides it again for most other results.
     */
    @Override
    public void showResult(Object result) {
        if (cardAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissDialogIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Back does not finish directly: showSaveConfirmDialog either asks about unsaved changes or
     * finishes.
     */
    @Override
    public void onBackPressed() {
        showSaveConfirmDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_detail_layout);
        MobSDK.init(this);
        // ButterKnife.bind must come before initViews, which uses the bound views, and initData
        // before initViews, which reads isNight, gameStr and dataManager; subscribeEvents runs
        // last because its handlers touch views.
        ButterKnife.bind(this);

        initData();
        initViews();

        subscribeEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Closes the database opened in initData and unregisters this activity from the event bus
        // it subscribed to.
        if(dataManager !=null){
            dataManager.close();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        dismissDialogIfShowing(loadingDialog);
    }

    /**
     * Retry entry point used by the empty-state image.
     */
    private void startLoadDeck() {
        loadDeck();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is reset after loading, so other resumes, such as returning from the
        // analysis screen, do not reload.
        if (needRefresh) {
            loadDeck();
            needRefresh = false;
        }
    }

    /**
     * Dispatches on the runtime type of a presenter result. A DeckDetailJson fills the list and
     * header as handler does and also stores the deck with saveDeck. A CardCollectionBean and a
     * DeckBean copy confirmation return early; every other non-HandleEvent result, including a
     * DeckBean save reply, ends in the last else branch, which closes the loading dialog and hides
     * the empty image.
     */
    @Override
    public void showData(Object o) {
        if (o instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson bean = (DeckDetailJson) o;
            cards = bean.getCards();
            cardList.setList(cards);
            if (listSrlv != null && !listSrlv.isComputingLayout() && !(listSrlv.getScrollState() != 0)) {
                cardAdapter.appendCards(cards, 0);
            }
            deck = bean.getBean();
            showDeckDetails(bean.getBean());
            showDeckInfo();

            dataManager.saveDeck(deck, gameStr, userId, cards);
        }
        if (o instanceof CardCollectionBean) {
            // Marks the loaded deck as collected; the result is ignored when no deck is loaded
            // yet.
            if (deck != null) {
                deck.setCollected(true);
                deck.setCollection((CardCollectionBean) o);
            }
            return;
        } else if (o instanceof DeckBean) {
            if (copyPending) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
                copyPending = false;
                return;
            } else {

                // From here the DeckBean is a save reply carrying the deck's server id.
                dismissDialogIfShowing(savingDialog);

                DeckDatabase dataManager = this.dataManager;
                DeckBean bean = (DeckBean) o;
                // All four tables are re-keyed from the old id to the returned id before deckId
                // changes, because the old value is still the lookup key. For example, rows under
                // id 5 become rows under id 812, after which lastDeckId is 5 and deckId is 812.
                dataManager.updateTmpDeckField("id", String.valueOf(bean.getId()), deckId, gameStr);
                this.dataManager.updateTmpCardField("deckId", String.valueOf(bean.getId()), deckId, gameStr);
                this.dataManager.updateDeckField("id", String.valueOf(bean.getId()), deckId, gameStr);
                this.dataManager.updateCardField("deckId", String.valueOf(bean.getId()), deckId, gameStr);

                lastDeckId = deckId;
                deckId = bean.getId();

                // updateStatus 1 is written to the working copy before committing; the save and
                // confirm paths act only while getTmpUpdateStatus returns 0.
                dataManager.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
                dataManager.commitCards(deckId, gameStr);
                dataManager.commitDeck(deckId, gameStr);

                deck.setId(deckId);

                // Tells other subscribers that the deck moved from lastDeckId to deckId.
                DeckNative2Net bean3 = new DeckNative2Net(lastDeckId, deckId);
                EventBus.getInstance().post(bean3);

                // With a pending share the screen stays open and shares under the new id;
                // otherwise it finishes without the DeckHasChangeReceiver broadcast that the
                // PUT_MY_DECK path sends.
                if (shareAfterSave) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                } else {
                    finish();
                }
            }

        }
        if (o instanceof HandleEvent) {
            HandleEvent bean = (HandleEvent) o;
            if (bean.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (bean.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                // A failed create closes the saving dialog and offers a retry through
                // showSaveFailedDialog; PUT_MY_DECK_ERR below does the same for an update.
                dismissDialogIfShowing(savingDialog);
                showSaveFailedDialog();
            } else if (bean.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                // This branch reads deck, which is set only after a load.
                deck.setCollected(false);
                deck.setCollection(null);
            } else if (bean.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                // A successful update of an existing deck: the same commit steps as the create
                // path, but deckId keeps its value.
                dismissDialogIfShowing(savingDialog);

                dataManager.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
                dataManager.commitCards(deckId, gameStr);
                dataManager.commitDeck(deckId, gameStr);

                // A share here first broadcasts the change and clears shareAfterSave, so the next
                // save finishes normally.
                if (shareAfterSave) {
                    sendDeckChangedBroadcast();
                    DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                    shareAfterSave = false;
                } else {
                    finishWithBroadcast();
                }
            } else if (bean.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialogIfShowing(savingDialog);
                showSaveFailedDialog();
            }

        } else {
            // Reached for every result that is not a HandleEvent and did not return earlier.
            dismissDialogIfShowing(loadingDialog);
            nullView.setVisibility(View.GONE);
        }

    }

    private void sendDeckChangedBroadcast() {
        // Local broadcast with action DeckHasChangeReceiver, delivered only to receivers
        // registered with LocalBroadcastManager in this app process.
        Intent intent = new Intent("DeckHasChangeReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void finishWithBroadcast() {
        sendDeckChangedBroadcast();
        finish();
    }

    private void loadDeck() {
        // A deck id of -1 means a new deck: create a local one first, then load it
        if (deckId == -1) {
            // The recursive call below sees the new id and takes the else branch, so this ends
            // after one level as long as getNextLocalDeckId does not return -1.
            deckId = dataManager.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            // A MagicDeckBean is created whatever gameStr is, with zero counts, the default name,
            // the player name from preferences, and empty format, tags and remark.
            MagicDeckBean deckBean = new MagicDeckBean();
            deckBean.setMainCount(0);
            deckBean.setSubCount(0);
            deckBean.setId(deckId);
            deckBean.setName(getString(R.string.my_decks));
            deckBean.setPlayer(prefs.getString("userName", ""));
            deckBean.setFormat("");
            deckBean.setTags("");
            deckBean.setRemark("");
            deckBean.setUpdateStatus(0);
            // currentTimeMillis divided by 1000 gives whole seconds since the epoch.
            deckBean.setUpdated((int) (System.currentTimeMillis() / 1000));
            deckDetailJson.setBean(deckBean);
            deckDetailJson.setCards(new ArrayList<>());
            dataManager.saveDeck(deckBean, gameStr, userId, new ArrayList<>());
            loadDeck();
        } else {
            // The database read runs off the UI thread; its result comes back to handler as
            // message what 1, which also closes loadingDialog.
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeckDetailJson bean = dataManager.getDeckDetail(deckId, "card_tmp_table", gameStr);

                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * A single subscription receives every event type and filters with instanceof inside the
     * consumer.
     */
    private void subscribeEvents() {

        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object event) throws Exception {
                if (event instanceof HandleEvent) {
                    if (((HandleEvent) event).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                        // The tag expander is shown once the tag layout reports two or more lines,
                        // replacing the tag-count rule used in showDeckDetails.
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
                        // Rows tag their background image with "bg" plus the position, so position
                        // 3 is looked up as "bg3"; when no attached view carries that tag the
                        // lookup yields null and the event is ignored.
                        ImageView view = (ImageView) listSrlv.findViewWithTag("bg" + ((RefreshBean) event).getPos());
                        if (view == null) {
                            return;
                        }
                        // In night mode both states use the same colour; in day mode expanded rows
                        // get primary_color and collapsed rows card_unselect_bg_day.
                        if (((RefreshBean) event).isExpand()) {
                            if (isNight) {
                                view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.second_title_color)));
                            } else {
                                view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.primary_color)));
                            }
                        } else {
                            if (isNight) {
                                view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.second_title_color)));
                            } else {
                                view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.card_unselect_bg_day)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);

        // getExtras must not be null: callers have to start this screen with extras, since the
        // first getInt on a null Bundle would throw. Absent keys fall back to deckId 0 and gameStr
        // "magic".
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        isCreateDeck = bundle.getBoolean("isCreateDeck",false);
        gameStr = bundle.getString("gameStr", "magic");

        // Opened here and closed in onDestroy; all reads and writes on this screen, including
        // those on worker threads, go through this instance.
        dataManager = DeckDatabase.getInstance(context);
        dataManager.openDatabase();
    }

    private void initViews() {

        // savingDialog stays up until showData dismisses it after a save reply or a failure event.
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_down));

        nestedScrollView.setNestedScrollingEnabled(false);
        pageTitleTv.setText(R.string.deck_details);
        pageRightTv.setText(getResources().getString(R.string.preserve));
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveConfirmDialog();
            }
        });
        cardAdapter = new DeckEditCardListAdapter(context, isNight, gameStr, false);
        relativeIm.setImageResource(R.drawable.nav_card_relative);
        deckPlayerTv.setVisibility(View.GONE);
        funcTv1.setText(context.getString(R.string.add_single_card));
        // The remark line is placed below the name with a 12 dp top margin, converted to pixels
        // for this screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.deck_name_tv);
        params.setMargins(0, ScreenUtils.dp2px(context, 12), 0, 0);
        deckRemarkTv.setLayoutParams(params);


        cardAdapter.setOnCardChangeListener(new DeckEditCardListAdapter.OnCardChangeListener() {

            @Override
            public void onPositionSelected(int pos) {
                // Positions outside cards are ignored, for example a tap at position 10 when cards
                // holds 10 entries.
                if (pos >= 0 && cards != null && pos < cards.size()) {
                    try {
                        CardBean bean = cards.get(pos);
                        // Opens the count popup for the same card in both sections. bean2 is a
                        // clone with the opposite posTag and that section's count from the
                        // database; when that count is 0, a zero-count row is inserted into
                        // card_tmp_table first. For example, a main card with 3 copies and no side
                        // copies gives a popup showing 3 and 0.
                        bean.setdIndex(pos);
                        CardBean bean2 = bean.clone();
                        if (bean.getPosTag().equals(getString(R.string.master_card))) {
                            bean2.setPosTag(getString(R.string.for_a_card));
                            bean2.setDeckSize(dataManager.getCardSize(getString(R.string.for_a_card), deckId, bean.getId(), gameStr));
                        } else {
                            bean2.setPosTag(getString(R.string.master_card));
                            bean2.setDeckSize(dataManager.getCardSize(getString(R.string.master_card), deckId, bean.getId(), gameStr));
                        }
                        if (bean2.getDeckSize() == 0) {
                            dataManager.saveCard(bean2, "card_tmp_table", deckId, gameStr);
                        }
                        // The arguments are ordered so the popup's mainCard is always the
                        // main-section copy and subCard the other one.
                        if (bean.getPosTag().equals(getString(R.string.master_card))) {
                            new CardCountPopup(context, page, bean, bean2);
                        } else {
                            new CardCountPopup(context, page, bean2, bean);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Writes the new size and recounts both sections from the database on a worker thread,
            // then updates the count line on the UI thread, since views may only be touched there.
            @Override
            public void onCardCountChanged(int pos, CardBean card) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dataManager.updateCardSize(card, deckId, gameStr);
                        deck.setMainCount(dataManager.getCardCountByPosTag(getString(R.string.master_card), deckId, gameStr));
                        deck.setSubCount(dataManager.getCardCountByPosTag(getString(R.string.for_a_card), deckId, gameStr));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                deckRemarkTv.setText(getString(R.string.master_card) + "：" + deck.getMainCount() + "  " + getString(R.string.for_a_card) + "：" + deck.getSubCount());
                            }
                        });
                    }
                }).start();
            }
        });
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(cardAdapter);
        listSrlv.setNestedScrollingEnabled(false);
        nullView.setImageResource(isNight ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadDeck();
            }
        });
        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tagList, false);
        deckTagsTl.setAdapter(tagAdapter);
        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text holds the toggle state: while it reads unfold_all, a tap switches
                // the label to click_pick_up and the layout to show mode 1; otherwise the label
                // goes back to unfold_all and mode 2, the mode that showDeckDetails also sets.
                if (deckTagsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckTagsOpen.setText(R.string.click_pick_up);
                    deckTagsTl.setShowMode(1);
                } else {
                    deckTagsOpen.setText(R.string.unfold_all);
                    deckTagsTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });
        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(R.string.click_pick_up);
                    // Allowing remark length plus 1 lines gives at least one line per character,
                    // so the whole remark fits; a 40-character remark allows 41 lines.
                    deckDecsInfo.setMaxLines(deck.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(R.string.unfold_all);
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });
        deckDecsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needRefresh makes onResume reload the deck after AddTagsAndDecActivity returns,
                // so the edited remark appears; the tags button below sends the same bundle with
                // PAGE_LABEL.
                needRefresh = true;
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_REMARK);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        deckTagsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = true;
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_LABEL);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        pageRightTv.setBackgroundResource(R.drawable.full_green_btn_voil_press);
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDeckAndExit();
            }
        });
        funcButton1.setImageResource(R.drawable.nav_add_cards);
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the card search is not opened; otherwise needRefresh is set so
                // cards added there show up on return.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.network_not_connect_wait));
                    return;
                }
                needRefresh = true;
                DeepLinkRouter.startCardSearch(context, gameStr, 0, deckId, false, false, new ArrayList<>());
            }
        });
        funcButton4.setOnClickListener(new AddMyDeckClickListener(this));
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group counts become two parallel arrays in the map's iteration order, so
                // colors[i] and count[i] always describe the same group; a map {A=4, B=6} iterated
                // in that order becomes keys [A, B] and values [4, 6].
                Map<String, Integer> map = CardDeckHelper.countByGroup(cardAdapter.getCards(), gameStr);
                String[] colors = new String[map.size()];
                int[] count = new int[map.size()];
                int i = 0;
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Integer val = (Integer) entry.getValue();
                    colors[i] = key;
                    count[i] = val.intValue();
                    i++;
                }

                Bundle bundle = new Bundle();
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(context, cardAdapter.getCards(), gameStr));
                bundle.putIntArray("colorValues", count);
                bundle.putStringArray("colorKeys", colors);
                bundle.putString("gameStr", gameStr);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DeckEditActivity.this, DataAnalysisActivity.class);
                startActivity(intent);
            }
        });
        funcButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to simulate until the first load has created cardList.
                if (cardList == null) {
                    return;
                }
                Intent intent = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardList);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        funcButton5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved changes (status 0) are saved first with shareAfterSave set, and showData
                // shares after the reply; otherwise the deck is shared at once. When offline or
                // with no deck loaded, nothing is shared, but the button is still disabled.
                if (NetworkUtils.isNetworkConnected(DeckEditActivity.this) && deck != null) {
                    if (dataManager.getTmpUpdateStatus(deckId, gameStr) == 0) {
                        shareAfterSave = true;
                        saveDeckAndExit();
                    } else {
                        DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                    }
                }
                // Block repeated taps for a second
                if (funcButton5 != null) {
                    funcButton5.setClickable(false);
                }
                // The one-second wait runs on its own thread and re-enabling goes back to the UI
                // thread; the null check covers a view that unbind may have cleared in the
                // meantime.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (funcButton5 != null) {
                                        funcButton5.setClickable(true);
                                    }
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
            public void onClick(View view) {
                // Swaps the label for the edit field: descendant focus is allowed on page, the
                // cursor goes to the end of the current name, and hidden is raised over the
                // content so a tap outside the field ends editing through saveDeckName.
                deckNameTv.setVisibility(View.INVISIBLE);
                deckNameEdit.setText(deckNameTv.getText());
                deckNameEdit.setVisibility(View.VISIBLE);
                page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                deckNameEdit.setFocusable(true);
                deckNameEdit.setFocusableInTouchMode(true);
                deckNameEdit.requestFocus();
                deckNameEdit.setCursorVisible(true);
                deckNameEdit.setSelection(deckNameTv.getText().length());
                hidden.setVisibility(View.VISIBLE);
                hidden.bringToFront();
                // inputMethodManager is assigned only here, so saveDeckName relies on this click
                // having run first.
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done commits the name; false is returned so the editor's default handling of the
                // action still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    saveDeckName(textView);
                }
                return false;
            }
        });
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeckName(v);
            }
        });
        applyNightTheme();
    }

    private void saveDeckName(View v) {
        // An empty or unchanged name is not stored; a new name is written only to the working-copy
        // deck row, keyed by deck.getId(). The label is restored with the same two leading spaces
        // that showDeckInfo uses, and focus is blocked on page again.
        String view = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(view) && !view.equals(deck.getName())) {
            deck.setName(view);
            dataManager.updateTmpDeckField("name", deck.getName(), deck.getId(), gameStr);
        }
        nestedScrollView.requestDisallowInterceptTouchEvent(false);
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText("  " + deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    private void showDeckInfo() {
        deckNameEditImg.setVisibility(View.VISIBLE);
        // For magic decks the header texts are filled from the MagicDeckBean fields; other games
        // leave these texts unchanged.
        if (gameStr.equals("magic")) {
            MagicDeckBean deck1 = (MagicDeckBean) deck;
            deckNameTv.setText("  " + deck1.getName());
            deckNameEdit.setText(deck1.getName());
            deckRemarkTv.setText(getString(R.string.master_card) + "：" + deck1.getMainCount() + "  " + getString(R.string.for_a_card) + "：" + deck1.getSubCount());
            deckPlayerTv.setText(getString(R.string.player) + "：" + deck1.getPlayer());
            if (deck1.getResource() == 0) {
                relativeIm.setVisibility(View.GONE);
            }
        }


        // The branch below sets the final visibility of relativeIm. A resource of 0 hides it while
        // keeping its space (INVISIBLE) and shows the deck's colour symbols in colorLl instead;
        // that branch requires deck to be a MagicDeckBean.
        relativeIm.setVisibility(View.VISIBLE);
        if (deck.getResource() == 0) {
            relativeIm.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // removeAllViews keeps repeated loads from stacking colour views.
            colorLl.removeAllViews();
            colorLl.setLayoutParams(params);
            colorLl.setVisibility(View.VISIBLE);
            View view = CardDeckHelper.createDescriptionView(context, "", CardStrings.parseManaSymbols(((MagicDeckBean) deck).getColor()), isNight, gameStr);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            colorLl.addView(view);
        } else {
            relativeIm.setVisibility(View.VISIBLE);
            // Otherwise the image is sized 60 by 40 dp with a 15-pixel right margin, centred
            // vertically at the right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 40));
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

    private void applyNightTheme() {
        // Only night mode changes colours and icons here; in day mode the layout's own values and
        // the icon set in initViews stay as they are.
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageCancelIv.setImageResource(R.drawable.new_night_back);

            funcButton1.setImageResource(R.drawable.nav_add_cards_night);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);

            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));

            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));

            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckNameEditImg.setImageResource(R.drawable.nav_button_edit_night);

            deckRemarkTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            deckNameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    private void showDeckDetails(DeckBean deckBean) {
        // tagList is refilled in place from the deck's tags string using
        // StringUtils2.extractBetween on [ and ]; an empty tags string hides the tag layout and
        // its divider, while the section and its edit link stay visible.
        tagList.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);
        tagList.addAll(StringUtils2.extractBetween(deckBean.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(deckBean.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
            deckTagsDv2.setVisibility(View.GONE);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
            deckTagsDv2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(deckBean.getRemark())) {
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);
        }
        deckDecsRl.setVisibility(View.VISIBLE);

        deckTagsDv0.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(deckBean.getRemark());
        deckDecsZhankai.setVisibility(View.VISIBLE);
        // The line count is read in a posted Runnable, after the text view has been laid out; a
        // remark that wraps to more than one line is collapsed to one line and gets the expander.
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
        // More than three tags shows the tag expander; the TAGS_LIST_BUTTON_SHOW event may later
        // set it again from the actual line count.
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

    public void subscribeEvent(Class eventType, Consumer consumer) {
        // Errors are handed to a consumer that logs them; the disposable is registered against
        // this activity with addDisposable.
        Disposable disposable = eventBus.subscribe4(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }


    private void showSaveFailedDialog() {
        // saveDialog is cleared first, so a new dialog is always built, with text that depends on
        // which pending action failed. The first button clears a pending share or export flag and
        // stays on the screen, or finishes with the broadcast when neither was pending; the second
        // button retries saveDeckAndExit.
        saveDialog = null;
        if (saveDialog == null) {
            if (shareAfterSave) {
                saveDialog = new YDialog(context,
                        getString(R.string.save_failed_can_not_share), "",
                        getString(R.string.cancel),
                        getString(R.string.retry),
                        R.drawable.nav_error,
                        3);
            } else if (exportAfterSave) {
                saveDialog = new YDialog(context,
                        getString(R.string.save_failed_can_not_export), "",
                        getString(R.string.cancel),
                        getString(R.string.retry),
                        R.drawable.nav_error,
                        3);
            } else {
                saveDialog = new YDialog(context,
                        getString(R.string.save_failed_retry), "",
                        getString(R.string.temporary_save_to_local),
                        getString(R.string.retry),
                        R.drawable.nav_error,
                        3);
            }
        }
        saveDialog.show();
        saveDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                saveDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                saveDialog.dismiss();
                if (shareAfterSave) {
                    shareAfterSave = false;
                    saveDialog.dismiss();
                } else if (exportAfterSave) {
                    exportAfterSave = false;
                    saveDialog.dismiss();
                } else {
                    finishWithBroadcast();
                }
            }

            @Override
            public void onSecondButtonClick() {
                saveDialog.dismiss();
                saveDeckAndExit();
            }
        });
    }

    private void showSaveConfirmDialog() {
        // Asks only when a deck is loaded and the working copy is unsaved (status 0); otherwise it
        // finishes at once.
        if (deck != null && dataManager.getTmpUpdateStatus(deckId, gameStr) == 0) {
            if (saveDialog == null) {
                saveDialog = new YDialog(context,
                        getString(R.string.is_save_data), "",
                        getString(R.string.string_no),
                        getString(R.string.preserve),
                        R.drawable.nav_error,
                        3);
            }
            saveDialog.show();
            saveDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    saveDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    // No: a newly created deck with a negative id is deleted and a
                    // NEED_REFRESH_MYDECK_DATA event is posted; any other deck runs
                    // backupDeckToTmp. The screen then finishes in both cases.
                    saveDialog.dismiss();
                    if(isCreateDeck && deckId<0){
                        dataManager.deleteDeck(deckId,gameStr);
                        HandleEvent refreshEvent = new HandleEvent();
                        refreshEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                        EventBus.getInstance().post(refreshEvent);
                    }else {
                        dataManager.backupDeckToTmp(deckId, gameStr);
                    }
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    // Save here commits the working copy locally with commitCards and commitDeck
                    // and does not call the presenter, so nothing is sent to the server.
                    dataManager.commitCards(deckId, gameStr);
                    dataManager.commitDeck(deckId, gameStr);
                    saveDialog.dismiss();
                    finishWithBroadcast();
                }
            });
        } else {
            finish();
        }
    }

    private void saveDeckAndExit() {
        // Only a loaded, unsaved deck is sent: an id above 0 goes to sendFlaggedEvent with the id,
        // any other id to sendIotaEvent without it. Both send JSON built from the adapter's
        // current cards, and the reply comes back through showData, which closes savingDialog.
        // With nothing to save, the screen just finishes.
        if (deck != null && dataManager.getTmpUpdateStatus(deckId, gameStr) == 0) {
            savingDialog.show();
            if (deck.getId() > 0) {
                presenter.sendFlaggedEvent(gameStr, token,
                        deck.getId(),
                        CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck));

            } else {
                presenter.sendIotaEvent(gameStr, token,
                        CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck));
            }

        } else {
            finish();
        }
    }

    /**
     * These static accessors expose private fields to code outside this class; setCopyPending
     * returns the value it stored.
     */
    public static boolean setCopyPending(DeckEditActivity activity, boolean copyPending) {
        activity.copyPending = copyPending;
        return copyPending;
    }

    public static DataPresenter getPresenter(DeckEditActivity activity) {
        return activity.presenter;
    }

    public static String getToken(DeckEditActivity activity) {
        return activity.token;
    }

    public static DeckEditCardListAdapter getCardAdapter(DeckEditActivity activity) {
        return activity.cardAdapter;
    }

    public static DeckBean getDeck(DeckEditActivity activity) {
        return activity.deck;
    }

    public static String getGameStr(DeckEditActivity activity) {
        return activity.gameStr;
    }

    public static Context getContext(DeckEditActivity activity) {
        return activity.context;
    }

    /**
     * Full-screen popup for one card's main and side counts. The plus and minus buttons change the
     * two CardBean sizes and the deck's in-memory totals at once; only cancelTv writes both sizes
     * to the database and reloads the list. Closing the popup any other way leaves the database as
     * it was, while the in-memory totals keep the changes.
     */
    public class CardCountPopup extends PopupWindow {
        private int totalCount;
        private CardBean mainCard;
        private CardBean subCard;

        public CardCountPopup(Context context, View view, CardBean mainCard, CardBean subCard) {
            this.mainCard = mainCard;
            this.subCard = subCard;
            initPopupView(context, view);
            // initPopupView runs before totalCount is set; totalCount sums the two sizes as they
            // were when the popup opened.
            totalCount = mainCard.getDeckSize() + subCard.getDeckSize();
        }

        private void showAtBottom(View attach) {
            this.showAtLocation(attach, Gravity.BOTTOM, 0, 0);
        }

        private void initPopupView(Context context, View attach) {
            View popupView = View.inflate(context, R.layout.main_side_popwindow, null);//加载布局
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(popupView);
            if (attach != null) {
                // showAtLocation is posted to the attach view's queue, so it runs after the
                // current work, once the view can supply a window token.
                attach.post(() -> showAtBottom(attach));
            }
            this.update();
            ImageView addMainIv = popupView.findViewById(R.id.main_add);
            ImageView subtractMainIv = popupView.findViewById(R.id.main_minus);
            ImageView addSideIv = popupView.findViewById(R.id.sub_add);
            ImageView subtractSideIv = popupView.findViewById(R.id.sub_minus);
            TextView sideNumTv = popupView.findViewById(R.id.sub_num);
            TextView mainNumTv = popupView.findViewById(R.id.main_num);
            sideNumTv.setText(String.valueOf(subCard.getDeckSize()));
            mainNumTv.setText(String.valueOf(mainCard.getDeckSize()));
            TextView cancelTv = popupView.findViewById(R.id.pop_cancel);
            addMainIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding has no upper limit; the deck total moves with the card count.
                    deck.setMainCount(deck.getMainCount() + 1);
                    mainCard.setDeckSize(mainCard.getDeckSize() + 1);
                    mainNumTv.setText(String.valueOf(mainCard.getDeckSize()));
                }
            });
            subtractMainIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 0 the tap is ignored, which keeps the card count at 0 or more and the
                    // deck total in step with it.
                    if (mainCard.getDeckSize() == 0) {
                        return;
                    }
                    deck.setMainCount(deck.getMainCount() - 1);
                    mainCard.setDeckSize(mainCard.getDeckSize() - 1);
                    mainNumTv.setText(String.valueOf(mainCard.getDeckSize()));
                }
            });
            addSideIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deck.setSubCount(deck.getSubCount() + 1);

                    subCard.setDeckSize(subCard.getDeckSize() + 1);
                    sideNumTv.setText(String.valueOf(subCard.getDeckSize()));
                }
            });
            subtractSideIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same guard for the side count.
                    if (subCard.getDeckSize() == 0) {
                        return;
                    } else {
                        deck.setSubCount(deck.getSubCount() - 1);
                    }
                    subCard.setDeckSize(subCard.getDeckSize() - 1);
                    sideNumTv.setText(String.valueOf(subCard.getDeckSize()));
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes both counts, rereads card_tmp_table on the UI thread, and refills the
                    // adapter under the same idle-list check that handler uses; the count line
                    // here is built with master_card_colon.
                    if (mainCard != null) {
                        dataManager.updateCardSize(mainCard, deckId, gameStr);
                    }
                    if (subCard != null) {
                        dataManager.updateCardSize(subCard, deckId, gameStr);
                    }
                    DeckDetailJson bean = dataManager.getDeckDetail(deckId, "card_tmp_table", gameStr);
                    cards = bean.getCards();
                    cardList.setList(cards);
                    if (listSrlv != null && !listSrlv.isComputingLayout() && !(listSrlv.getScrollState() != 0)) {
                        cardAdapter.appendCards(cards, 0);
                    }
                    deckRemarkTv.setText(getString(R.string.master_card_colon) + deck.getMainCount() + "  " + getString(R.string.for_a_card) + "：" + deck.getSubCount());

                    CardCountPopup.this.dismiss();

                }
            });

        }
    }

}
