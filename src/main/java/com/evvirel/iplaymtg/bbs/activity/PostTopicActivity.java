/*
 * Runs the topic editing screen. It reads what to prefill from the launching Intent, builds a
 * SendPostTopicView inside pageView, and routes the toolbar buttons, the back key and the editor
 * callbacks to publishing, saving a draft or closing. Adding a picture opens a full-screen popup
 * offering camera, album and cancel. Each choice first checks a runtime permission and shows the
 * rl_rights panel while PermissionGen asks. tempImgBean is the shared slot for the picture in
 * progress: it is filled from the Intent or created fresh before a capture or pick.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.user.activity.UserDraftBoxActivity;
import com.evvirel.iplaymtg.user.bean.RichDraftBean;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.evvirel.iplaymtg.view.SendPostTopicView;

import app.link.route.LinkRouter;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;
import com.evvirel.iplaymtg.tool.ViewClicks;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.evvirel.iplaymtg.tool.ClickEvent;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * onClick is empty, so clicks reach this class through lambdas and throttled subscriptions
 * instead. Any dialog given this activity as its dismiss listener ends in onDismiss.
 */
public class PostTopicActivity extends BaseAppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * If the Intent supplies a bean with id -1, onCreate opens the picker at once. A bean with any
     * other id is added to the editor by initSendView.
     */
    private SimpleImgBean tempImgBean;
    /**
     * Created once in initSendView. The camera, album, cancel and background handlers each dismiss
     * it before doing anything else.
     */
    private PopupWindow popupWindow;
    @Bind(R.id.pageView)
    public LinearLayout pageView;
    @Bind(R.id.cancelTv)
    public TextView cancelTv;
    @Bind(R.id.toolBar)
    public RelativeLayout toolBar;
    @Bind(R.id.saveTv)
    public TextView saveTv;
    @Bind(R.id.sendTv)
    public TextView sendTv;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;

    /**
     * Stays null until initSendView runs, so the click handlers, onBackPressed and onDestroy check
     * it before use.
     */
    private SendPostTopicView sendView;
    private LinearLayout sendLayout;
    private SharedPreferences preferences2;
    private Context context;
    /**
     * Read from preferences in initData; it drives applyNightTheme and the status bar style in
     * onCreate.
     */
    private boolean isNight2 = false;
    /**
     * Defaults to 11 when the Intent has none, and startWithDeck sets 17. A value of 14 picks the
     * video_edit_close event in onPause and makes onPublish close the screen.
     */
    private int postType;
    /**
     * Zero when absent. Only a positive id makes initSendView ask the editor for that post's
     * detail.
     */
    private int postId;
    private String gameName;

    private DeckBean deck;
    private SeedBean seedBean, subSeedBean;
    private EventBus eventBus;
    /**
     * Set in onResume so onPause can report whole seconds on screen. For example, resuming at
     * 10000 ms and pausing at 73500 ms reports 63.
     */
    private long resumeTimeMillis;

    /**
     * These keys are shared by the start helpers and initData, so both sides must use the same
     * strings. IMAGE_PATH_EXTRA is read back as a SimpleImgBean.
     */
    private final static String GAME_EXTRA = "game";
    private final static String DECK_EXTRA = "deck";
        private final static String SEED_BEAN_EXTRA = "seedBean";
        private final static String SUB_BEAN_EXTRA = "subBean";
    private final static String USER_DRAFT_EXTRA = "userDraft";
    private final static String IMAGE_PATH_EXTRA = "imagePath";

    /**
     * Puts no post type or id in the Intent, so initData falls back to type 11 and id 0.
     */
    public static void startWithUserDraft(Context context, UserDraftBean userDraftBean, SeedBean seedBean, SeedBean subBean) {
        Intent intent = new Intent(context, PostTopicActivity.class);
        intent.putExtra(USER_DRAFT_EXTRA, userDraftBean);
        intent.putExtra(SEED_BEAN_EXTRA, seedBean);
        intent.putExtra(SUB_BEAN_EXTRA, subBean);
        context.startActivity(intent);
    }

    /**
     * Fixes the post type to 17. The game name travels with the deck so initSendView can pass both
     * to showDeck.
     */
    public static void startWithDeck(Context context, DeckBean deckBean, SeedBean seedBean, String gameName) {
        Intent intent = new Intent(context, PostTopicActivity.class);
        intent.putExtra(DECK_EXTRA, deckBean);
        intent.putExtra(SEED_BEAN_EXTRA, seedBean);
        intent.putExtra(GAME_EXTRA, gameName);

        intent.putExtra(SendPostTopicView.POST_TYPE_KEY, 17);

        context.startActivity(intent);
    }

    /**
     * Passes only the post type and id. When the id is positive, initSendView loads that post
     * through requestPostDetail.
     */
    public static void startWithRichDraft(Context context, RichDraftBean bean){
        Intent intent = new Intent(context, PostTopicActivity.class);
        intent.putExtra(SendPostTopicView.POST_TYPE_KEY, bean.getPost_type());
        intent.putExtra(SendPostTopicView.POST_ID_KEY, bean.getPost_id());
        context.startActivity(intent);
    }

    /**
     * The order matters. Views are bound before initData, bindClicks and applyNightTheme use them,
     * and initData fills the fields that initSendView reads for prefill.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_topic);

        ButterKnife.bind(this);

        context = this;
        initData();

        bindClicks();
        applyNightTheme();
        initSendView();
        subscribeEvents();

        // An incoming bean with id -1 is swapped for a fresh one and the photo picker starts
        // immediately. Unlike openAlbum, there is no nine-image check before launching.
        if (null != tempImgBean && tempImgBean.getId() == -1) {
            tempImgBean = new SimpleImgBean(context);
            tempImgBean.id = (int) (System.currentTimeMillis() / 1000);
            tempImgBean.url = "";
            tempImgBean.status = 0;
            Intent intent = new Intent(context, All_Photos_Activity.class);
            intent.putExtra("is_post", true);
            // The pick limit and the selection index reach the picker through static fields on
            // LinkRouter rather than Intent extras. With 3 images already in the editor, the
            // picker allows 6 more.
            LinkRouter.pickCount = 9 - sendView.getImgList().size();
            LinkRouter.selectedIndex = 6;
            context.startActivity(intent);
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight2);
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_edit_open");
    }

    /**
     * Copies the night flag and the saved token from the private preferences, and copies every
     * launch extra into fields. A missing extra leaves the matching field null.
     */
    private void initData() {
        preferences2 = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight2 = preferences2.getBoolean("isNight", false);
        String token2 = preferences2.getString("Token", "");
        token = token2;
        gameName = getIntent().getStringExtra(GAME_EXTRA);
        tempImgBean = (SimpleImgBean) getIntent().getExtras().get(IMAGE_PATH_EXTRA);

        // Missing extras give type 11 and id 0.
        postType = getIntent().getIntExtra(SendPostTopicView.POST_TYPE_KEY, 11);
        postId = getIntent().getIntExtra(SendPostTopicView.POST_ID_KEY, 0);

        deck = (DeckBean) getIntent().getSerializableExtra(DECK_EXTRA);

        seedBean = (SeedBean) getIntent().getExtras().get(SEED_BEAN_EXTRA);
        subSeedBean = (SeedBean) getIntent().getExtras().get(SUB_BEAN_EXTRA);
    }

    /**
     * The root view covers the whole full-screen popup, so a tap outside the three choices also
     * dismisses it.
     */
    private View createPopupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView openCamera = (TextView) view.findViewById(R.id.user_img_camera);
        TextView album = (TextView) view.findViewById(R.id.user_img_file);
        TextView giveUp = (TextView) view.findViewById(R.id.user_img_cancel);
        // 各类按键事件
        openCamera.setOnClickListener(v -> onCameraClick(v));
        album.setOnClickListener(v -> onAlbumClick(v));

        giveUp.setOnClickListener(v -> onPopupCancelClick(v));

        view.setOnClickListener(v -> onPopupOverlayClick(v));
        return view;
    }

    /**
     * These static accessors expose the private editor and popup to code holding an activity
     * reference; the onPicClick callback uses getPopupWindow.
     */
    public static SendPostTopicView getSendView(PostTopicActivity activity) {
        return activity.sendView;
    }

    public static PopupWindow getPopupWindow(PostTopicActivity activity) {
        return activity.popupWindow;
    }

    /**
     * Stops at 9 images and requires mounted external storage. It then creates a fresh
     * tempImgBean, hands its uri to the camera as EXTRA_OUTPUT, and waits for request code 2 in
     * onActivityResult.
     */
    private void openCamera() {
        if (sendView.getImgList().size() >= 9) {
            ToastUtils.showToastMessage(context, getString(R.string.topic_picture_limit_9));

            return;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempImgBean = new SimpleImgBean(context);
            // The id is the current time in whole seconds cast to int, so it is not -1 for current
            // clocks and is never taken for the picker request checked in onCreate.
            tempImgBean.id = (int) (System.currentTimeMillis() / 1000);
            tempImgBean.url = "";
            tempImgBean.status = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                tempImgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", tempImgBean.imgFile);
                //临时授权Uri
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImgBean.uri);
            } else {
                // Below API 24, the bean's own uri is passed without any grant flag.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImgBean.uri);
            }
            startActivityForResult(cameraIntent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    private void initSendView() {
        View popView = createPopupView();
        // The popup is full-screen and focusable, so it takes touch and key input while shown.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        sendView = new SendPostTopicView(this);

        sendLayout = sendView.getContentView();
        pageView.addView(sendLayout);
        sendView.setOnClickPopListener(new SendPostTopicView.OnClickPopListener() {
            @Override
            public void onPicClick() {
                // Shown centred over pageView and shifted 30 px upward.
                getPopupWindow(PostTopicActivity.this).showAtLocation(pageView, Gravity.CENTER, 0, -30);
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onPublish(int type) {
                // Only type 14 closes the screen on publish, and only if it is not already
                // finishing.
                if (type == 14) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        });
        sendView.setDateSuccessListener(new SendPostTopicView.OnSeendDateSuccess() {
            @Override
            public void onPostSent(Object result) {
                // Only a BBSPostSendResultJson result is acted on. A non-zero post id first opens
                // the intent that LinkRouter builds from that id with the argument 3, then the
                // screen closes; an id of 0 just closes it.
                if (result instanceof BBSPostSendResultJson){
                    if (0 != ((BBSPostSendResultJson) result).getPost_id()) {
                        Intent i = LinkRouter.buildPostListIntentFrom(PostTopicActivity.this, String.valueOf(((BBSPostSendResultJson) result).getPost_id()), 3);
                        startActivity(i);
                    }

                    finish();
                }
            }

            @Override
            public void onDraftSelected(Object result) {
            }
        });

        // Tags are added only when the main seed exists with a non-zero id. The sub seed is passed
        // first and may be null.
        if (seedBean != null && seedBean.getId() != 0) sendView.addTags(subSeedBean, seedBean);

        if (postId > 0) {
            sendView.requestPostDetail(postId);
        }

        if (deck != null) {
            sendView.showDeck(Glide.with(this), deck, gameName);
        }

        // Prefill runs in a fixed order: tags, remote detail, deck, post-type UI, show, and
        // finally any incoming image.
        sendView.setPostTypeUi(postType);
        sendView.show();

        if (tempImgBean != null) {
            // A bean with id -1 is not added here; onCreate opens the picker for it instead.
            if (tempImgBean.getId() != -1) {
                sendView.addImage(tempImgBean);
            }
        }

    }

    /**
     * Without the camera permission, it shows the camera rationale and asks PermissionGen under
     * code 100, which answers in doCamera or doFailCamera. Otherwise it opens the camera directly.
     */
    private void onCameraClick(View v) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            rl_rights.setVisibility(View.GONE);
            openCamera();
        }
    }

    /**
     * Same flow for storage under code 200. It checks only read access but requests both write and
     * read. Any exception is printed and swallowed.
     */
    private void onAlbumClick(View v) {
        try {
            popupWindow.dismiss();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                rl_rights.setVisibility(View.VISIBLE);
                tv_rights_title.setText(context.getString(R.string.storage_rights));
                tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                PermissionGen.needPermission(this, 200, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                rl_rights.setVisibility(View.GONE);
                openAlbum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPopupCancelClick(View v) {
        popupWindow.dismiss();
    }

    private void onPopupOverlayClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * Every object posted on the bus arrives here. Only a DeckBean flagged isRefresh replaces the
     * deck and updates the editor.
     */
    private void onDeckEvent(Object o) throws Throwable {
        if (o instanceof DeckBean) {
            DeckBean bean = (DeckBean) o;

            if (bean.isRefresh()) {
                deck = bean;
                if (sendView != null) sendView.updateDeck(deck);
            }
        }
    }

    /**
     * The cancel button matches the back key. An edited editor gets saveDraft(true); otherwise the
     * screen closes with the alpha fade-out.
     */
    private void onQuitClick(ClickEvent v) throws Throwable {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_quit_post");
        if (sendView != null && !sendView.isUnchanged()) {
            sendView.saveDraft(true);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_alpha_out, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Both exit paths report click_quit_post before deciding; this one closes through
        // super.onBackPressed.
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_quit_post");
        if (sendView != null && !sendView.isUnchanged()) {
            sendView.saveDraft(true);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_alpha_out, 0);
        }
    }

    /**
     * Enforces the 9-image limit and prepares a fresh bean. The picker is started with
     * startActivity, not for a result, so onActivityResult never sees its picks.
     */
    private void openAlbum() {
        if (sendView.getImgList().size() >= 9) {
            ToastUtils.showToastMessage(context, getString(R.string.topic_picture_limit_9));

            return;
        }

        tempImgBean = new SimpleImgBean(context);
        tempImgBean.id = (int) (System.currentTimeMillis() / 1000);
        tempImgBean.url = "";
        tempImgBean.status = 0;
        Intent intent = new Intent(this, All_Photos_Activity.class);
        intent.putExtra("is_post", true);
        LinkRouter.pickCount = 9 - sendView.getImgList().size();
        LinkRouter.selectedIndex = 6;
        context.startActivity(intent);
    }

    /**
     * 动态权限检查，拍照功能
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        openCamera();
    }

    /**
     * Every permission callback hides the rationale panel first, because it is shown only while
     * the request is pending.
     */
    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openAlbum();
    }

    /**
     * Only RESULT_OK is handled. Code 1 stores the file path resolved from the returned uri into
     * tempImgBean. Code 2, from openCamera, broadcasts a media scan for the photo file and adds
     * the bean to the editor. Errors are printed and ignored, and the superclass always receives
     * the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri uri = data.getData();
                        tempImgBean.path = AppUtils.getInstance().getRealPathFromUri(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        //通知图库更新
                        File file = new File(tempImgBean.path);
                        Intent scannerIntent = new
                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        scannerIntent.setData(contentUri);
                        context.sendBroadcast(scannerIntent);

                        sendView.addImage(tempImgBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the editor's title tip and destroys the editor, then unregisters from the EventBus
        // used in subscribeEvents and clears focus from any view still holding it.
        if (sendView != null) sendView.hideTitleTip();
        if (sendView != null) sendView.destroy();
        if (eventBus != null) eventBus.unregister(this);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        // Subscribes to every Object on the bus and leaves the filtering to onDeckEvent. Errors go
        // to an empty handler. The subscription is tied to this activity through addDisposable.
        eventBus.addDisposable(this, eventBus.subscribe(Object.class, this::onDeckEvent, e -> {}));
    }

    private void bindClicks() {
        // Cancel reacts only to its first click in each second, so a double tap cannot run the
        // quit logic twice. Save and send use AppUtils.subscribeThrottledClick.
        ViewClicks.clicks(cancelTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(event -> onQuitClick(event));

        AppUtils.subscribeThrottledClick(saveTv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (sendView != null) {
                    // Checks run in order: empty content shows the input-title toast, unchanged
                    // content shows the nothing-to-save toast, and only then does saveDraft(false)
                    // run.
                    if (sendView.isContentEmpty()) {
                        ToastUtils.showToastWithAppContext(getString(R.string.input_title_toast));
                    } else if (!sendView.contentChanged) {
                        ToastUtils.showToastWithAppContext(getString(R.string.no_need_save_content));
                    } else {
                        sendView.saveDraft(false);
                    }
                }
            }
        });
        AppUtils.subscribeThrottledClick(sendTv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (sendView != null) {
                    // Validation and publishing both happen inside the editor.
                    sendView.checkAndPublish();
                }
            }
        });
    }

    private void applyNightTheme() {
        // Only night mode changes these colours; day mode keeps the layout's own colours.
        if (isNight2) {
            cancelTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            saveTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            toolBar.setBackgroundColor(getResources().getColor(R.color.night_background_color));
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen calls the @PermissionSuccess or @PermissionFail method matching the
        // request code. super is not called, hence the lint suppression.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports whole seconds since the last onResume under video_edit_close for type 14, and
        // under post_edit_close otherwise.
        if (postType == 14) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "video_edit_close", new String[]{"duration"},
                    (System.currentTimeMillis() - resumeTimeMillis) / 1000);
        } else {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "post_edit_close", new String[]{"duration"},
                    (System.currentTimeMillis() - resumeTimeMillis) / 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal opens the draft box and closes the editor, whatever dialog it came from.
        startActivity(new Intent(context, UserDraftBoxActivity.class));
        finish();
    }
}
