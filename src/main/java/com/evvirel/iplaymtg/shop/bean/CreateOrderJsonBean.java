/*
 * Reply to creating a single order: a success flag, a msg and one OrderBean. CreateOrderByCartJson
 * carries a list instead.
 */
package com.evvirel.iplaymtg.shop.bean;

public class CreateOrderJsonBean {


    /**
     * msg : 预定1件
     * success : true
     */

    private String msg;
    private OrderBean order;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public OrderBean getOrder() {
        return order;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
