/*
 * Lets the user pick someone to mention: it shows the signed-in user's follow list and, when the
 * search field has text, a keyword search, both paged into one RecyclerView. Requests go out
 * through two presenters, and results come back through showData or showError as the
 * DataErrorView. The shared fields page, searchKeyword, isSearchMode, isLoading and isRefreshing
 * choose which request to send and how its answer is shown. Tapping a row posts an AtUserBean on
 * the EventBus and closes the screen.
 */
package com.evvirel.iplaymtg.user.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity
import com.evvirel.iplaymtg.common.bean.CommentSearchJson
import com.evvirel.iplaymtg.news.bean.AtUserBean
import com.evvirel.iplaymtg.user.adapter.SelectUserAdapter
import com.evvirel.iplaymtg.user.bean.RelationshipListJson
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.constants.AppConstants
import app.presenter.ExtraPresenter
import app.presenter.UserPresenter
import app.view.DataErrorView
import app.util3.AppUtils
import app.util3.KeyboardUtils
import app.util3.EventBus
import app.util3.StatusBarHelper
import app.util3.ActionConsumer

class SelectUserActivity : BaseAppCompatActivity(), DataErrorView, SelectUserAdapter.OnUserClickListener {
    /**
     * Set before each request and cleared in showData or showError, so only one page is loading at
     * a time.
     */
    var isLoading = false
    /**
     * Tells the scroll listener whether the next page comes from the search or the follow list.
     */
    var isSearchMode = false
    /**
     * True only for page-one loads (start-up and pull-to-refresh), so the empty view appears only
     * when page one is empty, not when a later page is.
     */
    var isRefreshing = false

