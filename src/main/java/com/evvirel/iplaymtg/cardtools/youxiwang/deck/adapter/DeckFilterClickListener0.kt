/*
 * Handles clicks on the first card tab of a deck. The tab index and the card list live in Ref
 * boxes shared with whoever built this listener. A click writes the index and passes the list,
 * read at click time, to the adapter.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.view.View
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Switches to tab 0 and rebinds the cards, unless it is already selected.
class DeckFilterClickListener0(
    private val selected: Ref.IntRef,
    private val list: Ref.ObjectRef<*>,
    private val adapter: DeckDetailsAdapter,
    private val deckViewHolder: DeckDetailsAdapter.DeckViewHolder,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A repeat tap on the current tab ends here, so the adapter call runs only when the tab
        // really changes.
        if (selected.element == 0) {
            return
        }
        // The index is stored before the adapter call, so the box already holds the new tab while
        // the adapter runs.
        selected.element = 0
        adapter.applyCardTabStyle(list.element as List<CardBean>, deckViewHolder, 0)
    }
}
