/*
 * Renders a comment, or a reply together with its parent comment, plus its author, the post it
 * belongs to and a QR code, in a full-screen dialog; the user can then share a screenshot of that
 * scroll view as an image through ShareSDK platforms or save it locally. The constructor only
 * stores the beans, and onCreate fills the views in order: setupWindow, bindViews, initData,
 * loadQrCode, updateShareButtons. A share click goes through shareWhenReady to captureAndShare,
 * which captures the scroll view on the main thread, writes the file on an RxJava io thread and
 * returns to the main thread in onImageCreated, which calls shareToPlatform. The screenshot and
 * imageFile fields are shared by the share and save paths, so whichever path captures or writes
 * first lets the other reuse the result. Results of each share or save go to reportShare for event
 * tracking.
 */
package com.evvirel.iplaymtg.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.google.gson.Gson;
import com.mob.MobSDK;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dialog is its own click listener for the five share buttons, the download button and the
 * cancel text. Its onDismiss releases the screenshot, the pending file writes and the loading
 * dialog.
 */
public class CommentShareDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;
    private ScrollView scrollView;
    private LinearLayout postLlay;
    private RelativeLayout replyContainer;
    private LinearLayout commentLlay;
    private CircleImageView userIconIv;
    private CircleImageView userIconBgIv;
    private TextView userNameTv;
    private TextView likeTv;
    private ImageView likeIv;
    private TextView commentTv;
    private TextView replyTv;
    private LinearLayout replyLlay;
    private ImageView postIv;
    private TextView postTitleTv;
    private ImageView codeIv;
    private View wxShareView;
    private View wxMomentsShareView;
    private View qqShareView;
    private View qzoneShareView;
    private View weiboShareView;
    private View downloadView;
    private TextView cancelTv;
    private RelativeLayout shareContainer;
    private ImageView shareIconIv;
    private View rootView;
    private BBSPostBean postBean;
    private BBSCommentBean commentBean;
    private CompositeDisposable disposables;
    /**
     * Holds TYPE_COMMENT or TYPE_REPLY. initData and reportShare test only for TYPE_COMMENT, so
     * any other value is handled as a reply.
     */
    private int type;
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    /**
     * Encoded into the QR bitmap by loadQrCode. When it is null or empty, codeIv keeps whatever
     * the layout gives it.
     */
    private String qrCodeUrl;
    /**
     * Passed unchanged to GlideUtils.loadWithHolder when the post cover is loaded.
     */
    private boolean fromSelf;
    /**
     * Bitmap captured from scrollView. prepareSave reuses it, and onDismiss recycles it and sets
     * it to null, which forces a new capture next time.
     */
    private Bitmap screenshot;
    /**
     * File written from the screenshot. Once it exists on disk, the share buttons and the download
     * button use it directly and do not capture again.
     */
    private File imageFile;
    private RequestManager glideManager;
    private SharedPreferences prefs;
    /**
     * Consent flags read once in initData. onClick needs canShare plus the flag for the chosen
     * platform; otherwise it only shows a toast.
     */
    private boolean canShare;
    private boolean qqEnabled;
    private boolean wechatEnabled;
    private boolean weiboEnabled;
    /**
     * The reply* fields describe the parent comment (commentBean's comment), and the comment*
     * fields describe the comment being displayed. Each image URL lands in the *Expressions list
     * if it contains "expression" and in the *Pictures list otherwise.
     */
    private List<String> replyExpressions;
    private List<String> replyPictures;
    private String[] replyImgs;
    private List<String> commentExpressions;
    private List<String> commentPictures;
    private String[] commentImgs;
    /**
     * Passed to trackShareComment on every report. Nothing in this class adds entries, so it is
     * sent empty.
     */
    private HashMap<String, Object> extras = new HashMap<>();
    private ReplyBean replyBean;
    /**
     * Created anew for each capture-to-file or save run. It is dismissed by the result callbacks,
     * or by onDismiss if it is still showing.
     */
    private Dialog progressDialog;
    private TextView contentTv;

    /**
     * Only stores the arguments; no view work happens here. Any bean may be null, and initData and
     * reportShare check for that before use.
     */
    public CommentShareDialog(Context context, RequestManager glideManager, String qrCodeUrl, BBSPostBean postBean, BBSCommentBean commentBean, ReplyBean replyBean, int type, boolean fromSelf) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.type = type;
        this.qrCodeUrl = qrCodeUrl;
        this.commentBean = commentBean;
        this.postBean = postBean;
        this.glideManager = glideManager;
        this.fromSelf = fromSelf;
        this.replyBean = replyBean;
    }

    @Override
    public void show() {
        // The window is marked not focusable while it is shown and the immersive flags are
        // applied, and the flag is cleared afterwards. This way the system bars are hidden before
        // the window takes focus, and the dialog still receives input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        hideSystemUi(getWindow().getDecorView());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * On API 19 and up this applies sticky immersive mode: status and navigation bars are hidden
     * and layout extends under them. Older versions are handled by FLAG_FULLSCREEN in setupWindow.
     */
    private void hideSystemUi(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. bindViews must run before initData, loadQrCode and
        // updateShareButtons, because all three write to the bound views. An exception in any step
        // is printed and skips the remaining steps, so the dialog still shows but is only partly
        // filled.
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the size comes from the MATCH_PARENT window attributes
        // that setupWindow sets.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_comment_share, null);
        setContentView(rootView);
        setupWindow();
        try {
            bindViews();
            initData();
            loadQrCode();
            updateShareButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycling the screenshot means a later share or save must capture again. clear() cancels any
     * file write still in flight, so its success or error callback never runs. Setting disposables
     * to null also turns saveImage into a no-op.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every share button needs the global canShare consent plus its platform flag. QQ and
        // QZone both use qqEnabled, and both WeChat buttons use wechatEnabled.
        switch (v.getId()) {
            case R.id.share_wx:
                if (canShare && wechatEnabled) {
                    shareWhenReady(Wechat.NAME);
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission));
                }
                break;
            case R.id.share_wx_moments:
                if (canShare && wechatEnabled) {
                    shareWhenReady(WechatMoments.NAME);
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission));
                }
                break;
            case R.id.share_qq:
                if (canShare && qqEnabled) {
                    shareWhenReady(QQ.NAME);
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission));
                }
                break;
            case R.id.share_qzone:
                if (canShare && qqEnabled) {
                    shareWhenReady(QZone.NAME);
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission));
                }
                break;
            case R.id.share_weibo:
                if (canShare && weiboEnabled) {
                    shareWhenReady(SinaWeibo.NAME);
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission));
                }
                break;
            case R.id.share_download_img:
                // If a file was already written, whether by a share or an earlier save, this only
                // reports its path as saved and logs a success. It writes nothing new.
                if (imageFile != null && imageFile.exists()) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.save_success) + ":" + imageFile.getPath());
                    reportShare(0, "save");
                } else {
                    // On API 23 and up, both storage permissions must already be granted. This
                    // dialog does not request them; it only reports a failed save (result 1) and
                    // shows a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            prepareSave();
                        } else {
                            reportShare(1, "save");
                            ToastUtils.showToastWithAppContext(context.getString(R.string.not_have_read_write));
                        }
                    } else {
                        prepareSave();
                    }
                }
                break;
            case R.id.commentCancelTv:
                // Logs the close event before dismissing, so the event is tracked whether or not
                // anything was shared.
                EventTracker.getInstance().trackShareCommentClose(context);
                dismiss();
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    private void setupWindow() {
        // Makes a full-screen, transparent, top-anchored window with no decor padding, so the
        // inflated layout covers the whole screen. It can be cancelled by back or by an outside
        // touch.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.TOP);
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs before bindViews, which queries ShareSDK.getPlatform for SinaWeibo.
        MobSDK.init(context);
        // Below API 19 plain fullscreen is used. From API 19 translucent status and navigation
        // bars let the content draw under them, together with the immersive flags from
        // hideSystemUi.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // On API 28 and up, short-edges cutout mode lets the window extend into a display cutout
        // instead of being letterboxed below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void initData() {
        // Preferences come from the "iplaymtg" file. canShare is global consent, and the three
        // platform flags come from that same file.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        canShare = SharedPreferencesUtils.getInstance().isAgreeMob();
        qqEnabled = SharedPreferencesUtils.isAgreeQq(prefs);
        wechatEnabled = SharedPreferencesUtils.isAgreeWx(prefs);
        weiboEnabled = SharedPreferencesUtils.isAgreeWb(prefs);
        disposables = new CompositeDisposable();
        BBSPostBean comment = null;
        UserBean user = null;
        // For a comment, the parent container is hidden and the displayed item comes from
        // commentBean. For a reply, the container is shown and the displayed item and author come
        // from replyBean.
        if (type == TYPE_COMMENT) { //评论
            replyContainer.setVisibility(View.GONE);
            if (commentBean != null) {
                comment = commentBean.getComment();
                user = commentBean.getUser();
            }
        } else {
            replyContainer.setVisibility(View.VISIBLE);
            if (replyBean != null) {
                comment = replyBean.getComment();
                user = replyBean.getUser();
            }
        }

        // The parent block is filled only when a replyBean exists. If its imgs string is empty or
        // splits into nothing, only its text is set. Otherwise its URLs are split into the reply
        // lists, and the text is set further down.
        if (replyBean!=null && commentBean!=null && commentBean.getComment()!=null){
            if (EmptyUtils.isEmptyString(commentBean.getComment().getImgs())||EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(commentBean.getComment().getImgs()))){
                replyLlay.setVisibility(View.GONE);
                replyTv.setText(StringUtils.brToNewline(commentBean.getComment().getContent()));
            }else {
                replyLlay.setVisibility(View.VISIBLE);
                replyExpressions = new ArrayList<>();
                replyImgs= AppUtils.splitBacktickImageUrls(commentBean.getComment().getImgs());
                replyPictures = new ArrayList<>();

                // Example: split URLs ["x/expression/1.png", "y/pic.jpg"] give replyExpressions =
                // [first] and replyPictures = [second]. replyImgs keeps both, so its length (2)
                // can later be compared with the expression count (1).
                for (int n= 0; n< replyImgs.length; n++){
                    if (replyImgs[n].contains("expression")){
                        replyExpressions.add(replyImgs[n]);
                    }else {
                        replyPictures.add(replyImgs[n]);
                    }
                }
            }

        }
        if (comment != null) {
            // Shows the displayed item's like count. Its imgs are then handled like the parent's:
            // text only when there are no URLs, otherwise the URLs are split into
            // commentExpressions and commentPictures.
            likeTv.setText(String.valueOf(comment.getLike_num()));
            if (EmptyUtils.isEmptyString(comment.getImgs())||EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))){
                commentLlay.setVisibility(View.GONE);
                commentTv.setText(StringUtils.brToNewline(comment.getContent()));
            }else {
                commentLlay.setVisibility(View.VISIBLE);
                commentExpressions = new ArrayList<>();
                commentImgs= AppUtils.splitBacktickImageUrls(comment.getImgs());
                commentPictures = new ArrayList<>();

                for (int n= 0; n< commentImgs.length; n++){
                    if (commentImgs[n].contains("expression")){
                        commentExpressions.add(commentImgs[n]);
                    }else {
                        commentPictures.add(commentImgs[n]);
                    }
                }

            }

        }
        // Layout rules that apply only when the displayed item or the parent has at least one
        // expression URL. content1 is the displayed text and content2 the parent text, with br
        // tags turned into newlines.
        if (comment != null && (!EmptyUtils.isEmptyList(commentExpressions) || !EmptyUtils.isEmptyList(replyExpressions))){
            String content1=StringUtils.brToNewline(comment.getContent());
            String content2="";
            if (commentBean!=null && commentBean.getComment()!=null){
                content2=StringUtils.brToNewline(commentBean.getComment().getContent());
            }
            if (!EmptyUtils.isEmptyList(commentExpressions)){
                // Parsed as A or (B and (C or D or E)). A: the comment has non-expression images.
                // B: the parent has images and either has no expressions or not all its images are
                // expressions. If either holds, pictures are stacked vertically and expressions
                // become text tokens. Example: comment [expr, pic] gives 1 != 2, so the picture is
                // drawn and one token is appended.
                if (commentExpressions.size()!=commentImgs.length || !EmptyUtils.isEmptyArray(replyImgs) && (EmptyUtils.isEmptyList(replyExpressions)||EmptyUtils.isEmptyArray(replyImgs)||(replyExpressions.size()!=replyImgs.length))){
                    // Stacked pictures are as wide as the window minus the dp_104 dimension,
                    // converted to pixels.
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_104);
                    commentLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, commentLlay, commentPictures, imageWidth, glideManager);
                    // Appends one "[表情]" token per expression URL; two expressions turn "hi" into
                    // "hi[表情][表情]". highlightText then greys every token.
                    for (int i=0;i<commentExpressions.size();i++){
                        content1=content1+"[表情]";
                    }
                    commentTv.setText(highlightText(content1,"[表情]"));
                    commentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    // Here every comment image is an expression, and the parent has no images or
                    // only expressions. The expressions are laid out in a horizontal row at a
                    // fixed dp_88 width, and the text is left unchanged.
                    int imageWidth = (int) context.getResources().getDimension(R.dimen.dp_88);
                    commentLlay.setOrientation(LinearLayout.HORIZONTAL);
                    AppUtils.addImageList(context, commentLlay, commentExpressions, imageWidth, glideManager);
                    commentTv.setText(content1);
                }
            }else {
                // In this branch the comment has no expression URLs, so any of its URLs are
                // pictures. They are split again and stacked vertically.
                if (!EmptyUtils.isEmptyString(comment.getImgs())&&!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))){
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_104);
                    commentLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, commentLlay, Arrays.asList(AppUtils.splitBacktickImageUrls(comment.getImgs())), imageWidth, glideManager);
                }
                commentTv.setText(StringUtils.brToNewline(comment.getContent()));
            }
            if (!EmptyUtils.isEmptyList(replyExpressions)){
                // Mirrors the comment rule for the parent block, with the roles swapped. Pictures
                // are stacked at window width minus dp_127, and the expression row uses dp_70.
                if (replyExpressions.size()!=replyImgs.length || !EmptyUtils.isEmptyArray(commentImgs) && (EmptyUtils.isEmptyList(commentExpressions)||EmptyUtils.isEmptyArray(commentImgs)||(commentExpressions.size()!=commentImgs.length))){
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_127);
                    replyLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, replyLlay, replyPictures, imageWidth, glideManager);
                    for (int i=0;i<replyExpressions.size();i++){
                        content2=content2+"[表情]";
                    }
                    replyTv.setText(highlightText(content2,"[表情]"));
                    replyTv.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    int imageWidth = (int) context.getResources().getDimension(R.dimen.dp_70);
                    replyLlay.setOrientation(LinearLayout.HORIZONTAL);
                    AppUtils.addImageList(context, replyLlay, replyExpressions, imageWidth, glideManager);
                    replyTv.setText(content2);
                }
            }else if (replyBean != null && commentBean !=null && commentBean.getComment()!=null){
                if (!EmptyUtils.isEmptyString(commentBean.getComment().getImgs())&&!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(commentBean.getComment().getImgs()))){
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_104);
                    replyLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, replyLlay, replyPictures, imageWidth, glideManager);
                }
                replyTv.setText(StringUtils.brToNewline(commentBean.getComment().getContent()));
            }
        }else if (EmptyUtils.isEmptyList(commentExpressions) && EmptyUtils.isEmptyList(replyExpressions)) {
            if (comment!=null){
                if (!EmptyUtils.isEmptyString(comment.getImgs())&&!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))){
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_104);
                    commentLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, commentLlay, Arrays.asList(AppUtils.splitBacktickImageUrls(comment.getImgs())), imageWidth, glideManager);
                }
                commentTv.setText(StringUtils.brToNewline(comment.getContent()));
            }
            if (replyBean != null && commentBean != null &&commentBean.getComment()!=null){
                if (!EmptyUtils.isEmptyString(commentBean.getComment().getImgs())&&!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(commentBean.getComment().getImgs()))){
                    int imageWidth = ScreenUtils.getWindowWidth(context) - (int) context.getResources().getDimension(R.dimen.dp_104);
                    replyLlay.setOrientation(LinearLayout.VERTICAL);
                    AppUtils.addImageList(context, replyLlay, replyPictures, imageWidth, glideManager);
                }
                replyTv.setText(StringUtils.brToNewline(commentBean.getComment().getContent()));
            }

        }
        if (user != null) {
            // Sets the author name and avatar, then parses the badge JSON with Gson. A null badge
            // string gives a null result, and then no border or colour is applied.
            userNameTv.setText(user.getUsername());
            GlideUtils.loadWithLogging(glideManager, userIconIv, user.getHead());

            BadgeUrlJson badgeUrlJson = new Gson().fromJson(user.getBadge_json(), BadgeUrlJson.class);
            if (badgeUrlJson != null) {
                if (!EmptyUtils.isEmptyString(badgeUrlJson.getBorder())) {
                    // The border image falls back to nav_default_icon_bg if it fails to load.
                    GlideUtils.loadWithErrorRes(glideManager, userIconBgIv, badgeUrlJson.getBorder(), R.drawable.nav_default_icon_bg);
                }
                if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
                    // Color.parseColor throws on a malformed colour string. onCreate's catch then
                    // skips the post section and the remaining setup steps.
                    userNameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
                }
            }
        }
        if (postBean != null) {
            postLlay.setVisibility(View.VISIBLE);
            // This local shadows the type field; within this block it is the post type, not
            // TYPE_COMMENT or TYPE_REPLY.
            int type = postBean.getPost_type();
            //仅特定帖子类型显示封面
            if (EmptyUtils.isEmptyString(postBean.getCover()) || (type != 12 && type != 13 && type != 21 &&type != 22)) {
                postIv.setVisibility(View.GONE);
            } else {
                postIv.setVisibility(View.VISIBLE);
                GlideUtils.loadWithHolder(glideManager, postIv, postBean.getCover(), 0, true, fromSelf);
            }
            postTitleTv.setText(postBean.getTitle());
        } else {
            postLlay.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        // Looks up every view the later steps write to or click on. These lookups must finish
        // before initData runs.
        scrollView = rootView.findViewById(R.id.commentSView);
        postLlay = rootView.findViewById(R.id.postLlay);
        commentLlay = rootView.findViewById(R.id.commentLlay);
        replyContainer = rootView.findViewById(R.id.replayRlay);
        userIconIv = rootView.findViewById(R.id.userIconIv);
        userIconBgIv = rootView.findViewById(R.id.userIconBgIv);
        userNameTv = rootView.findViewById(R.id.userNameTv);

        likeTv = rootView.findViewById(R.id.likeTv);
        likeIv = rootView.findViewById(R.id.likeIv);
        commentTv = rootView.findViewById(R.id.commentTv);
        replyTv = rootView.findViewById(R.id.replyTv);
        replyLlay =rootView.findViewById(R.id.replyLlay);
        postIv = rootView.findViewById(R.id.postIv);
        postTitleTv = rootView.findViewById(R.id.postTitleTv);
        codeIv = rootView.findViewById(R.id.codeIv);

        wxShareView = rootView.findViewById(R.id.share_wx);
        wxMomentsShareView = rootView.findViewById(R.id.share_wx_moments);
        qqShareView = rootView.findViewById(R.id.share_qq);
        qzoneShareView = rootView.findViewById(R.id.share_qzone);
        weiboShareView = rootView.findViewById(R.id.share_weibo);
        downloadView = rootView.findViewById(R.id.share_download_img);
        cancelTv = rootView.findViewById(R.id.commentCancelTv);

        shareContainer = rootView.findViewById(R.id.comment_share_ll);
        // Sets a negative bottom margin of 86dp, converted to pixels with dp2px, on the share
        // container.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareContainer.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dp2px(context, -86);
        shareContainer.setLayoutParams(layoutParams);
        // Weibo is hidden when ShareSDK reports its client as invalid. updateShareButtons may also
        // hide it later if the platform is unavailable.
        Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (weiboPlatform != null && !weiboPlatform.isClientValid()) {
            weiboShareView.setVisibility(View.GONE);
        }
        // All seven views route their clicks to onClick. Views hidden here or in
        // updateShareButtons cannot be clicked.
        wxShareView.setOnClickListener(this);
        wxMomentsShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        weiboShareView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    /**
     * 调用平台分享已生成的图片（ShareParams 使用图片路径）
     */
    private void shareToPlatform(String platformName) {
        // Sharing needs a file already written to disk. Callers reach this either with an existing
        // file or from onImageCreated after a write.
        if (imageFile == null || !imageFile.exists()){
            ToastUtils.showToastWithAppContext("分享失败，请重试。");
            return;
        }
        // Shares a local image path. Weibo, QZone and both WeChat targets get an extra text, QZone
        // and WeChat also get a site name, and WeChat gets a title. QQ gets only the image.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imageFile.getPath());
        shareParams.setShareType(Platform.SHARE_IMAGE);
        if (SinaWeibo.NAME.equalsIgnoreCase(platformName)) {
            shareParams.setText(context.getString(R.string.share_image_by_iplaymtg));
        } else if (QZone.NAME.equalsIgnoreCase(platformName)) {
            shareParams.setText(context.getString(R.string.share_image_by_iplaymtg));
            shareParams.setSite(context.getString(R.string.app_name));
        } else if (Wechat.NAME.equalsIgnoreCase(platformName) || WechatMoments.NAME.equalsIgnoreCase(platformName)) {
            shareParams.setText(context.getString(R.string.share_image_by_iplaymtg));
            shareParams.setTitle(context.getString(R.string.game));
            shareParams.setSite(context.getString(R.string.app_name));
        }
        Platform plat = ShareSDK.getPlatform(platformName);
        // If ShareSDK has no such platform, the method returns without a toast, a tracking event
        // or a dismiss.
        if (plat == null) return;

        // The listener reports result 0 on success, 1 on error and 2 on cancel, each tagged with
        // the platform name, and shows a matching toast.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("ShareSDK", "onComplete ---->  分享cg" + hashMap.toString());
                ToastUtils.showToastMessage(context, context.getString(R.string.share_success));
                reportShare(0, platformName);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("ShareSDK", "onError ---->  分享失败" + throwable.toString());
                Log.e("ShareSDK", "ThreadID -----> : " + Thread.currentThread().getId());
                ToastUtils.showToastMessage(context, context.getString(R.string.ssdk_oks_share_failed));
                reportShare(1, platformName);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToastMessage(context, context.getString(R.string.ssdk_oks_share_canceled));
                reportShare(2, platformName);
            }
        });
        // The dialog is dismissed right after the share starts, without waiting for the listener.
        // The listener still uses context and the beans after dismissal.
        plat.share(shareParams);
        dismiss();
    }

    private void shareWhenReady(String platformName) {
        // Reuses a file written earlier. Otherwise the capture is posted to scrollView's message
        // queue, so it runs on the main thread after work already queued there, such as layout.
        if (imageFile != null && imageFile.exists()) {
            shareToPlatform(platformName);
        } else {
            scrollView.post(()->{
                captureAndShare(platformName);
            });
        }
    }

    private void reportShare(int result, String platformName) {
        // Maps the ShareSDK names to tracking keys. Every other name, including the literal
        // "save", maps to "save".
        try {
            String platform;
            if (platformName.equals(QQ.NAME)) {
                platform = "qq";
            } else if (platformName.equals(QZone.NAME)) {
                platform = "qq_zone";
            } else if (platformName.equals(SinaWeibo.NAME)) {
                platform = "weibo";
            } else if (platformName.equals(Wechat.NAME)) {
                platform = "wechat";
            } else if (platformName.equals(WechatMoments.NAME)) {
                platform = "wechat_pyq";
            } else {
                platform = "save";
            }
            // Nothing is tracked without both a post and a comment. For a reply, the reply's own
            // comment is also needed.
            if (postBean != null && commentBean != null) {
                if (type == TYPE_REPLY && (replyBean == null || replyBean.getComment() == null)) {
                    return;
                }
                String[] tagIds = null;
                // Tag ids are null when the post has no tags. Null tag entries leave null slots;
                // for example, tags with ids 7, null and 9 give ["7", null, "9"].
                List<TagDataBean> tags = postBean.getTags_data();
                if (!EmptyUtils.isEmptyList(tags)) {
                    tagIds = new String[tags.size()];
                    for (int i = 0; i < tags.size(); i++) {
                        if (tags.get(i) != null) {
                            tagIds[i] = String.valueOf(tags.get(i).getTag_id());
                        }
                    }
                }
                // For a comment, the reported id is commentBean's comment id, the parent id is "",
                // and the level is "first". For a reply, the id is the reply's comment id, the
                // parent is commentBean's comment id, and the level is "second".
                EventTracker.getInstance().trackShareComment(context, String.valueOf(postBean.getPost_id()),
                        String.valueOf(type == TYPE_COMMENT ? commentBean.getComment().getId() : replyBean.getComment().getId()),
                        type == TYPE_COMMENT ? "" : String.valueOf(commentBean.getComment().getId()), tagIds,
                        String.valueOf(postBean.getPost_type()), type == TYPE_COMMENT ? "first" : "second",
                        postBean.getLike_num(), platform, result, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateShareButtons() {
        // If either QQ platform object is missing, the method returns before checking Weibo and
        // WeChat, and those buttons stay as bindViews left them.
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
        if (qqPlatform == null || qzonePlatform == null) {
            return;
        }
        if (AppUtils.isPlatformUnavailable(qqPlatform)) {
            qqShareView.setVisibility(View.GONE);
        }
        // QZone is hidden only when both QQ and QZone are unavailable. QQ alone being unavailable
        // hides just the QQ button.
        if (AppUtils.isPlatformUnavailable(qzonePlatform) && AppUtils.isPlatformUnavailable(qqPlatform)) {
            qzoneShareView.setVisibility(View.GONE);
        }

        Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (weiboPlatform != null && AppUtils.isPlatformUnavailable(weiboPlatform)) {
            weiboShareView.setVisibility(View.GONE);
        }

        // One WeChat availability check controls both the chat and the moments buttons.
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (wechatPlatform != null && AppUtils.isPlatformUnavailable(wechatPlatform)) {
            wxShareView.setVisibility(View.GONE);
            wxMomentsShareView.setVisibility(View.GONE);
        }
    }

    /**
     * 在后台线程把截图保存为图片文件
     */
    private File createImageFile(Bitmap param) throws Throwable {
        // Runs on the io thread inside map. It writes the screenshot field, which is the same
        // bitmap that Flowable.just emitted. In RxJava 3 a null return from map becomes an error,
        // delivered to onImageError.
        File file = AppUtils.saveBitmapToFile(screenshot);
        return file;
    }

    /**
     * onImageCreated：在主线程接收新创建的文件并执行分享
     */
    private void onImageCreated(String platformName,File file) throws Throwable {
        // Storing the file lets later share and download clicks skip capturing. The loading dialog
        // is closed before the scan broadcast and the share.
        imageFile = file;
        progressDialog.dismiss();

        if (imageFile != null) {
            // 通知媒体库扫描新文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            shareToPlatform(platformName);
        } else {
            ToastUtils.showToastWithAppContext(context.getString(R.string.create_file_failed));
        }
    }


    /**
     * 生成图片失败的回调
     */
    private void onImageError(Throwable error) throws Throwable {
        // Runs on the main thread. It appends the error message to the failure text and, unlike
        // the save path, sends no tracking event.
        progressDialog.dismiss();
        ToastUtils.showToastWithAppContext(context.getString(R.string.create_file_failed) + error.getMessage());
    }

    private File createSaveFile(Bitmap param) throws Throwable {
        // Same write as createImageFile, used by the save pipeline and run on the io thread.
        File file = AppUtils.saveBitmapToFile(screenshot);
        return file;
    }

    private void onSaveSuccess(File file) throws Throwable {
        // Storing the file makes later download clicks report the existing path, and lets share
        // clicks reuse it.
        imageFile = file;
        progressDialog.dismiss();

        if (imageFile != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastUtils.showToastWithAppContext(context.getString(R.string.save_success));
            reportShare(0, "save");
        } else {
            ToastUtils.showToastWithAppContext(context.getString(R.string.save_failed));
            reportShare(1, "save");
        }
    }

    private void onSaveError(Throwable throwable) throws Throwable {
        // Any write failure counts as a failed save (result 1), and the message is appended to the
        // toast.
        progressDialog.dismiss();
        ToastUtils.showToastWithAppContext(context.getString(R.string.save_failed) + throwable.getMessage());
        reportShare(1, "save");
    }

    private void captureScreen() {
        // Only prepareSave calls this, so a failed capture is reported as a failed save.
        screenshot = AppUtils.captureScrollView(scrollView);
        if (screenshot != null) {
            saveImage();
        } else {
            ToastUtils.showToastWithAppContext(context.getString(R.string.create_file_failed));
            reportShare(1, "save");
        }
    }

    private void captureAndShare(String platformName) {
        // The capture runs on the main thread; only the file write moves to the io thread. The
        // disposable is added to disposables, so dismissing cancels a write still in flight.
        screenshot = AppUtils.captureScrollView(scrollView);
        if (screenshot != null) {
            // The loading dialog is shown before the write starts, and onImageCreated or
            // onImageError closes it.
            progressDialog = LoadingDialogs.createLoadingDialogWithTip(context, context.getString(R.string.is_creating_pic) + "...");
            progressDialog.show();

            disposables.add(Flowable.just(screenshot)
                    .subscribeOn(Schedulers.io())
                    .map(bitmap -> createImageFile(bitmap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> onImageCreated(platformName,file), throwable -> onImageError(throwable)));
        } else {
            // A failed capture only shows a toast here; no share event is tracked.
            ToastUtils.showToastWithAppContext(context.getString(R.string.create_file_failed));
        }
    }

    private SpannableString highlightText(String content, String targets) {
        // The target is regex-escaped, so its brackets match literally. Every occurrence is
        // coloured color_9b9b9b. For example, in "hi[表情][表情]" the spans cover characters 2 to 6
        // and 6 to 10.
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern = Pattern.compile(AppUtils.escapeRegex(targets));
        Matcher matcher = pattern.matcher(spannableString);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // 设置颜色
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_9b9b9b)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }
        return spannableString;
    }

    private void saveImage() {
        // Does nothing once onDismiss has nulled disposables. clear() alone would not make
        // isDisposed return true.
        if (disposables != null && !disposables.isDisposed()) {
            // Shows the saving dialog; onSaveSuccess or onSaveError dismisses it.
            progressDialog = LoadingDialogs.createLoadingDialogWithTip(context, context.getString(R.string.saving));
            progressDialog.show();
            disposables.add(Flowable.just(screenshot)
                    .subscribeOn(Schedulers.io())
                    .map(bitmap -> createSaveFile(bitmap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> onSaveSuccess(file), throwable -> onSaveError(throwable)));
        }
    }

    private void prepareSave() {
        // A screenshot from an earlier share capture is reused, so only the write is repeated.
        // Otherwise the capture is posted so it runs after queued layout work.
        if (screenshot == null) {
            scrollView.post(()->{
                captureScreen();
            });
        } else {
            saveImage();
        }
    }

    private void loadQrCode() {
        // The QR bitmap is as wide as the dp_65 dimension in pixels. A null bitmap leaves codeIv
        // unchanged.
        if (!EmptyUtils.isEmptyString(qrCodeUrl)) {
            int width = (int) context.getResources().getDimension(R.dimen.dp_65);
            Bitmap bitmap = AppUtils.createQrBitmap(qrCodeUrl, width);
            if (bitmap != null) {
                codeIv.setImageBitmap(bitmap);
            }
        }
    }
}
