/*
 * Shows card search results for one of several games, sizing each card image by the game string,
 * and tracks which cards are picked. Pages arrive through appendCards, which marks each loaded
 * card checked and copies its deck count from the caller's selection by id, then rebuilds the
 * array of real card ids; refreshSelection and updateSelection reapply a new selection to the
 * cards already loaded. On bind, a count badge shows either the deck count in deck mode or "x1"
 * for checked cards, and taps go to an OnCardClickListener. updateDeckMode does not notify, so
 * rows already bound keep their badge until the next refresh.
 */
package com.evvirel.iplaymtg.cardtools.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.ScreenUtils
import app.util3.ToastUtils
import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.bean.CardBean
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean
import com.google.gson.Gson

/**
 * The game string picks the image layout: "magic" gets a width derived from the screen, any other
 * value a fixed 73x104 dp, and "verse" also gets a negative bottom margin.
 */
class HighSearchAdapter(private val context: Context, private val isNight: Boolean,
                        private val glide:RequestManager, private val game:String)  :
    RecyclerView.Adapter<HighSearchAdapter.ViewHolder>() {
    private var deckMode:Boolean = false
    private var listener: OnCardClickListener? = null
    /**
     * Loaded cards in display order; the selection flags on these beans are what onBindViewHolder
     * reads.
     */
    private var list:ArrayList<CardBean> = arrayListOf()
    /**
     * Holds the caller's list by reference, not a copy; the adapter never adds or removes entries,
     * so the listener must keep it current for the five-card limit in the tap handler.
     */
    private var selectedList:ArrayList<CardBean> = arrayListOf()
    /**
     * Ids of loaded cards other than the -1 placeholders; null until appendCards first runs.
     */
    private var checkedIds:IntArray? = null
    private val gson: Gson = Gson()


    /**
     * Returns the live backing list, so changes made by callers show up only after a notify call.
     */
    fun getList(): ArrayList<CardBean> {
        return list
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //卡牌
        var cardImage: ImageView = itemView.findViewById(R.id.hs_card_iv)
        //放大镜
        var lookMoreImage: ImageView = itemView.findViewById(R.id.look_more)
        //卡名
        var cardNameTv: TextView = itemView.findViewById(R.id.hs_card_tv)
        val deckSizeTv: TextView = itemView.findViewById(R.id.deck_size_tv)

        init {
            if(game == "magic"){
                // Two columns share the screen width left after 147 dp; for example a 1080 px
                // window at density 3 gives (1080 - 441) / 2 = 319 px wide, and 319 * 325 / 216 =
                // 479 px tall after integer division.
                val width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context,147F)) / 2
                val height = width * 325 / 216
                val layoutParams = RelativeLayout.LayoutParams(width,height)
                layoutParams.setMargins(0, ScreenUtils.dp2px(itemView.context, 5F),ScreenUtils.dp2px(itemView.context, 3F), 0)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                cardImage.layoutParams = layoutParams
            }else{
                val width = ScreenUtils.dp2px(itemView.context,73F)
                val height = ScreenUtils.dp2px(itemView.context,104F)
                val layoutParams = RelativeLayout.LayoutParams(width,height)
                // The -10 bottom margin is raw pixels, not converted from dp.
                layoutParams.setMargins(0, ScreenUtils.dp2px(itemView.context, 5F),0, if(game == "verse") -10 else 0)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                cardImage.layoutParams = layoutParams
            }
            if (isNight){
                cardNameTv.setTextColor(context.resources.getColor(R.color.night_title_color))
            }

        }
    }

    /**
     * Runs in list size times selection size steps; if the selection holds the same id twice, the
     * later entry's deckSize wins.
     */
    fun refreshSelection(cardList: ArrayList<CardBean>){
        selectedList = cardList
        if (!EmptyUtils.isEmptyList(list)) {
            for (i in list.indices) {
                // Every card is unchecked with size 0, then re-marked from the selection by id.
                list[i].isChecked = false
                list[i].deckSize = 0
                if (!EmptyUtils.isEmptyList(selectedList)){
                    selectedList.forEach {
                        if (list[i].id == it.id) {
                            list[i].isChecked = true
                            list[i].deckSize = it.deckSize
                        }
                    }
                }else{
                    list[i].deckSize = 0
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike refreshSelection, every card is round-tripped through Gson into a MagicCardBean
     * whatever its subtype, so afterwards onBindViewHolder takes only the MagicCardBean branch.
     */
    fun updateSelection(ids: ArrayList<CardBean>) {

        selectedList = ids

        // If an item fails to convert, items before it are already replaced, notifyDataSetChanged
        // is skipped, and the exception is only printed.
        try {
            if (!EmptyUtils.isEmptyList(list)) {
                for (i in list.indices){

                    // Each card is replaced by a MagicCardBean copy carrying the new selection state
                    var magicCardBean = gson.fromJson(gson.toJson(list[i]), MagicCardBean::class.java)
                    magicCardBean.isChecked = false
                    magicCardBean.deckSize = 0
                    if (!EmptyUtils.isEmptyList(ids)){
                        for (j in ids.indices){
                            if (magicCardBean.id == ids[j].id){
                                magicCardBean.isChecked = true
                                magicCardBean.deckSize = ids[j].deckSize
                            }
                        }
                    }
                    list[i] = magicCardBean
                }
            }

            notifyDataSetChanged()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cardBean = list[position]
        when (cardBean) {
            is HearthStoneBean -> {
                holder.cardNameTv.text = cardBean.cname
                GlideUtils.loadWithLogging(glide, holder.cardImage,cardBean.img)
            }
            is VerseCardBean -> {
                holder.cardNameTv.text = cardBean.cname
                GlideUtils.loadWithLogging(glide, holder.cardImage,cardBean.img)
            }
            is MagicCardBean -> {
                holder.cardNameTv.text = cardBean.cname
                GlideUtils.loadWithLogging(glide, holder.cardImage,cardBean.img)
            }
        }
        // In deck mode a card with deckSize 3 shows "x3"; with 0 the badge is hidden.
        if (deckMode) {
            if (cardBean.deckSize > 0) {
                holder.deckSizeTv.visibility = View.VISIBLE
            } else {
                holder.deckSizeTv.visibility = View.GONE
            }
            holder.deckSizeTv.text = "x" + cardBean.deckSize
        } else {
            if (cardBean.isChecked) {
                holder.deckSizeTv.visibility = View.VISIBLE
            } else {
                holder.deckSizeTv.visibility = View.GONE
            }
            holder.deckSizeTv.text = "x1"
        }
        // Both click handlers capture the position at bind time rather than reading the holder's
        // current position.
        holder.lookMoreImage.setOnClickListener{
            listener?.onItemClick(position)
        }
        holder.itemView.setOnClickListener {
            if (listener != null){
                if (deckMode) {//建组处强制全部可以点进去
                    // In deck mode every tap is passed on, and the flag is true once the card
                    // already has 99 or more copies.
                    listener?.onCardChecked(position, cardBean, cardBean.deckSize >= 99)
                }else{
                    // With five or more selected, tapping an unchecked card shows a toast and
                    // stops; tapping a checked one unchecks it and reports true. Below five, the
                    // card toggles and false is reported.
                    if (selectedList.size >= 5) {
                        if (!cardBean.isChecked) {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.more_5_cards))
                            return@setOnClickListener
                        }
                        cardBean.isChecked = !cardBean.isChecked
                        notifyItemChanged(position)
                        listener?.onCardChecked(position, cardBean, true)
                    }else{
                        cardBean.isChecked = !cardBean.isChecked
                        notifyItemChanged(position)
                        listener?.onCardChecked(position, cardBean, false)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_high_search,null)
        return ViewHolder(itemView)
    }

    fun updateDeckMode(create: Boolean) {
        deckMode = create
    }

    /**
     * Page 0 replaces the list and any other page appends, but the selection is reapplied to every
     * loaded card, not just the new page.
     */
    fun appendCards(listData: ArrayList<CardBean>, page: Int,cardList: ArrayList<CardBean>) {
        try {
            selectedList = cardList
            if (page == 0) {
                list.clear()
            }

            list.addAll(listData)
            if (!EmptyUtils.isEmptyList(list)){
                // Counting -1 ids first sizes checkedIds exactly; ids [5, -1, 8] give emptyNumber
                // 1 and checkedIds [5, 8].
                var emptyNumber = 0
                for (i in list.indices) {
                    if (list[i].id == -1){
                        emptyNumber++
                    }
                    list[i].isChecked = false
                    list[i].deckSize = 0
                    if (!EmptyUtils.isEmptyList(selectedList)){
                        selectedList.forEach {
                            if (list[i].id == it.id) {
                                list[i].isChecked = true
                                list[i].deckSize = it.deckSize
                            }
                        }
                    }else{
                        list[i].deckSize = 0
                    }
                }

                checkedIds = IntArray(list.size - emptyNumber)
                var i = 0
                list.forEach{
                    if (it.id != -1){
                        checkedIds!![i] = it.id
                        i++
                    }
                }
            }else{
                // An empty result leaves an empty array, not null, so getCheckedIds returns null
                // only before any appendCards call.
                checkedIds = IntArray(0)
            }

            notifyDataSetChanged()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun setListener(listener: OnCardClickListener) {
        this.listener = listener
    }

    /**
     * Swaps the selection without a notify, so badges change only on the next bind, while the
     * five-card check in the tap handler uses the new list at once.
     */
    fun setSelectedList(checkList: ArrayList<CardBean>) {
        selectedList = checkList
    }

    fun getCheckedIds(): IntArray? {
        return checkedIds
    }

    interface OnCardClickListener {
        /**
         * The Boolean is true when a deck-mode card has 99 or more copies, or when a checked card
         * is unchecked while five or more are selected.
         */
        fun onCardChecked(position:Int, cardBean: CardBean, remove: Boolean)
        fun onItemClick(position: Int)
    }
}
