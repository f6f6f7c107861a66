/*
 * Gson model for a response that lists seeds, each with its menus and a follow flag. Fields shared
 * by all responses come from AllRequestBeanJson.
 */
package com.evvirel.iplaymtg.news.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllSeedMenuJsonBean extends AllRequestBeanJson {


	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean {

		private SeedBean seed;
		private List<SeedMenuBean> seedMenus;
		/**
		 * The incoming JSON key is spelled "follwo", so this annotation is what fills follow;
		 * without it the flag would stay false.
		 */
		@SerializedName("follwo")
		private boolean follow;

		public SeedBean getSeed() {
			return seed;
		}

		public void setSeed(SeedBean seed) {
			this.seed = seed;
		}

		public List<SeedMenuBean> getSeedMenus() {
			return seedMenus;
		}

		public void setSeedMenus(List<SeedMenuBean> seedMenus) {
			this.seedMenus = seedMenus;
		}

		public boolean isFollow() {
			return follow;
		}

		public void setFollow(boolean follow) {
			this.follow = follow;
		}

	}
}
