/*
 * Holds a return code and a message, both stored as strings and empty by default.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class DeckLikeBean {

    var retCode: String = ""
    var retMsg: String = ""

}
