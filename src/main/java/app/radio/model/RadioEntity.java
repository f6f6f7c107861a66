/*
 * Data holder for a radio item: a success flag plus one nested AudioBean. The bean carries the
 * item's id, title, subtitle, remark, icon and url, along with integer created, length, size and
 * pageview values, each read and written through plain getters and setters.
 */
package app.radio.model;

public class RadioEntity {

    /**
     * Null until setAudio is called, and toString then prints "audio=null".
     */
    private AudioBean audio;
    /**
     * False unless set.
     */
    private boolean success;

    public AudioBean getAudio() {
        return audio;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // The label reads "Radio_Entity" rather than the class name, and the nested bean is
        // printed through its own toString.
        return "Radio_Entity{" +
                "audio=" + audio +
                ", success=" + success +
                '}';
    }

    /**
     * Static, so an AudioBean can be built and filled without an enclosing RadioEntity.
     */
    public static class AudioBean {

        /**
         * Every int field starts at 0 and every String at null until its setter runs.
         */
        private int created;
        private String icon;
        private int id;
        private int length;
        private int pageview;
        private String remark;
        private int size;
        private String subtitle;
        private String title;
        private String url;

        public int getCreated() {
            return created;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLength() {
            return length;
        }

        public int getPageview() {
            return pageview;
        }

        public String getRemark() {
            return remark;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getSize() {
            return size;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setPageview(int pageview) {
            this.pageview = pageview;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "AudioBean{" +
                    "created=" + created +
                    ", icon='" + icon + '\'' +
                    ", id=" + id +
                    ", length=" + length +
                    ", pageview=" + pageview +
                    ", remark='" + remark + '\'' +
                    ", size=" + size +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
