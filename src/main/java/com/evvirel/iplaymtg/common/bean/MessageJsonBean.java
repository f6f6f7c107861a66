package com.evvirel.iplaymtg.common.bean;

/**
 * Message payloads; NoticeBean is one notice that points at a piece of content by type and id.
 */
public class MessageJsonBean {

    /**
     * type is "article", "video", "bbs", "mall" or "ad"; sourceId is the id of that content.
     */
    public static class NoticeBean {
        private int sourceId;
        private String title;
        private String description;
        private String type;

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
