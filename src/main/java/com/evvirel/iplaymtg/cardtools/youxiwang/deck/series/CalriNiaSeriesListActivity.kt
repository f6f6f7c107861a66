/*
 * Lists the decks of one series, whose id and title arrive as Intent extras set by start. Each
 * request goes through DeckPresenter.loadDeckList with a shared parameter map holding the page, a
 * page size of 30 and the series id. Results fill dataList, which the adapter holds, and the
 * adapter is told to redraw after each change. isLoading allows one request at a time. A refresh
 * that arrives during a load is remembered in refreshPending and replayed from page 1 once the
 * running request answers through showData or showError. Page 1 results replace the list and
 * toggle null_view, while later pages append.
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
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckListJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter.DeckSeriesListAdapter
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity
import com.evvirel.iplaymtg.news.bean.EmptyViewBean
import com.evvirel.iplaymtg.view.MyLinearLayoutManager
import com.evvirel.iplaymtg.view.refresh.RefreshManager
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener

import app.deck.api.DeckPresenter
import app.view.DataErrorView
import app.util3.EmptyUtils
import app.util3.StatusBarHelper


class CalriNiaSeriesListActivity : BaseAppCompatActivity(), DataErrorView, SwipeListener {
    /**
     * Both extras are needed, because initData reads them back as the series id and the page
     * title.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, id: String, title: String) {
            val starter = Intent(context, CalriNiaSeriesListActivity::class.java)
            starter.putExtra("id", id)
            starter.putExtra("title", title)
            context.startActivity(starter)
        }
    }

    private var page = 1//页数
    private var isLoading = false // 是否在加载中
    /**
     * Set only by onRefresh while a load is running. It is cleared and acted on in showData or
     * showError.
     */
    private var refreshPending = false // 加载中收到的刷新，等当前请求返回后再执行
    /**
     * initData replaces this default. A missing extra becomes the text "null", because toString is
     * called on a null String.
     */
    private var seriesId = "0"
    private var title = ""
    private var showArticleImg = false//是否显示文章图片
    private lateinit var context:Context
    private lateinit var refreshManager: RefreshManager
    private val page_right_iv by lazy { findViewById<ImageView>(R.id.page_right_iv) }
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val pageLayout by lazy { findViewById<View>(R.id.page) }
    private val toolbar by lazy { findViewById<View>(R.id.toolbar) }
    private val refresh by lazy { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val null_view by lazy { findViewById<ImageView>(R.id.null_view) }
    private lateinit var toolsPresenter: DeckPresenter
    private lateinit var adapter: DeckSeriesListAdapter
    /**
     * Reused for every request. initData fills the fixed keys, and loadData overwrites "page"
     * before each call.
     */
    private val requestParams = mutableMapOf<String, Any>()
    /**
     * Holds the deck items plus an EmptyViewBean row after them. The adapter gets this same list,
     * so every change here is followed by notifyDataSetChanged.
     */
    private val dataList = ArrayList<Any>()
    val emptyView = EmptyViewBean()
    private fun initData() {
        context = this
        //获取是否显示文章图片
        showArticleImg = preferences.getBoolean("ShowArticleImg", true)
        seriesId = intent.getStringExtra("id").toString()
        title = intent.getStringExtra("title").toString()
        toolsPresenter = DeckPresenter(this)
        requestParams["page"] = page
        requestParams["page_size"] = 30
        requestParams["series_id"] = seriesId
    }

    private fun loadData() {
        //如果正在加载，返回
        if (isLoading) return
        isLoading = true//开启加载状态
        // Needed because page changes after each response. Without this line, every request would
        // send the page value stored in initData.
        requestParams["page"] = page
        toolsPresenter.loadDeckList(requestParams)
    }

    private fun initToolbar() {
        page_title_tv.text = title
        if (isNight) {
            // The empty-state image also follows the night setting.
            null_view.setImageResource(R.drawable.nav_load_error_n)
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
            null_view.setImageResource(R.drawable.nav_load_error)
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
        adapter = DeckSeriesListAdapter(this,dataList,isNight,Glide.with(this))
        recyclerView.layoutManager = MyLinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshManager.setRefreshAndLoadMore(object : RefreshManager.RefreshListener{
            override fun onRefresh(refreshLayout: SmartRefreshLayout?) {
                // A refresh during a load is deferred through refreshPending, not dropped.
                if (isLoading) { refreshPending = true; return }
                page = 1
                loadData()
            }
        },object : RefreshManager.LoadMoreListenr{
            override fun onLoadMore(refreshLayout: SmartRefreshLayout?) {
                loadData()
            }
        })
        page_cancel_iv.setOnClickListener { finish() }
    }

    /**
     * Swiping far enough closes the screen.
     */
    override fun onScrollToClose() {
        finish()
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SwipeBackHelper.onCreate(this)
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.1f).setScrollThreshold(0.3f).addListener(this).setSwipeRelateEnable(true).setSwipeRelateOffset(300)
        setContentView(R.layout.activity_series_list)
        initData()
        initToolbar()
        initView()
        StatusBarHelper.setStatusBarAdaptive(this, isNight)
        loadData()
    }

    public override fun onDestroy() {
        super.onDestroy()
        toolsPresenter.detachView()
        SwipeBackHelper.onDestroy(this)
    }

    override fun onEdgeTouch() {
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        SwipeBackHelper.onPostCreate(this)
    }

    override fun onScroll(scrollPercent: Float, leftOffset: Int) {
    }

    override fun showData(data: Any?) {
        if (data is DeckListJsonBean){
            // A pending refresh wins. This response is discarded without touching the list,
            // isLoading is cleared so that loadData can start, and page 1 is requested.
            if (refreshPending) { refreshPending = false; isLoading = false; page = 1; loadData(); return }
            // On page 1 the old rows are cleared before appending, so a refresh replaces the list.
            // null_view is shown only when page 1 comes back empty.
            if (page == 1){
                if (EmptyUtils.isEmptyList(data.data)){
                    null_view.visibility = View.VISIBLE
                }else{
                    null_view.visibility = View.GONE
                }
                dataList.clear()
                adapter.notifyDataSetChanged()
            }
            if (EmptyUtils.isEmptyList(data.data)){
                isLoading = false
                return
            }
            // Before the new items are added, dataList is checked for emptyView using the bean's
            // equals.
            if (dataList.contains(emptyView)){
                dataList.remove(emptyView)
            }
            dataList.addAll(data.data)
            // A new EmptyViewBean is appended after the items as the last row. Example: page 2
            // returning 30 decks adds 30 items and one trailer, and then page becomes 3.
            dataList.add(EmptyViewBean())
            adapter.notifyDataSetChanged()
            page += 1
            isLoading = false
        }
    }

    override fun showError(errStr: String?) {
        // On failure the page number stays as it was, and a deferred refresh still runs from page
        // 1.
        if (isLoading)isLoading = false
        if (refreshPending) { refreshPending = false; page = 1; loadData() }
    }

}
