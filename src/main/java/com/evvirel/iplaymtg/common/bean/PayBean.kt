/*
 * Holds a payment response read with Gson: a success flag with msg, a codeUrl, the created order,
 * and params holding the fields needed to start payment. ParamsBean carries two separate groups of
 * signing fields side by side.
 */
package com.evvirel.iplaymtg.common.bean

import com.google.gson.annotations.SerializedName

class PayBean {
    var codeUrl: String? = null
    var params: ParamsBean? = null
    var success = false
    var order:OrderBean? = null
    var msg: String = ""
    class OrderBean {
        var id: Int = 0
        var orderNo: String? = null
        var payType: Int = 0
        var tradeType: String? = null
        var userIp: String? = null
        var userId: Int = 0
        var money: Int = 0
        var status: Int = 0
        var source: String? = null
        var created: Int = 0
        var buyDays: Int = 0
        var vipType: Int = 0
    }

    class ParamsBean {
        var appid: String? = null
        var noncestr: String? = null
        var out_trade_no: String? = null
        /**
         * package is a Kotlin keyword, so the JSON key "package" is mapped onto packageX.
         */
        @SerializedName("package")
        var packageX: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var sign: String? = null
        var timestamp = 0
        var body: String? = null
        var it_b_pay: String? = null
        var notify_url: String? = null
        var partner: String? = null
        var payment_type: String? = null
        var seller_id: String? = null
        var service: String? = null
        var _input_charset: String? = null
        var subject: String? = null
        var total_fee: String? = null
        var sign_type: String? = null
    }
}
