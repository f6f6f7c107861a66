/*
 * Holds per-user counts of logins, reads, reviews, shares and supports together with a timestamp,
 * each behind a plain getter and setter, and prints all six fields in toString.
 */
package com.evvirel.iplaymtg.user.bean;

public class UserTaskByUid {
//	"loginCount": 0,
//	"readCount": 2,
//	"reviewCount": 3,
//	"shareCount": 1,
//	"supportCount": 2,
//	"timeStamp": 1450073697738

	private int loginCount;
	private int readCount;
	private int reviewCount;
	private int shareCount;
	private int supportCount;
	/**
	 * Must be a long, because the sample value above, 1450073697738, exceeds int's maximum of
	 * 2147483647.
	 */
	private long timeStamp;

	public int getLoginCount() {
		return loginCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * The final on each setter parameter only stops reassignment inside the method; callers see no
	 * difference.
	 */
	public void setLoginCount(final int loginCount) {
		this.loginCount = loginCount;
	}

	public void setReadCount(final int readCount) {
		this.readCount = readCount;
	}

	public void setReviewCount(final int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setShareCount(final int shareCount) {
		this.shareCount = shareCount;
	}

	public void setSupportCount(final int supportCount) {
		this.supportCount = supportCount;
	}

	public void setTimeStamp(final long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		return "UserTaskByUid{" +
				"loginCount=" + loginCount +
				", readCount=" + readCount +
				", reviewCount=" + reviewCount +
				", shareCount=" + shareCount +
				", supportCount=" + supportCount +
				", timeStamp=" + timeStamp +
				'}';
	}
}
