package com.evvirel.iplaymtg.db;

import android.content.ContentValues;

import com.evvirel.iplaymtg.model.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * Contract for caching ChannelItem data. Selection and where strings are paired with argument
 * arrays, in the style of SQLiteDatabase queries.
 */
public interface ChannelDaoInface {

    public boolean addCache(ChannelItem channelItem);

    /**
     * 更新缓存
     *
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);

    /**
     * 查看缓存
     *
     * @return
     */
    public Map<String, String> viewCache(String selection, String[] selectionArgs);

    /**
     * 查看缓存
     *
     * @return
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    /**
     * 删除缓存
     *
     * @param selection
     * @param selectionArgs
     * @return
     */
    public boolean deleteCache(String selection, String[] selectionArgs);

    /**
     * Takes no selection, so unlike deleteCache it cannot be limited to particular rows.
     */
    public void clearFeedTable();

}
