/*
 * Captures the generic type List<AtUserBean> so that Gson can turn a JSON array into that list.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.adapter

import com.evvirel.iplaymtg.news.bean.AtUserBean
import com.google.gson.reflect.TypeToken

class AtUserListTypeToken : TypeToken<List<AtUserBean>?>()
