/*
 * Shows the notification screen: a paged, pull-to-refresh list of chat channels and shop notices,
 * an unread count, and a review bar that can attach photos from the camera or a gallery picker.
 * Requests go to a ShopPresenter, and results are handled in getDataSuccess and getDataFail, which
 * branch on the result's runtime type. The isRequesting flag, together with pageIndex and hasMore,
 * keeps list pages in sequence. Theme and login changes arrive as local broadcasts and re-read the
 * shared preferences. onCreate runs its setup steps in a fixed order because later steps use the
 * prefs, adapter and bound views made by earlier ones, and onDestroy undoes the registrations and
 * page-open flags.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.chat.adapter.MainSystemMsgAdapter;
import com.evvirel.iplaymtg.chat.beans.MsgSimpleBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatChannelListJson;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.CommentBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyDataBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.SimplePostBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.TopicBean;
import com.evvirel.iplaymtg.chat.rxBeans.user.SimpleUserBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.newchat.bean.ShopNoticeChannelListBean;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserMsgPostBean;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;

import app.chat.message.MessageUtils;
import app.link.route.LinkRouter;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.jetbrains.annotations.NotNull;

/**
 * Implements PagedDataView so the presenter created in initState can deliver results, and
 * OnClickListener for the two title-bar buttons.
 */
public class MainMsgActivity extends BaseFragmentActivity implements PagedDataView, View.OnClickListener {
    /**
     * Set to this in onCreate before any other setup; every helper below reads it, so none of them
     * may run earlier.
     */
    private Context context;
    private SharedPreferences prefs;
    private boolean isNight, isLoggedIn;
    private ShopPresenter presenter;
    private MainSystemMsgAdapter adapter;

