/*
 * Holds two ints, classes and count, each with a plain getter and setter; both start at zero until
 * set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CardNumberBean {
	private int classes;
	private int count;

	public int getClasses() {
		return classes;
	}

	public int getCount() {
		return count;
	}

	public void setClasses(int classes) {
		this.classes = classes;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
