/*
 * A PopupWindow that starts focusable, touchable and wrap-content sized with a ColorDrawable
 * background, and wraps the setters in shorter calls. showAt does nothing while already showing,
 * and setWindowAlpha changes the alpha of the whole activity window.
 */
package com.evvirel.iplaymtg.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.RequiresApi

class SeedPopWindow(context: Context) : PopupWindow(context) {
    init {
        setBackgroundDrawable(ColorDrawable())
        setFocusableFlag(true)
        setTouchable(true)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes.
        setSize(-2, -2)
    }

    fun setFocusableFlag(cancel: Boolean) {
        setFocusable(cancel)
    }

    fun applyAnimationStyle(style: Int) {
        setAnimationStyle(style)
        // update() applies the new style to a popup that is already showing.
        update()
    }

    fun setWindowAlpha(activity: Activity, alpha: Float) {
        val window = activity.window
        val attributes = window.attributes
        attributes.alpha = alpha
        val window2 = activity.window
        window2.setAttributes(attributes)
    }

    fun setSize(width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
    }

    fun setPopupHeight(height: Int) {
        setHeight(height)
    }

    fun setPopupWidth(width: Int) {
        setWidth(width)
    }

    fun setPopupContent(view: View) {
        setContentView(view)
    }

    @RequiresApi(19)
    fun showAt(view: View, gravity: Int, offsetX: Int, offsetY: Int) {
        if (isShowing) {
            return
        }
        showAtLocation(view, gravity, offsetX, offsetY)
    }
}
