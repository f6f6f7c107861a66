/*
 * Shows a paged list of decks for one card game, filtered by a set name, a set id or a
 * comma-separated card list taken from the launching Intent. The activity builds a shared request
 * map once from the extras, then `loadData` sends it through the presenter with the current page
 * number. The presenter answers through `showData` or `showResult`; both clear the `loading` guard
 * and the refresh spinner. `showData` hands a non-empty page to the adapter and advances `page`.
 * The nested adapter chooses one row layout for the whole list from the game string and fills each
 * row according to the fields that game's deck bean carries. An event-bus subscription re-runs the
 * first page when other screens report that deck data changed.
 */
package com.evvirel.iplaymtg.cardtools.activity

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

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.bean.DeckSearchListJson
import com.evvirel.iplaymtg.cardtools.bean.DeckUserBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity
import com.evvirel.iplaymtg.common.base.BaseActivity
import com.evvirel.iplaymtg.tool.setListener
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson
import com.evvirel.iplaymtg.user.bean.HandleEvent
import com.google.gson.Gson

import app.card.preview2.CardStrings
import app.presenter.DataPresenter
import app.view.DataView
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.Refreshable
import app.util3.EventBus
import app.util3.ScreenUtils
import app.util3.StatusBarHelper

import io.reactivex.rxjava3.functions.Consumer

import java.util.Locale

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Acts as both the screen and the presenter's `DataView`, so the presenter reports results back
 * through `showData` and `showResult`.
 */
class DeckSearchActivity : BaseActivity(), DataView {
    /**
     * Index of the next page to request. It is reset to 0 by a refresh and incremented only after
     * a non-empty page arrives, so an empty page leaves it unchanged and the next scroll asks for
     * the same page again.
     */
    private var page: Int = 0
    /**
     * Created in `initViews`, so `loadData` and `showData` must not run before `onCreate` has
     * called `initViews`.
     */
    private lateinit var adapter: DeckSearchAdapter
    /**
     * Request map shared by every load. `initData` fills it once, and after that only the "page"
     * entry is rewritten, in `loadData`.
     */
    private val params = HashMap<String, Any>()
    /**
     * Lives as long as the activity and is detached in `onDestroy`.
     */
    private val presenter = DataPresenter(this,this)

    /**
     * Game key such as "lor", "hundred", "gwent", "hearthstone", "verse" or "magic". It decides
     * the request call, the adapter's row layout and the detail screen each row opens.
     */
    private var game: String = ""
    private var setName: String = ""
    /**
     * Comma-separated card ids. When non-empty they are sent as the "cards" filter and the title
     * switches to the advanced-search text.
     */
    private var ids: String = ""
    /**
     * Guard set by `loadData` and cleared only in `showData` or `showResult`. While it is set,
     * further load requests, including refresh events, are dropped.
     */
    private var loading = false
    /**
     * Remembers whether the latest request was a refresh. `showData` uses it to decide whether to
     * toggle the empty-state view, so appended pages never show or hide it.
     */
    private var isRefresh = true
    /**
     * -1 means the activity was started without a set id. Only values above 0 are sent, and they
     * replace the name filter.
     */
    private var setId = -1
    /**
     * All of these lazy views resolve through `findViewById` on first use, so they are valid only
     * after `setContentView` in `onCreate`.
     */
    private val page_title_tv by lazy { findViewById<TextView>(R.id.page_title_tv) }
    private val beSureTv by lazy { findViewById<TextView>(R.id.beSureTv) }
    private val dv by lazy { findViewById<View>(R.id.dv) }
    private val parentRlay by lazy { findViewById<RelativeLayout>(R.id.parentRlay) }
    private val page_cancel_iv by lazy { findViewById<ImageView>(R.id.page_cancel_iv) }
    private val list_srlv by lazy { findViewById<RecyclerView>(R.id.list_srlv) }
    private val demo_srl by lazy { findViewById<SwipeRefreshLayout>(R.id.demo_srl) }
    private val topmenu by lazy { findViewById<View>(R.id.topmenu) }
    private val nullView by lazy { findViewById<View>(R.id.nullView) }

    /**
     * Two entry points that differ only in the filter extra they add: a card-id string or a
     * numeric set id. Both always put "gameStr" and "setName".
     */
    companion object Launcher {
        /**
         * Leaves out "setId", so `initData` reads the default -1 and sends no "id" filter.
         */
        fun startWithIds(context: Context, game: String, name: String, ids: String) {
            val intent = Intent(context, DeckSearchActivity::class.java)
            intent.putExtra("gameStr", game)
            intent.putExtra("setName", name)
            intent.putExtra("ids", ids)
            context.startActivity(intent)
        }

        /**
         * Leaves out "ids", so `initData` keeps `ids` empty and sends no "cards" filter.
         */
        fun startWithSetId(context: Context, game: String, name: String, setId: Int) {
            val intent = Intent(context, DeckSearchActivity::class.java)
            intent.putExtra("gameStr", game)
            intent.putExtra("setName", name)
            intent.putExtra("setId", setId)
            context.startActivity(intent)
        }
    }

