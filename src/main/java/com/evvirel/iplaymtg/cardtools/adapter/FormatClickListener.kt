/*
 * Switches the highlighted format tab in the header and tells the adapter's clickListener which
 * format was chosen. The tab's localized label from formatList is mapped to a fixed query key, so
 * the same key goes out whatever the app language; unmatched labels pass through unchanged.
 * Tapping the tab already selected does nothing.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import com.evvirel.iplaymtg.R

class FormatClickListener(private val label: String, private val index: Int,
                          private val textView: TextView, private val adapter: DecksAdater,
                          private val viewHolder: RecyclerView.ViewHolder,
                          private val holder: DecksAdater.HeaderVH) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectedTabIndex != index) {
            // The when compares against the current locale's resource strings in order, so the
            // first branch whose text equals the label wins; the hottest and newest tabs become
            // the sort keys hot and time rather than format names.
            adapter.clickListener?.onFormatSelected(when(adapter.formatList[index]!!) {
                adapter.context.getString(R.string.standard) -> "标准"
                adapter.context.getString(R.string.wild) -> "狂野"
                adapter.context.getString(R.string.classics) -> "经典"
                adapter.context.getString(R.string.infinite) -> "无限"
                adapter.context.getString(R.string.rotate) -> "指定"
                adapter.context.getString(R.string.modern) -> "摩登"
                adapter.context.getString(R.string.selected_specially) -> "特选"
                adapter.context.getString(R.string.transmitting) -> "薪传"
                adapter.context.getString(R.string.historical) -> "史迹"
                adapter.context.getString(R.string.fight_for_master) -> "争锋"
                adapter.context.getString(R.string.commander) -> "指挥官"
                adapter.context.getString(R.string.pioneer) -> "先驱"
                adapter.context.getString(R.string.other) -> "自由模式"
                adapter.context.getString(R.string.hottest) -> "hot"
                adapter.context.getString(R.string.newest) -> "time"
                else -> adapter.formatList[index]!!})
            //选中格式变大
            textView.textSize = ScreenUtils.dp2px(adapter.context, 6f).toFloat()
            textView.setTextColor(ContextCompat.getColor(adapter.context, if (adapter.nightMode) R.color.color_D8D8D8 else R.color.color_52))
            (holder.tabLayout.getChildAt(adapter.selectedTabIndex) as TextView).apply {
                textSize = ScreenUtils.dp2px(adapter.context, 5f).toFloat()
                setTextColor(ContextCompat.getColor(adapter.context, R.color.color_9b9b9b))
            }
            adapter.selectedTabIndex = index
        }
    }
}
