/*
 * Holds two int markers, hasChange and hasContent, both 0 until set; their meaningful values are
 * not defined here.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class SaveRichBean {
    private int hasChange;
    private int hasContent;

    public int getHasChange() {
        return hasChange;
    }

    public int getHasContent() {
        return hasContent;
    }

    public void setHasChange(int hasChange) {
        this.hasChange = hasChange;
    }

    public void setHasContent(int hasContent) {
        this.hasContent = hasContent;
    }
}
