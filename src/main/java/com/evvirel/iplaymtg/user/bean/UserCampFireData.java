/*
 * Pairs a total_fire count with its list of UserCampFireBean records. items stays null until
 * setItems is called; otherwise toString prints the list through each record's own toString.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserCampFireData {
    /**
     * total_fire : 0
     * items : []
     */

    private int total_fire;
    private List<UserCampFireBean> items;

    public int getTotal_fire() {
        return total_fire;
    }

    public void setTotal_fire(int total_fire) {
        this.total_fire = total_fire;
    }

    public List<UserCampFireBean> getItems() {
        return items;
    }

    public void setItems(List<UserCampFireBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "CampFireData{" +
                "total_fire=" + total_fire +
                ", items=" + items +
                '}';
    }
}
