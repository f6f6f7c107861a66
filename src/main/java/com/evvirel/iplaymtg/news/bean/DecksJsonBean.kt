/*
 * Holds a deck-list response: a message, a success flag, a total, and three lists of DecksBean
 * that stay null unless they are set.
 */
package com.evvirel.iplaymtg.news.bean

data class DecksJsonBean(
    var msg: String = "",
    var success: Boolean = false,
    var total: Int = 0,
    var data: MutableList<DecksBean> ?= null,
    var decks: MutableList<DecksBean> ?= null,
    var simpleDecks: MutableList<DecksBean> ?= null
) {
    class DecksBean(
        var id: Int = 0,
        var setId: Int = 0,
        var faction: String = "",
        var img: String = "",
        var icon: String = "",
        var name: String = "",
        var player: String = "",
        var setName: String = "",
        var color: String = "",
        var created: Int = 0,
        var game: String = "",
        var deckId: Int = 0,
        var deckName: String = "",
        var author: String,
        var deckType: String
    ) {

    }
}
