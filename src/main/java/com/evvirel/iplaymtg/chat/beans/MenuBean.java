/*
 * Describes one menu entry: an id, two names, an icon, created and weight values, visible and
 * alert flags, a type, and an unread count. It is a plain holder with a getter and setter for each
 * field.
 */
package com.evvirel.iplaymtg.chat.beans;

public class MenuBean {
    private int id;
    private String ename;
    private String name;
    private String icon;
    private int created;
    private int weight;
    /**
     * visible and alert start at 1 while the other ints start at 0, so a bean whose setters are
     * never called counts as visible with alert on.
     */
    private int visible = 1;
    private int alert = 1;
    private int typee;
    /**
     * The unread count is the one field with a setter placed apart from the others; the class
     * keeps no rule linking it to the other fields.
     */
    private int unread;

    public int getAlert() {
        return alert;
    }

    public int getCreated() {
        return created;
    }

    public String getEname() {
        return ename;
    }

    /**
     * Stores the count as given; negative values are not rejected.
     */
    public void setUnread(int unread){
        this.unread = unread;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTypee() {
        return typee;
    }

    public int getUnread() {
        return unread;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
