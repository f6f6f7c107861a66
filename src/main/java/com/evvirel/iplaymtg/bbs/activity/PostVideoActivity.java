/*
 * Shows one forum post: a video player at the top and a pager below holding a single
 * BBSPostListFragment with the post and its comments. onCreate runs initData (intent extras,
 * presenter, login receiver, heights) and initViews (player, share dialog, drag handle). It then
 * builds the pager, event bus subscription and comment box, and shows a loading or network-error
 * view. setPostData and playUrl are the public entry points that fill commentJson, postListJson
 * and the tag ids, which the share, like and read-time code later reads. The player is reused from
 * Jzvd.CURRENT_JZVD when that view already plays the same URL, and built anew otherwise. Reading
 * time is counted from each onResume to the next onPause.
 */
package com.evvirel.iplaymtg.bbs.activity;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.bean.ViewAttr;
import com.evvirel.iplaymtg.bbs.fragment.BBSPostListFragment;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.JzVideoView;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.PostLoadingReplaceHolderView;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.link.route.LinkRouter;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import lib.app.common.util.video.VideoSizeLoader;
import app.core.video.VideoAutoPlay;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PostVideoActivity extends BaseAppCompatActivity implements DataErrorView, ViewPager.OnPageChangeListener, BBSPostListFragment.OnCommentListener, SendPostReviewBiz.CommentResultListener, CustomShareDialog.OnDisplayStateListener {

    /**
     * A full-screen popup offering camera, gallery or cancel for a comment image. It is built once
     * in initPopupAndReview and shown from the comment box's pick callback.
     */
    private PopupWindow selectImgPopup;
    public NetErrorView netErrorView;
    public PostLoadingReplaceHolderView loadingView;

    //评论输入框
    private SendPostReviewBiz postReviewBiz;
    //页面属性
    private int fromSource = 2;
    /**
     * Snapshot of AppConstants.IsShowAdFlag taken in initData. finishVideo compares it with the
     * current flag to choose which refresh event to post.
     */
    private boolean muteEnabled;

    //以下为视频属性
    private String videoUrl, tagIds[], tagIdsText = "";
    /**
     * The player placed inside container. It is null until initVideo runs, and then either reused
     * from Jzvd.CURRENT_JZVD or newly created.
     */
    private JzVideoView videoView;
    /**
     * Anchor geometry from startWithAnchor. When it is null, onDestroy releases all players.
     */
    private ViewAttr viewAttr;

    /**
     * isTall is only ever set to true (by setImageSize or setupVideoUrl) and is never cleared
     * here. isFullScreen tracks the in-page portrait full-height mode set by toggleFullScreen.
     * initialized makes ensureVideoInit call initVideo once.
     */
    private boolean isTall = false, isFullScreen, initialized;
    /**
     * Set by submitLike and cleared only by setLikeAction, so further like taps are ignored until
     * setLikeAction is called.
     */
    public boolean likeRequesting;
    /**
     * During a request likeAction is 1 for like and 0 for unlike; setLikeAction leaves it at -1
     * afterwards.
     */
    private int postId, normalHeight, fullHeight, userId, likeAction;
    /**
     * Video size, taken from the URL in setupVideoUrl or later from VideoSizeLoader through
     * setImageSize.
     */
    private float imgWidth, imgHeight;

    //拖动属性
    private int maxContainerHeight, minContainerHeight, containerHeight, scrollY;
    /**
     * canDrag is set on a background thread in loadVideoInfo for videos taller than 14:9.
     * containerHeight is the extra height above minContainerHeight, and stays between 0 and
     * maxContainerHeight minus minContainerHeight.
     */
    private boolean canDrag;

    //阅读属性
    private long readStartTime;
    /**
     * onResume sets this to 1. startReading raises it to 2 only once commentJson exists, and
     * reportReadTime resets it to 0.
     */
    private int readState;// 1、准备开始阅读；2、正在阅读
    /**
     * Sends the read-over and share statistics, and refetches the post after a successful share.
     */
    private UserPresenter postPresenter;
    /**
     * Passed along with the EventTracker calls here; this class never puts entries into it.
     */
    private HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * The image being captured or picked. It is created right before the camera or photo picker is
     * launched and read again in onActivityResult, so a result there must follow one of those
     * launches.
     */
    private SimpleImgBean pendingImg;

    /**
     * Shared bus instance. initEventBus subscribes through it and onDestroy unregisters this
     * activity from it.
     */
    private EventBus rxBus;

    //Bean
    private BBSPostListJson postListJson;

    /**
     * The post bean that setPostData takes from postListJson.getBbsPost(). Many methods here
     * return early or skip work while it is null.
     */
    private CommentBeanJson commentJson;
    /** 分享Dialog */
    private CustomShareDialog shareDialog;

    /**
     * Holds a one-entry fragment list built in initViewPager, so the pager has a single page.
     */
    private SeedsPagerAdapter seedsAdapter;
    /**
     * Receives like and collect actions and comment results from this activity, and reports
     * comment and edit requests back through OnCommentListener.
     */
    private BBSPostListFragment postListFragment;

    /**
     * The same object as this. It is set in initData and cleared at the end of onDestroy, after it
     * has been used to unregister the receiver.
     */
    private Context activityContext;
    private ArrayList<Fragment> fragments;
    /**
     * Registered with LocalBroadcastManager in initData and unregistered in onDestroy.
     */
    private LoginStateReceiver loginReceiver;

    /**
     * Bound to R.id.videoView. It holds the player, and its height is changed by toggleFullScreen
     * and by the divider drag.
     */
    @Bind(R.id.videoView)
    public FrameLayout container;

    @Bind(R.id.seed_vp)
    public ScrollHorizontallyViewPager seed_vp;

    @Bind(R.id.release_ll)
    public LinearLayout release_ll;

    /**
     * Banner that explains a pending camera or storage permission. It is shown before each request
     * and hidden in every success and fail handler.
     */
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;

    @Bind(R.id.root_View)
    public RelativeLayout root_View;

    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    /**
     * Visible only when IsShowAdFlag is set; initViews then slides it with animateMuteTip.
     */
    @Bind(R.id.muteTv)
    public TextView muteTv;

    /**
     * Drag handle whose touch listener in initViews resizes container.
     */
    @Bind(R.id.rl_divider)
    public RelativeLayout rl_divider;

    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;

    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;

    /**
     * Opens the page with only the post id. In initData, url falls back to null, pos to -1 and
     * from to 2.
     */
    public static void start(Context context, int postId) {
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("id", postId);
        context.startActivity(intent);
    }

    /**
     * pos, when 0 or more, is copied into VideoAutoPlay.lastPlayingPosition by initData.
     */
    public static void startWithUrl(Context context, int postId, String url, int pos) {
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("url", url);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * from 3 adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * activity. For that source, initViews also shows two extra views and then resets fromSource
     * to 2.
     */
    public static void startFromSource(Context context, int postId, String url, int pos, int from) {
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        intent.putExtra("pos", pos);
        if (from == 3) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Captures the anchor's window position and measured size for the transition. With a null
     * anchor no "attr" is stored, and onDestroy then calls Jzvd.releaseAllVideos().
     */
    public static void startWithAnchor(Context context, int postId, String url, View anchor, int pos, int from) {
        ViewAttr attr;
        if (anchor != null) {
            attr = new ViewAttr();
            int[] location = new int[2];
            // getLocationInWindow gives window coordinates. The measured size is 0 if the anchor
            // has not been laid out yet.
            anchor.getLocationInWindow(location);
            attr.setX(location[0]);
            attr.setY(location[1]);
            attr.setWidth(anchor.getMeasuredWidth());
            attr.setHeight(anchor.getMeasuredHeight());
        } else {
            attr = null;
        }
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("url", url);
        intent.putExtra("pos", pos);
        // A null attr is still stored as an extra, so getParcelableExtra in initData returns null
        // for it.
        intent.putExtra("attr", attr);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * An existing start time is kept, so only the first call after reportReadTime has cleared it
     * starts a new period. readState moves from 1 to 2 only when commentJson is loaded.
     */
    private void startReading() {
        if (readStartTime == 0) {
            readStartTime = System.currentTimeMillis();
        }
        if (readState == 1 && commentJson != null) {
            readState = 2;
        }
    }

    /**
     * Reports the time since readStartTime to EventTracker and to the presenter, but only when a
     * period was started and the post and author are known. The start time and readState are
     * cleared in every case, so each pause ends one period and a period without post data is
     * dropped unreported.
     */
    private void reportReadTime() {
        if (readStartTime > 0 && commentJson != null && commentJson.getPost() != null && commentJson.getAuthor() != null) {
            //阅读结束时间处理
            Long readEndTime = System.currentTimeMillis();
            long timeSpent = DateUtils.getAbsDifference(readStartTime, readEndTime);
            //分析埋点处理
            EventTracker.getInstance().trackPageClose(activityContext, String.valueOf(postId), Boolean.FALSE, timeSpent,
                    false, EventTracker.getInstance().postTypeName(commentJson.getPost()), extraParams);
            //服务端数据处理
            if (postPresenter != null) {
                // A userId of 0, the default when none is stored, is sent as an empty string. Type
                // 1 and "read_over" are sent together with the post id, the author id and the
                // comma-joined tag ids.
                postPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId),
                        "read_over", String.valueOf(timeSpent), String.valueOf(commentJson.getPost().getPost_id()),
                        String.valueOf(commentJson.getAuthor().getUser_id()), tagIdsText);
            }
        }
        // Clears the start time so the next startReading begins a fresh period.
        if (readStartTime > 0) {
            readStartTime = 0;
        }
        readState = 0;
    }

    /** 设置视频宽高
     * @param imgWidth 视频宽
     * @param imgHeight 视频高
     * @param radio 比例
     */
    private void setImageSize(float imgWidth, float imgHeight, float radio) {
        // Called from the VideoSizeLoader callback. isTall is only ever set here, never cleared:
        // width 720 with height 1280 sets it, while 1280 by 720 leaves it unchanged.
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        if (imgHeight > imgWidth) {
            isTall = true;
        }
    }

    /**
     * Loads the share content and action states into shareDialog from commentJson. Any exception
     * is printed, and the dialog keeps whatever had been set before it.
     */
    private void showShareDialog() {
        try {
            if (commentJson != null) {
                String url = String.format(Locale.CHINA, AppConstants.PostUrlFormat, commentJson.getPost().getPost_id());

                String img;
                // getImgs holds one or more image URLs separated by ';' and only the first is
                // used, so "a.jpg;b.jpg" gives "a.jpg" and a value with no ';' is used whole. An
                // empty value falls back to a default share image on the configured host.
                if (TextUtils.isEmpty(commentJson.getPost().getImgs())) {
                    img = Config.host("http://wspic.media.example/") + "install/app_topic_share.png";
                } else {
                    img = commentJson.getPost().getImgs().substring(0, commentJson.getPost().getImgs().contains(";") ?
                            commentJson.getPost().getImgs().indexOf(";") : commentJson.getPost().getImgs().length());
                }
                // An empty post title falls back to the topic_share_iplaymtg string. The post URL
                // is passed twice, as the last two arguments.
                shareDialog.setShareContent(TextUtils.isEmpty(commentJson.getPost().getTitle()) ? getString(R.string.topic_share_iplaymtg)
                                : commentJson.getPost().getTitle(), commentJson.getPost().getSimple_content(),
                        img, url, url);

                if (commentJson != null && commentJson.getAuthor() != null) {
                    // Marks the post as the user's own when the stored userId equals the author's
                    // id.
                    shareDialog.setOwnPosts(userId == commentJson.getAuthor().getId());
                }
                // Action states are set only when postListJson also holds the post and the
                // activity is not finishing. An action of 2 marks the post hated, is_blocked 1
                // shielded, close_comment 1 closed and is_comment 0 suspended.
                if (!isFinishing() && commentJson != null && postListJson != null
                        && postListJson.getBbsPost() != null && postListJson.getBbsPost().getPost() != null) {
                    shareDialog.setPostsId(String.valueOf(postId));
                    shareDialog.setArticle(false);
                    shareDialog.setPostsType(String.valueOf(postListJson.getBbsPost().getPost().getPost_type()));
                    shareDialog.setHated(commentJson.getAction() == 2)
                            .setCollected(commentJson.getUser().isCollected())
                            .setFollowed(commentJson.getUser().isFollow_author())
                            .setShield(commentJson.getUser().getIs_blocked() == 1)
                            .setCloseComment(commentJson.getPost().getClose_comment() == 1)
                            .setSuspendComment(commentJson.getPost().getIs_comment() == 0);
                    shareDialog.refreshActionStates();
                    // A new ShareResultListener is attached each time; its onComplete refetches
                    // the post.
                    shareDialog.setCallback(new ShareResultListener());
                    EventTracker.getInstance().trackSimpleEvent(activityContext, "post_more_click");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows up to three comment images in total: pickCount is 3 minus those already chosen, so
     * one selected image leaves 2. The limits are passed through static fields on LinkRouter
     * rather than intent extras, and the picker is started with startActivity, not for a result.
     */
    private void openPhotoPicker() {
        pendingImg = new SimpleImgBean(activityContext);
        // The id is the current time in whole seconds.
        pendingImg.id = (int) (System.currentTimeMillis() / 1000);
        pendingImg.status = 0;
        pendingImg.url = "";
        Intent intent = new Intent(activityContext, All_Photos_Activity.class);
        LinkRouter.pickCount = 3 - postReviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        activityContext.startActivity(intent);
    }

    /**
     * Returns an empty string until post data has arrived.
     */
    private String getPostSource() {
        if (commentJson != null) {
            return AppUtils.getPostTypeName(commentJson.getPost());
        }
        return "";
    }

    public void refreshLikeHate() {
        if (commentJson == null) {
            return;
        }
        if (videoView != null) {
            videoView.setLikeOrHate(commentJson);
        }
    }

    /**
     * Requires the login flag in preferences, loaded post and user data, and no request in flight;
     * otherwise it opens login or returns. It likes when the current action is anything other than
     * 1 and unlikes when it is 1, passes the choice to the fragment, and tracks the click.
     */
    private void submitLike() {
        try {
            if (!preferences.getBoolean("user_login_state", false)) {
                UserManager.getInstance().openLoginDefault(activityContext);
                return;
            }
            if (commentJson == null || commentJson.getUser() == null) {
                return;
            }
            if (likeRequesting) {
                return;
            }
            likeRequesting = true;
            if (commentJson.getAction() != 1) {//点赞
                // The inherited token field is refreshed from preferences on the like path only.
                token = preferences.getString("Token", "");
                likeAction = 1;
            } else {//取消点赞
                likeAction = 0;
            }
            if (postListFragment != null) {
                postListFragment.updatePostAction(1, likeAction);
            }
            //分析埋点处理
            EventTracker.getInstance().trackLikeClickWithTags(activityContext, String.valueOf(postId), false, true, likeAction == 0, tagIds,
                    getPostSource(), extraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the like state from commentJson, in the same way refreshLikeHate does.
     */
    public void onLikeChanged(boolean liked, int action) {
        if (commentJson == null) {
            return;
        }
        if (videoView != null) {
            videoView.setLikeOrHate(commentJson);
        }
    }

    /**
     * Ends a like request: clears likeRequesting, stores the new action on the user bean, redraws,
     * then sets likeAction to -1.
     */
    public void setLikeAction(int action) {
        likeRequesting = false;
        likeAction = action;
        if (commentJson != null) {
            if (commentJson.getUser() != null) {
                commentJson.getUser().setAction(action);
            }
        }
        refreshLikeHate();
        likeAction = -1;
    }

    /**
     * Expects commentJson and its user to be loaded.
     */
    public void setCollected2(boolean isCollected) {
        commentJson.getUser().setCollected(isCollected);
    }

    /**
     * Stores the post, takes commentJson from it, gives its post id to the player and redraws the
     * like state. It then builds tagIds and the comma-joined tagIdsText: tags 5, 8 and 13 give
     * {"5","8","13"} and "5,8,13". An empty tag list keeps the previous values, and any exception
     * is printed, leaving the fields partly updated.
     */
    public void setPostData(BBSPostListJson postListJson) {
        this.postListJson = postListJson;
        if (postListJson != null) {
            try {
                // Assigns commentJson inside the condition, so it is updated even when the post
                // inside it is null.
                if ((commentJson = postListJson.getBbsPost()) != null && this.postListJson.getBbsPost() != null
                        && commentJson.getPost() != null) {
                    if (videoView != null) {
                        videoView.setPostId(String.valueOf(this.postListJson.getBbsPost().getPost().getPost_id()));
                    }
                    refreshLikeHate();
                }
                if (commentJson != null && commentJson.getPost() != null
                        && !EmptyUtils.isEmptyList(commentJson.getPost().getTags_data())) {
                    List<TagDataBean> tagsData = commentJson.getPost().getTags_data();
                    if (!EmptyUtils.isEmptyList(tagsData)) {
                        StringBuilder builder = new StringBuilder();
                        tagIds = new String[tagsData.size()];
                        for (int i = 0; i < tagsData.size(); i++) {
                            // A null tag leaves a null slot in tagIds and adds nothing to the
                            // text.
                            if (tagsData.get(i) != null) {
                                tagIds[i] = String.valueOf(tagsData.get(i).getTag_id());
                                builder.append(tagsData.get(i).getTag_id());
                                if (i < tagsData.size() - 1) {
                                    builder.append(",");
                                }
                            }
                        }
                        tagIdsText = builder.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the container and, when the player has a title view, sets the title. If no URL came
     * with the intent, the URL is read from postListJson and size detection runs, so in that case
     * setPostData must have been called first.
     */
    public void playUrl(String title, String cover) {
        container.setVisibility(View.VISIBLE);
        if (videoView != null) {
            TextView titleView = videoView.titleTextView;
            if (titleView != null) {
                titleView.setText(title);
                if (EmptyUtils.isEmptyString(videoUrl)) {
                    videoUrl = postListJson.getBbsPost().getPost().getVideo_url();
                    videoView.setUrl(videoUrl);
                    //获取视频宽高
                    setupVideoUrl();
                }
                // Loads the cover on every call, even when the URL was already set.
                videoView.loadCover(videoUrl, cover);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showData(Object o) {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
        }
    }

    /**
     * Shows the presenter's error message as a toast.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Subscribes to the shared bus and registers the Disposable under this activity, the same key
     * onDestroy passes to unregister. Errors are only logged.
     */
    public void subscribeEvent(Class eventType, Consumer next) {
        Disposable disposable = rxBus.subscribe4(eventType, next, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Aims a reply at the comment's source id and list position and shows the replied user's name.
     * The final 0 matches onComment and onWriteComment; only onEditComment passes 1.
     */
    @Override
    public void onReply(ReplyBean replyBean, int position) {
        if (postReviewBiz == null) {
            return;
        }
        postReviewBiz.setReplyTarget(replyBean.getComment().getSource_id(), position, replyBean.getUser().getUsername(), 0);
        postReviewBiz.show();
    }

    @Override
    public void onComment(CommentBeanJson comment) {
        if (postReviewBiz != null) {
            // Uses the main comment's source id and comment id as the reply target.
            postReviewBiz.setReplyTarget(comment.getMain_comment().getComment().getSource_id(),
                    comment.getMain_comment().getComment().getId(), comment.getMain_comment().getUser().getUsername(), 0);
            postReviewBiz.show();
        }
    }

    /**
     * Passes the comment box's result on to the fragment, which holds the list.
     */
    @Override
    public void onResult(Object o) {
        if (postListFragment != null) {
            postListFragment.onCommentResult(o);
        }
    }

    /**
     * Fills the comment box with the post for editing. The tracking call reads
     * commentJson.getPost(), so post data must be loaded.
     */
    @Override
    public void onEditPost(BBSPostBean bean) {
        if (postReviewBiz != null) {
            postReviewBiz.fillForEdit(bean);
            postReviewBiz.show();
            //埋点处理
            EventTracker.getInstance().trackPostMoreEdit(activityContext, String.valueOf(postId), EventTracker.getInstance().postTypeName(commentJson.getPost()),
                    String.valueOf(userId), false, extraParams);
        }
    }

    /**
     * A nonzero subType uses the mentioned-users JSON stored on the comment. subType 0 serialises
     * the comment's at-user list with Gson, and an empty list leaves an empty string.
     */
    @Override
    public void onEditComment(BBSPostBean comment, int subType) {
        if (postReviewBiz != null) {
            postReviewBiz.setReplyTarget(comment.getSource_id(), comment.getId(), null, 1);
            String reviewedUserJson = "";
            if (subType != 0) {
                reviewedUserJson = comment.getAt_users_json();
            } else {
                if (!EmptyUtils.isEmptyList(comment.getAt_users())) {
                    reviewedUserJson = new Gson().toJson(comment.getAt_users());
                }
            }
            postReviewBiz.restoreDraft(comment.getContent(), comment.getImgs(), reviewedUserJson);
            postReviewBiz.show();
            //埋点处理
            EventTracker.getInstance().trackCommentEditOperator(activityContext, String.valueOf(comment.getPost_id()),
                    String.valueOf(userId), false, extraParams);
        }
    }

    /**
     * Targets the post itself: post id, position 0 and no user name.
     */
    @Override
    public void onWriteComment() {
        if (postReviewBiz != null) {
            postReviewBiz.setReplyTarget(postId, 0, null, 0);
            postReviewBiz.show();
        }
    }

    /**
     * Calling onResume directly when the share dialog closes resumes the player and starts a new
     * reading period.
     */
    @Override
    public void onDismissed() {
        onResume();
    }

    /**
     * Calling onPause directly when the share dialog opens pauses playback and reports the reading
     * time so far.
     */
    @Override
    public void onShown() {
        onPause();
    }

    @Override
    public void onError(Object post) {

    }

    /**
     * Request code 100 matches the camera request made in createImgSelectPopup.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        launchCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    /**
     * Request code 200 matches the storage request made in createImgSelectPopup.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openPhotoPicker();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Needs mounted external storage. It creates pendingImg and asks the camera to write into its
     * uri, with the result returned under request code 2. From API 24, the uri comes from
     * FileProvider under this authority together with a read grant; below that, whatever uri the
     * new SimpleImgBean holds is passed.
     */
    private void launchCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pendingImg = new SimpleImgBean(activityContext);
            pendingImg.id = (int) (System.currentTimeMillis() / 1000);
            pendingImg.status = 0;
            pendingImg.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 低版本不能用
                pendingImg.uri = FileProvider.getUriForFile(activityContext,
                        "com.evvirel.iplaymtg.fileprovider", pendingImg.imgFile);
                intentFromCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, pendingImg.uri);
            startActivityForResult(intentFromCamera, 2);
        } else {
            ToastUtils.showToastWithAppContext(activityContext.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Acts only on RESULT_OK; super is called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The captured file is media-scanned, GetPhotosService is started and pendingImg
                // is added to the comment box. An exception is printed and the image is not added.
                case 2:// 调用相机拍照
                    try {
                        File file = new File(pendingImg.path);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        activityContext.sendBroadcast(intent);

                        Intent serviceIntent = new Intent(activityContext, GetPhotosService.class);
                        startService(serviceIntent);

                        postReviewBiz.addImage(pendingImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Stores the real file path of the picked uri in pendingImg.
                case 1:// 直接从相册获取
                    try {
                        Uri uri = data.getData();
                        pendingImg.path = AppUtils.getInstance().getRealPathFromUri(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes userId from preferences when a registration or login-state broadcast arrives.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) ||
                    "Change_Login_State".equals(action)) {

                userId = preferences.getInt("userId", 0);
            }
        }
    }

    /**
     * Only a successful share does anything: it refetches the post map. Error and cancel are
     * ignored.
     */
    public class ShareResultListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //分享成功
            postPresenter.fetchBbsPostMap(postId);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    private void initData() {
        activityContext = this;
        videoUrl = getIntent().getStringExtra("url");
        postId = getIntent().getIntExtra("id", 0);
        userId = preferences.getInt("userId", 0);
        // Null unless the page was opened through startWithAnchor with an anchor.
        viewAttr = getIntent().getParcelableExtra("attr");
        fromSource = getIntent().getIntExtra("from", 2);
        // Only a pos of 0 or more is copied into VideoAutoPlay.lastPlayingPosition.
        int pos = getIntent().getIntExtra("pos", -1);
        if (pos > -1) {
            VideoAutoPlay.lastPlayingPosition = pos;
        }

        postPresenter = new UserPresenter(this, activityContext);

        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(loginReceiver, filter);

        // fullHeight and normalHeight are the two container heights that toggleFullScreen switches
        // between.
        fullHeight = ScreenUtils.getRealScreenHeight(activityContext);
        normalHeight = (int) getResources().getDimension(R.dimen.post_video_height_normal);
        muteEnabled = AppConstants.IsShowAdFlag;

        //视频高度设定
        maxContainerHeight = (int) (ScreenUtils.getWindowWidth(activityContext) * 14.0d / 9);
        // The drag range runs from 228 dp up to 14/9 of the window width; a 1080 px wide window
        // gives 1680 px. The drag code only allows movement when the maximum is above the minimum.
        minContainerHeight = ScreenUtils.dp2px(activityContext, 228);
    }

    private void bindVideoListener() {
        if (videoView != null) {
            videoView.setOnJzClickListener(new JzVideoView.OnJzClickListener() {
                @Override
                public void onLikeClick() {
                    submitLike();
                }

                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onFullscreenClick() {
                    // Tall videos fill the page in portrait through toggleFullScreen; other videos
                    // use the player's own fullscreen.
                    if (isTall) {
                        toggleFullScreen();
                    } else {
                        videoView.gotoFullscreen();
                    }
                }

                @Override
                public void onMoreClick() {
                    // In either fullscreen mode the activity fills its own share dialog; otherwise
                    // the fragment handles the share.
                    if (isFullScreen || videoView.isFullscreen()) {
                        showShareDialog();
                    } else {
                        if (postListFragment != null) {
                            postListFragment.showShareDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Every button dismisses the popup first. If the permission is missing, the rl_rights banner
     * is shown and PermissionGen requests it under code 100 or 200, whose handlers hide the banner
     * again; with the permission granted, the camera or picker opens directly.
     */
    private View createImgSelectPopup() {
        View imgDialogView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_select_comment_img, null);

        TextView photo = imgDialogView.findViewById(R.id.user_img_camera);//摄像头
        TextView picture = imgDialogView.findViewById(R.id.user_img_file);
        TextView cancel = imgDialogView.findViewById(R.id.user_img_cancel);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgPopup.dismiss();
                if (ContextCompat.checkSelfPermission(activityContext,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//无相机权限
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(activityContext.getString(R.string.camera_rights));
                    tv_rights_desc.setText(activityContext.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(PostVideoActivity.this, 100,
                            new String[]{Manifest.permission.CAMERA});
                } else {
                    rl_rights.setVisibility(View.GONE);
                    launchCamera();
                }
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgPopup.dismiss();
                // Only read permission is checked here, but both write and read are requested
                // under code 200.
                if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(activityContext.getString(R.string.storage_rights));
                    tv_rights_desc.setText(activityContext.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(PostVideoActivity.this, 200,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openPhotoPicker();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgPopup.dismiss();
            }
        });
        // A tap on the popup's root view outside the three options closes it.
        imgDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImgPopup.dismiss();
            }
        });
        return imgDialogView;
    }

    /**
     * Makes sure initVideo runs at most once through this path; onResume may call initVideo again
     * directly.
     */
    private void ensureVideoInit() {
        if (!initialized) {
            initVideo();
            initialized = true;
        }
    }

    /**
     * Asynchronous. The callback sets the same fields through setImageSize once the size is known.
     */
    private void loadImageSize() {
        new VideoSizeLoader((width, height, radio) -> setImageSize(width, height, radio)).load(videoUrl);
    }

    /**
     * Sets up the player once and hides its top placeholder. It then reads the real video
     * dimensions on a new thread to decide canDrag, and any failure leaves canDrag false.
     */
    private void loadVideoInfo() {
        ensureVideoInit();
        if (videoView != null) {
            videoView.topPlaceholderVisible = false;
            videoView.refreshTopPlaceholder();
        }

        if (!EmptyUtils.isEmptyString(videoUrl)) {
            new Thread() {
                @Override
                public void run() {

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        float imgWidth, imgHeight;
                        mmr.setDataSource(videoUrl);
                        // A missing metadata key makes parseFloat throw, and the empty catch
                        // absorbs it.
                        imgWidth = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        imgHeight = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        // 高宽比超过 14:9 时允许拖动调整高度
                        if (imgHeight * 9 > imgWidth * 14) {
                            canDrag = true;
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Releases the retriever whether or not the read succeeded.
                            mmr.release();
                        } catch (Exception e) {
                        }
                    }
                }
            }.start();
        }
    }

    private void initVideo() {
        // When this condition holds, the view held in Jzvd.CURRENT_JZVD is reused instead of building a new
        // JzVideoView. A View can have only one parent, so it must be removed from its old parent
        // before addView, or addView throws.
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.jzDataSource != null && !EmptyUtils.isNull(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                (!EmptyUtils.isEmptyString(videoUrl) && Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(videoUrl))) {

            ViewParent vpdown = Jzvd.CURRENT_JZVD.getParent();
            if (vpdown != null) {
                ((ViewGroup) vpdown).removeView(Jzvd.CURRENT_JZVD);
            }
            // The shared view must be a JzVideoView here, or the cast throws.
            videoView = (JzVideoView) Jzvd.CURRENT_JZVD;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(videoView, lp);

            //设置当前播放的context为当前页面的view
            videoView.setContext(this);

        } else {
            // A new player only gets a URL and cover when the intent carried one; otherwise
            // playUrl supplies them later.
            videoView = new JzVideoView(activityContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(videoView, lp);

            if (!EmptyUtils.isEmptyString(videoUrl)) {
                videoView.setUrl(videoUrl);
                videoView.loadCover(videoUrl, "");
            }
        }
        //获取视频宽高
        setupVideoUrl();
        // Runs on both paths, so a reused player also gets the non-feed setting and this
        // activity's click listener.
        videoView.setFeed(false);
        bindVideoListener();
    }

    /**
     * Expects videoView to exist. It resets the speed and mutes before leaving, posts
     * REFRESH_VIDEO_MUTE if the mute flag changed since initData and REFRESH_VIDEO otherwise, then
     * finishes through AppUtils with fromSource.
     */
    private void finishVideo() {
        videoView.resetSpeed();
        videoView.muteIfHidden();

        final HandleEvent event = new HandleEvent();
        if (muteEnabled != AppConstants.IsShowAdFlag) {
            event.setEventType(HandleEvent.EventType.REFRESH_VIDEO_MUTE);
        } else {
            event.setEventType(HandleEvent.EventType.REFRESH_VIDEO);
        }
        EventBus.getInstance().post(event);

        AppUtils.finishAndOpenMain(this, fromSource);
    }

    // 在普通高度与竖屏全屏之间切换
    private void toggleFullScreen() {
        // Normal mode restores normalHeight and display type 0. Full mode uses fullHeight and
        // display type 2, and gives the player the window size so it rescales.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (isFullScreen) {
            containerParams.height = normalHeight;
            container.setLayoutParams(containerParams);
            Jzvd.setVideoImageDisplayType(0);
            isFullScreen = false;
            videoView.setPortraitFullScreen(false);
        } else {
            containerParams.height = fullHeight;
            container.setLayoutParams(containerParams);
            Jzvd.setVideoImageDisplayType(2);
            videoView.onVideoSizeChanged(ScreenUtils.getWindowWidth(this), ScreenUtils.getWindowHeight(this));
            isFullScreen = true;
            videoView.setPortraitFullScreen(true);
        }
    }

    /**
     * Each step consumes the press, in this order: close the share dialog, leave portrait full
     * height, leave player fullscreen, and only then leave the page.
     */
    @Override
    public void onBackPressed() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            return;
        }

        //如果是长视频屏幕翻转后
        if (isTall && isFullScreen) {
            toggleFullScreen();
            return;
        }
        if (videoView != null && videoView.isFullscreen()) {
            videoView.gotoNormalScreen();
            return;
        }
        finishVideo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is set before the window is created.
        AppUtils.setTransparentTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_jzvideo);
        // Binding comes before initViews and initViewPager, which use the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
        initViewPager();

        /**
         * 初始化事件订阅
         */
        initEventBus();
        /**
         * 初始化评论输入框PopupWindow
         */
        initPopupAndReview();

        loadingView = new PostLoadingReplaceHolderView(this);
        loadingView.attachToParent(root_View);
        loadingView.setLoadingStyle(isNight, false);
        netErrorView = new NetErrorView(this);
        netErrorView.addToGroup(root_View);
        netErrorView.updateTheme(isNight, true);
        // Retries only when a network is connected: hides the error, shows loading and asks the
        // fragment to reload comments.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(PostVideoActivity.this)) {
                    netErrorView.hide();
                    if (loadingView != null) {
                        loadingView.show();
                    }
                    postListFragment.loadComments(true);
                }
            }
        });
        // Without a network the player area is made invisible (it keeps its space) and the error
        // view is shown instead of loading.
        if (!NetworkUtils.isNetworkConnected(this)) {
            container.setVisibility(View.INVISIBLE);
            netErrorView.show();
        } else if (loadingView != null) {
            loadingView.show();
        }
    }

    private void initEventBus() {
        rxBus = EventBus.getInstance();
        // Every Object event is routed to onEventReceived, which picks out mute events.
        subscribeEvent(Object.class, object -> onEventReceived(object));
    }

    private void initPopupAndReview() {
        // Focusable and transparent-backed, so PopupWindow closes on outside touches.
        selectImgPopup = new PopupWindow(createImgSelectPopup(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectImgPopup.setOutsideTouchable(true);
        selectImgPopup.setBackgroundDrawable(new ColorDrawable(activityContext.getResources().getColor(android.R.color.transparent)));
        /**
         * 初始化评论输入布局
         */
        postReviewBiz = new SendPostReviewBiz(release_ll, activityContext, this);
        // The comment box starts hidden; the comment callbacks call show() on it.
        release_ll.setVisibility(View.GONE);
        postReviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                if (!isFinishing() && root_View != null && !EmptyUtils.isNull(root_View.getRootView())) {
                    // Shown centred, 30 px above centre, only while the activity and its root view
                    // still exist.
                    selectImgPopup.showAtLocation(root_View, Gravity.CENTER, 0, -30);
                }
            }

            @Override
            public void onClose() {

            }
        });
        postReviewBiz.hide();
        postReviewBiz.setCommentCallback(this);
    }

    private void initViews() {
        topmenu.setVisibility(View.GONE);

        // Creates the player here, before the pager and event bus are set up.
        loadVideoInfo();
        muteTv.setVisibility(AppConstants.IsShowAdFlag ? View.VISIBLE : View.GONE);
        if (AppConstants.IsShowAdFlag) {
            // Posted so the slide starts after muteTv has been laid out.
            muteTv.post(this::animateMuteTip);
        }
        if (isNight) {
            root_View.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.night_background_color));
        }

        shareDialog = new CustomShareDialog(this, 5);
        seed_vp.addOnPageChangeListener(this);
        seed_vp.setScrollHorizontally(false);

        shareDialog.withDisplayStateListener(this);
        shareDialog.withShareListener((channel) -> reportShare(channel));
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onCollectClick() {
                if (postListFragment != null) {
                    postListFragment.collectPost();
                }
            }
        });

        if (fromSource == 3) {
            FeedViewHelper.applyNightBackground(activityContext, findViewById(R.id.top_placeholder_view), isNight);
            findViewById(R.id.post_detail_reviewed).setVisibility(View.VISIBLE);
            // Reset to 2 after the extra views are shown, so finishVideo passes 2 to AppUtils.
            fromSource = 2;
        }

        // MOVE applies the change since the last event only if canDrag holds and the result stays
        // strictly inside the range. UP snaps to the maximum when containerHeight exceeds half the
        // range and to the minimum otherwise, even when canDrag is false. Example: max 1680 and
        // min 600 give a range of 1080; releasing at 600 (1200 > 1080) snaps to 1680, while
        // releasing at 500 snaps to 600.
        rl_divider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) container.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowY = (int) event.getRawY();
                        int move = nowY - scrollY;
                        scrollY = nowY;
                        if (canDrag && containerHeight + move > 0 &&
                                containerHeight + move < (maxContainerHeight - minContainerHeight)) {
                            containerHeight += move;
                            containerParam.height = minContainerHeight + containerHeight;
                            container.setLayoutParams(containerParam);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (containerHeight * 2 > maxContainerHeight - minContainerHeight) {
                            containerParam.height = maxContainerHeight;
                            containerHeight = maxContainerHeight - minContainerHeight;
                        } else {
                            containerParam.height = minContainerHeight;
                            containerHeight = 0;
                        }
                        container.setLayoutParams(containerParam);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void initViewPager() {
        seedsAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        Bundle bundle;
        //显示内容
        postListFragment = new BBSPostListFragment();
        bundle = new Bundle();
        // The fragment reads the post id from its arguments under the key "postId".
        bundle.putInt("postId", postId);
        postListFragment.setArguments(bundle);
        fragments.add(postListFragment);

        seedsAdapter.setFragments(fragments);

        postListFragment.setOnCommentListener(this);
        seed_vp.setAdapter(seedsAdapter);
    }

    /**
     * The size is parsed from the URL only when it contains both "w_" and "h_". A missing, short
     * or non-positive result falls back to the asynchronous VideoSizeLoader, whose callback sets
     * the same fields later.
     */
    private void setupVideoUrl() { // 加载视频宽高
        if (!EmptyUtils.isEmptyString(videoUrl)) {
            if (videoUrl.contains("w_") && videoUrl.contains("h_")) {
                int[] urlSize = AppUtils.parseImageSize(videoUrl);
                if (EmptyUtils.isNull(urlSize) || urlSize.length <= 1
                        || urlSize[0] <= 0 || urlSize[1] <= 0) {
                    loadImageSize();
                } else {
                    imgWidth = urlSize[0];
                    imgHeight = urlSize[1];
                    // Applies the same rule as setImageSize: height above width marks the video
                    // tall.
                    if (imgHeight > imgWidth) {
                        isTall = true;
                    }
                }
            } else {
                loadImageSize();
            }
        }
    }

    private void onEventReceived(Object object) throws Throwable {
        if (object instanceof HandleEvent) {
            HandleEvent.EventType eventType = ((HandleEvent) object).getEventType();
            // Only mute toggles and mute refreshes update the player's mute icon; other events are
            // ignored.
            if (eventType == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE
                    || eventType == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
                if (videoView != null) {
                    videoView.updateMuteIcon();
                }
            }
        }
    }

    private void animateMuteTip() {
        // Slides the tip 165 dp right over one second. After a 2 s delay it animates to -offset,
        // which is 165 dp left of its laid-out position.
        final int offset = ScreenUtils.dp2px(activityContext, 165);
        muteTv.animate().translationX(offset).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (muteTv != null)
                    muteTv.animate().translationX(-offset).setStartDelay(2000).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Expects commentJson, its post and its author to be loaded. userId 0 is sent as an empty
     * string, as in reportReadTime.
     */
    private void reportShare(String channel) {
        postPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId),
                "share", channel, String.valueOf(commentJson.getPost().getPost_id()),
                String.valueOf(commentJson.getAuthor().getUser_id()), tagIdsText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxBus != null)
            rxBus.unregister(this);

        // Players are released only when the page was not opened with an anchor.
        if (viewAttr == null) {
            Jzvd.releaseAllVideos();
        }
        if (activityContext != null) {
            // Unregisters while activityContext is still set; it is cleared right after.
            LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(loginReceiver);
        }
        activityContext = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback before the read time is reported and cleared.
        Jzvd.goOnPlayOnPause();
        reportReadTime();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If initVideo already ran but no JzVideoView is among the container's children, the
            // player is built again here. Any exception is printed, and playback still resumes.
            if (initialized && container != null) {
                boolean hasVideoView = false;
                if (container.getChildCount() > 0) {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i) instanceof JzVideoView) {
                            hasVideoView = true;
                            break;
                        }
                    }
                }
                if (!hasVideoView) {
                    initVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Jzvd.goOnPlayOnResume();
        // Marks reading as ready so that startReading can move to state 2 once post data exists.
        readState = 1;
        startReading();
    }
}
