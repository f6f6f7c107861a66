/*
 * Pairs an id with two card counts, main and sub, both starting at zero.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckCardNumberBean {

    private int id;

    /**
     * The explicit zero equals the int default; nothing stops a negative count being set.
     */
    private int subSize=0;

    private int mainSize=0;

    public int getId() {
        return id;
    }

    public int getMainSize() {
        return mainSize;
    }

    public int getSubSize() {
        return subSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public void setSubSize(int subSize) {
        this.subSize = subSize;
    }
}
