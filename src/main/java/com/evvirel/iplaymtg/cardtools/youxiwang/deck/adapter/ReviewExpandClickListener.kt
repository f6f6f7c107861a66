package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.view.View

// Shows the whole review text and hides the "see more" row.
class ReviewExpandClickListener(private val viewHolder: DeckDetailsAdapter.NormalViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Raising the line cap to Integer.MAX_VALUE lets the review show at full length.
        viewHolder.articleReviewText.maxLines = Integer.MAX_VALUE
        viewHolder.seeMoreReviewLayout.visibility = View.GONE
    }
}
