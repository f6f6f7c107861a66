/*
 * Groups a deck's cards into main, backup and extra lists, and each list starts empty.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean

class DeckInfoBean {
    var main_cards:List<CardBean> = ArrayList()
    var backup_cards: List<CardBean> = ArrayList()
    var extra_cards: List<CardBean> = ArrayList()
}
