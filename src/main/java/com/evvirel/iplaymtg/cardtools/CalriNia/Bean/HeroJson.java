/*
 * Response wrapper whose data field holds the hero card list.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

import java.util.List;

/**
 * 英雄卡列表数据
 */
public class HeroJson {
    public List<HeroBean> data;
}
