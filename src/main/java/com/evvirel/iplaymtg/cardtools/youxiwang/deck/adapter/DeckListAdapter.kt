/*
 * Binds a list of decks into RecyclerView rows. Each row shows the deck name, the skill text
 * parsed from JSON, the author's name, avatar and badge frame, and a formatted creation time.
 * ItemVh looks up the views once per holder and sets night-mode colors when it is created. Each
 * bind then fills those views and attaches a click listener that opens that row's deck.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SkillBean
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson
import com.evvirel.iplaymtg.view.CircleImageView
import com.google.gson.Gson

class DeckListAdapter(internal val context: Context, list: MutableList<DeckJsonBean>, private val isNight: Boolean, private var glide: RequestManager) : RecyclerView.Adapter<DeckListAdapter.ItemVh>() {
    private var list: MutableList<DeckJsonBean> = ArrayList()

    /**
     * The field holds the caller's own list object, so later edits the caller makes to that list
     * are what getItemCount and onBindViewHolder see.
     */
    init {
        this.list = list
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemVh, position: Int) {
        val itemBean = list[position]
        holder.getNameView().text = itemBean.deck.deck_name
        // Gson returns null for a null or empty skill string, and the else branch turns that into
        // empty text instead of leaving a recycled row's old content.
        val skillBean = Gson().fromJson(itemBean.deck.skill, SkillBean::class.java)
        if (skillBean != null) {
            holder.getContentView().text = skillBean.skill
        } else {
            holder.getContentView().text = ""
        }
        holder.getUserNameView().text = itemBean.user.username
        // The scaling is done in Long arithmetic, so a value such as 1600000000 becomes
        // 1600000000000 without overflowing Int.
        holder.getTimeView().text = DateUtils.formatDotDateStrict(itemBean.deck.created_at * 1000L)
        // The same deck_user_icon dimension is used for width and height, so the avatar is
        // requested as a square.
        GlideUtils.loadSizedWithState(holder.getUserIcon(), itemBean.user.head, true, isNight, context.resources.getDimension(R.dimen.deck_user_icon).toInt(), context.resources.getDimension(R.dimen.deck_user_icon).toInt())
        // Both branches set the frame image, so a recycled row never keeps the badge border of the
        // deck it showed before.
        if (!EmptyUtils.isEmptyString(itemBean.user.badge_json)) {
            val urlJson = Gson().fromJson(itemBean.user.badge_json, BadgeUrlJson::class.java) as BadgeUrlJson
            val dimension = context.resources.getDimension(R.dimen.deck_user_icon_bg).toInt()
            // The border URL is loaded at the deck_user_icon_bg size in both directions, with
            // nav_default_icon_bg as the fallback image.
            GlideUtils.loadConditionalSized(glide, holder.getUserIconBg(), urlJson.border, 0, true, R.drawable.nav_default_icon_bg, dimension, dimension)
        } else {
            holder.getUserIconBg().setImageResource(R.drawable.nav_default_icon_bg)
        }
        // A new listener is made on every bind so that it captures the bean now in this position,
        // not one from an earlier use of the holder.
        holder.itemView.setOnClickListener(DeckItemClickListener(itemBean, this, holder, position))
        // The last item hides its divider and shows the bottom spacer instead.
        if (position == list.size - 1) {
            holder.getViewLine().visibility = View.INVISIBLE
            holder.getHolderLineView().visibility = View.VISIBLE
        } else {
            // Every row except the last resets both views, because a recycled holder may have been
            // the last row before.
            holder.getViewLine().visibility = View.VISIBLE
            holder.getHolderLineView().visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVh {
        // With a null parent, the layout_ attributes on the layout's root are not applied, and
        // RecyclerView supplies default layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calrinia_deck, null)
        // isNight is fixed for the adapter's lifetime, so passing it here lets the holder set
        // night colors once instead of on every bind.
        return ItemVh(view, isNight)
    }

    /**
     * Looks up every row view once at creation and exposes them through getters. The !! calls fail
     * fast if the layout lacks an id.
     */
    class ItemVh(itemView: View, isNight: Boolean) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.nameTv)!!
        private val contentView = itemView.findViewById<TextView>(R.id.contentTv)!!
        private val holderLineView: View
        private val timeView: TextView
        private val userNameView: TextView
        private val userIcon: CircleImageView
        private val userIconBg: CircleImageView
        private val viewLine: View
        fun getContentView(): TextView {
            return contentView
        }

        fun getHolderLineView(): View {
            return holderLineView
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getTimeView(): TextView {
            return timeView
        }

        fun getUserIcon(): CircleImageView {
            return userIcon
        }

        fun getUserIconBg(): CircleImageView {
            return userIconBg
        }

        fun getUserNameView(): TextView {
            return userNameView
        }

        fun getViewLine(): View {
            return viewLine
        }

        init {
            val timeText = itemView.findViewById<TextView>(R.id.timeTv)!!
            timeView = timeText
            val userNameText = itemView.findViewById<TextView>(R.id.userNameTv)!!
            userNameView = userNameText
            userIcon = itemView.findViewById<CircleImageView>(R.id.user_icon)!!
            userIconBg = itemView.findViewById<CircleImageView>(R.id.user_icon_bg)!!
            viewLine = itemView.findViewById<View>(R.id.viewLine)!!
            holderLineView = itemView.findViewById<View>(R.id.holderLineView)!!
            // Only night mode changes colors. In day mode the colors from the layout XML stay as
            // they are.
            if (isNight) {
                nameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ff))
                contentView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_787878))
                timeText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                userNameText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                viewLine.background = ContextCompat.getDrawable(itemView.context, R.drawable.shap_line_52)
            }
        }
    }
}
