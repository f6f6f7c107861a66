package com.evvirel.iplaymtg.user.bean;

/**
 * The "app_update_json" block of the global config: the newest app version per platform.
 */
public class UpApkJson {
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    /**
     * version is the version code to compare with the installed one; force_update makes the update
     * dialog impossible to dismiss; url is the apk download address, remark the change notes.
     */
    public static class AndroidBean {
        private int version;
        private boolean force_update;
        private String remark;
        private String url;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public boolean isForce_update() {
            return force_update;
        }

        public void setForce_update(boolean force_update) {
            this.force_update = force_update;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
