/*
 * Groups a list of CardBean objects under a name. The size field is set on its own and is never
 * derived from the list, so callers keep the two in step.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class MagicTypeBean {
	private ArrayList<CardBean> arrayList;
	private String name;
	private int size;

	public ArrayList<CardBean> getArrayList() {
		return this.arrayList;
	}

	public String getName() {
		return this.name;
	}

	public int getSize() {
		return this.size;
	}

	public void setArrayList(ArrayList<CardBean> arrayList) {
		this.arrayList = arrayList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
