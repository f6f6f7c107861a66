package com.evvirel.iplaymtg.cardtools.bean

import com.evvirel.iplaymtg.user.bean.UserBean

/**
 * One row of a deck search result: the deck and its author. user is null when the server sends
 * no author.
 */
data class DeckUserBean(
    var deck: DeckInfo = DeckInfo(),
    var user: UserBean? = null
) {
    /**
     * NewMyDeckBean plus the per-game fields the deck rows show (hearthstone/verse price and
     * runes, magic colours, gwent ability and recruit total).
     */
    class DeckInfo : NewMyDeckBean() {
        var price: Int = 0
        var runeCost: RuneCost = RuneCost()
        var color: String = ""
        var ability: String = ""
        var recruitTotal: Int = 0
    }
}
