/*
 * Holds a single-achievement response: a success flag and message plus one achievement and its
 * record. It reuses the nested types from AchievementJson.AchievementsBean, so it carries the same
 * shapes as the full achievement list.
 */
package com.evvirel.iplaymtg.user.bean;

public class AchievementSingleJson {

    private boolean success;
    private String msg;
    /**
     * Both objects can be null when the response leaves them out; getters return them as they are.
     */
    private AchievementJson.AchievementsBean.AchievementBean achievement;
    private AchievementJson.AchievementsBean.AchievementRecordBean achievementRecord;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AchievementJson.AchievementsBean.AchievementBean getAchievement() {
        return achievement;
    }

    public void setAchievement(AchievementJson.AchievementsBean.AchievementBean achievement) {
        this.achievement = achievement;
    }

    public AchievementJson.AchievementsBean.AchievementRecordBean getAchievementRecord() {
        return achievementRecord;
    }

    public void setAchievementRecord(AchievementJson.AchievementsBean.AchievementRecordBean achievementRecord) {
        this.achievementRecord = achievementRecord;
    }


}
