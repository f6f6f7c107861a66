/*
 * Builds a RecyclerView list whose first row is a filter header and whose remaining rows are
 * DeckUserBean cards, drawn differently for each gameType string. The host feeds data in through
 * appendData, setRegions and setOrderBy, and reads every filter change back through a registered
 * FilterListener; the adapter never fetches anything itself. onBindViewHolder rebuilds the whole
 * header on each bind from adapter fields (search text, order label, selected colours, regions,
 * pertain ids, faction, class and tab indexes), so those fields, not the views, hold the filter
 * state. Card rows go through NormalVH, or LorVH when gameType is "lor", and NormalVH hands its
 * rune strip to bindRuneCost.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import com.evvirel.iplaymtg.config.Config
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean
import com.evvirel.iplaymtg.cardtools.activity.HighSearchActivity
import com.evvirel.iplaymtg.cardtools.bean.DeckUserBean
import com.evvirel.iplaymtg.cardtools.bean.PertainBean
import com.evvirel.iplaymtg.cardtools.bean.RuneCost
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDeckCreatActivity
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDecksCreateActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity
import com.evvirel.iplaymtg.news.bean.EmptyViewBean
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson
import com.google.gson.Gson

import app.card.preview2.CardStrings
import app.util3.AppUtils
import app.util3.DateUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.KeyboardUtils
import app.util3.ScreenUtils
import app.util3.ToastUtils

/**
 * gameType is fixed for the adapter's lifetime and is compared against literal strings in init,
 * getItemViewType, the holders and every bind branch, so an unrecognised value gets empty filter
 * lists and falls into the default branches. nightMode is read at bind time and in holder
 * constructors to choose colours and drawables. requestManager is the Glide manager that every
 * GlideUtils load in the adapter goes through.
 */
