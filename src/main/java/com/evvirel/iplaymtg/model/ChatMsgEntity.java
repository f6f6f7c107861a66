package com.evvirel.iplaymtg.model;

/**
 * One message of the feedback chat: msgType true is a message to the user (shown on the left),
 * false one the user sent (shown on the right with the user's icon). time is in seconds.
 */
public class ChatMsgEntity {
	private String name;
	private long time;
	private String text;
	private String usericon;
	private boolean msgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
