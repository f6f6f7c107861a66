/*
 * Describes one composition entry: an int id, a name, popularity and impact as strings, and a list
 * of strings.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class SchoolAdaptBean {
    private String comp_impact;
    /**
     * The only int field in these beans. It defaults to 0 when never set, so 0 cannot be told
     * apart from a missing id.
     */
    private int composition_id;
    private List<String> list;
    private String name;
    private String popularity;

    public String getComp_impact() {
        return comp_impact;
    }

    public int getComposition_id() {
        return composition_id;
    }

    public List<String> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setComp_impact(String comp_impact) {
        this.comp_impact = comp_impact;
    }

    public void setComposition_id(int composition_id) {
        this.composition_id = composition_id;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }
}
