/*
 * Holds one comment record as plain fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes twenty-six values in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR lets the platform call that constructor and build
 * typed arrays. The getters and setters only store and return, and toString prints the fields in
 * the same order as the parcel.
 */
package com.evvirel.iplaymtg.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBean implements Parcelable {

	/**
	 * Android finds this public static field by the name CREATOR when rebuilding the object from a
	 * Parcel, so renaming it or making it non-static breaks unparceling.
	 */
	public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {

		@Override
		public CommentBean createFromParcel(Parcel parcel) {
			// Delegates to the Parcel constructor, which relies on the parcel being positioned at
			// the first value written by writeToParcel.
			return new CommentBean(parcel);
		}

		@Override
		public CommentBean[] newArray(int size) {
			// Returns an array of the given size whose slots are all null; the platform fills
			// them.
			return new CommentBean[size];
		}
	};
	private int article, client, created;
	private String articleTitle, atUsers, content;
	private int comment, hates, hot;
	private int id, type;
	private int user;
	private int someone;
	private String username, remark, someoneName;
	private String phoneType;
	private int likes, replyId1, replyId2, replyId3, replyId4, reported, reply, status, superId, visible;

	/**
	 * Leaves every int at 0 and every string at null, for filling through setters.
	 */
	public CommentBean() {
	}

	/**
	 * A Parcel stores no field names, so each read takes the next value in sequence and must
	 * mirror writeToParcel exactly; if id=7 then type=2 were written but type were read first,
	 * type would become 7 and id 2. Putting a readString where an int was written shifts every
	 * later field.
	 */
	public CommentBean(Parcel in) {
		this.id = in.readInt();
		this.type = in.readInt();
		this.user = in.readInt();
		this.username = in.readString();
		this.article = in.readInt();
		this.articleTitle = in.readString();
		this.content = in.readString();
		this.remark = in.readString();
		this.likes = in.readInt();
		this.hates = in.readInt();
		this.reported = in.readInt();
		this.client = in.readInt();
		this.phoneType = in.readString();
		this.created = in.readInt();
		this.visible = in.readInt();
		this.hot = in.readInt();
		this.reply = in.readInt();
		this.replyId1 = in.readInt();
		this.replyId2 = in.readInt();
		this.replyId3 = in.readInt();
		this.replyId4 = in.readInt();
		this.status = in.readInt();
		this.superId = in.readInt();
		this.comment = in.readInt();
		this.someone = in.readInt();
		// Last read, matching the last write; anything written after someoneName would be left
		// unread.
		this.someoneName = in.readString();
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

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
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

	@Override
	public String toString() {

		// Concatenation prints null strings as 'null' inside quotes, so a comment with no remark
		// shows remark='null'.
		return "CommentBean{" + "id=" + this.id + ", type=" + this.type + ", user=" + this.user + ", username='" + this.username + '\'' + ", article=" + this.article + ", articleTitle='" + this.articleTitle + '\'' + ", content='" + this.content + '\''
			   + ", remark='" + this.remark + '\'' + ", likes=" + this.likes + ", hates=" + this.hates + ", reported=" + this.reported + ", client=" + this.client + ", phoneType='" + this.phoneType + '\'' + ", created=" + this.created + ", visible="
			   + this.visible + ", hot=" + this.hot + ", reply=" + this.reply + ", replyId1=" + this.replyId1 + ", replyId2=" + this.replyId2 + ", replyId3=" + this.replyId3 + ", replyId4=" + this.replyId4 + ", status=" + this.status + ", superId="
			   + this.superId + ", comment=" + this.comment + ", someone=" + this.someone + ", someoneName='" + this.someoneName + '\'' + '}';
	}

	/**
	 * Returning 0 tells the platform that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; values are written in the order the Parcel constructor reads them, so a
	 * new field has to be added at the same position in both methods. writeString accepts null and
	 * readString gives null back, so unset strings survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.type);
		dest.writeInt(this.user);
		dest.writeString(this.username);
		dest.writeInt(this.article);
		dest.writeString(this.articleTitle);
		dest.writeString(this.content);
		dest.writeString(this.remark);
		dest.writeInt(this.likes);
		dest.writeInt(this.hates);
		dest.writeInt(this.reported);
		dest.writeInt(this.client);
		dest.writeString(this.phoneType);
		dest.writeInt(this.created);
		dest.writeInt(this.visible);
		dest.writeInt(this.hot);
		dest.writeInt(this.reply);
		dest.writeInt(this.replyId1);
		dest.writeInt(this.replyId2);
		dest.writeInt(this.replyId3);
		dest.writeInt(this.replyId4);
		dest.writeInt(this.status);
		dest.writeInt(this.superId);
		dest.writeInt(this.comment);
		dest.writeInt(this.someone);
		dest.writeString(this.someoneName);
	}
}
