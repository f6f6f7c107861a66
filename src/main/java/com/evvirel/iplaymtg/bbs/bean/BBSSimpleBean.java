/*
 * Holds a reduced view of a post: images, visibility, an author-deletion flag, content and
 * username, with plain accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class BBSSimpleBean {

    private String imgs;
    /**
     * Unlike the same-named fields in BBSPostBean, these have no initializers: is_visible starts
     * at 0, and imgs and content start at null. Code handling both classes must not assume the
     * post bean's defaults.
     */
    private int is_visible;
    private boolean author_delete;
    private String content;
    private String username;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    public boolean isAuthor_delete() {
        return author_delete;
    }

    public void setAuthor_delete(boolean author_delete) {
        this.author_delete = author_delete;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
