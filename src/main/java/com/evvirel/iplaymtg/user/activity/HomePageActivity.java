/*
 * Shows a user's profile page: a header with background, avatar, badges, level, counts and remark,
 * a three-tab pager of that user's posts, and follow and chat controls when the page belongs to
 * someone else. onCreate reads the signed-in user and settings from shared preferences, builds the
 * views, subscribes to the app event bus and asks UserPresenter for the target user. The presenter
 * answers through showData or showError, which branch on the answer's type, so one activity
 * handles profile data, uploads, follows, deletes and setting changes. The owner can replace the
 * background by camera or album, then crop and upload it, edit the remark, and toggle the
 * show_remark setting. A Handler runs two chained one-second countdowns that show and then hide a
 * bottom follow bar for visitors who do not yet follow.
 */
package com.evvirel.iplaymtg.user.activity;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportSimpleBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserGameJson;
import com.evvirel.iplaymtg.user.fragment.HomeDynamicFragment;
import com.evvirel.iplaymtg.view.AchievementGamePop;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.RichMatrixImageView1;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.PostHelper;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Serves as its own presenter callback (DataErrorView), click listener for most header and menu
 * views, and app bar offset listener. Every piece of state lives in fields, so the order of
 * onCreate steps matters: initData must fill identity and screen fields before initViews reads
 * them.
 */