    lateinit var mainPresenter: UserPresenter
    lateinit var seedPresenter: ExtraPresenter
    var context: Context = this
    lateinit var preference: SharedPreferences
    var currentUserId = -1
    lateinit var adapter: SelectUserAdapter
    /**
     * Next page to request; showData increments it only after a non-empty page, so an empty or
     * failed page is asked for again.
     */
    var page = 1
    /**
     * Trimmed keyword of the last search; empty while the follow list is shown.
     */
    var searchKeyword = ""
    /**
     * Lets the editor listener ignore the call that follows a handled key-down.
     */
    var isEditorEnabled = true
    private val pageRlay by lazy { findViewById<RelativeLayout>(R.id.pageRlay) }
    private val topmenu by lazy { findViewById<View>(R.id.topmenu) }
    private val linearLayout1 by lazy { findViewById<LinearLayout>(R.id.linearLayout1) }
    private val cancel_search_btn by lazy { findViewById<ImageView>(R.id.cancel_search_btn) }
    private val search by lazy { findViewById<ImageView>(R.id.search) }
    private val user_search_et by lazy { findViewById<EditText>(R.id.user_search_et) }
    private val dv by lazy { findViewById<View>(R.id.dv) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val list_srlv by lazy { findViewById<RecyclerView>(R.id.list_srlv) }
    private val demo_srl by lazy { findViewById<SwipeRefreshLayout>(R.id.demo_srl) }
    private val null_view by lazy { findViewById<View>(R.id.null_view) }

    // Loads the search results when the field has text, otherwise the follow list
    private fun reloadList(isRefresh: Boolean) {
        // Stored first so showData knows whether an empty answer should show the empty view.
        isRefreshing = isRefresh
        if (user_search_et.text.trim().isNotEmpty()) {
            if (searchKeyword != user_search_et.text.trim()) {
                demo_srl?.isRefreshing = true
                searchKeyword = user_search_et.text.trim().toString()
                page = 1
                // On a search from the keyboard, the adapter gets page 1 with an empty list before
                // the request; pull-to-refresh skips this step.
                if (!isRefresh) adapter.updateSearchResults(page, ArrayList())
                // If a request is still in flight, the keyword and page are already reset, but
                // nothing is sent and isSearchMode keeps its old value.
                if (isLoading) return
                isLoading = true
                requestSeedList()
                isSearchMode = true
            }
        } else {
            if (searchKeyword != user_search_et.text.trim()) {
                demo_srl?.isRefreshing = true
                searchKeyword = ""
                page = 1
                if (!isRefresh) adapter.updateSearchResults(page, ArrayList())
                if (isLoading) return
                isLoading = true
                requestUserList()
                isSearchMode = false
            }
        }
    }

    /**
     * A tap passes the chosen user on through the EventBus and closes the screen; nothing is
     * returned through the activity result.
     */
    override fun onUserSelected(userId: Int, name: String) {
        EventBus.getInstance().post(AtUserBean(name, userId))
        finish()
    }

    fun initData() {
        mainPresenter = UserPresenter(this, context)
        seedPresenter = ExtraPresenter(this, context)
        preference = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
        // Falls back to -1 when no user id is stored.
        currentUserId = preference.getInt("userId", -1)
    }

    fun requestUserList() {
        mainPresenter.fetchFollowList(token, currentUserId, page, 3)
    }

    fun requestSeedList() {
        // Search parameters for the current page and keyword; the result comes back as
        // CommentSearchJson.
        val map = mapOf(
                "page" to page,
                "size" to 30,
                "search_type" to 2,
                "search_string" to searchKeyword
        )
        seedPresenter.saveUserMap(map)
    }

    fun initViews() {
        // Errors while applying night colours are only printed, so the title and list below are
        // still set up.
        try {
            if (isNight) {
                val colorDarkGray74 = AppConstants.ColorDarkGray74

                pageRlay.setBackgroundColor(colorDarkGray74)
                linearLayout1.setBackgroundResource(R.drawable.search_c52_night_bg)
                cancel_search_btn.setBackgroundResource(R.drawable.nav_delete_icon_night)
                search.setImageResource(R.drawable.nav_art_search_icon_night)
                user_search_et.setTextColor(ContextCompat.getColor(context, R.color.color_787878))
                user_search_et.setHintTextColor(ContextCompat.getColor(context, R.color.color_787878))
                dv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dividing_line_color))
                page_cancel_iv.setImageResource(R.drawable.new_night_back)
                page_title_tv.setTextColor(ContextCompat.getColor(context, R.color.new_app_back_color))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        page_title_tv.text = getString(R.string.select_user)
        // The Glide request manager is tied to this activity, and the adapter gets the night flag
        // for its rows.
        adapter = SelectUserAdapter(context, Glide.with(this), isNight)
        adapter.setOnUserClickListener(this)
        list_srlv.layoutManager = LinearLayoutManager(this)
        list_srlv.adapter = adapter
    }

    @SuppressLint("CheckResult")
    fun bindListeners() {
        AppUtils.subscribeThrottledClick(this.page_cancel_iv, object : ActionConsumer<Any?> {
            override fun accept(o: Any?) {
                finish()
            }
        })

        // Clearing the search goes back to page 1 of the follow list, but isRefreshing is not set
        // here, so an empty list will not show the empty view.
        AppUtils.subscribeThrottledClick(this.cancel_search_btn, object : ActionConsumer<Any?> {
            override fun accept(o: Any?) {
                user_search_et.setText("")
                page = 1
                searchKeyword = ""
                isSearchMode = false
                isLoading = true
                requestUserList()
            }
        })
        user_search_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only every other editor action triggers a search
                if (isEditorEnabled) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                        reloadList(false)
                        KeyboardUtils.hideKeyboard(context, view)
                        // The flag is cleared only after a handled key-down, so the matching key-up
                        // call is ignored and only re-arms it.
                        isEditorEnabled = event?.action != KeyEvent.ACTION_DOWN
                        return true
                    }
                } else {
                    isEditorEnabled = true
                }
                return false
            }
        })
        // The clear button is shown only while the field has text.
        user_search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        cancel_search_btn.visibility = View.VISIBLE
                    } else {
                        cancel_search_btn.visibility = View.GONE
                    }
                }
            }
        })
        list_srlv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Loads more when one of the last four rows is visible: with 30 items, last
                    // visible position 26 gives 26 >= 26.
                    if (lastVisibleItemPosition >= (recyclerView.layoutManager as LinearLayoutManager).itemCount - 4) {
                        // Only scrolling down loads more, so layout passes and upward scrolls do
                        // not.
                        if (dy > 0) {
                            if (isLoading) return
                            isLoading = true
                            // A later page never shows the empty view, even if it comes back
                            // empty.
                            isRefreshing = false
                            if (isSearchMode) {
                                requestSeedList()
                            } else {
                                requestUserList()
                            }
                        }
                    }
                }
            }
        })
        demo_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reloadList(true)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any lazy view field is read; initData runs before
        // initViews so that context and the presenters exist first.
        setContentView(R.layout.activity_select_user)
        initData()
        initViews()
        bindListeners()
        demo_srl?.isRefreshing = true
        // The first follow-list page counts as a refresh, so an empty list shows null_view.
        isRefreshing = true
        requestUserList()

        StatusBarHelper.setTransparentStatusBarWithTitle(this, topmenu, isNight, true)
        StatusBarHelper.setTopNotificationVisible(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters are detached so that late answers are not sent to a destroyed activity.
        mainPresenter.detachView()
        seedPresenter.detachView()
    }

    override fun showData(bean: Any) {
        try {
            if (demo_srl != null) {
                // Any answer stops the pull-to-refresh spinner and frees isLoading for the next
                // request.
                if (demo_srl.isRefreshing) demo_srl.isRefreshing = false
            }
            isLoading = false
            if (bean is RelationshipListJson) {
                val users = bean.data
                if (users != null && users.size > 0) {
                    null_view.visibility = View.GONE
                    // The adapter gets the page number this data belongs to, then page moves on:
                    // page 1 is handed over and page becomes 2 for the next scroll.
                    adapter.updateUsers(page, users)
                    page++
                } else {
                    if (isRefreshing) null_view.visibility = View.VISIBLE
                }
            } else if (bean is CommentSearchJson) {
                val items = bean.items
                if (items != null && items.size > 0) {
                    null_view.visibility = View.GONE
                    // Search hits go through a separate adapter method from follow-list users.
                    adapter.updateSearchResults(page, items)
                    page++
                } else {
                    if (isRefreshing) null_view.visibility = View.VISIBLE
                }
            }
            // Cleared so the next data, usually from scrolling, is treated as a later page.
            if (isRefreshing) isRefreshing = false
        } catch (e: Exception) {
        }
    }

    /**
     * The error text is not shown and page is left unchanged, so the next scroll or refresh asks
     * for the same page again.
     */
    override fun showError(errStr: String) {
        isLoading = false
        if (isRefreshing) isRefreshing = false
        if (demo_srl != null) {
            if (demo_srl.isRefreshing) demo_srl.isRefreshing = false
        }
    }
}
