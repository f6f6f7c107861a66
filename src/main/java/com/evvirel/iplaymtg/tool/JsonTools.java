package com.evvirel.iplaymtg.tool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class JsonTools {
	
	/**
	 * 根据商品tag获取tagslist<br>
	 *@param str 要转换为taglist的tag
	 *@return 转换后的list<br>
	 */
	public static List<String> getTagsList(String str){
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(str)) {
			for (int i = 0; i < 6; i++) {
				list.add("");
			}
			return list;
		}
		String[] strs = str.split("]");
		for (int i = 0, j = strs.length; i < j; i++) {
			String string = strs[i].substring(1);
			list.add(string);
		}
		for (int i = list.size(); i < 6; i++) {
			list.add("");
		}
		return list;
	}
}
