/*
 * Shows one Gwent deck, taken from the local deck database when its update status is 0 and
 * otherwise requested from the server. It lets the user rename the deck, open editors for cards,
 * tags and remark, analyse it, export its image, share it or copy it. Data arrives through
 * loadOrUploadDeck, onResume and the DataView callbacks showData and showResult. Leaving through
 * back or the cancel icon runs saveAndExit, which uploads a status 0 deck and waits for the reply
 * before finishing. The flags isSharing and isExporting turn a successful upload into sharing or
 * image export instead of closing.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.cardtools.common.DataAnalysisActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.FullyLinearLayoutManager;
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
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ImageSaveTask;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

/**
 * The bound view fields are public because GwentDeckEditActivity$$ViewBinder assigns and clears
 * them directly.
 */
public class GwentDeckEditActivity extends BaseActivity implements DataView {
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
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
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
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;//导出牌组图片
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;//牌组分析
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_remark_tv)
    public TextView deckRemarkTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.relative_im)
    public ImageView relativeIm;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    private Context context;
    /**
     * Read once from the isNight preference in initData. The card adapter and applyNightTheme use
     * it, so the theme does not change while the screen is open.
     */
    private boolean isNight;
    private SharedPreferences preferences;
    private String token;
    /**
     * deckId starts as the intent's deckId extra. After a new deck's first upload for sharing or
     * export it becomes the id from the server reply. Database rows are keyed by it, so it may
     * change only after those rows are rewritten.
     */
    private int userId, deckId;
    private DataPresenter presenter;
    private CardTagThemeAdapter tagAdapter;
    private CardListAdapter cardAdapter;
    /**
     * Taken from the intent's from extra, default 2. Value 3 hides the edit, export, share and
     * simulation controls, and only 2 lets the copy dialog send a request.
     */
    private int from;
    private InputMethodManager inputMethodManager;
    private DeckDatabase deckDb;
    /**
     * Null until the first load completes, which is why several click handlers check it first.
     * showDeckHeader and the edit button cast it to GwentDeckBean.
     */
    private DeckBean deck;
    private String gameStr;
    private boolean complexFont;
    private EventBus eventBus;
    /**
     * isSharing and isExporting are set before an upload started by the share or export button.
     * showData then continues that action instead of finishing, and showErrorDialog picks its
     * message and first-button behaviour from them. Each flag is cleared once its action runs or
     * the user cancels from the error dialog.
     */
    private boolean isSharing = false;
    private boolean isExporting = false;
    /**
     * This same list object is handed to tagAdapter in initViews, so it is refilled in place and
     * never reassigned.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private CardListBean cardList;
    private Dialog savingDialog, loadingDialog;
    /**
     * Keeps loadOrUploadDeck from sending a second server request while one is open. showData and
     * showResult reset it.
     */
    private boolean isRequesting = false;
    private ArrayList<CardBean> cards;
    /**
     * Built on the first failure and reused after that, so its message stays the one chosen by the
     * flags at that first failure.
     */
    private YDialog errorDialog;
    /**
     * downloadDeckImage passes this handler to ImageSaveTask. A message with what 2439 re-enables
     * the export button and closes the saving dialog that downloadDeckImage opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                funcButton1.setClickable(true);
                dismissDialog(savingDialog);
            }
        }
    };

    /**
     * The steps must run in this order. Views must be bound before initViews touches them.
     * initData fills context, preferences, gameStr, from and the database first, and initViews
     * creates cardAdapter and loadingDialog, which loadOrUploadDeck uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_detail_layout);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initViews();
        registerEventListener();
        loadOrUploadDeck();
    }

    /**
     * Detaches the presenter, closes the database, drops this activity's event subscriptions and
     * closes a loading dialog that is still showing, so it does not outlive the window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (deckDb != null) {
            deckDb.close();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        dismissDialog(loadingDialog);
    }

    /**
     * Runs after onCreate and again each time the screen returns to the front. For a status 0 deck
     * it re-reads the database, so the list matches what the database holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDeckData();
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Posts NEED_REFRESH_MYDECK_DATA on the shared EventBus before finishing, so any subscriber to
     * that event can reload its deck list.
     */
    private void finishWithRefresh() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
        finish();
    }

    /**
     * With status 0 the deck comes from the database. Any other status asks the server through
     * sendLabelEvent, and the reply is handled in showData or showResult. nullView also uses this
     * method as its retry action.
     */
    private void loadOrUploadDeck() {
        if (deckDb.getUpdateStatus(deckId, gameStr) == 0) {
            loadDeckData();
        } else {
            // A retry tap while a request is still open is ignored.
            if (isRequesting)
                return;
            isRequesting = true;
            presenter.sendLabelEvent(gameStr, deckId, token);
            // Without a connection the loading dialog stays hidden, but the request has already
            // been sent.
            if (NetworkUtils.isNetworkConnected(context))
                loadingDialog.show();
        }
    }

    /**
     * Only a status 0 deck is read here, from its card_table data. The player name comes from the
     * userName preference, with iplaymtg as the default, rather than from the stored deck.
     */
    private void loadDeckData() {
        if (deckDb.getUpdateStatus(deckId, gameStr) == 0) {
            DeckDetailJson json = deckDb.getDeckDetail(deckId, "card_table", gameStr);
            cardList = new CardListBean();
            cards = json.getCards();
            cardList.setList(cards);
            cardAdapter.loadCards(cards, 0);
            deck = json.getBean();
            deck.setPlayer(preferences.getString("userName", "iplaymtg"));
            showTagsAndRemark(json.getBean());
            showDeckHeader();
        }
        // Writes the current cards back under deckId whatever the status, so cards loaded earlier
        // from the server are stored again. It is skipped while no cards have been loaded yet.
        if (cards != null)
            deckDb.replaceCards(cards, deckId, gameStr);
    }

    /**
     * Subscribes to every object posted on the EventBus but reacts only to TAGS_LIST_BUTTON_SHOW.
     * The tag expand toggle and its divider appear when the tag layout reports two or more lines,
     * and hide otherwise.
     */
    private void registerEventListener() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (o instanceof HandleEvent) {
                    if (((HandleEvent) o).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                        if (deckTagsTl.getLines() >= 2) {
                            deckTagsDv3.setVisibility(View.VISIBLE);
                            deckTagsOpen.setVisibility(View.VISIBLE);
                        } else {
                            deckTagsDv3.setVisibility(View.GONE);
                            deckTagsOpen.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stream errors are only logged. The disposable is registered against this activity, so
     * eventBus.unregister(this) in onDestroy can release it.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = eventBus.subscribe(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                Log.e("NewsMainPresenter", e.toString());
            }
        });
        eventBus.addSubscription(this, disposable);
    }

    /**
     * There are three outcomes. With no deck loaded, the screen finishes at once. With status 0,
     * the deck JSON is built from the adapter's current cards and uploaded, and the screen stays
     * open until showData or the error dialog decides. Any other status deletes the local copy and
     * finishes.
     */
    private void saveAndExit() {
        if (deck != null) {
            if (deckDb.getUpdateStatus(deckId, gameStr) == 0) {
                savingDialog.show();
                // A positive id updates the existing server deck through sendFlaggedEvent. Zero or
                // a negative id goes through sendIotaEvent, and a DeckBean reply later lets
                // showData move the local rows to the reply's id.
                if (deck.getId() > 0) {
                    String json = CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck);
                    presenter.sendFlaggedEvent(gameStr, token, deck.getId(), json);
                } else {
                    presenter.sendIotaEvent(gameStr, token, CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck));
                }
            } else {
                deckDb.deleteDeck(deck.getId(), gameStr);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Does nothing until a deck is loaded. The saving dialog opened here is closed by handler on
     * message 2439.
     */
    private void downloadDeckImage() {
        if (deck == null)
            return;
        new ImageSaveTask(deck.getDeckImg(), context, handler, token).execute();
        savingDialog.show();
    }

    private void initViews() {
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        listSrlv.setNestedScrollingEnabled(false);

        pageTitleTv.setText(R.string.deck_details);
        deckDecs.setText(R.string.remark);
        deckDecs.setVisibility(View.GONE);
        deckDecsZhankai.setVisibility(View.GONE);

        pageCancelIv.setOnClickListener(v -> saveAndExit());
        cardAdapter = new CardListAdapter(context, isNight, gameStr, preferences.getBoolean("ShowArticleImg", true));
        relativeIm.setImageResource(R.drawable.nav_card_relative);

        listSrlv.setLayoutManager(new FullyLinearLayoutManager(context));
        listSrlv.setAdapter(cardAdapter);
        // When no cards are listed, the empty view appears, and tapping it repeats the load.
        nullView.setOnClickListener(v -> loadOrUploadDeck());

        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tags, false);
        deckTagsTl.setAdapter(tagAdapter);
        // The button's label is the only record of the toggle state, so the unfold_all and
        // click_pick_up strings must differ. showTagsAndRemark resets the layout to show mode 2
        // without changing this label.
        deckTagsOpen.setOnClickListener(v -> {
            if (deckTagsOpen.getText().equals(getString(R.string.unfold_all))) {
                deckTagsOpen.setText(getString(R.string.click_pick_up));
                deckTagsTl.setShowMode(1);
            } else {
                deckTagsOpen.setText(getString(R.string.unfold_all));
                deckTagsTl.setShowMode(2);
            }
            tagAdapter.notifyDataSetChanged();
        });

        deckDecsOpen.setOnClickListener(v -> {
            if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                deckDecsOpen.setText(getString(R.string.click_pick_up));
                // Each line holds at least one character, so a remark's length plus one is enough
                // lines to show all of it. For example, a 40-character remark gets 41 lines. The
                // toggle only appears once the remark has measured more than one line.
                deckDecsInfo.setMaxLines(deck.getRemark().length() + 1);
            } else {
                deckDecsOpen.setText(getString(R.string.unfold_all));
                deckDecsInfo.setMaxLines(1);
            }
        });

        // Both edit links open AddTagsAndDecActivity for this deck and game type. They differ only
        // in the tap extra, which is 2 from the remark row and 1 from the tag row.
        deckDecsZhankai.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("tap", 2);
            bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
            bundle.putInt("deckid", deckId);
            Intent intent = new Intent(context, AddTagsAndDecActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        deckTagsZhankai.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("tap", 1);
            bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
            bundle.putInt("deckid", deckId);
            Intent intent = new Intent(context, AddTagsAndDecActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.chanel_edit);
        pageRightTv.setVisibility(View.VISIBLE);
        // Requires a loaded deck, because the faction passed to the card picker is read from it as
        // a GwentDeckBean.
        pageRightTv.setOnClickListener(v -> {
            if (deck == null)
                return;
            Intent i = new Intent();
            Bundle b = new Bundle();
            i.setClass(context, GwentSelectCardForDeckActivity.class);
            i.putExtra("deckId", deckId);
            i.putExtra("faction", ((GwentDeckBean) deck).getFaction());
            i.putExtra("MyDeck", true);
            i.putExtras(b);
            GwentDeckEditActivity.this.startActivity(i);
        });
        funcButton1.setImageResource(R.drawable.nav_edit_pic_out);
        // A status 0 deck is uploaded first with isExporting set, and showData downloads the image
        // after a successful reply. Otherwise the image is downloaded directly.
        funcButton1.setOnClickListener(v -> {
            if (deck != null && deckDb.getUpdateStatus(deckId, gameStr) == 0) {
                isExporting = true;
                saveAndExit();
            } else {
                downloadDeckImage();
            }
        });
        funcButton4.setOnClickListener(new AddDeckClickListener(GwentDeckEditActivity.this));
        // Turns the group counts into two parallel arrays in the map's iteration order, so
        // colorKeys[j] names the count in colorValues[j]. For example, entries A=3 and B=5 give
        // keys {A, B} and values {3, 5}.
        funcButton2.setOnClickListener(v -> {
            Map<String, Integer> counts = CardDeckHelper.countByGroup(cardAdapter.getCards(), gameStr);
            String[] colors = new String[counts.size()];
            int[] colorCount = new int[counts.size()];
            int j = 0;
            for (Map.Entry entry : counts.entrySet()) {
                colors[j] = (String) entry.getKey();
                colorCount[j] = (int) entry.getValue();
                j++;
            }
            Bundle b = new Bundle();
            b.putIntArray("manas", CardDeckHelper.countManaCost7(context, cardAdapter.getCards(), gameStr));
            b.putIntArray("colorValues", colorCount);
            b.putStringArray("colorKeys", colors);
            b.putString("gameStr", "gwent");
            Intent i = new Intent();
            i.putExtras(b);
            i.setClass(GwentDeckEditActivity.this, DataAnalysisActivity.class);
            GwentDeckEditActivity.this.startActivity(i);
        });
        funcButton3.setVisibility(View.GONE);
        funcButton3.setOnClickListener(v -> {
            if (cardList == null)
                return;
            Intent intent = new Intent(context, CardSimulationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardList", cardList);
            bundle.putString("gameStr", gameStr);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Without a network connection or a loaded deck nothing is sent, but the button is still
        // locked for a second. With a status other than 0 the deck is shared at once. With status
        // 0 it is uploaded first, and showData shares it after success.
        funcButton5.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkConnected(GwentDeckEditActivity.this) && deck != null) {
                isSharing = true;
                if (deckDb.getUpdateStatus(deckId, gameStr) != 0) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                } else {
                    saveAndExit();
                }
            }
            // A background thread sleeps one second and then re-enables the button on the UI
            // thread, so taps within that second are ignored.
            funcButton5.setClickable(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                funcButton5.setClickable(true);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        });
        //打开键盘
        deckNameTv.setOnClickListener(v -> {
            deckNameTv.setVisibility(View.INVISIBLE);
            deckNameEdit.setText(deckNameTv.getText());
            deckNameEdit.setVisibility(View.VISIBLE);
            // saveDeckName blocks focus for the page's children, so focus must be allowed again
            // before requestFocus can reach the edit field.
            page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            deckNameEdit.requestFocus();
            deckNameEdit.setCursorVisible(true);
            deckNameEdit.setSelection(deckNameTv.getText().length());
            // The overlay is raised above the page, so a tap on it, outside the field, ends
            // editing through its click listener.
            hidden.setVisibility(View.VISIBLE);
            hidden.bringToFront();
            // inputMethodManager is assigned only here, yet saveDeckName uses it, so a name edit
            // must always start from this listener.
            inputMethodManager = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (inputMethodManager.isActive()) {
                //显示或者隐藏输入法
                inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //关闭键盘
                    saveDeckName(v);
                }
                // Returning false leaves the editor's default handling of the action in place
                // after the name is saved.
                return false;
            }
        });
        hidden.setOnClickListener(v -> {
            //关闭键盘
            saveDeckName(v);
        });

        // Values 0 and 1 keep every control. Value 3 hides editing, export, share and simulation,
        // and also hides copying unless the isFinished extra is true. Other values change nothing
        // here.
        if (from != 0 && from != 1) {
            if (from == 3) {
                Bundle b = getIntent().getExtras();
                boolean isFinished = b.getBoolean("isFinished", false);
                pageRightTv.setVisibility(View.GONE);
                funcButton1.setVisibility(View.GONE);
                funcButton5.setVisibility(View.GONE);
                funcButton3.setVisibility(View.GONE);
                if (!isFinished) {
                    funcButton4.setVisibility(View.GONE);
                }
            }
        }

        applyNightTheme();
    }

    /**
     * Only a gwent deck fills the header, because that branch casts deck to GwentDeckBean. The
     * total line shows the deck's main count between the aggregate and expand strings.
     */
    private void showDeckHeader() {
        deckNameEditImg.setVisibility(View.VISIBLE);
        if (gameStr.equals("gwent")) {
            GwentDeckBean bean = (GwentDeckBean) deck;
            deckNameTv.setText("  " + bean.getName());
            deckPlayerTv.setText(getString(R.string.player) + "：" + bean.getPlayer());
            deckRemarkTv.setText(getString(R.string.aggregate) + "：" + bean.getMainCount() + getString(R.string.expand));
            relativeIm.setVisibility(View.VISIBLE);
            // Resource 0 shows the faction image in a 50 by 50 dp square centred on the right. Any
            // other value sizes the view to 60 by 40 dp with a 15 pixel right margin and loads no
            // image here.
            if (bean.getResource() == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeIm.setLayoutParams(params);
                String url = CardStrings.factionImageUrlRegional(gameStr, bean.getFaction(), complexFont);
                GlideUtils.loadAvatarNoAnim(relativeIm, url, 10, isNight);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 40));
                params.setMargins(0, 0, 15, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeIm.setLayoutParams(params);
            }


        }

        relativeIm.setOnClickListener(v -> {
        });
    }

    /**
     * Only night mode recolours the views. The day branch sets just the analysis icon and leaves
     * the others as the layout and initViews set them.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton2.setImageResource(R.drawable.nav_button_gwent_graph_night);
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
            deckRemarkTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            funcButton2.setImageResource(R.drawable.nav_button_gwent_graph);
        }
    }

    /**
     * Called with each loaded deck. The tags are cleared and refilled in place because tagAdapter
     * holds this list, and the tag layout returns to show mode 2 every time. Splitting uses [ and
     * ] as delimiters.
     */
    private void showTagsAndRemark(DeckBean bean) {
        tags.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);
        tags.addAll(StringUtils2.splitTags(bean.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.VISIBLE);
        // An empty tags string hides the tag layout and its divider, while the tag row itself
        // stays visible.
        if (TextUtils.isEmpty(bean.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
            deckTagsDv2.setVisibility(View.GONE);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
            deckTagsDv2.setVisibility(View.VISIBLE);

        }
        if (TextUtils.isEmpty(bean.getRemark())) {
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);

        }
        deckDecsRl.setVisibility(View.VISIBLE);
        deckTagsDv0.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(bean.getRemark());
        deckDecsZhankai.setVisibility(View.VISIBLE);
        // The line count is known only after layout, so this check runs in a posted task. A remark
        // longer than one line is cut to a single line and given an expand toggle.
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
        deckTagsZhankai.setText(R.string.click_edit);
        deckDecsZhankai.setText(R.string.click_edit);
    }

    /**
     * Reads preferences and intent extras. The activity must be started with extras, because the
     * bundle is read directly. Defaults are from 2, deckId 0 and gameStr gwent. The database
     * opened here is closed in onDestroy.
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        complexFont = preferences.getBoolean("ComplexFont", false);
        presenter = new DataPresenter(this, this);
        token = preferences.getString("Token", "");
        userId = preferences.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "gwent");
        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
    }

    /**
     * The message depends on the flags: sharing and exporting failures offer only cancel and
     * retry. A plain save failure offers to keep the deck locally.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            if (isSharing) {
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (isExporting) {
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_export), "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                errorDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "", getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error, 3);
            }
        }
        errorDialog.show();
        // The listener is set again on each show so it sees the current flags. The first button
        // drops a pending share or export; with neither pending, it finishes with a refresh and
        // leaves the local copy in place. The second button retries saveAndExit with the flags
        // unchanged, so a successful retry still shares or exports.
        errorDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                errorDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                errorDialog.dismiss();
                if (isSharing) {
                    isSharing = false;
                    errorDialog.dismiss();
                } else if (isExporting) {
                    isExporting = false;
                    errorDialog.dismiss();
                } else {
                    finishWithRefresh();
                }
            }

            @Override
            public void onSecondButtonClick() {
                errorDialog.dismiss();
                saveAndExit();
            }
        });
    }

    /**
     * A trimmed, non-empty name that differs from the current one is written through both
     * updateDeckField and updateTmpDeckField. For example, "  Foo " is saved as "Foo", while an
     * empty or unchanged name writes nothing. Either way, the editor closes and the label is shown
     * again.
     */
    private void saveDeckName(View v) {
        String deckName = deckNameEdit.getEditableText().toString().trim();
        // Blocks focus again, so the edit field cannot take it until the label is tapped.
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(deckName) && !deckName.equals(deck.getName())) {
            deck.setName(deckName);
            deckDb.updateDeckField("name", deck.getName(), deck.getId(), gameStr);
            deckDb.updateTmpDeckField("name", deck.getName(), deck.getId(), gameStr);
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The label shows the deck's name, which keeps its old value when the text was not stored.
        // The two leading spaces match showDeckHeader.
        deckNameTv.setText("  " + deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Handles every typed reply. DeckDetailJson and DeckBean fall through to the common tail that
     * ends the request, while CardCollectionBean and HandleEvent return early.
     */
    @Override
    public void showData(Object o) {
        if (o instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson json = (DeckDetailJson) o;
            cards = json.getCards();
            cardList.setList(cards);
            cardAdapter.loadCards(cards, 0);
            deck = json.getBean();
            showTagsAndRemark(json.getBean());
            showDeckHeader();
            // The downloaded deck is saved with status 1, so later visits keep requesting it from
            // the server through loadOrUploadDeck until that status becomes 0.
            deck.setUpdateStatus(1);
            deckDb.saveDeck(deck, gameStr, userId, cards);
        }
        if (o instanceof CardCollectionBean) {
            if (deck != null) {
                deck.setCollected(true);
                deck.setCollection((CardCollectionBean) o);
            }
            return;
        }
        if (o instanceof DeckBean) {
            dismissDialog(savingDialog);
            if (isSharing) {
                // The database rows are still keyed by the old deckId, so the deck, card and both
                // Tmp tables are rewritten to the new id first. deckId is replaced only
                // afterwards; swapping the order would leave those rows unmatched.
                deckDb.updateDeckField("id", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateCardField("deckId", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateTmpDeckField("id", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateTmpCardField("deckId", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckId = ((DeckBean) o).getId();
                deck.setId(deckId);
                DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                isSharing = false;
            } else if (isExporting) {
                isExporting = false;
                deckDb.updateCardField("deckId", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateDeckField("id", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateTmpCardField("deckId", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckDb.updateTmpDeckField("id", String.valueOf(((DeckBean) o).getId()), deckId, gameStr);
                deckId = ((DeckBean) o).getId();
                deck.setId(deckId);
                downloadDeckImage();
            } else {
                // A plain save deletes the local copy under the current deckId and closes with a
                // refresh.
                deckDb.deleteDeck(deckId, gameStr);
                finishWithRefresh();
            }
        }
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(savingDialog);
                showErrorDialog();
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deck.setCollected(false);
                deck.setCollection(null);
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                // Continues a pending export or share. With neither pending, it deletes the local
                // copy and closes with a refresh.
                dismissDialog(savingDialog);
                if (isExporting) {
                    downloadDeckImage();
                    isExporting = false;
                } else if (isSharing) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, funcButton5, token);
                    isSharing = false;
                } else {
                    deckDb.deleteDeck(deck.getId(), gameStr);
                    finishWithRefresh();
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(savingDialog);
                showErrorDialog();
            }
            return;
        }
        // This common tail also runs for reply types not checked above. It closes the loading
        // dialog, frees the request guard and hides the empty view.
        dismissDialog(loadingDialog);
        isRequesting = false;
        nullView.setVisibility(View.GONE);
    }

    /**
     * Ends the open request. The empty view appears only when no cards are listed, so a list
     * loaded earlier stays visible.
     */
    @Override
    public void showResult(Object o) {
        dismissDialog(loadingDialog);
        isRequesting = false;
        if (cardAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back behaves like the cancel icon, so leaving may first upload the deck and wait for the
     * reply.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * Static, so it reaches the activity through an explicit field. Each click builds a new
     * confirmation dialog and replaces dialog.
     */
    public static class AddDeckClickListener implements View.OnClickListener {
        private final GwentDeckEditActivity activity;
        private YDialog dialog;

        public AddDeckClickListener(GwentDeckEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            dialog = new YDialog(activity.context, "\n" + activity.getString(R.string.is_add_my_created_deck), "",
                    activity.getString(R.string.submit), activity.getString(R.string.cancel),
                    R.drawable.nav_isexchange, 3);
            dialog.show();
            dialog.setListener(new AddDeckDialogListener(AddDeckClickListener.this));
        }

        /**
         * Reaches the dialog through clickListener.dialog, so it always acts on the latest dialog
         * built by onClick.
         */
        public static class AddDeckDialogListener implements YDialog.ClickListenerInterface {
            private final AddDeckClickListener clickListener;

            public AddDeckDialogListener(AddDeckClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onCancelClick() {
                clickListener.dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                clickListener.dialog.dismiss();
                // Only an activity opened with from 2 sends the copy request, built from the
                // adapter's current cards and the loaded deck. The reply is handled in showData.
                if (clickListener.activity.from == 2) {
                    clickListener.activity.presenter.sendDeltaEvent(clickListener.activity.gameStr, clickListener.activity.token,
                            CardDeckHelper.buildDeckJson(clickListener.activity.cardAdapter.getCards(), clickListener.activity.gameStr, clickListener.activity.deck));
                }
            }

            @Override
            public void onSecondButtonClick() {
                clickListener.dialog.dismiss();
            }
        }
    }

}
