/*
 * Shows a full-width sheet at the bottom of the screen that shares a link through the ShareSDK
 * one-key share and offers a row of post actions such as collect, follow, shield, edit, delete,
 * comment controls, report, feedback and reload. Callers chain the builder-style setters and then
 * call one show method. The first show runs onCreate, which inflates the layout, reads night mode
 * and sharing consent from preferences, and wires every click handler. Each show variant starts
 * from showBaseDialog, which collapses the action row, and then re-expands the row with its own
 * set of actions. A share click passes the consent checks in shareToPlatform, is reported to
 * analytics and the share listener, and dismisses the sheet; an action click goes to clickListener
 * and dismisses.
 */
package com.evvirel.iplaymtg.view

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare

import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils
import com.mob.MobSDK

import app.util3.AnalyticsTracker
import app.util3.AppUtils
import app.util3.EventTracker
import app.util3.ScreenUtils
import app.util3.ShareHelper
import app.util3.ToastUtils

import java.util.HashMap

/**
 * Uses the DialogStyle theme and listens to its own show and dismiss events, which it relays to
 * displayStateListener. The constructor arguments are stored by the init block at the end of the
 * class.
 */
class CustomShareDialog(mContext: Context, mDialogType: Int) : Dialog(mContext, R.style.DialogStyle),
    DialogInterface.OnShowListener, DialogInterface.OnDismissListener  {
    /**
     * All three listeners are nullable and are called with ?., so a click with no listener set
     * only dismisses the sheet.
     */
    var shareListener: OnShareListener? = null
    var clickListener: OnClickListener? = null
    var displayStateListener: OnDisplayStateListener? = null

    /**
     * Created only in loadPreferences, and only when sharePermission is true. shareToPlatform
     * stops before using it whenever that flag is false.
     */
    private var oneKeyShare: OnekeyShare? = null
    /**
     * Kept so that a callback given through setCallback before onCreate can still be attached when
     * oneKeyShare is created.
     */
    private var shareCallback: PlatformActionListener? = null
    private var shareTitle: String? = null
    private var shareContent: String? = null
    private var shareUrl: String? = null
    private var shareImgUrl: String? = null
    /**
     * wxMini, wxMiniPath and itemName are not read here; they are passed unchanged to
     * ShareHelper.shareByOneKey.
     */
    private var wxMini = false
    private var wxMiniPath: String? = null
    private var itemName: String? = null

    private var showExportImg = false
    private var showYingdi = false
    private var showDownloadImg = false
    private var postsId: String? = null
    private var postsType: String? = null
    private var isArticle = false
    private var ownPosts = false
    private var deletePermission = false
    private var updatePermission = false
    private var suspendPermission = false
    private var closePermission = false
    private var collected = false
    private var closeCommented = false
    private var suspendCommented = false
    private var followed = false
    private var hated = false
    private var shielded = false
    /**
     * Loaded from the "isNight" preference in loadPreferences. It picks the background drawables
     * in the show methods and the label colors in applyNightTextColors.
     */
    private var nightMode = false
    var appContext: Context
    var dialogType = 0
    /**
     * reportShareClick compares dialogType with this value to choose the analytics path.
     * getLittleGameType exposes it so that callers can pass it to the constructor.
     */
    private val littleGameType = 6

    /**
     * sharePermission gates every platform except copy link, and the other three add checks for
     * QQ, WeChat and Weibo only. The checks compare exact platform names, so QQ zone and WeChat
     * moments need only sharePermission.
     */
    private var sharePermission = false
    private var qqPermission = false
    private var wechatPermission = false
    private var weiboPermission = false

    interface OnShareListener {
        /**
         * Receives the short analytics label, such as "qq" or "wechat_pyq", not the SDK platform
         * name. It is never called for copy link, because that path returns before the
         * notification.
         */
        fun onShared(platform: String?)
    }

    /**
     * An open class with empty defaults, so a caller overrides only the actions it handles.
     */
    open class OnClickListener {
        open fun onReportClick() {}
        open fun onSpareClick() {}
        open fun onSpareTwoClick() {}
        open fun onDeleteClick() {}
        open fun onCollectClick() {}
        open fun onHateClick() {}
        open fun onShieldClick() {}
        open fun onFollowClick() {}
        open fun onEditClick() {}
        open fun onEditTabClick() {}
        open fun onExportImgClick() {}
        open fun onYingdiClick() {}
        open fun onSuspendCommentClick() {}
        open fun onCloseCommentClick() {}
        open fun onFeedbackClick() {}
        open fun onReloadClick() {}
    }

    /**
     * onShown and onDismissed are fired from this dialog's own onShow and onDismiss.
     */
    interface OnDisplayStateListener {
        fun onShown()
        fun onDismissed()
    }

    /**
     * platform is the SDK platform name and platform_s is the analytics label. The checks run in
     * order: copy link, then general consent, then per-platform consent. For example, a QQ click
     * with sharePermission true and qqPermission false shows the no-permission toast and leaves
     * the sheet open. Only a share that passes every check is handed to the SDK, reported, sent to
     * shareListener and followed by dismiss.
     */
    private fun shareToPlatform(platform: String, platform_s: String) {
        // Copy link comes first so that it works without any consent. It leaves the sheet open and
        // does not notify shareListener.
        if (platform == ShareHelper.copyLinkType) {
            copyLinkToClipboard()
            return
        }
        if (!sharePermission) {
            ToastUtils.showToastWithAppContext(appContext.getString(R.string.can_not_use_for_no_permission))
            return
        }
        if (!qqPermission && platform == ShareHelper.qqName) {
            ToastUtils.showToastWithAppContext(appContext.getString(R.string.can_not_use_for_no_permission))
            return
        }
        if (!wechatPermission && platform == ShareHelper.wechatName) {
            ToastUtils.showToastWithAppContext(appContext.getString(R.string.can_not_use_for_no_permission))
            return
        }
        if (!weiboPermission && platform == ShareHelper.sinaWeiboName) {
            ToastUtils.showToastWithAppContext(appContext.getString(R.string.can_not_use_for_no_permission))
            return
        }
        // Execution reaches here only with sharePermission true, which is the case in which
        // loadPreferences created oneKeyShare.
        ShareHelper.shareByOneKey(appContext, oneKeyShare, shareTitle, shareUrl, shareContent, shareImgUrl, wxMini, wxMiniPath, itemName, platform)
        reportShareClick(platform_s)
        shareListener?.onShared(platform_s)
        dismiss()
    }

    /**
     * Called only from loadPreferences, after MobSDK.init, because it queries
     * ShareSDK.getPlatform. A hidden icon cannot be tapped, so shareToPlatform never sees that
     * platform.
     */
    private fun hideUnavailablePlatforms() {
        // QQ zone is only checked once QQ itself turned out to be unavailable
        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(ShareHelper.qqName))) {
            findViewById<ImageView>(R.id.share_qq)!!.visibility = View.GONE
            if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(ShareHelper.qzoneName))) {
                findViewById<ImageView>(R.id.share_qqzone)!!.visibility = View.GONE
            }
        }
        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(ShareHelper.sinaWeiboName))) {
            findViewById<ImageView>(R.id.share_weibo)!!.visibility = View.GONE
        }
        if (AppUtils.isPlatformUnavailable(ShareSDK.getPlatform(ShareHelper.wechatName))) {
            // One WeChat check hides both the chat and the moments buttons.
            findViewById<ImageView>(R.id.share_wx)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.share_wx_friend)!!.visibility = View.GONE
        }
    }

    /**
     * Copies shareUrl under the label "simple text" and reports "copy_link" directly. It does not
     * dismiss the sheet.
     */
    private fun copyLinkToClipboard() {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text", shareUrl))
        ToastUtils.showToastMessage(appContext, appContext.getString(R.string.share_success_share_to_friend_now))
        reportShareClick("copy_link")
    }

    /**
     * Must run after setContentView, and every !! lookup throws if the layout lacks that id. Each
     * action listener is set on the icon's parent cell, so a tap anywhere on icon or label counts.
     * The show methods toggle visibility on those same parent cells.
     */
    private fun setListeners() {
        // A tap on the content frame that no child button consumes dismisses the sheet.
        findViewById<FrameLayout>(R.id.dialog_content)!!.setOnClickListener { dismiss() }
        // This button bypasses shareToPlatform, so it runs without any consent check or share
        // analytics.
        findViewById<ImageView>(R.id.share_yingdi)!!.setOnClickListener {
            clickListener?.onYingdiClick()
            dismiss()
        }
        findViewById<ImageView>(R.id.share_qq)!!.setOnClickListener { shareToPlatform(ShareHelper.qqName, "qq") }
        findViewById<ImageView>(R.id.share_qqzone)!!.setOnClickListener { shareToPlatform(ShareHelper.qzoneName, "qq_zone") }
        findViewById<ImageView>(R.id.share_weibo)!!.setOnClickListener { shareToPlatform(ShareHelper.sinaWeiboName, "weibo") }
        findViewById<ImageView>(R.id.share_wx)!!.setOnClickListener { shareToPlatform(ShareHelper.wechatName, "wechat") }
        findViewById<ImageView>(R.id.share_wx_friend)!!.setOnClickListener { shareToPlatform(ShareHelper.wechatMomentsName, "wechat_pyq") }
        findViewById<ImageView>(R.id.share_copy_url)!!.setOnClickListener { shareToPlatform(ShareHelper.copyLinkType, "copy_link") }

        (findViewById<ImageView>(R.id.posts_export_img_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onExportImgClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_edit_tab_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onEditTabClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_edit_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onEditClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_collect_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onCollectClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_follow_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onFollowClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_shield_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onShieldClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_hate_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onHateClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_suspend_comment_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onSuspendCommentClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_close_comment_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onCloseCommentClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_report_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onReportClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_delete_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onDeleteClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_feedback_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onFeedbackClick()
            dismiss()
        }

        (findViewById<ImageView>(R.id.posts_reload_img)!!.parent as ViewGroup).setOnClickListener {
            clickListener?.onReloadClick()
            dismiss()
        }
    }

    /**
     * Reads night mode and the three platform flags from the "iplaymtg" preferences file, and the
     * overall consent from the SharedPreferencesUtils singleton. Without consent the SDK is never
     * initialised and no platform icon is hidden, so a tap on one only shows the no-permission
     * toast.
     */
    private fun loadPreferences() {
        val preferences = appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
        nightMode = preferences.getBoolean("isNight", false)
        val spUtils = SharedPreferencesUtils.getInstance()
        sharePermission = spUtils.isAgreeMob()
        qqPermission = SharedPreferencesUtils.isAgreeQq(preferences)
        wechatPermission = SharedPreferencesUtils.isAgreeWx(preferences)
        weiboPermission = SharedPreferencesUtils.isAgreeWb(preferences)
        if (sharePermission) {
            // The SDK must be initialised before hideUnavailablePlatforms asks it for platforms.
            MobSDK.init(context)
            oneKeyShare = OnekeyShare()
            // Applies a callback that setCallback stored before oneKeyShare existed.
            shareCallback?.let { oneKeyShare?.setCallback(it) }
            hideUnavailablePlatforms()
        }
    }

    /**
     * Must run after loadPreferences, which sets nightMode. It changes only the title and label
     * colors; the night backgrounds are chosen by the show methods.
     */
    private fun applyNightTextColors() {
        if (!nightMode) return
        findViewById<TextView>(R.id.dialog_title)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_f4f4f4))
        findViewById<TextView>(R.id.posts_export_img_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_edit_tab_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_edit_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_collect_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_follow_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_shield_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_hate_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_suspend_comment_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_close_comment_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_report_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
        findViewById<TextView>(R.id.posts_delete_tv)!!.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8))
    }

    /**
     * This only takes effect once the user has agreed to sharing, because oneKeyShare stays null
     * until loadPreferences creates it. Called earlier, the callback is kept and applied then.
     */
    fun setCallback(callback: PlatformActionListener): CustomShareDialog {
        shareCallback = callback
        oneKeyShare?.setCallback(callback)
        return this
    }

    /**
     * This setter and the flag setters below only store values. The values take effect on the next
     * showBaseDialog or refreshActionStates, which read them.
     */
    fun setOwnPosts(isOwnPosts: Boolean): CustomShareDialog {
        ownPosts = isOwnPosts
        return this
    }

    /**
     * A little-game dialog logs "click_share_little_game" with the channel as its "share_channel"
     * property. Any other dialog logs through EventTracker only when setPostsId was called, and
     * otherwise records nothing. Example: dialogType 6 with a posts id set gives only the
     * little-game event.
     */
    fun reportShareClick(platform: String) {
        if (dialogType == littleGameType) {
            AnalyticsTracker.getInstance().trackEventWithProps(appContext, "click_share_little_game", arrayOf("share_channel"), platform)
        } else if (postsId != null) {
            EventTracker.getInstance().trackMoreShareClick(appContext, postsType, postsId, platform, isArticle, HashMap())
        }
    }

    fun setPostsId(postsId: String): CustomShareDialog {
        this.postsId = postsId
        return this
    }

    /**
     * These permissions, together with ownPosts and isArticle, decide which management cells
     * refreshActionStates shows.
     */
    fun setPostsPermissions(
        updatePostsPermission: Boolean,
        deletePostsPermission: Boolean,
        suspendCommentPermission: Boolean,
        closeCommentPermission: Boolean
    ): CustomShareDialog {
        this.updatePermission = updatePostsPermission
        this.deletePermission = deletePostsPermission
        this.suspendPermission = suspendCommentPermission
        this.closePermission = closeCommentPermission
        return this
    }

    fun setPostsType(postsType: String): CustomShareDialog {
        this.postsType = postsType
        return this
    }

    /**
     * Stores the title, text, image URL and link that shareByOneKey sends. copyLinkToClipboard
     * copies the same link.
     */
    fun setShareContent(shareTitle: String?, shareContent: String?, shareImgUrl: String?, shareUrl: String?, url: String?): CustomShareDialog {
        this.shareTitle = shareTitle
        this.shareContent = shareContent
        this.shareImgUrl = shareImgUrl
        this.shareUrl = shareUrl
        return this
    }

    fun setShield(shield: Boolean): CustomShareDialog {
        shielded = shield
        return this
    }

    fun setShowDownloadImg(isShowDownloadImg: Boolean): CustomShareDialog {
        this.showDownloadImg = isShowDownloadImg
        return this
    }

    fun setShowExportImg(isShowExportImg: Boolean): CustomShareDialog {
        this.showExportImg = isShowExportImg
        return this
    }

    fun setShowYingdi(isShowYingdi: Boolean): CustomShareDialog {
        this.showYingdi = isShowYingdi
        return this
    }

    fun setSuspendComment(suspendComment: Boolean): CustomShareDialog {
        this.suspendCommented = suspendComment
        return this
    }

    fun setWxMini(wxMini: Boolean): CustomShareDialog {
        this.wxMini = wxMini
        return this
    }

    fun setWxMiniPath(wxMiniPath: String): CustomShareDialog {
        this.wxMiniPath = wxMiniPath
        return this
    }

    override fun show() {
        super.show()
    }

    /**
     * Calls showBaseDialog first, which also runs onCreate on the first show, then reopens the
     * action row with the taller background. It hides every cell in the row and then shows only
     * collect, hate and report. This assumes that those three cells share the collect cell's
     * parent.
     */
    fun showMoreDialog() {
        showBaseDialog()
        findViewById<HorizontalScrollView>(R.id.dialog_more)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dialog_bg)!!.setImageResource(if (nightMode) R.drawable.bg_share_more_dialog_n else R.drawable.bg_share_more_dialog)
        // The row needs 275 dp of background, against 140 dp for the share icons alone.
        findViewById<ImageView>(R.id.dialog_bg)!!.layoutParams.height = ScreenUtils.dp2px(appContext, 275f)

        val collectLayout = findViewById<ImageView>(R.id.posts_collect_img)!!.parent as ViewGroup
        val hateLayout = findViewById<ImageView>(R.id.posts_hate_img)!!.parent as ViewGroup
        val reportLayout = findViewById<ImageView>(R.id.posts_report_img)!!.parent as ViewGroup
        val parentView = collectLayout.parent as ViewGroup

        for (i in 0 until parentView.childCount) {
            val child = parentView.getChildAt(i)
            child.visibility = View.GONE
        }

        collectLayout.visibility = View.VISIBLE
        hateLayout.visibility = View.VISIBLE
        reportLayout.visibility = View.VISIBLE
    }

    /**
     * Works like showMoreDialog but leaves only the feedback and reload cells. The row is found
     * through the feedback cell's parent, so reload must share that parent.
     */
    fun showFeedbackDialog() {
        showBaseDialog()
        findViewById<HorizontalScrollView>(R.id.dialog_more)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dialog_bg)!!.setImageResource(if (nightMode) R.drawable.bg_share_more_dialog_n else R.drawable.bg_share_more_dialog)
        findViewById<ImageView>(R.id.dialog_bg)!!.layoutParams.height = ScreenUtils.dp2px(appContext, 275f)

        val feedbackLayout = findViewById<ImageView>(R.id.posts_feedback_img)!!.parent as ViewGroup
        val reloadLayout = findViewById<ImageView>(R.id.posts_reload_img)!!.parent as ViewGroup
        val parentView = feedbackLayout.parent as ViewGroup

        for (i in 0 until parentView.childCount) {
            val child = parentView.getChildAt(i)
            child.visibility = View.GONE
        }

        feedbackLayout.visibility = View.VISIBLE
        reloadLayout.visibility = View.VISIBLE
    }

    /**
     * show() must come first, because Dialog runs onCreate on the first show, and the lookups
     * below need the inflated layout. Every other show variant calls this and then overrides the
     * row visibility and background height it sets here.
     */
    fun showBaseDialog() {
        show()
        findViewById<ImageView>(R.id.share_yingdi)!!.visibility = if (showYingdi) View.VISIBLE else View.GONE
        findViewById<HorizontalScrollView>(R.id.dialog_more)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.dialog_bg)!!.setImageResource(if (nightMode) R.drawable.bg_share_dialog_n else R.drawable.bg_share_dialog)
        findViewById<ImageView>(R.id.dialog_bg)!!.layoutParams.height = ScreenUtils.dp2px(appContext, 140f)
    }

    /**
     * One loop hides every cell except the export cell, so only that action is left in the row.
     */
    fun showExportImgDialog() {
        showBaseDialog()
        findViewById<HorizontalScrollView>(R.id.dialog_more)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dialog_bg)!!.setImageResource(if (nightMode) R.drawable.bg_share_more_dialog_n else R.drawable.bg_share_more_dialog)
        findViewById<ImageView>(R.id.dialog_bg)!!.layoutParams.height = ScreenUtils.dp2px(appContext, 275f)
        val targetLayout = findViewById<ImageView>(R.id.posts_export_img_img)!!.parent as ViewGroup
        val parentView = targetLayout.parent as ViewGroup

        for (i in 0 until parentView.childCount) {
            val child = parentView.getChildAt(i)
            if (child == targetLayout) {
                child.visibility = View.VISIBLE
            } else {
                child.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the full action row and sets each toggle's icon and label from its stored flag, for
     * example collected picks ic_posts_collected and the collected label. It changes visibility
     * only for the cells handled below. Any other cell keeps whatever visibility an earlier show
     * variant on this instance gave it.
     */
    fun refreshActionStates() {
        showBaseDialog()
        findViewById<HorizontalScrollView>(R.id.dialog_more)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dialog_bg)!!.setImageResource(if (nightMode) R.drawable.bg_share_more_dialog_n else R.drawable.bg_share_more_dialog)
        findViewById<ImageView>(R.id.dialog_bg)!!.layoutParams.height = ScreenUtils.dp2px(appContext, 275f)
        findViewById<ImageView>(R.id.posts_collect_img)!!.setImageResource(if (collected) R.drawable.ic_posts_collected else R.drawable.ic_posts_collect)
        findViewById<TextView>(R.id.posts_collect_tv)!!.setText(if (collected) R.string.card_find_collected else R.string.user_collect)
        findViewById<ImageView>(R.id.posts_hate_img)!!.setImageResource(if (hated) R.drawable.ic_posts_hated else R.drawable.ic_posts_hate)
        findViewById<TextView>(R.id.posts_hate_tv)!!.setText(if (hated) R.string.hated else R.string.hate)
        findViewById<ImageView>(R.id.posts_close_comment_img)!!.setImageResource(if (closeCommented) R.drawable.ic_posts_close_commented else R.drawable.ic_posts_close_comment)
        findViewById<TextView>(R.id.posts_close_comment_tv)!!.setText(if (closeCommented) R.string.close_comment_close else R.string.close_comment)
        findViewById<ImageView>(R.id.posts_suspend_comment_img)!!.setImageResource(if (suspendCommented) R.drawable.ic_posts_suspend_commented else R.drawable.ic_posts_suspend_comment)
        findViewById<TextView>(R.id.posts_suspend_comment_tv)!!.setText(if (suspendCommented) R.string.suspend_comment_suspend else R.string.suspend_comment)
        findViewById<ImageView>(R.id.posts_follow_img)!!.setImageResource(if (followed) R.drawable.ic_posts_followed else R.drawable.ic_posts_follow)
        findViewById<TextView>(R.id.posts_follow_tv)!!.setText(if (followed) R.string.cancel_attention else R.string.attention_topic)
        findViewById<ImageView>(R.id.posts_shield_img)!!.setImageResource(if (shielded) R.drawable.ic_posts_shielded else R.drawable.ic_posts_shield)
        findViewById<TextView>(R.id.posts_shield_tv)!!.setText(if (shielded) R.string.cancel_shield else R.string.shield_topic_master)

        // The suspend cell is found by its layout id rather than through an icon's parent. It is
        // shown to the post's owner or to anyone with suspend permission.
        findViewById<RelativeLayout>(R.id.posts_suspend_comment)!!.visibility = if (ownPosts or suspendPermission) View.VISIBLE else View.GONE

        // Ownership alone does not show close-comment; only closePermission does.
        if (closePermission) {
            (findViewById<ImageView>(R.id.posts_close_comment_img)!!.parent as ViewGroup).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.posts_close_comment_img)!!.parent as ViewGroup).visibility = View.GONE
        }

        // Delete is shown to the owner or to holders of delete permission.
        if (ownPosts or deletePermission) {
            (findViewById<ImageView>(R.id.posts_delete_img)!!.parent as ViewGroup).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.posts_delete_img)!!.parent as ViewGroup).visibility = View.GONE
        }

        if (ownPosts or updatePermission) {
            (findViewById<ImageView>(R.id.posts_edit_tab_img)!!.parent as ViewGroup).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.posts_edit_tab_img)!!.parent as ViewGroup).visibility = View.GONE
        }

        // Uses the same rule as edit-tab, but is also hidden for articles. Example: an own article
        // shows edit-tab but not edit.
        if ((ownPosts or updatePermission) and !isArticle) {
            (findViewById<ImageView>(R.id.posts_edit_img)!!.parent as ViewGroup).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.posts_edit_img)!!.parent as ViewGroup).visibility = View.GONE
        }
    }

    fun withClickListener(mOnClickListener: OnClickListener): CustomShareDialog {
        clickListener = mOnClickListener
        return this
    }

    fun withDisplayStateListener(mOnDisplayStateListener: OnDisplayStateListener): CustomShareDialog {
        displayStateListener = mOnDisplayStateListener
        return this
    }

    fun withShareListener(mOnShareListener: OnShareListener): CustomShareDialog {
        shareListener = mOnShareListener
        return this
    }

    fun setArticle(isArticle: Boolean): CustomShareDialog {
        this.isArticle = isArticle
        return this
    }

    fun setCloseComment(closeComment: Boolean): CustomShareDialog {
        this.closeCommented = closeComment
        return this
    }

    fun getLittleGameType(): Int {
        return littleGameType
    }

    fun setCollected(collect: Boolean): CustomShareDialog {
        this.collected = collect
        return this
    }

    fun setFollowed(follow: Boolean): CustomShareDialog {
        this.followed = follow
        return this
    }

    fun setHated(hate: Boolean): CustomShareDialog {
        this.hated = hate
        return this
    }

    fun setItemName(itemName: String): CustomShareDialog {
        this.itemName = itemName
        return this
    }

    /**
     * Dialog calls this on the first show(), before the show method's own lookups run.
     * loadPreferences must precede applyNightTextColors, which reads nightMode. The window
     * settings, -1 for match_parent width and -2 for wrap_content height, with bottom gravity, a
     * transparent background and no decor padding, place the sheet edge to edge at the bottom of
     * the screen.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super<Dialog>.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(appContext).inflate(R.layout.custom_share_dialog, null))
        loadPreferences()
        applyNightTextColors()
        setListeners()
        val dialogWindow = window
        dialogWindow!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = dialogWindow.attributes
        layoutParams.width = -1
        layoutParams.height = -2
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setAttributes(layoutParams)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Registering itself replaces any show or dismiss listener set on the dialog earlier, so
        // outside code should observe the sheet through withDisplayStateListener.
        setOnDismissListener(this)
        setOnShowListener(this)
    }

    override fun onShow(dialog: DialogInterface?) {
        displayStateListener?.onShown()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        displayStateListener?.onDismissed()
    }

    /**
     * appContext has no initializer, so this block must assign it. It also replaces the default 0
     * of dialogType with the constructor value.
     */
    init {
        appContext = mContext
        dialogType = mDialogType
    }
}
