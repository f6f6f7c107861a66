/*
 * Pairs one SeedBean, rstag, with two booleans, follow and seed, that default to false. The three
 * fields are set independently, and nothing here keeps them consistent.
 */
package com.evvirel.iplaymtg.news.bean;

public class RstagAndFollowBean {
    private boolean follow;
    private SeedBean rstag;
    private boolean seed;

    public SeedBean getRstag() {
        return rstag;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isSeed() {
        return seed;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setRstag(SeedBean rstag) {
        this.rstag = rstag;
    }

    public void setSeed(boolean seed) {
        this.seed = seed;
    }
}
