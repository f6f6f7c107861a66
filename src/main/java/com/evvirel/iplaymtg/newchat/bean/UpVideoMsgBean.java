/*
 * Holds an int id with cover_url and video_url strings; neither string is checked when set.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class UpVideoMsgBean {
    private int id;
    private String cover_url;
    private String video_url;

    public String getCover_url() {
        return cover_url;
    }

    public int getId() {
        return id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public String toString() {
        // Both string fields print quoted, so a null one shows as 'null'.
        return "UpVideoMsgBean{" +
                "id=" + id +
                ", cover_url='" + cover_url + '\'' +
                ", video_url='" + video_url + '\'' +
                '}';
    }
}
