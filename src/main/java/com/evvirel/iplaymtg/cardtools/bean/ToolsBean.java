/*
 * Describes one tool entry with a title, description, images, a link, a module number, counters
 * and int flags, using getters and setters that store and return values unchanged.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class ToolsBean {

    private int created;
    private String description;
    private int id;
    private String img;
    private String img2;
    private String img3;
    private String title;
    /**
     * toolModule holds an int, not a ToolModuleBean reference, so this object carries no link to a
     * module object.
     */
    private int toolModule;
    /**
     * url is stored as given; the setter does not check or encode it.
     */
    private String url;
    /**
     * userview, version, visible and weight are ints with no range checks, and each reads 0 until
     * set.
     */
    private int userview;
    private int version;
    private int visible;
    private int weight;
    private int needLogin;
    /**
     * icon, like img and img3, is a separate String; none falls back to another when null.
     */
    private String icon;
    private String tag;
    private int userId;

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg3() {
        return img3;
    }

    public String getTitle() {
        return title;
    }

    public int getToolModule() {
        return toolModule;
    }

    public String getUrl() {
        return url;
    }

    public int getUserview() {
        return userview;
    }

    public int getVersion() {
        return version;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolModule(int toolModule) {
        this.toolModule = toolModule;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserview(int userview) {
        this.userview = userview;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
