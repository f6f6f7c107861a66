/*
 * Holds a message and a list of series, both empty by default.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class SeriesJsonBean {
    var msg: String = ""
    var data: List<SeriesBean> = ArrayList()
}
