/*
 * Carries one comment record: its author, the comment's own fields, and a nested UserBean holding
 * only an action code.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.bean.AuthorBean;

import java.util.List;

public class BBSCommentCreateJson {

    public AuthorBean author;
    public CommentBean comment;
    /**
     * Resolves to the nested UserBean below, not the user package's UserBean.
     */
    public UserBean user;

    /**
     * Inner and non-static: creating one outside this class needs an enclosing instance.
     */
    public class CommentBean{
        public int comment_id;
        public int post_id;
        public int reply_user_id;
        public int post_type;
        public String reply_nickname;
        public String content;
        public String iphome;
        public String imgs;
        public int likes_num;
        public int reply_num;
        public int hates_num;
        public int created_at;
        public Vote vote;
        public List<AtUserBean> at_users;
    }

    public class UserBean{
        public int action;
    }
}
