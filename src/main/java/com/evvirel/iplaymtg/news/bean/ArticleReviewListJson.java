/*
 * Holds a comment listing result: success and admin flags, a msg string, separate hot and normal
 * comment lists with their own counts, and the ints hotNumber and commentReportedMax. Each list
 * entry is a NormalCommentsBean that bundles a CommentBean, a UserBean, four Reply1Bean slots,
 * three ReplyInfoBean slots, a replyBeanList, and liked, hated and expand flags. Reply1Bean is a
 * flat record that repeats every CommentBean field and adds userHead and an expand flag. Every
 * method only stores or returns a value, so no count is checked against the size of its list.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.bbs.bean.ArticleReplyBean;
import com.evvirel.iplaymtg.bbs.bean.ReplyInfoBean;
import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleReviewListJson {

	private int commentReportedMax;
	/**
	 * Null until setHotComments runs; the getter hands back the stored reference, so callers
	 * changing the list change this bean's contents.
	 */
	private List<NormalCommentsBean> hotComments;
	/**
	 * The explicit 0 is the same as the int default, and nothing keeps this in step with
	 * hotComments.size(); a response can carry a count of 5 with an empty or null list.
	 */
	private int hotCommentsCount = 0;
	private int hotNumber;
	private String msg;
	private List<NormalCommentsBean> normalComments;
	private int normalCommentsCount;
	/**
	 * Both flags start false, so a result that never sets success reads as a failure.
	 */
	private boolean admin, success;

	public boolean isAdmin() {
		return this.admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public int getCommentReportedMax() {
		return this.commentReportedMax;
	}

	public void setCommentReportedMax(int commentReportedMax) {
		this.commentReportedMax = commentReportedMax;
	}

	public List<NormalCommentsBean> getHotComments() {
		return this.hotComments;
	}

	public void setHotComments(List<NormalCommentsBean> hotComments) {
		this.hotComments = hotComments;
	}

	public int getHotCommentsCount() {
		return this.hotCommentsCount;
	}

	public void setHotCommentsCount(int hotCommentsCount) {
		this.hotCommentsCount = hotCommentsCount;
	}

	public int getHotNumber() {
		return this.hotNumber;
	}

	public void setHotNumber(int hotNumber) {
		this.hotNumber = hotNumber;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<NormalCommentsBean> getNormalComments() {
		return this.normalComments;
	}

	public void setNormalComments(List<NormalCommentsBean> normalComments) {
		this.normalComments = normalComments;
	}

	public int getNormalCommentsCount() {
		return this.normalCommentsCount;
	}

	public void setNormalCommentsCount(int normalCommentsCount) {
		this.normalCommentsCount = normalCommentsCount;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Groups one comment with its replies and view state; every field starts unset except isExpand
	 * (false) and replyBeanList (an empty list).
	 */
	public static class NormalCommentsBean {

		/**
		 * Stored exactly as given; nothing here parses it or checks it against the comment's own
		 * atUsers.
		 */
		private String atUsers;
		/**
		 * Stays false until setExpand(true); toString leaves it out, so two beans that differ only
		 * here print the same.
		 */
		private boolean isExpand = false;
		/**
		 * Held separately, and neither setter clears the other, so liked and hated can both be
		 * true at once.
		 */
		private boolean liked, hated;
		private CommentBean comment;
		/**
		 * All four slots share the Reply1Bean type and stay null until set; a reader must
		 * null-check each slot before use.
		 */
		private Reply1Bean reply1, reply2, reply3, reply4;
		/**
		 * Starts as an empty ArrayList, so getReplyBeanList never returns null unless
		 * setReplyBeanList(null) is called.
		 */
		private List<ArticleReplyBean> replyBeanList = new ArrayList<>();
		/**
		 * These three slots are separate from reply1 to reply4; no code here ties reply1Info to
		 * reply1 or fills one from the other.
		 */
		private ReplyInfoBean reply1Info, reply2Info, reply3Info;
		private UserBean user;

		public String getAtUsers() {
			return this.atUsers;
		}

		public void setAtUsers(String atUsers) {
			this.atUsers = atUsers;
		}

		public CommentBean getComment() {
			return this.comment;
		}

		public void setComment(CommentBean comment) {
			this.comment = comment;
		}

		public Reply1Bean getReply1() {
			return this.reply1;
		}

		public void setReply1(Reply1Bean reply1) {
			this.reply1 = reply1;
		}

		public Reply1Bean getReply2() {
			return this.reply2;
		}

		public void setReply2(Reply1Bean reply2) {
			this.reply2 = reply2;
		}

		public Reply1Bean getReply3() {
			return this.reply3;
		}

		public void setReply3(Reply1Bean reply3) {
			this.reply3 = reply3;
		}

		public Reply1Bean getReply4() {
			return this.reply4;
		}

		public void setReply4(Reply1Bean reply4) {
			this.reply4 = reply4;
		}

		public UserBean getUser() {
			return this.user;
		}

		public void setUser(UserBean user) {
			this.user = user;
		}

		/**
		 * Builds the text by concatenation, which calls toString on comment, user and each reply,
		 * so a null slot prints as "null" instead of throwing; for example, reply2 unset gives
		 * "reply2=null".
		 */
		@Override
		public String toString() {

			return "NormalCommentsBean{" + "liked=" + this.liked + ", hated=" + this.hated + ", comment=" + this.comment + ", user=" + this.user + ", reply1=" + this.reply1 + ", reply2=" + this.reply2 + ", reply3=" + this.reply3 + ", reply4=" + this.reply4
				   + '}';
		}

		public boolean isExpand() {
			return isExpand;
		}

		public void setExpand(boolean expand) {
			isExpand = expand;
		}


		public boolean isLiked() {
			return liked;
		}

		public void setLiked(boolean liked) {
			this.liked = liked;
		}

		public boolean isHated() {
			return hated;
		}

		public void setHated(boolean hated) {
			this.hated = hated;
		}

		/**
		 * Returns the live list rather than a copy, so adding to the result changes what later
		 * callers see.
		 */
		public List<ArticleReplyBean> getReplyBeanList() {

			return replyBeanList;
		}

		/**
		 * Swaps in the caller's list reference; passing null makes later getReplyBeanList calls
		 * return null.
		 */
		public void setReplyBeanList(List<ArticleReplyBean> replyBeanList) {
			this.replyBeanList = replyBeanList;
		}

		public ReplyInfoBean getReply1Info() {
			return reply1Info;
		}

		public void setReply1Info(ReplyInfoBean reply1Info) {
			this.reply1Info = reply1Info;
		}

		public ReplyInfoBean getReply2Info() {
			return reply2Info;
		}

		public void setReply2Info(ReplyInfoBean reply2Info) {
			this.reply2Info = reply2Info;
		}

		public ReplyInfoBean getReply3Info() {
			return reply3Info;
		}

		public void setReply3Info(ReplyInfoBean reply3Info) {
			this.reply3Info = reply3Info;
		}
	}

	/**
	 * Flat reply record whose fields match CommentBean's plus userHead and isExpand; unlike
	 * CommentBean it has no Parcelable support.
	 */
	public static class Reply1Bean {

		private int article, client;
		private boolean isExpand = false;
		private int comment;
		private String atUsers;
		private String articleTitle;
		private int id;
		private int type;
		private int user;
		private int someone;
		private String username, remark, someoneName;
		private String content, phoneType;
		private int hot, hates, created, reply, visible, reported, status, superId;
		/**
		 * The four reply id slots are plain ints that default to 0 when not set.
		 */
		private int replyId1, replyId2, replyId3, replyId4, likes;
		/**
		 * Held as a raw string and returned unchanged.
		 */
		private String userHead;

		public String getUserHead() {
			return userHead;
		}

		public void setUserHead(String userHead) {
			this.userHead = userHead;
		}

		public int getHot() {
			return hot;
		}

		public void setHot(int hot) {
			this.hot = hot;
		}

		public int getArticle() {
			return this.article;
		}

		public void setArticle(int article) {
			this.article = article;
		}

		public String getArticleTitle() {
			return this.articleTitle;
		}

		public void setArticleTitle(String articleTitle) {
			this.articleTitle = articleTitle;
		}

		public int getClient() {
			return this.client;
		}

		public void setClient(int client) {
			this.client = client;
		}

		public int getComment() {
			return this.comment;
		}

		public void setComment(int comment) {
			this.comment = comment;
		}

		public String getContent() {
			return this.content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getCreated() {
			return this.created;
		}

		public void setCreated(int created) {
			this.created = created;
		}

		public int getHates() {
			return this.hates;
		}

		public void setHates(int hates) {
			this.hates = hates;
		}

		public int getId() {
			return this.id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getLikes() {
			return this.likes;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public String getPhoneType() {
			return this.phoneType;
		}

		public void setPhoneType(String phoneType) {
			this.phoneType = phoneType;
		}

		public String getRemark() {
			return this.remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getReply() {
			return this.reply;
		}

		public void setReply(int reply) {
			this.reply = reply;
		}

		public int getReplyId1() {
			return this.replyId1;
		}

		public void setReplyId1(int replyId1) {
			this.replyId1 = replyId1;
		}

		public int getReplyId2() {
			return this.replyId2;
		}

		public void setReplyId2(int replyId2) {
			this.replyId2 = replyId2;
		}

		public int getReplyId3() {
			return this.replyId3;
		}

		public void setReplyId3(int replyId3) {
			this.replyId3 = replyId3;
		}

		public int getReplyId4() {
			return this.replyId4;
		}

		public void setReplyId4(int replyId4) {
			this.replyId4 = replyId4;
		}

		public int getReported() {
			return this.reported;
		}

		public void setReported(int reported) {
			this.reported = reported;
		}

		public int getStatus() {
			return this.status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getSuperId() {
			return this.superId;
		}

		public void setSuperId(int superId) {
			this.superId = superId;
		}

		public int getType() {
			return this.type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getUser() {
			return this.user;
		}

		public void setUser(int user) {
			this.user = user;
		}

		public String getUsername() {
			return this.username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public int getVisible() {
			return this.visible;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}

		public String getAtUsers() {
			return this.atUsers;
		}

		public void setAtUsers(String atUsers) {
			this.atUsers = atUsers;
		}

		public int getSomeone() {
			return this.someone;
		}

		public void setSomeone(int someone) {
			this.someone = someone;
		}

		public String getSomeoneName() {
			return this.someoneName;
		}

		public void setSomeoneName(String someoneName) {
			this.someoneName = someoneName;
		}

		/**
		 * String fields are wrapped in single quotes, so a null username prints as
		 * username='null'; atUsers and userHead are not printed.
		 */
		@Override
		public String toString() {

			return "Reply1Bean{" + "id=" + this.id + ", type=" + this.type + ", user=" + this.user + ", username='" + this.username + '\'' + ", article=" + this.article + ", articleTitle='" + this.articleTitle + '\'' + ", content='" + this.content
				   + '\'' + ", remark='" + this.remark + '\'' + ", likes=" + this.likes + ", hates=" + this.hates + ", reported=" + this.reported + ", client=" + this.client + ", phoneType='" + this.phoneType + '\'' + ", created=" + this.created
				   + ", visible=" + this.visible + ", hot=" + this.hot + ", reply=" + this.reply + ", replyId1=" + this.replyId1 + ", replyId2=" + this.replyId2 + ", replyId3=" + this.replyId3 + ", replyId4=" + this.replyId4 + ", status="
				   + this.status + ", superId=" + this.superId + ", comment=" + this.comment + ", someone=" + this.someone + ", someoneName='" + this.someoneName + '\'' + ", isExpand=" + this.isExpand + '}';
		}

		/**
		 * Starts false and changes only through setExpand.
		 */
		public boolean isExpand() {
			return isExpand;
		}

		public void setExpand(boolean expand) {
			isExpand = expand;
		}
	}
}
