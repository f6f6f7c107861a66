/*
 * Holds a list of ClazzTagBean groups, each pairing a clazz string with its SeedBean tags and an
 * int why.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class ClazzAndRsTagBean {

	public List<ClazzTagBean> clazz_tags;

	public static class ClazzTagBean {

		public String clazz;
		public List<SeedBean> tags;
		public int why;
	}
}
