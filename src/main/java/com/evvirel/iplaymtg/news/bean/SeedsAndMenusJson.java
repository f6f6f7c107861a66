/*
 * Wraps a list of SeedsBean entries, each joining a SeedBean to its list of SeedMenuBean items,
 * together with a message and a success flag.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class SeedsAndMenusJson {
    private String msg;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<SeedsBean> seeds;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public List<SeedsBean> getSeeds() {
        return seeds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSeeds(List<SeedsBean> seeds) {
        this.seeds = seeds;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Groups one seed with its menu entries. Either member can be null when only the other was
     * set.
     */
    public static class SeedsBean {
        private SeedBean seed;
        private List<SeedMenuBean> seedMenu;

        public SeedBean getSeed() {
            return seed;
        }

        public List<SeedMenuBean> getSeedMenu() {
            return seedMenu;
        }

        public void setSeed(SeedBean seed) {
            this.seed = seed;
        }

        public void setSeedMenu(List<SeedMenuBean> seedMenu) {
            this.seedMenu = seedMenu;
        }
    }
}
