/*
 * Holds the replying user plus liked and hated flags for a reply. The flags default to false and
 * replyUser to null.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class ReplyInfoBean {
	private boolean hated;
	private boolean liked;
	private UserBean replyUser;

	public UserBean getReplyUser() {
		return replyUser;
	}

	public boolean isHated() {
		return hated;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setHated(boolean hated) {
		this.hated = hated;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setReplyUser(UserBean replyUser) {
		this.replyUser = replyUser;
	}
}
