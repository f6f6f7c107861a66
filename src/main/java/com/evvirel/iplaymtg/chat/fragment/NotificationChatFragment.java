/*
 * Shows the user's notifications as a paged, pull-to-refresh list and lets the user report, delete
 * or reply to one entry, with camera or album photos attached to a reply. onCreateView binds
 * views, reads preferences, builds the presenter, adapter and reply composer, and requests the
 * first page; getDataSuccess and getDataFail fill the adapter and move the page cursors. Selecting
 * an entry goes through ReviewHandler, which stores the report and delete ids that the panel's
 * buttons read later. Local broadcasts and the EventBus feed theme, login and live notifications
 * in; onDestroyView unregisters them and saves the adapter's markers.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.evvirel.iplaymtg.chat.activity.UserMsgSettingActivity;
import com.evvirel.iplaymtg.chat.adapter.NotifyAdapter;
import com.evvirel.iplaymtg.chat.beans.MsgSimpleBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.CommentBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyDataBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.SimplePostBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.TopicBean;
import com.evvirel.iplaymtg.chat.rxBeans.user.SimpleUserBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserMsgPostBean;
import com.evvirel.iplaymtg.user.bean.UserMsgPostList;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;

import app.chat.message.MessageUtils;
import app.link.route.LinkRouter;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.jetbrains.annotations.NotNull;

/**
 * 消息列表
 */
public class NotificationChatFragment extends BaseFragment implements PagedDataView, View.OnClickListener {
    /**
     * ReviewHandler matches on this value; onItemSelected sends it to open the edit panel.
     */
    private static final int MSG_REVIEW = 2323;
    /**
     * Image currently being captured or picked. takePhoto and openAlbum replace it, and
     * onActivityResult fills its path for request 1 and attaches it for request 2.
     */
    private SimpleImgBean imgBean;

    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demo_srl;
    @Bind(R.id.list_view)
    public RecyclerView list_view;
    //加载对话框
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    @Bind(R.id.review_layout_edit)
    public LinearLayout reviewLayoutEdit;
    @Bind(R.id.review_cover)
    public View reviewCover;
    @Bind(R.id.comment_hate)
    public TextView commentHate;
    @Bind(R.id.comment_delete)
    public TextView comment_delete;
    @Bind(R.id.replyTv)
    public TextView replyTv;
    @Bind(R.id.comment_menu_cancel)
    public TextView commentMenuCancel;
    @Bind(R.id.rootRlay)
    public RelativeLayout rootRlay;
    private PopupWindow popupWindow;
    private SendPostReviewBiz sendPostReviewBiz;
    private boolean isNight;
    private SharedPreferences prefs;
    /**
     * Starts false and is set true by the first non-empty post page, with no reset in this class;
     * every showEmptyOrError call receives it.
     */
    private boolean hasMore = false;
    private Context context;
    private View rootView;
    private boolean isLoggedIn;
    /**
     * page2 is the page sent to queryGoodsPage. onRefresh sets it to 1, onLoadMore raises it, and
     * getDataFail lowers it again after a failed load-more, so a failure while fetching page 3
     * leaves 2 and the next pull asks for 3 again. pageSize asks for 30 rows per request.
     */
    private int page2 = 1, pageSize = 30;
    /**
     * The badge cleared in getDataSuccess is comment_num when type equals comment ignoring case,
     * and post_num otherwise, null included. category is the fixed filter sent with every page
     * query.
     */
    private String type, category = "comments";
    /**
     * Set by loadMore for the length of a load-more request, while loading covers loadPage and
     * loadData. Both are cleared when any result or failure arrives, which also lets getDataFail
     * tell a failed load-more apart.
     */
    private boolean requesting = false;
    private int deviceType;
    /**
     * userId and maxTopicId come from preferences and are handed to the adapter in initRecycler.
     */
    private int userId, maxTopicId;
    private RefreshManager refreshManager;
    /**
     * Page for loadData's loadGoodsList call; only isR set to true changes it, to 1.
     */
    private int page;
    private boolean loading;
    private ShopPresenter presenter;
    /**
     * -1 means no entry is selected. ReviewHandler sets it from the message's arg1, and
     * onEditCancel and the back key reset it. The report button opens its dialog only when it is
     * above 0.
     */
    private int reportId = -1;
    /**
     * Set from arg2 by ReviewHandler and reset to -1 along with reportId. onDeleteClick acts only
     * when it is above 0, and a delete success removes the adapter row with this id.
     */
    private int deleteId;
    private Gson gson;
    /**
     * Adapter position passed with the selection, reset to -1 together with reportId and deleteId.
     */
    private int selectedPos = -1;
    private Handler reviewHandler;
    private YDialog deleteDialog;
    private NotifyAdapter adapter;
    private boolean isReady;
    /**
     * Id of the adapter's last row after a NotifyJsonBean page, passed to refreshData with the
     * next page. 0 marks a fresh list, for which the unread badge is cleared; onRefresh puts it
     * back to 0.
     */
    private int lastId = 0;
    /**
     * Set in onResume; onPause reports the whole seconds since then, e.g. 65 500 ms elapsed gives
     * a duration of 65.
     */
    private long resumeTime;
    /**
     * The object the adapter passed for the selected entry. onReplyClick handles CommentBean and
     * TopicBean and ignores anything else, and hideReviewPanel clears it.
     */
    private Object selectedItem;

