/*
 * Consumes every touch on the view it is set on, so the view's own touch handling never runs.
 */
package com.evvirel.iplaymtg.cardtools.magic

import android.view.MotionEvent
import android.view.View

object TouchBlocker : View.OnTouchListener {
    override fun onTouch( view: View?,  motionEvent: MotionEvent?): Boolean {
        return true
    }
}
