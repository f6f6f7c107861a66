/*
 * Wraps one seed id string, set through the constructor.
 */
package com.evvirel.iplaymtg.news.bean;

public class AttentionSeedBean {

	public String seedId;

	public AttentionSeedBean(String seedId) {
		this.seedId = seedId;
	}

}
