/*
 * Bundles a message, a success flag, a list of LevelBean and a list of TasksBean into one object
 * with plain accessors.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.ArrayList;
import java.util.List;

public class MergeInterFaceJsonBean {

    private String msg;
    private boolean success;
    private List<LevelBean> levels;
    /**
     * Starts as an empty ArrayList, so getTasks returns a non-null list unless setTasks is given
     * null; levels has no such default and stays null until set.
     */
    private List<TasksBean> tasks = new ArrayList();

    public List<LevelBean> getLevels() {
        return levels;
    }

    public String getMsg() {
        return msg;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }
}
