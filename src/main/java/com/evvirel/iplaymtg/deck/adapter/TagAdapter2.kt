/*
 * Shows a list of tag strings, one TextView per row, styled for a night or day theme fixed at
 * construction. A null list counts as empty, so getItem is only reached for positions below the
 * size of a non-null list. Text color and background are applied only when a row is inflated.
 * Recycled rows keep that styling because isNight never changes, so only the text is rebound.
 */
package com.evvirel.iplaymtg.deck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evvirel.iplaymtg.R

class TagAdapter2(
    private val mContext: Context?,
    private val mList: List<String>?,
    private val isNight: Boolean
) :
    BaseAdapter() {

    override fun getCount(): Int {
        mList?.let {
            return it.size
        }
        return 0
    }

    override fun getItem(position: Int): String {
        return mList!!.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: TagViewHolder?
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_deck_tag, null)
            holder = TagViewHolder()
            holder.text = view.findViewById<TextView?>(R.id.tagTv)
            // Styling is skipped when no context was given, leaving the layout's own defaults.
            mContext?.let {
                holder.text?.setTextColor(if (isNight) ContextCompat.getColor(it, R.color.color_222222) else ContextCompat.getColor(it, R.color.color_15))
                holder.text?.background = if (isNight) ContextCompat.getDrawable(it, R.drawable.bg_22_r4_stroke) else ContextCompat.getDrawable(it, R.drawable.bg_00_r4_stroke)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as TagViewHolder
        }
        val item = getItem(position)
        holder.text?.setText(item)
        return view
    }

    class TagViewHolder {
        var text: TextView? = null
    }
}
