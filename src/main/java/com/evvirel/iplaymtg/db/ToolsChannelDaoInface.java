/*
 * Declares a cache store for ChannelItem records: add one item, list or fetch rows as
 * column-name-to-value maps by a SQL condition and its arguments, update, delete or clear.
 */
package com.evvirel.iplaymtg.db;

import android.content.ContentValues;

import com.evvirel.iplaymtg.model.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 频道工具数据库接口
 *
 */

public interface ToolsChannelDaoInface {
	public boolean addCache(ChannelItem channelItem);
	public List<Map<String, String>> listCache(String sql, String[] cond);
	public Map<String, String> viewCache(String sql, String[] cond);
	public void clearFeedTable();
	public boolean deleteCache(String sql, String[] cond);
	public boolean updateCache(ContentValues cv, String sql, String[] cond);
}
