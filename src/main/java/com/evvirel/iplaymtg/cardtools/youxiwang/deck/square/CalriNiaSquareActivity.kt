/*
 * Sets up the title bar in day or night colours, adds the deck list fragment on first creation,
 * and starts fetching the deck config for DeckSession. Failed fetches loop through retryHandler,
 * and onDestroy empties it so no retry outlives the activity.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.series.CalriNiaSeriesActivity
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity

import app.deck.api.DeckPresenter
import app.deck.api.DeckSession
import app.util3.StatusBarHelper
import app.view.DataErrorView

/**
 * 游戏王卡组广场: the deck list of CalriNiaSquareFragment under a title bar whose right button
 * opens the deck series.
 */
class CalriNiaSquareActivity : BaseAppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CalriNiaSquareActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Created with the activity on the main thread, so each retry of loadConfig runs there too.
     */
    private val retryHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calrinia_square)
        val pageCancel = findViewById<ImageView>(R.id.page_cancel_iv)
        val pageTitle = findViewById<TextView>(R.id.page_title_tv)
        val pageRight = findViewById<ImageView>(R.id.page_right_iv)
        pageTitle.text = getString(R.string.decks_square)
        pageRight.visibility = View.VISIBLE
        // Night mode also recolours the page and swaps the back icon to white, while day mode
        // leaves both as the layout has them.
        if (isNight) {
            findViewById<View>(R.id.page).setBackgroundColor(ContextCompat.getColor(this, R.color.page_background))
            findViewById<View>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color))
            pageTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ff))
            pageCancel.setImageResource(R.mipmap.back_icon_white)
        } else {
            findViewById<View>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.day_background_color))
            pageTitle.setTextColor(ContextCompat.getColor(this, R.color.color_323232))
        }
        pageCancel.setOnClickListener { finish() }
        pageRight.setOnClickListener { CalriNiaSeriesActivity.start(this) }
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, CalriNiaSquareFragment()).commit()
        }
        StatusBarHelper.setStatusBarAdaptive(this, isNight)
        // Runs on every creation, recreations included, and each attempt builds a new presenter.
        loadConfig()
    }

    /** The series' search reads the config, which My Decks loads and stores the same way, again after 2 s until it arrives. */
    private fun loadConfig() {
        DeckPresenter(object : DataErrorView {
            // Any other data type takes the error path, so it is retried too.
            override fun showData(data: Any?) { if (data is CalriNiaConfigBean) DeckSession.setConfig(data) else showError(null) }
            // The isDestroyed check stops a late error from queueing a retry after onDestroy has
            // cleared the handler.
            override fun showError(result: String?) { if (!isDestroyed) retryHandler.postDelayed({ loadConfig() }, 2000) }
        }).loadConfig()
    }

    override fun onDestroy() {
        retryHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
