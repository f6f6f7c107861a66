/*
 * Holds the card-tool configuration lists: sources, tags, card type order and groups, races,
 * factions and hot searches. Each list is nullable but starts as an empty collection.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

data class CalriNiaConfigBean(
    var source: List<SourceBean>? = ArrayList(),
    var tags: List<String>? = ArrayList(),
    var cardTypeSort: List<String>? = ArrayList(),
    var cardType: Map<String, List<String>>? = HashMap(),
    var race: List<String>? = ArrayList(),
    var faction: List<String>? = ArrayList(),
    var hotSearch: List<String>? = ArrayList()
)
