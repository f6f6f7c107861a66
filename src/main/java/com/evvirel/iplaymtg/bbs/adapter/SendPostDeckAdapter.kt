/*
 * Backs a RecyclerView in which the user picks one deck, or one deck-card entry, to attach to a
 * post. Every row in the list uses the same row layout, chosen only by the `game` string: a "lor"
 * row, a "deck_card" row, or a normal row whose content branches again per game. Callers fill
 * `items` through the paging setters, and onBindViewHolder casts each item to the bean type that
 * `game` implies, so the items and the game must agree. The selection lives in `checkedDeck` and
 * `checkedCard`, and choosing one kind clears the other; each change is reported through
 * OnDeckSelectListener. Tapping an unchecked card only reports onCardChecked, and that card
 * becomes `checkedCard` only when checkCardAt is called with its index.
 */
package com.evvirel.iplaymtg.bbs.adapter

import com.evvirel.iplaymtg.config.Config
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
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.bean.DeckBean
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity
import com.google.gson.Gson

import app.card.preview2.CardStrings
import app.util3.DateUtils
import app.util3.DeepLinkRouter
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.ScreenUtils
import app.util3.StringUtils

class SendPostDeckAdapter(private var context: Context,private var isNight:Boolean, private var glide: RequestManager, private var game:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * View-type codes returned by getItemViewType. They depend only on `game` and never on the
     * position, so every row of one list has the same type.
     */
    private val normalType = 0
    private val lorType = 2
    private val deckCardType = 1
    /**
     * The one selected deck, or null. Rows match it by `game` and `id`, not by reference, so an
     * equal deck object loaded on a later page still shows as checked.
     */
    private var checkedDeck: DeckBean? = null
    /**
     * The one selected deck-card entry, or null. Rows match it by `deck_id` alone.
     */
    private var checkedCard: DeckGameCardBean? = null
    /**
     * Holds beans of mixed types, chosen by `game`: DeckBean subclasses for the normal and lor
     * rows, or DeckGameCardBean for "deck_card" rows. Binding and click handlers cast items by
     * position, so a wrong type in a slot makes that row's cast fail.
     */
    private var items = java.util.ArrayList<Any>()
    /**
     * May stay null. Every callback is invoked with `?.`, so selection still works without a
     * listener; nothing is reported in that case.
     */
    private var clickListener: OnDeckSelectListener?=null

    /**
     * The position is ignored. "lor" and "deck_card" have their own layouts, and every other game
     * string, including unknown ones, gets the normal layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            game == "lor" -> {
                lorType
            }
            game == "deck_card" -> {
                deckCardType
            }
            else -> {
                normalType
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getContext() = context

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Read when magic rows are bound and when a LorVH is created. A LorVH that already exists
     * keeps the backgrounds it got at creation.
     */
    fun setNight(night: Boolean){
        this.isNight = night
    }

    fun getNight() = isNight

    fun getGlide() = glide

    /**
     * This manager loads region icons, hero images, pertainIcon images and the row backgrounds.
     * Attribute images on deck-card rows use Glide.with(context) instead.
     */
    fun setGlide(glide: RequestManager) {
        this.glide = glide
    }

    /**
     * Change this together with the items. Binding casts each item to the bean type of the current
     * game, and a failed cast leaves that row with whatever its recycled views last showed.
     */
    fun setGame2(game:String) {
        this.game = game
    }

    fun getGame2() = game

    fun getItems() = items

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * refresh the view. The adapter then mutates the passed list in place.
     */
    fun setItems(items: java.util.ArrayList<Any>) {
        this.items = items
    }

    fun clearItems() {
        this.items.clear()
        notifyDataSetChanged()
    }

    /**
     * Paging rule, shared by the next three setters. Page 0 clears the list before appending, and
     * any other page only appends. An empty batch changes nothing, even on page 0. For example, a
     * refresh that returns no decks keeps the old rows on screen.
     */
    fun setDecks(decks: java.util.ArrayList<DeckBean>,page:Int){
        if (decks.isNotEmpty()){
            if (page==0){
                this.items.clear()
            }
            this.items.addAll(decks)
            notifyDataSetChanged()
        }
    }

    /**
     * Same paging rule as setDecks, for NewDeckBean lists (the "hundred" rows).
     */
    fun setNewDecks(decks: java.util.ArrayList<NewDeckBean>,page:Int){
        if (decks.isNotEmpty()){
            if (page==0){
                this.items.clear()
            }
            this.items.addAll(decks)
            notifyDataSetChanged()
        }
    }

    /**
     * Same paging rule as setDecks, for DeckGameCardBean lists used by "deck_card" rows.
     */
    fun setDeckCards(decks: java.util.ArrayList<DeckGameCardBean>,page:Int){
        if (decks.isNotEmpty()){
            if (page==0){
                this.items.clear()
            }
            this.items.addAll(decks)
            notifyDataSetChanged()
        }
    }

    /**
     * Same paging rule as setDecks, for NewMyDeckBean lists used by "lor" rows.
     */
    fun setLorDecks(decks: java.util.ArrayList<NewMyDeckBean>,page:Int){
        if (decks.isNotEmpty()){
            if (page==0){
                this.items.clear()
            }
            this.items.addAll(decks)
            notifyDataSetChanged()
        }
    }
    /**
     * Replaces the list entry that matches `deck`. Entries are scanned in order, and only DeckBean
     * entries whose game is non-blank are examined. The first such entry from a different game
     * ends the search, and an entry with the same game and id is replaced and triggers a refresh.
     * Because forEachIndexed is inline, `return` leaves updateDeck itself. Example: with items
     * [magic 5, magic 9] and a magic deck 9, index 1 is replaced. With [gwent 3, magic 9], nothing
     * changes. A null deck is ignored.
     */
    fun updateDeck(deck: DeckBean?) {
        deck?.let {
            //更新卡组的游戏名
            if (EmptyUtils.isEmptyString(deck.game)) {
                deck.game = CardStrings.gameOfDeck(deck)
            }

            items.forEachIndexed { index, any ->
                if (any is DeckBean) {
                    //游戏不同则停止查找，游戏相同时按ID替换
                    if (!EmptyUtils.isEmptyString(any.game) && !EmptyUtils.isEmptyString(deck.game)) {
                        if (any.game != deck.game) {
                            return
                        }
                        if (any.id == deck.id) {
                            items[index] = deck
                            notifyDataSetChanged()
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for a deck. Hearthstone, verse, magic and gwent decks build an
     * explicit Intent, and they share the extras set after the `when`. NewDeckBean and
     * NewMyDeckBean use their own activity launchers with the id and false, and return before
     * those extras. Any other DeckBean type opens nothing.
     */
    private fun startDeckDetail(deck: DeckBean) {
        val intent = Intent()
        val bundle = Bundle()
        when (deck) {
            is HearthStoneDeckBean -> {
                intent.setClass(context, HsDeckActivity::class.java)
                bundle.putString("gameStr", "hearthstone")
            }
            is VerseDeckBean -> {
                intent.setClass(context, VerseDeckActivity::class.java)
                bundle.putString("gameStr", "verse")
            }
            is MagicDeckBean -> {
                bundle.putString("gameStr", "magic")
                intent.setClass(context, MagicDetailsActivity::class.java)
            }
            is GwentDeckBean -> {
                bundle.putString("gameStr", "gwent")
                intent.setClass(context, GwentDetailsActivity::class.java)
                bundle.putBoolean("isCreate", true)
            }
            is NewDeckBean -> {
                HundredDeckDetailsActivity.launch(context, deck.id, false)
                return
            }
            is NewMyDeckBean->{
                LorDeckDetailsActivity.startDeckDetails(context,deck.id,false)
                return
            }
            else -> return
        }
        // Only the four Intent branches reach this point, so deckId and isEdit always travel with
        // the gameStr that branch set.
        bundle.putInt("deckId", deck.id)
        bundle.putBoolean("isEdit", true)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Picks the layout by view type, and any type other than normal or deck-card becomes a lor
     * row. Inflating with a null root drops the layout params declared on each layout's root
     * element. This is why the binding code sets params explicitly on the views it sizes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == normalType){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_deck_post, null)
            viewHolder =NormalViewHolder(view)
        }else if (viewType == deckCardType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_deck_card_post, null)
            viewHolder = DeckCardViewHolder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_lor_post_deck, null)
            viewHolder = LorVH(view)
        }
        return viewHolder
    }

    /**
     * onDeckChecked and onCardSelected receive the new value of checkedDeck or checkedCard, which
     * may be null. onCardChecked passes the tapped card's list index and deck_id, and the card is
     * not selected until checkCardAt runs.
     */
    interface OnDeckSelectListener {
        fun onDeckChecked(checkBean: DeckBean?)
        fun onCardSelected(checkCardBean: DeckGameCardBean?)
        fun onReset()
        fun onCardChecked(check_index:Int,deck_id:Int)
    }

    /**
     * The whole body sits in one try block. Any exception, such as a cast that does not match
     * `game` or a failed `!!`, is printed. The row then keeps whatever its recycled views last
     * showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // The lor test reads the holder's view type, while the other branches call
            // getItemViewType(position). Both depend only on `game`, so they always agree.
            if (holder.itemViewType == lorType){
                (holder as LorVH).apply {
                    val bean = items[position] as NewMyDeckBean
                    nameText.text = bean.name
                    eNameText.visibility = View.GONE
                    eNameText.text = bean.author
                    // `created` is in seconds and is converted to milliseconds before formatting.
                    // For example, 90 becomes 90000.
                    timeText.text = DateUtils.formatDotDate(bean.created * 1000L)
                    // Recycled holders still hold the previous row's icons, so the region strip is
                    // emptied before it is refilled.
                    regionLayout.removeAllViews()
                    // The game is stamped on the bean so the checked test below, and checkedDeck
                    // comparisons made later, can match it by game as well as id.
                    bean.game = "lor"
                    if (!EmptyUtils.isEmptyString(bean.regionRef)){
                        regionLayout.visibility=View.VISIBLE
                        // regionRef is a comma-separated list of region codes. For example, "a,b"
                        // gives two icons, and a value without a comma gives one.
                        val array = if (bean.regionRef.contains(",")){
                            bean.regionRef.split(",")
                        }else{
                            listOf(bean.regionRef)
                        }

                        for (index in array.indices){
                            val iconNewImageView = ImageView(context)
                            val params: LinearLayout.LayoutParams
                            params = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 23f), ScreenUtils.dp2px(context, 23f))
                            // Up to four icons get a fixed 29dp margin on each side. Beyond four,
                            // the free width is split into n+1 equal gaps: (window − 62dp −
                            // n×23dp)/(n+1). The last icon also gets the right gap. Example: a
                            // 1080px window at density 3 with n=5 gives (1080 − 186 − 345)/6 =
                            // 91px, using integer division.
                            if (array.size<=4){
                                params.setMargins(ScreenUtils.dp2px(context, 29f), 0, ScreenUtils.dp2px(context, 29f), 0)
                            }else{
                                val margins=(ScreenUtils.getWindowWidth(context)-ScreenUtils.dp2px(context,62f)-(ScreenUtils.dp2px(context, 23f)*array.size))/(array.size+1)
                                if (index<array.size-1){
                                    params.setMargins(margins, 0, 0, 0)
                                }else{
                                    params.setMargins(margins, 0, margins, 0)
                                }
                            }


                            // The region code is the image file name under the host returned by
                            // Config.host.
                            GlideUtils.load(glide, iconNewImageView, Config.host("http://static.example/") + "web/images/tools/cards/lor/region/"+array[index]+".png"
                            )
                            iconNewImageView.layoutParams = params
                            regionLayout.addView(iconNewImageView)
                        }
                    }else{
                        regionLayout.visibility=View.GONE
                    }

                    heroLayout.removeAllViews()
                    // Each heroImg entry must be "name@url" and split into exactly two parts.
                    // Entries without "@", or with more than one, such as "a@b@c", are skipped. An
                    // empty list makes the strip INVISIBLE, so it keeps its space, while an empty
                    // region list uses GONE.
                    if (!EmptyUtils.isEmptyList(bean.heroImg)){
                        heroLayout.visibility=View.VISIBLE
                        for (item in bean.heroImg){
                            if (!item.isNullOrEmpty() && item.contains("@")){
                                val string = item.split("@")
                                if (string.size==2){
                                    val name=string[0]
                                    val url=string[1]
                                    val heroView = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null)
                                    // The hero cell is inflated with a null root, so its size is
                                    // set here: a 30dp square with a 2dp right margin.
                                    val iconNewImageView = heroView.findViewById<ImageView>(R.id.iv)!!
                                    val nameTv = heroView.findViewById<TextView>(R.id.tv)!!

                                    val params: RelativeLayout.LayoutParams
                                    params = RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30f), ScreenUtils.dp2px(context, 30f))
                                    params.setMargins(0, 0, ScreenUtils.dp2px(context, 2f), 0)
                                    heroView.layoutParams = params
                                    GlideUtils.load(glide, iconNewImageView, url)
                                    nameTv.text=name
                                    heroLayout.addView(heroView)
                                }
                            }
                        }
                    }else{
                        heroLayout.visibility=View.INVISIBLE
                    }

                    // The bean's isChecked flag is recomputed from checkedDeck on every bind.
                    // checkDeck then toggles based on what the row shows.
                    if (checkedDeck!=null && checkedDeck?.game==bean.game && checkedDeck?.id==bean.id){
                        bean.isChecked = true
                        checkLayout.visibility = View.VISIBLE
                    }else{
                        bean.isChecked = false
                        checkLayout.visibility = View.GONE
                    }
                    // The click handler captures the position from bind time. checkDeck uses it to
                    // decide which item toggles and which items are cleared.
                    itemView.setOnClickListener {
                        checkDeck(position, bean)
                    }

                    lookIcon.setOnClickListener {
                        startDeckDetail(bean)
                    }
                }
            }else {
                if (getItemViewType(position) == normalType) {
                    (holder as NormalViewHolder).apply {
                        // Normal-row box: the width is the window minus 118dp. The value in
                        // `width` is used as the height, raised to the game's minimum. Example: a
                        // 1080px window at density 3 gives a width of 726 and 726×84/257 = 237,
                        // but the magic minimum of 105dp is 315px, so 315 is used.
                        val max=ScreenUtils.getWindowWidth(context)- ScreenUtils.dp2px(context, 118f)
                        var width= (max * 84) / 257 //图片的宽高比为257:84
                        var minHeight = when (game) {
                            "hundred" -> {
                                ScreenUtils.dp2px(context, 134f)
                            }
                            "magic" -> {
                                ScreenUtils.dp2px(context, 105f)
                            }
                            else -> {
                                ScreenUtils.dp2px(context, 100f)
                            }
                        }
                        if (width<minHeight){
                            width=minHeight
                        }
                        val params = LinearLayout.LayoutParams(max,width)
                        parentLayout.layoutParams = params
                        parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 3f))
                        // The user strip is hidden on every normal row in this adapter, even
                        // though the branches below still set its background and colors.
                        userLayout.visibility = View.GONE


                        // Unlisted game strings fall to the last branch, which casts the item to
                        // MagicDeckBean.
                        when (game) {
                            "hearthstone" -> {
                                val deck = items[position] as HearthStoneDeckBean
                                deck.game = "hearthstone"
                                // rarityInfo is a JSON object decoded into a raw HashMap. Gson
                                // returns its numbers as Double, so the counts below use
                                // substringBefore(".") to turn 4.0 into "4". A null or empty
                                // rarityInfo gives a null map, and every count then shows "0".
                                val deckMap =
                                    Gson().fromJson(deck.rarityInfo, HashMap::class.java) as HashMap<String, Any>?
                                gwentIcon.visibility = View.GONE
                                contentLayout.visibility = View.VISIBLE
                                hundredLayout.visibility = View.GONE
                                bgIcon.visibility = View.VISIBLE
                                deckNameText.text = "[${deck.format}]${deck.name}"
                                rareText.visibility = View.VISIBLE
                                commonText.visibility = View.VISIBLE
                                dustText.visibility = View.VISIBLE
                                magicLayout.visibility = View.GONE

                                deckNameText.setTextColor(ContextCompat.getColor(context,  R.color.white))
                                dustText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                legendText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                commonText.setTextColor(ContextCompat.getColor(context, R.color.white))

                                userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                dustText.text = context.getString(R.string.dust)+"："+deck.price
                                // These keys come from string resources, so the rarity names in
                                // rarityInfo must match the localized resource text exactly. A
                                // missing key shows "0".
                                val legendText = if (deckMap!=null && deckMap.containsKey(context.getString(R.string.legend))) "${deckMap.get(context.getString(R.string.legend))}".substringBefore(".") else "0"
                                this.legendText.text = context.getString(R.string.legend_2)+"："+ legendText

                                val rareText = if (deckMap!=null && deckMap.containsKey(context.getString(R.string.rare))) "${deckMap.get(context.getString(R.string.rare))}".substringBefore(".") else "0"
                                this.rareText.text = context.getString(R.string.rare_2)+"："+rareText

                                val epicText = if (deckMap!=null && deckMap.containsKey(context.getString(R.string.epic))) "${deckMap[context.getString(R.string.epic)]}".substringBefore(".") else "0"
                                this.epicText.text = context.getString(R.string.epic_2)+"："+epicText

                                val commonText = if (deckMap!=null && deckMap.containsKey(context.getString(R.string.normal))) "${deckMap.get(context.getString(R.string.normal))}".substringBefore(".") else "0"
                                this.commonText.text = context.getString(R.string.common_2)+"："+commonText

                                // The background is an asset image chosen by the deck's faction
                                // and loaded with a corner radius of 0.
                                val bgUrl = "img/stone/smartfaction/${deck.faction}.png"
                                GlideUtils.loadAssetRounded(glide, bgIcon, bgUrl, 0)

                                if (checkedDeck!=null && checkedDeck?.game==deck.game && checkedDeck?.id==deck.id){
                                    deck.isChecked = true
                                    checkLayout.visibility = View.VISIBLE
                                }else{
                                    deck.isChecked = false
                                    checkLayout.visibility = View.GONE
                                }
                                // The selection toggle also runs through checkDeck for lor rows.
                                // The tapped DeckBean flips, every other DeckBean is cleared, and
                                // then checkedCard is cleared so a deck and a card are never both
                                // selected. onDeckChecked runs inside the loop once per DeckBean
                                // item, with checkedDeck as it stands at that index.
                                parentLayout.setOnClickListener {
                                    items.forEachIndexed { index, any ->
                                        if (any is DeckBean){
                                            if (index==position){
                                                // Tapping a row that is already checked clears the
                                                // selection to null. Otherwise this deck becomes
                                                // checkedDeck. For example, two taps on the same row
                                                // end with nothing selected.
                                                checkedDeck = if (any.isChecked) null else deck
                                                any.isChecked = !any.isChecked
                                            }else{
                                                any.isChecked = false
                                            }
                                            items[index] = any
                                            notifyDataSetChanged()
                                            clickListener?.onDeckChecked(checkedDeck)
                                        }
                                    }
                                    checkedCard = null
                                    notifyDataSetChanged()
                                    clickListener?.onCardSelected(checkedCard)
                                }

                                lookIcon.setOnClickListener {
                                    startDeckDetail(deck)
                                }
                            }
                            "verse" -> {
                                // Uses the same views as hearthstone. The price is shown under the
                                // build label, and rarity counts are read from the fixed keys
                                // Legendary, Silver, Gold and Bronze instead of resource strings.
                                val deck = items[position] as VerseDeckBean
                                deck.game = "verse"
                                val deckMap =
                                    Gson().fromJson(deck.rarityInfo, HashMap::class.java) as HashMap<String, Any>?
                                contentLayout.visibility = View.VISIBLE
                                hundredLayout.visibility = View.GONE
                                gwentIcon.visibility = View.GONE
                                bgIcon.visibility = View.VISIBLE
                                deckNameText.text = "[${deck.format}]${deck.name}"
                                rareText.visibility = View.VISIBLE
                                commonText.visibility = View.VISIBLE
                                dustText.visibility = View.VISIBLE
                                magicLayout.visibility = View.GONE

                                deckNameText.setTextColor(ContextCompat.getColor(context,  R.color.white))
                                dustText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                legendText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                commonText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                dustText.text = context.getString(R.string.build)+"："+deck.price
                                val legendText = if (deckMap!=null && deckMap.containsKey("Legendary")) "${deckMap.get("Legendary")}".substringBefore(".") else "0"
                                this.legendText.text = context.getString(R.string.rainbow_deck)+"："+ legendText
                                val rareText = if (deckMap!=null && deckMap.containsKey("Silver")) "${deckMap.get("Silver")}".substringBefore(".") else "0"
                                this.rareText.text = context.getString(R.string.silver_deck)+"："+rareText
                                val epicText = if (deckMap!=null && deckMap.containsKey("Gold")) "${deckMap["Gold"]}".substringBefore(".") else "0"
                                this.epicText.text = context.getString(R.string.gold_deck)+"："+epicText
                                val commonText = if (deckMap!=null && deckMap.containsKey("Bronze")) "${deckMap.get("Bronze")}".substringBefore(".") else "0"
                                this.commonText.text = context.getString(R.string.copper_deck)+"："+commonText
                                val bgUrl = "img/verse/smartfaction/${deck.faction}.png"
                                GlideUtils.loadAssetRounded(glide, bgIcon, bgUrl, 0)
                                if (checkedDeck!=null && checkedDeck?.game==deck.game && checkedDeck?.id==deck.id){
                                    deck.isChecked = true
                                    checkLayout.visibility = View.VISIBLE
                                }else{
                                    deck.isChecked = false
                                    checkLayout.visibility = View.GONE
                                }

                                // Same toggle as the hearthstone branch: flip the tapped deck,
                                // clear the others and the card selection, and report both.
                                parentLayout.setOnClickListener {
                                    items.forEachIndexed { index, any ->
                                        if (any is DeckBean){
                                            if (index==position){
                                                checkedDeck = if (any.isChecked) null else deck
                                                any.isChecked = !any.isChecked
                                            }else{
                                                any.isChecked = false
                                            }
                                            items[index] = any
                                            notifyDataSetChanged()
                                            clickListener?.onDeckChecked(checkedDeck)
                                        }
                                    }
                                    checkedCard = null
                                    notifyDataSetChanged()
                                    clickListener?.onCardSelected(checkedCard)
                                }

                                lookIcon.setOnClickListener {
                                    startDeckDetail(deck)
                                }
                            }
                            "hundred" -> {
                                // Hundred rows use the separate hundred layout and `nameText`, and
                                // hide the shared content area that other games fill.
                                val deck =items[position] as NewDeckBean
                                deck.game = "hundred"
                                nameText.text = deck.name
                                gwentIcon.visibility = View.GONE
                                bgIcon.visibility = View.VISIBLE
                                bgIcon.setImageResource(R.drawable.hundred_deck_bg)
                                contentLayout.visibility = View.GONE
                                hundredUserLayout.visibility = View.GONE
                                hundredLayout.visibility = View.VISIBLE
                                // pertainIcon is a comma-separated list of image sources. The icon
                                // strip is cleared and rebuilt only when the list is non-blank;
                                // when it is blank the strip is hidden, so stale icons stay out of
                                // view.
                                if (!EmptyUtils.isEmptyString(deck.pertainIcon)) {
                                    hundredIconLayout.removeAllViews()
                                    val imgList: List<String> = deck.pertainIcon.split(",")
                                    if (!EmptyUtils.isEmptyList(imgList)){
                                        hundredIconLayout.visibility = View.VISIBLE
                                        // Each icon is a square whose side is stored in
                                        // `iconMargin`: (window − (128 + 10n)dp)/n, with a 10dp
                                        // gap after every icon but the last. Example: a 1080px
                                        // window at density 3 with n=3 gives (1080 − 474)/3 =
                                        // 202px.
                                        val iconMargin=(ScreenUtils.getWindowWidth(context)-ScreenUtils.dp2px(context,128f+(imgList.size*10f)))/imgList.size
                                        for (j in imgList.indices){
                                            val iconParams = LinearLayout.LayoutParams(iconMargin, iconMargin)
                                            if (j < imgList.size - 1) {
                                                iconParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10f), 0)
                                            }

                                            val iconNewImageView = ImageView(context)
                                            GlideUtils.load(glide, iconNewImageView, imgList[j])
                                            iconNewImageView.layoutParams = iconParams
                                            hundredIconLayout.addView(iconNewImageView)
                                        }
                                    }else{
                                        hundredIconLayout.visibility = View.GONE
                                    }
                                }else{
                                    hundredIconLayout.visibility = View.GONE
                                }

                                if (checkedDeck!=null && checkedDeck?.game==deck.game && checkedDeck?.id==deck.id){
                                    deck.isChecked = true
                                    checkLayout.visibility = View.VISIBLE
                                }else{
                                    deck.isChecked = false
                                    checkLayout.visibility = View.GONE
                                }

                                // Same toggle as the hearthstone branch, applied to NewDeckBean
                                // rows.
                                parentLayout.setOnClickListener {
                                    items.forEachIndexed { index, any ->
                                        if (any is DeckBean){
                                            if (index==position){
                                                checkedDeck = if (any.isChecked) null else deck
                                                any.isChecked = !any.isChecked
                                            }else{
                                                any.isChecked = false
                                            }
                                            items[index] = any
                                            notifyDataSetChanged()
                                            clickListener?.onDeckChecked(checkedDeck)
                                        }
                                    }
                                    checkedCard = null
                                    notifyDataSetChanged()
                                    clickListener?.onCardSelected(checkedCard)
                                }

                                lookIcon.setOnClickListener {
                                    startDeckDetail(deck)
                                }
                            }
                            "gwent"->{
                                // Gwent rows reuse the rarity fields. The legend field shows the
                                // ability, with have_no when the ability is blank, and the epic
                                // field shows recruitTotal. Rare and common are hidden, and the
                                // dust field is INVISIBLE so it keeps its space.
                                val deck = items[position] as GwentDeckBean
                                deck.game = "gwent"
                                contentLayout.visibility = View.VISIBLE
                                hundredLayout.visibility = View.GONE
                                bgIcon.visibility = View.VISIBLE
                                gwentIcon.visibility = View.VISIBLE

                                rareText.visibility = View.GONE
                                commonText.visibility = View.GONE
                                dustText.visibility = View.INVISIBLE
                                magicLayout.visibility = View.GONE

                                deckNameText.text = deck.name

                                deckNameText.setTextColor(ContextCompat.getColor(context,  R.color.white))
                                dustText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                legendText.setTextColor(ContextCompat.getColor(context,R.color.white))
                                rareText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                epicText.setTextColor(ContextCompat.getColor(context, R.color.white))
                                commonText.setTextColor(ContextCompat.getColor(context, R.color.white))


                                userLayout.setBackgroundResource(R.drawable.bg_0c1f45_r3)
                                bgIcon.setImageResource(R.drawable.bg_221610_r5)
                                val abilityText = if (EmptyUtils.isEmptyString(deck.ability)) context.getString(R.string.have_no) else deck.ability
                                legendText.text = context.getString(R.string.capacity_2)+": $abilityText"
                                epicText.text =  context.getString(R.string.recruitNormal_2)+": ${deck.recruitTotal}"

                                if (!EmptyUtils.isEmptyString(deck.faction)) {
                                    gwentIcon.visibility = View.VISIBLE
                                    // Any non-blank faction must map to an icon resource. A null
                                    // from factionIconRes fails the `!!`, and the rest of the row
                                    // is not bound.
                                    gwentIcon.setImageResource(
                                        CardStrings.factionIconRes(deck.faction)!!
                                    )
                                } else {
                                    gwentIcon.visibility = View.GONE
                                }

                                if (checkedDeck!=null && checkedDeck?.game==deck.game && checkedDeck?.id==deck.id){
                                    deck.isChecked = true
                                    checkLayout.visibility = View.VISIBLE
                                }else{
                                    deck.isChecked = false
                                    checkLayout.visibility = View.GONE
                                }

                                // Same toggle as the hearthstone branch, applied to GwentDeckBean
                                // rows.
                                parentLayout.setOnClickListener {
                                    items.forEachIndexed { index, any ->
                                        if (any is DeckBean){
                                            if (index==position){
                                                checkedDeck = if (any.isChecked) null else deck
                                                any.isChecked = !any.isChecked
                                            }else{
                                                any.isChecked = false
                                            }
                                            items[index] = any
                                            notifyDataSetChanged()
                                            clickListener?.onDeckChecked(checkedDeck)
                                        }
                                    }
                                    checkedCard = null
                                    notifyDataSetChanged()
                                    clickListener?.onCardSelected(checkedCard)
                                }

                                lookIcon.setOnClickListener {
                                    startDeckDetail(deck)
                                }
                            }
                            else -> {
                                // Magic is the only branch whose text colors and backgrounds
                                // follow isNight. The other games use fixed white text on dark
                                // backgrounds.
                                val deck = items[position] as MagicDeckBean
                                deck.game = "magic"
                                val deckMap =
                                    Gson().fromJson(deck.rarityInfo, HashMap::class.java) as HashMap<String, Any>?

                                deckNameText.text = "[${deck.format}]${deck.name}"
                                dustText.visibility = View.GONE
                                gwentIcon.visibility = View.GONE
                                magicLayout.visibility = View.VISIBLE
                                rareText.visibility = View.VISIBLE
                                commonText.visibility = View.VISIBLE
                                contentLayout.visibility = View.VISIBLE
                                hundredLayout.visibility = View.GONE
                                bgIcon.visibility = View.VISIBLE

                                deckNameText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                dustText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                legendText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                rareText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                epicText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                commonText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                userNameText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))
                                timeText.setTextColor(ContextCompat.getColor(context, if (isNight) R.color.color_D8D8D8 else R.color.color_4a))

                                userLayout.setBackgroundResource(if (isNight) R.drawable.bg_34_r3 else R.drawable.bg_f7f7f7_raid3)
                                GlideUtils.loadResourceRounded(glide, bgIcon, if (isNight) R.drawable.bg_2c_r3 else R.drawable.bg_f2_raid3,0)

                                // The color string is stripped of "A" and "C", and each remaining
                                // letter adds one 20dp icon with a 5dp gap. For example, "WUC"
                                // becomes "WU", which shows the white and blue icons. Any other
                                // letter still adds an ImageView without an image. All icons share
                                // one LayoutParams instance.
                                if (!EmptyUtils.isEmptyString(deck.color)) {
                                    magicLayout.removeAllViews()
                                    val params: LinearLayout.LayoutParams
                                    params = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 20f))
                                    params.setMargins(0, 0, ScreenUtils.dp2px(context, 5f), 0)

                                    val color = deck.color.replace("A", "").replace("C", "")

                                    for (index in color.indices) {
                                        val iconNewImageView = ImageView(context)
                                        when (color[index].toString()) {
                                            "U" -> {
                                                iconNewImageView.setImageResource(getColorRes("blue"))
                                            }
                                            "B" -> {
                                                iconNewImageView.setImageResource(getColorRes("black"))
                                            }
                                            "R" -> {
                                                iconNewImageView.setImageResource(getColorRes("red"))
                                            }
                                            "W" -> {
                                                iconNewImageView.setImageResource(getColorRes("white"))
                                            }
                                            "G" -> {
                                                iconNewImageView.setImageResource(getColorRes("green"))
                                            }
                                        }
                                        iconNewImageView.layoutParams = params
                                        magicLayout.addView(iconNewImageView)
                                    }
                                } else {
                                    magicLayout.visibility = View.GONE
                                }

                                // Each count tries the capitalized key first, then its lowercase
                                // form, and otherwise shows "0". For example, {"rare": 3.0} shows
                                // 3. The epic field shows Common and the common field shows
                                // Uncommon, under their own labels.
                                val legendText = if (deckMap!=null && deckMap.containsKey("Mythic Rare")) "${deckMap["Mythic Rare"]}".substringBefore(".") else if (deckMap!=null && deckMap.containsKey("Mythic Rare".lowercase())) "${deckMap["Mythic Rare".lowercase()]}".substringBefore(".") else "0"
                                this.legendText.text = context.getString(R.string.mythic_2)+"："+ legendText
                                val rareText = if (deckMap!=null && deckMap.containsKey("Rare")) "${deckMap.get("Rare")}".substringBefore(".") else if (deckMap!=null && deckMap.containsKey("Rare".lowercase())) "${deckMap["Rare".lowercase()]}".substringBefore(".") else "0"
                                this.rareText.text = context.getString(R.string.rarity_2)+"："+rareText
                                val epicText = if (deckMap!=null && deckMap.containsKey("Common")) "${deckMap.get("Common")}".substringBefore(".") else if (deckMap!=null && deckMap.containsKey("Common".lowercase())) "${deckMap["Common".lowercase()]}".substringBefore(".") else "0"
                                this.epicText.text = context.getString(R.string.normal_2)+"："+epicText
                                val commonText = if (deckMap!=null && deckMap.containsKey("Uncommon")) "${deckMap.get("Uncommon")}".substringBefore(".") else if (deckMap!=null && deckMap.containsKey("Uncommon".lowercase())) "${deckMap["Uncommon".lowercase()]}".substringBefore(".") else "0"
                                this.commonText.text = context.getString(R.string.uncommon_2)+"："+commonText

                                if (checkedDeck!=null && checkedDeck?.game==deck.game && checkedDeck?.id==deck.id){
                                    deck.isChecked = true
                                    checkLayout.visibility = View.VISIBLE
                                }else{
                                    deck.isChecked = false
                                    checkLayout.visibility = View.GONE
                                }

                                // Same toggle as the hearthstone branch, applied to MagicDeckBean
                                // rows.
                                parentLayout.setOnClickListener {
                                    items.forEachIndexed { index, any ->
                                        if (any is DeckBean){
                                            if (index==position){
                                                checkedDeck = if (any.isChecked) null else deck
                                                any.isChecked = !any.isChecked
                                            }else{
                                                any.isChecked = false
                                            }
                                            items[index] = any
                                            notifyDataSetChanged()
                                            clickListener?.onDeckChecked(checkedDeck)
                                        }
                                    }
                                    checkedCard = null
                                    notifyDataSetChanged()
                                    clickListener?.onCardSelected(checkedCard)
                                }

                                lookIcon.setOnClickListener {
                                    startDeckDetail(deck)
                                }
                            }
                        }
                    }
                }else if (getItemViewType(position) == deckCardType){
                    //new deck card item
                    (holder as DeckCardViewHolder).apply {
                        // Deck-card rows fill the width, wrap their height, and have a 5dp bottom
                        // margin. These params are needed because the row was inflated without a
                        // parent.
                        val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        params.bottomMargin = ScreenUtils.dip2px(context, 5f)
                        parentLayout.layoutParams = params

                        val deck = items[position] as DeckGameCardBean
                        // Names longer than 14 characters are cut to their first 14 and given
                        // "...". For example, a 20-character name shows 14 characters plus the
                        // dots.
                        val name = if (deck.deck_name.length > 14) deck.deck_name.substring(0, 14) + "..." else deck.deck_name
                        deckNameText.text = name
                        // price is stored in hundredths and divided by 100 for display. For
                        // example, 1999 is shown through formatDecimal(19.99) between the estimate
                        // and unit labels. Zero or negative prices hide the field.
                        if (deck.price <= 0) {
                            priceText.visibility = View.GONE
                        } else {
                            priceText.visibility = View.VISIBLE
                            priceText.text =
                                context.getString(R.string.estimate) + StringUtils.formatDecimal(
                                    deck.price.toDouble() / 100) + context.getString(R.string.yuan)
                        }

                        cardNumText.text =  context.getString(R.string.card_num) + deck.card_number + context.getString(R.string.expand)
                        // update_at holds seconds, the unit formatDateFromSeconds expects.
                        dateText.text = DateUtils.formatDateFromSeconds(deck.update_at.toLong())
                        // One strip holds the game_tags chips first, then the show_attr images or
                        // texts, in list order. It is cleared first because recycled rows keep the
                        // previous row's chips.
                        tagLayout.removeAllViews()
                        deck.game_tags?.forEach {
                            val tagView =
                                LayoutInflater.from(context)
                                    .inflate(R.layout.layout_deck_card_tag_item, null)
                            val margin = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                            margin.leftMargin = ScreenUtils.dip2px(context, 5f)
                            tagView.layoutParams = margin
                            val tagTextView = tagView.findViewById<TextView>(R.id.tv)!!
                            tagTextView.text = it
                            tagLayout.addView(tagView)
                        }

                        deck.show_attr?.forEach {
                            // Only the show_type values "image" and "text" are drawn. Other types
                            // add nothing. Each attrs entry is an image source for "image" and
                            // plain 13sp text for "text".
                            if (it.show_type.equals("image")) {
                                it.attrs.forEach{
                                    val imageView = ImageView(context)
                                    val margin = RelativeLayout.LayoutParams(
                                        ScreenUtils.dip2px(context,20f),
                                        ScreenUtils.dip2px(context,20f)
                                    )
                                    margin.leftMargin = ScreenUtils.dip2px(context, 5f)
                                    margin.topMargin = ScreenUtils.dip2px(context, 3f)
                                    margin.addRule(RelativeLayout.CENTER_VERTICAL)
                                    imageView.layoutParams = margin
                                    GlideUtils.load(Glide.with(context),imageView,it)
                                    tagLayout.addView(imageView)
                                }
                            }else if(it.show_type.equals("text")){
                                it.attrs.forEach{
                                    val textView = TextView(context)
                                    val margin = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT)
                                    margin.leftMargin = ScreenUtils.dip2px(context, 5f)
                                    textView.layoutParams = margin
                                    textView.text = it
                                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_black))
                                    textView.textSize = 13f
                                    tagLayout.addView(textView)
                                }
                            }
                        }

                        lookIcon.setOnClickListener {
                            // Deck-card rows open their own URL through DeepLinkRouter instead of
                            // startDeckDetail.
                            DeepLinkRouter.openUrl(context, deck.url)
                        }

                        // As with decks, isChecked is recomputed from checkedCard on each bind.
                        // Here the match uses deck_id only.
                        if (checkedCard!=null && checkedCard?.deck_id==deck.deck_id){
                            deck.isChecked = true
                            checkLayout.visibility = View.VISIBLE
                        }else{
                            deck.isChecked = false
                            checkLayout.visibility = View.GONE
                        }

                        // Tapping the checked card clears checkedCard and checkedDeck and reports
                        // both as null. Tapping an unchecked card sets isSelected and calls
                        // onCardChecked(index, deck_id), leaving selection to checkCardAt. Example
                        // with three cards where card 1 is tapped: card 0 is cleared and
                        // onCardSelected is reported, card 1 triggers onCardChecked, and card 2 is
                        // cleared with no notification.
                        parentLayout.setOnClickListener { _ ->
                            var isSelected = false
                            items.forEachIndexed { index, any ->
                                if (any is DeckGameCardBean) {
                                    if (index == position) {
                                        if (any.isChecked){
                                            checkedCard = null
                                            any.isChecked = !any.isChecked
                                        }else{
                                            isSelected = true
                                            clickListener?.onCardChecked(index,any.deck_id)
                                        }
                                    } else {
                                        any.isChecked = false
                                    }

                                    // After an unchecked card has been tapped, later items are
                                    // still cleared but cause no refresh or callback. checkCardAt
                                    // then refreshes the list.
                                    if (!isSelected) {
                                        items[index] = any
                                        notifyDataSetChanged()
                                        clickListener?.onCardSelected(checkedCard)
                                    }
                                }
                            }
                            // This runs only when the tap cleared the selection, so a card tap
                            // that asks for onCardChecked leaves checkedDeck as it is.
                            if (!isSelected){
                                checkedDeck = null
                                notifyDataSetChanged()
                                clickListener?.onDeckChecked(checkedDeck)
                            }
                        }
                    }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the card at this index checkedCard, flips its flag, clears checkedDeck, and reports
     * both. The index must point at a DeckGameCardBean, because this runs outside
     * onBindViewHolder's try. The flag flip matters only until the next bind, which sets isChecked
     * from checkedCard by deck_id.
     */
    fun checkCardAt(check_index:Int){
        val card = items[check_index] as DeckGameCardBean
        checkedCard = card
        checkedCard?.isChecked = !card.isChecked
        items[check_index] = checkedCard as DeckGameCardBean
        checkedDeck = null
        notifyDataSetChanged()
        clickListener?.onCardSelected(checkedCard)
        clickListener?.onDeckChecked(checkedDeck)
    }

    fun setClickListener(onDeckSelectListener: OnDeckSelectListener) {
        this.clickListener = onDeckSelectListener
    }

    fun getCheckedDeck() = checkedDeck

    fun getCheckedCard() = checkedCard

    /**
     * Sets the card selection without clearing checkedDeck and without a refresh. Rows show the
     * change once notifyDataSetChanged runs.
     */
    fun setCheckedCard(checkCardBean: DeckGameCardBean?) {
        this.checkedCard = checkCardBean
    }

    /**
     * Sets the deck selection without clearing checkedCard and without a refresh. Rows compare by
     * game and id on their next bind.
     */
    fun setCheckedDeck(checkedDeck: DeckBean?) {
        this.checkedDeck = checkedDeck
    }

    /**
     * Toggle used by lor rows, with the same steps as the normal rows' handlers. Example: with A
     * checked and B unchecked, tapping B makes B checkedDeck, clears A, and sets checkedCard to
     * null.
     */
    private fun checkDeck(position: Int, bean: DeckBean) {
        items.forEachIndexed { index, any ->
            if (any is DeckBean){
                if (index==position){
                    checkedDeck = if (any.isChecked) null else bean
                    any.isChecked = !any.isChecked
                }else{
                    any.isChecked = false
                }
                items[index] = any
                notifyDataSetChanged()
                clickListener?.onDeckChecked(checkedDeck)
            }
        }
        checkedCard = null
        notifyDataSetChanged()
        clickListener?.onCardSelected(checkedCard)
    }

    /**
     * One layout serves every normal game, and each bind branch shows or hides its own subset of
     * these views. Every lookup uses `!!`, so layout_deck_post must contain all of these ids.
     */
    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val parentLayout = itemView.findViewById<RelativeLayout>(R.id.parentRlay)!!
        val bgIcon = itemView.findViewById<ImageView>(R.id.bgIv)!!
        val deckNameText = itemView.findViewById<TextView>(R.id.deckNameTv)!!
        val dustText = itemView.findViewById<TextView>(R.id.dustTv)!!
        val legendText = itemView.findViewById<TextView>(R.id.legendTv)!!
        val rareText = itemView.findViewById<TextView>(R.id.rareTv)!!
        val epicText = itemView.findViewById<TextView>(R.id.epicTv)!!
        val commonText = itemView.findViewById<TextView>(R.id.commonTv)!!
        val userLayout = itemView.findViewById<RelativeLayout>(R.id.userRlay)!!
        val userNameText = itemView.findViewById<TextView>(R.id.user_name)!!
        val timeText = itemView.findViewById<TextView>(R.id.timeTv)!!
        val magicLayout = itemView.findViewById<LinearLayout>(R.id.magicLlay)!!
        val gwentIcon = itemView.findViewById<ImageView>(R.id.gwentIv)!!
        val contentLayout = itemView.findViewById<LinearLayout>(R.id.contentLlay)!!
        val hundredLayout = itemView.findViewById<RelativeLayout>(R.id.hundredRlay)!!
        val nameText = itemView.findViewById<TextView>(R.id.nameTv)!!
        val hundredUserLayout = itemView.findViewById<RelativeLayout>(R.id.hundredUserRlay)!!
        val hundredIconLayout = itemView.findViewById<LinearLayout>(R.id.hundredIvLlay)!!
        val checkLayout = itemView.findViewById<RelativeLayout>(R.id.checkLlay)!!
        val lookIcon = itemView.findViewById<ImageView>(R.id.lookIv)!!
    }

    /**
     * Holds the views of a lor row: name, time, region strip, hero strip, check mark and look
     * icon.
     */
    inner class LorVH(itemView: View) : RecyclerView.ViewHolder(itemView){
        val parentLayout = itemView.findViewById<RelativeLayout>(R.id.lorParentRlay)!!
        val regionLayoutRl = itemView.findViewById<RelativeLayout>(R.id.regionRlay)!!
        val heroLayout = itemView.findViewById<LinearLayout>(R.id.heroLlay)!!
        val regionLayout = itemView.findViewById<LinearLayout>(R.id.regionLlay)!!
        val timeText = itemView.findViewById<TextView>(R.id.lorTimeTv)!!
        val eNameText = itemView.findViewById<TextView>(R.id.eNameTv)!!
        val nameText = itemView.findViewById<TextView>(R.id.lorNameTv)!!
        val checkLayout = itemView.findViewById<RelativeLayout>(R.id.checkLlay)!!
        val lookIcon = itemView.findViewById<ImageView>(R.id.lookIv)!!

        /**
         * Night backgrounds are applied once, when the holder is created. A later setNight call
         * does not restyle holders that already exist.
         */
        init {
            if (isNight){
                parentLayout.setBackgroundResource(R.drawable.bg_1a_r6)
                regionLayoutRl.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6)
            }
        }
    }
    /**
     * The deck-card layout must contain all of these ids, because each lookup uses `!!`. This
     * holder has no night styling.
     */
    inner class DeckCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val parentLayout = itemView.findViewById<RelativeLayout>(R.id.parentCardRlay)!!
        val checkLayout = itemView.findViewById<RelativeLayout>(R.id.checkLlay)!!
        val deckNameText = itemView.findViewById<TextView>(R.id.deckCardNameTv)!!
        val tagLayout = itemView.findViewById<LinearLayout>(R.id.tagLlay)!!
        val priceText = itemView.findViewById<TextView>(R.id.priceTv)!!
        val cardNumText = itemView.findViewById<TextView>(R.id.cardNumTv)!!
        val lookIcon = itemView.findViewById<ImageView>(R.id.lookIv)!!
        val dateText = itemView.findViewById<TextView>(R.id.dateTv)!!
    }
    /**
     * Maps a color name to its mana icon drawable. Any name other than the five listed gets the
     * uncolor drawable.
     */
    private fun getColorRes(colorRes:String):Int{
        return  when(colorRes){
            "red"->{
                R.drawable.red
            }
            "black"->{
                R.drawable.black
            }
            "blue"->{
                R.drawable.blue
            }
            "green"->{
                R.drawable.green
            }
            "white"->{
                R.drawable.white
            }
            else -> {R.drawable.uncolor}
        }
    }
}
