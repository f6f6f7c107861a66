/*
 * Describes one task with its reward totals, the number of times it may be done, the number of
 * times it was done, display data and a visibility flag. Besides plain accessors, it derives the
 * reward for a single completion by dividing each total by frequency.
 */
package com.evvirel.iplaymtg.user.bean;

//"credits":10,"fire":2,"frequency":1,"id":28,"description":"积分赚取攻略，心得建议","remark":null,"title":"签到"

public class UserTask {
	private String title;
	private String remark;
	private int credits;
	private int fire;
	private int frequency;
	private int id;
	private int count;// 已经做的次数
	/**
	 * Starts as an empty string, so getUrl returns non-null unless setUrl is given null.
	 */
	private String url = "";
	private String description;
	private String bgIcon;
	private int visible;// 1 shown, 0 hidden (old task list)

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}
	
	public String getBgIcon() {
		return bgIcon;
	}

	public void setBgIcon(String bgIcon) {
		this.bgIcon = bgIcon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public int getFire() {
		return fire;
	}

	public void setFire(int fire) {
		this.fire = fire;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Lists only title, remark, credits, fire, frequency, id and url; count, description, bgIcon
	 * and visible are left out.
	 */
	@Override
	public String toString() {
		return "UserTask [title=" + title + ", remark=" + remark + ", credits="
				+ credits + ", fire=" + fire + ", frequency=" + frequency
				+ ", id=" + id + ", url=" + url + "]";
	}
	
	/**
	 * Integer division truncates: credits 10 with frequency 3 gives 3, and with frequency 1 gives
	 * 10. A frequency of 0 throws ArithmeticException, so frequency must be nonzero before calling
	 * this method or getOneFire.
	 */
	public int getOneCredits() {
		return credits / frequency;// 每次获得积分
	}
	
	public int getOneFire() {
		return fire / frequency;// 每次获得火种
	}
}
