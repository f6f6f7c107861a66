/*
 * Runs an advanced card search for the "magic" game, and doubles as a deck builder when it is
 * started with the createDecks extra set. Each filter widget (colors, mana costs, name, types,
 * series, formats, rarity) writes keys into the shared filterParams map. requestCards sends that
 * map through presenter.saveRecord, and showData appends each returned page to the
 * HighSearchAdapter grid and advances page. Picked cards are kept in mainCards or secondCards,
 * with matching rows in selectLlay, and the grid's checks are refreshed from whichever list the
 * current tab shows. In create mode, submitDeckData writes the picks to DeckDatabase and then
 * opens MagicDetailsActivity.
 */
package com.evvirel.iplaymtg.cardtools.magic

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity
import com.evvirel.iplaymtg.cardtools.adapter.HighSearchAdapter
import com.evvirel.iplaymtg.cardtools.adapter.SeriesAdapter
import com.evvirel.iplaymtg.cardtools.bean.CardBean
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson
import com.evvirel.iplaymtg.cardtools.bean.CheckedBean
import com.evvirel.iplaymtg.cardtools.bean.DeckBean
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesAllJson
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean
import com.evvirel.iplaymtg.cardtools.bean.RarityBean
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity
import com.evvirel.iplaymtg.tool.setListener
import com.evvirel.iplaymtg.user.bean.HandleEvent
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart
import com.evvirel.iplaymtg.view.FilletTextView
import com.evvirel.iplaymtg.view.YDialog

import app.card.adapter.CheckedTypeAdapter
import app.card.preview2.CardDeckHelper
import app.card.preview2.CardStrings
import app.card.preview2.HsCardPreview
import app.database.DeckDatabase
import app.presenter.DataPresenter
import app.view.DataView
import app.util3.ActionConsumer
import app.util3.AppUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.LoadingDialogs
import app.util3.Refreshable
import app.util3.EventBus
import app.util3.ScreenUtils
import app.util3.StatusBarHelper
import app.util3.ToastUtils
import app.util3.UserManager

import io.reactivex.rxjava3.functions.Consumer

/**
 * Serves two roles. As the presenter's DataView it receives replies in showData and errors in
 * showResult. As the HighSearchAdapter listener it receives taps on grid cards in onItemClick and
 * onCardChecked.
 */
