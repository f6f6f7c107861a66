/*
 * Extends DeckBean with extra mutable deck fields. Every field starts at zero, null or an empty
 * string, so an instance can be created empty and then filled in one field at a time.
 */
package com.evvirel.iplaymtg.news.bean

import com.evvirel.iplaymtg.cardtools.bean.DeckBean

class DeckTotalBean : DeckBean() {

    var user: Int = 0
    var rank: String? = null
    var updated: Long = 0
    var visible: Int = 0
    var sequence: Int = 0
    var faction: String? = null
    /**
     * color and clazzCount start as empty strings rather than null, so readers of these two fields
     * need no null check, unlike the String? fields.
     */
    var color: String = ""
    var clazz: Int = 0
    var reply: Int = 0
    var typeCount: String? = null
    var setName: String? = null
    var format: String? = null
    var clazzCount: String = ""
    var likes: Int = 0
    var pageview: Int = 0
    var img: String? = null
    var imgCard: String? = null
    var neteaseCode: String? = null
    var relatedRes: String? = null
    var username: String? = null
    var setId: Int = 0
    var latestSeries: Int = 0
    var statistic: String? = null
    var uid: Int = 0
    var collectDeckId: Int = 0
    var price: Int = 0
    var goldPrice: Int = 0

}
