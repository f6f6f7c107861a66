/*
 * A single shared click listener that ignores every click it receives.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import android.view.View

object NoOpViewClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
