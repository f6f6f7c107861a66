/*
 * Toggles a single faction selection in the header's first row: tapping the selected icon flips it
 * between full size and dimmed, reporting the faction or an empty string, while tapping another
 * icon reports it, dims the previous one and highlights this one.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import android.view.View

class FactionToggleClickListener(private val index: Int, private val adapter: DecksAdater, private val holder: DecksAdater.HeaderVH) : View.OnClickListener {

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
            // The listener hears the new faction before selectedFactionIndex changes, so the old
            // index is still there for dimming the previous icon.
            adapter.clickListener?.onFactionSelected(adapter.factionList[index])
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
    }
}
