/*
 * Holds one notice split into three nested parts: Author for the user, Post for the post and
 * Comment for the comment. Each nested class only gets and sets fields, and a part the response
 * leaves out stays null, so readers check author, post and comment before use. Comment refers to
 * its own type through parent_comment, which lets one notice carry a chain of comments.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.news.bean.AtUserBean;
import java.util.List;

/**
 * One notice of app/user/notice: who, on which post, with which comment.
 */
public class UserMsgPostBean {
    private int notice_id;
    private Author author;
    private Post post;
    private Comment comment;

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public static class Author {
        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * AuthorBean has no import, so it resolves from this same package; the medal shape is
         * reused rather than defined here.
         */
        private AuthorBean.InUseMedalsBean in_use_medals;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public AuthorBean.InUseMedalsBean getIn_use_medals() {
            return in_use_medals;
        }

        public void setIn_use_medals(AuthorBean.InUseMedalsBean in_use_medals) {
            this.in_use_medals = in_use_medals;
        }

    }

    public static class Post {
        private int post_id;
        /**
         * post_type is an int with no values fixed here.
         */
        private int post_type;
        private int user_id;
        private String title;
        private String content;
        /**
         * imgs is one string, not a list like tags_data; any splitting is left to the reader.
         */
        private String imgs;
        /**
         * tags_data holds integers and is null when absent.
         */
        private List<Integer> tags_data;

        public int getPost_id() {
            return post_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public List<Integer> getTags_data() {
            return tags_data;
        }

        public void setTags_data(List<Integer> tags_data) {
            this.tags_data = tags_data;
        }

    }

    /**
     * Serves both the notice's own comment and, through parent_comment, the one above it; the
     * chain ends at a null parent_comment, so code that walks it must stop there.
     */
    public static class Comment {
        private int comment_id;
        private int receiver_id;
        private String content;
        /**
         * img is a single string, while at_users holds full AtUserBean objects from the news
         * package.
         */
        private String img;
        /**
         * created_at is an int, as in UserMsgNotifiBean.
         */
        private int created_at;
        private List<AtUserBean> at_users;
        /**
         * Nothing here limits the nesting depth; it is as deep as the parsed response makes it.
         */
        private Comment parent_comment;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getReceiver_id() {
            return receiver_id;
        }

        public void setReceiver_id(int receiver_id) {
            this.receiver_id = receiver_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public List<AtUserBean> getAt_users() {
            return at_users;
        }

        public void setAt_users(List<AtUserBean> at_users) {
            this.at_users = at_users;
        }

        /**
         * Returns null for a comment with no parent.
         */
        public Comment getParent_comment() {
            return parent_comment;
        }

        public void setParent_comment(Comment parent_comment) {
            this.parent_comment = parent_comment;
        }

    }

}
