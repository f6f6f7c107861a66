/*
 * Gathers in one object account entries, hot comments, hot posts, achievement counts, articles,
 * hot BBS topics, a profile, three counters, a message and a success flag. Every member only
 * stores or returns a field, so no value is computed from another, and the lists stay null until
 * set. Two nested holders group related beans: HotpostBean pairs a topic with a post and a quoted
 * post, and HotCommentBean pairs an article with three comments.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;
import com.evvirel.iplaymtg.news.bean.CommentBean;

import java.util.List;

public class UserHomeJson {
    private List<AccountBean> account;
    private List<HotCommentBean> hotComment;
    private List<HotpostBean> hotpost;
    /**
     * Reuses UserCenterTaskJson.AchievementsBean, so changing that nested class also changes the
     * shape of this field.
     */
    private UserCenterTaskJson.AchievementsBean achievements;
    private List<ArticleBean> article;
    /**
     * hotBBSpost holds bare BBSTopicBean items. hotpost wraps each topic together with its posts in
     * HotpostBean.
     */
    private List<BBSTopicBean> hotBBSpost;
    private String msg;
    /**
     * Named without a qualifier, so this is a UserBean type in this package, not the nested
     * UserCommonPasswordJson.UserBean.
     */
    private UserBean user;
    /**
     * articleCount is stored as given, and nothing keeps it equal to the size of the article list.
     */
    private int articleCount;
    /**
     * badgeTotal and follow are also plain ints, 0 until set.
     */
    private int badgeTotal;
    private int follow;

    private boolean success;

    public List<AccountBean> getAccount() {
        return account;
    }

    public UserCenterTaskJson.AchievementsBean getAchievements() {
        return achievements;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getBadgeTotal() {
        return badgeTotal;
    }

    public int getFollow() {
        return follow;
    }

    public List<BBSTopicBean> getHotBBSpost() {
        return hotBBSpost;
    }

    public List<HotCommentBean> getHotComment() {
        return hotComment;
    }

    public List<HotpostBean> getHotpost() {
        return hotpost;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccount(List<AccountBean> account) {
        this.account = account;
    }

    public void setAchievements(UserCenterTaskJson.AchievementsBean achievements) {
        this.achievements = achievements;
    }

    public void setArticle(List<ArticleBean> article) {
        this.article = article;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setBadgeTotal(int badgeTotal) {
        this.badgeTotal = badgeTotal;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setHotBBSpost(List<BBSTopicBean> hotBBSpost) {
        this.hotBBSpost = hotBBSpost;
    }

    public void setHotComment(List<HotCommentBean> hotComment) {
        this.hotComment = hotComment;
    }

    public void setHotpost(List<HotpostBean> hotpost) {
        this.hotpost = hotpost;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * post and quotePost share the PostBean type, so only the setter used tells them apart, and
     * swapping setPost and setQuotePost compiles without complaint.
     */
    public static class HotpostBean {

        private PostBean post;
        private BBSTopicBean topic;
        private PostBean quotePost;

        public PostBean getPost() {
            return post;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public BBSTopicBean getTopic() {
            return topic;
        }

        public void setTopic(BBSTopicBean topic) {
            this.topic = topic;
        }

        public PostBean getQuotePost() {
            return quotePost;
        }

        public void setQuotePost(PostBean quotePost) {
            this.quotePost = quotePost;
        }

    }

    /**
     * Holds four references set one by one: the article plus three slots of the same CommentBean
     * type. Nothing here links a comment to its originComment or superComment, so the caller must
     * set each slot to the matching object.
     */
    public static class HotCommentBean {

        private ArticleBean article;
        private CommentBean originComment;
        private CommentBean comment;
        private CommentBean superComment;

        public ArticleBean getArticle() {
            return article;
        }

        public CommentBean getOriginComment() {
            return originComment;
        }

        public CommentBean getComment() {
            return comment;
        }

        public CommentBean getSuperComment() {
            return superComment;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public void setOriginComment(CommentBean originComment) {
            this.originComment = originComment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public void setSuperComment(CommentBean superComment) {
            this.superComment = superComment;
        }

    }
}
