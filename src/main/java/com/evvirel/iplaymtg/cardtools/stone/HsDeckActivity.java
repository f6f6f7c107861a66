/*
 * Shows one deck's detail page: a header with name, player, id, price and rune icons, a two-column
 * card grid, a cost histogram, a type pie chart, the deck code and related articles, plus actions
 * to like, hate, open, copy, share, export an image or simulate draws. The deck is read from the
 * local DeckDatabase when its update status is 0, and otherwise requested from the server through
 * DataPresenter, whose replies arrive in showData or showResult. Acting on a deck that exists only
 * locally first uploads it and sets a pending flag. The upload's success branch in showData then
 * runs the deferred action. The database is opened in initData and closed in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.bean.RuneCost;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDScroeDialog;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataView so that every DataPresenter request made here reports back through showData,
 * for typed payloads, or showResult, for plain message strings.
 */
public class HsDeckActivity extends BaseAppCompatActivity implements DataView {

    /**
     * ButterKnife.bind in onCreate fills all the bound views below, so none of them may be used
     * before that call.
     */
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.card_list_ll)
    public LinearLayout cardListLl;
    @Bind(R.id.header_bg_iv)
    public ImageView headerBgIv;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.deck_id_tv)
    public TextView deckIdTv;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_cast_tv)
    public TextView deckCastTv;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_lLay_2)
    public LinearLayout func_lLay2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_tv_3)
    public TextView funcTv3;
    @Bind(R.id.func_lLay_3)
    public LinearLayout func_lLay3;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_tv_4)
    public TextView funcTv4;
    @Bind(R.id.func_lLay_4)
    public LinearLayout func_lLay4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.func_tv_5)
    public TextView funcTv5;
    @Bind(R.id.func_lLay_5)
    public LinearLayout func_lLay5;
    @Bind(R.id.copy_tx)
    public TextView copyTx;
    @Bind(R.id.deck_code_tx)
    public TextView deckCodeTx;
    @Bind(R.id.code_rl)
    public RelativeLayout codeRl;
    @Bind(R.id.histogram_view)
    public HistogramChart histogramView;
    @Bind(R.id.histogram_title_tv)
    public TextView histogramTitleTv;
    @Bind(R.id.pie_view)
    public PieChart pieView;
    @Bind(R.id.pie_info_view)
    public LinearLayout pieInfoView;
    @Bind(R.id.pie_title_tv)
    public TextView pieTitleTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.bottom_rlay)
    public RelativeLayout bottomRlay;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.numTv)
    public TextView numTv;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.top_menu)
    public RelativeLayout topmenu;
    @Bind(R.id.likeOrHateLlay)
    public LinearLayout likeOrHateLlay;
    @Bind(R.id.editeLlay)
    public LinearLayout editeLlay;
    @Bind(R.id.editeIv)
    public ImageView editeIv;
    @Bind(R.id.editeTv)
    public TextView editeTv;
    @Bind(R.id.picOutLlay)
    public LinearLayout picOutLlay;
    @Bind(R.id.picOutIv)
    public ImageView picOutIv;
    @Bind(R.id.picOutTv)
    public TextView picOutTv;
    @Bind(R.id.pickUpLlay)
    public LinearLayout pickUpLlay;
    @Bind(R.id.pickUpIv)
    public ImageView pickUpIv;
    @Bind(R.id.pickUpTv)
    public TextView pickUpTv;
    @Bind(R.id.openLlay)
    public LinearLayout openLlay;
    @Bind(R.id.openIv)
    public ImageView openIv;
    @Bind(R.id.openTv)
    public TextView openTv;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    @Bind(R.id.deck_rune1_iv)
    public ImageView deck_rune1_iv;
    @Bind(R.id.deck_rune2_iv)
    public ImageView deck_rune2_iv;
    @Bind(R.id.deck_rune3_iv)
    public ImageView deck_rune3_iv;
    @Bind(R.id.deck_rune4_iv)
    public ImageView deck_rune4_iv;
    @Bind(R.id.deck_rune5_iv)
    public ImageView deck_rune5_iv;
    @Bind(R.id.deck_rune6_iv)
    public ImageView deck_rune6_iv;
    @Bind(R.id.deck_rune7_iv)
    public ImageView deck_rune7_iv;
    @Bind(R.id.deck_rune8_iv)
    public ImageView deck_rune8_iv;
    @Bind(R.id.deck_rune9_iv)
    public ImageView deck_rune9_iv;
    @Bind(R.id.card_static_rl)
    public LinearLayout cardStaticRl;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.divider_top)
    public View dv;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.deck_tags_tv)
    public TextView deckTagsTv;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.relatedTopTv)
    public TextView relatedTopTv;
    @Bind(R.id.relatedLlay)
    public LinearLayout relatedLlay;
    /**
     * Holds this same activity and is set first in initData; later code uses it as the Context for
     * resources, dialogs and intents.
     */
    private Context context;
    // 缓存的数据库
    private DeckDatabase deckDataManager;
    /**
     * Built on the first successful draft reply and reused afterwards, so its score text is the
     * one from that first reply.
     */
    private YDScroeDialog scoreDialog;
    /**
     * The deck currently shown. Each server detail or save reply replaces it, and most click
     * handlers return early while it is null.
     */
    private HearthStoneDeckBean deckBean;
    /**
     * Wraps the card list that is rendered, charted, uploaded and passed to the simulator;
     * loadDeck and showData rebuild it.
     */
    private CardListBean cardListBean;
    /**
     * Read from the "from" extra, default 2. The value 3 selects the draft/history path: the id
     * and collect rows are hidden, and share or export go through requestDeckData while deckId is
     * negative.
     */
    private int fromType;
    /**
     * uploadingDialog starts as a "saving" spinner, but uploadDeck swaps in a new uploading dialog
     * each time it uploads, so later dismiss calls close the newest one.
     */
    private Dialog uploadingDialog, loadingDialog, imageDialog;
    /**
     * Set when a share has to wait for an upload of a local-only deck. The upload success branches
     * call shareDeck and clear it, and showResult also clears it.
     */
    private boolean shareFailed = false;
    /**
     * Marks an export that is waiting on an upload or draft request, or an image save in progress.
     * The upload branches resume it through downloadDeckImage, and the handler and showResult
     * clear it.
     */
    private boolean exportFailed = false;
    /**
     * Compared with deckBean.getUser() in the detail reply to decide ownership; it is 0 when the
     * preference is missing.
     */
    private int userId;
    private boolean nightMode;
    /**
     * Intent flag that makes the page editable and shows the open and edit buttons before any
     * server reply arrives.
     */
    private boolean isCreate;
    /**
     * Starts as the intent's deckId. An intent value of -1 is replaced by a new local id, a
     * successful upload swaps in the server id, and in the draft path the draft reply's id is
     * used.
     */
    private int deckId;
    private CardTagThemeAdapter tagAdapter;
    private CustomShareDialog shareDialog;
    private ArrayList<CardBean> cardsList;
    private DataPresenter presenter;
    /**
     * Sent as "hero" with requestDeckData, together with draftsData as "drafts".
     */
    private int heroId;
    private String draftsData;
    /**
     * Used only as the game argument of the like/hate requests; every other request passes the
     * literal game key.
     */
    private String gameStr;
    private SharedPreferences prefs;
    /**
     * One label per entry of manaCounts, so index 7 is the 7+ bucket and index 8 has an empty
     * label; the array from countCostCurve must hold at least nine counts.
     */
    private String[] manaLabels = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};
    /**
     * Despite its name, holds the pie-chart entries built from CardDeckHelper.countByGroup, one
     * per card group with that group's color.
     */
    private ArrayList<ChartEntryBean> manaEntries = new ArrayList<>();
    /**
     * One bar per manaLabels entry, rebuilt on every renderDeckDetail.
     */
    private ArrayList<ChartEntryBean> histogramEntries = new ArrayList<>();

    /**
     * Set when sharing a draft that has no server id yet. The DraftBeanJson branch then shares by
     * URL instead of showing the score dialog.
     */
    private boolean scorePending = false;
    /**
     * Filled from the detail reply's related resources and drawn by showRelatedList.
     */
    private List<RelatedResBean> relatedList = new ArrayList<>();
    /**
     * Becomes true only in the detail reply, when the user is logged in and the deck's user equals
     * userId. Together with isCreate it decides editing, save-on-exit and reloads in onResume.
     */
    private boolean isOwner = false;

    /**
     * likePending, hatePending, openPending and addPending each mark an action that must run after
     * an upload of a local-only deck finishes; the upload success branches run and clear them.
     */
    private boolean likePending = false;
    private boolean hatePending = false;
    private boolean openPending = false;
    private boolean addPending = false;
    /**
     * 0 means neither, 1 liked, 2 hated. The like/hate reply uses it to undo the old vote's count
     * before adding the new one.
     */
    private int likeOrHateState;
    private int likeCount;
    private int hateCount;
    /**
     * Per-cost card counts from countCostCurve, indexed like manaLabels.
     */
    private int[] manaCounts;
    /**
     * Card ids in list order, filled while the grid is built and passed to the card detail screen
     * so it can page between cards.
     */
    private int[] cardIds;
    /**
     * Obtained in startEditDeckName; finishEditDeckName relies on it, so editing must begin there
     * before it can end.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Set before a detail request so that a second call to loadDeck in the same branch does not
     * send another one.
     */
    private boolean requestingDetail = false;
    /**
     * Intent "history" flag; with fromType 3 it loads the deck from the server instead of the
     * temporary table.
     */
    private boolean isHistory;
    /**
     * Created lazily by showSaveFailedDialog and dismissed in onDestroy.
     */
    private YDialog saveFailedDialog;
    private YDialog uploadFailedDialog;
    /**
     * When set, the upload success branches copy the returned deck code to the clipboard and show
     * a toast.
     */
    private boolean copyPending = false;
    /**
     * Built with the no-argument Handler constructor during field setup, so it is bound to the
     * looper of the thread that creates the activity, and its callbacks may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 2439 is acted on. It clears exportFailed and hides imageDialog
            // and uploadingDialog. This handler is passed to every ImageSaveTask started here.
            if (msg.what == 2439) {
                exportFailed = false;
                dismissDialog(imageDialog);
                dismissDialog(uploadingDialog);
            }
        }
    };

    /**
     * The steps run in order: views are bound before any field reads them, initData supplies the
     * flags that setupListeners and loadDeck check, and loadDeck comes after setupListeners
     * because it shows dialogs that setupListeners creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_deck_edit_layout);
        ButterKnife.bind(this);
        initData();
        setupListeners();
        applyNightTheme();
        loadDeck();
        // Applies the transparent status bar only after the night flag is known and the top menu
        // view is bound.
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * Reads preferences and intent extras into fields and opens the deck database. It must run
     * before any other setup step.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        // An empty token means not logged in; login-gated handlers check it together with
        // loginState.
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        // The extra defaults are deckId 0, from 2, history and isCreate false, hero 0, and empty
        // drafts and gameStr.
        deckId = bundle.getInt("deckId", 0);
        fromType = bundle.getInt("from", 2);
        isHistory = bundle.getBoolean("history", false);
        isCreate = bundle.getBoolean("isCreate", false);
        heroId = bundle.getInt("hero", 0);
        draftsData = bundle.getString("drafts", "");
        gameStr = bundle.getString("gameStr", "");
        deckDataManager = DeckDatabase.getInstance(context);
        // Opened once per activity instance and closed in onDestroy.
        deckDataManager.openDatabase();
    }

    /**
     * Sets the initial button visibility, creates the dialogs, sizes the header and wires every
     * click listener, including the three share-dialog callbacks.
     */
    private void setupListeners() {
        page_right_iv.setVisibility(View.VISIBLE);
        // A freshly created deck swaps copy/export for open/edit at once; other decks get this
        // swap only when the detail reply proves ownership.
        if (isCreate) {
            copyLlay.setVisibility(View.GONE);
            openLlay.setVisibility(View.VISIBLE);
            picOutLlay.setVisibility(View.GONE);
            editeLlay.setVisibility(View.VISIBLE);
        }
        // isOwner is still false here, so only isCreate can make the page editable until the
        // detail reply arrives.
        setEditable(isOwner || isCreate);

        shareDialog = new CustomShareDialog(context, 4);
        // These two spinners cannot be cancelled, so they stay until code dismisses them: a reply,
        // the handler or onDestroy.
        uploadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, context.getString(R.string.saving));
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, context.getString(R.string.is_loading_down));
        imageDialog = LoadingDialogs.createLoadingDialog(this);

        pageTitleTv.setText(R.string.deck_details);

        pageCancelIv.setOnClickListener(this::onCancelClick);
        pieView.setShowMode(PieChart.VALUE_MODE);
        // The header image is 7/10 of the window width tall; a 1080 px wide window gives 756 px.
        // renderDeckDetail may later grow it to the header's height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
        headerBgIv.setLayoutParams(layoutParams);
        copyTx.setOnClickListener(this::copyDeckCode);
        bottomBar.setVisibility(View.GONE);
        bottomRlay.setVisibility(View.VISIBLE);
        copyLlay.setOnClickListener(this::onCopyClick);
        editDescriptionLl.setOnClickListener(this::onEditDescriptionClick);
        editTagLl.setOnClickListener(this::onEditTagClick);
        deckNameTv.setOnClickListener(this::startEditDeckName);
        deckNameEdit.setOnEditorActionListener(this::onEditorAction);
        hidden.setOnClickListener(this::finishEditDeckName);
        // Draft/history decks hide the deck id line and the collect button row.
        if (fromType == 3) {
            deckIdTv.setVisibility(View.GONE);
            funcLLay1.setVisibility(View.GONE);
        }
        likeIv.setOnClickListener(this::onLikeClick);
        hateIv.setOnClickListener(this::onHateClick);
        pickUpLlay.setOnClickListener(this::onPickUpClick);
        openLlay.setOnClickListener(this::onOpenClick);
        picOutLlay.setOnClickListener(this::onDownloadClick);
        page_right_iv.setOnClickListener(this::onShareClick);
        editeLlay.setOnClickListener(this::onEditDeckClick);


        if (null != shareDialog)
            shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                @Override
                public void onSpareClick() {
                    // This callback checks the stored user_login_state preference, while the other
                    // login-gated handlers check the loginState field.
                    if (!prefs.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    // addPending stays set while the add dialog is open; the dialog's cancel
                    // buttons clear it, and a confirm leaves it for showResult or the COPY_DECK
                    // event to clear.
                    addPending = true;
                    showAddDeckDialog();
                }

                @Override
                public void onExportImgClick() {
                    // For drafts without a server id (deckId negative), this sends the draft
                    // request with exportFailed set. That reply stores the new deckId and returns
                    // without the score dialog, so a later export goes down the first branch.
                    if (fromType == 3) {
                        if (deckId >= 0) {
                            if (deckBean == null || EmptyUtils.isEmptyString(deckBean.getDeckImg())) {
                                return;
                            }
                            exportFailed = true;
                            new ImageSaveTask(deckBean.getDeckImg(), context, handler, token).execute();
                            uploadingDialog.show();
                        } else {
                            exportFailed = true;
                            requestDeckData();
                        }
                    } else {
                        // Non-draft decks use imageDialog as the spinner, and the export is
                        // skipped when no deck image URL is known.
                        if (deckBean == null)
                            return;
                        if (deckBean.getDeckImg() == null)
                            return;
                        exportFailed = true;
                        new ImageSaveTask(deckBean.getDeckImg(), context, handler, token).execute();
                        imageDialog.show();
                    }
                }

                @Override
                public void onYingdiClick() {
                    // Opens the topic editor with this deck attached when logged in with a token;
                    // otherwise it opens the default login screen.
                    if (deckBean == null) {
                        return;
                    }
                    if (loginState && !EmptyUtils.isEmptyString(token)) {
                        PostTopicActivity.startWithDeck(HsDeckActivity.this, deckBean, null, "hearthstone");
                    } else {
                        UserManager.getInstance().openLoginDefault(HsDeckActivity.this);
                    }
                }
            });
    }

    /**
     * Runs once from onCreate. The night branch recolors backgrounds, dividers, text and icons;
     * the day branch sets only icons and text colors and leaves backgrounds as the layout defines
     * them.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));
            picOutTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            openTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editeTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editeIv.setImageResource(R.drawable.edite_blue_n);
            openIv.setImageResource(R.drawable.close_deck_n);
            pickUpIv.setImageResource(R.drawable.pick_up_n);
            funcButton2.setImageResource(R.drawable.nav_simulation_night);
            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            picOutIv.setImageResource(R.drawable.pick_out_n);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            page_right_iv.setImageResource(R.drawable.nav_button_share_night);
            deckCodeTx.setTextColor(context.getResources().getColor(R.color.color_d0));
            deckCodeTx.setBackground(context.getResources().getDrawable(R.drawable.bg_37_r3));
            copyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            copyIv.setImageResource(R.drawable.copy_deck_n);
        } else {
            funcTv2.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv3.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv4.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv5.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            picOutTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            openTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            editeTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            editeIv.setImageResource(R.drawable.edite_blue);
            openIv.setImageResource(R.drawable.close_deck);
            funcButton2.setImageResource(R.drawable.nav_simulation);
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            picOutIv.setImageResource(R.drawable.pic_out_blue);
            funcButton5.setImageResource(R.drawable.nav_button_share);
            page_right_iv.setImageResource(R.drawable.nav_button_share);
        }
    }

    /**
     * Picks the data source: drafts come from history on the server or from the temporary table
     * plus a draft request; deckId -1 creates an empty local deck; a deck with update status 0
     * loads locally; any other deck is fetched from the server.
     */
    private void loadDeck() {
        if (fromType == 3) {
            if (isHistory) {
                // requestingDetail stops a second history request from being sent by this
                // activity.
                if (requestingDetail) return;
                requestingDetail = true;
                presenter.sendMuEvent("hearthstone", token, deckId);
                // The spinner is shown only with a network connection, so an offline request does
                // not leave a non-cancelable dialog on screen.
                if (NetworkUtils.isNetworkConnected(context)) loadingDialog.show();
            } else {
                // Draft decks are read from the temporary card table; requestDeckData then asks
                // the server for the scored draft while the local copy renders.
                DeckDetailJson deckDetail = deckDataManager.getDeckDetail(deckId, "card_tmp_table", "hearthstone");
                cardListBean = new CardListBean();
                cardListBean.setList(deckDetail.getCards());
                deckBean = (HearthStoneDeckBean) deckDetail.getBean();
                requestDeckData();
                try {
                    renderDeckDetail();
                    showRelatedList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (deckId == -1) {
            // New decks take the next local id and are saved with update status 0 before
            // loadLocalDeck, which reads the deck back from the database and would find nothing
            // without this save.
            deckId = deckDataManager.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            HearthStoneDeckBean deckBean = new HearthStoneDeckBean();
            deckBean.setMainCount(0);
            deckBean.setSubCount(0);
            deckBean.setId(deckId);
            deckBean.setName(context.getString(R.string.my_decks));
            deckBean.setPlayer(prefs.getString("userName", ""));
            deckBean.setFormat("");
            deckBean.setTags("");
            deckBean.setRemark("");
            deckBean.setUpdateStatus(0);
            deckDetailJson.setBean(deckBean);
            deckDetailJson.setCards(new ArrayList<>());
            deckDataManager.saveDeck(deckBean, "hearthstone", userId, new ArrayList<>());
            loadLocalDeck();
        } else {
            // Status 0 means the deck exists only locally, so it is editable at once and the
            // export button is replaced by edit.
            if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
                picOutLlay.setVisibility(View.GONE);
                editeLlay.setVisibility(View.VISIBLE);
                loadLocalDeck();
            } else {
                if (requestingDetail) return;
                requestingDetail = true;
                // Already uploaded decks are fetched again, and the DeckDetailJson branch of
                // showData renders them and writes them to the database.
                presenter.sendLabelEvent("hearthstone", deckId, token);
                if (NetworkUtils.isNetworkConnected(context)) loadingDialog.show();
            }
        }
    }

    /**
     * Re-reads a local-only deck and renders it; onResume also calls it, so edits made in the tag,
     * description or card editors appear on return.
     */
    private void loadLocalDeck() {
        if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
            DeckDetailJson deckDetailJson = deckDataManager.getDeckDetail(deckId, "card_table", "hearthstone");
            cardListBean = new CardListBean();
            cardsList = deckDetailJson.getCards();
            cardListBean.setList(cardsList);
            deckBean = (HearthStoneDeckBean) deckDetailJson.getBean();
            // The stored player name is replaced by the current userName preference, with
            // "cardfan" as the fallback.
            deckBean.setPlayer(prefs.getString("userName", "cardfan"));
            try {
                renderDeckDetail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writes the card list back under the current deckId. cardsList is set only on the local
        // path, so server-loaded decks skip this unless a local load happened earlier.
        if (cardsList != null)
            deckDataManager.replaceCards(cardsList, deckId, "hearthstone");
    }

    @SuppressLint("StringFormatMatches")
    private void renderDeckDetail() throws Exception {
        // Edit affordances are recomputed on each render, because ownership can change after the
        // detail reply.
        setEditable(isOwner || isCreate);
        deckNameTv.setText(deckBean.getName());
        deckPlayerTv.setText(context.getString(R.string.player_bs_colon) + deckBean.getPlayer());
        // Ids of 0 or less show the not-uploaded text in place of a number.
        if (deckBean.getId() > 0)
            deckIdTv.setText(context.getString(R.string.decks_id) + "：" + deckBean.getId());
        else {
            deckIdTv.setText(context.getString(R.string.decks_id) + "：" + context.getString(R.string.not_uploading));
        }
        // The price string resource takes two arguments, the price and the gold price, and may
        // contain HTML, hence Html.fromHtml.
        deckCastTv.setText(Html.fromHtml(String.format(context.getResources()
                .getString(com.evvirel.iplaymtg.R.string.hs_deck_price), deckBean.getPrice(), deckBean.getGoldPrice())));
        // The header background is chosen per faction, one image per faction value, with a default
        // image from GlideUtils when the image fails to load.
        GlideUtils.loadWithDefault(headerBgIv, Config.host("http://images.deckhub.example/") + "card/hearthstone/deck/faction/" + deckBean.getFaction() + ".jpg", 0, 0);
        descriptionTv.setVisibility(View.VISIBLE);
        // With a description, the edit-description button sits centered below the text; with none,
        // it sits to the right of the label, aligned to its top.
        if (!TextUtils.isEmpty(deckBean.getRemark())) {
            descriptionTv.setText(context.getString(R.string.describe_bs_colon) + deckBean.getRemark());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, R.id.description_tv);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9f), 0, 0);
            editDescriptionLl.setLayoutParams(params);
        } else {
            descriptionTv.setText(context.getString(R.string.describe_bs_colon));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(params);

        }

        deckTagsTv.setText(context.getString(R.string.label_bs) + "：");
        // Tags are stored as a bracketed string parsed into a list; the same adapter is reused on
        // later renders through replaceItems, so the TagLayout keeps one adapter.
        if (!TextUtils.isEmpty(deckBean.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.parseTagList(deckBean.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.parseTagList(deckBean.getTags(), "[", "]"));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9f), 0, 0);
            editTagLl.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(params);
        }
        // Posted so that it runs after layout, when headerRl has a measured height; the view null
        // checks cover a run after the activity's views are gone.
        headerRl.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                if (null != headerRl) {
                    height = headerRl.getHeight();
                }
                if (null == headerBgIv)
                    return;
                // The background is only ever enlarged to the header height, never shrunk below
                // the 7/10-width size set in setupListeners.
                if (height > headerBgIv.getHeight()) {
                    headerBgIv.getLayoutParams().height = height;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }
            }
        });
        // The deck header has nine rune slots filled left to right: blood first, then frost, then
        // unholy, each count 1 to 3. For blood 2, frost 1 and unholy 3, slots 1–2 show blood, slot
        // 3 frost and slots 4–6 unholy. A count outside 1–3 draws nothing for that color.
        RuneCost runeCost = deckBean.getRuneCost();
        if (null != runeCost) {
            int blood = runeCost.getBlood();
            int frost = runeCost.getFrost();
            int unholy = runeCost.getUnholy();
            // Each nesting level fixes how many slots the earlier colors used, so the next color
            // starts at the following slot.
            if (blood == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_blood.png", 0);
                if (frost == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune8_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune9_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune8_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune8_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (blood == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_blood.png", 0);
                if (frost == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune8_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (blood == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                if (frost == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune7_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (frost == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                    if (unholy == 3) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 2) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    } else if (unholy == 1) {
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (frost == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune6_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (frost == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune5_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (frost == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                if (unholy == 3) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune4_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 2) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                } else if (unholy == 1) {
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                }
            } else if (unholy == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
            } else if (unholy == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
            } else if (unholy == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
            }
        }

        // Builds the card grid in two columns that read top to bottom: the left column holds the
        // first half of the list and the right column the rest.
        cardListLl.removeAllViews();
        cardIds = new int[cardListBean.getList().size()];
        // The row count is the card count divided by two, rounded up. With 5 cards there are 3
        // rows: rows 0 and 1 pair cards 0/3 and 1/4, and row 2 holds card 2 alone.
        int rows = cardListBean.getList().size() / 2 + cardListBean.getList().size() % 2;
        for (int i = 0; i < rows; i++) {
            LinearLayout linearLayout = CardViewUtils.createVerticalLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setWeightSum(2f);
            cardListLl.addView(linearLayout);
            // Every row pairs card i with card i + rows, except the last row when the count is
            // odd, which holds one card and an empty weighted spacer.
            if (i != rows - 1 || cardListBean.getList().size() % 2 != 1) {
                HearthStoneBean cardBeanLeft = (HearthStoneBean) cardListBean.getList().get(i);
                HearthStoneBean cardBeanRight = (HearthStoneBean) cardListBean.getList().get(i + rows);
                cardIds[i + rows] = cardBeanRight.getId();
                cardIds[i] = cardBeanLeft.getId();
                linearLayout.addView(createCardItemView(cardBeanLeft, i));
                linearLayout.addView(createCardItemView(cardBeanRight, i + rows));
            } else {
                HearthStoneBean cardBeanLeft = (HearthStoneBean) cardListBean.getList().get(i);
                cardIds[i] = cardBeanLeft.getId();
                linearLayout.addView(createCardItemView(cardBeanLeft, i));
                // The spacer has the same weight and margins as a card cell, so a lone last card
                // keeps half the width and does not stretch across the row.
                View view = new View(context);
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                parmas.width = 0;
                parmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                parmas.weight = 1f;
                parmas.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
                view.setLayoutParams(parmas);
                linearLayout.addView(view);
            }
        }
        // Pie entries are one per group from countByGroup, each colored by
        // CardDeckHelper.getTypeColor for that group.
        Map<String, Integer> groupMap = CardDeckHelper.countByGroup(cardListBean.getList(), "hearthstone");
        manaEntries.clear();
        for (Map.Entry<String, Integer> entry : groupMap.entrySet()) {
            ChartEntryBean bean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(this, entry.getKey()));
            manaEntries.add(bean);
        }
        histogramEntries.clear();
        // The histogram takes manaCounts[0..8] in manaLabels order, all bars in the primary color.
        manaCounts = CardDeckHelper.countCostCurve(cardListBean.getList(), "hearthstone");
        int num = 0;
        for (String string : manaLabels) {
            ChartEntryBean bean = new ChartEntryBean(string, manaCounts[num], getResources().getColor(R.color.primary_color));
            histogramEntries.add(bean);
            num++;
        }
        // Charts and the code strip are drawn last, after both entry lists have been rebuilt from
        // the current card list.
        updateCharts();//绘制饼状图跟柱状图
        updateCode();
    }

    /**
     * Hides the deck code strip when the code is empty or null, and otherwise shows the code text.
     */
    private void updateCode() {
        if (TextUtils.isEmpty(deckBean.getCode())) {
            codeRl.setVisibility(View.GONE);
        } else {
            codeRl.setVisibility(View.VISIBLE);
            deckCodeTx.setText(deckBean.getCode());
        }
    }

    /**
     * Sets the chart titles and night colors, feeds both charts, then rebuilds the pie legend
     * below them.
     */
    private void updateCharts() {
        histogramTitleTv.setText(R.string.stoneDeckMana);
        pieTitleTv.setText(R.string.type_scattergram);
        if (nightMode) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.color_e7));
            pieView.setmTitleTextColor(getResources().getColor(R.color.color_e7));
            pieView.setmLineColor(getResources().getColor(R.color.color_e7));
        } else {
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }
        pieView.setDataList(manaEntries);
        histogramView.setDataList(histogramEntries);
        pieInfoView.removeAllViews();
        LinearLayout linearLayout = null;
        // Starts a new horizontal legend row at every third entry, so 7 groups give rows of 3, 3
        // and 1. The first pass always creates the row before adding to it.
        for (int index = 0; index < manaEntries.size(); index++) {
            if (index % 3 == 0) {
                linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                params.setMargins(ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3));
                linearLayout.setLayoutParams(params);
                pieInfoView.addView(linearLayout);
            }
            linearLayout.addView(createColorItemView(manaEntries.get(index).getLabel(), manaEntries.get(index).getColor(), manaEntries.get(index).getValue()));
        }
    }

    /**
     * Inflates one grid cell for a card. Index is the card's position in the list, which the click
     * handler passes on to the card detail screen.
     */
    private View createCardItemView(HearthStoneBean bean, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        parmas.weight = 1f;
        parmas.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
        view.setLayoutParams(parmas);
        ViewHolder holder = new ViewHolder(view);

        // The thumbnail URL comes from the series abbreviation and thumbnail name. The mana badge
        // is a bundled asset with one image per mana value.
        String cardImageUrl = CardStrings.cardImagePath(context, "hearthstone", "thumb", bean.getSeriesAbbr(), bean.getThumbnail());
        GlideUtils.loadArticleImage(holder.itemImg, cardImageUrl, bean.getThumbnail(), 0);
        GlideUtils.loadSmart(holder.manaImgIv, "img/stone/cmana/" + bean.getMana() + ".png");
        holder.cardNameTv.setText(bean.getCname());
        // Rarity is matched against localized string resources. Epic and rare show the copy count
        // with their own name colors, legendary shows an HTML entity glyph instead of a count, and
        // everything else uses the default color.
        if (bean.getRarity().equals(getString(R.string.epic))) {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (bean.getRarity().equals(getString(R.string.legend))) {
            holder.cardNumberTv.setText(Html.fromHtml("&#9733"));
            holder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else if (bean.getRarity().equals(getString(R.string.rarity))) {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
        } else {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        }
        holder.background.setOnClickListener((view1) -> openCardDetail(index, view1));
        // Each card row has three rune slots but shows only one color: the first of blood, frost
        // and unholy, in that order, whose count is 1, 2 or 3. Blood 1 with frost 2 shows one
        // blood rune.
        RuneCost runeCost = bean.getRuneCost();
        if (null != runeCost) {
            if (runeCost.getBlood() == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune3_iv, "img/stone/rune_blood.png", 0);
            } else if (runeCost.getBlood() == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_blood.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_blood.png", 0);
            } else if (runeCost.getBlood() == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_blood.png", 0);
            } else if (runeCost.getFrost() == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune3_iv, "img/stone/rune_ice.png", 0);
            } else if (runeCost.getFrost() == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_ice.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_ice.png", 0);
            } else if (runeCost.getFrost() == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_ice.png", 0);
            } else if (runeCost.getUnholy() == 3) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune3_iv, "img/stone/rune_evil.png", 0);
            } else if (runeCost.getUnholy() == 2) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_evil.png", 0);
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune2_iv, "img/stone/rune_evil.png", 0);
            } else if (runeCost.getUnholy() == 1) {
                GlideUtils.loadAssetRounded(Glide.with(context), holder.left_deck_rune1_iv, "img/stone/rune_evil.png", 0);
            }
        }
        return view;
    }

    /**
     * One legend cell: a colored swatch and the text label, "x" and the count truncated to an int,
     * so label L with value 12.0 reads Lx12. Each cell is one sixth of the window width.
     */
    private View createColorItemView(String name, int color, float value) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = (FilletTextView) view.findViewById(R.id.color_view);
        TextView infoView = (TextView) view.findViewById(R.id.info_view);
        infoView.setText(name + "x" + (int) value);
        colorView.setCtvBackgroundColor(color);
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(this) / 6, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (nightMode) {
            infoView.setTextColor(getResources().getColor(R.color.color_e7));
        }
        return view;
    }

    /**
     * Posts the my-deck refresh event before finishing, so deck lists reload after this page
     * closes.
     */
    private void finishWithRefresh() {
        sendRefreshEvent();
        finish();
    }

    /**
     * Asks to confirm adding this deck to the user's own decks. Confirm sends the deck JSON built
     * from the current cards; either cancel path clears addPending.
     */
    private void showAddDeckDialog() {
        YDialog dialog = new YDialog(context,
                "\n" + getString(R.string.is_add_my_created_deck),
                "",
                getString(R.string.submit),
                getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onCancelClick() {
                addPending = false;
                dialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                addPending = false;
                dialog.dismiss();
            }


            @Override
            public void onFirstButtonClick() {
                // Confirm does nothing when no card list is loaded, and it leaves addPending for
                // the COPY_DECK event or showResult to clear.
                dialog.dismiss();
                if (cardListBean == null)
                    return;
                presenter.sendDeltaEvent("hearthstone", token, CardDeckHelper.buildDeckJson(cardListBean.getList(), "hearthstone", deckBean));
            }
        });
    }

    /**
     * Fills and shows the share dialog; it needs a deck and a logged-in user, and otherwise the
     * login screen opens.
     */
    private void shareDeck() {
        if (deckBean == null)
            return;
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        String imageUrl = String.format(Config.host("http://images.deckhub.example/") + "deck/share/%s.jpg", "hearthstone");
        // The shared link embeds the game key, the deck id and "TC" or "SC" chosen by the
        // complex-font setting; the same URL is passed for both link arguments.
        String wxUrl = String.format(AppConstants.DeckShareDetailUrlFormat, "hearthstone", deckBean.getId(), AppUtils.isComplexFontEnabled(context) ? "TC" : "SC");
        shareDialog.setShareContent(deckBean.getName(), context.getString(R.string.share_decks_by_mtg) + " ", imageUrl, wxUrl, wxUrl);
        // Owners and creators get the share dialog's own-posts mode.
        shareDialog.setOwnPosts(isOwner || isCreate);
        shareDialog.setShowYingdi(true);
        shareDialog.showBaseDialog();
        shareDialog.setCallback(new ShareListener());
    }

    /**
     * Sends the draft scoring request (token, version, hero, faction, drafts). Its reply arrives
     * as DraftBeanJson, and that branch dismisses the loading dialog shown here.
     */
    private void requestDeckData() {
        Map<String, Object> maps = new HashMap<>();
        // Reads the token again from preferences rather than the token field.
        maps.put("token", prefs.getString("Token", ""));
        maps.put("version", 926);
        maps.put("hero", heroId);
        maps.put("faction", deckBean.getFaction());
        maps.put("drafts", draftsData);
        presenter.sendOrderMapEvent("hearthstone", maps);
        loadingDialog.show();
    }

    /**
     * Posts NEED_REFRESH_MYDECK_DATA on the app EventBus; finishWithRefresh and the upload success
     * branches use it.
     */
    private void sendRefreshEvent() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }

    // -- activity ui render end --

    // activity event start
    private void onCopyClick(View view) {
        // A local-only deck is uploaded first with addPending set, so the add dialog appears once
        // the upload succeeds; an uploaded deck shows the dialog at once.
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deckBean == null) {
                return;
            }
            if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
                addPending = true;
                uploadDeck();
            } else
                showAddDeckDialog();
        } else
            UserManager.getInstance().openLoginDefault(this);
    }

    /**
     * Opens the card selection screen in edit mode for this deck and faction, then finishes this
     * page; the editor is started before finish, so it becomes the visible screen.
     */
    private void onEditDeckClick(View v) {
        try {
            if (deckBean == null)
                return;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, StoneDeckSelectCardActivity.class);
            intent.putExtra("deckId", deckId);
            intent.putExtra("faction", deckBean.getFaction());
            intent.putExtra("game", "hearthstone");
            intent.putExtra("MyDeck", true);
            intent.putExtra("isEdit", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Owners and creators leave through uploadDeck, which uploads a local-only deck first or
     * deletes the cached copy and finishes; other viewers simply finish.
     */
    private void onCancelClick(View v) {
        if (isOwner || isCreate)
            uploadDeck();
        else
            finish();
    }

    private void onOpenClick(View v) {
        if (deckBean != null) {
            // The open button stays disabled until the OPEN_DECK or CLOSE_DECK event, or
            // showResult, re-enables it, which blocks double taps during the request.
            openLlay.setEnabled(false);
            int deck_update_status = deckDataManager.getUpdateStatus(deckId, "hearthstone");
            if (deck_update_status == 0) {
                openPending = true;
                uploadDeck();
            } else {
                toggleDeckOpen();
            }
        }
    }

    /**
     * Uploads a local-only deck, creating it when its id is 0 or less and updating it by id
     * otherwise. An uploaded deck has its local cache deleted and the page closes, and a missing
     * deck or card list just closes the page.
     */
    private void uploadDeck() {
        try {
            if (deckBean != null && cardListBean != null) {
                if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
                    // A fresh uploading dialog replaces uploadingDialog for each upload; success
                    // and error branches dismiss it through that field.
                    uploadingDialog = LoadingDialogs.createUploadingDialog(context, getString(R.string.uploading));
                    uploadingDialog.show();
                    if (deckBean.getId() > 0) {
                        presenter.sendFlaggedEvent("hearthstone", token, deckBean.getId(),
                                CardDeckHelper.buildDeckJson(cardListBean.getList(), "hearthstone", deckBean));
                    } else {
                        presenter.sendLambdaEvent("hearthstone", token,
                                CardDeckHelper.buildDeckJson(cardListBean.getList(), "hearthstone", deckBean));
                    }
                } else {
                    // Deleting here removes only the local copy, since the server already holds
                    // the deck (status is not 0).
                    deckDataManager.deleteDeck(deckBean.getId(), "hearthstone");
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and then reused, so its wording, picked from shareFailed and
     * exportFailed, is the one that applied at the first call.
     */
    private void showSaveFailedDialog() {
        if (saveFailedDialog == null) {
            if (shareFailed) {
                saveFailedDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "",
                        getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (exportFailed) {
                saveFailedDialog = new YDialog(context, getString(R.string.save_failed_can_not_export), "",
                        getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                saveFailedDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "",
                        getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error, 3);
            }
        }
        saveFailedDialog.show();
        saveFailedDialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onCancelClick() {
                saveFailedDialog.dismiss();
            }

            // On a share or export failure the first button just closes the dialog and clears that
            // flag; for a plain save failure it keeps the local copy, refreshes the deck lists and
            // closes the page.
            @Override
            public void onFirstButtonClick() {
                saveFailedDialog.dismiss();
                if (shareFailed) {
                    shareFailed = false;
                    saveFailedDialog.dismiss();
                } else if (exportFailed) {
                    exportFailed = false;
                    saveFailedDialog.dismiss();
                } else {
                    finishWithRefresh();
                }
            }

            // Retry runs uploadDeck again with every pending flag still set, so the deferred
            // action still follows a successful upload.
            @Override
            public void onSecondButtonClick() {
                saveFailedDialog.dismiss();
                uploadDeck();
            }
        });
    }

    /**
     * Draft decks export straight away once they have a server id, and otherwise send the draft
     * request first. Other decks upload first when local-only and resume through downloadDeckImage
     * in the upload success branch; uploaded decks save the image at once.
     */
    private void onDownloadClick(View v) {
        if (fromType == 3) {
            if (deckId >= 0) {
                if (deckBean == null || EmptyUtils.isEmptyString(deckBean.getDeckImg()))
                    return;
                new ImageSaveTask(deckBean.getDeckImg(),
                        context, handler, token).execute();
                uploadingDialog.show();
            } else {
                exportFailed = true;
                requestDeckData();
            }
        } else {
            if (deckBean != null) {
                if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
                    exportFailed = true;
                    uploadDeck();
                    return;
                }
            }
            if (deckBean == null)
                return;
            if (deckBean.getDeckImg() == null)
                return;
            new ImageSaveTask(deckBean.getDeckImg(),
                    context, handler, token).execute();
            if (imageDialog != null) {
                imageDialog.show();
            }
        }
    }

    /**
     * Opens the shared tags/description editor; "tap" 1 selects tags and "tap" 2 selects
     * description. The result is seen through the onResume reload.
     */
    private void onEditTagClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 1);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("hearthstone"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void onEditDescriptionClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 2);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("hearthstone"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Passes the whole CardListBean as a Serializable to the draw simulator; nothing happens until
     * a card list is loaded.
     */
    private void onPickUpClick(View v) {
        if (cardListBean == null) {
            return;
        }
        Intent intent = new Intent(context, CardSimulationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", cardListBean);
        bundle.putString("gameStr", "hearthstone");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Draft decks with a server id share directly, and without one they request the draft with
     * scorePending so the reply shares by URL. Other decks need a network and a deck, and
     * local-only ones upload first with shareFailed set.
     */
    private void onShareClick(View v) {

        if (fromType == 3) {
            if (deckId >= 0) {
                shareDeck();
            } else {
                scorePending = true;
                requestDeckData();
            }
        } else {
            if (!NetworkUtils.isNetworkConnected(context) || deckBean == null) {
                return;
            }
            if (deckDataManager.getUpdateStatus(deckId, "hearthstone") == 0) {
                shareFailed = true;
                uploadDeck();
            } else {
                shareDeck();
            }
        }
    }

    /**
     * Needs login and a token. The button stays disabled until the like/hate reply or showResult.
     * A local-only deck is uploaded first and the like is sent by the success branch; otherwise
     * vote type "1" is sent at once.
     */
    private void onLikeClick(View v) {
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }
        if (deckBean == null) {
            return;
        }
        likeIv.setEnabled(false);
        int deck_update_status = deckDataManager.getUpdateStatus(deckId, "hearthstone");
        if (deck_update_status == 0) {
            likePending = true;
            uploadDeck();
        } else
            presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);

    }

    /**
     * Mirrors onLikeClick with vote type "2" and hatePending.
     */
    private void onHateClick(View v) {
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }
        if (deckBean == null) {
            return;
        }
        hateIv.setEnabled(false);
        int deck_update_status = deckDataManager.getUpdateStatus(deckId, "hearthstone");
        if (deck_update_status == 0) {
            hatePending = true;
            uploadDeck();
        } else
            presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
    }

    /**
     * Returns false so the editor still runs its default handling of the action after the rename
     * is applied.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            finishEditDeckName(v);
        }
        return false;
    }

    /**
     * Only owners and creators reload, and loadLocalDeck renders only when the deck is still
     * local-only (status 0).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isOwner || isCreate)
            loadLocalDeck();
    }


    @Override
    public void onBackPressed() {
        // While cardRl is visible, back is ignored; otherwise owners and creators go through
        // uploadDeck, as the back arrow does.
        if (cardRl != null && cardRl.isShown())
            return;
        if (isOwner || isCreate)
            uploadDeck();
        else
            super.onBackPressed();
    }

    /**
     * Sends the tapped index, the ordered cardIds array and that card's id, or 0 when no cards are
     * loaded, to the card detail screen.
     */
    private void openCardDetail(int index, View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putIntArray("cids", cardIds);
        bundle.putInt("cardId", cardListBean == null || EmptyUtils.isEmptyList(cardListBean.getList()) ? 0 : cardListBean.getList().get(index).getId());
        bundle.putString("game", "hearthstone");
        Intent intent = new Intent(context, StoneCardDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Swaps the name label for the edit box with the cursor at the end and raises the soft
     * keyboard. The full-screen hidden view is brought to the front so that a tap anywhere ends
     * editing.
     */
    private void startEditDeckName(View v) {
        try {
            deckNameTv.setVisibility(View.INVISIBLE);
            deckNameEdit.setText(deckNameTv.getText());
            deckNameEdit.setVisibility(View.VISIBLE);
            // Lets the page's children take focus again; finishEditDeckName blocks descendant
            // focus again when editing ends.
            page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            deckNameEdit.requestFocus();
            deckNameEdit.setCursorVisible(true);
            deckNameEdit.setSelection(deckNameTv.getText().length());
            hidden.setVisibility(View.VISIBLE);
            hidden.bringToFront();
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a trimmed name only when it is non-empty and differs from the current one, writing it
     * to both the deck table and the temporary table. An empty entry restores the old name.
     */
    private void finishEditDeckName(View v) {
        String title = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(title) && !title.equals(deckBean.getName())) {
            deckBean.setName(title);
            deckDataManager.updateDeckField("name", deckBean.getName(), deckBean.getId(), "hearthstone");
            deckDataManager.updateTmpDeckField("name", deckBean.getName(), deckBean.getId(), "hearthstone");
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        // Depends on inputMethodManager from startEditDeckName; both exits (IME done and the
        // hidden overlay) exist only after editing has started.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText(deckBean.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Draws one row per related item when the list is non-empty; otherwise the section keeps its
     * layout visibility.
     */
    private void showRelatedList() {
        if (!EmptyUtils.isEmptyList(relatedList)) {
            relatedTopTv.setVisibility(View.VISIBLE);
            relatedLlay.setVisibility(View.VISIBLE);
            relatedTopTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_D8D8D8 : R.color.color_444444));
            relatedLlay.removeAllViews();
            for (int i = 0; i < relatedList.size(); i++) {
                View relatedItem = LayoutInflater.from(context).inflate(R.layout.layout_related, null);
                TextView titleTv = relatedItem.findViewById(R.id.titleTv);
                TextView timeTv = relatedItem.findViewById(R.id.timeTv);
                View line = relatedItem.findViewById(R.id.line);
                titleTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_444444));
                timeTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_787878));
                line.setBackground(context.getResources().getDrawable(nightMode ? R.drawable.shap_line_78 : R.drawable.shap_line_d8));
                titleTv.setText(relatedList.get(i).getTitle());
                // The created field is in seconds and is multiplied by 1000 as a long, so 60
                // becomes 60000 ms before formatting.
                timeTv.setText(DateUtils.formatDotDateStrict(relatedList.get(i).getCreated() * 1000L));
                // Copies the loop index into an effectively final local, because the lambda cannot
                // capture the changing i.
                int finalI = i;
                relatedItem.setOnClickListener(v -> {
                    onRelatedClick(finalI, v);
                });
                relatedLlay.addView(relatedItem);
            }
        }
    }

    /**
     * Opens the item's link through the deep-link router, only when the item exists and its link
     * is non-empty.
     */
    private void onRelatedClick(int index, View v) {
        if (!EmptyUtils.isNull(relatedList.get(index)) && !EmptyUtils.isEmptyString(relatedList.get(index).getLink())) {
            DeepLinkRouter.openUrlFromSource(context, relatedList.get(index).getLink(), "other");
        }
    }

    /**
     * Dismisses every dialog this page may have shown, detaches the presenter so late replies do
     * not reach destroyed views, and closes the database opened in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog(saveFailedDialog);
        dismissDialog(uploadingDialog);
        dismissDialog(loadingDialog);
        dismissDialog(imageDialog);
        dismissDialog(uploadFailedDialog);
        dismissDialog(scoreDialog);
        if (null != presenter) {
            presenter.detachView();
        }
        if (null != deckDataManager) {
            deckDataManager.close();
        }
    }

    /**
     * Handles plain string replies, usually failures. It shows the text, re-enables the
     * like/hate/open buttons, dismisses the spinners, clears the pending and failure flags and
     * redraws the open label from deckBean.
     */
    @Override
    public void showResult(Object data) {
        // Assumes data is a String; any other payload type would fail this cast.
        ToastUtils.showToastWithAppContext((String) data);
        likeIv.setEnabled(true);
        hateIv.setEnabled(true);
        if (!openLlay.isEnabled()) {
            openLlay.setEnabled(true);
        }
        dismissDialog(uploadingDialog);
        dismissDialog(imageDialog);
        dismissDialog(loadingDialog);
        if (openPending) {
            openPending = false;
        }
        if (hatePending) {
            hatePending = false;
        }
        if (likePending) {
            likePending = false;
        }
        if (shareFailed) {
            shareFailed = false;
        }
        if (exportFailed) {
            exportFailed = false;
        }
        if (addPending) {
            addPending = false;
        }
        // Open value 0 shows not-open and 1 shows open; any other value leaves the label as it
        // was.
        if (deckBean != null) {
            if (deckBean.getOpen() == 0) {
                openTv.setText(R.string.not_open);
                openIv.setImageResource(nightMode ? R.drawable.close_deck_n : R.drawable.close_deck);
            } else if (deckBean.getOpen() == 1) {
                openTv.setText(R.string.open);
                openIv.setImageResource(nightMode ? R.drawable.open_deck_n : R.drawable.open_deck);
            }
        }
    }

    /**
     * Dispatches on the reply type: vote results, deck detail, upload result, collection, draft
     * score, bus events and collection status. Each branch updates the views and state that it
     * owns.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof DeckLikeOrHateBean) {
            DeckLikeOrHateBean bean = (DeckLikeOrHateBean) data;
            // Type 1 is a like, 2 a hate and 0 a cancel. The previous vote's count is undone
            // first: going from hated (2) to liked takes hateCount down by 1 and likeCount up by
            // 1.
            if (bean.getType() == 1) {
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                if (likeOrHateState == 2) hateCount--;
                likeCount++;
                likeOrHateState = 1;
            } else if (bean.getType() == 2) {
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                if (likeOrHateState == 1) likeCount--;
                hateCount++;
                likeOrHateState = 2;
            } else if (bean.getType() == 0) {
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                if (likeOrHateState == 1) likeCount--;
                else if (likeOrHateState == 2) hateCount--;
                likeOrHateState = 0;

            }
            hateIv.setEnabled(true);
            likeIv.setEnabled(true);
            updateNumText();
            updateLikeBackground(bean.getType());
        } else if (data instanceof DeckDetailJson) {
            cardListBean = new CardListBean();
            cardListBean.setList(((DeckDetailJson) data).getCards());
            deckBean = (HearthStoneDeckBean) ((DeckDetailJson) data).getBean();
            deckBean.setUpdateStatus(1);
            deckDataManager.saveDeck(deckBean, "hearthstone", userId, cardListBean.getList());
            relatedList = ((DeckDetailJson) data).getRelatedRes();
            likeOrHateState = ((DeckDetailJson) data).getLikeOrHate();
            updateLikeBackground(((DeckDetailJson) data).getLikeOrHate());
            // Owners get open/edit buttons and the current open state; others get copy and export.
            if (deckBean != null)
                if (loginState && deckBean.getUser() == userId) {
                    copyLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.VISIBLE);
                    picOutLlay.setVisibility(View.GONE);
                    editeLlay.setVisibility(View.VISIBLE);
                    isOwner = true;
                    updateOpenState(deckBean.getOpen());
                } else {
                    copyLlay.setVisibility(View.VISIBLE);
                    isOwner = false;
                    editeLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.GONE);
                    picOutLlay.setVisibility(View.VISIBLE);
                }
            // Only isOwner counts here, so a creator viewing a server-loaded deck that it does not
            // own becomes read-only.
            setEditable(isOwner);
            likeCount = deckBean != null ? deckBean.getLikes() : 0;
            hateCount = deckBean != null ? deckBean.getHates() : 0;
            updateNumText();
            try {
                updateCollectButton();
                renderDeckDetail();
                showRelatedList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog(loadingDialog);
        } else if (data instanceof DeckBean) {
            try {
                // Moves the deck and its cards, in both the main and temporary tables, from the
                // local id to the server id. These lookups use the old deckId, so deckId is
                // reassigned only afterwards.
                deckDataManager.updateDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "hearthstone");
                deckDataManager.updateCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "hearthstone");
                deckDataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "hearthstone");
                deckDataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "hearthstone");
                deckBean = (HearthStoneDeckBean) data;
                deckBean.setRefresh(true);
                deckId = deckBean.getId();
                deckDataManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                deckDataManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                renderDeckDetail();
                dismissDialog(imageDialog);
                dismissDialog(uploadingDialog);
                EventBus.getInstance().post(deckBean);
                // Resumes at most one deferred action, checked in this order: add, like, hate,
                // open, share, export, copy. Each branch refreshes the deck lists; the add branch
                // reopens the add dialog.
                if (addPending) {
                    showAddDeckDialog();
                } else if (likePending) {
                    sendRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);
                    likePending = false;
                } else if (hatePending) {
                    sendRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
                    hatePending = false;
                } else if (openPending) {
                    sendRefreshEvent();
                    openPending = false;
                    toggleDeckOpen();
                } else if (shareFailed) {
                    sendRefreshEvent();
                    shareDeck();
                    shareFailed = false;
                } else if (exportFailed) {
                    sendRefreshEvent();
                    deckBean.setDeckImg(((DeckBean) data).getDeckImg());

                    exportFailed = false;
                    downloadDeckImage();
                } else if (copyPending) {
                    sendRefreshEvent();
                    copyPending = false;
                    deckBean.setCode(((DeckBean) data).getCode());
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(((DeckBean) data).getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                } else {
                    deckDataManager.deleteDeck(deckId, "hearthstone");
                    finishWithRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof CardCollectionBean) {
            if (null != deckBean) {
                deckBean.setCollected(true);
                deckBean.setCollection((CardCollectionBean) data);
                updateCollectButton();
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            }
        } else if (data instanceof DraftBeanJson) {
            dismissDialog(loadingDialog);
            if (((DraftBeanJson) data).isSuccess()) {
                pageRightTv.setVisibility(View.GONE);
                deckId = ((DraftBeanJson) data).getDraft().getId();
                // An export-triggered request stops here after storing deckId, with exportFailed
                // left set.
                if (exportFailed)
                    return;
                if (scorePending) {
                    DeckShare.shareDeckByUrl(deckId, "hearthstone", ((DraftBeanJson) data).getDraft().getName(), context, func_lLay5, token);
                } else {
                    // Without a pending share, the score is put into the deck's remark and shown
                    // in the score dialog.
                    deckBean.setRemark(getString(R.string.this_grade) + ((DraftBeanJson) data).getDraft().getScore() + getString(R.string.point));
                    if (scoreDialog == null) {
                        scoreDialog = new YDScroeDialog(context, getString(R.string.this_arena), ((DraftBeanJson) data).getDraft().getScore() + getString(R.string.point), getString(R.string.complete));
                    }
                    scoreDialog.show();
                    scoreDialog.setClickListener(() -> dismissScoreDialog());
                }
            } else {
                pageRightTv.setVisibility(View.VISIBLE);
                uploadFailedDialog = new YDialog(context,
                        getString(R.string.upload_failed_remind),
                        "",
                        getString(R.string.now_no_grade),
                        getString(R.string.retry),
                        R.drawable.nav_error, 7);
                uploadFailedDialog.show();
                uploadFailedDialog.setListener(new YDialog.ClickListenerInterface() {

                    @Override
                    public void onCancelClick() {
                        uploadFailedDialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        uploadFailedDialog.dismiss();
                    }


                    @Override
                    public void onFirstButtonClick() {

                        uploadFailedDialog.dismiss();
                    }
                });
            }
        } else if (data instanceof HandleEvent) {
            // Bus events carry results of copy, uncollect, create, open/close and update requests;
            // each branch updates the matching state.
            HandleEvent event = (HandleEvent) data;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                addPending = false;
                sendRefreshEvent();
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
                updateCollectButton();
                event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(uploadingDialog);
            } else if (event.getEventType() == HandleEvent.EventType.OPEN_DECK) {
                // Open and close results set the deck's open flag, redraw the button, re-enable it
                // and refresh the deck lists.
                deckBean.setOpen(1);
                updateOpenState(1);
                openLlay.setEnabled(true);
                sendRefreshEvent();
            } else if (event.getEventType() == HandleEvent.EventType.CLOSE_DECK) {
                deckBean.setOpen(0);
                updateOpenState(0);
                openLlay.setEnabled(true);
                sendRefreshEvent();
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(uploadingDialog);
                // An update succeeded, so the deck is marked as uploaded in both tables; a
                // returned DeckBean supplies the new code and is reposted for other screens.
                deckDataManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                deckDataManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                if (event.getObject() != null && event.getObject() instanceof DeckBean) {
                    deckBean.setCode(((DeckBean) event.getObject()).getCode());
                    DeckBean b = (DeckBean) event.getObject();
                    b.setRefresh(true);
                    EventBus.getInstance().post(b);
                }
                // The update path resumes export first, then share, copy, open, like and hate. If
                // none is set, the local copy is deleted and the activity closes.
                if (exportFailed) {
                    deckBean.setDeckImg(((DeckBean) event.getObject()).getDeckImg());
                    downloadDeckImage();
                    exportFailed = false;
                    sendRefreshEvent();
                } else if (shareFailed) {
                    shareDeck();
                    shareFailed = false;
                    sendRefreshEvent();
                } else if (copyPending) {
                    copyPending = false;
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(deckBean.getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                    sendRefreshEvent();
                } else if (openPending) {
                    sendRefreshEvent();
                    openPending = false;
                    toggleDeckOpen();
                } else if (likePending) {
                    sendRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);
                    likePending = false;
                } else if (hatePending) {
                    sendRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
                    hatePending = false;
                } else {
                    deckDataManager.deleteDeck(deckBean.getId(), "hearthstone");
                    finishWithRefresh();
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(uploadingDialog);
            }
        } else if (data instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionJson = (CardCollectionJson) data;
            if (cardCollectionJson.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(cardCollectionJson.getMsg());
            }
        }


    }

    /**
     * Saves the deck image. The handler dismisses uploadingDialog when it gets the message code it
     * acts on, so deckBean and its image URL must be set first.
     */
    private void downloadDeckImage() {
        new ImageSaveTask(deckBean.getDeckImg(),
                context, handler, token).execute();
        uploadingDialog.show();
    }

    /**
     * Asks the server for the opposite of the current open state (0 requests open = 1, anything
     * else requests 0) and shows an in-progress label until the OPEN_DECK or CLOSE_DECK event.
     */
    private void toggleDeckOpen() {
        if (deckBean == null)
            return;
        if (deckBean.getOpen() == 0) {
            openTv.setText(getString(R.string.opening));
            presenter.sendTypedEvent("hearthstone", String.valueOf(deckBean.getId()), token, 1);
        } else {
            openTv.setText(getString(R.string.closing));
            presenter.sendTypedEvent("hearthstone", String.valueOf(deckBean.getId()), token, 0);
        }
    }

    /**
     * Always hides the collect row, then sets its label and icon by collected state and theme, so
     * they are already right if the row is shown.
     */
    private void updateCollectButton() {
        funcLLay1.setVisibility(View.GONE);
        if (deckBean != null && deckBean.isCollected()) {
            funcTv1.setText(R.string.cancel_collect);
            if (nightMode) {
                funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else {
                funcTv1.setTextColor(Color.parseColor("#3B68B8"));
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        } else {
            funcTv1.setText(R.string.add_to_collection);
            if (nightMode) {
                funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else {
                funcTv1.setTextColor(Color.parseColor("#3B68B8"));
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }

    /**
     * 0 shows the not-open label and icon; any other value shows open.
     */
    private void updateOpenState(int open) {
        if (open == 0) {
            openTv.setText(getString(R.string.not_open));
            openIv.setImageResource(nightMode ? R.drawable.close_deck_n : R.drawable.close_deck);
        } else {
            openTv.setText(getString(R.string.open));
            openIv.setImageResource(nightMode ? R.drawable.open_deck_n : R.drawable.open_deck);
        }
    }

    /**
     * Copies the current deck code; the button is inside codeRl, which updateCode hides when there
     * is no code.
     */
    private void copyDeckCode(View v) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(deckBean.getCode());//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
    }

    /**
     * Shows the net score, likes minus hates. When it is negative the minus sign is added by hand
     * to the formatted absolute value, so 3 likes and 5 hates show "-" plus formatCount(2).
     */
    private void updateNumText() {
        if (likeCount - hateCount < 0)
            numTv.setText("-" + AppUtils.formatCount(Math.abs((likeCount - hateCount))));
        else
            numTv.setText(AppUtils.formatCount(likeCount - hateCount));
    }

    /**
     * Style 2 (hated) and 1 (liked) use opposite gradient directions; any other value uses the
     * plain background.
     */
    private void updateLikeBackground(int style) {
        if (style == 2) {
            likeOrHateLlay.setBackgroundResource(R.drawable.gradient_2d63ce_74c8ff_bg);
        } else if (style == 1) {
            likeOrHateLlay.setBackgroundResource(R.drawable.gradient_74c8ff_2d63ce_bg);
        } else {
            likeOrHateLlay.setBackgroundResource(R.drawable.bg_3377ff_r8);
        }
    }

    /**
     * Null-tolerant dismiss, because several dialogs are created only on demand.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Called only from the score dialog's own listener, which is set after scoreDialog is created.
     */
    private void dismissScoreDialog() {
        scoreDialog.dismiss();
    }

    /**
     * Shows or hides the description, tag and name edit controls, and enables the name label so a
     * tap starts renaming.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            descriptionTv.setVisibility(View.VISIBLE);
            editTagLl.setVisibility(View.VISIBLE);
            editDescriptionLl.setVisibility(View.VISIBLE);
            deckNameEditImg.setVisibility(View.VISIBLE);
            deckNameTv.setEnabled(true);
        } else {
            deckNameEditImg.setVisibility(View.GONE);
            descriptionTv.setVisibility(View.GONE);
            editTagLl.setVisibility(View.GONE);
            editDescriptionLl.setVisibility(View.GONE);
            deckNameTv.setEnabled(false);
        }
    }

    /**
     * Registered as the share dialog's platform callback; all three callbacks take no action, so
     * share outcomes are not tracked here.
     */
    public class ShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Bound to one inflated grid cell by ButterKnife; createCardItemView makes a new holder for
     * each card, since cells are never recycled.
     */
    public static class ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.left_deck_rune1_iv)
        public ImageView left_deck_rune1_iv;
        @Bind(R.id.left_deck_rune2_iv)
        public ImageView left_deck_rune2_iv;
        @Bind(R.id.left_deck_rune3_iv)
        public ImageView left_deck_rune3_iv;

        /**
         * Binds the fields to views inside the given cell view, not the activity.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
