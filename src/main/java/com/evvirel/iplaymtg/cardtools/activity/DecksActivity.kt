/*
 * Shows a paged, filterable list of shared decks for one game, chosen by the "game" intent extra,
 * together with a create panel that starts new decks or imports one from a deck code. The
 * DecksAdater filter callbacks, the sort popup and pull-to-refresh all write into the shared
 * requestParams map and then call loadDecks, which stamps the page number and asks DataPresenter
 * to fetch. Replies come back through the DataView callbacks: showData appends a
 * DeckSearchListJson page, or for a DeckBean from a code import it posts a refresh event and opens
 * that deck's detail screen, while showResult reports failures. The loading and submitting flags
 * block overlapping fetches and repeated imports until one of those callbacks clears them.
 * initViews must run after setContentView and before the first loadDecks, because it creates
 * refreshManager and adapter.
 */
package com.evvirel.iplaymtg.cardtools.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.adapter.DecksAdater
import com.evvirel.iplaymtg.cardtools.bean.CheckedBean
import com.evvirel.iplaymtg.cardtools.bean.DeckBean
import com.evvirel.iplaymtg.cardtools.bean.DeckSearchListJson
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDeckAndSquareActivity
import com.evvirel.iplaymtg.cardtools.gwent2.GwentSetDeckFactionActivity
import com.evvirel.iplaymtg.cardtools.hundred.HundredMyDecksActivity
import com.evvirel.iplaymtg.cardtools.hundred.SelectPertainActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDecksCreateActivity
import com.evvirel.iplaymtg.cardtools.lor.LorMyDecksActivity
import com.evvirel.iplaymtg.cardtools.magic.DeckCollectionActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity
import com.evvirel.iplaymtg.cardtools.stone.HsEditDeckActivity
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckFactionActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseMyDeckActivity
import com.evvirel.iplaymtg.common.MyApplication
import com.evvirel.iplaymtg.common.base.BaseActivity
import com.evvirel.iplaymtg.user.bean.HandleEvent
import com.evvirel.iplaymtg.view.refresh.RefreshManager
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout

import app.card.adapter.CheckedTypeAdapter
import app.card.preview2.CardStrings
import app.presenter.DataPresenter
import app.view.DataView
import app.util3.AppUtils
import app.util3.EmptyUtils
import app.util3.EventBus
import app.util3.GlideUtils
import app.util3.LoadingDialogs
import app.util3.UserManager
import app.util3.ScreenUtils
import app.util3.StatusBarHelper
import app.util3.ToastUtils
import ad.utils.AdManager

import io.reactivex.rxjava3.functions.Consumer

// 广场页
class DecksActivity : BaseActivity(), DataView {

    private lateinit var adapter: DecksAdater
    /**
     * Game key from the launch intent. Every per-game branch compares it with literals such as
     * "magic", "hearthstone", "lor", "verse", "hundred" and "gwent", and any other value takes the
     * else branch of each check.
     */
    private var game: String = ""
    /**
     * Built at construction with this activity as both context and view, so replies reach showData
     * or showResult. It is detached in onDestroy.
     */
    private var presenter: DataPresenter = DataPresenter(this, this)
    /**
     * Guards deck-code imports. It is set just before a send call and cleared by showResult, by a
     * DeckBean reply in showData, or by a CREATE_DECK_ERROR event.
     */
    private var submitting: Boolean = false
    /**
     * Next page to request. A refresh resets it to 0, and showData increments it only when a page
     * came back non-empty, so after an empty page the next load-more asks for the same index
     * again.
     */
    private var pageIndex = 0
    /**
     * True from loadDecks until the next showData or showResult. While it is set, every loadDecks
     * call returns at once, refreshes included.
     */
    private var loading: Boolean = false
    /**
     * Last list page received. The create button for "hundred" does nothing until at least one
     * page has arrived.
     */
    private var searchResult: DeckSearchListJson? = null
    private lateinit var loadingDialog: Dialog

    /**
     * Query map reused by every list request. A filter that is cleared removes its key, so each
     * value stays in force for later pages and refreshes until it is changed or removed.
     */
    private var requestParams: HashMap<String, Any> = HashMap()
    /**
     * Default format for the first request, set per game in initViews.
     */
    private var format = ""

    private lateinit var refreshManager: RefreshManager
    /**
     * These three are rebuilt on each showSortMenu call. highlightSort dereferences the two text
     * views with !!, so it must only run after a popup has been created.
     */
    private var sortPopup: PopupWindow? = null
    private var newestTv: TextView? = null
    private var hottestTv: TextView? = null

