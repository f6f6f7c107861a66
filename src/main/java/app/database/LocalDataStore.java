/*
 * Keeps the app's local SQLite data behind one lazily created, reference-counted singleton, and
 * turns cursor rows into beans and beans back into rows. The tables cover addresses, shop items
 * and modules, the cart, drafts, tool modules, user levels, tasks, toasts, read marks, collections
 * and search history. getInstance or init must run first and openDatabase after it, because the
 * singleton is built by the no-argument constructor and its database field stays null until
 * openDatabase assigns it. Each openDatabase should be matched by one close; the connection is
 * only closed when the shared counter returns to zero. Some methods are synchronized on the
 * instance and others are not, and multi-statement writes are wrapped in transactions that roll
 * back whenever setTransactionSuccessful is not reached.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.cardtools.bean.ToolModuleBeanJson;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.bean.HistoryBean;
import com.evvirel.iplaymtg.shop.bean.AddressBean;
import com.evvirel.iplaymtg.shop.bean.GoodModuleBean;
import com.evvirel.iplaymtg.shop.bean.GoodsBean;
import com.evvirel.iplaymtg.model.UserToast;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.LevelBean;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;

import app.util3.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every query and write goes through the single database field, so it must be open before any data
 * method is called.
 */
public class LocalDataStore {

    /**
     * Created by init on the first call and returned by every later getInstance call.
     */
    private static LocalDataStore instance = null;

    /**
     * Only the Context constructor sets this helper; the singleton path uses sharedOpenHelper
     * instead.
     */
    private UserDatabaseHelper openHelper;

    private SQLiteDatabase database;

    /**
     * Static because it is captured once by init and is later used by openDatabase on whichever
     * instance calls it.
     */
    private static UserDatabaseHelper sharedOpenHelper;

    /**
     * Counts outstanding openDatabase calls: the database is fetched when this goes from 0 to 1
     * and closed when it drops back to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Synchronized with init, so concurrent first callers create one instance and one helper built
     * from the application context.
     */
    public static synchronized LocalDataStore getInstance() {
        if (null == instance) {
            init(new UserDatabaseHelper(MyApplication.getContext()));
        }
        return instance;
    }

    /**
     * Only the first call has any effect; a later call with a different helper is ignored, because
     * both the instance and sharedOpenHelper are already set.
     */
    public static synchronized void init(UserDatabaseHelper databaseHelper) {
        if (instance == null) {
            instance = new LocalDataStore();
            sharedOpenHelper = databaseHelper;
        }

    }

    /**
     * Builds its own helper instead of sharing one and opens the database at once; the field is
     * still null inside the constructor, so the open always happens.
     */
    public LocalDataStore(Context context) {
        openHelper = new UserDatabaseHelper(context.getApplicationContext());
        if (database == null) {
            database = openHelper.getWritableDatabase();
        }
    }

    /**
     * Used by init; the database field is left null until openDatabase runs.
     */
    public LocalDataStore() {
    }

    /**
     * Prefixes LIKE wildcard and bracket characters with '/' and doubles single quotes, so '/'
     * must be declared as the escape character wherever the result is used; null becomes an empty
     * string.
     */
    public static String escapeLike(String query) {
        if (query == null)
            return "";
        // The '/' replacement runs first so the escape slashes added afterwards are not doubled
        // again; for example "50%_a" becomes "50/%/_a" and "a/b" becomes "a//b".
        return query
                .replace("/", "//")
                .replace("'", "''")
                .replace("[", "/[")
                .replace("]", "/]")
                .replace("%", "/%")
                .replace("&", "/&")
                .replace("_", "/_")
                .replace("(", "/(")
                .replace(")", "/)");
    }

