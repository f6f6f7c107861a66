/*
 * Holds a game evaluation notification: content and time strings around a nested GameEvaluateBean.
 * The nested bean carries the evaluation's text, image, level, like counts, visibility and
 * official reply, plus the game's and the writer's ids and names. Every member is a direct getter
 * or setter, so values pass through unchanged and unset ones read as null or 0.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class GameEvaluateNotifyBean {
    private String content;
    private GameEvaluateBean gameEvaluate;
    /**
     * time is a String here, while the nested bean's created is an int, so the two times come in
     * different forms.
     */
    private String time;

    public String getContent() {
        return content;
    }

    public GameEvaluateBean getGameEvaluate() {
        return gameEvaluate;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGameEvaluate(GameEvaluateBean gameEvaluate) {
        this.gameEvaluate = gameEvaluate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static, so it can be built without an outer notify bean; setGameEvaluate stores the
     * reference as given.
     */
    public static class GameEvaluateBean {
        private String content;
        /**
         * An int, not a long as in ChatBean's created, so it holds at most 2147483647.
         */
        private int created;
        private int gameId;
        private String gameName;
        private int id;
        private String img;
        private int level;
        /**
         * likes and userLike are separate ints; nothing here keeps them consistent, and both read
         * 0 until set.
         */
        private int likes;
        /**
         * Null until setOfficialReply is called.
         */
        private String officialReply;
        private String userHead;
        private int userId;
        private int userLike;
        private String userName;
        /**
         * visible is an int with no constants here, so any int is stored as given.
         */
        private int visible;

        public String getContent() {
            return content;
        }

        public int getCreated() {
            return created;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getLevel() {
            return level;
        }

        public int getLikes() {
            return likes;
        }

        public String getOfficialReply() {
            return officialReply;
        }

        public String getUserHead() {
            return userHead;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserLike() {
            return userLike;
        }

        public String getUserName() {
            return userName;
        }

        public int getVisible() {
            return visible;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setOfficialReply(String officialReply) {
            this.officialReply = officialReply;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserLike(int userLike) {
            this.userLike = userLike;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
