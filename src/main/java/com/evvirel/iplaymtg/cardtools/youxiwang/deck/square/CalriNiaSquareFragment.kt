/*
 * Shows a paged list of decks in a RecyclerView, loaded by a DeckPresenter that answers through
 * the DataErrorView callbacks showData and showError. onViewCreated must call initArguments before
 * initViews and requestData, because the presenter, the night-mode flag and the request params are
 * set up there. The loading flag allows only one request at a time. page goes up after each
 * non-empty result and is written into params just before each request. If the sort changes during
 * a load, sortPending makes the stale response be dropped and the request sent again with the new
 * sort.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.square

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckListJsonBean
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter.DeckListAdapter
import com.evvirel.iplaymtg.common.base.BaseFragment
import com.evvirel.iplaymtg.view.MyLinearLayoutManager
import com.evvirel.iplaymtg.view.NoNestedRecyclerView

import app.deck.api.DeckPresenter
import app.view.DataErrorView
import app.util3.EmptyUtils
import app.util3.Logger
import app.util3.ToastUtils

class CalriNiaSquareFragment: BaseFragment(), DataErrorView {

    private lateinit var rootView: View
    private lateinit var calriNiaPresenter: DeckPresenter
    private var source = 0
    /**
     * True from requestData until showData or showError runs. While it is true, requestData does
     * nothing, so scroll and sort triggers cannot overlap.
     */
    var loading = false
    private var adapter: DeckListAdapter? = null
    private var nightMode = false
    private var prefs: SharedPreferences? = null

    /**
     * Last vertical delta reported by onScrolled. A positive value means the user was moving down,
     * which ScrollListener requires before it loads another page.
     */
    var scrollDy = 0
    var sort = "hot"

    private val params: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Next page to fetch, starting at 1. For example, after page 1 returns 30 decks it becomes 2.
     */
    private var page = 1
    /**
     * Backing list shared with DeckListAdapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private val data = ArrayList<DeckJsonBean>()
    /**
     * Set when the sort changes while a load is running. The next callback then throws away its
     * result and loads again.
     */
    private var sortPending = false

    private fun requestData() {
        try {
            if (loading) {
                return
            }
            loading = true
            // Written on every call so the request carries the page that showData last advanced.
            params["page"] = page
            calriNiaPresenter.loadDeckList(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initArguments() {
        prefs = context?.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
        nightMode = prefs?.getBoolean("isNight", false) ?: false
        // Falls back to 0 when there are no arguments or no "source" key.
        source = arguments?.getInt("source", 0) ?: 0
        page = 1
        params["source"] = source
        params["sort"] = sort
        params["page"] = page
        params["page_size"] = 30
        this.calriNiaPresenter = DeckPresenter(this)
    }

    private fun initViews() {
        val nullView = requireView().findViewById<ImageView>(R.id.null_view)
        nullView.setImageResource(if (nightMode) R.drawable.nav_load_error_n else R.drawable.nav_load_error)
        requireView().findViewById<NoNestedRecyclerView>(R.id.recyclerView)!!.apply {
            background = this@CalriNiaSquareFragment.context?.let { ContextCompat.getDrawable(it, if (nightMode) R.drawable.bg_1e_r4 else R.drawable.bg_ff_r4) }
            layoutManager = MyLinearLayoutManager(this@CalriNiaSquareFragment.context)
            val context = this@CalriNiaSquareFragment.context
            this@CalriNiaSquareFragment.adapter = context?.let {
                val glide = Glide.with(this@CalriNiaSquareFragment)
                DeckListAdapter(it, data, nightMode, glide)
            }!!
            this.adapter = this@CalriNiaSquareFragment.adapter
            // The listener keeps the fragment so it can read scrollDy and call requestData.
            val scrollListener = ScrollListener(this@CalriNiaSquareFragment)
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
    }

    fun setSource(s: Int){
        source = s
    }

    fun getSource(): Int {
        return source
    }

    fun updateSort(sort: String) {
        if (sort != this.sort) {
            // Back to the first page, so the coming response clears the old list instead of
            // appending to it.
            page = 1
            this.sort = sort
            this.params["sort"] = sort
            // While a load runs, requestData below returns at once. sortPending makes that load's
            // callback issue the new request.
            if (loading) {
                sortPending = true
            }
            requestData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_calrinia, null)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        calriNiaPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initViews()
        requestData()
    }

    override fun showData(data: Any?) {
        if (sortPending) {
            sortPending = false
            loading = false
            // page is already 1 from updateSort, so this loads the first page under the new sort.
            requestData()
            return
        }
        when (data) {
            is DeckListJsonBean -> {
                // The first page replaces the list, and the empty-state image is shown only when
                // that page has no decks.
                if (page == 1) {
                    if (EmptyUtils.isEmptyList(data.data)) {
                        requireView().findViewById<ImageView>(R.id.null_view)!!.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.null_view)!!.visibility = View.GONE
                    }
                    this.data.clear()
                    adapter?.notifyDataSetChanged()
                }
                // An empty page ends the load without raising page, so the next downward scroll
                // asks for the same page again.
                if (EmptyUtils.isEmptyList(data.data)) {
                    loading = false
                } else {
                    this.data.addAll(data.data)
                    adapter?.notifyDataSetChanged()
                    page++
                    if (loading) {
                        loading = false
                    }
                }
            }
        }
    }

    override fun showError(err: String?) {
        if (loading) {
            loading = false
        }
        // A sort change made during the failed load is still requested here.
        if (sortPending) {
            sortPending = false
            requestData()
        }
        ToastUtils.showToastWithAppContext(err)
        Logger.getInstance().error("----", "err:$err")

    }


    class ScrollListener(val fragment: CalriNiaSquareFragment) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The next page is requested only when scrolling stops, the last item is visible and
            // the last move was downward. requestData ignores the request while a load is running.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                val lm = recyclerView.layoutManager as MyLinearLayoutManager
                //向下滑动
                if ((lm.findLastVisibleItemPosition()) >= (lm.itemCount - 1)) {
                    //如果向下滑动，移动Y值大于0
                    if (fragment.scrollDy > 0) {
                        fragment.requestData()
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only the latest delta is kept, so a final upward nudge blocks the load even after a
            // long downward scroll.
            fragment.scrollDy = dy
        }
    }
}
