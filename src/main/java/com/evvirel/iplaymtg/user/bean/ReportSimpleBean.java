/*
 * Holds a type string, an item id and an isLeft flag that starts false; setLeft and isLeft are
 * that flag's accessors, and no value is checked.
 */
package com.evvirel.iplaymtg.user.bean;

public class ReportSimpleBean {
    private String type;
    private int itemId;
    private boolean isLeft = false;

    public int getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setType(String type) {
        this.type = type;
    }
}
