/*
 * Turns a bracketed tag string into a list with at least six entries, padding it with empty
 * strings.
 */
package com.evvirel.iplaymtg.tool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class JsonTools {
	
	/**
	 * 根据商品tag获取tagslist<br>
	 *@param tags 要转换为taglist的tag
	 *@return 转换后的list<br>
	 */
	public static List<String> getTagsList(String tags){
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(tags)) {
			for (int i = 0; i < 6; i++) {
				list.add("");
			}
			return list;
		}
		// For "[a][b]", splitting on "]" gives "[a" and "[b", and substring(1) drops the "[",
		// giving a, b and then four empty strings. More than six tags are all kept.
		String[] strs = tags.split("]");
		for (int i = 0, j = strs.length; i < j; i++) {
			list.add(strs[i].substring(1));
		}
		for (int i = list.size(); i < 6; i++) {
			list.add("");
		}
		return list;
	}
}