class DecksAdater(val context: Context, val gameType: String, val nightMode: Boolean, val requestManager: RequestManager): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mirrors the search box's current text, updated by the TextWatcher installed at bind. Because
     * the header is rebound often, this field is what refills the box afterwards. It starts empty,
     * so a fresh header shows only the hint.
     */
    private var searchText = ""
    /**
     * Label shown in the header's order slot (newText). init sets it to the localized hottest
     * string and setOrderBy replaces it; the adapter never interprets the value, it only displays
     * it and hands it back through onOrderSelected.
     */
    private var orderBy = ""

    /**
     * Only the "hundred" header reads this list, laying it out in rows of five. appendData
     * replaces it on page 0 and only with a non-empty list, so an empty page-0 result keeps the
     * previous entries on screen.
     */
    private var pertainList = ArrayList<PertainBean>()
    /**
     * Typed as Any although setRegions only adds KeyValueBean entries. The "lor" header draws a
     * cell only for KeyValueBean entries and uses each bean's value both in the icon URL and as
     * the selection key.
     */
    private var regionList = ArrayList<Any>()
    /**
     * Filled once in init from gameType. Each string is used as an asset file name for its icon,
     * as the key for colorIconRes, and as the payload sent to onFactionSelected, so renaming one
     * changes all three. It stays empty for "lor", "hundred" and unknown types.
     */
    var factionList = ArrayList<String>()
    /**
     * Second icon row, filled only for "hearthstone". It shares onFactionSelected with
     * factionList, and a pick in either row clears the other row's index, so at most one name from
     * the two lists is selected at a time.
     */
    var classList = ArrayList<String>()
    /**
     * Localized labels for the format tabs. selectedTabIndex indexes into it, and onFormatSelected
     * receives the label text itself, so the listener sees the string for the current locale.
     * "hundred" has a single entry; unknown types have none and the tab row stays empty.
     */
    var formatList = ArrayList<String>()
    /**
     * Holds EmptyViewBean at index 0 followed by DeckUserBean rows. init and the page-0 path of
     * appendData both put the placeholder first, which keeps the header at position 0; the card
     * branches of onBindViewHolder cast every other entry to DeckUserBean.
     */
    private var items = ArrayList<Any>()
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct. onCreateViewHolder treats any id other than the
     * normal and lor ids as the header.
     */
    val headerViewType = 0
    val normalViewType = 1
    val lorViewType = 2

    /**
     * Set by key-up editor events in the search box and cleared on submit. See the editor action
     * listener in onBindViewHolder.
     */
    private var searching = false
    /**
     * When false, the "hundred" header shows at most 10 pertains; when true it shows all of them.
     * toggleExpanded flips it and rebinds only position 0. Other game types never read it.
     */
    private var expanded = false
    /**
     * Index into factionList of the highlighted icon, or -1 for none. Tapping the same icon twice
     * returns it to -1, and the listener then gets an empty string. A value past the end of the
     * list matches no icon, so every icon is drawn dimmed.
     */
    var selectedFactionIndex = -1
    /**
     * Index into classList, read only by the "hearthstone" header. Any faction tap resets it to
     * -1, and any class tap resets selectedFactionIndex to -1.
     */
    var selectedClassIndex = -1
    /**
     * Index into formatList of the emphasized tab. It starts at 0, so the first format is styled
     * as selected before the user taps anything; tab clicks update it without a rebind.
     */
    var selectedTabIndex = 0
    /**
     * Receiver for every filter event from the header. Each call goes through a null check, so
     * with no listener the header still toggles its own highlight state but nobody is told.
     */
    var clickListener: FilterListener? = null

    /**
     * Colour names in the order they were tapped; a name cannot appear twice because tapping a
     * present name removes it. This same list object is handed to onColorsSelected, not a copy.
     */
    private var selectedColors = ArrayList<String>()
    /**
     * Region values currently selected in the "lor" header. As a HashSet it holds no duplicates
     * and has no defined iteration order, and that order is the one the joined string sent to
     * onFactionSelected follows.
     */
    private var selectedRegions = hashSetOf<String>()
    /**
     * Pertain ids as strings, capped at four by the click handler in the "hundred" header. As with
     * regions, the joined callback string follows HashSet order, not tap order.
     */
    private var selectedPertainIds = hashSetOf<String>()

    /**
     * Seeds the list with the header placeholder and builds the per-game filter vocabularies. Only
     * the gameType values named in the when get entries; "lor" receives its regions later through
     * setRegions.
     */
    init {
        orderBy = context.getString(R.string.hottest)

        // Added before any data so getItemCount is 1 and the header renders even before the first
        // appendData.
        items.add(EmptyViewBean())
        factionList.clear()
        classList.clear()
        // Each branch fills factionList and formatList in display order; that order is the index
        // order used by selectedFactionIndex and selectedTabIndex.
        when(gameType) {
            "hearthstone" -> {
                factionList.add("Demonhunter")
                factionList.add("Druid")
                factionList.add("Hunter")
                factionList.add("Mage")
                factionList.add("Paladin")
                factionList.add("Priest")
                // The remaining names go to classList, drawn as a second row, so this type ends
                // with six entries on top and five below.
                classList.add("Rogue")
                classList.add("Shaman")
                classList.add("Warlock")
                classList.add("Warrior")
                classList.add("Deathknight")
                formatList.add(context.getString(R.string.standard))
                formatList.add(context.getString(R.string.wild))
                formatList.add(context.getString(R.string.classics))
            }
            "verse" -> {
                factionList.add("Forestcraft")
                factionList.add("Swordcraft")
                factionList.add("Runecraft")
                factionList.add("Dragoncraft")
                factionList.add("Shadowcraft")
                factionList.add("Bloodcraft")
                factionList.add("Havencraft")
                factionList.add("Portalcraft")
                formatList.add(context.getString(R.string.rotate))
                formatList.add(context.getString(R.string.infinite))
            }
            "gwent" -> {
                factionList.add("Northern")
                factionList.add("Skellige")
                factionList.add("Monsters")
                factionList.add("Scoiatael")
                factionList.add("Nilfgaard")
                factionList.add("Syndicate")
                // For "gwent" the format tabs are the hottest and newest labels, and the header
                // hides the order control for this type.
                formatList.add(context.getString(R.string.hottest))
                formatList.add(context.getString(R.string.newest))
            }
            "magic" -> {
                factionList.add("white")
                factionList.add("blue")
                factionList.add("black")
                factionList.add("red")
                factionList.add("green")
                formatList.add(context.getString(R.string.standard))
                formatList.add(context.getString(R.string.pioneer))
                formatList.add(context.getString(R.string.historical))
                formatList.add(context.getString(R.string.modern))
                formatList.add(context.getString(R.string.transmitting))
                formatList.add(context.getString(R.string.selected_specially))
                formatList.add(context.getString(R.string.fight_for_master))
                formatList.add(context.getString(R.string.commander))
                formatList.add(context.getString(R.string.alchemy))
                formatList.add(context.getString(R.string.explorer))
                formatList.add(context.getString(R.string.other))
            }
            "hundred" -> {
                // "hundred" gets a single format tab and no faction names; its filter icons come
                // from pertainList.
                formatList.add(context.getString(R.string.deck))
            }
        }
    }

    /**
     * Page 0 starts a new result set: the list is cut back to the header placeholder before the
     * new decks are added, while any other page appends after the existing rows. Example: page 0
     * with 20 decks gives 21 items, and page 1 with 20 more gives 41.
     */
    fun appendData(listData: ArrayList<DeckUserBean>, page: Int, listPertain: ArrayList<PertainBean>) {
        if (page == 0) {
            items.clear()
            items.add(EmptyViewBean())
            // An empty listPertain leaves the previous pertainList in place rather than clearing
            // the grid.
            if (!EmptyUtils.isEmptyList(listPertain)) {
                pertainList = listPertain
            }
        }
        items.addAll(listData)
        // A full refresh also rebinds the header, so the filter views are rebuilt from the adapter
        // fields after every append.
        notifyDataSetChanged()
    }

    /**
     * Only the label changes; the new text appears once the header rebinds through
     * notifyDataSetChanged. The rows are not reordered here.
     */
    fun setOrderBy(oderBy: String) {
        this.orderBy = oderBy
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    fun registerClickListener(clickListener: FilterListener) {
        this.clickListener = clickListener
    }

    /**
     * Rebinding position 0 alone is enough, since expanded is read only by the header grid.
     */
    fun toggleExpanded() {
        expanded = !expanded
        notifyItemChanged(0)
    }

    /**
     * Replaces the regions without notifying, so the "lor" header shows them on its next bind, for
     * example the one appendData triggers.
     */
    fun setRegions(listData: ArrayList<KeyValueBean>) {
        regionList.clear()
        regionList.addAll(listData)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The header is chosen by item class, every other row by gameType alone, so within one adapter
     * all card rows share a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is EmptyViewBean) {
            headerViewType
        } else {
            if (gameType == "lor") {
                lorViewType
            } else {
                normalViewType
            }
        }
    }

    // Highlights the selected icon of a faction row and dims the others
    private fun highlightSelection(layout: LinearLayout, selectedIndex: Int) {
        // Walks every child by position, so the row must hold only the icon views, added in the
        // same order as their list; passing -1 matches nothing and dims every child. Example: with
        // 6 icons and index 2, child 2 gets scale 1 and alpha 1, the other five get 0.82 and 0.6.
        for (childIndex in 0 until layout.childCount) {
            val child = layout.getChildAt(childIndex)
            val selected = childIndex == selectedIndex
            child.scaleX = if (selected) 1F else 0.82F
            child.scaleY = if (selected) 1F else 0.82F
            child.alpha = if (selected) 1F else 0.6F
        }
    }

    /**
     * Three paths: the header is torn down and rebuilt from adapter state, "lor" cards fill a
     * LorVH, and every other card fills a NormalVH according to gameType. The header and normal
     * paths run inside try blocks that print any exception, so a failure leaves the row with
     * whatever was set before it.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == headerViewType) {
            try {
                val vh = holder as HeaderVH
                // setCompoundDrawables draws with the drawable's own bounds, so they are set first
                // to a fixed 40 by 40 px square; a drawable with empty bounds would draw nothing.
                val drawable = context.resources.getDrawable(R.drawable.seed_search)
                drawable.setBounds(0, 0, 40, 40)
                vh.searchEdit.setCompoundDrawables(drawable, null, null, null)
                vh.searchEdit.background = ContextCompat.getDrawable(context, if (nightMode) R.drawable.bg_30_r3 else R.drawable.bg_f3_r3)
                vh.searchEdit.setHintTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_d0 else R.color.color_9b9b9b))
                vh.searchEdit.setTextColor(ContextCompat.getColor(context, if (nightMode) R.color.color_d0 else R.color.color_9b9b9b))
                // Restoring from searchText keeps typed text across header rebinds; an empty value
                // clears whatever a recycled holder showed.
                if (!EmptyUtils.isEmptyString(searchText)) {
                    vh.searchEdit.setText(searchText)
                } else {
                    vh.searchEdit.setText("")
                }
                (vh.searchEdit.tag as? TextWatcher)?.let { vh.searchEdit.removeTextChangedListener(it) }
                val searchWatcher = object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Every change copies the text into searchText, so the value survives
                        // later rebinds even if the search was never submitted.
                        searchText = s.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                // Stored on the tag so the next bind can find and remove exactly this watcher.
                vh.searchEdit.tag = searchWatcher
                vh.searchEdit.addTextChangedListener(searchWatcher)
                // An action without a key event, or a key-down event, is handled first: a Search
                // action or an Enter key submits the trimmed text, hides the keyboard and resets
                // the searching flag. A key-up event only sets the flag, and anything not
                // submitted falls through to the checks below.
                vh.searchEdit.setOnEditorActionListener(object: TextView.OnEditorActionListener{
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                                clickListener?.onSearch(vh.searchEdit.text.toString().trim())
                                KeyboardUtils.hideKeyboard(context, v)
                                searching = false
                                return true
                            }
                        } else {
                            searching = true
                        }

                        // Reached by key-up events and by key-down events that did not submit.
                        // With a key event present and an action of unspecified or search, the
                        // soft keyboard is closed and the event consumed without a search.
                        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (event != null) {
                                AppUtils.hideSoftInputForResult(
                                    context,
                                    vh.searchEdit
                                )
                                return true
                            }
                        }

                        // In every other case an empty or whitespace-only box consumes the action,
                        // and non-empty text returns false so TextView applies its default
                        // handling for that action.
                        if (EmptyUtils.isEmptyString(vh.searchEdit.text.toString().trim())) {
                            return true
                        }
                        return false
                    }

                })
                // The advanced search entry is hidden for "hundred"; every other type shows it.
                if (gameType == "hundred") {
                    vh.highSearchLayout.visibility = View.GONE
                } else {
                    vh.highSearchLayout.visibility = View.VISIBLE
                }
                // "lor", "gwent" and "hundred" each get their own background drawable, and all
                // other types share one.
                vh.highSearchLayout.setBackgroundResource(
                    if (gameType == "lor") {
                        R.drawable.bg_7c6944_r3
                    } else if (gameType == "gwent") {
                        R.drawable.bg_1e7b63_r3
                    } else if (gameType == "hundred") {
                        R.drawable.bg_a58544_r3
                    } else {
                        R.drawable.bg_3377ff_r3
                    }
                )
                // Plays the click animation, then opens a screen by type: "lor" and "gwent" call
                // LorDecksCreateActivity.start and GwentDeckCreatActivity.startCreate with false,
                // "magic" calls MagicHighSearchActivity.start with false, -1 and an empty string,
                // and everything else goes to HighSearchActivity with gameType.
                vh.highSearchLayout.setOnClickListener {
                    GlideUtils.playClickAnimation(context, vh.highSearchLayout)
                    when(gameType) {
                        "lor" -> {
                            LorDecksCreateActivity.start(context, false)
                        }
                        "gwent" -> {
                            GwentDeckCreatActivity.startCreate(context, false)
                        }
                        "magic" -> {
                            MagicHighSearchActivity.start(context, false, -1, "")
                        }
                        else -> {
                            HighSearchActivity.start(context, gameType)
                        }
                    }
                }
                // Shows the current orderBy label. The listener receives newText and its text; the
                // label itself only changes when the host calls setOrderBy.
                vh.newText.text = orderBy
                // The order control is hidden for "gwent" and shown for every other type.
                vh.moreLayout.visibility = if (gameType == "gwent") View.GONE else View.VISIBLE
                vh.moreLayout.setOnClickListener {
                    clickListener?.onOrderSelected(vh.newText, vh.newText.text.toString())
                }

                // Both icon rows are emptied on every bind because each branch below appends fresh
                // views; without this a rebind would duplicate every icon. occupationLayout1 is
                // refilled only for "hearthstone".
                vh.occupationLayout.removeAllViews()
                vh.occupationLayout1.removeAllViews()
                // Regions are laid out as a vertical stack of horizontal rows, six cells per row,
                // each cell a square perWidth wide.
                if (gameType == "lor") {
                    vh.occupationLayout.orientation = LinearLayout.VERTICAL
                    vh.occupationText.text = context.getString(R.string.search_faction)
                    val marginLeft = ScreenUtils.dip2px(context, 84F)
                    // Six cells share the window width minus an 84 dp allowance. Example: a 1080
                    // px window where 84 dp converts to 252 px gives (1080 - 252) / 6 = 138 px per
                    // cell.
                    val perWidth = (ScreenUtils.getWindowWidth(context) - marginLeft)/6
                    val params = LinearLayout.LayoutParams(perWidth, perWidth)
                    params.gravity = Gravity.CENTER
                    val params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params1.gravity = Gravity.CENTER
                    var horizontalLayout: LinearLayout? = null
                    // A new horizontal row starts at every index divisible by 6 (0, 6, 12, ...).
                    // The first cell of a row gets no right margin and the other five get 10 dp.
                    regionList.indices.forEach { i ->
                        if (i % 6 == 0) {
                            horizontalLayout = CardViewUtils.createVerticalLayout(context)
                            horizontalLayout!!.orientation = LinearLayout.HORIZONTAL
                            vh.occupationLayout.addView(horizontalLayout)
                            params1.setMargins(0, 0,0, 0)
                        } else {
                            params1.setMargins(0, 0,ScreenUtils.dp2px(context, 10F), 0)
                        }
                        // Inflating with a null parent means the layout root's size attributes are
                        // not applied, so both containers get layout params set explicitly below.
                        val view = LayoutInflater.from(context).inflate(R.layout.layout_lor_region_select, null)
                        val imageView = view.findViewById<ImageView>(R.id.iv)!!
                        val imageView1 = view.findViewById<ImageView>(R.id.selectIv)!!
                        val nameText = view.findViewById<TextView>(R.id.nameTv)!!
                        val pertainLayout1 = view.findViewById<RelativeLayout>(R.id.pertainRlay)!!
                        val pertainLayout = view.findViewById<LinearLayout>(R.id.pertainLlay)!!
                        // Entries that are not KeyValueBean produce no cell but still count toward
                        // the i % 6 row breaks.
                        if (regionList[i] is KeyValueBean) {
                            val kvBean = regionList[i] as KeyValueBean
                            // The icon URL is the base returned by Config.host followed by a fixed
                            // path ending in the region value and ".png", the same form the "lor"
                            // cards use.
                            GlideUtils.loadWithLogging(requestManager, imageView, Config.host("http://static.example/") + "web/images/tools/cards/lor/region/${kvBean.value}.png")
                            // The selection marker is filled with a plain colour: one colour when
                            // the value is in selectedRegions, otherwise a night or day neutral.
                            imageView1.setImageResource(if (selectedRegions.contains(kvBean.value)) R.color.color_7c6944 else if (nightMode) R.color.color_303030 else R.color.color_f4f1e9)
                            // A tap toggles the value in selectedRegions and repaints only this
                            // cell's marker, without a rebind. The listener then receives every
                            // selected value followed by a comma, e.g. "a" and "b" give "a,b," in
                            // set order; deselecting the last value sends an empty string.
                            pertainLayout1.setOnClickListener {
                                if (selectedRegions.contains(kvBean.value)) {
                                    selectedRegions.remove(kvBean.value)
                                    imageView1.setImageResource(if (nightMode) R.color.color_303030 else R.color.color_f4f1e9)
                                } else {
                                    selectedRegions.add(kvBean.value)
                                    imageView1.setImageResource(R.color.color_7c6944)
                                }
                                if (clickListener != null) {
                                    val sb = StringBuilder()
                                    selectedRegions.forEach { s ->
                                        sb.append(s)
                                        sb.append(",")
                                    }
                                    clickListener!!.onFactionSelected(sb.toString())
                                }
                            }

                            pertainLayout1.layoutParams = params
                            // params1 is shared and its margins are rewritten every iteration, so
                            // each cell gets its own copy here; assigning params1 itself would let
                            // later iterations change the margins of earlier cells.
                            pertainLayout.layoutParams = LinearLayout.LayoutParams(params1)
                            // horizontalLayout is always set by this point, since index 0 always
                            // takes the row-creating branch.
                            horizontalLayout!!.addView(view)
                        }
                    }
                } else if (gameType == "hundred") {
                    vh.occupationLayout.orientation = LinearLayout.VERTICAL
                    vh.occupationText.text = context.getString(R.string.occupation)
                    val marginLeft = ScreenUtils.dip2px(context, 72F)
                    // A 1080 px window where 72 dp converts to 216 px gives (1080 - 216) / 5 = 172
                    // px per cell, since integer division drops the .8.
                    val perWidth = (ScreenUtils.getWindowWidth(context) - marginLeft)/5
                    val params = LinearLayout.LayoutParams(perWidth, perWidth)
                    params.gravity = Gravity.CENTER
                    val params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params1.gravity = Gravity.CENTER
                    // Lists of 10 or fewer always show in full; longer lists show the first 10
                    // until expanded is set. Example: 13 pertains collapsed give two full rows of
                    // five, and expanded adds a third row of three.
                    val maxIndex = if (pertainList.size <= 10) {
                        pertainList.size
                    } else {
                        if (expanded) {
                            pertainList.size
                        } else {
                            10
                        }
                    }
                    var horizontalLayout: LinearLayout? = null
                    // Indexes at or beyond maxIndex are skipped inside the loop, so row breaks
                    // still fall on multiples of 5.
                    pertainList.indices.forEach { i ->
                        if (i < maxIndex) {
                            if (i % 5 == 0) {
                                horizontalLayout = CardViewUtils.createVerticalLayout(context)
                                horizontalLayout!!.orientation = LinearLayout.HORIZONTAL
                                vh.occupationLayout.addView(horizontalLayout)
                                params1.setMargins(0, 0,0, 0)
                            } else {
                                params1.setMargins(0, 0,ScreenUtils.dp2px(context, 10F), 0)
                            }
                            val view = LayoutInflater.from(context).inflate(R.layout.layout_pertain_select, null)
                            val imageView = view.findViewById<ImageView>(R.id.iv)!!
                            val imageView1 = view.findViewById<ImageView>(R.id.selectIv)!!
                            val nameText = view.findViewById<TextView>(R.id.nameTv)!!
                            val pertainLayout1 = view.findViewById<RelativeLayout>(R.id.pertainRlay)!!
                            val pertainLayout = view.findViewById<LinearLayout>(R.id.pertainLlay)!!
                            nameText.setTextColor(
                                ContextCompat.getColor(context, if (nightMode) R.color.color_b5b5b5 else R.color.color_444444)
                            )
                            val pertainBean = pertainList[i]
                            nameText.text = pertainBean.name
                            // The check mark is restored from selectedPertainIds on each bind,
                            // keyed by the id as a string.
                            imageView1.visibility = if (selectedPertainIds.contains(pertainBean.id.toString())) View.VISIBLE else View.GONE
                            GlideUtils.loadCircleAvatarDefault(requestManager, imageView, pertainBean.thumbnail)
                            // At most four ids can be selected. With four selected, tapping one of
                            // them removes it, while tapping a fifth shows the limit toast and
                            // sends nothing. Below four, a tap simply toggles the id. Only this
                            // cell's check mark is updated.
                            pertainLayout1.setOnClickListener {
                                var isSelected = true
                                if (selectedPertainIds.size == 4) {
                                    if (!selectedPertainIds.contains(pertainBean.id.toString())) {
                                        ToastUtils.showToastWithAppContext(context.getString(R.string.pertain_select_limit))
                                        isSelected = false
                                    } else {
                                        selectedPertainIds.remove(pertainBean.id.toString())
                                        imageView1.visibility = View.GONE
                                    }
                                } else {
                                    if (selectedPertainIds.contains(pertainBean.id.toString())) {
                                        selectedPertainIds.remove(pertainBean.id.toString())
                                    } else {
                                        selectedPertainIds.add(pertainBean.id.toString())
                                    }
                                    imageView1.visibility = if (selectedPertainIds.contains(pertainBean.id.toString())) View.VISIBLE else View.GONE
                                }
                                // Reports the whole selection as ids each followed by a comma,
                                // e.g. ids 3 and 9 give "3,9," or "9,3," depending on set order;
                                // removing the last id sends "".
                                if (isSelected && clickListener != null) {
                                    val sb = StringBuilder()
                                    selectedPertainIds.forEach { s ->
                                        sb.append(s)
                                        sb.append(",")
                                    }
                                    clickListener!!.onFactionSelected(sb.toString())
                                }
                            }

                            pertainLayout1.layoutParams = params
                            pertainLayout.layoutParams = LinearLayout.LayoutParams(params1)
                            horizontalLayout!!.addView(view)
                        }
                    }

                    // The expand/collapse text shows only when there are more than 10 pertains.
                    // Tapping it flips expanded and rebinds the header.
                    vh.pertainText.visibility = if (pertainList.size <= 10) View.GONE else View.VISIBLE
                    vh.pertainText.text = if (expanded) context.getString(R.string.click_pick_up) else context.getString(R.string.unfold_all)
                    vh.pertainText.setOnClickListener {
                        toggleExpanded()
                    }
                } else if (gameType == "magic") {
                    vh.occupationText.text = context.getString(R.string.search_color)
                    vh.occupationLayout.orientation = LinearLayout.HORIZONTAL
                    // Each icon is a square (window width - 40 dp) / 9 wide; the check overlay
                    // gets the same params so it covers the icon exactly.
                    val pertainWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 40F))/9
                    val params = RelativeLayout.LayoutParams(pertainWidth, pertainWidth)
                    factionList.indices.forEach { i ->
                        val view = LayoutInflater.from(context).inflate(R.layout.layout_select, null)
                        val imageView = view.findViewById<ImageView>(R.id.iv)!!
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        val imageView1 = view.findViewById<ImageView>(R.id.selectIv)!!
                        val factionName = factionList[i]
                        imageView.setImageResource(colorIconRes(factionName))
                        imageView1.setImageResource(if (nightMode) R.drawable.num_select_n else R.drawable.num_select)
                        imageView.layoutParams = params
                        imageView1.layoutParams = params
                        imageView1.visibility = if (selectedColors.contains(factionList[i])) View.VISIBLE else View.GONE
                        // A tap toggles the name in selectedColors, flips only this icon's
                        // overlay, and sends the whole list, in tap order, to onColorsSelected.
                        imageView.setOnClickListener {
                            if (selectedColors.contains(factionList[i])) {
                                imageView1.visibility = View.GONE
                                selectedColors.remove(factionList[i])
                            } else {
                                imageView1.visibility = View.VISIBLE
                                selectedColors.add(factionList[i])
                            }
                            clickListener?.onColorsSelected(selectedColors)
                        }

                        vh.occupationLayout.addView(view)
                    }
                } else if (gameType == "gwent") {
                    vh.occupationLayout.orientation = LinearLayout.HORIZONTAL
                    vh.occupationText.text = context.getString(R.string.search_faction)
                    factionList.forEachIndexed { index, s ->
                        val pertainWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 34F))/6
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        val params2 = LinearLayout.LayoutParams(pertainWidth, pertainWidth)
                        val right = ScreenUtils.dp2px(context, 2F)
                        params2.setMargins(0, 0,if (index != factionList.size - 1) right else 0, 0)
                        params2.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = params2
                        // The asset path is built from the faction name, so each factionList
                        // string must match a file in that folder.
                        GlideUtils.loadAssetImage(requestManager, imageView, "img/gwent2/faction/$s.png")
                        // The initial look comes from selectedFactionIndex; the click handler
                        // below restyles the row in place with highlightSelection instead of
                        // rebinding.
                        if (selectedFactionIndex > -1 && selectedFactionIndex == index) {
                            imageView.scaleX = 1F
                            imageView.scaleY = 1F
                            imageView.alpha = 1F
                        } else {
                            imageView.scaleX = 0.82F
                            imageView.scaleY = 0.82F
                            imageView.alpha = 0.6F
                        }
                        imageView.setOnClickListener {
                            // Tapping the selected icon clears the choice to -1; tapping another
                            // moves it there. The listener gets the faction name, or "" when
                            // cleared.
                            selectedFactionIndex = if (selectedFactionIndex == index) -1 else index
                            highlightSelection(vh.occupationLayout, selectedFactionIndex)
                            clickListener?.onFactionSelected(if (selectedFactionIndex > -1) s else "")
                        }
                        vh.occupationLayout.addView(imageView)
                    }
                } else if (gameType == "hearthstone") {
                    vh.occupationText.text = context.getString(R.string.occupation)
                    vh.occupationLayout.orientation = LinearLayout.HORIZONTAL
                    factionList.forEachIndexed { index, s ->
                        val pertainWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 39F))/6
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        val params2 = LinearLayout.LayoutParams(pertainWidth, pertainWidth)
                        val right = ScreenUtils.dp2px(context, 1F)
                        params2.setMargins(0, 0,if (index != items.size - 1) right else 0, 0)
                        params2.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = params2
                        GlideUtils.loadAssetWithState(requestManager,imageView, "img/stone/searchFaction/$s.png", 6, nightMode)
                        if (selectedFactionIndex > -1 && selectedFactionIndex == index) {
                            imageView.scaleX = 1F
                            imageView.scaleY = 1F
                            imageView.alpha = 1F
                        } else {
                            imageView.scaleX = 0.82F
                            imageView.scaleY = 0.82F
                            imageView.alpha = 0.6F
                        }
                        // A faction tap also clears the class index and re-dims the class row, so
                        // the two rows act as one choice; the listener gets the tapped name, or ""
                        // when it was deselected.
                        imageView.setOnClickListener {
                            selectedFactionIndex = if (selectedFactionIndex == index) -1 else index
                            selectedClassIndex = -1
                            highlightSelection(vh.occupationLayout, selectedFactionIndex)
                            highlightSelection(vh.occupationLayout1, selectedClassIndex)
                            clickListener?.onFactionSelected(if (selectedFactionIndex > -1) s else "")
                        }
                        vh.occupationLayout.addView(imageView)
                    }
                    // The second row is made visible here, and this is the only branch that sets
                    // its visibility.
                    vh.occupationLayout1.visibility = View.VISIBLE
                    vh.occupationLayout1.orientation = LinearLayout.HORIZONTAL
                    classList.forEachIndexed { index, s ->
                        val pertainWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 39F))/6
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        val params2 = LinearLayout.LayoutParams(pertainWidth, pertainWidth)
                        val right = ScreenUtils.dp2px(context, 1F)
                        params2.setMargins(0, 0,if (index != items.size - 1) right else 0, 0)
                        params2.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = params2
                        GlideUtils.loadAssetWithState(requestManager,imageView, "img/stone/searchFaction/$s.png", 6, nightMode)
                        if (selectedClassIndex > -1 && selectedClassIndex == index) {
                            imageView.scaleX = 1F
                            imageView.scaleY = 1F
                            imageView.alpha = 1F
                        } else {
                            imageView.scaleX = 0.82F
                            imageView.scaleY = 0.82F
                            imageView.alpha = 0.6F
                        }

                        // Mirror of the faction handler: a class tap clears selectedFactionIndex,
                        // restyles both rows and reports the class name, or "" on deselect.
                        imageView.setOnClickListener {
                            selectedClassIndex = if (selectedClassIndex == index) -1 else index
                            selectedFactionIndex = -1
                            highlightSelection(vh.occupationLayout, selectedFactionIndex)
                            highlightSelection(vh.occupationLayout1, selectedClassIndex)
                            clickListener?.onFactionSelected(if (selectedClassIndex > -1) s else "")
                        }
                        vh.occupationLayout1.addView(imageView)
                    }
                } else {
                    vh.occupationLayout.orientation = LinearLayout.HORIZONTAL
                    vh.occupationText.text = context.getString(R.string.occupation)
                    factionList.forEachIndexed { index, s ->
                        val pertainWidth = if (gameType == "hearthstone") {
                            (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 39F))/10
                        } else {
                            (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 40F))/9
                        }
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        val params2 = LinearLayout.LayoutParams(pertainWidth, pertainWidth)
                        val right = ScreenUtils.dp2px(context, 1F)
                        params2.setMargins(0, 0,if (index != items.size - 1) right else 0, 0)
                        params2.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = params2
                        // "verse" icons come from their own asset folder; other types reaching
                        // here use the shared folder path.
                        when(gameType) {
                            "verse" -> {
                                GlideUtils.loadAssetWithState(requestManager,imageView, "img/verse/faction/$s.png", 10, nightMode)
                            }
                            "magic" -> {
                                imageView.setImageResource(colorIconRes(factionList[index]))
                            }
                            else -> {
                                GlideUtils.loadAssetWithState(requestManager,imageView, "img/stone/searchFaction/$s.png", 10, nightMode)
                            }
                        }
                        if (selectedFactionIndex > -1 && selectedFactionIndex == index) {
                            imageView.scaleX = 1F
                            imageView.scaleY = 1F
                            imageView.alpha = 1F
                        } else {
                            imageView.scaleX = 0.82F
                            imageView.scaleY = 0.82F
                            imageView.alpha = 0.6F
                        }
                        // Same toggle as the other single-row handlers: clear on a second tap,
                        // otherwise select, then restyle the row and report the name or "".
                        imageView.setOnClickListener {
                            selectedFactionIndex = if (selectedFactionIndex == index) -1 else index
                            highlightSelection(vh.occupationLayout, selectedFactionIndex)
                            clickListener?.onFactionSelected(if (selectedFactionIndex > -1) s else "")
                        }
                        vh.occupationLayout.addView(imageView)
                    }
                }

                // Tabs are rebuilt from formatList on every bind, one bold TextView each with a 12
                // dp right margin.
                vh.tabLayout.removeAllViews()
                formatList.forEachIndexed { index, s ->
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, ScreenUtils.dp2px(context, 12F), 0)
                    val textView =  TextView(context)
                    val paint = textView.paint
                    paint.isFakeBoldText = true
                    // The tab at selectedTabIndex gets the larger size and the emphasis colour;
                    // the others get the smaller size and grey.
                    if (index ==  selectedTabIndex) {
                        textView.setTextSize(ScreenUtils.dp2px(context, 6F).toFloat())
                        textView.setTextColor(ContextCompat.getColor(context,
                            if (nightMode) R.color.color_D8D8D8 else R.color.color_52
                        ))
                    } else {
                        textView.setTextSize(ScreenUtils.dp2px(context, 5F).toFloat())
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b))
                    }
                    textView.text = formatList[index]
                    textView.layoutParams = params
                    vh.tabLayout.addView(textView)
                    // A tap stores its index, restyles every tab in place without a rebind, then
                    // reports the tab's label. The loop casts each child to TextView, which holds
                    // because nothing else adds views to this row. Tapping the current tab again
                    // reports it again.
                    textView.setOnClickListener {
                        selectedTabIndex = index
                        for (childIndex in 0 until vh.tabLayout.childCount) {
                            val tab = vh.tabLayout.getChildAt(childIndex) as TextView
                            if (childIndex == index) {
                                tab.setTextSize(ScreenUtils.dp2px(context, 6F).toFloat())
                                tab.setTextColor(ContextCompat.getColor(context,
                                    if (nightMode) R.color.color_D8D8D8 else R.color.color_52
                                ))
                            } else {
                                tab.setTextSize(ScreenUtils.dp2px(context, 5F).toFloat())
                                tab.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b))
                            }
                        }
                        clickListener?.onFormatSelected(s)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder.itemViewType == lorViewType) {
            val vh = holder as LorVH
            val deckBean = items[position] as DeckUserBean
            val deck = deckBean.deck
            val user = deckBean.user

            vh.nameText.text = deck.name
            vh.englishNameText.text = deck.author
            // Without a user, the avatar and frame fall back to local drawables and the date is
            // blanked, since the recycled holder may still show another deck's values.
            if (user != null) {
                if (!EmptyUtils.isEmptyString(user.badge)) {
                    // The badge is a JSON string; only its border field is used, drawn as a
                    // circular image over the avatar, with the default frame when the field is
                    // empty.
                    val badgeUrlBean = Gson().fromJson(user.badge, BadgeUrlJson::class.java)
                    if (badgeUrlBean != null && !EmptyUtils.isEmptyString(badgeUrlBean.border)) {
                        GlideUtils.loadCircleWithPlaceholder(context,requestManager,vh.userBgImage, badgeUrlBean.border, R.drawable.nav_default_icon_bg)
                    } else {
                        vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                    }
                } else {
                    vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                }

                GlideUtils.loadCircleWithPlaceholder(context, requestManager, vh.userImage, user.head, R.drawable.left_icon)
                // openTime is multiplied by 1000L, so the product is a Long; the normal cards
                // apply the same scaling.
                vh.timeText.text = DateUtils.formatDotDate(deck.openTime * 1000L)
            } else {
                vh.userImage.setImageResource(R.drawable.left_icon)
                vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                vh.timeText.text = ""
            }
            // Cleared first because the recycled holder may still hold icons from another deck.
            vh.heroInfoLayout.removeAllViews()
            if (!EmptyUtils.isEmptyString(deck.regionRef)) {
                vh.heroInfoLayout.visibility = View.VISIBLE
                // regionRef is a comma-separated list; a value with no comma becomes a one-element
                // list, so "a" gives ["a"] and "a,b" gives ["a","b"].
                val refs = if (deck.regionRef.contains(",")) {
                    deck.regionRef.split(",")
                } else {
                    listOf(deck.regionRef)
                }
                refs.forEachIndexed { index, s ->
                    val imageView = ImageView(context)
                    val params2 = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 28F), ScreenUtils.dp2px(context, 28F))
                    // Up to four regions get fixed 29 dp side margins around 28 dp icons. More
                    // than four are spread evenly: margin = (window - 24 dp - 23 dp × n) / (n +
                    // 1), placed before each icon and also after the last. Example: 1080 px
                    // window, 3 px per dp, n = 5: (1080 - 72 - 345) / 6 = 110 px.
                    if (refs.size <= 4) {
                        params2.setMargins(ScreenUtils.dp2px(context, 29F),0, ScreenUtils.dp2px(context, 29F),0)
                    } else {
                        val margin = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 24F) - ScreenUtils.dp2px(context, 23F)*refs.size)/(refs.size + 1)
                        if (index < refs.size - 1) {
                            params2.setMargins(margin,0,0,0)
                        } else {
                            params2.setMargins(margin,0,margin,0)
                        }
                    }
                    // Same URL form as the header region icons, with the string from regionRef in
                    // place of the key value.
                    GlideUtils.loadWithLogging(requestManager, imageView, Config.host("http://static.example/") + "web/images/tools/cards/lor/region/$s.png")
                    imageView.layoutParams = params2
                    vh.heroInfoLayout.addView(imageView)
                }
            } else {
                vh.heroInfoLayout.visibility = View.GONE
            }

            vh.imageLayout.removeAllViews()
            // heroImg entries have the form name@url; only strings that split into exactly two
            // parts are drawn, so an entry whose URL itself contains '@' is skipped, as are null
            // or empty entries.
            if (!EmptyUtils.isEmptyList(deck.heroImg)) {
                vh.imageLayout.visibility = View.VISIBLE
                deck.heroImg.forEach { hero ->
                    if (!hero.isNullOrEmpty() && hero.contains("@")) {
                        val heroInfo = hero.split("@")
                        if (heroInfo.size == 2) {
                            val heroName = heroInfo[0]
                            val heroUrl = heroInfo[1]
                            val view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null)
                            val image = view.findViewById<ImageView>(R.id.iv)!!
                            val textView = view.findViewById<TextView>(R.id.tv)!!
                            // Each hero cell is a fixed 30 dp square with a 2 dp gap to its right;
                            // the name is drawn in the cell's text view.
                            val params = RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30F),ScreenUtils.dp2px(context, 30F))
                            params.setMargins(0, 0,ScreenUtils.dp2px(context, 2F), 0)
                            view.layoutParams = params
                            GlideUtils.loadWithLogging(requestManager, image, heroUrl)
                            textView.text = heroName
                            vh.imageLayout.addView(view)
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the space of the hero strip, so cards without
                // heroes keep the same arrangement.
                vh.imageLayout.visibility = View.INVISIBLE
            }

            // Every "lor" card opens the deck detail screen by deck id, passing false.
            vh.itemView.setOnClickListener {
                LorDeckDetailsActivity.startDeckDetails(context, deck.id, false)
            }
        } else {
            // Normal card binding for every type except "lor": the rarity map, then the user block
            // and background size, then a per-type body, with the click handler set last.
            try {
                val vh = holder as NormalVH
                val deckBean = items[position] as DeckUserBean
                val deck = deckBean.deck
                val user = deckBean.user

                // "hundred" cards show no rarity counts, so an empty map is used. Other types
                // parse rarityInfo with Gson; a parse failure becomes null through runCatching and
                // every count then reads "0". Gson stores JSON numbers in such a map as Double, so
                // 3 arrives as 3.0.
                val map: Map<String, Any>? = if (gameType == "hundred") {
                    HashMap()
                } else {
                    runCatching { Gson().fromJson(deck.rarityInfo, HashMap::class.java) as Map<String, Any>? }.getOrNull()
                }

                val height: Int
                // "hundred" uses its own user block and a fixed 134 dp background height; the
                // other types use the shared user block, 143 dp tall for "verse" and 113 dp
                // otherwise.
                if (gameType == "hundred") {
                    height = ScreenUtils.dp2px(context, 134F)
                    vh.userLayout.visibility = View.GONE
                    vh.hundredUserLayout.visibility = View.VISIBLE
                    vh.nameText.text = deck.name
                    if (user != null) {
                        if (!EmptyUtils.isEmptyString(user.badge)) {
                            // Badge parsing is wrapped in runCatching, so malformed JSON falls
                            // back to the default frame instead of ending the bind.
                            val badgeUrlBean = runCatching { Gson().fromJson(user.badge, BadgeUrlJson::class.java) }.getOrNull()
                            if (badgeUrlBean != null && !EmptyUtils.isEmptyString(badgeUrlBean.border)) {
                                GlideUtils.loadCircleWithPlaceholder(context,requestManager,vh.hundredUserBgImage, badgeUrlBean.border, R.drawable.nav_default_icon_bg)
                            } else {
                                vh.hundredUserBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                            }
                        } else {
                            vh.hundredUserBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                        }

                        GlideUtils.loadCircleWithPlaceholder(context, requestManager, vh.hundredUserImage, user.head, R.drawable.left_icon)
                        vh.hundredUserNameText.text = user.username
                        vh.hundredTimeText.text = DateUtils.formatDotDate(deck.openTime * 1000L)
                    } else {
                        vh.hundredUserImage.setImageResource(R.drawable.left_icon)
                        vh.hundredUserBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                        vh.hundredUserNameText.text = ""
                        vh.hundredTimeText.text = ""
                    }
                    val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    vh.bgImage.layoutParams = params
                } else {
                    // Types other than "gwent" prefix the name with the format in brackets, e.g.
                    // format "X" and name "Y" give "[X]Y"; "gwent" shows the name alone.
                    if (gameType == "gwent") {
                        vh.deckNameText.text = deck.name
                    } else {
                        vh.deckNameText.text = "[${deck.format}]${deck.name}"
                    }
                    vh.hundredUserLayout.visibility = View.GONE
                    height = ScreenUtils.dp2px(context, if (gameType == "verse") 143F else 113F)
                    vh.userLayout.visibility = View.VISIBLE
                    if (user != null) {
                        if (!EmptyUtils.isEmptyString(user.badge)) {
                            val badgeUrlBean = runCatching { Gson().fromJson(user.badge, BadgeUrlJson::class.java) }.getOrNull()
                            if (badgeUrlBean != null && !EmptyUtils.isEmptyString(badgeUrlBean.border)) {
                                GlideUtils.loadCircleWithPlaceholder(context,requestManager,vh.userBgImage, badgeUrlBean.border, R.drawable.nav_default_icon_bg)
                            } else {
                                vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                            }
                        } else {
                            vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                        }

                        GlideUtils.loadCircleWithPlaceholder(context, requestManager, vh.userImage, user.head, R.drawable.left_icon)
                        vh.userNameText.text = user.username
                        vh.timeText.text = DateUtils.formatDotDate(deck.openTime * 1000L)
                    } else {
                        vh.userImage.setImageResource(R.drawable.left_icon)
                        vh.userBgImage.setImageResource(R.drawable.nav_default_icon_bg)
                        vh.userNameText.text = ""
                        vh.timeText.text = ""
                    }
                    // "hearthstone" and "verse" backgrounds are the window width less 74 dp; the
                    // other types fill the parent width.
                    val width = if (gameType == "hearthstone" || gameType == "verse") {
                        ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 74F)
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    val params = RelativeLayout.LayoutParams(width, height)
                    vh.bgImage.layoutParams = params
                }
                // From here each type fills its own body. Each branch sets visibility on the
                // shared views itself, since one NormalVH layout serves every type.
                if (gameType == "hundred") {
                    vh.hundredLayout.visibility = View.VISIBLE
                    vh.contentLayout.visibility = View.GONE
                    vh.bgImage.setImageResource(R.drawable.hundred_deck_bg)
                    if (!EmptyUtils.isEmptyString(deck.pertainIcon)) {
                        vh.hundredIconLayout.removeAllViews()
                        // pertainIcon is a comma-separated list of image sources, each drawn as a
                        // 60 dp square with a 10 dp gap after all but the last. The icon row is
                        // cleared only on this non-empty path; an empty pertainIcon hides the row.
                        val pertrain = if (deck.pertainIcon.contains(",")) {
                            deck.pertainIcon.split(",")
                        } else {
                            listOf(deck.pertainIcon)
                        }
                        if (!EmptyUtils.isEmptyList(pertrain)) {
                            vh.hundredIconLayout.visibility = View.VISIBLE
                            val perHeight = ScreenUtils.dp2px(context,
                                60F
                            )
                            pertrain.forEachIndexed { index, it ->
                                val params1 = RelativeLayout.LayoutParams(perHeight, perHeight)
                                if (index < pertrain.size - 1) {
                                    params1.setMargins(0,0,ScreenUtils.dp2px(context,
                                        10F
                                    ),0)
                                }
                                val imageView = ImageView(context)
                                GlideUtils.loadWithLogging(requestManager, imageView, it)
                                imageView.layoutParams = params1

                                vh.hundredIconLayout.addView(imageView)
                            }
                        } else {
                            vh.hundredIconLayout.visibility = View.GONE
                        }
                    } else {
                        vh.hundredIconLayout.visibility = View.GONE
                    }
                } else if (gameType == "hearthstone") {
                    vh.hundredLayout.visibility = View.GONE
                    vh.contentLayout.visibility = View.VISIBLE
                    vh.dustText.visibility = View.VISIBLE
                    vh.magicLayout.visibility = View.GONE
                    vh.deckNameText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.dustText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.legendText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.commonText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                    vh.dustText.text = "${context.getString(R.string.dust)}：${deck.price}"
                    // Counts are looked up with localized resource strings as keys, so they only
                    // match rarityInfo keys equal to those strings in the current locale. Anything
                    // from the first '.' on is cut, so 3.0 shows "3" and 12.5 shows "12"; a
                    // missing key shows "0".
                    vh.legendText.text = "${context.getString(R.string.legend_2)}：${if (map != null && map.containsKey(context.getString(R.string.legend))) {
                        map[context.getString(R.string.legend)].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.rareText.text = "${context.getString(R.string.rare_2)}：${if (map != null && map.containsKey(context.getString(R.string.rare))) {
                        map[context.getString(R.string.rare)].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.epicText.text = "${context.getString(R.string.epic_2)}：${if (map != null && map.containsKey(context.getString(R.string.epic))) {
                        map[context.getString(R.string.epic)].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    // The common line reads the key from R.string.normal, not a common string.
                    vh.commonText.text = "${context.getString(R.string.common_2)}：${if (map != null && map.containsKey(context.getString(R.string.normal))) {
                        map[context.getString(R.string.normal)].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    // The background asset is chosen by deck.faction, so the faction value must
                    // match an asset file name.
                    val path =  "img/stone/smartfaction/" + deck.faction + ".png"
                    GlideUtils.loadAssetRounded(requestManager, vh.bgImage, path, 0)

                    // The rune strip is drawn only for this type.
                    val runeCost = deck.runeCost
                    bindRuneCost(runeCost, vh)
                } else if (gameType == "verse") {
                    vh.hundredLayout.visibility = View.GONE
                    vh.contentLayout.visibility = View.VISIBLE
                    vh.dustText.visibility = View.VISIBLE
                    vh.magicLayout.visibility = View.GONE
                    vh.deckNameText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.dustText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.legendText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.commonText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                    vh.dustText.text = "${context.getString(R.string.build)}：${deck.price}"
                    vh.legendText.text = "${context.getString(R.string.rainbow_deck)}：${if (map != null && map.containsKey("Legendary")) {
                        map["Legendary"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.rareText.text = "${context.getString(R.string.silver_deck)}：${if (map != null && map.containsKey("Silver")) {
                        map["Silver"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.epicText.text = "${context.getString(R.string.gold_deck)}：${if (map != null && map.containsKey("Gold")) {
                        map["Gold"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.commonText.text = "${context.getString(R.string.copper_deck)}：${if (map != null && map.containsKey("Bronze")) {
                        map["Bronze"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"

                    // The background comes from an asset folder keyed by faction and is drawn with
                    // 3 dp rounded corners.
                    val path =  "img/verse/deckfaction/" + deck.faction + ".png"
                    GlideUtils.loadAssetRoundedOnly(requestManager, vh.bgImage, path, ScreenUtils.dp2px(context, 3F))
                } else if (gameType == "magic") {
                    vh.contentLayout.visibility = View.VISIBLE
                    vh.hundredLayout.visibility = View.GONE
                    vh.dustText.visibility = View.GONE
                    vh.magicLayout.visibility = View.VISIBLE
                    vh.userLayout.setBackgroundResource(if (nightMode) R.drawable.bg_34_r3 else R.drawable.bg_f7f7f7_raid3)
                    GlideUtils.loadResourceRounded(requestManager, vh.bgImage, if (nightMode) R.drawable.bg_2c_r3 else R.drawable.bg_f2_raid3, 0)
                    // The colour code drops every 'A' and 'C'. Each remaining letter W, U, R, G or
                    // B adds one mana icon in order; for example, "WUC" leaves "WU" and shows
                    // white then blue. Any other letter adds an ImageView with no image; a deck
                    // the server sends without a colour shows none.
                    val colorCode = (deck.color ?: "").replace("A","").replace("C","")
                    if (!EmptyUtils.isEmptyString(colorCode)) {
                        vh.magicLayout.removeAllViews()
                        val params2 = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20F), ScreenUtils.dp2px(context, 20F))
                        params2.setMargins(0,0,ScreenUtils.dp2px(context, 5F),0)
                        for (i in 0 until colorCode.length) {
                            val char = colorCode[i]
                            val imageView = ImageView(context)
                            when(char.toString()) {
                                "W" -> {
                                    imageView.setImageResource(colorIconRes("white"))
                                }
                                "U" -> {
                                    imageView.setImageResource(colorIconRes("blue"))
                                }
                                "R" -> {
                                    imageView.setImageResource(colorIconRes("red"))
                                }
                                "G" -> {
                                    imageView.setImageResource(colorIconRes("green"))
                                }
                                "B" -> {
                                    imageView.setImageResource(colorIconRes("black"))
                                }
                            }
                            imageView.layoutParams = params2
                            vh.magicLayout.addView(imageView)
                        }
                    } else {
                        vh.magicLayout.visibility = View.GONE
                    }
                    // Each count tries the capitalised key first, then its lowercase form ("Mythic
                    // Rare", then "mythic rare"), and otherwise shows "0", with the same cut at
                    // '.' as other types. The epic view shows Common and the common view shows
                    // Uncommon.
                    vh.legendText.text = "${context.getString(R.string.mythic_2)}：${if (map != null && map.containsKey("Mythic Rare")) {
                        map["Mythic Rare"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else if (map != null && map.containsKey("Mythic Rare".lowercase())) {
                        map["Mythic Rare".lowercase()].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.rareText.text = "${context.getString(R.string.rarity_2)}：${if (map != null && map.containsKey("Rare")) {
                        map["Rare"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else if (map != null && map.containsKey("Rare".lowercase())) {
                        map["Rare".lowercase()].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.epicText.text = "${context.getString(R.string.normal_2)}：${if (map != null && map.containsKey("Common")) {
                        map["Common"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else if (map != null && map.containsKey("Common".lowercase())) {
                        map["Common".lowercase()].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"
                    vh.commonText.text = "${context.getString(R.string.uncommon_2)}：${if (map != null && map.containsKey("Uncommon")) {
                        map["Uncommon"].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else if (map != null && map.containsKey("Uncommon".lowercase())) {
                        map["Uncommon".lowercase()].toString().let {
                            if (it.contains(".")) {
                                it.substring(0, it.indexOf("."))
                            } else {
                                it
                            }
                        }
                    } else {
                        "0"
                    }}"

                } else if (gameType == "gwent") {
                    // Only two info lines carry data: legendText for the ability and epicText for
                    // recruitTotal. The dust line stays INVISIBLE so its space is kept, while the
                    // rare and common lines are GONE.
                    vh.hundredLayout.visibility = View.GONE
                    vh.contentLayout.visibility = View.VISIBLE
                    vh.dustText.visibility = View.INVISIBLE
                    vh.magicLayout.visibility = View.GONE
                    vh.rareText.visibility = View.GONE
                    vh.commonText.visibility = View.GONE
                    vh.deckNameText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.dustText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.legendText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.commonText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    vh.userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                    vh.bgImage.setImageResource(R.drawable.bg_221610_r5)

                    // An empty ability shows the localized have_no text.
                    val captionText = if (EmptyUtils.isEmptyString(deck.ability)) {
                        context.getString(R.string.have_no)
                    } else {
                        deck.ability
                    }
                    vh.legendText.text = "${context.getString(R.string.capacity_2)}: $captionText"
                    vh.epicText.text = "${context.getString(R.string.recruitNormal_2)}: ${deck.recruitTotal}"
                    // The faction icon is shown only when deck.faction is non-empty; otherwise it
                    // is removed from layout.
                    if (!EmptyUtils.isEmptyString(deck.faction)) {
                        vh.gwentImage.visibility = View.VISIBLE
                        vh.gwentImage.setImageResource(CardStrings.factionIconRes(deck.faction)!!)
                    } else {
                        vh.gwentImage.visibility = View.GONE
                    }
                }
                // Opens a detail screen by type. "hearthstone", "verse" and "magic" use an
                // explicit Intent whose extras are "deckId" as an Int and "gameStr" as gameType;
                // "gwent" and "hundred" call their screens' helpers and return early; any other
                // type does nothing.
                vh.itemView.setOnClickListener {
                    val intent = Intent()
                    val bundle = Bundle()
                    when(gameType) {
                        "hearthstone" -> {
                            intent.setClass(context, HsDeckActivity::class.java)
                        }
                        "verse" -> {
                            intent.setClass(context, VerseDeckActivity::class.java)
                        }
                        "gwent" -> {
                            GwentDetailsActivity.startForEdit(context, gameType, deck.id, false)
                            return@setOnClickListener
                        }
                        "magic" -> {
                            intent.setClass(context, MagicDetailsActivity::class.java)
                        }
                        "hundred" -> {
                            HundredDeckDetailsActivity.launch(context, deck.id, false)
                            return@setOnClickListener
                        }
                        else -> {
                            return@setOnClickListener
                        }
                    }
                    // The deck is captured when the row is bound, so a tap opens the deck this row
                    // showed at that bind.
                    bundle.putInt("deckId", deckBean.deck.id)
                    bundle.putString("gameStr", gameType)
                    intent.putExtras(bundle)

                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills up to nine rune slots left to right: blood runes first, then frost, then unholy, each
     * type starting right after the previous one. Only counts of 1, 2 and 3 produce icons; any
     * other value, including 0, adds none for that type. Example: blood 2, frost 1, unholy 3 gives
     * slots 1-2 blood, 3 frost, 4-6 unholy, and 7-9 stay hidden.
     */
    fun bindRuneCost(runeCost: RuneCost, vh: NormalVH) {
        // All nine slots are hidden first because holders are recycled; without this a deck with
        // fewer runes would keep icons from the previous deck.
        vh.runeLayout.visibility = View.GONE
        vh.rune1Image.visibility = View.GONE
        vh.rune2Image.visibility = View.GONE
        vh.rune3Image.visibility = View.GONE
        vh.rune4Image.visibility = View.GONE
        vh.rune5Image.visibility = View.GONE
        vh.rune6Image.visibility = View.GONE
        vh.rune7Image.visibility = View.GONE
        vh.rune8Image.visibility = View.GONE
        vh.rune9Image.visibility = View.GONE

        vh.runeLayout.visibility = View.VISIBLE
        // Each nested branch hard-codes slot positions for one blood/frost/unholy combination, so
        // changing the order or adding a rune type means editing every branch.
        if (runeCost.blood == 3) {
            vh.rune1Image.visibility = View.VISIBLE
            vh.rune2Image.visibility = View.VISIBLE
            vh.rune3Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_blood.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_blood.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_blood.png", 0)
            // With three blood runes in slots 1-3, frost starts at slot 4 and unholy follows right
            // after the frost count.
            if (runeCost.frost == 3) {
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                vh.rune6Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune7Image.visibility = View.VISIBLE
                    vh.rune8Image.visibility = View.VISIBLE
                    vh.rune9Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune8Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune9Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune7Image.visibility = View.VISIBLE
                    vh.rune8Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune8Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 2) {
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    vh.rune8Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune8Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 1) {
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                }
            } else {
                // No frost runes: unholy starts straight after the three blood slots, at slot 4.
                if (runeCost.unholy == 3) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                }
            }
        } else if (runeCost.blood == 2) {
            // Two blood runes take slots 1-2, so frost, or unholy when there is no frost, starts
            // at slot 3.
            vh.rune1Image.visibility = View.VISIBLE
            vh.rune2Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_blood.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_blood.png", 0)
            if (runeCost.frost == 3) {
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    vh.rune8Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune8Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 2) {
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 1) {
                vh.rune3Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                }
            } else {
                if (runeCost.unholy == 3) {
                    vh.rune3Image.visibility = View.VISIBLE
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune3Image.visibility = View.VISIBLE
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune3Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                }
            }
        } else if (runeCost.blood == 1) {
            // One blood rune takes slot 1, so frost, or unholy when there is no frost, starts at
            // slot 2.
            vh.rune1Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_blood.png", 0)
            if (runeCost.frost == 3) {
                vh.rune2Image.visibility = View.VISIBLE
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    vh.rune7Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune7Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 2) {
                vh.rune2Image.visibility = View.VISIBLE
                vh.rune3Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_ice.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    vh.rune6Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                }
            } else if (runeCost.frost == 1) {
                vh.rune2Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_ice.png", 0)
                if (runeCost.unholy == 3) {
                    vh.rune3Image.visibility = View.VISIBLE
                    vh.rune4Image.visibility = View.VISIBLE
                    vh.rune5Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune3Image.visibility = View.VISIBLE
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune3Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                }
            } else {
                if (runeCost.unholy == 3) {
                    vh.rune2Image.visibility = View.VISIBLE
                    vh.rune3Image.visibility = View.VISIBLE
                    vh.rune4Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 2) {
                    vh.rune2Image.visibility = View.VISIBLE
                    vh.rune3Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                    GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                } else if (runeCost.unholy == 1) {
                    vh.rune2Image.visibility = View.VISIBLE
                    GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                }
            }
        } else if (runeCost.frost == 3) {
            // No blood runes: frost starts at slot 1 and unholy follows. Example: frost 2, unholy
            // 1 gives slots 1-2 frost and slot 3 unholy.
            vh.rune1Image.visibility = View.VISIBLE
            vh.rune2Image.visibility = View.VISIBLE
            vh.rune3Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_ice.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_ice.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_ice.png", 0)
            if (runeCost.unholy == 3) {
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                vh.rune6Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune6Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 2) {
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 1) {
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
            }
        } else if (runeCost.frost == 2) {
            vh.rune1Image.visibility = View.VISIBLE
            vh.rune2Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_ice.png", 0)
            GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_ice.png", 0)
            if (runeCost.unholy == 3) {
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                vh.rune5Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune5Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 2) {
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 1) {
                vh.rune3Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
            }
        } else if (runeCost.frost == 1) {
            vh.rune1Image.visibility = View.VISIBLE
            GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_ice.png", 0)
            if (runeCost.unholy == 3) {
                vh.rune2Image.visibility = View.VISIBLE
                vh.rune3Image.visibility = View.VISIBLE
                vh.rune4Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune4Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 2) {
                vh.rune2Image.visibility = View.VISIBLE
                vh.rune3Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 1) {
                vh.rune2Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
            }
        } else {
            // Neither blood nor frost: unholy takes slots 1 up to 3.
            if (runeCost.unholy == 3) {
                vh.rune1Image.visibility = View.VISIBLE
                vh.rune2Image.visibility = View.VISIBLE
                vh.rune3Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune3Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 2) {
                vh.rune1Image.visibility = View.VISIBLE
                vh.rune2Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_evil.png", 0)
                GlideUtils.loadAssetRounded(requestManager, vh.rune2Image, "img/stone/rune_evil.png", 0)
            } else if (runeCost.unholy == 1) {
                vh.rune1Image.visibility = View.VISIBLE
                GlideUtils.loadAssetRounded(requestManager, vh.rune1Image, "img/stone/rune_evil.png", 0)
            }
        }
    }

    /**
     * Any viewType other than the normal and lor ids builds a header. Layouts are inflated without
     * a parent, so their root layout attributes are ignored; NormalVH sets its own root size in
     * init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == normalViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_deck_layout, null)
            NormalVH(view)
        } else if (viewType == lorViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_lor_layout, null)
            LorVH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_decks_head, null)
            HeaderVH(view, nightMode, parent.context)
        }
    }

    /**
     * Maps the five colour names in factionList to drawables; "colorless" and any other string
     * share the same uncoloured icon.
     */
    private fun colorIconRes(factionName: String): Int {
        return when(factionName) {
            "white" -> R.drawable.white
            "blue" -> R.drawable.blue
            "black" -> R.drawable.black
            "red" -> R.drawable.red
            "green" -> R.drawable.green
            "colorless" -> R.drawable.uncolor
            else -> R.drawable.uncolor
        }
    }

    /**
     * Looks up the header's views once. isNight receives nightMode and context receives the
     * parent's context; the night text colours are applied only here, not on each bind.
     */
    inner class HeaderVH(itemView: View, isNight: Boolean, context: Context): RecyclerView.ViewHolder(itemView) {
        val searchTextView = itemView.findViewById<TextView>(R.id.searchTv)!!
        val searchEdit = itemView.findViewById<EditText>(R.id.searchEt)!!
        val highSearchLayout = itemView.findViewById<LinearLayout>(R.id.highSearchLlay)!!
        val occupationText = itemView.findViewById<TextView>(R.id.occupationTv)!!
        val occupationLayout = itemView.findViewById<LinearLayout>(R.id.occupationLlay)!!
        val occupationLayout1 = itemView.findViewById<LinearLayout>(R.id.occupationLlay1)!!
        val tabLayout = itemView.findViewById<LinearLayout>(R.id.tabLlay)!!
        val moreLayout = itemView.findViewById<LinearLayout>(R.id.moreLlay)!!
        val newText = itemView.findViewById<TextView>(R.id.newTv)!!
        val pertainText = itemView.findViewById<TextView>(R.id.pertainTv)!!
        val decksText = itemView.findViewById<TextView>(R.id.decksTv)!!
        init {
            if (isNight) {
                searchTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8))
                occupationText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8))
                decksText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8))
                newText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8))
            }
            // The decks label exists only in the "lor" header.
            decksText.visibility = if (gameType == "lor") View.VISIBLE else View.GONE
        }
    }

    /**
     * Holds the shared card layout for every type except "lor"; init sizes the root once and
     * applies styling that the bind branches do not redo.
     */
    inner class NormalVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        val parentLayout = itemView.findViewById<RelativeLayout>(R.id.parentRlay)!!
        val bgImage = itemView.findViewById<ImageView>(R.id.bgIv)!!
        val deckNameText = itemView.findViewById<TextView>(R.id.deckNameTv)!!
        val dustText = itemView.findViewById<TextView>(R.id.dustTv)!!
        val legendText = itemView.findViewById<TextView>(R.id.legendTv)!!
        val rareText = itemView.findViewById<TextView>(R.id.rareTv)!!
        val epicText = itemView.findViewById<TextView>(R.id.epicTv)!!
        val commonText = itemView.findViewById<TextView>(R.id.commonTv)!!
        val hotText = itemView.findViewById<TextView>(R.id.hotTv)!!
        val userLayout = itemView.findViewById<RelativeLayout>(R.id.userRlay)!!
        val userImage = itemView.findViewById<ImageView>(R.id.userIv)!!
        val userBgImage = itemView.findViewById<ImageView>(R.id.userBgIv)!!
        val userNameText = itemView.findViewById<TextView>(R.id.user_name)!!
        val timeText = itemView.findViewById<TextView>(R.id.timeTv)!!
        val magicLayout = itemView.findViewById<LinearLayout>(R.id.magicLlay)!!
        val gwentImage = itemView.findViewById<ImageView>(R.id.gwentIv)!!
        val hundredLayout = itemView.findViewById<RelativeLayout>(R.id.hundredRlay)!!
        val contentLayout = itemView.findViewById<LinearLayout>(R.id.contentLlay)!!
        val hundredIconLayout = itemView.findViewById<LinearLayout>(R.id.hundredIvLlay)!!
        val nameText = itemView.findViewById<TextView>(R.id.nameTv)!!
        val hundredUserLayout = itemView.findViewById<RelativeLayout>(R.id.hundredUserRlay)!!
        val hundredUserImage = itemView.findViewById<ImageView>(R.id.hundredUserIv)!!
        val hundredUserBgImage = itemView.findViewById<ImageView>(R.id.hundredUserBgIv)!!
        val hundredUserNameText = itemView.findViewById<TextView>(R.id.hundredUserNameTv)!!
        val hundredTimeText = itemView.findViewById<TextView>(R.id.hundredTimeTv)!!
        val runeLayout = itemView.findViewById<RelativeLayout>(R.id.stoneRuneRlay)!!
        val rune1Image = itemView.findViewById<ImageView>(R.id.rune1Iv)!!
        val rune2Image = itemView.findViewById<ImageView>(R.id.rune2Iv)!!
        val rune3Image = itemView.findViewById<ImageView>(R.id.rune3Iv)!!
        val rune4Image = itemView.findViewById<ImageView>(R.id.rune4Iv)!!
        val rune5Image = itemView.findViewById<ImageView>(R.id.rune5Iv)!!
        val rune6Image = itemView.findViewById<ImageView>(R.id.rune6Iv)!!
        val rune7Image = itemView.findViewById<ImageView>(R.id.rune7Iv)!!
        val rune8Image = itemView.findViewById<ImageView>(R.id.rune8Iv)!!
        val rune9Image = itemView.findViewById<ImageView>(R.id.rune9Iv)!!
        init {
            // Width is the window less 24 dp; height is width × 199 / 702 in integer math,
            // multiplying first. Example: width 1008 px gives 200592 / 702 = 285 px; with the
            // "magic" floor of 105 dp at 3 px per dp (315 px), the floor wins and the row is 315
            // px tall.
            val width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 24F)
            val height = width * 199/702
            val defaultHeight = when(gameType) {
                "hundred" -> {
                    ScreenUtils.dp2px(context, 134F)
                }
                "verse" -> {
                    ScreenUtils.dp2px(context, 120F)
                }
                "magic" -> {
                    ScreenUtils.dp2px(context, 105F)
                }
                else -> {
                    ScreenUtils.dp2px(context, 90F)
                }

            }

            // The computed height is raised to the per-type floor when smaller and never lowered.
            val params = ViewGroup.LayoutParams(width, if (height < defaultHeight) defaultHeight else height)
            parentLayout.layoutParams = params
            // A 3 dp bottom padding adds space below each card.
            val bottom = ScreenUtils.dp2px(context, 3F)
            parentLayout.setPadding(0,0,0,bottom)

            // "magic" text colours are set once here, one colour by day and another at night,
            // because its bind branch does not set them.
            if (gameType == "magic") {
                val colorId = if (nightMode) R.color.color_D8D8D8 else R.color.color_4a
                deckNameText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                dustText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                legendText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                rareText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                epicText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                commonText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                userNameText.setTextColor(ContextCompat.getColor(itemView.context, colorId))
                timeText.setTextColor(ContextCompat.getColor(itemView.context,
                    if (!nightMode) R.color.color_4a else R.color.color_D8D8D8 ))
            } else if (gameType == "gwent") {
                // "gwent" holders hide the two unused count lines and give the faction icon a 55
                // dp square aligned to the parent's right edge, 15 dp from the top and 95 dp from
                // the right; the new params carry only that one rule.
                rareText.visibility = View.GONE
                commonText.visibility = View.GONE
                gwentImage.visibility = View.VISIBLE
                val params2 = RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 55F), ScreenUtils.dp2px(context, 55F))
                params2.setMargins(0, ScreenUtils.dp2px(context, 15F), ScreenUtils.dp2px(context, 95F), 0)
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                gwentImage.layoutParams = params2
            }
        }
    }

    /**
     * The night backgrounds are applied once at creation; binding sets only content.
     */
    inner class LorVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        val parentLayout = itemView.findViewById<RelativeLayout>(R.id.lorParentRlay)!!
        val heroLayout = itemView.findViewById<RelativeLayout>(R.id.heroRlay)!!
        val imageLayout = itemView.findViewById<LinearLayout>(R.id.imgLlay)!!
        val heroInfoLayout = itemView.findViewById<LinearLayout>(R.id.heroLlay)!!
        val userImage = itemView.findViewById<ImageView>(R.id.userIv)!!
        val userBgImage = itemView.findViewById<ImageView>(R.id.userBgIv)!!
        val timeText = itemView.findViewById<TextView>(R.id.timeTv)!!
        val englishNameText = itemView.findViewById<TextView>(R.id.eNameTv)!!
        val nameText = itemView.findViewById<TextView>(R.id.lorNameTv)!!
        init {
            if (nightMode) {
                parentLayout.setBackgroundResource(R.drawable.bg_1a_r6)
                heroLayout.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6)
            }
        }
    }

    /**
     * Callbacks for header filter events. Every icon-based choice arrives through
     * onFactionSelected, as a single name, an empty string, or a comma-terminated list, depending
     * on gameType.
     */
    interface FilterListener {
        /**
         * Receives one name from an icon row, "" when that choice was cleared, or for "lor"
         * regions and "hundred" pertains a list with a trailing comma such as "a,b,".
         */
        fun onFactionSelected(faction: String)
        /**
         * Receives the adapter's own selectedColors list, in tap order, after each toggle.
         */
        fun onColorsSelected(colors: ArrayList<String>)
        /**
         * Receives the trimmed search text when the search action or Enter is pressed; it may be
         * empty.
         */
        fun onSearch(query: String)
        /**
         * Receives the order label view and its current text; the adapter changes the label only
         * when setOrderBy is called.
         */
        fun onOrderSelected(view: View, order: String)
        /**
         * Receives the tapped tab's localized label, even when that tab was already selected.
         */
        fun onFormatSelected(format: String)
    }
}
