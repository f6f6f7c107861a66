/*
 * Models a user profile response: a success flag and message, the user, follow info, and for
 * articles, topics and finished achievements both a count and a list, plus badges. The TYPE_
 * constants and the type field let an instance be tagged with the profile section it stands for.
 * Nothing in this class reads type itself, and an instance whose type is never set reads as 0,
 * which is TYPE_HEADER.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;

import java.util.List;

public class UserBeanJson {

    /**
     * Section tags for the type field, numbered 0 to 3. Code that switches on them must use the
     * same values.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ACHIEVE = 1;
    public static final int TYPE_ART = 2;
    public static final int TYPE_BBS = 3;

    private int type;

    private boolean success;
    private String msg;
    private UserBean user;
    private FollowJson.FollowBean follow;
    /**
     * Stored as its own field and never worked out from the article list here, so it can differ
     * from article.size().
     */
    private int articleCount;
    private List<ArticleBean> article;
    private int topicCount;
    private List<BBSTopicBean> topic;
    private int finishedAchievementCount;
    /**
     * This list holds AchievementJson.AchievementsBean entries, not the nested
     * FinishedAchievementsBean below.
     */
    private List<AchievementJson.AchievementsBean> finishedAchievements;
    private List<BadgesJson.BadgesBean> badges;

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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public FollowJson.FollowBean getFollow() {
        return follow;
    }

    public void setFollow(FollowJson.FollowBean follow) {
        this.follow = follow;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    public void setArticle(List<ArticleBean> article) {
        this.article = article;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public List<BBSTopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<BBSTopicBean> topic) {
        this.topic = topic;
    }

    public int getFinishedAchievementCount() {
        return finishedAchievementCount;
    }

    public void setFinishedAchievementCount(int finishedAchievementCount) {
        this.finishedAchievementCount = finishedAchievementCount;
    }

    public List<AchievementJson.AchievementsBean> getFinishedAchievements() {
        return finishedAchievements;
    }

    public void setFinishedAchievements(List<AchievementJson.AchievementsBean> finishedAchievements) {
        this.finishedAchievements = finishedAchievements;
    }

    public List<BadgesJson.BadgesBean> getBadges() {
        return badges;
    }

    public void setBadges(List<BadgesJson.BadgesBean> badges) {
        this.badges = badges;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Pairs an achievement with its record, like AchievementSingleJson but without the success
     * flag and message.
     */
    public static class FinishedAchievementsBean{

        private AchievementJson.AchievementsBean.AchievementBean achievement;
        private AchievementJson.AchievementsBean.AchievementRecordBean achievementRecord;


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


}
