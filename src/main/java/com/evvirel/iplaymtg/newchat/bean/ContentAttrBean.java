/*
 * Holds the optional extras of a chat message: a video_cover string plus an order and a good
 * record, each null until set. DownMsgBean, ShopHistoryChatBean and UpMsgBean each carry one of
 * these as content_attr.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ContentAttrBean {
    private String video_cover;

    private ShopOrderBean order_info;

    private ShopGoodBean good_info;

    public ShopGoodBean getGood_info() {
        return good_info;
    }

    public ShopOrderBean getOrder_info() {
        return order_info;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setGood_info(ShopGoodBean good_info) {
        this.good_info = good_info;
    }

    public void setOrder_info(ShopOrderBean order_info) {
        this.order_info = order_info;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    @Override
    public String toString() {
        // The nested beans print through their own toString methods, and a null field prints as
        // the text null.
        return "ContentAttrBean{" +
                "video_cover='" + video_cover + '\'' +
                ", order_info=" + order_info +
                ", good_info=" + good_info +
                '}';
    }
}
