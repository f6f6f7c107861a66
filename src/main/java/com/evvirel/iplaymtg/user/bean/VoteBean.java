/*
 * Holds one vote entry tied to a post: its id, title and content, the vote content and an imgs
 * string, each behind a plain getter and setter.
 */
package com.evvirel.iplaymtg.user.bean;

public class VoteBean {
	/**
	 * A single String, not a list; this class does not split it.
	 */
	private String imgs;
	private String postContent;
	private int postId;
	private String postTitle;
	private String voteContent;

	public String getImgs() {
		return imgs;
	}

	public String getPostContent() {
		return postContent;
	}

	public int getPostId() {
		return postId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public String getVoteContent() {
		return voteContent;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public void setVoteContent(String voteContent) {
		this.voteContent = voteContent;
	}
	
}
