package com.evvirel.iplaymtg.cardtools.bean;

/**
 * One filter option of a Yu-Gi-Oh series (CalriNiaSeriesBean.filtrator). cname is the value sent
 * under the request key params_key; selected is the option's on/off state in the filter panel.
 */
public class FiltratorBean extends NullBean {

    private String cname;
    private String params_key;
    private boolean selected;
    private int DL;
    private String type_cname;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getParams_key() {
        return params_key;
    }

    public void setParams_key(String params_key) {
        this.params_key = params_key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDL() {
        return DL;
    }

    public String getType_cname() {
        return type_cname;
    }
}
