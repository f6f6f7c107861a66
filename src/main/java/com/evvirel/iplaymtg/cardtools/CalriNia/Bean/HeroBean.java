package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

import java.util.List;

/**
 * 英雄Json数据结构
 */
public class HeroBean {
    /**
     * One hero entry. The hero list shows hero_name and thum_img.
     */
    public String hero_name;//英雄卡名称
    public String hero_img;//大图
    public String thum_img;//小图
    public List<String> attribute;//属性
}
