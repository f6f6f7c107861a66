/*
 * Shop main-list entry holding a list of modules, with its type code fixed at 4.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.ArrayList;
import java.util.List;

public class MyFourData extends ShopMainType {

	/**
	 * Starts empty, so getModules returns a list until setModules is given null.
	 */
	private List<ShopMainJsonBean.ModulesBean> modules = new ArrayList<>();

	public List<ShopMainJsonBean.ModulesBean> getModules() {
		return modules;
	}

	public void setModules(List<ShopMainJsonBean.ModulesBean> modules) {
		this.modules = modules;
	}

	/**
	 * Ignores its argument and stores 4.
	 */
	@Override
	public void setTepy(int tepy) {

		this.tepy = 4;

	}
}
