/*
 * Shows each series as a card with its name and an image loaded through GlideUtils, which also
 * receives the showFourG and night flags. Tapping a card opens CalriNiaSeriesListActivity with
 * that series' id and name. Callers feed data through addSeriesPage: page 1 replaces the list, and
 * later pages append to it. Night colours and card width are set once, when each holder is built,
 * so they follow the night value at creation time.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SeriesBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.series.CalriNiaSeriesListActivity

import app.util3.GlideUtils
import app.util3.AppUtils
import app.util3.ScreenUtils

class DeckSeriesAdapter(
    var context: Context,
    var night: Boolean,
    var showFourG: Boolean,
    var glide: RequestManager
) :
    RecyclerView.Adapter<DeckSeriesAdapter.SeriesHolder>() {

    var seriesList: MutableList<SeriesBean> = ArrayList()

    override fun getItemCount(): Int {
        return seriesList.size
    }

    override fun onBindViewHolder(holder: SeriesHolder, position: Int) {
        val bean = seriesList[position]
        with(holder) {
            nameTextView.text = bean.series_name
            GlideUtils.loadWithType2(glide, imageView, bean.img, 0, showFourG, night)
            AppUtils.click(itemView) {
                // The id and name are read from seriesList when the tap happens, using the
                // position captured at bind time.
                CalriNiaSeriesListActivity.start(context, seriesList[position].series_id, seriesList[position].series_name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesHolder {
        return SeriesHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_series, null),
            night
        )
    }

    /**
     * Page 1 clears the list first, so a reload replaces the content while later pages grow it.
     * Duplicate entries are not filtered out, and the full redraw rebinds every row.
     */
    fun addSeriesPage(list: MutableList<SeriesBean>, page: Int) {
        if (page == 1) {
            seriesList.clear()
        }
        seriesList.addAll(list)
        notifyDataSetChanged()
    }

    class SeriesHolder(itemView: View, night: Boolean) : RecyclerView.ViewHolder(itemView) {
        var cardView: CardView = itemView.findViewById(R.id.cardView)
        var imageView: ImageView = itemView.findViewById(R.id.iv)
        var nameTextView: TextView = itemView.findViewById(R.id.tv)

        /**
         * This runs only at construction, so a recycled holder keeps the colours it was created
         * with.
         */
        init {
            if (night) {
                cardView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_1E1E1E
                    )
                )
                nameTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ff))
            }
            // The card is the window width minus dp2px(36), and its right margin takes dp2px(18),
            // half of that amount.
            val width =
                ScreenUtils.getWindowWidth(itemView.context) - ScreenUtils.dp2px(itemView.context, 36f)
            val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, ScreenUtils.dp2px(itemView.context, 18f), 0)
            cardView.layoutParams = params
        }
    }
}
