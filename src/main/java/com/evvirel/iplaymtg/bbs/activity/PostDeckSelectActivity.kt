/*
 * Shows a game-picker screen whose banner images each open SelectDeckActivity for one game key,
 * carrying a SeedBean along. launch and launchWithSeed build the Intent; onCreate applies
 * night-mode colors, sizes the first three banners from the window width and wires every click.
 * The SeedBean is read from the "seedbean" extra once in onCreate and captured by each click
 * lambda, so all six banners forward the same object.
 */
package com.evvirel.iplaymtg.bbs.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.util3.GlideUtils
import app.util3.ScreenUtils
import app.util3.StatusBarHelper
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.common.base.BaseActivity
import com.evvirel.iplaymtg.news.bean.SeedBean
import android.widget.ImageView
import android.widget.TextView

class PostDeckSelectActivity : BaseActivity() {
    /**
     * Views are looked up lazily on first access, so none may be touched before setContentView
     * runs in onCreate.
     */
    private val topmenu by lazy { findViewById<View>(R.id.topmenu) }
    private val dv by lazy { findViewById<View>(R.id.dv) }
    private val parentLlay by lazy { findViewById<LinearLayout>(R.id.parentLlay) }
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val stoneIv by lazy { findViewById<ImageView>(R.id.stoneIv) }
    private val magicIv by lazy { findViewById<ImageView>(R.id.magicIv) }
    private val verseIv by lazy { findViewById<ImageView>(R.id.verseIv) }
    private val gwentIv by lazy { findViewById<ImageView>(R.id.gwentIv) }
    private val hundredIv by lazy { findViewById<ImageView>(R.id.hundredIv) }
    private val lorIv by lazy { findViewById<ImageView>(R.id.lorIv) }

    companion object {

        fun launch(context: Context) {
            val i = Intent(context, PostDeckSelectActivity::class.java)
            context.startActivity(i)
        }

        /**
         * Puts the bean under the same "seedbean" key that onCreate reads back with
         * getSerializableExtra.
         */
        fun launchWithSeed(context: Context, seedBean: SeedBean) {
            val i = Intent(context, PostDeckSelectActivity::class.java)
            i.putExtra("seedbean", seedBean)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deck_select)
        StatusBarHelper.setTransparentStatusBarWithTitle(this, topmenu, isNight, true)
        StatusBarHelper.setTopNotificationVisible(this, true)
        dv.visibility = View.GONE
        parentLlay.setBackgroundColor(ContextCompat.getColor(this, if (isNight) R.color.color_4a else R.color.white))
        page_title_tv.text = (getString(R.string.select_game))
        page_title_tv.setTextColor(ContextCompat.getColor(this, if (isNight) R.color.color_D8D8D8 else R.color.color_444444))

        // Banner width is the window width minus 50dp, matching the 25dp left and right margins
        // set below; height keeps a 198:650 ratio with integer division, e.g. 930px wide gives
        // 184140/650 = 283px tall.
        val width = ScreenUtils.getWindowWidth(this) - ScreenUtils.dp2px(this, 50f)
        val height: Int = width * 198 / 650

        val params = LinearLayout.LayoutParams(width, height)
        // Without the extra, as when started via launch, the cast yields null and a fresh SeedBean
        // is used, so the click handlers never get null.
        val seedBean: SeedBean = intent.getSerializableExtra("seedbean") as SeedBean? ?: SeedBean()
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.setMargins(ScreenUtils.dp2px(this, 25f), ScreenUtils.dp2px(this, 15f), ScreenUtils.dp2px(this, 25f), 0)
        // One LayoutParams instance is shared by these three banners, so changing it later changes
        // all of them.
        stoneIv.layoutParams = params
        magicIv.layoutParams = params
        verseIv.layoutParams = params

        page_cancel_iv.setOnClickListener { finish() }
        stoneIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, stoneIv)
            // Each click plays the tap animation and starts the next screen without finishing this
            // one, so going back returns here.
            SelectDeckActivity.launchWithSeed(this, "hearthstone", 0, seedBean)
        }
        magicIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, magicIv)
            SelectDeckActivity.launchWithSeed(this, "magic", 0, seedBean)
        }
        verseIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, verseIv)
            SelectDeckActivity.launchWithSeed(this, "verse", 0, seedBean)
        }
        gwentIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, gwentIv)
            SelectDeckActivity.launchWithSeed(this, "gwent", 0, seedBean)
        }
        hundredIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, hundredIv)
            SelectDeckActivity.launchWithSeed(this, "hundred", 0, seedBean)
        }
        lorIv.setOnClickListener {
            GlideUtils.playClickAnimation(this, lorIv)
            SelectDeckActivity.launchWithSeed(this, "lor", 0, seedBean)
        }
    }
}
