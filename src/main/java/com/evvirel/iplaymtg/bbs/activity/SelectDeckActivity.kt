/*
 * Shows a paged list of the user's decks for one game and lets the user tick a single deck, which
 * is then either handed to PostTopicActivity or posted back on the EventBus. The activity keeps
 * one shared params map and asks DataPresenter for the page in params["page"] through a call
 * chosen by game. Results come back through the DataView callbacks showData and showResult, which
 * append rows to SelectedAdapter and advance page. SelectedAdapter keeps every row in items, picks
 * a row layout from game and the row's class, and records the ticked DeckBean in checkedDeck. A
 * DeckBean posted with isRefresh set marks the list stale, and the next onResume reloads it from
 * page 0.
 */
package com.evvirel.iplaymtg.bbs.activity

import com.evvirel.iplaymtg.config.Config
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.bean.DeckBean
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean
import com.evvirel.iplaymtg.common.base.BaseActivity
import com.evvirel.iplaymtg.news.bean.EmptyViewBean
import com.evvirel.iplaymtg.news.bean.SeedBean
import com.evvirel.iplaymtg.tool.setListener
import com.evvirel.iplaymtg.view.NoNestedRecyclerView
import com.google.gson.Gson
import app.card.preview2.CardStrings
import app.presenter.DataPresenter
import app.view.DataView
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.EventBus
import app.util3.GlideUtils
import app.util3.Refreshable
import app.util3.ScreenUtils
import app.util3.StatusBarHelper
import app.util3.ToastUtils
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList
import java.util.HashMap

/**
 * onCreate must call initData before setupViews. setupViews builds the adapter from game, and
 * loadData needs params and presenter, which initData creates.
 */
class SelectDeckActivity : BaseActivity(), DataView {
    private lateinit var presenter: DataPresenter
    /**
     * Game key from the launching intent. It selects the presenter call in loadData and every
     * per-game branch of the adapter. A missing extra becomes the text "null" through toString,
     * which takes the default branches.
     */
    private var game: String = ""
    /**
     * Next page to request. At 0 the response replaces the adapter's rows, and the value only
     * grows after a response with a non-empty list.
     */
    private var page: Int = 0
    /**
     * Request map shared by every load and changed in place. Its "page" entry also records which
     * page the request in flight asked for, and showData compares that entry against page.
     */
    private lateinit var params: HashMap<String, Any>
    private lateinit var adapter: SelectedAdapter
    /**
     * Passed on to PostTopicActivity. It stays null when the screen was started through launch.
     */
    private var seedBean: SeedBean? = null
    /**
     * 0 hands the chosen deck to PostTopicActivity; any other value posts it on the EventBus and
     * closes this screen.
     */
    private var from: Int = 0
    /**
     * Set by the EventBus subscription and consumed by onResume. Every response, success or error,
     * clears it.
     */
    private var needRefresh: Boolean = false
    /**
     * Keeps at most one request outstanding. loadData sets it and both DataView callbacks clear
     * it.
     */
    private var loading: Boolean = false

    /**
     * Reads the launch extras and prepares the first request with page 0, the inherited token and
     * own = 1. The refresh spinner is switched on here and stays on until showData or showResult
     * turns it off.
     */
    private fun initData() {
        game = intent.getStringExtra("game").toString()
        seedBean = intent.getSerializableExtra("seedbean") as SeedBean?
        from = intent.getIntExtra("from", 0)
        params = HashMap()
        params["page"] = page
        params["token"] = token
        params["own"] = 1
        findViewById<SwipeRefreshLayout>(R.id.demo_srl)!!.apply {
            isRefreshing = true
        }
        findViewById<NoNestedRecyclerView>(R.id.list_srlv)!!.apply {
            layoutManager = LinearLayoutManager(this@SelectDeckActivity)
        }
        // The activity is passed both as the context and as the DataView for this presenter.
        // onDestroy detaches it again.
        presenter = DataPresenter(this, this)
    }

    /**
     * Sends one request for the current page. A call made while loading is true is dropped, not
     * queued, so a caller that changed page relies on showData noticing the mismatch later.
     */
    private fun loadData() {
        if (loading)
            return
        loading = true
        // Written just before sending, so the map holds the page this request is for.
        params["page"] = page
        // Only "lor" and "hundred" get their own presenter calls. Every other game goes through
        // sendOrderEvent, with the game key as its first argument.
        when (game) {
            "lor" -> presenter.loadOrSkip("lor", params, false)
            "hundred" -> presenter.loadWithFlag("hundred", params, false)
            else -> presenter.sendOrderEvent(game, params)
        }
    }

