/*
 * Holds a long total, a long progress and a name, built through three constructors that each set a
 * different subset: total with progress, name with progress, or progress alone. Fields a
 * constructor skips stay 0 or null until a setter runs.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class ProgressBean {
    /**
     * total stays 0 when either of the other two constructors is used.
     */
    private long total;
    private long progress;
    private String name;

    public ProgressBean(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public ProgressBean(String name, long progress) {
        this.name = name;
        this.progress = progress;
    }

    public ProgressBean(long progress) {
        this.progress = progress;
    }

}
