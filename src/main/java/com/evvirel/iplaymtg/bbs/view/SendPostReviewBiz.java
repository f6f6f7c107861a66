/*
 * Runs a slide-up editor panel for writing a comment or reply, or for editing a post, with text,
 * @-mentions, an anonymous toggle, image thumbnails and an expression picker. The constructors
 * inflate or adopt the root view, bind it in initViews and load cached expressions in initData.
 * The caller then sets the target with setReplyTarget or fillForEdit and calls show(), which
 * slides the panel in and subscribes to the event bus for picked photos and chosen users. Sending
 * goes through uploadImagesThenSubmit, then the presenter, then showData/handleResult, and may
 * loop through an upload result before submitComment sends the text. hide() saves a draft when
 * allowed, resets the shared state (selectedImgs, imgsString, atUsers, mode flags) and slides the
 * panel out.
 */
package com.evvirel.iplaymtg.bbs.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.TDAnalytics;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentCreateJson;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.news.adapter.ExpressionGridAdapter;
import com.evvirel.iplaymtg.news.adapter.ExpressionVpAdapter;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.EmojiBean;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.SeriesBean;
import com.evvirel.iplaymtg.news.bean.UpImageBean;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.SelectUserActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserPersonalJson;
import com.evvirel.iplaymtg.view.AtEditTextView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.MyGrideView;
import com.evvirel.iplaymtg.view.MyViewPager;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.view.DataErrorView;
import app.photo.adapter.ExpressionGridAdapter2;
import app.link.route.LinkRouter;
import app.util3.StringUtils;
import app.util3.EmptyUtils;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.AnalyticsTracker;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.EventBus;
import app.database.ArticleDatabaseManager;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's DataErrorView, so every network result arrives in showData or showError.
 * Most clicks inside the panel are routed through the single onClick switch.
 */
public class SendPostReviewBiz implements View.OnClickListener, DataErrorView {

    /**
     * setReplyTarget reads the draft under this key. saveDraft writes it under a literal with the
     * same text, so the two must be kept equal.
     */
    public final String DRAFT_KEY = "comment_draft_key";

    /**
     * onPickImage is called from the image button only while the image count is under its limit.
     * onClose is called when the hide animation ends, after the panel is off-screen.
     */
    public interface ImagePickListener {
        void onPickImage();
        void onClose();
    }

    /**
     * onResult receives different types depending on the request: the edited BBSPostBean for a
     * post edit, a BBSCommentSuccessJson for a new comment or reply, or a rebuilt BBSPostBean
     * after a revision succeeds.
     */
    public interface CommentResultListener {
        void onResult(Object obj);
        void onError(Object obj);
    }

    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout rootLayout, releaseLayout, contentLayout, editLayout;
    private LinearLayout topicLayout, topicSelectLayout;
    /**
     * slideHeight is the window height plus twice the status bar height. Translating the root by
     * this amount places it fully below the screen, and the show and hide animations run between
     * it and 0.
     */
    private int screenWidth, slideHeight;
    private SharedPreferences prefs;
    private UserPresenter postPresenter;
    /**
     * Rebuilt from scratch on every submitComment, so keys from an earlier send never leak into
     * the next request.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private boolean isNight = false;
    private boolean isVip;
    private boolean loggedIn;
    private boolean swipeDisabled;
    private long startTime;
    /**
     * Chooses the request in submitComment: 2 edits a post (set by fillForEdit), 1 sends
     * comment_id, and any other value sends parent_id. Only mode 0 allows saveDraft to write, and
     * only modes below 1 restore a draft.
     */
    private int mode;
    /**
     * -1 means no target. hide() resets postId to -1 but leaves parentId as it was. When postId is
     * above -1, the image picker limit rises from 3 to 9.
     */
    private int postId = -1;
    private int parentId = -1;
    /**
     * imgsString holds image references joined by backticks, e.g. "a.jpg`b.jpg". It is rebuilt by
     * saveDraft, uploadImagesThenSubmit and the upload result handler.
     */
    private String contentText, reviewTarget, imgsString = "", titleText;
    /**
     * 0 or 1. It is sent as the anonymous parameter and drives how updateAnonymousButton draws the
     * toggle.
     */
    private int anonymous;
    private int postType;
    private ImageView hideTitleIcon;
    private AtEditTextView contentEdit;
    private TextView noTitleText, sendText, noNameText;
    private EditText titleEdit;
    private ImageView atIcon;
    /**
     * While it stays -1, the end of the show animation focuses the content field and opens the
     * keyboard.
     */
    private int pendingFocus = -1;

    private ArticleDatabaseManager expressionDb;
    private ArrayList<SeriesBean> seriesList;
    private ArrayList<ExpressionsBean> expressions;

    private List<AtUserBean> atUsers = new ArrayList<>();
    private String atUsersJson;

    private List<SimpleImgBean> selectedImgs = new ArrayList<>();
    private List<File> imgFiles = new ArrayList<>();
    /**
     * Holds the positions in selectedImgs of the images queued for upload, in the same order as
     * imgFiles. This lets the i-th URL returned by the upload be written back to the right image.
     */
    private List<Integer> uploadIndexes = new ArrayList<>();

    private CommentResultListener commentCallback;
    private ImagePickListener imagePickListener;
    private Dialog loadingDialog;

    private UpImageBean upImageResult;
    private BBSPostBean currentPost;
    /**
     * Set to 1 after a successful send so that hide() → saveDraft does not store the text just
     * posted. hide() resets it to 0.
     */
    private int commentSent = 0;

    private EventBus rxBus;

    /**
     * Used as the number of expressions per grid page when the page count is computed and when the
     * grid adapters are built.
     */
    private int columnCount = 8;

    private LinearLayout emojiPanel;
    private ImageView emojiIcon;
    private ImageView worldIcon;
    private ImageView closeIcon;
    private ImageView imgIcon;
    private ImageView topicIcon;
    private TextView emojiTitle;
    private TextView topicTitle;
    private RelativeLayout emojiLayout;
    private RelativeLayout sendLayout;
    private MyViewPager emojiPager;
    private ScrollView scrollView;
    private RecyclerView emojiRecycler;
    private GridView imgGrid;
    private ImageGridAdapter imgGridAdapter;
    private ExpressionVpAdapter expressionPagerAdapter;
    private MyRecycleAdapter expressionRecycleAdapter;
    private ArrayList<ExpressionsBean> seriesExpressions = new ArrayList<>();
    private List<LinearLayout> indicatorLayouts = new ArrayList<>();
    private List<MyGrideView> gridViews = new ArrayList<>();
    private List<RelativeLayout> pageLayouts = new ArrayList<>();
    private List<SeriesTab> seriesTabs = new ArrayList<>();
    /**
     * Set when the emoji button is pressed. The layout listener reads it when the keyboard closes
     * to decide whether the panel stays visible.
     */
    private boolean emojiPanelOpen = false;
    private UserPersonalJson personalJson;
    /**
     * A level number derived from the user's credits. toggleAnonymous requires it to be above 30
     * unless the user is VIP.
     */
    private int userCredits;

    private LocalDataStore userCache;
    private int userId;
    /**
     * The last visible window frame height, not a keyboard height. It stays 0 until the first
     * layout pass records a baseline.
     */
    private int lastKeyboardHeight;

    private boolean keyboardVisible = false;
    private boolean showing = false;

