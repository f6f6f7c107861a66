/*
 * Shows one deck's details and its comment list, and lets the viewer like, copy, share or export
 * the deck, while the owner can also hide, show and edit it. Each user action sets a busy flag and
 * calls DeckPresenter. Results come back through showData, which dispatches on the event's type,
 * and failures come through showError, which clears every flag. Deck loading is paged: loadDeck
 * sends queryParams with the current pageNum, and showData advances pageNum after each page lands.
 * The comment bar and the image menu come from SendPostReviewBiz and a popup, with camera and
 * storage permissions routed through PermissionGen request codes 100 and 200, and a local
 * broadcast receiver reloads the user and deck when login state changes.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.square

import com.evvirel.iplaymtg.config.Config
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson
import com.evvirel.iplaymtg.bbs.bean.ReplyBean
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz
import com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards.CreateCardsActivity
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckDetailsJson
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckOutBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter.DeckDetailsAdapter
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity
import com.evvirel.iplaymtg.news.All_Photos_Activity
import com.evvirel.iplaymtg.user.bean.HandleEvent
import com.evvirel.iplaymtg.view.CustomShareDialog
import com.evvirel.iplaymtg.view.MyLinearLayoutManager
import com.evvirel.iplaymtg.view.YDialog
import com.evvirel.iplaymtg.view.refresh.RefreshManager
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener

import app.deck.api.DeckPresenter
import app.database.LocalDataStore
import app.view.DataErrorView
import app.link.route.LinkRouter
import app.util3.EmptyUtils
import app.util3.EventTracker
import app.util3.FeedViewHelper
import app.util3.ImageSaveTask
import app.util3.LoadingDialogs
import app.util3.Logger
import app.util3.StatusBarHelper
import app.util3.ToastUtils
import app.util3.UserManager

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

/**
 * Serves as the presenter's DataErrorView, the swipe-back listener and the comment result listener
 * at once, so all three feed back into this Activity's own fields.
 */
class CalriNiaDeckDetailsActivity : BaseAppCompatActivity(), DataErrorView, SwipeListener, SendPostReviewBiz.CommentResultListener {

