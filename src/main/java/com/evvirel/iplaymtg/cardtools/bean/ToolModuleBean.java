/*
 * Describes one tool module with titles, images, weight and int flags, plus a status and an open
 * flag declared after the accessors; Java initialises every field before any method runs, so
 * status is already -1 when getStatus is first called.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class ToolModuleBean {

    /**
     * created is a long, unlike the int created fields in the other beans, so it can hold values
     * beyond the int range.
     */
    private long created;
    private String icon;
    private int id;
    private String img;
    private String remark;
    private String shortTitle;
    private String title;
    private int version;
    private int visible;
    private int weight;

    public long getCreated() {
        return created;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getRemark() {
        return remark;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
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

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * status starts at -1 rather than 0, so a module whose status was never set reads -1, not 0.
     */
    private int status = -1;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * The field and the getter share the name isOpen; setOpen names its parameter open, so the
     * unqualified isOpen it assigns is this field, which starts false.
     */
    private boolean isOpen;
}
