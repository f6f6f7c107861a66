/*
 * Plain holder for one faction entry of a game: two faction name strings, two leader name strings,
 * an icon, an id, a creation value and a visibility flag. isSelected is the only field with an
 * initializer and the only one with boolean accessors.
 */
package com.evvirel.iplaymtg.battle.rxBean;

//比赛卡组数据, 带选中状态
public class MatchFactionBean {

    private String eFaction;
    private String game;
    private String cFaction;
    private int id;
    private int created;
    private String cLeader;
    private String icon;
    private int visible;
    private String eLeader;

    /**
     * Under JavaBeans naming, the isSelected and setSelected pair makes the property selected, not
     * isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected = false;

    /**
     * Because the getter is getEFaction, JavaBeans introspection names the property EFaction, not
     * the field name eFaction, since two leading capitals keep their case. The same holds for
     * CFaction, CLeader and ELeader.
     */
    public String getEFaction() {
        return eFaction;
    }

    public String getGame() {
        return game;
    }

    public String getCFaction() {
        return cFaction;
    }

    public int getId() {
        return id;
    }

    public int getCreated() {
        return created;
    }

    public String getCLeader() {
        return cLeader;
    }

    public String getIcon() {
        return icon;
    }

    public int getVisible() {
        return visible;
    }

    public String getELeader() {
        return eLeader;
    }

    public void setEFaction(String eFaction) {
        this.eFaction = eFaction;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setCFaction(String cFaction) {
        this.cFaction = cFaction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCLeader(String cLeader) {
        this.cLeader = cLeader;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setELeader(String eLeader) {
        this.eLeader = eLeader;
    }
}
