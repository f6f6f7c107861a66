/*
 * Keeps a local SQLite record of card data packages in step with a server list, using
 * card_manager_format_table for each game's formats and data_package for per-series packages.
 * getDataList fetches the list on a background thread and hands it to JsonData, which upserts each
 * series through insert2DataPackageTable, stores the result in the public map field and posts
 * message 1. The other methods read packages back by tag and type, set status values 1 and 2, or
 * delete a pack's image folders and reset its status to 0. Most database methods first return a
 * fallback when the database is locked by the current thread and waitForTransactionIdle returns
 * true.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.database.CardDatabase;
import app.util3.HttpUtils2;
import app.util3.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡牌数据包管理
 * 本地化数据包类
 */
public class CardDataManager {
    // 数据库对象
    private CardDatabase iplaymtgDB;
    /**
     * Used for resource strings, for storage paths, and to build each MyDataPackage during
     * parsing.
     */
    private Context context;

    public CardDataPackage dataPackage;
    // Hash表，通过格式id 关联 数据包列表
    public HashMap<Integer, List<MyDataPackage>> map;


    /**
     * The database comes from CardDatabase.getInstance rather than being opened here, so all
     * methods work through that object's database field.
     */
    public CardDataManager(Context context) {
        this.context = context;
        dataPackage = new CardDataPackage();
        iplaymtgDB = CardDatabase.getInstance(context);
    }


