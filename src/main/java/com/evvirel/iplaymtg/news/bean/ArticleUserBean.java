/*
 * Holds five int fields, created, id, rewardfire, typee and userId, each exposed through a plain
 * getter and setter with no validation, so any int, including zero or a negative value, is stored
 * as given.
 */
package com.evvirel.iplaymtg.news.bean;

public class ArticleUserBean {

	private int created, id, rewardfire, typee;
	private int userId;

	public int getCreated() {
		return this.created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRewardfire() {
		return this.rewardfire;
	}

	public void setRewardfire(int rewardfire) {
		this.rewardfire = rewardfire;
	}

	public int getTypee() {
		return this.typee;
	}

	public void setTypee(int typee) {
		this.typee = typee;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