    /**
     * Format options for the magic create grid, filled only when game is "magic". Each entry's
     * contentId becomes selectedId when it is tapped.
     */
    private var checkedBeans: ArrayList<CheckedBean> = ArrayList()
    /**
     * contentId of the magic format picked in the grid. It is reset to empty whenever the create
     * panel closes or an import succeeds.
     */
    private var selectedId = ""

    /**
     * Binds every view and listener for the current game. It reads the intent first because almost
     * every later branch depends on game, and it must create refreshManager and adapter before
     * loadDecks runs.
     */
    private fun initViews() {
        // If the extra is missing, Kotlin's toString on null gives the text "null", which matches
        // no game literal, so every when falls to its else branch.
        game = intent.getStringExtra("game").toString()
        loadingDialog = LoadingDialogs.createLoadingDialog(this)
        // Day and night colours for the bottom bar, the page, the create card and the code field,
        // chosen from isNight.
        findViewById<LinearLayout>(R.id.bottomLlay)
            .setBackgroundColor(ContextCompat.getColor(this, if (isNight) R.color.color_47 else R.color.white))
        findViewById<RelativeLayout>(R.id.parentRlay)
            .setBackgroundColor(ContextCompat.getColor(this, if (isNight) R.color.color_4a else R.color.white))
        findViewById<RelativeLayout>(R.id.createRlay)
            .setBackgroundResource(if (isNight) R.drawable.bg_4a4a4a_r3 else R.drawable.bg_ffffff_r3)
        findViewById<EditText>(R.id.codeEt)!!.background = ContextCompat.getDrawable(this,
            if (isNight) R.drawable.bg_30_r3 else R.drawable.bg_f3_r3)
        findViewById<EditText>(R.id.codeEt)!!.setTextColor(
            ContextCompat.getColor(
                MyApplication.appContext,
                if (isNight) R.color.color_d0 else R.color.color_9b9b9b))
        findViewById<EditText>(R.id.codeEt)!!.setHintTextColor(
            ContextCompat.getColor(
                MyApplication.appContext,
                if (isNight) R.color.color_d0 else R.color.color_9b9b9b))
        // 拦截触摸，避免点击面板内容时关闭面板
        findViewById<RelativeLayout>(R.id.createRlay)!!.setOnTouchListener { _, _ -> true }

        // Hearthstone labels these rows as wild and standard creation, and every other game gets
        // the verse labels. For lor, wildTv is relabelled again in the per-game block below.
        findViewById<TextView>(R.id.wildTv)!!.text =
            if (game == "hearthstone") getString(R.string.create_wild_decks) else getString(R.string.verse_create_limit)

        findViewById<TextView>(R.id.standardTv)!!.text =
            if (game == "hearthstone") getString(R.string.create_standard_decks) else getString(R.string.verse_create_on)
        findViewById<TextView>(R.id.page_title_tv)!!.text = getString(R.string.decks_square)
        if (isNight) {
            findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(resources.getColor(R.color.night_title_color))
        }
        // The divider under the title bar is hidden on this page.
        findViewById<View>(R.id.dv)!!.visibility = View.GONE

        // Default list format: magic and hearthstone share the same literal, verse uses "rotate",
        // and lor and any other game send an empty string. gwent, lor and hundred later drop the
        // key entirely.
        format = when (game) {
            "magic" -> "标准"
            "hearthstone" -> "标准"
            "lor" -> ""
            "verse" -> "rotate"
            else -> ""
        }
        requestParams["format"] = format
        // The list starts ordered by "hot", which matches the hottest sort option. lor removes
        // this key later.
        requestParams["order"] = "hot"
        findViewById<ImageView>(R.id.page_cancel_iv)!!.setOnClickListener { finish() }
        // Tapping the dim backdrop closes the create panel, hides the keyboard and clears the
        // magic format and code. The inner createRlay consumes its own touches, so taps inside the
        // card never reach this listener.
        findViewById<RelativeLayout>(R.id.createParent)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<RelativeLayout>(R.id.createParent))
            AppUtils.hideSoftInputForResult(MyApplication.appContext,
                findViewById<EditText>(R.id.codeEt))
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            selectedId = ""
            findViewById<EditText>(R.id.magicCodeEt)!!.setText("")
        }
        // Create button. Users who are not logged in are sent to login first. Then hundred and
        // gwent open their own screens, and every other game opens the create panel.
        findViewById<LinearLayout>(R.id.createDeckLlay)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<LinearLayout>(R.id.createDeckLlay))
            if (!loginState) {
                UserManager.getInstance().openLoginDefault(this)
                return@setOnClickListener
            }

            if (game == "hundred") {
                if (searchResult != null) {
                    // For hundred the button opens SelectPertainActivity only once searchResult is
                    // non-null, meaning a list page has already loaded.
                    SelectPertainActivity.start(this, null, null)
                } else {
                    return@setOnClickListener
                }

            } else if (game == "gwent") {
                GwentSetDeckFactionActivity.start(this)
            } else {
                if (game == "magic") {
                    // A new CheckedTypeAdapter is built over the same checkedBeans each time the
                    // panel opens, replacing the grid's adapter and listener.
                    var adapter = CheckedTypeAdapter(MyApplication.appContext, checkedBeans, isNight)
                    adapter.setSelectMode(true)
                    findViewById<GridView>(R.id.gridview)!!.adapter = adapter
                    adapter.setOnItemClickListener(object : CheckedTypeAdapter.ItemClickListener {
                        override fun onItemClick(checkedBean: CheckedBean?, positon: Int) {
                            // With text in the magic code field, tapping a format submits that
                            // code under the format. With an empty field, the tap instead opens
                            // MagicHighSearchActivity with selectedId. checkedBean!! throws if the
                            // adapter ever passes null.
                            selectedId = checkedBean!!.contentId.toString()
                            if (findViewById<EditText>(R.id.magicCodeEt)!!.text != null
                                && findViewById<EditText>(R.id.magicCodeEt)!!.text.trim()
                                    .toString().isNotEmpty()) {
                                // A second tap while an import is pending is ignored. The panel
                                // still holds the typed code and selection.
                                if (submitting) {
                                    return
                                }
                                findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
                                submitting = true
                                loadingDialog.show()
                                // The contentId goes through CardStrings.localizeFormat before
                                // sending. The reply arrives as a DeckBean or a CREATE_DECK_ERROR
                                // HandleEvent in showData, or as an error in showResult, and each
                                // of these clears submitting.
                                presenter.sendXiEvent(game, token,
                                    findViewById<EditText>(R.id.magicCodeEt)!!.text.trim()
                                        .toString(), CardStrings.localizeFormat(selectedId))
                            } else {
                                MagicHighSearchActivity.launcher.start(this@DecksActivity, true, -1,
                                    selectedId)
                                findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
                            }
                        }
                    })
                }
                // The classic creation row exists only for hearthstone. It is toggled each time
                // the panel opens, because the same layout serves every game.
                if (game == "hearthstone") {
                    findViewById<LinearLayout>(R.id.classicLlay)!!.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.classicLlay)!!.visibility = View.GONE
                }
                // The panel is shown only for games other than hundred and gwent, which returned
                // or navigated above.
                findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.VISIBLE
            }
        }
        findViewById<LinearLayout>(R.id.goDeckLlay)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<LinearLayout>(R.id.goDeckLlay))
            // Opens the user's own deck list for the game. Magic and any unrecognised game both go
            // to DeckCollectionActivity with "magic".
            when (game) {
                "hearthstone" -> HsEditDeckActivity.start(this, "hearthstone", 2)
                "lor" -> LorMyDecksActivity.start(this, "lor")
                "verse" -> VerseMyDeckActivity.launch(this, "verse")
                "hundred" -> HundredMyDecksActivity.start(this, "hundred")
                "gwent" -> GwentDeckAndSquareActivity.start(this, "gwent", true)
                else -> DeckCollectionActivity.start(this, "magic")
            }
        }
        // The panel is hidden first, whatever the game. Hearthstone opens
        // StoneSetDeckFactionActivity in "wild" mode, verse opens VerseDeckFactionActivity with
        // unlimited=1, and lor opens LorDecksCreateActivity itself and returns. Any other game
        // returns before startActivity, so the tap only closes the panel.
        findViewById<LinearLayout>(R.id.wildLlay)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<LinearLayout>(R.id.wildLlay))
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            var intent = Intent()
            var bundle = Bundle()
            when (game) {
                "hearthstone" -> {
                    intent.setClass(this, StoneSetDeckFactionActivity::class.java)
                    bundle.putString("mode", "wild")
                    intent.putExtras(bundle)
                }
                "verse" -> {
                    // The two verse rows differ only in these flags: this row sends unlimited=1
                    // and rotate=0, and the standard row sends unlimited=0 and rotate=1. Both send
                    // international=0 and deckId -1.
                    bundle.putInt("unlimited", 1)
                    bundle.putInt("rotate", 0)
                    bundle.putInt("international", 0)
                    bundle.putInt("deckId", -1)
                    bundle.putString("gameStr", "verse")
                    intent.putExtras(bundle)
                    intent.setClass(this, VerseDeckFactionActivity::class.java)
                }
                "lor" -> {
                    LorDecksCreateActivity.start(this, true)
                    return@setOnClickListener
                }
                else -> return@setOnClickListener
            }
            startActivity(intent)
        }
        // Verse gets the rotate flags, and every other game, magic included, goes to
        // StoneSetDeckFactionActivity in "standard" mode. lor never sees this row, because its
        // per-game block hides it.
        findViewById<LinearLayout>(R.id.standardLlay)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<LinearLayout>(R.id.standardLlay))
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            var intent = Intent()
            var bundle = Bundle()
            if (game == "verse") {
                bundle.putInt("unlimited", 0)
                bundle.putInt("rotate", 1)
                bundle.putInt("international", 0)
                bundle.putInt("deckId", -1)
                bundle.putString("gameStr", "verse")
                intent.putExtras(bundle)
                intent.setClass(this, VerseDeckFactionActivity::class.java)
            } else {
                intent.setClass(this, StoneSetDeckFactionActivity::class.java)
                bundle.putString("mode", "standard")
                intent.putExtras(bundle)
            }
            startActivity(intent)
        }

        // Shown only for hearthstone. It opens the faction picker in "classic" mode.
        findViewById<LinearLayout>(R.id.classicLlay)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<LinearLayout>(R.id.classicLlay))
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            var intent = Intent()
            var bundle = Bundle()
            intent.setClass(this, StoneSetDeckFactionActivity::class.java)
            bundle.putString("mode", "classic")
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Imports a deck from the shared code field in a fixed order: hide the keyboard, require
        // login, ignore empty text, ignore a tap while an import is pending, then close the panel,
        // show the dialog and call the game's send method.
        findViewById<TextView>(R.id.codetv)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<TextView>(R.id.codetv))
            AppUtils.hideSoftInputForResult(MyApplication.appContext,
                findViewById<EditText>(R.id.codeEt))
            if (!loginState) {
                UserManager.getInstance().openLoginDefault(MyApplication.appContext)
                return@setOnClickListener
            }
            // Whitespace is trimmed, so a code of only spaces counts as empty and is ignored
            // without a message.
            val code_str = findViewById<EditText>(R.id.codeEt)!!.text.toString().trim()
            if (TextUtils.isEmpty(code_str)) return@setOnClickListener
            if (submitting) return@setOnClickListener
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            submitting = true
            loadingDialog.show()
            when (game) {
                "hearthstone" -> presenter.sendZetaEvent(game, token, code_str)
                "lor" -> {
                    // lor sends a record map instead of a bare code: the localized my_decks string
                    // as the name, the stored "userName" preference (or empty) as the author, the
                    // code and the token.
                    var submitData = HashMap<String, Any>()
                    submitData["name"] = getString(R.string.my_decks)
                    submitData["author"] = preferences.getString("userName", "")!!
                    submitData["code"] = code_str
                    submitData["token"] = token
                    presenter.sendRecordEvent(game, submitData)
                }
                "verse" -> presenter.sendEtaEvent(game, token, code_str)
            }
        }
        // Per-game layout and request tweaks, applied after the shared listeners are in place.
        when (game) {
            "magic" -> {
                // Magic hides the shared top and code rows, and shows its own code field with the
                // format grid instead.
                findViewById<LinearLayout>(R.id.topLlay)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.storLlay)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.magicCodeLlay)!!.visibility = View.VISIBLE
                findViewById<GridView>(R.id.gridview)!!.visibility = View.VISIBLE

                findViewById<EditText>(R.id.magicCodeEt)!!.background = ContextCompat.getDrawable(
                    MyApplication.appContext,
                    if (isNight) R.drawable.bg_30_r3 else R.drawable.bg_f3_r3)
                findViewById<EditText>(R.id.magicCodeEt)!!.setTextColor(
                    ContextCompat.getColor(
                        MyApplication.appContext, if (isNight) R.color.color_d0 else R.color.color_9b9b9b))
                findViewById<EditText>(R.id.magicCodeEt)!!.setHintTextColor(
                    ContextCompat.getColor(
                        MyApplication.appContext, if (isNight) R.color.color_d0 else R.color.color_9b9b9b))

                // Eleven magic formats, in display order. The label is localized text, sometimes
                // with a suffix such as "(T2)", and the second argument is the contentId later
                // passed to localizeFormat.
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.standard) +
                        "(T2)", "t20"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.pioneer),
                    "pioneer"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.historical),
                    "historic"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.modern) +
                        "(M)", "modern"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.transmitting)
                        + "(T1.5)", "t15"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.selected_specially)
                        + "(T1)", "t10"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.fight_for_master),
                    "brawl"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.commander),
                    "edh"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.alchemy),
                    "alchemy"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.explorer),
                    "explorer"))
                checkedBeans.add(CheckedBean(MyApplication.appContext.getString(R.string.free_pattern),
                    "free"))
            }
            "gwent" -> {
                // gwent sends no format. Its format selector writes to "order" instead, as handled
                // in onFormatSelected.
                requestParams.remove("format")
                findViewById<LinearLayout>(R.id.createDeckLlay)!!.setBackgroundResource(R.drawable.bg_1e7b63_r3)
                findViewById<LinearLayout>(R.id.goDeckLlay)!!.setBackgroundResource(R.drawable.bg_1e7b63_r3)
            }
            "lor" -> {
                findViewById<LinearLayout>(R.id.topLlay)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.storLlay)!!.visibility = View.VISIBLE
                // lor keeps only one creation row: the wild row is relabelled as plain deck
                // creation and its icon hidden, and the standard row is removed.
                findViewById<ImageView>(R.id.wildIv)!!.visibility = View.GONE
                findViewById<TextView>(R.id.wildTv)!!.text = getString(R.string.create_decks_2)
                findViewById<LinearLayout>(R.id.standardLlay)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.magicCodeLlay)!!.visibility = View.GONE
                findViewById<GridView>(R.id.gridview)!!.visibility = View.GONE
                // lor list requests start with neither format nor order. Picking a sort option in
                // the popup adds "order" back.
                requestParams.remove("format")
                requestParams.remove("order")
                findViewById<LinearLayout>(R.id.createDeckLlay)!!.setBackgroundResource(R.drawable.bg_7c6944_r3)
                findViewById<LinearLayout>(R.id.goDeckLlay)!!.setBackgroundResource(R.drawable.bg_7c6944_r3)
                findViewById<TextView>(R.id.codetv)!!.setBackgroundResource(R.drawable.bg_7c6944_r3)
                findViewById<LinearLayout>(R.id.wildLlay)!!.setBackgroundResource(R.drawable.full_7c6944_solid)
            }
            "hundred" -> {
                // hundred filters without a format key and uses its own button colour.
                requestParams.remove("format")
                findViewById<LinearLayout>(R.id.createDeckLlay)!!.setBackgroundResource(R.drawable.bg_a58544_r3)
                findViewById<LinearLayout>(R.id.goDeckLlay)!!.setBackgroundResource(R.drawable.bg_a58544_r3)
            }
            else -> {
                // Hearthstone, verse and any other game show the shared code import row and hide
                // the magic-only controls.
                findViewById<LinearLayout>(R.id.topLlay)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.storLlay)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.magicCodeLlay)!!.visibility = View.GONE
                findViewById<GridView>(R.id.gridview)!!.visibility = View.GONE
            }
        }
        // This button only validates input. An empty code shows the input_deck_code toast, and any
        // other code shows a prompt to pick a format, because the real submit happens when a grid
        // format is tapped.
        findViewById<TextView>(R.id.magicCodetv)!!.setOnClickListener {
            GlideUtils.playClickAnimation(this, findViewById<TextView>(R.id.magicCodetv))
            if (submitting) return@setOnClickListener

            val code_str = findViewById<EditText>(R.id.magicCodeEt)!!.text.toString().trim()
            if (TextUtils.isEmpty(code_str)) {
                ToastUtils.showToastWithAppContext(MyApplication.appContext.getString(R.string.input_deck_code))
                return@setOnClickListener
            } else {
                ToastUtils.showToastWithAppContext(
                    MyApplication.appContext.getString(R.string.please_select_competition))
            }
        }

        refreshManager = RefreshManager(findViewById<SmartRefreshLayout>(R.id.refresh))
        // Pull-to-refresh reloads from page 0. Load-more asks for the next page only when the
        // adapter holds more than one item, so an empty or one-item list never pages.
        refreshManager.setRefreshAndLoadMore(
            object : RefreshManager.RefreshListener {
                override fun onRefresh(target: SmartRefreshLayout?) {
                    loadDecks(true)
                }
            },
            object : RefreshManager.LoadMoreListenr {
                override fun onLoadMore(target: SmartRefreshLayout?) {
                    if (adapter.itemCount > 1) {
                        loadDecks(false)
                    }
                }
            }
        )

        // The adapter is created after refreshManager, but before any refresh or load-more
        // callback can fire, since those read adapter.itemCount.
        adapter = DecksAdater(this, game, isNight, Glide.with(this))
        findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv)!!.adapter = adapter
        // Each filter callback changes one request key and then reloads from page 0. Because
        // requestParams is shared, earlier filters stay in force: a name search after picking a
        // faction keeps the faction.
        adapter.registerClickListener(object : DecksAdater.FilterListener {
            override fun onSearch(query: String) {
                // A blank query removes "name" entirely rather than sending an empty value.
                if (!EmptyUtils.isEmptyString(query)) {
                    requestParams["name"] = query
                } else {
                    requestParams.remove("name")
                }
                loadDecks(true)
            }

            // The key depends on the game: hundred writes "pertain", lor writes "regions", and
            // every other game writes "faction". An empty value removes that key.
            override fun onFactionSelected(value: String) {
                if (game == "hundred") {
                    if (!EmptyUtils.isEmptyString(value)) {
                        requestParams["pertain"] = value
                    } else {
                        requestParams.remove("pertain")
                    }
                } else if (game == "lor") {
                    if (!EmptyUtils.isEmptyString(value)) {
                        requestParams["regions"] = value
                    } else {
                        requestParams.remove("regions")
                    }
                } else {
                    if (!EmptyUtils.isEmptyString(value)) {
                        requestParams["faction"] = value
                    } else {
                        requestParams.remove("faction")
                    }
                }
                loadDecks(true)
            }

            override fun onFormatSelected(value: String) {
                var value = value
                // The localized infinite and rotate labels become "unlimited" and "rotate", and
                // any other label is sent unchanged. gwent stores the value under "order" instead
                // of "format".
                if (value == MyApplication.appContext.getString(R.string.infinite)) {
                    value = "unlimited"
                } else if (value == MyApplication.appContext.getString(R.string.rotate)) {
                    value = "rotate"
                }
                if (game == "gwent") {
                    requestParams["order"] = value
                } else {
                    requestParams["format"] = value
                }
                loadDecks(true)
            }

            override fun onColorsSelected(value: ArrayList<String>) {
                // An empty list removes "colors". Otherwise each entry goes through
                // CardStrings.colorSymbol and the results are joined by commas, so three picks
                // give three symbols with two commas and no trailing comma.
                if (EmptyUtils.isEmptyList(value)) {
                    requestParams.remove("colors")
                } else {
                    val sb = StringBuilder()
                    for (v in value.indices) {
                        sb.append(CardStrings.colorSymbol(value[v]))
                        if (v < value.size - 1) sb.append(",")
                    }
                    requestParams["colors"] = sb.toString()
                }
                loadDecks(true)
            }

            // The sort header in the list opens the popup, anchored to the tapped view.
            override fun onOrderSelected(v: View, orderBy: String) {
                showSortMenu(v, orderBy)
            }
        })
    }

    /**
     * Compares orderBy with the localized newest and hottest labels. The matching label gets
     * color_3b68b8 by day or color_D8D8D8 at night, and the other gets color_9b9b9b. A value
     * matching neither greys both.
     */
    private fun highlightSort(orderBy: String) {
        if (orderBy == getString(R.string.newest)) {
            newestTv!!.setTextColor(if (isNight) resources.getColor(R.color.color_D8D8D8) else resources.getColor(
                R.color.color_3b68b8))
        } else {
            newestTv!!.setTextColor(resources.getColor(R.color.color_9b9b9b))
        }
        if (orderBy == getString(R.string.hottest)) {
            hottestTv!!.setTextColor(if (isNight) resources.getColor(R.color.color_D8D8D8) else resources.getColor(
                R.color.color_3b68b8))
        } else {
            hottestTv!!.setTextColor(resources.getColor(R.color.color_9b9b9b))
        }
    }

    @SuppressLint("CheckResult")
    private fun showSortMenu(v: View, orderBy: String) {
        val window: PopupWindow
        val sortMenuView = LayoutInflater.from(this).inflate(R.layout.layout_sort_deck, null)
        val sortMenuLlay = sortMenuView.findViewById<LinearLayout>(R.id.popSortLlay)!!
        newestTv = sortMenuView.findViewById(R.id.createdDescTv)
        hottestTv = sortMenuView.findViewById(R.id.hotSortTv)
        newestTv!!.text = getString(R.string.newest)
        hottestTv!!.text = getString(R.string.hottest)
        highlightSort(orderBy)
        if (isNight) {
            sortMenuLlay.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_424242_r6))
        } else {
            sortMenuLlay.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_r6))
        }
        window = PopupWindow(sortMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        sortPopup = window
        // A background drawable is set together with isFocusable and isOutsideTouchable, so a tap
        // outside the popup dismisses it.
        sortPopup!!.setBackgroundDrawable(ColorDrawable())
        sortPopup!!.isFocusable = true
        sortPopup!!.isOutsideTouchable = true
        sortPopup!!.contentView = sortMenuView
        // Drops below the anchor, shifted 30dp left and 5dp down, both converted to pixels for
        // this screen.
        sortPopup!!.showAsDropDown(v, ScreenUtils.dp2px(this, -30f),
            ScreenUtils.dp2px(this, 5f))


        // Both options follow the same steps: highlight the choice, tell the adapter its label,
        // close the popup, set "order" ("time" for newest, "hot" for hottest) and reload from page
        // 0.
        newestTv!!.setOnClickListener {
            highlightSort(getString(R.string.newest))
            adapter.setOrderBy(getString(R.string.newest))
            sortPopup!!.dismiss()
            requestParams["order"] = "time"
            loadDecks(true)
        }
        hottestTv!!.setOnClickListener {
            highlightSort(getString(R.string.hottest))
            adapter.setOrderBy(getString(R.string.hottest))
            sortPopup!!.dismiss()
            requestParams["order"] = "hot"
            loadDecks(true)
        }
    }

    /**
     * Entry point for every list request. It stamps the current page into requestParams and lets
     * the presenter fetch, passing isRefresh through.
     */
    fun loadDecks(isRefresh: Boolean) {
        // A call made while a fetch is pending is dropped, not queued. For example, a search typed
        // during a load-more is ignored until the user triggers it again.
        if (loading) {
            return
        }
        loading = true
        if (isRefresh) {
            pageIndex = 0
        }
        // On a first-page request, the refresh and load-more indicators are finished right away.
        // showData and showResult finish them again when the reply comes.
        if (pageIndex == 0) {
            refreshManager.finishRefreshAndLoad()
        }
        requestParams["page"] = pageIndex
        presenter.fetchByCategory(game, requestParams, isRefresh)
    }

    /**
     * Subscribes to every event type and reacts only to HandleEvent values carrying either of the
     * two deck refresh types, by reloading from page 0. Errors from the stream are swallowed. The
     * subscription is tied to this activity through addDisposable.
     */
    fun registerEvents() {
        EventBus.getInstance().addDisposable(this,
            EventBus.getInstance()
                .subscribe4(Any::class.java, Consumer<Any> { event ->
                    if (event is HandleEvent) {
                        // showData posts NEED_REFRESH_MYDECK_DATA after a successful import, which
                        // matches this check, so if the bus delivers it back here the list also
                        // reloads.
                        if (event.eventType === HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA || event.eventType === HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                            loadDecks(true)
                        }
                    }
                }, Consumer<Throwable> { }))
    }

    // 点击输入框以外的区域时收起软键盘（创建面板显示时除外）
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only the start of a touch is checked, and only while the create panel is not shown.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // When the touch lands outside the focused text field and the keyboard really was
            // hidden, the event is consumed, so that first tap only closes the keyboard and does
            // not reach the view below.
            if (!findViewById<RelativeLayout>(R.id.createParent)!!.isShown()) {
                if (AppUtils.isTouchOutsideEditText(v, event) && AppUtils.hideSoftInputForResult(
                        this, v)) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Failure path for both list fetches and imports. It shows the error text, then clears
     * submitting, loading, the dialog and the refresh indicators, so the user can retry. Any
     * exception from the toast is ignored so that this cleanup still runs.
     */
    override fun showResult(errObj: Any?) {
        try {
            ToastUtils.showToastWithAppContext("$errObj")
        } catch (e: Exception) {
        }
        submitting = false
        loadingDialog.dismiss()
        loading = false
        refreshManager.finishRefreshAndLoad()
    }

    /**
     * Back first closes an open create panel, clearing the magic format and code. Only when the
     * panel is closed does it leave the screen.
     */
    override fun onBackPressed() {
        if (findViewById<RelativeLayout>(R.id.createParent)!!.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.createParent)!!.visibility = View.GONE
            selectedId = ""
            findViewById<EditText>(R.id.magicCodeEt)!!.setText("")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The order matters: layout, then views and listeners, then the event subscription, status bar
     * styling and the first page load. The interstitial ad receives the stored "userId", or 0 if
     * none is stored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deck)
        initViews()
        registerEvents()
        StatusBarHelper.setTransparentStatusBarWithTitle(this,
            findViewById<RelativeLayout>(R.id.topmenu), isNight, true)
        StatusBarHelper.setTopNotificationVisible(this, true)
        loadDecks(true)
        AdManager.getInstance().showInterstitial(this,
            preferences.getInt("userId", 0), null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter after destruction keeps late replies from reaching this
        // activity's views.
        presenter.detachView()
    }

    /**
     * Handles three reply shapes: a list page, an imported DeckBean, and a HandleEvent error. Only
     * list replies depend on the loading flag, but it is cleared for every reply.
     */
    override fun showData(obj: Any?) {
        loading = false
        refreshManager.finishRefreshAndLoad()
        if (obj is DeckSearchListJson) {
            val dataWrapper = obj
            searchResult = dataWrapper
            // Regions for the lor filter are refreshed only from the first page of a result.
            if (game == "lor" && pageIndex == 0) {
                adapter.setRegions(dataWrapper.regionList)
            }
            // The adapter receives the page index this request used, before it is incremented
            // below, along with the pertain list.
            adapter.appendData(dataWrapper.data, pageIndex, dataWrapper.pertainList)
            // Example: after pages 0 and 1 load with data, pageIndex is 2. If page 2 comes back
            // empty, it stays 2.
            if (!EmptyUtils.isEmptyList(searchResult!!.data)) {
                pageIndex++
            }
        } else if (obj is DeckBean) {
            // Import succeeded: clear both code fields and the format selection, close the dialog,
            // release submitting, and tell listeners that the user's decks changed.
            findViewById<EditText>(R.id.codeEt)!!.setText("")
            selectedId = ""
            findViewById<EditText>(R.id.magicCodeEt)!!.setText("")
            loadingDialog.dismiss()
            submitting = false
            val e: HandleEvent = HandleEvent()
            e.eventType = HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
            EventBus.getInstance().post(e)
            val intent = Intent()
            val bundle = Bundle()
            // Chooses the detail screen for the game. For any game not listed, no target class is
            // set and only an empty gameStr is added.
            when (game) {
                "hearthstone" -> {
                    intent.setClass(MyApplication.appContext, HsDeckActivity::class.java)
                    bundle.putString("gameStr", "hearthstone")
                }
                "magic" -> {
                    intent.setClass(MyApplication.appContext, MagicDetailsActivity::class.java)
                    bundle.putString("gameStr", "magic")
                }
                "lor" -> {
                    intent.setClass(MyApplication.appContext, LorDeckDetailsActivity::class.java)
                    bundle.putString("gameStr", "lor")
                }
                "verse" -> {
                    intent.setClass(MyApplication.appContext, VerseDeckActivity::class.java)
                    bundle.putString("gameStr", "verse")
                }
                else -> bundle.putString("gameStr", "")
            }
            // The new deck's id from the reply tells the detail screen which deck to open.
            bundle.putInt("deckId", obj.id)
            intent.putExtras(bundle)
            startActivity(intent)
            ToastUtils.showToastWithAppContext(
                MyApplication.appContext.resources.getString(R.string.code_create_success))
        } else if (obj is HandleEvent) {
            var event: HandleEvent = obj
            when (event.eventType) {
                // Only CREATE_DECK_ERROR is handled: it shows the failure toast, releases
                // submitting and closes the dialog. Other event types are ignored.
                HandleEvent.EventType.CREATE_DECK_ERROR -> {
                    ToastUtils.showToastWithAppContext(
                        MyApplication.appContext.resources.getString(R.string.code_create_failed))
                    submitting = false
                    loadingDialog.dismiss()
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Starts this screen for one game. The string given becomes the "game" extra that
         * initViews reads.
         */
        fun launch(context: Context, game: String) {
            val intent = Intent(context, DecksActivity::class.java)
            intent.putExtra("game", game)
            context.startActivity(intent)
        }
    }
}
