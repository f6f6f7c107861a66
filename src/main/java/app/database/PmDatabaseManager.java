/*
 * Reads and writes creature records and their moves in the pokemon_genius and pokemon_genius_move
 * tables. An instance comes either from the public context constructor, which opens a writable
 * database at once, or from the getInstance/init singleton, which stores the helper statically and
 * leaves database null until open() runs. open and close keep a reference count, so only the first
 * open and the matching last close touch the connection. The search methods build LIKE clauses
 * through queryGenius or queryDexs. onGeniusListLoaded and insertMoves replace rows inside
 * transactions, and onGeniusComplete releases the count.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.GeniusmovesBean;

import app.util3.Logger;
import app.util3.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PmDatabaseManager implements GeniusCallback{
    private String TAG = "PmDatabaseManager";
    /**
     * This shared instance is created by init and returned by every later getInstance call.
     */
    private static PmDatabaseManager instance = null;
    /**
     * The helper is static, so all singleton users share one helper. Only the first init stores
     * it, because the assignment sits inside the null check.
     */
    private static PokemonDbHelper helper;
    /**
     * Counts outstanding open() calls. The connection is fetched when the count goes from zero to
     * one and closed when it returns to zero.
     */
    private AtomicInteger openCount = new AtomicInteger();


    private PokemonDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * This standalone path creates its own helper and opens a writable database immediately, so it
     * works without open().
     */
    public PmDatabaseManager(Context context) {
        dbHelper = new PokemonDbHelper(context);
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Synchronized, so concurrent first calls create one instance. The helper receives the
     * application context rather than the caller's. The returned instance has no database until
     * open() is called.
     */
    public static synchronized PmDatabaseManager getInstance(Context context) {
        if (instance == null) {
            init(new PokemonDbHelper(context.getApplicationContext()));
            Logger.getInstance().error("PmDatabaseManager","PmDatabaseManager");
        }
        return instance;
    }

    public static synchronized void init(PokemonDbHelper helper) {
        if (instance == null) {
            instance = new PmDatabaseManager();
            PmDatabaseManager.helper = helper;
        }
    }


    /**
     * 打开数据库
     */
    public synchronized void open() {
        // Only the first of nested opens fetches the database, and it does so from the static
        // helper, so init must have run before.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
    }

    /**
     * 关闭数据库
     */
    public synchronized void close() {
        // Pairs with open(). onGeniusComplete also reaches this method.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Builds one cType key per requested type, so queryDexs joins them with AND and a dex is
     * listed only if its cType contains every type. Example: types A and B give "cType like ? and
     * cType like ? " with arguments %A% and %B%. An empty list gives an empty selection, which
     * returns every dex.
     */
    public List<String> getDexsByType(List<String> types) {
        List<String> strings = new ArrayList<>();
        int size = types.size();
        for (int i = 0; i < size; i++) {
            strings.add("cType");
        }
        return queryDexs(strings, types);
    }

    /**
     * This is a substring match, not equality: a dex value of 1 would also match 12.
     */
    public List<GeniusBean> getGeniusByDex(String dex) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        keys.add("dex");
        values.add(dex);
        return queryGenius(keys, values);
    }

    /**
     * keys and values line up by index. With a parsed dex the clause becomes "dex like ? or cName
     * like ? or eName like ? ", and without one only the last two tests remain. eName is matched
     * against the escaped keyword because stored English names are written through escape in
     * onGeniusListLoaded.
     */
    public List<GeniusBean> searchGenius(String keyword) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        String d = StringUtils2.parseDex(keyword, 0);
        if (!TextUtils.isEmpty(d)) {
            keys.add("dex");
            values.add(d);
        }
        keys.add("cName");
        keys.add("eName");
        values.add(keyword);
        values.add(escape(keyword));
        return queryGenius(keys, values);
    }

    /**
     * Uses the same AND-joined cType selection as getDexsByType, but returns full records instead
     * of dex values.
     */
    public List<GeniusBean> getGeniusByTypes(List<String> types) {
        List<String> keys = new ArrayList<>();
        int size = types.size();
        for (int i = 0; i < size; i++) {
            keys.add("cType");
        }
        return queryGenius(keys, types);
    }

    /**
     * Replacements run in order, with "/" doubled first so the slashes added by later steps are
     * not doubled again. Example: a_b becomes a/_b, and a single quote becomes two quotes.
     */
    private String escape(String s) {
        if (s == null) {
            return "";
        }
        s = s.replace("/", "//");
        s = s.replace("'", "''");
        s = s.replace("[", "/[");
        s = s.replace("]", "/]");
        s = s.replace("%", "/%");
        s = s.replace("&", "/&");
        s = s.replace("_", "/_");
        s = s.replace("(", "/(");
        s = s.replace(")", "/)");
        return s;
    }

    /**
     * Reverses escape for the eName values read back in queryGenius and getGenius.
     */
    private String unescape(String s) {
        if (s == null) {
            return "";
        }
        s = s.replace("//", "/");
        s = s.replace("''", "'");
        s = s.replace("/[", "[");
        s = s.replace("/]", "]");
        s = s.replace("/%", "%");
        s = s.replace("/&", "&");
        s = s.replace("/_", "_");
        s = s.replace("/(", "(");
        s = s.replace("/)", ")");
        return s;
    }

    private List<GeniusBean> queryGenius(List<String> keys, List<String> values) {
        List<GeniusBean> result = new ArrayList<>();
        // Waits only when this thread holds the lock. If the lock is still held after about three
        // seconds, an empty list is returned instead of running the query.
        if (database.isDbLockedByCurrentThread() && waitForUnlock()) {
            return result;
        }
        int size = values.size();
        String selection = "";
        String[] selectionArgs = null;
        if (size > 0) {
            selectionArgs = new String[size];
            for (int i = 0; i < size; i++) {
                // The last clause gets no connector. Before it, a cType key is followed by AND and
                // any other key by OR, so mixed lists depend on SQL giving AND precedence over OR.
                // The loop runs over values, so keys must be at least as long.
                if (i == size - 1) {
                    selection = selection + keys.get(i) + " like ? ";
                } else {
                    if (keys.get(i).equals("cType")) {
                        selection = selection + keys.get(i) + " like ? and ";
                    } else {
                        selection = selection + keys.get(i) + " like ? or ";
                    }
                }
                // The values are bound as arguments, so quotes in them do not break the SQL. The
                // surrounding % wildcards turn each test into a substring match.
                selectionArgs[i] = "%" + values.get(i) + "%";
            }
        }
        // With no values the selection is empty and the arguments are null, so no WHERE is applied
        // and all rows come back sorted by dex.
        Cursor cursor = database.query("pokemon_genius", null, selection, selectionArgs, null, null, "dex asc");
        while (cursor.moveToNext()) {
            GeniusBean b = new GeniusBean();
            b.setBaseAttack(cursor.getInt(cursor.getColumnIndex("baseAttack")));
            b.setBaseDefense(cursor.getInt(cursor.getColumnIndex("baseDefense")));
            b.setBaseStamina(cursor.getInt(cursor.getColumnIndex("baseStamina")));
            b.setCaptureRate(cursor.getInt(cursor.getColumnIndex("captureRate")));
            b.setFleeRate(cursor.getInt(cursor.getColumnIndex("fleeRate")));
            b.setId(cursor.getInt(cursor.getColumnIndex("id")));
            b.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            b.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            b.setMaxcp(cursor.getInt(cursor.getColumnIndex("maxCP")));
            b.setUpdated(cursor.getLong(cursor.getColumnIndex("uptime")));
            b.setClazz(cursor.getString(cursor.getColumnIndex("clazz")));
            b.setCname(cursor.getString(cursor.getColumnIndex("cName")));
            // eName is stored escaped, so it is unescaped before it reaches the bean.
            b.setEname(unescape(cursor.getString(cursor.getColumnIndex("eName"))));
            b.setCtype(cursor.getString(cursor.getColumnIndex("cType")));
            b.setEtype(cursor.getString(cursor.getColumnIndex("eType")));
            b.setDex(cursor.getString(cursor.getColumnIndex("dex")));
            b.setFirstMoves(cursor.getString(cursor.getColumnIndex("firstMoves")));
            b.setSecondMoves(cursor.getString(cursor.getColumnIndex("secondMoves")));
            b.setImg(cursor.getString(cursor.getColumnIndex("img")));
            b.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
            // A row is dropped only when its id equals that of the row kept just before it. Rows
            // are sorted by dex, so repeats that are not adjacent are kept.
            if (result.size() > 0 && result.get(result.size() - 1).getId() == b.getId()) {
                // same id as the previous row, skip it
            } else {
                result.add(b);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Builds its clause the same way as queryGenius, but collects only the dex column.
     */
    private List<String> queryDexs(List<String> keys, List<String> values) {
        List<String> list = new ArrayList<>();
        if (database.isDbLockedByCurrentThread() && waitForUnlock()) {
            return list;
        }
        int size = values.size();
        String selection = "";
        String[] selectionArgs = null;
        if (size > 0) {
            selectionArgs = new String[size];
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    selection = selection + keys.get(i) + " like ? ";
                } else {
                    if (keys.get(i).equals("cType")) {
                        selection = selection + keys.get(i) + " like ? and ";
                    } else {
                        selection = selection + keys.get(i) + " like ? or ";
                    }
                }
                selectionArgs[i] = "%" + values.get(i) + "%";
            }
        }
        Cursor cursor = database.query("pokemon_genius", null, selection, selectionArgs, null, null, "dex asc");
        while (cursor.moveToNext()) {
            String dex = cursor.getString(cursor.getColumnIndex("dex"));
            // Results are ordered by dex, so equal dex values are adjacent and each dex is kept
            // once.
            if (list.size() > 0 && list.get(list.size() - 1).equals(dex)) {
                // same dex as the previous row, skip it
            } else {
                list.add(dex);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Matches the dex exactly. When several rows match, the one with the lowest id is used.
     * Returns null when the dex is absent or the lock is still held. Move lists are resolved here,
     * which queryGenius does not do.
     */
    public GeniusBean getGenius(String dex) {
        GeniusBean b = null;
        if (database.isDbLockedByCurrentThread() && waitForUnlock()) {
            return b;
        }
        Cursor cursor = database.query("pokemon_genius", null, "dex = ?", new String[]{dex}, null, null, "id asc");
        if (cursor.moveToNext()) {
            b = new GeniusBean();
            b.setBaseAttack(cursor.getInt(cursor.getColumnIndex("baseAttack")));
            b.setBaseDefense(cursor.getInt(cursor.getColumnIndex("baseDefense")));
            b.setBaseStamina(cursor.getInt(cursor.getColumnIndex("baseStamina")));
            b.setCaptureRate(cursor.getInt(cursor.getColumnIndex("captureRate")));
            b.setFleeRate(cursor.getInt(cursor.getColumnIndex("fleeRate")));
            b.setId(cursor.getInt(cursor.getColumnIndex("id")));
            b.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            b.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            b.setMaxcp(cursor.getInt(cursor.getColumnIndex("maxCP")));
            b.setUpdated(cursor.getLong(cursor.getColumnIndex("uptime")));
            b.setClazz(cursor.getString(cursor.getColumnIndex("clazz")));
            b.setCname(cursor.getString(cursor.getColumnIndex("cName")));
            b.setEname(unescape(cursor.getString(cursor.getColumnIndex("eName"))));
            b.setCtype(cursor.getString(cursor.getColumnIndex("cType")));
            b.setEtype(cursor.getString(cursor.getColumnIndex("eType")));
            b.setDex(cursor.getString(cursor.getColumnIndex("dex")));
            b.setFirstMoves(cursor.getString(cursor.getColumnIndex("firstMoves")));
            b.setSecondMoves(cursor.getString(cursor.getColumnIndex("secondMoves")));
            b.setImg(cursor.getString(cursor.getColumnIndex("img")));
            b.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
            // Each move id in the stored lists costs one query on pokemon_genius_move through
            // getMove.
            b.setFirstMove(parseMoves(b.getFirstMoves()));
            b.setSecondMove(parseMoves(b.getSecondMoves()));
        }
        cursor.close();
        return b;
    }

    /**
     * Splits a comma list of move ids, so "1,2" gives two getMove lookups, and ids with no row are
     * dropped. A token that is not a plain integer, including one with spaces, makes
     * Integer.parseInt throw. Null or empty input yields an empty list.
     */
    private List<GeniusmovesBean> parseMoves(String s) {
        List<GeniusmovesBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            String[] temp = s.split(",");
            list = new ArrayList<>();
            for (String t : temp) {
                GeniusmovesBean g = getMove(Integer.parseInt(t));
                if (g != null) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    /**
     * Returns the move row with this id, or null when there is none. Unlike the query methods, it
     * does not wait for the lock.
     */
    public GeniusmovesBean getMove(int id) {
        GeniusmovesBean b = null;
        Cursor cursor = database.rawQuery("select * from pokemon_genius_move where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            b = new GeniusmovesBean();
            b.setId(cursor.getInt(cursor.getColumnIndex("id")));
            b.setDamage(cursor.getInt(cursor.getColumnIndex("damage")));
            b.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
            b.setCname(cursor.getString(cursor.getColumnIndex("cName")));
            b.setEname(cursor.getString(cursor.getColumnIndex("eName")));
            b.setCtype(cursor.getString(cursor.getColumnIndex("cType")));
            b.setEtype(cursor.getString(cursor.getColumnIndex("eType")));
            b.setCname(cursor.getString(cursor.getColumnIndex("cName")));
            b.setCd(cursor.getFloat(cursor.getColumnIndex("cd")));
            b.setDps(cursor.getFloat(cursor.getColumnIndex("dps")));
        }
        cursor.close();
        return b;
    }

    /**
     * Removes every move row with this id. insertMoves calls it before reinserting a move.
     */
    public void deleteMove(int id) {
        database.delete("pokemon_genius_move", "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Replaces moves by id in one transaction: each move's old rows are deleted first, and moves
     * with visible equal to 0 stay deleted instead of being reinserted. An exception before
     * setTransactionSuccessful rolls back the whole batch.
     */
    public void insertMoves(List<GeniusmovesBean> list) {
        if(database.isDbLockedByCurrentThread() && waitForUnlock()) {
            return;
        }
        try{
            database.beginTransaction();
            try {
                for (GeniusmovesBean g : list) {
                    deleteMove(g.getId());
                    if(g.getVisible() == 0){
                        continue;
                    }
                    // VALUES is positional. The leading null lets the first column take its
                    // generated key, and the nine arguments must follow the table's column order.
                    // A null or empty cType is stored as an empty string.
                    String execSQL = "INSERT INTO pokemon_genius_move VALUES(null, ?,?,?,?,?  ,?,?,?,?)";
                    database.execSQL(execSQL, new Object[]{
                            g.getId(),
                            g.getDamage(),
                            g.getEnergy(),
                            g.getCname(),
                            g.getEname(),
                            TextUtils.isEmpty(g.getCtype())?"":g.getCtype(),
                            g.getEtype(),
                            g.getCd(),
                            g.getDps()
                    });
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }catch (IllegalStateException e) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Replaces records by dex in one transaction. Each bean's existing dex rows are deleted
     * through onGeniusError, then only visible beans are inserted.
     */
    @Override
    public void onGeniusListLoaded(List<GeniusBean> list) {
        if(database.isDbLockedByCurrentThread() && waitForUnlock()) {
            return;
        }
        try{
            database.beginTransaction();

            try {
                for (GeniusBean b : list) {
                    onGeniusError(b.getDex());
                    if(b.getVisible() == 0){
                        continue;
                    }
                    // There are twenty placeholders after the null, and the arguments are grouped
                    // in fives in column order. eName is escaped to match searchGenius, and maxcp
                    // is written as a float.
                    String execSQL = "INSERT INTO pokemon_genius VALUES(null, ?,?,?,?,?  ,?,?,?,?,?,  ?,?,?,?,?  ,?,?,?,?,?)";
                    database.execSQL(execSQL, new Object[]{
                            b.getId(),
                            b.getCname(),
                            escape(b.getEname()),
                            b.getCtype(),
                            b.getEtype(),

                            b.getDex(),
                            b.getWeight(),
                            b.getHeight(),
                            (float) b.getMaxcp(),
                            b.getBaseAttack(),

                            b.getBaseDefense(),
                            b.getBaseStamina(),
                            b.getCaptureRate(),
                            b.getUpdated(),
                            b.getFleeRate(),

                            b.getClazz(),
                            b.getFirstMoves(),
                            b.getSecondMoves(),
                            b.getImg(),
                            b.getThumbnail(),

                    });
                }
                // Commits the batch. Without this call, endTransaction would roll back every
                // delete and insert in it.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }catch (IllegalStateException e) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Decrements the open count through close(). The connection closes only if this was the last
     * outstanding open.
     */
    @Override
    public void onGeniusComplete() {
        close();
    }

    /**
     * Deletes every record with this dex. onGeniusListLoaded also calls it to clear rows before
     * reinserting them.
     */
    @Override
    public void onGeniusError(String dex) {
        database.delete("pokemon_genius", "dex=?", new String[]{dex});
    }

    /**
     * Waits up to about 3 seconds while this thread holds the database lock;
     * returns whether the lock is still held.
     */
    public boolean waitForUnlock() {
        // Polls every 10 ms. Once count passes 3000, which happens after 301 sleeps, the loop
        // stops and the lock state is returned.
        int count = 0;
        while (database.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
                count += 10;
                if (count > 3 * 1000) {
                    break;
                }
            } catch (InterruptedException e) {
                // An interruption is only logged, and polling continues.
                e.printStackTrace();
            }
        }
        return database.isDbLockedByCurrentThread();
    }

    /**
     * init uses this constructor. It leaves database null until open() is called.
     */
    public PmDatabaseManager() {
    }
}
