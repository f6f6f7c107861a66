/*
 * Holds one list of NewAddressBean items behind a plain getter and setter, with no checks or
 * copying.
 */
package com.evvirel.iplaymtg.newshop.bean;

import java.util.List;

public class NewAddressListBean {

    private List<NewAddressBean> data;

    public List<NewAddressBean> getData() {
        return data;
    }

    public void setData(List<NewAddressBean> data) {
        this.data = data;
    }
}
