/*
 * Holds one account's social name, account string, image, type, sequence and id; only id and
 * sequence lack setters, so code holding the bean can read those two but not change them.
 */
package com.evvirel.iplaymtg.user.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {

	public String getAccount() {
		return account;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public int getSequence() {
		return sequence;
	}
	public String getSocial_name() {
		return social_name;
	}
	public int getType() {
		return type;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setSocial_name(String social_name) {
		this.social_name = social_name;
	}
	public void setType(int type) {
		this.type = type;
	}
	private String social_name;
	private String account;
	private String img;
	private int type;
	private int sequence;
	private int id;

	
}
