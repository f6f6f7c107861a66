package com.evvirel.iplaymtg.newshop.bean;

/**
 * The h5_kefu block of the shop config: the customer-service account's user id and the title of
 * its chat. Both stay null until set.
 */
public class H5KeFuBean {

    private String user_id;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "H5KeFuBean{" +
                "user_id='" + user_id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
