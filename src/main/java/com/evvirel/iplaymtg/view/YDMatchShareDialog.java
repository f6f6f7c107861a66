/*
 * Shows a full-screen share sheet for a match result. On creation it reads the night flag from
 * preferences, inflates the layout and wires the clicks, loads the share image and applies the
 * dark palette. It then hides the rows of platforms that AppUtils reports as unavailable. Tapping
 * a platform row configures the OnekeyShare request with shareUrl as link and image, launches it
 * and dismisses the dialog; the favorites row instead copies shareUrl to the clipboard. Views must
 * exist and night must be loaded before the image, theme and visibility steps run, which fixes the
 * order in onCreate.
 */
package com.evvirel.iplaymtg.view;

import com.evvirel.iplaymtg.config.Config;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvirel.iplaymtg.R;
import com.mob.MobSDK;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ToastUtils;

import java.util.HashMap;

public class YDMatchShareDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private Context context;
    private View bgView;
    private View contentView;

    private LinearLayout qqLayout, qqZoneLayout, wxChatLayout, wxMomentLayout, wxCollectLayout, weiboLayout;
    private LinearLayout qqPanel, qqZonePanel, wxChatPanel, wxMomentPanel, wxCollectPanel, weiboPanel;

    private TextView titleTv, qqTv, qqZoneTv, wxChatTv, wxMomentTv, wxCollectTv, weiboTv;

    private ImageView shareIv, closeIv;

    private RelativeLayout rootLayout, backgroundLayout;

    private String shareText;

    private String token;
    private int userId;
    /**
     * Stays false until loadPreferences reads "isNight", so anything that reads it before onCreate
     * sees day mode.
     */
    private boolean night = false;
    private SharedPreferences sharedPrefs;
    /**
     * Created once in the constructor; every share call configures this same instance before
     * showing it.
     */
    private OnekeyShare oneKeyShare;


    private boolean shown = false;

    private String shareUrl;


    /**
     * MobSDK.init runs before the OnekeyShare is built. shareUrl later serves as title link, site,
     * image and clipboard text, and may be empty, in which case share falls back to a fixed image.
     */
    public YDMatchShareDialog(@NonNull Context context, String shareUrl) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.shareUrl = shareUrl;
        MobSDK.init(context);
        oneKeyShare = new OnekeyShare();
    }


    /**
     * Hiding is per row. The QZone row disappears only when both QQ and QZone are unavailable, so
     * with QQ available and QZone not, the QZone row stays. An unavailable WeChat hides the chat
     * and moments rows but not the collect row, which only uses the clipboard.
     */
    private void hideUnavailablePlatforms() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
        if (AppUtils.isPlatformUnavailable(qq)) {
            qqLayout.setVisibility(View.GONE);
        }
        if (AppUtils.isPlatformUnavailable(qqZone) && AppUtils.isPlatformUnavailable(qq)) {
            qqZoneLayout.setVisibility(View.GONE);
        }
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (AppUtils.isPlatformUnavailable(sinaWeibo)) {
            weiboLayout.setVisibility(View.GONE);
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        if (AppUtils.isPlatformUnavailable(wechat)) {
            wxChatLayout.setVisibility(View.GONE);
            wxMomentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after loadPreferences, because the placeholder passed to Glide is picked from the
     * night flag.
     */
    private void loadShareImage() {
        GlideUtils.loadWithDefault(shareIv, shareUrl, 15, GlideUtils.loadingIconRes(night));
    }

    /**
     * Text colors and panel backgrounds change only in night mode; in day mode they keep the
     * layout's values. The last two background lines run in both modes.
     */
    private void applyTheme() {
        if (night) {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            rootLayout.setBackgroundResource(R.drawable.full_4a4a4a_solid);

            wxCollectTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            wxMomentTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            wxChatTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            weiboTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            qqZoneTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            qqTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));

            qqPanel.setBackgroundResource(R.drawable.full_525252_solid);
            qqZonePanel.setBackgroundResource(R.drawable.full_525252_solid);
            weiboPanel.setBackgroundResource(R.drawable.full_525252_solid);
            wxChatPanel.setBackgroundResource(R.drawable.full_525252_solid);
            wxMomentPanel.setBackgroundResource(R.drawable.full_525252_solid);
            wxCollectPanel.setBackgroundResource(R.drawable.full_525252_solid);
        }
        backgroundLayout.setBackgroundResource(R.color.transparent_80);
        bgView.setBackgroundResource(R.color.transparent);
    }

    /**
     * Missing keys fall back to "" for the token, 0 for the user id and false for night mode.
     */
    private void loadPreferences() {
        shareText = context.getString(R.string.best_influence_community);
        sharedPrefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = sharedPrefs.getString("Token", "");
        userId = sharedPrefs.getInt("userId", 0);
        night = sharedPrefs.getBoolean("isNight", false);
    }

    /**
     * The window is stretched to MATCH_PARENT in both directions, so bgView can cover the screen
     * and act as a tap-to-close backdrop. rootLayout gets this listener too but has no case in
     * onClick, so taps on the card are consumed there instead of reaching bgView.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.user_share_match_layout, null);
        setContentView(contentView);
        backgroundLayout = contentView.findViewById(R.id.background_rl_2);
        closeIv = contentView.findViewById(R.id.close_iv);
        titleTv = contentView.findViewById(R.id.title_tv);
        qqLayout = contentView.findViewById(R.id.qq_l);
        qqZoneLayout = contentView.findViewById(R.id.qqzone_l);
        wxChatLayout = contentView.findViewById(R.id.wxchat_l);
        wxMomentLayout = contentView.findViewById(R.id.wxmoment_l);
        wxCollectLayout = contentView.findViewById(R.id.wxcollect_l);
        weiboLayout = contentView.findViewById(R.id.weibo_l);

        qqTv = contentView.findViewById(R.id.qq_tv2);
        qqZoneTv = contentView.findViewById(R.id.qqzone_tv);
        wxChatTv = contentView.findViewById(R.id.wxchat_tv);
        wxMomentTv = contentView.findViewById(R.id.wxmoment_tv);
        wxCollectTv = contentView.findViewById(R.id.wxcollect_tv);
        weiboTv = contentView.findViewById(R.id.weibo_tv);

        qqPanel = contentView.findViewById(R.id.qq_ll);
        qqZonePanel = contentView.findViewById(R.id.qqzone_ll);
        wxChatPanel = contentView.findViewById(R.id.wxchat_ll);
        wxMomentPanel = contentView.findViewById(R.id.wxmoment_ll);
        wxCollectPanel = contentView.findViewById(R.id.wxcollect_ll);
        weiboPanel = contentView.findViewById(R.id.weibo_ll);
        shareIv = contentView.findViewById(R.id.share_iv);
        rootLayout = contentView.findViewById(R.id.root_rl);
        bgView = contentView.findViewById(R.id.bg_view);

        titleTv.setText(R.string.share_my_military_exploits);


        closeIv.setOnClickListener(this);
        bgView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        wxChatLayout.setOnClickListener(this);
        wxMomentLayout.setOnClickListener(this);
        wxCollectLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }


    /**
     * A null plat leaves the platform unset on the shared OnekeyShare instance. The image is
     * shareUrl itself, or, when shareUrl is empty, the fixed image path appended to the configured
     * host.
     */
    private void share(String plat) {
        if (plat != null) {
            oneKeyShare.setPlatform(plat);
        }
        oneKeyShare.disableSSOWhenAuthorize();
        oneKeyShare.setTitle(context.getString(R.string.mtg_know_you_here));
        oneKeyShare.setTitleUrl(shareUrl);
        oneKeyShare.setText(shareText);
        String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
        oneKeyShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
        oneKeyShare.setComment(context.getString(R.string.my_military_exploits));
        oneKeyShare.setSite(shareUrl);
        oneKeyShare.setSiteUrl(shareUrl);
        oneKeyShare.setSilent(false);
        oneKeyShare.setCallback(new OneKeyShareCallback());

        // For QQ, QZone, Sina Weibo, WeChat and WeChat Favorite, the title, text and title link
        // are cleared and only the image URL is kept. Any other platform, such as WeChat Moments,
        // keeps the title, text and link set above.
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
                    paramsToShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
                } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
                    paramsToShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
                    paramsToShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
                } else if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
                    paramsToShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
                } else if (platform.getName().equalsIgnoreCase(WechatFavorite.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    String shareImg = Config.host("http://images.example/") + "install/app_topic_share.png";
                    paramsToShare.setImageUrl(TextUtils.isEmpty(shareUrl) ? shareImg : shareUrl);
                }
            }
        });
        // Launches the share flow with the settings above; the caller dismisses the dialog right
        // after this returns.
        oneKeyShare.show(context);
    }

    /**
     * Each platform row starts its share before dismissing the dialog. The collect row dismisses
     * only if the clipboard write and toast succeed; an exception there is swallowed and the
     * dialog stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
            case R.id.bg_view:
                dismiss();
                break;
            case R.id.qq_l:
                share(QQ.NAME);
                dismiss();
                break;
            case R.id.qqzone_l:
                share(QZone.NAME);
                dismiss();
                break;
            case R.id.wxchat_l:
                share(Wechat.NAME);
                dismiss();
                break;
            case R.id.wxmoment_l:
                share(WechatMoments.NAME);
                dismiss();
                break;
            case R.id.wxcollect_l:
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("simple text", shareUrl);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showToastMessage(context, context.getString(R.string.share_success_share_to_friend_now));
                    dismiss();
                } catch (Exception e) {
                }
                break;
            case R.id.weibo_l:
                share(SinaWeibo.NAME);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences load first because later steps read night; initViews must precede every step
        // that touches a view field.
        loadPreferences();
        initViews();
        loadShareImage();
        applyTheme();
        hideUnavailablePlatforms();
        // The back key and taps outside the window both cancel, and the dismiss listener runs
        // after either.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        setOnDismissListener(this);
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // Flips shown to true on the first show; later shows leave it unchanged.
        if (!shown) {
            shown = true;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Passed to OnekeyShare on each share call to receive completion, error and cancel notices;
     * these handlers take no action.
     */
    public class OneKeyShareCallback implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }
}
