/*
 * Holds one comment row of the older comment lists as plain fields set and read through their
 * accessors, plus a helper that turns a user icon url into a local file path. The Context is kept
 * only for that helper, so getImgPath needs an instance made with the Context constructor.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;

/**
 * A comment of the old comment lists: the article it sits under, the comment, the comment it
 * answers (comcomment*), and the other user (id, name, icon, credits and the level title read
 * from the credits). tag is 1 for a reply.
 */
public class UserComment {
	/**
	 * Read only by getImgPath to reach the app's files folder; the no-argument constructor leaves
	 * it null.
	 */
	private Context context;
	private String articleid;
	private String articlecontent;
	private String articletitle;
	private String articletime;
	private String commentcontent;
	private int commenttype;
	private String commentcreated;
	/**
	 * The comment id is numeric, while articleid and userid are kept as strings.
	 */
	private int commentid;
	private String comcommentcontent;
	private String comcommentcreated;
	private String userid;
	private String usercreated;
	private String usericon;
	private String username;
	private int credits;
	private int tag;
	/**
	 * Stored as its setter receives it; nothing in this class works out the level from credits.
	 */
	private String userlevel;
	private String remark;

	/**
	 * Gives an instance without a Context, enough for holding data but not for getImgPath.
	 */
	public UserComment() {
	}

	public UserComment(Context context) {
		this.context = context;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getArticlecontent() {
		return articlecontent;
	}

	public void setArticlecontent(String articlecontent) {
		this.articlecontent = articlecontent;
	}

	public String getArticletitle() {
		return articletitle;
	}

	public void setArticletitle(String articletitle) {
		this.articletitle = articletitle;
	}

	public String getArticletime() {
		return articletime;
	}

	public void setArticletime(String articletime) {
		this.articletime = articletime;
	}

	public String getCommentcontent() {
		return commentcontent;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public int getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(int commenttype) {
		this.commenttype = commenttype;
	}

	public String getCommentcreated() {
		return commentcreated;
	}

	public void setCommentcreated(String commentcreated) {
		this.commentcreated = commentcreated;
	}

	public int getCommentid() {
		return commentid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public String getComcommentcontent() {
		return comcommentcontent;
	}

	public void setComcommentcontent(String comcommentcontent) {
		this.comcommentcontent = comcommentcontent;
	}

	public String getComcommentcreated() {
		return comcommentcreated;
	}

	public void setComcommentcreated(String comcommentcreated) {
		this.comcommentcreated = comcommentcreated;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsercreated() {
		return usercreated;
	}

	public void setUsercreated(String usercreated) {
		this.usercreated = usercreated;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** Local file for a user icon url: the url's file name under the app's img/user folder. */
	public String getImgPath(String url) {
		// Keeps only the text after the last slash, so a url ending in avatar/123.png gives the
		// path <files dir>/img/user/123.png. A url with no slash becomes the file name whole, and
		// a trailing slash is dropped by split, so the name becomes the last non-empty segment.
		String[] strs = url.split("/");
		// Only a path string is built; the img/user folder is neither checked nor created here.
		return context.getFilesDir().getPath() + "/img/user/" + strs[strs.length - 1];
	}
}
