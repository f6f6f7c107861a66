/*
 * Carries one entry of the user's notice list as plain fields, and builds a one-entry list holding
 * a welcome notice for the current user.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice in the user's message list: title, content, link, tag (1 system notice) and creation
 * time in seconds.
 */
public class UserToast {
    private int id;
    /**
     * 1 marks a system notice, the value getDefaultToast sets.
     */
    private int tag;
    /**
     * Seconds, not milliseconds; getDefaultToast divides currentTimeMillis by 1000.
     */
    private long created;
    private String title;
    private String content;
    private String url;

    /** The welcome notice for the logged-in user, id 10000 + user id. */
    public static List<UserToast> getDefaultToast() {
        // A new list on each call, holding exactly one notice.
        List<UserToast> toasts = new ArrayList<>();
        UserToast toast = new UserToast();
        toast.setTag(1);
        toast.setCreated(System.currentTimeMillis() / 1000);
        toast.setContent("你已经成为营地会员啦~");
        toast.setTitle("系统通知");
        // The address is Config.host applied to a default host, followed by the fixed welcome page
        // path.
        toast.setUrl(Config.host("http://www.notice-site.example/") + "app/page/notice/welcome_new_user.html");
        // The id is the stored user id plus 10000, so user 42 gets 10042; each user thus keeps one
        // fixed welcome id.
        toast.setId(SharedPreferencesUtils.getInstance().getUserId() + 10000);
        toasts.add(toast);
        return toasts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
