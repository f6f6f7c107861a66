/*
 * Pairs a tag id with a seed flag and an optional int array of positions. The two-argument
 * constructor leaves pos null, so callers must check for it.
 */
package com.evvirel.iplaymtg.news.bean;

public class SeedTagBean {
    private int tagId;
    private boolean seed;
    private int[] pos;

    public SeedTagBean(int tagId, boolean seed) {
        this.tagId = tagId;
        this.seed = seed;
    }

    public int[] getPos() {
        return pos;
    }

    public int getTagId() {
        return tagId;
    }

    public boolean isSeed() {
        return seed;
    }

    /**
     * Stores the array as given, not a copy, so later changes by the caller show through getPos.
     */
    public void setPos(int[] pos) {
        this.pos = pos;
    }

    public void setSeed(boolean seed) {
        this.seed = seed;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }


    public SeedTagBean(int tagId, boolean seed, int[] pos) {
        this.tagId = tagId;
        this.seed = seed;
        this.pos = pos;
    }
}
