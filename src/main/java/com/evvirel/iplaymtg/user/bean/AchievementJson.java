package com.evvirel.iplaymtg.user.bean;

/**
 * Declares no fields, so it carries no data beyond its type. AchievementsBean is one achievement
 * as the user's finished list holds it: the achievement and the user's record of it.
 */
public class AchievementJson {

    public static class AchievementsBean {
        private AchievementBean achievement;
        private AchievementRecordBean achievementRecord;

        public AchievementBean getAchievement() {
            return achievement;
        }

        public void setAchievement(AchievementBean achievement) {
            this.achievement = achievement;
        }

        public AchievementRecordBean getAchievementRecord() {
            return achievementRecord;
        }

        public void setAchievementRecord(AchievementRecordBean achievementRecord) {
            this.achievementRecord = achievementRecord;
        }

        public static class AchievementBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * When the user finished the achievement.
         */
        public static class AchievementRecordBean {
            private int achievementId;
            private long created;

            public int getAchievementId() {
                return achievementId;
            }

            public void setAchievementId(int achievementId) {
                this.achievementId = achievementId;
            }

            public long getCreated() {
                return created;
            }

            public void setCreated(long created) {
                this.created = created;
            }
        }
    }
}