    /**
     * Synchronized like openDatabase, so a close cannot interleave with an open between the
     * counter change and the database call.
     */
    private synchronized void decrementRef() {
        // A close without a matching open makes the counter negative, and then the database is
        // never closed here.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Removes a draft by its local row id, which getDrafts exposes as nativeid.
     */
    public void deleteDraft(int id) {
        database.execSQL("delete from userdraft where _id = ?", new String[]{String.valueOf(id)});
    }

    public void clearUserGroups() {
        // Empties every level range, after which the credit lookups fall back to their defaults
        // until insertLevel or addLevel refill the table.
        database.delete("usergroup", null, null);
    }

    public synchronized void openDatabase() {
        try {
            // Only the first opener fetches the connection; later openers reuse it. If
            // getWritableDatabase throws, the counter stays incremented and the exception is only
            // printed.
            if (openCount.incrementAndGet() == 1) {
                database = sharedOpenHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first address row for the user with isDefault = 1, or null if there is none or
     * the query fails.
     */
    public AddressBean getDefaultAddress(int user) {
        AddressBean addressBean = null;
        try {
            Cursor cursor = database.rawQuery("select * from addresstable where user =? and isDefault =1", new String[]{String.valueOf(user)});
            if (cursor.moveToNext()) {
                addressBean = new AddressBean();
                addressBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                addressBean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                addressBean.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
                addressBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                addressBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                addressBean.setUser(cursor.getInt(cursor.getColumnIndex("user")));
                addressBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressBean;
    }

    /**
     * The limit is appended as an int while position and module are bound; rows are ordered by
     * data4 ascending.
     */
    public List<GoodsBean> getShopItems(String position, int limit, int module) {
        List<GoodsBean> goodsBeen = new ArrayList<>();
        String sql = "select * from shopItem where position = ? and module = ? order by data4 asc limit " + limit;
        Cursor cursor = database.rawQuery(sql, new String[]{position, String.valueOf(module)});
        while (cursor.moveToNext()) {
            GoodsBean goodsBean = new GoodsBean();
            goodsBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
            goodsBean.setId(cursor.getString(cursor.getColumnIndex("id")));
            goodsBean.setClient(cursor.getString(cursor.getColumnIndex("client")));
            goodsBean.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
            goodsBean.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            goodsBean.setEnTitle(cursor.getString(cursor.getColumnIndex("enTitle")));
            goodsBean.setExchange(cursor.getString(cursor.getColumnIndex("exchange")));
            goodsBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            goodsBean.setModule(cursor.getString(cursor.getColumnIndex("module")));
            goodsBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            goodsBean.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
            goodsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            goodsBean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            goodsBean.setClazz(cursor.getInt(cursor.getColumnIndex("clazz")));
            goodsBean.setCredits(cursor.getInt(cursor.getColumnIndex("credits")));
            goodsBean.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            goodsBean.setFire(cursor.getInt(cursor.getColumnIndex("fire")));
            goodsBean.setBegin(cursor.getInt(cursor.getColumnIndex("begin")));
            goodsBean.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
            goodsBean.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
            goodsBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
            goodsBean.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
            goodsBean.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            goodsBean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            // Each item runs a second query on usergroup to turn its credit requirement into a
            // level title.
            goodsBean.setLevel(getLevelTitle(goodsBean.getCredits()));
            goodsBeen.add(goodsBean);
        }
        cursor.close();
        return goodsBeen;
    }

    /**
     * Finds the usergroup range with minc <= credits < maxc and returns its upper bound; for
     * credits 150 and a row with minc 100 and maxc 200 the result is 200.
     */
    public int getGroupMaxc(int credits) {
        // Zero or negative credits skip the query, and a missing row or any error also leaves the
        // default of 1.
        if (credits <= 0)
            return 1;
        Cursor cursor = null;
        int maxc = 1;
        try {
            // Several matching ranges are resolved by taking the lowest _id.
            cursor = database.query("usergroup", null, "maxc > ? and minc <= ?", new String[]{String.valueOf(credits), String.valueOf(credits)}, null, null, "_id");
            if (cursor.moveToNext()) {
                maxc = cursor.getInt(cursor.getColumnIndex("maxc"));
            }
            cursor.close();
        } catch (Exception e) {
        }
        return maxc;
    }

    /**
     * Looks up an address by its server id, without checking which user owns it; returns null when
     * nothing matches.
     */
    public AddressBean getAddressById(String addressId) {
        AddressBean addressBean = null;
        try {

            Cursor cursor = database.rawQuery("select * from addresstable where id =? ", new String[]{addressId});
            if (cursor.moveToNext()) {
                addressBean = new AddressBean();
                addressBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                addressBean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                addressBean.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
                addressBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                addressBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                addressBean.setUser(cursor.getInt(cursor.getColumnIndex("user")));
                addressBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressBean;
    }

    /**
     * Same range lookup as getGroupMaxc but returns the lower bound; 1 is the default for
     * non-positive credits, no match or an error.
     */
    public int getGroupMinc(int credits) {
        if (credits <= 0)
            return 1;
        int minc = 1;
        Cursor cursor = null;
        try {
            cursor = database.query("usergroup", null, "maxc > ? and minc <= ?", new String[]{String.valueOf(credits), String.valueOf(credits)}, null, null, "_id");
            if (cursor.moveToNext()) {
                minc = cursor.getInt(cursor.getColumnIndex("minc"));
            }
            cursor.close();
        } catch (Exception e) {
        }
        return minc;
    }

    /**
     * Returns the level number of the range holding the credits, or -1 for non-positive credits,
     * no match or an error.
     */
    public synchronized int getLevelNumber(int credits) {
        MyApplication.getContext();

        if (credits <= 0)
            return -1;
        Cursor cursor = null;
        try {
            cursor = database.query("usergroup", null, "maxc > ? and minc <= ?", new String[]{String.valueOf(credits), String.valueOf(credits)}, null, null, "_id");
            // The loop body returns on the first row, so at most one row is read.
            while (cursor.moveToNext()) {
                int level = cursor.getInt(cursor.getColumnIndex("level"));
                cursor.close();
                return level;
            }
            cursor.close();
            return -1;
        } catch (Exception e) {

            return -1;
        }
    }

    /**
     * Returns the title of the matching credit range, and "Lv.0" for non-positive credits, no
     * matching row or a failed query.
     */
    public synchronized String getLevelTitle(int credits) {
        Cursor cursor = null;
        try {

            if (credits <= 0)
                return "Lv.0";

            cursor = database.query("usergroup", null, "maxc > ? and minc <= ?", new String[]{String.valueOf(credits), String.valueOf(credits)}, null, null, "_id");
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                cursor.close();
                return title;
            }

            cursor.close();
            return "Lv.0";
        } catch (Exception e) {

            return "Lv.0";
        }

    }

    /**
     * Unlike the other level lookups, zero credits are still queried and only negative credits
     * return null; null is also returned when no range matches or the query fails.
     */
    public LevelBean getLevelBean(int credits) {
        Cursor cursor = null;
        LevelBean levelBean = null;
        if (credits < 0)
            return null;
        try {
            cursor = database.query("usergroup", null, "maxc > ? and minc <= ?", new String[]{String.valueOf(credits), String.valueOf(credits)}, null, null, "_id");
            if (cursor.moveToNext()) {
                levelBean = new LevelBean();
                levelBean.setBgIcon(cursor.getString(cursor.getColumnIndex("bgIcon")));
                levelBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                levelBean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                levelBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                levelBean.setMaxc(cursor.getInt(cursor.getColumnIndex("maxc")));
                levelBean.setMinc(cursor.getInt(cursor.getColumnIndex("minc")));
            }
            cursor.close();
        } catch (Exception e) {

        }
        return levelBean;
    }

    /**
     * Reads the newest usertask row for the uid, because queryUserTask orders by _id descending,
     * or inserts and returns an all-zero row when none exists.
     */
    public synchronized UserTaskByUid getUserTaskByUidWithContext(Context context, String uid) {
        try {
            Cursor cursor = queryUserTask(uid);

            UserTaskByUid userTaskByUid = new UserTaskByUid();

            if (cursor.moveToNext()) {
                userTaskByUid.setLoginCount(cursor.getInt(cursor.getColumnIndex("logincount")));
                userTaskByUid.setReadCount(cursor.getInt(cursor.getColumnIndex("readcount")));
                userTaskByUid.setReviewCount(cursor.getInt(cursor.getColumnIndex("reviewcount")));
                userTaskByUid.setShareCount(cursor.getInt(cursor.getColumnIndex("aharecount")));
                userTaskByUid.setSupportCount(cursor.getInt(cursor.getColumnIndex("supportcount")));
                // The timestamp is read as a string and parsed, so a non-numeric value throws and
                // the method returns null.
                userTaskByUid.setTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))));
            } else {
                userTaskByUid = new UserTaskByUid();
                userTaskByUid.setLoginCount(0);
                userTaskByUid.setReadCount(0);
                userTaskByUid.setReviewCount(0);
                userTaskByUid.setShareCount(0);
                userTaskByUid.setSupportCount(0);
                userTaskByUid.setTimeStamp(0);
                insertUserTask(userTaskByUid, uid);
            }
            cursor.close();
            return userTaskByUid;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * type: 1 logincount 登录, 2 readcount 阅读, 3 supportcount 支持,
     * 4 reviewcount 回复|点评, 5 aharecount 分享
     */

    public synchronized void updateUserTask(String uid, int type, int number, long now) {
        // Maps type 1 to logincount, 2 to readcount, 3 to supportcount, 4 to reviewcount and 5 to
        // aharecount; any other type only refreshes the timestamp.
        ContentValues values;
        switch (type) {
            case 1:
                values = new ContentValues();
                values.put("logincount", number);
                break;
            case 2:
                values = new ContentValues();
                values.put("readcount", number);
                break;
            case 3:
                values = new ContentValues();
                values.put("supportcount", number);
                break;
            case 4:
                values = new ContentValues();
                values.put("reviewcount", number);
                break;
            case 5:
                values = new ContentValues();
                values.put("aharecount", number);
                break;

            default:
                values = new ContentValues();
                break;

        }
        // Every call stamps the row with the given time, even when only the timestamp changes.
        values.put("timestamp", Long.valueOf(now));
        // Updates every row for the uid; if the uid has no row yet, nothing changes, so
        // getUserTaskByUid must have created it first.
        database.update("usertask", values, "uid=?", new String[]{uid});
    }

    /**
     * Same read-or-create logic as getUserTaskByUidWithContext: the newest row is returned, or a
     * zero row is inserted and returned; any failure returns null.
     */
    public synchronized UserTaskByUid getUserTaskByUid(String uid) {

        try {

            Cursor cursor = queryUserTask(uid);

            UserTaskByUid userTaskByUid = new UserTaskByUid();

            if (cursor.moveToNext()) {
                userTaskByUid.setLoginCount(cursor.getInt(cursor.getColumnIndex("logincount")));
                userTaskByUid.setReadCount(cursor.getInt(cursor.getColumnIndex("readcount")));
                userTaskByUid.setReviewCount(cursor.getInt(cursor.getColumnIndex("reviewcount")));
                userTaskByUid.setShareCount(cursor.getInt(cursor.getColumnIndex("aharecount")));
                userTaskByUid.setSupportCount(cursor.getInt(cursor.getColumnIndex("supportcount")));
                userTaskByUid.setTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))));
            } else {
                userTaskByUid = new UserTaskByUid();
                userTaskByUid.setLoginCount(0);
                userTaskByUid.setReadCount(0);
                userTaskByUid.setReviewCount(0);
                userTaskByUid.setShareCount(0);
                userTaskByUid.setSupportCount(0);
                userTaskByUid.setTimeStamp(0);
                insertUserTask(userTaskByUid, uid);
            }
            cursor.close();
            return userTaskByUid;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * LIKE is applied to plain decimal strings, which contain no wildcard characters, so it
     * matches the ids exactly.
     */
    public boolean isCollected(int uid, int articleid) {
        boolean found = false;

        Cursor cursor = database.query("usercollect",
                null,
                "uid like ? and articleid like ?",
                new String[]{String.valueOf(uid), String.valueOf(articleid)},
                null,
                null,
                "_id");

        // Walks all matching rows only to set the flag; one row is enough for true.
        while (cursor.moveToNext()) {
            found = true;
        }
        cursor.close();
        return found;
    }

    /**
     * True when a read mark for the user and article exists; any query error reports false.
     */
    public boolean isArticleRead(int uid, int articleid) {
        try {
            Cursor cursor = database.query("userread",
                    null,
                    "uid = ? and articleid = ?",
                    new String[]{String.valueOf(uid), String.valueOf(articleid)},
                    null,
                    null,
                    "_id");

            boolean found = false;

            while (cursor.moveToNext()) {
                found = true;
            }
            cursor.close();
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same check as isArticleRead but on the postId column, which markPostRead fills and markRead
     * sets to 0.
     */
    public boolean isPostRead(int uid, int postId) {
        try {
            Cursor cursor = database.query("userread",
                    null,
                    "uid = ? and postId = ?",
                    new String[]{String.valueOf(uid), String.valueOf(postId)},
                    null,
                    null,
                    "_id");

            boolean found = false;

            while (cursor.moveToNext()) {
                found = true;
            }
            cursor.close();
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns at most the ten newest entries by timestamp, or null on error instead of an empty
     * list.
     */
    public List<HistoryBean> getSearchHistory() {
        try {
            Cursor cursor = database.rawQuery("select * from usersearchtable order by timestamp desc limit 10", new String[]{});
            ArrayList<HistoryBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                HistoryBean historyBean = new HistoryBean();
                historyBean.setWord(cursor.getString(cursor.getColumnIndex("data2")));
                // Column 0 is the first column, which addSearchHistory fills with null so the
                // database assigns it; deleteSearchHistoryItem deletes by this value through _id.
                historyBean.setId(cursor.getInt(0));
                list.add(historyBean);

            }
            cursor.close();
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Failures are swallowed, so a missing id or a closed database goes unreported.
     */
    public void deleteSearchHistoryItem(int index) {
        try {
            database.execSQL("delete from usersearchtable where _id = ? ", new String[]{String.valueOf(index)});
        } catch (Exception e) {

        }
    }

    /**
     * Ends one use started by openDatabase; only the last close actually closes the connection.
     */
    public void close() {
        decrementRef();
    }

    public void clearSearchHistory() {
        database.delete("usersearchtable", null, null);
    }

    /**
     * Returns a cursor the caller must close, ordered newest first; null is returned when the
     * query throws.
     */
    public Cursor queryUserTask(String uid) {
        try {
            return database.rawQuery("select * from usertask where uid = ? order by _id desc", new String[]{uid});
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Always returns a task: with no matching row its fields stay at their defaults, and with
     * several rows the last one read wins.
     */
    public synchronized UserTask getTask(int id) {

        try {
            UserTask task = null;
            // id is matched with LIKE on its decimal string, which behaves as equality for plain
            // numbers.
            Cursor cursor = database.query("iplaymtgtask", null, "id like ?", new String[]{String.valueOf(id)}, null, null, "_id");
            task = new UserTask();
            while (cursor.moveToNext()) {
                task.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                task.setCredits(cursor.getInt(cursor.getColumnIndex("credits")));
                task.setId(cursor.getInt(cursor.getColumnIndex("id")));
                task.setFire(cursor.getInt(cursor.getColumnIndex("fire")));
                task.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                task.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
                task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            }
            cursor.close();
            return task;
        } catch (Exception e) {

        }
        return new UserTask();
    }

    /**
     * getTask never returns null, so the delete runs on every call.
     */
    public synchronized void deleteTask(int id) {
        if (getTask(id) != null)
            database.delete("iplaymtgtask", "id like ?", new String[]{String.valueOf(id)});
    }

    /**
     * Tells whether a toast with this id is already stored; saveToasts uses it to skip duplicates.
     */
    public boolean hasToast(int id) {
        Cursor cursor = database.query("usertoast", null, "id like ?", new String[]{String.valueOf(id)}, null, null, null);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Updates the draft row whose _id equals nativeid, or inserts a new row when none exists; both
     * happen in one transaction that rolls back if any statement throws.
     */
    public void saveDraft(UserDraftBean draft) {
        database.beginTransaction();
        try {
            Cursor cursor = database.rawQuery("select * from userdraft where _id = ?", new String[]{String.valueOf(draft.getNativeid())});
            if (cursor.moveToNext()) {
                // The update rewrites only the editable fields; userid, articleid, type, come,
                // commentName, module, commentid and superId keep their stored values.
                ContentValues values = new ContentValues();
                values.put("content", draft.getContent());
                values.put("code", draft.getCode());
                values.put("uptime", draft.getTime());
                values.put("remark", draft.getRemark());
                values.put("title", draft.getTitle());
                // Optional text fields are stored as "" instead of null.
                values.put("rsTagIds", draft.getRsTagIds() != null ? draft.getRsTagIds() : "");
                values.put("tags", draft.getTags() != null ? draft.getTags() : "");
                values.put("isVote", draft.getIsVote());
                values.put("redPoint", draft.getRedPoint() != null ? draft.getRedPoint() : "");
                values.put("bluePoint", draft.getBluePoint() != null ? draft.getBluePoint() : "");
                values.put("isqaa", draft.getIsqaa());
                values.put("atUsers", draft.getAtUsers() != null ? draft.getAtUsers() : "");
                values.put("isanonymous", draft.getIsanonymous());
                values.put("decks", draft.getDeckBean() != null ? draft.getDeckBean() : "");
                values.put("game", draft.getGame() != null ? draft.getGame() : "");
                values.put("clazz", draft.getClazz());
                values.put("videoPath", draft.getVideoPath() != null ? draft.getVideoPath() : "");
                database.update("userdraft", values, "_id = ?", new String[]{String.valueOf(draft.getNativeid())});
            } else {

                // This positional insert binds 25 values after the null _id, in a fixed order, so
                // the userdraft column order must match it exactly.
                database.execSQL("INSERT INTO userdraft VALUES(null,  ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{draft.getUserid(), draft
                        .getArticleid(), draft.getContent(), draft.getType(), draft.getCode(), draft.getRemark(), draft.getCome(), draft.getTime(), draft
                        .getTitle(), draft.getCommentName(), draft.getModule(), draft.getCommentid(), draft.getSuperId(), draft.getRsTagIds() != null ? draft
                        .getRsTagIds() : "", draft.getTags() != null ? draft.getTags() : "", draft.getIsVote(), draft.getRedPoint() != null ? draft
                        .getRedPoint() : "", draft.getBluePoint() != null ? draft.getBluePoint() : "", draft.getIsqaa(), draft.getAtUsers() != null ? draft
                        .getAtUsers() : "", draft.getIsanonymous(), draft.getDeckBean() != null ? draft.getDeckBean() : "", draft.getVideoPath() != null ? draft.getVideoPath() : "", draft
                        .getClazz(), draft.getGame() != null ? draft.getGame() : ""});
            }
            cursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void clearDrafts() {
        // Delete all drafts inside a transaction that is marked successful right after the delete.
        database.beginTransaction();
        database.delete("userdraft", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns the user's drafts newest first by uptime; if reading fails partway, the drafts read
     * so far are still returned.
     */
    public List<UserDraftBean> getDrafts(int userid) {
        List<UserDraftBean> oDrafts = new ArrayList<>();

        Cursor cursor = database.rawQuery("select * from userdraft where userid = ? order by uptime desc", new String[]{String.valueOf(userid)});
        try {
            while (cursor.moveToNext()) {
                UserDraftBean draft = new UserDraftBean();
                draft.setArticleid(cursor.getInt(cursor.getColumnIndex("articleid")));
                draft.setNativeid(cursor.getInt(cursor.getColumnIndex("_id")));
                draft.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                draft.setTime(cursor.getInt(cursor.getColumnIndex("uptime")));
                draft.setCommentid(cursor.getInt(cursor.getColumnIndex("commentid")));
                draft.setType(cursor.getInt(cursor.getColumnIndex("type")));
                draft.setSuperId(cursor.getInt(cursor.getColumnIndex("superId")));
                draft.setCode(cursor.getString(cursor.getColumnIndex("code")));
                draft.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                draft.setContent(cursor.getString(cursor.getColumnIndex("content")));
                draft.setCome(cursor.getString(cursor.getColumnIndex("come")));
                draft.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                draft.setCommentName(cursor.getString(cursor.getColumnIndex("commentName")));
                draft.setRsTagIds(cursor.getString(cursor.getColumnIndex("rstagids")));
                draft.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                draft.setIsVote(cursor.getInt(cursor.getColumnIndex("isVote")));
                draft.setRedPoint(cursor.getString(cursor.getColumnIndex("redPoint")));
                draft.setBluePoint(cursor.getString(cursor.getColumnIndex("bluePoint")));
                draft.setIsqaa(cursor.getInt(cursor.getColumnIndex("isqaa")));
                // A null atUsers or decks value becomes "", while game and videoPath can stay
                // null.
                draft.setAtUsers(cursor.getString(cursor.getColumnIndex("atUsers")) != null ? cursor.getString(cursor.getColumnIndex("atUsers")) : "");
                draft.setIsanonymous(cursor.getInt(cursor.getColumnIndex("isanonymous")));
                draft.setClazz(cursor.getInt(cursor.getColumnIndex("clazz")));
                draft.setDeckBean(cursor.getString(cursor.getColumnIndex("decks")) != null ? cursor.getString(cursor.getColumnIndex("decks")) : "");
                draft.setGame(cursor.getString(cursor.getColumnIndex("game")));
                draft.setVideoPath(cursor.getString(cursor.getColumnIndex("videoPath")));
                oDrafts.add(draft);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return oDrafts;
    }

    public ArrayList<ToolModuleBeanJson.ModulesBean> getToolModules(int selectId) {
        ArrayList<ToolModuleBeanJson.ModulesBean> modulesBeanArrayList = new ArrayList<>();
        ToolModuleBeanJson.ModulesBean modulesBean;
        // When this thread holds the database lock and it is still held after waitForDbUnlock's
        // wait, an empty list is returned rather than querying.
        if (database.isDbLockedByCurrentThread() && waitForDbUnlock()) {
            return modulesBeanArrayList;
        }
        // Only modules under the given selectId are returned, in their stored order.
        Cursor cursor = database.rawQuery("select * from toolModuleTable where selectId = ? order by orderId asc", new String[]{String.valueOf(selectId)});
        while (cursor.moveToNext()) {
            modulesBean = new ToolModuleBeanJson.ModulesBean();
            modulesBean.setOrder(cursor.getInt(cursor.getColumnIndex("orderId")));
            modulesBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")) == 1);
            modulesBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            modulesBean.setSelect(cursor.getInt(cursor.getColumnIndex("selectId")));
            modulesBean.setShortTitle(cursor.getString(cursor.getColumnIndex("shortTitle")));
            modulesBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            modulesBeanArrayList.add(modulesBean);
        }
        cursor.close();

        return modulesBeanArrayList;
    }

    /**
     * 更新modules数据，新的module加入到最后面，被删除掉的直接删除
     *
     * @return 是否插入了新的module
     */
    public boolean saveToolModules(List<ToolModuleBeanJson.ModulesBean> modulesBeen) {
        // Runs in one transaction: the first pass deletes stored modules missing from the incoming
        // list and clears isNew on incoming beans that already exist, and the second pass inserts
        // the rest or updates titles.
        database.beginTransaction();
        boolean isUpdate = false;
        Cursor cursor;
        try {
            /** 删除旧有数据*/
            cursor = database.rawQuery("select id from toolModuleTable", null);
            int id;
            while (cursor.moveToNext()) {
                id = cursor.getInt(0);
                boolean isDelete = true;
                // Matching is by id; a bean found here goes to the update path in the second pass.
                for (ToolModuleBeanJson.ModulesBean modulesBean : modulesBeen) {
                    if (id == modulesBean.getId()) {
                        isDelete = false;
                        modulesBean.setIsNew(false);
                        break;
                    }
                }
                if (isDelete) {
                    database.execSQL("delete from toolModuleTable where id = ?", new Object[]{id});
                }
            }

            /** 更新或者加入新的数据*/
            int order;
            for (ToolModuleBeanJson.ModulesBean modulesBean : modulesBeen) {
                // Only beans that still have isNew set are inserted. A bean that arrives with
                // isNew false and has no stored row goes to the update instead, which matches
                // nothing.
                if (modulesBean.isNew()) {
                    /** 插入新的数据*/
                    cursor.close();
                    // Each new module is placed after the current highest orderId under selectId
                    // 1, and every insert is visible to the next max query; with stored orders 1
                    // to 3, two new beans get 4 and 5.
                    cursor = database.rawQuery("select max(orderId) from toolModuleTable where selectId = 1", null);
                    order = 0;
                    if (cursor.moveToNext()) {
                        order = cursor.getInt(0);
                    }
                    modulesBean.setOrder(order + 1);
                    // New rows are stored with selectId 1 and isNew 1, so getToolModules(1)
                    // returns them and they stay flagged until updateToolModuleOrder clears the
                    // flag.
                    database.execSQL("INSERT INTO toolModuleTable VALUES(null,?,?, ?,?,?,?)",
                            new Object[]{modulesBean.getId(), modulesBean.getTitle(), modulesBean.getShortTitle(), modulesBean.getOrder(), 1, 1});
                    isUpdate = true;
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", modulesBean.getTitle());
                    contentValues.put("shortTitle", modulesBean.getShortTitle());
                    // Existing modules only get their titles refreshed; their order, selection and
                    // isNew flag stay as they are.
                    database.update("toolModuleTable", contentValues, "id = ?", new String[]{String.valueOf(modulesBean.getId())});
                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return isUpdate;
    }

    /**
     * Rewrites orderId as 1, 2, 3, and so on, in list order, moves every listed module to selectId
     * and clears isNew; for ids [7, 3, 9] the rows get orders 1, 2 and 3.
     */
    public void updateToolModuleOrder(List<ToolModuleBeanJson.ModulesBean> modulesBeen, int selectId) {
        // Returns without writing when this thread still holds the database lock after the wait.
        if (database.isDbLockedByCurrentThread() && waitForDbUnlock()) {
            return;
        }
        // One ContentValues is reused; each put replaces the previous orderId, so each update
        // carries only that module's position.
        ContentValues contentValues = new ContentValues();
        contentValues.put("selectId", selectId);
        int order = 1;
        for (ToolModuleBeanJson.ModulesBean modulesBean : modulesBeen) {
            contentValues.put("orderId", order);
            contentValues.put("isNew", 0);
            // Each module is a separate update with no transaction, so a failure partway leaves
            // the earlier modules already reordered.
            database.update("toolModuleTable", contentValues, "id = ?", new String[]{String.valueOf(modulesBean.getId())});
            order++;
        }
    }

    /**
     * Inserts one credit range into usergroup, using the maxc, minc and bgIcon fields; the sixth
     * column is always the string "0"; errors are printed and the insert is rolled back.
     */
    public void insertLevel(LevelBean levelBean) {
        if (database.isDbLockedByCurrentThread() && waitForDbUnlock()) {
            return;
        }
        try {
            database.beginTransaction();
            database.execSQL("INSERT INTO usergroup VALUES(null,?,?,?,?,?,?,?)", new Object[]{levelBean.getId(), levelBean.getLevel(), levelBean.getMaxc(), levelBean
                    .getMinc(), levelBean.getTitle(), String.valueOf(0), levelBean.getBgIcon() != null ? levelBean.getBgIcon() : ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same positional insert as insertLevel, but it reads the max, min and bg_icon fields of the
     * bean and stores "" when the icon is empty.
     */
    public void addLevel(LevelBean levelBean) {
        if (database.isDbLockedByCurrentThread() && waitForDbUnlock()) {
            return;
        }
        try {
            database.beginTransaction();
            database.execSQL("INSERT INTO usergroup VALUES(null,?,?,?,?,?,?,?)", new Object[]{levelBean.getId(), levelBean.getLevel(), levelBean.getMax(), levelBean
                    .getMin(), levelBean.getTitle(), String.valueOf(0), !TextUtils.isEmpty(levelBean.getBg_icon()) ? levelBean.getBg_icon() : ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the toasts in reverse list order, so the last element gets the lowest _id; toasts
     * whose id is already stored are skipped.
     */
    public void saveToasts(List<UserToast> toast, String myUUID) {
        database.beginTransaction();
        try {
            for (int i = toast.size() - 1; i >= 0; i--) {
                UserToast userToast = toast.get(i);
                // hasToast runs inside the same transaction, so it also sees rows inserted earlier
                // in this loop, and a repeated id within the list is stored once.
                if (!hasToast(userToast.getId())) {
                    // The owner id is stored first and the created value is stored as a string.
                    database.execSQL("INSERT INTO usertoast VALUES(null,?,?, ?,?,?,?,?)", new Object[]{myUUID, userToast.getContent(), "" + userToast
                            .getCreated(), userToast.getId(), userToast.getTitle(), userToast.getTag(), userToast.getUrl()});
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Appends a task row with its id, credits, fire, frequency, count, title and url; errors are
     * printed and the insert is rolled back.
     */
    public synchronized void insertTask(UserTask task) {

        try {
            database.beginTransaction();
            try {
                database.execSQL("INSERT INTO iplaymtgtask VALUES(null,?,?,?,?,?,?,?)", new Object[]{task.getId(), task.getCredits(), task.getFire(), task.getFrequency(), task
                        .getCount(), task.getTitle(), task.getUrl()});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearShopModules() {
        database.delete("shopModuleTable", null, null);
    }

    /**
     * Replaces all shop modules in one transaction; if any insert throws, the clear is rolled back
     * too.
     */
    public void saveShopModules(List<GoodModuleBean> goodsModuleBeen) {
        database.beginTransaction();
        try {
            clearShopModules();
            // Inserting in reverse and reading by _id descending in getShopModules gives back the
            // original order: [A, B, C] is stored as C, B, A with ids 1, 2, 3 and read as A, B, C.
            for (int i = goodsModuleBeen.size() - 1; i >= 0; i--) {
                GoodModuleBean goodModuleBean = goodsModuleBeen.get(i);
                // Null modules and modules without a title are not stored.
                if (goodModuleBean == null || TextUtils.isEmpty(goodModuleBean.getTitle())) {
                    continue;
                }
                // The module's items are bound as given; getShopModules later parses the column as
                // a JSON array of goods.
                database.execSQL("INSERT INTO shopModuleTable VALUES(null,?,?, ?,?,?)", new Object[]{goodModuleBean.getId(), goodModuleBean.getTitle(),
                        goodModuleBean.getImg(), goodModuleBean.getShortTitle(), goodModuleBean.getItems()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Turns each stored module into a header entry with clazz 0, plus a goods entry with clazz 1
     * when its items JSON holds at least one good; all headers come before all goods entries.
     */
    public ArrayList<GoodModuleBean> getShopModules() {
        ArrayList<GoodModuleBean> modules = new ArrayList<>();
        try {
            ArrayList<GoodModuleBean> headerModules = new ArrayList<>();
            ArrayList<GoodModuleBean> goodsModules = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from shopModuleTable order by _id desc", null);
            while (cursor.moveToNext()) {
                GoodModuleBean headerModule = new GoodModuleBean();
                headerModule.setId(cursor.getInt(cursor.getColumnIndex("moduleid")));
                headerModule.setImg(cursor.getString(cursor.getColumnIndex("img")));
                headerModule.setShortTitle(cursor.getString(cursor.getColumnIndex("shortTitle")));
                headerModule.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                headerModule.setClazz(0);
                headerModules.add(headerModule);
                // A value that does not parse throws, leaving the whole result empty, because
                // modules is only filled after the loop finishes.
                List<GoodsBean> goods = JSON.parseArray(cursor.getString(cursor.getColumnIndex("items")), GoodsBean.class);
                if (goods != null && goods.size() > 0) {
                    GoodModuleBean goodsModule = new GoodModuleBean();
                    goodsModule.setId(cursor.getInt(cursor.getColumnIndex("moduleid")));
                    goodsModule.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    goodsModule.setShortTitle(cursor.getString(cursor.getColumnIndex("shortTitle")));
                    goodsModule.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    goodsModule.setClazz(1);
                    goodsModule.setGoodslist(goods);
                    goodsModules.add(goodsModule);
                }
            }
            // 用空模块补齐占位
            int size = headerModules.size();
            // Headers are padded with empty modules up to a full row: 1 to 3 become 4, and 5 to 7
            // become 8; 0, 4 and 8 or more are left as they are.
            if (size > 0 && size < 4) {
                for (; size < 4; size++) {
                    headerModules.add(new GoodModuleBean());
                }
            } else if (size > 4 && size < 8) {
                for (; size < 8; size++) {
                    headerModules.add(new GoodModuleBean());
                }
            }
            cursor.close();
            modules.addAll(headerModules);
            modules.addAll(goodsModules);
        } catch (Exception e) {
        }
        return modules;
    }

    /**
     * Replaces all addresses of the current user in one transaction; an address with no id is
     * stored with its list index as id, so the second address in the list gets "1".
     */
    public void saveAddresses(List<AddressBean> AddressBeens) {
        database.beginTransaction();
        try {
            // The owner comes from stored preferences, not from the list, so each address's own
            // user field is ignored here.
            int myUUID = SharedPreferencesUtils.getInstance().getUserId();
            database.execSQL("delete from addresstable where user = ?", new Object[]{myUUID});
            for (int i = 0; i < AddressBeens.size(); i++) {
                AddressBean address = AddressBeens.get(i);
                database.execSQL("INSERT INTO addresstable VALUES(null,?,?,?,?,?,?,?)", new Object[]{TextUtils.isEmpty(address.getId()) ? String.valueOf(i) : address
                        .getId(), address.getArea(), address.getLocation(), address.getPhone(), address.getConsignee(), myUUID, address.getDef()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same delete-and-reinsert as saveAddresses for the current user's address list.
     */
    public void replaceAddresses(List<AddressBean> AddressBeens) {
        database.beginTransaction();
        try {
            int myUUID = SharedPreferencesUtils.getInstance().getUserId();

            database.execSQL("delete from addresstable where user = ?", new Object[]{myUUID});

            for (int i = 0; i < AddressBeens.size(); i++) {
                AddressBean address = AddressBeens.get(i);
                database.execSQL("INSERT INTO addresstable VALUES(null,?,?,?,?,?,?,?)", new Object[]{TextUtils.isEmpty(address.getId()) ? String.valueOf(i) : address
                        .getId(), address.getArea(), address.getLocation(), address.getPhone(), address.getConsignee(), myUUID, address.getDef()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Polls every 10 ms, stopping after 3000 more polls (about 30 seconds), and returns true when
     * this thread still holds the lock, which callers treat as a reason to skip their work.
     */
    public boolean waitForDbUnlock() {
        int counter = 0;
        while (database.isDbLockedByCurrentThread()) {

            try {
                Thread.sleep(10);
                counter++;
                if (counter > 3000) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return database.isDbLockedByCurrentThread();
    }

    /**
     * Updates one address of the user in a transaction; when the new value is the default, the
     * user's other defaults are cleared first so only this row ends up marked.
     */
    public void updateAddress(AddressBean addressBean, int user) {
        database.beginTransaction();
        try {
            if (addressBean.getDef() == 1) {
                ContentValues values = new ContentValues();
                values.put("isDefault", 0);
                database.update("addresstable", values, "user= ? and isDefault = ?", new String[]{String.valueOf(user), String.valueOf(1
                )
                });
            }

            ContentValues values = new ContentValues();
            values.put("isDefault", addressBean.getDef());
            values.put("area", addressBean.getArea());
            values.put("phone", addressBean.getPhone());
            values.put("consignee", addressBean.getConsignee());
            values.put("location", addressBean.getLocation());
            // The user column is rewritten from the bean, while the row is selected by the user
            // parameter.
            values.put("user", addressBean.getUser());
            database.update("addresstable", values, "user= ? and id = ?", new String[]{String.valueOf(user), String.valueOf(addressBean.getId())});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by address id alone, whichever user owns it.
     */
    public void deleteAddress(String id) {
        database.execSQL("delete from addresstable where id = ?", new Object[]{id});
    }

    /**
     * With add true the selected amount is added to the stored gcount and the timestamp is
     * refreshed; with add false gcount is replaced and the timestamp is kept. For gcount 2 and
     * selectsize 3 this gives 5 or 3.
     */
    public void addToCart(GoodsBean goodsBean, int user, boolean add) {
        database.beginTransaction();
        try {
            Cursor cursor = database.rawQuery("select * from shoppingcarttable where user = ? and id = ?", new String[]{String.valueOf(user), goodsBean.getId()});
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                if (add) {
                    values.put("gcount", goodsBean.getSelectsize() + cursor.getInt(cursor.getColumnIndex("gcount")));
                    values.put("timestamp", System.currentTimeMillis() / 1000);
                } else {
                    values.put("gcount", goodsBean.getSelectsize());
                }

                database.update("shoppingcarttable", values, "user = ? and id = ?", new String[]{String.valueOf(user), goodsBean.getId()});
            } else {
                // A new cart row stores clazz, id, count, the current time in seconds and the
                // user.
                database.execSQL("INSERT INTO shoppingcarttable VALUES(null,?,?,?,?,?)", new Object[]{goodsBean.getClazz(), goodsBean.getId(), goodsBean
                        .getSelectsize(), (System.currentTimeMillis() / 1000), user});
            }
            cursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Returns the number of stored shop modules, but reports 1 when the table is empty or the
     * query fails before counting; 5 rows give 5 and 0 rows give 1.
     */
    public int getShopModuleCount() {
        int count = 1;
        try {
            Cursor cursor = database.rawQuery("select count(*) from shopModuleTable order by _id asc", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);

            } else {
                count = 1;
            }
            try {
                cursor.close();
            } catch (Exception e) {
                return count;
            }
            return count == 0 ? 1 : count;
        } catch (Exception e) {

            return count;
        }

    }

    /**
     * Returns the stored gcount for the user's cart item, or 0 when it is not in the cart or the
     * query fails.
     */
    public int getCartCount(int user, String id) {
        int temp = 0;
        try {
            Cursor cursor = database.rawQuery("select gcount from shoppingcarttable where user = ? and id = ?", new String[]{String.valueOf(user), id});
            if (cursor.moveToNext()) {
                temp = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Reads the latest cart timestamp for the user, in the seconds addToCart stores; 0 stays the
     * result when the query fails.
     */
    public int getMaxCartTimestamp(int user) {
        int sum = 0;
        try {
            Cursor cursor = database.rawQuery("select max(timestamp) from shoppingcarttable where user = ?", new String[]{String.valueOf(user)});
            while (cursor.moveToNext()) {
                int temp = cursor.getInt(0);
                sum = temp;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    public void removeFromCartForUser(int clazz, String id, int user) {
        // An empty id removes all of the user's cart rows of that clazz; otherwise only that item
        // is removed.
        if (TextUtils.isEmpty(id)) {
            database.execSQL("delete from shoppingcarttable where user = ? and clazz = ?", new Object[]{user, clazz});
        } else {
            database.execSQL("delete from shoppingcarttable where user = ? and id = ?", new Object[]{user, id});
        }
    }

    /**
     * Same as removeFromCartForUser but across all users.
     */
    public void removeFromCart(int clazz, String id) {
        if (TextUtils.isEmpty(id)) {
            database.execSQL("delete from shoppingcarttable where clazz = ?", new Object[]{clazz});
        } else {
            database.execSQL("delete from shoppingcarttable where  id = ?", new Object[]{id});
        }
    }

    /**
     * Joins each cart row to the cached shop item through getGoodsById and copies the cart count
     * into selectsize; rows whose item is not stored or has an empty id are skipped.
     */
    public ArrayList<GoodsBean> getCartGoods(int user, int clazz) {
        ArrayList<GoodsBean> goodsBeens = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("select * from shoppingcarttable where clazz = ? and user = ?", new String[]{String.valueOf(clazz), String.valueOf(user)});
            while (cursor.moveToNext()) {
                GoodsBean goodsBean = getGoodsById(cursor.getString(cursor.getColumnIndex("id")));
                if (goodsBean == null) {
                    continue;
                }

                goodsBean.setSelectsize(cursor.getInt(cursor.getColumnIndex("gcount")));
                if (TextUtils.isEmpty(goodsBean.getId())) {
                    continue;
                }
                goodsBeens.add(goodsBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsBeens;
    }

    /**
     * Lists the user's addresses with the default first, then newest first by local _id; errors
     * leave whatever was read so far.
     */
    public ArrayList<AddressBean> getAddresses(int user) {
        ArrayList<AddressBean> addressBeenArrayList = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("select * from addresstable where user =? order by isDefault desc , _id desc", new String[]{String.valueOf(user)});
            AddressBean addressBean;
            while (cursor.moveToNext()) {
                addressBean = new AddressBean();
                addressBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                addressBean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                addressBean.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
                addressBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                addressBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                addressBean.setUser(cursor.getInt(cursor.getColumnIndex("user")));
                addressBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")));
                addressBeenArrayList.add(addressBean);
            }
            cursor.close();
        } catch (Exception e) {

        }
        return addressBeenArrayList;
    }

    /**
     * True when the user has at least one address; false when there is none or the query fails.
     */
    public boolean hasAddress(int user) {
        try {
            Cursor cursor = database.rawQuery("select count(*) from addresstable where user =? ", new String[]{String.valueOf(user)});
            if (cursor.moveToNext()) {
                int size = cursor.getInt(0);
                cursor.close();
                return size > 0;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取count(*)的值
    public int countDefaultAddresses(int user) {
        // count(*) returns one row, so the loop reads it once; with no default address it is 0.
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select count(*) from addresstable where user =? and isDefault =1", new String[]{String.valueOf(user)});
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns null when no item has the id; if several rows match, the last one wins. Unlike most
     * lookups here, query errors are not caught.
     */
    public GoodsBean getGoodsById(String id) {
        Cursor cursor = database.rawQuery("select * from shopItem where id = ?  ", new String[]{id});
        GoodsBean goodsBean = null;

        while (cursor.moveToNext()) {
            goodsBean = new GoodsBean();
            goodsBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
            goodsBean.setId(cursor.getString(cursor.getColumnIndex("id")));
            goodsBean.setClient(cursor.getString(cursor.getColumnIndex("client")));
            goodsBean.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
            goodsBean.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            goodsBean.setEnTitle(cursor.getString(cursor.getColumnIndex("enTitle")));
            goodsBean.setExchange(cursor.getString(cursor.getColumnIndex("exchange")));
            goodsBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            goodsBean.setModule(cursor.getString(cursor.getColumnIndex("module")));
            goodsBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            goodsBean.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
            goodsBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            goodsBean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            goodsBean.setClazz(cursor.getInt(cursor.getColumnIndex("clazz")));
            goodsBean.setCredits(cursor.getInt(cursor.getColumnIndex("credits")));
            goodsBean.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            goodsBean.setFire(cursor.getInt(cursor.getColumnIndex("fire")));
            goodsBean.setBegin(cursor.getInt(cursor.getColumnIndex("begin")));
            goodsBean.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
            goodsBean.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
            goodsBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
            goodsBean.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
            goodsBean.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            goodsBean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            // The level title comes from a nested usergroup query on the item's credit
            // requirement.
            goodsBean.setLevel(getLevelTitle(goodsBean.getCredits()));
            Logger.getInstance().error("shop", "clazz:" + goodsBean.getClazz());
        }
        cursor.close();
        return goodsBean;
    }


    /**
     * Positional insert of data1, uid, category, article id and timestamp, with the numbers stored
     * as strings; isCollected and removeCollect match those strings.
     */
    public void addCollect(int uid, String data1, String category, int articleid, long timestamp) {
        database.beginTransaction();
        try {
            database.execSQL("INSERT INTO usercollect VALUES(null,?,?,?,?,?)", new Object[]{data1, String.valueOf(uid), category, String
                    .valueOf(articleid), String.valueOf(timestamp)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Appends a counter row for the uid with the bean's counts and timestamp; errors are swallowed
     * and the insert is rolled back.
     */
    public synchronized void insertUserTask(UserTaskByUid task, String uid) {

        try {
            database.beginTransaction();
            try {
                database.execSQL("INSERT INTO usertask VALUES(null,?,?,?,?,?,?,?)", new Object[]{uid, task.getLoginCount(), task.getReadCount(), task.getReviewCount(), task.getShareCount(), task.getSupportCount(), task.getTimeStamp()});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Skips silently when the connection is closed; an article read mark stores postId as 0.
     */
    public synchronized void markRead(int article, String data1, long timestamp) {
        try {
            if (!database.isOpen()) {
                return;
            }
            database.beginTransaction();
            try {
                // The null _id lets the database assign the row id; the row order is data1,
                // article id, timestamp as a string, then postId.
                database.execSQL("REPLACE INTO userread VALUES(null,?,?,?,?)", new Object[]{data1, article, String.valueOf(timestamp), 0});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of markRead for posts: articleid is stored as 0 and the post id goes into the last
     * column.
     */
    public synchronized void markPostRead(int postId, String data1, long data4) {
        try {
            if (!database.isOpen()) {
                return;
            }
            database.beginTransaction();
            try {
                database.execSQL("REPLACE INTO userread VALUES(null,?,?,?,?)", new Object[]{data1, 0, String.valueOf(data4), postId});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches uid and article id as decimal strings with LIKE, the same format addCollect stores.
     */
    public void removeCollect(int uid, int id) {
        database.delete("usercollect", "uid like ? and articleid like ?", new String[]{String.valueOf(uid), String.valueOf(id)});
    }

    /**
     * Goes through every read mark and deletes the ones whose stored timestamp, read as
     * milliseconds, is at least 7 days (604800000 ms) old.
     */
    public void deleteExpiredReads(int uid) {
        try {
            Cursor cursor = database.rawQuery("select * from userread ", null);
            while (cursor.moveToNext()) {
                int tags = cursor.getInt(cursor.getColumnIndex("articleid"));
                String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                // A non-numeric timestamp throws and stops the pass; the error is printed and the
                // cursor stays open.
                long timestamps = Long.parseLong(timestamp);
                if (System.currentTimeMillis() - timestamps >= 7 * 1000 * 24 * 60 * 60) {
                    // Deletes every row with that articleid, not only the row being examined.
                    database.delete("userread", " articleid = ? ", new String[]{String.valueOf(tags)});
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting the word before inserting it keeps one entry per word and moves a repeated search
     * to the newest position; the timestamp is stored in seconds.
     */
    public void addSearchHistory(String search) {
        try {
            database.beginTransaction();
            try {
                database.execSQL("delete from usersearchtable where data2 = ?", new Object[]{search});
                database.execSQL("INSERT INTO usersearchtable VALUES(null, ?,?)", new Object[]{String.valueOf(System.currentTimeMillis() / 1000), search});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {

        }
    }
}
