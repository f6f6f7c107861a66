/*
 * Runs a two-page deck search screen. A ViewPager holds a browse list and a collect list. Each
 * page is paired by index with its own condition filter panel and its own tab label. Typed names
 * and chosen conditions go only to the fragment at the pager's current index, so fragments,
 * searchPanels and pageTabViews must stay in the same order. Page scrolling animates the underline
 * and the tab scale. A global layout listener closes the open panel when the visible window
 * shrinks, and the clear button tracks whether the current page has any filter.
 */
package com.evvirel.iplaymtg.cardtools.lor

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean
import com.evvirel.iplaymtg.cardtools.bean.HundredPertainBean
import com.evvirel.iplaymtg.cardtools.fragment.LorDeckListFragment
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter

import app.ladder.callback.DataCallback
import app.deck.search.filter.ConditionFilterView
import app.presenter.DataPresenter
import app.view.DataView
import app.util3.AppUtils
import app.util3.ScreenUtils
import app.util3.StatusBarHelper
import app.util3.ToastUtils
import ad.utils.AdManager

class LorDeckSearchActivity : BaseFragmentActivity(), DataView, View.OnClickListener,
    DataCallback {

    var presenter: DataPresenter? = null
    var context: Context? = null
    var params: HashMap<String, Any>? = null
    var searchPanel: ConditionFilterView? = null
    var collectSearchPanel: ConditionFilterView? = null
    /**
     * Only copied into params as the initial page entry; nothing in this class changes it
     * afterwards.
     */
    var page = 0
    /**
     * Last measured visible window height; zero means not yet measured, and onGlobalLayout treats
     * the first value as the baseline for spotting the keyboard.
     */
    var screenHeight = 0
    /**
     * Index 0 is the browse list and index 1 the collect list; the same index selects the matching
     * panel and tab.
     */
    var fragments: ArrayList<LorDeckListFragment>? = null
    var adapter: SeedsPagerAdapter? = null
    var pageTabViews: Array<TextView>? = null
    var searchPanels: Array<ConditionFilterView>? = null
    var preferences: SharedPreferences? = null
    private val view_pager by lazy { findViewById<ViewPager>(R.id.view_pager) }
    private val all_card_tv by lazy { findViewById<TextView>(R.id.all_card_tv) }
    private val collect_card_tv by lazy { findViewById<TextView>(R.id.collect_card_tv) }
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val bottom_tv by lazy { findViewById<TextView>(R.id.bottom_tv) }
    private val searchEd by lazy { findViewById<EditText>(R.id.searchEd) }
    private val search_setting_iv by lazy { findViewById<ImageView>(R.id.search_setting_iv) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val clear_tv by lazy { findViewById<TextView>(R.id.clear_tv) }
    private val parent_rl by lazy { findViewById<RelativeLayout>(R.id.parent_rl) }
    private val top_layout by lazy { findViewById<View>(R.id.top_layout) }
    private val bottom_layout by lazy { findViewById<View>(R.id.bottom_layout) }
    private val second_rl by lazy { findViewById<View>(R.id.second_rl) }
    private val dv by lazy { findViewById<View>(R.id.dv) }


    /**
     * Must run before initView, because it sets context, which the panels, drawables and colours
     * read; preferences are later read for the ad call's user id.
     */
    private fun initState() {
        context = this
        params = HashMap()
        params!!["page"] = page
        presenter = DataPresenter(this, context)
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE)
    }

    /**
     * Builds the browse and collect fragments, told apart only by their type argument, and hands
     * them to the adapter in that order, matching the tab and panel arrays.
     */
    private fun loadPage() {
        adapter = SeedsPagerAdapter(supportFragmentManager)

        view_pager.adapter = adapter
        fragments = ArrayList()
        val browseArgs = Bundle()
        val collectArgs = Bundle()
        browseArgs.putInt("type", LorDeckListFragment.typeBrowse)
        collectArgs.putInt("type", LorDeckListFragment.typeCollect)
        val browseFragment = LorDeckListFragment()
        val collectFragment = LorDeckListFragment()
        browseFragment.arguments = browseArgs
        collectFragment.arguments = collectArgs
        fragments!!.add(browseFragment)
        fragments!!.add(collectFragment)
        adapter!!.setFragments(fragments)
    }

    private fun initView() {
        // Both panels attach to the same parent layout and start hidden; every show and hide call
        // below picks the one at the current page index.
        searchPanel = ConditionFilterView(context).let {
            it.attachTo(findViewById<RelativeLayout>(R.id.parent_rl))
        }
        collectSearchPanel = ConditionFilterView(context).let {
            it.attachTo(findViewById<RelativeLayout>(R.id.parent_rl))
        }
        searchPanel!!.hide()
        collectSearchPanel!!.hide()
        searchPanels = arrayOf(searchPanel!!, collectSearchPanel!!)
        pageTabViews = arrayOf(all_card_tv, collect_card_tv)
        page_title_tv.text = ""

        loadPage()

        // 未选中的标签缩小
        collect_card_tv.scaleX = 0.7f
        collect_card_tv.scaleY = 0.7f

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Scratch state reused across scroll callbacks; this params shadows the activity's
            // params map.
            private var params: RelativeLayout.LayoutParams? = null
            private var pageTabView: TextView? = null
            private var nextPageTabView: TextView? = null
            private var left: Int = 0;

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                params = bottom_tv.layoutParams as RelativeLayout.LayoutParams
                // A positive offset means the drag lies between position and position + 1, so the
                // next index exists; with two pages, position is 0 here.
                if (positionOffset > 0) {
                    pageTabView = pageTabViews!![position]
                    nextPageTabView = pageTabViews!![position + 1]
                    left = pageTabView!!.left
                    params!!.leftMargin = left
                    //移动偏移量动画效果
                    left += ((nextPageTabView!!.left - pageTabView!!.left) * positionOffset).toInt()
                    params!!.leftMargin = left
                    bottom_tv.layoutParams = params
                    // The scales cross-fade between 1 and 0.7: at offset 0.25 the current tab is
                    // 0.925 and the next is 0.775.
                    pageTabView!!.scaleX = ((1 - positionOffset) * 0.3 + 0.7f).toFloat()
                    pageTabView!!.scaleY = ((1 - positionOffset) * 0.3 + 0.7f).toFloat()
                    nextPageTabView!!.scaleX = (0.7f + positionOffset * 0.3).toFloat()
                    nextPageTabView!!.scaleY = (0.7f + positionOffset * 0.3).toFloat()
                } else {
                    // At offset 0 the page has settled, so every tab is restyled and the clear
                    // button is refreshed for the new current page; onPageSelected is left empty.
                    updateTabs(position)
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The search icon is sized to 18 dp square before it is set as the left compound drawable;
        // below API 17 this code sets no icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.seed_search)
            drawable!!.setBounds(0, 0, ScreenUtils.dp2px(context, 18f), ScreenUtils.dp2px(context, 18f))
            searchEd.setCompoundDrawables(drawable, null, null, null)
        }

        searchEd.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEd.setSingleLine(true)
        searchEd.maxLines = 1



        // Only the IME search action is consumed. A blank or whitespace-only query shows a hint
        // toast and leaves the current filter unchanged, while other actions return false so
        // default handling runs.
        searchEd.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(v!!.text.toString().trim())) {

                        // The trimmed name goes to the current page's fragment only; the other
                        // page keeps its own name filter.
                        fragments!![view_pager.currentItem].filterByName(
                            v.text.toString().trim())
                        updateClearVisibility()
                    } else {
                        ToastUtils.showToastMessage(
                            context,
                            context!!.resources.getString(R.string.input_deck_name_or_rules_property)
                        )
                    }
                    return true
                }
                return false
            }
        })

        search_setting_iv.setOnClickListener(this)
        page_cancel_iv.setOnClickListener(this)
        all_card_tv.setOnClickListener(this)
        collect_card_tv.setOnClickListener(this)
        clear_tv.setOnClickListener(this)


        // Both panels report to this activity as their DataCallback, and onDataLoaded applies what
        // it receives to whichever page is current.
        searchPanel!!.setListener(this)

        collectSearchPanel!!.setListener(this)

        // One Rect is reused on every layout pass.
        val r = Rect()
        parent_rl.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The first pass records the baseline height. Example: a baseline of 1800 px dropping
            // to 1100 px closes an open panel, and a later return to 1800 only updates the stored
            // height.
            override fun onGlobalLayout() {
                parent_rl.getWindowVisibleDisplayFrame(r)
                val height = r.height();//这个可以看成是当前界面的高度
                if (screenHeight == 0) {//存储系统原始高度
                    screenHeight = height;
                    return;
                }

                if (screenHeight == height) {//系统高度没变
                    return;
                }

                if (screenHeight > height) {//键盘被弹出
                    screenHeight = height;//更新键盘弹起后稳定时整个布局的高度
                    if (searchPanels!![view_pager.currentItem].isShowing()) {//如果动态规则是展开的
                        searchPanels!![view_pager.currentItem].hide()//关闭
                        search_setting_iv.setImageResource(R.drawable.deck_search_close)
                    }
                } else {
                    // A taller frame, as when the keyboard goes away, just becomes the new
                    // baseline.
                    screenHeight = height
                }
            }

        })

    }

    /**
     * Back first closes the current page's open panel and resets the toggle icon; only when that
     * panel is closed does it leave the screen.
     */
    override fun onBackPressed() {
        if (searchPanels!![view_pager.currentItem].isShowing()) {
            searchPanels!![view_pager.currentItem].hide()
            search_setting_iv.setImageResource(R.drawable.deck_search_close)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Tab clicks only move the pager; the scroll listener then restyles the tabs.
        when (v!!.id) {
            R.id.all_card_tv -> view_pager.currentItem = 0
            R.id.collect_card_tv -> view_pager.currentItem = 1
            R.id.clear_tv -> {
                // Clear wipes both the panel conditions and the fragment filters, for the current
                // page only, then hides itself.
                searchPanels!![view_pager.currentItem].reset()
                clear_tv.visibility = View.GONE
                fragments!![view_pager.currentItem].resetFilters()
            }
            R.id.page_cancel_iv -> {
                finish()
            }
            R.id.search_setting_iv -> {

                if (searchPanels!![view_pager.currentItem].isShowing()) {
                    searchPanels!![view_pager.currentItem].hide()
                    search_setting_iv.setImageResource(R.drawable.deck_search_close)
                } else {
                    // The panel is placed between the top and bottom bars using their measured
                    // heights. The icon switches to the open state, while every path that hides a
                    // panel sets deck_search_close.
                    searchPanels!![view_pager.currentItem].showWithMargins(
                        top_layout.height,
                        bottom_layout.height
                    )
                    search_setting_iv.setImageResource(R.drawable.deck_search_open)
                    AppUtils.hideSoftInput(context, search_setting_iv)
                }
            }
        }
    }

    /**
     * The button hides only when the current panel has no conditions and the current fragment has
     * no name filter; either one alone keeps it visible.
     */
    private fun updateClearVisibility() {
        if (searchPanels!![view_pager.currentItem].isEmpty && fragments!![view_pager.currentItem].isNoNameFilter()) {
            clear_tv.visibility = View.GONE
        } else {
            clear_tv.visibility = View.VISIBLE
        }
    }

    /**
     * The selected tab gets the highlight colour at full scale, and the others get grey at 0.7,
     * matching the end points of the scroll animation.
     */
    private fun updateTabs(position: Int) {
        for (index in pageTabViews!!.indices) {
            if (index == position) {
                pageTabViews!![index].setTextColor(ContextCompat.getColor(context!!, R.color.color_b39957))
                pageTabViews!![index].scaleX = 1f
                pageTabViews!![index].scaleY = 1f
            } else {
                pageTabViews!![index].setTextColor(ContextCompat.getColor(context!!, R.color.color_9b9b9b))
                pageTabViews!![index].scaleX = 0.7f
                pageTabViews!![index].scaleY = 0.7f
            }
        }

        updateClearVisibility()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lor_deck_search)
        initState()
        // initView depends on state set in initState; night-mode colours are applied only once the
        // views are set up.
        initView()

        if (nightMode) {
            page_cancel_iv.setImageResource(R.drawable.nav_600_back_icon_day)
            top_layout.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.color_4a)
            )
            bottom_layout.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.color_2f2f2f)
            )
            second_rl.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.color_2f2f2f)
            )
            parent_rl.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.color_2f2f2f)
            )
            dv.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.color_2f2f2f)
            )
        }

        StatusBarHelper.setStatusBarAdaptive(this, nightMode)

        //是否需要展示广告
        val adManager = AdManager.getInstance()
        // The stored user id defaults to 0 when none is saved.
        adManager.showInterstitial(
            this,
            preferences!!.getInt("userId", 0),
            null
        )
    }

    override fun showResult(errObj: Any?) {
        TODO("not implemented")
    }

    override fun showData(bean: Any?) {
        if (bean is HundredPertainBean) {
        }
    }

    override fun onLoadStart() {
        // Only the toggle icon changes here; the panel's visibility is left as it is.
        search_setting_iv.setImageResource(R.drawable.deck_search_close)
    }


    /**
     * Turns the chosen conditions into a comma-terminated value string and an optional max level.
     * Example: values 2 and 3 plus an entry keyed "8+" give levels "2,3," and maxLevel "8", and
     * the 8+ entry's value is not added. A null list throws, and an empty list gives two empty
     * strings.
     */
    override fun onDataLoaded(type: Int, propertyConditions: ArrayList<KeyValueBean>?) {
        var levels = ""
        var maxLevel = ""
        for (level in propertyConditions!!) {
            if ("8+" == level.key) {
                maxLevel = "8"
            } else {
                levels += "${level.value},"
            }
        }

        // The type code picks the query field; for example, 120 selects costNormal. Any code not
        // listed yields an empty field, which resets the current fragment's filters instead.
        val field = when(type){
            110 -> {
                "region"
            }
            120 -> {
                "costNormal"
            }
            130 -> {
                "type"
            }
            140 -> {
                "rarity"
            }
            150 -> {
                "keyword"
            }
            170 -> {
                "subType"
            }
            else -> ""
        }

        //设置参数
        if (field.isNotEmpty()) {
            fragments!![view_pager.currentItem].filterByCondition(
                field,
                levels,
                maxLevel
            )
        } else {
            fragments!![view_pager.currentItem].resetFilters()
        }

        // Refreshed last, so the clear button reflects the filter just applied or reset.
        updateClearVisibility()

    }

}