    /**
     * Turns the Intent extras into the request map and the page title. Later steps override
     * earlier ones: the title is first the set name (or the generic deck text), then the
     * advanced-search text if card ids are present. A positive set id adds "id" and removes "name"
     * again, so a set id always wins over a name filter.
     */
    private fun initData(){
        setName = intent.getStringExtra("setName").toString()
        game = intent.getStringExtra("gameStr").toString()
        // Only `startWithIds` supplies this extra. Without it `ids` stays empty and no card filter
        // is added.
        if (intent.hasExtra("ids")) {
            ids = intent.getStringExtra("ids").toString()
        }
        // Returns -1 when the extra is absent, which the `setId > 0` check below treats as no set
        // filter.
        setId = intent.getIntExtra("setId", -1)
        // The page entry written here is only an initial value; `loadData` rewrites it before
        // every request.
        params["game"] = game
        params["page"] = page
        // Fixed page size of 30 items per request.
        params["size"] = 30
        if (setName.isNotEmpty()) {
            params["name"] = setName
            page_title_tv.text = setName
        }else{
            page_title_tv.text = getString(R.string.deck)
        }
        // This check runs after the name check, so a card search shows the advanced-search title
        // even when a set name was also passed.
        if (ids.isNotEmpty()) {
            params["cards"] = ids
            page_title_tv.text = getString(R.string.high_search)
        }
        // Drops the name filter, so the request is keyed by the numeric id alone.
        if (setId > 0) {
            params["id"] = setId
            params.remove("name")
        }
    }

    /**
     * Hides two header views this list screen does not use, applies night or day colours, and
     * wires the list. The adapter receives `game` here, so `initData` has to have run first.
     */
    private fun initViews(){
        beSureTv.visibility = View.GONE
        dv.visibility = View.GONE
        // Uses the deprecated `Resources.getColor`, while the next line uses `ContextCompat`. Both
        // pick between the night and day colour from `isNight`.
        page_title_tv.setTextColor(resources.getColor(if (isNight) R.color.color_D8D8D8 else R.color.color_52))
        parentRlay.setBackgroundColor(ContextCompat.getColor(this,if (isNight) R.color.color_4a else R.color.white))

        page_cancel_iv.setOnClickListener{
            finish()
        }
        // The adapter keeps the game and night flag fixed for its lifetime, so changing either
        // needs a new adapter.
        adapter = DeckSearchAdapter(this,game, isNight, Glide.with(this))
        list_srlv.layoutManager = LinearLayoutManager(this)
        list_srlv.adapter = adapter
        // `onReset` requests without resetting the page, which fetches the next page and appends
        // it. `refresh` restarts from page 0 and replaces the list.
        list_srlv.setListener(object : Refreshable {
            override fun onReset() {
                loadData(false)
            }

            override fun refresh() {
                loadData(true)
            }
        })
    }

    /**
     * Clears the same guard and spinner as `showData` but leaves the list, `page` and the empty
     * view untouched. Without this, one unanswered load would block every later `loadData` call.
     */
    override fun showResult(errObj: Any?) {
        loading = false
        demo_srl.isRefreshing = false
    }

