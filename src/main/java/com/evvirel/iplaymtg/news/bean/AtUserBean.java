/*
 * Pairs a name, stored in content, with user_id; url stays null.
 */
package com.evvirel.iplaymtg.news.bean;

public class AtUserBean {

	public String content;
	public String url;
	public int user_id;

	public AtUserBean(String name, int id) {
		this.content = name;
		this.user_id = id;
	}

}
