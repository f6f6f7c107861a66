/*
 * Caches feeds, live rooms, recommendations, tags, seed menus, search history and the
 * followed-seed list in a local SQLite database, and maps rows back into bean objects. One shared
 * instance is created through init or getInstance. Callers must call open before using it, because
 * query and write methods return early with an empty or null result while db is null. open and
 * close are reference counted, so the first open obtains the database and the close that brings
 * the count back to zero releases it. Write methods usually delete the rows for one key (a
 * position, a seed id or a whole table) and insert fresh rows; read methods run a query and pass
 * the cursor to a private row mapper. Many methods first call waitForUnlock and give up when the
 * calling thread still holds the database lock.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.HotWordBean;
import com.evvirel.iplaymtg.news.bean.LiveBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedLiveJson;
import com.evvirel.iplaymtg.news.bean.SeedMenuBean;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;
import com.evvirel.iplaymtg.news.bean.SeedsAndMenusJson;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SeedDatabaseManager
{

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;


    private String TAG = SeedDatabaseManager.class.getSimpleName();

    /**
     * Single shared instance, created once by init and never replaced afterwards.
     */
    private static SeedDatabaseManager instance;

    /**
     * Helper that open uses to obtain the database. It is static so init can store it alongside
     * the instance, and only the helper passed on the first successful init is kept.
     */
    private static SeedDbHelper dbHelper;

    /**
     * Counts open calls not yet matched by closeDatabase. The database is fetched when the count
     * rises to 1 and closed when it falls back to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Database shared by all methods. It stays null until the first successful open, and each
     * query or write method checks it before touching a table.
     */
    private SQLiteDatabase db;

    /**
     * Creates the instance and stores the helper only on the first call; later calls, even with a
     * different helper, change nothing. It is synchronized together with getInstance, so two
     * threads cannot both create an instance.
     */
    public static synchronized void init(SeedDbHelper helper)
    {
        if (instance == null)
        {
            instance = new SeedDatabaseManager();
            SeedDatabaseManager.dbHelper = helper;
        }
    }


    /**
     * Lazily builds the helper from the application context, so it never holds the possibly
     * short-lived context the caller passed. It does not open the database; callers still need
     * open before any query.
     */
    public static synchronized SeedDatabaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            init(new SeedDbHelper(context.getApplicationContext()));
        }
        return instance;
    }


    /**
     * Builds a comma-separated list of selected tag ids. The logged-in list takes tags whose
     * loginSelect is 0, in orderNum order. Because && binds tighter than ||, the logged-out list
     * from unLoginSelect = 0 replaces it whenever isLogin is false, and also when the first list
     * came out empty while is is true. Example: matching rows with ids 3 and 7 give "3,7".
     */
    public String getSelectedTagIds(boolean is,boolean isLogin) {
        if (db == null){
            return "";
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return "";
            }
        }

        String ids = "";

        //登录状态
        Cursor cursor = db.rawQuery("select id from tags_table where "+" loginSelect = 0 order by orderNum asc", new String[]{});
        while (cursor.moveToNext()) {
            // isLast lets the final id skip its separator, so the string needs no trimming
            // afterwards, unlike the comma-terminated lists built further down.
            if (cursor.isLast()) {
                ids = ids + cursor.getInt(cursor.getColumnIndex("id"));
            }else {
                ids = ids + cursor.getInt(cursor.getColumnIndex("id"))+",";
            }
        }
        if (TextUtils.isEmpty(ids) && is || !isLogin) {
            //未登录状态
            String unLoginIds = "";
            // The first cursor is closed before the variable is reused for the second query;
            // otherwise that cursor would stay open.
            cursor.close();
            // This query has no ORDER BY, so the logged-out ids come back in whatever order SQLite
            // returns them.
            cursor = db.rawQuery("select id from tags_table where "+" unLoginSelect = 0", new String[]{});
            while (cursor.moveToNext()) {
                if (cursor.isLast()) {
                    unLoginIds = unLoginIds + cursor.getInt(cursor.getColumnIndex("id"));
                }else {
                    unLoginIds = unLoginIds + cursor.getInt(cursor.getColumnIndex("id"))+",";
                }
            }
            ids = unLoginIds;
        }
        cursor.close();
        return ids;
    }


    /**
     * Maps the current row of a tags_table cursor to a SeedBean without moving the cursor. Any
     * exception while reading a column is printed and turned into a null result, which
     * getRsTagList checks for before using the bean.
     */
    private SeedBean readSeedBean(Cursor cursor) {
        try {
            SeedBean bean = new SeedBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bean.setTypee(cursor.getInt(cursor.getColumnIndex("typee")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setWebIcon(cursor.getString(cursor.getColumnIndex("webIcon")));
            bean.setNight_font_color(cursor.getString(cursor.getColumnIndex("night_font_color")));
            bean.setFont_color(cursor.getString(cursor.getColumnIndex("font_color")));
            bean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            return bean;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the same column mapping as readSeedBean, but appends to the list instead of returning
     * the bean. A row that throws is printed and left out, so the list can end up shorter than the
     * number of rows visited.
     */
    private void addSeedBean(ArrayList<SeedBean> list, Cursor cursor) {
        try {
            SeedBean bean = new SeedBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bean.setTypee(cursor.getInt(cursor.getColumnIndex("typee")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setWebIcon(cursor.getString(cursor.getColumnIndex("webIcon")));
            bean.setNight_font_color(cursor.getString(cursor.getColumnIndex("night_font_color")));
            bean.setFont_color(cursor.getString(cursor.getColumnIndex("font_color")));
            bean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            list.add(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds the tags_table row that insertTag and updateTag write. tag and title fall back to
     * each other when empty, so a bean with tag "" and title "Arena" stores "Arena" in both
     * columns. description, icon and webIcon are stored as "" instead of null.
     */
    private ContentValues toSeedValues(SeedBean tag) {
        ContentValues values = new ContentValues();
        values.put("tag", TextUtils.isEmpty(tag.getTag()) ? tag.getTitle() : tag.getTag());
        values.put("title", TextUtils.isEmpty(tag.getTitle()) ? tag.getTag() : tag.getTitle());
        values.put("created", tag.getCreated());
        values.put("description", tag.getDescription() != null ? tag.getDescription() : "");
        values.put("typee", tag.getTypee());
        values.put("url", tag.getUrl());
        // id is part of the values, so an update rewrites the key with the same value it was
        // matched on.
        values.put("id", tag.getId());
        values.put("night_font_color", tag.getNight_font_color());
        values.put("font_color", tag.getFont_color());
        values.put("icon", tag.getIcon());
        // This second put for icon replaces the one just above it, so a null icon is finally
        // stored as "".
        values.put("icon", tag.getIcon() != null ? tag.getIcon() : "");
        values.put("webIcon", tag.getWebIcon() != null ? tag.getWebIcon() : "");
        values.put("visible", tag.getVisible());
        return values;
    }


    /**
     * Returns the menus of one seed whose version window contains the bound number, highest weight
     * first. The list is empty when the database is not open or nothing matches.
     */
    public ArrayList<SeedMenuBean> getSeedMenus(int seedId) {
        ArrayList<SeedMenuBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        // The same value is bound to both the beginVersion and endVersion placeholders, so a menu
        // is kept only when beginVersion <= value <= endVersion.
        Cursor cursor = db.rawQuery("select * from "
                        + "seed_menu_table where seedId = ?" + " and " +
                        "beginVersion <= ?" + " and " +
                        "endVersion >= ?" +
                        "   order by weight desc ",
                new String[]{String.valueOf(seedId), String.valueOf(926), String.valueOf(926)});
        while (cursor.moveToNext()) {
            SeedMenuBean menu = new SeedMenuBean();
            menu.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            menu.setInnerUrl(cursor.getString(cursor.getColumnIndex("innerUrl")));
            menu.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            menu.setSystem(cursor.getString(cursor.getColumnIndex("system")));
            menu.setId(cursor.getInt(cursor.getColumnIndex("id")));
            menu.setSeedId(cursor.getInt(cursor.getColumnIndex("seedId")));
            menu.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
            menu.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            menu.setBeginVersion(cursor.getInt(cursor.getColumnIndex("beginVersion")));
            menu.setEndVersion(cursor.getInt(cursor.getColumnIndex("endVersion")));
            list.add(menu);
        }
        cursor.close();
        return list;
    }

    /**
     * Lists the column names of seed_table by running a select and reading the cursor header; no
     * rows need to be read for that. The finally block closes the cursor even though the method
     * returns from inside the try.
     */
    public ArrayList<String> getSeedColumnNames() {
        if (db == null) {
            return new ArrayList<>();
        }
        Cursor cursor = db.rawQuery("SELECT * FROM seed_table", null);
        try
        {
            String[] names = cursor.getColumnNames();
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, names);
            return list;
        }
        finally
        {
            cursor.close();
        }
    }


    /**
     * Turns every remaining feed_table row into a FeedsBean holding a UserBean built from uid and
     * uHead and a FeedBean built from the feed columns. It moves the cursor to the end but does
     * not close it; the caller owns the cursor.
     */
    private List<FeedsBean> readFeedsBeans(Cursor cursor) {
        List<FeedsBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FeedsBean bean = new FeedsBean();
            UserBean u = new UserBean();
            FeedBean f = new FeedBean();
            u.setId(cursor.getInt(cursor.getColumnIndex("uid")));
            u.setHead(cursor.getString(cursor.getColumnIndex("uHead")));
            bean.setUser(u);

            f.setId(cursor.getInt(cursor.getColumnIndex("id")));
            f.setBroadcast(cursor.getInt(cursor.getColumnIndex("broadcast")));
            f.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            f.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            f.setDown(cursor.getInt(cursor.getColumnIndex("down")));
            f.setLast(cursor.getInt(cursor.getColumnIndex("last")));
            f.setPageview(cursor.getInt(cursor.getColumnIndex("pageview")));
            f.setReply(cursor.getInt(cursor.getColumnIndex("reply")));
            f.setReport(cursor.getInt(cursor.getColumnIndex("report")));
            f.setSeed(cursor.getInt(cursor.getColumnIndex("seed")));
            f.setSeedTime(cursor.getInt(cursor.getColumnIndex("seedTime")));
            f.setTop(cursor.getInt(cursor.getColumnIndex("top")));
            f.setUp(cursor.getInt(cursor.getColumnIndex("up")));
            f.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            f.setSuperId(cursor.getInt(cursor.getColumnIndex("superId")));
            f.setSubSize(cursor.getInt(cursor.getColumnIndex("subSize")));

            f.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            f.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            f.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            f.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
            f.setClazz(cursor.getString(cursor.getColumnIndex("clazz")));
            f.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            f.setLastReviewer(cursor.getString(cursor.getColumnIndex("lastReviewer")));
            f.setSeedTitle(cursor.getString(cursor.getColumnIndex("seedTitle")));
            f.setSourceID(cursor.getString(cursor.getColumnIndex("sourceID")));
            f.setStyle(cursor.getString(cursor.getColumnIndex("style")));
            f.setSuperTitle(cursor.getString(cursor.getColumnIndex("superTitle")));
            f.setSuperIcon(cursor.getString(cursor.getColumnIndex("superIcon")));
            f.setSuperDesc(cursor.getString(cursor.getColumnIndex("superDesc")));
            f.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            f.setJump(cursor.getString(cursor.getColumnIndex("jump")));
            f.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            f.setImgs(cursor.getString(cursor.getColumnIndex("imgs")));
            f.setShowName(cursor.getString(cursor.getColumnIndex("showName")));

            f.setSubject(cursor.getInt(cursor.getColumnIndex("subject")));
            f.setRecommendCount(cursor.getInt(cursor.getColumnIndex("recommendCount")));

            bean.setFeed(f);
            list.add(bean);
        }
        return list;
    }


    /**
     * Reads every remaining live_table row into a LiveBean. The cursor is left open for the caller
     * to close.
     */
    private ArrayList<LiveBean> readLiveBeans(Cursor cursor) {
        ArrayList<LiveBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LiveBean bean = new LiveBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")));
            bean.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
            bean.setGameName(cursor.getString(cursor.getColumnIndex("gameName")));
            bean.setStreamList(cursor.getString(cursor.getColumnIndex("streamList")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setUserIcon(cursor.getString(cursor.getColumnIndex("userIcon")));
            bean.setSeedId(cursor.getInt(cursor.getColumnIndex("seedId")));
            bean.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
            bean.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
            bean.setLiveType(cursor.getString(cursor.getColumnIndex("liveType")));
            bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            bean.setSeedWebIcon(cursor.getString(cursor.getColumnIndex("seedWebIcon")));
            bean.setSeedIcon(cursor.getString(cursor.getColumnIndex("seedIcon")));
            bean.setSeedTitle(cursor.getString(cursor.getColumnIndex("seedTitle")));
            list.add(bean);
        }
        return list;
    }


    /**
     * Reads every remaining recommend_table row into a RecommendBean. The cursor is left open for
     * the caller to close.
     */
    private ArrayList<RecommendBean> readRecommendBeans(Cursor cursor) {
        ArrayList<RecommendBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            RecommendBean bean = new RecommendBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setBroadcast(cursor.getInt(cursor.getColumnIndex("broadcast")));
            bean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")));
            bean.setPageview(cursor.getInt(cursor.getColumnIndex("pageview")));
            bean.setReply(cursor.getInt(cursor.getColumnIndex("reply")));
            bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            bean.setArticleCount(cursor.getInt(cursor.getColumnIndex("articleCount")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bean.setSeedId(cursor.getInt(cursor.getColumnIndex("seedId")));
            bean.setSeedTitle(cursor.getString(cursor.getColumnIndex("seedTitle")));
            bean.setLongIcon(cursor.getString(cursor.getColumnIndex("longIcon")));
            bean.setSeedIcon(cursor.getString(cursor.getColumnIndex("seedIcon")));
            list.add(bean);
        }
        return list;
    }


    /**
     * Walks all rows and overwrites bean each time, so the result is the last matching row, or
     * null when the cursor has no rows. getRecommend relies on this for its null result.
     */
    private RecommendBean readRecommendBean(Cursor cursor) {
        RecommendBean bean = null;
        while (cursor.moveToNext()) {
            bean = new RecommendBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setBroadcast(cursor.getInt(cursor.getColumnIndex("broadcast")));
            bean.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")));
            bean.setPageview(cursor.getInt(cursor.getColumnIndex("pageview")));
            bean.setReply(cursor.getInt(cursor.getColumnIndex("reply")));
            bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            bean.setArticleCount(cursor.getInt(cursor.getColumnIndex("articleCount")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bean.setSeedId(cursor.getInt(cursor.getColumnIndex("seedId")));
            bean.setSeedTitle(cursor.getString(cursor.getColumnIndex("seedTitle")));
            bean.setLongIcon(cursor.getString(cursor.getColumnIndex("longIcon")));
            bean.setSeedIcon(cursor.getString(cursor.getColumnIndex("seedIcon")));
        }
        return bean;
    }


    /**
     * Maps the current seed_table row without advancing the cursor, so callers must position it
     * with moveToNext first. orderNum is not read back; order comes only from the callers' ORDER
     * BY.
     */
    private SeedSimpleBean readSeedSimpleBean(Cursor cursor) {
        SeedSimpleBean b = new SeedSimpleBean();
        b.setId(cursor.getInt(cursor.getColumnIndex("id")));
        b.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        b.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
        b.setFont_color(cursor.getString(cursor.getColumnIndex("font_color")));
        b.setNight_font_color(cursor.getString(cursor.getColumnIndex("night_font_color")));
        b.setBg_img(cursor.getString(cursor.getColumnIndex("bg_img")));
        b.setNight_bg_img(cursor.getString(cursor.getColumnIndex("night_bg_img")));
        b.setImg(cursor.getString(cursor.getColumnIndex("img")));
        b.setImg_selected(cursor.getString(cursor.getColumnIndex("img_selected")));
        b.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        b.setShow(cursor.getInt(cursor.getColumnIndex("show")));
        b.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        return b;
    }


    /**
     * Builds a seed_table row in which the show flag and orderNum come from the caller rather than
     * the bean. This is how saveSeedList records each seed's visibility and position.
     */
    private ContentValues toSeedSimpleValues(SeedSimpleBean bean, int show, int orderNum) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("title", bean.getTitle());
        values.put("alias", bean.getAlias());
        values.put("icon", bean.getIcon());
        values.put("url", bean.getUrl());
        values.put("font_color", bean.getFont_color());
        values.put("night_font_color", bean.getNight_font_color());
        values.put("bg_img", bean.getBg_img());
        values.put("night_bg_img", bean.getNight_bg_img());
        values.put("img", bean.getImg());
        values.put("img_selected", bean.getImg_selected());
        values.put("show", show);
        values.put("orderNum", orderNum);
        return values;
    }


    /**
     * Returns up to six HotWordBean entries for one seed and type, newest first by orderId. The
     * list is declared raw but only ever receives HotWordBean objects.
     */
    public ArrayList getSearchHistory(int seedId, int type) {
        ArrayList list = new ArrayList();
        if (db == null) {
            return list;
        }
        // limit 6 caps the history shown, however many words are stored for this seed and type.
        Cursor cursor = db.rawQuery("select * from user_search_history_table "
                + "where seedId =  ? and type = ? "
                + "order by orderId desc limit 6", new String[]{String.valueOf(seedId), String.valueOf(type)});

        while (cursor.moveToNext()) {
            HotWordBean bean = new HotWordBean();
            bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
            list.add(bean);
        }

        cursor.close();
        return list;
    }


    /**
     * 类目不在user_seed_table中时，从tags_table中取详情
     */
    public synchronized SeedBean getUnfollowedTag(int id) {
        // Returns null in three cases: the database is not open, it stays locked, or the id is
        // already followed. A followed id is one present in user_seed_table, and null comes back
        // for it even when tags_table holds the row.
        if (db == null) {
            return null;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        SeedBean tag = null;
        Cursor cursor = db.rawQuery("select * from user_seed_table where seedId = ? ", new String[]{String.valueOf(id)});
        // tags_table is consulted only when no followed row exists. Mapping into a one-element
        // list leaves the list empty if addSeedBean fails, and in that case tag stays null.
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = db.rawQuery("select * from tags_table where id = ?", new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                ArrayList<SeedBean> list = new ArrayList<>();
                addSeedBean(list, cursor);
                if (!EmptyUtils.isEmptyList(list)) {
                    tag = list.get(0);
                }
            }
        }
        cursor.close();
        return tag;
    }


    /**
     * 用户定制的类目，从user_seed_table表中查找id
     */
    public synchronized List<String> getUserSeedIds() {
        // Collects followed seed ids as strings. There is no ORDER BY, so unlike
        // getUserSeedIdsOrdered the order is not guaranteed.
        List<String> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor  = db.rawQuery("select seedId from user_seed_table", new String[]{});
        while (cursor.moveToNext()) {
            // Rows whose seedId reads as 0 are skipped rather than added as "0".
            if (cursor.getInt(cursor.getColumnIndex("seedId")) != 0) {
                list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("seedId"))));
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Records a search word for one seed and type so that it becomes the newest entry. Inside one
     * transaction it reads the current max(_id), deletes any earlier copy of the same word, and
     * inserts the new row with that max as its orderId. The word therefore appears only once and
     * sorts first in getSearchHistory; re-searching an old word moves it back to the top.
     */
    public void saveSearchHistory(String word, int seedId, int type) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            db.beginTransaction();
            try {
                Cursor cursor = db.rawQuery("select max(_id) from user_search_history_table ", null);
                int _id = 0;
                if (cursor.moveToNext()) {
                    _id = cursor.getInt(0);
                }
                cursor.close();

                db.execSQL("delete from user_search_history_table "
                                + "where word = ? and seedId = ? and type = ? ",
                        new String[]{word, String.valueOf(seedId), String.valueOf(type)});

                // The leading null lets SQLite assign _id. The other four values fill the next
                // columns in table order: seedId, type, word and the max id read above.
                db.execSQL("INSERT INTO user_search_history_table VALUES(null, ?,?,?,?)",
                        new Object[]{seedId, type, word, _id});
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // the delete and the insert are rolled back together.
                db.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the followed-seed list in user_seed_table with the ids from json, numbering them 0,
     * 1, 2 in the given order. A comma list from getSeedIds takes priority; when it is empty, the
     * list is first derived from getSeeds.
     */
    public void saveUserSeeds(UserSeedsJson json) {
        if (json == null) {
            return;
        }
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        Cursor cursor = null;
        // Derives a list ending in a comma; for example, seeds 4 and 9 give "4,9,". split drops
        // the trailing empty piece, and the empty check in the loop skips any other empty piece.
        if (TextUtils.isEmpty(json.getSeedIds()) && json.getSeeds() != null) {
            StringBuilder sb = new StringBuilder();
            for (SeedBean seed : json.getSeeds()) {
                sb.append(seed.getId()).append(",");
            }
            json.setSeedIds(sb.toString());
        }
        try {
            db.beginTransaction();
            try {
                // The whole table is cleared inside the transaction, so a failure before
                // setTransactionSuccessful brings back the previous list.
                db.execSQL("delete from user_seed_table ");
                if (!TextUtils.isEmpty(json.getSeedIds())) {
                    String[] array = json.getSeedIds().split(",");
                    int orderNum = 0;
                    for (String seedId : array) {
                        if (!TextUtils.isEmpty(seedId)) {
                            // Duplicate ids are skipped by checking what this run has already
                            // inserted. orderNum advances only on an insert, so "4,9,4" stores
                            // (4,0) and (9,1) with no gap.
                            cursor = db.rawQuery("select * from user_seed_table where seedId = ? ", new String[]{seedId});
                            if (cursor.moveToNext()) {
                                cursor.close();
                                continue;
                            }
                            cursor.close();
                            // The two bound values fill the seed id and order columns that follow
                            // the auto-assigned key.
                            db.execSQL("INSERT INTO user_seed_table VALUES(null, ?,?)",
                                    new Object[]{seedId, orderNum++});
                        }
                    }
                }else {
                    if (!EmptyUtils.isEmptyList(json.getSeeds())){
                        int orderNum = 0;
                        for (SeedBean bean : json.getSeeds()){
                            db.execSQL("INSERT INTO user_seed_table VALUES(null, ?,?)",
                                    new Object[]{bean.getId(), orderNum++});
                        }
                    }
                }

                db.setTransactionSuccessful();
            }finally {
                db.endTransaction();
                // cursor only ever holds the last duplicate-check query. Closing it again here
                // covers an exception thrown before that query's own close.
                if (cursor != null){
                    cursor.close();
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
            if (cursor != null){
                cursor.close();
            }
        }
    }


    /**
     * Reports whether tags_table has a row with this id. false also covers a closed database, a
     * database that stays locked and a caught IllegalStateException.
     */
    public synchronized boolean hasTag(int id) {
        if (db == null ) {
            return false;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return false;
            }
        }
        try {
            Cursor cursor = db.rawQuery("select * from tags_table where id = ?", new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                cursor.close();
                return true;
            }else {
                cursor.close();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reference-counted open: only the call that moves the count from 0 to 1 fetches the writable
     * database, and later calls reuse it. Each open should be matched by exactly one close. Too
     * few closes keep the database open; too many close it while other users still need it.
     */
    public synchronized void open() {
        try {
            if (openCount.incrementAndGet() == 1) {
                db = dbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the cached feed rows for one main position. Every row with this mainposition is
     * deleted, then each bean is inserted, so a null or empty list simply clears that position.
     * The statements run without a transaction, so each one commits on its own.
     */
    public void saveFeeds(List<FeedBean> feeds, String pos) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            db.delete("feed_table", "mainposition = ?", new String[]{pos});
            if (feeds != null && feeds.size() > 0) {
                for (FeedBean bean : feeds) {
                    // The values are positional and must match feed_table's column order. The
                    // third value is the constant 0, and getFeedJson reads feeds back only where
                    // subposition = 0. getUser is passed three times in a row, so it fills three
                    // consecutive columns with the same value.
                    db.execSQL("INSERT INTO feed_table VALUES(null, ?,?,?,?,?  ,?,?,?,?,? , ?,?,?,?,? , ?,?,?,?,? , ?,?,?,?,?,?,?,?  ,?,?,?,?,? ,?,?,?,?,? ,?,?)",
                            new Object[]{bean.getId(), pos, 0,
                                    bean.getTitle(), bean.getRemark(), bean.getIcon(), bean.getAuthor(), bean.getBroadcast(), bean.getVisible(), bean.getClazz(),
                                    bean.getDescription(), bean.getLastReviewer(), bean.getSeedTitle(), bean.getSourceID(), bean.getStyle(),
                                    bean.getCreated(), bean.getDown(), bean.getLast(), bean.getPageview(), bean.getReply(), bean.getReport(), bean.getSeed(),
                                    bean.getSeedTime(), bean.getTop(), bean.getUp(), bean.getUser(),
                                    bean.getUser(), bean.getUser(), bean.getSubSize(), bean.getSubject(), bean.getSuperId(),
                                    bean.getSuperTitle(), bean.getSuperIcon(), bean.getSuperDesc(),
                                    bean.getCategory(), bean.getJump(), bean.getUrl(), bean.getImgs(), bean.getRecommendCount(), bean.getShowName()});
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Replaces the cached live rows for one seed position, but only when json reports success. An
     * unsuccessful response returns before the delete, so the previous rows stay in place.
     */
    public void saveLives(SeedLiveJson json, String seedPos) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            if (!json.isSuccess()) {
                return;
            }
            db.delete("live_table", "seedPos = ?", new String[]{seedPos});
            if (json.getList() != null && json.getList().size() > 0) {
                for (LiveBean bean : json.getList()) {
                    // The positions must match live_table's column order: seedPos is the
                    // seventeenth value and updated is the last.
                    db.execSQL("INSERT INTO live_table VALUES(null, ?,?,?,?,?  ,?,?,?,?,? , ?,?,?,?,?,?,?,?)",
                            new Object[]{bean.getId(), bean.getCreated(), bean.getLiveType(), bean.getUserIcon(), bean.getRoomId(),
                                    bean.getNickname(), bean.getGameName(), bean.getIcon(), bean.getStreamList(), bean.getOnline(), bean.getSeedId(),
                                    bean.getVisible(), bean.getRoomName(), bean.getSeedWebIcon(), bean.getSeedIcon(),
                                    bean.getSeedTitle(), seedPos, bean.getUpdated()});
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Replaces the recommend_table rows for one seed position; a null or empty list just clears
     * them. The positional values must follow the table's column order, with seedPos as the
     * fifteenth value, which getRecommends and getFeedJson filter on.
     */
    public void saveRecommends(List<RecommendBean> list, String seedPos) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            db.delete("recommend_table", "seedPos = ?", new String[]{seedPos});
            if (list != null && list.size() > 0) {
                for (RecommendBean bean : list) {
                    db.execSQL("INSERT INTO recommend_table VALUES(null, ?,?,?,?,?  ,?,?,?,?,? , ?,?,?,?,?,?,?,?)",
                            new Object[]{bean.getId(), bean.getArticleCount(), bean.getBroadcast(), bean.getCreated(), bean.getDescription(),
                                    bean.getTitle(), bean.getRemark(), bean.getIcon(), bean.getPageview(), bean.getReply(), bean.getWeight(),
                                    bean.getSeedId(), bean.getVisible(), bean.getSeedTitle(), seedPos, bean.getLongIcon(), bean.getSeedIcon(),
                                    bean.getUpdated()});
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds seed_table from two lists in one transaction. Shown seeds get show = 1 and hidden
     * ones show = 0, each with orderNum equal to its index in its own list. Example: shows [A, B]
     * and hides [C] store A(1,0), B(1,1) and C(0,0); getShownSeeds and getHiddenSeeds then order
     * each group by that number. When both lists are empty the method returns before clearing, so
     * the old table survives.
     */
    public synchronized void saveSeedList(List<SeedSimpleBean> shows, List<SeedSimpleBean> hides) {

        if (db == null) {
            return;
        }
        if (EmptyUtils.isEmptyList(shows)&&EmptyUtils.isEmptyList(hides)) {
            return;
        }
        try {
            if (db.isDbLockedByCurrentThread()) {
                if (waitForUnlock()) {
                    return;
                }
            }
            db.beginTransaction();
            // The delete and all inserts share one transaction, so an exception rolls back to the
            // previous contents instead of leaving a half-filled table.
            db.execSQL("DELETE FROM seed_table");
            if (!EmptyUtils.isEmptyList(shows)) {
                for (int i = 0; i < shows.size(); i++) {
                    ContentValues values = toSeedSimpleValues(shows.get(i), 1, i);
                    db.insert("seed_table", null, values);
                }
            }
            if (!EmptyUtils.isEmptyList(hides)) {
                for (int i = 0; i < hides.size(); i++) {
                    ContentValues values = toSeedSimpleValues(hides.get(i), 0, i);
                    db.insert("seed_table", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Rewrites show and orderNum of rows that already exist, matched by id, without inserting or
     * deleting. A bean whose id is not in seed_table changes nothing. Positions restart at 0 in
     * each list, as in saveSeedList, and all updates commit or roll back together.
     */
    public synchronized void updateSeedShow(List<SeedSimpleBean> shows, List<SeedSimpleBean> hides) {
        if (db == null) {
            return;
        }
        try {
            if (db.isDbLockedByCurrentThread()) {
                if (waitForUnlock()) {
                    return;
                }
            }
            db.beginTransaction();
            if (!EmptyUtils.isEmptyList(shows)) {
                for (int i = 0; i < shows.size(); i++) {
                    SeedSimpleBean bean = shows.get(i);
                    ContentValues values = new ContentValues();
                    values.put("show", 1);
                    values.put("orderNum", i);
                    db.update("seed_table", values, "id = ?", new String[]{String.valueOf(bean.getId())});
                }
            }
            if (!EmptyUtils.isEmptyList(hides)) {
                for (int i = 0; i < hides.size(); i++) {
                    SeedSimpleBean bean = hides.get(i);
                    ContentValues values = new ContentValues();
                    values.put("show", 0);
                    values.put("orderNum", i);
                    db.update("seed_table", values, "id = ?", new String[]{String.valueOf(bean.getId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 保存类目及其菜单，并删除不在列表中的类目
     */
    public void saveSeedsAndMenus(SeedsAndMenusJson json) {
        // Upserts each seed from json into tags_table, replaces its menus when a menu list is
        // present, and then deletes every tags_table row whose id is not among json's seeds.
        // Example: stored ids 1, 2, 3 and json ids 2, 4 leave 2 updated, 4 inserted, and 1 and 3
        // removed. No transaction wraps these steps, so each statement commits on its own and an
        // exception stops the loop with the earlier changes kept.
        if (db == null) {
            return;
        }
        Cursor countCursor = null;
        Cursor idCursor = null;
        try {
            boolean changed = false;
            for (SeedsAndMenusJson.SeedsBean bean : json.getSeeds()) {
                if (!changed) {
                    // changed is set when no typee 0 tags exist yet or when a seed is new. Once
                    // changed is true, the count query is no longer run.
                    countCursor = db.rawQuery("select count(*) from tags_table where typee=0", null);
                    if (!countCursor.moveToNext() || countCursor.getInt(0) == 0) {
                        changed = true;
                    }
                    countCursor.close();
                }
                Cursor cursor = db.rawQuery("select * from tags_table where id = ?",
                        new String[]{String.valueOf(bean.getSeed().getId())});
                boolean exists;
                if (cursor.moveToNext()) {
                    updateTag(bean.getSeed(), false);
                    exists = true;
                } else {
                    insertTag(bean.getSeed());
                    exists = false;
                }
                cursor.close();
                // A null menu list leaves the seed's existing menus untouched. A non-null list,
                // even an empty one, clears them first, and saveSeedMenu then stores only the
                // visible menus.
                if (bean.getSeedMenu() != null) {
                    db.execSQL("delete  from seed_menu_table where seedId = ?",
                            new Object[]{bean.getSeed().getId()});
                    for (SeedMenuBean menu : bean.getSeedMenu()) {
                        saveSeedMenu(menu);
                    }
                }
                if (!changed && !exists) {
                    changed = true;
                }
            }
            idCursor = db.rawQuery("SELECT id from tags_table", new String[]{});
            while (idCursor.moveToNext()) {
                int id = idCursor.getInt(0);
                boolean found = false;
                // Linear scan over json's seeds for each stored id, so the cost grows with the
                // product of the two counts.
                for (SeedsAndMenusJson.SeedsBean bean : json.getSeeds()) {
                    if (id == bean.getSeed().getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    db.execSQL("delete from tags_table where id = ? ", new Object[]{id});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
            if (idCursor != null) {
                idCursor.close();
            }
        }
    }


    /**
     * 保存合作游戏的类目及其菜单，并删除不在列表中的类目
     */
    public synchronized void saveCooperateGames(List<SeedsAndMenusJson.SeedsBean> list) {
        // Does the same upsert, menu replacement and pruning as saveSeedsAndMenus, but upserts
        // through saveTag. Every tags_table row whose id is not in list is deleted, wherever that
        // row came from.
        Cursor cursor = null;
        if (db == null) {
            return;
        }
        try {
            for (SeedsAndMenusJson.SeedsBean bean : list) {
                saveTag(bean.getSeed());
                if (bean.getSeedMenu() != null) {
                    db.execSQL("delete  from seed_menu_table where seedId = ?",
                            new Object[]{bean.getSeed().getId()});
                    for (SeedMenuBean menu : bean.getSeedMenu()) {
                        saveSeedMenu(menu);
                    }
                }
            }
            cursor = db.rawQuery("SELECT id from tags_table", new String[]{});
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                boolean found = false;
                for (SeedsAndMenusJson.SeedsBean bean : list) {
                    if (id == bean.getSeed().getId()) {
                        found = true;
                    }
                }
                if (!found) {
                    db.execSQL("delete from tags_table where id = ?", new Object[]{id});
                }
            }
            // The cursor is closed here and again in finally; the second close covers an exception
            // thrown while iterating.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Sets loginSelect and unLoginSelect to 0 on every tags_table row. getSelectedTagIds selects
     * the rows where those columns are 0, so after this call every tag counts as selected in both
     * modes.
     */
    public void resetSelections() {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put("loginSelect", 0);
            values.put("unLoginSelect", 0);
            db.update("tags_table", values, null, null);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Upsert by id: an existing tags_table row is updated through updateTag, otherwise insertTag
     * adds it. Both build their values with toSeedValues, so the empty-field fallbacks apply
     * either way.
     */
    public void saveTag(SeedBean tag) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            Cursor cursor = db.rawQuery("select * from tags_table where id = ?", new String[]{String.valueOf(tag.getId())});
            if (cursor.moveToNext()) {
                updateTag(tag, false);
            }else {
                insertTag(tag);
            }
            cursor.close();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Inserts one menu row in its own transaction, with the key auto-assigned from the leading
     * null. The positional values must match seed_menu_table's column order. No duplicate check is
     * made, so callers delete a seed's menus before adding them again.
     */
    public void insertSeedMenu(SeedMenuBean menu) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            db.beginTransaction();
            try {
                db.execSQL("INSERT INTO seed_menu_table VALUES(null, ?,?,?,?,?  ,?,?,?,?,?, ?)",
                        new Object[]{menu.getId(), menu.getSeedId(), menu.getInnerUrl(), menu.getIcon(),
                                menu.getTitle(), menu.getSystem(),
                                menu.getBeginVersion(), menu.getEndVersion(), menu.getRecommend(), menu.getWeight(),
                                menu.getCreated()});

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Overwrites the tags_table row with this id using toSeedValues. A missing row stays missing,
     * because update inserts nothing.
     */
    public void updateTag(SeedBean tag, boolean isUserTag) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            ContentValues values = toSeedValues(tag);
            db.update("tags_table", values, "id = ?", new String[]{String.valueOf(tag.getId())});
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }


    /**
     * Inserts the tag inside a transaction. SQLiteDatabase.insert signals a failed insert by
     * returning -1 instead of throwing, so such a failure still reaches setTransactionSuccessful.
     */
    public void insertTag(SeedBean tag) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            db.beginTransaction();
            ContentValues values = toSeedValues(tag);
            db.insert("tags_table", null, values);
            db.setTransactionSuccessful();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }


    /**
     * Stores a menu only when its visible flag is 1; any other value is dropped without notice.
     * After saveSeedsAndMenus clears a seed's menus, hidden menus are therefore gone.
     */
    public void saveSeedMenu(SeedMenuBean menu) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            if (menu.getVisible() != 1) {
                return;
            }
            insertSeedMenu(menu);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }


    /**
     * Releases one open reference through closeDatabase; the database closes only when the count
     * reaches 0.
     */
    public void close() {
        closeDatabase();
    }

    /**
     * Sets the show flag on every seed_table row at once and leaves orderNum as it was.
     */
    public void setAllSeedsShow(boolean show) {
        if (db == null) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put("show", show ? 1:0);
            db.update("seed_table", values, null, null);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Decrements the open count and closes db only when the count reaches 0. It is synchronized
     * with open, so a concurrent open cannot interleave with the close.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            db.close();
        }
    }

    /**
     * Polls every 10 ms while the current thread holds the database lock, and returns true if the
     * lock is still held when it gives up. The elapsed counter passes 3000 only after the 301st
     * sleep (3010 ms), so the wait lasts about three seconds. Callers treat true as a signal to
     * return their empty result. Interrupts are printed and the loop keeps going.
     */
    public boolean waitForUnlock() {
        if (db == null) {
            return false;
        }
        int num = 0;
        while (db.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
                num += 10;
                if (num > 3000) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return db.isDbLockedByCurrentThread();
    }


    /**
     * Removes every search word stored for this seed and type.
     */
    public void deleteSearchHistory(int seedId, int type) {
        if (db == null) {
            return;
        }
        try {
            db.execSQL("delete from user_search_history_table "
                            + "where  seedId = ? and type = ? ",
                    new Object[]{seedId, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes one word for this seed and type; the same word stored under other seeds or types is
     * kept.
     */
    public void deleteSearchWord(String word, int seedId, int type) {
        if (db == null) {
            return;
        }
        try {
            db.execSQL("delete from user_search_history_table "
                            + "where word = ? and seedId = ? and type = ?",
                    new Object[]{word, seedId, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns cached feeds for one main position, read from rows with subposition 0. Only for the
     * "main" position does it add the visible recommend rows stored under that same position. Any
     * exception is swallowed and the partly filled FeedJson is returned, so null comes only from a
     * closed or still-locked database.
     */
    public FeedJson getFeedJson(String mainPosition) {
        if (db == null) {
            return null;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        FeedJson data = null;

        try {
            data = new FeedJson();
            Cursor cursor = db.rawQuery("select * from feed_table "
                    + "where  mainposition = ? " +
                    "and subposition = 1", new String[]{String.valueOf(mainPosition)});
            cursor.close();

            cursor = db.rawQuery("select * from feed_table "
                    + "where  mainposition = ? and subposition = 0", new String[]{String.valueOf(mainPosition)});
            data.setFeeds(readFeedsBeans(cursor));

            if ("main".equals(mainPosition)) {
                cursor.close();
                cursor = db.rawQuery("select * from recommend_table " + "where visible = 1 and seedPos = ? ", new String[]{mainPosition});
                data.setRecommends(readRecommendBeans(cursor));
            }
            cursor.close();

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads the visible cached lives for one seed id within one seed position. An exception leaves
     * the empty list as the result.
     */
    public ArrayList<LiveBean> getLives(String seedPos, int seedId) {
        ArrayList<LiveBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        try {

            Cursor cursor = db.rawQuery("select * from live_table where  seedId = ? and visible = 1 and seedPos = ?", new String[]{String.valueOf(seedId), seedPos});
            list = readLiveBeans(cursor);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns the visible recommendation with this id, or null when none matches. If several rows
     * match, readRecommendBean keeps the last one.
     */
    public RecommendBean getRecommend(int id) {
        RecommendBean bean = null;
        if (db == null) {
            return bean;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        try {

            Cursor cursor = db.rawQuery("select * from recommend_table "
                    + "where  id = ? and visible = 1 ", new String[]{String.valueOf(id)});
            bean = readRecommendBean(cursor);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Returns the visible recommendations for one seed id within one seed position, in the order
     * SQLite returns them.
     */
    public ArrayList<RecommendBean> getRecommends(int seedId, String seedPos) {
        ArrayList<RecommendBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        try {

            Cursor cursor = db.rawQuery("select * from recommend_table "
                    + "where  seedId = ? and visible = 1 and seedPos = ? ", new String[]{String.valueOf(seedId), seedPos});
            list = readRecommendBeans(cursor);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 依据seedId,获取轻量级表示
     */
    public synchronized SeedSimpleBean getSeedSimple(int id) {
        // Returns null for a closed or locked database, a null cursor, or an id that has no
        // seed_table row.
        if (db == null) {
            return null;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        SeedSimpleBean simpleBean = null;
        Cursor cursor = db.rawQuery("select * from seed_table where id = ?",
                new String[]{String.valueOf(id)});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToNext()) {
                simpleBean = readSeedSimpleBean(cursor);
            }

            cursor.close();
        } catch (Exception e) {
            cursor.close();
            e.printStackTrace();
        }
        return simpleBean;
    }




    /**
     * 按照类目ID选择类目详情
     */
    public SeedBean getTag(int id) {
        // Unlike getUnfollowedTag, this returns the tags_table row whether or not the id is
        // followed. It returns null when the row is missing or cannot be mapped.
        if (db == null) {
            return null;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        SeedBean tag = null;
        Cursor cursor = db.rawQuery("select * from tags_table where " + " id = ?", new String[]{String.valueOf(id)});

            if (cursor.moveToNext()) {
                ArrayList<SeedBean> list = new ArrayList<>();
                addSeedBean(list, cursor);
               if (!EmptyUtils.isEmptyList(list)){
                   tag = list.get(0);
               }
            }

            cursor.close();


        return tag;
    }



    /**
     * 主页类目,选择type=0表示
     */
    public String getMainSeedIds() {
        // Builds the ordered list of followed tags with typee 0, with a comma after each id; for
        // example, ids 3 and 5 give "3,5,". The inner join drops followed ids that have no
        // tags_table row.
        if (db == null) {
            return "";
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return "";
            }
        }
        Cursor cursor = db.rawQuery("select a.*,b.orderNum from tags_table a , user_seed_table b  "
                + "where a.id = b.seedId and typee = 0 order by b.orderNum asc", new String[]{});
        StringBuilder sb = new StringBuilder();
        while (cursor.moveToNext()) {
            sb.append(cursor.getInt(cursor.getColumnIndex("id"))).append(",");
        }

        String ids = sb.toString();
        cursor.close();
        return ids;
    }


    /**
     * Returns the ids of all followed tags that exist in tags_table, of any typee, in orderNum
     * order and each followed by a comma. It returns "" when an error occurs or the lock is still
     * held.
     */
    public String getAllUserSeedIds(boolean login, boolean isReset) {

        if (db == null) {
            return "";
        }
        try {
            if (db.isDbLockedByCurrentThread()) {
                if (waitForUnlock()) {
                    return "";
                }
            }
            Cursor cursor = db.rawQuery("select a.*,b.orderNum from tags_table a , user_seed_table b  "
                    + "where a.id = b.seedId  order by b.orderNum asc", new String[]{});
            StringBuilder sb = new StringBuilder();
            while (cursor.moveToNext()) {
                sb.append(cursor.getInt(cursor.getColumnIndex("id"))).append(",");

            }
            String ids = sb.toString();
            cursor.close();
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the same ordered, comma-terminated list as getAllUserSeedIds: followed ids that also
     * have a tags_table row, sorted by the user's orderNum.
     */
    public String getUserSeedIdsOrdered() {
        if (db == null) {
            return "";
        }
        try {
            if (db.isDbLockedByCurrentThread()) {
                if (waitForUnlock()) {
                    return "";
                }
            }
            Cursor cursor = db.rawQuery("select a.*,b.orderNum from tags_table a , user_seed_table b  "
                    + "where a.id = b.seedId order by b.orderNum asc", new String[]{});
            StringBuilder sb = new StringBuilder();
            while (cursor.moveToNext()) {
                sb.append(cursor.getInt(cursor.getColumnIndex("id"))).append(",");

            }
            String ids = sb.toString();
            cursor.close();
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 首页类目，type为0的类目
     */
    public synchronized ArrayList<SeedBean> getTypeZeroSeeds() {
        // Returns full SeedBean objects for the followed typee 0 tags, in the user's orderNum
        // order. Rows that fail mapping are left out by addSeedBean.
        ArrayList<SeedBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select a.* "
                    + "from tags_table a , user_seed_table b  "
                    + "where a.id = b.seedId "
                    + "and typee = 0 "
                    + "order by b.orderNum asc", new String[]{});
            while (cursor.moveToNext()) {
                addSeedBean(list, cursor);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Runs the caller's SQL unchanged, with no bound arguments, and maps every row with
     * addSeedBean. The result set must carry the tags_table columns that the mapping reads; rows
     * that lack them are left out.
     */
    public synchronized ArrayList<SeedBean> querySeeds(String sql) {
        ArrayList<SeedBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (cursor == null) {
            return list;
        }

        try {
            while (cursor.moveToNext()) {
                addSeedBean(list, cursor);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return list;

    }


    /**
     * 对用户展示的类目
     */
    public synchronized ArrayList<SeedSimpleBean> getShownSeeds() {
        // Returns the shown seeds, show = 1, in the order stored by saveSeedList or
        // updateSeedShow.
        ArrayList<SeedSimpleBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = db.rawQuery("select * from seed_table where show = 1 order by orderNum asc", new String[]{});
        if (cursor == null) {
            return list;
        }

        try {
            while (cursor.moveToNext()) {
                list.add(readSeedSimpleBean(cursor));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;

    }


    /**
     * 已经展示的类目Id
     */
    public synchronized String getShownSeedIdsString() {
        // Joins the shown seed ids with backticks and strips the trailing one; for example, ids 2
        // and 5 give "2`5". An empty result gives "".
        StringBuilder sb = new StringBuilder();
        if (db == null) {
            return "";
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return "";
            }
        }
        Cursor cursor = db.rawQuery("select * from seed_table where show = 1 order by orderNum asc", new String[]{});

        try {
            while (cursor.moveToNext()) {
                sb.append(cursor.getInt(cursor.getColumnIndex("id"))).append("`");
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sb.length()>0){
            // lastIndexOf finds the separator appended after the final id, so the substring
            // removes exactly that one character.
            return sb.substring(0,sb.lastIndexOf("`"));
        }
        return "";
    }

    /**
     * 未对用户展示的类目
     */
    public synchronized ArrayList<SeedSimpleBean> getHiddenSeeds() {
        // Returns the hidden seeds, show = 0, in their stored orderNum order.
        ArrayList<SeedSimpleBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = db.rawQuery("select * from seed_table where show = 0 order by orderNum asc", new String[]{});
        if (cursor == null) {
            return list;
        }

        try {
            while (cursor.moveToNext()) {
                list.add(readSeedSimpleBean(cursor));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * Wraps each followed typee 0 tag in an RsTagListBean marked as followed. The mark holds
     * because the inner join returns only ids present in user_seed_table. Rows that readSeedBean
     * cannot map come back as null and are skipped.
     */
    public synchronized ArrayList<RsTagListBean> getRsTagList() {
        ArrayList<RsTagListBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select a.* from tags_table a ,user_seed_table b "
                    + "where a.id = b.seedId and typee = 0 order by b.orderNum asc", new String[]{});
            while (cursor.moveToNext()) {
                SeedBean tag = readSeedBean(cursor);
                if (tag != null) {
                    RsTagListBean entry = new RsTagListBean();
                    entry.setFollow(true);
                    entry.setTag(tag);
                    list.add(entry);
                }

            }

            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns every seed_table row, shown or hidden. There is no ORDER BY, so the order is not
     * defined.
     */
    public synchronized ArrayList<SeedSimpleBean> getAllSeeds() {
        ArrayList<SeedSimpleBean> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }
        Cursor cursor = db.rawQuery("select * from seed_table", new String[]{});
        if (cursor == null) {
            return list;
        }

        try {
            while (cursor.moveToNext()) {
                list.add(readSeedSimpleBean(cursor));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }
}
