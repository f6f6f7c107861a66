/*
 * Carries the shop main page response: a success flag, the full and recommended ShopListBean
 * lists, module entries and top and middle ads, all held as plain fields with getters and setters.
 * Ad and ModulesBean both extend ShopMainType and override setTepy so that any call pins their
 * type value to 12 or 3, which lets mixed ShopMainType items be told apart by getTepy. Their
 * getTepy overrides return the raw field, so until setTepy is called an Ad or module reports 0
 * rather than the base class's fallback of 2.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ShopMainJsonBean {
	/**
	 * Primitive default is false, so isSuccess returns false until setSuccess(true) is called.
	 */
	private boolean				success;
	private List<ShopListBean>	list;	// 所有商品列表
	private List<ShopListBean>	recommended;	//	推荐商品
	private List<ModulesBean>	modules;// 模块列表信息
	/**
	 * mediumAd is a single Ad whereas topAd holds a list; both stay null until set.
	 */
	private Ad					mediumAd;		// 中间广告
	private List<Ad>			topAd;				// 顶部广告


	/**
	 * Returns the held list reference itself, so a caller that modifies it changes this bean's
	 * contents; null if never set.
	 */
	public List<ShopListBean> getList() {
		return list;
	}

	public Ad getMediumAd() {
		return mediumAd;
	}

	public List<ModulesBean> getModules() {
		return modules;
	}

	public List<ShopListBean> getRecommended() {
		return recommended;
	}

	public List<Ad> getTopAd() {
		return topAd;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setList(List<ShopListBean> list) {
		this.list = list;
	}

	public void setMediumAd(Ad mediumAd) {
		this.mediumAd = mediumAd;
	}

	public void setModules(List<ModulesBean> modules) {
		this.modules = modules;
	}

	public void setRecommended(List<ShopListBean> recommended) {
		this.recommended = recommended;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTopAd(List<Ad> topAd) {
		this.topAd = topAd;
	}

	/**
	 * One ad entry; every field is stored exactly as set with no range or date checks, and only
	 * tepy and mallItem differ from plain storage.
	 */
	public static class Ad extends ShopMainType {
		private int		beginDate;
		private int		clickNumber;
		private int		created;
		private int		endDate;
		private int		height;
		private int		id;
		private String	img;
		private String	jump;
		private String	module;
		private String	position;
		private String	remark;
		private int		showNumber;
		private String	system;
		private String	title;
		private String	type;
		private String	url;
		private int		visible;
		private int		weight;
		private int		width;

		/**
		 * Starts as an empty string instead of null, so getMallItem returns non-null unless
		 * setMallItem(null) is called.
		 */
		private String	mallItem	= "";


		public int getBeginDate() {
			return this.beginDate;
		}

		public int getClickNumber() {
			return this.clickNumber;
		}

		public int getCreated() {
			return this.created;
		}

		public int getEndDate() {
			return this.endDate;
		}

		public int getHeight() {
			return this.height;
		}

		public int getId() {
			return this.id;
		}

		public String getImg() {
			return this.img;
		}

		public String getJump() {
			return this.jump;
		}

		public String getMallItem() {
			return mallItem;
		}

		public String getModule() {
			return this.module;
		}

		public String getPosition() {
			return this.position;
		}

		public String getRemark() {
			return this.remark;
		}

		public int getShowNumber() {
			return this.showNumber;
		}

		public String getSystem() {
			return this.system;
		}

		/**
		 * Returns tepy directly, bypassing ShopMainType's substitution of 2 for 0; a new Ad
		 * returns 0 here until setTepy runs, then 12.
		 */
		@Override
		public int getTepy() {
			return tepy;
		}

		public String getTitle() {
			return this.title;
		}

		public String getType() {
			return this.type;
		}

		public String getUrl() {
			return this.url;
		}

		public int getVisible() {
			return this.visible;
		}

		public int getWeight() {
			return this.weight;
		}

		public int getWidth() {
			return this.width;
		}

		public void setBeginDate(int beginDate) {
			this.beginDate = beginDate;
		}

		public void setClickNumber(int clickNumber) {
			this.clickNumber = clickNumber;
		}

		public void setCreated(int created) {
			this.created = created;
		}

		public void setEndDate(int endDate) {
			this.endDate = endDate;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setJump(String jump) {
			this.jump = jump;
		}

		public void setMallItem(String mallItem) {
			this.mallItem = mallItem;
		}

		public void setModule(String module) {
			this.module = module;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setShowNumber(int showNumber) {
			this.showNumber = showNumber;
		}

		public void setSystem(String system) {
			this.system = system;
		}

		// the argument is ignored; an ad always has type 12
		@Override
		public void setTepy(int tepy) {
			// Because tepy is a public field, code that assigns it directly instead of calling
			// this method can still give an Ad a type other than 12.
			this.tepy = 12;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public void setWidth(int width) {
			this.width = width;
		}

	}

	/**
	 * One module entry; like Ad it stores its fields as given and differs from plain storage only
	 * in how it handles tepy.
	 */
	public static class ModulesBean extends ShopMainType {
		private int		id;
		private String	img;
		private String	img2;
		private String	remark;
		private String	shortTitle;
		private String	title;
		private int		updated;
		private int		visible;
		private int		weight;


		public int getId() {
			return this.id;
		}

		public String getImg() {
			return this.img;
		}

		public String getImg2() {
			return this.img2;
		}

		public String getRemark() {
			return this.remark;
		}

		public String getShortTitle() {
			return this.shortTitle;
		}

		/**
		 * Same raw return as in Ad: 0 before setTepy is called and 3 after, not the base class's
		 * fallback of 2.
		 */
		@Override
		public int getTepy() {
			return tepy;
		}

		public String getTitle() {
			return this.title;
		}

		public int getUpdated() {
			return this.updated;
		}

		public int getVisible() {
			return this.visible;
		}

		public int getWeight() {
			return this.weight;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setImg2(String img2) {
			this.img2 = img2;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setShortTitle(String shortTitle) {
			this.shortTitle = shortTitle;
		}

		// the argument is ignored; a module always has type 3
		@Override
		public void setTepy(int tepy) {
			this.tepy = 3;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUpdated(int updated) {
			this.updated = updated;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

	}

}
