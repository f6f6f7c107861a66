/*
 * Reply holding the faction list. Each FactionsBean carries a name and an img, and both can only
 * be read, since there are no setters.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * The Loh factions.
 */
public class LohFactionListJson {
    private List<FactionsBean> factions;

    public List<FactionsBean> getFactions() {
        return factions;
    }

    public static class FactionsBean {
        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
