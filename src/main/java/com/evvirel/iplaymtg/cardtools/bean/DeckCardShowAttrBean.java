/*
 * Holds a show_type string and a list of attribute strings, with accessors that keep the
 * underscored field name.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class DeckCardShowAttrBean {

    private String show_type;
    private List<String> attrs;

    public List<String> getAttrs() {
        return attrs;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * The show_type value is wrapped in single quotes, so an unset value shows as 'null'; attrs is
     * printed unquoted through the list's own toString, giving a form such as [a, b].
     */
    @Override
    public String toString() {
        return "DeckCardShowAttrBean{" +
                "show_type='" + show_type + '\'' +
                ", attrs=" + attrs +
                '}';
    }
}
