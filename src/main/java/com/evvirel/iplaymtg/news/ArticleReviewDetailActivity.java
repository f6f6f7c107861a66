/*
 * Shows one comment thread, a main comment and its replies, in a paged list, and lets a logged-in
 * user like, dislike, reply to, edit, delete, report, block or follow the author of any item.
 * loadReplies puts paging and sort values into requestParams and calls presenter.submitDraft.
 * Every presenter result comes back through showData, which branches on its type: reply pages fill
 * replyComments and mainReplyData, while vote, block, follow and delete results update those same
 * lists in place. Adapter callbacks and onMoreClick record selectedIndex, selectedPosition and
 * selectedComment first, and the menu actions in onClick read them afterwards. onCreate must build
 * data, views, event subscriptions and the reply composer before the first load.
 */
package com.evvirel.iplaymtg.news;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.adapter.DetailArticleReviewItemAdapter;
import com.evvirel.iplaymtg.news.bean.AllRequestBeanJson;
import com.evvirel.iplaymtg.news.bean.IsLikeOrHate;
import com.evvirel.iplaymtg.news.bean.ResiveArticleReviewBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;

import app.database.LocalDataStore;
import app.radio.floating.FloatWindow;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.ReportHelper;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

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
 * Implements DataErrorView so the UserPresenter built in initDatas can deliver results to showData
 * and failures to showError. Implements View.OnClickListener so one onClick handles the back arrow
 * and every item of the bottom comment menu.
 */
