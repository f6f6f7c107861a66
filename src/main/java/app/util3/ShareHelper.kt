/*
 * Opens a ShareSDK one-key share dialog filled with a title, link, text and image, aimed at an
 * optional single platform. Before the dialog is shown, shareByOneKey asks that platform whether
 * its client app is valid. Through PlatformCheckCallback, it shows a not-installed toast when the
 * client is not valid, but the dialog still opens. At share time ShareContentCallback turns a
 * WeChat share into a mini-program share when asked to. The name fields re-export ShareSDK
 * platform names, so callers need not import the SDK.
 */
package app.util3

import android.content.Context
import app.constants.AppConstants
import app.util3.EmptyUtils.isEmptyString
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.framework.ShareSDKCallback
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evvirel.iplaymtg.R

object ShareHelper {
    /**
     * Readable everywhere but assignable only inside this object; its value is not one of the
     * ShareSDK platform names below.
     */
    var copyLinkType: String = "copy_link"
        private set
    val qqName: String = QQ.NAME
    val qzoneName: String = QZone.NAME
    val sinaWeiboName: String = SinaWeibo.NAME
    val wechatName: String = Wechat.NAME
    val wechatMomentsName: String = WechatMoments.NAME

    /**
     * QQ and QZone share one message, as do Wechat and WechatMoments; any other name, null
     * included, falls to the default branch. Context must be non-null for the five known names.
     */
    private fun buildNotInstalledMessage(context: Context?, platformName: String?): String {
        return if (QQ.NAME == platformName) {
            context!!.getResources().getString(R.string.qq_not_installed)
        } else if (QZone.NAME == platformName) {
            context!!.getResources().getString(R.string.qq_not_installed)
        } else if (SinaWeibo.NAME == platformName) {
            context!!.getResources().getString(R.string.sina_not_installed)
        } else if (Wechat.NAME == platformName) {
            context!!.getResources().getString(R.string.wechat_not_installed)
        } else if (WechatMoments.NAME == platformName) {
            context!!.getResources().getString(R.string.wechat_not_installed)
        } else {
            ""
        }
    }

    /**
     * Does nothing when onekeyShare is null; every setter below runs on it through apply, before
     * show.
     */
    fun shareByOneKey(
        context: Context,
        onekeyShare: OnekeyShare?,
        shareTitle: String?,
        shareUrl: String?,
        shareContext: String?,
        shareImgUrl: String?,
        isWxMini: Boolean,
        wxMiniPath: String?,
        itemName: String?,
        platform: String?
    ) {
        onekeyShare?.apply {
            platform?.let { setPlatform(it) }

            // Check if platform is installed
            val clientValidPlatform = ShareSDK.getPlatform(platform)
            platform?.let {
                // The validity result arrives later through the callback and only decides whether
                // a toast appears.
                if (clientValidPlatform != null && !it.isEmpty()) {
                    clientValidPlatform.isClientValid(PlatformCheckCallback(context, it))
                }
            }

            // Append "?" to shareUrl and shareImgUrl when they contain none
            val updatedShareUrl = if (shareUrl != null && !shareUrl.contains("?")) "$shareUrl?" else shareUrl.toString()
            // A trailing "?" is added only when none exists, e.g. "/p/1" becomes "/p/1?". A null
            // value stays null.
            val updatedShareImgUrl = if (shareImgUrl != null && !shareImgUrl.contains("?")) "$shareImgUrl?" else shareImgUrl

            // Configure share parameters
            setDisappearShareToast(true)
            disableSSOWhenAuthorize()
            setTitle(shareTitle)
            setTitleUrl(updatedShareUrl)
            setText(shareContext)
            setImageUrl(updatedShareImgUrl)
            setUrl(updatedShareUrl)
            setComment(context.getString(R.string.share))
            setSite(updatedShareUrl)
            setSiteUrl(updatedShareUrl)
            setSilent(true)

            // Set content customization callback
            setShareContentCustomizeCallback(ShareContentCallback(isWxMini, wxMiniPath, itemName))

            // Show the share dialog
            show(context)
        }
    }

    // Callback for platform client validation
    class PlatformCheckCallback(private val context: Context, private val platform: String) :
        ShareSDKCallback<Boolean> {
        override fun onCallback(isClientValid: Boolean) {
            if (!isClientValid) {
                ToastUtils.showToastWithAppContext(buildNotInstalledMessage(context, platform))
            }
        }
    }

    // Callback for customizing share content
    class ShareContentCallback(
        private val isWxMini: Boolean,
        private val wxMiniPath: String?,
        private val itemName: String?
    ) : ShareContentCustomizeCallback {
        /**
         * Only a Wechat share with isWxMini set and a non-empty wxMiniPath changes shareParams;
         * every other platform keeps the values set in shareByOneKey.
         */
        override fun onShare(platform: Platform?, shareParams: Platform.ShareParams) {
            if (platform != null && !isEmptyString(platform.name)) {
                if (platform.name == Wechat.NAME && isWxMini && !isEmptyString(wxMiniPath)) {
                    shareParams.setShareType(11)
                    // The primary id is set first and is replaced by the secondary one only when
                    // itemName is exactly "card".
                    shareParams.setWxUserName(AppConstants.MiniProgramIdPrimary)
                    if ("card" == itemName) {
                        shareParams.setWxUserName(AppConstants.MiniProgramIdSecondary)
                    }
                    shareParams.setWxPath(wxMiniPath)
                    shareParams.setWxMiniProgramType(0)
                }
            }
        }
    }
}
