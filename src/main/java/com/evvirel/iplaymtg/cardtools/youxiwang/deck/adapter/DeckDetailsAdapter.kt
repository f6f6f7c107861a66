/*
 * Renders a deck's detail page in a RecyclerView: a deck header, then hot and normal comments,
 * then a footer, all kept in one mixed list whose element class picks the view type. loadPage
 * fills that list. onBindViewHolder draws either the deck's card counts and tabbed card grid, or a
 * comment with its section header, body, votes and inline replies. Taps do not edit data: they
 * record pending fields such as commentPos, mainClickType, replyTargetPos, replyClickType,
 * targetCommentId and replyParentPosition, then call DeckActionListener. The host then calls an
 * apply, add, update or hide method, which reads those fields, patches counts or text, refreshes
 * rows and clears the fields.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson
import com.evvirel.iplaymtg.bbs.bean.ReplyBean
import com.evvirel.iplaymtg.bbs.bean.SimpleBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckInfoBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SkillBean
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindDetailActivity
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils
import com.evvirel.iplaymtg.news.bean.EmptyViewBean
import com.evvirel.iplaymtg.user.activity.HomePageActivity
import com.evvirel.iplaymtg.news.bean.AtUserBean
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson
import com.evvirel.iplaymtg.user.bean.UserBean
import com.evvirel.iplaymtg.view.CircleImageView
import com.evvirel.iplaymtg.view.MyGrideView
import com.evvirel.iplaymtg.view.TagLayout
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.evvirel.iplaymtg.deck.adapter.CardGridAdapter
import com.evvirel.iplaymtg.deck.adapter.TagAdapter2
import app.database.LocalDataStore
import app.util3.AnimatorHelper
import app.util3.AppUtils
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.FeedViewHelper
import app.util3.GlideUtils
import app.util3.NetworkUtils
import app.util3.ScreenUtils
import app.util3.StringUtils
import app.util3.ToastUtils
import app.util3.UserManager

import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * isNight only seeds nightMode; holders read that flag when they are created, so it has to be
 * right before the first layout. dbManager is used only for the level badge lookup during comment
 * binding. glide is the request manager passed to most image loads, though some loads go through
 * GlideUtils helpers that do not take it.
 */
