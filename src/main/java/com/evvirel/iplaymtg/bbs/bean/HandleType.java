/*
 * Two constants, BBS_MAIN_EDIT and BBS_MAIN_REVIEW, the values stored in BaseJsonBean's
 * handleType.
 */
package com.evvirel.iplaymtg.bbs.bean;

public enum HandleType {
    BBS_MAIN_EDIT,
    BBS_MAIN_REVIEW;
    private HandleType() {
    }

}
