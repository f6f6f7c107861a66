/*
 * Response wrapper whose data field holds the queried deck list.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;

import java.util.List;

/**
 * 我的卡组列表查询结果
 */
public class MyDeskListJson {
    public List<DeckBean> data;
}