    /**
     * The order matters here. The layout must exist before `initData` sets the title through the
     * lazy views, `initData` must fill `game` before `initViews` builds the adapter, and the
     * adapter must exist before the first `loadData(true)` can deliver rows to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_deck)
        initData()
        initViews()
        registerRxBus()
        StatusBarHelper.setTransparentStatusBarWithTitle(this, topmenu, isNight, true)
        StatusBarHelper.setTopNotificationVisible(this, true)
        loadData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter so it stops reporting to this activity after it is
        // destroyed.
        presenter.detachView()
    }

    /**
     * Handles both response shapes the presenter can deliver. Example: the first load sends page
     * 0; a non-empty reply clears the adapter, fills it, and sets `page` to 1. The next scroll
     * sends page 1; that reply is appended and `page` becomes 2. Any other bean type only clears
     * the loading state.
     */
    override fun showData(bean: Any?) {
        loading = false
        demo_srl.isRefreshing = false
        when(bean){
            is DeckSearchListJson ->{
                // The empty view is changed only on refresh loads. An empty reply while appending
                // just ends the list without hiding the rows already shown.
                if (!EmptyUtils.isEmptyList(bean.data)) {
                    if (isRefresh) {
                        nullView.visibility = View.GONE
                    }
                    // Passes the page number before incrementing it, because the adapter clears
                    // its items only when it receives 0.
                    adapter.appendDecks(bean.data!!, page)
                    page++
                }else {
                    if (isRefresh) {
                        nullView.visibility = View.VISIBLE
                    }
                }
            }
            is NewDeckAndPertainBean ->{
                if (!EmptyUtils.isEmptyList(bean.data)) {
                    if (isRefresh) {
                        nullView.visibility = View.GONE
                    }
                    // Unchecked cast of the response list to `ArrayList<NewDeckBean>`. The adapter
                    // stores these as-is, so a hundred list must hold `NewDeckBean` items for
                    // binding to work.
                    adapter.appendNewDecks(bean.data as ArrayList<NewDeckBean>, page)
                    page++
                }else {
                    if (isRefresh) {
                        nullView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Holds one flat list of beans and binds each row by game. The row layout is decided by
     * `game`, not by the item, so every row in one adapter uses the same holder type and item
     * class: `DeckUserBean` for "lor" and the other games, `NewDeckBean` for "hundred".
     */
    class DeckSearchAdapter(
        private var context: Context,
        val game: String,
        val nightMode: Boolean,
        val glide: RequestManager
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Stores items as `Any` because the element class depends on the game. Binding casts each
         * one back to its class.
         */
        private val items = ArrayList<Any>()
        private var deckViewType = 0
        private val lorViewType = 1

        /**
         * Maps a colour name to its mana icon drawable. Any unmatched name, including "colorless",
         * falls through to the same colourless drawable.
         */
        private fun colorToDrawable(color: String) : Int{
            when(color){
                "black" -> return R.drawable.black
                "white" -> return R.drawable.white
                "green" -> return R.drawable.green
                "blue" -> return R.drawable.blue
                "red" -> return R.drawable.red
                "colorless" -> return R.drawable.uncolor
            }
            return R.drawable.uncolor
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Ignores `position`, so a "lor" adapter only ever creates `LorVH` holders and every other
         * game only creates `DeckHolder` holders.
         */
        override fun getItemViewType(position: Int): Int {
            return if (game == "lor") lorViewType else deckViewType
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Any exception thrown while binding is caught and dropped, so a failing row keeps
            // whatever was set on it before the throw, possibly values from a recycled row.
            try {
                if (getItemViewType(position) == lorViewType){
                    val viewHolder = holder as LorVH
                    // A "lor" row expects a `DeckUserBean` pairing a deck with an optional user.
                    val item: DeckUserBean = items[position] as DeckUserBean
                    val deckBean = item.deck
                    val userBean = item.user

                    viewHolder.lorNameText.text = deckBean.name
                    viewHolder.eNameText.text = deckBean.author
                    // With a user present, the badge JSON decides the ring image and the head URL
                    // fills the avatar. Without one, both images fall back to the default
                    // drawables and the date is blanked, so recycled rows never keep another
                    // user's data.
                    if (userBean != null){

                        var badgeUrl = ""
                        // The badge arrives as a JSON string. Gson parses it into `BadgeUrlJson`,
                        // and only a non-empty `border` is loaded; any other case shows the
                        // default ring.
                        if (!EmptyUtils.isEmptyString(userBean.badge)) {
                            val gson = Gson()
                            val json: BadgeUrlJson? = gson.fromJson(userBean.badge, BadgeUrlJson::class.java)
                            if (json != null && !EmptyUtils.isEmptyString(json.border)) {
                                badgeUrl = json.border
                                GlideUtils.loadCircleWithPlaceholder(context, glide, viewHolder.userBgIcon, badgeUrl, R.drawable.nav_default_icon_bg)
                            } else {
                                viewHolder.userBgIcon.setImageResource(R.drawable.nav_default_icon_bg)
                            }
                        } else {
                            viewHolder.userBgIcon.setImageResource(R.drawable.nav_default_icon_bg)
                        }
                        GlideUtils.loadCircleWithPlaceholder(context, glide, viewHolder.userIcon, userBean.head, R.drawable.left_icon)
                        // `openTime` is in seconds and is scaled to milliseconds for formatting.
                        // For example, 1,600,000,000 becomes 1,600,000,000,000 ms.
                        viewHolder.timeText.text = DateUtils.formatDotDate(deckBean.openTime * 1000L)

                    }else{
                        viewHolder.userIcon.setImageResource(R.drawable.left_icon)
                        viewHolder.userBgIcon.setImageResource(R.drawable.nav_default_icon_bg)
                        viewHolder.timeText.text = ""
                    }

                    // Clears region icons left over from the row this holder showed before.
                    // Otherwise recycled holders would pile up icons from earlier decks.
                    viewHolder.heroContainer.removeAllViews()
                    if (!EmptyUtils.isEmptyString(deckBean.regionRef)) {
                        viewHolder.heroContainer.visibility = View.VISIBLE
                        // Splits a comma list of region codes, each of which names one region
                        // image file. A value with no comma becomes a one-element list, giving one
                        // icon.
                        val split: List<String> = if (deckBean.regionRef.contains(",")) {
                            deckBean.regionRef.split(",")
                        } else {
                            listOf(deckBean.regionRef)
                        }
                        for (i in split.indices) {
                            val img = ImageView(context)
                            // Each region icon is 28dp square, and only its margins change with
                            // the region count.
                            val layoutParams = LinearLayout.LayoutParams(
                                ScreenUtils.dp2px(context, 28f),
                                ScreenUtils.dp2px(context, 28f)
                            )
                            // Four or fewer regions get a fixed 29dp on both sides. More regions
                            // share the width instead. Example, with a 1080px window at 3px per dp
                            // and 5 regions: (1080 − 72 − 5·69) / 5 + 1 = 663 / 5 + 1 = 132 + 1 =
                            // 133px left margin, using integer division. Only the last icon also
                            // gets the same right margin.
                            if (split.size <= 4) {
                                layoutParams.setMargins(
                                    ScreenUtils.dp2px(context, 29f),
                                    0,
                                    ScreenUtils.dp2px(context, 29f),
                                    0
                                )
                            } else {
                                //总的宽-margin值之和
                                val space =
                                    ((ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(
                                        context,
                                        24f
                                    ) - ScreenUtils.dp2px(context, 23f) * split.size) / split.size) + 1
                                if (i < split.size - 1) layoutParams.setMargins(space, 0, 0, 0)
                                else layoutParams.setMargins(space, 0, space, 0)
                            }
                            val regionRef = split[i]
                            // The image URL is the `Config.host` base plus a fixed path ending in
                            // the region code and ".png".
                            val regionUrl =
                                Config.host("http://pic.example/") + "webres/images/tools/cards/lor/region/$regionRef.png"
                            GlideUtils.loadWithLogging(glide, img, regionUrl)
                            img.layoutParams = layoutParams
                            viewHolder.heroContainer.addView(img)
                        }
                    } else {
                        viewHolder.heroContainer.visibility = View.INVISIBLE
                    }

                    // Cleared for the same recycling reason as the region icons above.
                    viewHolder.imgLayout.removeAllViews()
                    // An empty hero list hides the layout. A non-empty one shows it even if no
                    // entry turns out to be valid.
                    if (!EmptyUtils.isEmptyList(deckBean.heroImg)){
                        viewHolder.imgLayout.visibility = View.VISIBLE
                        for (str in deckBean.heroImg) {
                            // Each entry is expected as "name@url". Entries without "@" are
                            // skipped, and so are entries that split into more than two parts,
                            // such as a URL that itself contains "@".
                            if (!str.isNullOrEmpty() && str.contains("@")) {
                                val split: List<String> = str.split("@")
                                if (split.size == 2) {
                                    val name = split[0]
                                    val url = split[1]
                                    // Inflated with no parent, so the hero tile's size comes only
                                    // from the 30dp layout params set just below.
                                    val view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null)
                                    val img = view.findViewById<ImageView>(R.id.iv)!!
                                    val tv = view.findViewById<TextView>(R.id.tv)!!
                                    val params = RelativeLayout.LayoutParams(
                                        ScreenUtils.dp2px(context, 30f),
                                        ScreenUtils.dp2px(context, 30f)
                                    )
                                    // Adds a 2dp gap to the right of each hero tile.
                                    params.setMargins(0,0,ScreenUtils.dp2px(context,2f),0)
                                    view.layoutParams = params
                                    GlideUtils.loadWithLogging(glide, img, url)
                                    tv.text = name
                                    viewHolder.imgLayout.addView(view)
                                }
                            }
                        }
                    }else{
                        viewHolder.imgLayout.visibility = View.GONE
                    }

                    // Opens the LoR deck detail screen for this deck's id, passing false as the
                    // third argument.
                    viewHolder.itemView.setOnClickListener {
                        LorDeckDetailsActivity.startDeckDetails(context,deckBean.id,false)
                    }

                }else{
                    // Every game except "lor" shares `DeckHolder`. Which of its sub-layouts are
                    // visible was already fixed per game in its `init` block.
                    val viewHolder = holder as DeckHolder
                    if (game == "hundred"){
                        // Hundred rows use `NewDeckBean`, which carries no user object, so only
                        // author text and the update time are shown.
                        val item: NewDeckBean = items[position] as NewDeckBean

                        viewHolder.nameText.text = item.name
                        viewHolder.hundredUserName.text = item.author
                        // `updated` is in seconds and is scaled to milliseconds, the same as
                        // `openTime` elsewhere.
                        viewHolder.hundredTimeText.text = DateUtils.formatDotDate(item.updated * 1000L)
                        viewHolder.bgImage.setImageResource(R.drawable.hundred_deck_bg)
                        // When `pertainIcon` is empty the layout is hidden without being cleared.
                        // When it is non-empty, old icons are removed before new ones are added.
                        if (!EmptyUtils.isEmptyString(item.pertainIcon)) {
                            viewHolder.hundredIconLayout.removeAllViews()
                            // A comma list of image URLs. `split` always returns at least one
                            // element, so a non-empty string always reaches the loop.
                            val iconList = item.pertainIcon.toString().split(",")
                            if (!EmptyUtils.isEmptyList(iconList)) {
                                viewHolder.hundredIconLayout.visibility = View.VISIBLE
                                // Each icon is 60dp square. All but the last get a 10dp right
                                // margin, so three icons take 3·60 + 2·10 = 200dp.
                                val iconWith = ScreenUtils.dp2px(context, 60f)
                                for (i in iconList.indices) {
                                    val imgParams =
                                        LinearLayout.LayoutParams(iconWith, iconWith)
                                    if (i < iconList.size - 1) {
                                        imgParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10f), 0)
                                    }
                                    val img = ImageView(context)
                                    GlideUtils.loadWithLogging(glide, img, iconList[i])
                                    img.layoutParams = imgParams
                                    viewHolder.hundredIconLayout.addView(img)
                                }
                            }else{
                                viewHolder.hundredIconLayout.visibility = View.GONE
                            }
                        }else{
                            viewHolder.hundredIconLayout.visibility = View.GONE
                        }

                        // Opens the hundred deck detail screen for this deck's id, passing false
                        // as the third argument.
                        viewHolder.itemView.setOnClickListener {
                            HundredDeckDetailsActivity.launch(context, item.id,false)
                        }

                    }else{
                        val item: DeckUserBean = items[position] as DeckUserBean
                        val deckBean = item.deck
                        val userBean = item.user

                        // One Gson instance serves both the rarity map and the badge JSON for this
                        // row.
                        val gson = Gson()
                        // Gson parses untyped JSON numbers into `Double`, so a count of 3 arrives
                        // as 3.0. This is why every rarity value below is cut at its first "."
                        // before display. A null `rarityInfo` string gives a null map, and every
                        // count then shows "0".
                        val rarityMap: HashMap<String, Any>? =
                            gson.fromJson(deckBean.rarityInfo, HashMap::class.java) as HashMap<String, Any>?
                        viewHolder.deckName.text = if (game == "gwent") deckBean.name else "[${
                            deckBean.format
                        }]${deckBean.name}"
                        //卡组背景
                        val width = if ((game == "hearthstone" || game == "verse") && userBean != null)
                            // Hearthstone and verse rows with a user shrink the background by 74dp
                            // to make room for the user block. In every other case -1 is
                            // `MATCH_PARENT`. The height is fixed at 113dp either way.
                            ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 74f) else -1
                        val bgParams = RelativeLayout.LayoutParams(width, ScreenUtils.dp2px(context, 113f))
                        viewHolder.bgImage.layoutParams = bgParams

                        //用户信息显示与否，无用户信息则隐藏整块
                        if (userBean != null) {
                            // The user block is shown or hidden as one unit. With a user it gets
                            // the badge ring, avatar, name and open date, parsed the same way as
                            // the LoR rows.
                            viewHolder.userLayout.visibility = View.VISIBLE
                            var badgeUrl = ""
                            if (!EmptyUtils.isEmptyString(userBean.badge)) {
                                val json: BadgeUrlJson? = gson.fromJson(userBean.badge, BadgeUrlJson::class.java)
                                if (json != null && !EmptyUtils.isEmptyString(json.border)) {
                                    badgeUrl = json.border
                                    GlideUtils.loadCircleWithPlaceholder(context, glide, viewHolder.userBgIcon,
                                        badgeUrl, R.drawable.nav_default_icon_bg)
                                } else {
                                    viewHolder.userBgIcon.setImageResource(R.drawable.nav_default_icon_bg)
                                }
                            } else {
                                viewHolder.userBgIcon.setImageResource(R.drawable.nav_default_icon_bg)
                            }
                            GlideUtils.loadCircleWithPlaceholder(context, glide, viewHolder.userIcon, userBean.head, R.drawable.left_icon)
                            viewHolder.userName.text = userBean.username
                            viewHolder.timeText.text = DateUtils.formatDotDate(deckBean.openTime * 1000L)
                        }else{
                            viewHolder.userLayout.visibility = View.GONE
                        }

                        // Only gwent, hearthstone, verse and magic have a styling branch. For any
                        // other game string the row keeps just the deck name and user block set
                        // above.
                        if (game == "gwent") {
                            // `INVISIBLE` rather than `GONE` keeps the dust line's space in the
                            // layout.
                            viewHolder.dustText.visibility = View.INVISIBLE

                            viewHolder.magicLayout.visibility = View.GONE
                            viewHolder.deckName.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            viewHolder.dustText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            viewHolder.legendText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            viewHolder.rareText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            viewHolder.epicText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            viewHolder.commonText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            // Gwent reuses the rarity text views for other data: `legendText`
                            // shows the ability and `epicText` shows the recruit total. The other
                            // two were hidden in the holder's `init`.
                            viewHolder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)

                            viewHolder.bgImage.setImageResource(R.drawable.bg_221610_r5)
                            // An empty ability shows the "have no" text instead of a blank.
                            val ability =
                                if (EmptyUtils.isEmptyString(deckBean.ability)) context.getString(R.string.have_no) else deckBean.ability
                            viewHolder.legendText.text = context.getString(R.string.capacity_2) + ": " + ability
                            viewHolder.epicText.text =
                                context.getString(R.string.recruitNormal_2) + ": " + deckBean.recruitTotal

                            if (!EmptyUtils.isEmptyString(deckBean.faction)) {
                                viewHolder.gwentIcon.visibility = View.VISIBLE
                                // The faction icon comes from `CardStrings.factionIconRes`, and
                                // the `!!` means a null result throws inside the catch-all above.
                                viewHolder.gwentIcon.setImageResource(CardStrings.factionIconRes(deckBean.faction)!!)
                            } else {
                                viewHolder.gwentIcon.visibility = View.GONE
                            }

                        } else {
                            // Hearthstone shows the deck price as dust. It looks up rarity counts
                            // under keys read from string resources, so the keys matched depend on
                            // the app's current resource strings.
                            if (game == "hearthstone") {
                                viewHolder.dustText.visibility = View.VISIBLE
                                viewHolder.magicLayout.visibility = View.GONE
                                viewHolder.deckName.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.dustText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.legendText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.rareText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.epicText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.commonText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white
                                    )
                                )
                                viewHolder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                viewHolder.dustText.text = context.getString(R.string.dust) + "：" + deckBean.price
                                // Each count follows the same steps: if the key exists, take the
                                // value's text and keep only what precedes the first ".", so "2.0"
                                // becomes "2". A missing key or null map shows "0".
                                viewHolder.legendText.text = context.getString(R.string.legend_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.legend))) rarityMap[context.getString(R.string.legend)]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.rareText.text = context.getString(R.string.rare_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.rare))) rarityMap[context.getString(R.string.rare)]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.epicText.text = context.getString(R.string.epic_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.epic))) rarityMap[context.getString(R.string.epic)]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.commonText.text = context.getString(R.string.common_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.normal))) rarityMap[context.getString(R.string.normal)]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")

                                // The background comes from a packaged asset named after the
                                // deck's faction, with corner radius 0.
                                GlideUtils.loadAssetRounded(
                                    glide,
                                    viewHolder.bgImage,
                                    "img/stone/smartfaction/${deckBean.faction}.png",
                                    0
                                )

                            }else if (game == "verse"){
                                // Verse uses the same text colours and layout as hearthstone, but
                                // it looks up fixed English rarity keys and shows the price under
                                // a build label.
                                viewHolder.dustText.visibility = View.VISIBLE
                                viewHolder.magicLayout.visibility = View.GONE
                                viewHolder.deckName.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.dustText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.legendText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.commonText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                viewHolder.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)

                                viewHolder.dustText.text = context.getString(R.string.build) + "：" + deckBean.price
                                // Verse maps the "Legendary", "Silver", "Gold" and "Bronze" counts
                                // onto the legend, rare, epic and common views respectively, and
                                // truncates them the same way.
                                viewHolder.legendText.text = context.getString(R.string.rainbow_deck) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Legendary")) rarityMap["Legendary"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.rareText.text = context.getString(R.string.silver_deck) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Silver")) rarityMap["Silver"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.epicText.text = context.getString(R.string.gold_deck) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Gold")) rarityMap["Gold"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")
                                viewHolder.commonText.text = context.getString(R.string.copper_deck) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Bronze")) rarityMap["Bronze"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else "0")

                                // Same asset pattern as hearthstone, but under the verse folder.
                                GlideUtils.loadAssetRounded(glide, viewHolder.bgImage, "img/verse/smartfaction/${deckBean.faction}.png", 0)

                            } else if (game == "magic") {
                                // Magic hides the dust line and shows the colour-icon strip. Its
                                // text colours were already set per night mode in the holder's
                                // `init`.
                                viewHolder.dustText.visibility = View.GONE
                                viewHolder.magicLayout.visibility = View.VISIBLE
                                viewHolder.userLayout.setBackgroundResource(if (nightMode) R.drawable.bg_34_r3 else R.drawable.bg_f7f7f7_raid3)

                                GlideUtils.loadResourceRounded(
                                    glide,
                                    viewHolder.bgImage,
                                    if (nightMode) R.drawable.bg_2c_r3 else R.drawable.bg_f2_raid3,
                                    0
                                )
                                // "A" and "C" are dropped and each remaining letter adds one 20dp
                                // icon, so "WUC" becomes "WU" and shows two icons. A letter
                                // outside U, R, W, B, G still adds an ImageView with no image. If
                                // nothing is left (or the server sent no colour) the whole
                                // layout is hidden.
                                val split = (deckBean.color ?: "").replace("A", "")
                                    .replace("C", "")
                                if (!EmptyUtils.isEmptyString(split)) {
                                    viewHolder.magicLayout.removeAllViews()
                                    // One params object is shared by every icon: 20dp square with
                                    // a 5dp right gap.
                                    val params = LinearLayout.LayoutParams(
                                        ScreenUtils.dp2px(context, 20f),
                                        ScreenUtils.dp2px(context, 20f)
                                    )
                                    params.setMargins(0,0,ScreenUtils.dp2px(context,5f),0)
                                    for (element in split) {
                                        val img = ImageView(context)
                                        // Each remaining letter becomes one colour icon: U blue, R
                                        // red, W white, B black, G green.
                                        when (element.toString()) {
                                            "U" -> img.setImageResource(colorToDrawable("blue"))
                                            "R" -> img.setImageResource(colorToDrawable("red"))
                                            "W" -> img.setImageResource(colorToDrawable("white"))
                                            "B" -> img.setImageResource(colorToDrawable("black"))
                                            "G" -> img.setImageResource(colorToDrawable("green"))
                                        }
                                        img.layoutParams = params
                                        viewHolder.magicLayout.addView(img)
                                    }
                                }else{
                                    viewHolder.magicLayout.visibility = View.GONE
                                }

                                // Each magic rarity is looked up first under its capitalised key,
                                // then under the same key lowercased with the default locale, and
                                // otherwise shows "0". For example, a map holding only "mythic
                                // rare" → 1.0 shows "1".
                                viewHolder.legendText.text = context.getString(R.string.mythic_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Mythic Rare")) rarityMap["Mythic Rare"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else if (rarityMap != null && rarityMap.containsKey("Mythic Rare".lowercase(
                                                Locale.getDefault())
                                            ))
                                            rarityMap["Mythic Rare".lowercase(Locale.getDefault())]
                                                .toString()
                                                .let {
                                                    val index = it.indexOf(".")
                                                    if (it.contains(".")) it.substring(0, index) else it
                                                } else "0")

                                // Same two-key lookup for "Rare", shown in `rareText`.
                                viewHolder.rareText.text = context.getString(R.string.rarity_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Rare")) rarityMap["Rare"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else if (rarityMap != null && rarityMap.containsKey("Rare".lowercase(
                                                Locale.getDefault())
                                            ))
                                            rarityMap["Rare".lowercase(Locale.getDefault())]
                                                .toString()
                                                .let {
                                                    val index = it.indexOf(".")
                                                    if (it.contains(".")) it.substring(0, index) else it
                                                } else "0")

                                // "Common" counts go to `epicText`, under the normal label.
                                viewHolder.epicText.text = context.getString(R.string.normal_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Common")) rarityMap["Common"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else if (rarityMap != null && rarityMap.containsKey("Common".lowercase(
                                                Locale.getDefault())
                                            ))
                                            rarityMap["Common".lowercase(Locale.getDefault())]
                                                .toString()
                                                .let {
                                                    val index = it.indexOf(".")
                                                    if (it.contains(".")) it.substring(0, index) else it
                                                } else "0")

                                // "Uncommon" counts go to `commonText`, under the uncommon label.
                                viewHolder.commonText.text = context.getString(R.string.uncommon_2) + "：" +
                                        (if (rarityMap != null && rarityMap.containsKey("Uncommon")) rarityMap["Uncommon"]
                                            .toString()
                                            .let {
                                                val index = it.indexOf(".")
                                                if (it.contains(".")) it.substring(0, index) else it
                                            } else if (rarityMap != null && rarityMap.containsKey("Uncommon".lowercase(
                                                Locale.getDefault())
                                            ))
                                            rarityMap["Uncommon".lowercase(Locale.getDefault())]
                                                .toString()
                                                .let {
                                                    val index = it.indexOf(".")
                                                    if (it.contains(".")) it.substring(0, index) else it
                                                } else "0")

                            }
                        }

                        // The listener is replaced on every bind, so it always captures the deck
                        // currently bound to this holder.
                        viewHolder.itemView.setOnClickListener {
                            val intent = Intent()
                            val bundle = Bundle()
                            // Gwent and magic open their detail screens through helpers and return
                            // early. Hearthstone and verse fall through to an Intent carrying
                            // "deckId" and "gameStr". Any other game returns without opening
                            // anything.
                            when(game){
                                "hearthstone" -> {
                                    intent.setClass(context, HsDeckActivity::class.java)
                                }
                                "verse" -> {
                                    intent.setClass(context, VerseDeckActivity::class.java)
                                }
                                "gwent" -> {
                                    GwentDetailsActivity.startForEdit(context, game,deckBean.id, false)
                                    return@setOnClickListener
                                }
                                "magic" -> {
                                    MagicDetailsActivity.launch(context, game ,deckBean.id, false)
                                    return@setOnClickListener
                                }
                                else -> {
                                    return@setOnClickListener
                                }
                            }

                            // Reached only for hearthstone and verse, the two branches that set a
                            // target class.
                            bundle.putInt("deckId", deckBean.id)
                            bundle.putString("gameStr", game)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Both layouts are inflated with no parent, so their root layout params from XML are not
         * applied. `DeckHolder` sets explicit size params on its parent layout instead.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = if (viewType == lorViewType) {
                LayoutInflater.from(parent.context).inflate(R.layout.layout_lor_layout, null)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.layout_deck_layout, null)
            }
            return if (viewType == lorViewType) LorVH(view) else DeckHolder(view)
        }

        /**
         * Page 0 replaces the whole list and any later page appends to it. The entire list is
         * redrawn either way.
         */
        fun appendDecks(listData: ArrayList<DeckUserBean>, page: Int) {
            if (page == 0) {
                items.clear()
            }
            items.addAll(listData)
            notifyDataSetChanged()
        }

        /**
         * Works exactly like `appendDecks` but for hundred beans. The shared `items` list means
         * one adapter should only ever receive one of the two kinds.
         */
        fun appendNewDecks(listData: ArrayList<NewDeckBean>, page: Int) {
            if (page == 0) {
                items.clear()
            }
            items.addAll(listData)
            notifyDataSetChanged()
        }

        /**
         * Looks up the LoR row views once per holder. Night-mode backgrounds are applied at
         * creation because the mode is fixed for the adapter.
         */
        inner class LorVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val parentLayout: RelativeLayout = itemView.findViewById(R.id.lorParentRlay)
            val heroLayout: RelativeLayout = itemView.findViewById(R.id.heroRlay)
            val imgLayout: LinearLayout = itemView.findViewById(R.id.imgLlay)
            val heroContainer: LinearLayout = itemView.findViewById(R.id.heroLlay)
            val userIcon: ImageView = itemView.findViewById(R.id.userIv)
            val userBgIcon: ImageView = itemView.findViewById(R.id.userBgIv)
            val timeText: TextView = itemView.findViewById(R.id.timeTv)
            val eNameText: TextView = itemView.findViewById(R.id.eNameTv)
            val lorNameText: TextView = itemView.findViewById(R.id.lorNameTv)

            init {
                // Only night mode replaces the backgrounds; day mode keeps the ones from the
                // layout XML.
                if (nightMode) {
                    parentLayout.setBackgroundResource(R.drawable.bg_1a_r6)
                    heroLayout.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6)
                }
            }
        }

        /**
         * Caches every view any non-LoR game may need, then shows or hides sub-layouts once per
         * holder according to `game`, so binding only has to fill in data.
         */
        inner class DeckHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val parentLayout: RelativeLayout = itemView.findViewById(R.id.parentRlay)
            val bgImage: ImageView = itemView.findViewById(R.id.bgIv)
            val deckName: TextView = itemView.findViewById(R.id.deckNameTv)
            val dustText: TextView = itemView.findViewById(R.id.dustTv)
            val legendText: TextView = itemView.findViewById(R.id.legendTv)
            val rareText: TextView = itemView.findViewById(R.id.rareTv)
            val epicText: TextView = itemView.findViewById(R.id.epicTv)
            val commonText: TextView = itemView.findViewById(R.id.commonTv)
            val hotText: TextView = itemView.findViewById(R.id.hotTv)
            val userLayout: RelativeLayout = itemView.findViewById(R.id.userRlay)
            val userIcon: ImageView = itemView.findViewById(R.id.userIv)
            val userBgIcon: ImageView = itemView.findViewById(R.id.userBgIv)
            val userName: TextView = itemView.findViewById(R.id.user_name)
            val timeText: TextView = itemView.findViewById(R.id.timeTv)
            val magicLayout: LinearLayout = itemView.findViewById(R.id.magicLlay)
            val gwentIcon: ImageView = itemView.findViewById(R.id.gwentIv)
            val contentLayout: LinearLayout = itemView.findViewById(R.id.contentLlay)
            //百英雄
            val hundredLayout: RelativeLayout = itemView.findViewById(R.id.hundredRlay)
            val nameText: TextView = itemView.findViewById(R.id.nameTv)
            val hundredUserLayout: RelativeLayout = itemView.findViewById(R.id.hundredUserRlay)
            val hundredIconLayout: LinearLayout = itemView.findViewById(R.id.hundredIvLlay)
            val hundredUserName: TextView = itemView.findViewById(R.id.hundredUserNameTv)
            val hundredTimeText: TextView = itemView.findViewById(R.id.hundredTimeTv)
            val hundredUserIcon: ImageView = itemView.findViewById(R.id.hundredUserIv)
            val hundredUserBgIcon: ImageView = itemView.findViewById(R.id.hundredUserBgIv)

            init {
                // Row width is the window minus 24dp. Height keeps a 199:702 ratio but never drops
                // below a per-game minimum. Example at 1080px and 3px per dp: width 1008, ratio
                // height 1008·199/702 = 285, which is raised to 315 for magic (105dp), 402 for
                // hundred (134dp) or 300 otherwise (100dp).
                val windowWidth = ScreenUtils.getWindowWidth(context)
                val itemWidth = windowWidth - ScreenUtils.dp2px(context, 24f)
                var itemHeight = itemWidth * 199 / 702
                var minHeight: Int = if (game == "magic") {
                    ScreenUtils.dp2px(context, 105f)
                } else if (game == "hundred"){
                    ScreenUtils.dp2px(context, 134f)
                } else {
                    ScreenUtils.dp2px(context, 100f)
                }
                if (itemHeight < minHeight) itemHeight = minHeight
                // Replaces the parent layout's params with fixed width and height in pixels.
                parentLayout.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
                // Adds 3dp of bottom padding inside the row.
                parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 3f))

                // Magic rows are the only ones that follow night mode for their text colours. The
                // other games set white text while binding.
                if (game == "magic") {
                    deckName.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    dustText.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    legendText.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    rareText.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    epicText.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    commonText.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))

                    userName.setTextColor(ContextCompat.getColor(itemView.context,if (nightMode) R.color.color_D8D8D8 else R.color.color_4a))
                    timeText.setTextColor(
                        ContextCompat.getColor(itemView.context,if (!nightMode) R.color.color_4a else
                            R.color.color_D8D8D8))
                } else if(game == "gwent"){
                    // Gwent shows a 55dp faction icon pinned to the right, 15dp from the top and
                    // 95dp from the right edge. It hides the rare and common lines because its
                    // rows use only two info lines.
                    gwentIcon.visibility = View.VISIBLE

                    rareText.visibility = View.GONE
                    commonText.visibility = View.GONE
                    val gwentIconParams = RelativeLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 55f), ScreenUtils.dp2px(context, 55f)
                    )
                    gwentIconParams.setMargins(
                        0, ScreenUtils.dp2px(context, 15f),
                        ScreenUtils.dp2px(context, 95f), 0
                    )
                    gwentIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    gwentIcon.layoutParams = gwentIconParams

                } else {
                    // Hundred rows swap the generic content block for the hundred layout and hide
                    // its user avatar and ring, since `NewDeckBean` rows show no user images.
                    if(game == "hundred"){
                        contentLayout.visibility = View.GONE
                        hundredLayout.visibility = View.VISIBLE
                        hundredUserLayout.visibility = View.VISIBLE
                        hundredUserIcon.visibility = View.GONE
                        hundredUserBgIcon.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts one request unless one is already in flight. A refresh resets to page 0; otherwise
     * the current `page` is requested. The spinner is shown only for page 0, so appended pages
     * load silently.
     */
    fun loadData(isRefresh: Boolean){
        if (loading) return
        // Recorded before the request so `showData` knows how to treat the reply.
        this.isRefresh = isRefresh
        loading = true
        if (isRefresh) page = 0
        if (page == 0) {
            if (demo_srl != null) demo_srl.isRefreshing = true
        }
        // Writes the page into the shared map right before sending, since the map is reused across
        // calls.
        params["page"] = page
        // Hundred with a set id uses `sendRecordEvent`, hundred without one uses `loadWithFlag`
        // with false, and every other game uses `sendPageEvent`. All three calls get the same game
        // and params.
        if(game == "hundred"){
            if(setId > 0){
                presenter.sendRecordEvent(game, params)
            }else{
                presenter.loadWithFlag(game, params, false)
            }
        }else{
            presenter.sendPageEvent(game, params)
        }
    }

    /**
     * Subscribes to every event type on the bus and filters for `HandleEvent` here. The
     * subscription is registered with the activity as its key. Errors from the stream are ignored.
     */
    fun registerRxBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Any::class.java,
            io.reactivex.rxjava3.functions.Consumer { o ->
                if (o is HandleEvent) {
                    val event = o
                    // Either deck-data change event reloads page 0. If a load is already running,
                    // the `loading` guard drops this one.
                    if (event.eventType == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                        || event.eventType == HandleEvent.EventType.NEED_REFRESH_DECK_DATA
                    ) {
                        loadData(true)
                    }
                }
            }, Consumer<Throwable> { }))
    }
}