    /**
     * Read from the launching Intent's "deckId" extra in initData; it stays -1 when the extra is
     * absent, and that value is still sent as deck_id.
     */
    private var deckId = -1
    /**
     * Logged-in user's id from preferences; showData compares it with the deck owner's id to
     * decide myDeck, and refreshUserId re-reads it after a login broadcast.
     */
    private var userId = 0
    private var title = ""
    private var shareDesc = ""
    /**
     * True only after a loaded deck's user id equals userId while logged in; it switches the
     * right-hand button between hide/show and copy and controls whether the edit link is shown.
     */
    private var myDeck = false
    /**
     * Last deck payload from showData; like and visibility results change its action, favor_count
     * and is_visible fields in place instead of reloading.
     */
    private var deckJson: DeckJsonBean? = null
    private lateinit var preferences: SharedPreferences
    lateinit var presenter: DeckPresenter
    /**
     * Next page to request; it is reset to 1 on refresh and incremented after each page reaches
     * the adapter, so after the first load it is 2 and load-more asks for page 2.
     */
    private var pageNum = 1
    /**
     * Guard flags: each is set before a presenter call and cleared by the matching showData branch
     * or by showError, so repeated taps while a request is in flight are dropped.
     */
    private var refreshing = false
    private var copyBusy = false
    private var opening = false
    private var likeBusy = false
    private var outBusy = false
    private lateinit var waitDialog: Dialog
    lateinit var adapter: DeckDetailsAdapter
    private lateinit var dbManager: LocalDataStore
    private var selectedComment: CommentBeanJson? = null
    /**
     * Filter sent with every deck request; initData seeds deck_id, type, page and page_size 30,
     * loadDeck rewrites page, and switchType rewrites type.
     */
    private val queryParams = HashMap<String, Any>()
    private lateinit var stateReceiver: ChangeStateBroadCast
    private lateinit var imgMenu: PopupWindow
    private lateinit var refreshManager: RefreshManager
    private lateinit var shareDialog: CustomShareDialog
    private lateinit var sendBiz: SendPostReviewBiz
    /**
     * Image being captured or picked for a comment; its id is seconds since the epoch truncated to
     * Int.
     */
    private var pendingImg: SimpleImgBean? = null
    /**
     * Initial sort type, copied into queryParams by initData.
     */
    private var type = "normal"
    companion object Launcher {
        @JvmStatic
        fun start(context: Context, deckId: Int) {
            val intent = Intent(context, CalriNiaDeckDetailsActivity::class.java).apply {
                putExtra("deckId", deckId)
            }
            context.startActivity(intent)
        }
    }
    /**
     * Created with no looper argument, so it runs on the thread that built the Activity; it
     * receives ImageSaveTask's messages and acts only on what 2439, ending the export flow started
     * from centerLlay.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // deck image saved
                2439 -> {
                    outBusy = false
                    dismissDialog(waitDialog)
                }
            }
        }
    }

    private fun initSendLayout() {
        // Full-screen focusable popup holding the camera, gallery and cancel choices; tapping its
        // background view also dismisses it.
        imgMenu = PopupWindow(createImgMenuView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        imgMenu.isOutsideTouchable = true
        imgMenu.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(
                this, R.color.transparent)))
        sendBiz = SendPostReviewBiz(findViewById<LinearLayout>(R.id.release_ll), this, this)
        sendBiz.setCommentCallback(this)
        // The reply bar starts hidden and is shown only through openReview.
        findViewById<LinearLayout>(R.id.release_ll)!!.visibility = View.GONE
        sendBiz.setImagePickListener(object : SendPostReviewBiz.ImagePickListener {
            override fun onPickImage() {
                // Shows the image menu only when the page root view is present, centered and
                // raised by 30 px.
                if (findViewById<RelativeLayout>(R.id.page) != null && findViewById<RelativeLayout>(R.id.page)?.rootView != null) {
                    imgMenu.showAtLocation(findViewById<RelativeLayout>(R.id.page), Gravity.CENTER, 0, -30)
                }
            }

            override fun onClose() {
            }
        })

        sendBiz.hide()
    }

    private fun applyToolbarTheme() {
        // Runs before any deck loads, so myDeck is still false and updateRightAction draws the
        // copy state; showData redraws it once ownership is known.
        findViewById<TextView>(R.id.page_title_tv)!!.text = this.title
        findViewById<ImageView>(R.id.page_right_iv)!!.visibility =  View.VISIBLE
        if (isNight) {
            findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_ff))
            findViewById<ImageView>(R.id.page_cancel_iv)!!.setImageResource(R.mipmap.back_icon_white)
            findViewById<RelativeLayout>(R.id.page)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background))
            findViewById<RelativeLayout>(R.id.toolbar)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color))
            findViewById<ImageView>(R.id.page_right_iv)!!.setImageResource(R.drawable.share_more_bottom_n)
            findViewById<LinearLayout>(R.id.bottomLlay)!!.background = ContextCompat.getDrawable(this, R.drawable.gradient_main_bottom_n_bg)
            findViewById<LinearLayout>(R.id.bottomRlay)!!.background = ContextCompat.getDrawable(this, R.drawable.main_bottom_night_bg)
            findViewById<ImageView>(R.id.centerIv)!!.setImageResource(R.drawable.deck_out_n)
            findViewById<TextView>(R.id.centerTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b))
            findViewById<TextView>(R.id.rightTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b))
            findViewById<TextView>(R.id.leftTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b))
            findViewById<TextView>(R.id.leftNumTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_ac2525))
            findViewById<TextView>(R.id.reviewTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_b9b9b9))
            findViewById<RelativeLayout>(R.id.reviewRlay)!!.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_39_r6))
            findViewById<RelativeLayout>(R.id.toolbar)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color))
        } else {
            findViewById<TextView>(R.id.leftNumTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_E81919))
            findViewById<ImageView>(R.id.page_right_iv)!!.setImageResource(R.drawable.share_more_bottom)
            findViewById<RelativeLayout>(R.id.toolbar)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.day_background_color))
            findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_323232))
        }
        updateRightAction(myDeck)
    }

    private fun toggleVisibility() {
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(this)
            return
        }
        // Does nothing until a deck is loaded; opening blocks a second request until
        // TOOLS_DECK_OPEN or showError clears it.
        if (deckJson != null && deckJson?.deck != null) {
            if (opening) {
                return
            }
            opening = true
            // Requests the opposite of the current state: is_visible "1" sends "no" and anything
            // else sends "yes"; the local flag flips only when the success event arrives.
            presenter.openDeck(deckId,
                               if (deckJson?.deck?.is_visible == "1") "no" else "yes")
        }
    }

    private fun saveImage(url: String?) {
        // An empty url ends the export here, so outBusy is cleared directly rather than by the
        // handler message.
        if (EmptyUtils.isEmptyString(url)) {
            ToastUtils.showToastWithAppContext("url is null")
            outBusy = false
            return
        }
        // The task reports back through handler, whose completion message clears outBusy and
        // closes the wait dialog.
        val imageSaveTask = ImageSaveTask(url, this, handler, token)
        imageSaveTask.execute()
    }

    private fun openReview() {
        // Commenting needs both the login flag and a non-empty token; the reply target is the deck
        // itself, with the comment fields zeroed.
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            sendBiz.setReplyTarget(deckId, 0, "", 0)
            sendBiz.show()
            EventTracker.getInstance().trackCommentReplyEditClick(this, false)
        } else {
            UserManager.getInstance().openLoginDefault(this)
        }
    }

    private fun setupViews() {
        // Created first because the center button, showData and showError all use it.
        waitDialog = LoadingDialogs.createNonCancelableLoadingDialog(this, getString(R.string.saving))
        refreshManager = RefreshManager(findViewById<SmartRefreshLayout>(R.id.refresh))
        refreshManager.setRefreshAndLoadMore(object : RefreshManager.RefreshListener {
            override fun onRefresh(refreshLayout: SmartRefreshLayout) {
                // Pull-to-refresh goes back to page 1; load-more keeps the current pageNum.
                pageNum = 1
                loadDeck(true)
            }
        }, RefreshManager.LoadMoreListenr { loadDeck(false) })
        // Needs dbManager and userId, so initData must have run before setupViews.
        adapter = DeckDetailsAdapter(this, isNight, Glide.with(this), userId, dbManager)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = MyLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter.setOnActionListener(object : DeckDetailsAdapter.DeckActionListener {
            override fun onCommentSelected(commentBean: CommentBeanJson?) {
            }

            override fun onCommentItemClick(commentBean: CommentBeanJson?, commentId: Int) {
                selectedComment = commentBean
                // Only prompts for login; a logged-in click just records selectedComment.
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(this@CalriNiaDeckDetailsActivity)
                }
            }

            override fun onReplyClick(replyBean: ReplyBean?, commentId: Int) {
            }

            override fun onCommentVote(commentBean: CommentBeanJson?, commentId: Int, isCommentId: Boolean) {
            }

            override fun onReplyVote(replyId: Int, commentId: Int, isCommentId: Boolean) {
            }

            override fun onFollowClick(authorId: Int, position: Int, isFollowed: Boolean) {
            }

            // Sort changes reload from page 1 through switchType.
            override fun onSortChanged(sortType: String) {
                switchType(sortType)
            }
        })
        shareDialog = CustomShareDialog(this, 4)
        findViewById<ImageView>(R.id.page_cancel_iv)!!.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.page_right_iv)!!.setOnClickListener {
            shareDeck()
        }
        findViewById<RelativeLayout>(R.id.reviewRlay)!!.setOnClickListener { v: View ->
            openReview()
        }
        // Like button: requires login and a loaded deck.
        findViewById<RelativeLayout>(R.id.leftRlay)!!.setOnClickListener {
            if (!loginState) {
                UserManager.getInstance().openLoginDefault(this@CalriNiaDeckDetailsActivity)
                return@setOnClickListener
            }
            if(deckJson==null){
                return@setOnClickListener
            }

            val action = deckJson?.action
            // action 0 (not liked) sends "yes" and 1 (liked) sends "no"; any other value sends
            // nothing.
            val type = when (action) {
                0 -> "yes"
                1 -> "no"
                else -> ""
            }
            if (EmptyUtils.isEmptyString(type)) return@setOnClickListener

            if (likeBusy) {
                return@setOnClickListener
            }
            likeBusy = true
            presenter.likeDeck(deckId, type)
        }
        findViewById<LinearLayout>(R.id.rightLlay)!!.setOnClickListener { _: View ->
            try {
                // Owners toggle visibility and others are offered a copy; any exception from the
                // tap is printed and swallowed.
                if (myDeck) {
                    toggleVisibility()
                } else {
                    showAddDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<LinearLayout>(R.id.centerLlay)!!.setOnClickListener {
            // Export: outBusy blocks repeats until the save finishes or showError runs; the
            // resulting DeckOutBean reaches saveImage through showData.
            if (outBusy) {
                return@setOnClickListener
            }
            outBusy = true
            waitDialog.show()
            presenter.loadDeckOut(deckId)
        }

        findViewById<TextView>(R.id.page_right_edit)!!.setOnClickListener { v: View ->
            if (deckJson == null || deckJson?.deck == null) {
                return@setOnClickListener
            }
            // Hands the loaded deck to CreateCardsActivity and closes this screen.
            CreateCardsActivity.startWithDeck(this, deckJson?.deck)
            finish()
        }
    }

    private fun initData() {
        // Opens the shared database here; onDestroy closes it.
        dbManager = LocalDataStore.getInstance()
        dbManager.openDatabase()
        this.preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
        this.userId = preferences.getInt("userId", 0)
        this.deckId = intent.getIntExtra("deckId", -1)
        title = getString(R.string.deck_details)
        presenter = DeckPresenter(this)
        queryParams["deck_id"] = deckId
        queryParams["type"] = type
        queryParams["page"] = pageNum
        queryParams["page_size"] = 30

        // Registered here and unregistered in onDestroy; both actions lead to refreshUserId.
        stateReceiver = ChangeStateBroadCast()
        val filter = IntentFilter()
        filter.addAction("Change_Login_State")
        filter.addAction("user_regist_success")
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter)
    }

    private fun updateFavorCounts() {
        try {
            val textView = findViewById<TextView>(R.id.leftTv)!!
            val textViewNum = findViewById<TextView>(R.id.leftNumTv)!!
            val imageView = findViewById<ImageView>(R.id.leftIv)!!
            // Liked means action 1; any other value or a missing deck shows as not liked.
            val isFavorite = deckJson != null && deckJson?.action == 1
            // An empty count becomes 0; a non-numeric one throws from toInt() and is caught below,
            // leaving the button unchanged.
            val favorCount = if (EmptyUtils.isEmptyString(deckJson?.deck?.favor_count)) 0 else deckJson?.deck?.favor_count?.toInt()
            if (favorCount != null) {
                FeedViewHelper.updateArticleLikeButton(this, textView, textViewNum, imageView, isFavorite, favorCount, isNight)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The right button shows visibility state for owners and copy for others; the edit link is
     * visible only to owners.
     */
    private fun updateRightAction(isMyDeck: Boolean) {
        if (isMyDeck) {
            updateVisibilityButton()
        } else {
            findViewById<ImageView>(R.id.rightIv)!!.setImageResource(if (isNight) R.drawable.deck_copy_n else R.drawable.deck_copy)
            findViewById<TextView>(R.id.rightTv)!!.text = getString(R.string.click_copy)
        }
        findViewById<TextView>(R.id.page_right_edit)!!.visibility=if (isMyDeck)View.VISIBLE else View.GONE
    }

