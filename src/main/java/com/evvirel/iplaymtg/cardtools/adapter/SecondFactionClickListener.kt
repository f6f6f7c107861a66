/*
 * Handles taps on the second icon row, reporting class names from classList through the same
 * onFactionSelected callback the faction row uses.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import android.view.View

/**
 * Mirror of the first-row listener for occupationLayout1, classList and selectedClassIndex.
 * Afterwards the first row is dimmed and reset to -1, so only one row holds a selection.
 */
class SecondFactionClickListener(private val index: Int, private val adapter: DecksAdater, private val holder: DecksAdater.HeaderVH) : View.OnClickListener {

    override fun onClick(v: View) {
        // A repeat tap on the recorded index toggles it: a dimmed icon comes back and is reported,
        // a full-size one shrinks to 0.82, fades to 0.6 and reports an empty string with the index
        // cleared to -1.
        if (adapter.selectedClassIndex == index) {
            if (v.alpha < 1f) {
                v.scaleX = 1f
                v.scaleY = 1f
                v.alpha = 1f
                adapter.selectedClassIndex = index
                adapter.clickListener?.onFactionSelected(adapter.classList[index])
            } else {
                v.scaleX = 0.82f
                v.scaleY = 0.82f
                v.alpha = 0.6f
                adapter.selectedClassIndex = -1
                adapter.clickListener?.onFactionSelected("")
            }
        } else {
            adapter.clickListener?.onFactionSelected(adapter.classList[index])
            holder.occupationLayout1.getChildAt(adapter.selectedClassIndex)?.run {
                scaleX = 0.82f
                scaleY = 0.82f
                alpha = 0.6f
            }
            v.scaleX = 1f
            v.scaleY = 1f
            v.alpha = 1f
            adapter.selectedClassIndex = index
        }
        // Runs on every tap, including deselection; getChildAt yields null for -1, so an already
        // cleared first row is left alone.
        holder.occupationLayout.getChildAt(adapter.selectedFactionIndex)?.run {
            scaleX = 0.82f
            scaleY = 0.82f
            alpha = 0.6f
        }
        adapter.selectedFactionIndex = -1
    }
}
