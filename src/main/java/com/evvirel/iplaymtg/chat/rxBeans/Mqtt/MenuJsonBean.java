/*
 * Holds a menu list and an ad list, both starting as empty ArrayLists.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.chat.beans.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuJsonBean {
    /**
     * Because both lists start empty, the getters return a non-null list unless a setter replaces
     * it with null; the setters swap in the caller's list itself.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();
    private List<MessageAdBean> adBeans = new ArrayList<>();

    public List<MessageAdBean> getAdBeans() {
        return adBeans;
    }

    public List<MenuBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setAdBeans(List<MessageAdBean> adBeans) {
        this.adBeans = adBeans;
    }

    public void setMenuBeanList(List<MenuBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }
}
