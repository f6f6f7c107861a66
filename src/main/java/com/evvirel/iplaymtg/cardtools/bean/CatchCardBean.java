/*
 * Holds a CardBean with three ints, from, last and classes, each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CatchCardBean {
	private CardBean bean;
	/**
	 * The explicit 0 is the same as the int default, so from reads 0 until setFrom is called.
	 */
	private int from=0;
	private int last;
	private int classes;
	public CardBean getBean() {
		return bean;
	}
	public int getClasses() {
		return classes;
	}
	public int getFrom() {
		return from;
	}
	public int getLast() {
		return last;
	}
	public void setBean(CardBean bean) {
		this.bean = bean;
	}
	public void setClasses(int classes) {
		this.classes = classes;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public void setLast(int last) {
		this.last = last;
	}
	
}
