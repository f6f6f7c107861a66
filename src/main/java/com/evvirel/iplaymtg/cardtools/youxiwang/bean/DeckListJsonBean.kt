/*
 * Holds a list of deck entries, which is empty until it is filled.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class DeckListJsonBean {
    var data: List<DeckJsonBean> = ArrayList()
}
