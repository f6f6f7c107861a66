/*
 * Shows a paged list of deck series. The activity asks DeckPresenter for 30 series per page and
 * hands each returned page to DeckSeriesAdapter. Pull-to-refresh resets page to 1, and load-more
 * reuses the current page; both go through loadData, whose isLoading flag lets only one request
 * run at a time. The presenter answers through showData or showError, and both clear that flag.
 * showData also advances page after a non-empty result. onCreate must run initData before
 * initToolbar and initView, because those use the context and showArticleImg set there.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.series

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.Search.CardToolsSearchActivity
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SeriesJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter.DeckSeriesAdapter
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity
import com.evvirel.iplaymtg.view.MyLinearLayoutManager
import com.evvirel.iplaymtg.view.refresh.RefreshManager
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener

import app.deck.api.DeckPresenter
import app.view.DataErrorView
import app.util3.EmptyUtils
import app.util3.StatusBarHelper


/**
 * 游戏王卡组系列
 */
class CalriNiaSeriesActivity : BaseAppCompatActivity(), DataErrorView, SwipeListener {
    /**
     * Launches the screen without extras, so everything it shows comes from the presenter.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CalriNiaSeriesActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * The next page to request, counted from 1. Only showData advances it, and only after a
     * non-empty page, so an empty or failed response makes the next load ask for the same page
     * again.
     */
    private var page = 1//页数
    /**
     * Set in loadData and cleared in showData or showError. While it is true, loadData and
     * onRefresh return at once.
     */
    private var isLoading = false // 是否在加载中
    private lateinit var context:Context
    /**
     * Read once in initData and passed to the adapter in initView, so a later change to the
     * preference does not reach this screen while it is open.
     */
    private var showArticleImg = false//是否显示文章图片
    private lateinit var refreshManager: RefreshManager
    private val page_right_iv by lazy { findViewById<ImageView>(R.id.page_right_iv) }
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val pageLayout by lazy { findViewById<View>(R.id.page) }
    private val toolbar by lazy { findViewById<View>(R.id.toolbar) }
    private val refresh by lazy { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private lateinit var toolsPresenter: DeckPresenter
    private lateinit var adapter: DeckSeriesAdapter
    /**
     * Must run first in onCreate: initToolbar, initView and loadData use context, showArticleImg
     * and toolsPresenter.
     */
    private fun initData() {
        context = this
        //获取是否显示文章图片
        showArticleImg = preferences.getBoolean("ShowArticleImg", true)

        toolsPresenter = DeckPresenter(this)
    }

    private fun loadData() {
        //如果正在加载，返回
        if (isLoading) return
        isLoading = true//开启加载状态
        // The page size is fixed at 30. The result comes back later through showData or showError,
        // not as a return value.
        toolsPresenter.loadSeries(page, 30)
    }

    private fun initToolbar() {
        page_right_iv.visibility = View.VISIBLE
        page_title_tv.text = getString(R.string.calrinia_deck_series)
        // Night mode also sets the page background and swaps the back icon. Day mode leaves both
        // as the layout defines them.
        if (isNight) {
            pageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.page_background))
            toolbar.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.night_background_color
                )
            )
            page_right_iv.setImageResource(R.mipmap.main_search_icon_n)
            page_title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff))
            page_cancel_iv.setImageResource(R.mipmap.back_icon_white)

        } else {
            toolbar.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.day_background_color
                )
            )
            page_right_iv.setImageResource(R.mipmap.main_search_icon)
            page_title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232))
        }
    }

    private fun initView() {
        refreshManager = RefreshManager(refresh)
        recyclerView.layoutManager = MyLinearLayoutManager(this)
        // The night flag and the image preference are read here once, when the adapter is built.
        adapter = DeckSeriesAdapter(this,isNight,showArticleImg,Glide.with(this))
        recyclerView.adapter = adapter
        refreshManager.setRefreshAndLoadMore(object : RefreshManager.RefreshListener{
            override fun onRefresh(refreshLayout: SmartRefreshLayout?) {
                // Refresh restarts from the first page. If a load is already running, the refresh
                // is ignored and the page number is kept.
                if (isLoading) return
                page = 1
                loadData()
            }
        },object : RefreshManager.LoadMoreListenr{
            override fun onLoadMore(refreshLayout: SmartRefreshLayout?) {
                loadData()
            }
        })
        page_cancel_iv.setOnClickListener { finish() }
        // Opens the search screen with the "calrinia" key.
        page_right_iv.setOnClickListener {
            CardToolsSearchActivity.start(this,"calrinia")
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SwipeBackHelper is driven from onCreate, onPostCreate and onDestroy, so its page is set
        // up and released along with the activity.
        SwipeBackHelper.onCreate(this)
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.1f).setScrollThreshold(0.3f).addListener(this)
            .setSwipeRelateEnable(true).setSwipeRelateOffset(300)
        setContentView(R.layout.activity_series)
        initData()
        initToolbar()
        initView()
        StatusBarHelper.setStatusBarAdaptive(this, isNight)
        // The first request asks for page 1. Later requests come from refresh and load-more.
        loadData()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter from this view before the swipe-back page is torn down.
        toolsPresenter.detachView()
        SwipeBackHelper.onDestroy(this)
    }

    /**
     * SwipeListener requires these callbacks; this screen takes no action in them.
     */
    override fun onEdgeTouch() {
    }

    override fun onScrollToClose() {
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        SwipeBackHelper.onPostCreate(this)
    }

    override fun onScroll(scrollPercent: Float, leftOffset: Int) {
    }

    /**
     * Only SeriesJsonBean results are handled. Example: with page at 2, a non-empty list goes to
     * the adapter tagged as page 2, and then page becomes 3. An empty list only clears isLoading
     * and leaves page at 2.
     */
    override fun showData(data: Any?) {
        if (data is SeriesJsonBean){
            if (EmptyUtils.isEmptyList(data.data)){
                isLoading = false
                return
            }
            adapter.addSeriesPage(data.data.toMutableList(),page)
            page += 1
            isLoading = false
        }
    }

    override fun showError(errStr: String?) {
        // A failure leaves page unchanged, so the next refresh or load-more asks for the same
        // page.
        if (isLoading)isLoading = false
    }

}
