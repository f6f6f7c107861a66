/*
 * Pairs a title with a list of items; equals and hashCode use only the title, which the
 * constructor turns from null into an empty string.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class SectionItem<T> {
	List<T> list;
	private String mTitle;

	public SectionItem(String title, List<T> list) {
		this.mTitle = title == null ? "" : title;
		this.list = list;
	}

	public String getTitle() {
		return this.mTitle;
	}

	/**
	 * One more than the list size, e.g. three items give 4; a null list gives 1.
	 */
	public int getCount() {
		return list != null ? (list.size() + 1) : 1;
	}

	public T getItem(int i) {
		return list.get(i);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof SectionItem) {
			return ((SectionItem) obj).getTitle().equals(this.mTitle);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.mTitle.hashCode();
	}
}
