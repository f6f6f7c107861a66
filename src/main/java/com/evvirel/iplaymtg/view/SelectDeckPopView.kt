/*
 * Shows a full-screen popup where the user picks one of their own decks or deck cards, grouped by
 * game tabs, and hands the pick to an OnClickListener. The constructor inflates the layout, dims
 * the Activity and runs initView, which builds six fixed game tabs, wires the adapter and a
 * DataPresenter, and calls loadGameList. The presenter answers through the DataView callbacks
 * showData and showResult. Those callbacks and the click handlers share gameType, pageIndex,
 * loading and cardMode, which together decide which request runs next. The current pick lives in
 * checkedDeck or checkedCardBean, and the confirm button sends whichever one is set.
 */
package com.evvirel.iplaymtg.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.preview2.CardStrings
import app.presenter.DataPresenter
import app.util3.AppUtils
import app.util3.EmptyUtils
import app.util3.Refreshable
import app.util3.ScreenUtils
import app.util3.ToastUtils
import app.util3.ActionConsumer
import app.view.DataView
import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.bbs.adapter.SendPostDeckAdapter
import com.evvirel.iplaymtg.cardtools.bean.DeckBean
import com.evvirel.iplaymtg.cardtools.bean.DeckCardListDataBean
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShareImgBean
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean
import com.evvirel.iplaymtg.cardtools.bean.DeckGameListBean
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean
import com.evvirel.iplaymtg.tool.setListener

/**
 * The context must be an Activity, because the constructor and onDismiss both cast it to change
 * the window alpha. A non-null deckBean preselects both that deck and its game tab.
 */
class SelectDeckPopView constructor(private val context: Context, isNight: Boolean, deckBean: DeckBean?, private val token: String, private val listener: OnClickListener?) : PopupWindow(), PopupWindow.OnDismissListener, DataView {
    private var pageLayout: RelativeLayout? = null
    private var deckLayout: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var cancelText: TextView? = null
    private var confirmText: TextView? = null
    private var adapter: SendPostDeckAdapter? = null
    private var toolsPresenter: DataPresenter? = null
    private var night = false
    /**
     * Holds the zero-based index of the next page. Each non-empty result hands the current value
     * to the adapter and then increments it, so the first page is stored at 0 and pageIndex
     * becomes 1. Tab changes and refreshes reset it to 0.
     */
    private var pageIndex = 0
    /**
     * Is true from the moment a request is sent until showData or showResult clears it. While it
     * is true, requestDecks and requestNextPage return at once.
     */
    private var loading = false
    /**
     * Is true when the active tab came from the server's game list (DeckGameListBean). In that
     * case refresh uses requestNextPage instead of requestDecks.
     */
    private var cardMode = false
    private var gameLayout: LinearLayout? = null
    private var selectedView: View? = null
    private var gameType: String = "hearthstone"
    /**
     * A request map shared by every requestDecks call. "page" is rewritten before each call, while
     * "token" and "own" are set once in initView.
     */
    private val params: MutableMap<String, Any?> = HashMap()
    /**
     * Only requestNextPage reads this value.
     */
    private var pageSize = 10
    var checkedDeck: DeckBean? = null
    var checkedCardBean: DeckGameCardBean? = null
    /**
     * Stores the adapter position reported by onCardChecked. When a DeckCardShareImgBean arrives
     * later, the card at this position is checked.
     */
    var checkedIndex = 0
    private var deckBean: DeckBean? = null

