/*
 * Wraps a list of SocialAccountTypeBean in data, which is null until set.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class SocialAccountTypeData {
    private List<SocialAccountTypeBean> data;

    public List<SocialAccountTypeBean> getData() {
        return data;
    }

    public void setData(List<SocialAccountTypeBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, which prints each element through
        // SocialAccountTypeBean.toString, or prints data=null when the list is unset.
        return "SocialAccountTypeData{" +
                "data=" + data +
                '}';
    }
}
