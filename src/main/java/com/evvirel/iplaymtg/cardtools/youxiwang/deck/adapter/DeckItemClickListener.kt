/*
 * Handles a tap on a deck row. It keeps the row's bean and, on click, starts the details screen
 * with the adapter's context and that deck's id.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.view.View
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity

// Opens the details screen of the clicked deck.
class DeckItemClickListener(private val data: DeckJsonBean, private val adapter: DeckListAdapter, private val viewHolder: DeckListAdapter.ItemVh, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The deck id is read from the bean captured at bind time, so the row opens whichever deck
        // it showed when it was last bound.
        CalriNiaDeckDetailsActivity.start(adapter.context, data.deck.deck_id)
    }
}
