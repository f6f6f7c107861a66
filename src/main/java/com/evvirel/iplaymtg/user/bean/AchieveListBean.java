/*
 * Holds either a title or a medal list, since each constructor sets only one and leaves the other
 * null.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class AchieveListBean  {
	
	
	public  String title ;
	public List<MedalsBean>  list;
	public AchieveListBean(String title) {
		this.title=title;
	}
	public AchieveListBean(List<MedalsBean> list) {
		this.list=list;
	}
	

}
