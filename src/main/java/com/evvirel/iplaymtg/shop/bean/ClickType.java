/*
 * Five constants, so ordinal() runs from 0 for CLICK_EXPRESS to 4 for CLICK_FIRES.
 */
package com.evvirel.iplaymtg.shop.bean;

public enum ClickType {
    CLICK_EXPRESS(),
    CLICK_ADDRESS(),
    CLICK_REMARK(),
    CLICK_EMAIL(),
    CLICK_FIRES();

    ClickType() {
    }
}
