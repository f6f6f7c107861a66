/*
 * Draws a vertical list that mixes deck entries (DeckJsonBean) with EmptyViewBean spacers; the
 * class of each item picks its view type. A deck row shows the deck name, skill text parsed from a
 * JSON string and the creation time, and tapping it opens CalriNiaDeckDetailsActivity with the
 * deck id. Background drawables depend on position: row 0 gets the top variant, later rows get the
 * plain one, and a spacer gets the bottom variant. Together these make the rows look like one
 * continuous card. The bottom view is hidden on the second-to-last row, which expects a spacer to
 * close the list.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SkillBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity
import com.evvirel.iplaymtg.news.bean.EmptyViewBean
import com.google.gson.Gson

import app.util3.AppUtils
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.ScreenUtils

class DeckSeriesListAdapter(private val context: Context, private var items: List<Any>, private val night: Boolean, private var glide: RequestManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Deck rows use type 0 and spacers use type 1. The setter is private, so the type value cannot
     * change from outside.
     */
    var itemType = 0
        private set
    val emptyType = 1

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Anything that is not an EmptyViewBean counts as a deck and is cast to DeckJsonBean in
     * onBindViewHolder. Items of any other class therefore throw a ClassCastException there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is EmptyViewBean) emptyType else itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == itemType) {
            val itemH = holder as ItemVh
            val bean = items[position] as DeckJsonBean
            itemH.nameView.text = bean.deck.deck_name
            // The skill arrives as a JSON string and is parsed with a fresh Gson on every bind. A
            // blank string, or a parse that returns null, leaves the text empty so a recycled row
            // never shows stale text.
            if (!EmptyUtils.isEmptyString(bean.deck.skill)) {
                val skill = Gson().fromJson(bean.deck.skill, SkillBean::class.java)
                if (skill != null) {
                    itemH.contentView.text = skill.skill
                } else {
                    itemH.contentView.text = ""
                }
            } else {
                itemH.contentView.text = ""
            }
            // created_at holds seconds and is scaled to milliseconds for formatting, so 1500000000
            // becomes 1500000000000.
            itemH.timeView.text = DateUtils.formatDateTime(bean.deck.created_at.toLong().times(1000))
            AppUtils.click(itemH.itemView) {
                CalriNiaDeckDetailsActivity.start(context, bean.deck.deck_id)
            }
            // Only the first row gets the top-variant background and a visible top view. Every
            // other row gets the plain background, and its top view must be hidden explicitly
            // because holders are recycled.
            if (position != 0) {
                itemH.contentLayout.background = ContextCompat.getDrawable(context, if (night) {
                    R.drawable.bg_1e_r4
                } else {
                    R.drawable.bg_ff_r4
                })
                itemH.topView.visibility = View.GONE
            } else {
                itemH.contentLayout.background = ContextCompat.getDrawable(context, if (night) {
                    R.drawable.bg_1e_r4_top
                } else {
                    R.drawable.bg_ff_r4_top
                })
                itemH.topView.visibility = View.VISIBLE
            }
            // the last deck sits just before the trailing empty footer
            if (position == items.size - 2) {
                // With five items (four decks and a footer), only position 3 hides its bottom
                // view. If there is no footer, the second-to-last deck hides it instead.
                itemH.bottomView.visibility = View.GONE
            } else {
                itemH.bottomView.visibility = View.VISIBLE
            }
        } else {
            val emptyH = holder as EmptyVh
            // The spacer takes the bottom-variant background, so it closes the card shape that row
            // 0 opened.
            emptyH.view.background = ContextCompat.getDrawable(context, if (night) {
                R.drawable.bg_1e_r4_bottom
            } else {
                R.drawable.bg_ff_r4_bottom
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemType) {
            ItemVh(LayoutInflater.from(parent.context).inflate(R.layout.item_calrinia_series, null), night)
        } else {
            // The spacer is a plain View built in code, full width and dp2px(10) tall, with no
            // layout resource.
            val view = View(parent.context)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(parent.context, 10f))
            view.layoutParams = params
            EmptyVh(view)
        }
    }

    class ItemVh(itemView: View, night: Boolean): RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.nameTv)
        val contentView: TextView = itemView.findViewById(R.id.contentTv)
        val timeView: TextView = itemView.findViewById(R.id.timeTv)
        val lineView: View = itemView.findViewById(R.id.viewLine)
        val topView: View = itemView.findViewById(R.id.topView)
        val bottomView: View = itemView.findViewById(R.id.bottomView)
        val contentLayout: RelativeLayout = itemView.findViewById(R.id.contentRlay)

        /**
         * Night colours are applied only at construction, so they follow the adapter's night
         * value, which is fixed for its lifetime.
         */
        init {
            if (night) {
                nameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_7398E7))
                contentView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_787878))
                timeView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_9b9b9b))
                lineView.background = ContextCompat.getDrawable(itemView.context, R.drawable.shap_line_52)
            }
        }
    }

    class EmptyVh(itemView: View): RecyclerView.ViewHolder(itemView) {
        val view: View = itemView
    }

}
