/*
 * Carries a consignee, area, location, phone and def flag, and only prints them. With no accessors
 * or constructors, the fields are set through reflection or stay null and 0.
 */
package com.evvirel.iplaymtg.shop.bean;

public class AddrBean {


    /**
     * area : 北京市
     * location : 台前县人(<a href="http://wwww.baidu.com">百度一下</a>)
     * def : 1
     */

    private String consignee;
    private String area;
    private String location;
    private String phone;
    private int def;

    @Override
    public String toString() {
        return "AddrBean{" +
                "consignee='" + consignee + '\'' +
                ", area='" + area + '\'' +
                ", location='" + location + '\'' +
                ", phone='" + phone + '\'' +
                ", def=" + def +
                '}';
    }
}