public class HomePageActivity extends BaseAppCompatActivity implements DataErrorView, View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    public static int REQUEST_PHOTO = 0x66;
    private ImageView userBgIv;
    private TextView userNameTv;
    private TextView bottomNicknameTv;
    private TextView userSignTv;
    private TextView userLevelTv;
    private ImageView topBgIv;
    private TextView mainsTv;
    private TextView followNumberTv;

    private RelativeLayout collapsingToolbar;
    private RelativeLayout titleView;
    private View emptyView;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinator;
    private HorizontalScrollView scrollView;
    private TextView fansNumberTv;
    private LinearLayout otherCodeLl;
    private TextView sliderTv;
    private TextView fansTitleTv;
    private TextView followTitleTv;
    private ImageView editSignIv;
    private TextView titleTv;
    private ImageView finishIv;
    private ImageView finishIv1;
    private TextView recommendTv;
    private TextView replayTv;
    private RichMatrixImageView1 richImg;

    private TextView badgeNumberTv;
    private TextView badgeTitleTv;
    private TextView achievementNumberTv;
    private TextView achievementTitleTv;

    private RelativeLayout permissionRl;
    private TextView rightsTitleTv;
    private TextView rightsDescTv;
    private ImageView userIconBgIv;
    private TextView changePersonTv;
    private ImageView changePersonIv;
    private CircleImageView userIconCiv;
    private CircleImageView ivUserIcon;
    private CircleImageView ivTopUserIcon;

    private RelativeLayout imgViewRl1;
    private TextView[] tabViews;

    private Dialog loadingDialog;

    private ViewPager viewPager;
    private SeedsPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Parameters for the delete request. It holds the token and operation 2 from initData and
     * receives the item id as "event" just before each delete, so an earlier id is overwritten
     * rather than kept.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Holds the token and an "allVisible" entry that the show_remark toggle sets to 1 or 2 in step
     * with showRemarkSetting.
     */
    private Map<String, Object> requestParamsWithVisibility = new HashMap<>();
    private LinearLayout bottomRl;

    /**
     * Id of the profile being shown. It comes from the "uid" extra, or is the signed-in user's id
     * when the intent has no extras at all.
     */
    private int targetUid;
    /**
     * Signed-in user's id from the "userId" preference, 0 when none is stored. Comparing it with
     * targetUid decides whether owner-only controls appear.
     */
    private int myUserId;
    private String token16;

    /**
     * True when targetUid equals myUserId. Set once in initData and used to choose between owner
     * controls (add-account tile, remark toggle) and visitor controls (follow bars).
     */
    private boolean isSelf = false;

    private SimpleImgBean photoBean;
    private UserPresenter userPresenter;

    private static final int REQUEST_EDIT_REMARK = 0x65;

    private UserBean userBean;
    private boolean isNight9;

    private LinearLayout followLl;
    private ImageView followIv;

    private List<View> accountViews;
    private TextView followLabelTv;
    private TextView chatLabelTv;
    private LinearLayout badgeLl;

    private LinearLayout topFollowLl;

    private long resumeTime;

    private YDInputDialog inputDialog;
    /**
     * Follow value exactly as the server reported it in UserBean (0, 1 or 2). Kept unchanged after
     * a follow succeeds, so the success branch in showData can still tell which icon and label to
     * show.
     */
    private int followState = 0;
    private LinearLayout chatLl;
    private YDialog dialog;
    private ReportSimpleBean reportBean;
    private LinearLayout reportDeleteLl;
    private View reviewCoverView;
    private TextView confirmPhotoTv;
    private TextView continuePhotoTv;
    private TextView commentMenuCancelTv;
    private TextView deleteTv;
    private TextView commentHateTv;
    private TextView followTv;
    private TextView followedTv1;
    private TextView chatTv;
    private TextView chatedTv1;
    private RelativeLayout followChatRl;
    private TextView replaceBgTv;
    private TextView iphomeTv;
    private TextView bannedTv;
    /**
     * Simplified follow state that drives the follow and chat buttons: 0 means not following, 1
     * means following. bindUserInfo folds followState 2 into 1, a successful follow sets it to 1
     * and a cancel event sets it back to 0.
     */
    private int followStatus = 0;
    private LinearLayout followChatLl;
    private LinearLayout followChatedLl;
    private LocalDataStore accountManager;
    private ImageView levelHolderIv;
    private Context context;
    private RelativeLayout bottomFollowRl;
    private TextView bottomFollowTv;
    private SharedPreferences prefs;
    private EventBus eventBus;
    private PopupWindow popupWindow = null;
    private String backgroundImageUrl;
    private int screenWidth;
    /**
     * Seconds the visitor waits before the bottom follow bar appears. The handler counts it down
     * once per message 1, so from 10 the bar shows about ten seconds after the profile binds.
     */
    private int photoCountdown = 10;
    /**
     * Visibility setting for the owner's posts, either 1 or 2, starting from the "show_remark"
     * preference with 1 as default. The toggle flips it at once and showData or showError confirm
     * or undo the flip.
     */
    private int showRemarkSetting = 1;
    /**
     * True between sending a show_remark change and its answer. Only while it is set do OK and
     * error answers touch showRemarkSetting, which keeps unrelated answers from toasting or
     * reverting the setting.
     */
    private boolean hasChangeSetting;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Seconds the bottom follow bar stays visible after it appears. Message 2 counts it down from
     * 5 and hides the bar at zero.
     */
    private int badgeCountdown = 5;
    /**
     * Runs the bottom follow bar timer on the main thread. Message 1 ticks photoCountdown and
     * message 2 ticks badgeCountdown, and each re-posts itself one second later until its counter
     * reaches zero. bindUserInfo starts the chain, while a successful follow, a tap on the bottom
     * follow button and onDestroy remove the pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: starting from 10, the tenth tick makes it 0, so the bar appears and
                    // message 2 takes over. Any other value re-posts message 1 for another second.
                    photoCountdown--;
                    if (photoCountdown == 0) {
                        bottomFollowRl.setVisibility(View.VISIBLE);
                        // Hands over to the hide countdown only once the bar is showing, so the
                        // two timers never run at the same time.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    badgeCountdown--;
                    if (badgeCountdown == 0) {
                        bottomFollowRl.setVisibility(View.GONE);
                    } else {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Starts the profile load. UserPresenter answers later through showData with a UserBean, which
     * bindUserInfo then renders.
     */
    private void requestHomepage() {
        userPresenter.queryUserById(targetUid);
    }

    /**
     * Makes the view visible before starting the pop-up animation so the animation is drawn. Used
     * for the report and delete menu when a ReportSimpleBean arrives.
     */
    public void showView(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
        view.startAnimation(animation);
    }

    /**
     * Starts the pop-down animation and immediately sets the view to GONE. Every menu action and
     * the cover tap close the report and delete menu through this method.
     */
    public void hideView(final View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Called by PermissionGen when the camera request with code 100 is granted. It hides the
     * permission explanation banner that onCameraClick showed and continues straight to the
     * camera.
     */
    @PermissionSuccess(requestCode =100)
    public void doCamera() {
        permissionRl.setVisibility(View.GONE);
        openCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        permissionRl.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        permissionRl.setVisibility(View.GONE);
        openPhotoPicker();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        permissionRl.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Launches the system camera with request code 2, writing into the image file held by a fresh
     * SimpleImgBean. If external storage is not mounted, it only shows a toast.
     */
    private void openCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoBean = new SimpleImgBean(context);
            // Uses the current time in seconds as the bean id, e.g. 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            photoBean.id = (int) (System.currentTimeMillis() / 1000);
            photoBean.status = 0;
            photoBean.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", photoBean.imgFile);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoBean.uri);
            } else {
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoBean.uri);
            }
            // Request code 2 is the one onActivityResult checks to treat the result as a fresh
            // camera photo.
            startActivityForResult(takePhotoIntent, 2);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    /**
     * Opens the app's own album screen for one image. The choice does not come back through
     * onActivityResult; it arrives later as a PhotosBean on the event bus, tagged with the "from"
     * value set here.
     */
    private void openPhotoPicker() {
        photoBean = new SimpleImgBean(context);

        photoBean.id = (int) (System.currentTimeMillis() / 1000);
        photoBean.status = 0;
        photoBean.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        intent.putExtra("is_post", true);
        intent.putExtra("from", this.getClass().getSimpleName());
        // These LinkRouter fields are shared static state read by the album screen.
        // onEventReceived resets them to 0 after the pick, so other screens do not inherit a
        // one-photo limit.
        LinkRouter.pickCount = 1;
        LinkRouter.selectedIndex = 6;
        context.startActivity(intent);
    }

    /**
     * Slides a view in from the right edge over 500 ms, from translationX screenWidth to 0. The
     * view is made visible when the animation starts so the whole slide can be seen.
     */
    public void slideIn(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", screenWidth, 0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!view.isShown())
                    view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

    }

    /**
     * Reverse of slideIn: it moves the view to translationX screenWidth and only sets it GONE when
     * the animation ends, so the slide-out stays visible.
     */
    public void slideOut(final View view) {
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(view, "translationX", 0f, screenWidth);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.isShown())
                    view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Records when the page became visible so onPause can report how long it was shown, and logs a
     * page view tagged with the target user id.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().trackEventWithProps(context, "homepage_pageview", new String[]{"target_id"}, targetUid + "");
    }

    @Override
    public void onPause() {
        super.onPause();

        long time = System.currentTimeMillis();
        // Duration in whole seconds, e.g. resumed at 10,000 ms and paused at 75,400 ms gives
        // 65,400 / 1000 = 65.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "homepage_pageclose", new String[]{"duration"}, ((time - resumeTime) / 1000));
    }

    /**
     * Asks for confirmation before unfollowing. Only the first button sends the request; the
     * presenter's answer comes back as a HandleEvent of type TYPE_DELETE_FANS_OR_FOLLOW, which
     * showData uses to reset the follow UI.
     */
    private void showCancelFollowDialog(int id) {
        dialog = new YDialog(context, getString(R.string.cancel_attention_this_man), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 5);

        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                // The follow endpoint takes 6 here, while every follow button passes 5.
                userPresenter.setFollowState(token16, id, 6);
                dialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must run before any event is expected: it fetches the shared bus instance that subscribeTo
     * and onDestroy both use, then listens to every Object-typed event.
     */
    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        subscribeTo(Object.class, o -> onEventReceived(o));
    }

    /**
     * Dispatches bus events by their runtime type. Events of any other type are ignored.
     */
    private void onEventReceived(Object event) throws Throwable {
        // A ReportSimpleBean names the item whose menu was opened, probably by a post in one of
        // the tabs. It is kept in reportBean for the report and delete actions and the menu is
        // popped up.
        if (event instanceof ReportSimpleBean) {
            reportBean = (ReportSimpleBean) event;
            showView(reportDeleteLl);
        } else if (event instanceof PhotosBean) {
            PhotosBean bean = (PhotosBean) event;
            // The album screen posts PhotosBean for every screen that uses it, so only beans whose
            // "from" equals this class's simple name are handled here.
            if (!EmptyUtils.isEmptyString(bean.getFrom()) && bean.getFrom().equals(this.getClass().getSimpleName())) {
                File selPhoto = null;
                // After this loop selPhoto holds the last selected photo's file. With a pick limit
                // of one that is the only photo, and with an empty selection it stays null.
                for (MyPhotoBean photo : LinkRouter.selectedPhotos) {
                    selPhoto = new File(photo.getImgFile());
                }
                // GIFs are skipped because the crop editor works on a still image. The isFinishing
                // check avoids starting a Glide load for a closing activity.
                if (selPhoto != null && !selPhoto.getPath().contains(".gif") && !isFinishing()) {
                    slideIn(imgViewRl1);
                    GlideUtils.loadIntoImageView(this, Glide.with(this), richImg, selPhoto.getPath());
                }
                for (MyPhotoBean myPhotoBean : LinkRouter.selectedPhotos) {
                    myPhotoBean.setSelector(false);
                }
                // Clears the shared picker state, including each photo's selected flag, so the
                // next use of the album screen starts fresh.
                LinkRouter.pickCount = 0;
                LinkRouter.selectedIndex = 0;
                LinkRouter.selectedPhotos = new ArrayList<>();
            }
        } else if (event instanceof HandleEvent) {
            if (((HandleEvent) event).getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                // Only the owner's page refreshes its badges from the "badge" preference when
                // local user info changes. A visitor's page keeps the badges from the server.
                if (isSelf) {
                    String badge = prefs.getString("badge", "");
                    restoreBadges(badge);
                }
            }
        } else if (event instanceof UserGameJson) {
            try {
                // A UserGameJson replaces the whole row of account tiles. Old tiles are removed
                // first so tiles are not duplicated, and any exception while building is printed
                // and leaves the row as far as it got.
                otherCodeLl.removeAllViews();
                UserGameJson userGameJson = (UserGameJson) event;
                accountViews = new ArrayList<>();
                for (int i = 0; i < userGameJson.getAccount().size(); i++) {
                    accountViews.add(createAccountView(userGameJson.getAccount().get(i)));
                }
                // The owner always gets an extra add-account tile at the end, so an owner's row is
                // never empty and stays visible.
                if (isSelf) {
                    accountViews.add(buildAddAccountView());
                }
                if (!accountViews.isEmpty()) {
                    scrollView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < accountViews.size(); i++) {
                        otherCodeLl.addView(accountViews.get(i));
                    }
                } else {
                    scrollView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subscribes the action on the shared bus with an error handler that only logs. The returned
     * Disposable is stored against this activity, and onDestroy calls unregister(this) on the same
     * bus.
     */
    public void subscribeTo(Class<Object> eventType, Consumer<Object> action) {
        Disposable disposable = eventBus.subscribe4(eventType, action, throwable -> {
                    Log.e("NewsMainPresenter", throwable.toString());
                }
        );
        eventBus.addDisposable(HomePageActivity.this, disposable);
    }

    /**
     * Must run before initViews, which uses screenWidth, targetUid, isSelf and tabViews. It reads
     * everything from the "iplaymtg" preferences file and the launch intent, and opens the local
     * database used for level titles.
     */
    public void initData() {
        context = this;
        userPresenter = new UserPresenter(this, this);
        screenWidth = AppUtils.getScreenWidth(this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // 获取保存的用户id
        myUserId = prefs.getInt("userId", 0);
        // An empty string is stored when no token is saved. The same token is copied into both
        // request maps and is passed directly to follow, upload and report calls.
        token16 = prefs.getString("Token", "");
        requestParams.put("token", token16);
        requestParamsWithVisibility.put("token", token16);
        // The delete request always sends operation 2. The item id is added later by the delete_tv
        // click.
        requestParams.put("operation", 2);
        isNight9 = prefs.getBoolean("isNight", false);
        showRemarkSetting = prefs.getInt("show_remark", 1);
        // Bundle.getInt returns 0 when the extras exist but have no "uid", so only an intent
        // without any extras falls back to the signed-in user.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            targetUid = bundle.getInt("uid");
        else {
            targetUid = myUserId;
        }
        isSelf = (targetUid == myUserId ? true : false);
        accountManager = LocalDataStore.getInstance();
        // The database must be open before bindUserInfo asks it for a level title.
        accountManager.openDatabase();
        // Three slots, filled in initViews in pager order: recommend, mains, replay.
        tabViews = new TextView[3];
    }

    /**
     * Builds the full-screen camera or album chooser once, so later replace_bg and continue_photo
     * clicks only show it. It is focusable and closes on outside touch, with a transparent
     * background so the layout itself decides what is dimmed.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(buildPhotoSourceView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setOnDismissListener(() -> {
        });
    }

    /**
     * Inflates the chooser and wires its three options and its own background. Every path
     * dismisses the popup first, and the camera and album paths then check permissions.
     */
    private View buildPhotoSourceView() {
        View photoView = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView tvCamera = photoView.findViewById(R.id.user_img_camera);
        TextView tvFile = photoView.findViewById(R.id.user_img_file);
        TextView tvCancel = photoView.findViewById(R.id.user_img_cancel);
        tvCamera.setOnClickListener(this::onCameraClick);
        tvFile.setOnClickListener(this::onAlbumClick);
        tvCancel.setOnClickListener(this::onPhotoCancelClick);
        photoView.setOnClickListener(this::onPopupBackgroundClick);
        return photoView;
    }

    /**
     * Draws the medal icons and applies the name color, level frame and avatar border from the
     * server's badge data. The icon list is cleared only when new icons exist, so an empty list
     * leaves earlier icons in place.
     */
    private void bindBadges(BadgeUrlJson badgeUrlJson) {

        if ((badgeUrlJson.getBadges().size() > 0)) {
            badgeLl.removeAllViews();
        }
        for (String url : badgeUrlJson.getBadges()) {
            ImageView imageView = new ImageView(context);
            badgeLl.addView(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Each icon is 16dp tall and starts square, with 5px margins on all sides.
            layoutParams.height = ScreenUtils.dp2px(context, 16);
            layoutParams.width = layoutParams.height;
            layoutParams.setMargins(5, 5, 5, 5);
            int[] defaultSize = AppUtils.getDefaultSize(url);
            // When the URL yields two numbers they are treated as width and height, and the width
            // is scaled to keep that ratio, e.g. height 48px with 60 and 30 gives 48 * 60 / 30 =
            // 96px.
            if (defaultSize.length == 2) {
                layoutParams.width = (layoutParams.height * defaultSize[0]) / defaultSize[1];
            }
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadAvatarNoAnim(imageView, url, 0, isNight9);
        }
        // A color is used only when it contains "#". Otherwise the name and title fall back to the
        // night or day theme grey.
        if (!TextUtils.isEmpty(badgeUrlJson.getColor()) && badgeUrlJson.getColor().contains("#")) {
            userNameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
            titleTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            if (isNight9) {
                userNameTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                titleTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                userNameTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                titleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        // The level frame falls back to the bundled default when the server sends none.
        if (!TextUtils.isEmpty(badgeUrlJson.getBoard())) {
            GlideUtils.loadRoundedPlaceholder(levelHolderIv, badgeUrlJson.getBoard(), false, isNight9);
        } else {
            levelHolderIv.setImageResource(R.drawable.nav_default_level_bg);
        }
        // 加载用户头像框
        if (!isFinishing())
            GlideUtils.loadPlain(Glide.with(this), userIconBgIv, badgeUrlJson.getBorder());
    }

    /**
     * Same rendering as bindBadges, but from badge JSON kept in preferences. Nothing happens when
     * the stored string is empty, and otherwise the icon row is always cleared first.
     */
    private void restoreBadges(String jsonBadge) {
        if (!TextUtils.isEmpty(jsonBadge)) {
            BadgeUrlJson jsonObject = new Gson().fromJson(jsonBadge, BadgeUrlJson.class);
            badgeLl.removeAllViews();
            for (String url : jsonObject.getBadges()) {
                ImageView imageView = new ImageView(context);
                badgeLl.addView(imageView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = ScreenUtils.dp2px(context, 16);
                layoutParams.width = layoutParams.height;
                layoutParams.setMargins(5, 5, 5, 5);
                int[] defaultSize = AppUtils.getDefaultSize(url);
                if (defaultSize.length == 2) {
                    layoutParams.width = (layoutParams.height * defaultSize[0]) / defaultSize[1];
                }
                imageView.setLayoutParams(layoutParams);
                GlideUtils.loadAvatarNoAnim(imageView, url, 0, isNight9);
            }
            if (!TextUtils.isEmpty(jsonObject.getColor()) && jsonObject.getColor().contains("#")) {
                userNameTv.setTextColor(Color.parseColor(jsonObject.getColor()));
                titleTv.setTextColor(Color.parseColor(jsonObject.getColor()));
            } else {
                if (isNight9) {
                    userNameTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                } else {
                    userNameTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                }
            }
            if (!TextUtils.isEmpty(jsonObject.getBoard())) {
                GlideUtils.loadRoundedPlaceholder(levelHolderIv, jsonObject.getBoard(), false, isNight9);
            } else {
                levelHolderIv.setImageResource(R.drawable.nav_default_level_bg);
            }
            // 加载用户头像框
            if (!isFinishing())
                GlideUtils.loadPlain(Glide.with(this), userIconBgIv, jsonObject.getBorder());
        }
    }

    /**
     * Builds the owner's trailing add-account tile from the same layout as the account tiles, with
     * the night palette applied when night mode is on. Tapping it opens the game account list.
     */
    private View buildAddAccountView() {
        View view = LayoutInflater.from(context).inflate(R.layout.news_main_seeds_item, null);
        SeedViewHolder holder = new SeedViewHolder(view);
        holder.icon.setImageResource(R.drawable.user_add_game_icom);
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.title.setText(R.string.add_account);
        if (isNight9) {
            holder.icon.setImageResource(R.drawable.user_add_game_icom);
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            holder.title.setText(R.string.add_account);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        }
        holder.container.setOnClickListener(this::openUserGames);
        return view;
    }

    private void openUserGames(View view) {
        Intent intent = new Intent(context, UserGameListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds one tile for an account: rounded icon, account name and the theme colors. A tap opens
     * a game-mode AchievementGamePop that knows whether the viewer is the owner, and logs an
     * analytics event.
     */
    private View createAccountView(AccountBean account) {
        // A one-element array gives the anonymous listener a final reference it can still assign.
        // Each tap creates a new popup in that slot.
        final AchievementGamePop[] mPopUpWindow = new AchievementGamePop[1];
        View view = LayoutInflater.from(context).inflate(R.layout.news_main_seeds_item, null);
        SeedViewHolder holder = new SeedViewHolder(view);
        GlideUtils.loadRoundedPlaceholder(holder.icon, account.getImg(), true, isNight9);
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.title.setText(account.getAccount());
        if (isNight9) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopUpWindow[0] = new AchievementGamePop(context, AchievementGamePop.MODE_GAME, null, account, isSelf);
                mPopUpWindow[0].show();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_accounts");
            }
        });
        return view;
    }

    /**
     * Wraps one inflated account tile. The constructor fixes the layout in code: the root is the
     * container, the icon is 25dp and centered, and there is a 10dp gap on the right.
     */
    public class SeedViewHolder {
        private LinearLayout container;
        private CircleImageView icon;
        private TextView title;

        public SeedViewHolder(View view) {


            // The tile layout's root must be a LinearLayout, otherwise this cast throws.
            container = (LinearLayout) view;
            icon = view.findViewById(R.id.seeds_icon);
            title = view.findViewById(R.id.seeds_title);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 25), ScreenUtils.dp2px(context, 25));
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            containerParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);

            icon.setLayoutParams(iconParams);
            container.setLayoutParams(containerParams);
            title.setTextSize(12);
            title.setPadding(0, ScreenUtils.dip2px(context, 5), 0, ScreenUtils.dip2px(context, 5));
            title.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            // Titles are hidden, so each tile shows only its icon even though callers set the
            // text.
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the show_remark toggle as open when the setting is 1 and hidden otherwise. It also
     * makes the toggle clickable again, which ends the lock the click handler sets while a change
     * is in flight.
     */
    private void updateShowRemarkUi() {
        changePersonIv.setClickable(true);
        changePersonTv.setClickable(true);
        if (showRemarkSetting == 1) {
            if (isNight9) {
                changePersonIv.setImageResource(R.drawable.user_person_open);
            } else {
                changePersonIv.setImageResource(R.drawable.user_person_open_night);
            }
            changePersonTv.setText(context.getResources().getString(R.string.open));
        } else {
            if (isNight9) {
                changePersonIv.setImageResource(R.drawable.user_person_close);
            } else {
                changePersonIv.setImageResource(R.drawable.user_person_close_night);
            }
            changePersonTv.setText(context.getResources().getString(R.string.hide));
        }
    }

    /**
     * Shows the visitor the full remark in a full-screen popup with a scrollable text body. The
     * close icon and the background both dismiss it.
     */
    private void showSignPopup(View view) {
        View userSignPop = LayoutInflater.from(this).inflate(R.layout.user_pop_sign_layout, null);
        final PopupWindow popupWindow = new PopupWindow(userSignPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView close = userSignPop.findViewById(R.id.close_iv);

        View vBg = userSignPop.findViewById(R.id.view_bg);

        TextView personalSignDialogTitleTv = userSignPop.findViewById(R.id.personal_sign_dialog_title_tv);

        LinearLayout ll = userSignPop.findViewById(R.id.ll);
        TextView signContext = userSignPop.findViewById(R.id.sign_context);

        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Window alpha is set to fully opaque here and again on dismiss, so the page is never left
        // dimmed by the popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        if (isNight9) {
            ll.setBackground(ContextCompat.getDrawable(context, R.drawable.full_4a4a4a_solid));
            personalSignDialogTitleTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            signContext.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        }
        popupWindow.setOnDismissListener(() -> resetWindowAlpha());
        signContext.setMovementMethod(ScrollingMovementMethod.getInstance());
        signContext.setText(userBean.getPersonal_remark());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        vBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets all three tab labels to the inactive color, then highlights the selected one. Indices
     * 0, 1 and 2 match tabViews and the pager fragments "all", "content" and "reply".
     */
    private void updateTabColors(int defaultTab) {

        if (isNight9) {
            mainsTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            replayTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            recommendTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));

        } else {
            mainsTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            recommendTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            replayTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));

        }
        switch (defaultTab) {
            case 0:
                if (isNight9) {
                    recommendTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    recommendTv.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                }
                break;
            case 1:
                if (isNight9) {
                    mainsTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    mainsTv.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                }
                break;
            case 2:
                if (isNight9) {
                    replayTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    replayTv.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                }
                break;
        }
    }

    /**
     * Renders a loaded UserBean across the header, follow controls and account row, and starts the
     * bottom follow bar timer for visitors who do not follow. showData calls it each time a
     * UserBean arrives.
     */
    private void bindUserInfo(UserBean userBean) {
        // Status codes 7, 5 and 3 each put a different label into bannedTv. Only status 7 also
        // sets the label visible in this method.
        if (userBean.getStatus() == 7) {
            bannedTv.setVisibility(View.VISIBLE);
            bannedTv.setText(" " + getString(R.string.had_banned));
        } else if (userBean.getStatus() == 5) {
            bannedTv.setText(" " + getString(R.string.lose_account));
        } else if (userBean.getStatus() == 3) {
            bannedTv.setText(" " + getString(R.string.ban_account));
        }
        // followState keeps the raw server value, while followStatus folds 2 into 1 so the buttons
        // only tell following from not following.
        followState = userBean.getIs_followed();
        followStatus = followState;
        if (followStatus == 2) followStatus = 1;
        userNameTv.setText(userBean.getNickname());
        bottomNicknameTv.setText(userBean.getNickname());
        titleTv.setText(userBean.getNickname());
        achievementNumberTv.setText(String.valueOf(userBean.getAchievement_num()));
        badgeNumberTv.setText(String.valueOf(userBean.getBadge_num()));
        GlideUtils.loadUserAvatar(userIconCiv, userBean.getAvatar(), false);
        GlideUtils.loadUserAvatar(ivUserIcon, userBean.getAvatar(), false);
        GlideUtils.loadUserAvatar(ivTopUserIcon, userBean.getAvatar(), false);
        fansNumberTv.setText(String.valueOf(userBean.getFollower()));
        followNumberTv.setText(String.valueOf(userBean.getFollowing()));
        // The level title comes from the local database by credit score, with "Lv.1" when no title
        // is found.
        String level = accountManager.getLevelTitle(userBean.getCredits_score());
        if (TextUtils.isEmpty(level)) {
            level = "Lv.1";
        }
        userLevelTv.setText(level);
        if (TextUtils.isEmpty(userBean.getPersonal_remark())) {
            if (myUserId == targetUid) {
                userSignTv.setText(R.string.leave_your_introduce);
            } else {
                userSignTv.setText(R.string.the_man_nothing_leave);
            }
        } else {
            // Remarks over 20 characters are cut for the header, e.g. a 25-character remark shows
            // its first 20 characters plus "...". The full text stays available through the sign
            // popup.
            if (userBean.getPersonal_remark().length() > 20) {
                userSignTv.setText(userBean.getPersonal_remark().substring(0, 20) + "...");
            } else {
                userSignTv.setText(userBean.getPersonal_remark());
            }
        }
        //勋章设置
        bindBadges(userBean.getIn_use_medals());
        // Without a custom background the default host image is loaded, the same one initViews
        // shows while loading.
        if (TextUtils.isEmpty(userBean.getBackground_image()))
            GlideUtils.loadArticleIcon(userBgIv, Config.host("http://cdn.example/") + "user/background/background.png", false);
        else
            GlideUtils.loadArticleIcon(userBgIv, userBean.getBackground_image(), false);
        // Chooses the follow icon and label from the raw state: 0 gives follow, 1 gives following,
        // and any other value gives mutual follow. Visitors get the report option and the owner
        // gets delete.
        if (myUserId != targetUid) {
            if (followState == 0) {
                followIv.setImageResource(R.drawable.follow_icon);
                followLabelTv.setText(R.string.attention);
            } else if (followState == 1) {
                followIv.setImageResource(R.drawable.user_follow_ready);
                followLabelTv.setText(R.string.has_attention);
            } else {
                followIv.setImageResource(R.drawable.nav_focus_fans);
                followLabelTv.setText(R.string.attention_each_other);
            }
            commentHateTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.GONE);
        } else {
            commentHateTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.VISIBLE);
        }
        // Creates the account tiles from the user's social accounts and appends them. A later
        // UserGameJson event rebuilds the row from scratch.
        accountViews = new ArrayList<>();
        for (int i = 0; i < userBean.getSocial_accounts().size(); i++) {
            accountViews.add(createAccountView(userBean.getSocial_accounts().get(i)));
        }
        if (isSelf) {
            accountViews.add(buildAddAccountView());
        }
        if (!accountViews.isEmpty()) {
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < accountViews.size(); i++) {
                otherCodeLl.addView(accountViews.get(i));
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userBean.getIphome())) {
            iphomeTv.setVisibility(View.VISIBLE);
            iphomeTv.setText(getString(R.string.iphome) + userBean.getIphome());
        } else {
            iphomeTv.setVisibility(View.GONE);
        }
        // For a non-follower the follow bar shows and the countdown starts with message 1. For a
        // follower the chat bar shows instead. The collapsed title shows the matching action text
        // instead of the nickname.
        if (!isSelf) {
            if (followStatus == 0) {
                followChatLl.setVisibility(View.VISIBLE);
                followChatedLl.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(1, 1000);
                titleTv.setText(getString(R.string.space_attention));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                topFollowLl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_e2f0ff_r17));
            } else if (followStatus == 1) {
                followChatLl.setVisibility(View.GONE);
                followChatedLl.setVisibility(View.VISIBLE);
                titleTv.setText(getString(R.string.space_private_letter));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                topFollowLl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_f4f4f4_r17));
            }
        } else {
            titleTv.setText(userBean.getNickname());
        }

    }

    /**
     * Restores full window opacity. It is the dismiss action of the sign popup.
     */
    private void resetWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * Finds every view, sizes the background, builds the three tab fragments and wires all
     * listeners. It also sets which controls the owner or a visitor sees and pads the top bars by
     * the status bar height.
     */
    private void initViews() {

        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        userBgIv = findViewById(R.id.user_bg);
        userSignTv = findViewById(R.id.user_sign);
        userLevelTv = findViewById(R.id.user_level_tv);
        topBgIv = findViewById(R.id.top_bg);
        followNumberTv = findViewById(R.id.follow_number);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        titleView = findViewById(R.id.titleView);
        emptyView = findViewById(R.id.empty_view);
        scrollView = findViewById(R.id.horizontalScrollView);
        coordinator = findViewById(R.id.coordinator);

        fansNumberTv = findViewById(R.id.fans_number);
        mainsTv = findViewById(R.id.mains_tv);
        otherCodeLl = findViewById(R.id.other_code_ll);
        sliderTv = findViewById(R.id.slider_tv);
        fansTitleTv = findViewById(R.id.fans_title);
        followTitleTv = findViewById(R.id.follow_title);
        editSignIv = findViewById(R.id.edit_sign);
        appBar = findViewById(R.id.appbar);

        userNameTv = findViewById(R.id.user_name);
        titleTv = findViewById(R.id.titleText);
        finishIv = findViewById(R.id.finish);
        finishIv1 = findViewById(R.id.finish1);
        recommendTv = findViewById(R.id.recommend_tv);
        imgViewRl1 = findViewById(R.id.imgViewR);
        replayTv = findViewById(R.id.replay_tv);
        richImg = findViewById(R.id.rich_img);
        badgeNumberTv = findViewById(R.id.badge_number);
        badgeTitleTv = findViewById(R.id.badge_title);
        achievementNumberTv = findViewById(R.id.achievement_number);
        achievementTitleTv = findViewById(R.id.achievement_title);

        permissionRl = findViewById(R.id.permission_rl);
        rightsTitleTv = findViewById(R.id.tv_rights_title);
        rightsDescTv = findViewById(R.id.tv_rights_desc);
        userIconBgIv = findViewById(R.id.user_icon_bg);
        changePersonTv = findViewById(R.id.change_person_tv);
        changePersonIv = findViewById(R.id.change_person_iv);
        userIconCiv = findViewById(R.id.user_icon);
        ivUserIcon = findViewById(R.id.iv_user_icon);
        ivTopUserIcon = findViewById(R.id.iv_top_user_icon);
        viewPager = findViewById(R.id.viewpager);
        levelHolderIv = findViewById(R.id.levelHolderIv);

        followIv = findViewById(R.id.iv_follow);
        followLabelTv = findViewById(R.id.tv_follow);
        chatLabelTv = findViewById(R.id.tv_chat);
        replaceBgTv = findViewById(R.id.replace_bg);
        iphomeTv = findViewById(R.id.iphome_tv);
        chatLl = findViewById(R.id.chat_ll);
        followLl = findViewById(R.id.follow_ll);

        followChatLl = findViewById(R.id.ll_follow_chat);
        followChatedLl = findViewById(R.id.ll_follow_chated);
        followTv = findViewById(R.id.ll_tv_follow);
        chatTv = findViewById(R.id.ll_tv_chat);
        followedTv1 = findViewById(R.id.ll_tv_followed);
        chatedTv1 = findViewById(R.id.ll_tv_chated);
        topFollowLl = findViewById(R.id.ll_top_follow);
        followChatRl = findViewById(R.id.rl_follow_chat);
        bottomFollowRl = findViewById(R.id.rl_bottom_follow);
        bottomFollowTv = findViewById(R.id.tv_bottom_follow);
        bottomNicknameTv = findViewById(R.id.tv_bottom_nickname);
        bannedTv = findViewById(R.id.bannedTv);
        badgeLl = findViewById(R.id.badge_ll);
        reviewCoverView = findViewById(R.id.review_cover);
        bottomRl = findViewById(R.id.homepage_bottom_rl);
        reportDeleteLl = findViewById(R.id.report_delete_ll);
        commentMenuCancelTv = findViewById(R.id.comment_menu_cancel);
        confirmPhotoTv = findViewById(R.id.confirm_photo);
        continuePhotoTv = findViewById(R.id.continue_photo);
        deleteTv = findViewById(R.id.delete_tv);
        commentHateTv = findViewById(R.id.comment_hate);

        // The background height is 11/20 of the screen width, multiplied first so integer division
        // loses less, e.g. 1080 * 11 / 20 = 594px.
        int width = screenWidth * 11;
        width = width / 20;
        userBgIv.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, width));
        GlideUtils.loadArticleIcon(userBgIv, Config.host("http://cdn.example/") + "user/background/background.png", false);
        // One fragment per tab, all for the same target user. They differ only in the filter
        // string, in the order the tab labels use.
        fragments = new ArrayList<>();
        fragments.add(HomeDynamicFragment.newInstance(targetUid, "all"));
        fragments.add(HomeDynamicFragment.newInstance(targetUid, "content"));
        fragments.add(HomeDynamicFragment.newInstance(targetUid, "reply"));
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);

        badgeLl.setOnClickListener(this);
        editSignIv.setOnClickListener(this);
        chatLl.setOnClickListener(this);
        followLl.setOnClickListener(this);
        followTv.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        followedTv1.setOnClickListener(this);
        chatedTv1.setOnClickListener(this);
        topFollowLl.setOnClickListener(this);
        bottomFollowTv.setOnClickListener(this);
        reviewCoverView.setOnClickListener(this);
        userSignTv.setOnClickListener(this);

        replayTv.setOnClickListener(this);
        confirmPhotoTv.setOnClickListener(this);
        continuePhotoTv.setOnClickListener(this);
        commentMenuCancelTv.setOnClickListener(this);
        finishIv1.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        commentHateTv.setOnClickListener(this);
        changePersonTv.setOnClickListener(this);
        changePersonIv.setOnClickListener(this);
        fansTitleTv.setOnClickListener(this);
        fansNumberTv.setOnClickListener(this);
        followTitleTv.setOnClickListener(this);
        followNumberTv.setOnClickListener(this);
        achievementTitleTv.setOnClickListener(this);
        achievementNumberTv.setOnClickListener(this);
        badgeTitleTv.setOnClickListener(this);
        badgeNumberTv.setOnClickListener(this);
        userNameTv.setOnLongClickListener(this::onUserNameLongClick);
        // Order must match the pager pages, because onPageScrolled and updateTabColors use the
        // page index to pick the label.
        tabViews[0] = recommendTv;
        tabViews[1] = mainsTv;
        tabViews[2] = replayTv;
        // Moves the underline, sliderTv, under the tabs by changing its left margin as pages
        // scroll, and recolors the labels when a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private LinearLayout.LayoutParams params2;
            private int slideDistance;
            private int realTabWidth;
            private TextView tabText;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Layout params and the underline width are read lazily on the first scroll
                // callback, once the views have been measured.
                if (params2 == null)
                    params2 = (LinearLayout.LayoutParams) sliderTv.getLayoutParams();
                if (realTabWidth == 0)
                    realTabWidth = sliderTv.getMeasuredWidth();
                // While scrolling between page position and position + 1, the underline is placed
                // between the centers of the two tabs. When positionOffset is 0, position is
                // already the last page, so tabViews[position + 1] is only read while a next page
                // exists.
                if (positionOffset > 0.0f) {
                    TextView currentTab = tabViews[position];
                    TextView nextTab = tabViews[position + 1];
                    // Example: tabs at left 0 and 100, each 100 wide, with a 40px underline. Then
                    // slideDistance = 150 - 50 = 100, offset = 0 + (100 - 40) / 2 = 30, and at 0.5
                    // of the way the left margin is 50 + 30 = 80.
                    slideDistance = nextTab.getLeft() + nextTab.getWidth() / 2 - (currentTab.getLeft() + currentTab.getWidth() / 2);
                    int offset = currentTab.getLeft() + (currentTab.getWidth() - realTabWidth) / 2;
                    int scrollX = (int) (slideDistance * positionOffset + offset);
                    params2.leftMargin = scrollX;
                    sliderTv.setLayoutParams(params2);
                } else if (positionOffset == 0.0f) {
                    tabText = tabViews[position];
                    int offsetX = tabText.getLeft() + (tabText.getWidth() - realTabWidth) / 2;
                    params2.leftMargin = offsetX;
                    sliderTv.setLayoutParams(params2);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        appBar.addOnOffsetChangedListener(this);
        // Owners see edit-remark and replace-background controls and no follow or chat bar, while
        // visitors get the reverse.
        if (myUserId == targetUid) {
            bottomRl.setVisibility(View.GONE);
            editSignIv.setVisibility(View.VISIBLE);
            replaceBgTv.setVisibility(View.VISIBLE);
        } else {
            bottomRl.setVisibility(View.VISIBLE);
            replaceBgTv.setVisibility(View.GONE);
            editSignIv.setVisibility(View.GONE);
        }
        // Keeping all three pages alive means switching tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(tabViews.length);
        mainsTv.setOnClickListener(this);
        recommendTv.setOnClickListener(this);
        userIconBgIv.setOnClickListener(this);
        finishIv.setOnClickListener(this);
        replaceBgTv.setOnClickListener(this);
        if (isSelf) {
            changePersonIv.setVisibility(View.VISIBLE);
            changePersonTv.setVisibility(View.VISIBLE);
            updateShowRemarkUi();
        } else {
            changePersonIv.setVisibility(View.GONE);
            changePersonTv.setVisibility(View.GONE);
        }
        // 调整状态栏按钮位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finishIv1.getLayoutParams();
        // The back button sits below the transparent status bar so it does not overlap it.
        params.topMargin = StatusBarHelper.Companion.getStatusBarHeight(this);
        finishIv1.setLayoutParams(params);
        // 调整状态栏占位view的高度
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        params0.height = StatusBarHelper.Companion.getStatusBarHeight(this);
        emptyView.setLayoutParams(params0);
        // 调整顶部toolbar的高度为默认高度+状态栏高度
        collapsingToolbar.setMinimumHeight((int) (getResources().getDimension(R.dimen.toolbar_height)
                + StatusBarHelper.Companion.getStatusBarHeight(this)));
    }

    /**
     * Handles two results, both only when the result is RESULT_OK: request code 2 is a camera
     * photo, and REQUEST_EDIT_REMARK returns an edited remark. The super call runs afterwards for
     * every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 直接拍摄图片上传
            if (requestCode == 2) {
                // Any exception, including one from a missing photoBean, is only printed, and the
                // editor then does not open.
                try {
                    File file = new File(photoBean.path);
                    // Asks the media scanner to index the new photo so the album screen can list
                    // it. GetPhotosService is then started.
                    Intent photoIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(file);
                    photoIntent.setData(uri);
                    context.sendBroadcast(photoIntent);
                    // The captured image then goes to the same slide-in crop editor as an album
                    // pick.
                    startService(new Intent(context, GetPhotosService.class));

                    slideIn(imgViewRl1);
                    if (!isFinishing())
                        GlideUtils.loadIntoImageView(this, Glide.with(this), richImg, file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_EDIT_REMARK) {
                // The edit screen returns the new remark under "description". Without extras the
                // old remark stays, and the same 20-character cut as bindUserInfo is applied.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    userBean.setPersonal_remark(bundle.getString("description"));
                }
                if (TextUtils.isEmpty(userBean.getPersonal_remark())) {
                    userSignTv.setText(R.string.leave_your_introduce);
                } else {
                    if (userBean.getPersonal_remark().length() > 20) {
                        userSignTv.setText(userBean.getPersonal_remark().substring(0, 20) + "...");
                    } else {
                        userSignTv.setText(userBean.getPersonal_remark());
                    }
                }
            }
        }
        // Runs for every result, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the chooser, then opens the camera at once if permission is held. Otherwise it shows
     * an explanation banner and asks PermissionGen for permission under code 100, and the
     * annotated methods finish the flow.
     */
    private void onCameraClick(View view) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionRl.setVisibility(View.VISIBLE);
            rightsTitleTv.setText(context.getString(R.string.camera_rights));
            rightsDescTv.setText(context.getString(R.string.camera_rights_desc));
            // PermissionGen reports its result through onRequestPermissionsResult, which forwards
            // to the methods annotated with this request code.
            PermissionGen.needPermission(HomePageActivity.this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            permissionRl.setVisibility(View.GONE);
            openCamera();
        }
    }

    /**
     * Album counterpart of onCameraClick. The check looks only at read permission, but the request
     * under code 200 asks for both write and read storage.
     */
    private void onAlbumClick(View view) {
        // 访问相册
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRl.setVisibility(View.VISIBLE);
            rightsTitleTv.setText(context.getString(R.string.storage_rights));
            rightsDescTv.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(HomePageActivity.this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            permissionRl.setVisibility(View.GONE);
            openPhotoPicker();
        }
    }

    private void onPhotoCancelClick(View view) {
        popupWindow.dismiss();
    }

    private void onPopupBackgroundClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Copies the shown nickname to the clipboard, or tells the user there is nothing to copy.
     * Returning true consumes the long press so no click fires after it.
     */
    private boolean onUserNameLongClick(View view) {
        try {
            if (TextUtils.isEmpty(userNameTv.getText())) {
                ToastUtils.showToastWithAppContext(getString(R.string.need_copy_empty));
            } else {
                AppUtils.copyToClipboardLegacy(context, userNameTv.getText().toString());
                ToastUtils.showToastWithAppContext(getString(R.string.had_copy));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Single handler for every view that registered this activity. It branches on the view id, and
     * most branches either start another screen or send a presenter request whose answer returns
     * through showData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.mains_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.replay_tv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.finish:
            case R.id.finish1:
                finish();
                break;
            case R.id.change_person_tv:
            case R.id.change_person_iv:
                // Flips the setting between 1 and 2 right away, updates the icon and sends the
                // change to the server. hasChangeSetting lets showData or showError either confirm
                // the change or undo it.
                if (showRemarkSetting == 1) {
                    showRemarkSetting = 2;
                    requestParamsWithVisibility.put("allVisible", 2);

                    if (isNight9) {
                        changePersonIv.setImageResource(R.drawable.user_person_close);
                    } else {
                        changePersonIv.setImageResource(R.drawable.user_person_close_night);
                    }
                    hasChangeSetting = true;
                    // 提交服务器
                    userPresenter.updateSettingStatus("show_remark", showRemarkSetting);
                } else {
                    showRemarkSetting = 1;
                    requestParamsWithVisibility.put("allVisible", 1);
                    if (isNight9) {
                        changePersonIv.setImageResource(R.drawable.user_person_open);
                    } else {
                        changePersonIv.setImageResource(R.drawable.user_person_open_night);
                    }
                    hasChangeSetting = true;
                    // 提交服务器
                    userPresenter.updateSettingStatus("show_remark", showRemarkSetting);
                }
                // The toggle is locked until the answer arrives, because updateShowRemarkUi
                // re-enables it, so a second tap cannot send a change before the first is settled.
                changePersonIv.setClickable(false);
                changePersonTv.setClickable(false);
                break;
            case R.id.user_icon_bg:
                // Opens the avatar in the image viewer, only once a user with an avatar has
                // loaded.
                if (userBean != null && !TextUtils.isEmpty(userBean.getAvatar())) {
                    AppUtils.openArticleImages(context, v, 0, new String[]{userBean.getAvatar()}, 1, null);
                }
                break;
            case R.id.replace_bg:
                // 更换背景上传图片
                popupWindow.showAtLocation(replaceBgTv, Gravity.CENTER, 0, -30);
                // Shows the camera or album chooser near the replace-background button and logs
                // the click. continue_photo reopens the same chooser from the crop editor to pick
                // another image.
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_background_click");
                break;
            case R.id.continue_photo:
                popupWindow.showAtLocation(continuePhotoTv, Gravity.CENTER, 0, -30);
                break;
            case R.id.confirm_photo:
                // Crops the part of the image visible in the editor. The upload answer arrives in
                // showData as an ImgeUpOneJson, and a null crop only shows a toast.
                Bitmap bitmap = richImg.cropVisibleArea();
                if (bitmap != null) {
                    userPresenter.uploadBitmap(context, bitmap, token16, myUserId);
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.cropping_error));
                }
                break;
            case R.id.comment_hate:
                hideView(reportDeleteLl);
                // Opens the report dialog only when the item id is positive. The reason can be
                // picked from a scrolling list, and confirming sends the item id, token, item type
                // and text.
                if (reportBean.getItemId() > 0) {
                    inputDialog = new YDInputDialog(context, getString(R.string.describe_report), getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
                    inputDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm(String content) {
                            PostHelper.sendPost(reportBean.getItemId(), token16, reportBean.getType(), content);
                            ToastUtils.showToastMessage(context, getString(R.string.thanks));
                            inputDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            inputDialog.dismiss();
                        }

                        @Override
                        public void onReasonClick() {
                            YdScollDialog dialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 1);
                            dialog.show();
                            dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                @Override
                                public void onItemSelected(String item) {
                                    inputDialog.setSelectedReason(item);
                                }
                            });
                        }
                    });
                    inputDialog.show();
                }
                break;
            case R.id.delete_tv:
                hideView(reportDeleteLl);
                // The delete request carries the token, operation 2 and the item id as event. It
                // leaves hasChangeSetting alone, so its answer does not touch show_remark.
                requestParams.put("event", reportBean.getItemId());
                userPresenter.deleteItem(requestParams);
                break;
            case R.id.comment_menu_cancel:
                hideView(reportDeleteLl);
                break;

            case R.id.review_cover:
                hideView(reportDeleteLl);
                break;
            case R.id.user_sign:
                // Nothing can be shown or edited before the profile has loaded. The owner goes to
                // the edit screen and a visitor sees the full remark if there is one.
                if (userBean == null) return;

                if (myUserId == targetUid) {
                    Intent intent = new Intent();
                    intent.setClass(context, EditUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("description", userBean.getPersonal_remark());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_EDIT_REMARK);
                } else {
                    if (userBean != null & !TextUtils.isEmpty(userBean.getPersonal_remark())) {
                        showSignPopup(userSignTv);
                    } else {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.the_man_nothing_leave));
                    }
                }
                break;
            case R.id.edit_sign:
                if (userBean != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, EditUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("description", userBean.getPersonal_remark());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_EDIT_REMARK);
                }
                break;
            case R.id.follow_ll:
                // With followStatus 1 a tap asks to unfollow. Otherwise it follows with code 5 and
                // may show the notification prompt, and the result returns as a
                // FollowJson.FollowBean.
                if (followStatus == 1) {
                    showCancelFollowDialog(targetUid);
                } else {
                    userPresenter.setFollowState(token16, targetUid, 5);
                    AppUtils.showNotificationDialog(this, preferences, isNight9,  false);
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_follow");
                }
                break;
            case R.id.chat_ll:
                ChatActivity.start(context, userBean.getUser_id(), 0, "", userBean.getNickname());
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_im");
                break;
            case R.id.ll_top_follow:
                // The top bar does double duty: follow when not following, chat when following. It
                // does nothing on the owner's own page.
                if (!isSelf) {
                    if (followStatus == 0) {
                        userPresenter.setFollowState(token16, targetUid, 5);
                        AppUtils.showNotificationDialog(this, preferences, isNight9,  false);
                        AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_follow");
                    } else if (followStatus == 1) {
                        ChatActivity.start(context, userBean.getUser_id(), 0, "", userBean.getNickname());
                        AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_im");
                    }
                }
                break;
            case R.id.ll_tv_follow:
                userPresenter.setFollowState(token16, targetUid, 5);
                AppUtils.showNotificationDialog(this, preferences, isNight9,  false);
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_follow");
                break;
            case R.id.ll_tv_followed:
                showCancelFollowDialog(targetUid);
                break;
            case R.id.ll_tv_chat:
                ChatActivity.start(context, userBean.getUser_id(), 0, "", userBean.getNickname());
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_im");
                break;
            case R.id.ll_tv_chated:
                ChatActivity.start(context, userBean.getUser_id(), 0, "", userBean.getNickname());
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_im");
                break;
            case R.id.tv_bottom_follow:
                // Stops the pending hide tick and hides the bar at once before following, so the
                // countdown cannot act on it afterwards.
                handler.removeMessages(2);
                bottomFollowRl.setVisibility(View.GONE);
                userPresenter.setFollowState(token16, targetUid, 5);
                AppUtils.showNotificationDialog(this, preferences, isNight9,  false);
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "homepage_follow");
                break;
            case R.id.achievement_number:
            case R.id.achievement_title:
                Intent achievementIntent = new Intent(context, AchievementActivity.class);
                Bundle achievementExtras = new Bundle();
                achievementExtras.putInt("uid", targetUid);
                achievementIntent.putExtras(achievementExtras);
                startActivity(achievementIntent);
                break;
            case R.id.badge_title:
            case R.id.badge_number:
            case R.id.badge_ll:
                // Only the owner can open the badge management screen. On someone else's page
                // these taps do nothing.
                if (targetUid == myUserId) {
                    Intent intent = new Intent(context, MyGoodsActivity.class);
                    intent.putExtra("type", "badge");
                    context.startActivity(intent);
                }
                break;
            case R.id.fans_number:
            case R.id.fans_title:
                Intent fansIntent = new Intent();
                fansIntent.setClass(context, FansOrFocusActivity.class);
                Bundle fansExtras = new Bundle();
                fansExtras.putInt("type", 2);
                fansExtras.putInt("uid", targetUid);
                fansIntent.putExtras(fansExtras);
                context.startActivity(fansIntent);
                break;
            case R.id.follow_title:
            case R.id.follow_number:
            case R.id.follow_l:
                Intent followsIntent = new Intent();
                followsIntent.setClass(context, FansOrFocusActivity.class);
                Bundle followsExtras = new Bundle();
                followsExtras.putInt("type", 3);
                followsExtras.putInt("uid", targetUid);
                followsIntent.putExtras(followsExtras);
                context.startActivity(followsIntent);
                break;
        }

    }

    /**
     * Setup order matters: initData, then initViews, then the loading dialog, night colors, event
     * subscription and chooser popup, and last the profile request, whose answer dismisses the
     * loading dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        initData();
        initViews();
        // 显示正在加载Loading
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading));
        // The loading dialog stays up until the first showData or showError call dismisses it.
        if (loadingDialog != null)
            loadingDialog.show();
        FloatWindow.hide();
        if (isNight9) {
            finishIv.setImageResource(R.drawable.new_night_back);
            fansTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            fansNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            badgeTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            badgeNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            achievementTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            achievementNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            followTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            followNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            followLabelTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            chatLabelTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            bottomRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            coordinator.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            emptyView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            collapsingToolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            appBar.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            sliderTv.setBackground(ContextCompat.getDrawable(context, R.drawable.main_table_bg_night));
            topBgIv.setBackground(ContextCompat.getDrawable(context, R.drawable.elevation_image_night));
            chatTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            chatTv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_4c5164_r3));
            chatedTv1.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            chatedTv1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_4c5164_r3));
            followedTv1.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            followedTv1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_4c5164_r3));
            topFollowLl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_363636_r17));
        }
        // Starts with the first tab highlighted, since the pager opens on page 0 and
        // onPageSelected does not fire for the initial page.
        updateTabColors(0);
        subscribeEvents();
        this.initPopupWindow();
        // Sent last, so every view and listener exists before the answer can arrive.
        requestHomepage();

        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, collapsingToolbar, isNight9,false);
        StatusBarHelper.Companion.setTopNotificationVisible(this, false);
    }

    /**
     * Forwards permission results to PermissionGen, which calls the success or failure method for
     * request codes 100 and 200.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Clears the loading dialog, removes every pending countdown message so the handler no longer
     * touches views, and unregisters this activity from the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
        if (eventBus != null)
            eventBus.unregister(this);
    }

    /**
     * Safe to call repeatedly: it dismisses only a dialog that exists and is still showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Single callback for every successful presenter answer. It checks the object against each
     * known type in turn and handles each match, and every call first dismisses the loading
     * dialog.
     */
    @Override
    public void showData(Object object) {
        dismissLoading();
        if (object instanceof ImgeUpOneJson) {
            ImgeUpOneJson json = (ImgeUpOneJson) object;

            // slide out photo edit rl
            slideOut(imgViewRl1);
            // network response status
            if (json.getRetCode() == 0 && !EmptyUtils.isEmptyList(json.getData())) {
                // On a successful upload the first URL is kept and saved as the user's
                // background_image. The image is loaded later, when an OK answer with result type
                // 1 comes in.
                backgroundImageUrl = json.getData().get(0).getUrl();
                userPresenter.saveJsonField("background_image", backgroundImageUrl);
            } else {
                ToastUtils.showToastMessage(context, json.getRetMsg());

            }

        }

        if ((object instanceof UserBean)) {
            userBean = (UserBean) object;
            bindUserInfo(userBean);
        }
        if (object instanceof HttpOkJson) {
            HttpOkJson json = (HttpOkJson) object;
            // For any OK answer with result type 1 the saved background URL, if one exists, is
            // loaded again. Other result types only show the server message.
            if (json.getResultType() == 1) {
                if (!TextUtils.isEmpty(backgroundImageUrl)) {
                    GlideUtils.loadWithLogging(Glide.with(this), userBgIv, backgroundImageUrl);
                }
                // Only a pending toggle shows the toast and persists show_remark.
                // Clearing the flag keeps later OK responses silent.
                if (hasChangeSetting) {
                    if (showRemarkSetting == 2) {
                        ToastUtils.showToastMessage(context, getString(R.string.hide_personage_dynamic));
                    } else {
                        ToastUtils.showToastMessage(context, getString(R.string.show_personage_dynamic));
                    }
                    prefs.edit().putInt("show_remark", showRemarkSetting).apply();
                    updateShowRemarkUi();
                    hasChangeSetting = false;
                }
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
        if (object instanceof HttpErrorJson) {
            HttpErrorJson json = (HttpErrorJson) object;
            ToastUtils.showToastMessage(context, json.getRetMsg());
            // The server refused the change, so the optimistic flip from the click is undone and
            // the toggle unlocked. Example: a toggle from 1 to 2 that fails returns the setting to
            // 1.
            if (hasChangeSetting) {
                if (showRemarkSetting == 1) {
                    showRemarkSetting = 2;
                } else {
                    showRemarkSetting = 1;
                }
                updateShowRemarkUi();
                hasChangeSetting = false;
            }

        }
        if (object instanceof FollowJson.FollowBean) {
            // A successful follow always makes followStatus 1. The icon uses the raw followState:
            // 0 shows following, 2 shows mutual, and 1 leaves the icon as it is.
            followStatus = 1;
            if (followState == 0) {
                followIv.setImageResource(R.drawable.user_follow_ready);
                followLabelTv.setText(R.string.has_attention);


            } else if (followState == 2) {
                followIv.setImageResource(R.drawable.nav_focus_fans);
                followLabelTv.setText(R.string.attention_each_other);
            }
            followChatLl.setVisibility(View.GONE);
            followChatedLl.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.space_private_letter));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            topFollowLl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_f4f4f4_r17));

            // Cancels both countdown steps so the bottom follow bar no longer appears or hides by
            // itself after the follow.
            handler.removeMessages(1);
            handler.removeMessages(2);
            ToastUtils.showToastMessage(context, context.getResources().getString(R.string.attention_success));
        }
        if (object instanceof HandleEvent) {
            HandleEvent event11 = (HandleEvent) object;
            // A delete result confirms the current show_remark value the same way an OK setting
            // answer does: a toast, saving the preference and refreshing the toggle.
            if (event11.getEventType() == HandleEvent.EventType.DELETE_USER_DYNAMIC) {
                if (showRemarkSetting == 2) {
                    ToastUtils.showToastMessage(context, getString(R.string.hide_personage_dynamic));
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.show_personage_dynamic));
                }
                prefs.edit().putInt("show_remark", showRemarkSetting).apply();
                updateShowRemarkUi();
            }
            // An unfollow result resets every follow control to the not-following state and sets
            // followStatus to 0, so the next follow tap follows again.
            if (event11.getEventType() == HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW) {
                followStatus = 0;
                ToastUtils.showToastMessage(context, context.getResources().getString(R.string.cancel_attention));
                followIv.setImageResource(R.drawable.follow_icon);
                followLabelTv.setText(R.string.attention);
                followChatLl.setVisibility(View.VISIBLE);
                followChatedLl.setVisibility(View.GONE);
                titleTv.setText(getString(R.string.space_attention));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                topFollowLl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_e2f0ff_r17));
            }
        }


    }

    /**
     * Failure path for any request. It dismisses loading and undoes a pending show_remark flip,
     * and it refreshes the toggle even with no pending change, which also unlocks it.
     */
    @Override
    public void showError(String message) {
        dismissLoading();
        if (hasChangeSetting) {
            if (showRemarkSetting == 1) {
                showRemarkSetting = 2;
            } else {
                showRemarkSetting = 1;
            }
            hasChangeSetting = false;
        }
        updateShowRemarkUi();
    }

    /**
     * Opens the profile of the given user id by passing it as the "uid" extra that initData reads.
     */
    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Shows the compact title bar only when the app bar is fully collapsed, and the follow and
     * chat row otherwise. The fades use two animators that are created once and then reused.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Fully collapsed means the offset's absolute value equals the whole scroll range, e.g. a
        // range of 400 and an offset of -400.
        if (appBarLayout.getTotalScrollRange() == Math.abs(i)) {
            // 隐藏更多操作显示title
            followChatRl.setVisibility(View.GONE);
            if (!titleView.isShown()) {
                titleView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                // A fade already in progress is not restarted, since this listener fires on every
                // scroll step.
                if (showAnimator != null && showAnimator.isRunning()) {
                    return;
                }
                if (showAnimator == null) {
                    showAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0.0f, 1.0f);
                }
                showAnimator.setDuration(500);

                showAnimator.start();
            }
        } else {
            // 显示更多操作隐藏title
            followChatRl.setVisibility(View.VISIBLE);
            // The title is set to GONE only when the fade-out ends, so it stays visible while
            // fading.
            if (titleView.isShown()) {
                if (hideAnimator != null && hideAnimator.isRunning()) {
                    return;
                }
                if (hideAnimator == null) {
                    hideAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 1.0f, 0.0f);
                }
                hideAnimator.setDuration(300);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        titleView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                });
                hideAnimator.start();
            }
        }
    }
}