    /**
     * Registered on the local broadcast manager in initData and removed in onDestroyView. A night
     * change re-reads the flag and repaints. A login or registration change reloads page 1 only
     * when the user is now logged in. NEW_MSG_ACCEPT_STATE makes the adapter reload its local
     * state.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNight = prefs.getBoolean("isNight", false);
                applyTheme();
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                // Failures while reloading are printed, so the receiver returns normally.
                try {
                    isLoggedIn = prefs.getBoolean("user_login_state", false);
                    if (isLoggedIn) {
                        loadData(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("NEW_MSG_ACCEPT_STATE".equals(action)) {
                adapter.loadLocalState();
            }
        }
    };

    /**
     * Builds the camera, album and cancel sheet that initPopup puts in the popup window; each
     * choice, and a tap on the sheet's background, dismisses the popup first.
     */
    private View createPopupView() {
        View views = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView camera = views.findViewById(R.id.user_img_camera);
        TextView file = views.findViewById(R.id.user_img_file);
        TextView cancel = views.findViewById(R.id.user_img_cancel);
        camera.setOnClickListener(v -> onCameraClick(v));
        file.setOnClickListener(v -> onAlbumClick(v));
        cancel.setOnClickListener(v -> onCancelClick(v));
        views.setOnClickListener(v -> onDismissClick(v));
        return views;
    }

    /**
     * PermissionGen calls this once camera request 100 is granted; the explanation banner shown by
     * onCameraClick is hidden before the camera opens.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        takePhoto();
    }

    // 申请权限被拒绝的回调
    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    // 申请权限被拒绝的回调
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Storage request 200 was granted, so the banner is hidden and the album opens.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openAlbum();
    }

    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Without mounted external storage only a toast is shown. The new bean's id is the current
        // time in whole seconds cast to int, and request code 2 sends the camera result to
        // onActivityResult.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            imgBean = new SimpleImgBean(context);
            imgBean.id = (int) (System.currentTimeMillis() / 1000);
            imgBean.status = 0;
            imgBean.url = "";
            // From Android N on, the output target is a content uri from the app's FileProvider
            // authority, with read access granted to the camera app; older versions pass the uri
            // the bean already holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", imgBean.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            }
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * 打开相册获取图片
     */
    private void openAlbum() {
        // Uses startActivity, so the picked images do not come back through onActivityResult.
        // LinkRouter's static pickCount allows 3 minus the images already attached (1 attached
        // leaves 2), and selectedIndex is set to 8 before the picker starts.
        imgBean = new SimpleImgBean(context);
        imgBean.id = (int) (System.currentTimeMillis() / 1000);
        imgBean.status = 0;
        imgBean.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        //限制选择图片数量
        LinkRouter.pickCount = 3 - sendPostReviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        context.startActivity(intent);
    }

