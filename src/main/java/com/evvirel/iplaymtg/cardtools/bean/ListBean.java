/*
 * Wraps a single SeedBean tag and declares a nested SeedMenusBean that holds one menu entry's
 * fields. The outer and nested classes share no state: ListBean never holds a SeedMenusBean, so
 * the nested type is built and read on its own. All members are plain accessors with no checks, so
 * unset ints read as 0 and unset strings as null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.news.bean.SeedBean;

public class ListBean {

    private SeedBean tag;

    public SeedBean getTag() {
        return tag;
    }

    public void setTag(SeedBean tag) {
        this.tag = tag;
    }

    /**
     * Static, so it holds no reference to an enclosing ListBean and can be created with new
     * ListBean.SeedMenusBean() alone.
     */
    public static class SeedMenusBean {
        /**
         * beginVersion and endVersion are two separate ints; nothing here requires begin to be at
         * or below end, so any pair is stored as given.
         */
        private int beginVersion;
        private int created;
        private int endVersion;
        private String icon;
        private int id;
        private String innerUrl;
        /**
         * recommend, showInToolsMenu and visible are ints rather than booleans, so any value, not
         * only 0 or 1, is kept as set.
         */
        private int recommend;
        private int seedId;
        private String seedTitle;
        private int showInToolsMenu;
        private String system;
        private String title;
        private int visible;
        /**
         * weight is only stored here; no list is sorted or filtered by it in this class.
         */
        private int weight;

        public int getBeginVersion() {
            return beginVersion;
        }

        public int getCreated() {
            return created;
        }

        public int getEndVersion() {
            return endVersion;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getInnerUrl() {
            return innerUrl;
        }

        public int getRecommend() {
            return recommend;
        }

        public int getSeedId() {
            return seedId;
        }

        public String getSeedTitle() {
            return seedTitle;
        }

        public int getShowInToolsMenu() {
            return showInToolsMenu;
        }

        public String getSystem() {
            return system;
        }

        public String getTitle() {
            return title;
        }

        public int getVisible() {
            return visible;
        }

        public int getWeight() {
            return weight;
        }

        public void setBeginVersion(int beginVersion) {
            this.beginVersion = beginVersion;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setEndVersion(int endVersion) {
            this.endVersion = endVersion;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInnerUrl(String innerUrl) {
            this.innerUrl = innerUrl;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public void setSeedId(int seedId) {
            this.seedId = seedId;
        }

        public void setSeedTitle(String seedTitle) {
            this.seedTitle = seedTitle;
        }

        public void setShowInToolsMenu(int showInToolsMenu) {
            this.showInToolsMenu = showInToolsMenu;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