    @Bind(R.id.left_img1)
    public ImageView left_img1;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    /**
     * True while a list-page request is in flight. loadPage and loadCommentsOrShowError set it;
     * getDataFail or a ChatChannelListJson success clears it, so overlapping page loads are
     * dropped.
     */
    private boolean isRequesting;
    private RefreshManager refreshManager;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    /**
     * Start time of the current visit, set in onResume and read in onPause to compute how long the
     * screen was viewed.
     */
    private long pageViewStartTime;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.page_title_tv1)
    public TextView page_title_tv1;
    @Bind(R.id.review_layout_edit)
    public LinearLayout reviewLayoutEdit;
    @Bind(R.id.rootRlay)
    public RelativeLayout rootRlay;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demo_srl;
    @Bind(R.id.list_view)
    public RecyclerView list_view;
    private PopupWindow menuPopup;
    private boolean isNetErrorShown = false;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    private Gson gson;
    /**
     * Read from the typee extra, defaulting to comment only when the intent has extras; with no
     * extras it stays null and the screen is handled as the post page.
     */
    private String msgType;
    /**
     * Next page number to request, starting at 1. A refresh resets it, and each
     * ChatChannelListJson success advances it by one.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String commentType = "comments";
    private boolean isLoadingComments = false;
    private int tabIndex = 0;
    /**
     * Becomes false once a short or null page arrives; load-more requests then stop until a
     * refresh sets it back to true.
     */
    private boolean hasMore = true;
    private SendPostReviewBiz reviewBiz;
    /**
     * Image being captured or picked for the review. It is created right before the camera or
     * gallery opens and read again in onActivityResult, so it is null until one of those flows has
     * started.
     */
    private SimpleImgBean cameraImgBean;


    /**
     * Request code 2 is the camera launch from launchCamera. Request code 1 writes the path
     * resolved from the returned Uri into cameraImgBean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图库图片
        if (requestCode == 1) {
            try {
                Uri uri = data.getData();
                cameraImgBean.path = AppUtils.getInstance().getRealPathFromUri(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //拍照
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                File uri = new File(cameraImgBean.path);
                //通知相册更新
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(uri));
                context.sendBroadcast(scanIntent);
                //通知获取相册列表更新
                context.startService(new Intent(context, GetPhotosService.class));
                // The image is added to the review only if the scan broadcast and the service
                // start did not throw. Any exception is printed and swallowed, leaving the
                // review's images unchanged.
                reviewBiz.addImage(cameraImgBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the chooser content. Camera, gallery and cancel each dismiss the popup first, and
     * tapping anywhere else on the full-screen view dismisses it as well.
     */
    private View createImagePickerView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraTv = v.findViewById(R.id.user_img_camera);
        TextView filePhotoTv = v.findViewById(R.id.user_img_file);
        TextView cancelTv = v.findViewById(R.id.user_img_cancel);
        cameraTv.setOnClickListener(view -> onCameraClick(view));
        filePhotoTv.setOnClickListener(view -> onStorageClick(view));
        cancelTv.setOnClickListener(view -> onPopupCancelClick(view));
        v.setOnClickListener(view -> onPopupBackgroundClick(view));
        return v;
    }

    /**
     * Must run after the views are bound, because the review layout is attached to rootRlay. The
     * popup is full screen and focusable, and its transparent background lets outside touches
     * close it. The review layout starts hidden; its image button opens the chooser centered,
     * shifted 30 px up.
     */
    private void initReviewPopup() {
        menuPopup = new PopupWindow(createImagePickerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        reviewBiz = new SendPostReviewBiz(context, this);
        LinearLayout reviewLayout = reviewBiz.getRootLayout();
        rootRlay.addView(reviewLayout);
        reviewLayout.setVisibility(View.GONE);
        reviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                menuPopup.showAtLocation(rootRlay, Gravity.CENTER, 0, -30);
            }

            @Override
            public void onClose() {
            }
        });
        reviewBiz.hide();
    }

    /**
     * Without camera permission, the rights banner explains the request and PermissionGen asks
     * with code 100; doCamera or doFailCamera then receives the answer. With permission already
     * granted, the banner is hidden and the camera opens at once.
     */
    private void onCameraClick(View button) {
        menuPopup.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            rl_rights.setVisibility(View.GONE);
            launchCamera();
        }
    }

    private void onStorageClick(View button) {
        menuPopup.dismiss();
        // Only read access is checked, but the request under code 200 asks for both write and read
        // storage. doStorage or doFailStorage receives the outcome.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.storage_rights));
            tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            rl_rights.setVisibility(View.GONE);
            openPhotoPicker();
        }
    }

    private void onPopupCancelClick(View button) {
        menuPopup.dismiss();
    }

    private void onPopupBackgroundClick(View button) {
        menuPopup.dismiss();
    }

    private void launchCamera() {
        // The literal mounted is the value of Environment.MEDIA_MOUNTED. Without external storage
        // the camera is not opened, and a toast is shown instead.
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraImgBean = new SimpleImgBean(context);
            // The id is the current time in whole seconds, cast to int.
            cameraImgBean.id = (int) (System.currentTimeMillis() / 1000);
            cameraImgBean.status = 0;
            cameraImgBean.url = "";
            // From Android 7 on, a file Uri cannot be handed to another app. The output therefore
            // goes through a FileProvider content Uri with read access granted; older versions
            // pass the bean's own uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraImgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", cameraImgBean.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImgBean.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImgBean.uri);
            }
            // Request code 2 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Prepares a fresh bean and opens the gallery with startActivity, so no result comes back
     * through onActivityResult. The picker's limits travel in static LinkRouter fields and must be
     * set before the activity starts.
     */
    private void openPhotoPicker() {
        cameraImgBean = new SimpleImgBean(context);
        cameraImgBean.id = (int) (System.currentTimeMillis() / 1000);
        cameraImgBean.status = 0;
        cameraImgBean.url = "";
        Intent photoIntent = new Intent(context, All_Photos_Activity.class);
        // The picker is allowed 3 minus the images already chosen; with one image selected,
        // pickCount is 2.
        LinkRouter.pickCount = 3 - reviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        context.startActivity(photoIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_msg);
        ButterKnife.bind(this);
        context = this;
        // Order matters here. context is set before initState; initState runs before initViews
        // because the adapter takes prefs; initViews runs before applyThemeColors, which uses the
        // adapter; and binding happens before initReviewPopup, which attaches to rootRlay.
        initState();
        initViews();
        requestUnreadCount();
        loadPage(true);
        subscribeEvents();
        applyThemeColors();
        initReviewPopup();
        // Marks the message page as open on MqttManager; onDestroy clears this flag.
        MqttManager.getInstance().setMsgPageOpen(true);
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Must run after initViews, because it calls the adapter without a null check.
     */
    private void applyThemeColors() {
        adapter.setNightMode(isNight);
        if (isNight) {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            rootRlay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            rootRlay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
            rootRlay.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
            demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
        }
        // If the error panel is showing, it is redrawn for the new theme. With a network and an
        // empty list it shows the load-error image; without a network it shows the network-error
        // image. With a network and a non-empty list it is left as it is.
        if (netErrorLlay != null && netErrorLlay.isShown()) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, isNetErrorShown, netErrorLlay, netErrorIv, netErrorTv);
                }
            } else {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, isNetErrorShown, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * Hides the review bar if it is open, then posts a REFRESH_NOTIFICATION_NUM event on the app
     * EventBus. Called just before leaving, from both the back button and the title-bar back icon.
     */
    private void refreshNotificationCount() {
        if (reviewLayoutEdit != null && reviewLayoutEdit.isShown()) {
            reviewLayoutEdit.setVisibility(View.GONE);
        }
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.REFRESH_NOTIFICATION_NUM);
        EventBus.getInstance().post(event);
    }

    /**
     * Registered on LocalBroadcastManager in initState and unregistered in onDestroy, so it only
     * sees broadcasts sent through the local manager.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Night mode and login state are re-read from prefs rather than from the intent, so
            // the writer must update the prefs before broadcasting.
            if ("Change_Night_State".equals(action)) {
                isNight = prefs.getBoolean("isNight", false);
                applyThemeColors();
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                try {
                    isLoggedIn = prefs.getBoolean("user_login_state", false);
                    // Only a login or registration reloads the first page; a logout leaves the
                    // current list on screen.
                    if (isLoggedIn) {
                        loadPage(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("NEW_MSG_ACCEPT_STATE".equals(action)) {
                // A new-message broadcast only reloads the adapter's cached counts, with no
                // network request.
                adapter.loadCachedCounts();
            }
        }
    };

    /**
     * Reads isNight and isLoggedIn from prefs, creates the presenter, registers the broadcast
     * receiver and picks the message type.
     */
    private void initState() {
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        presenter = new ShopPresenter(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("NEW_MSG_ACCEPT_STATE");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);
        gson = new Gson();

        if (getIntent().getExtras() != null) {
            msgType = getIntent().getExtras().getString("typee", "comment");
        }

        // For the comment type, the stored comment_num is reset to 0 on open. Any other type,
        // including null from an intent without extras, marks the post page open instead.
        if (msgType != null && msgType.equals("comment")) {
            prefs.edit().putInt("comment_num", 0).apply();
            MqttManager.getInstance().setCommentPageOpen(true);
        } else {
            MqttManager.getInstance().setPostPageOpen(true);
        }
    }

    /**
     * Retry handler for the error panel. It starts the refresh animation, hides the panel and
     * requests the count and first page again. If a page request is still in flight, loadPage
     * returns early on isRequesting.
     */
    private void onNetRetry(Object o) throws Throwable {
        refreshManager.autoRefresh();
        netErrorLlay.setVisibility(View.GONE);
        requestUnreadCount();
        loadPage(true);
    }

    private void onChannelClick(ChatChannelListJson.ChatChannelListBean item) {
        int peerId = item.user_id;
        // Non-positive user ids are ignored, so no request is made for them.
        if (peerId <= 0) return;
        presenter.loadGoodsDetail(peerId);
    }

    private void initViews() {
        page_title_tv1.setText(context.getResources().getString(R.string.msg_notify));
        page_right_iv.setOnClickListener(this);
        left_img1.setOnClickListener(this);

        // The whole error panel acts as the retry button and leads to onNetRetry.
        AppUtils.subscribeThrottledClick(netErrorLlay, o -> onNetRetry(o));
        // The adapter takes a Glide manager tied to this activity, the window width and the shared
        // prefs, which is why initState must run first.
        adapter = new MainSystemMsgAdapter(context, Glide.with(this), ScreenUtils.getWindowWidth(context), prefs);
        list_view.setLayoutManager(new LinearLayoutManager(context));
        list_view.setAdapter(adapter);
        adapter.setNightMode(isNight);
        refreshManager = new RefreshManager(demo_srl);
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
                                                 @Override
                                                 public void onRefresh(SmartRefreshLayout refreshLayout) {
                                                     requestUnreadCount();
                                                     loadPage(true);
                                                 }
                                             }
                , new RefreshManager.LoadMoreListenr() {
                    @Override
                    public void onLoadMore(SmartRefreshLayout refreshLayout) {
                        // Load-more runs only when no page request is pending and more pages
                        // exist. Otherwise the spinner is finished here, because no request will
                        // reach getDataSuccess or getDataFail to finish it.
                        if (!isRequesting && hasMore) {
                            loadPage(false);
                        } else {
                            refreshManager.finishRefreshAndLoad();
                        }
                    }
                });
        // The adapter's delete callback is routed to onChannelClick, which sends the channel's
        // user id to the presenter.
        adapter.setOnDeleteListener(new MainSystemMsgAdapter.OnDeleteListener() {
            @Override
            public void onDelete(ChatChannelListJson.ChatChannelListBean item) {
                onChannelClick(item);
            }
        });
    }

    /**
     * Without a network, shows the network-error panel and returns without setting isRequesting.
     * Otherwise only one request may be pending at a time, and a refresh restarts at page 1 and
     * re-enables paging. For example, a refresh requests page 1, its success moves pageIndex to 2,
     * and the next load-more asks for page 2.
     */
    private void loadPage(boolean isRefresh) {
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, isNetErrorShown, netErrorLlay, netErrorIv, netErrorTv);
            return;
        }

        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (isRefresh) {
            pageIndex = 1;
            hasMore = true;
        }
        presenter.loadGoodsList(pageIndex);

    }

    /**
     * Uses the same guard as loadPage and shares isRequesting, but asks for a comments page. The
     * network-error display is queued through loadingRlay.post, so the view changes run on the UI
     * thread.
     */
    private void loadCommentsOrShowError() {
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, isNetErrorShown, netErrorLlay, netErrorIv, netErrorTv);
                }
            });
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        presenter.queryGoodsPage(pageIndex, pageSize, commentType);
    }

    /**
     * Guards with isLoadingComments instead of isRequesting, so it can run while a list page is
     * loading. Any later success clears the flag.
     */
    private void requestComments() {
        if (isLoadingComments)
            return;
        isLoadingComments = true;
        presenter.queryGoodsPage(pageIndex, pageSize, commentType);
    }

    private void requestUnreadCount() {
        presenter.fetchGoodsCount();
    }

    /**
     * Registers a consumer, keyed to this activity, for every object posted on the app EventBus. A
     * CommentBean is re-posted as a MsgSimpleBean of type im_notify_comment, and a ChatsBean is
     * ignored. Errors from the stream go to an empty handler and are dropped.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Gson gson = new Gson();
                if (o instanceof ChatsBean) {
                } else if (o instanceof CommentBean) {
                    MsgSimpleBean msgSimpleBean = new MsgSimpleBean();
                    msgSimpleBean.setType("im_notify_comment");
                    EventBus.getInstance().post(msgSimpleBean);
                } else if (o instanceof TopicBean) {
                    TopicBean topicBean = (TopicBean) o;
                    NotifyDataBean notifyDataBean = new NotifyDataBean();
                    notifyDataBean.setContent(gson.toJson(topicBean));
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Turns posts into NotifyDataBeans whose content is a TopicBean serialized to JSON and whose
     * id is the notice id; a null list yields an empty list. Uses the gson field, so initState
     * must have run first.
     */
    private ArrayList<NotifyDataBean> buildNotifyBeans(List<UserMsgPostBean> posts) {
        ArrayList<NotifyDataBean> beans = new ArrayList<>();
        if (posts == null) {
            return beans;
        }
        for (int i = 0; i < posts.size(); i++) {
            NotifyDataBean bean = new NotifyDataBean();
            UserMsgPostBean data = posts.get(i);
            TopicBean reviewBean = new TopicBean();
            // The author becomes the reply user; medals are stored as a JSON string only when
            // present.
            if (data.getAuthor() != null) {
                SimpleUserBean userBean = new SimpleUserBean();
                userBean.setUsername(data.getAuthor().getNickname());
                if (data.getAuthor().getIn_use_medals() != null) {
                    userBean.setBadge(gson.toJson(data.getAuthor().getIn_use_medals()));
                }
                userBean.setHead(data.getAuthor().getAvatar());
                userBean.setId(data.getAuthor().getUser_id());
                reviewBean.setReply_user(userBean);
            }
            if (data.getPost() != null) {
                SimplePostBean bbsPostBean = new SimplePostBean();
                bbsPostBean.setTitle(data.getPost().getTitle());
                bbsPostBean.setContent(data.getPost().getContent());
                // A post_type of 14 also sets the outer bean's typee to postV2_video; other types
                // leave it unset.
                if (data.getPost().getPost_type() == 14) {
                    bean.setTypee("postV2_video");
                }
                bbsPostBean.setId(data.getPost().getPost_id());
                bbsPostBean.setImgs(data.getPost().getImgs());
                bbsPostBean.setTypee(data.getPost().getPost_type());
                bbsPostBean.setReceiverId(data.getPost().getUser_id());
                bbsPostBean.setTags_data(data.getPost().getTags_data());
                reviewBean.setBbs_post(bbsPostBean);
            }
            if (data.getComment() != null) {
                SimplePostBean bbsPostBean = new SimplePostBean();
                bbsPostBean.setContent(data.getComment().getContent());
                bbsPostBean.setAtUsers(gson.toJson(data.getComment().getAt_users()));
                // A non-positive creation time leaves created at the bean's default.
                if (data.getComment().getCreated_at() > 0) {
                    bbsPostBean.setCreated(data.getComment().getCreated_at());
                }
                bbsPostBean.setImg(data.getComment().getImg());
                bbsPostBean.setId(data.getComment().getComment_id());
                bbsPostBean.setReceiverId(data.getComment().getReceiver_id());
                reviewBean.setReply(bbsPostBean);
                // A parent comment counts only when its id is positive; it then becomes orgin,
                // with origin class bbsComment. Every comment, with or without a parent, sets the
                // reply class to bbsReply.
                if (data.getComment().getParent_comment() != null && data.getComment().getParent_comment().getComment_id() > 0) {
                    SimplePostBean bbsPostBean_ = new SimplePostBean();
                    reviewBean.setOrgin_clazz("bbsComment");
                    bbsPostBean_.setAtUsers(gson.toJson(data.getComment().getParent_comment().getAt_users()));
                    bbsPostBean_.setContent(data.getComment().getParent_comment().getContent());

                    bbsPostBean_.setId(data.getComment().getParent_comment().getComment_id());
                    reviewBean.setOrgin(bbsPostBean_);
                }
                reviewBean.setReply_clazz("bbsReply");
            }
            bean.setContent(gson.toJson(reviewBean));
            bean.setId(data.getNotice_id());
            beans.add(bean);
        }
        return beans;
    }

    /**
     * No-op; the loading overlay is faded out directly in getDataSuccess and getDataFail.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Ends any pull or load-more animation and frees the page guard so the user can retry. The
     * load-error panel appears only when the list is still empty, so a failed load-more keeps the
     * rows already loaded.
     */
    @Override
    public void getDataFail(String msg) {
        ToastUtils.showToastWithAppContext(msg);
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (isRequesting) {
            isRequesting = false;
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, isNetErrorShown, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Override
    public void getDataSuccess(Object object) {
        FeedViewHelper.fadeOutHide(loadingRlay);
        // isLoadingComments is cleared for every response type, including count and delete
        // results. isRequesting is cleared only by list pages.
        if (isRequesting && object instanceof ChatChannelListJson) {
            isRequesting = false;
        }
        if (isLoadingComments) {
            isLoadingComments = false;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // A successful NotifyJsonBean on tab 0 zeroes this screen's unread counter. It uses
        // comment_num when msgType is comment in any letter case, and post_num otherwise,
        // including when msgType is null.
        if (object instanceof NotifyJsonBean) {
            NotifyJsonBean notifyBean = (NotifyJsonBean) object;
            if (notifyBean.isSuccess()) {
                if (tabIndex == 0) {
                    prefs.edit().putInt("comment".equalsIgnoreCase(msgType) ? "comment_num" : "post_num", 0).apply();
                }
            } else {
                ToastUtils.showToastWithAppContext(notifyBean.getMsg());
            }
        }
        // A delete result removes the channel with the event's id and confirms with a toast.
        if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            if (event.getEventType() == HandleEvent.EventType.DELETE_PRIVATE_CHAT) {
                if (adapter != null) {
                    adapter.removeChannel(event.getId());
                }
                ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
            }
        }
        if (object instanceof ShopNoticeChannelListBean) {
            ShopNoticeChannelListBean notifyListJson = (ShopNoticeChannelListBean) object;
            adapter.setShopNotices(notifyListJson.getData());
        }
        if (object instanceof ChatChannelListJson) {
            ChatChannelListJson notifyListJson = (ChatChannelListJson) object;
            // The adapter receives the page number that was requested, because pageIndex is
            // advanced only after this call. The advance happens even when the page is empty or
            // null.
            adapter.setChannels(notifyListJson.data, pageIndex);
            pageIndex++;
            if (notifyListJson.data != null) {
                // A page shorter than pageSize (30) ends paging. For example, 30 rows keeps
                // hasMore true, 12 rows or a null list sets it false. A refresh in loadPage sets it
                // back to true.
                if (notifyListJson.data.size() < pageSize) {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The back icon refreshes counts before closing; the right icon opens the notification
        // settings screen.
        switch (v.getId()) {
            case R.id.left_img1:
                refreshNotificationCount();
                finish();
                break;
            case R.id.page_right_iv:
                Intent notifySetIntent = new Intent(context, UserMsgSettingActivity.class);
                context.startActivity(notifySetIntent);
                break;
            default:
                break;
        }
    }

    /**
     * PermissionGen calls this when the camera request made in onCameraClick with code 100 is
     * granted. The banner shown during the request is hidden before the camera opens.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        launchCamera();
    }

    /**
     * A denial hides the banner and only shows a toast; the camera stays closed.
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

    /**
     * Called when the storage request with code 200 from onStorageClick is granted; the gallery
     * opens after the banner is hidden.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openPhotoPicker();
    }

    /**
     * Each return to the screen reloads cached counts, refreshes the adapter's notification state,
     * records a pageview with a fresh start time and requests the unread count.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.loadCachedCounts();
            adapter.refreshNotificationState();
        }
        pageViewStartTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "notification_pageview");
        requestUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration is in whole seconds, truncated: 95,400 ms since onResume gives 95.
        long duration = (System.currentTimeMillis() - pageViewStartTime) / 1000;
        AnalyticsTracker.getInstance().trackEventWithProps(context, "notification_close", new String[]{"duration"}, duration);
    }

    @Override
    public void onBackPressed() {
        // Posts the count refresh before the activity finishes.
        refreshNotificationCount();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the view fields are null, so the remaining steps touch no bound view.
        ButterKnife.unbind(this);
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        EventBus.getInstance().unregister(this);
        // Clears the page-open flags that onCreate and initState set on MqttManager.
        MqttManager.getInstance().setMsgPageOpen(false);
        MqttManager.getInstance().setPostPageOpen(false);
        MqttManager.getInstance().setCommentPageOpen(false);
        if (presenter != null) {
            presenter.detachView();
        }
        MessageUtils.notifyNewMsgAccept(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method matching request code 100 or 200. Without this forward, those
        // annotated methods are not reached.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
