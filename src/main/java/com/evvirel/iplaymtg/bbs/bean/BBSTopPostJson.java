/*
 * Adds a posts list of BBSSimplePostBean to what BaseBean carries; the list stays null until
 * setPosts is called.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class BBSTopPostJson extends BaseBean {
    private List<BBSSimplePostBean> posts;

    public List<BBSSimplePostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<BBSSimplePostBean> posts) {
        this.posts = posts;
    }
}
