/*
 * Describes one menu entry through an id, seedId, title, icon, innerUrl and several int settings,
 * all held with plain getters and setters. SeedsAndMenusJson groups lists of these under a
 * SeedBean. Nothing here checks or combines the values; callers decide what the ints mean.
 */
package com.evvirel.iplaymtg.news.bean;

public class SeedMenuBean {
    /**
     * beginVersion and endVersion are only stored here, and this class never compares them with
     * each other or with anything else.
     */
    private int    beginVersion;
    /**
     * Held as a plain int, with no date type or conversion applied in this class.
     */
    private int    created;
    private int    endVersion;
    private String icon;
    private int    id;
    private String innerUrl;
    private int    recommend;
    private int    seedId;
    private String system;
    private String title;
    /**
     * visible, recommend and weight are plain ints that default to 0 when never set, and no rule
     * in this class limits their range.
     */
    private int    visible;
    private int    weight;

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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. For example, a bean
        // with id 5 and a null icon prints id=5 and icon='null'.
        return "SeedMenuBean{" + "beginVersion=" + beginVersion + ", created=" + created + ", endVersion=" + endVersion
            + ", icon='" + icon + '\'' + ", id=" + id + ", innerUrl='" + innerUrl + '\'' + ", recommend=" + recommend
            + ", seedId=" + seedId + ", system='" + system + '\'' + ", title='" + title + '\'' + ", visible=" + visible
            + ", weight=" + weight + '}';
    }
}