public class ArticleReviewDetailActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    private Context context;
    private TextView titleTv;
    private TextView hateTv;
    private RefreshManager refreshManager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView reviewList;
    private UserPresenter presenter;
    public LinearLayoutManager layoutManager;
    /**
     * Moderation flags, set in showData from the post's tag data once a CommentBeanJson arrives.
     * canDeleteComment and canUpdateComment decide whether delete and edit appear in the menu for
     * other users' comments. All six stay false until post data with non-empty tags is received.
     */
    public boolean canEditPost;
    public boolean canDeletePost;
    private boolean canDeleteComment;
    private boolean canUpdateComment;
    private boolean canSuspendComment;
    private boolean canCloseComment;

    private TextView deleteTv;
    private TextView reportTv;
    private TextView editTv;
    private TextView followUserTv;
    private TextView hateUserTv;
    private TextView cancelMenuTv;

    /**
     * Dialog for deleting another user's comment with a reason. The delete result in showData
     * dismisses it, and onDestroy dismisses it too.
     */
    private YDInputDialog deleteDialog;
    /**
     * Report dialog, created anew on each tap of the report menu item.
     */
    private YDInputDialog reportDialog;
    /**
     * Post that owns the thread. While it is null, each refreshed page triggers one more presenter
     * request for it.
     */
    private BBSPostBean postBean;
    /**
     * Most recent reply page of any kind. mainReplyData keeps only the one from a refresh.
     */
    private BBSReplysListJson replyResponse;
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private SendPostReviewBiz sendReviewBiz;
    private Dialog loadingDialog;
    /**
     * Delete dialog returned by FeedViewHelper when users delete their own comment. It is kept so
     * the delete result can dismiss it.
     */
    private YDialog actionDialog;
    /**
     * Block-user confirmation dialog. It is created once at the end of initViews and only gets a
     * new click listener on each use.
     */
    private YDialogEx hateDialog;
    private RelativeLayout detailLayout;


    private TextView rightTextTv;
    private AllRequestBeanJson requestResult;


    private EventBus eventBus;
    private boolean fromNews;

    private boolean nightMode=false;
    private boolean isLoggedIn=false;
    private LinearLayout reviewEditLayout;
    private ImageView backImage;
    private int userId;
    private SharedPreferences prefs;
    private LocalDataStore userTaskManager;
    private boolean complexFont;
    /**
     * Session token read from preferences. An empty value makes delete and report show the "go to
     * login" toast instead of sending anything.
     */
    private String token = "";
    private View reviewCover;
    private HandleEvent lastEvent;
    /**
     * Latest vote state of the main comment. It is set only when a vote result targets index 0 and
     * is posted on the event bus in onDestroy.
     */
    private IsLikeOrHate likeOrHateState;
    private RelativeLayout cameraPermissionLayout;
    private TextView rightsTitleView;
    private TextView rightsDescView;
    /**
     * True while a reply request is in flight. loadReplies returns early while it is set, and
     * showData and showError clear it.
     */
    private boolean loadingReplies;

    //数据显示
    private DetailArticleReviewItemAdapter reviewAdapter;
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Comment id from the "commentId" intent extra, 0 if absent. It becomes the comment_id request
     * parameter for every page.
     */
    private int initialCommentId; //进入界面评论的id
    /**
     * Adapter position to scroll to after a refresh; -1 means no scroll. showData resets it to -1
     * after each refresh.
     */
    private int scrollPosition = -1;
    private long lastReadTime;//进入界面的时间
    /**
     * Starts true so the first page received replaces the list instead of being appended to it.
     */
    private boolean refreshing = true;//刷新
    /**
     * Adapter-ordered items. Index 0 is an empty BBSCommentBean standing in for the main comment,
     * and replies begin at index 1. This is why index 0 is always resolved through mainReplyData
     * instead of this list.
     */
    private List<BBSCommentBean> replyComments = new ArrayList<>();//评论回复
    /**
     * Page from the last refresh. Its main comment is the thread root, and every vote request uses
     * its source id.
     */
    private BBSReplysListJson mainReplyData;
    /**
     * Comment id from the last onMoreClick. onHateClick uses it for the dislike sent from the
     * menu.
     */
    private int currentCommentId;
    /**
     * Set when a load-more request is sent and cleared when its response or an error arrives.
     * While it is set, a second load-more is refused.
     */
    private boolean hasRequestedMore = false;
    /**
     * Menu target: -1 for none, 0 for the main comment, above 0 for an index into replyComments.
     * hideEditPanel resets it to -1.
     */
    private int selectedPosition = -1;
    /**
     * Reward text built in recordUserTask. It is shown only when longer than 3 characters.
     */
    private String toastMessage;
    /**
     * Login state seen last time. onResume compares it with preferences to detect a login or
     * logout made on another screen.
     */
    private boolean loginStateCache = false;
    private int displayMode = 0;

    /**
     * Time of the last new like or dislike per comment id, in milliseconds. onVote uses it for a
     * 5-second throttle.
     */
    private Map<Integer, Long> lastActionTimes = new HashMap<>();
    /**
     * Set by reloadSortedReplies so the next refreshed page re-sorts the existing adapter instead
     * of calling setData.
     */
    private boolean refreshFromTop=false;

    /**
     * Image being attached to a reply. openCamera and openPhotoPicker replace it, and
     * onActivityResult fills in its path or adds it to the composer.
     */
    private SimpleImgBean pendingImage;

    private HashMap<String, Object> trackingMap = new HashMap<>();

    private HashMap<String, Object> requestTagMap = new HashMap<>();

    /**
     * List position that vote results in showData apply to: 0 updates mainReplyData, anything else
     * updates replyComments at that index.
     */
    private int selectedIndex;

    /**
     * Set when the menu's dislike is sent and cleared when any HandleEvent result arrives.
     */
    private boolean pendingAction;

    /**
     * Parameters for the single post lookup made after a refresh while postBean is null.
     */
    private Map<String, Object> postParams=new HashMap<>();

    /**
     * Reply bean passed to onMoreClick. Delete, report and the menu's dislike read it when
     * selectedPosition is above 0.
     */
    private BBSCommentBean selectedComment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. initDatas creates the presenter, preferences and the local
        // store that the adapter needs in initViews. initPopupWindow creates sendReviewBiz, which
        // adapter callbacks use. loadReplies comes last because it calls the adapter.
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // Enables swipe-to-go-back from the left half of the screen, at half sensitivity, with the
        // previous page following at a 300 offset.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f).setSwipeEdgePercent(0.5f).setSwipeRelateEnable(true)  .setSwipeRelateOffset(300);
        setContentView(R.layout.activity_article__review__detail);
        context=this;
        // Created before any request so showData and showError can always dismiss it.
        loadingDialog= LoadingDialogs.createLoadingDialogQuiet(this);
        initDatas();
        initViews();
        initEventBus();
        initPopupWindow();
        // Runs after initDatas has read nightMode, so the status bar matches the chosen theme.
        StatusBarHelper.Companion.setStatusBarAdaptive(this,nightMode);
        loadReplies(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 处理图片选择结果
            if (requestCode == 0 || requestCode == 1) {
                // The path is resolved from the Uri through AppUtils; the image is not added to
                // the composer here.
                Uri uri = data.getData();
                pendingImage.path = AppUtils.getInstance().getRealPathFromUri(this, uri);
            } else if (requestCode == 2) {
                // 处理拍摄的照片
                try {
                    // The camera already wrote to pendingImage.path. Scanning that file makes it
                    // visible to media queries before GetPhotosService starts and the image is
                    // attached to the reply. If any step throws, the trace is printed and the
                    // image is not attached.
                    File imgFile = new File(pendingImage.path);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(imgFile));
                    context.sendBroadcast(scanIntent);
                    startService(new Intent(context, GetPhotosService.class));
                    sendReviewBiz.addImage(pendingImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called after local handling so the base activity also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches to the methods annotated with the same request code: 100 for
        // camera, 200 for storage.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Required by SwipeBackHelper after onCreate has finished.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void showError(String msg) {
        //重置加载状态
        if (loadingReplies) {
            loadingReplies = false;
        }
        hasRequestedMore = false;
        if (refreshManager != null) {
            // Stops the refresh and load-more animations even though no data arrived.
            refreshManager.finishRefreshAndLoad();
        }
        // 显示错误信息
        ToastUtils.showToastMessage(context, msg);
        loadingDialog.dismiss();
        // Closes the block dialog in case the failed call was presenter.blockUser.
        if (hateDialog != null && hateDialog.isShowing()) {
            hateDialog.dismiss();
        }
    }

    @Override
    public void showData(Object data) {
        if (data instanceof BBSReplysListJson) {
            // A page of replies, either a refresh or a load-more depending on the refreshing flag.
            replyResponse = (BBSReplysListJson) data;
            loadingReplies = false;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            // Refresh: the list is rebuilt from scratch, with the placeholder at index 0 so reply
            // indices match adapter positions.
            if (refreshing) {
                replyComments.clear();
                refreshing = false;
                mainReplyData = replyResponse;
                replyComments.add(new BBSCommentBean());
                if (!EmptyUtils.isEmptyList(replyResponse.getReply_comments())) {
                    replyComments.addAll(replyResponse.getReply_comments());
                }
                // Title shows the main comment's reply count followed by the "reply" string, e.g.
                // 12 replies gives 12 plus that text.
                titleTv.setText(replyResponse.getMain_comment().getComment().getReply_num() + getString(R.string.strio_reply));
                // After a sort toggle the adapter already holds these lists, so a data-changed
                // notice and the sort flip replace setData. Every other refresh hands the adapter
                // fresh data and the pending scroll position.
                if(refreshFromTop){
                    refreshFromTop=false;
                    reviewAdapter.notifyDataSetChanged();
                    toggleSortOrder();
                }else{
                    reviewAdapter.setData(mainReplyData, replyComments, scrollPosition, false);
                }
                // Passes true when the main comment has fewer than 30 replies, which is the page
                // size, and false otherwise. Example: 12 replies passes true, 45 passes false.
                if (replyResponse.getMain_comment().getComment().getReply_num() < 30) {
                    reviewAdapter.setHasMore(true, refreshing);
                } else {
                    reviewAdapter.setHasMore(false, refreshing);
                }
                if (scrollPosition != -1) {
                    // Scrolls with an offset of one tenth of the window height, e.g. 2000 px tall
                    // gives 200 px from the top.
                    layoutManager.scrollToPositionWithOffset(scrollPosition, ScreenUtils.getWindowHeight(context) / 10);
                }
                scrollPosition = -1;
                // While the post is still unknown, asks the presenter for it by the main comment's
                // source id. This repeats on each refresh until a CommentBeanJson sets postBean.
                if (postBean == null && replyResponse.getMain_comment() != null && replyResponse.getMain_comment().getComment() != null) {
                    postParams.put("post_id", replyResponse.getMain_comment().getComment().getSource_id());
                    presenter.submitProfileChange(postParams);
                }
            } else {
                if (!EmptyUtils.isEmptyList(replyResponse.getReply_comments())) {
                    replyComments.addAll(replyResponse.getReply_comments());
                    reviewAdapter.refreshList(replyResponse.getReply_comments());
                } else {
                    reviewAdapter.setHasMore(true, refreshing);
                }
            }
            // Allows the next load-more request.
            hasRequestedMore = false;
            loadingDialog.dismiss();
        } else if (data instanceof CommentBeanJson) {
            postBean = ((CommentBeanJson) data).getPost();
            if (postBean != null) {
                try {
                    // 检查标签权限
                    if (!EmptyUtils.isEmptyList(postBean.getTags_data())) {
                        canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/comment-delete")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/comment-delete");

                        canUpdateComment = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/comment-update")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/comment-update");
                        canDeletePost = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/delete")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/delete");

                        canEditPost = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/edit-post")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/edit-post");
                        canSuspendComment = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/suspend-comment")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/suspend-comment");
                        canCloseComment = TagPermissionUtils.getInstance().hasTagPermission(postBean.getTags_data(), "app/post/close-comment")
                                || TagPermissionUtils.getInstance().hasAdminPermission(postBean.getTags_data(), "app/post/close-comment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Vote, report and session results. In the counts, action 1 means the item is liked, 2
        // means disliked, and 0 means neither.
        if (data instanceof HandleEvent) {
            pendingAction = false;
            lastEvent = (HandleEvent) data;
            // Cancel removes one from the count matching the old action, then sets action 0.
            // Example: action 1 with 5 likes becomes action 0 with 4 likes.
            if (lastEvent.getEventType() == HandleEvent.EventType.CANCEL_LIKE_OR_HATE) {
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                if (selectedIndex == 0) {
                    if (mainReplyData == null || mainReplyData.getMain_comment() == null || mainReplyData.getMain_comment().getComment() == null) {
                        return;
                    }
                    if (mainReplyData.getMain_comment().getAction() == 1) {
                        mainReplyData.getMain_comment().getComment().setLike_num(mainReplyData.getMain_comment().getComment().getLike_num() - 1);
                    } else if (mainReplyData.getMain_comment().getAction() == 2) {
                        mainReplyData.getMain_comment().getComment().setHate_num(mainReplyData.getMain_comment().getComment().getHate_num() - 1);
                    }
                    mainReplyData.getMain_comment().setAction(0);
                    reviewAdapter.setMainComment(mainReplyData);
                    // Records "neither" for the main comment so onDestroy can publish it.
                    likeOrHateState = new IsLikeOrHate(false, false, mainReplyData.getMain_comment().getComment().getId(), true);
                } else {
                    // Index 0 of replyComments is the placeholder, so reply updates only run for
                    // indices above 0. updateAction redraws that row.
                    if (replyComments == null || replyComments.get(selectedIndex) == null) {
                        return;
                    }
                    if (replyComments.get(selectedIndex).getAction() == 2) {
                        replyComments.get(selectedIndex).getComment().setHate_num(replyComments.get(selectedIndex).getComment().getHate_num() - 1);
                    } else if (replyComments.get(selectedIndex).getAction() == 1) {
                        replyComments.get(selectedIndex).getComment().setLike_num(replyComments.get(selectedIndex).getComment().getLike_num() - 1);
                    }
                    replyComments.get(selectedIndex).setAction(0);
                    reviewAdapter.updateAction(selectedIndex, false, true);
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE) {
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                if (selectedIndex == 0) {
                    if (mainReplyData == null || mainReplyData.getMain_comment() == null || mainReplyData.getMain_comment().getComment() == null) {
                        return;
                    }
                    //减去原来的数量
                    if (mainReplyData.getMain_comment().getAction() == 1 || mainReplyData.getMain_comment().getAction() == 2) {
                        mainReplyData.getMain_comment().getComment().setLike_num(mainReplyData.getMain_comment().getComment().getLike_num() - 1);
                    }
                    //加上现在的数量
                    mainReplyData.getMain_comment().getComment().setHate_num(mainReplyData.getMain_comment().getComment().getHate_num() + 1);
                    mainReplyData.getMain_comment().setAction(2);
                    reviewAdapter.setMainComment(mainReplyData);

                    // Stores a disliked, not-cancelled state for the main comment.
                    likeOrHateState = new IsLikeOrHate(false, true, mainReplyData.getMain_comment().getComment().getId(), false);
                } else {
                    if (replyComments == null || replyComments.get(selectedIndex) == null) {
                        return;
                    }
                    if (replyComments.get(selectedIndex).getAction() == 2 || replyComments.get(selectedIndex).getAction() == 1) {
                        replyComments.get(selectedIndex).getComment().setLike_num(replyComments.get(selectedIndex).getComment().getLike_num() - 1);
                    }
                    replyComments.get(selectedIndex).getComment().setHate_num(replyComments.get(selectedIndex).getComment().getHate_num() + 1);
                    replyComments.get(selectedIndex).setAction(2);
                    reviewAdapter.updateAction(selectedIndex, false, false);
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE) {
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                //任务
                recordUserTask(3);
                if (selectedIndex == 0) {
                    if (mainReplyData == null || mainReplyData.getMain_comment() == null || mainReplyData.getMain_comment().getComment() == null) {
                        return;
                    }
                    //减去原来的数量
                    if (mainReplyData.getMain_comment().getAction() == 1 || mainReplyData.getMain_comment().getAction() == 2) {
                        mainReplyData.getMain_comment().getComment().setHate_num(mainReplyData.getMain_comment().getComment().getHate_num() - 1);
                    }
                    //加上现在的数量
                    mainReplyData.getMain_comment().getComment().setLikes(mainReplyData.getMain_comment().getComment()
                            .getLike_num() + 1);
                    //修改状态
                    mainReplyData.getMain_comment().setAction(1);
                    reviewAdapter.setMainComment(mainReplyData);
                    // Stores a liked state for the main comment.
                    likeOrHateState = new IsLikeOrHate(true, false, mainReplyData.getMain_comment().getComment().getId(), false);
                } else {
                    if (replyComments == null || replyComments.get(selectedIndex) == null) {
                        return;
                    }
                    if (replyComments.get(selectedIndex).getAction() == 1 || replyComments.get(selectedIndex).getAction() == 2) {
                        replyComments.get(selectedIndex).getComment().setHate_num(replyComments.get(selectedIndex).getComment().getHate_num() - 1);
                    }
                    replyComments.get(selectedIndex).getComment().setLike_num(replyComments.get(selectedIndex).getComment().getLike_num() + 1);
                    replyComments.get(selectedIndex).setAction(1);
                    reviewAdapter.updateAction(selectedIndex, true, false);
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.REPORT_REVIEW) {
                ToastUtils.showToastMessage(context, getString(R.string.report_success));
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE_ANGIN) {
                if (replyComments.get(selectedIndex).getAction() != 1) {
                    if (selectedIndex == 0) {
                        if (mainReplyData == null || mainReplyData.getMain_comment() == null || mainReplyData.getMain_comment().getComment() == null) {
                            return;
                        }
                        if (mainReplyData.getMain_comment().getAction() != 1) {
                            //减去原来的数量
                            if (mainReplyData.getMain_comment().getAction() == 1 || mainReplyData.getMain_comment()
                                    .getAction() == 2) {
                                mainReplyData.getMain_comment().getComment().setHate_num(mainReplyData.getMain_comment().getComment()
                                        .getHate_num() - 1);
                            }
                            //加上现在的数量
                            mainReplyData.getMain_comment().getComment().setLike_num(mainReplyData.getMain_comment().getComment()
                                    .getLike_num() + 1);
                            //修改状态
                            mainReplyData.getMain_comment().setAction(1);
                            reviewAdapter.setMainComment(mainReplyData);
                        } else {
                            ToastUtils.showToastMessage(context, getString(R.string.can_not_repeat_points_praise));
                        }
                    } else {
                        if (replyComments == null || replyComments.get(selectedIndex) == null) {
                            return;
                        }
                        if (replyComments.get(selectedIndex).getAction() == 1 || replyComments.get(selectedIndex).getAction() == 2) {
                            replyComments.get(selectedIndex).getComment().setHate_num(replyComments.get(selectedIndex).getComment().getHate_num() - 1);
                        }
                        replyComments.get(selectedIndex).getComment().setLike_num(replyComments.get(selectedIndex).getComment().getLike_num() + 1);
                        replyComments.get(selectedIndex).setAction(1);
                        reviewAdapter.updateAction(selectedIndex, true, false);
                    }
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.can_not_repeat_points_unlike));
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE_ANGIN) {
                if (replyComments == null || replyComments.get(selectedIndex) == null) {
                    return;
                }
                if (replyComments.get(selectedIndex).getAction() != 2) {
                    if (selectedIndex == 0) {
                        if (mainReplyData.getMain_comment().getAction() != 2) {
                            //减去原来的数量
                            if (mainReplyData.getMain_comment().getAction() == 1 || mainReplyData.getMain_comment()
                                    .getAction() == 2) {
                                mainReplyData.getMain_comment().getComment().setLike_num(mainReplyData.getMain_comment().getComment()
                                        .getLike_num() - 1);
                            }
                            //加上现在的数量
                            mainReplyData.getMain_comment().getComment().setHate_num(mainReplyData.getMain_comment().getComment()
                                    .getHate_num() + 1);
                            //修改状态
                            mainReplyData.getMain_comment().setAction(2);
                            reviewAdapter.setMainComment(mainReplyData);
                        } else {
                            ToastUtils.showToastMessage(context, getString(R.string.can_not_repeat_points_unlike));
                        }
                    } else {
                        if (replyComments.get(selectedIndex).getAction() == 2 || replyComments.get(selectedIndex).getAction() == 1) {
                            replyComments.get(selectedIndex).getComment().setLike_num(replyComments.get(selectedIndex).getComment().getLike_num() - 1);
                        }
                        replyComments.get(selectedIndex).getComment().setHate_num(replyComments.get(selectedIndex).getComment().getHate_num() + 1);
                        replyComments.get(selectedIndex).setAction(2);
                        reviewAdapter.updateAction(selectedIndex, false, false);
                    }
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.can_not_repeat_points_unlike));
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.FIVE_LIKE_HATE) {
                ToastUtils.showToastMessage(context, getString(R.string.five_later_can_updata));
            } else if (lastEvent.getEventType() == HandleEvent.EventType.TOKEN_UN_USE) {
                ToastUtils.showToastMessage(context, getString(R.string.lose_efficacy_goto_login));
                UserManager.getInstance().openLoginDefault(context);
            }
        }
        // Block succeeded. The username comes from the item at selectedPosition (0 for the main
        // comment). The menu and block dialog are then closed.
        if (data instanceof BlackJsonBean) {
            if (selectedPosition != -1) {
                UserBean user = null;
                if (selectedPosition == 0) {
                    user = mainReplyData.getMain_comment().getUser();
                } else {
                    user = replyComments.get(selectedPosition).getUser();
                }
                ToastUtils.showToastMessage(context, getString(R.string.shield) + (user != null ? user.getUsername() : "") + getString(R.string.success));
            }

            reviewEditLayout.setVisibility(View.GONE);
            reviewCover.setVisibility(View.GONE);
            if (hateDialog != null && hateDialog.isShowing()) {
                hateDialog.dismiss();
            }
        }
        // Follow succeeded. The username is resolved the same way as for a block.
        if (data instanceof FollowJson.FollowBean) {
            if (selectedPosition != -1) {
                UserBean user = null;
                if (selectedPosition == 0) {
                    user = mainReplyData.getMain_comment().getUser();
                } else {
                    user = replyComments.get(selectedPosition).getUser();
                }
                ToastUtils.showToastMessage(context, getString(R.string.attention) + (user != null ? user.getUsername() : "") + getString(R.string.success));
            }
            reviewEditLayout.setVisibility(View.GONE);
            reviewCover.setVisibility(View.GONE);
        }
        // Delete result. On success the item stays in the list but is shown as deleted: text
        // replaced, images cleared, visible set to 0. selectedPosition chooses between a reply
        // (above 0) and the main comment (0).
        if(data instanceof AllRequestBeanJson){
            requestResult=(AllRequestBeanJson) data;
            if(requestResult.isSuccess()){
                if(selectedPosition>0){
                    replyComments.get(selectedPosition).getComment().setContent(getString(R.string.this_comment_delete));
                    replyComments.get(selectedPosition).getComment().setImgs("");
                    replyComments.get(selectedPosition).getComment().setVisible(0);
                }else if(selectedPosition==0){
                    mainReplyData.getMain_comment().getComment().setContent(getString(R.string.this_comment_delete));
                    mainReplyData.getMain_comment().getComment().setImgs("");
                    mainReplyData.getMain_comment().getComment().setVisible(0);
                }
                reviewAdapter.markDeleted(selectedPosition);
                ToastUtils.showToastMessage(context,getString(R.string.comment_delete));
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
            }else{
                // On failure the server message is shown, and the same dialogs and menu are closed
                // as on success.
                ToastUtils.showToastMessage(context,requestResult.getMsg());
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
            }
        }
    }

    private void initDatas() {
        // Presenter callbacks go to this activity. Preferences in "iplaymtg" supply theme, token,
        // font mode and login state.
        presenter = new UserPresenter(this,this);
        prefs = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        complexFont = prefs.getBoolean("ComplexFont", false);
        //获取传递过来的评论id
        initialCommentId = getIntent().getIntExtra("commentId", 0);
        fromNews = getIntent().getBooleanExtra("news", false);
        // First-page request: this comment, 30 replies per page, starting after reply id 0, newest
        // first. loadReplies changes last_reply_id, and reloadSortedReplies flips order.
        requestParams.put("comment_id", initialCommentId);
        requestParams.put("size", 30);
        requestParams.put("last_reply_id", 0);
        requestParams.put("order", "desc");
        userTaskManager = LocalDataStore.getInstance();
        // Opens the task database before the adapter receives it in initViews; onDestroy closes
        // it.
        userTaskManager.openDatabase();
        // Baseline for the login-change check in onResume.
        loginStateCache = prefs.getBoolean("user_login_state", false);
    }

    private void initViews() {
        rightTextTv=findViewById(R.id.page_right_tv);
        hateTv=findViewById(R.id.hateClickTv);
        detailLayout=findViewById(R.id.relative_detail);
        backImage=findViewById(R.id.back_iv);
        titleTv=findViewById(R.id.title_tv);
        refreshLayout=findViewById(R.id.art_swrl);
        reviewList=findViewById(R.id.list_review);

        reviewCover=findViewById(R.id.review_cover);
        deleteTv=findViewById(R.id.delete_tv);
        reportTv=findViewById(R.id.comment_hate);
        editTv=findViewById(R.id.edit_context);
        followUserTv=findViewById(R.id.follow_post_user_tv);
        hateUserTv=findViewById(R.id.hate_post_user_tv);
        cancelMenuTv=findViewById(R.id.comment_menu_cancel);
        reviewEditLayout=findViewById(R.id.review_layout_edit);
        cameraPermissionLayout=findViewById(R.id.camera_user_permission_layout);
        rightsTitleView=findViewById(R.id.tv_rights_title);
        rightsDescView=findViewById(R.id.tv_rights_desc);

        //新闻界面调整返回原文按钮
        showReturnArticleButton(fromNews);

        reviewAdapter = new DetailArticleReviewItemAdapter(context, Glide.with(this),userTaskManager,displayMode);
        backImage.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        reviewList.setLayoutManager(layoutManager);
        reviewList.setAdapter(reviewAdapter);
        // Cancel closes the menu and also clears selectedPosition, unlike a tap on the dimmed
        // cover.
        cancelMenuTv.setOnClickListener(view -> hideEditPanel(view));
        // 初始化下拉刷新管理器
        refreshManager = new RefreshManager(refreshLayout);
        // Pull-down reloads the first page; pull-up fetches the page after the last reply shown.
        refreshManager.setRefreshAndLoadMore(refreshLayout -> onPullRefresh(refreshLayout), refreshLayout -> onPullLoadMore(refreshLayout));
        hateTv.setOnClickListener(v->onHateClick(v));
        reviewAdapter.setListener(new DetailArticleReviewItemAdapter.ReviewActionListener() {
            @Override
            public void onMoreClick(int commentId, int index,BBSCommentBean bean) {
                if (isUserLoggedIn()) {
                    selectedIndex = index;
                    currentCommentId = commentId;
                    EventTracker.getInstance().trackArticleCommentMoreClick(context,true);
                    // Read again on each open so the ownership check uses the current account; -1
                    // matches no user.
                    userId = prefs.getInt("userId", -1);
                    reviewCover.setVisibility(View.VISIBLE);
                    reviewEditLayout.setVisibility(View.VISIBLE);
                    if(index==0){
                        hateTv.setText(mainReplyData.getMain_comment().getAction() != 2 ? R.string.hate : R.string.cancel_hate);
                    }else{
                        hateTv.setText(bean.getAction() != 2 ? R.string.hate : R.string.cancel_hate);
                    }
                    if (index == 0) {
                        if (userId == mainReplyData.getMain_comment().getUser().getId()) {
                            deleteTv.setVisibility(View.VISIBLE);
                            editTv.setVisibility(View.VISIBLE);
                            reportTv.setVisibility(View.GONE);
                            followUserTv.setVisibility(View.GONE);
                            hateUserTv.setVisibility(View.GONE);
                        } else {
                            if (canDeleteComment) {
                                deleteTv.setVisibility(View.VISIBLE);
                            } else {
                                deleteTv.setVisibility(View.GONE);
                            }
                            if (canUpdateComment) {
                                editTv.setVisibility(View.VISIBLE);
                            } else {
                                editTv.setVisibility(View.GONE);
                            }
                            reportTv.setVisibility(View.VISIBLE);
                            followUserTv.setVisibility(View.VISIBLE);
                            hateUserTv.setVisibility(View.VISIBLE);
                            String hate = context.getString(R.string.shield) + mainReplyData.getMain_comment().getUser().getUsername();
                            hateUserTv.setText(hate);
                            hate = context.getString(R.string.attention) + mainReplyData.getMain_comment().getUser().getUsername();
                            followUserTv.setText(hate);
                        }
                    } else {
                        if (userId == bean.getUser().getId()) {
                            deleteTv.setVisibility(View.VISIBLE);
                            editTv.setVisibility(View.VISIBLE);
                            reportTv.setVisibility(View.GONE);
                            followUserTv.setVisibility(View.GONE);
                            hateUserTv.setVisibility(View.GONE);
                        } else {
                            if (canDeleteComment) {
                                deleteTv.setVisibility(View.VISIBLE);
                            } else {
                                deleteTv.setVisibility(View.GONE);
                            }
                            if (canUpdateComment) {
                                editTv.setVisibility(View.VISIBLE);
                            } else {
                                editTv.setVisibility(View.GONE);
                            }
                            reportTv.setVisibility(View.VISIBLE);
                            followUserTv.setVisibility(View.VISIBLE);
                            hateUserTv.setVisibility(View.VISIBLE);
                            String hate = context.getString(R.string.shield) + bean.getUser().getUsername();
                            hateUserTv.setText(hate);
                            hate = context.getString(R.string.attention) + bean.getUser().getUsername();
                            followUserTv.setText(hate);
                        }
                    }
                    // Stored after the menu is built. Every menu action in onClick reads these
                    // values.
                    selectedPosition = index;
                    selectedComment=bean;
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onRetry() {
                reloadSortedReplies();
            }

            @Override
            public void onReply(BBSCommentBean comment, int position) {
                //先判断下数据完整性
                if(mainReplyData.getMain_comment()==null){
                    return;
                }else{
                    if(mainReplyData.getMain_comment().getComment()==null){
                        return;
                    }
                }
                if (position == 0) {
                    //回复主文
                    sendReviewBiz.setReplyTarget(mainReplyData.getMain_comment().getComment().getSource_id(), mainReplyData.getMain_comment().getComment().getId(), mainReplyData.getMain_comment().getUser().getUsername(), 0);
                } else {
                    //回复子评论
                    sendReviewBiz.setReplyTarget(mainReplyData.getMain_comment().getComment().getSource_id(), comment.getComment().getId(), comment.getUser().getUsername(), 0);
                }
                sendReviewBiz.show();
                EventTracker.getInstance().trackCommentReplyEditClick(context,true);
            }

            @Override
            public void onVote(int commentId, int position, boolean isLike,BBSCommentBean bean) {
                //先检查是否登录
                if(!prefs.getBoolean("user_login_state",false)){
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                if(!NetworkUtils.isNetworkConnected(context)){
                    ToastUtils.showToastMessage(context,getString(R.string.check_network));
                    return;
                }
                selectedIndex = position;
                if(position==0){
                    if ((isLike && mainReplyData.getMain_comment().getAction() == 1) || (!isLike && mainReplyData.getMain_comment().getAction() == 2)) {
                        if (mainReplyData.getMain_comment().getAction() == 1) {
                            //取消赞
                            presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, -1, 3);
                        } else if (mainReplyData.getMain_comment().getAction() == 2) {
                            //取消踩
                            presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, -2, 3);
                        }
                        //统计
                        EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(commentId),true,isLike,true,"","",requestTagMap);
                        return;
                    }
                }else{
                    if ((isLike && bean.getAction() == 1) || (!isLike && bean.getAction() == 2)) {
                        if (bean.getAction() == 1) {
                            //取消赞
                            presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, -1, 3);
                        } else if (bean.getAction() == 2) {
                            //取消踩
                            presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, -2, 3);
                        }
                        //统计
                        EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(commentId),true,isLike,true,"","",requestTagMap);
                        return;
                    }
                }
                long currentTime = System.currentTimeMillis();
                //5秒内不能重复操作
                if (lastActionTimes.containsKey(commentId)) {
                    long timeDifference = currentTime - lastActionTimes.get(commentId);
                    if (timeDifference <= 5000) {
                        ToastUtils.showToastMessage(context, getString(R.string.five_later_can_updata));
                        return;
                    }
                }
                if (isLike) {
                    //点赞
                    presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, 1, 3);
                } else {
                    //点踩
                    presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), commentId, 2, 3);
                }
                EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(commentId),false,isLike,true,"","",requestTagMap);
                // The timestamp is recorded only for new votes, so cancels never start the
                // 5-second window.
                lastActionTimes.put(commentId, currentTime);
            }
        });
        //编辑、举报、删除、关注用户、不喜欢用户、取消
        editTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        hateUserTv.setOnClickListener(this);
        reviewCover.setOnClickListener(this);
        followUserTv.setOnClickListener(this);

        //主题样式切换
        applyThemeColors();
        // Built once here and reused. Each block tap in onClick only swaps its listener.
        hateDialog = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);
    }

    private void openCamera() {
        // Needs mounted external storage, otherwise only a toast is shown. pendingImage id is
        // seconds since epoch, e.g. 1234567 ms gives 1234. The capture result returns with request
        // code 2 to onActivityResult.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建文件保存路径
            pendingImage = new SimpleImgBean(context);
            pendingImage.id = (int) (System.currentTimeMillis() / 1000);
            pendingImage.status = 0;
            pendingImage.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0文件意图变更
                // From Android N, file Uris cannot be passed to another app, so a FileProvider
                // content Uri is used and read permission is granted. Older versions use the Uri
                // SimpleImgBean already holds.
                pendingImage.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", pendingImage.imgFile); // 通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
            }
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(context, R.string.no_sd, Toast.LENGTH_LONG).show();
        }
    }

    private void initEventBus() {
        // One subscription receives every object type and filters by instance checks. Its
        // disposable is tied to this activity and released in onDestroy.
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, event -> {
            // REPORT_SUCCESS reloads the thread from the first page with the loading dialog shown,
            // then records progress on task type 4.
            if (event instanceof HandleEvent && ((HandleEvent) event).getEventType() == HandleEvent.EventType.REPORT_SUCCESS) {
                //刷新帖子
                loadingDialog.show();
                loadReplies(true);
                //任务
                recordUserTask(4);
            }
            // Result of an edit from the composer. It is ignored when nothing is selected.
            // Otherwise the new text, images (separators normalised by AppUtils) and mentioned
            // users are written onto the selected item, the list is redrawn and the menu is
            // closed.
            if (event instanceof ResiveArticleReviewBean) {
                if (selectedPosition == -1) {
                    return;
                }
                ResiveArticleReviewBean dataBean = (ResiveArticleReviewBean) event;
                if (selectedPosition == 0) {
                    mainReplyData.getMain_comment().getComment().setContent(dataBean.getContent());
                    mainReplyData.getMain_comment().getComment().setImgs(AppUtils.normalizeImageSeparators(dataBean.getRemark()));
                    mainReplyData.getMain_comment().getComment().setAt_users_json(dataBean.getAtUsers());
                } else {
                    replyComments.get(selectedPosition).getComment().setContent(dataBean.getContent());
                    replyComments.get(selectedPosition).getComment().setImgs(AppUtils.normalizeImageSeparators(dataBean.getRemark()));
                    replyComments.get(selectedPosition).getComment().setAt_users_json(dataBean.getAtUsers());
                }
                reviewAdapter.refreshList(replyComments);
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Errors in the stream are swallowed, so a failing event does not end the subscription with an
     * unhandled error.
     */
    public void subscribeEvent(Class eventType, Consumer callback) {
        Disposable disposable = eventBus.subscribe4(eventType, callback, (throwable) -> {// 忽略订阅异常
        });
        eventBus.addDisposable(this, disposable);
    }
    /**
     * Night mode changes background, list, back icon and title colours. Day mode sets only
     * background and title, leaving the list and icon at their layout defaults.
     */
    private void applyThemeColors() {
        if (nightMode) {
            detailLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            reviewList.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
            backImage.setImageResource(R.drawable.new_night_back);
            titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }else{
            detailLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleTv.setTextColor(context.getResources().getColor(R.color.day_title_color));
        }
    }

    /**
     * Shows a transparent 13dp blue text button that opens the source article, or hides it.
     */
    private void showReturnArticleButton(boolean visible) {
        if (visible) {
            rightTextTv.setVisibility(View.VISIBLE);
            rightTextTv.setBackgroundColor(getResources().getColor(R.color.transparent));
            rightTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            rightTextTv.setTextColor(getResources().getColor(R.color.color_1380f0));
            rightTextTv.setText(R.string.return_article);
            rightTextTv.setOnClickListener(v -> onReturnArticleClick(v));
        } else {
            rightTextTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a main comment has loaded. When the comment's source_type is 22,
     * ArticleVideoActivity opens; otherwise ArticleActivity opens. Both receive "aid" as the
     * comment's source id and "statistics" as "comment".
     */
    private void onReturnArticleClick(View view) {
        if (mainReplyData != null && mainReplyData.getMain_comment() != null && mainReplyData.getMain_comment().getComment() != null) {
            Intent intent = new Intent();
            //视频文章和普通文章进入不同界面
            if (mainReplyData.getMain_comment().getComment().getSource_type() == 22) {
                intent.setClass(this, ArticleVideoActivity.class);
            } else {
                intent.setClass(this, ArticleActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("statistics", "comment");
            bundle.putInt("aid", mainReplyData.getMain_comment().getComment().getSource_id());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_context:
                // Edit opens the composer in edit mode (1) pre-filled with the item's text, images
                // and mentions. The saved result comes back as a ResiveArticleReviewBean event.
                if (selectedPosition == -1) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                if (mainReplyData == null || mainReplyData.getMain_comment() == null || mainReplyData.getMain_comment().getComment() == null) {
                    return;
                }
                // Requires a non-null list entry at selectedPosition even for the main comment,
                // where it is the placeholder.
                if (EmptyUtils.isEmptyList(replyComments) || EmptyUtils.isNull(replyComments.get(selectedPosition)) || replyComments.get(selectedPosition).getComment() == null) {
                    return;
                }
                if (selectedPosition == 0) {
                    // 编辑主评论
                    EventTracker.getInstance().trackCommentEditOperator(context,String.valueOf(mainReplyData.getMain_comment().getComment().getId()),String.valueOf(userId),true,requestTagMap);
                    sendReviewBiz.setReplyTarget(
                            mainReplyData.getMain_comment().getComment().getSource_id(),
                            mainReplyData.getMain_comment().getComment().getId(),
                            "",  // 编辑模式下不需要显示"回复 @用户名"
                            1); // 编辑模式
                    // 恢复主评论内容（文字、图片、@用户）
                    sendReviewBiz.restoreDraft(
                            mainReplyData.getMain_comment().getComment().getContent(),
                            mainReplyData.getMain_comment().getComment().getImgs(),
                            mainReplyData.getMain_comment().getComment().getAt_users_json());
                } else {
                    // 编辑子评论
                    if (replyComments == null || replyComments.get(selectedPosition) == null || replyComments.get(selectedPosition).getComment() == null) {
                        return;
                    }
                    // 统计
                    EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(replyComments.get(selectedPosition).getComment().getId()),String.valueOf(userId),true,requestTagMap);
                    sendReviewBiz.setReplyTarget(
                            replyComments.get(selectedPosition).getComment().getSource_id(),  // source_id
                            replyComments.get(selectedPosition).getComment().getId(),        // 要编辑的评论ID
                            "",  // 编辑模式下不需要显示"回复 @用户名"
                            1); // 编辑模式

                    // 恢复子评论内容
                    sendReviewBiz.restoreDraft(
                            replyComments.get(selectedPosition).getComment().getContent(),
                            replyComments.get(selectedPosition).getComment().getImgs(),
                            replyComments.get(selectedPosition).getComment().getAt_users_json());
                }
                sendReviewBiz.show();
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
                break;
            // The menu closes first in every case. An empty token stops here. Authors get
            // FeedViewHelper's own-comment dialog, kept in actionDialog. Anyone else, shown delete
            // through moderation rights, gets the reason dialog. The outcome returns to showData
            // as AllRequestBeanJson.
            case R.id.delete_tv:
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
                if (token == null || "".equals(token)) {
                    ToastUtils.showToastMessage(context, getString(R.string.lose_efficacy_goto_login));
                    return;
                }
                //参数验证

                if(mainReplyData==null){
                    return;
                }
                if(selectedComment==null){
                    return;
                }
                currentTime = System.currentTimeMillis();
                if (selectedPosition > 0) {
                    if(selectedComment.getComment()==null){
                        return;
                    }
                    //用户决定弹框类型
                    if (selectedComment.getUser().getId() == userId) {
                        actionDialog = FeedViewHelper.showDeleteCommentDialog(this,context, userId, token, presenter, selectedComment.getComment().getId(), requestTagMap);
                    } else {
                        showSelectedCommentDeleteDialog();
                    }
                } else if (selectedPosition == 0) {
                    //主评论
                    if(mainReplyData==null||mainReplyData.getMain_comment()==null||mainReplyData.getMain_comment().getComment()==null){
                        return;
                    }
                    if (mainReplyData.getMain_comment().getUser().getId() == userId) {
                        actionDialog = FeedViewHelper.showDeleteCommentDialog(this,context, userId, token, presenter, mainReplyData.getMain_comment().getComment().getId(), requestTagMap);
                    } else {
                        showMainCommentDeleteDialog();
                    }
                }
                break;
            // Report dialog lists reasons from hates_array. On confirm, with a token present, a
            // ReportBean with type 2 is built for the selected reply or the main comment and sent
            // through updateUserStatus. The dialog closes in every case.
            case R.id.comment_hate:
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
                reportDialog = new YDInputDialog(context, getString(R.string.describe_report), getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
                reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String reason) {
                        if (!TextUtils.isEmpty(token)) {
                            //组装
                            if (selectedPosition > 0) {
                                if (selectedComment != null && selectedComment.getComment() != null) {
                                    ReportBean reportBean = ReportHelper.getInstance().buildReport(context, selectedComment.getComment().getId(), 2, reason);
                                    presenter.updateUserStatus(reportBean.getSource_id(), reportBean.getSource_type(), reportBean.getReport_type(), reportBean.getReport_content());
                                    ToastUtils.showToastMessage(context, getString(R.string.thanks));
                                }
                            } else if (selectedPosition == 0 && mainReplyData != null && mainReplyData.getMain_comment() != null) {
                                ReportBean reportBean = ReportHelper.getInstance().buildReport(context, mainReplyData.getMain_comment().getComment().getId(), 2, reason);
                                presenter.updateUserStatus(reportBean.getSource_id(), reportBean.getSource_type(), reportBean.getReport_type(), reportBean.getReport_content());
                                ToastUtils.showToastMessage(context, getString(R.string.thanks));
                            }
                            //统计
                            EventTracker.getInstance().trackCommentReportClick(context,true);
                        } else {
                            ToastUtils.showToastMessage(context, getString(R.string.lose_efficacy_goto_login));
                        }
                        reportDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        reportDialog.dismiss();
                    }

                    @Override
                    public void onReasonClick() {
                        // Scroll picker over the same reasons. The picked reason is written back
                        // into the report dialog.
                        YdScollDialog reasonSelectDialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 1);
                        reasonSelectDialog.show();
                        reasonSelectDialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                            @Override
                            public void onItemSelected(String reason) {
                                reportDialog.setSelectedReason(reason);
                            }
                        });
                    }
                });
                reportDialog.show();
                reviewEditLayout.setVisibility(View.GONE);
                reviewCover.setVisibility(View.GONE);
                break;
            // Block confirmation for the author at selectedPosition. The second button sends
            // blockUser, and the result returns to showData as BlackJsonBean, which closes the
            // dialog.
            case R.id.hate_post_user_tv:
                if (selectedPosition == -1) {
                    return;
                }
                UserBean hateUser = null;
                if (selectedPosition == 0) {
                    hateUser = mainReplyData.getMain_comment().getUser();
                } else {
                    hateUser = replyComments.get(selectedPosition).getUser();
                }
                if (hateUser == null) {
                    return;
                }
                UserBean finalHateUser = hateUser;
                hateDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                    @Override
                    public void onCancel() {
                        hateDialog.dismiss();
                    }

                    @Override
                    public void onSecondButton() {
                        presenter.blockUser(finalHateUser.getId());
                        //统计
                        EventTracker.getInstance().trackCommentBlockClick(context,true);
                    }

                    @Override
                    public void onFirstButton() {
                        hateDialog.dismiss();
                    }
                });
                hateDialog.show();
                break;
            // Follow reloads the token from preferences if empty, then asks the presenter to
            // follow the selected author with type 5. The result returns as FollowJson.FollowBean.
            // The tracking event fires even when no author was found.
            case R.id.follow_post_user_tv:
                if (selectedPosition == -1) {
                    return;
                }
                UserBean followUser = null;
                if (token == null || "".equals(token)) {
                    token = prefs.getString("Token", "");
                }
                if (selectedPosition == 0) {
                    followUser = mainReplyData.getMain_comment().getUser();
                } else {
                    followUser = replyComments.get(selectedPosition).getUser();
                }
                if (followUser != null) {
                    presenter.setFollowState(token, followUser.getId(), 5);
                }
                //统计
                EventTracker.getInstance().trackCommentFollowClick(context,true);
                break;
            // Tapping the dimmed cover closes the menu but keeps the selection.
            case R.id.review_cover:
                reviewCover.setVisibility(View.GONE);
                reviewEditLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Moderator delete of the main comment. The request sends only the comment id. The dialog
     * stays open until the delete result in showData dismisses it.
     */
    private void showMainCommentDeleteDialog() {
        deleteDialog = new YDInputDialog(context, getString(R.string.delete_comment), getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
        deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String reason) {
                presenter.deleteBbsPost(mainReplyData.getMain_comment().getComment().getId());
                ToastUtils.showToastMessage(context,getString(R.string.data_is_deleting));
                //统计
                EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(mainReplyData.getMain_comment().getComment().getId()),String.valueOf(userId),true,requestTagMap);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onReasonClick() {
                // Reason picker over delete_array; the selection is written back into
                // deleteDialog.
                YdScollDialog innerDialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), 1);
                innerDialog.show();
                innerDialog.setClickListener(deleteDialog::setSelectedReason);
            }
        });
        deleteDialog.show();
    }

    /**
     * Moderator delete of the selected reply. It returns without a request if the reply or its
     * comment is missing.
     */
    private void showSelectedCommentDeleteDialog() {
        deleteDialog = new YDInputDialog(context, getString(R.string.delete_comment), getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
        deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String reason) {
                if(selectedComment==null||EmptyUtils.isNull(selectedComment.getComment())){
                    return;
                }
                presenter.deleteBbsPost(selectedComment.getComment().getId());
                ToastUtils.showToast(context,R.string.data_is_deleting);
                //统计
                EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(selectedComment.getComment().getId()),String.valueOf(userId),true,requestTagMap);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onReasonClick() {
                YdScollDialog innerDialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), 1);
                innerDialog.show();
                innerDialog.setClickListener(deleteDialog::setSelectedReason);
            }
        });
        deleteDialog.show();
    }

    /**
     * Clearing selectedPosition makes edit, block and follow return early until another item is
     * chosen.
     */
    private void hideEditPanel(View view) {
        reviewCover.setVisibility(View.GONE);
        reviewEditLayout.setVisibility(View.GONE);
        selectedPosition = -1;
    }

    /**
     * Dislike from the menu, acting on currentCommentId and the item at selectedIndex. If it is
     * already disliked (action 2), the dislike is cancelled with -2. Otherwise a dislike (2) is
     * sent, without onVote's 5-second throttle.
     */
    private void onHateClick(View v) {
        reviewCover.setVisibility(View.GONE);
        reviewEditLayout.setVisibility(View.GONE);
        if(!prefs.getBoolean("user_login_state",false)){
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        if(!NetworkUtils.isNetworkConnected(context)){
            ToastUtils.showToastMessage(context,getString(R.string.check_network));
            return;
        }
        //已踩则取消踩，否则点踩
        if (selectedIndex == 0) {
            if (mainReplyData.getMain_comment().getAction() == 2) {
                //取消踩
                presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), currentCommentId, -2, 3);
                //统计
                EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(currentCommentId),true,false,true,"","",requestTagMap);
                return;
            }
        } else {
            if (selectedComment.getAction() == 2) {
                //取消踩
                presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), currentCommentId, -2, 3);
                //统计
                EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(currentCommentId),true,false,true,"","",requestTagMap);
                return;
            }
        }
        // Cleared again by the next HandleEvent in showData.
        pendingAction = true;
        // 点踩
        presenter.updateBbsFlags(mainReplyData.getMain_comment().getComment().getSource_id(), currentCommentId, 2, 3);
        //统计
        EventTracker.getInstance().trackCommentLikeClick(context,String.valueOf(currentCommentId),false,false,true,"","",requestTagMap);
    }

    //记录任务进度并提示获得的奖励
    private void recordUserTask(int taskType) {
        // Uses the userId last read from preferences. Without a local task record nothing is
        // recorded.
        UserTaskByUid taskByUid = userTaskManager.getUserTaskByUidWithContext(context, "" + userId);
        if (taskByUid == null) {
            return;
        }
        // Type 2 only adds a read. Types 3, 4 and 5 add one to the like, review or share count.
        // While the old count is below the task's frequency, the reward text is prepared. Example:
        // frequency 5, 3 likes so far gives the reward text, 5 likes gives "1".
        switch (taskType) {
            case 2:
                userTaskManager.updateUserTask("" + userId, 2, taskByUid.getReadCount() + 1, System.currentTimeMillis());
                break;
            case 3: {
                UserTask task = userTaskManager.getTask(3);
                int supportCount = taskByUid.getSupportCount();
                toastMessage = supportCount < task.getFrequency() ? buildTaskMessage(task) : "1";
                userTaskManager.updateUserTask("" + userId, 3, supportCount + 1, System.currentTimeMillis());
                break;
            }
            case 4: {
                UserTask task = userTaskManager.getTask(4);
                int reviewCount = taskByUid.getReviewCount();
                toastMessage = reviewCount < task.getFrequency() ? buildTaskMessage(task) : getString(R.string.comment_success);
                userTaskManager.updateUserTask("" + userId, 4, reviewCount + 1, System.currentTimeMillis());
                break;
            }
            case 5: {
                UserTask task = userTaskManager.getTask(5);
                int shareCount = taskByUid.getShareCount();
                toastMessage = shareCount < task.getFrequency() ? buildTaskMessage(task) : getString(R.string.share_success);
                userTaskManager.updateUserTask("" + userId, 5, shareCount + 1, System.currentTimeMillis());
                break;
            }
            default:
                break;
        }
        // The length check filters short placeholders: the "1" used for likes past the limit is 1
        // character, so no toast appears.
        if (!TextUtils.isEmpty(toastMessage) && toastMessage.length() > 3) {
            runOnUiThread(() -> ToastUtils.showToastMessage(context, toastMessage));
        }
    }

    private String buildTaskMessage(UserTask task) {
        // Builds title, " +", credits and the points string, then the fire count and its string
        // when fire is above 0. Example: credits 2, fire 0 gives title plus "+2" and the points
        // text.
        String message = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
        if (task.getFire() > 0) {
            message += task.getFire() + getString(R.string.user_fire);
        }
        return message;
    }

    /**
     * Load-more only; the layout argument is not needed.
     */
    private void onPullLoadMore(SmartRefreshLayout refreshLayout) {
        //加载更多
        loadReplies(false);
    }

    private void onPullRefresh(SmartRefreshLayout refreshLayout) {
        loadReplies(true);
    }

    private void initPopupWindow() {
        // Full-screen, focusable popup with a transparent background so taps outside its content
        // reach the root view, which dismisses it.
        popupWindow = new PopupWindow(createCameraPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupLayout=findViewById(R.id.feed_talk_post_ll);
        // The reply composer works inside the feed_talk_post_ll layout and starts hidden. Its
        // image button opens the camera/gallery popup centred 30 px above the middle.
        sendReviewBiz = new SendPostReviewBiz(popupLayout,context, this);
        popupLayout.setVisibility(View.GONE);
        sendReviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                popupWindow.showAtLocation(detailLayout, Gravity.CENTER, 0, -30);
            }

            @Override
            public void onClose() {
            }
        });
        sendReviewBiz.hide();
    }

    private View createCameraPopupView() {
        //初始化 view
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        // Each choice dismisses the popup first. Camera needs CAMERA permission and gallery needs
        // READ_EXTERNAL_STORAGE. When missing, an explanation panel is shown and PermissionGen
        // requests it. The results land in doCamera/doFailCamera (100) or doStorage/doFailStorage
        // (200).
        TextView camera = view.findViewById(R.id.user_img_camera);
        TextView file = view.findViewById(R.id.user_img_file);
        TextView cancel = view.findViewById(R.id.user_img_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //需要检查权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //提示用户需要开启的权限
                    cameraPermissionLayout.setVisibility(View.VISIBLE);
                    rightsTitleView.setText(context.getString(R.string.camera_rights));
                    rightsDescView.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(ArticleReviewDetailActivity.this, 100, new String[]{Manifest.permission.CAMERA});
                } else {
                    cameraPermissionLayout.setVisibility(View.GONE);
                    openCamera();
                }
            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //需要检查权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionLayout.setVisibility(View.VISIBLE);
                    rightsTitleView.setText(context.getString(R.string.storage_rights));
                    rightsDescView.setText(context.getString(R.string.storage_rights_desc));
                    // Write and read storage are requested together, although only read is
                    // checked.
                    String[] permissionArrray = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    PermissionGen.needPermission(ArticleReviewDetailActivity.this, 200, permissionArrray);
                } else {
                    cameraPermissionLayout.setVisibility(View.GONE);
                    openPhotoPicker();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tapping anywhere on the popup's backdrop closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }


    private void openPhotoPicker() {
        // A new pendingImage with a second-based id, like openCamera creates.
        pendingImage = new SimpleImgBean(context);
        pendingImage.id = (int) (System.currentTimeMillis() / 1000);
        pendingImage.status = 0;
        pendingImage.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        // Up to 3 images per reply: with 1 already attached, 2 more may be picked. The picker is
        // launched with startActivity, so no result comes back to onActivityResult from it.
        LinkRouter.pickCount = 3 - sendReviewBiz.getSelectedImgs().size();
        context.startActivity(intent);
    }

    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        // Permission granted: hides the explanation panel and continues to the camera.
        cameraPermissionLayout.setVisibility(View.GONE);
        openCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        // Permission denied: hides the panel and shows a toast through the application context.
        cameraPermissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        cameraPermissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        cameraPermissionLayout.setVisibility(View.GONE);
        openPhotoPicker();
    }

    /**
     * A no-op while a request is in flight. A refresh restarts from last_reply_id 0, sets
     * refreshing so showData rebuilds the list, and tells the adapter there is no more yet.
     * Load-more continues after the id of the last reply shown, e.g. last reply 812 sends "812".
     */
    private void loadReplies(boolean isRefresh) {
        if (loadingReplies) {
            return;
        }
        loadingReplies = true;
        if (isRefresh) {
            requestParams.put("last_reply_id", 0);
            refreshing = true;
            reviewAdapter.setHasMore(false, true);
            presenter.submitDraft(requestParams);
        } else {
            // If a load-more is already pending, or there is no usable last reply, no request is
            // sent and loadingReplies is cleared. Otherwise the pull-to-load would stay blocked.
            if (!hasRequestedMore) {
                // 检查是否有回复数据
                if (replyComments.size() == 0 || replyComments.get(replyComments.size() - 1) == null ||
                        replyComments.get(replyComments.size() - 1).getComment() == null) {
                    // 没有有效的最后一条回复ID，重置加载状态
                    loadingReplies = false;
                } else {
                    // 从最后一条回复的ID请求更多
                    requestParams.put("last_reply_id", String.valueOf(replyComments.get(replyComments.size() - 1).getComment().getId()));
                    hasRequestedMore = true;
                    presenter.submitDraft(requestParams);
                }
            } else {
                // 已经在加载更多，重置加载状态
                loadingReplies = false;
            }
        }
    }
    /**
     * Reads login state from preferences on every call, so it follows logins made elsewhere.
     */
    public boolean isUserLoggedIn() {
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        return isLoggedIn;
    }

    /**
     * Reports the time since recordStartTime, e.g. 60000 ms for a minute, then resets the start to
     * 0 so the next onResume starts a new interval.
     */
    private void reportReadDuration() {
        // 记录阅读完成的时长
        if (lastReadTime > 0) {
            long diff = DateUtils.getAbsDifference(lastReadTime, System.currentTimeMillis());
            EventTracker.getInstance().trackCommentClose(context,diff,"1",true,trackingMap);
        }
        if (lastReadTime > 0) {
            lastReadTime = 0;
        }
    }

    private void recordStartTime(){
        // Keeps the first start time if onResume runs again before any onPause.
        if(lastReadTime==0){
            lastReadTime=System.currentTimeMillis();
        }
    }
    /**
     * Ignored while a refresh is running. Otherwise it flips order between "asc" and "desc" (desc
     * becomes asc), adds the token when not empty, and reloads from the top with refreshFromTop
     * set. showData then calls toggleSortOrder instead of setData.
     */
    private void reloadSortedReplies() {
        if (refreshManager.isRefreshing()){
            return;
        }
        refreshFromTop=true;
        refreshManager.finishRefreshAndLoad();
        requestParams.remove("id");
        if (!("").equals(token)) {
            requestParams.put("token", token);
        }
        if ("asc".equals(requestParams.get("order"))) {
            requestParams.put("order", "desc");
        } else {
            requestParams.put("order", "asc");
        }
        //统计
        EventTracker.getInstance().trackCommentSort(context,String.valueOf(requestParams.get("order")),true,requestTagMap);
        //重头加载数据
        refreshing = true;
        loadReplies(true);
    }

    /**
     * Matches the adapter's ordering to the order parameter now in use and shows the sort toast:
     * "asc" means not descending.
     */
    private void toggleSortOrder() {
        if ("asc".equals(requestParams.get("order"))) {
            reviewAdapter.setDescending(false);
            ToastUtils.showToastMessage(ArticleReviewDetailActivity.this, getString(R.string.time_sec));
        } else {
            reviewAdapter.setDescending(true);
            ToastUtils.showToastMessage(ArticleReviewDetailActivity.this, getString(R.string.time_desc));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recordStartTime();
        //统计
        EventTracker.getInstance().trackCommentPageview(context, "1", true,trackingMap);
        //登录状态改变
        if (loginStateCache != prefs.getBoolean("user_login_state", false)) {
            loginStateCache = !loginStateCache;
            token = prefs.getString("Token", "");
            loadingDialog.show();
            //重新加载数据
            loadReplies(true);
        }
        userId = prefs.getInt("userId", -1);
        FloatWindow.showIfPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计阅读完成的时长
        reportReadDuration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //通知赞踩状态的改变
        if (likeOrHateState != null) {
            EventBus.getInstance().post(likeOrHateState);
        }

        // 释放数据库资源
        if (userTaskManager != null) {
            userTaskManager.close();
        }

        // 释放布局资源
        if (sendReviewBiz != null) {
            sendReviewBiz.release();
        }

        // 释放Dialog资源
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 释放RxBus资源 确保完全取消订阅
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        SwipeBackHelper.onDestroy(this);

        // 释放Presenter资源
        if (presenter != null) {
            presenter.detachView();
        }

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if(sendReviewBiz!=null&&sendReviewBiz.isShowing()){
            sendReviewBiz.hide();
        }else{
            super.onBackPressed();
            finish();
        }
    }
}
