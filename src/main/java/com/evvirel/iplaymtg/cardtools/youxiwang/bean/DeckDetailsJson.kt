/*
 * Pairs a deck's data with its forum post list, and either one may be null.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson

class DeckDetailsJson {
    var deckJsonBean: DeckJsonBean? = null
    var bbsPostListJson:BBSPostListJson? = null
}