    private void onCameraClick(View v) {
        popupWindow.dismiss();
        // The popup closes before either path. Without camera permission, a banner explains the
        // request and PermissionGen asks under code 100, ending in doCamera or doFailCamera. With
        // permission, the camera opens at once.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //弹出权限申请对话框
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{android.Manifest.permission.CAMERA});
        } else {
            rl_rights.setVisibility(View.GONE);
            takePhoto();
        }
    }

    private void onAlbumClick(View v) {
        popupWindow.dismiss();
        // Only read permission is checked, while the request under code 200 asks for write and
        // read storage together and ends in doStorage or doFailStorage.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.storage_rights));
            tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            rl_rights.setVisibility(View.GONE);
            openAlbum();
        }
    }

    private void onCancelClick(View v) {
        popupWindow.dismiss();
    }

    private void onDismissClick(View v) {
        popupWindow.dismiss();
    }


    /**
     * Left empty: the loading overlay is hidden by fadeOutHide in the result callbacks.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Shows the message, ends the refresh and load animations and clears both in-flight flags. A
     * failed load-more also steps page2 back, so the same page is asked for next time. The error
     * view appears only while the adapter has no rows, so a failed later page keeps the rows
     * already shown.
     */
    @Override
    public void getDataFail(String string) {
        ToastUtils.showToastWithAppContext(string);
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (loading) {
            loading = false;
        }
        if (requesting) {
            requesting = false;
            page2--;
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Dispatches on the result type: NotifyJsonBean pages keyed by lastId, HandleEvent delete
     * confirmations, and UserMsgPostList pages keyed by page2 that convertPosts reshapes for the
     * adapter. Both in-flight flags are cleared first so the next refresh or load-more can start.
     */
    @Override
    public void getDataSuccess(Object object) {
        if (loading) {
            loading = false;
        }
        if (requesting) {
            requesting = false;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (object instanceof NotifyJsonBean) {
            NotifyJsonBean bean = (NotifyJsonBean) object;
            if (bean.isSuccess()) {
                // lastId 0 means the first page of a fresh list, so the stored unread count is
                // zeroed.
                if (lastId == 0) {
                    //清空红点
                    prefs.edit().putInt("comment".equalsIgnoreCase(type) ? "comment_num" : "post_num", 0).apply();
                }
                adapter.refreshData(bean.getList(), lastId);
                if (!EmptyUtils.isEmptyList(bean.getList())) {
                    // The next cursor is read from the adapter's last row after refreshData; e.g.
                    // rows with ids 12, 9 and 7 leave lastId at 7. An empty page keeps the old
                    // cursor.
                    lastId = adapter.getNotifyList().get(adapter.getItemCount() - 1).getId();
                }
            } else {
                ToastUtils.showToastWithAppContext(bean.getMsg());
            }
        }
        //删除完成
        if (object instanceof HandleEvent) {
            // deleteId still holds the id chosen before the delete was confirmed, so that row is
            // removed and the confirm dialog is closed.
            if (((HandleEvent) object).getEventType() == HandleEvent.EventType.DELETE_POST_OR_REVIEW_SUCCESS) {
                if (adapter != null) {
                    adapter.removeNotifyById(deleteId);
                }
                ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        }
        if (object instanceof UserMsgPostList) {
            UserMsgPostList list = (UserMsgPostList) object;
            // Page 1 means a fresh list, so the stored unread count is zeroed.
            if (page2 == 1) {
                //清空红点
                prefs.edit().putInt("comment".equalsIgnoreCase(type) ? "comment_num" : "post_num", 0).apply();
            }
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            // hasMore turns true with the first rows; an empty page, whether the first or a later
            // one, goes to showEmptyOrError with that flag.
            if (!EmptyUtils.isEmptyList(list.getData())) {
                hasMore = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                // page2 tells refreshData which page these rows belong to.
                adapter.refreshData(convertPosts(list.getData()), page2);
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                        isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * Maps each post message into the NotifyDataBean shape the adapter renders: the author becomes
     * reply_user, the post becomes bbs_post, the comment becomes reply, and its parent comment
     * becomes orgin. The assembled TopicBean is stored as JSON in content, and the notice id
     * becomes the row id. A null list gives an empty result, and absent parts are left unset.
     */
    private ArrayList<NotifyDataBean> convertPosts(List<UserMsgPostBean> data) {
        ArrayList<NotifyDataBean> topicList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                NotifyDataBean notifyData = new NotifyDataBean();
                UserMsgPostBean msgData = data.get(i);
                TopicBean topicData = new TopicBean();
                if (msgData.getAuthor() != null) {
                    SimpleUserBean authorBean = new SimpleUserBean();
                    authorBean.setUsername(msgData.getAuthor().getNickname());
                    if (msgData.getAuthor().getIn_use_medals() != null) {
                        // Medals and mention lists are kept as JSON strings inside the simple
                        // beans.
                        authorBean.setBadge(gson.toJson(msgData.getAuthor().getIn_use_medals()));
                    }
                    authorBean.setHead(msgData.getAuthor().getAvatar());
                    authorBean.setId(msgData.getAuthor().getUser_id());
                    topicData.setReply_user(authorBean);
                }
                if (msgData.getPost() != null) {
                    SimplePostBean bean = new SimplePostBean();
                    bean.setTitle(msgData.getPost().getTitle());
                    bean.setContent(msgData.getPost().getContent());
                    // Post type 14 also marks the row as postV2_video, in addition to the type
                    // copied onto the post.
                    if (msgData.getPost().getPost_type() == 14) {
                        notifyData.setTypee("postV2_video");
                    }
                    bean.setId(msgData.getPost().getPost_id());
                    bean.setImgs(msgData.getPost().getImgs());
                    bean.setTypee(msgData.getPost().getPost_type());
                    bean.setReceiverId(msgData.getPost().getUser_id());
                    bean.setTags_data(msgData.getPost().getTags_data());
                    topicData.setBbs_post(bean);
                }
                if (msgData.getComment() != null) {
                    SimplePostBean commentBean = new SimplePostBean();
                    commentBean.setContent(msgData.getComment().getContent());
                    commentBean.setAtUsers(gson.toJson(msgData.getComment().getAt_users()));
                    // created_at is copied only when positive, leaving the bean's default
                    // otherwise.
                    if (msgData.getComment().getCreated_at() > 0) {
                        commentBean.setCreated(msgData.getComment().getCreated_at());
                    }
                    commentBean.setImg(msgData.getComment().getImg());
                    commentBean.setId(msgData.getComment().getComment_id());
                    commentBean.setReceiverId(msgData.getComment().getReceiver_id());
                    topicData.setReply(commentBean);
                    // A parent counts only when present with an id above 0. It sets orgin_clazz to
                    // bbsComment, which onReplyClick uses to aim the reply at the parent.
                    if (msgData.getComment().getParent_comment() != null &&
                            msgData.getComment().getParent_comment().getComment_id() > 0) {
                        SimplePostBean origin = new SimplePostBean();
                        topicData.setOrgin_clazz("bbsComment");
                        origin.setAtUsers(gson.toJson(msgData.getComment().getParent_comment().getAt_users()));
                        origin.setContent(msgData.getComment().getParent_comment().getContent());
                        origin.setId(msgData.getComment().getParent_comment().getComment_id());
                        topicData.setOrgin(origin);
                    }

                    topicData.setReply_clazz("bbsReply");
                }
                notifyData.setContent(gson.toJson(topicData));
                notifyData.setId(msgData.getNotice_id());//通知ID
                topicList.add(notifyData);
            }
        }
        return topicList;
    }

    /**
     * Order matters. Views are bound first, and context is set before initData reads preferences
     * and builds the presenter. initRecycler creates the adapter that registerBus, applyTheme and
     * the page results use, and initPopup needs rootRlay and context. The notify-page flag set on
     * MqttManager is cleared again in onDestroyView.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_chat_layout, null);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        initData();
        initViews();
        initRecycler();
        loadPage();
        registerBus();
        applyTheme();
        initPopup();
        MqttManager.getInstance().setNotifyPageOpen(true);
        return rootView;
    }

    private void registerBus() {
        // Subscribes to every object type on the app EventBus, adding the subscription as a
        // disposable for this fragment; onDestroyView calls unregister with the same fragment. A
        // ChatsBean is only cast. A CommentBean is re-posted as a MsgSimpleBean of type
        // im_notify_comment. A TopicBean is wrapped as JSON into a NotifyDataBean and added to the
        // adapter. Errors reach an empty consumer and are dropped.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        Gson gson = new Gson();
                        if (object instanceof ChatsBean) {
                            ChatsBean bean = (ChatsBean) object;
                        } else if (object instanceof CommentBean) {
                            CommentBean bean = (CommentBean) object;
                            MsgSimpleBean simpleBean = new MsgSimpleBean();
                            simpleBean.setType("im_notify_comment");
                            EventBus.getInstance().post(simpleBean);
                        } else if (object instanceof TopicBean) {
                            TopicBean topic = (TopicBean) object;
                            NotifyDataBean bsdata = new NotifyDataBean();
                            bsdata.setContent(gson.toJson(topic));
                            adapter.addNotify(bsdata);
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );
    }

    private void initPopup() {
        // The popup fills the screen, takes focus, has a transparent background and dismisses on
        // outside touches. The reply composer's layout is added to rootRlay and hidden; its
        // image-pick callback opens the popup centred and shifted 30 pixels up.
        popupWindow = new PopupWindow(createPopupView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        sendPostReviewBiz = new SendPostReviewBiz(context, getActivity());
        LinearLayout linearLayout = sendPostReviewBiz.getRootLayout();
        rootRlay.addView(linearLayout);
        linearLayout.setVisibility(View.GONE);
        sendPostReviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                popupWindow.showAtLocation(rootRlay, Gravity.CENTER, 0, -30);
            }

            @Override
            public void onClose() {

            }
        });
        sendPostReviewBiz.hide();
    }

    private void initViews() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 stores the filesystem path of the returned uri in imgBean. Request 2, from
        // takePhoto, acts only on RESULT_OK: it asks the media scanner to index the file, starts
        // GetPhotosService and attaches the image to the reply composer. Exceptions, such as a
        // null intent or path, are printed rather than thrown.
        switch (requestCode) {
            case 1:
                try {
                    Uri uri = data.getData();
                    imgBean.path = AppUtils.getInstance().getRealPathFromUri(context, uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    File file = new File(imgBean.path);
                    //发送广播刷新相册
                    Intent intents = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uris = Uri.fromFile(file);
                    intents.setData(uris);
                    context.sendBroadcast(intents);

                    Intent mintent = new Intent(context, GetPhotosService.class);
                    context.startService(mintent);
                    sendPostReviewBiz.addImage(imgBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles page_right_tv. The login flag is re-read at click time, so a login done
        // elsewhere is seen; logged-in users get the message settings screen and others the login
        // screen.
        if (v.getId() == R.id.page_right_tv) {
            isLoggedIn = prefs.getBoolean("user_login_state", false);
            if (isLoggedIn) {
                Intent intent = new Intent(context, UserMsgSettingActivity.class);
                context.startActivity(intent);
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        }
    }

    private void loadData(boolean isR) {
        // While no load is running, asks the presenter for page, reset to 1 when isR is true.
        // Offline, the overlay fades and the network-error view is shown instead, leaving loading
        // untouched.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (!loading) {
                loading = true;
                if (isR) {
                    page = 1;
                }
                presenter.loadGoodsList(page);
            }
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /* 加载页面数据 */
    private void loadPage() {
        // Online and idle, queries page2 of the comments category. The offline branch is posted to
        // loadingRlay because the first call comes from onCreateView, so the overlay changes run
        // later from the view's message queue.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (!loading) {
                loading = true;
                presenter.queryGoodsPage(page2, pageSize, category);
            }
        } else {
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                            isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
                }
            });

        }
    }

    /* 加载更多数据 */
    private void loadMore() {
        // Unlike loadPage, there is no network check and loading is not consulted; requesting
        // alone blocks a second load-more.
        if (!requesting) {
            requesting = true;
            presenter.queryGoodsPage(page2, pageSize, category);
        }
    }

    private void initData() {
        // The iplaymtg preferences file holds the user id, the night and login flags, the unread
        // counts and the adapter markers saved in onDestroyView.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        isNight = prefs.getBoolean("isNight", false);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        presenter = new ShopPresenter(this);
        deviceType = ScreenUtils.getWindowWidth(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("user_regist_success");
        // The receiver stays registered until onDestroyView.
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
        reviewHandler = new ReviewHandler(this);
        gson = new Gson();
    }

    /**
     * Holds the fragment through a weak reference so a queued message does not keep it alive. On
     * MSG_REVIEW it copies arg1 into reportId and arg2 into deleteId, then shows the edit panel
     * with its cover.
     */
    public static class ReviewHandler extends Handler {
        private Reference<NotificationChatFragment> fragmentRef;

        public ReviewHandler(NotificationChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REVIEW) {
                fragmentRef.get().reportId = msg.arg1;
                fragmentRef.get().deleteId = msg.arg2;
                fragmentRef.get().reviewLayoutEdit.setVisibility(View.VISIBLE);
                fragmentRef.get().reviewCover.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecycler() {
        // Builds the adapter with the night flag, the user id, and the maxTopicID and
        // maxReplyMsgID markers saved by onDestroyView. It wires refresh and load-more to
        // onRefresh and onLoadMore and connects the edit panel's cover and buttons. The report
        // button uses HateClickListener, which reads reportId through the static accessors.
        AppUtils.bindClick(netErrorLlay, o -> onRetry(o));
        list_view.setLayoutManager(new LinearLayoutManager(context));
        maxTopicId = prefs.getInt("maxTopicID", 0);
        int maxReplyMsgId = prefs.getInt("maxReplyMsgID", 0);
        adapter = new NotifyAdapter(context, isNight, 1, userId, maxTopicId, Glide.with(this));
        adapter.setViewType(maxReplyMsgId);
        list_view.setAdapter(adapter);
        adapter.setReplyListener((item, position, obj, type) -> onItemSelected(item, position, obj, type));
        refreshManager = new RefreshManager(demo_srl);
        refreshManager.setRefreshAndLoadMore(refreshLayout -> onRefresh(refreshLayout),
                refreshLayout -> onLoadMore(refreshLayout));
        reviewCover.setOnClickListener(view -> onReviewCoverClick(view));
        commentMenuCancel.setOnClickListener(view -> onEditCancel(view));
        replyTv.setOnClickListener(view -> onReplyClick(view));
        commentHate.setOnClickListener(new NotificationChatFragment$HateClickListener(this));
        comment_delete.setOnClickListener(view -> onDeleteClick(view));
    }

    private void onRetry(Object o) throws Throwable {
        // The refresh animation starts and the error view hides before the first page is asked for
        // again.
        refreshManager.autoRefresh();
        netErrorLlay.setVisibility(View.GONE);
        loadPage();
    }

    private void onItemSelected(int position, int pos, Object obj, int type) {
        // The adapter's first argument goes to arg1 and becomes reportId, and the fourth goes to
        // arg2 and becomes deleteId. The second is kept as selectedPos and the object as
        // selectedItem for onReplyClick. The panel opens when ReviewHandler processes the message.
        selectedItem = obj;
        Message msg = Message.obtain();
        msg.what = MSG_REVIEW;
        msg.arg1 = position;
        msg.arg2 = type;
        selectedPos = pos;
        reviewHandler.sendMessage(msg);
    }

    private void onRefresh(SmartRefreshLayout refreshLayout) {
        // Resets both cursors so the reload starts from the first page and clears the badge again.
        lastId = 0;
        page2 = 1;
        loadPage();
    }

    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        // page2 is raised before the request; getDataFail lowers it if the request fails.
        page2++;
        loadMore();
    }

    private void applyTheme() {
        // The adapter is called unconditionally, so this must run after initRecycler. Backgrounds
        // and the cover image follow isNight. An error view already on screen is redrawn with the
        // empty-list icons when online with an empty list, or with network icons when offline.
        adapter.setNightMode(isNight);
        if (isNight) {
            loadingRlay.setBackgroundColor(
                    context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(
                    context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            rootView.findViewById(R.id.swipe_refresh).setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        } else {
            loadingRlay.setBackgroundColor(
                    context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(
                    context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
            rootView.findViewById(R.id.swipe_refresh).setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
            demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
        }
        if (netErrorLlay != null && netErrorLlay.isShown()) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
                }
            } else {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                        isNight, hasMore, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * 编辑框消失
     */
    private void onReviewCoverClick(View view) {
        hideReviewPanel();
    }

    public static void hideReview(NotificationChatFragment fragment) {
        // Lets HateClickListener close the panel without access to the private method.
        fragment.hideReviewPanel();
    }

    private void hideReviewPanel() {
        // Unlike onEditCancel, this leaves reportId and deleteId as they were; the report dialog
        // and the delete confirmation read them after the panel hides.
        reviewLayoutEdit.setVisibility(View.GONE);
        reviewCover.setVisibility(View.GONE);
        if (selectedItem != null) {
            selectedItem = null;
        }
    }

    /**
     * 删除评论和帖子
     */
    private void onDeleteClick(View view) {
        // Works only when an entry supplied a positive deleteId. The dialog is created once and
        // reused, with its listener set again each time. Confirming passes deleteId as a string to
        // the presenter; the success result later arrives in getDataSuccess as a HandleEvent,
        // which closes the dialog. Either cancel button just dismisses it.
        if (deleteId > 0) {
            if (deleteDialog == null) {
                deleteDialog = new YDialog(context, context.getString(R.string.delete_or_not),
                        "", context.getString(R.string.submit), context.getString(R.string.cancel), 0,
                        3);
            }
            deleteDialog.show();
            deleteDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    deleteDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    presenter.searchGoods(String.valueOf(deleteId));
                }

                @Override
                public void onSecondButtonClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        }
        //隐藏编辑框
        hideReviewPanel();
    }

    /**
     * 回复和评论
     */
    private void onReplyClick(View view) {
        // Nothing happens without a selected object. A CommentBean replies to its reply comment on
        // its article. A TopicBean replies on its post to the parent comment when orgin is set and
        // orgin_clazz is bbsComment ignoring case, otherwise to the reply itself; e.g. a row from
        // convertPosts with comment 60 under parent 55 targets 55. A missing field throws inside
        // the try, the stack trace is printed and the composer is not shown.
        if (selectedItem == null) return;
        if (selectedItem instanceof CommentBean) {
            CommentBean commentBean = (CommentBean) selectedItem;
            try {
                sendPostReviewBiz.setReplyTarget(commentBean.getArticle(), commentBean.getReply().getComment().getId()
                        , commentBean.getReply().getUser().getUsername(), 0);
                sendPostReviewBiz.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (selectedItem instanceof TopicBean) {
            TopicBean topicBean = (TopicBean) selectedItem;
            try {
                sendPostReviewBiz.setReplyTarget(topicBean.getBbs_post().getId(),
                        (topicBean.getOrgin() == null || TextUtils.isEmpty(topicBean.getOrgin_clazz()) ||
                                !topicBean.getOrgin_clazz().equalsIgnoreCase("bbsComment")) ?
                                topicBean.getReply().getId() : topicBean.getOrgin().getId()
                        , topicBean.getReply_user().getUsername(), 0);
                sendPostReviewBiz.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        //隐藏编辑框
        hideReviewPanel();
    }

    private void onEditCancel(View view) {
        // Closes the panel and resets all three selection ids to -1, the same reset the back key
        // performs; selectedItem is kept.
        reviewLayoutEdit.setVisibility(View.GONE);
        reviewCover.setVisibility(View.GONE);
        reportId = -1;
        deleteId = -1;
        selectedPos = -1;
    }

    private void refreshOnNight() {
        adapter.setNightMode(isNight);
        loadData(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind nulls the view fields, so nothing after it touches views. The
        // receiver, EventBus subscription, MQTT page flags and presenter are then released.
        // Finally, the adapter markers are saved for the next initRecycler and MessageUtils is
        // notified.
        ButterKnife.unbind(this);
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        //取消订阅，释放内存
        EventBus.getInstance().unregister(this);
        MqttManager.getInstance().setNotifyPageOpen(false);
        MqttManager.getInstance().setListPageOpen(false);
        if (presenter != null) {
            presenter.detachView();
        }
        // Markers are saved only when there is more than one row, so a list of zero or one rows
        // keeps the previously stored values.
        if (adapter != null && adapter.getNotifyList() != null && adapter.getNotifyList().size() > 1) {
            prefs.edit().putInt("maxTopicID", adapter.getTabType()).apply();
            prefs.edit().putInt("maxReplyMsgID", adapter.getViewType()).apply();
        }
        MessageUtils.notifyNewMsgAccept(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since onResume, in whole seconds, as the duration of
        // notification_close.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "notification_close", new String[]{"duration"}, (System.currentTimeMillis() - resumeTime) / 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Forwarding lets PermissionGen call the methods annotated for requests 100 and 200.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter reloads its local state and login state each time the page resumes.
        if (adapter != null) {
            adapter.loadLocalState();
            adapter.refreshLoginState();
        }
        resumeTime = System.currentTimeMillis();
        //统计
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "notification_pageview");
        // Focus in touch mode lets the root view receive the back key through the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back key-down is consumed only when the edit panel is open; the panel is then
                // closed and its ids are reset.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (reviewLayoutEdit != null && reviewLayoutEdit.isShown()) {
                        reviewLayoutEdit.setVisibility(View.GONE);
                        reviewCover.setVisibility(View.GONE);
                        reportId = -1;
                        deleteId = -1;
                        selectedPos = -1;
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * These static accessors give the listener classes in this package read and write access to
     * private fields; each setter returns the value it stored.
     */
    public static boolean isNight(NotificationChatFragment fragment) {
        return fragment.isNight;
    }

    public static boolean setNight(NotificationChatFragment fragment, boolean b) {
        fragment.isNight = b;
        return fragment.isNight;
    }

    public static boolean hasMore(NotificationChatFragment fragment) {
        return fragment.hasMore;
    }

    public static PopupWindow getPopupWindow(NotificationChatFragment fragment) {
        return fragment.popupWindow;
    }

    public static NotifyAdapter getAdapter(NotificationChatFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Returns the Activity stored in onCreateView, or null before it runs.
     */
    public static Context getContext(NotificationChatFragment fragment) {
        return fragment.context;
    }

    public static ShopPresenter getPresenter(NotificationChatFragment fragment) {
        return fragment.presenter;
    }

    public static int getReportId(NotificationChatFragment fragment) {
        return fragment.reportId;
    }

    public static int setReportId(NotificationChatFragment fragment, int reportId) {
        fragment.reportId = reportId;
        return fragment.reportId;
    }

    public static SharedPreferences getPrefs(NotificationChatFragment fragment) {
        return fragment.prefs;
    }

    public static boolean isLoggedIn(NotificationChatFragment fragment) {
        return fragment.isLoggedIn;
    }

    public static boolean setLoggedIn(NotificationChatFragment fragment, boolean b) {
        fragment.isLoggedIn = b;
        return fragment.isLoggedIn;
    }

    public static void applyThemeStatic(NotificationChatFragment fragment) {
        fragment.applyTheme();
    }

    public static void loadDataStatic(NotificationChatFragment fragment, boolean b) {
        fragment.loadData(b);
    }

    public static YDialog getDeleteDialog(NotificationChatFragment fragment) {
        return fragment.deleteDialog;
    }

    public static int setSelectedPos(NotificationChatFragment fragment, int i) {
        fragment.selectedPos = i;
        return fragment.selectedPos;
    }

    public static int getDeleteId(NotificationChatFragment fragment) {
        return fragment.deleteId;
    }

    public static int setDeleteId(NotificationChatFragment fragment, int i) {
        fragment.deleteId = i;
        return fragment.deleteId;
    }
}
