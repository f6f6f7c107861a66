/*
 * Plain holder of six nullable strings describing shared content: title, text, image and links.
 */
package com.evvirel.iplaymtg.common.bean

class ShareBean {
    var content: String? = null
    var item_name: String? = null
    var title: String? = null
    var url: String? = null
    var mini_url: String? = null
    var image: String? = null
}