    private fun updateVisibilityButton() {
        // Only is_visible "1" shows as visible; null, empty or any other value shows as hidden.
        if (EmptyUtils.isEmptyString(deckJson?.deck?.is_visible)) {
            findViewById<ImageView>(R.id.rightIv)!!.setImageResource(if (isNight) R.drawable.deck_can_not_see_n else R.drawable.deck_can_not_see)
            findViewById<TextView>(R.id.rightTv)!!.text = getString(R.string.gone)
        } else {
            if (deckJson?.deck?.is_visible == "1") {
                findViewById<ImageView>(R.id.rightIv)!!.setImageResource(if (isNight) R.drawable.deck_can_see_n else R.drawable.deck_can_see)
                findViewById<TextView>(R.id.rightTv)!!.text = getString(R.string.visible)
            } else {
                findViewById<ImageView>(R.id.rightIv)!!.setImageResource(if (isNight) R.drawable.deck_can_not_see_n else R.drawable.deck_can_not_see)
                findViewById<TextView>(R.id.rightTv)!!.text = getString(R.string.gone)
            }
        }
    }

    private fun shareDeck() {
        // Sharing needs the deck's share_url, which is used both as the link and the target;
        // without it the tap does nothing.
        val url = deckJson?.deck?.share_url
        if (EmptyUtils.isEmptyString(url)) return
        url?.let {
            val logo = Config.host("https://image.example/") + "image/20210205/112711/share.png"
            shareDialog.setShowYingdi(false)
            // An empty title or description falls back to the generic deck strings.
            val name = if (EmptyUtils.isEmptyString(title)) getString(R.string.deck_details) else title
            val dec = if (EmptyUtils.isEmptyString(shareDesc)) getString(R.string.share_decks_by_mtg) else shareDesc
            shareDialog.setShareContent(name, dec, logo, it, it)
            shareDialog.showBaseDialog()
            shareDialog.setCallback(ShareListener())
        }
    }

