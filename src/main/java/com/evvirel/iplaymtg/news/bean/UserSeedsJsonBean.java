/*
 * Groups a msg and success flag with three lists: SeedBean objects in seedList, and plain Integer
 * lists in tools and seeds. Unlike UserSeedsJson, seeds here holds integers, not SeedBean objects,
 * and nothing converts between the two. Every list is null until it is set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class UserSeedsJsonBean {
    private String msg;
    private List<SeedBean> seedList;
    private boolean success;
    private List<Integer> tools;
    private List<Integer> seeds;

    public String getMsg() {
        return msg;
    }

    public List<SeedBean> getSeedList() {
        return seedList;
    }

    public List<Integer> getSeeds() {
        return seeds;
    }


    public List<Integer> getTools() {
        return tools;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSeedList(List<SeedBean> seedList) {
        this.seedList = seedList;
    }

    public void setSeeds(List<Integer> seeds) {
        this.seeds = seeds;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTools(List<Integer> tools) {
        this.tools = tools;
    }
}
