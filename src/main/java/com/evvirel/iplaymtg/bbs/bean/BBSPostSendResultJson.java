package com.evvirel.iplaymtg.bbs.bean;

/**
 * Reply to sending or editing a post: the id of the post.
 */
public class BBSPostSendResultJson {
    private int post_id;

    public int getPost_id() {
        return post_id;
    }
}
