/*
 * Holds one comment with its author, the reply and hot-comment lists, and flags for liked, hated
 * and admin, together with a success flag and a message. Besides these data fields it carries
 * view-state fields (isExpand, isMain, articleType) that its setters change after it is built. The
 * nested ReplysBean holds a single reply and can be written to and rebuilt from an Android Parcel.
 */
package com.evvirel.iplaymtg.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class ArticleReviewJson {

    private CommentBean comment;
    private UserBean user;
    private boolean success;
    private String msg;
    private int commentReportedMax;
    private boolean liked;
    private boolean hated;
    private boolean admin;
    private int replyCount;//回复文章或消息的数量
    private List<ReplysBean> replys;
    private List<ReplysBean> hotComments;
    /**
     * hotCommentsCount is set on its own and is not derived from hotComments, so the two can
     * disagree.
     */
    private int hotCommentsCount = 0;
    //是否展开回复
    private boolean isExpand = false;
    private int isMain = 0;//主列是否展开或隐藏回复
    private int articleType = 0;// 回复是否为回复消息

    public int getArticleType() {
        return articleType;
    }

    public CommentBean getComment() {
        return comment;
    }

    public int getCommentReportedMax() {
        return commentReportedMax;
    }

    public List<ReplysBean> getHotComments() {
        return hotComments;
    }

    public int getHotCommentsCount() {
        return hotCommentsCount;
    }

    public int getIsMain() {
        return isMain;
    }

    public String getMsg() {
        return msg;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHated() {
        return hated;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setCommentReportedMax(int commentReportedMax) {
        this.commentReportedMax = commentReportedMax;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHated(boolean hated) {
        this.hated = hated;
    }

    public void setHotComments(List<ReplysBean> hotComments) {
        this.hotComments = hotComments;
    }

    public void setHotCommentsCount(int hotCommentsCount) {
        this.hotCommentsCount = hotCommentsCount;
    }

    /**
     * setIsMain accepts any int; no set of allowed values is enforced here.
     */
    public void setIsMain(int main) {
        isMain = main;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Leaves out hotComments, hotCommentsCount and the three view-state fields, so log output
        // does not show them.
        return "ArticleReviewJson{" +
                "success=" + success +
                ", commentReportedMax=" + commentReportedMax +
                ", liked=" + liked +
                ", hated=" + hated +
                ", admin=" + admin +
                ", replyCount=" + replyCount +
                ", comment=" + comment +
                ", user=" + user +
                ", msg='" + msg + '\'' +
                ", replys=" + replys +
                '}';
    }

    /**
     * writeToParcel flattens a reply and the Parcel constructor rebuilds it; both must keep the
     * same field order: liked, hated, comment, user.
     */
    public static class ReplysBean implements Parcelable {
        private boolean liked;
        private boolean hated;
        private CommentBean comment;
        private UserBean user;
        //是否展开回复
        private boolean isExpand = false;

        /**
         * Builds a reply without a Parcel; every field starts at false or null.
         */
        public ReplysBean() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and any byte not equal
         * to 0 becomes true. isExpand is not read, so a rebuilt reply always starts with it false.
         */
        public ReplysBean(Parcel in) {
            liked = in.readByte() != 0;
            hated = in.readByte() != 0;
            // The class loaders let the Parcel find CommentBean and UserBean, which must be
            // Parcelable because writeParcelable only accepts Parcelable values.
            comment = in.readParcelable(CommentBean.class.getClassLoader());
            user = in.readParcelable(UserBean.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR field to rebuild ReplysBean instances and arrays
         * from a Parcel.
         */
        public static final Creator<ReplysBean> CREATOR = new Creator<ReplysBean>() {
            @Override
            public ReplysBean createFromParcel(Parcel in) {
                return new ReplysBean(in);
            }

            @Override
            public ReplysBean[] newArray(int size) {
                // Only allocates the array; all of its slots start as null.
                return new ReplysBean[size];
            }
        };

        public CommentBean getComment() {
            return comment;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public boolean isHated() {
            return hated;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setHated(boolean hated) {
            this.hated = hated;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Like the outer toString, this leaves out isExpand.
         */
        @Override
        public String toString() {
            return "ReplysBean{" +
                    "liked=" + liked +
                    ", hated=" + hated +
                    ", comment=" + comment +
                    ", user=" + user +
                    '}';
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean goes out as a single byte, 1 or 0, and the constructor reads it back
            // with != 0.
            dest.writeByte((byte) (liked ? 1 : 0));
            dest.writeByte((byte) (hated ? 1 : 0));
            // comment and user are written after the two bytes with the same flags; moving or
            // adding a write here needs the same change in the Parcel constructor.
            dest.writeParcelable(comment, flags);
            dest.writeParcelable(user, flags);
        }
    }
}
