/*
 * Stores one level's id, number, title, min and max bounds and icon string, plus deprecated maxc,
 * minc and bgIcon fields kept beside max, min and bg_icon.
 */
package com.evvirel.iplaymtg.user.bean;

public class LevelBean {
	private int id;
	private int level;
	@Deprecated
	private int maxc;
	@Deprecated
	private int minc;
	private String title;
	private int max;
	private int min;
	@Deprecated
	private String bgIcon;
	private String bg_icon;

	@Deprecated
	public String getBgIcon() {
		return bgIcon;
	}

	public void setBgIcon(String bgIcon) {
		this.bgIcon = bgIcon;
	}

	public String getBg_icon() {
		return bg_icon;
	}

	public void setBg_icon(String bg_icon) {
		this.bg_icon = bg_icon;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	@Deprecated
	public int getMaxc() {
		return maxc;
	}

	@Deprecated
	public int getMinc() {
		return minc;
	}

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxc(int maxc) {
		this.maxc = maxc;
	}

	public void setMinc(int minc) {
		this.minc = minc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Behaves the same as the implicit no-argument constructor; every field starts at 0 or null.
	 */
	public LevelBean() {
		super();
	}

	/**
	 * Prints id, level, the deprecated maxc and minc, and title; max, min and both icon fields do
	 * not appear in the output.
	 */
	@Override
	public String toString() {
		return "LevelBean [id=" + id + ", level=" + level + ", maxc=" + maxc
				+ ", minc=" + minc + ", title=" + title + "]";
	}
}