class DeckDetailsAdapter(val context: Context, isNight: Boolean, val glide: RequestManager,
                         private var userId: Int, val dbManager: LocalDataStore) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnActionListener is called. Vote taps still record commentPos and the
     * click type without it, but no request is made, so a later apply call would act on state with
     * no server action behind it.
     */
    private var listener: DeckActionListener? = null
    /**
     * View type codes returned by getItemViewType. The deck header uses 0, which is also what
     * RecyclerView's default getItemViewType returns, so an item of any other class is routed to
     * the deck branch and bound as nothing.
     */
    private val normalViewType = 1
    private val deckViewType = 0
    /**
     * Code for the EmptyViewBean footer. onCreateViewHolder sends it to the plain HoderVH, and
     * onBindViewHolder has no branch for it.
     */
    private val emptyViewType = 2
    /**
     * Backing list for every row. After loadPage it holds the deck at index 0 (when one was
     * given), then hot comments, then normal comments, then the single emptyView footer at the
     * end. Positions in this list are what the pending-state fields below store.
     */
    private val items: MutableList<Any?> = ArrayList()
    /**
     * Read when holders are created and again on every bind to pick day or night colors and icons.
     */
    private var nightMode = isNight
    /**
     * Position of the main comment whose vote was just applied. The next bind of that row plays
     * the scale-in animation once and sets the field back to -1. A sort change clears it so the
     * animation does not replay on a reloaded list.
     */
    private var mainHighlightPosition = -1
    /**
     * replyPosition and replyCommentId together name the reply that applyReplyAction just changed.
     * bindReplies animates that reply's vote bar once, when the row position and reply id both
     * match, then resets both fields to -1.
     */
    private var replyPosition = -1
    private var replyCommentId = -1
    /**
     * Row whose reply box or comment area was tapped. addReply inserts the new reply into that
     * row's list and then resets the field to -1.
     */
    private var replyParentPosition = -1
    /**
     * Row the user last voted on or opened the menu for. Value 0 means the deck header, which
     * updateEditedPost treats as the post. Values above 0 mean a comment row, and -1 means none.
     * Several host-called methods read it directly.
     */
    private var commentPos = -1
    /**
     * Pending reply vote: the row position, the click type (0 cancel, 1 like, 2 hate) and the id
     * of the reply tapped. applyPendingReplyAction needs all three to be set, and applyReplyAction
     * clears them.
     */
    private var replyTargetPos = -1
    private var replyClickType = -1
    private var targetCommentId = -1
    /**
     * Pending main-comment vote type, using the same codes: 0 cancel, 1 like, 2 hate.
     * applyMainCommentAction reads it and resets it to -1.
     */
    private var mainClickType = -1
    /**
     * Adapter-wide copy of the last text bound in bindCommentContent. Every bind overwrites it.
     */
    private var contentText = ""
    /**
     * True when sorting by time. It only changes which sort label updateSortColors shows as
     * active. setTimeSort does not refresh the list.
     */
    private var timeSort = false
    /**
     * A single footer instance. Because loadPage always adds this same object, it can find and
     * remove the old footer before appending a new one at the end.
     */
    private val emptyView = EmptyViewBean()
    /**
     * Comment data from page 1 only. The size of its hot_comments list decides which positions get
     * the hot and all-comments headers and the thick divider.
     */
    private var postList: BBSPostListJson? = null
    /**
     * Holds the "user_login_state" flag checked before votes and profile opens, and the
     * "ShowArticleImg" flag that controls whether images load off Wi-Fi.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
    /**
     * Scratch value rewritten by each sizing step in addArticleImages. Only the most recent
     * computation matters.
     */
    private var imageSize = 0
    /**
     * Deck from page 1. Its comment count is printed in the section headers.
     */
    private var deckData: DeckJsonBean? = null
    /**
     * Window width read once at construction. addArticleImages uses this value, while
     * bindCommentContent asks ScreenUtils again on each bind.
     */
    private var screenWidth: Int = ScreenUtils.getWindowWidth(context)


    /**
     * Changes only the flag. Holders that already exist keep the colors from their init blocks, so
     * a full restyle needs new holders.
     */
    fun setNightMode(night: Boolean) {
        nightMode = night
    }

    fun isNightMode(): Boolean {
        return nightMode
    }

    fun getUserId(): Int {
        return userId
    }

    /**
     * Applies an edit to the row chosen by a prior moreIcon tap. commentPos 0 updates the post on
     * the item at index 0, and a larger value updates that row's main comment. A negative value
     * changes nothing but still triggers a full refresh.
     */
    fun updateEditedPost(bbs: BBSPostBean) {
        if (commentPos == 0) {
            val item = items[commentPos] as CommentBeanJson
            item.post.content = bbs.simpleContent
            item.post.title = bbs.title
            // An empty imgs leaves the stored images as they were. Otherwise the separators are
            // normalized before storing.
            if (!TextUtils.isEmpty(bbs.imgs)) {
                item.post.imgs = AppUtils.normalizeImageSeparators(bbs.imgs)
            }
            item.post.at_users_json = bbs.atUsers
        } else if (commentPos > 0) {
            val item = items[commentPos] as CommentBeanJson
            item.main_comment.comment.content = bbs.simpleContent
            item.main_comment.comment.title = bbs.title
            if (!TextUtils.isEmpty(bbs.imgs)) {
                item.main_comment.comment.imgs = AppUtils.normalizeImageSeparators(bbs.imgs)
            }
            item.main_comment.comment.at_users_json = bbs.atUsers
        }
        // The edit is consumed, so the pending row is cleared before the full redraw.
        commentPos = -1
        notifyDataSetChanged()
    }

    /**
     * Also rebinds every row, unlike setUserIdSilently, which only stores the id.
     */
    fun setUserId(userId: Int) {
        this.userId = userId
        notifyDataSetChanged()
    }

    fun setUserIdSilently(userId: Int) {
        this.userId = userId
    }

    fun setOnActionListener(listener: DeckActionListener) {
        this.listener = listener
    }

    /**
     * Callbacks the host implements to send requests. In the vote callbacks the type is 0 to
     * cancel, 1 to like or 2 to hate. isLike tells which button was pressed, so a cancel from the
     * like button arrives as (0, true) and a cancel from the hate button as (0, false).
     */
    interface DeckActionListener {
        fun onSortChanged(type: String)
        fun onFollowClick(userId: Int, pos: Int, isFollowed: Boolean)
        fun onCommentSelected(comment: CommentBeanJson?)
        fun onCommentVote(comment: CommentBeanJson?, type: Int, isLike: Boolean)
        fun onReplyClick(comment: ReplyBean?, topId: Int)
        fun onReplyVote(id: Int, clickType: Int, isLike: Boolean)
        fun onCommentItemClick(comment: CommentBeanJson?, pos: Int)
    }

    /**
     * Holder for the deck header. The follow block is always hidden. Night colors are applied once
     * here, so a holder keeps the mode it was created in.
     */
    class DeckViewHolder(itemView: View, isNightMode: Boolean) : RecyclerView.ViewHolder(itemView) {
        val headLayout: RelativeLayout = itemView.findViewById(R.id.headRlay)
        val rlHead: RelativeLayout = itemView.findViewById(R.id.rlHead)
        val userIcon: CircleImageView = itemView.findViewById(R.id.user_icon)
        val userIconBg: CircleImageView = itemView.findViewById(R.id.user_icon_bg)
        val timeText: TextView = itemView.findViewById(R.id.timeTv)
        val attentionLayout: LinearLayout = itemView.findViewById(R.id.attentionLlay)
        val attentionIcon: ImageView = itemView.findViewById(R.id.attentionIv)
        val attentionText: TextView = itemView.findViewById(R.id.attentionTv)
        val nameText: TextView = itemView.findViewById(R.id.nameTv)
        val deckInfoLayout: RelativeLayout = itemView.findViewById(R.id.deckInfoRlay)
        val deckImage: ImageView = itemView.findViewById(R.id.deckIv)
        val mainCardsText: TextView = itemView.findViewById(R.id.mainCardsTv)
        val reserveCardsText: TextView = itemView.findViewById(R.id.reserveCardsTv)
        val extraCardsText: TextView = itemView.findViewById(R.id.extraCardsTv)
        val drawCardsText: TextView = itemView.findViewById(R.id.drawCardsTv)
        val tagLayout: TagLayout = itemView.findViewById(R.id.tagLayout)
        val deckInfoText: TextView = itemView.findViewById(R.id.deckInfoTv)
        val deckLayout: LinearLayout = itemView.findViewById(R.id.deckLlay)
        val mainLayout: LinearLayout = itemView.findViewById(R.id.mainLlay)
        val mainText: TextView = itemView.findViewById(R.id.mainTv)
        val mainLine: View = itemView.findViewById(R.id.mainLine)
        val extraLayout: LinearLayout = itemView.findViewById(R.id.extraLlay)
        val extraText: TextView = itemView.findViewById(R.id.extraTv)
        val extraLine: View = itemView.findViewById(R.id.extraLine)
        val reserveLayout: LinearLayout = itemView.findViewById(R.id.reserveLlay)
        val reserveText: TextView = itemView.findViewById(R.id.reserveTv)
        val reserveLine: View = itemView.findViewById(R.id.reserveLine)
        val gridView: MyGrideView = itemView.findViewById(R.id.gridView)

        /**
         * nameText is colored twice in the night branch with the same value. The second call has
         * no further effect.
         */
        init {
            attentionLayout.visibility = View.GONE
            if (isNightMode) {
                headLayout.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_22_r4)
                deckInfoLayout.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_22_r4)
                deckLayout.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_22_r4)
                nameText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                timeText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_52))
                nameText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                mainCardsText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                reserveCardsText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                extraCardsText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                drawCardsText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                deckInfoText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
            }
        }
    }

    /**
     * Holder for one main comment. Day and night colors are fixed at creation. Because holders are
     * reused across positions, onBindViewHolder resets the visibility of the header, sort and
     * divider parts on every bind.
     */
    class NormalViewHolder(view: View, isNightMode: Boolean) : RecyclerView.ViewHolder(view) {
        var bannerContainer: ViewGroup
        var reviewItemLayout: RelativeLayout
        var reviewTypeText: TextView
        var reviewAllText: TextView
        var userIconBg: CircleImageView
        var userIcon: CircleImageView
        var userNameText: TextView
        var userBadgeLayout: LinearLayout
        var userLevelText: TextView
        var articleReviewText: TextView
        var rl4Layout: LinearLayout
        var topLayout: RelativeLayout
        var articleReviewQuoteLayout: LinearLayout
        var moreIcon: ImageView
        var hateIcon: ImageView
        var likeIcon: ImageView
        var likeHateNumText: TextView
        var seeMoreReviewLayout: LinearLayout
        var replyTimeText: TextView
        var commentLayout: LinearLayout
        var noDataMoreText: TextView
        var commentText: TextView
        var commentIcon: ImageView
        var seeAllIcon: ImageView
        var sortLayout: LinearLayout
        var sortUpIcon: ImageView
        var sortDownIcon: ImageView
        var pointTypeLayout: LinearLayout
        var allPointText: TextView
        var redPointText: TextView
        var bluePointText: TextView
        var pointText: TextView
        var bottomLayout: RelativeLayout
        var articleReviewLayout: RelativeLayout
        var levelHolderIcon: ImageView
        var contentDivider: View
        var rightIcon: ImageView
        var hotDivider: View
        var commentBottomDivider: View
        var likeAndHateLayout: LinearLayout
        var apngIcon: APngImageView
        var sortTypeLayout: LinearLayout
        var comprehensiveText: TextView
        var timeSortText: TextView
        var holderView: View

        init {
            rl4Layout = view.findViewById(R.id.rl4)
            hateIcon = view.findViewById(R.id.hateIv)
            likeIcon = view.findViewById(R.id.likeIv)
            likeHateNumText = view.findViewById(R.id.likeHateNumTv)
            seeMoreReviewLayout = view.findViewById(R.id.see_more_review)
            userIconBg = view.findViewById(R.id.user_icon_bg)
            userIcon = view.findViewById(R.id.user_icon)
            userNameText = view.findViewById(R.id.user_name)
            userBadgeLayout = view.findViewById(R.id.user_bage_ll)
            userLevelText = view.findViewById(R.id.user_level)
            reviewTypeText = view.findViewById(R.id.review_type)
            reviewAllText = view.findViewById(R.id.review_all)
            articleReviewText = view.findViewById(R.id.article_review)
            commentIcon = view.findViewById(R.id.commentIv)
            seeAllIcon = view.findViewById(R.id.see_all_icon)
            sortLayout = view.findViewById(R.id.llSort)
            sortUpIcon = view.findViewById(R.id.ivSortUp)
            sortDownIcon = view.findViewById(R.id.ivSortDown)
            pointTypeLayout = view.findViewById(R.id.pointTypeLlay)
            allPointText = view.findViewById(R.id.allPointTv)
            redPointText = view.findViewById(R.id.redPointTv)
            bluePointText = view.findViewById(R.id.bluePointTv)
            pointText = view.findViewById(R.id.pointTv)
            bottomLayout = view.findViewById(R.id.bottomLlay)
            articleReviewLayout = view.findViewById(R.id.article_review_layout)
            levelHolderIcon = view.findViewById(R.id.levelHolderIv)
            contentDivider = view.findViewById(R.id.dvContent)
            rightIcon = view.findViewById(R.id.right_iv)
            hotDivider = view.findViewById(R.id.hotDv)
            commentBottomDivider = view.findViewById(R.id.comment_bottom_dv)
            likeAndHateLayout = view.findViewById(R.id.like_and_hate_ll)
            apngIcon = view.findViewById(R.id.apngIv)
            topLayout = view.findViewById(R.id.top_ll)
            articleReviewQuoteLayout = view.findViewById(R.id.article_review_quote)
            moreIcon = view.findViewById(R.id.more_iv)
            replyTimeText = view.findViewById(R.id.replyTimeTv)
            commentLayout = view.findViewById(R.id.commentLlayOne)
            noDataMoreText = view.findViewById(R.id.no_data_more)
            bannerContainer = view.findViewById(R.id.bannerContainer)
            commentText = view.findViewById(R.id.commentTv)
            sortTypeLayout = view.findViewById(R.id.llSortType)
            comprehensiveText = view.findViewById(R.id.comprehensiveTv)
            timeSortText = view.findViewById(R.id.timeSortTv)
            reviewItemLayout = view.findViewById(R.id.review_item_rl)
            holderView = view.findViewById(R.id.holderView)
            if (isNightMode) {
                reviewAllText.setTextColor(ContextCompat.getColor(view.context, R.color.color_787878))
                reviewTypeText.setTextColor(ContextCompat.getColor(view.context, R.color.color_9b9b9b))
                replyTimeText.setTextColor(ContextCompat.getColor(view.context, R.color.night_edit_bg_color))
                reviewItemLayout.setBackgroundColor(ContextCompat.getColor(view.context,
                    R.color.night_background_color))
                articleReviewText.setTextColor(ContextCompat.getColor(view.context, R.color.color_9b9b9b))
                contentDivider.setBackgroundColor(ContextCompat.getColor(view.context, R.color.color_323232))
                hotDivider.setBackgroundColor(ContextCompat.getColor(view.context, R.color.color_282828))
                commentText.setTextColor(ContextCompat.getColor(view.context, R.color.color_6a))
                commentIcon.setImageResource(R.drawable.review_comment_icon_n)
                allPointText.setTextColor(ContextCompat.getColor(view.context, R.color.color_D8D8D8))
                moreIcon.setImageResource(R.drawable.comment_more_right_n_up)
                commentLayout.setBackgroundResource(R.drawable.solid_323232_15)
                articleReviewQuoteLayout.setBackgroundResource(R.drawable.bg_32_r6)
            } else {
                commentIcon.setImageResource(R.drawable.review_comment_icon)
                commentText.setTextColor(ContextCompat.getColor(view.context, R.color.color_afafaf))
                hotDivider.setBackgroundColor(ContextCompat.getColor(view.context, R.color.color_F1F1F1))
                commentLayout.setBackgroundResource(R.drawable.solid_f9f9f9_15)
                articleReviewQuoteLayout.setBackgroundResource(R.drawable.bg_f6f6f6_r6)
            }
        }
    }

    /**
     * Bare holder for the footer. Nothing is bound to it.
     */
    class HoderVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Opens the given user's profile when the login flag is set. Otherwise it sends the user to
     * the default login screen and does not come back to the profile afterwards.
     */
    fun openUserHome(userid: Int) {
        val login = preferences.getBoolean("user_login_state", false)
        if (login) {
            val intent = Intent(context, HomePageActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("uid", userid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            UserManager.getInstance().openLoginDefault(context)
        }
    }

    /**
     * Chooses the type from the item's class. An item of another class falls to the default, which
     * is 0, the deck type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is EmptyViewBean) {
            emptyViewType
        } else if (items[position] is CommentBeanJson) {
            normalViewType
        } else if (items[position] is DeckJsonBean) {
            deckViewType
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Comment rows are inflated against the parent so their root layout params are kept. The deck
     * and footer layouts are inflated with a null root, which drops the root's layout_ attributes,
     * so RecyclerView supplies default params instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == normalViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_article_review_item_new, parent, false)
            NormalViewHolder(view, nightMode)
        } else if (viewType == deckViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_deck_details, null)
            DeckViewHolder(view, nightMode)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_hoder_view, null)
            HoderVH(view)
        }
    }

    /**
     * Handles two branches: the deck header and comment rows. The footer type is not bound. Each
     * branch sets every view it touches on every bind, because holders arrive with state left over
     * from other positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == this.deckViewType) {
            val viewHolder = holder as DeckViewHolder
            val o = items[position]
            // Even when the deck type is chosen, fields are bound only when the item really is a
            // DeckJsonBean.
            if (o is DeckJsonBean) {
                viewHolder.nameText.text = o.user.username
                viewHolder.timeText.text =
                    context.getString(R.string.create_at) + DateUtils.formatDotDateStrict(o.deck.created_at * 1000L)
                GlideUtils.loadSizedWithState(viewHolder.userIcon, o.user.head, true, nightMode,
                    context.resources.getDimension(R.dimen.deck_user_icon).toInt(),
                    context.resources.getDimension(R.dimen.deck_user_icon).toInt())
                // The badge JSON is parsed again on every bind. An empty string leaves the default
                // frame drawable in place, and a non-empty one loads the border image at the
                // deck_user_icon_bg size.
                if (!EmptyUtils.isEmptyString(o.user.badge_json)) {
                    val badgeBean = Gson().fromJson(o.user.badge_json, BadgeUrlJson::class.java)
                    val imgSize = context.resources.getDimension(R.dimen.deck_user_icon_bg).toInt()
                    GlideUtils.loadConditionalSized(glide,
                        viewHolder.userIconBg,
                        badgeBean.border,
                        0,
                        true,
                        R.drawable.nav_default_icon_bg,
                        imgSize,
                        imgSize)
                }
                else {
                    viewHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg)
                }
                // The whole header row opens the author's profile. AppUtils.subscribeThrottledClick
                // keeps rapid taps from opening it twice.
                AppUtils.subscribeThrottledClick(viewHolder.headLayout) { openUserHome(o.user.id) }
                // The skill JSON gives the text for the draw-cards line and a hero image. If the
                // string is missing or parses to null, the text is cleared and the image is
                // hidden, keeping its space in the layout.
                if (!EmptyUtils.isEmptyString(o.deck.skill)) {
                    val skillBean = Gson().fromJson(o.deck.skill, SkillBean::class.java)
                    if (skillBean != null) {
                        viewHolder.drawCardsText.text = skillBean.skill
                        GlideUtils.loadWithLogging(glide, viewHolder.deckImage, skillBean.heroimg)
                    } else {
                        viewHolder.drawCardsText.text = ""
                        viewHolder.deckImage.visibility = View.INVISIBLE
                    }
                } else {
                    viewHolder.drawCardsText.text = ""
                    viewHolder.deckImage.visibility = View.INVISIBLE
                }
                viewHolder.deckInfoText.text = o.deck.description
                // Tags are split on '#'. For example, "aggro#combo" gives two tags and "midrange"
                // gives one. String.split keeps a leading empty piece, so "#aggro" gives ["",
                // "aggro"].
                if (!EmptyUtils.isEmptyString(o.deck.tags)) {
                    var tagList: ArrayList<String> = ArrayList()
                    if (o.deck.tags.contains("#")) {
                        tagList =
                            ArrayList(listOf(*o.deck.tags.split("#").toTypedArray()))
                    } else {
                        tagList.add(o.deck.tags)
                    }
                    if (!EmptyUtils.isEmptyList(tagList)) {
                        viewHolder.tagLayout
                            .setAdapter(TagAdapter2(context, tagList, nightMode))
                    } else {
                        viewHolder.tagLayout.visibility = View.GONE
                    }
                } else {
                    viewHolder.tagLayout.visibility = View.GONE
                }
                // deck_info holds the three card lists. If it is missing or parses to null, the
                // whole card section is hidden.
                if (!EmptyUtils.isEmptyString(o.deck.deck_info)) {
                    val deckInfoBean = Gson().fromJson(o.deck.deck_info, DeckInfoBean::class.java)
                    if (deckInfoBean != null) {
                        viewHolder.deckLayout.visibility = View.VISIBLE

                        // 按 select_num 展开
                        val mainList = expandSelectedCards(deckInfoBean.main_cards)
                        // backup_cards is what the reserve tab shows. Extra and reserve tabs are
                        // hidden when their expanded list is empty. The main tab is always shown.
                        val extraList = expandSelectedCards(deckInfoBean.extra_cards)
                        val reserveList = expandSelectedCards(deckInfoBean.backup_cards)

                        viewHolder.extraLayout.visibility =
                            if (extraList.isNullOrEmpty()) View.GONE else View.VISIBLE
                        viewHolder.reserveLayout.visibility =
                            if (reserveList.isNullOrEmpty()) View.GONE else View.VISIBLE

                        // Counts come from the expanded lists, so a card with select_num 3 adds 3.
                        // The summary lines use a full-width colon and the tab labels use an ASCII
                        // colon.
                        viewHolder.mainCardsText.text  =
                            context.getString(R.string.main_cards) + "：" + mainList.size
                        viewHolder.reserveCardsText.text =
                            context.getString(R.string.spare_cards) + "：" + reserveList.size
                        viewHolder.extraCardsText.text =
                            context.getString(R.string.extra_cards) + "：" + extraList.size

                        // Tab 文本
                        viewHolder.mainText.text  =
                            context.getString(R.string.main_cards) + ":" + mainList.size
                        viewHolder.reserveText.text =
                            context.getString(R.string.spare_cards) + ":" + reserveList.size
                        viewHolder.extraText.text =
                            context.getString(R.string.extra_cards) + ":" + extraList.size

                        // Disables the grid's own touch interception so it can sit inside the
                        // scrolling list.
                        viewHolder.gridView.setInterceptTouchEvent(false)
                        // The selected tab index is local to this bind and captured by the three
                        // click lambdas. It starts at 0 because the main tab is drawn just below.
                        // Tapping the tab that is already active is ignored, so the grid adapter
                        // is not rebuilt.
                        var tab = 0

                        // 初始状态使用展开后的 mainList
                        applyCardTabStyle(mainList, viewHolder, 0)

                        viewHolder.mainLayout.setOnClickListener {
                            if (tab != 0) {
                                tab = 0
                                applyCardTabStyle(mainList, viewHolder, 0)
                            }
                        }
                        viewHolder.extraLayout.setOnClickListener {
                            if (tab != 1) {
                                tab = 1
                                applyCardTabStyle(extraList, viewHolder, 1)
                            }
                        }
                        viewHolder.reserveLayout.setOnClickListener {
                            if (tab != 2) {
                                tab = 2
                                applyCardTabStyle(reserveList, viewHolder, 2)
                            }
                        }

                    } else {
                        viewHolder.deckLayout.visibility = View.GONE
                    }
                }

                else {
                    viewHolder.deckLayout.visibility = View.GONE
                }
            }
        }
        else if (getItemViewType(position) == this.normalViewType) {
            // The cast is safe here only because getItemViewType returned the comment type for
            // this position.
            val commentBean = items[position] as CommentBeanJson
            val viewHolder = holder as NormalViewHolder
            // Clears the header parts first, so that only the header positions chosen below show
            // them.
            viewHolder.topLayout.visibility = View.GONE
            viewHolder.pointTypeLayout.visibility = View.GONE
            viewHolder.rightIcon.visibility = View.GONE
            viewHolder.moreIcon.visibility = View.VISIBLE
            // With hot comments present and the deck at index 0, position 1 is the first hot
            // comment and carries the hot header, and position hot_size+1 is the first normal
            // comment and carries the all-comments header with sort arrows. For example, with 3
            // hot comments those headers land at positions 1 and 4.
            if (postList != null && !EmptyUtils.isEmptyList(postList!!.hot_comments)) {
                if (position == 1) {
                    viewHolder.sortTypeLayout.visibility = View.VISIBLE
                    viewHolder.bannerContainer.visibility = View.GONE
                    viewHolder.pointTypeLayout.visibility = View.GONE
                    viewHolder.topLayout.visibility = View.VISIBLE
                    viewHolder.sortLayout.visibility = View.GONE
                    viewHolder.reviewTypeText
                        .text = context.getString(R.string.hot_reply_topic) + " (" + postList!!.hot_comments.size + ")"
                    viewHolder.reviewAllText
                        .text = context.getString(R.string.examine_new_reply_topic) + "(" + deckData?.comment + ")"
                    viewHolder.reviewAllText.visibility = View.VISIBLE
                    // Resources.getColor without a theme is used for the "see latest" link text,
                    // styled at 14dp bold.
                    viewHolder.reviewAllText.setTextColor(context.resources.getColor(R.color.color_1380f0))
                    viewHolder.reviewAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    viewHolder.reviewAllText.setTypeface(Typeface.DEFAULT_BOLD)
                    viewHolder.rightIcon.visibility = View.GONE
                    updateSortColors(viewHolder)
                } else if (postList!!.hot_comments != null && position == postList!!.hot_comments.size + 1) {
                    viewHolder.pointTypeLayout.visibility = View.GONE
                    viewHolder.reviewTypeText.visibility = View.VISIBLE
                    viewHolder.sortTypeLayout.visibility = View.GONE
                    viewHolder.reviewAllText.visibility = View.VISIBLE
                    viewHolder.sortLayout.visibility = View.VISIBLE
                    viewHolder.topLayout.visibility = View.VISIBLE
                    viewHolder.reviewTypeText
                        .text = context.getString(R.string.all_reply_topic) + " (" + deckData?.comment + ")"
                }
            } else {
                if (position == 1) {
                    viewHolder.pointTypeLayout.visibility = View.GONE
                    viewHolder.reviewTypeText.visibility = View.VISIBLE
                    viewHolder.sortTypeLayout.visibility = View.VISIBLE
                    viewHolder.sortLayout.visibility = View.VISIBLE
                    viewHolder.topLayout.visibility = View.VISIBLE
                    viewHolder.reviewAllText.visibility = View.VISIBLE
                    viewHolder.reviewTypeText
                        .text = context.getString(R.string.all_reply_topic) + " (" + deckData?.comment + ")"
                    updateSortColors(viewHolder)
                }
                viewHolder.bannerContainer.visibility = View.GONE
            }
            // Subscribes the sort selectors on every bind. Each subscription is throttled to one
            // event per second.
            bindSortClicks(viewHolder)
            // True only for the last hot comment when normal comments follow. With 3 hot comments
            // and the deck at index 0, position 3 shows the thick divider instead of the thin one.
            val showHotDivider =
                (postList?.hot_comments?.isNotEmpty() == true) &&
                        (postList?.normal_comments?.isNotEmpty() == true) &&
                        (position == (postList?.hot_comments?.size ?: 0))

            if (showHotDivider) {
                viewHolder.hotDivider.visibility = View.VISIBLE
                viewHolder.contentDivider.visibility = View.GONE
            } else {
                viewHolder.hotDivider.visibility = View.GONE
                viewHolder.contentDivider.visibility = View.VISIBLE
            }
            // The bottom spacer is shown only when this comment is the list's last element.
            if (!EmptyUtils.isEmptyList(items) && position == items.size - 1) {
                viewHolder.holderView.visibility = View.VISIBLE
            }
            else {
                viewHolder.holderView.visibility = View.GONE
            }
            // A row with neither a main comment nor a user shows only the "no more data" text, and
            // none of the comment layout.
            val userBean = commentBean.main_comment?.user
            if (commentBean.main_comment == null && userBean == null) {
                viewHolder.articleReviewLayout.visibility = View.GONE
                viewHolder.noDataMoreText.visibility = View.VISIBLE
            } else {
                viewHolder.noDataMoreText.visibility = View.GONE
                viewHolder.articleReviewLayout.visibility = View.VISIBLE
                if (userBean != null) {
                    viewHolder.userNameText
                        .text = AppUtils.formatUsername(userBean.username)
                    // Avatar size comes from comment_user_head. The level text and icon are filled
                    // from credits by way of the local data store.
                    val headImgSize = context.resources.getDimension(R.dimen.comment_user_head).toInt()
                    GlideUtils.loadSizedWithState(viewHolder.userIcon,
                        userBean.head,
                        true,
                        nightMode,
                        headImgSize,
                        headImgSize)
                    AppUtils.bindLevelBadge(context,
                        glide,
                        dbManager,
                        userBean.credits,
                        viewHolder.userLevelText,
                        viewHolder.levelHolderIcon)


                    // If the user has a badge JSON, bindUserBadge sets the frame, name color and
                    // badge strip. Otherwise all three are reset to defaults here, so a reused
                    // holder does not keep the previous user's badge.
                    if (!TextUtils.isEmpty(userBean.badge_json)) {
                        val badgeUrlBean = Gson().fromJson(userBean.badge_json, BadgeUrlJson::class.java)
                        val userName = AppUtils.formatUsername(userBean.username)
                        bindUserBadge(viewHolder, badgeUrlBean, userName)

                    }
                    else {
                        viewHolder.userIconBg
                            .setImageResource(R.drawable.nav_default_icon_bg)
                        viewHolder.userBadgeLayout.removeAllViews()
                        if (nightMode) {
                            viewHolder.userNameText
                                .setTextColor(context.resources.getColor(R.color.color_6e6e6e))
                        } else {
                            viewHolder.userNameText
                                .setTextColor(context.resources.getColor(R.color.color_52))
                        }
                    }
                    // Both the avatar and the name open this user's profile. The anonymous branch
                    // below installs empty listeners to replace ones left by a previous bind.
                    viewHolder.userIcon.setOnClickListener { v -> openUserHome(userBean.id) }
                    viewHolder.userNameText.setOnClickListener { v -> openUserHome(userBean.id) }
                }
                else {
                    viewHolder.userBadgeLayout.removeAllViews()
                    if (nightMode) {
                        viewHolder.userNameText
                            .setTextColor(context.resources.getColor(R.color.color_6e6e6e))
                    }
                    else {
                        viewHolder.userNameText
                            .setTextColor(context.resources.getColor(R.color.color_52))
                    }
                    viewHolder.levelHolderIcon
                        .setImageResource(R.drawable.leve_bg)
                    // Rows with a comment but no user get a fixed anonymous name and level Lv0.
                    viewHolder.userNameText.text = "匿名用户"
                    viewHolder.userLevelText.text = "Lv0"
                    viewHolder.userIcon.setOnClickListener { }
                    viewHolder.userNameText
                        .setOnClickListener { }
                }
                // Hidden here first. bindCommentContent shows it again only when the comment has
                // images.
                viewHolder.rl4Layout.visibility = View.GONE
                if (commentBean.main_comment?.comment != null) {
                    viewHolder.bottomLayout.visibility = View.VISIBLE
                    val comment = commentBean.main_comment.comment
                    bindCommentContent(viewHolder, comment)
                    val action = commentBean.main_comment.action
                    // Pushes the like and dislike state and counts into the shared vote bar.
                    // action 1 means liked and action 2 means disliked. The final false selects
                    // main-comment styling.
                    FeedViewHelper.setFireWaterStateWithFlags(
                        context,
                        viewHolder.likeAndHateLayout,
                        viewHolder.likeHateNumText,
                        viewHolder.likeIcon,
                        viewHolder.hateIcon,
                        viewHolder.commentBottomDivider,
                        action == 1,   // isLiked
                        action == 2,   // isDisliked
                        commentBean.main_comment.comment.like_num,
                        commentBean.main_comment.comment.hate_num,
                        nightMode,
                        false          // reply=false（主评论）
                    )
                    // Plays the vote animation once, on the row applyMainCommentAction marked, and
                    // only when that row now holds a like or dislike. Clearing the position first
                    // stops it from replaying on later binds.
                    if (mainHighlightPosition == position && (action == 1 || action == 2)) {
                        mainHighlightPosition = -1
                        AnimatorHelper.animateScaleIn(viewHolder.likeAndHateLayout);
                    }
                }
                else {
                    viewHolder.bottomLayout.visibility = View.GONE
                }
                // The quote area starts hidden and bindReplies shows it only when there are
                // replies. If bindReplies throws, the stack trace is printed and the row keeps
                // what was drawn before the failure.
                viewHolder.articleReviewQuoteLayout.visibility = View.GONE
                try {
                    bindReplies(viewHolder, commentBean, position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                bindCommentClicks(viewHolder, commentBean, position)
            }
        }

    }

    /**
     * Each tap asks the host to reload with "time" or "normal" order. It also drops the pending
     * animation markers, since the positions they refer to will no longer match after the reload.
     * The highlighted label is driven by timeSort, which the host sets.
     */
    private fun bindSortClicks(viewHolder: NormalViewHolder) {
        viewHolder.timeSortText.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Unit> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Unit) {
                    if (listener != null) {
                        listener!!.onSortChanged("time")
                    }
                    replyCommentId = -1
                    replyPosition = -1
                    mainHighlightPosition = -1
                }
            })
        viewHolder.comprehensiveText.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Unit> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Unit) {
                    if (listener != null) {
                        listener!!.onSortChanged("normal")
                    }
                    replyCommentId = -1
                    replyPosition = -1
                    mainHighlightPosition = -1
                }
            })

    }

    /**
     * Gives the active sort label the strong color and the other one the faded color, with
     * separate pairs for day and night.
     */
    private fun updateSortColors(viewHolder: NormalViewHolder) {
        if (timeSort) {
            viewHolder.comprehensiveText.setTextColor(
                ContextCompat.getColor(context,
                    if (nightMode) R.color.color_52 else R.color.color_cbcbcb))
            viewHolder.timeSortText.setTextColor(
                ContextCompat.getColor(context,
                    if (nightMode) R.color.color_9b9b9b else R.color.color_52))
        } else {
            viewHolder.comprehensiveText.setTextColor(
                ContextCompat.getColor(context,
                    if (nightMode) R.color.color_9b9b9b else R.color.color_52))
            viewHolder.timeSortText.setTextColor(
                ContextCompat.getColor(context,
                    if (nightMode) R.color.color_52 else R.color.color_cbcbcb))
        }
    }
    /**
     * Draws the comment body, image row and time. A comment with visible 0 shows the deleted-topic
     * text and no images or "see more". Otherwise the collapsed height is decided from an
     * estimated row count, and at-user links are applied when at_users_json is present.
     */
    private fun bindCommentContent(viewHolder: NormalViewHolder, comment: BBSPostBean) {
        // created is in seconds and is converted to milliseconds for the short relative-time
        // formatter.
        viewHolder.replyTimeText.text =
            DateUtils.formatTimeAgoShort(comment.created * 1000L)
        if (comment.visible != 0) {
            viewHolder.rl4Layout.removeAllViews()
            // Images count only when the string is non-empty and splitting on backticks yields at
            // least one entry.
            val hasImages = !EmptyUtils.isEmptyString(comment.imgs)
                    && !EmptyUtils.isEmptyArray(
                AppUtils.splitBacktickImageUrls(comment.imgs)
            )

            if (hasImages) {
                viewHolder.rl4Layout.visibility = View.VISIBLE
                val newImgHeight = context.resources
                    .getDimension(R.dimen.comment_img_height).toInt()
                AppUtils.addImageRowWithSize(
                    context,
                    viewHolder.rl4Layout,
                    comment.imgs,
                    newImgHeight,
                    glide
                )
            } else {
                viewHolder.rl4Layout.visibility = View.GONE
            }
            contentText = StringUtils.brToNewline(comment.content)
            // Estimates wrapped rows: each line adds its pixel width divided by (window width
            // minus 30dp), plus 1, and the running total is truncated after each line. For
            // example, with 1000px available and lines of 2500px and 400px: 0+2.5+1 = 3.5,
            // truncated to 3, then 3+0.4+1 = 4.4, truncated to 4.
            val list =
                contentText.split("\\n".toRegex()).toTypedArray()
            var rowCount = 0
            for (text in list) {
                rowCount =
                    (rowCount + measureTextWidth(viewHolder.articleReviewText,
                        text) / (ScreenUtils.getWindowWidth(context) -
                            ScreenUtils.dp2px(context, 30f)) + 1).toInt()
            }
            // More than 6 estimated rows collapses the body to 6 lines and shows "see more".
            // Otherwise the line limit is lifted and the toggle is hidden.
            if (rowCount > 6) {
                viewHolder.seeMoreReviewLayout.visibility = View.VISIBLE
                viewHolder.articleReviewText.setMaxLines(6)
            } else {
                viewHolder.articleReviewText.setMaxLines(Int.MAX_VALUE)
                viewHolder.seeMoreReviewLayout.visibility = View.GONE
            }
            // at_users_json is parsed as a list of AtUserBean. With mentions and non-empty text,
            // setTextWithAtUsers receives the login flag along with them. If parsing throws, the
            // trace is printed and this call leaves the body text untouched.
            if (!EmptyUtils.isEmptyString(comment.at_users_json)) {
                try {
                    val Gson = Gson()
                    val atUserList = Gson.fromJson<List<AtUserBean>>(
                        comment.at_users_json,
                        object : TypeToken<List<AtUserBean?>?>() {}.type
                    )
                    if (!EmptyUtils.isEmptyList(atUserList) && !EmptyUtils.isEmptyString(
                            contentText
                        )
                    ) {
                        val isLogin =
                            preferences.getBoolean("user_login_state", false)
                        AppUtils.setTextWithAtUsers(context,
                            viewHolder.articleReviewText,
                            contentText,
                            atUserList,
                            isLogin,
                            true)
                    }
                    else {
                        viewHolder.articleReviewText
                            .text =
                            if (!EmptyUtils.isEmptyString(contentText)) contentText else ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                viewHolder.articleReviewText
                    .text = if (!EmptyUtils.isEmptyString(contentText)) contentText else ""
            }
        } else {
            viewHolder.rl4Layout.visibility = View.GONE
            viewHolder.seeMoreReviewLayout.visibility = View.GONE
            viewHolder.articleReviewText.setText(R.string.topic_has_deleted)
        }

    }

    /**
     * Loads the badge border as the avatar frame at comment_user_head_bg size, falling back to the
     * default frame. Then it colors the name from the badge color when present, and rebuilds the
     * small badge strip. bus.color must be a string Color.parseColor accepts, or it throws.
     */
    private fun bindUserBadge(holder: NormalViewHolder, bus: BadgeUrlJson, userName: String) {
        if (!EmptyUtils.isNull(bus) && !EmptyUtils.isEmptyString(bus.border)) {
            val imgSize = context.resources.getDimension(R.dimen.comment_user_head_bg).toInt()
            GlideUtils.loadWithErrorOverride(glide,
                holder.userIconBg,
                bus.border,
                R.drawable.nav_default_icon_bg,
                imgSize,
                imgSize)
        } else {
            holder.userIconBg
                .setImageResource(R.drawable.nav_default_icon_bg)
        }

        if (!TextUtils.isEmpty(bus.color)) {
            holder.userNameText.setTextColor(Color.parseColor(bus.color))
        } else if (nightMode) {
            holder.userNameText
                .setTextColor(context.resources.getColor(R.color.color_6e6e6e))
        } else {
            holder.userNameText
                .setTextColor(context.resources.getColor(R.color.color_52))
        }
        // The badge strip is cleared before adding, so a reused holder never shows the previous
        // user's badges.
        holder.userBadgeLayout.removeAllViews()
        if (!EmptyUtils.isEmptyList(bus.badges)) {
            val imgHeight = ScreenUtils.dp2px(context, 98f)
            FeedViewHelper.addSmallTagImages(context,
                bus.badges,
                holder.userBadgeLayout,
                glide,
                imgHeight,
                false)
        }
    }
    /**
     * Builds an image grid inside rl from a backtick-separated list. One image gets a row of its
     * own. Two or four images go two per row, and any other count goes three per row. Square sizes
     * are the screen width minus margins, divided by the column count.
     */
    private fun addArticleImages(rl: LinearLayout, imgspath: String) {
        val imgs =
            AppUtils.splitBacktickImageUrls(imgspath)
        val addParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        var ll: LinearLayout? = null
        for (i in imgs.indices) {
            if (!EmptyUtils.isEmptyArray(imgs)) {
                if (imgs.size == 1) {
                    val row = LinearLayout(context)
                    row.orientation = LinearLayout.HORIZONTAL
                    row.layoutParams = addParams
                    rl.addView(row)
                    val imgItemUrl = imgs[i]
                    // A single sticker-style image, one whose path contains "expression", is drawn
                    // as a small square one third of the usable width.
                    if (imgItemUrl.contains("expression")) {
                        imageSize = (screenWidth - ScreenUtils.dp2px(context, 40f)) / 3
                        val params =
                            LinearLayout.LayoutParams(imageSize, imageSize)
                        params.setMargins(0,
                            0,
                            ScreenUtils.dp2px(context, 2f),
                            ScreenUtils.dp2px(context, 2f))
                        val iv = createArticleImageView(params, imgs, i)
                        row.addView(iv)
                    }
                    else {

                        var imgLoaded = false

                        // Off Wi-Fi with ShowArticleImg false, a placeholder box is added at once
                        // with the 379/678 height ratio. For example, a usable width of 678px
                        // gives a height of 379px. No bitmap is fetched.
                        if (!NetworkUtils.isWifiConnected(context)) {
                            if (!preferences.getBoolean("ShowArticleImg", true)) {
                                val nowidth = screenWidth - ScreenUtils.dp2px(context,
                                    36f)
                                imageSize = nowidth * 379 / 678
                                val params = LinearLayout.LayoutParams(nowidth, imageSize)
                                val iv = createArticleImageView(params, imgs, i)
                                row.addView(iv)
                                imgLoaded = true
                            }
                        }
                        if (!imgLoaded){
                            try {
                                // Otherwise the bitmap is fetched first, so the layout can depend
                                // on its shape. The view is added to row inside the callback,
                                // after this method has returned.
                                GlideUtils.loadBitmapCallback(glide, imgs[i], object : GlideUtils.BitmapCallback {
                                    override fun onResourceReady(resource: Bitmap?) {
                                        if (resource != null) {
                                            val width = resource.width
                                            val height = resource.height
                                            // Portrait bitmaps use the vertical-picture layout at
                                            // full usable width. The height is capped at 560dp,
                                            // and the overflow label is shown when the bitmap is
                                            // taller than that cap. Landscape or square bitmaps
                                            // use the same ratio box as the placeholder.
                                            if (height > width) {
                                                imageSize = LinearLayout.LayoutParams.WRAP_CONTENT
                                                val imgWidth =
                                                    ScreenUtils.getWindowWidth(context) -
                                                            ScreenUtils.dp2px(context, 36f)
                                                val view = LayoutInflater.from(context).inflate(R.layout.layout_vertical_pic,
                                                    null)
                                                val imageView = view.findViewById<ImageView>(R.id.iv)!!
                                                val tv = view.findViewById<TextView>(R.id.tv)!!
                                                val layoutParams =
                                                    RelativeLayout.LayoutParams(imgWidth, imageSize)
                                                imageView.setMaxWidth(imgWidth)
                                                val maxHeight = ScreenUtils.dp2px(context, 560f)
                                                imageView.setMaxHeight(maxHeight)
                                                if (height > maxHeight) {
                                                    tv.visibility = View.VISIBLE
                                                } else {
                                                    tv.visibility = View.GONE
                                                }
                                                // The cap feeds the override size. For example, a
                                                // 2000px-tall bitmap with a 1500px cap is requested
                                                // at 1500px, and a 900px one stays at 900px.
                                                val h = if (height > maxHeight) maxHeight else height
                                                GlideUtils.loadDrawableOverride(glide,
                                                    imageView,
                                                    resource,
                                                    imgWidth,
                                                    h)
                                                imageView.setLayoutParams(layoutParams)
                                                imageView.setOnClickListener(object : View.OnClickListener {
                                                    override fun onClick(v: View?) {
                                                        AppUtils.openArticleImages(context,
                                                            imageView,
                                                            0,
                                                            imgs,
                                                            1,
                                                            null)
                                                    }
                                                })
                                                row.addView(view)
                                            }
                                            else {
                                                imageSize = (screenWidth - ScreenUtils.dp2px(context,
                                                    36f)) * 379 / 678
                                                val layoutParams = LinearLayout.LayoutParams(
                                                    screenWidth - ScreenUtils.dp2px(context, 36f),
                                                    imageSize)
                                                val imageView = createArticleImageView(layoutParams,
                                                    imgs,
                                                    i)
                                                row.addView(imageView)
                                            }
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                    ll = row
                }
                else {
                    // Two per row for 2 or 4 images. The right margin is 0 on even-numbered items
                    // (i=1, 3) and the bottom margin is 0 on the last two. For 4 images, i=0 gets
                    // (3, 3), i=1 gets (0, 3), i=2 gets (3, 0) and i=3 gets (0, 0), all in dp.
                    ll = if (imgs.size == 2 || imgs.size == 4) {
                        imageSize = (screenWidth - ScreenUtils.dp2px(context, 39f)) / 2
                        val params = LinearLayout.LayoutParams(imageSize, imageSize)
                        params.setMargins(0,
                            0,
                            ScreenUtils.dp2px(context, (if ((i + 1) % 2 == 0) 0 else 3).toFloat()),
                            ScreenUtils.dp2px(context,
                                (if (i == imgs.size - 1 || i == imgs.size - 2) 0 else 3).toFloat()))
                        // A new horizontal row starts at every even index and becomes ll, so the
                        // odd item after it joins the same row.
                        if (i % 2 == 0) {
                            ll = LinearLayout(context)
                            ll.orientation = LinearLayout.HORIZONTAL
                            ll.layoutParams = addParams
                            rl.addView(ll)
                        }
                        val iv = createArticleImageView(params, imgs, i)
                        ll?.addView(iv)
                        ll
                    } else {
                        // Three per row. The right margin is 0 on every third item and the bottom
                        // margin is 0 on the last three indices. For 6 images, indices 3, 4 and 5
                        // get no bottom margin.
                        imageSize = (screenWidth - ScreenUtils.dp2px(context, 40f)) / 3
                        val params = LinearLayout.LayoutParams(imageSize, imageSize)
                        params.setMargins(0,
                            0,
                            ScreenUtils.dp2px(context, (if ((i + 1) % 3 == 0) 0 else 2).toFloat()),
                            ScreenUtils.dp2px(context, (if (i == (imgs.size - 1) || i == (imgs.size -
                                        2) || i == (imgs.size - 3)) 0 else 2).toFloat()))
                        if (i % 3 == 0) {
                            ll = LinearLayout(context)
                            ll.orientation = LinearLayout.HORIZONTAL
                            ll.layoutParams = addParams
                            rl.addView(ll)
                        }
                        val iv = createArticleImageView(params, imgs, i)
                        ll?.addView(iv)
                        ll
                    }
                }
            }
        }
    }

    /**
     * Makes one center-cropped image for position d and wires it to the image viewer. Bare file
     * names, those without "http", are loaded as expression assets under img/expression/.
     */
    private fun createArticleImageView(itemLayoutParams: LinearLayout.LayoutParams, imgs: Array<String>, d: Int): ImageView {
        val iv = ImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        iv.layoutParams = itemLayoutParams
        var imgItemUrl = imgs[d]
        if (!imgItemUrl.contains("http")) {
            imgItemUrl = "img/expression/$imgItemUrl"
        }
        // Off Wi-Fi with ShowArticleImg false, a rounded placeholder asset is shown instead of the
        // real image.
        if (!NetworkUtils.isWifiConnected(context) && !preferences.getBoolean("ShowArticleImg", true)) {
            GlideUtils.loadAssetRounded(glide, iv, "img/article/nav_review_default_img.png", ScreenUtils.dp2px(context,8f))
        }
        else {
            GlideUtils.loadConditionalMode(glide,
                iv,
                imgItemUrl,
                if (imgs.size == 1 && imgItemUrl.contains("expression")) ScreenUtils.dp2px(context,8f) else 0,
                true,
                nightMode)
        }
        iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Before the viewer opens, entries lacking both "http" and "expression" are
                // prefixed in place. That changes the shared imgs array for every view built from
                // it, and the viewer then opens at index d.
                for (j in imgs.indices) {
                    if (imgs[j].indexOf("http") < 0) {
                        if (imgs[j].indexOf("expression") < 0) {
                            imgs[j] = "img/expression/" + imgs[j];
                        }
                    }
                }
                AppUtils.openArticleImages(context,
                    iv,
                    d,
                    imgs,
                    1,
                    null)
            }
        })
        return iv
    }

    /**
     * Rebuilds the reply block of one comment row. It clears the container, then for each reply it
     * inflates a new layout, styles it for the mode, fills the author, receiver, text, images,
     * time and vote bar, and wires the taps. Reply votes record replyTargetPos, targetCommentId
     * and replyClickType for applyPendingReplyAction. A reply-box tap records replyParentPosition
     * for addReply.
     */
    fun bindReplies(viewHolder: NormalViewHolder, commentBean: CommentBeanJson, position: Int) {
        val reviewBeans = commentBean.reply_comments
        if (!EmptyUtils.isEmptyList(reviewBeans)) {
            viewHolder.articleReviewQuoteLayout.visibility = View.VISIBLE
            // Cleared every bind because the container belongs to the reused holder, and new reply
            // views are appended to it.
            viewHolder.articleReviewQuoteLayout.removeAllViews()
            for (d in reviewBeans.indices) {
                val contentView =
                    LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, null)
                val userIcon = contentView.findViewById<ImageView>(R.id.userIconIv)!!
                val frameIv = contentView.findViewById<APngImageView>(R.id.apngIv)!!
                val userIconBg = contentView.findViewById<ImageView>(R.id.userIconBgIv)!!
                val nameText = contentView.findViewById<TextView>(R.id.commentNameTv)!!
                val replyIv = contentView.findViewById<ImageView>(R.id.replyIv)!!
                val replyNameTv = contentView.findViewById<TextView>(R.id.replyNameTv)!!
                val iconIv = contentView.findViewById<ImageView>(R.id.wonderfulTv)!!
                val contentTv = contentView.findViewById<TextView>(R.id.reviewContentTv)!!
                val imgsll = contentView.findViewById<LinearLayout>(R.id.reviewLlay)!!
                val timeText = contentView.findViewById<TextView>(R.id.replyTimeTv)!!
                val commentIv = contentView.findViewById<ImageView>(R.id.commentIv)!!
                val commentText = contentView.findViewById<TextView>(R.id.commentTv)!!
                val hateIv = contentView.findViewById<ImageView>(R.id.hateIv)!!
                val likeHateNum = contentView.findViewById<TextView>(R.id.likeHateNumTv)!!
                val dv = contentView.findViewById<View>(R.id.comment_bottom_dv)!!
                val likeAndHate = contentView.findViewById<LinearLayout>(R.id.like_and_hate_ll)!!
                val likeIv = contentView.findViewById<ImageView>(R.id.likeIv)!!
                val seeMoreTv = contentView.findViewById<TextView>(R.id.seeMoreTv)!!
                val commentLayout = contentView.findViewById<LinearLayout>(R.id.commentLlayOne)!!
                val dvOne = contentView.findViewById<View>(R.id.dv_one)!!
                val dvBottom = contentView.findViewById<View>(R.id.dvBottom)!!
                if (nightMode) {
                    nameText.setTextColor(context.resources.getColor(R.color.color_6e6e6e))
                    replyNameTv.setTextColor(context.resources.getColor(R.color.color_9b9b9b))
                    commentIv.setImageResource(R.drawable.review_comment_icon_n)
                    contentTv.setTextColor(context.resources.getColor(R.color.color_9b9b9b))
                    timeText.setTextColor(context.resources.getColor(R.color.color_787878))
                    likeHateNum.setTextColor(context.resources.getColor(R.color.color_6a))
                    commentText.setTextColor(context.resources.getColor(R.color.color_6a))
                    dvOne.setBackgroundColor(context.resources.getColor(R.color.color_323232))
                    dvBottom.setBackgroundColor(context.resources.getColor(R.color.color_323232))
                    iconIv.setImageResource(R.mipmap.wonderful_night_icon)
                    commentLayout.setBackgroundResource(R.drawable.solid_414141_15)
                } else {
                    commentLayout.setBackgroundResource(R.drawable.solid_ededed_15)
                    nameText.setTextColor(context.resources.getColor(R.color.color_525252))
                    commentIv.setImageResource(R.drawable.review_comment_icon)
                    replyNameTv.setTextColor(context.resources.getColor(R.color.color_52))
                    contentTv.setTextColor(context.resources.getColor(R.color.color_323232))
                    timeText.setTextColor(context.resources.getColor(R.color.color_c5c5c5))
                    commentText.setTextColor(context.resources.getColor(R.color.color_afafaf))
                    likeHateNum.setTextColor(context.resources.getColor(R.color.color_afafaf))
                    dvOne.setBackgroundColor(context.resources.getColor(R.color.color_F1F1F1))
                    dvBottom.setBackgroundColor(context.resources.getColor(R.color.color_F1F1F1))
                    iconIv.setImageResource(R.mipmap.wonderful_icon)
                }
                val reviewBean = reviewBeans[d]
                val review =  reviewBean.comment
                val user = reviewBean.user
                // Tapping the quote area opens the main comment's detail screen. This subscription
                // is made once per reply in the loop, and every one of them opens the same id.
                viewHolder.articleReviewQuoteLayout.clicks()
                    .subscribe(object : Consumer<Unit> {
                        @Throws(Exception::class)
                        override fun accept(aBoolean: Unit) {
                            BBSPostDetailActivity.start(context,
                                commentBean.main_comment.comment.id)
                        }
                    })
                if (user != null) {
                    nameText.text = AppUtils.formatUsername(user.username)
                    GlideUtils.loadAvatarNoAnim(userIcon, user.head, 0, nightMode)
                    // A reply author's badge gives the frame and, when present, the name color.
                    // Without a badge JSON the frame image is not reset here, but the layout was
                    // freshly inflated above.
                    if (!TextUtils.isEmpty(user.badge_json)) {
                        val badgeList =
                            Gson().fromJson(user.badge_json, BadgeUrlJson::class.java)
                        if (!EmptyUtils.isNull(badgeList)) {
                            if (!EmptyUtils.isEmptyString(badgeList.border)) {
                                GlideUtils.loadWithErrorRes(glide,
                                    userIconBg,
                                    badgeList.border,
                                    R.drawable.nav_default_icon_bg)
                            } else {
                                userIconBg.setImageResource(R.drawable.nav_default_icon_bg)
                            }
                        }
                        else {
                            userIconBg.setImageResource(R.drawable.nav_default_icon_bg)
                        }
                        if (!TextUtils.isEmpty(badgeList.color)) {
                            nameText.setTextColor(Color.parseColor(badgeList.color))
                        }
                    }
                    // Wires the frame image and the name to open the replier's profile. The inner
                    // avatar is not wired.
                    object : Any() {
                        fun setOnClickListener(user: UserBean) {
                            userIconBg.setOnClickListener { v -> openUserHome(user.id) }
                            nameText.setOnClickListener { v -> openUserHome(user.id) }
                        }
                    }.setOnClickListener(user)
                }
                else {
                    nameText.text = "匿名用户"
                }
                // A positive receiver_id means the reply answers another user. The arrow and that
                // user's name are shown, and the name opens their profile.
                if (review.receiver_id > 0) {
                    replyIv.setVisibility(View.VISIBLE)
                    replyNameTv.setText(AppUtils.formatUsername(review.receiver_name))
                    replyNameTv.setOnClickListener { openUserHome(review.receiver_id) }
                }
                else {
                    replyIv.setVisibility(View.GONE)
                }
                // Shows the reply count, or the generic comment label when it is zero.
                commentText.text =
                    if (review.reply == 0) context.resources
                        .getString(R.string.review) else review.reply.toString()
                // Line breaks become spaces, so a reply is shown as a flowing line, whereas the
                // main body keeps its breaks. At-user spans are added onto the SpannableString.
                val contentText = StringUtils.brToSpace(review.content)
                val ss = SpannableString(contentText)
                AppUtils.linkAtUsersFromJson(context,
                    Gson(),
                    review.at_users_json,
                    contentText,
                    ss)
                contentTv.text = ss
                // LinkMovementMethod is needed for the at-user spans to respond to taps.
                contentTv.movementMethod = LinkMovementMethod.getInstance()
                // Long press copies the flattened reply text with a toast. It marks the view's tag
                // and briefly sets a red highlight, then restores the translucent one. Returning
                // true consumes the gesture, so the tap handler below does not fire as well.
                contentTv.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        view.tag = "Click"
                        if (view is TextView) {
                            view.highlightColor =
                                context.resources.getColor(R.color.red)
                        }
                        ToastUtils.showToastMessage(
                            context,
                            context.getString(R.string.had_copy)
                        )
                        AppUtils.copyToClipboardLegacy(context, contentText)
                        (view as TextView).highlightColor =
                            context.resources.getColor(R.color.color_22000000)
                        return true
                    }
                })
                // A plain tap on the reply text opens the main comment's detail screen, not the
                // reply.
                contentTv.clicks().subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aBoolean: Unit) {
                        BBSPostDetailActivity.start(context,
                            commentBean.main_comment.comment.id)
                    }
                })
                // The image strip is cleared here and again inside the branch. It is shown only
                // when the split yields at least one image.
                imgsll.removeAllViews()

                if (
                    !TextUtils.isEmpty(review.imgs) &&
                    !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(review.imgs))
                ) {
                    imgsll.visibility = View.VISIBLE
                    imgsll.removeAllViews()
                    AppUtils.addCommentImages(context, imgsll, review.imgs, glide)
                }
                else {
                    imgsll.visibility = View.GONE
                }
                timeText.text =
                    DateUtils.formatTimeAgoShort(review.created * 1000L)
                // The reply vote bar uses the int action directly, with true selecting reply
                // styling.
                FeedViewHelper.setFireWaterState(context,
                    likeAndHate,
                    likeHateNum,
                    likeIv,
                    hateIv,
                    dv,
                    reviewBean.action,
                    review.like_num,
                    review.hate_num,
                    nightMode,
                    true)

                // 点过加减：缩放动画
                if (position == replyPosition && review.id == replyCommentId &&
                    (reviewBean.action == 1 || reviewBean.action == 2)) {
                    // Plays the vote animation once, on the reply applyReplyAction marked, and
                    // only if the reply now holds a like or dislike.
                    replyCommentId = -1
                    replyPosition = -1
                    AnimatorHelper.animateScaleIn(likeAndHate);
                }
                // Only the last reply shows the "see other replies" link, and only when reply_num
                // exceeds 3. The link shows reply_num minus 3; for example, 7 replies reads 4. The
                // separator above it is visible on every reply but is made invisible on a last
                // reply with no link.
                if (d == reviewBeans.size - 1) {
                    if ((commentBean.main_comment != null) &&
                            (commentBean.main_comment.comment) != null &&
                            (commentBean.main_comment.comment.reply_num > 3)) {
                        seeMoreTv.visibility = View.VISIBLE
                        dvOne.visibility = View.VISIBLE
                        val text = context.getString(R.string.look_other_reply)
                        seeMoreTv.text =
                            text + (commentBean.main_comment.comment.reply_num - 3) + context.getString(
                                R.string.tiao
                            ) + context.getString(R.string.comment)
                        seeMoreTv.setOnClickListener {
                            BBSPostDetailActivity.start(
                                context,
                                commentBean.main_comment.comment.id
                            )
                        }
                    }
                    else{
                        dvOne.visibility = View.INVISIBLE
                        seeMoreTv.visibility = View.GONE
                    }
                }
                else{
                    seeMoreTv.visibility = View.GONE
                    dvOne.visibility = View.VISIBLE
                }

                // Like tap: a reply not already liked sends type 1, and an already liked reply
                // sends type 0 to cancel. Both send isLike true. The row position and reply id are
                // stored first, so applyPendingReplyAction can find the reply once the host
                // confirms.
                likeIv.setOnClickListener { view ->
                    val login = preferences.getBoolean("user_login_state", false)
                    if (login) {
                        val comment = review
                        if (comment != null) {
                            targetCommentId = comment.id
                            replyTargetPos = position
                            if (reviewBean.action != 1) {
                                replyClickType = 1
                                if (listener != null) {
                                    listener!!.onReplyVote(review.id, replyClickType, true)
                                }
                            }
                            else {
                                replyClickType = 0
                                if (listener != null) {
                                    listener!!.onReplyVote(review.id, replyClickType, true)
                                }
                            }
                        }
                    }
                    else {
                        UserManager.getInstance().openLoginDefault(context)
                    }
                }
                // Tapping the count behaves exactly like tapping the like icon.
                likeHateNum
                    .setOnClickListener({ view: View? ->
                        val login = preferences.getBoolean("user_login_state", false)
                        if (login) {
                            val comment = review
                            if (comment != null) {
                                targetCommentId = comment.id
                                replyTargetPos = position
                                if (reviewBean.action != 1) {
                                    replyClickType = 1
                                    if (listener != null) {
                                        listener!!.onReplyVote(review.id, replyClickType, true)
                                    }
                                }
                                else {
                                    replyClickType = 0
                                    if (listener != null) {
                                        listener!!.onReplyVote(review.id, replyClickType, true)
                                    }
                                }
                            }
                        }
                        else {
                            UserManager.getInstance().openLoginDefault(context)
                        }
                    })
                // Dislike tap: an already disliked reply sends 0 to cancel, and anything else
                // sends 2, with isLike false. Not logged in opens login.
                hateIv.setOnClickListener({ view: View? ->
                    val ri = preferences
                    if (ri != null) {
                        val login = ri.getBoolean("user_login_state", false)
                        if (login) {
                            val review = review
                            if (review != null) {
                                replyTargetPos = position
                                targetCommentId = review.id
                                replyClickType = if (reviewBean.action == 2) 0 else 2
                                if (listener != null) {
                                    listener!!.onReplyVote(review.id, replyClickType, false)
                                }
                            }
                        }
                        else {
                            UserManager.getInstance().openLoginDefault(context)
                        }
                    }
                })
                // Tapping the reply box sets replyParentPosition only when a listener exists. It
                // passes the reply and the main comment's id, so a new reply can be threaded under
                // it.
                commentLayout.setOnClickListener({ view: View? ->
                    if (listener != null) {
                        replyParentPosition = position
                        listener!!.onReplyClick(reviewBean, commentBean.main_comment.comment.id)
                    }
                })
                viewHolder.articleReviewQuoteLayout.addView(contentView)
            }
        }
    }
    /**
     * Wires the main comment's taps. The reply box records replyParentPosition, and the menu
     * records commentPos. Like, dislike and the count record commentPos and mainClickType before
     * calling the host. The see-more toggle expands or collapses the body, and a long press copies
     * it. New listeners replace old ones on each bind.
     */
    private fun bindCommentClicks(viewHolder: NormalViewHolder, comment: CommentBeanJson, position: Int) {
        viewHolder.commentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) {
                    replyParentPosition = position
                    if (listener != null) {
                        listener!!.onCommentSelected(comment)
                    }
                }
            }
        })
        viewHolder.moreIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) {
                    commentPos = position
                    if (listener != null) {
                        listener!!.onCommentItemClick(comment, position)
                    }
                }
            }
        })
        // Dislike on the main comment: an already disliked comment sends 0 to cancel, otherwise 2.
        // Not logged in opens the login screen and records nothing.
        viewHolder.hateIcon.setOnClickListener(View.OnClickListener {
            val sp = preferences
            if (sp != null) {
                val login = sp.getBoolean("user_login_state", false)
                if (login) {
                    commentPos = position
                    mainClickType =
                        if (comment.main_comment.action == 2) 0 else 2
                    if (listener != null) {
                        listener!!.onCommentVote(comment, mainClickType, false)
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context)
                }
            }
        })
        // Like on the main comment: an already liked comment sends 0 to cancel, otherwise 1,
        // always with isLike true. The count text below does the same.
        viewHolder.likeIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val sp = preferences
                if (sp != null) {
                    val login = sp.getBoolean("user_login_state", false)
                    if (login) {
                        commentPos = position
                        mainClickType =
                            if (comment.main_comment.action == 1) 0 else 1
                        if (listener != null) {
                            listener!!.onCommentVote(comment, mainClickType, true)
                        }
                    } else {
                        UserManager.getInstance().openLoginDefault(context)
                    }
                }
            }
        })

        viewHolder.likeHateNumText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val sp = preferences
                if (sp != null) {
                    val login = sp.getBoolean("user_login_state", false)
                    if (login) {
                        commentPos = position
                        mainClickType =
                            if (comment.main_comment.action == 1) 0 else 1
                        if (listener != null) {
                            listener!!.onCommentVote(comment, mainClickType, true)
                        }
                    } else {
                        UserManager.getInstance().openLoginDefault(context)
                    }
                }
            }
        })
        // flag lives in this listener instance. A rebind creates a new listener, so the state
        // starts collapsed again. Expanding only lifts the line limit. Collapsing restores the
        // 6-line limit with an end ellipsis and resets the text to the plain break-converted
        // content.
        viewHolder.seeMoreReviewLayout.setOnClickListener(object : View.OnClickListener {
            var flag = false

            @SuppressLint("SetTextI18n")
            override fun onClick(view: View) {
                if (flag) {
                    viewHolder.articleReviewText.setEllipsize(TextUtils.TruncateAt.END)
                    viewHolder.articleReviewText.setMaxLines(6)
                    viewHolder.articleReviewText.setText(StringUtils.brToNewline(comment.main_comment.comment.content))
                    flag = false
                } else {
                    viewHolder.articleReviewText.setMaxLines(Int.MAX_VALUE)
                    flag = true
                }
            }
        })

        // Copies the visible body text, trimmed of leading and trailing control and space
        // characters. Returning false leaves the long press unconsumed.
        viewHolder.articleReviewText.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                ToastUtils.showToastMessage(
                    context,
                    context.getString(R.string.copy_and_send)
                )
                AppUtils.copyToClipboardLegacy(context, viewHolder.articleReviewText.getText().toString().trim { it <= ' ' })
                return false
            }
        })
    }
    /**
     * Width in pixels of content at the view's current text size and typeface, taken from its
     * Paint. bindCommentContent uses it to estimate wrapped rows.
     */
    fun measureTextWidth(textView: TextView, content: String?): Float {
        val mPaint = textView.paint
        return mPaint.measureText(content)
    }
    /**
     * Adds a reply the host just posted to the row saved in replyParentPosition. An empty reply
     * list is replaced by a new one holding only this reply; otherwise the reply goes first. A
     * null reply, or a position that is unset or out of range, changes nothing.
     */
    fun addReply(replyBean: ReplyBean?) {
        if (replyBean == null) {
            return
        }
        if (replyParentPosition != -1 && replyParentPosition < items.size) {
            val json = items[replyParentPosition] as CommentBeanJson
            var replies: MutableList<ReplyBean>
            if (EmptyUtils.isEmptyList(json.reply_comments)) {
                replies = ArrayList()
                replies.add(replyBean)
            } else {
                replies = json.reply_comments
                replies.add(0, replyBean)
            }
            json.reply_comments = replies
            notifyItemChanged(replyParentPosition)
            replyParentPosition = -1
        }
    }
    /**
     * Applies a confirmed reply vote using replyClickType and the reply's previous action. For
     * example, a disliked reply (action 2) liked with type 1 ends with hate_num minus 1, like_num
     * plus 1 and action 1. It then marks the reply for animation, refreshes that row and clears
     * the pending fields.
     */
    fun applyReplyAction(reply: ReplyBean?) {
        if (reply == null) {
            return
        }
        val `object` = reply.comment
        val action = reply.action
        val type = replyClickType
        // Cancel: removes whichever vote the reply held. Action 0 changes no count, but the toast
        // still shows.
        if (type == 0) {
            if (action == 2) {
                `object`!!.hate_num = `object`.hate_num - 1
            }
            if (action == 1) {
                `object`!!.like_num = `object`.like_num - 1
            }
            reply.action = 0
            ToastUtils.showToastMessage(context,
                context.getString(R.string.cancel_success) + "!")
        } else if (type == 2) {
            if (action == 1) {
                `object`!!.like_num = `object`.like_num - 1
            }
            `object`!!.hate_num = `object`.hate_num + 1
            reply.action = 2
            ToastUtils.showToastMessage(context,
                context.getString(R.string.unlike_success) + "!")
        } else if (type == 1) {
            if (action == 2) {
                `object`!!.hate_num = `object`.hate_num - 1
            }
            `object`!!.like_num = `object`.like_num + 1
            reply.action = 1
            ToastUtils.showToastMessage(context,
                context.getString(R.string.praise_success) + "!")
        }
        // replyTargetPos is copied into replyPosition before being cleared, so that
        // notifyItemChanged and the animation check in bindReplies both see the row.
        replyCommentId = targetCommentId
        replyPosition = replyTargetPos
        notifyItemChanged(replyPosition)
        replyTargetPos = -1
        replyClickType = -1
        targetCommentId = -1
    }
    /**
     * Finds the pending reply by targetCommentId within the saved row and applies the vote. It
     * does nothing if any pending field is -1, the position is past the end, or the row has no
     * replies. The cast assumes the saved row still holds a comment.
     */
    fun applyPendingReplyAction() {
        if (replyTargetPos == -1 || replyClickType == -1 || targetCommentId == -1 ||
                (replyTargetPos >= items.size)) {
            return
        }
        val item = items[replyTargetPos] as CommentBeanJson
        if (EmptyUtils.isEmptyList(item.reply_comments)) {
            return
        }
        for (replyTemp in item.reply_comments) {
            val temp = replyTemp.comment
            if (temp.id == targetCommentId) {
                applyReplyAction(replyTemp)
                return
            }
        }
    }
    /**
     * Applies a post vote to the item whose post id matches, scanning from index 1. Type 0 removes
     * the old vote, 1 likes and 2 dislikes, each adjusting counts from the item's previous action;
     * for example, a liked post disliked gives like_num minus 1 and hate_num plus 1. Type 3
     * instead marks the comment at commentPos invisible. This reads items[commentPos], so
     * commentPos must index a comment.
     */
    fun updatePostAction(postBean: SimpleBean.SimpleReviewBean) {
        var type = postBean.type
        var commentUpdateType = type
        var index = 1
        while (index < items.size) {
            if (items[index] is CommentBeanJson) {
                val item = items[index] as CommentBeanJson
                if (item.post != null && item.post.id == postBean.id) {
                    commentUpdateType = item.action
                    type = postBean.type
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                if (commentUpdateType == 1) {
                                    item.post.like_num = item.post.like_num - 1
                                }
                                item.post.hate_num = item.post.hate_num + 1
                                commentUpdateType = 2
                                notifyDataSetChanged()
                            }
                        } else {
                            if (commentUpdateType == 2) {
                                item.post.hate_num = item.post.hate_num - 1
                            }
                            item.post.like_num = item.post.like_num + 1
                            commentUpdateType = 1
                            notifyDataSetChanged()
                        }
                    } else {
                        if (commentUpdateType == 1) {
                            item.post.like_num = item.post.like_num - 1
                        }
                        if (commentUpdateType == 2) {
                            item.post.hate_num = item.post.hate_num - 1
                        }
                        commentUpdateType = 0
                        notifyDataSetChanged()
                    }
                    item.action = commentUpdateType
                    break
                }
            }
            index++
        }
        // 未找到对应帖子时记为 -1
        if (index >= items.size) {
            // A scan that finds no match ends with index -1, which keeps the type 3 branch below
            // from running.
            index = -1
        }
        val replyItem = items[commentPos] as CommentBeanJson
        if (replyItem.main_comment.comment != null && postBean.type == 3 && index > 0) {
            replyItem.main_comment.comment.visible = 0
            notifyDataSetChanged()
        }
    }
    /**
     * Hides the comment chosen by the last menu tap by setting visible to 0, which makes
     * bindCommentContent show the deleted text. Position 0 (the header) and -1 are ignored.
     * commentPos is cleared only when the row holds a comment.
     */
    fun hideSelectedComment() {
        if (commentPos <= 0) {
            return
        }
        if (items[commentPos] is CommentBeanJson) {
            val item = items[commentPos] as CommentBeanJson
            if (commentPos > 0) {
                item.main_comment.comment.visible = 0
            }
            notifyDataSetChanged()
            commentPos = -1
        }
    }
    /**
     * Applies a confirmed main-comment vote from mainClickType and the comment's previous action.
     * For example, a liked comment (action 1) disliked with type 2 loses one like and gains one
     * dislike. commentPos must index a comment, so this should run only after a vote tap. It then
     * marks the row for animation and clears the pending fields.
     */
    fun applyMainCommentAction() {
        val item = items[commentPos] as CommentBeanJson
        val action = item.main_comment.action
        val type = mainClickType
        if (type == 0) {
            if (action == 2) {
                item.main_comment.comment.hate_num = item.main_comment.comment.hate_num - 1
            }
            if (action == 1) {
                item.main_comment.comment.like_num = item.main_comment.comment.like_num - 1
            }
            item.main_comment.action = 0
            ToastUtils.showToastMessage(context,
                context.getString(R.string.cancel_success) + "!")
        } else if (type == 1) {
            if (action == 2) {
                item.main_comment.comment.hate_num = item.main_comment.comment.hate_num - 1
            }
            item.main_comment.comment.like_num = item.main_comment.comment.like_num + 1
            item.main_comment.action = 1
            ToastUtils.showToastMessage(context,
                context.getString(R.string.praise_success) + "!")
        } else if (type == 2) {
            if (action == 1) {
                item.main_comment.comment.like_num = item.main_comment.comment.like_num - 1
            }
            item.main_comment.comment.hate_num = item.main_comment.comment.hate_num + 1
            item.main_comment.action = 2
            ToastUtils.showToastMessage(context,
                context.getString(R.string.unlike_success) + "!")
        }
        mainHighlightPosition = commentPos
        notifyItemChanged(mainHighlightPosition)
        commentPos = -1
        mainClickType = -1
    }
    /**
     * Lets the host point commentPos at a row without a tap, for the methods that read it.
     */
    fun setCommentPosition(pos: Int) {
        commentPos = pos
    }

    fun setTimeSort(isTime: Boolean) {
        timeSort = isTime
    }
    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * Page 1 clears everything and stores the deck and post list. Any other page appends, but
     * postList and deckData keep their page-1 values. For example, page 1 with a deck, 2 hot and 5
     * normal comments gives 9 items with the footer at index 8. Page 2 with 5 normal comments
     * removes the footer, appends 5 and re-adds it, giving 14.
     */
    fun loadPage(deck: DeckJsonBean?=null, posts: BBSPostListJson?=null, page: Int) {
        if (page == 1) {
            deckData = deck
            items.clear()
            postList = posts
        }
        // Any non-null deck is appended, whatever the page number.
        if (deck != null) items.add(deck)
        if (posts != null) {
            if (!EmptyUtils.isEmptyList(posts.hot_comments)) items.addAll(posts.hot_comments)
            if (!EmptyUtils.isEmptyList(posts.normal_comments)) items.addAll(posts.normal_comments)
        }
        // The footer is moved to the end so that it stays last after more comments are appended.
        if (items.contains(emptyView)) {
            items.remove(emptyView)
        }
        items.add(emptyView)
        notifyDataSetChanged()
    }
    // 展开 DeckCard 为逐张列表：select_num <= 0 不显示；=1 显示 1 张；>=2 显示 select_num 张
    private fun expandSelectedCards(list: List<CardBean>?): List<CardBean> {
        // A null or empty input gives an empty list. For example, A with select_num 2, B with 0
        // and C with 1 give [A, A, C], so the tab shows 3.
        if (list.isNullOrEmpty()) return emptyList()
        // The input size is only an initial capacity. The output can be larger when cards repeat.
        val out = ArrayList<CardBean>(list.size)
        for (c in list) {
            when {
                c.select_num <= 0 -> { /* skip */ }
                c.select_num == 1 -> out.add(c)
                else -> repeat(c.select_num) { out.add(c) }
            }
        }
        return out
    }

    // 初始化与切换 Tab 时调用，显示展开后的数据
    fun applyCardTabStyle(
        cards: List<CardBean>,
        vh: DeckViewHolder,
        pos: Int
    ) {
        // Resets all three underline colors first, then shows only the active one. pos 0 is main,
        // 1 is extra, and any other value is reserve. The active label gets the strong color and
        // the others the faded one.
        vh.extraLine.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (nightMode) R.color.color_9b9b9b else R.color.color_000000
            )
        )
        vh.mainLine.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (nightMode) R.color.color_9b9b9b else R.color.color_000000
            )
        )
        vh.reserveLine.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (nightMode) R.color.color_9b9b9b else R.color.color_000000
            )
        )
        when (pos) {
            0 -> { // 主卡组
                vh.mainText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_9b9b9b else R.color.color_000000))
                vh.extraText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.reserveText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.mainLine.setVisibility(View.VISIBLE)
                vh.extraLine.setVisibility(View.GONE)
                vh.reserveLine.setVisibility(View.GONE)
            }
            1 -> { // 额外卡组
                vh.mainText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.extraText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_9b9b9b else R.color.color_000000))
                vh.reserveText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.mainLine.setVisibility(View.GONE)
                vh.extraLine.setVisibility(View.VISIBLE)
                vh.reserveLine.setVisibility(View.GONE)
            }
            else -> { // 备用卡组
                vh.mainText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.extraText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_52 else R.color.color_9b9b9b))
                vh.reserveText.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_9b9b9b else R.color.color_000000))
                vh.mainLine.setVisibility(View.GONE)
                vh.extraLine.setVisibility(View.GONE)
                vh.reserveLine.setVisibility(View.VISIBLE)
            }
        }
        // A new grid adapter is built for every tab switch and every bind, over the expanded list,
        // so repeated copies appear as separate cells.
        val gridAdapter = CardGridAdapter(context, cards, glide)
        vh.gridView.setAdapter(gridAdapter)
        gridAdapter.setOnItemClickListener(object : CardGridAdapter.OnItemClickListener {
            override fun onItemClick(cardBean: CardBean, pos: Int, idList: ArrayList<String>) {
                // Before the detail screen opens with the card id and its position, the grid's id
                // list is stored in the shared DataUtils.cardIdList, overwriting any earlier list.
                DataUtils.cardIdList = idList
                CardFindDetailActivity.launchCard(context, cardBean.card_id, pos)
            }
        })
    }
}
