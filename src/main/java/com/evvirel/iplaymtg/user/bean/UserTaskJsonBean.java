/*
 * Wraps a list of TasksBean, a type from this package, with a success flag; the getter returns the
 * held list reference itself.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserTaskJsonBean {
    private List<TasksBean> tasks;
    private boolean success;

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }
}
