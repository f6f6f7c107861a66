/*
 * Holds a single URL string, which is empty by default.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class DeckOutBean {
    var url: String = ""
}
