/*
 * Shows a confirmation screen before leaving the app for an outside web address, which arrives in
 * the starting intent under "WEB_OUT_URL". onCreate inflates the layout and then calls initViews.
 * initViews fills in the address, wires the confirm and close buttons, and switches to night
 * colors when the "isNight" preference is set. Confirming hands the address to
 * AppUtils.openInBrowser and closes this screen, while the close icon only closes it.
 */
package com.evvirel.iplaymtg.news.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.AppUtils
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.common.base.BaseActivity

class LeaveAppActivity : BaseActivity() {

    private fun initViews() {
        val outUrl = intent.getStringExtra("WEB_OUT_URL")

        val urlTv = findViewById<TextView>(R.id.url_tv)!!
        urlTv.text = outUrl

        val confirmTv = findViewById<TextView>(R.id.confirm_tv)!!
        confirmTv.setOnClickListener {
            // The click uses the outUrl captured when the screen was set up, then finishes so that
            // Back does not return to this prompt.
            AppUtils.openInBrowser(it.context, outUrl)
            finish()
        }

        val pageCancelIv = findViewById<ImageView>(R.id.page_cancel_iv)!!
        pageCancelIv.setOnClickListener {
            finish()
        }

        val pageTitleTv = findViewById<TextView>(R.id.page_title_tv)!!
        pageTitleTv.text = resources.getString(R.string.app_name)

        // A missing key counts as day mode, which keeps the colors from the layout.
        val isNight = preferences.getBoolean("isNight", false)
        if (isNight) {
            findViewById<TextView>(R.id.title_tv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_b9b9b9))
            findViewById<TextView>(R.id.content_tv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_b9b9b9))
            findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(ContextCompat.getColor(this, R.color.night_first_title_color))
            findViewById<LinearLayout>(R.id.parent_ll)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color))
            pageCancelIv.setImageResource(R.mipmap.back_night_icon)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_app_layout)
        // This must follow setContentView, because each findViewById lookup is forced with !! and
        // would throw before the layout exists.
        initViews()
    }
}