    init {
        this.deckBean = deckBean
        // Copying the passed deck here lets initView mark that deck's game tab and show the
        // confirm button as enabled from the start.
        checkedDeck = this.deckBean
        val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = mLayoutInflater.inflate(R.layout.layout_post_deck, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        //设置消失动画
        animationStyle = R.style.vote_pop_style
        night = isNight
        setBackgroundDrawable(AppUtils.createTransparentOval(context))
        // Focus and outside touches let a tap outside the content dismiss the popup. Every
        // dismissal goes through onDismiss, which restores the window alpha.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        setOnDismissListener(this)

        // This must run after contentView is assigned, because initView looks up all its views
        // inside it.
        initView(context, isNight)
        // Dims the Activity window to 0.8 while the popup is open. onDismiss sets it back to 1.
        ScreenUtils.animateWindowAlpha(context as Activity, 0.8f)
    }

    private fun initView(context: Context, isNight: Boolean) {
        pageLayout = contentView.findViewById(R.id.pageView)
        cancelText = contentView.findViewById(R.id.cancelTv)
        confirmText = contentView.findViewById(R.id.beSureTv)
        deckLayout = contentView.findViewById(R.id.deckRlay)
        gameLayout = contentView.findViewById(R.id.gameLlay)
        recyclerView = contentView.findViewById(R.id.rv)
        if (isNight) {
            deckLayout!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000))
        }
        // This call needs confirmText, so it must come after the findViewById lookups above. It
        // shows the grey or blue state that matches the preselected deck.
        updateConfirmButton()
        // These are fixed game keys. Each one is shown through CardStrings.localizeGameName and is
        // also used as gameType.
        val stringList: MutableList<String> = ArrayList()
        stringList.add("hearthstone")
        stringList.add("magic")
        stringList.add("lor")
        stringList.add("verse")
        stringList.add("gwent")
        stringList.add("hundred")
        gameLayout!!.removeAllViews()
        for (i in stringList.indices) {
            val string = stringList[i]
            val view = LayoutInflater.from(context).inflate(R.layout.layout_game_item, null)
            val selectView = view.findViewById<View>(R.id.selectView)!!
            val textView = view.findViewById<TextView>(R.id.tv)!!
            textView.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_9b9b9b else R.color.color_323232))
            textView.text = CardStrings.localizeGameName(context, string)
            // A tab is marked when it equals checkedDeck.game. With no deck, or a deck whose game
            // is blank, "hearthstone" is marked instead. For example, a deck with game "gwent"
            // marks the fifth tab and sets gameType to "gwent". If the game matches none of the
            // six keys, no tab is marked and gameType stays "hearthstone".
            if (checkedDeck != null) {
                if (!EmptyUtils.isEmptyString(checkedDeck!!.game)) {
                    if (checkedDeck!!.game == string) {
                        gameType = string
                        selectedView = view
                        selectView.visibility = View.VISIBLE
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        selectView.visibility = View.INVISIBLE
                        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                } else {
                    if (string == "hearthstone") {
                        gameType = "hearthstone"
                        selectedView = view
                        selectView.visibility = View.VISIBLE
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        selectView.visibility = View.INVISIBLE
                        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            } else {
                if (string == "hearthstone") {
                    gameType = "hearthstone"
                    selectedView = view
                    selectView.visibility = View.VISIBLE
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    selectView.visibility = View.INVISIBLE
                    textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
            // Clicking the tab that is already active does nothing. Otherwise the handler unmarks
            // the previous selectedView and marks this tab. It then resets paging and the adapter,
            // leaves card mode and clears loading, so requestDecks is not blocked by a reply still
            // pending for the old game.
            AppUtils.subscribeThrottledClick(view, object : ActionConsumer<Any?> {
                override fun accept(t: Any?) {
                    if (gameType == string) return
                    val oldView = selectedView?.findViewById<View>(R.id.selectView)
                    val tv = selectedView?.findViewById<TextView>(R.id.tv)
                    oldView?.visibility = View.INVISIBLE
                    tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    gameType = string
                    selectedView = view
                    selectView.visibility = View.VISIBLE
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    pageIndex = 0
                    adapter!!.clearItems()
                    adapter!!.setGame2(gameType)
                    cardMode = false
                    loading = false
                    requestDecks()
                }

            })
            gameLayout!!.addView(view)
        }
        // The deck panel gets a throttled handler that does nothing. Taps on the page layout or on
        // cancel dismiss the popup.
        AppUtils.setOneSecondClickThrottle(deckLayout!!, object : ActionConsumer<Any?> {
            override fun accept(t: Any?) {}
        })
        AppUtils.setOneSecondClickThrottle(pageLayout!!, object : ActionConsumer<Any?> {
            override fun accept(t: Any?) {
                dismiss()
            }
        })
        AppUtils.setOneSecondClickThrottle(cancelText!!, object : ActionConsumer<Any?> {
            override fun accept(t: Any?) {
                dismiss()
            }
        })
        // A chosen deck takes precedence over a chosen card. Before a card is sent, the current
        // gameType is stamped on it. If there is no listener, or nothing is chosen, the click does
        // nothing and the popup stays open.
        AppUtils.setOneSecondClickThrottle(confirmText!!, object : ActionConsumer<Any?> {
            override fun accept(t: Any?) {
                if (listener != null && checkedDeck != null) {
                    listener.onDeckChosen(checkedDeck)
                    dismiss()
                } else if (listener != null && checkedCardBean != null) {
                    checkedCardBean!!.game = gameType
                    listener.onDeckChosen(checkedCardBean)
                    dismiss()
                }
            }
        })
        toolsPresenter = DataPresenter(this, context)
        params["page"] = pageIndex
        params["token"] = token
        params["own"] = 1
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh restarts from page 0. It uses the request type that matches cardMode.
        recyclerView!!.setListener(object : Refreshable {
            override fun refresh() {
                pageIndex = 0
                if (cardMode) requestNextPage() else requestDecks()
            }

            override fun onReset() {}
        })
        // The adapter is created after the tab loop, so it starts with the gameType that the loop
        // picked. Tab clicks depend on adapter being non-null, which holds once initView has
        // finished.
        adapter = SendPostDeckAdapter(context, isNight, Glide.with(context), gameType)
        adapter!!.setCheckedDeck(checkedDeck)
        recyclerView!!.adapter = adapter
        adapter!!.setClickListener(object : SendPostDeckAdapter.OnDeckSelectListener {
            override fun onDeckChecked(checkBean: DeckBean?) {
                checkedDeck = checkBean
                updateConfirmButton()
            }

            // Records the position and asks the presenter for this deck's data. A
            // DeckCardShareImgBean reply later decides whether that position gets checked.
            override fun onCardChecked(check_index: Int, deck_id: Int) {
                checkedIndex = check_index
                toolsPresenter!!.sendLevelEvent(gameType, deck_id)
            }

            override fun onCardSelected(checkCardBean: DeckGameCardBean?) {
                checkedCardBean = checkCardBean
                // Picking a card clears the deck, so confirm sends the card. A null card leaves
                // checkedDeck as it was.
                if (checkCardBean != null) checkedDeck = null
                updateConfirmButton()
            }

            override fun onReset() {
                dismiss()
            }
        })
        // No deck request is made here. The first requestDecks or requestNextPage comes from the
        // DeckGameListBean branch of showData, from a tab click or from a refresh.
        loadGameList()
    }

    /**
     * Shows a grey style, which depends on night mode, while nothing is chosen. It switches to a
     * blue style once a deck or a card is chosen.
     */
    private fun updateConfirmButton() {
        if (checkedDeck == null && checkedCardBean == null) {
            confirmText!!.setBackgroundResource(if (night) R.drawable.bg_525252_r5 else R.drawable.bg_cb_r5)
            confirmText!!.setTextColor(ContextCompat.getColor(context, if (night) R.color.color_818181 else R.color.color_ff))
        } else {
            confirmText!!.setBackgroundResource(R.drawable.bg_1380f0_r5)
            confirmText!!.setTextColor(ContextCompat.getColor(context, R.color.color_ff))
        }
    }

    /**
     * This is the failure path. Clearing loading lets the next refresh or tab click send a new
     * request, and the error object's text is shown as a toast.
     */
    override fun showResult(errObj: Any) {
        loading = false
        ToastUtils.showToastWithAppContext(errObj.toString())
    }

    override fun onDismiss() {
        ScreenUtils.animateWindowAlpha(context as Activity, 1f)
    }

    /**
     * Puts pageIndex into params and chooses the presenter call by game. "lor" uses loadOrSkip,
     * "hundred" uses loadWithFlag, and every other key uses sendOrderEvent.
     */
    fun requestDecks() {
        if (loading) {
            return
        }
        loading = true
        params["page"] = pageIndex
        when (gameType) {
            "lor" -> {
                toolsPresenter!!.loadOrSkip(gameType, params, false)
            }
            "hundred" -> {
                toolsPresenter!!.loadWithFlag(gameType, params, false)
            }
            else -> {
                toolsPresenter!!.sendOrderEvent(gameType, params)
            }
        }
    }

    /**
     * Sends pageIndex + 1 with pageSize. For example, pageIndex 0 requests page 1 with 10 rows, so
     * this paging is one-based even though pageIndex starts at 0.
     */
    fun requestNextPage() {
        if (loading) {
            return
        }
        loading = true
        toolsPresenter!!.sendRangeEvent(gameType, pageIndex + 1, pageSize)
    }

    fun loadGameList() {
        toolsPresenter!!.resetState()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * loading is cleared before dispatching on the result type. An empty list leaves pageIndex
     * unchanged, so the next load asks for the same page again.
     */
    override fun showData(bean: Any) {
        loading = false
        when (bean) {
            is DeckListJson -> {
                if (bean.date != null) {
                    val decks = bean.date!!
                    if (!EmptyUtils.isEmptyList(decks.decks)) {
                        adapter!!.setDecks(decks.decks, pageIndex)
                        pageIndex++
                    }
                }
            }
            is NewDeckAndPertainBean -> {
                if (!EmptyUtils.isEmptyList(bean.data)) {
                    // Passes the list to the adapter as an ArrayList of NewDeckBean, together with
                    // the page index it belongs to.
                    adapter!!.setNewDecks(bean.data as ArrayList<NewDeckBean>, pageIndex)
                    pageIndex++
                }
            }
            is NewDeckAndConditionBean -> {
                if (!EmptyUtils.isEmptyList(bean.data)) {
                    adapter!!.setLorDecks(bean.data as ArrayList<NewMyDeckBean>, pageIndex)
                    pageIndex++
                }
            }
            is DeckGameListBean -> {
                // Server games are added as extra tabs after the six fixed ones, because nothing
                // is removed first. A server tab is marked only when checkedDeck.game equals its
                // game_id, and that match sets reload, which later switches to card mode.
                var reload = false
                if (!EmptyUtils.isEmptyList(bean.data)) {
                    for (gameBean in bean.data!!) {
                        val view = LayoutInflater.from(context).inflate(R.layout.layout_game_item, null)
                        val selectView = view.findViewById<View>(R.id.selectView)!!
                        val textView = view.findViewById<TextView>(R.id.tv)!!
                        textView.setTextColor(ContextCompat.getColor(context, if (night) R.color.color_9b9b9b else R.color.color_323232))
                        textView.text = gameBean!!.game_name
                        if (checkedDeck != null) {
                            if (!EmptyUtils.isEmptyString(checkedDeck!!.game)) {
                                if (checkedDeck!!.game == gameBean.game_id) {
                                    gameType = gameBean.game_id
                                    selectedView = view
                                    selectView.visibility = View.VISIBLE
                                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    reload = true
                                } else {
                                    selectView.visibility = View.INVISIBLE
                                    textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                }
                            } else {
                                selectView.visibility = View.INVISIBLE
                                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        } else {
                            selectView.visibility = View.INVISIBLE
                            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                        // Works like a fixed tab click, except that the adapter switches to
                        // "deck_card", cardMode becomes true and card pages are requested through
                        // requestNextPage.
                        AppUtils.subscribeThrottledClick(view, object : ActionConsumer<Any?> {
                            override fun accept(t: Any?) {
                                if (gameType == gameBean.game_id) return
                                val oldView = selectedView?.findViewById<View>(R.id.selectView)
                                val tv = selectedView?.findViewById<TextView>(R.id.tv)
                                oldView?.visibility = View.INVISIBLE
                                tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                gameType = gameBean.game_id
                                selectedView = view
                                selectView.visibility = View.VISIBLE
                                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                pageIndex = 0
                                adapter!!.clearItems()
                                adapter!!.setGame2("deck_card")
                                cardMode = true
                                loading = false
                                requestNextPage()
                            }

                        })
                        gameLayout!!.addView(view)
                    }
                }
                // Both branches clear the adapter and start at page 0. Because loading was cleared
                // at the top of showData, this first request is not blocked.
                if (reload) {
                    pageIndex = 0
                    adapter!!.clearItems()
                    adapter!!.setGame2("deck_card")
                    cardMode = true
                    requestNextPage()
                } else {
                    pageIndex = 0
                    adapter!!.clearItems()
                    adapter!!.setGame2(gameType)
                    cardMode = false
                    requestDecks()
                }
            }
            is DeckCardListDataBean -> {
                // Passes the response's rows to the adapter for the current page, then moves
                // pageIndex forward.
                if (!EmptyUtils.isNull(bean.data)) {
                    val data = bean.data!!
                    val rows = data.rows
                    adapter!!.setDeckCards(rows as ArrayList<DeckGameCardBean>, pageIndex)
                    pageIndex++
                }
            }
            is DeckCardShareImgBean -> {
                // Non-empty data checks the card at checkedIndex, which was stored by
                // onCardChecked. Empty data leaves the pick unchanged and shows the wait_share_img
                // message instead.
                if (!EmptyUtils.isEmptyString(bean.data)) {
                    adapter!!.checkCardAt(checkedIndex)
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.wait_share_img))
                }
            }
        }
    }

    /**
     * Lets a caller push a changed deck into the list that is already loaded, without reloading
     * it.
     */
    fun applyDeckToAdapter(deckBean: DeckBean?) {
        adapter!!.updateDeck(deckBean)
    }

    //设置显示的位置
    fun showAtBottom() {
        // Anchors the popup to its own contentView with bottom gravity. update() then applies the
        // window attributes that were set earlier.
        if (contentView == null) return
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        update()
    }

    //拿到外部定义的监听接口
    interface OnClickListener {
        /**
         * Receives either checkedDeck or checkedCardBean. A card therefore arrives through the
         * same DeckBean? parameter, with its game already set to the active gameType.
         */
        fun onDeckChosen(deckBean: DeckBean?)
    }
}