    /**
     * Reads preferences before binding views because updateAnonymousButton, called at the end,
     * needs isNight. The constructors must set gridHeight before this runs, since the emoji layout
     * is sized from it.
     */
    @SuppressLint("CheckResult")
    private void initViews(View root) {
        // --- 初始化基础数据 ---
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        loggedIn = prefs.getBoolean("user_login_state", false);
        isVip = prefs.getInt("vipId", 0) > 0;
        // -100 is the fallback when no user id is stored. The value is passed on as-is to the
        // image upload call.
        userId = prefs.getInt("userId", -100);

        // --- 获取视图控件 ---
        hideTitleIcon = root.findViewById(R.id.hideTitleTv);
        emojiPanel = root.findViewById(R.id.review_layout_edit);
        contentLayout = root.findViewById(R.id.review_layout_all);
        releaseLayout = root.findViewById(R.id.release_rl);
        topicLayout = root.findViewById(R.id.topic_ll);
        topicSelectLayout = root.findViewById(R.id.topic_selecoter_ll);
        emojiTitle = root.findViewById(R.id.emoji_title);
        sendText = root.findViewById(R.id.send_tv);
        noTitleText = root.findViewById(R.id.no_title_tv);
        sendLayout = root.findViewById(R.id.send_rl);
        closeIcon = root.findViewById(R.id.close_iv);
        emojiIcon = root.findViewById(R.id.emoji_iv);
        imgIcon = root.findViewById(R.id.img_iv);
        topicIcon = root.findViewById(R.id.topic_iv);
        topicTitle = root.findViewById(R.id.topic_title);
        worldIcon = root.findViewById(R.id.world_iv);
        imgGrid = root.findViewById(R.id.edit_gridview);
        imgGridAdapter = new ImageGridAdapter();
        imgGrid.setAdapter(imgGridAdapter);
        emojiLayout = root.findViewById(R.id.emoji_relativeLayout);
        emojiPager = root.findViewById(R.id.emoji_viewPager);
        // Fixes the expression area to gridHeight: two rows of items plus space for the indicator
        // dots.
        emojiLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight));
        emojiRecycler = root.findViewById(R.id.emoji_recycleView);
        titleEdit = root.findViewById(R.id.title_edit);
        contentEdit = root.findViewById(R.id.content_edit);
        scrollView = root.findViewById(R.id.scroll_view);
        editLayout = root.findViewById(R.id.edit_ll);

        atIcon = root.findViewById(R.id.atIv);
        atIcon.setVisibility(View.VISIBLE);
        noNameText = root.findViewById(R.id.noNameTv);
        noNameText.setVisibility(View.VISIBLE);

        // --- 绑定点击事件 ---
        releaseLayout.setOnClickListener((View v) -> {onRootClick(v);});
        // RxBinding click streams wrap these handlers. The @ button is throttled to one click per
        // second so a quick double tap does not open the user picker twice.
        RxView.clicks(noNameText).subscribe((Unit c) -> {toggleAnonymous(c);});
        RxView.clicks(hideTitleIcon).subscribe((Unit c) -> {toggleTitleVisibility(c);});
        RxView.clicks(atIcon).throttleFirst(1L, TimeUnit.SECONDS).subscribe((Unit c) -> {openAtUserSelect(c);});
        // Every layout pass of the content area runs the keyboard detection in
        // onKeyboardLayoutChanged.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {onKeyboardLayoutChanged();});
        emojiIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        worldIcon.setOnClickListener(this);
        noTitleText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        topicTitle.setOnClickListener(this);
        topicIcon.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        // --- 隐藏不需要的视图 ---
        emojiPanel.setVisibility(View.GONE);
        topicLayout.setVisibility(View.GONE);
        topicSelectLayout.setVisibility(View.GONE);

        updateAnonymousButton();
    }

    /**
     * The user picked in SelectUserActivity comes back as an AtUserBean through the event-bus
     * subscription set up in registerRxEvents, not as an activity result.
     */
    private void openAtUserSelect(Unit clickEvent) throws Throwable {
        Intent intent = new Intent(context, SelectUserActivity.class);
        context.startActivity(intent);
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "comment_edit_at_click");
    }

    /**
     * When the title is hidden, focus moves to the content field first so typing never lands in a
     * field that is no longer visible. The icon drawable tracks the state and night mode.
     */
    private void toggleTitleVisibility(Unit clickEvent) throws Throwable {
        if (titleEdit.isShown()) {
            titleEdit.clearFocus();
            contentEdit.requestFocus();
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            titleEdit.setVisibility(View.GONE);
            hideTitleIcon.setImageResource(isNight
                    ? com.evvirel.iplaymtg.R.drawable.hide_title_icon_night
                    : com.evvirel.iplaymtg.R.drawable.hide_title_icon);
        } else {
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.setVisibility(View.VISIBLE);
            hideTitleIcon.setImageResource(com.evvirel.iplaymtg.R.drawable.show_title_icon);
        }
    }

    /**
     * Refreshes VIP status and the level only when no level is known yet and the user is not VIP;
     * otherwise the cached values are used. A non-VIP at level 30 gets a toast, while level 31
     * flips anonymous from 0 to 1 or back. The click is tracked either way.
     */
    private void toggleAnonymous(Unit clickEvent) throws Throwable {
        if (userCredits <= 0 && !isVip) {
            isVip = prefs.getInt("vipId", 0) > 0;
            // The local store is opened lazily, at most once per instance. handleResult shares the
            // same field.
            if (userCache == null) {
                userCache = LocalDataStore.getInstance();
                userCache.openDatabase();
            }
            userCredits = userCache.getLevelNumber(prefs.getInt("credits", 0));
        }
        if (!isVip && userCredits <= 30) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(com.evvirel.iplaymtg.R.string.no_name_post_topic));
        } else {
            anonymous = (anonymous == 0) ? 1 : 0;
            updateAnonymousButton();
        }
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "comment_edit_anonymous_click");
    }

    /**
     * A tap on the release area reopens the keyboard on the content field.
     */
    private void onRootClick(View v) {
        AppUtils.showSoftInput(context, contentEdit);
    }

    /**
     * Detects the soft keyboard from changes in the visible frame height, with 400 pixels as the
     * threshold. For example, a frame going from 2000 to 1200 (a drop of 800) counts as opening
     * and sizes the emoji panel to 800, so switching to it later does not make the layout jump. A
     * rise of more than 400 counts as closing. Changes of 400 or less are ignored and do not move
     * the baseline.
     */
    private void onKeyboardLayoutChanged() {
        Rect outRect = new Rect();
        contentLayout.getWindowVisibleDisplayFrame(outRect);
        int visibleHeight = outRect.height();
        if (lastKeyboardHeight == 0) {
            lastKeyboardHeight = visibleHeight;
        } else if (lastKeyboardHeight != visibleHeight) {
            int diff = lastKeyboardHeight - visibleHeight;
            if (diff > 400) {
                if (isNight) {
                    worldIcon.setBackgroundResource(com.evvirel.iplaymtg.R.drawable.pack_up_key_n);
                } else {
                    worldIcon.setBackgroundResource(com.evvirel.iplaymtg.R.drawable.pack_up_key);
                }
                worldIcon.setVisibility(View.GONE);
                emojiIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the keyboard-sized space reserved under the
                // content while the keyboard covers it.
                emojiPanel.setVisibility(View.INVISIBLE);
                emojiPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastKeyboardHeight - visibleHeight));
                lastKeyboardHeight = visibleHeight;
                keyboardVisible = true;
                emojiPanelOpen = false;
            } else {
                int diff2 = visibleHeight - lastKeyboardHeight;
                // When the keyboard closes, the panel stays visible only if the emoji button
                // requested it; otherwise it collapses. Both flags are then cleared.
                if (diff2 > 400) {
                    lastKeyboardHeight = visibleHeight;
                    if (!emojiPanelOpen) {
                        emojiPanel.setVisibility(View.GONE);
                    } else {
                        emojiPanel.setVisibility(View.VISIBLE);
                    }
                    emojiPanelOpen = false;
                    keyboardVisible = false;
                }
            }
        }
    }

    /**
     * Moves the whole root vertically as the enter animation runs from slideHeight to 0.
     */
    private void onEnterAnimationUpdate(ValueAnimator animation) {
        float y = (float) animation.getAnimatedValue();
        rootLayout.setTranslationY(y);
    }

    /**
     * Mirrors the enter update for the exit animation, which runs from 0 to slideHeight.
     */
    private void onExitAnimationUpdate(ValueAnimator animation) {
        float y = (float) animation.getAnimatedValue();
        rootLayout.setTranslationY(y);
    }

    /**
     * Called on each show(). Because hide() calls release(), which drops this instance's
     * disposables, the subscriptions do not pile up across show/hide cycles. A single Object
     * subscription handles both photo picks and @-user picks by type checks.
     */
    private void registerRxEvents() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                if (object instanceof PhotosBean) {
                    // The picked photos are read from the static LinkRouter.selectedPhotos, not
                    // from the event itself. Each one becomes a local image with an empty URL, so
                    // uploadImagesThenSubmit will queue it for upload.
                    for (MyPhotoBean photo : LinkRouter.selectedPhotos) {
                        SimpleImgBean img = new SimpleImgBean(context);
                        // Seconds since the epoch, so photos added within the same second share an
                        // id.
                        img.id = (int) (System.currentTimeMillis() / 1000L);
                        img.url = "";
                        img.path = photo.getImgFile();
                        try {
                            selectedImgs.add(img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    imgGridAdapter.notifyDataSetChanged();
                    // Clears the picker's selection flags and resets LinkRouter's static counters
                    // and list, so the next pick starts empty and these photos are not added
                    // twice.
                    for (MyPhotoBean p : LinkRouter.selectedPhotos) {
                        p.setSelector(false);
                    }
                    LinkRouter.pickCount = 0;
                    LinkRouter.selectedIndex = 0;
                    LinkRouter.selectedPhotos = new ArrayList<>();
                } else if (object instanceof AtUserBean) {
                    try {
                        AtUserBean user = (AtUserBean) object;
                        // Stores the mention with its "@" prefix so that syncAtUsers can later
                        // look for exactly this text in the content.
                        user.content = "@" + user.content;
                        atUsers.add(user);
                        contentEdit.setAtText(user.content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes a draft only for an unsent comment in mode 0. Newlines become "<br>", and the images
     * are joined with a trailing backtick, using the URL when there is one and the local path
     * otherwise, e.g. "a.jpg`b.jpg`". The mention list is added only when non-empty. commit()
     * writes synchronously before the fields are cleared in hide().
     */
    private void saveDraft() throws JSONException {
        if (commentSent == 0 && mode == 0) {
            JSONObject draftJson = new JSONObject();
            contentText = contentEdit.getText().toString();
            if (contentText.contains("\n")) {
                contentText = contentText.replaceAll("\\n", "<br>");
            }
            draftJson.put("context_string", contentText);
            imgsString = "";
            for (int i = 0; i < selectedImgs.size(); i++) {
                SimpleImgBean img = selectedImgs.get(i);
                if (TextUtils.isEmpty(img.getUrl())) {
                    imgsString += img.getPath() + "`";
                } else {
                    imgsString += img.getUrl() + "`";
                }
            }
            draftJson.put("imgs_string", imgsString);
            if (atUsers.size() > 0) {
                draftJson.put("asUserString", JsonUtils.getInstance().getGson().toJson(atUsers));
            }
            if (prefs != null) {
                prefs.edit().putString("comment_draft_key", draftJson.toString()).commit();
            }
        }
    }

    // 表情面板管理 + 构建面板
    private void updateIndicator(int index, LinearLayout indicatorLayout) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(com.evvirel.iplaymtg.R.drawable.point_9b9b9b_bg);
            } else {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(com.evvirel.iplaymtg.R.drawable.point_727272_ring_bg);
            }
        }
    }

    /**
     * Builds one pager page and one tab entry per series that has expressions.
     * Each page holds ceil(n / columnCount) grids: for example, 8 expressions give 1 page and 17
     * give 3. seriesExpressions is one shared list, cleared for each series.
     */
    private void buildExpressionPages() {
        // The empty-series check leaves emojiPager without an adapter when show() runs before any
        // series are stored.
        if (indicatorLayouts.size() > 0) {
            return;
        }
        if (seriesList.size() == 0) {
            return;
        }
        seriesTabs.clear();
        pageLayouts.clear();
        for (int seriesIdx = 0; seriesIdx < seriesList.size(); seriesIdx++) {
            // The shared list is cleared for each series, so the grids for a series are created
            // while it holds only that series' expressions.
            seriesExpressions.clear();
            for (ExpressionsBean expr : expressions) {
                if (seriesList.get(seriesIdx).getId() == expr.getSeries()) {
                    seriesExpressions.add(expr);
                }
            }
            if (seriesExpressions.size() > 0) {
                // A tab and a page are added together and only for series that have expressions.
                // Tab index i therefore always matches outer pager page i, which onSeriesClick and
                // updateSeriesTitle rely on.
                seriesTabs.add(new SeriesTab(seriesList.get(seriesIdx).getId(), 0, 1));
                gridViews.clear();
                int pageCount = (seriesExpressions.size() % columnCount == 0)
                        ? seriesExpressions.size() / columnCount
                        : seriesExpressions.size() / columnCount + 1;
                for (int p = 0; p < pageCount; p++) {
                    gridViews.add(createExpressionGrid(p));
                }
                RelativeLayout pageLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                pageLayout.setLayoutParams(lp);
                ViewPager viewPager = new ViewPager(context);
                pageLayout.addView(viewPager);
                LinearLayout indicatorLayout = new LinearLayout(context);
                RelativeLayout.LayoutParams indicatorLp =
                        new RelativeLayout.LayoutParams(screenWidth, ScreenUtils.dp2px(context, 10.0f));
                indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                indicatorLayout.setGravity(Gravity.CENTER);
                indicatorLp.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 10.0f));
                indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
                indicatorLayout.setLayoutParams(indicatorLp);
                buildDots(indicatorLayout, pageCount);
                pageLayout.addView(indicatorLayout);
                updateIndicator(0, indicatorLayout);
                // A series whose expressions fit on one page, e.g. 8 or fewer, hides its dots.
                // INVISIBLE keeps their space so pages keep the same height.
                if (seriesExpressions.size() <= columnCount) {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                }
                ExpressionGridAdapter pagerAdapter = new ExpressionGridAdapter();
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        updateIndicator(position, indicatorLayout);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
                viewPager.setCurrentItem(0);
                pagerAdapter.add(gridViews);
                pageLayouts.add(pageLayout);
            }
        }
        // The outer pager shows one page per series. Swiping it updates the title and highlights
        // the matching tab, which also marks that series as clicked.
        expressionPagerAdapter = new ExpressionVpAdapter(pageLayouts);
        emojiPager.setAdapter(expressionPagerAdapter);
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                updateSeriesTitle(position);
                expressionRecycleAdapter.selectSeries(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        emojiPager.setCurrentItem(0);
        updateSeriesTitle(0);
    }

    /**
     * Inflates one grid for the given page of the current series. Tapping an expression in it goes
     * to addEmojiImage.
     */
    private MyGrideView createExpressionGrid(int page) {
        View expressionView = LayoutInflater.from(context).inflate(
                com.evvirel.iplaymtg.R.layout.expresion_layout, null);
        MyGrideView gv = expressionView.findViewById(com.evvirel.iplaymtg.R.id.gv);
        ExpressionGridAdapter2 gridAdapter = new ExpressionGridAdapter2(
                context, Glide.with(context), seriesExpressions, page, columnCount, itemSize);
        gv.setAdapter(gridAdapter);
        gridAdapter.setListener(this::addEmojiImage);
        return gv;
    }

    /**
     * Loads cached expressions and series from the local database and creates the presenter whose
     * results come back through showData. The tab strip adapter is created only once. A remote
     * refresh is requested only when the network is up and the last stored GET_EMOJI_TIME is more
     * than 3 × 60 × 60 × 1000 = 10,800,000 ms (three hours) old. That stamp is written when an
     * EmojiBean result is handled.
     */
    private void initData() {
        expressions = new ArrayList<>();
        seriesList = new ArrayList<>();
        selectedImgs = new ArrayList<>();
        expressionDb = ArticleDatabaseManager.getInstance(context);
        expressionDb.open();
        expressions = expressionDb.getExpressions();
        seriesList = expressionDb.getSeries();
        postPresenter = new UserPresenter(this, context);
        if (expressionRecycleAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            emojiRecycler.setLayoutManager(layoutManager);
            expressionRecycleAdapter = new MyRecycleAdapter();
            emojiRecycler.setAdapter(expressionRecycleAdapter);
            expressionRecycleAdapter.selectSeries(0);
        }
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            Long lastFetchTime = prefs.getLong("GET_EMOJI_TIME", 0);
            if (System.currentTimeMillis() - lastFetchTime > 3 * 60 * 60 * 1000) {
                postPresenter.loadUserMessages();
            }
        } else {
            ToastUtils.showToastMessage(context, context.getString(com.evvirel.iplaymtg.R.string.network_is_not_good));
        }
        prefs.edit().putBoolean("isClikExpression", true).commit();
    }

    /**
     * Only night mode changes anything here; in day mode the views keep their inflated look.
     */
    private void updateTextColors() {
        if (isNight) {
            hideTitleIcon.setImageResource(com.evvirel.iplaymtg.R.drawable.hide_title_icon_night);
            emojiTitle.setTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.new_app_back_color));
            emojiPanel.setBackgroundColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_525252));
            emojiRecycler.setBackgroundColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_525252));
            releaseLayout.setBackgroundResource(com.evvirel.iplaymtg.R.drawable.release_post_review_night_bg);
            contentEdit.setHintTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_787878));
            titleEdit.setHintTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_787878));
            contentEdit.setTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_9b9b9b));
            titleEdit.setTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_9b9b9b));
            topicTitle.setTextColor(ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.color_D8D8D8));
            imgIcon.setBackgroundResource(com.evvirel.iplaymtg.R.drawable.open_imgs_n);
            worldIcon.setBackgroundResource(com.evvirel.iplaymtg.R.drawable.pack_up_key_n);
            topicIcon.setImageResource(com.evvirel.iplaymtg.R.drawable.arrow_right_night);
            emojiIcon.setImageResource(com.evvirel.iplaymtg.R.drawable.emoji_n);
            atIcon.setImageResource(com.evvirel.iplaymtg.R.drawable.ait_n);
        }
    }

    /**
     * When anonymous is 1 the toggle gets a filled background; otherwise it gets an outlined one.
     * Each case has separate night and day colours.
     */
    private void updateAnonymousButton() {
        if (isNight) {
            noNameText.setBackgroundResource(
                    anonymous == 1 ? com.evvirel.iplaymtg.R.drawable.bg_78_r90 : com.evvirel.iplaymtg.R.drawable.bg_stroke_78_r90);
            noNameText.setTextColor(
                    context.getResources().getColor(anonymous == 1 ? com.evvirel.iplaymtg.R.color.color_1E1E1E : com.evvirel.iplaymtg.R.color.color_787878));
        } else {
            noNameText.setBackgroundResource(
                    anonymous == 1 ? com.evvirel.iplaymtg.R.drawable.bg_32_r90 : com.evvirel.iplaymtg.R.drawable.bg_stroke_32_r90);
            noNameText.setTextColor(
                    context.getResources().getColor(anonymous == 1 ? com.evvirel.iplaymtg.R.color.white : com.evvirel.iplaymtg.R.color.color_323232));
        }
    }

    private void syncAtUsers() {
        if (atUsers.size() > 0 && contentEdit.getText().toString().contains("@")) {
            contentText = contentEdit.getText().toString();
            Iterator<AtUserBean> iter = atUsers.iterator();
            while (iter.hasNext()) {
                AtUserBean user = iter.next();
                if (!contentText.contains(user.content)) {
                    iter.remove();
                }
            }
            Set<AtUserBean> treeSet = new TreeSet<>(new Comparator<AtUserBean>() {
                @Override
                public int compare(AtUserBean u1, AtUserBean u2) {
                    return u1.user_id - u2.user_id;
                }
            });
            treeSet.addAll(atUsers);
            atUsers = new ArrayList<>(treeSet);
        } else {
            atUsers.clear();
            contentText = contentEdit.getText().toString();
        }
    }

    /**
     * Builds the request for the current mode. The text is checked after HTML tags are stripped:
     * the trimmed text must be 6 to 2048 characters long. For example, "hello" (5) shows a toast
     * and re-enables the send button. Newlines are turned into "<br>" only after the checks, so
     * they do not count toward the length. imgs is sent only when imgsString is non-empty.
     */
    private void submitComment() {
        requestParams = new HashMap<>();
        requestParams.put("post_id", postId);
        contentText = contentEdit.getText().toString();
        titleText = titleEdit.getText().toString().trim();
        if (mode == 2) {
            requestParams.put("type", postType);
            requestParams.put("title", titleText);
        } else {
            // Mode 1 names the target comment_id; every other non-edit mode names it parent_id.
            // Both use parentId.
            requestParams.put(mode == 1 ? "comment_id" : "parent_id", parentId);
        }
        contentText = AppUtils.stripHtmlTags(contentText);
        if (!TextUtils.isEmpty(contentText.trim()) && contentText.trim().length() >= 6) {
            if (contentText.trim().length() > 2048) {
                ToastUtils.showToastMessage(context, context.getString(com.evvirel.iplaymtg.R.string.issue_content_limit_2k));
                sendText.setClickable(true);
            } else {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                syncAtUsers();
                if (EmptyUtils.isEmptyList(atUsers)) {
                    requestParams.put("at_user", "");
                } else {
                    atUsersJson = new Gson().toJson(atUsers);
                    requestParams.put("at_user", atUsersJson);
                }
                if (contentText.contains("\n")) {
                    contentText = contentText.replaceAll("\\n", "<br>");
                }
                requestParams.put("content", contentText);
                requestParams.put("anonymous", anonymous);
                if (!TextUtils.isEmpty(imgsString)) {
                    requestParams.put("imgs", imgsString);
                }
                // In edit mode, the local post copy is updated before the request, so the
                // BBSPostSendResultJson handler can pass the edited values to the callback. The
                // mention list is copied so later clearing does not touch it.
                if (mode == 2) {
                    if (currentPost != null) {
                        currentPost.setTitle(titleText);
                        currentPost.setContent(contentText);
                        List<AtUserBean> atCopy = new ArrayList<>();
                        atCopy.addAll(atUsers);
                        currentPost.setAt_users(atCopy);
                        currentPost.setImgs(imgsString);
                    }
                    postPresenter.queryBbsList(requestParams);
                } else if (mode == 1) {
                    postPresenter.updateBbsStatusMap(requestParams);
                } else {
                    postPresenter.updateBbsInfo(requestParams);
                }
            }
        } else {
            ToastUtils.showToastMessage(context, context.getString(com.evvirel.iplaymtg.R.string.issue_content_limit_6));
            sendText.setClickable(true);
        }
    }

    // ─── 图片网格适配器（内部类） ────────────────────────────────────
    public class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedImgs != null ? selectedImgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectedImgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ImageItemHolder();
                itemView = LayoutInflater.from(context).inflate(com.evvirel.iplaymtg.R.layout.comment_gridview_item, null);
                holder.reupIconView = itemView.findViewById(com.evvirel.iplaymtg.R.id.gv_item_reup_iv);
                holder.reupIcon = itemView.findViewById(com.evvirel.iplaymtg.R.id.gv_item_iv);
                holder.deleteIcon = itemView.findViewById(com.evvirel.iplaymtg.R.id.del_item_iv);
                holder.uploadInfo = itemView.findViewById(com.evvirel.iplaymtg.R.id.upload_info_tv);
                // Three thumbnails per row after 48dp of horizontal space. On a 1080 px screen at
                // 3x density, 48dp is 144 px, giving (1080 − 144) / 3 = 312 px squares.
                int thumbWidth = (ScreenUtils.getWindowWidth(context)
                        - ScreenUtils.dp2px(context, 48.0f)) / 3;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(thumbWidth, thumbWidth);
                lp.setMargins(0, 0, 0, ScreenUtils.dp2px(context, -10.0f));
                holder.reupIcon.setLayoutParams(lp);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ImageItemHolder) itemView.getTag();
            }
            SimpleImgBean imgBean = selectedImgs.get(position);
            holder.reupIconView.setVisibility(View.GONE);
            holder.uploadInfo.setVisibility(View.INVISIBLE);
            String imgPath = imgBean.getPath();
            // A path without "http" is loaded as a local file; anything else is loaded as a remote
            // image, with the same 6dp corner radius.
            if (!imgPath.contains("http")) {
                GlideUtils.loadFileRounded(Glide.with(context), holder.reupIcon, new File(imgPath),
                        ScreenUtils.dp2px(context, 6.0f), isNight);
            } else {
                GlideUtils.loadConditionalMode(Glide.with(context), holder.reupIcon, imgPath,
                        ScreenUtils.dp2px(context, 6.0f), true, isNight);
            }
            GlideUtils.loadArticleIcon(holder.reupIcon, imgPath, false);
            // The listener is set again on every getView, so it captures the row's current
            // position and removes exactly that entry.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImgs.remove(position);
                    imgGridAdapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }

        public class ImageItemHolder {
            private ImageView reupIconView;
            private CornerImageView reupIcon;
            private ImageView deleteIcon;
            private TextView uploadInfo;
        }
    }

    /**
     * Disables the send button until a result or error turns it back on, which blocks double
     * sends. Images that already have a URL go straight into imgsString. Those without one are
     * queued in imgFiles with their positions in uploadIndexes. If any were queued, the
     * UpImageBean result later rebuilds imgsString and calls submitComment.
     */
    private void uploadImagesThenSubmit() {
        int imgCount = selectedImgs.size();
        sendText.setClickable(false);
        if (imgCount > 0) {
            imgFiles.clear();
            uploadIndexes.clear();
            imgsString = "";
            for (int i = 0; i < imgCount; i++) {
                try {
                    SimpleImgBean img = selectedImgs.get(i);
                    if (TextUtils.isEmpty(img.getUrl())) {
                        File f = new File(img.getPath());
                        imgFiles.add(f);
                        uploadIndexes.add(i);
                    } else {
                        imgsString += selectedImgs.get(i).getUrl() + "`";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (!imgFiles.isEmpty()) {
                postPresenter.uploadFiles(context, imgFiles,
                        prefs.getString("Token", ""), userId);
            } else {
                // Removes the trailing backtick, e.g. "u1`u2`" becomes "u1`u2". This branch runs
                // only when at least one image already had a URL, so imgsString is not empty here.
                imgsString = imgsString.substring(0, imgsString.length() - 1);
                submitComment();
            }
        } else {
            imgsString = "";
            submitComment();
        }
    }

    /**
     * Shows the title of the series linked to the given tab index. Positions beyond the tab list
     * leave the title unchanged.
     */
    public void updateSeriesTitle(int position) {
        if (position < seriesTabs.size()) {
            for (SeriesBean series : seriesList) {
                if (series.getId() == seriesTabs.get(position).getSeriesId()) {
                    emojiTitle.setText(series.getTitle());
                }
            }
        }
    }

    /**
     * Expressions count as images but have their URL set, so they are never uploaded. They are
     * capped at 3 regardless of mode: with 3 images present, a fourth tap only shows a toast.
     */
    private void addEmojiImage(ExpressionsBean emoji) {
        if (selectedImgs != null && selectedImgs.size() >= 3) {
            ToastUtils.showToastMessage(context, context.getString(com.evvirel.iplaymtg.R.string.issue_comment_pic_limit_3));
            return;
        }
        if (emoji != null) {
            SimpleImgBean img = new SimpleImgBean(context);
            img.setPath(emoji.getImg());
            img.setUrl(emoji.getImg());
            img.setId(0);
            if (selectedImgs != null) {
                selectedImgs.add(img);
            }
            if (imgGridAdapter != null) {
                imgGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A horizontal strip with one icon per seriesList entry, including series that have no
     * expressions. selectedIndex is a tab index, not a strip position, and highlighting compares
     * series ids rather than positions.
     */
    public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyHolder> {

        private int selectedIndex = 0;

        public class MyHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private ImageView newIcon;
            private View selectedBg;
            private View itemView;

            public MyHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.newIcon = itemView.findViewById(com.evvirel.iplaymtg.R.id.new_expression_icon);
                this.icon = itemView.findViewById(com.evvirel.iplaymtg.R.id.expression_icon);
                this.selectedBg = itemView.findViewById(R.id.selected_bg);
            }
        }

        /**
         * Ignored until the tabs have been built. A tap on the series already shown is a
         * no-op. Otherwise the pager jumps to the matching tab, and the series is marked clicked
         * so its "new" badge goes away.
         */
        private void onSeriesClick(SeriesBean series, View v) {
            if (seriesTabs == null || seriesTabs.isEmpty()) {
                return;
            }
            int currentId = series.getId();
            if (currentId != seriesTabs.get(emojiPager.getCurrentItem()).getSeriesId()) {
                for (int i = 0; i < seriesTabs.size(); i++) {
                    if (series.getId() == seriesTabs.get(i).getSeriesId()) {
                        emojiPager.setCurrentItem(i);
                        series.setIsClick(1);
                        selectSeries(i);
                        return;
                    }
                }
            }
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(
                    com.evvirel.iplaymtg.R.layout.expression_recycle_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Strip positions index seriesList directly. The "new" badge shows until the series is
            // marked clicked.
            SeriesBean series = seriesList.get(position);
            if (!TextUtils.isEmpty(series.getIcon())) {
                GlideUtils.loadAvatarNoAnim(holder.icon, series.getIcon(), 2, isNight);
            }
            if (series.getIsClick() == 1) {
                holder.newIcon.setVisibility(View.GONE);
            } else {
                holder.newIcon.setVisibility(View.VISIBLE);
            }
            if (isNight) {
                holder.selectedBg.setBackgroundColor(
                        context.getResources().getColor(com.evvirel.iplaymtg.R.color.color_4a));
            } else {
                holder.selectedBg.setBackgroundColor(
                        context.getResources().getColor(com.evvirel.iplaymtg.R.color.color_ecf1f5));
            }
            // The highlight goes to the series whose id matches the tab at selectedIndex. Before
            // any tabs exist, no row is highlighted.
            if (!EmptyUtils.isEmptyList(seriesTabs) && seriesTabs.get(selectedIndex) != null
                    && series.getId() == seriesTabs.get(selectedIndex).getSeriesId()) {
                if (isNight) {
                    holder.itemView.setBackgroundColor(
                            context.getResources().getColor(com.evvirel.iplaymtg.R.color.color_4a));
                } else {
                    holder.itemView.setBackgroundColor(
                            context.getResources().getColor(com.evvirel.iplaymtg.R.color.color_ecf1f5));
                }
            } else {
                if (isNight) {
                    holder.itemView.setBackgroundColor(
                            context.getResources().getColor(com.evvirel.iplaymtg.R.color.color_525252));
                } else {
                    holder.itemView.setBackgroundColor(
                            context.getResources().getColor(com.evvirel.iplaymtg.R.color.white));
                }
            }
            holder.icon.setOnClickListener(v -> onSeriesClick(series, v));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }

        /**
         * Before the tabs are built, this only records the index and redraws. Otherwise it marks
         * the series behind that tab as clicked in both the database and memory, which removes its
         * "new" badge on the redraw.
         */
        public void selectSeries(int index) {
            if (seriesList.size() == 0 || seriesTabs.size() == 0) {
                selectedIndex = index;
                notifyDataSetChanged();
                return;
            }
            int seriesId = seriesTabs.get(index).getSeriesId();
            for (SeriesBean s : seriesList) {
                if (s.getId() == seriesId) {
                    expressionDb.markClicked(s);
                    s.setIsClick(1);
                }
            }
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one 6dp dot per page with 3dp margins on every side, after clearing old dots. A single
     * LayoutParams object is shared by all dots.
     */
    private void buildDots(LinearLayout indicatorLayout, int pageCount) {
        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(context, 6.0f),
                ScreenUtils.dp2px(context, 6.0f));
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            int margin = ScreenUtils.dp2px(context, 3.0f);
            dotLp.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(dotLp);
            indicatorLayout.addView(dot);
        }
    }

    /**
     * Links a tab index to the id of the series shown on that outer pager page.
     */
    public class SeriesTab {
        private int seriesId;
        private int selected;
        private int pageCount;

        public SeriesTab(int id, int selected, int pages) {
            this.seriesId = id;
            this.selected = selected;
            this.pageCount = pages;
        }

        public int getSeriesId() { return seriesId; }
    }

    /**
     * itemSize is a quarter of the screen width after 60dp, and gridHeight is two item rows plus
     * 45dp. On a 1080 px, 3x screen: (1080 − 180) / 4 = 225, then 2 × 225 + 135 = 585 px.
     */
    private int itemSize;
    private int gridHeight;

    /**
     * Inflates its own layout. Sizes are computed before initViews because initViews reads
     * gridHeight and createExpressionGrid reads itemSize. initData must follow initViews, since it
     * attaches an adapter to the recycler found there.
     */
    public SendPostReviewBiz(Context ctx, Activity act) {
        context = ctx;
        activity = act;
        screenWidth = ScreenUtils.getWindowWidth(context);
        slideHeight = ScreenUtils.getWindowHeight(context) + ScreenUtils.getStatusBarHeight(context) * 2;
        itemSize = (screenWidth - ScreenUtils.dip2px(context, 60.0f)) / 4;
        gridHeight = itemSize * 2 + ScreenUtils.dip2px(context, 45.0f);
        inflater = LayoutInflater.from(context);
        rootLayout = (LinearLayout) inflater.inflate(
                com.evvirel.iplaymtg.R.layout.release_post_review_layout, null);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(rootLayout);
        initData();
        updateTextColors();
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);
    }

    /**
     * Adopts a layout the caller already placed, giving it RelativeLayout match-parent params. The
     * setup order is the same as in the other constructor.
     */
    public SendPostReviewBiz(LinearLayout existingRoot, Context ctx, Activity act) {
        context = ctx;
        activity = act;
        screenWidth = ScreenUtils.getWindowWidth(context);
        slideHeight = ScreenUtils.getWindowHeight(context) + ScreenUtils.getStatusBarHeight(context) * 2;
        itemSize = (screenWidth - ScreenUtils.dip2px(context, 60.0f)) / 4;
        gridHeight = itemSize * 2 + ScreenUtils.dip2px(context, 45.0f);
        rootLayout = existingRoot;
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        initViews(rootLayout);
        initData();
        updateTextColors();
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);
    }

    public boolean isShowing() { return showing; }

    /**
     * Switches to edit mode (2) and keeps the post so the send result can report it back. The
     * title field is shown and the anonymous toggle hidden. Stored "<br>" tags are turned back
     * into newlines. Mention-aware text is set only when there are mentions and the text contains
     * "@". Images are appended to selectedImgs rather than replacing it.
     */
    public void fillForEdit(BBSPostBean post) {
        if (post == null) return;
        currentPost = post;
        postId = post.getPost_id();
        postType = post.getPost_type();
        anonymous = post.getAnonymous();
        mode = 2;
        noTitleText.setVisibility(View.VISIBLE);
        contentEdit.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        hideTitleIcon.setVisibility(View.GONE);
        contentText = post.getContent();
        titleText = post.getTitle();
        imgsString = post.getImgs();
        noNameText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contentText)) {
            if (!EmptyUtils.isEmptyList(post.getAt_users())) {
                atUsers = new ArrayList<>(post.getAt_users());
                if (atUsers.size() > 0 && contentText.contains("@")) {
                    AppUtils.setEditTextWithAtUsers(context, contentEdit,
                            StringUtils.brToNewline(contentText), atUsers, loggedIn, false);
                } else {
                    contentEdit.setText(StringUtils.brToNewline(contentText));
                }
            } else {
                contentEdit.setText(StringUtils.brToNewline(contentText));
            }
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleEdit.setVisibility(View.VISIBLE);
            titleEdit.setText(StringUtils.brToNewline(titleText));
        }
        if (!TextUtils.isEmpty(imgsString)) {
            String[] imgPaths = AppUtils.splitImageUrls(imgsString);
            for (int i = 0; i < imgPaths.length; i++) {
                SimpleImgBean bean = new SimpleImgBean(context);
                // Seconds plus the loop index keeps the ids distinct within one call.
                bean.setId((int) (System.currentTimeMillis() / 1000L + i));
                // Only entries containing "http" get a URL, so local paths are queued for upload
                // when the user sends.
                if (imgPaths[i].contains("http")) bean.setUrl(imgPaths[i]);
                bean.setPath(imgPaths[i]);
                selectedImgs.add(bean);
            }
        } else {
            selectedImgs = new ArrayList<>();
        }
        if (imgGridAdapter != null) imgGridAdapter.notifyDataSetChanged();
    }

    /**
     * Subscribes through the shared bus and logs any error in the stream. The disposable is
     * registered under this instance so release() can drop it.
     */
    public void subscribeEvent(Class clazz, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(clazz, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Turns off swipe-back so a swipe does not leave the page while the panel is open. Any failure
     * to find the page is only logged. The expression pages are built on the first show with data,
     * and the bus subscriptions are made fresh each time. The panel then slides from slideHeight
     * to 0 over 300 ms.
     */
    public void show() {
        try {
            SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildExpressionPages();
        showing = true;
        registerRxEvents();
        ValueAnimator animator = ValueAnimator.ofFloat(slideHeight, 0.0f);
        animator.setTarget(rootLayout);
        animator.setDuration(300L).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onEnterAnimationUpdate(valueAnimator);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide finishes, focus is cleared and requested again on the content
                // field and the keyboard is opened, before the background is dimmed.
                if (pendingFocus == -1) {
                    contentEdit.clearFocus();
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.requestFocus();
                    KeyboardUtils.showEditTextKeyboard(contentEdit);
                    keyboardVisible = true;
                }
                contentLayout.setBackgroundColor(
                        ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.half_tra));
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // The start time of this session, used by hide() to report how long the editor was open.
        startTime = System.currentTimeMillis();
    }

    /**
     * saveDraft must run first, while the text and images are still in place, because the lines
     * after it clear them. After the reset, the keyboard is hidden and the panel slides down over
     * 300 ms. At the end, swipe-back is re-enabled unless setSwipeDisabled(true) was called, and
     * onClose is sent to the image listener.
     */
    public void hide() {
        try {
            saveDraft();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the event-bus subscriptions and dismisses the loading dialog, so picks made while
        // the panel is hidden are not added.
        release();
        showing = false;
        contentText = "";
        imgsString = "";
        reviewTarget = "";
        postId = -1;
        pendingFocus = -1;
        commentSent = 0;
        anonymous = 0;
        titleText = "";
        sendText.setClickable(true);
        selectedImgs = new ArrayList<>();
        atUsers.clear();
        if (requestParams != null) requestParams.clear();
        selectedImgs = new ArrayList<>();
        titleEdit.setText("");
        contentEdit.setText("");
        contentLayout.setBackgroundColor(
                ContextCompat.getColor(context, com.evvirel.iplaymtg.R.color.a_transparent_background));
        if (imgGridAdapter != null) imgGridAdapter.notifyDataSetChanged();
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            keyboardVisible = false;
            if (imm != null) {
                imm.hideSoftInputFromWindow(worldIcon.getWindowToken(), 0);
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, slideHeight);
        animator.setTarget(rootLayout);
        animator.setDuration(300L).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onExitAnimationUpdate(valueAnimator);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(context,
                        com.evvirel.iplaymtg.R.color.a_transparent_background));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root stays VISIBLE; it is hidden only by being translated off-screen, so the
                // next show() can slide it back.
                rootLayout.setVisibility(View.VISIBLE);
                try {
                    if (!swipeDisabled) {
                        SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imagePickListener != null) {
                    imagePickListener.onClose();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // Reports the session length in whole seconds, e.g. 95,400 ms becomes 95.
        if (startTime > 0) {
            AnalyticsTracker.getInstance().trackEventWithProps(context,
                    "comment_edit_close", new String[]{"duration"},
                    (System.currentTimeMillis() - startTime) / 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Sending starts with the image upload step, which calls submitComment itself once the
            // URLs are known.
            case com.evvirel.iplaymtg.R.id.send_tv:
                uploadImagesThenSubmit();
                break;
            case com.evvirel.iplaymtg.R.id.close_iv:
                hide();
                break;
            case com.evvirel.iplaymtg.R.id.emoji_iv:
                // The flag is set before the keyboard is dismissed, so when the layout listener
                // sees the keyboard close, it keeps the panel visible instead of collapsing it.
                emojiPanelOpen = true;
                InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(emojiIcon.getWindowToken(), 0);
                }
                emojiPanel.setVisibility(View.VISIBLE);
                emojiPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                worldIcon.setVisibility(View.VISIBLE);
                emojiIcon.setVisibility(View.INVISIBLE);
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "comment_edit_emoji_click");
                break;
            case com.evvirel.iplaymtg.R.id.topic_iv:
            case com.evvirel.iplaymtg.R.id.topic_title:
                InputMethodManager imm3 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboardVisible) {
                    keyboardVisible = false;
                    if (imm3 != null) {
                        imm3.hideSoftInputFromWindow(topicTitle.getWindowToken(), 0);
                    }
                }
                topicSelectLayout.setVisibility(View.VISIBLE);
                break;
            case com.evvirel.iplaymtg.R.id.world_iv:
            case com.evvirel.iplaymtg.R.id.scroll_view:
            case com.evvirel.iplaymtg.R.id.edit_ll:
                // Clearing the flag means the next keyboard-close event collapses the panel. The
                // keyboard button is swapped back for the emoji button.
                emojiPanelOpen = false;
                contentEdit.setFocusable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.requestFocus();
                KeyboardUtils.focusAndShowKeyboard(context, contentEdit);
                worldIcon.setVisibility(View.GONE);
                emojiIcon.setVisibility(View.VISIBLE);
                break;
            case com.evvirel.iplaymtg.R.id.img_iv:
                emojiPanelOpen = false;
                InputMethodManager imm2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(emojiIcon.getWindowToken(), 0);
                // With a post target, up to 9 images are allowed; otherwise up to 3. With 9 images
                // present a tenth pick is refused with a toast, and nothing is tracked because of
                // the early return.
                if (postId > -1) {
                    if (selectedImgs.size() >= 9) {
                        ToastUtils.showToastMessage(context,
                                context.getString(com.evvirel.iplaymtg.R.string.pic_limit_9));
                        return;
                    }
                } else if (selectedImgs.size() >= 3) {
                    ToastUtils.showToastMessage(context,
                            context.getString(com.evvirel.iplaymtg.R.string.limit_3_pic));
                    return;
                }
                if (imagePickListener != null) {
                    imagePickListener.onPickImage();
                }
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "comment_edit_pic_click");
                break;
            case com.evvirel.iplaymtg.R.id.no_title_tv:
                hide();
                break;
        }
    }

    /**
     * The presenter's result entry point. The loading dialog is dismissed both before and after
     * handling, and exceptions from handleResult are only printed, so a bad result never reaches
     * the caller.
     */
    @Override
    public void showData(Object obj) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        try {
            handleResult(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Any request error re-enables the send button that uploadImagesThenSubmit disabled.
     */
    @Override
    public void showError(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        sendText.setClickable(true);
    }

    /**
     * Called from hide(). It removes every bus subscription registered under this instance and
     * dismisses the loading dialog.
     */
    public void release() {
        if (rxBus != null) {
            rxBus.removeDisposables(this);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // Gets
    public LinearLayout getRootLayout() { return rootLayout; }
    public List<SimpleImgBean> getSelectedImgs() { return selectedImgs; }

    /**
     * Restores text, images and mentions saved by saveDraft. The mention list is parsed from JSON
     * with Gson, and mention-aware text is set only when there are mentions and the text contains
     * "@". Images are appended to the current list, and those containing "http" get a URL so they
     * are not uploaded again.
     */
    public void restoreDraft(String draftContent, String imgStr,
            String draftJson) {
        atUsersJson = draftJson;
        contentText = draftContent;
        imgsString = imgStr;
        if (!TextUtils.isEmpty(draftContent)) {
            if (!EmptyUtils.isEmptyString(draftJson)) {
                Gson gson = new Gson();
                atUsers = gson.fromJson(draftJson, new TypeToken<List<AtUserBean>>() {}.getType());
                if (atUsers.size() > 0 && draftContent.contains("@")) {
                    AppUtils.setEditTextWithAtUsers(context, contentEdit,
                            StringUtils.brToNewline(draftContent), atUsers, loggedIn, false);
                } else {
                    contentEdit.setText(StringUtils.brToNewline(draftContent));
                }
            } else {
                contentEdit.setText(StringUtils.brToNewline(draftContent));
            }
        }
        if (!TextUtils.isEmpty(imgStr)) {
            String[] imgPaths = AppUtils.splitImageUrls(imgStr);
            for (int i = 0; i < imgPaths.length; i++) {
                SimpleImgBean bean = new SimpleImgBean(context);
                bean.setId((int) (System.currentTimeMillis() / 1000L + i));
                if (imgPaths[i].contains("http")) bean.setUrl(imgPaths[i]);
                bean.setPath(imgPaths[i]);
                selectedImgs.add(bean);
            }
        } else {
            selectedImgs = new ArrayList<>();
        }
        if (imgGridAdapter != null) imgGridAdapter.notifyDataSetChanged();
    }

    /**
     * The first check stands alone, followed by one else-if chain and then separate checks. An
     * object is handled by every branch whose type matches it, and a result of any other type is
     * ignored.
     */
    public void handleResult(Object obj) {
        if (obj instanceof HttpErrorJson) {
            ToastUtils.showToastMessage(context, ((HttpErrorJson) obj).getRetMsg());
            sendText.setClickable(true);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Result of the edit-post request. The callback gets the post updated in submitComment.
        // Because mode is 2, the draft write in hide() is skipped.
        if (obj instanceof BBSPostSendResultJson) {
            if (currentPost != null) {
                commentCallback.onResult(currentPost);
            }
            hide();
        } else if (obj instanceof UserPersonalJson) {
            UserPersonalJson json = (UserPersonalJson) obj;
            if (json.isSuccess()) {
                personalJson = json;
                if (userCache == null) {
                    userCache = LocalDataStore.getInstance();
                    userCache.openDatabase();
                }
                int credits = personalJson.getUser().getCredits();
                userCredits = AppUtils.getLevelNumber(userCache, credits);
            }
        } else if (obj instanceof EmojiBean) {
            // Flattens the downloaded series into one expression list, tagging each expression
            // with its series id. Clicked flags are carried over from the cached series by id. The
            // database is then replaced, the first series is marked clicked and the fetch time is
            // stamped, which starts the three-hour wait in initData.
            List<SeriesBean> seriesFromNet = ((EmojiBean) obj).data;
            if (expressions == null) expressions = new ArrayList<>();
            expressions.clear();
            for (SeriesBean series : seriesFromNet) {
                for (ExpressionsBean expr : series.getEmoji()) {
                    expr.setSeries(series.getId());
                    expressions.add(expr);
                }
            }
            if (seriesList == null) {
                seriesList = new ArrayList<>();
            } else {
                for (int i = 0; i < seriesFromNet.size(); i++) {
                    for (int j = 0; j < seriesList.size(); j++) {
                        if (seriesFromNet.get(i).getId() == seriesList.get(j).getId()) {
                            seriesFromNet.get(i).setIsClick(seriesList.get(j).getIsClick());
                            break;
                        }
                    }
                }
                seriesList.clear();
            }
            expressionDb.clearSeries();
            seriesFromNet.get(0).setIsClick(1);
            expressionDb.saveSeries(seriesFromNet);
            expressionDb.saveExpressions(expressions);
            seriesList = expressionDb.getSeries();
            prefs.edit().putLong("GET_EMOJI_TIME", System.currentTimeMillis()).apply();
            expressionRecycleAdapter.selectSeries(0);
        }
        // Writes each returned URL to the image it was uploaded for: data[i] goes to
        // selectedImgs[uploadIndexes[i]]. For example, with images [remote A, local B, local C],
        // uploadIndexes is [1, 2], so data[0] goes to B and data[1] to C. imgsString is then
        // rebuilt from every image's URL without the trailing backtick, and the text is sent.
        if (obj instanceof UpImageBean) {
            upImageResult = (UpImageBean) obj;
            if (upImageResult.getRetCode() == 0
                    && !EmptyUtils.isEmptyList(upImageResult.getData())) {
                for (int i = 0; i < upImageResult.getData().size(); i++) {
                    if (upImageResult.getData().get(i) != null) {
                        selectedImgs.get(uploadIndexes.get(i)).setUrl(
                                upImageResult.getData().get(i).getUrl());
                    }
                }
                imgsString = "";
                for (int i = 0; i < selectedImgs.size(); i++) {
                    imgsString += selectedImgs.get(i).getUrl() + "`";
                }
                imgsString = imgsString.substring(0, imgsString.length() - 1);
                submitComment();
            } else {
                ToastUtils.showToastMessage(context, upImageResult.getRetMsg());
                sendText.setClickable(true);
            }
        }
        if (obj instanceof BBSCommentCreateJson) {
            BBSCommentCreateJson created = (BBSCommentCreateJson) obj;
            ToastUtils.showToastMessage(context,
                    context.getString(com.evvirel.iplaymtg.R.string.issue_comment_success));
            // Marks the send as done before hide(), so saveDraft skips writing and the posted text
            // is not kept as a draft. Any previously stored draft is removed as well.
            commentSent = 1;
            prefs.edit().remove(DRAFT_KEY).commit();
            sendText.setClickable(true);
            // Converts the server's new-comment payload into the user and post beans the caller
            // expects. The comment is filed as a reply when parentId is above 0, and as a
            // top-level comment otherwise.
            if (commentCallback != null) {
                BBSCommentSuccessJson successJson = new BBSCommentSuccessJson();
                successJson.setSuccess(true);
                UserBean user = new UserBean();
                user.setId(created.author.user_id);
                user.setUsername(created.author.nickname);
                user.setHead(created.author.avatar);
                user.setCredits(created.author.credits_score);
                user.setBadge_json(JsonUtils.getInstance().getGson().toJson(created.author.in_use_medals));
                user.setAction(created.user.action);
                successJson.setUser(user);
                BBSPostBean comment = new BBSPostBean();
                comment.setId(created.comment.comment_id);
                comment.setPost_id(created.comment.post_id);
                comment.setContent(created.comment.content);
                comment.setReply_num(created.comment.reply_num);
                comment.setHate_num(created.comment.hates_num);
                comment.setLike_num(created.comment.likes_num);
                comment.setCreated(created.comment.created_at);
                comment.setImgs(created.comment.imgs);
                comment.setSource_id(created.comment.post_id);
                comment.setSource_type(created.comment.post_type);
                comment.setAt_users_json(JsonUtils.getInstance().getGson().toJson(created.comment.at_users));
                comment.setVote_json(JsonUtils.getInstance().getGson().toJson(created.comment.vote));
                comment.setReceiver_name(created.comment.reply_nickname);
                comment.setReceiver_id(created.comment.reply_user_id);
                comment.setIphome(created.comment.iphome);
                if (parentId > 0) {
                    successJson.setBbsReply(comment);
                } else {
                    successJson.setBbsComment(comment);
                }
                commentCallback.onResult(successJson);
            }
            hide();
            // Adds 1 to the user property total_comment_num in TDAnalytics. A JSON error only
            // skips this count.
            try {
                JSONObject sensors = new JSONObject();
                sensors.put("total_comment_num", 1);
                TDAnalytics.userAdd(sensors);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On a successful revision, the callback gets a bean built from the sent content, the
        // mention JSON and postId, with images only when present. Any HandleEvent marks the send
        // as done and closes the panel.
        if (obj instanceof HandleEvent) {
            if (((HandleEvent) obj).getEventType() == HandleEvent.EventType.REVISE_COMMENT_SUCCESS) {
                ToastUtils.showToastMessage(context,
                        context.getString(com.evvirel.iplaymtg.R.string.modification_reply_success));
                if (commentCallback != null) {
                    BBSPostBean returnBean = new BBSPostBean();
                    returnBean.setAtUsers(atUsersJson);
                    returnBean.setSimpleContent(contentText);
                    returnBean.setAt_users_json(atUsersJson);
                    returnBean.setContent(contentText);
                    returnBean.setId(postId);
                    if (!TextUtils.isEmpty(imgsString)) {
                        returnBean.setImgs(imgsString);
                    }
                    commentCallback.onResult(returnBean);
                }
            }
            commentSent = 1;
            hide();
            sendText.setClickable(true);
        }
    }

    /**
     * Appends without checking the 3 or 9 image limits that onClick applies before the picker is
     * opened.
     */
    public void addImages(List<SimpleImgBean> imgs) {
        selectedImgs.addAll(imgs);
        if (imgGridAdapter != null) {
            imgGridAdapter.notifyDataSetChanged();
        }
    }

    public void addImage(SimpleImgBean record) {
        selectedImgs.add(record);
        if (imgGridAdapter != null) {
            imgGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When set, hide() leaves swipe-back turned off after the panel closes.
     */
    public void setSwipeDisabled(boolean disabled) {
        swipeDisabled = disabled;
    }

    public void setImagePickListener(ImagePickListener listener) {
        imagePickListener = listener;
    }

    public void setLoggedIn(boolean state) {
        loggedIn = state;
    }

    public void setCommentCallback(CommentResultListener callback) {
        commentCallback = callback;
    }

    /**
     * Targets a comment or reply. The title is hidden and the hint names the target when one is
     * given. The anonymous toggle is offered only when parentComment is 0. A stored draft is
     * restored only for modes below 1, and its missing fields come back from optString as empty
     * strings.
     */
    public void setReplyTarget(int postId, int parentComment,
            String target, int editMode) {
        this.postId = postId;
        this.parentId = parentComment;
        this.reviewTarget = target;
        this.mode = editMode;
        int padding = ScreenUtils.dp2px(context, 50.0f);
        noTitleText.setVisibility(View.VISIBLE);
        noTitleText.setPadding(padding, padding, padding, padding);
        contentEdit.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.GONE);
        hideTitleIcon.setVisibility(View.GONE);
        if (!EmptyUtils.isEmptyString(reviewTarget)) {
            contentEdit.setHint(context.getString(com.evvirel.iplaymtg.R.string.review)
                    + "：" + reviewTarget);
        } else {
            contentEdit.setHint(context.getResources().getString(
                    com.evvirel.iplaymtg.R.string.share_what_you_want_say));
        }
        noNameText.setVisibility(parentComment != 0 ? View.GONE : View.VISIBLE);
        if (editMode < 1) {
            String draftStr = prefs.getString(DRAFT_KEY, null);
            if (draftStr != null) {
                try {
                    JSONObject json = new JSONObject(draftStr);
                    restoreDraft(json.optString("context_string"),
                            json.optString("imgs_string"),
                            json.optString("asUserString"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
