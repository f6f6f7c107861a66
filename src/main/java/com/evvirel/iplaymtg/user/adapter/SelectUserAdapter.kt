/*
 * Binds one RecyclerView list that shows either followed users or user-search results for picking
 * a user, with a single row layout for both. Callers fill the shared item list through updateUsers
 * or updateSearchResults, where page 1 replaces the contents and any other page appends.
 * getItemViewType then picks the bind branch from the runtime class of each item. Both branches
 * fill the same VH fields, look up a level title in the local database opened in init, colour text
 * and dividers by isNight, and report taps to clickListener as a user id and a name.
 */
package com.evvirel.iplaymtg.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.common.bean.CommentSearchJson
import com.evvirel.iplaymtg.user.bean.RelationshipListBean
import com.evvirel.iplaymtg.view.CircleImageView

import app.database.LocalDataStore
import app.util3.AppUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.ActionConsumer

class SelectUserAdapter(
    var context: Context,
    var glide: RequestManager,
    var isNight: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Value 0 selects the followed-user branch. It also matches what the base adapter returns,
     * which is 0, so any item that falls back to the default type is bound on this branch.
     */
    var userViewType = 0
        private set
    val searchViewType = 1
    /**
     * Used only to look up level titles while binding. It is opened in init so the database is
     * open before any row is bound.
     */
    var dbManager: LocalDataStore = LocalDataStore.getInstance()
    /**
     * Holds RelationshipListBean and CommentSearchJson.ListBean objects in one list. The class of
     * each element, not a separate flag, decides which branch binds that row.
     */
    private var items = arrayListOf<Any>()
    /**
     * Tapping a row before setOnUserClickListener has been called throws
     * UninitializedPropertyAccessException, because the click lambdas read this lateinit property.
     */
    lateinit var clickListener: OnUserClickListener

    init {
        dbManager.openDatabase()
    }

    fun setOnUserClickListener(clickListener: OnUserClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * An empty list or a null entry falls back to the base value of 0, the same as userViewType.
     * Otherwise a search-result bean gives 1 and anything else gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (EmptyUtils.isEmptyList(items) || EmptyUtils.isNull(items[position])) {
            super.getItemViewType(position)
        } else {
            if (items[position] is CommentSearchJson.ListBean) {
                searchViewType
            } else {
                userViewType
            }
        }
    }

    /**
     * Both branches bind the same VH layout. Each visibility, text, image and colour is therefore
     * set on both paths of its condition, so a recycled row does not keep values from its previous
     * item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == userViewType) {
            val data = items[position] as RelationshipListBean
            val vh = holder as VH
            // Row 0 shows a section caption. The user block is hidden here, but the name check
            // below makes it visible again whenever a nickname is present, so the caption and the
            // user can appear together.
            if (position == 0) {
                vh.userLayout.visibility = View.GONE
                vh.dividerBottom.visibility = View.VISIBLE
                vh.topText.visibility = View.VISIBLE
                vh.topText.text = context.resources.getString(R.string.my_attention)
            } else {
                vh.topText.visibility = View.GONE
                vh.dividerBottom.visibility = View.GONE
            }

            if (data.nickname != null) {
                vh.userLayout.visibility = View.VISIBLE
                vh.nameText.text = data.nickname
                GlideUtils.loadPlain(glide, vh.iconImage, data.avatar)
                //逻辑代码 根据积分取出等级
                val levelTitle = dbManager.getLevelTitle(data.credits_score)
                vh.timeText.text = levelTitle
                // When medals exist, their images load with default drawables as fallbacks.
                // Without medals, the same defaults are set directly, which clears images left by
                // a previously bound user.
                if (data.in_use_medals != null) {
                    GlideUtils.loadSafely(
                        context,
                        glide,
                        vh.badgeImage,
                        data.in_use_medals.border,
                        R.drawable.nav_default_icon_bg
                    )
                    GlideUtils.loadSafely(
                        context,
                        glide,
                        vh.levelHolderImage,
                        data.in_use_medals.level_bg,
                        R.drawable.nav_default_level_bg
                    )
                } else {
                    vh.badgeImage.setImageResource(R.drawable.nav_default_icon_bg)
                    vh.levelHolderImage.setImageResource(R.drawable.nav_default_level_bg)
                }
            } else {
                vh.userLayout.visibility = View.GONE
            }

            // Colours are reapplied on every bind because isNight is a public var that may change
            // between binds.
            if (isNight) {
                vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b))
            } else {
                vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_4a))
            }

            if (isNight) {
                vh.dividerTop.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.night_dividing_line_color
                    )
                )
                vh.dividerBottom.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.night_dividing_line_color
                    )
                )
            } else {
                vh.dividerTop.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_f7f7f7
                    )
                )
                vh.dividerBottom.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_f7f7f7
                    )
                )
            }

            // A throttled click subscription is attached to userLayout on every bind. The lambda
            // captures this row's data, so the reported id and name are those of the item bound at
            // that time.
            AppUtils.subscribeThrottledClick(vh.userLayout, ActionConsumer<Any> {
                if (data != null) {
                    clickListener.onUserSelected(data.user_id, data.nickname)
                }
            })
        } else {
            //搜索对象
            val data = items[position] as CommentSearchJson.ListBean
            // Search rows reuse the same VH as followed-user rows, because onCreateViewHolder
            // inflates one layout for both types.
            val vh = holder as VH
            if (position == 0) {
                vh.userLayout.visibility = View.GONE
                vh.topText.visibility = View.VISIBLE
                vh.dividerBottom.visibility = View.VISIBLE
                vh.topText.text = context.resources.getString(R.string.search_result)
            } else {
                vh.topText.visibility = View.GONE
                vh.dividerBottom.visibility = View.GONE
            }
            if (data.user_name != null) {
                vh.userLayout.visibility = View.VISIBLE
                // user_name can contain <em> markup around the matched text. Here it is rendered
                // through setHtmlText, and the tags are stripped only when a click is reported.
                AppUtils.setHtmlText(vh.nameText, data.user_name)
                GlideUtils.loadPlain(glide, vh.iconImage, data.user_head)
                //逻辑代码 根据积分取出等级
                var levelTitle = dbManager.getLevelTitle(data.user_credits)
                vh.timeText.text = levelTitle
                //部分数据无badge 均使用默认
                vh.badgeImage.setImageResource(R.drawable.nav_default_icon_bg)
                vh.levelHolderImage.setImageResource(R.drawable.nav_default_level_bg)
            } else {
                vh.userLayout.visibility = View.GONE
            }

            if (isNight) {
                vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b))
            } else {
                vh.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_4a))
            }

            if (isNight) {
                vh.dividerTop.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.night_dividing_line_color
                    )
                )
                vh.dividerBottom.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.night_dividing_line_color
                    )
                )
            } else {
                vh.dividerTop.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_f7f7f7
                    )
                )
                vh.dividerBottom.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_f7f7f7
                    )
                )
            }

            // For example, a user_name of "<em>Ann</em>a" is reported as "Anna". source_id is
            // converted with toInt to give the Int id that the listener takes.
            AppUtils.subscribeThrottledClick(vh.userLayout, ActionConsumer<Any> {
                if (data != null) {
                    var name = data.user_name
                    name = name.replace("<em>", "")
                    name = name.replace("</em>", "")
                    clickListener.onUserSelected(data.source_id.toInt(), name)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is not consulted here: both types inflate item_user_select and wrap it in VH.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_user_select, parent, false)
        return VH(v)
    }

    /**
     * 关注的用户列表
     */
    fun updateUsers(page: Int, list: List<RelationshipListBean>) {
        // Page 1 starts a fresh list and later pages append. Both update methods write to the same
        // list, so calling one after the other with a page other than 1 leaves followed users and
        // search results in one list.
        if (page == 1)
            items.clear()

        if (!EmptyUtils.isEmptyList(list)) {
            items.addAll(list)
        }
        // Redraws the whole list, since neither the cleared range nor the appended range is
        // reported separately.
        notifyDataSetChanged()
    }

    /**
     * 搜索结果用户列表
     */
    fun updateSearchResults(page: Int, list: List<CommentSearchJson.ListBean>) {
        if (page == 1)
            items.clear()

        // An empty or absent page adds nothing, but notifyDataSetChanged still runs, so a cleared
        // page 1 shows an empty list.
        if (!EmptyUtils.isEmptyList(list)) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up each row's views once per inflation, so binding does not repeat findViewById.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userLayout: RelativeLayout = itemView.findViewById(R.id.userRlay)
        var badgeImage: CircleImageView = itemView.findViewById(R.id.bageIv)
        var iconImage: CircleImageView = itemView.findViewById(R.id.iconIv)
        var nameText: TextView = itemView.findViewById(R.id.nameTv)
        var levelHolderImage: ImageView = itemView.findViewById(R.id.levelHolderIv)
        var timeText: TextView = itemView.findViewById(R.id.user_time)
        var topText: TextView = itemView.findViewById(R.id.topTv)
        var dividerTop: View = itemView.findViewById(R.id.dv)
        var dividerBottom: View = itemView.findViewById(R.id.dv2)
    }

    /**
     * Receives the selected user's numeric id and name. For search results, the name has had its
     * <em> tags removed.
     */
    interface OnUserClickListener {
        fun onUserSelected(userId: Int, name: String)
    }
}
