/*
 * Mutable record for one tab button: names, icon strings for day, night and selected states, a
 * link, a position, a system string, a version, a visible flag and an item type. It has plain
 * getters and setters with no checks or derived values. Two icon naming schemes sit side by side,
 * and nothing here keeps them consistent.
 */
package com.evvirel.iplaymtg.common.bean;

import com.evvirel.iplaymtg.user.bean.UserMainItemBean;

// 按钮对应的数据
public class ButtonBean {
    /**
     * The snake-case icon fields and the camel-case ones at icon, iconNight, iconNightSelect and
     * iconSelect are independent; setting one leaves the other unchanged.
     */
    private String day_icon;
    private String day_selected_icon;
    private String ename;
    private String icon;
    private String iconNight;
    private String iconNightSelect;
    private String iconSelect;
    private int id;
    private String innerlink;
    private String name;
    private String night_icon;
    private String night_selected_icon;
    private String position;
    private String system;
    private String tabbar_name;
    /**
     * Exposed as getType and setType, so a bean-property mapper sees it as type while a
     * field-based one sees itemType.
     */
    private UserMainItemBean.UserMainItemType itemType;
    /**
     * Stored as any int; 0 when unset.
     */
    private int version;
    /**
     * An int, not a boolean, so any value can be stored; nothing here maps it to shown or hidden.
     */
    private int visible;

    public String getDay_icon() {
        return day_icon;
    }

    public String getDay_selected_icon() {
        return day_selected_icon;
    }

    public String getEname() {
        return ename;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconNight() {
        return iconNight;
    }

    public String getIconNightSelect() {
        return iconNightSelect;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public int getId() {
        return id;
    }

    public String getInnerlink() {
        return innerlink;
    }

    public String getName() {
        return name;
    }

    public String getNight_icon() {
        return night_icon;
    }

    public String getNight_selected_icon() {
        return night_selected_icon;
    }

    public String getPosition() {
        return position;
    }

    public String getSystem() {
        return system;
    }

    public String getTabbar_name() {
        return tabbar_name;
    }

    public UserMainItemBean.UserMainItemType getType() {
        return itemType;
    }

    public int getVersion() {
        return version;
    }

    public int getVisible() {
        return visible;
    }

    public void setDay_icon(String day_icon) {
        this.day_icon = day_icon;
    }

    public void setDay_selected_icon(String day_selected_icon) {
        this.day_selected_icon = day_selected_icon;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public void setIconNightSelect(String iconNightSelect) {
        this.iconNightSelect = iconNightSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerlink(String innerlink) {
        this.innerlink = innerlink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNight_icon(String night_icon) {
        this.night_icon = night_icon;
    }

    public void setNight_selected_icon(String night_selected_icon) {
        this.night_selected_icon = night_selected_icon;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTabbar_name(String tabbar_name) {
        this.tabbar_name = tabbar_name;
    }

    public void setType(UserMainItemBean.UserMainItemType itemType) {
        this.itemType = itemType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
