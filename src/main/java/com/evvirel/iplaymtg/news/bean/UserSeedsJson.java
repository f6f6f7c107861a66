/*
 * Holds a seed response and keeps a parsed list of integer ids beside the comma-separated seedIds
 * string. setSeedIds stores the string and then rebuilds ids from it, so the two agree after a
 * clean parse. setIds on its own leaves seedIds unchanged.
 */
package com.evvirel.iplaymtg.news.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSeedsJson {
    /**
     * Null until setIds or a successful setSeedIds runs.
     */
    private ArrayList<Integer> ids;
    private String msg;
    private List<SeedBean> others;
    private boolean success;
    private List<SeedBean> seeds;
    private String seedIds = "";

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public String getMsg() {
        return msg;
    }

    public List<SeedBean> getOthers() {
        return others;
    }

    public String getSeedIds() {
        return seedIds;
    }

    public List<SeedBean> getSeeds() {
        return seeds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOthers(List<SeedBean> others) {
        this.others = others;
    }

    public void setSeedIds(String seedIds) {
        // The raw string is stored before parsing, so bad input still replaces seedIds while ids
        // keeps its old value.
        this.seedIds = seedIds;
        try {
            // split drops trailing empty parts and the isEmpty check skips inner ones: "3,,7,"
            // gives [3, 7], and "" gives an empty list.
            String[] split = seedIds.split(",");
            ArrayList<Integer> ids = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    // parseInt does not allow spaces, so "1, 2" throws here.
                    int i = Integer.parseInt(s);
                    ids.add(i);
                }
            }
            setIds(ids);
        }catch (Exception e){
            // Any failure, including a null seedIds, ends up here: only the stack trace is printed
            // and ids is left as it was.
            e.printStackTrace();
        }

    }

    public void setSeeds(List<SeedBean> seeds) {
        this.seeds = seeds;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
