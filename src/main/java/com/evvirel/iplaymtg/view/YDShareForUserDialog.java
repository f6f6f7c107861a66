/*
 * Shows a full-screen invite dialog in one of three modes chosen by type: an HTML rule page in a
 * WebView, a list of invited users, or a sideways strip of share card templates with platform
 * buttons. onCreate reads the session from the "iplaymtg" preferences, binds and configures the
 * views for the mode, fills them from the InvitedInfoJson given to the constructor, then applies
 * night colors and hides buttons for platforms that ShareSDK reports as unavailable. A platform
 * click finds the selected template, builds an invite link from stored user data and hands it to a
 * shared OnekeyShare, whose callback logs the outcome to analytics. setShareType can later switch
 * the mode on the same views.
 */
package com.evvirel.iplaymtg.view;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.user.adapter.InvitedUserListAdapter;
import com.evvirel.iplaymtg.user.adapter.SharePlanAdapter;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;
import com.google.gson.Gson;
import com.mob.MobSDK;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own click, show and dismiss listener, so every button and the dialog lifecycle route
 * back into this one object.
 */
public class YDShareForUserDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    public static final int TYPE_RULE = 1;   // 分享规则
    public static final int TYPE_INVITE_LIST = 2; // 成功邀请列表
    public static final int TYPE_SHARE  = 3; // 分享卡片模板
    private Map<String, Object> params = new HashMap<>();
    /**
     * Mode, one of TYPE_RULE, TYPE_INVITE_LIST or TYPE_SHARE; any other value leaves the content
     * areas as the layout inflates them and loads nothing.
     */
    private int type;
    private String shareTitle;
    /**
     * Last invite link built by a share or copy action; rebuilt on every click from the current
     * preferences.
     */
    private String shareUrl;
    /**
     * One OnekeyShare reused for every share, so shareToPlatform sets its title, links, image and
     * callback again before each show.
     */
    public OnekeyShare oneKeyShare;

    private View contentView;
    private Context context;
    private SharedPreferences sharedPreferences;
    private ImageView closeImage;
    private ImageView noUserListImage;
    private WebView ruleWebView;
    private TextView titleTextView;
    private RelativeLayout rootLayout;
    private ScrollView shareScrollView;
    private RelativeLayout shareLayout;
    private RelativeLayout successUserListLayout;
    private RelativeLayout ruleLayout;
    private View dividerView;
    private RecyclerView userListRecyclerView;
    private SharePlanAdapter sharePlanAdapter;
    private RecyclerView sharePlanRecyclerView;
    private UserPresenter presenter;
    private View bgView;
    private LinearLayout qqLayout;
    private LinearLayout wxChatLayout;
    private LinearLayout wxMomentLayout;
    private LinearLayout wxCollectLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout weiboLayout;
    private TextView qqTextView;
    private TextView qqZoneTextView;
    private TextView weiboTextView;
    private TextView wxChatTextView;
    private TextView wxMomentTextView;
    private TextView wxCollectTextView;
    private LinearLayout qqTextLayout;
    private LinearLayout weiboTextLayout;
    private LinearLayout wxChatTextLayout;
    private LinearLayout wxCollectTextLayout;
    private LinearLayout wxMomentTextLayout;
    private LinearLayout qqZoneTextLayout;
    /**
     * Set on the first onShow and never cleared.
     */
    private boolean shown = false;
    private boolean isNight = false;
    private boolean pending = false;
    /**
     * Login token from preferences, empty when absent; it goes both into the rule page URL and
     * into the parameters injected into that page.
     */
    private String token;
    /**
     * Defaults to 0 when no userId is stored; negative values are sent as 0 wherever the id leaves
     * this class.
     */
    private int userId;
    private int cachedCount = 0;
    private InvitedInfoJson inviteInfo;
    private InvitedUserListAdapter invitedUserListAdapter;
    /**
     * Template code of the most recent share; OneKeyShareCallback reads it because the platform
     * callbacks carry no template of their own.
     */
    private String gameType = "";


    /**
     * Initializes MobSDK with the context before creating the OnekeyShare that later shares use.
     */
    public YDShareForUserDialog(@NonNull Context context, int type, InvitedInfoJson inviteInfo) {
        super(context, R.style.MyDialogStyle);
        this.type = type;
        this.context = context;
        this.inviteInfo = inviteInfo;
        MobSDK.init(context);
        oneKeyShare = new OnekeyShare();
    }


    /**
     * Order matters: preferences first because initViews reads isNight, views before loadContent
     * because it uses the adapters initViews creates, and night colors and platform hiding only
     * once the views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPreferences();
        initViews();
        loadContent();
        applyNightTheme();
        hideUnavailablePlatforms();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Reads the share title, session token, user id and night flag, and builds a UserPresenter.
     */
    private void loadPreferences() {
        shareTitle = context.getString(R.string.best_influence_community);
        sharedPreferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("Token", "");
        userId = sharedPreferences.getInt("userId", 0);
        isNight = sharedPreferences.getBoolean("isNight", false);
        // Both callbacks are empty, so whatever data or error the presenter delivers is dropped.
        presenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object data) {

            }

            @Override
            public void showError(String errorMessage) {

            }
        }, context);
    }

    /**
     * Inflates the layout, binds every view, shows only the area for the current type, configures
     * the rule WebView, wires the click listeners and sizes the window.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.user_share_friend_layout, null);
        setContentView(contentView);

        closeImage = contentView.findViewById(R.id.close_iv);
        noUserListImage = contentView.findViewById(R.id.no_user_list_iv);
        ruleWebView = contentView.findViewById(R.id.rule_webview);
        // Transparent so the dialog's own background shows behind the rule page.
        ruleWebView.setBackgroundColor(Color.TRANSPARENT);
        titleTextView = contentView.findViewById(R.id.title_tv2);
        qqTextView = contentView.findViewById(R.id.qq_tv2);
        wxMomentTextView = contentView.findViewById(R.id.wxmoment_tv);
        weiboTextView = contentView.findViewById(R.id.weibo_tv);
        qqZoneTextView = contentView.findViewById(R.id.qqzone_tv);
        wxChatTextView = contentView.findViewById(R.id.wxchat_tv);
        rootLayout = contentView.findViewById(R.id.root_rl);
        shareLayout = contentView.findViewById(R.id.share_rl);
        dividerView = contentView.findViewById(R.id.divider_view);
        shareScrollView = contentView.findViewById(R.id.share_sv);
        userListRecyclerView = contentView.findViewById(R.id.user_list);
        sharePlanRecyclerView = contentView.findViewById(R.id.share_plan);
        bgView = contentView.findViewById(R.id.bg_view);
        qqLayout = contentView.findViewById(R.id.qq_l);
        qqZoneLayout = contentView.findViewById(R.id.qqzone_l);
        wxChatLayout = contentView.findViewById(R.id.wxchat_l);
        wxCollectTextView = contentView.findViewById(R.id.wxcollect_tv);
        weiboTextLayout = contentView.findViewById(R.id.weibo_ll);
        wxChatTextLayout = contentView.findViewById(R.id.wxchat_ll);
        wxCollectTextLayout = contentView.findViewById(R.id.wxcollect_ll);
        qqZoneTextLayout = contentView.findViewById(R.id.qqzone_ll);
        wxMomentTextLayout = contentView.findViewById(R.id.wxmoment_ll);
        wxMomentLayout = contentView.findViewById(R.id.wxmoment_l);
        wxCollectLayout = contentView.findViewById(R.id.wxcollect_l);
        qqTextLayout = contentView.findViewById(R.id.qq_ll);
        weiboLayout = contentView.findViewById(R.id.weibo_l);

        successUserListLayout = contentView.findViewById(R.id.success_user_list_rl);
        ruleLayout = contentView.findViewById(R.id.rule_rl);
        // Exactly one of the three content areas ends up visible. The adapters for the list and
        // template modes are created here only for their own mode, which loadContent relies on.
        if (type == TYPE_RULE) {
            shareLayout.setVisibility(View.GONE);
            shareScrollView.setVisibility(View.GONE);
            successUserListLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.friend_invite_rule);
        } else if (type == TYPE_INVITE_LIST) {
            shareLayout.setVisibility(View.GONE);
            shareScrollView.setVisibility(View.GONE);
            successUserListLayout.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.GONE);
            titleTextView.setText(R.string.success_invite_list);
            invitedUserListAdapter = new InvitedUserListAdapter(context, isNight);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            userListRecyclerView.setLayoutManager(llm);
            userListRecyclerView.setAdapter(invitedUserListAdapter);
        } else if (type == TYPE_SHARE) {
            shareLayout.setVisibility(View.VISIBLE);
            shareScrollView.setVisibility(View.VISIBLE);
            successUserListLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
            titleTextView.setText(R.string.share_to_friend);
            sharePlanAdapter = new SharePlanAdapter(context, isNight);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            // Horizontal so the share card templates scroll sideways.
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            sharePlanRecyclerView.setLayoutManager(llm);
            sharePlanRecyclerView.setAdapter(sharePlanAdapter);
        }

        // JavaScript and DOM storage let the rule page run its scripts and receive the parameters
        // injected after load.
        WebSettings webSettings = ruleWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Each load of the rule page bypasses the cache, so later edits to it show on the next
        // open.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置 WebView 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 允许 HTTPS 页面加载 HTTP 图片等被动混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Each time a page finishes, this client may pass session parameters into it, and it stops
        // any load that hits an SSL error.
        ruleWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Session values are handed only to pages on the rule page's own host.
                String host = url == null ? null : Uri.parse(url).getHost();
                // Example: a finished URL whose host matches the rule URL's host, in any letter
                // case, continues. A null URL, a URL without a host, or any other host returns
                // before the token reaches the page.
                if (host == null || !host.equalsIgnoreCase(Uri.parse(AppConstants.SpreadInviteRuleUrl).getHost())) {
                    return;
                }
                // A fresh map per page load, hiding the field of the same name. It holds lang "tc"
                // when complex font is on and "sc" otherwise, plus skin "night" only in night
                // mode.
                Map<String, Object> params = new HashMap<>();
                params.put("lang", AppUtils.isComplexFontEnabled(context) ? "tc" : "sc");
                if (isNight) params.put("skin", "night");
                // 注入 JS 参数
                view.post(() -> injectJsParameters(view, params));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the request is cancelled instead of continuing, so that page
                // does not load.
                handler.cancel();
            }
        });
        
        // rootLayout also gets this listener, but its id falls to the default branch, so a tap on
        // it does nothing. Only close_iv and bg_view dismiss.
        closeImage.setOnClickListener(this);
        bgView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        wxChatLayout.setOnClickListener(this);
        wxMomentLayout.setOnClickListener(this);
        wxCollectLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);

        // make the dialog always full-screen
        Window window = getWindow();
        // Width and height are set to MATCH_PARENT after setContentView, so the window fills the
        // screen with its content centered.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    /**
     * Runs through view.post after onPageFinished. It sends the token, the user id with negatives
     * turned to 0 (-1 becomes 0), the stored ComplexFont flag and the lang/skin map to
     * AppUtils.callJsSetParameters.
     */
    private void injectJsParameters(WebView webView, Map<String, Object> params) {
        int id = userId > -1 ? userId : 0;
        AppUtils.callJsSetParameters(webView, token, id,
                sharedPreferences.getBoolean("ComplexFont", false), params);
    }

    /**
     * Fills the area that initViews made visible: invited users, the rule page built by
     * buildInviteUrl, or the template images. It needs the adapter initViews created for the same
     * type.
     */
    private void loadContent() {
        if (type == TYPE_INVITE_LIST) {
            List<InvitedInfoJson.InviteUser> users = inviteInfo.invite_users;
            // A null or empty invite_users list shows the no-user image and gives the adapter no
            // data.
            if (users != null && users.size() > 0) {
                invitedUserListAdapter.setUsers(inviteInfo.invite_users);
                noUserListImage.setVisibility(View.GONE);
            } else {
                noUserListImage.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_RULE) {
            String url = buildInviteUrl();
            ruleWebView.loadUrl(url);
        } else if (type == TYPE_SHARE) {
            sharePlanAdapter.setImages(inviteInfo.imgs);
        }
    }

    /**
     * Changes colors only when isNight is true. Day colors come from the layout, and nothing is
     * reset otherwise.
     */
    private void applyNightTheme() {
        if (isNight) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            rootLayout.setBackgroundResource(R.drawable.full_4a4a4a_solid);
            dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            noUserListImage.setImageResource(R.drawable.no_invited_user_list_n);

            wxCollectTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            wxMomentTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            wxChatTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            weiboTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            qqZoneTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            qqTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));

            qqTextLayout.setBackgroundResource(R.drawable.full_525252_solid);
            qqZoneTextLayout.setBackgroundResource(R.drawable.full_525252_solid);
            weiboTextLayout.setBackgroundResource(R.drawable.full_525252_solid);
            wxChatTextLayout.setBackgroundResource(R.drawable.full_525252_solid);
            wxMomentTextLayout.setBackgroundResource(R.drawable.full_525252_solid);
            wxCollectTextLayout.setBackgroundResource(R.drawable.full_525252_solid);

            // Reapplied here so the rule page stays transparent over the night background.
            ruleWebView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Hides a platform's button when AppUtils reports that ShareSDK platform unavailable.
     */
    private void hideUnavailablePlatforms() {
        // check available share platform
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        Platform qZonePlatform = ShareSDK.getPlatform(QZone.NAME);
        if (AppUtils.isPlatformUnavailable(qqPlatform)) {
            qqLayout.setVisibility(View.GONE);
        }

        // QZone is hidden only when both QZone and QQ are unavailable. If only QZone is missing,
        // its button stays visible.
        if (AppUtils.isPlatformUnavailable(qZonePlatform) && AppUtils.isPlatformUnavailable(qqPlatform)) {
            qqZoneLayout.setVisibility(View.GONE);
        }

        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(SinaWeibo.NAME))) {
            weiboLayout.setVisibility(View.GONE);
        }

        // One WeChat check hides both chat and moments. The collect button stays, because that
        // action only copies the link to the clipboard.
        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(Wechat.NAME))) {
            wxChatLayout.setVisibility(View.GONE);
            wxMomentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Required by the listener interface; dismissing runs no extra work.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Marks the first show; later shows change nothing.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (!shown) {
            shown = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each platform button shares to its own ShareSDK platform name. The collect button copies
        // the link instead of sharing.
        switch (v.getId()) {
            // No break here, so close_iv falls through and dismisses exactly like bg_view.
            case R.id.close_iv:

            case R.id.bg_view:
                dismiss();
                break;

            case R.id.qq_l:
                shareToPlatform(QQ.NAME);
                break;

            case R.id.qqzone_l:
                shareToPlatform(QZone.NAME);
                break;

            case R.id.weibo_l:
                shareToPlatform(SinaWeibo.NAME);
                break;

            case R.id.wxchat_l:
                shareToPlatform(Wechat.NAME);
                break;

            case R.id.wxmoment_l:
                shareToPlatform(WechatMoments.NAME);
                break;

            case R.id.wxcollect_l:
                // Builds the same invite link as shareToPlatform and copies it to the clipboard.
                // Any exception in this block is swallowed, and the click ends with no message.
                try {
                    InvitedInfoJson.ShareImg reqImg = null;
                    // If several templates are marked selected, the last one in the list wins. If
                    // none is marked, a toast asks the user to pick one.
                    for (InvitedInfoJson.ShareImg img : inviteInfo.imgs) {
                        if (img.isSelect) {
                            reqImg = img;
                        }
                    }

                    if (reqImg == null) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.select_share_template));
                        return;
                    }
                    gameType = reqImg.code;

                    // TreeMap keeps the keys sorted, so they are appended as avatar,
                    // credits_score, game_type, nickname, user_id whatever order they are put in.
                    Map<String, Object> params = new TreeMap<>();
                    params.put("user_id", sharedPreferences.getInt("userId", 0));
                    params.put("game_type", reqImg.code);
                    params.put("nickname", sharedPreferences.getString("userName", ""));
                    params.put("credits_score", sharedPreferences.getInt("credits", 0));
                    params.put("avatar",  sharedPreferences.getString("imgUrl1", ""));

                    // The link is the invite URL with these user fields appended through
                    // AppUtils.appendEncodedData.
                    shareUrl = AppUtils.appendEncodedData(AppConstants.SpreadInviteUrl, params);

                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text", shareUrl);
                    cm.setPrimaryClip(clipData);
                    ToastUtils.showToastMessage(context, context.getString(R.string.share_success_share_to_friend_now));
                } catch (Exception ignore) {}
                break;

            default:
                break;
        }
    }

    /**
     * Needs a selected template in inviteInfo.imgs. It records the template code in gameType,
     * builds the invite link from the stored user fields, loads it into the shared OnekeyShare and
     * shows it for the given platform.
     */
    private void shareToPlatform(String platformName) {
        InvitedInfoJson.ShareImg reqImg = null;
        for (InvitedInfoJson.ShareImg img : inviteInfo.imgs) {
            if (img.isSelect) {
                reqImg = img;
            }
        }

        if (reqImg == null) {
            ToastUtils.showToastMessage(context, context.getString(R.string.select_share_template));
            return;
        }
        gameType = reqImg.code;

        // With a null name, whatever platform an earlier share set stays on the reused
        // OnekeyShare. Every caller in this class passes a non-null name.
        if (platformName != null) {
            oneKeyShare.setPlatform(platformName);
        }

        // Same sorted parameter set as the clipboard branch, so both actions produce the same link
        // for the same template.
        Map<String, Object> params = new TreeMap<>();
        params.put("user_id", sharedPreferences.getInt("userId", 0));
        params.put("game_type", reqImg.code);
        params.put("nickname", sharedPreferences.getString("userName", ""));
        params.put("credits_score", sharedPreferences.getInt("credits", 0));
        params.put("avatar",  sharedPreferences.getString("imgUrl1", ""));

        shareUrl = AppUtils.appendEncodedData(AppConstants.SpreadInviteUrl, params);

        oneKeyShare.disableSSOWhenAuthorize();
        oneKeyShare.setTitle(context.getString(R.string.mtg_know_you_here));
        oneKeyShare.setTitleUrl(shareUrl);
        // The text is the community title string followed directly by the link, with no separator
        // between them.
        oneKeyShare.setText(shareTitle + shareUrl);
        // The share image is the fixed path install/app_topic_share.png under the host that
        // Config.host returns.
        oneKeyShare.setImageUrl(Config.host("http://cdn.example/") + "install/app_topic_share.png");
        oneKeyShare.setUrl(shareUrl);
        oneKeyShare.setComment(context.getString(R.string.share));
        oneKeyShare.setSite(shareUrl);
        oneKeyShare.setSiteUrl(shareUrl);
        oneKeyShare.setSilent(true);
        // A new callback for each share; it reads gameType from this dialog when it reports.
        oneKeyShare.setCallback(new OneKeyShareCallback());
        oneKeyShare.show(context);
    }

    /**
     * Logs a "sidebar_invite" event with pattern (the template code), channel (the platform name)
     * and is_success for finished or failed shares.
     */
    public class OneKeyShareCallback implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // icon maps the five known platforms to 0–4 and is -1 for any other name; only whether
            // it is above -1 is used.
            int icon = -1;
            String platformName = platform.getName();
            if (platformName.equalsIgnoreCase(Wechat.NAME))
                icon = 0;
            else if (platformName.equalsIgnoreCase(WechatMoments.NAME))
                icon = 1;
            else if (platformName.equalsIgnoreCase(SinaWeibo.NAME))
                icon = 2;
            else if (platformName.equalsIgnoreCase(QQ.NAME))
                icon = 3;
            else if (platformName.equalsIgnoreCase(QZone.NAME))
                icon = 4;
            // Success is tracked only for those five platforms; any other platform name logs
            // nothing.
            if (icon > -1) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "sidebar_invite",
                        new String[]{"pattern", "channel", "is_success"}, gameType, platformName, true);
            }
        }

        /**
         * A failure is logged with is_success false for any platform, with no filtering by name.
         */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "sidebar_invite",
                    new String[]{"pattern", "channel", "is_success"}, gameType, platform.getName(), false);
        }

        /**
         * A cancelled share logs nothing.
         */
        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Switches the dialog to another mode after creation. It uses the bound views, so onCreate
     * must have run first.
     */
    public void setShareType(int type) {
        this.type = type;
        if (type == TYPE_RULE) {
            shareLayout.setVisibility(View.GONE);
            shareScrollView.setVisibility(View.GONE);
            successUserListLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.friend_invite_rule);

            // The rule page is rebuilt and reloaded on every call, picking up the current token
            // and font setting.
            String url = buildInviteUrl();
            ruleWebView.loadUrl(url);
        } else if (type == TYPE_INVITE_LIST) {
            shareLayout.setVisibility(View.GONE);
            shareScrollView.setVisibility(View.GONE);
            successUserListLayout.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.GONE);
            titleTextView.setText(R.string.success_invite_list);
            // The list adapter is created lazily when the dialog started in another mode. The user
            // data is reapplied on every call.
            if (invitedUserListAdapter == null) {
                invitedUserListAdapter = new InvitedUserListAdapter(context, isNight);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                userListRecyclerView.setLayoutManager(llm);
                userListRecyclerView.setAdapter(invitedUserListAdapter);
            }
            List<InvitedInfoJson.InviteUser> users = inviteInfo.invite_users;
            if (users != null && users.size() > 0) {
                invitedUserListAdapter.setUsers(inviteInfo.invite_users);
                noUserListImage.setVisibility(View.GONE);
            } else {
                noUserListImage.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_SHARE) {
            shareLayout.setVisibility(View.VISIBLE);
            shareScrollView.setVisibility(View.VISIBLE);
            successUserListLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
            titleTextView.setText(R.string.share_to_friend);
            // The template adapter and its images are set only when no adapter exists yet. An
            // adapter from onCreate keeps the images loadContent gave it.
            if (sharePlanAdapter == null) {
                sharePlanAdapter = new SharePlanAdapter(context, isNight);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                sharePlanRecyclerView.setLayoutManager(llm);
                sharePlanRecyclerView.setAdapter(sharePlanAdapter);
                sharePlanAdapter.setImages(inviteInfo.imgs);
            }
        }
    }

    /**
     * Builds the rule page URL from the session and device values, with lang/skin options packed
     * into ext_json.
     */
    private String buildInviteUrl() {
        Map<String, Object> extParams = new HashMap<>();
        // Example: complex font off and night mode on give {"lang":"sc","skin":"night"}. HashMap
        // does not fix the key order in the JSON.
        extParams.put("lang", AppUtils.isComplexFontEnabled(context) ? "tc" : "sc");
        if (isNight) {
            extParams.put("skin", "night");
        }
        String jsonExt = "";
        try {
            // The JSON is Base64-encoded, then URL-encoded so that characters such as '+', '/' and
            // '=' survive as one query value. If UTF-8 encoding fails, ext_json is sent empty.
            jsonExt = AppUtils.encodeBase64(new Gson().toJson(extParams));
            jsonExt = URLEncoder.encode(jsonExt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonExt = "";
        }

        // The user id is sent as 0 when negative, and use_traditional is "yes" only when complex
        // font is enabled.
        return AppConstants.SpreadInviteRuleUrl +
                "?login_token=" + token +
                "&preid=" + DeviceToken.getPreId(MyApplication.getContext()) +
                "&app_version=" + 926 +
                "&platform=android" +
                "&user_id=" + (userId > -1 ? userId : 0) +
                "&use_traditional=" + (AppUtils.isComplexFontEnabled(context) ? "yes" : "no") +
                "&ext_json=" + jsonExt;
    }


}
