/*
 * Holds the reply to an add-to-cart request: a success flag, a message and the cart row that was
 * created. It has getters only, so its private fields can only be filled through reflection.
 */
package com.evvirel.iplaymtg.shop.bean;

public class AddShopCarJsonBean {


    /**
     * cart : {"clazz":2,"created":1478504282,"id":34393,"item":"10511","subItem":"104,105","user":10505}
     * msg : 加入购物车成功
     * success : true
     */

    private CartBean cart;
    private String msg;
    private boolean success;

    public CartBean getCart() {
        return cart;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * This nested type is separate from the top-level CartBean in the same package, so code
     * outside this class must name it AddShopCarJsonBean.CartBean.
     */
    public static class CartBean {
        /**
         * clazz : 2
         * created : 1478504282
         * id : 34393
         * item : 10511
         * subItem : 104,105
         * user : 10505
         */

        private int clazz;
        private int created;
        private int id;
        private String item;
        private int size;
        private String subItem;
        private int user;

        /**
         * subItem is one comma-joined string, e.g. "104,105"; split it to get single ids.
         */
        public String getSubItem() {
            return subItem;
        }
    }
}