    /**
     * Receives a response, checks that it is not stale, then adds its rows according to the
     * response class. Rows are added and page is advanced only for a non-empty list, so an empty
     * page neither clears the old rows nor moves page. Example: page is 1 and the response carries
     * 20 decks, so they are appended and page becomes 2. A bean of any other class only stops the
     * spinner.
     */
    override fun showData(bean: Any?) {
        loading = false
        // page was reset while this request was in flight, so its response belongs to an older
        // list and page 0 is requested instead.
        if (params["page"] != page) {
            loadData()
            return
        }
        findViewById<SwipeRefreshLayout>(R.id.demo_srl)!!.isRefreshing = false
        needRefresh = false
        if (bean is DeckListJson) {
            if (bean.date != null) {
                val data: DeckListJson.DateBean = bean.date
                if (!EmptyUtils.isEmptyList(data.decks)) {
                    // page is read before the increment, so a response for page 0 makes addDecks
                    // clear the old rows first.
                    adapter.addDecks(data.decks, page)
                    page += 1
                }
            }
        } else if (bean is NewDeckAndPertainBean) {
            if (!EmptyUtils.isEmptyList(bean.data)) {
                // Generic types are erased at runtime, so this cast only checks for ArrayList. The
                // element class is first checked when the adapter binds the row.
                adapter.addNewDecks(bean.data as ArrayList<NewDeckBean>, page)
                page += 1
            }
        } else if (bean is NewDeckAndConditionBean) {
            if (!EmptyUtils.isEmptyList(bean.data)) {
                adapter.addMyDecks(bean.data as ArrayList<NewMyDeckBean>, page)
                page += 1
            }
        }
    }

    /**
     * Error path. It stops the spinner and shows the error object as toast text, or "null" when it
     * is null. page is left unchanged, so the next pull asks for the same page again.
     */
    override fun showResult(errObj: Any?) {
        loading = false
        findViewById<SwipeRefreshLayout>(R.id.demo_srl)!!.isRefreshing = false
        needRefresh = false
        ToastUtils.showToastWithAppContext("$errObj")
    }