    /**
     * 数据包列表Json串解析
     *
     * @param cardDataPackageList
     * @param jsonData
     * @return
     */
    private HashMap<Integer, List<MyDataPackage>> JsonData(
            ArrayList<CardDataPackage> cardDataPackageList, String jsonData) {
        // Result maps each format id to its visible packages. On any failure, every format still
        // gets an empty list, so callers can look up any id without a null check.
        HashMap<Integer, List<MyDataPackage>> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(jsonData);
            int size = cardDataPackageList.size();
            // When the server reports no success, each format maps to an empty list and nothing is
            // written to the database.
            if (!object.optBoolean("success")) {
                for (int i = 0; i < size; i++) {
                    List<MyDataPackage> list = new ArrayList<MyDataPackage>();
                    map.put(cardDataPackageList.get(i).id, list);
                }
                return map;
            }
            for (int i = 0; i < size; i++) {
                // The JSON key is the format's name. If that key is absent, array is null and
                // length() throws; the catch below then replaces every entry, including ones
                // already filled, with empty lists, but rows already written to the database stay.
                JSONArray array = object.optJSONArray(cardDataPackageList.get(i).name);
                int count = array.length();
                List<MyDataPackage> tempList = new ArrayList<MyDataPackage>();
                for (int j = 0; j < count; j++) {
                    MyDataPackage tempDataPackage = new MyDataPackage(context);
                    JSONObject jsonObject = array.optJSONObject(j);
                    JSONObject serie = jsonObject.optJSONObject("series");
                    // Entries without a series object are skipped entirely and never reach the
                    // database.
                    if (serie == null) continue;
                    JSONObject package_ = jsonObject.optJSONObject("package");
                    // 数据包JSON数据中所有属性进行获取
                    tempDataPackage.id = serie.optInt("id");
                    tempDataPackage.size = serie.optInt("size");
                    // Prefers cname whenever the key exists, even if its value is empty, and falls
                    // back to name otherwise.
                    if (serie.has("cname"))
                        tempDataPackage.name = serie.optString("cname");
                    else
                        tempDataPackage.name = serie.optString("name");
                    tempDataPackage.type = package_.optString("clazz");
                    tempDataPackage.tag = package_.optString("tag");
                    tempDataPackage.url = package_.optString("url");
                    tempDataPackage.cardSet = serie.optString("abbr");
                    int serieDateline = serie.optInt("updated", 0);
                    int packageDateline = package_.optInt("updated", 0);
                    // Keeps the later of the two updated stamps; for example, series 1500 and
                    // package 1600 give 1600.
                    tempDataPackage.dateline = serieDateline > packageDateline ? serieDateline
                            : packageDateline;
                    // A missing or empty pubTime becomes 0. A non-numeric value makes parseInt
                    // throw, which ends parsing through the catch.
                    String sort = serie.optString("pubTime", "0");
                    if (TextUtils.isEmpty(sort))
                        sort = "0";
                    tempDataPackage.sort = Integer.parseInt(sort);
                    tempDataPackage.packid = package_.optInt("id");
                    tempDataPackage.datasize = package_.optInt("size", 0);
                    tempDataPackage.upSize = jsonObject.optInt(
                            "updatedCount", 0);
                    tempDataPackage.visible = serie.optInt("visible");

                    // The stored copy carries the status and dateline taken from the table.
                    // Packages with visible at or below 0 were just deleted there and are left out
                    // of the list here.
                    MyDataPackage storedPackage = insert2DataPackageTable(tempDataPackage);
                    if (storedPackage.visible > 0) tempList.add(storedPackage);
                }
                map.put(cardDataPackageList.get(i).id, tempList);
            }
        } catch (Exception e) {
            for (int i = 0; i < cardDataPackageList.size(); i++) {
                List<MyDataPackage> list = new ArrayList<MyDataPackage>();
                map.put(cardDataPackageList.get(i).id, list);
            }
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 根据制定的文件目录，进行文件的删除
     *
     * @param filePath
     * @return
     */
    private int clearCacheFolder(File filePath) {
        // 层次删除已下载的数据包中的图片
        int deletedCount = 0;
        // Recurses into subfolders but counts only the files deleted directly in this folder,
        // because the recursive result is discarded. Directories themselves are never removed. For
        // example, 2 files here plus 3 in a subfolder return 2.
        if (filePath != null && filePath.isDirectory()) {
            try {
                // listFiles can return null for an unreadable directory; the resulting exception
                // is caught and the count so far is returned.
                for (File childFile : filePath.listFiles()) {
                    if (childFile.isDirectory()) {
                        clearCacheFolder(childFile);
                    } else if (childFile.delete()) {
                        deletedCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedCount;
    }

    /**
     * 卡牌数据包写入本地化数据库
     *
     * @param cardDataPackageList
     */
    private void setDefaultFormatList(ArrayList<CardDataPackage> cardDataPackageList) {
        try {
            for (int i = 0; i < cardDataPackageList.size(); i++) {
                CardDataPackage data = cardDataPackageList.get(i);
                // Inserts one row per format in list order. An exception stops the remaining
                // inserts, but rows already inserted stay.
                iplaymtgDB.database.execSQL("insert into card_manager_format_table(id,game,name,status,updatetime) values(?,?,?,?,?)", new Object[]{data.id, data.game, data.name, data.upDateStatus, data.upDateTime});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡牌数据包从本地化数据库更新
     *
     * @param cardDataPackageList
     */
    private void updateDefaultFormatList(ArrayList<CardDataPackage> cardDataPackageList) {
        try {
            // When the database is held by the current thread and waitForTransactionIdle() returns true, the method
            // leaves the table untouched. The same check guards the other database methods here.
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return;
            }
            // One ContentValues is reused, with name overwritten on each pass. Only the name
            // column changes, matched on both game and id.
            ContentValues values = new ContentValues();
            for (int i = 0; i < cardDataPackageList.size(); i++) {
                CardDataPackage data = cardDataPackageList.get(i);
                values.put("name", data.name);
                iplaymtgDB.database.update("card_manager_format_table", values,
                        "game = ? and id = ? ", new String[]{
                                String.valueOf(data.game),
                                String.valueOf(data.id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡牌数据包本地化根据packName 删除指定的标志
     *
     * @param game
     * @param packName
     * @param mhandler
     */
    public void deletePack4NativeByPackname(final int game,
                                            final String packName, Handler mhandler, String tag) {
        // Does the database and file work on the calling thread first, then posts 309, so the
        // handler hears only after deletion finishes. Arguments go on as packName then tag.
        deletePack4NativeByPackname(game, packName, tag, context);
        Message msg = Message.obtain();
        msg.what = 309;
        mhandler.sendMessage(msg);
    }

    /**
     * 卡牌数据包状态列表，采用本地化缓存
     *
     * @param game
     * @return
     */
    public ArrayList<CardDataPackage> getCardDataStatus(int game) {
        ArrayList<CardDataPackage> formatList = new ArrayList<CardDataPackage>();
        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                // While the lock check holds, callers get the built-in defaults without touching
                // the table.
                return CardDataPackage.setDefaultData(game);
            }
            Cursor c = iplaymtgDB.database
                    .rawQuery(
                            "select * from card_manager_format_table where game = ?",
                            new String[]{String.valueOf(game)});
            while (c.moveToNext()) {
                CardDataPackage data = new CardDataPackage();
                data.game = game;
                data.id = c.getInt(c.getColumnIndex("id"));
                data.name = c.getString(c.getColumnIndex("name"));
                data.upDateStatus = c.getInt(c.getColumnIndex("status"));
                data.upDateTime = c.getLong(c.getColumnIndex("updatetime"));
                // For game 1, the row whose name equals the ramification_data_package string is
                // dropped from the list but stays in the table.
                if (!(data.game == 1 && data.name
                        .equals(context.getString(R.string.ramification_data_package)))) {
                    formatList.add(data);
                }
            }
            c.close();
            // An empty table is seeded with the defaults for this game. For a game outside 1–6 the
            // defaults are empty, so get(0) below throws and the catch returns the empty list.
            if (formatList.size() == 0) {
                formatList = CardDataPackage.setDefaultData(game);
                setDefaultFormatList(formatList);
            }
            // When the first stored name contains the data string, names are rewritten from the
            // defaults by id. The method then re-reads the table, recursing until the names no
            // longer match.
            if (formatList.get(0).name.contains(context
                    .getString(R.string.data))) {
                formatList = CardDataPackage.setDefaultData(game);
                updateDefaultFormatList(formatList);
                return getCardDataStatus(game);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatList;
    }

    /**
     * 异步获取数据包列表
     *
     * @param tag
     * @param url
     * @param game
     * @param cardDataPackageList
     * @param currentVersion
     * @param handler
     */
    public void getDataList(String tag, String url, final int game,
                            final ArrayList<CardDataPackage> cardDataPackageList, long currentVersion,
                            final Handler handler) {
        // The final URL comes from inserting url into AppConstants.SeriesPackageUrlFormat.
        String urlPath = String.format(
                AppConstants.SeriesPackageUrlFormat, url);

        try {
            // Without a network connection, no thread starts and the handler receives nothing.
            if (NetworkUtils.isNetworkConnected(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty response or any exception also means no message is sent, so
                            // callers must not wait on message 1 as a certainty.
                            String response = HttpUtils2.httpGet(urlPath);
                            if (!TextUtils.isEmpty(response)) {
                                // Assigned from the worker thread; readers should use it only
                                // after receiving message 1.
                                map = JsonData(cardDataPackageList, response);
                                handler.sendEmptyMessage(1);
                            }
                        } catch (ConnectTimeoutException e) { // 连接超时的异常处理
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过数据包标签，与指定的数据包列表 获取本地数据包详细信息
     *
     * @param type
     * @param formatList
     * @return
     */
    public HashMap<Integer, List<MyDataPackage>> getNativeDataList(
            String type, ArrayList<CardDataPackage> formatList) {
        // Each format's name is used as the tag to look up. A null formatList yields an empty map.
        HashMap<Integer, List<MyDataPackage>> maps = new HashMap<Integer, List<MyDataPackage>>();
        if (formatList != null) {
            int count = formatList.size();
            for (int i = 0; i < count; i++) {
                List<MyDataPackage> list = getNativePackageListByTag(
                        formatList.get(i).name, type);
                maps.put(formatList.get(i).id, list);
            }
        }
        return maps;
    }

    /**
     * 根据提供的标签，获取本地数据包
     *
     * @param tag
     * @param type
     * @return
     */
    public List<MyDataPackage> getNativePackageListByTag(String tag, String type) {
        // Under the lock check, or on any exception, the list returned holds only the rows read so
        // far, possibly none.
        List<MyDataPackage> tempMyDataPackages = new ArrayList<MyDataPackage>();
        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return tempMyDataPackages;
            }
            Cursor c = iplaymtgDB.database.rawQuery(
                    "select * from data_package where type = ? and tag = ?",
                    new String[]{type, tag});
            while (c.moveToNext()) {
                MyDataPackage data = new MyDataPackage();
                data.cardSet = c.getString(c.getColumnIndex("cardSet"));
                data.type = c.getString(c.getColumnIndex("type"));
                // The sort column is read as text twice: kept raw as pubTime and parsed into sort.
                // A non-numeric value throws and stops reading.
                data.pubTime = c.getString(c.getColumnIndex("sort"));
                data.sort = Integer.parseInt(c.getString(c
                        .getColumnIndex("sort")));
                data.name = c.getString(c.getColumnIndex("name"));
                data.size = c.getInt(c.getColumnIndex("size"));
                data.dateline = c.getInt(c.getColumnIndex("dateline"));
                data.datasize = c.getInt(c.getColumnIndex("datasize"));
                data.status = c.getInt(c.getColumnIndex("status"));
                data.packid = c.getInt(c.getColumnIndex("packid"));
                data.id = c.getInt(c.getColumnIndex("id"));
                data.url = c.getString(c.getColumnIndex("url"));
                // Rows named with the ramification string are excluded.
                if (context.getString(R.string.ramification).equals(data.name))
                    continue;
                tempMyDataPackages.add(data);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempMyDataPackages;
    }

    /**
     * 根据提供的ID，获取指定ID类型的状态
     *
     * @param id
     * @param type
     * @return
     */
    public boolean getSeriesPackageStatus(int id, String type) {
        // No row, status 0 and the lock case all give false; any non-zero status gives true. There
        // is no try/catch here, so database errors reach the caller.
        int status = 0;
        if (iplaymtgDB.database.isDbLockedByCurrentThread()
                && iplaymtgDB.waitForTransactionIdle()) {
            return false;
        }
        Cursor c = iplaymtgDB.database.rawQuery(
                "select status from data_package where id= ? and type = ?",
                new String[]{String.valueOf(id), type});
        if (c.moveToNext()) {
            status = c.getInt(0);
        }
        c.close();
        return status != 0;
    }

    /**
     * 指定更新数据包
     *
     * @param id
     * @param type
     * @param mhandler
     */
    public void getUpdateSeriesData(int id, String type, long currentVersion,
                                    final String url, int packid, final Handler mhandler) {
        // Touches neither the database nor the network. It only posts 308 with url under "gameStr"
        // and id under "peckid".
        Message msg = Message.obtain();
        msg.what = 308;
        msg.getData().putString("gameStr", url);
        msg.getData().putInt("peckid", id);
        mhandler.sendMessage(msg);
    }

    /**
     * Upserts one package keyed on id, type and packid, then returns the same object with status
     * and dateline taken from the table.
     */
    public MyDataPackage insert2DataPackageTable(MyDataPackage tempDataPackage) {
        // Status defaults to 0, which is what the caller gets if the lock check returns early.
        tempDataPackage.status = 0;

        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return tempDataPackage;
            }
            Cursor c = iplaymtgDB.database
                    .rawQuery(
                            "select * from data_package where id = ? and type= ? and packid = ? ",
                            new String[]{String.valueOf(tempDataPackage.id),
                                    tempDataPackage.type,
                                    String.valueOf(tempDataPackage.packid)});
            if (c.moveToNext()) {
                int temptatus = c.getInt(c.getColumnIndex("status"));
                int dateline = c.getInt(c.getColumnIndex("dateline"));
                ContentValues values;
                // A downloaded row (status 1) becomes 2 when the server stamp is newer or upSize
                // is positive. For example, stored 1500 against server 1600 gives 2; stored 1600
                // against 1500 with upSize 0 stays 1.
                if ((tempDataPackage.dateline > dateline && temptatus == 1)
                        || (tempDataPackage.upSize > 0 && temptatus == 1)) {
                    values = new ContentValues();
                    values.put("status", 2);
                    temptatus = 2;
                } else {
                    values = new ContentValues();
                }
                // Name, url, size and tag are refreshed on every pass; cardSet, sort and datasize
                // of an existing row are not.
                values.put("name", tempDataPackage.name);
                values.put("url", tempDataPackage.url);
                values.put("size", tempDataPackage.size);
                values.put("tag", tempDataPackage.tag);
                // 根据唯一性ID，进行更新
                iplaymtgDB.database.update("data_package", values,
                        "id = ? and type= ? and packid = ?",
                        new String[]{String.valueOf(tempDataPackage.id),
                                tempDataPackage.type,
                                String.valueOf(tempDataPackage.packid)});
                tempDataPackage.status = temptatus;
                // The returned dateline is the stored one, not the server's, so later comparisons
                // are made against the local stamp.
                tempDataPackage.dateline = dateline;
            } else { // 指定条件下还不存在记录时，插入新记录
                tempDataPackage.status = 0;
                tempDataPackage.dateline = 0;
                // Values are positional and must follow the table's column order. The null and the
                // constants 1 and 0 fill positions not taken from the object.
                iplaymtgDB
                        .database
                        .execSQL(
                                "insert into data_package values(?,?,?,?, ?,?, ?,? ,?,?,?, ? ,?,?)",
                                new Object[]{null, tempDataPackage.id,
                                        tempDataPackage.packid,
                                        tempDataPackage.name,
                                        tempDataPackage.type,
                                        tempDataPackage.cardSet,
                                        tempDataPackage.url,
                                        tempDataPackage.size, 1,
                                        tempDataPackage.sort,
                                        tempDataPackage.status, 0,
                                        tempDataPackage.tag,
                                        tempDataPackage.datasize});
            }
            c.close();
            // Invisible packages are removed right after the upsert, so a later parse inserts them
            // again as new rows with status 0.
            if (tempDataPackage.visible <= 0) {
                iplaymtgDB.database.execSQL(
                        "delete from data_package where id = ? and type= ? and packid = ?",
                        new String[]{String.valueOf(tempDataPackage.id),
                                tempDataPackage.type,
                                String.valueOf(tempDataPackage.packid)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDataPackage;
    }

    /**
     * 卡牌数据包，更新本地数据库的状态
     *
     * @param game
     * @param packName
     * @param status
     */
    public void updatePackStatus(int game, String packName, int status) {
        // Stamps updatetime in seconds since the epoch and sets the given status on rows matched
        // by game and name.
        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("updatetime", System.currentTimeMillis() / 1000);
            values.put("status", status);
            iplaymtgDB.database.update("card_manager_format_table", values,
                    "game = ? and name = ? ", new String[]{
                            String.valueOf(game), packName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets status 1 and the current time in seconds on every row with this type and cardSet, then
     * returns the packid of the first match. It returns -1 under the lock, when no row matches, or
     * on error.
     */
    public int updatePackageStatus(String type, String cardSet) {
        int packId = -1;
        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("dateline", System.currentTimeMillis() / 1000);
            values.put("status", 1);
            iplaymtgDB.database.update("data_package", values,
                    "type = ? and cardSet = ? ", new String[]{type, cardSet});

            Cursor c = iplaymtgDB.database.rawQuery(
                    "select packid from data_package where type = ? and cardSet = ?",
                    new String[]{type, cardSet});
            if (c.moveToNext()) {
                packId = c.getInt(c.getColumnIndex("packid"));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packId;
    }

    /**
     * 清除指定标签的 数据包，并清空本地的图片信息
     *
     * @param game
     * @param packName
     * @param tag
     * @param context
     */
    public void deletePack4NativeByPackname(int game, String packName,
                                            String tag, Context context) {
        /**
         * 遍历查询标签与名称相一致的数据包，得出所有 系列的缩写
         * 由缩写得出图片目录，进行文件的删除
         */
        try {
            if (iplaymtgDB.database.isDbLockedByCurrentThread()
                    && iplaymtgDB.waitForTransactionIdle()) {
                return;
            }
            // The packName argument is matched against the tag column and the tag argument against
            // name.
            Cursor cursor = iplaymtgDB.database.rawQuery(
                    "select id,cardSet from data_package  where tag = ? and name = ?",
                    new String[]{packName, tag});
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String cardSet = cursor.getString(cursor
                        .getColumnIndex("cardSet"));
                // Starts as stone, so game 1 and any game other than 2 or 3 use the stone folder.
                String typeFolder = "stone";
                // 根据游戏类型，确定类型文件夹名
                switch (game) {
                    case 2:
                        typeFolder = "magic";
                        break;
                    case 3:
                        typeFolder = "sgs";
                        break;
                    case 1:
                        typeFolder = "stone";
                        break;
                }
                ContentValues values = new ContentValues();
                values.put("status", 0);
                values.put("dateline", 0);
                // Resets status and dateline to 0, so getSeriesPackageStatus reports false for
                // this id afterwards.
                iplaymtgDB.database.update("data_package", values,
                        "id =? and tag = ?",
                        new String[]{String.valueOf(id), packName});
                String path;
                // The image root is chosen on each pass: the app's external files directory when
                // storage is mounted, otherwise internal files.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg/img/";
                } else {
                    path = context.getFilesDir().getPath() + "/img/";
                }
                File file = new File(path + typeFolder
                        + File.separator + "series" + File.separator + cardSet);
                // Deletes files under img/<typeFolder>/series/<cardSet>; for example, game 3
                // clears img/sgs/series/<cardSet>.
                clearCacheFolder(file);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
