/*
 * Lets different item types be handled the same way through two int ids and a selection flag that
 * can be both read and written.
 */
package com.evvirel.iplaymtg.user.bean;

public interface DraftCommonInterface {
    int getId();
    int getNativeid();
    boolean isIsSelect();
    void setIsSelect(boolean isSelect);
}
