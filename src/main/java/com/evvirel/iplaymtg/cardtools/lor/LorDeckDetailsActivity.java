/*
 * Shows one "lor" deck fetched by id. A user who owns it, or who arrived with isCreate set, gets
 * edit mode: rename, tags and remark. Others can like or hate the deck, add it to their decks,
 * share it or save its image. onCreate binds views, reads the intent and preferences, wires
 * listeners, applies theme colours and asks DataPresenter for the details. The replies come back
 * through the DataView callbacks, and showData dispatches on the object type. The local
 * DeckDatabase keeps an updateStatus per deck: while it is 0, most actions first upload the local
 * deck, set a pending flag, and showData resumes the action when the upload reply arrives.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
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
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.RegionBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckCreateActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡组详情，编辑也在这里
 */
public class LorDeckDetailsActivity extends BaseActivity implements DataView {

    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.histogramRlay)
    public RelativeLayout histogramRlay;
    @Bind(R.id.page)
    public RelativeLayout page;
    /**
     * Bound to order_iv rather than an id named after the field; the binder uses the same pairing.
     */
    @Bind(R.id.order_iv)
    public ImageView share;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deckTimeTv)
    public TextView deckTimeTv;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.histogram_title_tv)
    public TextView histogramTitleTv;
    @Bind(R.id.codeTv)
    public TextView codeTv;

    @Bind(R.id.scroll_view)
    public NestedScrollView scrollView;
    @Bind(R.id.pickUpIv)
    public ImageView pickUpIv;
    @Bind(R.id.pickUpTv)
    public TextView pickUpTv;
    @Bind(R.id.pickUpLlay)
    public LinearLayout pickUpLlay;
    @Bind(R.id.picOutIv)
    public ImageView picOutIv;
    @Bind(R.id.picOutTv)
    public TextView picOutTv;
    @Bind(R.id.picOutLlay)
    public LinearLayout picOutLlay;
    @Bind(R.id.editeIv)
    public ImageView editeIv;
    @Bind(R.id.editeTv)
    public TextView editeTv;
    @Bind(R.id.editeLlay)
    public LinearLayout editeLlay;
    @Bind(R.id.openIv)
    public ImageView openIv;
    @Bind(R.id.openTv)
    public TextView openTv;
    @Bind(R.id.openLlay)
    public LinearLayout openLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.numTv)
    public TextView numTv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    /**
     * This image view works as the share button: initViews gives it onShareClick and makes it
     * visible.
     */
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;

    @Bind(R.id.bottom_rl)
    public RelativeLayout bottomRlay;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    /**
     * A separate view from bottomBar; the two names differ only in case.
     */
    @Bind(R.id.bottombar)
    public LinearLayout bottombar;
    @Bind(R.id.likeOrHateLlay)
    public LinearLayout likeOrHateLlay;

    @Bind(R.id.heroTv)
    public TextView heroTv;
    @Bind(R.id.heroBottomTv)
    public TextView heroBottomTv;
    @Bind(R.id.magicTv)
    public TextView magicTv;
    @Bind(R.id.magicBottomTv)
    public TextView magicBottomTv;
    @Bind(R.id.unitTv)
    public TextView unitTv;
    @Bind(R.id.unitBottomTv)
    public TextView unitBottomTv;
    @Bind(R.id.regionTitleTv)
    public TextView regionTitleTv;
    @Bind(R.id.regionLlay)
    public LinearLayout regionLlay;
    @Bind(R.id.codeTitleTv)
    public TextView codeTitleTv;
    @Bind(R.id.copyCodeTv)
    public TextView copyCodeTv;
    @Bind(R.id.cardView)
    public CardView cardView;
    @Bind(R.id.head_llay)
    public LinearLayout headLlay;
    @Bind(R.id.regionProportionLlay)
    public LinearLayout regionProportionLlay;
    @Bind(R.id.costLlay)
    public LinearLayout costLlay;
    @Bind(R.id.heroLineView)
    public View heroLineView;
    @Bind(R.id.unitLineView)
    public View unitLineView;
    @Bind(R.id.magicLineView)
    public View magicLineView;


    /**
     * Holds the last NewDeckDetailsBean received in showData and stays null until then.
     * renderDeckDetails returns early while it is null.
     */
    private NewDeckDetailsBean deckDetails;//详情bean

    /**
     * pendingEdit and the other pending* flags record an action the user asked for while the deck
     * still had local changes (updateStatus 0). When the upload reply (NewDeckBean) arrives,
     * showData checks them in a fixed order: edit, add deck, like, hate, open, share, deck image,
     * copy code. Only the first flag that is set is acted on.
     */
    private boolean pendingEdit;
    private boolean pendingDeckImage = false;//下载卡图
    private boolean pendingCopyCode = false;//复制卡组码

    /**
     * Starts as an empty list, so buildCardText returns "" before any details arrive. showData
     * replaces it with the list from the details bean.
     */
    private List<PertainBean> cardList = new ArrayList<>(); //所有的卡
    private NewDeckBean deck;
    private CardTagThemeAdapter tagAdapter;

    /**
     * Read from the "deckId" extra, 0 when absent; fetchDeckDetails does nothing for values of 0
     * or below.
     */
    private int deckId;
    private boolean nightMode;
    private DeckDatabase deckManager;
    private DataPresenter presenter;
    /**
     * isCreate comes from the intent. isMainDeck starts from the "isMainDeck" extra, false when
     * absent, and showData overwrites it with the ownership check once the deck is loaded.
     * Together they decide edit mode and whether leaving asks to save.
     */
    private boolean isCreate;
    private boolean isMainDeck = false;//是否是自己的卡组
    /**
     * All three dialogs are created in initViews, so they are null until that has run;
     * loadingDialog is shown during fetches and uploads.
     */
    private Dialog savingDialog, loadingDialog,imageDialog;
    private int userId;
    private SharedPreferences sharedPreferences;

    private boolean pendingLike = false;//待处理喜欢
    private boolean pendingHate = false;//待处理讨厌
    private boolean pendingOpen = false;//待处理公开
    private boolean pendingShare = false;//待处理分享
    private boolean pendingAddDeck = false;//待处理添加卡组
    /**
     * likeCount, hateCount and likeOrHateType start from the fetched deck and are then adjusted
     * locally for each like or hate reply, without refetching. likeOrHateType uses 0 for neither,
     * 1 for liked and 2 for hated, matching updateLikeHateIcons.
     */
    private int likeCount;
    private int hateCount;
    private int likeOrHateType; //当前的喜欢/讨厌状态
    private Context context;
    private CustomShareDialog shareDialog;

    private YDialog saveDialog;
    /**
     * Assigned only in onDeckNameClick. saveDeckName uses it, which works because the overlay and
     * the edit box that trigger saveDeckName are only shown after onDeckNameClick has run.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 通过id进入卡组的详情界面
     */
    public static void startDeckDetails(Context context, int deckId, boolean isCreate) {
        Intent intent = new Intent(context, LorDeckDetailsActivity.class);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    /**
     * Like startDeckDetails but also puts an "isEditDeck" extra; initData reads only deckId,
     * isCreate and isMainDeck.
     */
    public static void startDeckDetailsForEdit(Context context, int deckId, boolean isCreate, boolean isEditDeck) {
        Intent intent = new Intent(context, LorDeckDetailsActivity.class);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("isEditDeck", isEditDeck);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((isCreate || isMainDeck) && deck != null) {
            if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
                DeckBean deckBean = deckManager.loadDeck(deckId, "deck_table", "lor");
                if (deckBean != null) {
                    deck.setRemark(deckBean.getRemark());
                    deck.setTags(deckBean.getTags());
                    bindDeckInfo();
                }
            }
        }
    }

    //获取到当前的卡组信息
    private void fetchDeckDetails() {
        // Without a positive id no request is sent, and the screen keeps its unbound initial
        // state.
        if (deckId <= 0) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The reply arrives in showData as a NewDeckDetailsBean, which dismisses loadingDialog and
        // renders the deck.
        presenter.sendMarkEvent("lor", deckId, token);//获取到当前的卡组信息
    }

    private void initViews() {
        // The pick-up button and the bottom_bar container start hidden; the bottom_rl bar and the
        // share icon are shown instead.
        dv1.setVisibility(View.GONE);
        pickUpLlay.setVisibility(View.GONE);

        dv.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        bottomRlay.setVisibility(View.VISIBLE);
        page_right_iv.setVisibility(View.VISIBLE);

        pageTitleTv.setText(R.string.deck_details);
        pageTitleTv.setVisibility(View.GONE);
        // Nested scrolling is turned off so the outer NestedScrollView moves the whole page and
        // the list does not scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);

        // One params object, 50dp wide with 25dp side margins, centred vertically and placed to
        // the right of pickUpLlay, is given to both picOutLlay and editeLlay. Both views share the
        // same instance, so a change to it affects both.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(context, 25), 0, ScreenUtils.dp2px(context, 25), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pickUpLlay);
        //动态设置俩个LinearLayout的params保证左右一致
        picOutLlay.setLayoutParams(layoutParams);
        editeLlay.setLayoutParams(layoutParams);

        //可编辑
        setEditable(isMainDeck || isCreate);

        // The dialogs are built here rather than in initData; fetchDeckDetails, which runs after
        // this, relies on loadingDialog already existing.
        shareDialog = new CustomShareDialog(context, 4);
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        imageDialog = LoadingDialogs.createLoadingDialog(this);

        pageCancelIv.setOnClickListener(view -> onPageCancelClick(view));
        copyLlay.setOnClickListener(view -> onCopyClick(view));
        editDescriptionLl.setOnClickListener(view -> onEditDescriptionClick(view));
        editTagLl.setOnClickListener(view -> onEditTagClick(view));
        deckNameTv.setOnClickListener(view -> onDeckNameClick(view));
        // The editor-action handler saves the name on IME_ACTION_DONE and returns false, so the
        // default IME handling still runs.
        deckNameEdit.setOnEditorActionListener((v, actionId, event) -> onDeckNameEditorAction(v, actionId, event));
        // hidden is an overlay that onDeckNameClick brings to the front. Tapping it, meaning
        // anywhere outside the edit box, commits the name.
        hidden.setOnClickListener(v -> saveDeckName(v));
        likeIv.setOnClickListener(view -> onLikeClick(view));
        hateIv.setOnClickListener(view -> onHateClick(view));
        openLlay.setOnClickListener(view -> onOpenClick(view));
        picOutLlay.setOnClickListener(view -> onPicOutClick(view));
        page_right_iv.setOnClickListener(view -> onShareClick(view));
        editeLlay.setOnClickListener(view -> onEditClick(view));
        copyCodeTv.setOnClickListener(view -> onCopyCodeClick(view));
        //分享dialog的监听
        if (shareDialog != null) {
            shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                @Override
                public void onExportImgClick() {
                    if (deck == null) {
                        return;
                    }
                    if (deck.getDeckImg() == null) {
                        return;
                    }

                    pendingDeckImage = true;
                    ImageSaveTask task = new ImageSaveTask(deck.getDeckImg(), context, handler, token);
                    task.execute();
                    imageDialog.show();
                }

                @Override
                public void onSpareClick() {
                    // Login is checked through the "user_login_state" preference here rather than
                    // loginState and token as in the other handlers. Logged-out users are sent to
                    // the login screen.
                    if (sharedPreferences.getBoolean("user_login_state", false)) {
                        pendingAddDeck = true;
                        showAddDeckDialog();
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                }

                @Override
                public void onYingdiClick() {
                    if (deck == null) {
                        return;
                    }
                    if (loginState && !EmptyUtils.isEmptyString(token)) {
                        PostTopicActivity.startWithDeck(LorDeckDetailsActivity.this, deck, null, "lor");
                    } else {
                        UserManager.getInstance().openLoginDefault(LorDeckDetailsActivity.this);
                    }
                }
            });
        }
    }

    private void initData() {
        // context must be set first, because initViews and most handlers use it for dp conversion,
        // inflation and dialogs.
        context = this;
        sharedPreferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = sharedPreferences.getBoolean("isNight", false);

        presenter = new DataPresenter(this, this);

        //获取token、用户id
        token = sharedPreferences.getString("Token", "");
        userId = sharedPreferences.getInt("userId", 0);

        //获取传入的deckId及状态
        Bundle bundle = getIntent().getExtras();
        deckId = bundle.getInt("deckId", 0);
        isCreate = bundle.getBoolean("isCreate", false);
        isMainDeck = bundle.getBoolean("isMainDeck", false);

        // The database is opened here, before onResume, the click handlers and showData query
        // updateStatus or write deck fields.
        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
    }

    /****
     *  下载图片
     */
    private void downloadDeckImage() {
        // Callers must ensure deck is non-null. The task reports completion through handler with
        // what 2439, which hides imageDialog again.
        ImageSaveTask task = new ImageSaveTask(deck.getDeckImg(), context, handler, token);
        task.execute();
        imageDialog.show();
    }

    //根据传入的卡组更新界面
    private void renderDeckDetails() {
        // Rebuilds everything below the header from deckDetails and deck, in this order: hero
        // images, region icons, basic info, card groups, region proportion bar, cost histogram. It
        // returns at once while deckDetails is null, and skips all of it while deck is null.
        if (deckDetails == null) {
            return;
        }
        if (deck != null) {
            if (!EmptyUtils.isEmptyString(deck.getHeroImg2())) {//图片
                cardView.setVisibility(View.VISIBLE);
                headLlay.removeAllViews();
                // heroImg2 is a comma-separated list of image URLs. For "a,b,c", three images
                // share the width with weight 1 and a 1dp right gap on all but the last. A single
                // URL fills the whole card instead.
                String[] strings = deck.getHeroImg2().split(",");
                for (int i = 0; i < strings.length; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams;
                    if (strings.length == 1) {
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1;
                        if (i < strings.length - 1) {
                            layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 1f), 0);//4个参数按顺序分别是左上右下
                        }
                    }
                    imageView.setLayoutParams(layoutParams);
                    GlideUtils.loadWithLogging(Glide.with(this), imageView, strings[i]);
                    headLlay.addView(imageView);
                }
            } else {
                cardView.setVisibility(View.GONE);
            }

            //添加阵营图标
            String[] campList = null;
            // campList keeps the split region icon URLs; the card loop below reuses it to give
            // each card an icon.
            regionLlay.removeAllViews();
            if (!EmptyUtils.isEmptyString(deck.getRegionIcon())) {
                campList = deck.getRegionIcon().split(",");
                if (!EmptyUtils.isEmptyArray(campList)) {
                    for (int i = 0; i < campList.length; i++) {
                        ImageView imageColor = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 25), ScreenUtils.dp2px(context, 25));
                        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);

                        GlideUtils.loadWithLogging(Glide.with(this), imageColor, campList[i]);
                        regionLlay.addView(imageColor, layoutParams);
                    }
                }
            }

            //绑定卡组基本信息
            bindDeckInfo();

            if (!EmptyUtils.isEmptyList(deckDetails.getCardList())) {
                Map<String, ArrayList<CardBean>> group = new HashMap<>();
                ArrayList<CardBean> champions = new ArrayList<>();
                ArrayList<CardBean> spells = new ArrayList<>();
                ArrayList<CardBean> units = new ArrayList<>();
                ArrayList<CardBean> other = new ArrayList<>();

                List<PertainBean> cardList = deckDetails.getCardList();
                // colorsMap maps a region ref to a colour string; it stays null when the details
                // carry no colours, and every colour lookup checks that first.
                Map<String, String> colorsMap = null;
                if (!EmptyUtils.isEmptyMap(deckDetails.getColors())){
                    colorsMap = deckDetails.getColors();
                }

                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i) != null) {
                        PertainBean pertain = cardList.get(i);

                        //添加卡牌对应阵营的颜色与图标
                        if (!EmptyUtils.isEmptyMap(colorsMap)){
                            if (colorsMap.containsKey(pertain.getRegionRef())) {
                                pertain.setColor(colorsMap.get(pertain.getRegionRef()));
                            }
                        }
                        // A card gets the first icon URL that contains its region ref as a
                        // substring. For ref "R", the first entry in campList with "R" anywhere in
                        // it wins, and the loop breaks there.
                        if (!EmptyUtils.isEmptyArray(campList) && !EmptyUtils.isEmptyString(pertain.getRegionRef())){
                            for (int k = 0; k < campList.length; k++){
                                if (campList[k].contains(pertain.getRegionRef())){
                                    pertain.setRegionIcon(campList[k]);
                                    break;
                                }
                            }
                        }

                        //分组
                        if (pertain.getRarityRef().equals("Champion")) {
                            champions.add(pertain);
                        } else if (pertain.getTypeRef().equals("Unit")) {
                            units.add(pertain);
                        } else if (pertain.getTypeRef().equals("Spell")) {
                            spells.add(pertain);
                        } else {
                            other.add(pertain);
                        }
                    }
                }

                //只添加非空的分组
                if (champions.size() > 0) {
                    group.put("Champion", champions);
                }
                if (spells.size() > 0) {
                    group.put("Spell", spells);
                }
                if (units.size() > 0) {
                    group.put("Unit", units);
                }
                if (other.size() > 0) {
                    group.put("Other", other);
                }

                //设置各数量
                heroTv.setText(String.valueOf(sumCardSizes(champions)));
                unitTv.setText(String.valueOf(sumCardSizes(units)));
                magicTv.setText(String.valueOf(sumCardSizes(spells)));

                //recyclerView排列
                MagicDetailsAdapter magicDetailsAdapter = new MagicDetailsAdapter(context, group, nightMode, Glide.with(context), "lor");
                recyclerView.setFocusable(false);
                // A layout manager that refuses vertical scrolling makes the list lay out in full
                // inside the page's scroll view.
                recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(magicDetailsAdapter);

                //region占比
                String[] regionRefs = null;
                // For each region in the comma-separated deck regionRef, this counts the card
                // entries (not copies) whose regionRef equals it exactly. It builds a RegionBean
                // with that count, the region's colour and the first matching card's icon. Regions
                // with no cards are left out.
                if (!EmptyUtils.isEmptyString(deck.getRegionRef())) {
                    Map<String, RegionBean> regionMap = new HashMap<>();
                    regionRefs = deck.getRegionRef().split(",");
                    for (int i = 0; i < regionRefs.length; i++) {
                        List<PertainBean> typeList = new ArrayList<>();
                        String region = regionRefs[i];
                        RegionBean regionBean = new RegionBean();
                        for (int k = 0; k < deckDetails.getCardList().size(); k++) {
                            PertainBean pertain = deckDetails.getCardList().get(k);
                            if (pertain != null) {
                                if (!EmptyUtils.isEmptyString(pertain.getRegionRef()) && pertain.getRegionRef().equals(region)) {
                                    typeList.add(pertain);
                                }
                            }
                        }

                        if (typeList.size() > 0) {
                            if (!EmptyUtils.isEmptyMap(colorsMap)) {
                                if (colorsMap.containsKey(region)) {
                                    regionBean.setColor(colorsMap.get(region));
                                }
                            }
                            if (!EmptyUtils.isNull(typeList.get(0)) && !EmptyUtils.isEmptyString(typeList.get(0).getRegionIcon())) {
                                regionBean.setRegionIcon(typeList.get(0).getRegionIcon());
                            }
                            regionBean.setSize(typeList.size());
                            regionMap.put(region, regionBean);
                        }
                    }

                    if (!EmptyUtils.isEmptyMap(regionMap)) {
                        regionProportionLlay.removeAllViews();

                        // Bar widths: each region gets a base 52dp plus a share of the free width
                        // equal to its entry count divided by all entries, rounded to two
                        // decimals. At 3x density on a 1080px screen with two regions, free = 1080
                        // - 72 - 312 = 696px. A region with 6 of 10 entries gets 156 + 0.60 × 696
                        // = 573px.
                        int length = deckDetails.getCardList().size();
                        int default_width = ScreenUtils.dp2px(context, 52);
                        int free_width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 24) - (regionMap.size() * default_width);

                        int i = 0;
                        // Segments follow the HashMap's iteration order, not the order of
                        // regionRef, so which region appears first is not fixed by the deck data.
                        for (Map.Entry<String, RegionBean> entry : regionMap.entrySet()){
                            RegionBean regionBean = entry.getValue();
                            if (regionBean == null) {
                                continue;
                            }
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_region_proportion, null);
                            LinearLayout layout = view.findViewById(R.id.layout);
                            ImageView imageView = view.findViewById(R.id.iv);
                            TextView textView = view.findViewById(R.id.tv);

                            GradientDrawable colorDrawable = new GradientDrawable();//创建drawable
                            colorDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
                            colorDrawable.setColor(Color.parseColor(regionBean.getColor()));

                            int _width = ScreenUtils.dp2px(context, 180);
                            // With one region the segment is fully rounded into a pill. With
                            // several, the first is rounded on its left corners and the last on
                            // its right; middle segments get null radii and stay square.
                            if (regionMap.size() == 1){//只有一个种的时候
                                colorDrawable.setCornerRadius(_width);
                            }else {
                                float[] radiusARR = null;
                                if (i == 0){
                                    radiusARR = new float[]{_width,_width, 0,0, 0,0, _width,_width};
                                }else if (i == regionMap.size() - 1){
                                    radiusARR = new float[]{0,0, _width,_width, _width,_width, 0,0};
                                }
                                colorDrawable.setCornerRadii(radiusARR);
                            }
                            layout.setBackground(colorDrawable);

                            GlideUtils.loadWithLogging(Glide.with(this), imageView, regionBean.getRegionIcon());
                            textView.setText(String.valueOf(regionBean.getSize()));

                            int width = 0;
                            // If the ratio cannot be computed, the exception is printed and the
                            // segment keeps only its 52dp base width.
                            try {
                                width = (int) (AppUtils.divideDecimal(regionBean.getSize(), length, 2) * free_width);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(default_width + width, ViewGroup.LayoutParams.MATCH_PARENT);
                            view.setLayoutParams(layoutParams);
                            regionProportionLlay.addView(view);
                            i++;
                        }
                    }
                }

                //statisticCost
                if (!EmptyUtils.isEmptyString(deck.getStatisticCost())) {
                    histogramRlay.setVisibility(View.VISIBLE);
                    costLlay.removeAllViews();

                    Gson gson = new Gson();
                    Map map = gson.fromJson(deck.getStatisticCost(), Map.class);
                    if (!EmptyUtils.isEmptyMap(map)) {
                        Map<String, List<RegionBean>> costRegionMap = new HashMap<>();
                        int maxCost = 0;
                        // Always fills ten buckets, 0 to 9, even when a cost is missing from the
                        // JSON. The loop below therefore always draws ten columns, some of them
                        // empty.
                        for (int i = 0; i < 10; i++) {
                            List<RegionBean> cost = new ArrayList<>();
                            String key;
                            if (i == 9) {
                                key = "9+";
                            } else {
                                key = String.valueOf(i);
                            }

                            if (map.containsKey(key)) {
                                Map<String, Object> map1 = (Map) map.get(key);
                                if (!EmptyUtils.isEmptyMap(map1) && !EmptyUtils.isEmptyArray(regionRefs)) {
                                    int totalSize = 0;
                                    for (int j = 0; j < regionRefs.length; j++) {
                                        String region = regionRefs[j];
                                        if (map1.containsKey(region)) {
                                            RegionBean regionBean = new RegionBean();
                                            // Gson reads JSON numbers into an untyped Map as
                                            // Double, so the value goes through its string form
                                            // and is truncated to int; 3.0 becomes 3.
                                            int value = (int) Double.valueOf(String.valueOf(map1.get(region))).doubleValue();
                                            totalSize += value;
                                            regionBean.setSize(value);
                                            if (!EmptyUtils.isEmptyMap(colorsMap)) {
                                                if (colorsMap.containsKey(region)) {
                                                    regionBean.setColor(colorsMap.get(region));
                                                }
                                            }
                                            cost.add(regionBean);
                                        }
                                    }

                                    // maxCost is the tallest column total over all buckets, which
                                    // sets the scale for every bar below. It stays 0 when no
                                    // bucket has counts for the deck's regions.
                                    if (totalSize > maxCost) {
                                        maxCost = totalSize;
                                    }
                                }
                            }

                            // The "9+" bucket is stored under "9" so every key is one digit. It is
                            // shown again as "9+" when the label is drawn.
                            if (key.equals("9+")) {
                                key = "9";
                            }
                            costRegionMap.put(key, cost);
                        }

                        //将cost集合按照cost的值进行从小到大排序
                        List<Map.Entry<String, List<RegionBean>>> list = new ArrayList<>(costRegionMap.entrySet());
                        Collections.sort(list, (o1, o2) -> (o1.getKey()).compareTo(o2.getKey()));

                        // Each column is a tenth of the screen width minus 15dp, and four times as
                        // tall; 47dp of that height is kept out of the bar area. At 3x density on
                        // 1080px: width = 1035 / 10 = 103, height = 412, costMaxHeight = 412 - 141
                        // = 271.
                        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 15)) / 10;//将屏幕分为十份
                        int height = width * 4;
                        int defaultSize = ScreenUtils.dp2px(context, 13);
                        int costMaxHeight = height - ScreenUtils.dp2px(context, 47);
                        LinearLayout.LayoutParams costParams = new LinearLayout.LayoutParams(width, height);

                        for (Map.Entry<String, List<RegionBean>> entry : costRegionMap.entrySet()) {
                            View costItem = LayoutInflater.from(context).inflate(R.layout.item_cost, null);
                            RelativeLayout costParentRl = costItem.findViewById(R.id.costParentRlay);
                            RelativeLayout costRl = costItem.findViewById(R.id.rlay);
                            TextView costTv = costItem.findViewById(R.id.costTv);
                            LinearLayout layout = costItem.findViewById(R.id.regionLlay);
                            View lineView = costItem.findViewById(R.id.lineView);
                            if (nightMode) {
                                lineView.setBackgroundColor(getResources().getColor(R.color.color_c3b9a5));
                            }

                            costItem.setLayoutParams(costParams);
                            costRl.setBackgroundResource(nightMode ? R.drawable.bg_000000_r180 : R.drawable.bg_f1_r180);
                            costTv.setText(entry.getKey().equals("9") ? "9+" : entry.getKey());

                            List<RegionBean> regionList = entry.getValue();
                            layout.removeAllViews();

                            // The maxCost > 0 check keeps the height formula below from dividing
                            // by zero.
                            if (!EmptyUtils.isEmptyList(regionList) && maxCost > 0) {
                                for (int i = 0; i < regionList.size(); i++) {
                                    RegionBean regionBean = regionList.get(i);
                                    TextView textView = new TextView(context);
                                    // Only the first segment gets rounded top corners (180dp
                                    // radius); later segments are flat colour blocks stacked in
                                    // the same column.
                                    if (i == 0) {//如果是第一个为了圆角设置背景。顾第一个会单独处理
                                        float[] radiusARR = new float[]{ScreenUtils.dp2px(context, 180), ScreenUtils.dp2px(context, 180),
                                                ScreenUtils.dp2px(context, 180), ScreenUtils.dp2px(context, 180),
                                                0f, 0f, 0f, 0f};
                                        AppUtils.setRoundedBackground(textView, radiusARR, Color.parseColor(regionBean.getColor()));
                                    } else {
                                        textView.setBackgroundColor(Color.parseColor(regionBean.getColor()));
                                    }

                                    // Integer arithmetic divides first and truncates. With
                                    // costMaxHeight 271 and maxCost 8, the step is 33px, so a
                                    // segment of 3 cards is 99px. Segments shorter than 13dp (39px
                                    // at 3x) get no number.
                                    int size = costMaxHeight / maxCost * regionBean.getSize(); //得出当前比例的高度
                                    if (size >= defaultSize) {//如果高度小于默认就不需要显示数量了
                                        textView.setText(String.valueOf(regionBean.getSize()));
                                        textView.setTextColor(getResources().getColor(R.color.white));
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                                    }

                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
                                    textView.setLayoutParams(layoutParams);
                                    textView.setGravity(Gravity.CENTER);
                                    layout.addView(textView);
                                }
                            }

                            // Only the last column ("9") changes its line view: it is 1dp tall at
                            // the bottom with an 8dp right and 30dp bottom margin.
                            if (entry.getKey().equals("9")) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 1));
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 30));
                                lineView.setLayoutParams(layoutParams);
                            }

                            costLlay.addView(costItem);
                        }
                    }

                } else {
                    histogramRlay.setVisibility(View.GONE);
                }
            }

        }
    }

    //卡组信息
    private void bindDeckInfo() {
        // Requires deck to be non-null; both callers check that first. updated is in seconds, so
        // it is multiplied by 1000 for the millisecond date formatter. The 1000L keeps the product
        // in long.
        deckNameTv.setText(deck.getName());
        deckPlayerTv.setText(deck.getAuthor());
        deckTimeTv.setText(DateUtils.formatDotDateStrict(deck.getUpdated() * 1000L));
        if (!EmptyUtils.isEmptyString(deck.getCode())) {
            codeTv.setText(deck.getCode());
        }
        if (!EmptyUtils.isEmptyString(deck.getRemark())) {
            descriptionTv.setText(deck.getRemark());
        } else {
            descriptionTv.setText("");
        }
        // The tag adapter is created once and later only has its items replaced, so repeated calls
        // from onResume reuse it. editTagLl is moved just below the tag layout with a 9dp top gap.
        if (!EmptyUtils.isEmptyString(deck.getTags())) {
            deckTagTl.setVisibility(View.VISIBLE);

            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.parseTags(deck.getTags()), false);
                tagAdapter.setTheme("lor");
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.parseTags(deck.getTags()));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editTagLl.setLayoutParams(layoutParams);
        } else if (!isCreate || !isMainDeck) {
            deckTagTl.setVisibility(View.GONE);
        }
    }

    /**
     * Receives messages from the ImageSaveTask instances that get this handler. Only what 2439 is
     * acted on: it ends the pending image save and closes imageDialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {//图片保存完成
                pendingDeckImage = false;
                dismissDialog(imageDialog);
            }
        }
    };

    //添加到我的卡组中
    private void showAddDeckDialog() {
        // Confirms adding this deck to the user's own decks. Only the submit button sends the copy
        // request, and only for a positive deckId. Its reply arrives in showData as COPY_DECK or
        // COPY_DECK_ERR, which clear pendingAddDeck. Cancel and the second button clear the flag
        // at once.
        YDialog dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck), "", getString(R.string.submit),
                getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        dialog.show();

        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                pendingAddDeck = false;
                dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                if (deckId <= 0) {
                    return;
                }
                presenter.sendEpsilonEvent("lor", deckId, token);//复制卡组
            }

            @Override
            public void onSecondButtonClick() {
                pendingAddDeck = false;
                dialog.dismiss();
            }
        });
    }

    //卡组数量总和
    private int sumCardSizes(ArrayList<CardBean> cards) {
        // Only PertainBean entries add to the total; any other CardBean counts as 0.
        int size = 0;
        for (CardBean cardBean : cards) {
            if (cardBean instanceof PertainBean) {
                size += ((PertainBean) cardBean).getSize();
            }
        }

        return size;
    }

    //保存卡组名称
    private void saveDeckName(View view) {
        // The new name is kept only when non-empty after trimming and different from the current
        // one; then it is written to both the deck table and the tmp deck table. An empty entry
        // keeps the old name, because deckNameTv is reset from deck.getName() below.
        String deckNameBefore = deckNameEdit.getEditableText().toString().trim();
        // Blocking descendant focus stops the edit box or another child from taking focus again
        // once editing ends.
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(deckNameBefore) && !deckNameBefore.equals(deck.getName())) {//如果名称不为空并且不与上次相同
            deck.setName(deckNameBefore);
            //自動存到本地
            deckManager.updateDeckField("name", deck.getName(), deck.getId(), "lor");
            //临时卡组记录跟着改变
            deckManager.updateTmpDeckField("name", deck.getName(), deck.getId(), "lor");
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        // Uses inputMethodManager from onDeckNameClick, which is always called before this method
        // can be reached.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        deckNameTv.setText(deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    private boolean onDeckNameEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                saveDeckName(v);
                break;
        }
        return false;
    }

    private void onPageCancelClick(View view) {
        // Decks the user neither owns nor created close at once. Otherwise the user may be asked
        // whether to upload local changes first.
        if (!isMainDeck && !isCreate) {
            finish();
        } else {
            confirmSaveAndExit();
        }
    }

    private void onLikeClick(View view) {//喜欢
        // Needs both loginState and a token, otherwise login opens. The button stays disabled
        // until a DeckLikeOrHateBean reply re-enables it in showData. With unsynced local changes
        // the deck is uploaded first and the like, type "1", is sent after the upload reply.
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }
        if (deck == null) {
            return;
        }

        likeIv.setEnabled(false);
        if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingLike = true;
            uploadDeckData();
        } else {
            presenter.sendQuadEvent("lor", String.valueOf(deck.getId()), "1", token);
        }
    }

    private void onHateClick(View view) {
        // Same flow as onLikeClick with type "2"; hateIv stays disabled until the reply arrives.
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }

        if (deck == null) {
            return;
        }

        hateIv.setEnabled(false);
        if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingHate = true;
            uploadDeckData();
        } else {
            presenter.sendQuadEvent("lor", String.valueOf(deck.getId()), "2", token);
        }
    }

    //是否公开
    private void onOpenClick(View view) {
        // With unsynced changes the upload runs first and toggleOpenState follows from showData.
        // Otherwise the button is disabled until an OPEN_DECK or CLOSE_DECK event re-enables it.
        if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingOpen = true;
            uploadDeckData();
        } else {
            if (deck == null) {
                return;
            }
            openLlay.setEnabled(false);
            toggleOpenState();
        }
    }

    private void toggleOpenState() {//公开和非公开相互转换
        if (deck == null) {
            return;
        }
        // open 0 means private. The label switches to an in-progress text and the opposite state
        // is requested. showData later stores the new value and redraws the label through
        // updateOpenState.
        if (deck.getOpen() == 0) {//非公开
            openTv.setText(getString(R.string.opening));
            presenter.sendTypedEvent("lor", String.valueOf(deck.getId()), token, 1);//设为公开
        } else {
            openTv.setText(getString(R.string.closing));
            presenter.sendTypedEvent("lor", String.valueOf(deck.getId()), token, 0);//设为非公开
        }
    }

    //下载卡图
    private void onPicOutClick(View view) {
        // With a loaded deck and unsynced changes, the deck is uploaded before the image is saved.
        // Otherwise the current deckImg is saved directly, or nothing happens when deck or its
        // image is null.
        if (deck != null && deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingDeckImage = true;
            uploadDeckData();
        } else {
            if (deck == null) {
                return;
            }
            if (deck.getDeckImg() == null) {
                return;
            }

            ImageSaveTask task = new ImageSaveTask(deck.getDeckImg(), context, handler, token);
            task.execute();

            if (imageDialog != null) {
                imageDialog.show();
            }
        }
    }

    private void onShareClick(View view) {
        // Shares immediately when the deck is synced or not loaded. With unsynced changes the deck
        // is uploaded first, and showData calls shareDeck afterwards.
        if (deck != null && deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingShare = true;
            uploadDeckData();
        } else {
            shareDeck();
        }
    }

    //分享卡组
    private void shareDeck() {//进行卡组的分享
        if (deck == null) {
            return;
        }
        if (loginState) {
            // The share image URL is built per game, and the link is filled with the game, the
            // deck id, and "TC" or "SC" depending on isComplexFontEnabled.
            String deckImageUrl = String.format(Config.host("http://images.cardapp.example/") + "deck/share/%s.png", "lor");
            String link = String.format(AppConstants.DeckShareDetailUrlFormat, "lor", deck.getId(), AppUtils.isComplexFontEnabled(context) ? "TC" : "SC");
            shareDialog.setShareContent(deck.getName(), getString(R.string.share_decks_by_mtg) + " ", deckImageUrl, link, link);
            // Own posts are flagged when the user owns or created the deck. The callback is
            // attached after show and only logs errors.
            shareDialog.setOwnPosts(isMainDeck || isCreate);
            shareDialog.show();
            shareDialog.setCallback(new ShareCallback());
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    //编辑卡组
    private void onEditClick(View view) {
        try {
            // Synced decks go straight to LorDecksCreateActivity and this screen finishes.
            // Unsynced ones upload first, and showData does the same hand-off. Any exception is
            // printed and the screen stays open.
            if (deck == null) {
                return;
            }
            if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
                pendingEdit = true;
                uploadDeckData();
            } else {
                deckDetails.setDeck(deck);
                LorDecksCreateActivity.startWithDeckId(this, deckId, true);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //复制卡组码
    private void onCopyCodeClick(View view) {
        // Does nothing when the deck has no code, so no empty text is put on the clipboard.
        if (deck != null && !EmptyUtils.isEmptyString(deck.getCode())) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(deck.getCode());
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
        }
    }

    //编辑描述
    private void onEditDescriptionClick(View view) {
        // Opens AddTagsAndDecActivity with tap 2 (description) for this deck and game. onResume
        // reloads remark and tags from the local database when the user comes back.
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 2);
        bundle.putInt("game", CardDeckHelper.getGameTypeId(("lor")));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //编辑标签
    private void onEditTagClick(View view) {
        // Same screen as the description editor but with tap 1, which the inline note marks as
        // tags.
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 1);//tag
        bundle.putInt("game", CardDeckHelper.getGameTypeId(("lor")));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //编辑卡组名称
    private void onDeckNameClick(View view) {
        // Swaps the name label for the edit box in the same place and lets descendants take focus
        // again, undoing the block set by saveDeckName. The cursor goes to the end of the current
        // name.
        deckNameTv.setVisibility(View.INVISIBLE);
        deckNameEdit.setText(deckNameTv.getText());
        deckNameEdit.setVisibility(View.VISIBLE);
        page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        deckNameEdit.requestFocus();
        //设置光标可见
        deckNameEdit.setCursorVisible(true);
        //设置光标位置  
        deckNameEdit.setSelection(deckNameTv.getText().length());
        // The hidden overlay is raised so that a tap outside the edit box reaches it and commits
        // the name.
        hidden.setVisibility(View.VISIBLE);
        hidden.bringToFront();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {//如果开启
            //切换软键盘
            inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onCopyClick(View view) {//添加到我的卡组
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }

        if (deck == null) {
            return;
        }
        if (deckManager.getUpdateStatus(deckId, "lor") == 0) {
            pendingAddDeck = true;
            uploadDeckData();
        } else {
            showAddDeckDialog();
        }
    }

    //如果是自己的就进入编辑模式
    private void setEditable(boolean editable) {
        // Only visibility and enablement are changed. The false branch leaves copyLlay, openLlay
        // and editeLlay as they are, because showData sets those itself for non-owners.
        if (editable) {
            editTagLl.setVisibility(View.VISIBLE);
            editDescriptionLl.setVisibility(View.VISIBLE);
            deckNameEditImg.setVisibility(View.VISIBLE);

            copyLlay.setVisibility(View.INVISIBLE);
            openLlay.setVisibility(View.VISIBLE);
            editeLlay.setVisibility(View.VISIBLE);

            deckNameTv.setEnabled(true);
        } else {
            deckNameEditImg.setVisibility(View.GONE);
            editTagLl.setVisibility(View.GONE);
            editDescriptionLl.setVisibility(View.GONE);

            deckNameTv.setEnabled(false);
        }
    }

    //退出前提示保存本地修改
    private void confirmSaveAndExit() {
        try {
            // Asks only when the deck is loaded and has unsynced local changes; otherwise the
            // screen just closes. The first button, labelled no, closes without uploading. The
            // second, labelled yes, uploads; with no pending flag set, showData then deletes the
            // local deck and finishes.
            if (deckManager.getUpdateStatus(deckId, "lor") == 0 && deck != null) {//本地需要更新，并且不为空的时候
                if (saveDialog == null) {
                    saveDialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "", getString(R.string.string_no),
                            getString(R.string.string_yes), R.drawable.nav_error, 3);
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
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        saveDialog.dismiss();
                        uploadDeckData();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void uploadDeckData() {
        // The loading dialog is shown before the null check. When deck is null the method returns
        // with the dialog still open.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (deck == null) {
            return;
        }
        // Sends the locally held name, author, tags and remark with the card text and token. The
        // reply arrives in showData as a NewDeckBean, where the pending flags decide what happens
        // next.
        Map<String, Object> map = new HashMap<>();
        map.put("id", deckId);
        map.put("name", deck.getName());
        map.put("author", deck.getAuthor());
        map.put("tags", deck.getTags());
        map.put("cards", buildCardText());
        map.put("token", token);
        map.put("remark", deck.getRemark());
        presenter.sendExtraEvent("lor", map);
    }

    private String buildCardText() {
        // Serialises cardList as one "size cname" line per entry, e.g. 3 copies then 2 give "3
        // <cname>\n2 <cname>\n". An empty or null list gives "".
        String card = "";
        if (!EmptyUtils.isEmptyList(cardList)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cardList.size(); i++) {
                PertainBean pertain = cardList.get(i);
                stringBuilder.append(pertain.getSize()).append(" ").append(pertain.getCname()).append("\n");
            }
            card = stringBuilder.toString();
        }
        return card;
    }

    private void postRefreshEvent() {
        // Posts a NEED_REFRESH_MYDECK_DATA event on the app event bus; showData sends it after
        // uploads, likes, hates, open changes, copies and deletes.
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(handleEvent);
    }

    private void dismissDialog(Dialog dialog) {
        // Safe to call with a null dialog or one that is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors onPageCancelClick: owners and creators may get the save prompt, others leave at
        // once.
        if (isMainDeck || isCreate) {
            confirmSaveAndExit();
        } else {
            finish();
        }
    }

    private void updateLikeHateIcons(int likeOrHate) {
        // 1 highlights like, 2 highlights hate, and any other value, including 0, shows neither.
        if (likeOrHate == 1) {
            likeIv.setImageResource(R.drawable.like_success_icon);
            hateIv.setImageResource(R.drawable.hate);
        } else if (likeOrHate == 2) {
            likeIv.setImageResource(R.drawable.like);
            hateIv.setImageResource(R.drawable.hate_success_icon);
        } else {
            likeIv.setImageResource(R.drawable.like);
            hateIv.setImageResource(R.drawable.hate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_deck_details);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyThemeColors();
        fetchDeckDetails();

        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
        companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void showResult(Object result) {
        dismissDialog(loadingDialog);

        if (deck != null) {
            if (deck.getOpen() == 0) {
                openTv.setText(R.string.not_open);
                openIv.setImageResource(nightMode ? R.drawable.close_deck_n : R.drawable.close_deck);
            } else if (deck.getOpen() == 1) {
                openTv.setText(R.string.open);
                openIv.setImageResource(nightMode ? R.drawable.open_deck_n : R.drawable.open_deck);
            }
        }
    }

    @Override
    public void showData(Object object) {
        if (object instanceof NewDeckDetailsBean) {//设置卡组信息
            dismissDialog(loadingDialog);
            deckDetails = (NewDeckDetailsBean) object;

            deck = deckDetails.getDeck();
            cardList = deckDetails.getCardList();

            // Every fetched deck is also saved to the local database under the current userId,
            // with an empty list passed as the last argument.
            deckManager.saveDeck(deck, "lor", userId, new ArrayList<>());
            likeOrHateType = deckDetails.getLike_or_hate();
            updateLikeHateIcons(likeOrHateType);

            if (deck != null) {
                // && binds tighter than ||, so this reads (loginState && owner == userId) ||
                // isCreate. A created deck counts as the user's own even when logged out.
                if (loginState && deck.getUser() == userId || isCreate) {
                    copyLlay.setVisibility(View.INVISIBLE);
                    openLlay.setVisibility(View.VISIBLE);
                    picOutLlay.setVisibility(View.INVISIBLE);
                    editeLlay.setVisibility(View.VISIBLE);
                    isMainDeck = true;
                    updateOpenState(deck.getOpen());
                } else {
                    copyLlay.setVisibility(View.VISIBLE);
                    isMainDeck = false;
                    editeLlay.setVisibility(View.INVISIBLE);
                    openLlay.setVisibility(View.INVISIBLE);
                    picOutLlay.setVisibility(View.VISIBLE);
                }
            }
            setEditable(isMainDeck);

            // Counts fall back to 0 when the details carry no deck, so numTv then shows 0.
            likeCount = deck != null ? deck.getLikes() : 0;
            hateCount = deck != null ? deck.getHates() : 0;
            updateLikeHateCount();

            // Rendering errors are caught and printed, so whatever was drawn before the failure
            // stays on screen.
            try {
                renderDeckDetails();//更新数据
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (object instanceof NewDeckBean) {//卡组上传完成
            NewDeckBean uploadedDeck = (NewDeckBean) object;
            uploadedDeck.setRefresh(true);
            EventBus.getInstance().post(uploadedDeck);
            postRefreshEvent();

            // Marks the deck as synced (updateStatus 1) in both tables, so later actions go
            // straight to the server instead of uploading first.
            deckManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "lor");
            deckManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "lor");//临时卡组记录跟着改变

            // Only the first pending flag set is handled. When none is set, the upload came from
            // the save prompt on exit: the local deck is deleted and the screen closes.
            if (pendingEdit) {
                pendingEdit = false;
                deckDetails.setDeck(deck);
                LorDecksCreateActivity.startWithDeckId(this, deckId, true);
                finish();
            } else if (pendingAddDeck) {
                showAddDeckDialog();
            } else if (pendingLike) {
                postRefreshEvent();//卡组点赞后刷新卡组信息

                presenter.sendQuadEvent("lor", String.valueOf(deck.getId()), "1", token);
                pendingLike = false;
            } else if (pendingHate) {
                postRefreshEvent();//卡组讨厌后刷新卡组信息

                presenter.sendQuadEvent("lor", String.valueOf(deck.getId()), "2", token);
                pendingHate = false;
            } else if (pendingOpen) {
                postRefreshEvent();//卡组公开后刷新卡组信息

                pendingOpen = false;
                toggleOpenState();
            } else if (pendingShare) {
                postRefreshEvent();
                shareDeck();
                pendingShare = false;
            } else if (pendingDeckImage) {//下载卡组图片
                postRefreshEvent();//卡组下载图片后刷新卡组信息
                deck.setDeckImg(((DeckBean) object).getDeckImg());
                pendingDeckImage = false;
                downloadDeckImage();
            } else if (pendingCopyCode) {
                postRefreshEvent();
                pendingCopyCode = false;
                deck.setCode(((DeckBean) object).getCode());
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(((DeckBean) object).getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else {
                deckManager.deleteDeck(deckId, "lor");
                finish();
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else if (object instanceof DeckLikeOrHateBean) {//卡组喜欢或讨厌
            DeckLikeOrHateBean likeOrHateBean = (DeckLikeOrHateBean) object;
            // Counts change locally from the previous vote. For example, with likes 5, hates 3 and
            // a previous hate, a like reply gives hates 2 and likes 6, and numTv shows 4. Type 0
            // undoes whichever vote was recorded.
            if (likeOrHateBean.getType() == 1) {//喜欢成功
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                if (likeOrHateType == 2) {
                    hateCount -= 1;
                }
                likeCount += 1;
                likeOrHateType = 1;
            } else if (likeOrHateBean.getType() == 2) {//讨厌成功
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                if (likeOrHateType == 1) {
                    likeCount -= 1;
                }
                hateCount += 1;
                likeOrHateType = 2;
            } else if (likeOrHateBean.getType() == 0) { //取消
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                if (likeOrHateType == 1) {
                    likeCount -= 1;
                } else if (likeOrHateType == 2) {
                    hateCount -= 1;
                }
                likeOrHateType = 0;
            }

            hateIv.setEnabled(true);
            likeIv.setEnabled(true);

            updateLikeHateCount();
            // Icons follow the reply type, not likeOrHateType, although both hold the same value
            // after the branches above.
            updateLikeHateIcons(likeOrHateBean.getType());//点击一下更换一下图标
        } else if (object instanceof HandleEvent) {
            HandleEvent updateProductBean = (HandleEvent) object;
            // Delete success and delete failure both close the screen after their message. The
            // copy events only clear pendingAddDeck and show a message.
            if (updateProductBean.getEventType() == HandleEvent.EventType.DELETE_DECKS_SUCCESS) {//删除成功
                postRefreshEvent();//卡组删除后刷新卡组信息
                ToastUtils.showToastWithAppContext(context.getString(R.string.delete_success));
                finish();
            } else if (updateProductBean.getEventType() == HandleEvent.EventType.DELETE_DECKS_FAILEd) {//删除失败
                ToastUtils.showToastWithAppContext(context.getString(R.string.delete_fail));
                finish();
            } else if (updateProductBean.getEventType() == HandleEvent.EventType.COPY_DECK) {//复制
                pendingAddDeck = false;

                postRefreshEvent();//卡组复制后刷新卡组信息
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (updateProductBean.getEventType() == HandleEvent.EventType.COPY_DECK_ERR) {//复制
                pendingAddDeck = false;
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_failed));
            } else if (updateProductBean.getEventType() == HandleEvent.EventType.OPEN_DECK) {//open
                // The server confirmed the deck is public: store it, redraw the label and
                // re-enable the button disabled in onOpenClick.
                deck.setOpen(1);
                updateOpenState(deck.getOpen());
                openLlay.setEnabled(true);

                postRefreshEvent();//卡组open后刷新卡组信息
            } else if (updateProductBean.getEventType() == HandleEvent.EventType.CLOSE_DECK) {//close
                deck.setOpen(0);
                updateOpenState(deck.getOpen());
                openLlay.setEnabled(true);

                postRefreshEvent();//卡组close后刷新卡组信息
            }
        }
    }

    private void updateOpenState(int open) {
        // Any non-zero value is shown as open, whereas showResult only handles 0 and 1.
        if (open == 0) {
            openTv.setText(getString(R.string.not_open));
            openIv.setImageResource(nightMode ? R.drawable.close_deck_n : R.drawable.close_deck);
        } else {
            openTv.setText(getString(R.string.open));
            openIv.setImageResource(nightMode ? R.drawable.open_deck_n : R.drawable.open_deck);
        }
    }

    private void updateLikeHateCount() {
        // Shows likes minus hates. A negative value is formatted from its absolute value with a
        // "-" prefix: likes 2, hates 5 gives "-" + formatCount(3).
        if (likeCount - hateCount < 0) {
            numTv.setText("-" + AppUtils.formatCount(Math.abs(likeCount - hateCount)));
        } else {
            numTv.setText(AppUtils.formatCount(likeCount - hateCount));
        }
    }

    /**
     * Passed to the share dialog. Only onError does anything: it logs the throwable's message;
     * completion and cancel are ignored.
     */
    public class ShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Logger.getInstance().error("----", throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }

    private void applyThemeColors(){
        // The like or hate bar gets the same background in both themes. Everything else below
        // depends on the "isNight" preference read in initData.
        likeOrHateLlay.setBackgroundResource(R.drawable.bg_958164_r8);

        if (nightMode){
            page.setBackgroundColor(context.getResources().getColor(R.color.color_333333));
            bottomRlay.setBackgroundColor(context.getResources().getColor(R.color.color_2f2f2f));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);

            picOutTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            openTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editeTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            editeIv.setImageResource(R.drawable.edite_blue_n);
            // In both themes the open icon starts in its closed form; showData and showResult
            // switch it once the deck's open state is known.
            openIv.setImageResource(R.drawable.close_deck_n);
            pickUpIv.setImageResource(R.drawable.pick_up_n);
            picOutIv.setImageResource(R.drawable.pick_out_n);
            page_right_iv.setImageResource(R.drawable.nav_button_share_night);

            copyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            copyIv.setImageResource(R.drawable.copy_deck_n);
            codeTv.setBackgroundResource(R.drawable.bg_000000_r180);

            deckNameTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            deckNameEdit.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.color_827657));
            deckTimeTv.setTextColor(context.getResources().getColor(R.color.color_827657));
            heroBottomTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            heroTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            unitTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            unitBottomTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            magicTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            magicBottomTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            descriptionTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            regionTitleTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            codeTitleTv.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));

            heroLineView.setBackgroundColor(getResources().getColor(R.color.color_88847c));
            unitLineView.setBackgroundColor(getResources().getColor(R.color.color_88847c));
            magicLineView.setBackgroundColor(getResources().getColor(R.color.color_88847c));
        }else {
            page.setBackgroundColor(context.getResources().getColor(R.color.white));
            bottomRlay.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));

            picOutTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            openTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            editeTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));

            editeIv.setImageResource(R.drawable.edite_blue);
            openIv.setImageResource(R.drawable.close_deck);
            picOutIv.setImageResource(R.drawable.pic_out_blue);
            page_right_iv.setImageResource(R.drawable.nav_button_share1);
        }
    }
}
