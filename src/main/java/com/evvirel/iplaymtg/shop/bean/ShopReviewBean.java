/*
 * Carries one review: item, subitem, rate and content come through the constructor, plus optional
 * image data set later.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopReviewBean {
	private String	content;
	private String	imgs;
	private String	item;
	private int		rate;
	private String	subitem;

	/**
	 * This is the only constructor, so Java provides no no-argument one; imgs is not set here and
	 * stays null until setImgs is called.
	 */
	public ShopReviewBean(String item, int rate, String content, String subitem) {
		this.item = item;
		this.rate = rate;
		this.content = content;
		this.subitem = subitem;
	}


	public String getContent() {
		return this.content;
	}

	public String getImgs() {
		return this.imgs;
	}

	public String getItem() {
		return this.item;
	}

	public int getRate() {
		return this.rate;
	}

	public String getSubitem() {
		return this.subitem;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setSubitem(String subitem) {
		this.subitem = subitem;
	}
}
