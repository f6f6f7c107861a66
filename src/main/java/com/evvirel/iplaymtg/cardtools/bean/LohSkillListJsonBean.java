/*
 * Holds one skill-list result: a message, a success flag and a list of LoHSkillBean entries. The
 * getter returns the stored list reference, so a missing list reads as null, not empty.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class LohSkillListJsonBean {

    private String msg;
    private boolean success;
    private List<LoHSkillBean> skills;

    public String getMsg() {
        return msg;
    }

    public List<LoHSkillBean> getSkills() {
        return skills;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSkills(List<LoHSkillBean> skills) {
        this.skills = skills;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
