/*
 * Shows a bottom-anchored dialog for sharing content to QQ, QZone, Weibo, WeChat and WeChat
 * Moments, copying the link, and running content actions such as collect, follow, tag, hide,
 * report, edit and delete. A share-type code picks which of several panels in one layout is
 * visible. Callers construct it with a type, supply content and flags through the setters, then
 * open it with show, showPostMenu, showArticleMenu, showWithGrid or showPicOut. On first show,
 * onCreate binds views, reads night-mode and consent preferences and hides unavailable platforms;
 * onShow applies the hide, hated and collected state on every show. Platform taps from onClick or
 * the grid adapter go through shareToPlatform, which checks consent, fills the shared OnekeyShare
 * and may record analytics in trackShare, while content actions are passed to the listener
 * interfaces.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.mob.MobSDK;

import app.constants.AppConstants;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomSharePop extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        View.OnClickListener {
    /**
     * Share-type codes for the constructor. applyShareType and trackShare compare against
     * SHARE_TYPE_GAME by name, while the other branches of applyShareType test the bare numbers 0,
     * 3, 4 and 5.
     */
    public static final int SHARE_TYPE_POST = 1;
    public static final int SHARE_TYPE_PICTURE = 2;
    public static final int SHARE_TYPE_GAME = 6;//游戏分享
    public static final int SHARE_TYPE_FEED = 7;
    /**
     * Used for resources, the clipboard service, the preferences file, the grid adapter and as the
     * host passed to OnekeyShare.show.
     */
    private Context context;
    /**
     * Inflated in onCreate; every lookup in initViews goes through it, so no view field exists
     * before the dialog is first shown.
     */
    private View contentView;
    private MyGrideView gridView;
    private MyGrideAdapter gridAdapter;
    /**
     * Drives both the grid's collect icon, read at draw time, and the collect button in onShow;
     * set by setCollected or showWithGrid.
     */
    private boolean isCollected;
    /**
     * Fixed at construction; read by applyShareType from initViews, by trackShare to choose the
     * analytics path, and by onShow for type 4.
     */
    private int shareType = 0;
    private LinearLayout collectionL; // 收藏
    private LinearLayout collectionLl;
    private TextView collectTv;
    private LinearLayout followL; // 关注
    private LinearLayout followLl;
    private LinearLayout upTagL; // 打标签
    private LinearLayout upTagLl;
    private LinearLayout maskingL; // 屏蔽
    private LinearLayout maskingLl;
    private LinearLayout missTopicL;
    private LinearLayout missTopicLl;
    /**
     * When true, onShow hides sharePostScroll and articlePopLlay; showArticleMenu overwrites it
     * with its isDiss argument.
     */
    private boolean hideContent = false;

    /**
     * Each platform appears as several row copies (the _l, _ll, _lll and game_ variants) for the
     * different panels; hidePlatformsNotInstalled hides a platform's copies together, and onClick
     * maps several ids to one action.
     */
    private LinearLayout wxChatL;
    private LinearLayout wxChatLl;
    private LinearLayout wxMomentL;
    private LinearLayout wxMomentLl;
    private LinearLayout qqL;
    private LinearLayout qqLl;
    private LinearLayout qqzoneL;
    private LinearLayout qqzoneLl;
    private LinearLayout weiboL;
    private LinearLayout weiboLl;
    private LinearLayout wxL;
    private LinearLayout wxLl;
    private LinearLayout wxLll;
    private LinearLayout qqLll;
    private LinearLayout qqzoneLll;
    private LinearLayout weiboLll;
    /**
     * Told the channel label after each platform or copy-link tap handled in onClick; taps in the
     * grid do not reach it.
     */
    private OnShareListener shareListener;

    private TextView wxChatTv;
    private TextView wxMomentTv;
    private TextView qqTv1;
    private TextView qqTv2;
    private TextView qqzoneTv;
    private TextView qzoneTv1;
    private TextView weiboTv;
    private TextView weiboTv1;
    private TextView wxTv;
    private TextView wxFriendTv;

    private TextView wxCollectMenuTv;
    private LinearLayout wxCollectL;
    private LinearLayout wxCollectLl;
    private TextView wxCollectTv1;
    private TextView wxCollectTv;

    private TextView followPostUserTv;
    private TextView noPostUserTv;
    private TextView collectPostTv;
    private TextView upTagTv;
    private LinearLayout deleteLlay;
    private LinearLayout updateLlay;
    private TextView updatePostTv;
    private TextView deletePostTv;
    private LinearLayout articlePopLlay;

    /**
     * A boxed flag so that null can mean unset: trackShare records post shares only when this is
     * non-null and shareId is non-empty.
     */
    private Boolean shareFlag;

    /**
     * Passed unchanged to EventTracker as the source of each post-share event.
     */
    private String shareSource;

    /**
     * The share fields below are only stored by setShareContent and read in shareToPlatform;
     * shareUrl also fills the OnekeyShare site fields and is what copyLink puts on the clipboard.
     */
    private String shareText;
    private String shareTitle;
    private String shareImageUrl;
    private String shareTitleUrl;
    private String shareUrl;
    /**
     * Used only as the content id for tracking, never sent to a platform.
     */
    private String shareId;
    private boolean hasPermission;//是否同意 共享条款
    /**
     * Per-platform consent flags loaded in onCreate; shareToPlatform refuses QQ and QZone, Weibo,
     * or WeChat and Moments with a toast when the matching flag is false.
     */
    private boolean hasQqPermission;
    private boolean hasWechatPermission;
    private boolean hasWeiboPermission;
    /**
     * One instance per dialog, created in the constructor and reused for every share, so
     * shareToPlatform sets each of its fields again before each show.
     */
    public OnekeyShare oneKeyShare;
    private boolean useAltLayout;

    private boolean canDelete;//是否能删除
    private boolean canUpdate;//是否能编辑

    private HorizontalScrollView sharePostScroll;
    private ImageView updatePostIv;
    private ImageView deletePostIv;
    private ImageView noPostUserIv;
    private ImageView collectPostIv;
    private ImageView upTagIv;
    private ImageView followPostUserIv;
    private LinearLayout postShareL;
    private LinearLayout articleShareL;
    private LinearLayout hateLlay;
    private ImageView hatePostIv;
    private ImageView hateArticleIv;
    /**
     * In showPostMenu and showArticleMenu, true shows the delete, update and tag rows without
     * consulting canDelete or canUpdate.
     */
    private boolean isOwner;
    private LinearLayout reportL;
    private LinearLayout reportLl;
    private ImageView reportIv;
    /**
     * The "iplaymtg" preferences file opened in onCreate, source of the night-mode flag and the
     * per-platform consent flags.
     */
    private SharedPreferences prefs;
    private ImageButton wxIb;
    private ImageButton wxFriendIb;
    private ImageButton wxCollectIb;
    private ImageButton qqIb;
    private ImageButton qzoneIb;
    private ImageButton weiboIb;

    /**
     * Set together through setHateState; onShow uses isHateCircle to choose whether hateArticleIv
     * or hatePostIv shows the isHated state.
     */
    private boolean isHateCircle = false;
    private boolean isHated = false;
    private TextView hatePostTv;
    private TextView reportText;
    /**
     * Together with a non-empty miniProgramPath, turns WeChat shares into mini-program shares
     * inside customizeShareParams.
     */
    private boolean isMiniProgram = false;
    private boolean copyAllowed;
    private boolean reportAllowed;
    private String miniProgramPath;
    private ImageView dissTopicIv;
    private ImageView picOutIv;

    /**
     * Starts empty and is passed as is to EventTracker with each post-share event.
     */
    private HashMap<String, Object> extraParams = new HashMap<>();

    private TextView cancel, cancel2;
    private TextView cancel1;
    private CustomSharePop.OnClickListener clickListener;
    /**
     * Mirrors the dialog's show and dismiss events to the caller through onShow and onDismiss.
     */
    private OnShowOronDismissListener showDismissListener;

    private ImageView collectIb;
    private ImageView reportIb;
    private TextView reportTv;
    /**
     * Receives 7 when cancel2 is tapped, 1 from the feed_back_ll row and 6 from the game_load_ll
     * row, all dispatched in onClick.
     */
    private OnGameShareListener gameShareListener;//游戏分享
    /**
     * When false, shareToPlatform returns before trackShare; copyLink tracks regardless of this
     * flag.
     */
    private boolean shouldLogShare;
    private View topView;
    private TextView noTopicTv;
    private View dv1;
    private View dv2;
    private LinearLayout collectLlay;
    private LinearLayout reportLlay;
    private TextView hateArticleTv;
    private View viewLine;
    private TextView title;
    private View viewLine1;
    private TextView title1;
    private LinearLayout hateArticleLlay;
    private LinearLayout normalLlay;

    private LinearLayout gameShareLl;
    private LinearLayout gameWxL;//微信
    private LinearLayout gameFriendL;//朋友圈
    private LinearLayout gameQqL;//qq
    private LinearLayout gameQqzoneL;//qq空间
    private LinearLayout gameSinaL;//微博
    private LinearLayout gameLinkL;//分享链接
    private LinearLayout gameLoadLl;//上传牌组
    private LinearLayout feedBackLl;//沟通反馈

    private LinearLayout hateLlayChild;
    private TextView copyDeckTv;
    private LinearLayout copyDeckLlay;
    private LinearLayout deleteLlayChild;
    private LinearLayout yingdiLl;
    private TextView yingdiTv;
    /**
     * Consulted only in onShow and only when shareType is 4.
     */
    private boolean showYingdi=true;
    private ImageView copyDeckIv;
    private LinearLayout yingdiL;
    private LinearLayout picOutLlay;
    private LinearLayout copyDeckParentLlay;
    private LinearLayout picOutParentLl;
    private TextView picOutTv;
    /**
     * Read from preferences in onCreate after initViews; it drives applyNightTheme, the icon
     * choices in the show-menu methods and onShow, and is copied once into each new grid adapter.
     */
    private boolean isNight=false;
    private LinearLayout updateLlayChild;

    /**
     * Stores the context and type and creates the OnekeyShare; the views do not exist until
     * Dialog.show triggers onCreate, so every method that touches a view field must run after the
     * first show.
     */
    public CustomSharePop(Context context, int shareType) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.shareType = shareType;
        // MobSDK is initialised here only when consent has been given. onCreate initialises it
        // again only when hasPermission is true.
        if (SharedPreferencesUtils.getInstance().isAgreeMob()) {
            MobSDK.init(context);
        }
        oneKeyShare = new OnekeyShare();
    }

    /**
     * Same as the two-argument constructor, additionally storing useAltLayout.
     */
    public CustomSharePop(Context context, int shareType, boolean useAltLayout) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.shareType = shareType;
        this.useAltLayout = useAltLayout;
        if (SharedPreferencesUtils.getInstance().isAgreeMob()) {
            MobSDK.init(context);
        }
        oneKeyShare = new OnekeyShare();
    }

    /**
     * Maps a ShareSDK platform name to a channel label; any unrecognised name, including the
     * "copy_link" passed by copyLink, also yields "copy_link". Game shares go to AnalyticsTracker
     * under a fixed event with the channel as the only property; every other type goes to
     * EventTracker, but only when contentId is non-empty and shareFlag is set. Example:
     * Wechat.NAME on a type-1 dialog with shareId "42" and shareFlag true records a more-share
     * click with channel "wechat"; with shareFlag null nothing is recorded.
     */
    private void trackShare(String contentId, String platformName) {
        String channel;
        if (platformName.equals(QQ.NAME)) {
            channel = "qq";
        } else if (platformName.equals(QZone.NAME)) {
            channel = "qq_zone";
        } else if (platformName.equals(SinaWeibo.NAME)) {
            channel = "weibo";
        } else if (platformName.equals(Wechat.NAME)) {
            channel = "wechat";
        } else if (platformName.equals(WechatMoments.NAME)) {
            channel = "wechat_pyq";
        } else {
            channel = "copy_link";
        }

        // 游戏分享
        if (this.shareType == SHARE_TYPE_GAME) {
            AnalyticsTracker.getInstance().trackEventWithProps(
                    this.context,
                    "click_share_little_game",
                    new String[]{"share_channel"},
                    channel
            );
        }
        // 帖子分享统计
        else {
            // A missing id or unset flag silently skips the post event, so callers that want
            // tracking must call both setShareId and setShareFlag before a share.
            if (!TextUtils.isEmpty(contentId) && this.shareFlag != null) {
                EventTracker.getInstance().trackMoreShareClick(this.context, this.shareSource, contentId, channel, this.shareFlag, this.extraParams);
            }

        }
    }


    /**
     * Hides every row copy of a platform that AppUtils reports unavailable, across the post,
     * article and game panels; it runs from onCreate only when general MobSDK consent is given,
     * and the content-page image buttons and grid cells are left as they are.
     */
    private void hidePlatformsNotInstalled() {
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
        if (AppUtils.isPlatformUnavailable(qqPlatform)) {
            this.qqL.setVisibility(View.GONE);
            this.gameQqL.setVisibility(View.GONE);
            this.qqLll.setVisibility(View.GONE);
        }

        // QZone rows are hidden only when both QZone and QQ are unavailable, so QZone stays
        // offered whenever QQ is present even if QZone alone is not.
        if (AppUtils.isPlatformUnavailable(qzonePlatform) && AppUtils.isPlatformUnavailable(qqPlatform)) {
            this.qqzoneL.setVisibility(View.GONE);
            this.gameQqzoneL.setVisibility(View.GONE);
            this.qqzoneLll.setVisibility(View.GONE);
        }

        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(SinaWeibo.NAME))) {
            this.weiboL.setVisibility(View.GONE);
            this.gameSinaL.setVisibility(View.GONE);
            this.weiboLll.setVisibility(View.GONE);
        }

        // WeChat being unavailable hides both chat and Moments rows, including wxLl, which onClick
        // treats as Moments; wxLll, which onClick treats as copy link, stays visible.
        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(Wechat.NAME))) {
            this.wxChatL.setVisibility(View.GONE);
            this.wxMomentL.setVisibility(View.GONE);
            this.gameWxL.setVisibility(View.GONE);
            this.gameFriendL.setVisibility(View.GONE);
            this.wxL.setVisibility(View.GONE);
            this.wxLl.setVisibility(View.GONE);
        }

    }

    /**
     * Puts shareUrl on the clipboard as plain text labelled "simple text", shows a confirmation
     * toast and tracks channel "copy_link"; unlike shareToPlatform it checks no consent flag and
     * ignores shouldLogShare.
     */
    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", this.shareUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastMessage(this.context, this.context.getString(R.string.share_success_share_to_friend_now));
        this.trackShare(this.shareId, "copy_link");

    }

    /**
     * QQ and QZone share one message, as do WeChat and Moments; any other name gives an empty
     * string, which shareToPlatform still hands to the toast.
     */
    private String getNotInstalledMessage(String platformName) {
        String message;
        if (QQ.NAME.equals(platformName)) {
            message = this.context.getResources().getString(R.string.qq_not_installed);
        } else if (QZone.NAME.equals(platformName)) {
            message = this.context.getResources().getString(R.string.qq_not_installed);
        } else if (SinaWeibo.NAME.equals(platformName)) {
            message = this.context.getResources().getString(R.string.sina_not_installed);
        } else if (Wechat.NAME.equals(platformName)) {
            message = this.context.getResources().getString(R.string.wechat_not_installed);
        } else if (WechatMoments.NAME.equals(platformName)) {
            message = this.context.getResources().getString(R.string.wechat_not_installed);
        } else {
            message = "";
        }

        return message;
    }

    /**
     * Binds all views from contentView, so it must run after onCreate inflates it; then applies
     * the share-type layout and registers this dialog as click listener on the rows, buttons,
     * cancel views and top area so every tap lands in onClick. Grid cells are wired separately in
     * the adapter.
     */
    private void initViews() {
        normalLlay=contentView.findViewById(R.id.normalLlay);
        sharePostScroll = contentView.findViewById(R.id.sharePostScrollView);//帖子的分享
        hateArticleTv=contentView.findViewById(R.id.hateArticleTv);//内容页屏蔽文本
        topView=contentView.findViewById(R.id.top_view);//顶部，关闭弹窗
        gridView=contentView.findViewById(R.id.myGrideView);//自定义分享
        hateArticleIv=contentView.findViewById(R.id.hateArticleIv);//内容页屏蔽图标
        hateLlay=contentView.findViewById(R.id.hateLlay);//内容页屏蔽按钮
        hatePostTv=contentView.findViewById(R.id.hatePostTv);
        hatePostIv=contentView.findViewById(R.id.hatePostIv);
        picOutIv=contentView.findViewById(R.id.picOutkIv);
        hateArticleLlay=contentView.findViewById(R.id.hateArticleLlay);
        copyDeckIv=contentView.findViewById(R.id.copyDeckIv);
        picOutLlay=contentView.findViewById(R.id.picOutLlay);
        hateLlayChild=contentView.findViewById(R.id.hateLlayChild);
        picOutParentLl=contentView.findViewById(R.id.picOutParentLlay);
        picOutTv=contentView.findViewById(R.id.picOutTv);
        copyDeckParentLlay=contentView.findViewById(R.id.copyDeckParentLlay);//卡组父样式
        copyDeckLlay=contentView.findViewById(R.id.copyDeckLlay);//卡组
        copyDeckTv=contentView.findViewById(R.id.copyDeckTv);//卡组文本
        yingdiL=contentView.findViewById(R.id.yingdi_l);
        yingdiLl=contentView.findViewById(R.id.yingdi_ll);
        yingdiTv=contentView.findViewById(R.id.yingdiTv);
        deletePostIv=contentView.findViewById(R.id.deletePostIv);//删除图标
        deletePostTv=contentView.findViewById(R.id.deletePostTv);//删除文本
        deleteLlay=contentView.findViewById(R.id.deleteLlay);//删除按钮
        deleteLlayChild=contentView.findViewById(R.id.deleteLlayChild);
        updatePostIv=contentView.findViewById(R.id.updatePostIv);
        updatePostTv=contentView.findViewById(R.id.updatePostTv);
        updateLlay=contentView.findViewById(R.id.updateLlay);//修改按钮
        updateLlayChild=contentView.findViewById(R.id.updateLlayChild);//修改子样式
        title = contentView.findViewById(R.id.title);//分享文本
        title1 = contentView.findViewById(R.id.title1);//分享文本
        viewLine=contentView.findViewById(R.id.viewLine);//分割线
        viewLine1=contentView.findViewById(R.id.viewLine1);//分割线
        articlePopLlay = contentView.findViewById(R.id.articlePopLlay);//文章分享父样式
        followPostUserTv = contentView.findViewById(R.id.follow_post_user_tv);//关注文本
        noPostUserTv = contentView.findViewById(R.id.no_post_user_tv);//不关注文本
        collectPostTv = contentView.findViewById(R.id.collect_post_tv);//收藏文本
        upTagTv = contentView.findViewById(R.id.up_tag_tv);//打标签文本
        articleShareL = contentView.findViewById(R.id.article_share_l);//文章分享
        postShareL = contentView.findViewById(R.id.post_share_l);//帖子分享
        qqL = contentView.findViewById(R.id.qq_l);//qq子样式
        qqLl = contentView.findViewById(R.id.qq_ll);//qq父样式
        qqzoneL = contentView.findViewById(R.id.qqzone_l);//qq空间子样式
        qqzoneLl = contentView.findViewById(R.id.qqzone_ll);//qq空间父样式
        weiboL = contentView.findViewById(R.id.weibo_l);//微博子样式
        weiboLl = contentView.findViewById(R.id.weibo_ll);//微博父样式
        reportText = contentView.findViewById(R.id.report_tv);//文章举报文本
        wxChatL = contentView.findViewById(R.id.wxchat_l);//微信子样式
        wxChatLl = contentView.findViewById(R.id.wxchat_ll);//微信父样式
        noTopicTv = contentView.findViewById(R.id.no_topic_tv);//不在关注话题下显示
        wxMomentL = contentView.findViewById(R.id.wxmoment_l);//微信朋友圈子样式
        wxMomentLl = contentView.findViewById(R.id.wxmoment_ll);//微信朋友圈父样式
        wxCollectL = contentView.findViewById(R.id.wxcollect_l);
        wxCollectLl = contentView.findViewById(R.id.wxcollect_ll);
        collectionLl = contentView.findViewById(R.id.collection_ll);//收藏父样式
        collectionL = contentView.findViewById(R.id.collection_l);//收藏子样式
        upTagL = contentView.findViewById(R.id.up_tag_l);//打标签子样式
        upTagLl = contentView.findViewById(R.id.up_tag_ll);//打标签父样式
        followL = contentView.findViewById(R.id.follow_l);//关注子样式
        followLl = contentView.findViewById(R.id.follow_ll);//关注父样式
        maskingL = contentView.findViewById(R.id.masking_l);//屏蔽子样式
        maskingLl = contentView.findViewById(R.id.masking_ll);//屏蔽父样式
        missTopicL = contentView.findViewById(R.id.miss_topic_l);//不再关注话题子样式
        missTopicLl = contentView.findViewById(R.id.miss_topic_ll);//不再关注话题父样式
        wxL = contentView.findViewById(R.id.wx_l);//微信子样式
        wxLl = contentView.findViewById(R.id.wx_ll);
        wxLll = contentView.findViewById(R.id.wx_lll);
        qqLll = contentView.findViewById(R.id.qq_lll);//qq子样式
        qqzoneLll = contentView.findViewById(R.id.qqzone_lll);//qq空间子样式
        weiboLll = contentView.findViewById(R.id.weibolll);//微博子样式
        wxIb = contentView.findViewById(R.id.wx_ib);//微信在内容页使用
        qqIb = contentView.findViewById(R.id.qq_ib);//qq在内容页使用
        qzoneIb = contentView.findViewById(R.id.qzone_ib);//qq空间在内容页使用
        wxFriendIb = contentView.findViewById(R.id.wx_friend_ib);//微信朋友圈在内容页使用
        weiboIb = contentView.findViewById(R.id.weibo_ib);//微博在内容页使用
        wxCollectIb = contentView.findViewById(R.id.wx_collect_ib);
        reportL = contentView.findViewById(R.id.report_l);//举报子样式
        reportLl = contentView.findViewById(R.id.report_ll);//举报父样式
        cancel = contentView.findViewById(R.id.cancel);//取消按钮帖子
        cancel1 = contentView.findViewById(R.id.cancel1);//取消按钮文章
        cancel2 = contentView.findViewById(R.id.cancel2);//取消按钮游戏分享
        wxCollectMenuTv = contentView.findViewById(R.id.wxcollect_tv);//微信收藏文本
        wxMomentTv = contentView.findViewById(R.id.wxmoment_tv);//微信朋友圈文本
        wxChatTv = contentView.findViewById(R.id.wxchat_tv);//微信文本
        weiboTv = contentView.findViewById(R.id.weibo_tv);//微博文本
        qqzoneTv = contentView.findViewById(R.id.qqzone_tv);//qq空间文本
        qqTv2 = contentView.findViewById(R.id.qq_tv2);//qq文本
        qqTv1 = contentView.findViewById(R.id.qq_tv1);//qq文本
        qzoneTv1 = contentView.findViewById(R.id.qzone_tv1);//qq空间文本
        wxCollectTv1 = contentView.findViewById(R.id.wx_collect_tv1);//微信收藏文本
        wxCollectTv = contentView.findViewById(R.id.wx_collect_tv);//微信收藏文本
        wxFriendTv = contentView.findViewById(R.id.wx_friend_tv);//微信朋友圈文本
        wxTv = contentView.findViewById(R.id.wx_tv);//微信文本
        weiboTv1 = contentView.findViewById(R.id.weibo_tv1);//微博文本
        dissTopicIv = contentView.findViewById(R.id.diss_topic_iv);//不在关注话题下显示
        noPostUserIv = contentView.findViewById(R.id.no_post_user_iv);//不关注图标
        collectPostIv = contentView.findViewById(R.id.collect_post_iv);//收藏图标
        upTagIv = contentView.findViewById(R.id.up_tag_iv);//打标签图标
        followPostUserIv = contentView.findViewById(R.id.follow_post_user_iv);//关注图标
        reportIv = contentView.findViewById(R.id.report_iv);//举报图标
        dv1=contentView.findViewById(R.id.dv1);//文章分割线
        dv2=contentView.findViewById(R.id.dv2);//帖子分割线
        collectLlay=contentView.findViewById(R.id.collectLlay);
        collectIb=contentView.findViewById(R.id.collectIb);//收藏图标
        // 收藏，举报
        reportLlay=contentView.findViewById(R.id.reportLlay);
        reportIb=contentView.findViewById(R.id.reportIb);
        collectTv=contentView.findViewById(R.id.collectTv);
        reportTv=contentView.findViewById(R.id.reportTv);

        gameShareLl=contentView.findViewById(R.id.game_share_ll);//游戏分享
        gameWxL=contentView.findViewById(R.id.game_wx_l);//游戏微信分享
        gameFriendL=contentView.findViewById(R.id.game_friend_l);//游戏朋友圈
        gameQqL=contentView.findViewById(R.id.game_qq_l);//游戏QQ分享
        gameQqzoneL=contentView.findViewById(R.id.game_qqzone_l);//游戏QQ空间分享
        gameSinaL=contentView.findViewById(R.id.game_sina_l);//游戏微博
        gameLinkL=contentView.findViewById(R.id.game_link_l);//游戏链接分享
        gameLoadLl=contentView.findViewById(R.id.game_load_ll);//游戏上传卡组
        feedBackLl=contentView.findViewById(R.id.feed_back_ll);//即时反馈

        // Runs before onCreate reads the night flag and consent, so the type layout is in place
        // before hidePlatformsNotInstalled hides rows within it.
        applyShareType(shareType);
        gameWxL.setOnClickListener(this);
        gameFriendL.setOnClickListener(this);
        gameQqL.setOnClickListener(this);
        gameQqzoneL.setOnClickListener(this);
        gameSinaL.setOnClickListener(this);
        gameLinkL.setOnClickListener(this);
        gameLoadLl.setOnClickListener(this);
        feedBackLl.setOnClickListener(this);
        cancel.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        hateLlay.setOnClickListener(this);
        cancel1 .setOnClickListener(this);
        qqL.setOnClickListener(this);
        qqzoneL.setOnClickListener(this);
        weiboL.setOnClickListener(this);
        wxChatL.setOnClickListener(this);
        wxMomentL.setOnClickListener(this);
        wxL.setOnClickListener(this);
        wxLl.setOnClickListener(this);
        wxIb.setOnClickListener(this);
        wxLll.setOnClickListener(this);
        wxFriendIb.setOnClickListener(this);
        wxCollectIb.setOnClickListener(this);
        qqLll.setOnClickListener(this);
        qqIb.setOnClickListener(this);
        qzoneIb.setOnClickListener(this);
        weiboIb.setOnClickListener(this);
        collectionL.setOnClickListener(this);
        followL.setOnClickListener(this);
        upTagL.setOnClickListener(this);
        maskingL.setOnClickListener(this);
        missTopicL.setOnClickListener(this);
        reportL.setOnClickListener(this);
        wxCollectL.setOnClickListener(this);
        reportIb.setOnClickListener(this);
        collectIb.setOnClickListener(this);
        deleteLlay.setOnClickListener(this);
        updateLlay.setOnClickListener(this);
        yingdiLl.setOnClickListener(this);
        copyDeckLlay.setOnClickListener(this);
        picOutLlay.setOnClickListener(this);
        hateArticleLlay.setOnClickListener(this);
        topView.setOnClickListener(this);
    }

    //设置分享类型
    public void applyShareType(int type){
        // Starts by hiding the game panel so only the game branch shows it. Then 0 shows the post
        // panel, 3 the article panel with its extra row and divider, 5 only the grid, and
        // SHARE_TYPE_GAME only the game panel; calling this again with another type does not
        // restore rows that type 4 hid, since only type 4 touches them.
        gameShareLl.setVisibility(View.GONE);
            if (type == 0) {
            postShareL.setVisibility(View.VISIBLE);
            articleShareL.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                //帖子分享
            } else if (type==3){
                //文章分享
                articleShareL.setVisibility(View.VISIBLE);
                postShareL.setVisibility(View.GONE);
                articlePopLlay.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

            }else if (type==4){
                // Type 4 shows the yingdi, copy-deck parent and WeChat-collect rows and hides the
                // delete, update, tag, collect, hate, follow, mask, miss-topic and report rows; it
                // never sets postShareL, which keeps its layout visibility.
                articleShareL.setVisibility(View.GONE);
                yingdiL.setVisibility(View.VISIBLE);
                copyDeckParentLlay.setVisibility(View.VISIBLE);
                wxCollectL.setVisibility(View.VISIBLE);
                deleteLlay.setVisibility(View.GONE);
                updateLlay.setVisibility(View.GONE);
                upTagL.setVisibility(View.GONE);
                collectionL.setVisibility(View.GONE);
                hateLlay.setVisibility(View.GONE);
                followL.setVisibility(View.GONE);
                maskingL.setVisibility(View.GONE);
                missTopicL.setVisibility(View.GONE);
                reportL.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }else if (type==5){
                postShareL.setVisibility(View.GONE);
                articleShareL.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }else if (type==SHARE_TYPE_GAME){
                //游戏分享
                articleShareL.setVisibility(View.GONE);
                postShareL.setVisibility(View.GONE);
                articlePopLlay.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                gameShareLl.setVisibility(View.VISIBLE);
            } else {
            // Also reached by SHARE_TYPE_POST (1), SHARE_TYPE_PICTURE (2) and SHARE_TYPE_FEED (7).
            // This gives the article sharing row without articlePopLlay or its divider, though
            // onShow may make articlePopLlay visible again.
            articleShareL.setVisibility(View.VISIBLE);
            postShareL.setVisibility(View.GONE);
            articlePopLlay.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 分享内容设置
     *
     * @param shareTitle     分享内容标题
     * @param shareText      分享内容详情文本
     * @param shareImageUrl  分享图片url
     * @param shareTitleUrl  分享内容url跳转地址
     * @param shareUrl       分享链接
     */
    public void setShareContent(String shareTitle, String shareText, String shareImageUrl, String shareTitleUrl, String shareUrl) {
        // Only stores the values; nothing is sent until a platform is tapped, so calling this
        // after show still affects the next share.
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.shareTitleUrl = shareTitleUrl;

        this.shareUrl = shareUrl;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setHideContent(boolean hideContent) {
        // Read in onShow, so a change takes effect the next time the dialog is shown.
        this.hideContent = hideContent;
    }

    public void setCanUpdate(boolean canUpdate) {
        // Read only by showPostMenu and showArticleMenu, and ignored there when isOwner is true.
        this.canUpdate = canUpdate;
    }

    //自定义分享
    public void setupGrid(boolean newLayout) {
        // Returns early while gridView is still null, before onCreate has bound it; showWithGrid
        // calls show first, so the grid exists by then.
        if (this.gridView == null) return;
        // A new adapter is built on each call; it copies isNight at construction, so it must be
        // created after onCreate has read the flag.
        this.gridAdapter = new MyGrideAdapter(this.context);
        // newLayout gives 4 columns with 25dp horizontal and 30dp vertical spacing, otherwise 7
        // columns with 20dp spacing and wider side padding. Example: the seven items fill 4
        // columns as rows of 4 and 3, but sit in a single row with 7 columns.
        if (newLayout) {
            this.gridView.setNumColumns(4);
            this.gridView.setHorizontalSpacing(ScreenUtils.dp2px(this.context, 25.0F));
            this.gridView.setVerticalSpacing(ScreenUtils.dp2px(this.context, 30.0F));
            this.gridView.setPadding(ScreenUtils.dp2px(this.context, 30.0F), ScreenUtils.dp2px(this.context, 20.0F), ScreenUtils.dp2px(this.context, 30.0F), ScreenUtils.dp2px(this.context, 20.0F));
        } else {
            this.gridView.setNumColumns(7);
            this.gridView.setHorizontalSpacing(ScreenUtils.dp2px(this.context, 20.0F));
            this.gridView.setPadding(ScreenUtils.dp2px(this.context, 50.0F), ScreenUtils.dp2px(this.context, 30.0F), ScreenUtils.dp2px(this.context, 50.0F), ScreenUtils.dp2px(this.context, 20.0F));
        }

        this.gridView.setAdapter(this.gridAdapter);
    }

    public void setMiniProgram(boolean isMiniProgram) {
        // Only takes effect for WeChat shares and only when a non-empty path has also been set
        // with setMiniProgramPath.
        this.isMiniProgram = isMiniProgram;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    /**
     * Grid adapter listing seven fixed entries identified by their labels: R.string.we_chat,
     * R.string.firends, "QQ", R.string.wb, R.string.qq_space, R.string.copy_links and
     * R.string.collection. Each cell compares its label with the same strings to choose both icon
     * and tap action, so the labels must stay distinct from one another.
     */
    public class MyGrideAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;
        private LayoutInflater inflater;
        private int lastPosition;
        private RequestManager glideManager;

        /**
         * A copy of the dialog's isNight taken at construction and never changed afterwards.
         */
        private boolean isNightMode;

        /**
         * Caches a cell's icon and label so getView skips findViewById when a recycled cell comes
         * back; each setter returns the value it was given.
         */
        public class ViewHolder {
            private ImageView icon;
            private TextView label;

            public ImageView getIcon() {
                return icon;
            }

            public ImageView setIcon(ImageView icon) {
                this.icon = icon;
                return icon;
            }

            public TextView getLabel() {
                return label;
            }

            public TextView setLabel(TextView label) {
                this.label = label;
                return label;
            }
        }

        /**
         * Fills items in display order, so a label's position in the list fixes its cell position
         * in the grid.
         */
        public MyGrideAdapter(Context context) {
            this.items = new ArrayList<String>();
            this.context = context;
            this.isNightMode = isNight;
            this.inflater = LayoutInflater.from(context);
            this.items.clear();
            this.items.add(context.getString(R.string.we_chat));
            this.items.add(context.getString(R.string.firends));
            this.items.add("QQ");
            this.items.add(context.getString(R.string.wb));
            this.items.add(context.getString(R.string.qq_space));
            this.items.add(context.getString(R.string.copy_links));
            this.items.add(context.getString(R.string.collection));
        }

        @Override
        public String getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public int getCount() {
            // Returns 7, the size of the list filled in the constructor.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when one is passed, otherwise inflates
         * item_share_video and tags it with a new holder; then sets label, icon and click handler
         * from the item's label. The icon and listener are set on every call because recycled
         * cells still carry those of their previous position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyGrideAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = new MyGrideAdapter.ViewHolder();
                convertView = this.inflater.inflate(R.layout.item_share_video, (ViewGroup) null);
                holder.setIcon((ImageView) convertView.findViewById(R.id.iv));
                holder.setLabel((TextView) convertView.findViewById(R.id.tv));
                convertView.setTag(holder);
            } else {
                holder = (MyGrideAdapter.ViewHolder) convertView.getTag();
            }

            // Only night mode sets a text colour; since isNightMode never changes within one
            // adapter, recycled cells never mix colours.
            if (isNightMode){
                holder.getLabel().setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            }

            holder.getLabel().setText(this.items.get(position));
            String item = this.items.get(position);
            // A label that matches nothing gets resource id 0, an empty icon; the collect label
            // instead picks its icon from isCollected at draw time, so a later setCollected shows
            // up only when cells are redrawn.
            int noIcon = 0;
            int iconRes;
            if (item.equals(this.context.getString(R.string.we_chat))) {
                iconRes = R.drawable.share_wx_new;
            } else if (item.equals(this.context.getString(R.string.firends))) {
                iconRes = R.drawable.share_wx_friend_new;
            } else if (item.equals("QQ")) {
                iconRes = R.drawable.share_qq_new;
            } else if (item.equals(this.context.getString(R.string.wb))) {
                iconRes = R.drawable.post_share_weibo_new;
            } else if (item.equals(this.context.getString(R.string.qq_space))) {
                iconRes = R.drawable.share_qzone_new;
            } else if (item.equals(this.context.getString(R.string.copy_links))) {
                iconRes = R.drawable.share_copy_url_new;
            } else {
                iconRes = noIcon;
                if (item.equals(this.context.getString(R.string.collection))) {
                    if (isCollected) {
                        iconRes = R.drawable.post_collected;
                    } else {
                        iconRes = R.drawable.post_collect;
                    }
                }
            }

            holder.getIcon().setImageResource(iconRes);
            // The listener captures this cell's label. Every tap shares, copies or forwards
            // onCollect and then dismisses the dialog, even when clickListener is null or
            // shareToPlatform refused the share for missing consent.
            convertView.setOnClickListener((clickedView) -> {
                if (item.equals(this.context.getString(R.string.we_chat))) {
                    CustomSharePop.this.shareToPlatform(Wechat.NAME);
                } else if (item.equals(this.context.getString(R.string.firends))) {
                    CustomSharePop.this.shareToPlatform(WechatMoments.NAME);
                } else if (item.equals("QQ")) {
                    CustomSharePop.this.shareToPlatform(QQ.NAME);
                } else if (item.equals(this.context.getString(R.string.wb))) {
                    CustomSharePop.this.shareToPlatform(SinaWeibo.NAME);
                } else if (item.equals(this.context.getString(R.string.qq_space))) {
                    CustomSharePop.this.shareToPlatform(QZone.NAME);
                } else if (item.equals(this.context.getString(R.string.copy_links))) {
                    CustomSharePop.this.copyLink();
                } else if (item.equals(this.context.getString(R.string.collection))) {
                    if (CustomSharePop.this.clickListener != null) {
                        CustomSharePop.this.clickListener.onCollect();
                    }
                }

                CustomSharePop.this.dismiss();
            });
            return convertView;
        }
    }

    public void setShowYingdi(boolean showYingdi) {
        // Read in onShow only when shareType is 4.
        this.showYingdi = showYingdi;
    }

    /**
     * Calls show first so onCreate has bound the views, then toggles the pic-out row and always
     * hides the copy-deck parent row on the already showing dialog.
     */
    public void showPicOut(boolean isPicOut){
        this.show();
        if (isPicOut){
            picOutParentLl.setVisibility(View.VISIBLE);
        }else {
            picOutParentLl.setVisibility(View.GONE);
        }
        copyDeckParentLlay.setVisibility(View.GONE);

    }

    /**
     * Gates a share on consent: the general MobSDK flag first, then the flag for QQ and QZone,
     * Weibo, or WeChat and Moments, each failure giving a toast and an early return. Past the
     * gate, the literal "copylink" goes to copyLink; any other name becomes the OnekeyShare
     * target, and a platform whose client ShareSDK reports invalid gets a not-installed toast
     * instead. Otherwise the stored content is loaded and the share shown, then tracked only when
     * shouldLogShare is set. Exceptions are printed and swallowed, so callers in onClick always go
     * on to notify shareListener and dismiss.
     */
    public void shareToPlatform(String platformName) {
        try {
            if (!this.hasPermission) {
                ToastUtils.showToastWithAppContext(this.context.getString(R.string.can_not_use_for_no_permission));
                return;
            }

            // The per-platform checks apply only to non-empty names, and names outside the three
            // groups pass straight through, so "copylink" still needs general consent but no
            // platform flag.
            if (!EmptyUtils.isEmptyString(platformName)) {
                if ((QQ.NAME.equals(platformName) || QZone.NAME.equals(platformName)) && !this.hasQqPermission) {
                    ToastUtils.showToastWithAppContext(this.context.getString(R.string.can_not_use_for_no_permission));
                    return;
                }

                if (SinaWeibo.NAME.equals(platformName) && !this.hasWeiboPermission) {
                    ToastUtils.showToastWithAppContext(this.context.getString(R.string.can_not_use_for_no_permission));
                    return;
                }

                if ((Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) && !this.hasWechatPermission) {
                    ToastUtils.showToastWithAppContext(this.context.getString(R.string.can_not_use_for_no_permission));
                    return;
                }
            }

            if (platformName != null && platformName.equals("copylink")) {
                copyLink();
            } else {
                if (platformName != null) {
                    this.oneKeyShare.setPlatform(platformName);
                }

                // When getPlatform yields null the installed check is skipped and the share
                // continues.
                Platform platform = ShareSDK.getPlatform(platformName);
                if (platform != null && !platform.isClientValid() && !TextUtils.isEmpty(platformName)) {
                    String message = this.getNotInstalledMessage(platformName);
                    ToastUtils.showToastWithAppContext(message);
                    return;
                }

                // Every field is set on each share because the same instance is reused; shareUrl
                // fills url, site and site url alike, and the comment is the localised share
                // string.
                this.oneKeyShare.setDisappearShareToast(true);
                this.oneKeyShare.disableSSOWhenAuthorize();
                this.oneKeyShare.setTitle(this.shareTitle);
                this.oneKeyShare.setTitleUrl(this.shareTitleUrl);
                this.oneKeyShare.setText(this.shareText);
                this.oneKeyShare.setImageUrl(this.shareImageUrl);
                this.oneKeyShare.setUrl(this.shareUrl);
                this.oneKeyShare.setComment(this.context.getString(R.string.share));
                this.oneKeyShare.setSite(this.shareUrl);
                this.oneKeyShare.setSiteUrl(this.shareUrl);
                this.oneKeyShare.setSilent(true);
                // Lets customizeShareParams adjust WeChat parameters per platform before the share
                // is sent.
                this.oneKeyShare.setShareContentCustomizeCallback(
                        (sharePlatform, paramShareParams) -> CustomSharePop.this.customizeShareParams(sharePlatform, paramShareParams)
                );
                this.oneKeyShare.show(this.context);

                // Tracking does not wait for any share result; it runs right after show and only
                // for a non-empty platform name.
                if (!this.shouldLogShare) {
                    return;
                }
                if (!EmptyUtils.isEmptyString(platformName)) {
                    this.trackShare(this.shareId, platformName);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for Wechat.NAME, not Moments, and only when isMiniProgram is set and
     * miniProgramPath is non-empty; it then switches the params to the mini-program share form,
     * with AppConstants.MiniProgramIdPrimary as user name and miniProgramPath as path. Every other
     * platform passes through unchanged.
     */
    private void customizeShareParams(Platform platform, Platform.ShareParams params) {
        if (platform != null && !EmptyUtils.isEmptyString(platform.getName()) && platform.getName().equals(Wechat.NAME)) {
            if (this.isMiniProgram && !EmptyUtils.isEmptyString(this.miniProgramPath)) {
                // 微信小程序分享
                params.setShareType(11);
                params.setWxUserName(AppConstants.MiniProgramIdPrimary);
                params.setWxPath(this.miniProgramPath);
                params.setWxMiniProgramType(0);
            }

        }
    }

    /**
     * Shows first so the grid view exists, then stores isCollected and builds a fresh adapter,
     * which reads isCollected when drawing the collect cell.
     */
    public void showWithGrid(boolean isCollected, boolean newLayout) {
        this.show();
        this.isCollected = isCollected;
        this.setupGrid(newLayout);
    }

    /**
     * Shows the dialog, then sets the delete, update and tag rows: an owner always gets all three,
     * anyone else gets delete when canDelete and update plus tag when canUpdate. The collect row
     * shows the cancel label with the filled icon when isCollection is true, else the collect
     * label with the day or night icon, so setOwner, setCanDelete and setCanUpdate must come
     * before this call.
     */
    public void showPostMenu(boolean isCollection) {
            this.show();
            if (isOwner){
                deleteLlay.setVisibility(View.VISIBLE);
                deletePostTv.setText(R.string.delete);
                updatePostTv.setText(R.string.updata_topic);
                updateLlay.setVisibility(View.VISIBLE);
                upTagL.setVisibility(View.VISIBLE);
            }else {
                if (canDelete){
                    deleteLlay.setVisibility(View.VISIBLE);
                    deletePostTv.setText(R.string.delete);
                }else {
                    deleteLlay.setVisibility(View.GONE);
                }

                if (canUpdate){
                    updatePostTv.setText(R.string.updata_topic);
                    updateLlay.setVisibility(View.VISIBLE);
                    upTagL.setVisibility(View.VISIBLE);
                }else {
                    upTagL.setVisibility(View.GONE);
                    updateLlay.setVisibility(View.GONE);
                }
            }

            if (isCollection) {
                collectPostIv.setImageResource(R.drawable.collect_icon_over);
                collectPostTv.setText(context.getString(R.string.cancel_collect));
            } else {
                collectPostTv.setText(context.getString(R.string.collect_topic));
                if (isNight){
                    collectPostIv.setImageResource(R.drawable.post_collect_icon_night);
                }else {
                    collectPostIv.setImageResource(R.drawable.post_collect_icon);
                }

            }
    }

    /**
     * Stores isDiss as hideContent before show so onShow applies it, then follows the showPostMenu
     * rules except that isDelete equal to 15 keeps the update row hidden while the tag row still
     * follows the owner and canUpdate flags. Example: isOwner false, canUpdate true and isDelete
     * 15 give no update row but a visible tag row.
     */
    public void showArticleMenu(boolean isCollection, int isDelete, boolean isHate, boolean isDiss) {
        this.hideContent = isDiss;
        this.show();
            if (isOwner) {
                deleteLlay.setVisibility(View.VISIBLE);
                deletePostTv.setText(R.string.delete);

                if (isDelete == 15) {
                    updateLlay.setVisibility(View.GONE);
                } else {
                    updatePostTv.setText(R.string.updata_topic);
                    updateLlay.setVisibility(View.VISIBLE);
                }
                upTagL.setVisibility(View.VISIBLE);
            } else {
                if (this.canDelete) {
                    deleteLlay.setVisibility(View.VISIBLE);
                    deletePostTv.setText(R.string.delete);
                } else {
                    deleteLlay.setVisibility(View.GONE);
                }
                if (this.canUpdate) {
                    if (isDelete == 15) {
                        updateLlay.setVisibility(View.GONE);
                    } else {
                        updatePostTv.setText(R.string.updata_topic);
                        updateLlay.setVisibility(View.VISIBLE);
                    }
                    upTagL.setVisibility(View.VISIBLE);
                } else {
                    upTagL.setVisibility(View.GONE);
                    updateLlay.setVisibility(View.GONE);
                }
            }

            if (isCollection) {
                collectPostIv.setImageResource(R.drawable.collect_icon_over);
                collectPostTv.setText(context.getString(R.string.cancel_collect));
            } else {
                collectPostTv.setText(context.getString(R.string.collect_topic));
                if (isNight){
                    collectPostIv.setImageResource(R.drawable.post_collect_icon_night);
                }else {
                    collectPostIv.setImageResource(R.drawable.post_collect_icon);
                }

            }
            // isHate true sets article_review_hate, false sets the hated variant chosen by night
            // mode; onShow also sets this icon from the isHated value given to setHateState.
            if (isHate) {
                hatePostIv.setImageResource(R.drawable.article_review_hate);
            }else {
                if (isNight){
                    hatePostIv.setImageResource(R.drawable.article_review_hate_hated_n);
                }else {
                    hatePostIv.setImageResource(R.drawable.article_review_hate_hated);
                }

            }

    }

    public boolean isCanDelete() {
        return this.canDelete;
    }

    public boolean isCanUpdate() {
        return this.canUpdate;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Passing null turns off post-share tracking in trackShare even when a share id is set.
     */
    public void setShareFlag(Boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setCollected(boolean collected) {
        // Affects the collect button in onShow and the grid's collect icon when cells are drawn.
        this.isCollected = collected;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Dispatches every tap registered in initViews by view id. Platform and copy cases share,
     * report the channel to shareListener and dismiss; action cases forward to clickListener or
     * gameShareListener and leave the dialog open, except delete, which always dismisses, and tag,
     * which dismisses when a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break here: cancel2 reports 7 to gameShareListener and then falls into the shared
            // dismiss case below.
            case R.id.cancel2:
                if (this.gameShareListener!=null){
                    gameShareListener.onGameShare(7);
                }
            case R.id.cancel:
            case R.id.cancel1:
            case R.id.top_view:
                this.dismiss();
                break;
            case R.id.collectIb:
            case R.id.collection_l:
                if (this.clickListener != null) {
                    this.clickListener.onCollect();
                }
                break;
            case R.id.copyDeckLlay:
                if (this.clickListener != null) {
                    this.clickListener.onCopyDeck();
                }
                break;
            // Dismisses after the callback whether or not a listener is set.
            case R.id.deleteLlay:
                if (this.clickListener != null) {
                    this.clickListener.onDelete();
                }
                this.dismiss();
                break;
            case R.id.feed_back_ll:
                if (gameShareListener!=null){
                    gameShareListener.onGameShare(1);
                }
                break;
            case R.id.follow_l:
                if (this.clickListener != null) {
                    this.clickListener.onFollow();
                }
                break;
            // Moments is reached from four ids, including wx_ll; shareListener is told
            // "wechat_pyq" even when shareToPlatform refused or failed, since that method reports
            // no result.
            case R.id.game_friend_l:
            case R.id.wx_friend_ib:
            case R.id.wx_ll:
            case R.id.wxmoment_l:
                //分享到微信朋友圈
                shareToPlatform(WechatMoments.NAME);
                if (this.shareListener != null) {
                    this.shareListener.onShare("wechat_pyq");
                }
                this.dismiss();
                break;
            // These ids copy the link directly, bypassing the consent checks in shareToPlatform.
            case R.id.game_link_l:
            case R.id.wx_collect_ib:
            case R.id.wx_lll:
            case R.id.wxcollect_l:
                //复制链接
                this.copyLink();
                if (this.shareListener != null) {
                    this.shareListener.onShare("copy_link");
                }

                this.dismiss();
                break;
            case R.id.game_load_ll:
                if (gameShareListener!=null){
                    gameShareListener.onGameShare(6);
                }
                break;
            case R.id.game_qq_l:
            case R.id.qq_ib:
            case R.id.qq_l:
            case R.id.qq_lll:
                //分享到qq
                this.shareToPlatform(QQ.NAME);
                if (this.shareListener != null) {
                    this.shareListener.onShare("qq");
                }

                this.dismiss();
                break;
            case R.id.game_qqzone_l:
            case R.id.qqzone_l:
            case R.id.qqzone_lll:
            case R.id.qzone_ib:
                //分享到qq空间
                this.shareToPlatform(QZone.NAME);
                if (this.shareListener != null) {
                    this.shareListener.onShare("qq_zone");
                }
                this.dismiss();
                break;
            case R.id.game_sina_l:
            case R.id.weibo_ib:
            case R.id.weibo_l:
            case R.id.weibolll:
                //分享到微博
                this.shareToPlatform(SinaWeibo.NAME);
                if (this.shareListener != null) {
                    this.shareListener.onShare("weibo");
                }

                this.dismiss();
                break;
            case R.id.game_wx_l:
            case R.id.wx_ib:
            case R.id.wx_l:
            case R.id.wxchat_l:
                //分享到微信
                this.shareToPlatform(Wechat.NAME);
                if (this.shareListener != null) {
                    this.shareListener.onShare("wechat");
                }

                this.dismiss();
                break;
            case R.id.hateArticleLlay:
            case R.id.hateLlay:
                //帖子屏蔽，文章屏蔽
                if (this.clickListener != null) {
                    this.clickListener.onHate();
                }
                break;
            case R.id.masking_l:
                //屏蔽
                if (this.clickListener != null) {
                    this.clickListener.onMasking();
                }
                break;
            case R.id.miss_topic_l:
                //不再关注此话题
                if (this.clickListener != null) {
                    this.clickListener.onMissTopic();
                }
                break;
            case R.id.picOutLlay:
                if (this.clickListener!=null){
                    this.clickListener.onPicOut();
                }
                break;
            case R.id.reportIb:
            case R.id.report_l:
                //举报
                if (this.clickListener != null) {
                    this.clickListener.onReport();
                }
                break;
            // Unlike the other action cases, the tag row dismisses, and only when a listener
            // exists.
            case R.id.up_tag_l:
                //打标签
                if (this.clickListener != null) {
                    this.clickListener.onUpTag();
                    this.dismiss();
                }
                break;
            case R.id.updateLlay:
                //修改帖子
                if (this.clickListener != null) {
                    this.clickListener.onUpdate();
                }
                break;
            case R.id.yingdi_ll:
                if (this.clickListener!=null){
                    this.clickListener.onYingdi();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates and binds the views, then loads night mode, general consent and per-platform
     * consent; applyNightTheme must follow both the binding and the isNight read. The window is
     * made full width, wrap height, transparent and bottom anchored, cancellable by back or
     * outside touch, with show and dismiss routed to this dialog. Without general consent MobSDK
     * is not initialised and no row is hidden, so every platform row stays visible but
     * shareToPlatform refuses each tap with a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is assigned inside the same expression that sets it as content, which
        // initViews depends on.
        setContentView(this.contentView = LayoutInflater.from(this.context).inflate(R.layout.custom_share_pop, null));
        this.initViews();
        this.prefs = this.context.getSharedPreferences("iplaymtg",0);
        this.isNight=prefs.getBoolean("isNight",false);
        this.hasPermission = SharedPreferencesUtils.getInstance().isAgreeMob();
        this.hasQqPermission = SharedPreferencesUtils.isAgreeQq(this.prefs);
        this.hasWechatPermission = SharedPreferencesUtils.isAgreeWx(this.prefs);
        this.hasWeiboPermission = SharedPreferencesUtils.isAgreeWb(this.prefs);
        this.applyNightTheme();
        Window window = this.getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributesLayout = window.getAttributes();
        attributesLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributesLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributesLayout);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        if (this.hasPermission) {
            MobSDK.init(this.context);
            this.hidePlatformsNotInstalled();
        }

    }

    /**
     * Stored only; the dialog's own code reads neither this nor reportAllowed.
     */
    public void setCopyAllowed(boolean copyAllowed) {
        this.copyAllowed = copyAllowed;
    }

    public void setReportAllowed(boolean reportAllowed) {
        this.reportAllowed = reportAllowed;
    }

    public void setOwner(boolean isOwner) {
        // Read only by showPostMenu and showArticleMenu, so it must be set before calling either.
        this.isOwner = isOwner;
    }

    /**
     * Fires for every dismissal path: cancel buttons, back press, outside touch, the dismiss calls
     * in onClick and every grid tap.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.showDismissListener != null) {
            this.showDismissListener.dismiss();
        }

    }

    /**
     * Runs on every show, applying state set before it: hideContent toggles the post scroll and
     * article row, isHateCircle picks whether hateArticleIv or hatePostIv reflects isHated,
     * isCollected drives the collect button, and for type 4 showYingdi controls the yingdi row.
     * With hideContent false it makes articlePopLlay visible for every share type, including
     * SHARE_TYPE_GAME, whose branch in applyShareType hides it.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (this.showDismissListener != null) {
            this.showDismissListener.show();
        }

        if (this.hideContent) {
            this.sharePostScroll.setVisibility(View.GONE);
            this.articlePopLlay.setVisibility(View.GONE);
        } else {
            this.sharePostScroll.setVisibility(View.VISIBLE);
            this.articlePopLlay.setVisibility(View.VISIBLE);
        }
        if (this.isHateCircle) {
            if (this.isHated) {
                hateArticleIv.setImageResource(R.drawable.hate_circle_select);
            } else {
                hateArticleIv.setImageResource(R.drawable.hate_cricle);
            }

        } else {
            if (this.isHated) {
                hatePostIv.setImageResource(R.drawable.article_review_hate);
            } else {
                if (isNight){
                    hatePostIv.setImageResource(R.drawable.article_review_hate_hated_n);
                }else {
                    hatePostIv.setImageResource(R.drawable.article_review_hate_hated);
                }
            }
        }
        // Uses the article_collected and article_collect icons, separate from the post-menu icons
        // set in showPostMenu and showArticleMenu.
        if (isCollected){
            collectIb.setImageResource(R.drawable.article_collected);
            collectTv.setText(context.getResources().getString(R.string.cancel_collect));
        }else {
            collectIb.setImageResource(R.drawable.article_collect);
            collectTv.setText(context.getResources().getString(R.string.user_collect));
        }

        if (shareType==4){
            if (showYingdi){
                if (yingdiL!=null){
                    yingdiL.setVisibility(View.VISIBLE);
                }
            }else {
                if (yingdiL!=null){
                    yingdiL.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setClickListener(CustomSharePop.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * When false, platform shares are not tracked, though copy-link taps still are.
     */
    public void setShouldLogShare(boolean shouldLogShare) {
        this.shouldLogShare = shouldLogShare;
    }

    public void setGameShareListener(OnGameShareListener listener) {
        this.gameShareListener = listener;
    }

    public void setShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    public void setShowDismissListener(OnShowOronDismissListener listener) {
        this.showDismissListener = listener;
    }

    /**
     * Read by onShow, so it takes effect on the next show.
     */
    public void setHateState(boolean isHateCircle, boolean isHated) {
        this.isHateCircle = isHateCircle;
        this.isHated = isHated;
    }

    /**
     * Recolours texts, dividers, backgrounds and icons when isNight is set and does nothing in day
     * mode, leaving the layout defaults. The game panel texts and icons are looked up here with
     * findViewById on the dialog, which needs setContentView to have run; the collect icon set
     * here can be replaced by showPostMenu or showArticleMenu.
     */
    private void applyNightTheme(){
        if (isNight){
            //全局字体
            deletePostTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView loadText=findViewById(R.id.game_load_tv);
            loadText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView feedBackText=findViewById(R.id.feed_back_tv);
            feedBackText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView link=findViewById(R.id.game_link_tv);
            link.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView sina=findViewById(R.id.game_sina_tv);
            sina.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView qqZone=findViewById(R.id.game_qzone_tv);
            qqZone.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView qq=findViewById(R.id.game_qq_tv);
            qq.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView wxFriend=(TextView)findViewById(R.id.game_wx_friend_tv);
            wxFriend.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            TextView wx=findViewById(R.id.game_wx_tv);
            wx.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            ImageView feedBackImg=findViewById(R.id.feed_back_iv);
            feedBackImg.setImageResource(R.mipmap.game_feed_back_icon_n);
            ImageView loadIv=findViewById(R.id.game_load_iv);
            loadIv.setImageResource(R.mipmap.game_upload_icon_n);

            updatePostTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            viewLine.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            viewLine1.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            title.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
            title1.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
            cancel.setTextColor(ContextCompat.getColor(context,R.color.color_3b68b8));
            cancel1.setTextColor(ContextCompat.getColor(context,R.color.color_3b68b8));
            cancel1.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            cancel2.setTextColor(ContextCompat.getColor(context,R.color.color_3b68b8));
            cancel2.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            cancel.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            reportText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            articleShareL.setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
            postShareL.setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
            gameShareLl.setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
            dv1.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            dv2.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            noTopicTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            noPostUserTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            followPostUserTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            collectPostTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            upTagTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxCollectMenuTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxMomentTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxChatTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            weiboTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            qqzoneTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            qzoneTv1.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            qqTv2.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxCollectTv1.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxCollectTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            qqTv1.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxFriendTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            wxTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            weiboTv1.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            collectTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            hateArticleTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            hatePostTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            reportTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            yingdiTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            copyDeckTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            picOutTv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));


            deletePostIv.setImageResource(R.drawable.delete_post_n);
            updatePostIv.setImageResource(R.drawable.update_post_n);
            dissTopicIv.setImageResource(R.drawable.diss_topic_icon_night);
            noPostUserIv.setImageResource(R.drawable.diss_post_user_icon_night);
            followPostUserIv.setImageResource(R.drawable.follow_post_user_icon_night);
            collectPostIv.setImageResource(R.drawable.post_collect_icon_night);
            upTagIv.setImageResource(R.mipmap.up_tag_night_icon);
            reportIv.setImageResource(R.drawable.report_icon_night);
            qqLl.setBackgroundResource(R.drawable.full_525252_solid);
            deleteLlayChild.setBackgroundResource(R.drawable.full_525252_solid);
            updateLlayChild.setBackgroundResource(R.drawable.full_525252_solid);
            hateLlayChild.setBackgroundResource(R.drawable.full_525252_solid);
            qqzoneLl.setBackgroundResource(R.drawable.full_525252_solid);
            weiboLl.setBackgroundResource(R.drawable.full_525252_solid);
            wxChatLl.setBackgroundResource(R.drawable.full_525252_solid);
            wxMomentLl.setBackgroundResource(R.drawable.full_525252_solid);
            wxCollectLl.setBackgroundResource(R.drawable.full_525252_solid);
            collectionLl.setBackgroundResource(R.drawable.full_525252_solid);
            upTagLl.setBackgroundResource(R.drawable.full_525252_solid);
            followLl.setBackgroundResource(R.drawable.full_525252_solid);
            maskingLl.setBackgroundResource(R.drawable.full_525252_solid);
            missTopicLl.setBackgroundResource(R.drawable.full_525252_solid);
            reportLl.setBackgroundResource(R.drawable.full_525252_solid);
            yingdiLl.setBackgroundResource(R.drawable.full_525252_solid);
            copyDeckLlay.setBackgroundResource(R.drawable.full_525252_solid);
            picOutLlay.setBackgroundResource(R.drawable.full_525252_solid);

            copyDeckIv.setImageResource(R.drawable.copy_deck_n);
            picOutIv.setImageResource(R.drawable.pick_out_n);


        }
    }

    /**
     * Receives a code from onClick: 7 for the game cancel button, 1 for the feedback row and 6 for
     * the upload row.
     */
    public interface OnGameShareListener {
        void onGameShare(int gameShareType);
    }

    /**
     * Action callbacks forwarded from onClick, and onCollect also from the grid; the dialog does
     * not change its own collect or hate state after them, so callers update it through
     * setCollected, setHateState or the show-menu arguments.
     */
    public interface OnClickListener {
        void onFollow();

        void onUpTag();

        void onMasking();

        void onCollect();

        void onReport();

        void onMissTopic();

        void onPicOut();

        void onUpdate();

        void onDelete();

        void onHate();

        void onYingdi();

        void onCopyDeck();
    }

    /**
     * Receives "wechat", "wechat_pyq", "qq", "qq_zone", "weibo" or "copy_link", the same labels
     * trackShare uses, after a platform or copy tap in onClick.
     */
    public interface OnShareListener {
        void onShare(String channel);
    }

    /**
     * Called from onShow and onDismiss, so it sees every show and every dismissal of the dialog.
     */
    public interface OnShowOronDismissListener {
        void dismiss();

        void show();
    }
}
