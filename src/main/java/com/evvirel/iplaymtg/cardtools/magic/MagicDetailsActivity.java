/*
 * Shows one deck for the card game: header details, tags, description, a grouped card list, colour
 * and type pie charts, a mana-curve histogram and related links. It also offers actions for
 * liking, opening, sharing, saving an image, copying and editing. A deck is either bound from
 * DeckDatabase, when its stored update status is 0 (the status a newly created local deck is saved
 * with), or fetched through DataPresenter, which replies in showData, or in showResult with a
 * message string. Actions that need a server copy of a deck still at status 0 set a pending flag
 * and call uploadDeck; the upload reply in showData then runs the first flagged action in a fixed
 * order. bindDeckInfo turns deckBean plus the database's card rows into every view, and the shared
 * fields deckBean, cardList and deckId tie these paths together.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.cardtools.adapter.MagicDetailsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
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
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataView so that DataPresenter can deliver results here. Every network reply lands in
 * showData or showResult, and showData picks its handling from the runtime type of the object it
 * receives.
 */
public class MagicDetailsActivity extends BaseAppCompatActivity implements DataView {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.divider_view)
    public View dv;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerView;
    @Bind(R.id.header_bg_iv)
    public ImageView headerBgIv;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_cast_tv)
    public TextView deckCastTv;
    @Bind(R.id.deckTimeTv)
    public TextView deckTimeTv;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.relatedLlay)
    public LinearLayout relatedLlay;
    @Bind(R.id.relatedTopTv)
    public TextView relatedTopTv;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.bottomRlay)
    public RelativeLayout bottomRlay;
    @Bind(R.id.pickUpLlay)
    public LinearLayout pickUpLlay;
    @Bind(R.id.pickUpIv)
    public ImageView pickUpIv;
    @Bind(R.id.pickUpTv)
    public TextView pickUpTv;
    @Bind(R.id.picOutLlay)
    public LinearLayout picOutLlay;
    @Bind(R.id.picOutIv)
    public ImageView picOutIv;
    @Bind(R.id.picOutTv)
    public TextView picOutTv;
    @Bind(R.id.likeOrHateLlay)
    public LinearLayout likeOrHateLlay;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.numTv)
    public TextView numTv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.openLlay)
    public LinearLayout openLlay;
    @Bind(R.id.openIv)
    public ImageView openIv;
    @Bind(R.id.openTv)
    public TextView openTv;
    @Bind(R.id.editeLlay)
    public LinearLayout editeLlay;
    @Bind(R.id.editeTv)
    public TextView editeTv;
    @Bind(R.id.editeIv)
    public ImageView editeIv;
    @Bind(R.id.colorTv)
    public TextView colorTv;
    @Bind(R.id.colorPie)
    public PieChart colorPie;
    @Bind(R.id.colorLlay)
    public LinearLayout colorLlay;
    @Bind(R.id.typeTv)
    public TextView typeTv;
    @Bind(R.id.typePie)
    public PieChart typePie;
    @Bind(R.id.typellay)
    public LinearLayout typellay;
    @Bind(R.id.histogram_title_tv)
    public TextView histogram_title_tv;
    @Bind(R.id.histogram_view)
    public HistogramChart histogram_view;
    @Bind(R.id.deck_tags_tv)
    public TextView deckTagsTv;
    @Bind(R.id.colorsLlay)
    public LinearLayout colorsLlay;
    @Bind(R.id.codeTv)
    public TextView codeTv;
    @Bind(R.id.mtgaTv)
    public TextView mtgaTv;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    /**
     * loadingDialog covers the first server fetch. savingDialog covers uploads and image saves and
     * is recreated each time one starts, so dismissing it only affects the latest one.
     */
    private Dialog loadingDialog, savingDialog;
    /**
     * Set once a server fetch has been requested, so that loadDeckData does not send a second
     * request.
     */
    private boolean loading = false;
    private SharedPreferences prefs;
    private DataPresenter deckPresenter;
    /**
     * likeCount and hateCount are adjusted locally on each like or dislike reply, so the net score
     * changes without a refetch. deckId keys every DeckDatabase call and is replaced when the
     * server assigns an id.
     */
    private int likeCount, hateCount, deckId, userId;
    /**
     * 0 means neither, 1 liked and 2 disliked. These match the type values a like or dislike reply
     * carries and the states that updateLikeBackground draws.
     */
    private int likeOrHateState;
    /**
     * Filled only by loadLocalDeck; while it is null, loadLocalDeck skips writing cards back to
     * the database.
     */
    private ArrayList<CardBean> cards;
    private InputMethodManager inputMethodManager;
    private DeckDatabase deckDao;
    /**
     * isMainDeck marks a deck owned by the signed-in user and is recomputed on each server fetch.
     * isCreate comes from the launching intent, and isNight5 selects night colours and icons.
     */
    private boolean isMainDeck, isNight5, isCreate;
    private Context appContext;
    private String gameStr;
    private boolean savingImage = false;
    /**
     * Labels for the mana-curve histogram. bindDeckInfo reads one count per label from the array
     * countManaCurve7 returns, so that array must have at least this many entries.
     */
    private String[] curveStr = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};
    private ArrayList<ChartEntryBean> colorDatas = new ArrayList<>();
    private ArrayList<ChartEntryBean> curveDatas = new ArrayList<>();
    private ArrayList<ChartEntryBean> typeDatas = new ArrayList<>();
    private CustomShareDialog shareDialog;
    private MagicDeckBean deckBean;
    private List<RelatedResBean> relatedList = new ArrayList<>();
    private CardListBean cardList;
    /**
     * Each flag records an action that is waiting for an upload to finish. The upload reply
     * performs one of them; showResult and resetPendingFlags clear them all.
     */
    private boolean pendingLike = false, pendingHate = false, pendingOpen = false, pendingShare = false, pendingCollect = false;
    private CardTagThemeAdapter tagAdapter;
    private int[] curves;
    private boolean pendingCopyCode = false;
    /**
     * Created with no looper argument during construction on the main thread, so handleMessage
     * runs there and may touch dialogs. saveDeckImage passes it to ImageSaveTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2439 ends an image save: it closes savingDialog and clears savingImage,
                // so a later click can start another save.
                case 2439:
                    dismissSafely(savingDialog);
                    savingImage = false;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_details);
        // Binding must come before initViews and applyThemeColors, which dereference the bound
        // fields. initData must come before initViews, which reads isCreate and isMainDeck, and
        // before loadDeckData, which needs deckDao and token.
        ButterKnife.bind(this);
        initData();
        initViews();
        applyThemeColors();
        // Either binds a local deck at once or starts a server fetch, whose reply arrives later in
        // showData.
        loadDeckData();
        registerEventBus();

        // Uses the bound topmenu and the night flag read in initData, so it runs after both.
        StatusBarHelper.Companion statusBarHelper = StatusBarHelper.Companion;
        statusBarHelper.setTransparentStatusBarWithTitle(this, topmenu, isNight5, true);
        statusBarHelper.setTopNotificationVisible(this, true);
    }

    private void initData() {
        appContext = this;
        // Night mode, token, user id, login state and user name are all read from the same
        // preferences file.
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight5 = prefs.getBoolean("isNight", false);
        deckPresenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        // The launching intent must carry extras, and launch always adds gameStr, deckId and
        // isCreate. launch never sets isMainDeck, so it defaults to false there. A deckId of -1
        // asks loadDeckData to create a new local deck.
        Bundle bundle = getIntent().getExtras();
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "");
        isCreate = bundle.getBoolean("isCreate", false);
        isMainDeck = bundle.getBoolean("isMainDeck", false);
        // The database is opened here and closed in onDestroy; every deckDao call between those
        // two points relies on it being open.
        deckDao = DeckDatabase.getInstance(appContext);
        deckDao.openDatabase();
    }

    private void initViews() {
        // A newly created deck shows the owner actions, open and edit, and hides copy and image
        // export. For other decks these buttons keep their layout state until a server reply
        // decides ownership in showData.
        if (isCreate) {
            copyLlay.setVisibility(View.GONE);
            openLlay.setVisibility(View.VISIBLE);
            picOutLlay.setVisibility(View.GONE);
            editeLlay.setVisibility(View.VISIBLE);
            page_right_iv.setVisibility(View.VISIBLE);
        } else {
            page_right_iv.setVisibility(View.VISIBLE);
        }
        shareDialog = new CustomShareDialog(appContext, 4);
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(appContext, "正在加载...");
        pageTitleTv.setText(R.string.deck_details);
        bottomBar.setVisibility(View.GONE);
        bottomRlay.setVisibility(View.VISIBLE);
        colorPie.setShowMode(PieChart.VALUE_MODE);
        typePie.setShowMode(PieChart.VALUE_MODE);

        // Before any data arrives, editing follows the launch flags; onResume and showData call
        // this again with fresher values.
        setEditable(isMainDeck);

        // The back arrow follows the same rule as the system back key; see onBackPressed.
        pageCancelIv.setOnClickListener(this::onBackClick);
        copyLlay.setOnClickListener(this::onCopyClick);
        likeIv.setOnClickListener(this::onLikeClick);
        hateIv.setOnClickListener(this::onHateClick);
        pickUpLlay.setOnClickListener(this::startSimulation);
        openLlay.setOnClickListener(this::onOpenClick);
        picOutLlay.setOnClickListener(this::onSaveImageClick);
        page_right_iv.setOnClickListener(this::onShareClick);
        editeLlay.setOnClickListener(this::onEditDeckClick);
        editTagLl.setOnClickListener(this::onEditTagClick);
        editDescriptionLl.setOnClickListener(this::onEditDescriptionClick);
        mtgaTv.setOnClickListener(this::onCopyCodeClick);
        // The listener handles the three extra buttons of the share sheet: collect, export image
        // and post.
        if (shareDialog != null) {
            shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                @Override
                public void onSpareClick() {
                    // Collecting needs the login flag from preferences. When signed in,
                    // pendingCollect is raised before the confirm dialog opens.
                    if (!prefs.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(appContext);
                    } else {
                        pendingCollect = true;
                        showAddToMyDeckDialog();
                    }
                }

                @Override
                public void onExportImgClick() {
                    // Same rule as onSaveImageClick: a deck still at local status 0 is uploaded
                    // first, and the image is then saved from the upload reply.
                    if (deckBean != null && deckDao.getUpdateStatus(deckId, "magic") == 0) {
                        savingImage = true;
                        uploadDeck();
                    } else {
                        saveDeckImage();
                    }
                }

                @Override
                public void onYingdiClick() {
                    if (deckBean == null) {
                        return;
                    }
                    // Posting needs both the login flag and a non-empty token; otherwise the login
                    // screen opens instead.
                    if (loginState && !EmptyUtils.isEmptyString(token)) {
                        PostTopicActivity.startWithDeck(MagicDetailsActivity.this, deckBean, null, "magic");
                    } else {
                        UserManager.getInstance().openLoginDefault(MagicDetailsActivity.this);
                    }
                }
            });
        }
        headerBgIv.setImageResource(R.drawable.magic_bg);

        // Tapping the name enters rename mode, and either a tap on the hidden overlay or the
        // keyboard's Done action commits it.
        deckNameTv.setOnClickListener(this::onDeckNameClick);
        hidden.setOnClickListener(this::commitDeckName);
        deckNameEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Does nothing until deckBean is loaded. It then opens MagicHighSearchActivity in edit mode
     * for deckId and finishes this activity.
     */
    private void onEditDeckClick(View v) {
        if (deckBean == null) return;
        MagicHighSearchActivity.launcher.start(this, true, deckId, "");
        finish();
    }

    /**
     * tap 1 opens AddTagsAndDecActivity for tags, and onEditDescriptionClick sends 2 for the
     * description. Both pass the numeric game id and the deck id. For owner and new decks,
     * onResume reloads the deck from the database when this screen returns.
     */
    private void onEditTagClick(View v) {
        Bundle b = new Bundle();
        b.putInt("tap", 1);
        b.putInt("game", CardDeckHelper.getGameTypeId("magic"));
        b.putInt("deckid", deckId);
        Intent intent = new Intent(appContext, AddTagsAndDecActivity.class);
        intent.putExtras(b);
        appContext.startActivity(intent);
    }

    private void onEditDescriptionClick(View v) {
        Bundle b = new Bundle();
        b.putInt("tap", 2);
        b.putInt("game", CardDeckHelper.getGameTypeId("magic"));
        b.putInt("deckid", deckId);
        Intent intent = new Intent(appContext, AddTagsAndDecActivity.class);
        intent.putExtras(b);
        appContext.startActivity(intent);
    }

    /**
     * Copies deckBean's getMtgaCode value to the clipboard only when it is non-empty; deckBean
     * must already be loaded.
     */
    private void onCopyCodeClick(View v) {
        if (!EmptyUtils.isEmptyString(deckBean.getMtgaCode())) {
            ClipboardManager cmb = (ClipboardManager) appContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(deckBean.getMtgaCode());
            ToastUtils.showToastWithAppContext(appContext.getResources()
                    .getString(R.string.had_copy));
        }
    }

    /**
     * Swaps the name label for the edit box, filled with the current name and with the cursor at
     * its end. Descendant focus is allowed before requestFocus, because commitDeckName blocks it
     * again. hidden is brought to the front so a tap on it reaches commitDeckName. The
     * InputMethodManager stored here is what commitDeckName later uses to hide the keyboard.
     */
    private void onDeckNameClick(View v) {
        deckNameTv.setVisibility(View.INVISIBLE);
        deckNameEdit.setText(deckNameTv.getText());
        deckNameEdit.setVisibility(View.VISIBLE);
        page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        deckNameEdit.requestFocus();
        deckNameEdit.setCursorVisible(true);
        deckNameEdit.setSelection(deckNameTv.getText().length());
        hidden.setVisibility(View.VISIBLE);
        hidden.bringToFront();
        inputMethodManager = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returning false leaves the editor's own Done handling in place after the commit.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitDeckName(v);
        }
        return false;
    }

    /**
     * Commits only a non-empty trimmed name that differs from the current one, writing it to both
     * the deck row and its temporary copy; for example "  Burn " is saved as "Burn". An empty
     * entry just restores the old name. It requires deckBean and inputMethodManager, which exist
     * only after a deck is bound and rename mode has been entered.
     */
    private void commitDeckName(View v) {
        String inputName = deckNameEdit.getEditableText().toString().trim();

        // Blocking descendant focus again keeps the edit box from taking focus once it is hidden.
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(inputName)) {
            if (!inputName.equals(deckBean.getName())) {
                deckBean.setName(inputName);
                deckDao.updateDeckField("name", deckBean.getName(), deckBean.getId(), gameStr);
                deckDao.updateTmpDeckField("name", deckBean.getName(), deckBean.getId(), gameStr);
            }
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText(deckBean.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Opens the related item's link only when the entry and its link are both present. position is
     * the index captured in bindRelatedList.
     */
    private void onRelatedItemClick(int position, View v) {
        if (!EmptyUtils.isNull(relatedList.get(position)) && !EmptyUtils.isEmptyString(relatedList.get(position).getLink())) {
            DeepLinkRouter.openUrlFromSource(appContext, relatedList.get(position).getLink(), "other");
        }
    }

    /**
     * Does nothing before a deck is loaded. Otherwise it passes the whole cardList, as a
     * Serializable extra, to the simulation screen.
     */
    private void startSimulation(View view) {
        if (cardList == null) return;
        Intent intent = new Intent(appContext, CardSimulationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", cardList);
        bundle.putString("gameStr", gameStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Open and close state is sent to the server, so a deck still at local status 0 is uploaded
     * first and toggleOpenState runs from the upload reply.
     */
    private void onOpenClick(View view) {
        if (deckBean != null) {
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                pendingOpen = true;
                uploadDeck();
            } else {
                toggleOpenState();
            }
        }
    }

    private void onSaveImageClick(View view) {
        if (deckBean != null && deckDao.getUpdateStatus(deckId, "magic") == 0) {
            savingImage = true;
            uploadDeck();
        } else {
            saveDeckImage();
        }
    }

    /**
     * Sharing needs a network connection and a loaded deck. An unsynced deck is uploaded first, so
     * the share link is built from the id in the reply.
     */
    private void onShareClick(View view) {
        if (NetworkUtils.isNetworkConnected(appContext) && deckBean != null) {
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                pendingShare = true;
                uploadDeck();
            } else {
                showShareDialog();
            }
        }
    }

    /**
     * Same pattern as liking: sign in first, then either upload and act from the reply, or act at
     * once.
     */
    private void onCopyClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deckBean == null) return;
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                pendingCollect = true;
                uploadDeck();
            } else {
                showAddToMyDeckDialog();
            }
        } else {
            UserManager.getInstance().openLoginDefault(MagicDetailsActivity.this);
        }
    }

    /**
     * Sends type 1 for the deck id, while onHateClick sends 2. The reply is a DeckLikeOrHateBean,
     * handled in showData.
     */
    private void onLikeClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deckBean == null) return;
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                pendingLike = true;
                uploadDeck();
            } else {
                deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(MagicDetailsActivity.this);
        }
    }

    private void onHateClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deckBean == null) return;
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                pendingHate = true;
                uploadDeck();
            } else {
                deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(MagicDetailsActivity.this);
        }
    }

    /**
     * Requests the opposite of the current open state: 0 becomes 1 and any other value becomes 0.
     * It shows an in-progress label, which the OPEN_DECK or CLOSE_DECK event in showData, or
     * showResult on error, later replaces.
     */
    private void toggleOpenState() {
        if (deckBean.getOpen() == 0) {
            openTv.setText(getString(R.string.opening));
            deckPresenter.sendTypedEvent("magic", String.valueOf(deckBean.getId()), token, 1);
        } else {
            openTv.setText(getString(R.string.closing));
            deckPresenter.sendTypedEvent("magic", String.valueOf(deckBean.getId()), token, 0);
        }
    }

    /**
     * Pushes the local deck to the server, and is also the exit path for owner and new decks. With
     * no deck, with a temporary copy whose status is not 0, or with no cards, it drops every
     * pending action and finishes without uploading. Otherwise a positive id updates the server
     * deck through sendFlaggedEvent, and any other id creates one through sendLambdaEvent; the
     * reply arrives in showData.
     */
    private void uploadDeck() {
        if (deckBean == null || deckDao.getTmpUpdateStatus(deckId, gameStr) != 0) {
            resetPendingFlags();
            finish();
            return;
        }
        try {
            // The dialog is shown before the request, so it stays up until the reply or the error
            // path dismisses it.
            savingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.uploading));
            savingDialog.show();
            if (cardList != null && !EmptyUtils.isEmptyList(cardList.getList())) {
                if (deckBean.getId() > 0) {
                    deckPresenter.sendFlaggedEvent(gameStr, token, deckBean.getId(), CardDeckHelper.buildDeckJson(cardList.getList(), gameStr, deckBean));
                } else {
                    deckPresenter.sendLambdaEvent(gameStr, token, CardDeckHelper.buildDeckJson(cardList.getList(), gameStr, deckBean));
                }
            } else {
                dismissSafely(savingDialog);
                resetPendingFlags();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the image save with the deck image URL, the handler and the token. The saving dialog
     * is closed when message 2439 reaches the handler.
     */
    private void saveDeckImage() {
        if (deckBean == null) return;
        ImageSaveTask task = new ImageSaveTask(deckBean.getDeckImg(), appContext, handler, token);
        task.execute(new String[0]);
        savingDialog = LoadingDialogs.createLoadingDialogWithTip(appContext, getString(R.string.saving));
        savingDialog.show();
    }

    /**
     * Needs a loaded deck and the login flag. The detail link embeds the deck id plus TC or SC,
     * chosen by AppUtils.isComplexFontEnabled. Owner and newly created decks are marked as the
     * user's own posts.
     */
    private void showShareDialog() {
        if (deckBean == null)
            return;
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(appContext);
            return;
        }
        String picUrl = String.format(Config.host("http://pic.example/") + "deck/share/%s.jpg", "magic");
        String shareUrl = String.format(AppConstants.DeckShareDetailUrlFormat, "magic", deckBean.getId(), AppUtils.isComplexFontEnabled(appContext) ? "TC" : "SC");
        shareDialog.setShareContent(deckBean.getName(), appContext.getString(R.string.share_decks_by_mtg) + " ", picUrl, shareUrl, shareUrl);
        shareDialog.setOwnPosts(isMainDeck || isCreate);
        shareDialog.setShowYingdi(true);
        shareDialog.show();
        // The callback is attached after show(), and ShareListener ignores every outcome.
        shareDialog.setCallback(new ShareListener());
    }

    /**
     * Posts a refresh request on the event bus, so screens listening for it reload the user's deck
     * list.
     */
    private void postRefreshMyDeck() {
        HandleEvent e = new HandleEvent();
        e.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(e);
    }

    /**
     * Owner and new decks leave through uploadDeck so that local edits reach the server. When no
     * flag is pending, the upload reply deletes the local copy and finishes the activity. Other
     * decks simply close.
     */
    @Override
    public void onBackPressed() {
        if (isMainDeck || isCreate) {
            uploadDeck();
        } else {
            finish();
        }
    }

    private void onBackClick(View v) {
        if (isMainDeck || isCreate) {
            uploadDeck();
        } else {
            finish();
        }
    }

    /**
     * Only defers to the superclass; a new intent does not reload the deck or change deckId.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void showData(Object data) {
        // Like or dislike reply: type 1 is like, 2 is dislike and 0 is cancel. The previous state
        // is undone before the new one is counted. Example: state 2 with 5 likes and 3 dislikes,
        // then a like, gives 2 dislikes, 6 likes, state 1 and a net of 4.
        if (data instanceof DeckLikeOrHateBean) {
            DeckLikeOrHateBean bean = (DeckLikeOrHateBean) data;
            if (bean.getType() == 1) {
                ToastUtils.showToastMessage(appContext,
                        getString(R.string.praise_success));
                if (likeOrHateState == 2) {
                    hateCount--;
                }
                ++likeCount;
                likeOrHateState = 1;
            } else if (bean.getType() == 2) {
                ToastUtils.showToastMessage(appContext,
                        getString(R.string.unlike_success));
                if (likeOrHateState == 1) {
                    --likeCount;
                }
                ++hateCount;
                likeOrHateState = 2;
            } else if (bean.getType() == 0) {
                ToastUtils.showToastMessage(appContext,
                        getString(R.string.cancel_success));
                if (likeOrHateState == 1) {
                    --likeCount;
                } else if (likeOrHateState == 2) {
                    --hateCount;
                }
                likeOrHateState = 0;
            }
            // The buttons are re-enabled both here and in showResult.
            hateIv.setEnabled(true);
            likeIv.setEnabled(true);
            updateLikeCount();
            updateLikeBackground(bean.getType());
        } else if (data instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson detailJson = (DeckDetailJson) data;
            cardList.setList(detailJson.getCards());
            deckBean = (MagicDeckBean) detailJson.getBean();
            deckBean.setUpdateStatus(1);
            deckDao.saveDeck(deckBean, "magic", userId, cardList.getList());

            relatedList = detailJson.getRelatedRes();
            likeOrHateState = detailJson.getLikeOrHate();
            updateLikeBackground(detailJson.getLikeOrHate());
            if (deckBean != null) {
                // Ownership is decided here. A signed-in user whose stored userId equals the
                // deck's user gets the owner actions; anyone else gets copy and image export.
                if (loginState && deckBean.getUser() == userId) {
                    isMainDeck = true;
                    updateOpenState(deckBean.getOpen());
                    openLlay.setVisibility(View.VISIBLE);
                    picOutLlay.setVisibility(View.GONE);
                    editeLlay.setVisibility(View.VISIBLE);
                    copyLlay.setVisibility(View.GONE);
                } else {
                    isMainDeck = false;
                    copyLlay.setVisibility(View.VISIBLE);
                    editeLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.GONE);
                    picOutLlay.setVisibility(View.VISIBLE);
                }
            }
            setEditable(isMainDeck);
            // Counts are reset from the server totals, which replaces any local adjustments.
            likeCount = deckBean != null ? deckBean.getLikes() : 0;
            hateCount = deckBean != null ? deckBean.getHates() : 0;
            updateLikeCount();
            // Binding errors are only logged, and the loading dialog is dismissed either way.
            try {
                bindDeckInfo();
                bindRelatedList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissSafely(loadingDialog);
        } else if (data instanceof DeckBean) {
            deckDao.updateDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "magic");
            deckDao.updateCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "magic");
            deckDao.updateTmpDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "magic");
            deckDao.updateTmpCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "magic");

            // deckBean becomes the reply object, so later actions use the server id.
            deckBean = (MagicDeckBean) data;
            deckBean.setRefresh(true);
            deckId = deckBean.getId();
            deckDao.updateDeckField("updateStatus", String.valueOf(1), deckId, "magic");
            deckDao.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "magic");
            HandleEvent e = new HandleEvent();
            e.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(e);
            try {
                bindDeckInfo();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dismissSafely(savingDialog);
            // Posts the deck object itself on the bus, separately from the refresh event above.
            EventBus.getInstance().post(deckBean);
            // Only one follow-up runs, checked in this order: copied deck, collect, like, dislike,
            // open, share, image, code. When no flag is set, as on the back-press path, the local
            // deck is deleted and the screen closes.
            if (deckBean.isCopyDeck()) {
                postRefreshMyDeck();
                pendingCollect = false;
                ToastUtils.showToastWithAppContext(appContext.getResources()
                        .getString(R.string.copy_success));
            } else if (pendingCollect && !deckBean.isCopyDeck()) {
                showAddToMyDeckDialog();
            } else if (pendingLike) {
                postRefreshMyDeck();
                deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);
                pendingLike = false;
            } else if (pendingHate) {
                postRefreshMyDeck();
                deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
                pendingHate = false;
            } else if (pendingOpen) {
                postRefreshMyDeck();
                pendingOpen = false;
                toggleOpenState();
            } else if (pendingShare) {
                postRefreshMyDeck();
                showShareDialog();
                pendingShare = false;
            } else if (savingImage) {
                // The image URL is taken from the reply before the save starts.
                deckBean.setDeckImg(((DeckBean) data).getDeckImg());
                savingImage = false;
                saveDeckImage();
            } else if (pendingCopyCode) {
                pendingCopyCode = false;
                deckBean.setCode(((DeckBean) data).getCode());
                ClipboardManager cmb = (ClipboardManager) appContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((DeckBean) data).getCode());
                ToastUtils.showToastWithAppContext(appContext.getResources()
                        .getString(R.string.had_copy));
            } else {
                deckDao.deleteDeck(deckId, "magic");
                finish();
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            // COPY_DECK ends a collect: the flag is cleared, deck lists are told to refresh and a
            // success toast is shown.
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                pendingCollect = false;
                postRefreshMyDeck();
                ToastUtils.showToastWithAppContext(appContext.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
                HandleEvent e = new HandleEvent();
                e.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(e);
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissSafely(savingDialog);
            } else if (event.getEventType() == HandleEvent.EventType.OPEN_DECK) {
                deckBean.setOpen(1);
                updateOpenState(1);
                openLlay.setEnabled(true);
                postRefreshMyDeck();
            } else if (event.getEventType() == HandleEvent.EventType.CLOSE_DECK) {
                deckBean.setOpen(0);
                updateOpenState(0);
                openLlay.setEnabled(true);
                postRefreshMyDeck();
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissSafely(savingDialog);
                deckDao.updateDeckField("updateStatus", String.valueOf(1), deckId, "magic");
                deckDao.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "magic");
                postRefreshMyDeck();
                if (event.getObject() != null && event.getObject() instanceof DeckBean) {
                    deckBean.setCode(((DeckBean) event.getObject()).getCode());
                    DeckBean object = (DeckBean) event.getObject();
                    object.setRefresh(true);
                    EventBus.getInstance().post(object);
                }
                if (savingImage) {
                    if (event.getObject() instanceof DeckBean) {
                        deckBean.setDeckImg(((DeckBean) event.getObject()).getDeckImg());
                    }
                    saveDeckImage();
                    savingImage = false;
                    postRefreshMyDeck();
                } else if (pendingCopyCode) {
                    pendingCopyCode = false;
                    ClipboardManager cmb = (ClipboardManager) appContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(deckBean.getCode());
                    ToastUtils.showToastWithAppContext(appContext.getResources()
                            .getString(R.string.had_copy));
                    postRefreshMyDeck();
                } else if (pendingCollect) {
                    showAddToMyDeckDialog();
                } else if (pendingLike) {
                    deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "1", token);
                    pendingLike = false;
                } else if (pendingHate) {
                    deckPresenter.sendQuadEvent(gameStr, String.valueOf(deckBean.getId()), "2", token);
                    pendingHate = false;
                } else if (pendingShare) {
                    showShareDialog();
                    pendingShare = false;
                } else if (pendingOpen) {
                    postRefreshMyDeck();
                    pendingOpen = false;
                    toggleOpenState();
                } else {
                    deckDao.deleteDeck(deckBean.getId(), "magic");
                    finish();
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissSafely(savingDialog);
            }
        }
    }

    /**
     * Error path. It shows the presenter's message, re-enables the buttons, closes both dialogs
     * and drops every pending action. It then restores the open label from deckBean, replacing any
     * in-progress text that toggleOpenState set.
     */
    @Override
    public void showResult(Object object) {
        savingImage = false;
        ToastUtils.showToastWithAppContext((String) object);
        likeIv.setEnabled(true);
        hateIv.setEnabled(true);
        if (!openLlay.isEnabled()) {
            openLlay.setEnabled(true);
        }
        dismissSafely(savingDialog);
        dismissSafely(loadingDialog);

        if (pendingOpen) {
            pendingOpen = false;
        }
        if (pendingHate) {
            pendingHate = false;
        }
        if (pendingLike) {
            pendingLike = false;
        }
        if (pendingShare) {
            pendingShare = false;
        }
        if (savingImage) {
            savingImage = false;
        }
        if (pendingCollect) {
            pendingCollect = false;
        }
        if (deckBean != null) {
            // An open value other than 0 or 1 leaves the label as it was.
            if (deckBean.getOpen() == 0) {
                openTv.setText(R.string.not_open);
                openIv.setImageResource(isNight5 ? R.drawable.close_deck_n : R.drawable.close_deck);
            } else if (deckBean.getOpen() == 1) {
                openTv.setText(R.string.open);
                openIv.setImageResource(isNight5 ? R.drawable.open_deck_n : R.drawable.open_deck);
            }
        }
    }

    /**
     * All three callbacks are empty, so share results are not acted on here.
     */
    public class ShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {

        }

    }

    /**
     * Renders deckBean and the stored card rows for deckId into the header, tags, description,
     * card list and charts. It needs a non-null deckBean; only the code row checks for null.
     */
    private void bindDeckInfo() throws Exception {
        if (deckBean != null && !EmptyUtils.isEmptyString(deckBean.getMtgaCode())) {
            codeTv.setText(deckBean.getMtgaCode());
            codeTv.setVisibility(View.VISIBLE);
            mtgaTv.setVisibility(View.VISIBLE);
        } else {
            codeTv.setText("");
            codeTv.setVisibility(View.GONE);
            mtgaTv.setVisibility(View.GONE);
        }

        deckNameTv.setText(deckBean.getName());
        // Each header line joins a fixed label prefix to the deck's value.
        deckPlayerTv.setText("\u73a9    \u5bb6\uff1a" + deckBean.getPlayer());
        // A price of zero or less shows the not-synchronised text instead of a number.
        if (deckBean.getPrice() <= 0.0F)
            deckCastTv.setText("\u53c2\u8003\u9020\u4ef7\uff1a" + appContext.getString(R.string.deck_unsynchronization));
        else
            deckCastTv.setText("\u53c2\u8003\u9020\u4ef7\uff1a" + deckBean.getPrice());
        // A new deck shows the current date. Otherwise created is in seconds and is multiplied by
        // 1000 to get milliseconds, so 1000 becomes 1000000; a value of 0 or less shows the
        // not-synchronised text.
        if (isCreate) {
            deckTimeTv.setText("\u65e5    \u671f\uff1a" + DateUtils.formatDotDateStrict(System.currentTimeMillis()));
        } else if (deckBean.getCreated() > 0L)
            deckTimeTv.setText("\u65e5    \u671f\uff1a" + DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
        else
            deckTimeTv.setText("\u65e5    \u671f\uff1a" + appContext.getString(R.string.deck_unsynchronization));

        if (!EmptyUtils.isEmptyString(deckBean.getColor())) {
            colorsLlay.setVisibility(View.VISIBLE);
            colorsLlay.removeAllViews();
            // One params object, 20 by 20 dp with a 5 dp right gap, is shared by every colour
            // icon.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtils.dp2px(appContext, 20.0F),
                    ScreenUtils.dp2px(appContext, 20.0F));
            params.setMargins(0, 0, ScreenUtils.dp2px(appContext, 5.0F), 0);

            // A and C are removed so that only coloured letters get icons; for example WUC becomes
            // WU, which gives a white icon then a blue one. Any other letter still adds an image
            // view, but with no image set.
            String scolor = deckBean.getColor().replace("A", "")
                    .replace("C", "");
            for (int i = 0; i < scolor.length(); i++) {
                String c = String.valueOf(scolor.charAt(i));
                ImageView img = new ImageView(appContext);
                if (c.equals("W")) {
                    img.setImageResource(getManaIconRes("white"));
                } else if (c.equals("U")) {
                    img.setImageResource(getManaIconRes("blue"));
                } else if (c.equals("B")) {
                    img.setImageResource(getManaIconRes("black"));
                } else if (c.equals("R")) {
                    img.setImageResource(getManaIconRes("red"));
                } else if (c.equals("G")) {
                    img.setImageResource(getManaIconRes("green"));
                }
                img.setLayoutParams(params);
                colorsLlay.addView(img);
            }
        } else {
            colorsLlay.setVisibility(View.GONE);
        }

        //标签填充
        deckTagsTv.setText("\u6807    \u7b7e\uff1a");
        // Old tag views are cleared. The adapter is created once and refilled on later binds, each
        // time with the tags text stripped of its [ and ] brackets.
        deckTagTl.removeAllViews();
        if (!TextUtils.isEmpty(deckBean.getTags())) {
            deckTagsTv.setText("\u6807    \u7b7e\uff1a");
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.stripBrackets(deckBean.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.stripBrackets(deckBean.getTags(), "[", "]"));
            }
            // With tags, the edit button sits centred 9 dp below the tag layout; without tags, it
            // sits 6 dp to the right of the label and aligned with its top.
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            editLayoutParams.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            editLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            editLayoutParams.setMargins(0, ScreenUtils.dp2px(appContext, 9.0F), 0, 0);
            editTagLl.setLayoutParams(editLayoutParams);
        } else {
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            editLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            editLayoutParams.setMargins(ScreenUtils.dp2px(appContext, 6.0F), 0, 0, 0);
            editLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(editLayoutParams);
        }
        //描述填充
        descriptionTv.setVisibility(View.VISIBLE);
        // The description edit button follows the same placement rule as the tags edit button,
        // keyed on whether a remark exists.
        if (!TextUtils.isEmpty(deckBean.getRemark())) {
            descriptionTv.setText("\u63cf    \u8ff0\uff1a" + deckBean.getRemark());
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            editLayoutParams.addRule(RelativeLayout.BELOW, R.id.description_tv);
            editLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            editLayoutParams.setMargins(0, ScreenUtils.dp2px(appContext, 9.0F), 0, 0);
            editDescriptionLl.setLayoutParams(editLayoutParams);
        } else {
            descriptionTv.setText("\u63cf    \u8ff0\uff1a");
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            editLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            editLayoutParams.setMargins(ScreenUtils.dp2px(appContext, 6.0F), 0, 0, 0);
            editLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(editLayoutParams);
        }

        // Posted so it runs after layout, when headerRl has a measured height.
        headerRl.post(this::adjustHeaderHeight);

        //卡组卡列表填充
        ArrayList<CardBean> cardList1 = deckDao.getCardListByPosTag(getString(R.string.master_card), deckId, "magic");
        // Cards are read from the database and split by position tag into main and side lists;
        // cardList is not used for the list view.
        ArrayList<CardBean> cardList2 = deckDao.getCardListByPosTag(getString(R.string.for_a_card), deckId, "magic");

        Map<String, ArrayList<CardBean>> map = new HashMap<>();
        // Main cards are grouped where getClazz equals one of these class names. A card matching
        // none is left out, and a class with no cards gets no map entry. Each main card must be a
        // MagicCardBean for the cast.
        List<String> keyList = new ArrayList<>();
        keyList.add(appContext.getString(R.string.land));
        keyList.add(appContext.getString(R.string.biology));
        keyList.add(appContext.getString(R.string.moment));
        keyList.add(appContext.getString(R.string.artifact));
        keyList.add(appContext.getString(R.string.peng_los_guest));
        keyList.add(appContext.getString(R.string.magic_arts));
        keyList.add(appContext.getString(R.string.enchantment));
        keyList.add(appContext.getString(R.string.tribe));
        if (!EmptyUtils.isEmptyList(cardList1)) {
            for (int x = 0; x < keyList.size(); x++) {
                ArrayList<CardBean> cardBeanList = new ArrayList<>();
                for (int y = 0; y < cardList1.size(); y++) {
                    MagicCardBean cardBean = (MagicCardBean) cardList1.get(y);
                    if (cardBean != null && cardList1.get(y).getClazz().equals(keyList.get(x))) {
                        cardBeanList.add(cardBean);
                    }
                }
                if (!EmptyUtils.isEmptyList(cardBeanList)) {
                    map.put(keyList.get(x), cardBeanList);
                }
            }
        }
        // Side cards form one extra group, keyed by the same string that serves as their position
        // tag.
        if (!EmptyUtils.isEmptyList(cardList2)) {
            map.put(appContext.getString(R.string.for_a_card), cardList2);
        }

        MagicDetailsAdapter magicDetailsAdapter = new MagicDetailsAdapter(appContext, map, isNight5, Glide.with(appContext), "magic");
        recyclerView.setFocusable(false);
        // Vertical scrolling is turned off for the list's own layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(magicDetailsAdapter);

        // The chart lists are cleared before refilling, so repeated binds do not stack entries.
        // Only main cards feed the charts.
        Map<String, Integer> statMagic = CardDeckHelper.countByGroup(cardList1, "magic");
        colorDatas.clear();
        for (Map.Entry<String, Integer> entry : statMagic.entrySet()) {
            ChartEntryBean chartEntryBean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(appContext, entry.getKey()));
            colorDatas.add(chartEntryBean);
        }

        typeDatas.clear();
        Map<String, Integer> classCountMap = CardDeckHelper.countByClass(appContext, cardList1);
        for (Map.Entry<String, Integer> entry : classCountMap.entrySet()) {
            ChartEntryBean chartEntryBean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(appContext, entry.getKey()));
            typeDatas.add(chartEntryBean);
        }
        curveDatas.clear();
        // curves[i] pairs with curveStr[i]; for example, curves[3] becomes the bar labelled 3.
        curves = CardDeckHelper.countManaCurve7(appContext, cardList1, "magic");
        int i = 0;
        for (String curve : curveStr) {
            ChartEntryBean chartEntryBean = new ChartEntryBean(curve, curves[i], getResources().getColor(R.color.primary_color));
            curveDatas.add(chartEntryBean);
            i++;
        }
        // bindCharts pushes the three filled lists into the charts and builds their legends.
        bindCharts();
    }

    /**
     * Shows likes minus dislikes. The minus sign is written here and only the absolute value is
     * formatted, so 2 likes and 5 dislikes give -3.
     */
    private void updateLikeCount() {
        if ((likeCount - hateCount) < 0)
            numTv.setText("-" + AppUtils.formatCount(Math.abs(likeCount - hateCount)));
        else
            numTv.setText(AppUtils.formatCount(likeCount - hateCount));
    }

    /**
     * States 2 and 1 use gradients running in opposite directions; any other value gets the plain
     * background.
     */
    private void updateLikeBackground(int likeState) {
        if (likeState == 2) likeOrHateLlay.setBackgroundResource(R.drawable.gradient_2d63ce_74c8ff_bg);
        else if (likeState == 1) likeOrHateLlay.setBackgroundResource(R.drawable.gradient_74c8ff_2d63ce_bg);
        else likeOrHateLlay.setBackgroundResource(R.drawable.bg_3377ff_r8);
    }

    /**
     * Owner and new decks are reloaded from the database each time the screen returns, so changes
     * saved while it was hidden are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isMainDeck || isCreate) {
            setEditable(true);
            loadLocalDeck();
        }
    }

    /**
     * Closes the database opened in initData and detaches this view from the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissSafely(savingDialog);
        if (deckPresenter != null) {
            deckPresenter.detachView();
        }
        if (deckDao != null) {
            deckDao.close();
        }
    }

    /**
     * Binds from the database only while the temporary copy's status is 0; when getDeckDetail
     * returns null, nothing changes. The player name is replaced by the stored user name.
     */
    private void loadLocalDeck() {
        if (deckDao.getTmpUpdateStatus(deckId, "magic") == 0) {
            DeckDetailJson detailJson = deckDao.getDeckDetail(deckId, "card_table", "magic");
            if (detailJson == null) {
                return;
            }
            cardList = new CardListBean();
            cards = detailJson.getCards();
            cardList.setList(cards);
            deckBean = (MagicDeckBean) detailJson.getBean();
            deckBean.setPlayer(prefs.getString("userName", "iplaymtg"));
            try {
                bindDeckInfo();
                bindRelatedList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writes the cards read above back under deckId. cards stays null until a database read
        // succeeds, and until then this step is skipped.
        if (cards != null) {
            deckDao.replaceCards(cards, deckId, "magic");
        }
    }

    /**
     * deckId -1 creates an empty local deck under the next local id with status 0, then binds it.
     * A stored deck at status 0 binds from the database. Any other deck is fetched from the
     * server, once per activity.
     */
    private void loadDeckData() {
        if (deckId == -1) {
            deckId = deckDao.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            MagicDeckBean magicDeckBean = new MagicDeckBean();
            magicDeckBean.setMainCount(0);
            magicDeckBean.setSubCount(0);
            magicDeckBean.setId(deckId);
            magicDeckBean.setName("我的套牌");
            magicDeckBean.setPlayer(prefs.getString("userName", ""));
            magicDeckBean.setFormat("");
            magicDeckBean.setTags("");
            magicDeckBean.setRemark("");
            magicDeckBean.setUpdateStatus(0);
            deckDetailJson.setBean(magicDeckBean);
            deckDetailJson.setCards(new ArrayList<>());
            // The deck is saved before loadLocalDeck reads it back.
            deckDao.saveDeck(magicDeckBean, "magic", userId, new ArrayList<>());
            loadLocalDeck();
        } else {
            if (deckDao.getUpdateStatus(deckId, "magic") == 0) {
                loadLocalDeck();
            } else {
                if (loading) return;
                loading = true;
                deckPresenter.sendLabelEvent("magic", deckId, token);
                // The request is sent whatever the connectivity; the dialog is shown only when a
                // network is present.
                if (NetworkUtils.isNetworkConnected(appContext)) {
                    loadingDialog.show();
                }
            }
        }
    }

    /**
     * A new deck is always editable. Otherwise b decides whether the tag, description and name
     * editing controls appear and whether the name label is clickable.
     */
    private void setEditable(boolean b) {
        if (b || isCreate) {
            editTagLl.setVisibility(View.VISIBLE);
            editDescriptionLl.setVisibility(View.VISIBLE);
            deckNameEditImg.setVisibility(View.VISIBLE);
            deckNameTv.setEnabled(true);
        } else {
            deckNameEditImg.setVisibility(View.GONE);
            editTagLl.setVisibility(View.GONE);
            editDescriptionLl.setVisibility(View.GONE);
            deckNameTv.setEnabled(false);
        }
    }

    private void updateOpenState(int openState) {
        if (openState == 0) {
            openTv.setText(getString(R.string.not_open));
            openIv.setImageResource(isNight5 ? R.drawable.close_deck_n : R.drawable.close_deck);
        } else {
            openTv.setText(getString(R.string.open));
            openIv.setImageResource(isNight5 ? R.drawable.open_deck_n : R.drawable.open_deck);
        }
    }

    /**
     * Tolerates null, because savingDialog stays null until the first upload or save creates it.
     */
    private void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the like, dislike, open, share and collect flags and savingImage.
     */
    private void resetPendingFlags() {
        pendingLike = false;
        pendingHate = false;
        pendingOpen = false;
        pendingShare = false;
        pendingCollect = false;
        savingImage = false;
    }

    /**
     * Asks whether to add this deck to the user's own decks. Confirming sends the card list as
     * deck JSON through sendDeltaEvent; either of the other buttons clears pendingCollect.
     */
    private void showAddToMyDeckDialog() {
        YDialog dialog = new YDialog(appContext, "\n" + getString(R.string.is_add_my_created_deck), "", getString(R.string.submit), getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                //同步
                dialog.dismiss();
                if (cardList == null) return;
                deckPresenter.sendDeltaEvent("magic", token, CardDeckHelper.buildDeckJson(cardList.getList(), "magic", deckBean));
            }

            @Override
            public void onSecondButtonClick() {
                pendingCollect = false;
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                pendingCollect = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Subscribes to every object type on the bus, tied to this activity through addDisposable;
     * errors are ignored.
     */
    private void registerEventBus() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(Object.class, event -> onEventReceived(event), error -> {
                }));
    }

    /**
     * Only CLOSE_DECK_DETAILS is acted on, and it closes the screen.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            if (((HandleEvent) event).getEventType() == HandleEvent.EventType.CLOSE_DECK_DETAILS) {
                finish();
            }
        }
    }

    /**
     * Night mode recolours text and swaps icons for their night versions. Day mode sets blue text
     * and the day icons. Views not listed keep their layout defaults.
     */
    private void applyThemeColors() {
        if (isNight5) {
            page.setBackgroundColor(appContext.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(appContext.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            editeTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            editeIv.setImageResource(R.drawable.edite_blue_n);
            picOutTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            pickUpTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            pickUpIv.setImageResource(R.drawable.pick_up_n);
            picOutIv.setImageResource(R.drawable.pick_out_n);
            page_right_iv.setImageResource(R.drawable.nav_button_share_night);
            openTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            openIv.setImageResource(R.drawable.close_deck_n);
            codeTv.setTextColor(appContext.getResources().getColor(R.color.color_d0));
            codeTv.setBackground(appContext.getResources().getDrawable(R.drawable.bg_37_r3));
            copyTv.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
            copyIv.setImageResource(R.drawable.copy_deck_n);
        } else {
            editeIv.setImageResource(R.drawable.edite_blue);
            editeTv.setTextColor(appContext.getResources().getColor(R.color.color_3b68b8));
            picOutTv.setTextColor(appContext.getResources().getColor(R.color.color_3b68b8));
            pickUpTv.setTextColor(appContext.getResources().getColor(R.color.color_3b68b8));
            page_right_iv.setImageResource(R.drawable.nav_button_share);
            openTv.setTextColor(appContext.getResources().getColor(R.color.color_3b68b8));
            openIv.setImageResource(R.drawable.close_deck);
            picOutIv.setImageResource(R.drawable.pic_out_blue);
        }
    }

    /**
     * Builds one legend cell that reads name, x, then the count with its fraction dropped, so a
     * value of 7.9 shows x7. Each cell is (window width - 80) / 6 px wide, so a 1080 px window
     * gives 166.
     */
    private View createColorItemView(String name, int color, float num) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = (FilletTextView) view.findViewById(R.id.color_view);
        TextView infoView = (TextView) view.findViewById(R.id.info_view);
        infoView.setText(name + "x" + (int) num);
        colorView.setCtvBackgroundColor(color);
        view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getWindowWidth(this) - 80) / 6, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isNight5) {
            infoView.setTextColor(getResources().getColor(R.color.color_e7));
        }
        return view;
    }

    /**
     * Applies theme colours, feeds the three chart lists, then rebuilds both legends in rows of
     * three. Indexes 0, 3 and 6 each start a new row, so five entries give a row of three and a
     * row of two.
     */
    private void bindCharts() {
        if (isNight5) {
            histogram_view.setmTitleTextColor(getResources().getColor(R.color.color_e7));
            typePie.setmTitleTextColor(getResources().getColor(R.color.color_e7));
            typePie.setmLineColor(getResources().getColor(R.color.color_e7));
            colorPie.setmTitleTextColor(getResources().getColor(R.color.color_e7));
            colorPie.setmLineColor(getResources().getColor(R.color.color_e7));
            typeTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            colorTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            histogram_title_tv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            typePie.setmTitleTextColor(getResources().getColor(R.color.primary_color));
            colorPie.setmTitleTextColor(getResources().getColor(R.color.primary_color));
            typeTv.setTextColor(getResources().getColor(R.color.color_444444));
            colorTv.setTextColor(getResources().getColor(R.color.color_444444));
            histogram_title_tv.setTextColor(getResources().getColor(R.color.color_444444));
        }
        colorPie.setDataList(colorDatas);
        typePie.setDataList(typeDatas);
        histogram_view.setDataList(curveDatas);
        colorLlay.removeAllViews();
        LinearLayout layout = null;
        for (int i = 0; i < colorDatas.size(); i++) {
            if (i % 3 == 0) {
                layout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dip2px(this, 0.0F), ScreenUtils.dip2px(this, 3.0F), ScreenUtils.dip2px(this, 0.0F), ScreenUtils.dip2px(this, 3.0F));
                layout.setLayoutParams(layoutParams);
                colorLlay.addView(layout);
            }
            layout.addView(createColorItemView(colorDatas.get(i).getLabel(), colorDatas.get(i).getColor(), colorDatas.get(i).getValue()));
        }
        typellay.removeAllViews();
        for (int i = 0; i < typeDatas.size(); i++) {
            if (i % 3 == 0) {
                layout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dip2px(this, 0.0F), ScreenUtils.dip2px(this, 3.0F), ScreenUtils.dip2px(this, 0.0F), ScreenUtils.dip2px(this, 3.0F));
                layout.setLayoutParams(layoutParams);
                typellay.addView(layout);
            }
            layout.addView(createColorItemView(typeDatas.get(i).getLabel(), typeDatas.get(i).getColor(), typeDatas.get(i).getValue()));
        }
    }

    /**
     * Unrecognised names fall back to the same uncolor drawable as colorless.
     */
    private Integer getManaIconRes(String color) {
        if (color.equals("blue")) {
            return R.drawable.blue;
        } else if (color.equals("green")) {
            return R.drawable.green;
        } else if (color.equals("black")) {
            return R.drawable.black;
        } else if (color.equals("white")) {
            return R.drawable.white;
        } else if (color.equals("red")) {
            return R.drawable.red;
        } else if (color.equals("colorless")) {
            return R.drawable.uncolor;
        } else {
            return R.drawable.uncolor;
        }
    }

    /**
     * Stretches the background image to the header's height when the header is taller; it never
     * shrinks the image.
     */
    private void adjustHeaderHeight() {
        int hH = headerRl != null ? headerRl.getHeight() : 0;
        if (headerBgIv == null) {
            return;
        }
        if (hH > headerBgIv.getHeight()) {
            headerBgIv.getLayoutParams().height = hH;
            headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
        }
    }

    /**
     * Rebuilds the related-links section when entries exist. Each row shows its title and date
     * (created seconds times 1000) and opens its link on tap. An empty list leaves the section as
     * it was.
     */
    private void bindRelatedList() {
        if (!EmptyUtils.isEmptyList(relatedList)) {
            relatedTopTv.setVisibility(View.VISIBLE);
            relatedLlay.setVisibility(View.VISIBLE);
            relatedTopTv.setTextColor(appContext.getResources().getColor(isNight5 ? R.color.color_D8D8D8 : R.color.color_444444));
            relatedLlay.removeAllViews();
            for (int i = 0; i < relatedList.size(); i++) {
                View view = LayoutInflater.from(appContext).inflate(R.layout.layout_related, null);
                TextView relatedTitle = (TextView) view.findViewById(R.id.titleTv);
                TextView relatedTime = (TextView) view.findViewById(R.id.timeTv);
                View line = view.findViewById(R.id.line);
                relatedTitle.setTextColor(appContext.getResources().getColor(isNight5 ? R.color.color_9b9b9b : R.color.color_444444));
                relatedTime.setTextColor(appContext.getResources().getColor(isNight5 ? R.color.color_9b9b9b : R.color.color_787878));
                line.setBackground(appContext.getResources().getDrawable(isNight5 ? R.drawable.shap_line_78 : R.drawable.shap_line_d8));
                relatedTitle.setText(relatedList.get(i).getTitle());
                relatedTime.setText(DateUtils.formatDotDateStrict(relatedList.get(i).getCreated() * 1000L));
                final int position = i;
                view.setOnClickListener(v -> onRelatedItemClick(position, v));
                relatedLlay.addView(view);
            }
        }
    }


    /**
     * Starts this screen for a deck. isMainDeck is not passed, so ownership is decided later from
     * the login state and the fetched deck.
     */
    public static void launch(Context context, String game, int deckId, boolean isCreate) {
        Intent intent = new Intent(context, MagicDetailsActivity.class);
        intent.putExtra("gameStr", game);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    /**
     * Row holder whose five views ButterKnife binds from the given row view in the constructor.
     */
    public static class ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
