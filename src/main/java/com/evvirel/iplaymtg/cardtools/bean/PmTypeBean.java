/*
 * Describes one entry in a type list: a numeric id, a drawable resource id, two title strings, two
 * color strings and a checked flag. The accessors do no checks; ints default to 0, the flag to
 * false and strings to null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * 宝可梦 分类列表 中的列表 bean
 */
public class PmTypeBean {

    private int drawableId;
    private int id;
    private boolean isChecked;
    private String cTitle;
    private String dColor;
    private String eTitle;
    private String nColor;

    public int getDrawableId() {
        return this.drawableId;
    }

    public int getId() {
        return this.id;
    }

    public String getcTitle() {
        return this.cTitle;
    }

    public String getdColor() {
        return this.dColor;
    }

    public String geteTitle() {
        return this.eTitle;
    }

    public String getnColor() {
        return this.nColor;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Under JavaBeans naming, isChecked() maps to a property called checked while setIsChecked
     * maps to isChecked, so tools that pair accessors by name do not see them as one property.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public void setdColor(String dColor) {
        this.dColor = dColor;
    }

    public void seteTitle(String eTitle) {
        this.eTitle = eTitle;
    }

    public void setnColor(String nColor) {
        this.nColor = nColor;
    }
}
