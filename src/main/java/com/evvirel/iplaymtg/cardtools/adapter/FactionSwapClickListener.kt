/*
 * Keeps a single faction selection in the first row, then clears the second row on every tap:
 * whatever branch ran, the icon at selectedClassIndex is dimmed and that index set to -1.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import android.view.View

class FactionSwapClickListener(private val index: Int, private val adapter: DecksAdater, private val holder: DecksAdater.HeaderVH) : View.OnClickListener {

    override fun onClick(v: View) {
        if (adapter.selectedFactionIndex == index) {
            if (v.alpha < 1f) {
                v.scaleX = 1f
                v.scaleY = 1f
                v.alpha = 1f
                adapter.selectedFactionIndex = index
                adapter.clickListener?.onFactionSelected(adapter.factionList[index]!!)
            } else {
                v.scaleX = 0.82f
                v.scaleY = 0.82f
                v.alpha = 0.6f
                adapter.selectedFactionIndex = -1
                adapter.clickListener?.onFactionSelected("")
            }
        } else {
            adapter.clickListener?.onFactionSelected(adapter.factionList[index])
            // getChildAt returns null for -1 or any out-of-range index, so with no previous
            // selection the dimming step is skipped.
            holder.occupationLayout.getChildAt(adapter.selectedFactionIndex)?.run {
                scaleX = 0.82f
                scaleY = 0.82f
                alpha = 0.6f
            }
            v.scaleX = 1f
            v.scaleY = 1f
            v.alpha = 1f
            adapter.selectedFactionIndex = index
        }
        // Runs after both branches, so even deselecting a faction still resets the class row.
        holder.occupationLayout1.getChildAt(adapter.selectedClassIndex)?.run {
            scaleX = 0.82f
            scaleY = 0.82f
            alpha = 0.6f
        }
        adapter.selectedClassIndex = -1
    }
}
