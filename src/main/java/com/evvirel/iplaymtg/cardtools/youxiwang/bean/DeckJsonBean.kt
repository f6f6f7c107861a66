/*
 * Wraps one deck and its user, along with action and comment integers that are both zero by
 * default.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

import com.evvirel.iplaymtg.user.bean.UserBean

class DeckJsonBean {
    var action: Int = 0
    var deck: DeckBean = DeckBean()
    var comment: Int = 0
    var user: UserBean = UserBean()
}
