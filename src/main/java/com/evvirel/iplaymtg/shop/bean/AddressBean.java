/*
 * Holds one shipping address with its id, owning user, phone, consignee, a default flag and a msg
 * text. The default flag lives in two fields, def and isDefault, and only setIsDefault writes def.
 * Being Serializable with only String and primitive fields, an instance can be written out whole.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * area : 北京市
     * id : 73951
     * location : 台前县人(<a href="http://wwww.baidu.com">百度一下</a>)
     * user : 10021
     * def : 0,1
     * consignee : 你的朋友
     *
     * msg:"修改地址成功"
     * msg":"设置默认成功"
     * msg":"删除默认成功"
     * msg":"添加成功"
     */

    private String area;
    private String id;
    /**
     * Starts as "", so getLocation returns an empty string, not null, until it is set.
     */
    private String location = "";
    private int user;
    private int def;
    private String phone;
    private String consignee;

    private boolean isSelect;
    private String msg;
    private int isDefault;

    public String getArea() {
        return area;
    }

    public String getConsignee() {
        return consignee;
    }

    public int getDef() {
        return def;
    }

    public String getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getLocation() {
        return location;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public int getUser() {
        return user;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
        // This keeps def in step with isDefault, so getDef and getIsDefault agree after the call;
        // e.g. setIsDefault(1) makes both return 1.
        this.def = isDefault;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser(int user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including isSelect, which has no accessor.
        return "AddressBean{" +
                "area='" + area + '\'' +
                ", id='" + id + '\'' +
                ", location='" + location + '\'' +
                ", user=" + user +
                ", def=" + def +
                ", phone='" + phone + '\'' +
                ", consignee='" + consignee + '\'' +
                ", isSelect=" + isSelect +
                ", msg='" + msg + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
