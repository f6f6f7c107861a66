package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

/**
 * Reply of the followed-tool-modules request: modules the user follows and the ones not
 * followed. ToolModuleActivity adds a header row to each list, so both are kept as ArrayList.
 */
public class FollowModuleListJson {

    private boolean success;
    private ArrayList<ToolModuleBean> modules;
    private ArrayList<ToolModuleBean> unFollowModules;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ToolModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ToolModuleBean> modules) {
        this.modules = modules;
    }

    public ArrayList<ToolModuleBean> getUnFollowModules() {
        return unFollowModules;
    }

    public void setUnFollowModules(ArrayList<ToolModuleBean> unFollowModules) {
        this.unFollowModules = unFollowModules;
    }
}