    /**
     * Share result listener; only errors are logged.
     */
    class ShareListener : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            Logger.getInstance().error("----", "error:" + throwable.message)
        }

        override fun onCancel(platform: Platform, i: Int) {
        }
    }

    private fun switchType(sortType: String) {
        // Returns early when the requested sort already appears among any of queryParams' values;
        // otherwise it stores the sort, resets to page 1, tells the adapter whether time sorting
        // is active and reloads.
        if (queryParams.containsValue(sortType)) {
            return
        }
        queryParams["type"] = sortType
        pageNum = 1
        adapter.setTimeSort(queryParams.containsValue("time"))
        loadDeck(true)
    }

    private fun showAddDialog() {
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(this)
            return
        }
        // copyBusy is set before the dialog and cleared on cancel or the second button; confirming
        // leaves it set until TOOLS_DECK_COPY or showError.
        if (copyBusy) {
            return
        }
        copyBusy = true
        val dialog = YDialog(
                this,
                getString(R.string.is_add_my_created_deck),
                "",
                getString(R.string.submit),
                getString(R.string.cancel),
                R.drawable.nav_isexchange,
                3
        )
        dialog.show()
        dialog.setListener(object : YDialog.ClickListenerInterface {
            override fun onCancelClick() {
                copyBusy = false
                dialog.dismiss()
            }

            override fun onFirstButtonClick() {
                dialog.dismiss()
                presenter.copyDeck(deckId)
            }

            override fun onSecondButtonClick() {
                copyBusy = false
                dialog.dismiss()
            }

        })
    }

    /**
     * Tolerates a null dialog.
     */
    private fun dismissDialog(dialog: Dialog?) {
        dialog?.dismiss()
    }

    private fun loadDeck(isRefresh: Boolean) {
        // Drops the call while a load is in flight, and showData or showError clears refreshing. A
        // refresh forces page 1, and the current page is written into queryParams before each
        // request.
        if (refreshing) return
        refreshing = true
        if (isRefresh) {
            pageNum = 1
        }
        queryParams["page"] = pageNum
        presenter.loadDeckFiltered(deckId, queryParams, isRefresh)
    }

    @SuppressLint("InflateParams")
    private fun createImgMenuView(): View {
        // Builds the popup content; the rl_rights banner explains a permission while PermissionGen
        // asks for it.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_select_comment_img, null)
        val user_img_camera = view.findViewById<TextView>(R.id.user_img_camera)!!
        val user_img_file = view.findViewById<TextView>(R.id.user_img_file)!!
        val user_img_cancel = view.findViewById<TextView>(R.id.user_img_cancel)!!
        val rl_rights = view.findViewById<RelativeLayout>(R.id.rl_rights)!!
        val tv_rights_title = view.findViewById<TextView>(R.id.tv_rights_title)!!
        val tv_rights_desc = view.findViewById<TextView>(R.id.tv_rights_desc)!!
        user_img_camera.setOnClickListener {
            imgMenu.dismiss()
            // Camera without permission requests code 100, which doCamera or doFailCamera answers.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                rl_rights.visibility = TextView.VISIBLE
                tv_rights_title.text = this.getString(R.string.camera_rights)
                tv_rights_desc.text = this.getString(R.string.camera_rights_desc)
                PermissionGen.needPermission(this, 100,
                                             arrayOf(Manifest.permission.CAMERA))
            } else {
                rl_rights.visibility = TextView.GONE
                openCamera()
            }
        }
        user_img_file.setOnClickListener {
            imgMenu.dismiss()
            // The gallery needs storage permission, requested as code 200 for both write and read.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                rl_rights.visibility = TextView.VISIBLE
                tv_rights_title.text = this.getString(R.string.storage_rights)
                tv_rights_desc.text = this.getString(R.string.storage_rights_desc)
                PermissionGen.needPermission(this, 200,
                                             arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            } else {
                rl_rights.visibility = TextView.GONE
                openPhotoPicker()
            }
        }
        user_img_cancel.setOnClickListener { imgMenu.dismiss() }
        // Tapping the dimmed background closes the popup.
        view.setOnClickListener { imgMenu.dismiss() }
        return view
    }

    fun openPhotoPicker() {
        // A fresh pending image is prepared before the picker Activity starts.
        pendingImg = SimpleImgBean(this)
        pendingImg?.id = (System.currentTimeMillis() / 1000).toInt()
        pendingImg?.status = 0
        pendingImg?.url = ""
        val i = Intent(this, All_Photos_Activity::class.java)
        // Caps the picker at three images per comment, so with one already chosen 2 more may be
        // picked; these values go through LinkRouter's static fields and must be set before
        // startActivity.
        LinkRouter.pickCount = 3 - sendBiz.getSelectedImgs().size
        LinkRouter.selectedIndex = 8
        startActivity(i)
    }

    override fun onScroll(percent: Float, px: Int) {
    }

    override fun onScrollToReset() {
    }

    /**
     * A swipe-back that reaches its close point finishes the Activity.
     */
    override fun onScrollToClose() {
        finish()
    }

    fun setUserIdValue(userId: Int) {
        this.userId = userId
    }

    fun getUserIdValue(): Int {
        return userId
    }

    /**
     * PermissionGen calls these annotated methods by request code: 100 is the camera and 200 is
     * storage.
     */
    @PermissionSuccess(requestCode = 100)
    fun doCamera() {
        findViewById<RelativeLayout>(R.id.rl_rights)!!.visibility = RelativeLayout.GONE
        openCamera()
    }

    @PermissionFail(requestCode = 100)
    fun doFailCamera() {
        findViewById<RelativeLayout>(R.id.rl_rights)!!.visibility = RelativeLayout.GONE
        ToastUtils.showToastWithAppContext(this.getString(R.string.no_camera_jurisdiction))
    }

    @PermissionFail(requestCode = 200)
    fun doFailStorage() {
        ToastUtils.showToastWithAppContext(this.getString(R.string.no_write_jurisdiction))
    }

    @PermissionSuccess(requestCode = 200)
    fun doStorage() {
        openPhotoPicker()
    }

    override fun onBackPressed() {
        // Back first closes the saving dialog, and a second press leaves the screen.
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SwipeBackHelper.onCreate(this)
        SwipeBackHelper
            .getCurrentPage(this)
            .setSwipeBackEnable(true)
            .setSwipeSensitivity(0.1f)
            .setClosePercent(0.3f)
            .addListener(this)
            .setSwipeRelateEnable(true)
            .setSwipeRelateOffset(300)
        // Order matters: initData sets the lateinit presenter, preferences, dbManager and title
        // that applyToolbarTheme, setupViews and initSendLayout read, and loadDeck needs the
        // presenter plus the adapter from setupViews.
        setContentView(R.layout.activity_calrinia_deck_details)
        initData()
        applyToolbarTheme()
        setupViews()
        initSendLayout()
        loadDeck(true)
        StatusBarHelper.setStatusBarAdaptive(this, isNight)
    }

    override fun onDestroy() {
        super.onDestroy()
        SwipeBackHelper.onDestroy(this)
        // Releases the presenter, the comment bar, open dialogs, the database and the receiver
        // registered in initData.
        presenter.detachView()
        sendBiz.release()
        if (shareDialog.isShowing) {
            shareDialog.dismiss()
        }
        dbManager.close()
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
        LocalBroadcastManager.getInstance(this@CalriNiaDeckDetailsActivity).unregisterReceiver(stateReceiver)
    }

    /**
     * The CommentResultListener callbacks are empty, so posting results do not change this screen.
     */
    override fun onResult(event: Any?) {}

    override fun onError(error: Any?) {}

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        SwipeBackHelper.onPostCreate(this)
    }

    fun openCamera() {
        // Capture needs mounted external storage; otherwise only a toast is shown.
        val path = Environment.getExternalStorageState()
        if (path == Environment.MEDIA_MOUNTED) {
            val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            pendingImg = SimpleImgBean(this)
            pendingImg?.id = (System.currentTimeMillis() / 1000).toInt()
            pendingImg?.status = 0
            pendingImg?.url = ""
            // From Android N on, the output is a FileProvider content uri with read permission
            // granted; older versions pass the bean's own uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingImg!!.uri = FileProvider.getUriForFile(this, "com.evvirel.iplaymtg.fileprovider", pendingImg!!.imgFile)
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                i.putExtra(MediaStore.EXTRA_OUTPUT, pendingImg!!.uri)
            } else {
                i.putExtra(MediaStore.EXTRA_OUTPUT, pendingImg!!.uri)
            }
            // Started with request code 2.
            startActivityForResult(i, 2)
        } else {
            ToastUtils.showToastWithAppContext(this.getString(R.string.no_sd))
        }
    }

    /**
     * Reloads after a login change so ownership and adapter state follow the new user; the reload
     * is skipped if one is already running.
     */
    fun refreshUserId() {
        userId = preferences.getInt("userId", 0)
        adapter.setUserId(userId)
        loadDeck(true)
    }

    // --- implements DataErrorView ---
    override fun showData(event: Any?) {
        // Every result clears the refresh guard and the wait dialog before dispatching on the
        // event's type.
        if (refreshing) {
            refreshing = false
        }
        if (this.waitDialog.isShowing) {
            dismissDialog(this.waitDialog)
        }

        if (event is DeckDetailsJson) {
            deckJson = event.deckJsonBean
            // pageNum is passed before it is incremented, so the adapter sees the page just
            // loaded.
            adapter.loadPage(event.deckJsonBean, event.bbsPostListJson, pageNum)
            pageNum++

            myDeck = false
            // myDeck is recomputed from scratch on each deck payload.
            if (deckJson != null && loginState && deckJson?.user != null
                && deckJson?.user?.id == userId) {
                myDeck = true
            }

            title = deckJson?.deck?.deck_name.toString()
            shareDesc = deckJson?.deck?.description ?: ""
            findViewById<TextView>(R.id.page_title_tv)!!.text = this.title
            updateRightAction(myDeck)
            updateFavorCounts()
        } else if (event is BBSPostListJson) {
            // An empty comment page returns without advancing pageNum, so the next load-more asks
            // for the same page again.
            if (EmptyUtils.isEmptyList(event.normal_comments)) {
                return
            }
            adapter.loadPage(null, event, pageNum)
            pageNum++

        } else if (event is DeckOutBean) {
            // Export result; saveImage hands the url to ImageSaveTask.
            saveImage(event.url)
        } else if (event is HandleEvent) {
            when (event.eventType) {
                HandleEvent.EventType.TOOLS_DECK_LIKE -> {
                    likeBusy = false
                    val favorCountStr = deckJson?.deck?.favor_count
                    // favor_count is parsed with a plain toInt(), so a non-numeric count throws
                    // here. A null or empty count skips only the adjustment, and the like flag
                    // below still flips.
                    val favorCount = if (favorCountStr != null && favorCountStr.isNotEmpty()) favorCountStr.toInt() else null
                    // Flips the like locally: action 0 becomes 1 and adds one, so "12" becomes
                    // "13"; any other action becomes 0 and subtracts one.
                    if (deckJson != null && deckJson?.action == 0) {
                        deckJson?.action = 1
                        if (favorCount != null) {
                            deckJson?.deck?.favor_count = (favorCount + 1).toString()
                        }
                    } else {
                        deckJson?.action = 0
                        if (favorCount != null) {
                            deckJson?.deck?.favor_count = (favorCount - 1).toString()
                        }
                    }
                    updateFavorCounts()
                }
                HandleEvent.EventType.TOOLS_DECK_COPY -> {
                    copyBusy = false
                    ToastUtils.showToastWithAppContext(resources.getString(R.string.copy_success))
                }
                HandleEvent.EventType.TOOLS_DECK_OPEN -> {
                    // Mirrors the server change locally by flipping is_visible between "1" and
                    // "0".
                    opening = false
                    if (deckJson?.deck != null) {
                        if (deckJson?.deck?.is_visible == "1") {
                            deckJson?.deck?.is_visible = "0"
                        } else {
                            deckJson?.deck?.is_visible = "1"
                        }
                    }
                    updateVisibilityButton()
                }
                else -> {
                }
            }
        }
    }

    override fun showError(message: String?) {
        // Clears every guard flag because the failing request is not identified, so all buttons
        // accept taps again.
        if (copyBusy) {
            copyBusy = false
        }
        if (opening) {
            opening = false
        }
        if (refreshing) {
            refreshing = false
        }
        if (likeBusy) {
            likeBusy = false
        }
        if (outBusy) {
            outBusy = false
        }
        if (this.waitDialog.isShowing) {
            dismissDialog(this.waitDialog)
        }
        Logger.getInstance().error("----", "errStr:$message")
        ToastUtils.showToastWithAppContext(message)
    }

    /**
     * An inner class so it can call refreshUserId on this Activity; exceptions from the refresh
     * are printed and swallowed.
     */
    inner class ChangeStateBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // User registered or login state changed
                "user_regist_success", "Change_Login_State" -> {
                    try {
                        refreshUserId()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                }
            }
        }
    }
}