class MagicHighSearchActivity : BaseAppCompatActivity(), DataView,
    HighSearchAdapter.OnCardClickListener {
    /**
     * Holds this activity as a Context so the anonymous listeners below can pass it without naming
     * the outer class.
     */
    private val context: Context = MagicHighSearchActivity@this
    /**
     * Zero-based page number sent in filterParams. requestCards resets it to 0 on a refresh.
     * showData increments it only after a successful MagicCardListJson, so a page that fails is
     * asked for again on the next load.
     */
    private var page = 0
    /**
     * Keeps card requests from overlapping. requestCards sets it before calling saveRecord, and
     * only showData (for a MagicCardListJson) or showResult clears it. While it is true, later
     * calls to requestCards are dropped rather than queued, including calls from filter taps.
     */
    private var isLoading = false
    /**
     * Format name read from the competition extra. When it is not empty, submitDeckData localizes
     * it through CardStrings.localizeFormat and stores it on a newly built deck.
     */
    private var formatName = ""
    /**
     * Built together with the activity and given this activity as its view, so replies come back
     * to showData or showResult. onDestroy detaches it.
     */
    private var presenter = DataPresenter(this, context)

    // ========== 生命周期 ==========
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_hight_search)
        // initData must run first. It reads the extras, fills the name arrays and rarities and, in
        // create mode, opens the deck database and loads mainCards and secondCards. initCardViews
        // builds its panels from all of these.
        initData()
        initCardViews()
        registerEventListener()
        // requestCards reads coverView and the refresh layout, so it needs the content view.
        // loadInitialData comes after initCardViews because the series reply goes to
        // seriesAdapter, a lateinit that is assigned in initFilterButtons.
        requestCards(true)
        loadInitialData()
        val topMenu: RelativeLayout = findViewById(R.id.topmenu)
        StatusBarHelper.setTransparentStatusBarWithTitle(
            MagicHighSearchActivity@ this,
            topMenu,
            isNight,
            true
        )

        StatusBarHelper.setTopNotificationVisible(MagicHighSearchActivity@ this, true)

    }

    /**
     * Both dialogs are lateinit and are assigned at the top of initCardViews. handleBackAction,
     * showResult and onDestroy use them, so nothing that reaches those methods may run before
     * initCardViews.
     */
    private lateinit var loadingDialog: Dialog;
    private lateinit var saveDialog: YDialog
    @SuppressLint("CheckResult", "SetTextI18n")
    fun initCardViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(this)

        // In handleBackAction the first button of this dialog discards the picks, the second saves
        // them and cancel only closes the dialog.
        saveDialog = YDialog(
            context,
            getString(R.string.is_save), "",
            getString(R.string.string_no),
            getString(R.string.preserve),
            R.drawable.nav_error,
            3
        )
        // 主题颜色设置
        findViewById<RelativeLayout>(R.id.parentRlay)!!.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isNight) R.color.color_4a else R.color.white
            )
        )
        findViewById<LinearLayout>(R.id.topLlay)!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (isNight) R.color.color_353535 else R.color.white
            )
        )
        findViewById<LinearLayout>(R.id.bottomLlay)!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (isNight) R.color.color_353535 else R.color.white
            )
        )
        // The same screen serves both roles, so its title depends on createMode, which initData
        // must already have set.
        findViewById<TextView>(R.id.page_title_tv)!!.text =
            getString(if (createMode) R.string.create_decks_2 else R.string.high_search)
        findViewById<TextView>(R.id.page_title_tv)!!.setTextColor(
            ContextCompat.getColor(
                context,
                if (isNight) R.color.color_D8D8D8 else R.color.color_444444
            )
        )
        findViewById<TextView>(R.id.selectTv)!!.setTextColor(
            ContextCompat.getColor(

                context,
                if (isNight) R.color.color_9b9b9b else R.color.color_444444
            )
        )
        findViewById<View>(R.id.dv)!!.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isNight) R.color.color_353535 else R.color.color_e8
            )
        )
        findViewById<View>(R.id.verticalLine)!!.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isNight) R.color.color_353535 else R.color.color_e8
            )
        )
        findViewById<View>(R.id.horizontalLine)!!.setBackgroundResource(if (isNight) R.drawable.shap_line_4a else R.drawable.shap_line_9797)
        findViewById<View>(R.id.secondCardView)!!.setBackgroundResource(if (isNight) R.drawable.seed_gradient_n else R.drawable.seed_gradient)
        findViewById<View>(R.id.mainCardView)!!.setBackgroundResource(if (isNight) R.drawable.seed_gradient_n else R.drawable.seed_gradient)
        // The picked-item counter starts at 0. From here on, updateSelectedCount keeps this text
        // and the confirm button's style in step with selectedCount.
        findViewById<TextView>(R.id.selectedTv)!!.text =
            resources.getString(R.string.selected_colon) + "0"

        // Only the night theme restyles the filter chips, input fields and search button here. In
        // day mode these views keep the look the layout gives them.
        if (isNight) {
            findViewById<TextView>(R.id.noHaveSelectTv)!!.setBackgroundResource(R.drawable.bg_90_stroke_r90)
            findViewById<TextView>(R.id.haveSelectTv)!!.setBackgroundResource(R.drawable.bg_90_stroke_r90)
            findViewById<TextView>(R.id.haveSelectTv)!!.setTextColor(resources.getColor(R.color.color_90))
            findViewById<TextView>(R.id.noHaveSelectTv)!!.setTextColor(resources.getColor(R.color.color_90))
            findViewById<TextView>(R.id.selectedTv)!!.setTextColor(resources.getColor(R.color.color_D8D8D8))
            findViewById<TextView>(R.id.boBSureTv)!!.setTextColor(resources.getColor(R.color.color_939393))
            findViewById<TextView>(R.id.boBSureTv)!!.background =
                resources.getDrawable(R.drawable.bg_63_r90)
            findViewById<TextView>(R.id.typeTv)!!.setBackgroundResource(R.drawable.bg_4e9dee_r90)
            findViewById<TextView>(R.id.seriesTv)!!.setBackgroundResource(R.drawable.bg_4e9dee_r90)
            findViewById<TextView>(R.id.competitionTv)!!.setBackgroundResource(R.drawable.bg_4e9dee_r90)
            findViewById<TextView>(R.id.rarityTv)!!.setBackgroundResource(R.drawable.bg_4e9dee_r90)
            findViewById<TextView>(R.id.bottomTypeTv)!!.setTextColor(resources.getColor(R.color.color_9b9b9b))
            findViewById<EditText>(R.id.bottomEt)!!.setBackgroundResource(R.drawable.bg_55_stroke_r3)
            findViewById<EditText>(R.id.bottomEt)!!.setTextColor(resources.getColor(R.color.color_7a))
            findViewById<EditText>(R.id.bottomEt)!!.setHintTextColor(resources.getColor(R.color.color_7a))
            findViewById<TextView>(R.id.superTypeTv)!!.setTextColor(resources.getColor(R.color.color_9b9b9b))
            findViewById<TextView>(R.id.thirdTypeTv)!!.setTextColor(resources.getColor(R.color.color_9b9b9b))

            findViewById<EditText>(R.id.searchEt)!!.setBackgroundResource(R.drawable.bg_55_stroke_r3)
            findViewById<EditText>(R.id.searchEt)!!.setTextColor(resources.getColor(R.color.color_7a))
            findViewById<EditText>(R.id.searchEt)!!.setHintTextColor(resources.getColor(R.color.color_7a))
            findViewById<TextView>(R.id.searchTv)!!.setBackgroundResource(R.drawable.selector_search_tv_n)
            findViewById<TextView>(R.id.searchTv)!!.setTextColor(resources.getColor(R.color.color_47))


        }
        // 返回按钮
        findViewById<View>(R.id.page_cancel_iv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleBackAction()
            }
        })
        // These setup steps share one try block, and an exception is swallowed. A failure in any
        // step therefore skips every step after it, and later steps rely on the earlier ones
        // having set adapter, cardPopup and seriesAdapter.
        try {
            initFilterSection()
            initRecyclerView()
            initCardDetailPopup()
            refreshSelectPanel()
            initFilterButtons()
            switchCardTab(0)
            // The tab headers start at zero. addSelectedCardView recomputes both counts from
            // deckSize each time it adds a row.
            findViewById<TextView>(R.id.mainCardTv)!!.text =
                getString(R.string.master_card) + "(0)"
            findViewById<TextView>(R.id.secondCardTv)!!.text =
                getString(R.string.for_a_card) + "(0)"
        } catch (_: Exception) {

        }

    }

    /**
     * In create mode with at least one card in either list, asks whether to save. In every other
     * case the screen simply closes.
     */
    private fun handleBackAction() {
        if (createMode && (!EmptyUtils.isEmptyList(mainCards) || !EmptyUtils.isEmptyList(
                secondCards
            ))
        ) {
            saveDialog.show()
            saveDialog.setListener(object : YDialog.ClickListenerInterface {
                override fun onFirstButtonClick() {
                    saveDialog.dismiss()
                    // Discarding deletes the deck only when it is new and its updateStatus is 0,
                    // then tells other screens to reload their deck lists.
                    if (isNewDeck && deckManager!!.getUpdateStatus(deckId, "magic") == 0) {
                        deckManager!!.deleteDeck(deckId, "magic")
                        postRefreshEvent()
                    }
                    finish()
                }

                // Saving goes through submitDeckData. That method finishes the screen itself only
                // when some card has deckSize above 0 and the database is open; otherwise the user
                // stays on this screen.
                override fun onSecondButtonClick() {
                    saveDialog.dismiss()
                    submitDeckData()
                }

                override fun onCancelClick() {
                    saveDialog.dismiss()
                }
            })
        } else {
            finish()
        }
    }

    /**
     * Posts NEED_REFRESH_MYDECK_DATA on the app EventBus so that deck lists shown elsewhere
     * reload. Here it is sent only after a discarded new deck has been deleted.
     */
    private fun postRefreshEvent() {
        val event = HandleEvent()
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA)
        EventBus.getInstance().post(event)
    }

    /**
     * Subscribes to events of every type and filters them here: only a HandleEvent of type
     * MAGIC_DECK_FINISH closes this screen. The subscription is registered under this activity as
     * its owner, and stream errors go to an empty consumer and are ignored.
     */
    @SuppressLint("CheckResult")
    fun registerEventListener() {
        EventBus.getInstance().addDisposable(
            this, EventBus.getInstance().subscribe4(
                Any::class.java,
                { event: Any ->
                    if (event is HandleEvent) {
                        if (event.eventType == HandleEvent.EventType.MAGIC_DECK_FINISH) {
                            finish()
                        }
                    }
                },
                Consumer<Throwable> { }
            )
        )
    }

    /**
     * The four open flags record which tab the bottom filter panel is showing. onFilterTabSelected
     * clears all four and then sets at most one. A second tap on the open tab's button first
     * applies the choices with buildFilterParams and then closes the panel.
     */
    private var filterSetOpen = false

    private var competitionFilterOpen = false

    private var rarityFilterOpen = false
    /**
     * Each names array and its selected twin are parallel by index. A slot in the selected array
     * holds the name when that item is picked and null when it is not, so countNonNull gives the
     * number of picks. The sizes 3, 8, 10 and 5 match the lists that initData fills.
     */
    private var superTypeNames: Array<String?> = arrayOfNulls(3)
    private var superTypeSelected: Array<String?> = arrayOfNulls(3)
    private var typeNames: Array<String?> = arrayOfNulls(8)
    private var typeSelected: Array<String?> = arrayOfNulls(8)
    /**
     * Holds the checked adapter positions as strings, not series ids. buildFilterParams joins them
     * for the series key, so checking positions 0 and 4 sends "0,4". Unchecking removes the first
     * equal string.
     */
    private var selectedSeries = ArrayList<String>()
    private var selectedSeriesNames: ArrayList<String> = ArrayList()
    private var competitionNames: Array<String?> = arrayOfNulls(10)
    private var formatSelected = arrayOfNulls<String>(10)
    /**
     * Holds five RarityBean entries added in initData. Their order matches raritySelected, and
     * each rarity string is the value sent to the server.
     */
    private var rarities: ArrayList<RarityBean> = ArrayList()

    private var raritySelected: Array<String?> = arrayOfNulls(5)
    /**
     * The last text of the subtype field. initSearchBar puts it back into the field when it
     * rebuilds the field.
     */
    private var searchText = ""
    /**
     * Counts a non-blank subtype text as one pick: it is 0 when the text is blank and 1 otherwise,
     * however long the text is.
     */
    private var searchLength = 0
    /**
     * The pick count shown for the open filter tab. The bottom confirm button runs a search only
     * when this count is above zero.
     */
    private var selectedCount = 0
    /**
     * 0 means the main-card tab and 1 the side-card tab. It chooses which list onCardChecked edits
     * and which list showData passes to the adapter as the checked set.
     */
    private var tabIndex = 0
    /**
     * Set only in create mode, so code that uses it with !! must only be reachable in create mode.
     */
    private var deckManager: DeckDatabase? = null
    /**
     * -1 means no deck was passed in. In create mode initData then replaces it with
     * getNextLocalDeckId and marks the deck as new.
     */
    private var deckId = -1
    private var createMode = false
    private var userId = -1
    private var haveSelected = false
    private var noHaveSelected = false
    /**
     * True when initData had to allocate the deck id. It decides whether saving builds a fresh
     * deck bean and whether discarding deletes the deck.
     */
    private var isNewDeck = false
    private var addOneTv: TextView? = null
    private var detailTv: TextView? = null
    private var sortPopup: PopupWindow? = null
    /**
     * While true, the card preview reads positions from sortCards instead of the adapter's list.
     * The preview's onFinish clears it.
     */
    private var selectedFromSort = false
    /**
     * The list the long-press menu last opened in the preview. It is read in place of the
     * adapter's list while selectedFromSort is true.
     */
    private var sortCards = ArrayList<CardBean>()

    private var typeFilterOpen = false

    /**
     * manaIcons holds the ten digit drawables for costs 0 to 9. manaCosts slots 0 to 8 hold the
     * chosen cost or null. Slot 9 stays null because the last icon writes manaMore instead.
     */
    private var manaIcons: ArrayList<Int> = ArrayList()
    private val manaCosts = arrayOfNulls<Int>(10)
    /**
     * Comma-joined chosen costs, rebuilt by buildManaString after each mana tap and sent as
     * manaNormal.
     */
    private var manaString = ""
    /**
     * Each color name does double duty: it picks the drawable in getColorDrawable and it is the
     * filterParams key that marks the color as chosen.
     */
    private var colors = ArrayList<String>()
    private lateinit var seriesAdapter: SeriesAdapter
    /**
     * Starts empty. showData replaces it with the server's series list when a MagicSeriesAllJson
     * arrives.
     */
    private var seriesList: List<MagicSeriesBean> = ArrayList()

    private var adapter: HighSearchAdapter? = null
    private var cardPopup: HsCardPreview? = null

    /**
     * The one request map shared by every filter. Keys are added when a choice is made and removed
     * when it is cleared, and requestCards writes the current page into the map before each
     * request. initData seeds it with page, statistic "total" and a page size of 33.
     */
    private var filterParams = HashMap<String, Any>()
    /**
     * Shows the picked-card strip only in create mode and, for an existing deck, fills it with the
     * main cards loaded from the database. It also wires the two tab headers, the confirm button
     * and the curve analysis button.
     */
    private fun refreshSelectPanel() {
        if (createMode) {
            findViewById<LinearLayout>(R.id.createCardTopLlay)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.selectTv)!!.visibility = View.GONE
            // In create mode the picked-card list becomes a 120dp wide column with a 50dp bottom
            // margin, which leaves room for the bottom bar.
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    ScreenUtils.dp2px(context, 120F),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            layoutParams.setMargins(
                0, 0, 0,
                ScreenUtils.dp2px(context, 50f)
            )
            findViewById<ScrollView>(R.id.scrollView)!!.layoutParams = layoutParams
            if (!EmptyUtils.isEmptyList(mainCards)) {
                findViewById<LinearLayout>(R.id.selectLlay)!!.removeAllViews()
                for (cardBean in mainCards) {
                    addSelectedCardView(mainCards, cardBean)
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.createCardTopLlay)!!.visibility = View.GONE
            findViewById<TextView>(R.id.selectTv)!!.visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.mainCardRlay)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Switching tabs rebuilds selectLlay from that tab's list. Passing isChange as
                // true makes updateCardList only add a row, leaving each deckSize as it was, and
                // then the grid's checks are replaced with the same list.
                if (tabIndex != 0) {
                    switchCardTab(0)
                    findViewById<LinearLayout>(R.id.selectLlay)!!.removeAllViews()
                    for (cardBean in mainCards) {
                        updateCardList(cardBean, mainCards, true, false)
                    }
                    val checkCardList = mainCards
                    adapter!!.updateSelection(checkCardList)
                }
            }
        })
        findViewById<RelativeLayout>(R.id.secondCardRlay)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (tabIndex != 1) {
                    switchCardTab(1)
                    findViewById<LinearLayout>(R.id.selectLlay)!!.removeAllViews()
                    for (cardBean in secondCards) {
                        updateCardList(cardBean, secondCards, true, false)
                    }
                    val checkCardList: ArrayList<CardBean> = secondCards
                    adapter!!.updateSelection(checkCardList)
                }
            }
        })
        findViewById<TextView>(R.id.goCurveTv)!!.setVisibility(if (createMode) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.beSureTv)!!.setText(getString(if (!createMode) R.string.high_search else R.string.create_decks_2))
        findViewById<TextView>(R.id.beSureTv)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Create mode saves the deck, but only when at least one card is picked in either
                // tab; otherwise the user gets a toast and nothing is saved.
                if (createMode) {
                    if (EmptyUtils.isEmptyList(mainCards) && EmptyUtils.isEmptyList(secondCards)) {
                        ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards))
                        return
                    }
                    submitDeckData()
                } else {
                    // Search mode joins the ids of the picked cards with commas, for example ids
                    // 12 and 40 give "12,40", and opens a deck search for decks containing those
                    // cards.
                    if (!EmptyUtils.isEmptyList(mainCards)) {
                        val sb = StringBuilder()
                        var i = 0
                        val size = mainCards.size
                        while (i < size) {
                            sb.append(mainCards[i].getId())
                            if (i < mainCards.size - 1) {
                                sb.append(",")
                            }
                            i++
                        }
                        competition = sb.toString()
                        if (competition.length > 0) {
                            DeckSearchActivity.startWithIds(
                                context,
                                "magic", "",
                                competition
                            )
                        }
                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards))
                    }
                }
            }
        })
        findViewById<TextView>(R.id.goCurveTv)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds the deck analysis overlay from the cards of both tabs. Only cards with
                // deckSize above 0 are counted, and each is tagged with its tab's posTag before
                // the counts are made.
                if (EmptyUtils.isEmptyList(mainCards) && EmptyUtils.isEmptyList(secondCards)) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards))
                    return
                }
                val checkedCards = ArrayList<CardBean>()
                if (!EmptyUtils.isEmptyList(mainCards)) {
                    for (cardBean in mainCards) {
                        if (cardBean.deckSize > 0) {
                            cardBean.posTag = getString(R.string.master_card)
                            checkedCards.add(cardBean)
                        }
                    }
                }
                if (!EmptyUtils.isEmptyList(secondCards)) {
                    for (cardBean in secondCards) {
                        if (cardBean.deckSize > 0) {
                            cardBean.posTag = getString(R.string.for_a_card)
                            checkedCards.add(cardBean)
                        }
                    }
                }
                // Gives group name to count pairs for the pie chart. Each group is drawn in the
                // color CardStrings.schoolColor returns for that name.
                val schoolMap = CardDeckHelper.countByGroup(checkedCards, "magic")
                val xAxisLabels: Array<String> = arrayOf(
                    getString(R.string.expense),
                    "0",
                    "1",
                    "2",
                    "3",
                    "4",
                    "5",
                    "6",
                    "7",
                    "8",
                    "9+"
                )
                val manaValues: IntArray =
                    CardDeckHelper.countManaCost9(context, checkedCards, "magic")
                val pieData = ArrayList<ChartEntryBean>()
                val chartData = ArrayList<ChartEntryBean>()
                // The overlay opens when either chart has data. Tapping the overlay anywhere hides
                // it again.
                if (!EmptyUtils.isEmptyMap(schoolMap) || !EmptyUtils.isNull(manaValues)) {
                    findViewById<RelativeLayout>(R.id.analysisRlay)!!.visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.analysisRlay)!!.visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id.analysisRlay)!!.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        findViewById<RelativeLayout>(R.id.analysisRlay)!!.visibility =
                            View.GONE
                    }
                })
                if (!EmptyUtils.isEmptyMap(schoolMap)) {
                    for ((key, count) in schoolMap!!) {
                        val color = CardStrings.schoolColor(context, key)
                        pieData.add(ChartEntryBean(key, count, color))
                    }
                }
                // Pairs each of the 11 labels with manaValues at the same index, so countManaCost9
                // must return at least 11 counts. Entry 0 carries the expense label, and entries 1
                // to 10 carry the costs 0 through 9+.
                if (!EmptyUtils.isNull(manaValues)) {
                    run {
                        var i = 0
                        var xi = 0
                        while (i <= 10) {
                            val label = xAxisLabels[i]
                            val count = manaValues[xi]
                            val color = resources.getColor(R.color.primary_color)
                            chartData.add(ChartEntryBean(label, count, color))
                            i += 1
                            xi += 1
                        }
                    }
                }
                findViewById<HistogramChart>(R.id.histogram_view)!!.setmTitleTextColor(
                    resources.getColor(R.color.color_e7)
                )
                if (isNight) {
                    findViewById<PieChart>(R.id.pie_view)!!.setmTitleTextColor(resources.getColor(R.color.content_title_color))
                    findViewById<PieChart>(R.id.pie_view)!!.setmLineColor(resources.getColor(R.color.content_title_color))
                } else {
                    findViewById<PieChart>(R.id.pie_view)!!.setmTitleTextColor(resources.getColor(R.color.primary_color))
                }
                findViewById<PieChart>(R.id.pie_view)!!.setDataList(pieData)
                findViewById<HistogramChart>(R.id.histogram_view)!!.setDataList(chartData)
                // Rebuilds the pie legend from scratch on each open, so entries from an earlier
                // analysis never stay behind.
                findViewById<LinearLayout>(R.id.pie_info_view)!!.removeAllViews()
                var curRow: LinearLayout? = null
                val pieDataSize = pieData.size
                // Starts a new horizontal row at every third entry. For example, 7 groups give
                // rows of 3, 3 and 1, and curRow is never null when an item is added because entry
                // 0 always creates the first row.
                for (i in 0 until pieDataSize) {
                    // 每行显示三项
                    if (i % 3 == 0) {
                        curRow = LinearLayout(context)
                        val layoutParams: LinearLayout.LayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        curRow.setOrientation(LinearLayout.HORIZONTAL)
                        layoutParams.setMargins(
                            ScreenUtils.dip2px(this@MagicHighSearchActivity, 1f),
                            ScreenUtils.dip2px(this@MagicHighSearchActivity, 5f),
                            ScreenUtils.dip2px(this@MagicHighSearchActivity, 1f),
                            ScreenUtils.dip2px(this@MagicHighSearchActivity, 5f)
                        )
                        curRow.setLayoutParams(layoutParams)
                        findViewById<LinearLayout>(R.id.pie_info_view)!!.addView(curRow)
                    }
                    curRow!!.addView(
                        createColorItem(
                            pieData[i].getLabel(),
                            pieData[i].getColor(), pieData[i].getValue().toFloat()
                        )
                    )
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount(count: Int) {
        selectedCount = count
        if (selectedCount < 0) {
            selectedCount = 0
        }
        findViewById<TextView>(R.id.selectedTv)!!.text =
            resources.getString(R.string.selected_colon) + selectedCount
        if (selectedCount > 0) {
            findViewById<TextView>(R.id.boBSureTv)!!.setTextColor(
                resources.getColor(
                    if (isNight) R.color.color_353535 else R.color.white
                )
            )
            findViewById<TextView>(R.id.boBSureTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_d9_r90 else R.drawable.bg_00_r90)
        } else {
            findViewById<TextView>(R.id.boBSureTv)!!.setTextColor(
                resources.getColor(
                    if (isNight) R.color.color_939393 else R.color.white
                )
            )
            findViewById<TextView>(R.id.boBSureTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_63_r90 else R.drawable.bg_be_r90)
        }
    }

    // 拦截底部面板的触摸事件，避免传递到下层视图
    private val TouchBlocker: View.OnTouchListener? = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return true
        }
    }

    @SuppressLint("CheckResult")
    private fun initFilterButtons() {
        try {

            findViewById<RelativeLayout>(R.id.parentRlay)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (findViewById<View>(R.id.coverView)!!.isShown()) {
                            findViewById<View>(R.id.coverView)!!.visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.bottomHeadRlay)!!.visibility =
                                View.GONE
                            onFilterTabSelected(findViewById(R.id.beSureTv), -1)
                        }
                    }
                }
            )
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.typeTv),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        // The same pattern is used for all four tabs. If the tab is open, its
                        // picks are applied with buildFilterParams and the panel closes (-1).
                        // Otherwise the panel opens on that tab's index (0 types, 1 series, 2
                        // formats, 3 rarity). Applying does not start a search by itself.
                        if (typeFilterOpen) {
                            buildFilterParams()
                        }
                        onFilterTabSelected(
                            findViewById(R.id.typeTv),
                            if (typeFilterOpen) -1 else 0
                        )
                    }
                })
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.seriesTv),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        if (filterSetOpen) {
                            buildFilterParams()
                        }
                        onFilterTabSelected(
                            findViewById(R.id.seriesTv),
                            if (filterSetOpen) -1 else 1
                        )
                    }
                })
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.competitionTv),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        if (competitionFilterOpen) {
                            buildFilterParams()
                        }
                        onFilterTabSelected(
                            findViewById(R.id.competitionTv),
                            if (competitionFilterOpen) -1 else 2
                        )
                    }
                })
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.rarityTv),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        if (rarityFilterOpen) {
                            buildFilterParams()
                        }
                        onFilterTabSelected(
                            findViewById(R.id.rarityTv),
                            if (rarityFilterOpen) -1 else 3
                        )
                    }
                })
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.boBSureTv),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        // Closes the panel and, only when the open tab has at least one pick,
                        // rebuilds the params and reloads from page 0.
                        onFilterTabSelected(findViewById(R.id.beSureTv), -1)
                        if (selectedCount > 0) {
                            refreshSearch()
                        }
                    }
                })
            AppUtils.setOneSecondClickThrottle(findViewById(R.id.coverView),
                object : ActionConsumer<Any?> {
                    override fun accept(t: Any?) {
                        // Tapping the dimmed cover closes the panel and keeps the current picks in
                        // filterParams without sending a request.
                        onFilterTabSelected(findViewById(R.id.rarityTv), -1)
                        buildFilterParams()
                    }
                })
            initSearchBar()
            // Every series starts unchecked and both selection lists are cleared on each build, so
            // series picks do not survive a rebuild.
            for (i in seriesList.indices) {
                seriesList[i].setCheked(false)
            }
            selectedSeries.clear()
            selectedSeriesNames.clear()
            seriesAdapter = SeriesAdapter(context, Glide.with(this), isNight, true)
            findViewById<RecyclerView>(R.id.boRv)!!.setLayoutManager(
                LinearLayoutManager(context)
            )
            findViewById<RecyclerView>(R.id.boRv)!!.setAdapter(
                seriesAdapter
            )
            seriesAdapter.setSeries(seriesList)
            seriesAdapter.setOnSeriesCheckListener(object :
                SeriesAdapter.OnSeriesCheckListener {
                // Records the tapped position as a string and shows the new number of checked
                // series as the panel count.
                override fun onCheckedChanged(position: Int, isChecked: Boolean) {
                    if (isChecked) {
                        selectedSeries.add(position.toString())
                    } else {
                        selectedSeries.remove(position.toString())
                    }
                    updateSelectedCount(selectedSeries.size)
                }
            })
            // Builds the format items from formatSelected, so formats picked earlier show as
            // checked when the grid is rebuilt.
            val formatList = ArrayList<CheckedBean?>()
            var j = 0
            val competitionNamesSize = competitionNames.size
            while (j < competitionNamesSize) {
                val formatName = competitionNames[j]
                val isChecked = formatSelected[j] != null
                formatList.add(CheckedBean(formatName, isChecked))
                j += 1
            }
            val adapter =
                CheckedTypeAdapter(context, formatList, isNight)
            findViewById<GridView>(R.id.competitionGv)!!.setAdapter(adapter)
            adapter.setOnItemClickListener(object : CheckedTypeAdapter.ItemClickListener {
                // Flips both the selected slot and the item's checked flag. The slot holds the
                // display name that buildFilterParams later maps to a server key.
                override fun onItemClick(checkedBean: CheckedBean, position: Int) {
                    if (checkedBean.checked) {
                        formatSelected[position] = null
                    } else {
                        formatSelected[position] = checkedBean.content
                    }
                    formatList[position]!!.checked = !checkedBean.checked
                    adapter.notifyDataSetChanged()
                    updateSelectedCount(countNonNull(formatSelected))
                }
            })
            findViewById<LinearLayout>(R.id.rarityLlay)!!.removeAllViews()
            // Fits five rarity icons in the width left after 130dp. For example, a 1080px wide
            // screen at density 3 gives (1080 - 390) / 5 = 138px per icon.
            val cardSize = (ScreenUtils.getWindowWidth(this) - ScreenUtils.dp2px(
                this,
                130f
            )) / 5
            val rl = RelativeLayout.LayoutParams(cardSize, cardSize)
            val rarityCount = rarities.size
            for (i in 0 until rarityCount) {

                val rarityBean = rarities[i]
                val rarityItem =
                    LayoutInflater.from(context).inflate(R.layout.layout_select, null)
                val rarityIv = rarityItem.findViewById<ImageView>(R.id.iv)!!
                rarityIv.setScaleType(ImageView.ScaleType.FIT_XY)
                val rarityCheck = rarityItem.findViewById<ImageView>(R.id.selectIv)!!
                rarityIv.setImageResource(rarityBean.drawableId)
                rarityCheck.setImageResource(if (isNight) R.drawable.num_select_n else R.drawable.num_select)
                rarityIv.setLayoutParams(rl)
                rarityCheck.setLayoutParams(rl)
                // Shows the check mark again for a rarity that was already picked.
                if (raritySelected[i] != null) {
                    rarityCheck.visibility = View.VISIBLE
                }
                val padding = ScreenUtils.dp2px(context, 10f)
                rarityIv.setPadding(padding, padding, padding, padding)
                val finalI = i
                AppUtils.setOneSecondClickThrottle(rarityIv,
                    object : ActionConsumer<Any?> {
                        override fun accept(any: Any?) {
                            // Uses the check mark's visibility as the selection state. Showing it
                            // stores the rarity string in raritySelected, and hiding it clears
                            // that slot.
                            if (rarityCheck.isShown) {
                                rarityCheck.visibility = View.GONE
                                raritySelected[finalI] = null
                            } else {
                                rarityCheck.visibility = View.VISIBLE
                                raritySelected[finalI] = rarityBean.rarity
                            }
                            updateSelectedCount(countNonNull(raritySelected))
                        }
                    })
                findViewById<LinearLayout>(R.id.rarityLlay)!!.addView(rarityItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When isChange is true, it only adds a row for the card. Otherwise it changes the card's
     * count in cardList and rebuilds every row. remove drops the card and resets its deckSize to
     * 0, while a card already in the list goes up by one.
     */
    private fun updateCardList(
        cardBean: CardBean,
        cardList: ArrayList<CardBean>,
        isChange: Boolean,
        remove: Boolean
    ) {
        if (isChange) {
            addSelectedCardView(cardList, cardBean)
        } else {
            findViewById<LinearLayout>(R.id.selectLlay)!!.removeAllViews()
            // Cards are matched by id. For example, if id 7 is already listed at index 2 with
            // deckSize 2, the passed bean gets deckSize 3 and takes slot 2. This uses the index
            // that findCardInList stored on the matching entry.
            val contained = findCardInList(cardBean, cardList)
            if (contained != null) {
                // 卡牌已存在，更新数量或移除
                if (!remove) {
                    cardBean.deckSize = cardBean.deckSize + 1
                    cardList[contained.getIndex()] = cardBean
                } else {
                    cardBean.deckSize = 0
                    cardList.remove(cardBean)
                }
            } else {
                cardBean.deckSize = cardBean.deckSize + 1
                cardList.add(cardBean)
            }
            // An empty list leaves selectLlay empty, because the rows were removed above.
            if (EmptyUtils.isEmptyList(cardList)) {
                return
            }
            for (card in cardList) {
                addSelectedCardView(cardList, card)
            }
            // Scrolls to the end after the new rows are laid out, so the card just added is in
            // view.
            findViewById<LinearLayout>(R.id.boLlay)!!.post(object : Runnable {
                override fun run() {
                    findViewById<ScrollView>(R.id.scrollView)!!.fullScroll(ScrollView.FOCUS_DOWN)
                }
            })
        }
    }

    /**
     * Creates the full-screen card preview inside card_rl and wires its callbacks. Every callback
     * chooses its card from sortCards or the adapter's list depending on selectedFromSort.
     */
    private fun initCardDetailPopup() {
        cardPopup = HsCardPreview(this, null)
        val cardPopupView: View = cardPopup!!.createView()
        findViewById<RelativeLayout>(R.id.card_rl)!!.addView(cardPopupView)
        cardPopup!!.setListener(object : HsCardPreview.HsPreviewListener {
            override fun onLookMore(position: Int) {
                val cardBean =
                    if (selectedFromSort) sortCards[position] else adapter!!.getList()
                    ?.get(position)
                val cardId = cardBean!!.getId()
                // The detail screen gets the ids of the whole list so it can page through them.
                // When the list comes from sortCards, an id of -1 is sent as 0.
                val cids =
                    if (selectedFromSort) IntArray(sortCards.size) { i ->
                        if (sortCards[i].getId() != -1) sortCards[i].getId() else 0
                    } else adapter!!
                        .getCheckedIds()
                val intentPre =
                    Intent(context, CardDetailMagicActivity::class.java)
                val bundlePre = Bundle()
                bundlePre.putString("competition", "")
                bundlePre.putInt("index", position)
                bundlePre.putIntArray("cids", cids)
                bundlePre.putInt("cardId", cardId)
                bundlePre.putString("game", "magic")
                intentPre.putExtras(bundlePre)
                startActivity(intentPre)
            }

            override fun onDownloadImage(position: Int) {
                // Only logged-in users can request the image download through the presenter.
                // Anyone else is sent to the default login screen.
                if (preferences.getBoolean("user_login_state", false)) {
                    val cardBean =
                        if (selectedFromSort) sortCards[position] else adapter!!.getList()
                        ?.get(position)
                    val cardId = cardBean!!.getId()
                    presenter.sendDetailedEvent(
                        "magic", cardId,
                        token, "", ""
                    )
                } else {
                    UserManager.getInstance().openLoginDefault(context)
                }
            }

            override fun onFinish() {
                findViewById<RelativeLayout>(R.id.card_rl)!!.visibility = View.GONE
                selectedFromSort = false
            }

            override fun onReachedEnd() {
                ToastUtils.showToastWithAppContext(resources.getString(R.string.later_no))
            }
        }
        )
    }

    private var mainCards = ArrayList<CardBean>()
    private var secondCards = ArrayList<CardBean>()
    private var competition = ""
    /**
     * Highlights the chosen tab's title and underline and mutes the other tab. It only updates
     * tabIndex and styling; callers rebuild selectLlay and the grid's checks themselves.
     */
    private fun switchCardTab(pos: Int) {
        tabIndex = pos
        if (pos == 0) {
            findViewById<TextView>(R.id.mainCardTv)!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isNight) R.color.color_D8D8D8 else R.color.color_52
                )
            )
            findViewById<TextView>(R.id.secondCardTv)!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_9b9b9b
                )
            )
            findViewById<TextView>(R.id.mainCardTv)!!.setTextSize(
                ScreenUtils.dp2px(context, 5f).toFloat()
            )
            findViewById<TextView>(R.id.secondCardTv)!!.setTextSize(
                ScreenUtils.dp2px(context, 4f).toFloat()
            )
            findViewById<View>(R.id.mainCardView)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.secondCardView)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.secondCardTv)!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isNight) R.color.color_D8D8D8 else R.color.color_52
                )
            )
            findViewById<TextView>(R.id.mainCardTv)!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_9b9b9b
                )
            )
            findViewById<TextView>(R.id.mainCardTv)!!.setTextSize(
                ScreenUtils.dp2px(context, 4f).toFloat()
            )
            findViewById<TextView>(R.id.secondCardTv)!!.setTextSize(
                ScreenUtils.dp2px(context, 5f).toFloat()
            )
            findViewById<View>(R.id.mainCardView)!!.visibility = View.GONE
            findViewById<View>(R.id.secondCardView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Used in search mode to add or remove a card in mainCards. Removal relies on selectLlay's
     * rows being kept in the same order as mainCards, so that one index addresses both the row and
     * the card.
     */
    private fun toggleMainCard(cardBean: CardBean) {
        var index: Int
        val contained = findCardInList(cardBean, mainCards)
        if (contained != null) {
            index = mainCards.indexOf(cardBean)
            if (index > -1) {
                if (findViewById<LinearLayout>(R.id.selectLlay)!!.childCount > index) {
                    val itemView = findViewById<LinearLayout>(R.id.selectLlay)!!
                        .getChildAt(index)
                    if (itemView != null) {
                        findViewById<LinearLayout>(R.id.selectLlay)!!.removeViewAt(index)
                        mainCards.remove(cardBean)
                    }
                }
            }
        } else {
            // The first card added clears any rows left over in selectLlay before its own row is
            // added.
            if (mainCards.size == 0) {
                findViewById<LinearLayout>(R.id.selectLlay)!!.removeAllViews()
            }
            mainCards.add(cardBean)
            addSelectedCardView(mainCards, cardBean)
        }
    }

    @SuppressLint("CheckResult")
    private fun initSearchBar() {
        findViewById<EditText>(R.id.bottomEt)!!.setText(searchText)
        searchLength = findViewById<EditText>(R.id.bottomEt)!!.getText().toString().trim()
            .length
        findViewById<EditText>(R.id.bottomEt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                try {
                    searchText = s.toString()
                    if (!EmptyUtils.isEmptyString(s.toString().trim())) {
                        searchLength = s.toString().trim().length
                        // Caps the text's share of the count at one. For example, "elf" counts as
                        // 1, not 3.
                        if (searchLength > 1) {
                            searchLength = 1
                        }
                    } else {
                        searchLength = 0
                    }
                    val total = countNonNull(superTypeSelected) + countNonNull(
                        typeSelected
                    ) + searchLength
                    updateSelectedCount(
                        total
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<LinearLayout>(R.id.superTypeLlay)!!.removeAllViews()
        val screenWidth = ScreenUtils.getWindowWidth(context)
        // Splits the width left after 170dp into three chip widths. For example, a 1080px screen
        // at density 3 gives (1080 - 510) / 3 = 190px per chip.
        val itemWidth =
            (screenWidth - ScreenUtils.dp2px(context, 170F)) / 3
        val itemHeight = ScreenUtils.dp2px(context, 25F)
        val rl = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        updateSelectedCount(
            countNonNull(superTypeSelected)
                    + countNonNull(typeSelected) + if (searchLength > 0) 1 else 0
        )
        for (i in superTypeNames.indices) {
            rl.setMargins(
                0, 0, if (i < superTypeNames.size) ScreenUtils.dp2px(
                    context, 10f
                ) else 0, 0
            )
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.layout_magic_type, null)
            val tv = itemView.findViewById<TextView>(R.id.tv)!!
            rl.addRule(RelativeLayout.CENTER_IN_PARENT)
            tv.setText(superTypeNames[i])
            if (superTypeSelected[i] != null) {
                tv.setTextColor(
                    resources.getColor(
                        if (isNight) R.color.color_353535 else R.color.color_da
                    )
                )
                tv.setBackgroundResource(if (isNight) R.drawable.bg_787878_r3 else R.drawable.bg_3b_r3)
            } else {
                tv.setTextColor(resources.getColor(if (isNight) R.color.color_9b9b9b else R.color.color_4a))
                tv.setBackgroundResource(if (isNight) R.drawable.bg_787878_stroke_r3 else R.drawable.bg_4a_stroke_3)
            }
            itemView.setLayoutParams(rl)
            val finalI = i
            AppUtils.setOneSecondClickThrottle(tv,
                object : ActionConsumer<Any?> {
                    override fun accept(any: Any?) {
                        // A chip's state is read from superTypeSelected, and each tap flips both
                        // its colors and that slot.
                        if (superTypeSelected[finalI] != null) {
                            tv.setTextColor(resources.getColor(if (isNight) R.color.color_9b9b9b else R.color.color_4a))
                            tv.setBackgroundResource(if (isNight) R.drawable.bg_787878_stroke_r3 else R.drawable.bg_4a_stroke_3)
                            superTypeSelected[finalI] = null
                        } else {
                            tv.setTextColor(
                                resources.getColor(
                                    if (isNight) R.color.color_353535 else R.color.color_da
                                )
                            )
                            tv.setBackgroundResource(if (isNight) R.drawable.bg_787878_r3 else R.drawable.bg_3b_r3)
                            superTypeSelected[finalI] = superTypeNames[finalI]
                        }
                        val total = countNonNull(superTypeSelected) + countNonNull(
                            typeSelected
                        ) + if (searchLength > 0) 1 else 0
                        updateSelectedCount(
                            total
                        )
                    }
                })
            findViewById<LinearLayout>(R.id.superTypeLlay)!!.addView(itemView)
        }
        // The type grid is built from typeSelected in the same way, so it keeps earlier picks when
        // rebuilt.
        val typeList = ArrayList<CheckedBean?>()
        var j = 0
        val typeNamesSize = typeNames.size
        while (j < typeNamesSize) {
            val className = typeNames[j]
            val isSelected = typeSelected[j] != null
            typeList.add(CheckedBean(className, isSelected))
            j += 1
        }
        val adapter = CheckedTypeAdapter(context, typeList, isNight)
        findViewById<GridView>(R.id.thirdTypeGv)!!.setAdapter(adapter)
        adapter.setOnItemClickListener(object : CheckedTypeAdapter.ItemClickListener {
            override fun onItemClick(checkedBean: CheckedBean, position: Int) {
                if (checkedBean.checked) {
                    typeSelected[position] = null
                } else {
                    typeSelected[position] = checkedBean.content
                }
                typeList[position]!!.checked = !checkedBean.checked
                adapter.notifyDataSetChanged()
                val total = countNonNull(superTypeSelected) + countNonNull(
                    typeSelected
                ) + if (searchLength > 0) 1 else 0
                updateSelectedCount(
                    total
                )
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initFilterSection() {
        findViewById<View>(R.id.coverView)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<View>(R.id.coverView)!!.isShown()) {
                    findViewById<View>(R.id.coverView)!!.visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.bottomHeadRlay)!!.visibility =
                        View.GONE
                    onFilterTabSelected(findViewById(R.id.beSureTv), -1)
                }
            }
        })
        findViewById<EditText>(R.id.searchEt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Keeps name_rule in step with the raw text while typing, so any request started
                // by another filter already carries the name being typed.
                if (s != null && !EmptyUtils.isEmptyString(s.toString())) {
                    filterParams["name_rule"] = s.toString()
                } else {
                    filterParams.remove("name_rule")
                }
            }
        })
        AppUtils.setOneSecondClickThrottle(findViewById<TextView>(R.id.searchTv),
            object : ActionConsumer<Any?> {
                override fun accept(any: Any?) {
                    AppUtils.hideSoftInput(context, findViewById<TextView>(R.id.searchTv))
                    val input = findViewById<EditText>(R.id.searchEt)!!.getText().toString()
                    // The search button trims the name first. A blank name clears name_rule and
                    // shows a toast instead of searching.
                    val nameRule = input.trim { it <= ' ' }
                    if (!EmptyUtils.isEmptyString(nameRule)) {
                        filterParams["name_rule"] = nameRule
                        requestCards(true)
                    } else {
                        filterParams.remove("name_rule")
                        ToastUtils.showToastWithAppContext(resources.getString(R.string.input_no_null))
                    }
                }
            })
        findViewById<LinearLayout>(R.id.numLlay)!!.removeAllViews()
        // Fits ten mana icons in the width left after 132dp. For example, a 1080px screen at
        // density 3 gives (1080 - 396) / 10 = 68px per icon.
        val numIconSize =
            (ScreenUtils.getWindowWidth(this) - ScreenUtils.dip2px(
                this,
                132f
            )) / 10
        val numLayoutParams = RelativeLayout.LayoutParams(numIconSize, numIconSize)
        for (i in manaIcons.indices) {
            addManaIcon(i, manaIcons[i], numLayoutParams)
        }
        // The same width is split by 8 here, so each color icon is wider than a mana icon.
        val colorIconSize =
            (ScreenUtils.getWindowWidth(this) - ScreenUtils.dip2px(
                this,
                132f
            )) / 8
        val colorLayoutParams = RelativeLayout.LayoutParams(colorIconSize, colorIconSize)
        findViewById<LinearLayout>(R.id.colorLlay)!!.removeAllViews()
        for (i in colors.indices) {
            val colorItemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_select, null)
            val colorIv = colorItemView.findViewById<ImageView>(R.id.iv)!!
            colorIv.setScaleType(ImageView.ScaleType.FIT_XY)
            val colorCheck = colorItemView.findViewById<ImageView>(R.id.selectIv)!!
            colorIv.setImageResource(getColorDrawable(colors[i]))
            colorCheck.setImageResource(if (isNight) R.drawable.num_select_n else R.drawable.num_select)
            colorIv.setLayoutParams(colorLayoutParams)
            colorCheck.setLayoutParams(colorLayoutParams)
            val finalI = i
            AppUtils.setOneSecondClickThrottle(colorIv,
                object : ActionConsumer<Any?> {
                    override fun accept(any: Any?) {
                        // A color counts as chosen when its name is present as a key in
                        // filterParams, with the value "1". Tapping toggles that key and reloads
                        // page 0.
                        if (filterParams.containsKey(colors[finalI])) {
                            colorCheck.visibility = View.GONE
                            filterParams.remove(colors[finalI])
                            colorIv.setImageResource(getColorDrawable(colors[finalI]))
                        } else {
                            colorCheck.visibility = View.VISIBLE
                            filterParams[colors[finalI]] = "1"
                            colorIv.setImageResource(getColorDrawable(colors[finalI]))
                        }
                        requestCards(true)
                    }
                })
            findViewById<LinearLayout>(R.id.colorLlay)!!.addView(colorItemView)
        }
        findViewById<TextView>(R.id.haveSelectTv)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap toggles the colorAll flag with its pill style and key, then reloads the
                // results. colorOnly below works the same way and does not depend on colorAll.
                if (haveSelected) {
                    haveSelected = false
                    findViewById<TextView>(R.id.haveSelectTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_90_stroke_r90 else R.drawable.bg_4a4a4a_stroke_r90)
                    findViewById<TextView>(R.id.haveSelectTv)!!.setTextColor(
                        resources.getColor(
                            if (isNight) R.color.color_90 else R.color.color_4a
                        )
                    )
                    filterParams.remove("colorAll")
                } else {
                    haveSelected = true
                    findViewById<TextView>(R.id.haveSelectTv)!!.setBackgroundResource(R.drawable.bg_3b6b8b_r90)
                    findViewById<TextView>(R.id.haveSelectTv)!!.setTextColor(resources.getColor(R.color.white))
                    filterParams["colorAll"] = "1"
                }
                requestCards(true)
            }
        })
        findViewById<TextView>(R.id.noHaveSelectTv)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (noHaveSelected) {
                    noHaveSelected = false
                    findViewById<TextView>(R.id.noHaveSelectTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_90_stroke_r90 else R.drawable.bg_4a4a4a_stroke_r90)
                    findViewById<TextView>(R.id.noHaveSelectTv)!!.setTextColor(
                        resources.getColor(
                            if (isNight) R.color.color_90 else R.color.color_4a
                        )
                    )
                    filterParams.remove("colorOnly")
                } else {
                    noHaveSelected = true
                    findViewById<TextView>(R.id.noHaveSelectTv)!!.setBackgroundResource(R.drawable.bg_3b6b8b_r90)
                    findViewById<TextView>(R.id.noHaveSelectTv)!!.setTextColor(resources.getColor(R.color.white))
                    filterParams["colorOnly"] = "1"
                }
                requestCards(true)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun showSortPopup(
        view: View,
        cardList: ArrayList<CardBean>,
        curCardBean: CardBean,
        numTv: TextView
    ) {
        val popupView: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_sort_deck, null)
        val sortLlay = popupView.findViewById<LinearLayout>(R.id.popSortLlay)!!

        addOneTv = popupView.findViewById<TextView>(R.id.createdDescTv)!!
        detailTv = popupView.findViewById<TextView>(R.id.hotSortTv)!!
        addOneTv!!.setText(getString(R.string.add_one_card))
        detailTv!!.setText(getString(R.string.go_detail_card))
        if (isNight) {
            sortLlay.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_424242_r6))
        } else {
            sortLlay.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_r6))
        }
        sortPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sortPopup!!.setBackgroundDrawable(ColorDrawable())
        sortPopup!!.setFocusable(true)
        sortPopup!!.setOutsideTouchable(true)
        sortPopup!!.setContentView(popupView)
        sortPopup!!.showAsDropDown(view)
        detailTv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedFromSort = true
                sortCards = cardList
                // Uses the last position whose id matches the pressed card. If no card matches,
                // the preview starts at 0.
                var cardIndex = 0
                for (i in 0 until cardList.toArray().size) {
                    if (cardList[i].getId() == curCardBean.getId()) {
                        cardIndex = i
                    }
                }
                cardPopup!!.setCards(cardList)
                cardPopup!!.setIndex(cardIndex)
                findViewById<RelativeLayout>(R.id.card_rl)!!.visibility = View.VISIBLE
                sortPopup!!.dismiss()
            }
        })
        addOneTv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Adds a copy and updates the row's number, but does not rebuild the tab header
                // counts, which are refreshed only when addSelectedCardView runs next.
                curCardBean.deckSize = curCardBean.deckSize+1
                numTv.text = curCardBean.deckSize.toString()
                adapter!!.refreshSelection(cardList)
                sortPopup!!.dismiss()
            }
        })
    }

    /**
     * Cards handed to the database by submitDeckData. showData reuses them in replaceTmpCards when
     * a DeckBean reply arrives.
     */
    private var deckCards = ArrayList<CardBean>()
    /**
     * Collects the cards with deckSize above 0 from both tabs, tagged with their tab's posTag, and
     * saves them with the deck. If there are no such cards, or no database in search mode, it only
     * shows and hides the loading dialog.
     */
    private fun submitDeckData() {
        loadingDialog.show()
        if (!EmptyUtils.isEmptyList(mainCards)) {
            for (cardBean in mainCards) {
                if (cardBean.deckSize > 0) {
                    cardBean.posTag = getString(R.string.master_card)
                    deckCards.add(cardBean)
                }
            }
        }
        if (!EmptyUtils.isEmptyList(secondCards)) {
            for (cardBean in secondCards) {
                if (cardBean.deckSize > 0) {
                    cardBean.posTag = getString(R.string.for_a_card)
                    deckCards.add(cardBean)
                }
            }
        }
        if (!EmptyUtils.isEmptyList(deckCards) && deckManager != null) {
            // A new deck starts from an empty DeckDetailJson and gets a MagicDeckBean with the
            // user's name, the default title, the localized format, the current time and the
            // allocated deckId. An existing deck is loaded from card_table instead.
            val detail =
                if (isNewDeck) DeckDetailJson() else deckManager!!.getDeckDetail(
                    deckId,
                    "card_table",
                    "magic"
                )
            if (isNewDeck) {
                var bean: DeckBean = DeckBean()
                bean = MagicDeckBean()
                bean.setPlayer(preferences.getString("userName", ""))
                bean.setName(getString(R.string.my_decks))
                bean.setRemark("")
                bean.setTags("")
                bean.setFormat(if (!EmptyUtils.isEmptyString(formatName)) CardStrings.localizeFormat(formatName) else "")
                bean.setCreated(System.currentTimeMillis())
                bean.setId(deckId)
                detail.setBean(bean)
            }
            if (detail.getBean() != null) {
                deckManager!!.saveDeck(
                    detail.getBean(),
                    "magic", userId, deckCards
                )
            }
            // Marks the deck and its temporary copy with updateStatus 0 after saving. That is the
            // same status the discard path checks before it deletes a new deck.
            deckManager!!.updateDeckField("updateStatus", "0", deckId, "magic")
            deckManager!!.updateTmpDeckField("updateStatus", "0", deckId, "magic")
            MagicDetailsActivity.launch(context, "magic", deckId, createMode)
            finish()
        }
        loadingDialog.dismiss()
    }

    /**
     * Turns the bottom panel's picks into request keys. Each key is removed when nothing is picked
     * for it, so an old value never stays in the map. The method only edits filterParams; it sends
     * no request.
     */
    private fun buildFilterParams() {
        val searchTextValue = findViewById<EditText>(R.id.bottomEt)!!.getText().toString().trim()
        if (!EmptyUtils.isEmptyString(searchTextValue)) {
            filterParams["subType"] = findViewById<EditText>(R.id.bottomEt)!!.getText().toString()
                .trim()
        } else {
            filterParams.remove("subType")
        }
        // Supertypes come first, then types, all joined under mainType. For example, one supertype
        // plus two types give "A,B,C" with the final comma removed.
        if (countNonNull(superTypeSelected) > 0 || countNonNull(typeSelected) > 0) {
            val stb = StringBuilder()
            if (countNonNull(superTypeSelected) > 0) {
                for (i in superTypeSelected.indices) {
                    if (superTypeSelected[i] != null) {
                        stb.append(superTypeSelected[i])
                        stb.append(",")
                    }
                }
            }
            if (countNonNull(typeSelected) > 0) {
                for (i in typeSelected.indices) {
                    if (typeSelected[i] != null) {
                        stb.append(typeSelected[i])
                        stb.append(",")
                    }
                }
            }
            filterParams["mainType"] = trimTrailingComma(stb.toString())
        } else {
            filterParams.remove("mainType")
        }
        if (selectedSeries.size > 0) {
            val ssb = StringBuilder()
            var i = 0
            val selectedSeriesSize = selectedSeries.size
            while (i < selectedSeriesSize) {
                ssb.append(selectedSeries[i])
                ssb.append(",")
                i += 1
            }
            filterParams["series"] = trimTrailingComma(ssb.toString())
        } else {
            filterParams.remove("series")
        }
        // All ten format keys are cleared before the loop, so a format the user unchecked
        // disappears while the ones still checked are set back to 1.
        filterParams.remove("t20")
        filterParams.remove("modern")
        filterParams.remove("t15")
        filterParams.remove("t10")
        filterParams.remove("historic")
        filterParams.remove("brawl")
        filterParams.remove("edh")
        filterParams.remove("pioneer")
        filterParams.remove("alchemy")
        filterParams.remove("explorer")
        if (countNonNull(formatSelected) > 0) {
            var i = 0
            val formatSelectedSize = formatSelected.size
            while (i < formatSelectedSize) {
                if (formatSelected[i] != null) {
                    // Matches each picked display name against the localized strings, so
                    // formatSelected must hold values taken from competitionNames. Standard maps
                    // to t20, selected_specially to t10 and transmitting to t15; the others map to
                    // keys of their own names.
                    if (formatSelected[i] == resources.getString(R.string.standard)) {
                        filterParams["t20"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.modern)) {
                        filterParams["modern"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.selected_specially)) {
                        filterParams["t10"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.transmitting)) {
                        filterParams["t15"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.historical)) {
                        filterParams["historic"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.fight_for_master)) {
                        filterParams["brawl"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.commander)) {
                        filterParams["edh"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.pioneer)) {
                        filterParams["pioneer"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.alchemy)) {
                        filterParams["alchemy"] = 1
                    } else if (formatSelected[i] == resources.getString(R.string.explorer)) {
                        filterParams["explorer"] = 1
                    }
                }
                i += 1
            }
        }
        // Joins the picked rarity strings in their fixed order. For example, picking the first and
        // fourth gives "Mythic Rare,Common".
        if (!EmptyUtils.isEmptyArray(raritySelected) && countNonNull(raritySelected) > 0) {
            val stb = StringBuilder()
            var i = 0
            val raritySelectedSize = raritySelected.size
            while (i < raritySelectedSize) {
                if (raritySelected[i] != null) {
                    stb.append(raritySelected[i])
                    stb.append(",")
                }
                i += 1
            }
            filterParams["rarity"] = trimTrailingComma(stb.toString())
        } else {
            filterParams.remove("rarity")
        }
    }

    /**
     * Applies the bottom panel's picks and reloads from page 0. The order matters, because
     * requestCards sends filterParams exactly as it stands.
     */
    private fun refreshSearch() {
        buildFilterParams()
        requestCards(true)
    }

    private fun getNumberIcon(num: Int): Int {
        // Any value outside 0 to 9 falls back to the zero icon.
        return when (num) {
            0 -> R.drawable.zero
            1 -> R.drawable.one
            2 -> R.drawable.two
            3 -> R.drawable.three
            4 -> R.drawable.four
            5 -> R.drawable.five
            6 -> R.drawable.six
            7 -> R.drawable.seven
            8 -> R.drawable.eight
            9 -> R.drawable.night
            else -> R.drawable.zero
        }
    }

    private fun getColorDrawable(color: String): Int {
        // Any unknown color name falls back to the colorless drawable.
        return when (color) {
            "green" -> R.drawable.green
            "blue" -> R.drawable.blue
            "black" -> R.drawable.black
            "white" -> R.drawable.white
            "red" -> R.drawable.red
            "colorless" -> R.drawable.uncolor
            else -> R.drawable.uncolor
        }
    }

    /**
     * Removes one trailing comma, and only from strings longer than one character. For example,
     * "a,b," becomes "a,b" and "," stays as it is.
     */
    private fun trimTrailingComma(string: String): String {
        var string = string
        if (string.length > 1 && string.endsWith(",")) {
            string = string.substring(0, string.length - 1)
        }
        return string
    }

    /**
     * 创建颜色信息项
     */
    private fun createColorItem(name: String, color: Int, value: Float): View {
        val convertView: View = LayoutInflater.from(this).inflate(
            R.layout.color_item_view, null
        )

        val markTextView: FilletTextView = convertView.findViewById(R.id.color_view)
        val colorTextView: TextView = convertView.findViewById(R.id.info_view)
        // The legend text is the name, an "x" and the count with no spaces. For example, name "A"
        // with value 12.0 reads "Ax12".
        colorTextView.setText(
            StringBuilder()
                .append(name).append("x").append(value.toInt())
                .toString()
        )
        colorTextView.setTextColor(ContextCompat.getColor(context, R.color.color_e7))
        markTextView.setCtvBackgroundColor(color)

        // Each legend item takes a third of the screen width minus 20dp, so three of them fit in
        // one row.
        val layoutParams = LinearLayout.LayoutParams(
            ScreenUtils.getWindowWidth(this) / 3 - ScreenUtils.dp2px(
                context, 20f
            ),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        convertView.setLayoutParams(layoutParams)

        if (isNight) {
            colorTextView.setTextColor(resources.getColor(R.color.second_title_color))
        }
        return convertView
    }

    /**
     * Joins the non-null costs in index order, keeping a comma after each one. For example,
     * picking 2 and 5 gives "2,5,". No costs gives an empty string, which makes addManaIcon remove
     * manaNormal.
     */
    private fun buildManaString() {
        val sb: StringBuilder = StringBuilder()
        for (s in manaCosts) {
            if (s != null) {
                sb.append(s).append(",")
            }
        }
        manaString = sb.toString()
    }

    private fun loadInitialData() {
        // Called once from onCreate after seriesAdapter exists. showData puts a MagicSeriesAllJson
        // reply into the series tab.
        presenter.sendXiTwoEvent("magic")
    }

    private fun countNonNull(strings: Array<String?>): Int {
        // Counts the slots that are picked. For example, [null, "x", null, "y"] gives 2.
        return strings.count { it != null }
    }

    fun initData() {
        // These extra keys match the ones that launcher.start writes. userId defaults to 0 when no
        // user is stored.
        createMode = intent.getBooleanExtra("createDecks", false)
        deckId = intent.getIntExtra("deckId", -1)
        formatName = intent.getStringExtra("competition").toString()
        userId = preferences.getInt("userId", 0)
        for (i in 0..9) {
            manaIcons.add(getNumberIcon(i))
        }
        colors.add("blue")
        colors.add("green")
        colors.add("black")
        colors.add("white")
        colors.add("red")
        colors.add("colorless")
        // Stops touches on the bottom bar from reaching the grid behind it.
        findViewById<View>(R.id.bottomLlay)!!.setOnTouchListener(TouchBlocker)
        val typeStrings: Array<String?> = arrayOfNulls(8)
        typeStrings[0] = resources.getString(R.string.biology)
        typeStrings[1] = resources.getString(R.string.magic_arts)
        typeStrings[2] = resources.getString(R.string.enchantment)
        typeStrings[3] = resources.getString(R.string.moment)
        typeStrings[4] = resources.getString(R.string.artifact)
        typeStrings[5] = resources.getString(R.string.land)
        typeStrings[6] = resources.getString(R.string.peng_los_guest)
        typeStrings[7] = resources.getString(R.string.tribe)
        typeNames = typeStrings
        val pinyinArray = arrayOfNulls<String>(3)
        pinyinArray[0] = resources.getString(R.string.base)
        pinyinArray[1] = resources.getString(R.string.tale)
        pinyinArray[2] = resources.getString(R.string.snow_mirror)
        superTypeNames = pinyinArray
        val texts = arrayOfNulls<String>(10)
        texts[0] = resources.getString(R.string.standard)
        texts[1] = resources.getString(R.string.pioneer)
        texts[2] = resources.getString(R.string.historical)
        texts[3] = resources.getString(R.string.modern)
        texts[4] = resources.getString(R.string.transmitting)
        texts[5] = resources.getString(R.string.selected_specially)
        texts[6] = resources.getString(R.string.fight_for_master)
        texts[7] = resources.getString(R.string.commander)
        texts[8] = resources.getString(R.string.alchemy)
        texts[9] = resources.getString(R.string.explorer)
        competitionNames = texts
        rarities.add(RarityBean(R.drawable.rarity_mythic, "Mythic Rare"))
        rarities.add(RarityBean(R.drawable.rarity_uncommon, "Rare"))
        rarities.add(RarityBean(R.drawable.rarity_not_other, "Uncommon"))
        rarities.add(RarityBean(R.drawable.rarity_common, "Common"))
        rarities.add(RarityBean(R.drawable.rarity_other, "Special"))
        // The starting request map: page 0, statistic "total" and 33 cards per page.
        filterParams["page"] = page
        filterParams["statistic"] = "total"
        filterParams["size"] = 33
        // Only create mode opens the deck database. Without a deckId a new local id is reserved;
        // otherwise the deck's main and side cards are loaded by their localized posTag into the
        // two lists.
        if (createMode) {
            deckManager = DeckDatabase.getInstance(context)
            deckManager!!.openDatabase()
            if (deckId == -1) {
                deckId = deckManager!!.getNextLocalDeckId()
                isNewDeck = true
            } else {
                isNewDeck = false
                val mainCardList = deckManager!!.getCardListByPosTag(
                    getString(R.string.master_card), deckId, "magic"
                )
                val sideCardList = deckManager!!.getCardListByPosTag(
                    getString(R.string.for_a_card), deckId, "magic"
                )
                if (!EmptyUtils.isEmptyList(mainCardList)) {
                    mainCards = mainCardList as ArrayList<CardBean>
                }
                if (!EmptyUtils.isEmptyList(sideCardList)) {
                    secondCards = sideCardList as ArrayList<CardBean>
                }
            }
        }
    }

    /**
     * Resets all four tab buttons and open flags and hides the keyboard. Then it either closes the
     * panel (type -1) or shows only the chosen tab's content and count. Because the flags were
     * just cleared, the toggle in each branch always sets the chosen flag to true.
     */
    private fun onFilterTabSelected(textView: TextView, type: Int) {
        findViewById<TextView>(R.id.typeTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_4e9dee_r90 else R.drawable.bg_1a5ca0_r90)
        findViewById<TextView>(R.id.seriesTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_4e9dee_r90 else R.drawable.bg_1a5ca0_r90)
        findViewById<TextView>(R.id.competitionTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_4e9dee_r90 else R.drawable.bg_1a5ca0_r90)
        findViewById<TextView>(R.id.rarityTv)!!.setBackgroundResource(if (isNight) R.drawable.bg_4e9dee_r90 else R.drawable.bg_1a5ca0_r90)
        typeFilterOpen = false
        filterSetOpen = false
        competitionFilterOpen = false
        rarityFilterOpen = false
        AppUtils.hideSoftInput(context, findViewById<EditText>(R.id.bottomEt))
        if (type == -1) {
            findViewById<View>(R.id.coverView)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.bottomHeadRlay)
                .setVisibility(View.GONE)
        } else {
            findViewById<RelativeLayout>(R.id.bottomHeadRlay)!!.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.coverView)!!.visibility = View.VISIBLE
            textView.setBackgroundResource(if (isNight) R.drawable.bg_2c4762_r90 else R.drawable.bg_a2c4e4_r90)
            findViewById<RelativeLayout>(R.id.typeRlay)!!.setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.boRv)!!.setVisibility(
                View.GONE
            )
            findViewById<GridView>(R.id.competitionGv)!!.setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.rarityLlay)!!.setVisibility(View.GONE)
            when (type) {
                0 -> {
                    findViewById<TextView>(R.id.bottomTypeTv)!!.text =
                        resources.getString(R.string.second_type)
                    typeFilterOpen = !typeFilterOpen
                    findViewById<RelativeLayout>(R.id.typeRlay)!!.setVisibility(View.VISIBLE)
                    updateSelectedCount(countNonNull(typeSelected) + countNonNull(superTypeSelected) + if (searchLength > 0) 1 else 0)
                }

                1 -> {
                    findViewById<TextView>(R.id.bottomTypeTv)!!.text =
                        resources.getString(R.string.search_set)
                    filterSetOpen = !filterSetOpen
                    findViewById<RecyclerView>(R.id.boRv)!!.setVisibility(
                        View.VISIBLE
                    )
                    updateSelectedCount(
                        selectedSeries.size
                    )
                }

                2 -> {
                    findViewById<TextView>(R.id.bottomTypeTv)!!.text =
                        resources.getString(R.string.search_format)
                    competitionFilterOpen = !competitionFilterOpen
                    findViewById<GridView>(R.id.competitionGv)!!.visibility = View.VISIBLE
                    updateSelectedCount(
                        countNonNull(formatSelected)
                    )
                }

                3 -> {
                    findViewById<TextView>(R.id.bottomTypeTv)!!.text =
                        resources.getString(R.string.search_rarity)
                    rarityFilterOpen = !rarityFilterOpen
                    findViewById<LinearLayout>(R.id.rarityLlay)!!.setVisibility(View.VISIBLE)
                    updateSelectedCount(
                        countNonNull(raritySelected)
                    )
                }
            }
        }
    }

    /**
     * Adds one row to selectLlay for a picked card and refreshes both tab header counts. A tap
     * takes one copy away, removing the row and the card at zero, and a long press opens the sort
     * menu for this row.
     */
    private fun addSelectedCardView(cardList: ArrayList<CardBean>, cardBean: CardBean) {
        val cardView: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_magic_create, null)
        val itemView = cardView.findViewById<RelativeLayout>(R.id.itemRlay)!!
        val image = cardView.findViewById<ImageView>(R.id.item_img)!!
        val name = cardView.findViewById<TextView>(R.id.card_name_tv)!!
        val numberTv = cardView.findViewById<TextView>(R.id.card_number_tv)!!
        numberTv.visibility = if (createMode) View.VISIBLE else View.GONE
        numberTv.text = cardBean.deckSize.toString()
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(
                context, 30f
            )
        )
        layoutParams.setMargins(
            0, 0, 0,
            ScreenUtils.dp2px(context, 2f)
        )
        itemView.setLayoutParams(layoutParams)
        val numberLayoutParams =
            RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 23f), ScreenUtils.dp2px(context, 30f))
        numberLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        numberTv.setLayoutParams(numberLayoutParams)
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Lowers the count on each tap. When it reaches 0 or less, the row and the card
                // are removed from this list, and the grid's checks follow the list.
                cardBean.deckSize = cardBean.deckSize - 1
                if (cardBean.deckSize <= 0) {
                    findViewById<LinearLayout>(R.id.selectLlay)!!.removeView(cardView)
                    cardList.remove(cardBean)
                } else {
                    numberTv.text = cardBean.deckSize.toString()
                }
                adapter!!.refreshSelection(cardList)
            }
        })
        cardView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                showSortPopup(cardView, cardList, cardBean, numberTv)
                return true
            }
        })
        GlideUtils.loadConditionalMode(
            Glide.with(this), image, cardBean.getThumbnail(),
            ScreenUtils.dp2px(context, 2f), true, isNight
        )
        if (cardBean is MagicCardBean) {
            val mb = cardBean
            name.setText(mb.getCname())
            // Colors the name by comparing the card's rarity with the localized epic, legend and
            // rarity strings. Any other value gets the default color. Cards that are not
            // MagicCardBean keep the layout's name text.
            if (mb.getRarity() == context.getString(R.string.epic)) {
                name.setTextColor(
                    context.getResources().getColor(R.color.color_cf70e6)
                )
            } else if (mb.getRarity() == context.getString(R.string.legend)) {
                name.setTextColor(
                    context.getResources().getColor(R.color.color_db8e10)
                )
            } else if (mb.getRarity() == context.getString(R.string.rarity)) {
                name.setTextColor(
                    context.getResources().getColor(R.color.color_4c99e8)
                )
            } else {
                name.setTextColor(context.getResources().getColor(R.color.color_ff))
            }
        }
        findViewById<LinearLayout>(R.id.selectLlay)!!.addView(cardView)
        // Headers show the total number of copies, not the number of distinct cards, so both tabs
        // are recounted each time a row is added.
        findViewById<TextView>(R.id.mainCardTv)!!.text =
            getString(R.string.master_card) + "(" + countDeckSize(
                mainCards
            ) + ")"
        findViewById<TextView>(R.id.secondCardTv)!!.text =
            getString(R.string.for_a_card) + "(" + countDeckSize(
                secondCards
            ) + ")"
    }

    /**
     * Adds up deckSize over the list. For example, three cards with 4, 2 and 1 copies give 7.
     */
    private fun countDeckSize(list: ArrayList<CardBean>): Int {
        var n = 0
        for (cardBean in list) {
            n += cardBean.deckSize
        }
        return n
    }

    /**
     * Finds the first entry with the same id and stores its position on that entry with setIndex
     * before returning it, so callers can replace it in place. Returns null for an empty list or
     * when no id matches.
     */
    private fun findCardInList(
        cardBean: CardBean,
        checkCardList: ArrayList<CardBean>
    ): CardBean? {
        if (!EmptyUtils.isEmptyList(checkCardList)) {
            var i = 0
            for (card in checkCardList) {
                if (cardBean.getId() == card.getId()) {
                    card.setIndex(i)
                    return card
                }
                i++
            }
        }
        return null
    }

    /**
     * Adds one mana icon. Icons 0 to 8 toggle their slot in manaCosts, and the last icon toggles
     * manaMore. Each tap rebuilds manaNormal and reloads page 0.
     */
    private fun addManaIcon(
        position: Int,
        iconResId: Int,
        layoutParams: RelativeLayout.LayoutParams
    ) {
        // Every icon except the last gets a 3dp right margin.
        layoutParams.setMargins(
            0, 0, if (position != manaIcons.size - 1) ScreenUtils.dp2px(
                this, 3f
            ) else 0, 0
        )
        val numberItemView = LayoutInflater.from(context)
            .inflate(R.layout.layout_select, null)
        val numberIv = numberItemView.findViewById<ImageView>(R.id.iv)!!
        numberIv.setScaleType(ImageView.ScaleType.FIT_XY)
        val numberCheck = numberItemView.findViewById<ImageView>(R.id.selectIv)!!
        numberIv.setImageResource(iconResId)
        numberCheck.setImageResource(if (isNight) R.drawable.num_select_n else R.drawable.num_select)
        numberIv.setLayoutParams(layoutParams)
        numberCheck.setLayoutParams(layoutParams)
        numberIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (numberCheck.isShown) {
                    numberCheck.visibility = View.GONE
                    // 最后一个图标表示 9 及以上
                    if (position == 9) {
                        filterParams.remove("manaMore")
                    } else {
                        manaCosts[position] = null
                    }
                } else {
                    numberCheck.visibility = View.VISIBLE
                    if (position == 9) {
                        filterParams["manaMore"] = 9
                    } else {
                        manaCosts[position] = position
                    }
                }
                // manaNormal is recomputed from every slot after each tap, so clearing the last
                // picked cost removes the key.
                buildManaString()
                if (!EmptyUtils.isEmptyString(manaString)) {
                    filterParams["manaNormal"] = manaString
                } else {
                    filterParams.remove("manaNormal")
                }
                requestCards(true)
            }
        })
        findViewById<LinearLayout>(R.id.numLlay)!!.addView(numberItemView)
    }

    private fun initRecyclerView() {
        // Shows results in two columns. Pull to refresh reloads page 0, and reaching the end
        // (onReset) asks for the next page without resetting it.
        adapter = HighSearchAdapter(
            context, isNight, Glide.with(this),
            "magic"
        )
        // In create mode the adapter is told to work with deck counts, and an existing deck's main
        // cards are marked before the first page arrives.
        adapter!!.updateDeckMode(createMode)
        if (!EmptyUtils.isEmptyList(mainCards)) {
            adapter!!.refreshSelection(mainCards)
        }
        findViewById<RecyclerView>(R.id.rv)!!.setLayoutManager(GridLayoutManager(context, 2))
        findViewById<RecyclerView>(R.id.rv)!!.setAdapter(adapter)
        findViewById<RecyclerView>(R.id.rv)!!.setListener(object : Refreshable {
            override fun refresh() {
                requestCards(true)
            }

            override fun onReset() {
                requestCards(false)
            }
        })
        adapter!!.setListener(this)
    }

    /**
     * Closes an open filter panel first, then sends filterParams with the current page unless a
     * request is already running. A refresh starts again from page 0 and shows the pull spinner.
     */
    fun requestCards(isRefresh: Boolean) {
        if (findViewById<View>(R.id.coverView)!!.isShown()) {
            findViewById<View>(R.id.coverView)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.bottomHeadRlay)!!.visibility =
                View.GONE
            onFilterTabSelected(findViewById(R.id.beSureTv), -1)
        }
        if (!isLoading) {
            isLoading = true
            if (isRefresh) {
                page = 0
            }
            if (page == 0 && findViewById<SwipeRefreshLayout>(R.id.refresh) != null) {
                findViewById<SwipeRefreshLayout>(R.id.refresh)!!.setRefreshing(true)
            }
            filterParams["page"] = page
            presenter.saveRecord("magic", filterParams)
        }
    }

    override fun onItemClick(position: Int) {
        // Opens the preview over the grid's current list at the tapped position. Cards opened from
        // the long-press menu use sortCards instead.
        cardPopup!!.setCards(adapter!!.getList())
        cardPopup!!.setIndex(position)
        findViewById<RelativeLayout>(R.id.card_rl)!!.visibility = View.VISIBLE
    }

    /**
     * Create mode changes the count of the card in the current tab's list and then marks the grid
     * from that list. Search mode only toggles the card in mainCards.
     */
    override fun onCardChecked(position: Int, cardBean: CardBean, remove: Boolean) {
        if (createMode) {
            updateCardList(
                cardBean,
                if (tabIndex == 0) mainCards else secondCards,
                false,
                remove
            )
            adapter!!.refreshSelection(
                if (tabIndex == 0) mainCards else secondCards
            )
        } else {
            toggleMainCard(cardBean)
            adapter!!.setSelectedList(mainCards)
        }
    }

    /**
     * Dispatches on the type of the reply: a series list fills the set tab; a card page resets the
     * loading state and is appended; a collection result shows a toast; a DeckBean commits the
     * saved deck and opens its details.
     */
    override fun showData(bean: Any?) {
        if (bean is MagicSeriesAllJson) {
            if (!EmptyUtils.isEmptyList(bean.getList())) {
                seriesList = bean.getList()
                seriesAdapter.setSeries(seriesList)
            }
        } else if (bean is MagicCardListJson) {
            isLoading = false
            findViewById<SwipeRefreshLayout>(R.id.refresh)!!.setRefreshing(false)
            if (bean.isSuccess()) {
                if (createMode) {
                    // Passes the page number and the current picks so the adapter can mark cards
                    // that are already chosen. page goes up only after a successful reply.
                    adapter!!.appendCards(
                        bean.getList() as java.util.ArrayList<CardBean>, page,
                        if (tabIndex == 0) mainCards else secondCards
                    )
                } else {
                    adapter!!.appendCards(
                        bean.getList() as java.util.ArrayList<CardBean>, page,
                        mainCards
                    )
                }
                page++
            }
        } else if (bean is CardCollectionJson) {
            if (bean.isSuccess()) {
                ToastUtils.showToastWithAppContext(
                    context.resources.getString(R.string.collection_success)
                )
            } else {
                ToastUtils.showToastWithAppContext(bean.getMsg())
            }
        } else if (bean is DeckBean) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss()
            }
            deckId = bean.getId()
            deckManager!!.replaceTmpCards(deckCards, deckId, "magic")
            deckManager!!.updateTmpDeckField("updateStatus", "1", deckId, "magic")
            deckManager!!.commitCards(deckId, "magic")
            deckManager!!.commitDeck(deckId, "magic")
            val intent = Intent()
            val bundle = Bundle()
            intent.setClass(context, MagicDetailsActivity::class.java)
            bundle.putInt("deckId", bean.getId())
            bundle.putString("gameStr", "magic")
            bundle.putInt("from", 4)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Shows a String error as a toast and ignores any other error object. It always clears
     * isLoading, the spinner and the loading dialog so that the next request can go out.
     */
    override fun showResult(errObj: Any?) {
        try {
            if (errObj != null && errObj is String) {
                ToastUtils.showToastWithAppContext(errObj.toString())
            }
        } catch (e: Exception) {
        }
        isLoading = false
        findViewById<SwipeRefreshLayout>(R.id.refresh)!!.setRefreshing(false)
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Back first closes an open filter panel. Only when no panel is open does it go through the
     * save-or-discard check.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.coverView)!!.isShown()) {
            findViewById<View>(R.id.coverView)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.bottomHeadRlay)!!.visibility =
                View.GONE
            onFilterTabSelected(findViewById(R.id.beSureTv), -1)
            return
        }
        handleBackAction()
    }

    /**
     * Detaches the presenter so late replies are not delivered to a destroyed screen. It also
     * closes the database (opened only in create mode) and dismisses any dialog still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if (deckManager != null) {
            deckManager!!.close()
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
        }
        if (saveDialog.isShowing()) {
            saveDialog.dismiss()
        }
    }

    companion object launcher {
        /**
         * Opens the screen with the three extras that initData reads. Pass -1 as deckId together
         * with createDecks to start a new deck.
         */
        fun start(
            context: Context,
            createDecks: Boolean,
            deckId: Int,
            competition: String
        ) {
            val intent = Intent(context, MagicHighSearchActivity::class.java)
            intent.putExtra("createDecks", createDecks)
            intent.putExtra("deckId", deckId)
            intent.putExtra("competition", competition)
            context.startActivity(intent)
        }
    }
}
