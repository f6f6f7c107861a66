/*
 * Holds a single public mark flag, readable directly or through accessors.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MsgBean {
	public boolean isMark;

	public boolean isMark() {
		return isMark;
	}

	public void setMark(boolean mark) {
		this.isMark = mark;
	}

}
