/*
 * Groups shop settings behind plain getters and setters: six strings, a WeChatPayBean, an
 * OrderBean, an H5KeFuBean and a list of GameInfoBean from the card recognition package. No method
 * checks or derives anything, so each field holds exactly what was last set, and null until then.
 * toString joins the nested beans' own toString output into one line.
 */
package com.evvirel.iplaymtg.newshop.bean;

import com.evvirel.iplaymtg.cardrecog.bean.GameInfoBean;

import java.util.List;

public class ShopConfigInfoBean {

    private String host;
    private String home;
    private String shopping_cart;
    private String shopping_center;
    private String score;
    private WeChatPayBean wechat_pay;
    private OrderBean order;
    private H5KeFuBean h5_kefu;
    /**
     * The getter hands back this same list instance, not a copy, so changes made through it show
     * up in this object.
     */
    private List<GameInfoBean> scan_card_games;
    /**
     * Stored as a string, so this class applies no numeric comparison or ordering to it.
     */
    private String version;

    public H5KeFuBean getH5_kefu() {
        return h5_kefu;
    }

    public String getHome() {
        return home;
    }

    public String getHost() {
        return host;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<GameInfoBean> getScan_card_games() {
        return scan_card_games;
    }

    public String getScore() {
        return score;
    }

    public String getShopping_cart() {
        return shopping_cart;
    }

    public String getShopping_center() {
        return shopping_center;
    }

    public String getVersion() {
        return version;
    }

    public WeChatPayBean getWechat_pay() {
        return wechat_pay;
    }

    public void setH5_kefu(H5KeFuBean h5_kefu) {
        this.h5_kefu = h5_kefu;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setScan_card_games(List<GameInfoBean> scan_card_games) {
        this.scan_card_games = scan_card_games;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShopping_cart(String shopping_cart) {
        this.shopping_cart = shopping_cart;
    }

    public void setShopping_center(String shopping_center) {
        this.shopping_center = shopping_center;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWechat_pay(WeChatPayBean wechat_pay) {
        this.wechat_pay = wechat_pay;
    }

    @Override
    public String toString() {
        // String fields are quoted, while nested objects and the list are not, so an unset nested
        // bean prints as a bare null and a list prints through the list's own toString.
        return "ShopConfigInfoBean{" +
                "host='" + host + '\'' +
                ", home='" + home + '\'' +
                ", shopping_cart='" + shopping_cart + '\'' +
                ", shopping_center='" + shopping_center + '\'' +
                ", score='" + score + '\'' +
                ", wechat_pay=" + wechat_pay +
                ", order=" + order +
                ", h5_kefu=" + h5_kefu +
                ", scan_card_games=" + scan_card_games +
                ", version='" + version + '\'' +
                '}';
    }
}
