/*
 * Holds a success flag and a list of badge entries, each pairing a badge definition with the
 * user's record of it.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class BadgesJson {
	private boolean success;
	private List<BadgesBean> badges;


	public static class BadgesBean {
		/**
		 * Starts false and changes only through setIsNull; it is independent of whether
		 * badgeRecord or badge is null.
		 */
		private boolean isNull=false;
		private BadgeRecordBean badgeRecord;
		private BadgeBean badge;

		public boolean  isNull() {
			return isNull;
		}

		public void setIsNull(boolean isNull) {
			this.isNull = isNull;
		}

		public BadgeRecordBean getBadgeRecord() {
			return badgeRecord;
		}

		public void setBadgeRecord(BadgeRecordBean badgeRecord) {
			this.badgeRecord = badgeRecord;
		}

		public BadgeBean getBadge() {
			return badge;
		}

		public void setBadge(BadgeBean badge) {
			this.badge = badge;
		}

		/**
		 * Links a badge and a user by int ids, with created, start and end times as ints; badge
		 * here is an int, not a BadgeBean.
		 */
		public static class BadgeRecordBean {

			private int id;
			private int badge;
			private int user;
			private int created;
			private int endTime;
			private int startTime;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getBadge() {
				return badge;
			}

			public void setBadge(int badge) {
				this.badge = badge;
			}

			public int getUser() {
				return user;
			}

			public void setUser(int user) {
				this.user = user;
			}

			public int getCreated() {
				return created;
			}

			public void setCreated(int created) {
				this.created = created;
			}
			public int getEndTime() {
				return endTime;
			}

			public void setEndTime(int endTime) {
				this.endTime = endTime;
			}

			public int getStartTime() {
				return startTime;
			}

			public void setStartTime(int startTime) {
				this.startTime = startTime;
			}
		}

		/**
		 * Holds a badge's text and display strings plus an int weight; none are checked or
		 * defaulted beyond Java's null and 0.
		 */
		public static class BadgeBean {

			private int id;
			private String title;
			private String description;
			private String icon;
			private String url;
			private int weight;
			private String requirement;
			private String reward;
			private String background;
			private String board;
			private String frame;
			private String color;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public int getWeight() {
				return weight;
			}

			public void setWeight(int weight) {
				this.weight = weight;
			}

			public String getRequirement() {
				return requirement;
			}

			public void setRequirement(String requirement) {
				this.requirement = requirement;
			}

			public String getReward() {
				return reward;
			}

			public void setReward(String reward) {
				this.reward = reward;
			}

			public String getBackground() {
				return background;
			}

			public void setBackground(String background) {
				this.background = background;
			}

			public String getBoard() {
				return board;
			}

			public void setBoard(String board) {
				this.board = board;
			}

			public String getFrame() {
				return frame;
			}

			public void setFrame(String frame) {
				this.frame = frame;
			}

			public String getColor() {
				return color;
			}

			public void setColor(String color) {
				this.color = color;
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Null until set, so callers should check it before iterating.
	 */
	public List<BadgesBean> getBadges() {
		return badges;
	}

	public void setBadges(List<BadgesBean> badges) {
		this.badges = badges;
	}
}
