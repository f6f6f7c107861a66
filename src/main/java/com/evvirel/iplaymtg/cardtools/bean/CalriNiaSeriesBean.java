/*
 * Holds one option entry: text values, an int DL, a nested list of FiltratorBean items, a boolean
 * isSelected and an int position. It extends NullBean. Like the other beans here, it has plain
 * accessors and no logic, so isSelected and position change only when a caller sets them.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class CalriNiaSeriesBean extends NullBean{

    private String cname;

    /**
     * Because DL is all capitals, its accessors are getDL and setDL.
     */
    private int DL;

    private String ename;

    private String params_key;

    private String type_cname;

    /**
     * setFiltrator keeps the given list reference and getFiltrator returns it, so the list is
     * shared rather than copied.
     */
    private List<FiltratorBean> filtrator;

    /**
     * isSelected starts false.
     */
    private boolean isSelected;

    /**
     * position starts at 0 and is stored unchanged, with no bounds check.
     */
    private int position;

    public String getCname() {
        return cname;
    }

    public int getDL() {
        return DL;
    }

    public String getEname() {
        return ename;
    }

    public List<FiltratorBean> getFiltrator() {
        return filtrator;
    }

    public String getParams_key() {
        return params_key;
    }

    public int getPosition() {
        return position;
    }

    public String getType_cname() {
        return type_cname;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDL(int DL) {
        this.DL = DL;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFiltrator(List<FiltratorBean> filtrator) {
        this.filtrator = filtrator;
    }

    public void setParams_key(String params_key) {
        this.params_key = params_key;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The parameter is named selected, which differs from the field, so the assignment needs no
     * this qualifier.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType_cname(String type_cname) {
        this.type_cname = type_cname;
    }
}
