/*
 * Opens the home page of a deck's author when an action fires. The deck is read from a shared Ref
 * box at that moment, and its user id is passed to the home page screen along with the adapter's
 * context.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import androidx.recyclerview.widget.RecyclerView
import app.util3.ActionConsumer
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.user.activity.HomePageActivity
import kotlin.jvm.internal.Ref

// Opens the home page of the deck's author.
class UserProfileOpenConsumer<T>(
    private val deckRef: Ref.ObjectRef<*>,
    private val adapter: DeckDetailsAdapter,
    private val deckViewHolder: DeckDetailsAdapter.DeckViewHolder,
    private val holder: RecyclerView.ViewHolder
) : ActionConsumer<Any> {
    override fun accept(obj: Any) {
        // The cast needs the box to hold a DeckJsonBean when the action fires, not when the
        // consumer is built.
        HomePageActivity.start(adapter.context, (deckRef.element as DeckJsonBean).user.id)
    }
}
