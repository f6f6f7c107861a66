/*
 * Holds the filters and paging of a card list query and turns them into a map of request
 * parameters. Callers set the public fields, then call getParams, which builds a new map on every
 * call.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CardListParams {
    public int source;
    public int page;//页数
    public String keyword;//关键词
    public String card_type;//卡片类型
    public String type_attribute;
    public String race;//种族
    public String faction;//属性
    public String star;//星级
    public String scale;//刻度
    public String link_direction;//连接方向
    public String atk_sort;//ATK排序
    public int is_assembly;//是否组卡
    public int page_size;//分页大小

    /**
     * Defaults are source 3, 15 cards a page and is_assembly 0. page stays 0 until a caller sets
     * it.
     */
    public CardListParams() {
        source = 3;
        page_size = 15;
        is_assembly = 0;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // Null or empty text filters are left out of the map, so an unset filter sends no key at
        // all.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(card_type)) {
            map.put("card_type", card_type);
        }
        if (!TextUtils.isEmpty(type_attribute)) {
            map.put("type_attribute", type_attribute);
        }
        if (!TextUtils.isEmpty(race)) {
            map.put("race", race);
        }
        if (!TextUtils.isEmpty(faction)) {
            map.put("faction", faction);
        }
        if (!TextUtils.isEmpty(star)) {
            map.put("star", star);
        }
        if (!TextUtils.isEmpty(scale)) {
            map.put("scale", scale);
        }
        if (!TextUtils.isEmpty(link_direction)) {
            map.put("link_direction", link_direction);
        }
        if (!TextUtils.isEmpty(atk_sort)) {
            map.put("atk_sort", atk_sort);
        }
        // The four int fields are always put. A new object with no changes yields is_assembly 0,
        // source 3, page 0 and page_size 15.
        map.put("is_assembly", is_assembly);
        map.put("source", source);
        map.put("page", page);
        map.put("page_size", page_size);
        return map;
    }
}
