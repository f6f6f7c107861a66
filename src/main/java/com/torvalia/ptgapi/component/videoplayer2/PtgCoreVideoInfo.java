/*
 * Describes one video to play: a title, a playback path, an original path, an image path and
 * whether the played position should be restored. Instances come only through the nested Builder.
 * Callers get one from the static Builder() method, chain its setters, and call builder(), which
 * hands the Builder to the constructor. After construction only the path can change, through
 * setPath.
 */
package com.torvalia.ptgapi.component.videoplayer2;

import android.text.TextUtils;

public class PtgCoreVideoInfo {
    private String title;
    private String orgPath;
    private String path;
    private String imagePath;
    private boolean isSaveProgress;//是否恢复已播放位置
    public PtgCoreVideoInfo(Builder builder){
        this.title=builder.title;
        this.path=builder.path;
        this.orgPath=builder.orgPath;
        this.isSaveProgress=builder.isSaveProgress;
        this.imagePath=builder.imagePath  ;
        // Every Builder field is copied before this check. A null or empty path then aborts
        // construction with a NullPointerException, so a built instance always starts with a
        // non-empty path.
        if(TextUtils.isEmpty(path)){
            throw new NullPointerException("播放地址为空");
        }
        setPath(path);
    }

    public boolean isSaveProgress() {
        return isSaveProgress;
    }

    public String getOrgPath() {
        return orgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPath() {
        return path;
    }

    /**
     * Unlike the constructor, this accepts any value, including null or empty.
     */
    public void setPath(String path) {
           this.path=path;
    }

    public static PtgCoreVideoInfo.Builder Builder(){
        return new PtgCoreVideoInfo.Builder();
    }

    public static class Builder{
        private String orgPath;
        private String title;
        private String path;
        private String imagePath;
        private boolean isSaveProgress;
        /*设置标题*/
        public PtgCoreVideoInfo.Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        /*原始播放地址*/
        public PtgCoreVideoInfo.Builder setOrgPath(String OrgPath) {
            this.orgPath = OrgPath;
            return this;
        }
        public PtgCoreVideoInfo.Builder setPath(String path) {
            this.path = path;
            return this;
        }
        /*是否记忆播放位置*/
        public PtgCoreVideoInfo.Builder setSaveProgress(boolean isSaveProgress) {
            this.isSaveProgress =isSaveProgress;
            return this;
        }
        public PtgCoreVideoInfo.Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }
        public PtgCoreVideoInfo builder(){
            return new PtgCoreVideoInfo(this);
        }
    }
}
