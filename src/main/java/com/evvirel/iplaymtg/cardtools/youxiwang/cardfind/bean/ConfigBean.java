/*
 * Holds configuration lists: a SourceBean list, tags, race, faction, hot search terms, a card type
 * sort list and a map from a card type key to its list of values. Setters store the given
 * references and getters return them, so a change made to a list through one holder is seen by
 * every other holder of it.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;

import java.util.List;
import java.util.Map;

public class ConfigBean {
    private List<SourceBean> source;

    public List<SourceBean> getSource() {
        return source;
    }

    public void setSource(List<SourceBean> source) {
        this.source = source;
    }

    private List<String> tags;
    private List<String> cardTypeSort;
    /**
     * Each String key maps to its own list; any order among the keys comes only from the Map
     * implementation the setter was given, separate from cardTypeSort.
     */
    private Map<String,List<String>> cardType;
    private List<String> race;
    private List<String> faction;
    private List<String> hotSearch;

    public List<String> getTags()
    {
        return this.tags;
    }

    public List<String> getCardTypeSort()
    {
        return this.cardTypeSort;
    }

    public Map<String, List<String>> getCardType()
    {
        return this.cardType;
    }

    public List<String> getRace()
    {
        return this.race;
    }

    public List<String> getFaction()
    {
        return this.faction;
    }

    public List<String> getHotSearch()
    {
        return this.hotSearch;
    }

    public void setTags(List<String> paramList)
    {
        this.tags = paramList;
    }

    public void setCardTypeSort(List<String> paramList)
    {
        this.cardTypeSort = paramList;
    }

    public void setCardType(Map<String, List<String>> paramMap)
    {
        this.cardType = paramMap;
    }

    public void setRace(List<String> paramList)
    {
        this.race = paramList;
    }

    public void setFaction(List<String> paramList)
    {
        this.faction = paramList;
    }

    public void setHotSearch(List<String> paramList)
    {
        this.hotSearch = paramList;
    }

    @Override
    public String toString() {
        // Null fields print as null; the lists and the map print through their own toString.
        return "ConfigBean{source=" + source + ", tags=" + tags + ", cardTypeSort=" + cardTypeSort + ", cardType=" + cardType + ", race=" + race + ", faction=" + faction + ", hotSearch=" + hotSearch + '}';
    }
}
