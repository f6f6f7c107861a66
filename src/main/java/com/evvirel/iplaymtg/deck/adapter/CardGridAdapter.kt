/*
 * Binds a list of card beans to a grid of card tiles and reports taps through a listener. At
 * construction, each card's card_id is turned into a string and kept in idList in list order, so a
 * tap can hand back the tapped card, its position and the whole id list. getView either inflates a
 * tile and caches its child views in a CardViewHolder stored as the view's tag, or reuses a
 * recycled tile's holder. It then overwrites the tile from the card at that position. Because
 * tiles are reused, every optional badge is shown or set INVISIBLE on each bind, so nothing
 * carries over from the previous card.
 */
package com.evvirel.iplaymtg.deck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.evvirel.iplaymtg.R
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean

import app.card.preview2.DeepLinkRouter
import app.deck.api.DeckSession
import app.util3.AppUtils
import app.util3.EmptyUtils
import app.util3.GlideUtils
import app.util3.ActionConsumer

class CardGridAdapter(
    val context: Context,
    val list: List<CardBean>,
    val glide: RequestManager
) : BaseAdapter() {
    var listener: OnItemClickListener? = null
    /**
     * Parallel to list: entry i is list[i].card_id as text, so ids 5, 9 and 12 give "5", "9",
     * "12". It is filled only in init and stays empty when the list is empty.
     */
    var idList: ArrayList<String> = arrayListOf()

    init {
        if (!EmptyUtils.isEmptyList(list)) {
            for (i in list) {
                idList.add(i.card_id.toString())
            }
        }
    }

    /**
     * Callback for a tile tap; the position indexes both the card list and idList.
     */
    interface OnItemClickListener {
        fun onItemClick(cardBean: CardBean, pos: Int, idList: ArrayList<String>)
    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }


    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val cardViewHolder: CardViewHolder

        // A null convertView means no recycled tile is available, so a new one is inflated and its
        // child lookups run once; the else branch reuses the holder saved in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.calrinia_item_create_cards_card, null)
            cardViewHolder = CardViewHolder()
            cardViewHolder.starImage = view.findViewById(R.id.item_star_number_img)
            cardViewHolder.starNumberText = view.findViewById(R.id.item_star_number_tv)
            cardViewHolder.levelImage = view.findViewById(R.id.item_card_level)
            cardViewHolder.cardImage = view.findViewById<ImageView>(R.id.item_card_img)!!
            cardViewHolder.nameText = view.findViewById<TextView>(R.id.item_card_name)!!
            cardViewHolder.attrImage = view.findViewById<ImageView>(R.id.item_card_attr)!!
            cardViewHolder.raceText = view.findViewById<TextView>(R.id.item_card_race)!!
            cardViewHolder.limitImage = view.findViewById<ImageView>(R.id.item_card_limit)!!
            view.tag = cardViewHolder
        } else {
            view = convertView
            cardViewHolder = convertView.tag as CardViewHolder
        }

        // The rounded solid background is reapplied on every bind, whether the tile is new or
        // recycled.
        cardViewHolder.raceText?.let {
            it.background = DeckSession.createSolidDrawable(context, R.color.color_1351D2, 10f)
        }

        val cardBean = list.get(position)
        GlideUtils.loadWithLogging(glide, cardViewHolder.cardImage!!, cardBean.img)
        cardViewHolder.nameText?.text = cardBean.cname

        if (EmptyUtils.isEmptyString(cardBean.race)) {
            cardViewHolder.raceText?.visibility = View.INVISIBLE
        } else {
            cardViewHolder.raceText?.visibility = View.VISIBLE
            cardViewHolder.raceText?.text = cardBean.race
        }

        // Each icon lookup yields a drawable resource id; zero or less counts as no icon and hides
        // the badge with INVISIBLE, which keeps its layout space so tiles stay aligned.
        val rarityIcon = DeepLinkRouter.calriniaRarityIcon(cardBean.rarity)
        if (rarityIcon > 0) {
            cardViewHolder.levelImage?.visibility = View.VISIBLE
            cardViewHolder.levelImage?.setImageResource(rarityIcon)
        } else {
            cardViewHolder.levelImage?.visibility = View.INVISIBLE
        }

        val attributeIcon = DeepLinkRouter.calriniaAttributeIcon(cardBean.faction)
        if (attributeIcon > 0) {
            cardViewHolder.attrImage?.visibility = View.VISIBLE
            cardViewHolder.attrImage?.setImageResource(attributeIcon)
        } else {
            cardViewHolder.attrImage?.visibility = View.INVISIBLE
        }

        val limitIcon = DeepLinkRouter.calriniaLimitIcon(cardBean.use_limit)
        if (limitIcon > 0) {
            cardViewHolder.limitImage?.visibility = View.VISIBLE
            cardViewHolder.limitImage?.setImageResource(limitIcon)
        } else {
            cardViewHolder.limitImage?.visibility = View.INVISIBLE
        }

        // The star badge is hidden when there is no type_attribute. For the one literal compared
        // below, the alternate drawable and count show even when star is 0. Otherwise the normal
        // drawable shows only for a positive star: star 4 shows "4", and star 0 hides both views.
        if (EmptyUtils.isEmptyString(cardBean.type_attribute)) {
            cardViewHolder.starImage?.visibility = View.INVISIBLE
            cardViewHolder.starNumberText?.visibility = View.INVISIBLE
        } else {
            if (cardBean.type_attribute == "超量") {
                cardViewHolder.starImage?.visibility = View.VISIBLE
                cardViewHolder.starNumberText?.visibility = View.VISIBLE
                cardViewHolder.starImage?.setImageResource(R.drawable.calrinia_start_super)
                cardViewHolder.starNumberText?.text = cardBean.star.toString()
            } else {
                if (cardBean.star > 0) {
                    cardViewHolder.starImage?.visibility = View.VISIBLE
                    cardViewHolder.starNumberText?.visibility = View.VISIBLE
                    cardViewHolder.starImage?.setImageResource(R.drawable.calrinia_start_normal)
                    cardViewHolder.starNumberText?.text = cardBean.star.toString()
                } else {
                    cardViewHolder.starImage?.visibility = View.INVISIBLE
                    cardViewHolder.starNumberText?.visibility = View.INVISIBLE
                }
            }
        }

        // The handler is attached on each bind and captures this call's position, so a recycled
        // tile reports the card it now shows.
        AppUtils.subscribeThrottledClick(view, ActionConsumer<Any?> {
            listener?.onItemClick(list.get(position), position, idList)
        })
        return view
    }

    /**
     * Holds one tile's child views so findViewById runs only at inflation; every field stays null
     * until then.
     */
    inner class CardViewHolder {
        var cardImage: ImageView? = null
        var nameText: TextView? = null
        var raceText: TextView? = null
        var attrImage: ImageView? = null
        var limitImage: ImageView? = null
        var starImage: ImageView? = null
        var starNumberText: TextView? = null
        var levelImage: ImageView? = null
    }
}
