/*
 * Holds a success flag, a single tag string, a list of TagsJson.TagsBean, a list of system tag
 * strings and a DateBean holding a total and a list of decks, each with plain accessors.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

public class DeckListJson {

	private DateBean date;
	private boolean success;
	private String tag;
	private ArrayList<TagsJson.TagsBean> tags;
	private List<String> sysTags;

	public DateBean getDate() {
		return date;
	}

	public List<String> getSysTags() {
		return sysTags;
	}

	public String getTag() {
		return tag;
	}

	public ArrayList<TagsJson.TagsBean> getTags() {
		return tags;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setDate(DateBean date) {
		this.date = date;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setSysTags(List<String> sysTags) {
		this.sysTags = sysTags;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTags(ArrayList<TagsJson.TagsBean> tags) {
		this.tags = tags;
	}

	/**
	 * Here DeckBean is the package-level class, not the one nested in DeckCardBean. The total is
	 * stored apart from decks, and nothing here derives one from the other, so it can differ from
	 * decks.size().
	 */
	public static class DateBean {

		private int total;
		private ArrayList<DeckBean> decks;

		public ArrayList<DeckBean> getDecks() {
			return decks;
		}

		public int getTotal() {
			return total;
		}

		public void setDecks(ArrayList<DeckBean> decks) {
			this.decks = decks;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

}