    /**
     * Themes the header by isNight, connects the list to the adapter and the pull callbacks, and
     * sets up the confirm button. It must run after initData because the adapter is built with
     * game.
     */
    private fun setupViews() {
        findViewById<RelativeLayout>(R.id.parentRlay)!!.setBackgroundColor((ContextCompat.getColor(this, if (isNight) R.color.color_4a else R.color.white)))
        findViewById<TextView>(R.id.page_title_tv)!!.text = getString(R.string.please_check_deck)
        findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(ContextCompat.getColor(this, if (isNight) R.color.color_D8D8D8 else R.color.color_52))
        findViewById<View>(R.id.dv)!!.visibility = View.GONE
        adapter = SelectedAdapter(this, isNight, Glide.with(this), game)
        val layout = findViewById<NoNestedRecyclerView>(R.id.list_srlv)!!
        with(layout) {
            layoutManager = LinearLayoutManager(this@SelectDeckActivity)
            adapter = this@SelectDeckActivity.adapter
        }
        findViewById<ImageView>(R.id.page_cancel_iv)!!.setOnClickListener { finish() }
        // onReset leaves page as it is and so loads the next page of rows. refresh goes back to
        // page 0, so that response replaces the whole list.
        layout.setListener(object : Refreshable {
            override fun onReset() {
                loadData()
            }

            override fun refresh() {
                page = 0
                loadData()
            }
        })
        // Confirm button. It acts on the adapter's checked deck, or shows a toast when no row is
        // checked.
        findViewById<TextView>(R.id.beSureTv)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<TextView>(R.id.beSureTv))
            adapter.checked?.let { d ->
                if (from == 0) {
                    PostTopicActivity.startWithDeck(this, d, seedBean, game)
                } else {
                    // Subscribers set up by registerDeckBus see isRefresh and mark their own lists
                    // stale.
                    d.isRefresh = true
                    EventBus.getInstance().post(d)
                    finish()
                }
            } ?: kotlin.run {
                ToastUtils.showToastWithAppContext(getString(R.string.please_check_deck))
            }
        }
    }

    /**
     * Listens to every object on the bus but reacts only to a DeckBean with isRefresh set, by
     * marking the list stale. The reload waits for onResume instead of running here. Stream errors
     * go to IgnoreErrorConsumer.
     */
    private fun registerDeckBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Any::class.java, { bean ->
            if (bean is DeckBean && bean.isRefresh) {
                needRefresh = true
            }
        }, IgnoreErrorConsumer))
    }

    /**
     * Order of setup: layout, then fields and presenter, then views and adapter, then the bus
     * subscription, then the status bar, and finally the first load of page 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_deck)
        initData()
        setupViews()
        registerDeckBus()
        StatusBarHelper.setTransparentStatusBarWithTitle(this, findViewById<RelativeLayout>(R.id.topmenu), isNight, true)
        StatusBarHelper.setTopNotificationVisible(this, true)
        loadData()
    }

    /**
     * Detaches this activity from the presenter that initData attached it to.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Reloads only when a refresh event has arrived since the last response. The spinner is turned
     * on by hand because this reload does not come from a pull.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.demo_srl)?.isRefreshing = true
            page = 0
            // If a load is already in flight, loadData returns early, but page has still been
            // reset to 0. showData then drops that pending response and requests page 0.
            loadData()
        }
    }

    companion object {
        /**
         * Starts the screen without a seed, so seedBean will be null.
         */
        fun launch(context: Context, game: String, from: Int) {
            context.startActivity(Intent(context, SelectDeckActivity::class.java).apply {
                putExtra("game", game)
                putExtra("from", from)
            })
        }

        /**
         * Same as launch, but also carries a SeedBean, which the confirm button passes to
         * PostTopicActivity when from is 0.
         */
        fun launchWithSeed(context: Context, game: String, from: Int, seedBean: SeedBean) {
            context.startActivity(Intent(context, SelectDeckActivity::class.java).apply {
                putExtra("game", game)
                putExtra("seedbean", seedBean)
                putExtra("from", from)
            })
        }
    }

    /**
     * Error handler for the bus subscription. It discards every Throwable it receives.
     */
    object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    /**
     * Holds every row of the list in items and tracks one chosen deck. context is used to build
     * views and read resources and colors during binding.
     */
    class SelectedAdapter(
            @field:SuppressLint("StaticFieldLeak") var context: Context, var isNight: Boolean, var glide: RequestManager,
            var game: String) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * View type ids. Game "lor" always gives viewTypeLor. For other games a DeckBean row gives
         * viewTypeNormal and any other row gives viewTypeEmpty.
         */
        private var viewTypeNormal = 0
        private val viewTypeEmpty = 1
        private val viewTypeLor = 2

        /**
         * Rows of mixed classes. Binding casts each row according to game, so the rows in items
         * have to match game.
         */
        var items: ArrayList<Any> = ArrayList()
        /**
         * Deck chosen by the last toggle, or null when the toggled row ended up unchecked.
         * Replacing the rows does not clear it.
         */
        private var checkedDeck: DeckBean? = null

        /**
         * The three add methods follow the same rule. An empty list is ignored, page 0 replaces
         * all rows, any other page appends, and then the whole list is redrawn.
         */
        fun addDecks(list: ArrayList<DeckBean>, curPage: Int) {
            if (list.isNotEmpty()) {
                if (curPage == 0) {
                    items.clear()
                }
                items.addAll(list)
                notifyDataSetChanged()
            }
        }

        fun addNewDecks(list: ArrayList<NewDeckBean>, curPage: Int) {
            if (list.isNotEmpty()) {
                if (curPage == 0) {
                    items.clear()
                }
                items.addAll(list)
                notifyDataSetChanged()
            }
        }

        fun addMyDecks(list: ArrayList<NewMyDeckBean>, curPage: Int) {
            if (list.isNotEmpty()) {
                if (curPage == 0) {
                    items.clear()
                }
                items.addAll(list)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * For "lor" the class of items[position] is not checked here; binding casts the row to
         * NewMyDeckBean.
         */
        override fun getItemViewType(position: Int): Int {
            return if (game == "lor") {
                viewTypeLor
            } else if (items[position] is DeckBean) {
                viewTypeNormal
            } else {
                viewTypeEmpty
            }
        }

        /**
         * Read-only access used by the confirm button.
         */
        val checked: DeckBean?
            get() = checkedDeck

        /**
         * Holder for spacer rows. The view itself is the root whose height binding adjusts.
         */
        inner class EmptyViewHolder(itemView: View) : ViewHolder(itemView) {
            val itemRoot: View = itemView
        }

        /**
         * Single choice for "lor" rows. It walks every DeckBean row, flips isChecked on the row at
         * position and clears it on all the others. If the clicked row becomes checked,
         * checkedDeck is set to deckBean; if it becomes unchecked, checkedDeck becomes null.
         * Example: rows 0 and 2 are DeckBeans and row 0 is checked. A click on row 2 clears row 0,
         * checks row 2 and stores its bean.
         */
        private fun toggleChecked(position: Int, deckBean: NewMyDeckBean) {
            val size = items.size
            for (i in 0 until size) {
                if (items[i] is DeckBean) {
                    val bean = items[i] as DeckBean
                    if (i == position) {
                        // Decided from the state before the flip on the next line.
                        checkedDeck = if (bean.isChecked) null else deckBean
                        bean.isChecked = !bean.isChecked
                    } else {
                        bean.isChecked = false
                    }
                    items[i] = bean
                    // Requests a full redraw for each DeckBean row visited, which rebinds every
                    // check icon.
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Maps a color name to its drawable. Any name not listed gives R.drawable.uncolor.
         */
        private fun getColorDrawable(color: String): Int {
            var id = R.drawable.uncolor
            when (color) {
                "red" -> id = R.drawable.red
                "blue" -> id = R.drawable.blue
                "green" -> id = R.drawable.green
                "black" -> id = R.drawable.black
                "white" -> id = R.drawable.white
            }
            return id
        }

        /**
         * Inflating with a null parent drops the root layout params given in XML. NormalViewHolder
         * sets its own, and the spacer starts at 60dp until it is bound.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == viewTypeNormal) {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_select_stone, null)
                NormalViewHolder(itemView)
            } else if (viewType == viewTypeLor) {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_select_lor, null)
                LorVH(itemView)
            } else {
                val view = View(context)
                view.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 60f))
                EmptyViewHolder(view)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any failure while binding (a bean of the wrong class, a missing map entry, the
            // faction icon below) is printed. The row keeps whatever the recycled holder showed
            // before, but its click listeners are removed.
            try {
                // Row for "lor": name, author, creation date, region icons and hero chips,
                // followed by the check icon and two click targets.
                if (holder.itemViewType == viewTypeLor) {
                    val vh = holder as LorVH
                    val deckBean = items[position] as NewMyDeckBean
                    val nameView = vh.nameView
                    val deckName = deckBean.name
                    nameView.text = deckName
                    vh.enNameView.text = deckBean.author
                    // created is taken as seconds. Multiplying by 1000L gives milliseconds and
                    // keeps the product a Long.
                    vh.timeView.text = DateUtils.formatDotDate(deckBean.created * 1000L)
                    // Holders are recycled and icons are added rather than replaced, so the old
                    // icons are cleared first.
                    vh.regionIconLayout.removeAllViews()
                    if (EmptyUtils.isEmptyString(deckBean.regionRef)) {
                        vh.regionIconLayout.visibility = View.GONE
                    } else {
                        vh.regionIconLayout.visibility = View.VISIBLE
                        val regionRef = deckBean.regionRef
                        val regionList: ArrayList<String> = ArrayList()
                        // regionRef is a comma-separated list of region codes, and each code
                        // becomes one icon.
                        if (regionRef.contains(",")) {
                            regionList.addAll(regionRef.split(","))
                        } else {
                            regionList.add(regionRef)
                        }
                        var i: Int = 0
                        while (i < regionList.size) {
                            val regionIv = ImageView(context)
                            val regionParams = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 23f),
                                    ScreenUtils.dp2px(context, 23f))
                            // Up to four icons each get a fixed 29dp margin on both sides. With
                            // more icons the free width is shared out: exp = (window width - 62dp
                            // - 23dp x n) / (n + 1). exp goes to the left of every icon and also
                            // to the right of the last one, giving n + 1 equal gaps. Example: a
                            // 1080px window at 3px per dp with n = 5 gives (1080 - 186 - 345) / 6
                            // = 91px after integer division.
                            if (regionList.size <= 4) {
                                regionParams.setMargins(ScreenUtils.dp2px(context, 29f),
                                        0, ScreenUtils.dp2px(context, 29f), 0)
                            } else {
                                val exp = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 62f) - ScreenUtils.dp2px(context, 23f) * regionList.size) / (regionList.size + 1)
                                if (i < regionList.size - 1) {
                                    regionParams.setMargins(exp, 0, 0, 0)
                                } else {
                                    regionParams.setMargins(exp, 0, exp, 0)
                                }
                            }
                            // The region code fills %s in the path appended to the value returned
                            // by Config.host.
                            val url = String.format(Config.host("http://images.example/") + "web/images/tools/cards/lor/region/%s.png", regionList[i])
                            GlideUtils.loadWithLogging(glide, regionIv, url)
                            regionIv.layoutParams = regionParams
                            vh.regionIconLayout.addView(regionIv)
                            i++
                        }
                    }
                    // Hero entries have the form name@url. An entry that is empty, has no @, or
                    // splits into anything other than two parts is skipped. With no entries the
                    // strip becomes INVISIBLE and keeps its space, while the region strip above
                    // uses GONE.
                    vh.heroLayout.removeAllViews()
                    if (EmptyUtils.isEmptyList(deckBean.heroImg)) {
                        vh.heroLayout.visibility = View.INVISIBLE
                    } else {
                        vh.heroLayout.visibility = View.VISIBLE
                        for (hero in deckBean.heroImg) {
                            if (!hero.isNullOrEmpty()) {
                                if (hero.contains("@")) {
                                    val heroSplit = hero.split("@")
                                    if (heroSplit.size == 2) {
                                        val heroName = heroSplit[0]
                                        val heroUrl = heroSplit[1]
                                        val view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null)
                                        val heroView = view.findViewById<ImageView>(R.id.iv)!!
                                        val heroNameView = view.findViewById<TextView>(R.id.tv)!!
                                        // Each hero chip is 30dp square with 2dp of space to its
                                        // right.
                                        val heroParams = RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30f), ScreenUtils.dp2px(context, 30f))
                                        heroParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2f), 0)
                                        view.layoutParams = heroParams
                                        GlideUtils.loadWithLogging(glide, heroView, heroUrl)
                                        heroNameView.text = heroName
                                        vh.heroLayout.addView(view)
                                    }
                                }
                            }
                        }
                    }
                    // Picks one of four icons: checked or unchecked, each in a night version and a
                    // day version.
                    vh.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)
                    // Both the row and the icon toggle the choice. position is captured at bind
                    // time, and the full redraws in toggleChecked rebind every row.
                    vh.itemView.setOnClickListener {
                        toggleChecked(position, deckBean)
                    }
                    vh.selectIcon.setOnClickListener {
                        toggleChecked(position, deckBean)
                    }
                } else {
                    // Games other than "lor": a DeckBean row is drawn according to game, and any
                    // other row is a spacer.
                    if (getItemViewType(position) == viewTypeNormal) {
                        var holder = holder as NormalViewHolder

                        // The same single-choice toggle as toggleChecked, except that it stores a
                        // DeckBean, so each game branch below can pass its own bean subclass.
                        @SuppressLint("SetTextI18n") fun onClick(position: Int, deck: DeckBean) {
                            val size = items.size
                            for (i in 0 until size) {
                                if (items[i] is DeckBean) {
                                    val deckBean: DeckBean = items[i] as DeckBean
                                    if (i == position) {
                                        if (deckBean.isChecked) {
                                            checkedDeck = null
                                        } else {
                                            checkedDeck = deck
                                        }
                                        deckBean.isChecked = !deckBean.isChecked
                                    } else {
                                        deckBean.isChecked = false
                                    }
                                    items[i] = deckBean
                                    notifyDataSetChanged()
                                }
                            }
                        }

                        // "hundred" rows use the hundred section that NormalViewHolder shows for
                        // that game. The other branches fill the name and the four stat lines.
                        when (game) {
                            "hundred" -> {
                                val deckBean = items[position] as NewDeckBean
                                holder.nameView.text = deckBean.name
                                holder.bgIcon.setImageResource(R.drawable.hundred_deck_bg)
                                if (!EmptyUtils.isEmptyString(deckBean.pertainIcon)) {

                                    //icon
                                    holder.hundredIconLayout.removeAllViews()
                                    // pertainIcon is a comma-separated list of image URLs, one
                                    // 60dp icon each. Icons are 10dp apart, with no margin after
                                    // the last one. Example: three URLs take 60 + 10 + 60 + 10 +
                                    // 60 = 200dp.
                                    val icons = deckBean.pertainIcon.split(",")
                                    if (!EmptyUtils.isEmptyList(icons)) {
                                        holder.hundredIconLayout.visibility = View.VISIBLE
                                        val iconSize = ScreenUtils.dp2px(context, 60f)
                                        for (i in icons.indices) {
                                            val params = LinearLayout.LayoutParams(iconSize, iconSize)
                                            if (i < icons.size - 1) {
                                                params.setMargins(0, 0, ScreenUtils.dp2px(context, 10f), 0)
                                            }
                                            val iv = ImageView(context)
                                            GlideUtils.loadWithLogging(glide, iv, icons[i])
                                            iv.layoutParams = params
                                            holder.hundredIconLayout.addView(iv)
                                        }
                                    } else {
                                        holder.hundredIconLayout.visibility = View.GONE
                                    }
                                } else {
                                    holder.hundredIconLayout.visibility = View.GONE
                                }
                                holder.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)

                                holder.parentLayout.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                                holder.selectIcon.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                            }
                            "hearthstone" -> {
                                val deckBean = items[position] as HearthStoneDeckBean
                                // Gson reads untyped JSON numbers into a raw HashMap as Double. It
                                // turns a null string into a null map, and then every count stays
                                // "0".
                                val rarityInfo: HashMap<*, *>? = Gson().fromJson(deckBean.rarityInfo, HashMap::class.java)
                                holder.deckNameView.text = "[" + deckBean.format + "]" + deckBean.name
                                holder.dustView.visibility = View.VISIBLE
                                holder.magicLayout.visibility = View.GONE
                                holder.deckNameView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.dustView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.legendView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.rareView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.epicView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.commonView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                holder.dustView.text = context.getString(R.string.dust) + "：" + deckBean.price
                                var dustL = "0"
                                // The keys looked up here are localized resource strings, so the
                                // map's keys have to equal them. A value of 3 arrives as 3.0 and
                                // is cut at the dot to "3". A missing key leaves "0".
                                if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.legend))) {
                                    dustL = rarityInfo[context.getString(R.string.legend)].toString()
                                    if (dustL.contains(".")) dustL = dustL.substring(0, dustL.indexOf("."))
                                }
                                holder.legendView.text = context.getString(R.string.legend_2) + "：" + dustL
                                var dustR = "0"
                                if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.rare))) {
                                    dustR = rarityInfo[context.getString(R.string.rare)].toString()
                                    if (dustR.contains(".")) dustR = dustR.substring(0, dustR.indexOf("."))
                                }
                                holder.rareView.text = context.getString(R.string.rare_2) + "：" + dustR
                                var dustE = "0"
                                if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.epic))) {
                                    dustE = rarityInfo[context.getString(R.string.epic)].toString()
                                    if (dustE.contains(".")) dustE = dustE.substring(0, dustE.indexOf("."))
                                }
                                holder.epicView.text = context.getString(R.string.epic_2) + "：" + dustE
                                var dustC = "0"
                                if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.normal))) {
                                    dustC = rarityInfo[context.getString(R.string.normal)].toString()
                                    if (dustC.contains(".")) dustC = dustC.substring(0, dustC.indexOf("."))
                                }
                                holder.commonView.text = context.getString(R.string.common_2) + "：" + dustC
                                // The faction value chooses a bundled asset path, which is loaded
                                // rounded into bgIcon.
                                val path = "img/stone/smartfaction/" + deckBean.faction + ".png"
                                GlideUtils.loadAssetRounded(glide, holder.bgIcon, path, 0)
                                holder.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)

                                holder.parentLayout.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                                holder.selectIcon.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                            }
                            "gwent" -> {
                                val deckBean = items[position] as GwentDeckBean
                                // INVISIBLE keeps the dust line's space. Only two stat lines are
                                // filled because NormalViewHolder hides rareView and commonView
                                // for "gwent".
                                holder.dustView.visibility = View.INVISIBLE
                                holder.magicLayout.visibility = View.GONE
                                holder.deckNameView.text = deckBean.name
                                holder.deckNameView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.dustView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.legendView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.rareView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.epicView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.commonView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                holder.bgIcon.setImageResource(R.drawable.bg_221610_r5)
                                // An empty ability shows the have_no string instead.
                                val ability = if (EmptyUtils.isEmptyString(deckBean.ability)) context.getString(R.string.have_no) else deckBean.ability
                                holder.legendView.text = context.getString(R.string.capacity_2) + ": " + ability
                                holder.epicView.text = context.getString(R.string.recruitNormal_2) + ": " + deckBean.recruitTotal
                                if (!EmptyUtils.isEmptyString(deckBean.faction)) {
                                    holder.gwentIcon.visibility = View.VISIBLE
                                    holder.gwentIcon.setImageResource(CardStrings.factionIconRes(deckBean.faction)!!)
                                } else {
                                    holder.gwentIcon.visibility = View.GONE
                                }
                                holder.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)

                                holder.parentLayout.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                                holder.selectIcon.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                            }
                            "verse" -> {
                                val deckBean = items[position] as VerseDeckBean
                                // Parsed the same way as in the "hearthstone" branch, but with
                                // fixed English keys. Legendary, Silver, Gold and Bronze fill the
                                // four lines in that order.
                                val rarityInfo: HashMap<*, *>? = Gson().fromJson(deckBean.rarityInfo, HashMap::class.java)
                                holder.deckNameView.text = "[" + deckBean.format + "]" + deckBean.name
                                holder.dustView.visibility = View.VISIBLE
                                holder.magicLayout.visibility = View.GONE
                                holder.deckNameView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.dustView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.legendView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.rareView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.epicView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.commonView.setTextColor(ContextCompat.getColor(context, R.color.white))
                                holder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                holder.dustView.text = context.getString(R.string.build) + "：" + deckBean.price
                                var rainbow = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Legendary")) {
                                    rainbow = rarityInfo["Legendary"].toString()
                                    if (rainbow.contains(".")) rainbow = rainbow.substring(0, rainbow.indexOf("."))
                                }
                                holder.legendView.text = context.getString(R.string.rainbow_deck) + "：" + rainbow
                                var silver = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Silver")) {
                                    silver = rarityInfo["Silver"].toString()
                                    if (silver.contains(".")) silver = silver.substring(0, silver.indexOf("."))
                                }
                                holder.rareView.text = context.getString(R.string.silver_deck) + "：" + silver
                                var gold = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Gold")) {
                                    gold = rarityInfo["Gold"].toString()
                                    if (gold.contains(".")) gold = gold.substring(0, gold.indexOf("."))
                                }
                                holder.epicView.text = context.getString(R.string.gold_deck) + "：" + gold
                                var copper = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Bronze")) {
                                    copper = rarityInfo["Bronze"].toString()
                                    if (copper.contains(".")) copper = copper.substring(0, copper.indexOf("."))
                                }
                                holder.commonView.text = context.getString(R.string.copper_deck) + "：" + copper
                                val path = "img/verse/smartfaction/" + deckBean.faction + ".png"
                                GlideUtils.loadAssetRounded(glide, holder.bgIcon, path, 0)
                                holder.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)

                                holder.parentLayout.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                                holder.selectIcon.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                            }
                            else -> {
                                // Default branch, used for "magic" and for any game key not
                                // matched above. It draws a themed background, a row of color
                                // icons and four rarity counts.
                                val deckBean = items[position] as MagicDeckBean
                                val rarityInfo: HashMap<*, *>? = Gson().fromJson(deckBean.rarityInfo, HashMap::class.java)
                                holder.deckNameView.text = "[" + deckBean.format + "]" + deckBean.name
                                holder.dustView.visibility = View.GONE
                                holder.magicLayout.visibility = View.VISIBLE
                                // Unlike the other branches, the backgrounds here follow isNight
                                // instead of using fixed white text.
                                holder.userLayout.setBackgroundResource(if (isNight) R.drawable.bg_34_r3 else R.drawable.bg_f7f7f7_raid3)
                                GlideUtils.loadResourceRounded(glide, holder.bgIcon, if (isNight) R.drawable.bg_2c_r3 else R.drawable.bg_f2_raid3, 0)

                                // decode color
                                if (!EmptyUtils.isEmptyString(deckBean.color)) {
                                    holder.magicLayout.removeAllViews()
                                    // Each color icon is 20dp with 5dp of space to its right.
                                    val colorParams = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 20f))
                                    colorParams.setMargins(0, 0, ScreenUtils.dp2px(context, 5f), 0)
                                    val color = deckBean.color

                                    // delete A and C
                                    val realColor = color.replace("A", "").replace("C", "")
                                    var i = 0
                                    // One icon per remaining letter. Example: "WUC" becomes "WU"
                                    // and shows white, then blue. A letter other than B, G, R, U
                                    // or W still adds an ImageView, with no image set.
                                    while (i < realColor.length) {
                                        val colorView = ImageView(context)
                                        val c = realColor[i]
                                        when (c.toString()) {
                                            "B" -> colorView.setImageResource(getColorDrawable("black"))
                                            "G" -> colorView.setImageResource(getColorDrawable("green"))
                                            "R" -> colorView.setImageResource(getColorDrawable("red"))
                                            "U" -> colorView.setImageResource(getColorDrawable("blue"))
                                            "W" -> colorView.setImageResource(getColorDrawable("white"))
                                        }
                                        colorView.layoutParams = colorParams
                                        holder.magicLayout.addView(colorView)
                                        i++
                                    }
                                } else {
                                    // magicLayout was made VISIBLE above, and an empty color hides
                                    // it again. Icons from an earlier bind stay in it but are not
                                    // shown.
                                    holder.magicLayout.visibility = View.GONE
                                }
                                var rainbow = "0"
                                // Each count tries the capitalized key first and then the
                                // lowercase one, for example "Mythic Rare" and then "mythic rare".
                                // If neither key exists the value stays "0".
                                if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare")) {
                                    rainbow = rarityInfo["Mythic Rare"].toString()
                                    if (rainbow.contains(".")) rainbow = rainbow.substring(0, rainbow.indexOf("."))
                                } else if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare".lowercase())) {
                                    rainbow = rarityInfo["Mythic Rare".lowercase()].toString()
                                    if (rainbow.contains(".")) rainbow = rainbow.substring(0, rainbow.indexOf("."))
                                }
                                holder.legendView.text = context.getString(R.string.mythic_2) + "：" + rainbow
                                var silver = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Rare")) {
                                    silver = rarityInfo["Rare"].toString()
                                    if (silver.contains(".")) silver = silver.substring(0, silver.indexOf("."))
                                } else if (rarityInfo != null && rarityInfo.containsKey("Rare".lowercase())) {
                                    silver = rarityInfo["Rare".lowercase()].toString()
                                    if (silver.contains(".")) silver = silver.substring(0, silver.indexOf("."))
                                }
                                holder.rareView.text = context.getString(R.string.rarity_2) + "：" + silver
                                var gold = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Common")) {
                                    gold = rarityInfo["Common"].toString()
                                    if (gold.contains(".")) gold = gold.substring(0, gold.indexOf("."))
                                } else if (rarityInfo != null && rarityInfo.containsKey("Common".lowercase())) {
                                    gold = rarityInfo["Common".lowercase()].toString()
                                    if (gold.contains(".")) gold = gold.substring(0, gold.indexOf("."))
                                }
                                holder.epicView.text = context.getString(R.string.normal_2) + "：" + gold
                                var copper = "0"
                                if (rarityInfo != null && rarityInfo.containsKey("Uncommon")) {
                                    copper = rarityInfo["Uncommon"].toString()
                                    if (copper.contains(".")) copper = copper.substring(0, copper.indexOf("."))
                                } else if (rarityInfo != null && rarityInfo.containsKey("Uncommon".lowercase())) {
                                    copper = rarityInfo["Uncommon".lowercase()].toString()
                                    if (copper.contains(".")) copper = copper.substring(0, copper.indexOf("."))
                                }
                                holder.commonView.text = context.getString(R.string.uncommon_2) + "：" + copper
                                holder.selectIcon.setImageResource(if (deckBean.isChecked) if (isNight) R.drawable.checkd_n else R.drawable.checked_series else if (isNight) R.drawable.check_n else R.drawable.check)

                                holder.parentLayout.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                                holder.selectIcon.setOnClickListener {
                                    onClick(position, deckBean)
                                }
                            }
                        }
                    } else {
                        // Spacer row. The bean's height is in dp and replaces the 60dp set at
                        // creation. A row of any other class throws here and ends in the catch
                        // below.
                        val emptyHolder = holder as EmptyViewHolder
                        val bean = items[position] as EmptyViewBean
                        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenUtils.dp2px(context, bean.height.toFloat()))
                        emptyHolder.itemRoot.layoutParams = params
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // With its listeners cleared, a row that failed to bind cannot change the
                // selection.
                if (holder is NormalViewHolder) {
                    holder.parentLayout.setOnClickListener(null)
                    holder.selectIcon.setOnClickListener(null)
                } else if (holder is LorVH) {
                    holder.itemView.setOnClickListener(null)
                    holder.selectIcon.setOnClickListener(null)
                }
            }
        }

        /**
         * Holder for "lor" rows. Night backgrounds are applied only when the holder is created, so
         * isNight is read once per holder.
         */
        inner class LorVH(itemView: View) : ViewHolder(itemView) {
            val parentLayout: RelativeLayout = itemView.findViewById(R.id.lorParentRlay)
            val regionLayout: RelativeLayout = itemView.findViewById(R.id.regionRlay)
            val heroLayout: LinearLayout = itemView.findViewById(R.id.heroLlay)
            val regionIconLayout: LinearLayout = itemView.findViewById(R.id.regionLlay)
            val timeView: TextView
            val enNameView: TextView
            val nameView: TextView
            val selectIcon: ImageView

            init {
                timeView = itemView.findViewById(R.id.lorTimeTv)
                enNameView = itemView.findViewById(R.id.eNameTv)
                nameView = itemView.findViewById(R.id.lorNameTv)
                selectIcon = itemView.findViewById(R.id.selectIv)
                if (isNight) {
                    parentLayout.setBackgroundResource(R.drawable.bg_1a_r6)
                    regionLayout.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6)
                }
            }
        }

        /**
         * Holder shared by all games except "lor". Its init sizes the row and shows or hides
         * sections by game, and binding fills them.
         */
        inner class NormalViewHolder(itemView: View) : ViewHolder(itemView) {
            val selectIcon: ImageView = itemView.findViewById(R.id.selectIv)
            val parentLayout: RelativeLayout = itemView.findViewById(R.id.parentRlay)


            //deck base
            val bgIcon: ImageView
            val deckNameView: TextView
            val dustView: TextView
            val legendView: TextView
            val rareView: TextView
            val epicView: TextView
            val commonView: TextView
            val hotView: TextView

            //user info
            val userLayout: RelativeLayout = itemView.findViewById(R.id.userRlay)
            val userIcon: ImageView = itemView.findViewById(R.id.userIv)
            val userBgIcon: ImageView = itemView.findViewById(R.id.userBgIv)
            val userNameView: TextView = itemView.findViewById(R.id.user_name)
            val timeView: TextView


            //magic
            val magicLayout: LinearLayout = itemView.findViewById(R.id.magicLlay)
            val gwentIcon: ImageView

            //hundred
            val hundredLayout: RelativeLayout = itemView.findViewById(R.id.hundredRlay)
            val nameView: TextView
            val hundredUserLayout: RelativeLayout = itemView.findViewById(R.id.hundredUserRlay)
            val hundredIconLayout: LinearLayout

            val contentLayout: LinearLayout = itemView.findViewById(R.id.contentLlay)


            init {
                /* item decorate */
                var baseHeight = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 66f)
                // Row height keeps a 199:702 ratio to the width left after 66dp. Example at 3px
                // per dp: a 1440px window gives 1242px of width and 1242 x 199 / 702 = 352px of
                // height. A 1080px window gives 882px and 250px, which is below the "magic"
                // minimum of 315px, so 315px is used.
                var height = baseHeight * 199 / 702

                // the height never goes below a minimum that depends on the game
                val allHeight: Int = if (game == "magic") {
                    ScreenUtils.dp2px(context, 105f)
                } else if (game == "hundred") {
                    ScreenUtils.dp2px(context, 134f)
                } else {
                    ScreenUtils.dp2px(context, 100f)
                }
                if (height < allHeight) {
                    height = allHeight
                }
                // The row width is set as well, to baseHeight.
                parentLayout.layoutParams = LinearLayout.LayoutParams(baseHeight, height)
                parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 3f))

                /* item data  */
                bgIcon = itemView.findViewById(R.id.bgIv)
                deckNameView = itemView.findViewById(R.id.deckNameTv)
                dustView = itemView.findViewById(R.id.dustTv)
                legendView = itemView.findViewById(R.id.legendTv)
                rareView = itemView.findViewById(R.id.rareTv)
                epicView = itemView.findViewById(R.id.epicTv)
                commonView = itemView.findViewById(R.id.commonTv)
                hotView = itemView.findViewById(R.id.hotTv)
                timeView = itemView.findViewById(R.id.timeTv)
                nameView = itemView.findViewById(R.id.nameTv)
                hundredIconLayout = itemView.findViewById(R.id.hundredIvLlay)
                gwentIcon = itemView.findViewById(R.id.gwentIv)
                // The user section is hidden for every game. Binding sets its background but never
                // makes it visible.
                userLayout.visibility = View.GONE

                // "magic" text follows the theme, "hundred" swaps the content area for the hundred
                // section, and "gwent" shows its faction icon and hides two stat lines. Other
                // games keep the XML defaults here and get white text during binding.
                when (game) {
                    "magic" -> {
                        val color = ContextCompat.getColor(itemView.context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a)
                        deckNameView.setTextColor(color)
                        dustView.setTextColor(color)
                        legendView.setTextColor(color)
                        rareView.setTextColor(color)
                        epicView.setTextColor(color)
                        commonView.setTextColor(color)
                        userNameView.setTextColor(color)
                        timeView.setTextColor(ContextCompat.getColor(itemView.context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                    }
                    "hundred" -> {
                        contentLayout.visibility = View.GONE
                        hundredLayout.visibility = View.VISIBLE
                        hundredUserLayout.visibility = View.GONE
                    }
                    "gwent" -> {
                        gwentIcon.visibility = View.VISIBLE
                        rareView.visibility = View.GONE
                        commonView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
