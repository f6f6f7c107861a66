/*
 * Carries a deck search response: a success flag plus lists of user decks, pertain entries and
 * regions, each list empty by default.
 */
package com.evvirel.iplaymtg.cardtools.bean

import com.evvirel.iplaymtg.bbs.bean.KeyValueBean

data class DeckSearchListJson(
    var success: Boolean = false,
    var pertainList: ArrayList<PertainBean> = ArrayList(),
    var data: ArrayList<DeckUserBean> = ArrayList(),
    var regionList: ArrayList<KeyValueBean> = ArrayList()
) {

}
