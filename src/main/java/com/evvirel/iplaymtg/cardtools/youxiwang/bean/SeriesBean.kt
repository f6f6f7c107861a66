/*
 * Describes one series, and every field, including the id and the release time, is a string.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class SeriesBean {
    var series_id: String = ""
    var series_name: String =""
    var img: String = ""
    var user_id: String = ""
    var release_time: String = ""
}
