/*
 * Keeps local card-package data for several card games in step with a remote server and the
 * IplaymtgDB SQLite database. getDataList posts the local tag list, JsonData turns the reply into
 * per-tag package lists, and insert2Table merges each package into data_package.
 * getUpdateSeriesData then fetches one series, and JsonDataToUpdate dispatches it by game to the
 * per-game table writers. Network work runs on new threads and reports back through a Handler with
 * what codes 1, 308 or 309. Most database methods share the singleton's isLocked flag: they wait
 * while it is set, give up when waitForLock returns true, then set it, work and clear it.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDataManager {

    private Context context;
    /**
     * Shared instance from IplaymtgDB.getInstance. Its db handle runs every query here, and its
     * isLocked flag is the only coordination between this class's threads and any other user of
     * the same instance.
     */
    private IplaymtgDB iplaymtgDB;
    /**
     * Starts as an empty CardDataPackage. getCardDataStatus replaces it with a new object for each
     * row it reads and later calls setDefaultData on whatever object it then holds, so after that
     * call the field points at the last row read rather than at this initial object.
     */
    public CardDataPackage dataPackage;
    /**
     * Filled by the worker thread in getDataList just before it posts message 1, so a handler
     * reacting to that message reads the newly parsed result. Keys are CardDataPackage ids and
     * values are the visible packages for that tag.
     */
    public HashMap<Integer, List<MyDataPackage>> map;

    /**
     * Only stores the context and looks up the database singleton. No query or network call runs
     * until one of the methods below is invoked.
     */
    public CardDataManager(Context context) {
        this.context = context;
        dataPackage = new CardDataPackage();
        iplaymtgDB = IplaymtgDB.getInstance(this.context);
    }

    /**
     * Asks the server which series packages exist for each tag in list and merges the answer into
     * data_package through JsonData and insert2Table. The result lands in the map field, and the
     * handler only receives message 1 when the reply was non-empty. A timeout, an empty reply, an
     * exception or a missing connection posts nothing, so callers cannot rely on hearing back.
     */
    public void getDataList(final String token, final String gameStr, int game, final ArrayList<CardDataPackage> list, long timestamp, final Handler handler) {

        // Builds a comma-separated tag string from the package names with no trailing comma. For
        // example, names "a", "b" and "c" give "a,b" from the loop and then ",c" appended after
        // it, so tags ends up as "a,b,c".
        String tags = "";
        int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            tags += list.get(i).name + ",";
        }
        // list must hold at least one entry. With an empty list, size - 1 is -1 and get(-1) throws
        // before the request is built; this line is outside any try, so the exception reaches the
        // caller.
        tags += list.get(size - 1).name;
        // keys and values are parallel lists, so the i-th key pairs with the i-th value in the
        // POST body. Adding a parameter means appending to both lists in the same order.
        final List<String> keys = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();
        keys.add("token");
        keys.add("tags");
        keys.add("timestamp");
        values.add(token);
        values.add(tags);
        values.add(String.valueOf(timestamp));

        // gameStr is placed between "series/package/" and "/check" on the configured host. For
        // example, a gameStr of "magic" produces a path ending in series/package/magic/check.
        final String url = String.format(Config.host("http://www.cards.example/") + "series/package/%s/check", gameStr);
        try {
            // The connection is checked once on the calling thread. When it reports no connection,
            // no thread starts and the handler never receives a message.
            if (NetStateUtils.isConnected(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = NetworkTool.post(url, keys, values);
                            if (!TextUtils.isEmpty(data)) {
                                // map is assigned before the message is sent, so a handler reading
                                // the field on message 1 sees this reply's result and not an
                                // earlier one.
                                map = JsonData(list, data);
                                handler.sendEmptyMessage(1);
                            }
                        } catch (ConnectTimeoutException e) {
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
     * Parses the check reply into one list per tag, keyed by that tag's CardDataPackage id, and
     * writes every parsed package through insert2Table as a side effect. Every tag in list gets a
     * key, even when the reply fails, so callers can look up each id without a null check on the
     * map entry.
     */
    private HashMap<Integer, List<MyDataPackage>> JsonData(ArrayList<CardDataPackage> list, String data) {
        HashMap<Integer, List<MyDataPackage>> maps = new HashMap<Integer, List<MyDataPackage>>();
        try {
            JSONObject jo = new JSONObject(data);
            int size = list.size();
            // When success is false or missing, no package is parsed or written, and each tag gets
            // an empty list.
            if (jo.optBoolean("success")) {
                for (int i = 0; i < size; i++) {
                    // The reply holds one array per tag name. If a tag's array is absent, ja is
                    // null and ja.length() throws; the outer catch then puts empty lists under
                    // every tag, including tags that were already filled earlier in the loop.
                    JSONArray ja = jo.optJSONArray(list.get(i).name);
                    int count = ja.length();
                    List<MyDataPackage> packagelist = new ArrayList<MyDataPackage>();
                    for (int ii = 0; ii < count; ii++) {
                        MyDataPackage dataPackage = new MyDataPackage(context);
                        JSONObject jso = ja.optJSONObject(ii);
                        JSONObject series = jso.optJSONObject("series");
                        // Entries without a series object are skipped silently. An entry with a
                        // series but no package object makes pack null, which throws on its first
                        // use and so empties the whole result through the catch.
                        if (series != null) {
                            JSONObject pack = jso.optJSONObject("package");
                            dataPackage.id = series.optInt("id");
                            dataPackage.size = series.optInt("size");
                            dataPackage.name = series.optString("name");
                            dataPackage.type = pack.optString("clazz");
                            dataPackage.tag = pack.optString("tag");
                            dataPackage.url = pack.optString("url");
                            dataPackage.cardSet = series.optString("abbr");
                            int su = series.optInt("updated", 0);
                            int pu = pack.optInt("updated", 0);
                            // dateline takes the later of the two update stamps, defaulting each
                            // to 0 when absent. For example, series updated 1500 and package
                            // updated 1600 give 1600; if both are absent, the result is 0.
                            dataPackage.dateline = su > pu ? su : pu;
                            String pubTime = series.optString("pubTime", "0");
                            // An empty pubTime becomes "0" so that parseInt yields 0 rather than
                            // throwing. Any other non-numeric text still throws, which sends the
                            // whole parse into the catch and leaves every tag with an empty list.
                            if (TextUtils.isEmpty(pubTime)) {
                                pubTime = "0";
                            }
                            dataPackage.sort = Integer.parseInt(pubTime);
                            dataPackage.packid = pack.optInt("id");
                            dataPackage.datasize = pack.optInt("size", 0);
                            dataPackage.upSize = jso.optInt("updatedCount", 0);
                            dataPackage.visible = series.optInt("visible");
                            // The returned object carries the status and dateline held locally,
                            // not the values just parsed from the server. Callers therefore see 0,
                            // 1 or 2 as the local state, together with the stored dateline.
                            dataPackage = insert2Table(dataPackage);
                            // Packages with visible 0 or below are left out of the returned lists.
                            // insert2Table has already removed their rows and local data by this
                            // point.
                            if (dataPackage.visible > 0) {
                                packagelist.add(dataPackage);
                            }
                        }
                    }
                    maps.put(list.get(i).id, packagelist);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    List<MyDataPackage> packagelist = new ArrayList<MyDataPackage>();
                    maps.put(list.get(i).id, packagelist);
                }
            }
        } catch (Exception e) {
            for (int i = 0; i < list.size(); i++) {
                maps.put(list.get(i).id, new ArrayList<MyDataPackage>());
            }
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * Merges one server package into data_package, keyed on the triple id, type and packid. An
     * existing row keeps its status and dateline unless newer data or a positive update count
     * promotes status 1 to 2. A missing row is inserted with status 0 and dateline 0. Invisible
     * packages are then deleted along with their per-game rows and image folders. The same object
     * is returned after being updated in place.
     */
    public MyDataPackage insert2Table(MyDataPackage dataPackage) {
        // status starts at 0, so an early return from the lock wait hands back the package as not
        // downloaded.
        dataPackage.status = 0;
        Cursor c = null;
        try {
            // Lock protocol shared by most methods here. When another holder has set isLocked,
            // waitForLock is called; a true result makes the method return its fallback at once
            // without touching the database, and a false result lets it take the flag and
            // continue.
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return dataPackage;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql = "select * from data_package where id = ? and type= ? and packid = ? ";
            c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(dataPackage.id), dataPackage.type, String.valueOf(dataPackage.packid)});
            ContentValues values = null;
            // Only the first matching row is read. The update below targets every row with the
            // same triple, so any duplicates receive the same new values.
            if (c.moveToNext()) {
                // Worked example: stored status 1 and dateline 100 with an incoming dateline of
                // 250 gives status 2. A stored status of 0 stays 0 however new the data is, and a
                // stored status of 2 is not re-written but stays 2.
                int status = c.getInt(c.getColumnIndex("status"));
                int lastUpdateTime = c.getInt(c.getColumnIndex("dateline"));
                // a downloaded package (status 1) with newer data is marked for update (status 2)
                if ((dataPackage.dateline > lastUpdateTime && status == 1)|| (dataPackage.upSize > 0 && status == 1)) {
                    values = new ContentValues();
                    values.put("status", 2);
                    // The local status variable is updated as well, so the returned package
                    // reports 2 without a second query.
                    status = 2;
                } else {
                    values = new ContentValues();
                }
                // Display metadata is refreshed on every check, whether or not the status changed,
                // so renames and new download URLs reach the table at once.
                values.put("name", dataPackage.name);
                values.put("url", dataPackage.url);
                values.put("size", dataPackage.size);
                values.put("tag", dataPackage.tag);
                iplaymtgDB.db.update("data_package", values, "id = ? and type= ? and packid = ?", new String[]{String.valueOf(dataPackage.id), dataPackage.type, String.valueOf(dataPackage.packid)});
                dataPackage.status = status;
                // The server dateline is replaced by the stored one. This keeps the last local
                // download time in the returned object, so the next check compares against it
                // again.
                dataPackage.dateline = lastUpdateTime;
            } else {
                dataPackage.status = 0;
                dataPackage.dateline = 0;
                // Positional insert with fourteen values and no column list. The order of the
                // Object array must match the table's column order exactly, and adding a column to
                // the table changes what each position means.
                sql = "insert into data_package values(?,?,?,?, ?,?, ?,? ,?,?,?, ? ,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{null, dataPackage.id, dataPackage.packid, dataPackage.name, dataPackage.type, dataPackage.cardSet, dataPackage.url, dataPackage.size, 1, dataPackage.sort,
                        dataPackage.status, 0, dataPackage.tag, dataPackage.datasize});
            }
            // The cursor is closed here on the success path. The catch block closes it on failure,
            // which is why c is declared outside the try.
            c.close();
            // 删掉需要删除的系列包
            if (dataPackage.visible <= 0) {
                sql = "delete from data_package where id = ? and type= ? and packid = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{String.valueOf(dataPackage.id), dataPackage.type, String.valueOf(dataPackage.packid)});
                // deletePack4Native does not check or set isLocked itself, so it runs inside the
                // flag already held by this method.
                deletePack4Native(dataPackage.type, dataPackage.id, dataPackage.cardSet);
            }
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            iplaymtgDB.isLocked = false;
        }
        return dataPackage;
    }

    /**
     * Removes the native series data for one package: the per-game set row and the series image
     * folder. The game strings "hearthstone" and "sanguosha" are mapped to the folder names
     * "stone" and "sgs", while "magic" keeps its own name. Any other string deletes no table row
     * but still clears a folder named after the string itself.
     */
    public void deletePack4Native(String gameStr, int id, String setName) {
        try {
            if (gameStr.equals("hearthstone")){
                gameStr = "stone";
                String sql = "delete from stone_package where id= ? and abbr = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{id, setName});
            } else if (gameStr.equals("magic")){
                String sql = "delete from magic_set where id= ? and name = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{id, setName});
            } else if (gameStr.equals("sanguosha")){
                gameStr = "sgs";
                String sql = "delete from sgs_set where id= ? and abbr = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{id, setName});
            }

            // Images live on external storage when it is mounted and in the app's private files
            // directory otherwise, so the same package can have its folder in either place
            // depending on the device state at the time.
            String dir = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
            } else {
                dir = context.getFilesDir().getPath() + "/img/";
            }
            // The target folder is dir/game/series/setName. For example, a magic set "ABC" with no
            // external storage resolves to the files directory followed by /img/magic/series/ABC.
            String seriesDir = dir + gameStr + File.separator + "series";
            File file = new File(seriesDir + File.separator + setName);
            // setName comes from server data. The folder is only cleared when its canonical path
            // still lies under the series folder, so a name containing ".." cannot point the
            // recursive delete elsewhere.
            if (isInsideFolder(new File(seriesDir), file)) {
                clearCacheFolder(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the tag rows stored for a game from card_manager_format_table. When the table has
     * none for this game, it returns the defaults from setDefaultData and seeds the table with
     * them. If the lock wait returns true, the defaults come back without being stored.
     */
    public ArrayList<CardDataPackage> getCardDataStatus(int game) {
        ArrayList<CardDataPackage> list = new ArrayList<CardDataPackage>();
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    list = dataPackage.setDefaultData(game);
                    return list;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql = "select * from card_manager_format_table where game = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(game)});
            // Each row becomes a new CardDataPackage that is also stored in the dataPackage field,
            // so after the loop the field holds the last row read.
            while (c.moveToNext()) {
                dataPackage = new CardDataPackage();
                dataPackage.game = game;
                dataPackage.id = c.getInt(c.getColumnIndex("id"));
                dataPackage.name = c.getString(c.getColumnIndex("name"));
                dataPackage.upDateStatus = c.getInt(c.getColumnIndex("status"));
                dataPackage.upDateTime = c.getLong(c.getColumnIndex("updatetime"));
                list.add(dataPackage);
            }
            c.close();
            iplaymtgDB.isLocked = false;
            // On a first run nothing is stored, so defaults are built and inserted. The insert
            // runs after isLocked has already been cleared, and setDefaultFormatList never sets
            // the flag.
            if (list.size() == 0) {
                list = dataPackage.setDefaultData(game);
                setDefaultFormatList(list);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Inserts one card_manager_format_table row per default package, without a transaction. An
     * exception stops the loop, and rows inserted before it remain in the table.
     */
    private void setDefaultFormatList(ArrayList<CardDataPackage> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                CardDataPackage p = list.get(i);
                String sql = "insert into card_manager_format_table(id,game,name,status,updatetime) values(?,?,?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{p.id, p.game, p.name, p.upDateStatus, p.upDateTime});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one series package by pid on a worker thread and stores it through
     * JsonDataToUpdate. The handler then receives message 308 carrying gameStr and the pid under
     * "peckid". Empty replies and failures inside the thread send the same message, so a caller
     * can treat 308 as finished either way. Without a connection, no message is sent.
     */
    public void getUpdateSeriesData(final int pid, final String token, final long lastTime, final String game, final int status, final Handler handler) {
        // A single Message instance is prepared up front and each path sends it at most once,
        // because a Message may not be sent twice.
        final Message message = Message.obtain();
        message.what = 308;
        message.getData().putString("gameStr",game);
        try {
            if (NetStateUtils.isConnected(context)) {
                // pid and lastTime fill %d placeholders and token fills %s. For example, pid 12,
                // token "t" and lastTime 0 give a path ending in
                // series/package/12/download?token=t&timestamp=0.
                final String url = String.format(Config.host("http://www.cards.example/") + "series/package/%d/download?token=%s&timestamp=%d", pid, token, lastTime);
                final NetworkTool tool = new NetworkTool(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = tool.getArticle(url);
                            // An empty reply stores nothing, yet still reports completion so that
                            // a waiting screen can move on.
                            if (TextUtils.isEmpty(data)){
                                message.getData().putInt("peckid",pid);
                                handler.sendMessage(message);
                            } else {
                                // JsonDataToUpdate catches its own exceptions, so the completion
                                // message below is sent even when parsing or storing failed
                                // partway through.
                                JsonDataToUpdate(game,data,null,status);
                                message.getData().putInt("peckid",pid);
                                handler.sendMessage(message);
                            }
                        } catch (ConnectTimeoutException e) {
                            e.printStackTrace();
                            message.getData().putInt("peckid",pid);
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.getData().putInt("peckid",pid);
                            handler.sendMessage(message);
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            // This outer catch sends a fresh message that has only what 308 set, without gameStr
            // or peckid; the prepared message is filled in here but never sent.
            e.printStackTrace();
            message.getData().putInt("peckid",pid);
            handler.sendEmptyMessage(308);
        }
    }

    protected void perJsonSeriesData(String data) {
    }

    /**
     * Parses a series download reply and writes it into the tables for the named game:
     * hearthstone, magic, sanguosha or hex. An unknown game name, or success being false, writes
     * nothing. When status is 2, the card images are fetched again after the cards are stored. Any
     * exception stops the work at that point, and writes that already finished stay in place.
     */
    private void JsonDataToUpdate(String game, String json, Handler handler, int status) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.optBoolean("success")) {
                if ("hearthstone".equals(game)) {
                    // A missing series object makes series null, which throws here, so nothing is
                    // written for a hearthstone reply without one.
                    JSONObject series = jo.optJSONObject("series");
                    List<MyStonePackage> stonePackages = new ArrayList<MyStonePackage>();
                    MyStonePackage sp = new MyStonePackage(context);
                    sp.id = series.optInt("id");
                    sp.size = series.optInt("size");
                    sp.updateTime = series.optInt("updated");
                    sp.name = series.optString("name");
                    sp.pubTime = series.optString("pubTime");
                    sp.visible = series.optInt("visible");
                    sp.scored = series.optInt("scored");
                    sp.subName = series.optString("abbr");
                    // The package type falls back to "default" when clazz is absent, unlike the
                    // other games, which fall back to an empty string.
                    sp.type = series.optString("clazz","default");
                    stonePackages.add(sp);
                    JSONArray cards = jo.optJSONArray("cards");
                    // A missing cards array is treated the same as an empty one, so the package
                    // row is still written through the else branch further down.
                    int cardsLenght = cards == null ? 0 : cards.length();
                    if (cardsLenght > 0) {
                        List<MyStoneCard> cardsList = new ArrayList<MyStoneCard>();
                        for (int i = 0; i < cardsLenght; i++) {
                            MyStoneCard card = new MyStoneCard(context);
                            JSONObject jso = cards.optJSONObject(i);
                            card.artist = jso.optString("artist");
                            card.type = jso.optString("clazz");
                            card.cName = jso.optString("cname");
                            card.eName = jso.optString("ename");
                            card.background = jso.optString("description");
                            card.faction = jso.optString("faction");
                            card.review = jso.optString("faq");
                            card.img = jso.optString("img");
                            card.rarity = jso.optString("rarity");
                            card.description = jso.optString("rule");
                            card.thumbnail = jso.optString("thumbnail");
                            // Each card records the set abbreviation as its package name, which
                            // getImgPath uses below to build the image folder path.
                            card.package_name = stonePackages.get(0).subName;
                            card.arena_valid = jso.optInt("arena");
                            card.attack = jso.optInt("attack");
                            card.forge = jso.optInt("forge");
                            card.decompose_gold = jso.optInt("goldDecompose");
                            card.forge_gold = jso.optInt("goldForge");
                            card.decompose = jso.optInt("decompose");
                            card.life = jso.optInt("hp");
                            card.id = jso.optInt("id");
                            card.mana = jso.optInt("mana");
                            card.serial = jso.optInt("series");
                            card.pindex = jso.optInt("sindex");
                            card.visible = jso.optInt("visible");
                            card.updateTime = jso.optLong("updated");
                            card.rate = jso.optInt("score");
                            card.deckable = jso.optInt("deckable");
                            cardsList.add(card);
                        }
                        // Cards are written before the package row. If the card write fails, the
                        // exception skips the package update and the image downloads that follow.
                        if (cardsList.size() > 0) {
                            updateStoneCard(cardsList);
                        }
                        if (stonePackages.size() > 0) {
                            updateStonePackage(stonePackages);
                        }
                        // Images are only refreshed when the caller marks the package as needing
                        // an update (status 2); other status values store the data without
                        // downloading any images.
                        if (status == 2 && cardsList.size() > 0) {
                            for (int i = 0; i < cardsList.size(); i++) {
                                MyStoneCard card = cardsList.get(i);
                                FileManager.saveHttpImg(card.getImgPath("thumb",card.package_name,card.pindex), card.thumbnail,true);
                                FileManager.saveHttpImg(card.getImgPath("card",card.package_name,card.pindex), card.img,true);
                            }
                        }
                    } else if (stonePackages.size() > 0) {
                        updateStonePackage(stonePackages);
                    }
                } else if ("magic".equals(game)) {
                    List<MyMagicSet> listMagicSets = new ArrayList<MyMagicSet>();
                    JSONObject series = jo.optJSONObject("series");
                    MyMagicSet magicSet = new MyMagicSet(context);
                    magicSet.cTitle = series.optString("name");
                    magicSet.name = series.optString("abbr");
                    magicSet.eTitle = series.optString("ename");
                    magicSet.env_cn = series.optString("cEnvironment");
                    magicSet.environment = series.optString("eEnvironment");
                    magicSet.format_modern = series.optInt("modern");
                    magicSet.format_t2 = series.optInt("t20");
                    magicSet.format_edh = series.optInt("edh");
                    magicSet.format_t1 = series.optInt("t10");
                    magicSet.format_t15 = series.optInt("t15");
                    magicSet.scored = series.optInt("scored");
                    magicSet.type = series.optString("clazz");
                    magicSet.size = series.optInt("size");
                    magicSet.time = series.optString("pubTime");
                    magicSet.id = series.optInt("id");
                    magicSet.visible = series.optInt("visible");
                    listMagicSets.add(magicSet);

                    // isNull is true when rates is absent or JSON null, so only a present array is
                    // read. Any element that is not an object makes getJSONObject throw, which
                    // aborts before the cards and set are written.
                    if (!jo.isNull("rates")) {
                        JSONArray rates = jo.optJSONArray("rates");
                        int ratesLenght = rates.length();
                        if (ratesLenght > 0) {
                            List<RatesBean> listMagicRates = new ArrayList<RatesBean>();
                            for (int i = 0; i < ratesLenght; i++) {
                                JSONObject jso = rates.getJSONObject(i);
                                RatesBean rate = new RatesBean();
                                rate.cardid = jso.optInt("card");
                                rate.pos1 = jso.optInt("pos1");
                                rate.pos2 = jso.optInt("pos2");
                                rate.pos3 = jso.optInt("pos3");
                                rate.pos4 = jso.optInt("pos4");
                                rate.pos5 = jso.optInt("pos5");
                                rate.pos6 = jso.optInt("pos6");
                                rate.pos7 = jso.optInt("pos7");
                                rate.pos8 = jso.optInt("pos8");
                                rate.pos9 = jso.optInt("pos9");
                                rate.pos10 = jso.optInt("pos10");
                                rate.pos11 = jso.optInt("pos11");
                                rate.pos12 = jso.optInt("pos12");
                                rate.pos13 = jso.optInt("pos13");
                                rate.pos14 = jso.optInt("pos14");
                                rate.pos15 = jso.optInt("pos15");
                                rate.id = jso.optInt("id");
                                rate.setId = jso.optInt("series");
                                rate.cardName = jso.optString("cardName");
                                rate.seriesName = jso.optString("seriesName");
                                rate.type = jso.optString("clazz");
                                listMagicRates.add(rate);
                            }
                            if (listMagicRates.size() > 0) {
                                upDateMagicRate(listMagicRates);
                            }
                        }
                    }

                    JSONArray cards = jo.optJSONArray("cards");
                    int cardsLenght = cards == null ? 0 : cards.length();
                    if (cardsLenght > 0) {
                        List<MyMagicCard> listMagicCards = new ArrayList<MyMagicCard>();
                        for (int i = 0; i < cardsLenght; i++) {
                            JSONObject jso = cards.getJSONObject(i);
                            MyMagicCard card = new MyMagicCard(context);
                            card.id = jso.optInt("id");
                            card.artist = jso.optString("artist");
                            card.attack = jso.optInt("attack");
                            card.defense = jso.optInt("defense");
                            card.type = jso.optString("clazz");
                            card.cName = jso.optString("cname");
                            card.eName = jso.optString("ename");
                            card.faq = jso.optString("faq");
                            card.cRule = jso.optString("rule");
                            // All three cost fields are stored as the string "0", whatever the
                            // server sends for this card.
                            card.costH = String.valueOf(0);
                            card.costM = String.valueOf(0);
                            card.costL = String.valueOf(0);
                            // score defaults to 0 when absent, so a missing score becomes 0 rather
                            // than NaN.
                            card.scored = jso.optDouble("score",0);
                            card.img = jso.optString("img");
                            card.thumbnail = jso.optString("thumbnail");
                            card.mainType = jso.optString("mainType");
                            card.subType = jso.optString("subType");
                            card.mana = jso.optString("mana");
                            card.black = jso.optInt("black");
                            card.blue = jso.optInt("blue");
                            card.white = jso.optInt("white");
                            card.red = jso.optInt("red");
                            card.green = jso.optInt("green");
                            card.anycolor = jso.optInt("anycolor");
                            card.colorless = jso.optInt("colorless");
                            card.t10 = jso.optInt("t10");
                            card.t15 = jso.optInt("t15");
                            card.t20 = jso.optInt("t20");
                            card.edh = jso.optInt("edh");
                            card.modern = jso.optInt("modern");
                            card.cDescription = jso.optString("description");
                            card.eDescription = jso.optString("description");
                            card.serial = jso.optString("sindex");
                            card.setId = jso.optInt("series");
                            card.rarity = jso.optString("rarity");
                            card.totalmana = jso.optInt("totalmana");
                            card.deckable = jso.optInt("deckable");
                            card.draftable = jso.optInt("drawable");
                            // cardSet takes the set abbreviation, stored in MyMagicSet.name.
                            // upDateMagicSet deletes cards by this value when a set becomes
                            // invisible, and the image paths below use it as the folder name.
                            card.cardSet = listMagicSets.get(0).name;
                            card.setName = listMagicSets.get(0).cTitle;
                            card.visible = jso.optInt("visible");
                            listMagicCards.add(card);
                        }

                        // Cards are written before the set row, so a failure in the card write
                        // leaves the previous set row untouched.
                        if (listMagicCards.size() > 0) {
                            upDateMagicCard(listMagicCards);
                        }
                        if (listMagicSets.size() > 0) {
                            upDateMagicSet(listMagicSets);
                        }

                        // Image files are keyed by set abbreviation and card serial. With status
                        // 2, both the thumbnail and the full image of every card are fetched
                        // again.
                        if (status == 2 && listMagicCards.size() > 0) {
                            for (int i = 0; i < listMagicCards.size(); i++) {
                                MyMagicCard card = listMagicCards.get(i);
                                FileManager.saveHttpImg(card.getImgPath("thumb", card.cardSet, card.serial), card.thumbnail, true);
                                FileManager.saveHttpImg(card.getImgPath("card", card.cardSet, card.serial), card.img, true);
                            }
                        }
                    } else if (listMagicSets.size() > 0) {
                        upDateMagicSet(listMagicSets);
                    }
                } else if ("sanguosha".equals(game)) {
                    MySgsCard mySgsCard = new MySgsCard(context);
                    JSONObject series = jo.optJSONObject("series");
                    List<MySgsCard.SgsSet> listSgsSets = new ArrayList<MySgsCard.SgsSet>();
                    // SgsSet and SgsCard are inner classes, so each needs the enclosing mySgsCard
                    // instance. The same instance later supplies getImgPath for the images.
                    MySgsCard.SgsSet sgsSet = mySgsCard.new SgsSet();
                    sgsSet.name = series.optString("name");
                    sgsSet.abbr = series.optString("abbr");
                    sgsSet.size = series.optInt("size");
                    sgsSet.pubTime = series.optString("pubTime");
                    sgsSet.id = series.optInt("id");
                    sgsSet.scored = series.optInt("scored");
                    sgsSet.type = series.optString("clazz");
                    sgsSet.img = series.optString("img");
                    sgsSet.visible = series.optInt("visible");
                    listSgsSets.add(sgsSet);
                    // The set row is written here before rates and cards, and once more after the
                    // cards when cards are present. A failure in the card parse therefore still
                    // leaves this set row stored.
                    if (listSgsSets.size() > 0) {
                        upDateSgsSet(listSgsSets);
                    }

                    if (!jo.isNull("rates")) {
                        JSONArray rates = jo.optJSONArray("rates");
                        int ratesLenght = rates.length();
                        if (ratesLenght > 0) {
                            List<RatesBean> listsgsRates = new ArrayList<RatesBean>();
                            for (int i = 0; i < ratesLenght; i++) {
                                JSONObject jso = rates.getJSONObject(i);
                                RatesBean rate = new RatesBean();
                                rate.cardid = jso.optInt("card");
                                rate.pos1 = jso.optInt("pos1");
                                rate.pos2 = jso.optInt("pos2");
                                rate.pos3 = jso.optInt("pos3");
                                rate.pos4 = jso.optInt("pos4");
                                rate.pos5 = jso.optInt("pos5");
                                rate.pos6 = jso.optInt("pos6");
                                rate.pos7 = jso.optInt("pos7");
                                rate.pos8 = jso.optInt("pos8");
                                rate.pos9 = jso.optInt("pos9");
                                rate.pos10 = jso.optInt("pos10");
                                rate.pos11 = jso.optInt("pos11");
                                rate.pos12 = jso.optInt("pos12");
                                rate.id = jso.optInt("id");
                                rate.setId = jso.optInt("series");
                                rate.cardName = jso.optString("cardName");
                                rate.seriesName = jso.optString("seriesName");
                                rate.type = jso.optString("clazz");
                                listsgsRates.add(rate);
                            }
                            if (listsgsRates.size() > 0) {
                                upDateSgsRate(listsgsRates);
                            }
                        }
                    }

                    JSONArray cards = jo.optJSONArray("cards");
                    int cardsLenght = cards == null ? 0 : cards.length();
                    if (cardsLenght > 0) {
                        List<MySgsCard.SgsCard> listSgsCards = new ArrayList<MySgsCard.SgsCard>();
                        for (int i = 0; i < cardsLenght; i++) {
                            JSONObject jso = cards.getJSONObject(i);
                            MySgsCard.SgsCard card = mySgsCard.new SgsCard();
                            card.id = jso.optInt("id");
                            card.name = jso.optString("name");
                            card.clazz = jso.optString("clazz");
                            card.artist = jso.optString("artist");
                            card.type = jso.optString("mainType");
                            card.faq = jso.optString("faq");
                            card.description = jso.optString("description");
                            card.rule = jso.optString("rule");
                            card.subtype = jso.optString("subType");
                            card.attack = jso.optInt("attack");
                            card.hp = jso.optInt("hp");
                            card.img = jso.optString("img");
                            card.thumbnail = jso.optString("thumbnail");
                            card.faction = jso.optString("faction");
                            card.mana = jso.optString("mana");
                            card.loyalty = jso.optInt("loyalty");
                            card.loyalty_str = jso.optString("strLoyalty");
                            // All five score fields take the same "score" value; without that key,
                            // optDouble returns NaN for each of them.
                            card.score1 = jso.optDouble("score");
                            card.score2 = jso.optDouble("score");
                            card.score3 = jso.optDouble("score");
                            card.score4 = jso.optDouble("score");
                            card.score5 = jso.optDouble("score");
                            card.serial = jso.optInt("sindex");
                            card.sid = jso.optInt("series");
                            card.rarity = jso.optString("rarity");
                            card.price = jso.optDouble("price");
                            card.deckable = jso.optInt("deckable");
                            card.draftable = jso.optInt("drawable");
                            card.visible = jso.optInt("visible");
                            // set_name is the set abbreviation, which is used as the image folder
                            // name when the images are saved below.
                            card.set_name = sgsSet.abbr;
                            listSgsCards.add(card);
                        }

                        if (listSgsCards.size() > 0) {
                            upDateSgsCard(listSgsCards);
                        }
                        if (listSgsSets.size() > 0) {
                            upDateSgsSet(listSgsSets);
                        }

                        if (status == 2 && listSgsCards.size() > 0) {
                            for (int i = 0; i < listSgsCards.size(); i++) {
                                MySgsCard.SgsCard card = listSgsCards.get(i);
                                FileManager.saveHttpImg(mySgsCard.getImgPath("thumb",card.set_name,card.serial), card.thumbnail,true);
                                FileManager.saveHttpImg(mySgsCard.getImgPath("card",card.set_name,card.serial), card.img,true);
                            }
                        }
                    }
                } else if ("hex".equals(game)){
                    JSONArray cards = jo.optJSONArray("cards");
                    int cardsLenght = cards == null ? 0 : cards.length();
                    if (cardsLenght > 0) {
                        List<MyHexCard> listhexCards = new ArrayList<MyHexCard>();
                        for (int i = 0; i < cardsLenght; i++) {
                            JSONObject jso = cards.getJSONObject(i);
                            MyHexCard card = new MyHexCard(context);
                            card.setCardid(jso.optInt("id"));
                            card.setArtist(jso.optString("artist"));
                            card.setAlign(jso.optString("align"));
                            card.setAttack(jso.optInt("attack"));
                            card.setBlue(jso.optInt("blue"));
                            card.setGreen(jso.optInt("green"));
                            card.setRed(jso.optInt("red"));
                            card.setPurple(jso.optInt("purple"));
                            card.setWhite(jso.optInt("white"));
                            card.setCflavor(jso.optString("cflavor"));
                            card.setEflavor(jso.optString("eflavor"));
                            card.setDefense(jso.optInt("defense"));
                            card.setCost(jso.optInt("cost"));
                            card.setType(jso.optString("clazz"));
                            card.setMainType(jso.optString("mainType"));
                            card.setSubType(jso.optString("subType"));
                            card.setCname(jso.optString("cname"));
                            card.setEname(jso.optString("ename"));
                            card.setFaq(jso.optString("faq"));
                            card.setCrule(jso.optString("crule"));
                            card.setImg(jso.optString("img"));
                            card.setThumbnail(jso.optString("thumbnail"));
                            card.setTotalmana(jso.optInt("totalmana"));
                            card.setSetid(jso.optInt("series"));
                            card.setSindex(jso.optInt("sindex"));
                            card.setRarity(jso.optString("rarity"));
                            card.setDeckable(jso.optInt("deckable"));
                            card.setDraftable(jso.optInt("drawable"));
                            card.setVisible(jso.optInt("visible"));
                            card.setUpdated(jso.optLong("updated"));
                            card.setColor(jso.optString("color"));
                            card.setColorThreshold(jso.optString("colorThreshold"));
                            card.setErule(jso.optString("erule"));
                            listhexCards.add(card);
                        }
                        if (listhexCards.size() > 0) {
                            upDateHexCard(listhexCards);
                        }
                    }

                    JSONObject series = jo.optJSONObject("series");
                    List<MyHexSet> listHexSets = new ArrayList<MyHexSet>();
                    MyHexSet hexSet = new MyHexSet(context);
                    hexSet.setAbbr(series.optString("abbr"));
                    hexSet.setcName(series.optString("cname"));
                    hexSet.seteName(series.optString("ename"));
                    hexSet.seteEnvironment(series.optString("eEnvironment"));
                    hexSet.setcEnvironment(series.optString("cEnvironment"));
                    hexSet.setType(series.optString("clazz"));
                    hexSet.setSize(series.optInt("size"));
                    hexSet.setPubTime(series.optString("pubTime"));
                    hexSet.setSetid(series.optInt("id"));
                    hexSet.setVisible(series.optInt("visible"));
                    hexSet.setUpdated(series.optLong("updated"));
                    listHexSets.add(hexSet);
                    if (listHexSets.size() > 0) {
                        upDateHaxSet(listHexSets);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites hex sets in one transaction. Each set's row is deleted first; visible sets are
     * written again through replace, while any other visible value also deletes that set's cards
     * by setid. Nothing commits until setTransactionSuccessful and endTransaction run after the
     * loop.
     */
    private void upDateHaxSet(List<MyHexSet> listHexSets) {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int length = listHexSets.size();
        for (int i = 0; i < length; i++) {
            MyHexSet hexSet = listHexSets.get(i);
            String sql = "delete from hex_set where id = ?";
            iplaymtgDB.db.execSQL(sql, new Object[]{hexSet.getSetid()});
            if (hexSet.getVisible() != 1){
                sql = "delete from hex_card where setid = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{hexSet.getSetid()});
            } else {
                sql = "replace into hex_set(id,abbr,type,cEnvironment,eEnvironment, eTitle,cTitle,size,pubTime,updatetime) values (?,?,?,?,?, ?,?,?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{
                        hexSet.getSetid(), IplaymtgDB.sqliteEscape(hexSet.getAbbr()),hexSet.getType(),IplaymtgDB.sqliteEscape(hexSet.getcEnvironment()),
                        IplaymtgDB.sqliteEscape(hexSet.geteEnvironment()),IplaymtgDB.sqliteEscape(hexSet.geteName()),IplaymtgDB.sqliteEscape(hexSet.getcName()),
                        hexSet.getSize(),hexSet.getPubTime(),hexSet.getUpdated()
                });
            }
        }

        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Rewrites hex cards in one transaction. Each card is deleted by id, and only cards with
     * visible 1 are inserted again, so any other visible value removes the card from hex_card.
     */
    private void upDateHexCard(List<MyHexCard> listhexCards) {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int length = listhexCards.size();
        for (int i = 0; i < length; i++) {
            MyHexCard card = listhexCards.get(i);
            String sql = "delete from hex_card where id = ?";
            iplaymtgDB.db.execSQL(sql, new Object[]{card.getCardid()});
            if (card.getVisible() == 1){
                // Thirty-one columns in five-value groups. The flavor texts are stored in
                // cDescription and eDescription, and the updated stamp goes into upTime, so the
                // column list and the Object array must stay aligned.
                sql = "replace into hex_card(id,align,eName,cName,cost,   setid,sindex,eRule,cRule,cDescription,   eDescription,faq,img,thumbnail,rarity,  type,mainType,subType,attack,defense,   white,purple,blue,red,green,   color,colorThreshold,totalmana,artist,upTime,  visible) " +
                        "values (?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?, ?)";
                iplaymtgDB.db.execSQL(sql,new Object[]{
                        card.getCardid(),IplaymtgDB.sqliteEscape(card.getAlign()),IplaymtgDB.sqliteEscape(card.getEname()),IplaymtgDB.sqliteEscape(card.getCname()),card.getCost(),
                        card.getSetid(),card.getSindex(),card.getErule(),card.getCrule(),IplaymtgDB.sqliteEscape(card.getCflavor()),
                        IplaymtgDB.sqliteEscape(card.getEflavor()),IplaymtgDB.sqliteEscape(card.getFaq()),IplaymtgDB.sqliteEscape(card.getImg()),IplaymtgDB.sqliteEscape(card.getThumbnail()),card.getRarity(),
                        card.getType(),card.getMainType(),card.getSubType(),card.getAttack(),card.getDefense(),
                        card.getWhite(),card.getPurple(),card.getBlue(),card.getRed(),card.getGreen(),
                        card.getColor(),card.getColorThreshold(),card.getTotalmana(),card.getArtist(),card.getUpdated(),card.getVisible()
                });
            }
        }

        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }


    /**
     * Rewrites sanguosha rate rows in one transaction, deleting each id and then inserting it. On
     * an exception, endTransaction runs without setTransactionSuccessful, so SQLite rolls back
     * every row of this batch.
     */
    private void upDateSgsRate(List<RatesBean> listsgsRates) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            iplaymtgDB.db.beginTransaction();
            int length = listsgsRates.size();
            for (int i = 0; i < length; i++) {
                RatesBean mc = listsgsRates.get(i);
                String sql = "delete from sgs_rates_table where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{mc.id});
                // Eighteen columns: six identifying fields followed by twelve position values,
                // matching the twelve pos fields that are parsed for sanguosha.
                String insert = "insert into sgs_rates_table(id,cardid,setid,cardName,seriesName,type,pos1,pos2,pos3,pos4,    pos5,pos6,pos7,pos8,pos9,pos10,pos11,pos12) " +
                        "values(?,?,?,?,?, ?,?,?,?,? ,?,?,?,?,? ,?,?,?)";
                iplaymtgDB.db.execSQL(insert, new Object[]{
                        mc.id, mc.cardid, mc.setId, mc.cardName, mc.seriesName,
                        mc.type, mc.pos1, mc.pos2, mc.pos3, mc.pos4,
                        mc.pos5, mc.pos6, mc.pos7, mc.pos8, mc.pos9,
                        mc.pos10, mc.pos11, mc.pos12
                });
            }
            iplaymtgDB.db.setTransactionSuccessful();
            iplaymtgDB.db.endTransaction();
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (iplaymtgDB.db.inTransaction()) {
                iplaymtgDB.db.endTransaction();
                // The flag is only cleared when a transaction was open. An exception thrown before
                // beginTransaction leaves the flag as it was.
                iplaymtgDB.isLocked = false;
            }
        }
    }

    /**
     * Rewrites sanguosha cards in one transaction. Cards with visible 1 are written through
     * replace; any other value deletes the card by id.
     */
    private void upDateSgsCard(List<MySgsCard.SgsCard> listSgsCards) {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int length = listSgsCards.size();
        for (int i = 0; i < length; i++) {
            MySgsCard.SgsCard card = listSgsCards.get(i);
            if (card.visible != 1){
                String sql = "delete from sgs_card where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{card.id});
            } else {
                String sql = "replace into sgs_card(id,name,img,thumbnail,sid,serial,faction,loyalty,loyalty_str,rarity,type,subtype,mana,attack,hp,rule,description,faq,price,artist,score1,score2,score3,score4,score5,clazz,deckable,draftable) values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{
                        card.id, IplaymtgDB.sqliteEscape(card.name), IplaymtgDB.sqliteEscape(card.img), IplaymtgDB.sqliteEscape(card.thumbnail),
                        card.sid, card.serial, card.faction, card.loyalty, card.loyalty_str,
                        card.rarity, card.type, IplaymtgDB.sqliteEscape(card.subtype), card.mana, card.attack,
                        card.hp, IplaymtgDB.sqliteEscape(card.rule), IplaymtgDB.sqliteEscape(card.description), IplaymtgDB.sqliteEscape(card.faq), card.price,
                        IplaymtgDB.sqliteEscape(card.artist), card.score1, card.score2, card.score3, card.score4,
                        card.score5, card.clazz,card.deckable,card.draftable
                });
            }
        }

        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Rewrites sanguosha sets in one transaction. A set whose visible is not 1 is deleted together
     * with every card whose sid matches its id; otherwise it is replaced, with pubTime stored in
     * publish_date.
     */
    private void upDateSgsSet(List<MySgsCard.SgsSet> listSgsSets) {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int length = listSgsSets.size();
        for (int i = 0; i < length; i++) {
            MySgsCard.SgsSet sgsSet = listSgsSets.get(i);
            if (sgsSet.visible != 1){
                String sql = "delete from sgs_set where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{sgsSet.id});
                sql = "delete from sgs_card where sid = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{sgsSet.id});
            } else {
                String sql = "replace into sgs_set(id,name,abbr,img,size,publish_date,scored,type) values (?,?,?,?,?,?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{
                        sgsSet.id, IplaymtgDB.sqliteEscape(sgsSet.name), sgsSet.abbr, IplaymtgDB.sqliteEscape(sgsSet.img), sgsSet.size,
                        sgsSet.pubTime, sgsSet.scored, sgsSet.type
                });
            }
        }
        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Rewrites magic rate rows in one transaction with twenty-one columns, six identifying fields
     * plus fifteen positions. Any exception rolls back the whole batch in the same way as
     * upDateSgsRate.
     */
    private void upDateMagicRate(List<RatesBean> listMagicRates) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            iplaymtgDB.db.beginTransaction();
            int length = listMagicRates.size();
            for (int i = 0; i < length; i++) {
                RatesBean mc = listMagicRates.get(i);
                String sql = "delete from magic_rates_table where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{mc.id});
                String insert = "insert into magic_rates_table(id,cardid,setid,cardName,seriesName,type,pos1,pos2,pos3,pos4,    pos5,pos6,pos7,pos8,pos9,pos10,pos11,pos12,pos13,pos14,pos15) " +
                        "values(?,?,?,?,?, ?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,? ,?)";
                iplaymtgDB.db.execSQL(insert, new Object[]{
                        mc.id, mc.cardid, mc.setId, mc.cardName, mc.seriesName,
                        mc.type, mc.pos1, mc.pos2, mc.pos3, mc.pos4,
                        mc.pos5, mc.pos6, mc.pos7, mc.pos8, mc.pos9,
                        mc.pos10, mc.pos11, mc.pos12, mc.pos13, mc.pos14, mc.pos15
                });
            }
            iplaymtgDB.db.setTransactionSuccessful();
            iplaymtgDB.db.endTransaction();
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (iplaymtgDB.db.inTransaction()) {
                iplaymtgDB.db.endTransaction();
                iplaymtgDB.isLocked = false;
            }
        }
    }

    /**
     * Rewrites magic cards in one transaction. Every card is deleted by id first; only cards with
     * visible 1 are inserted again. The delete lets the plain insert stand in for a replace when
     * the id is already stored.
     */
    private void upDateMagicCard(List<MyMagicCard> listMagicCards) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql;
            iplaymtgDB.db.beginTransaction();
            int length = listMagicCards.size();
            for (int i = 0; i < length; i++) {
                MyMagicCard mc = listMagicCards.get(i);

                if (1 != mc.visible) {
                    sql = "delete from magic_card where id = ?";
                    iplaymtgDB.db.execSQL(sql, new Object[]{mc.id});
                } else {
                    sql = "delete from magic_card where id = ?";
                    iplaymtgDB.db.execSQL(sql, new Object[]{mc.id});
                    // Forty-one columns. usedNumber is always written as 0, so replacing a card
                    // resets that column for it.
                    String insert = "insert into magic_card(id,eName,cName,cardSet,setName, serial,eRule,cRule,eDescription,cDescription, img,thumbnail,type,mainType,subType, attack,defense,rarity,mana,white," +
                            "black,blue,red,green,colorless," +
                            "anycolor , totalmana,artist,costL,costM," +
                            "costH, usedNumber,faq,deckable,draftable," +
                            "scored,   t10,t15,t20,edh," +
                            "modern)   " +
                            "values(?,?,?,?,?, ?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,?," +
                            "?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,?, " +
                            "?)";
                    iplaymtgDB.db.execSQL(insert, new Object[]{
                            mc.id, IplaymtgDB.sqliteEscape(mc.eName), IplaymtgDB.sqliteEscape(mc.cName), mc.cardSet, mc.setName,
                            mc.serial, IplaymtgDB.sqliteEscape(mc.cRule), IplaymtgDB.sqliteEscape(mc.cRule), IplaymtgDB.sqliteEscape(mc.cDescription), IplaymtgDB.sqliteEscape(mc.eDescription),
                            IplaymtgDB.sqliteEscape(mc.img), IplaymtgDB.sqliteEscape(mc.thumbnail), IplaymtgDB.sqliteEscape(mc.type), mc.mainType, mc.subType,
                            mc.attack, mc.defense, mc.rarity, IplaymtgDB.sqliteEscape(mc.mana), mc.white,
                            mc.black, mc.blue, mc.red, mc.green, mc.colorless,
                            mc.anycolor, mc.totalmana, IplaymtgDB.sqliteEscape(mc.artist), IplaymtgDB.sqliteEscape(mc.costL), IplaymtgDB.sqliteEscape(mc.costM),
                            IplaymtgDB.sqliteEscape(mc.costH), 0, IplaymtgDB.sqliteEscape(mc.faq), mc.deckable, mc.draftable,
                            mc.scored, mc.t10, mc.t15, mc.t20, mc.edh,
                            mc.modern
                    });
                }
            }
            iplaymtgDB.db.setTransactionSuccessful();
            iplaymtgDB.db.endTransaction();
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (iplaymtgDB.db.inTransaction()) {
                iplaymtgDB.db.endTransaction();
                iplaymtgDB.isLocked = false;
            }
        }
    }

    /**
     * Rewrites magic sets in one transaction. An invisible set is deleted together with its cards,
     * matched by cardSet, which is the set abbreviation. A visible set is deleted if it is already
     * present and then inserted with updatetime set from the local clock.
     */
    private void upDateMagicSet(List<MyMagicSet> listMagicSets) {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();

        for (int i = 0; i < listMagicSets.size(); i++) {
            MyMagicSet magicSet = listMagicSets.get(i);
            String sql;
            int id = magicSet.id;
            if (1 != magicSet.visible){
                sql = "delete from magic_set where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{ id});
                sql = "delete from magic_card where cardSet = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{ magicSet.name});
            } else {
                // The existence check is a select followed by a delete. Since the insert comes
                // next either way, the effect is to replace the row.
                String select = "select * from magic_set where id = ?";
                Cursor c = iplaymtgDB.db.rawQuery(select, new String[]{String.valueOf(id)});
                if (c.moveToNext()) {
                    sql = "delete from magic_set where id = ?";
                    iplaymtgDB.db.execSQL(sql, new Object[]{ id});
                }
                c.close();
                String insert = "insert into magic_set(id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern,updatetime,format_t1,format_edh,format_t15,scored) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Seconds since the epoch, from integer division of the millisecond clock; for
                // example, 12345678 ms becomes 12345.
                long sysTime = System.currentTimeMillis() / 1000;
                iplaymtgDB.db.execSQL(insert, new Object[]{
                        magicSet.id, magicSet.name, magicSet.type, magicSet.environment, magicSet.eTitle, magicSet.cTitle,
                        magicSet.size, magicSet.time, magicSet.env_cn, magicSet.format_t2, magicSet.format_modern,
                        sysTime, magicSet.format_t1, magicSet.format_edh, magicSet.format_t15, magicSet.scored
                });
            }
        }
        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Fetches the hero cards for hearthstone on a worker thread by posting a single clazz filter
     * value to the vertical search endpoint, then stores them through JsonToUpdateHero. There is
     * no handler, so success and failure are both silent to the caller.
     */
    public void updateStoneHero() {
        final List<String> keys;
        final List<String> values;

        try {
            if (NetStateUtils.isConnected(context)) {
                keys = new ArrayList<String>();
                values = new ArrayList<String>();
                keys.add("clazz");
                values.add("英雄");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = NetworkTool.post(Config.host("http://www.cards.example/") + "hearthstone/card/search/vertical",keys,values);
                            if (!TextUtils.isEmpty(data)) {
                                JsonToUpdateHero(data);
                            }
                        } catch (ConnectTimeoutException e) {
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
     * Parses a search reply into stone cards and writes them through updateStoneCard. The cards
     * sit under data.cards; a reply without the data object or the cards array throws a
     * NullPointerException, which the calling thread catches and prints. package_name is not set
     * here.
     */
    protected void JsonToUpdateHero(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.optBoolean("success")){
            JSONArray cards = jsonObject.optJSONObject("data").optJSONArray("cards");
            int cardsLenght = cards.length();
            if (cardsLenght > 0) {
                List<MyStoneCard> cardsList = new ArrayList<MyStoneCard>();
                for (int i = 0; i < cardsLenght; i++) {
                    MyStoneCard card = new MyStoneCard(context);
                    JSONObject jso = cards.optJSONObject(i);
                    card.artist = jso.optString("artist");
                    card.type = jso.optString("clazz");
                    card.cName = jso.optString("cname");
                    card.eName = jso.optString("ename");
                    card.background = jso.optString("description");
                    card.faction = jso.optString("faction");
                    card.review = jso.optString("faq");
                    card.img = jso.optString("img");
                    card.rarity = jso.optString("rarity");
                    card.description = jso.optString("rule");
                    card.thumbnail = jso.optString("thumbnail");
                    card.arena_valid = jso.optInt("arena");
                    card.attack = jso.optInt("attack");
                    card.forge = jso.optInt("forge");
                    card.decompose_gold = jso.optInt("goldDecompose");
                    card.forge_gold = jso.optInt("goldForge");
                    card.decompose = jso.optInt("decompose");
                    card.life = jso.optInt("hp");
                    card.id = jso.optInt("id");
                    card.mana = jso.optInt("mana");
                    card.serial = jso.optInt("series");
                    card.pindex = jso.optInt("sindex");
                    card.visible = jso.optInt("visible");
                    card.updateTime = jso.optLong("updated");
                    card.rate = jso.optInt("score");
                    card.deckable = jso.optInt("deckable");
                    cardsList.add(card);
                }
                if (cardsList.size() > 0) {
                    updateStoneCard(cardsList);
                }
            }
        }
    }

    /**
     * Writes stone cards in one transaction. Cards whose type equals the hero class value go to
     * stone_hero, keyed by id and faction, whatever their visible value. Other cards are replaced
     * in stone_card when visible is 1 and deleted by id and serial otherwise.
     */
    private void updateStoneCard(List<MyStoneCard> cardsList) {
        if (iplaymtgDB.isLocked){
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock){
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int size = cardsList.size();
        for (int i = 0; i < size; i++) {
            MyStoneCard mc = cardsList.get(i);
            if ("英雄".equals(mc.type)){
                String sql = "delete from stone_hero where id = ? and faction = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{mc.id,mc.faction});
                sql = "replace into stone_hero(id,ename,cname,faction,life,description,img,thumbnail) values (?,?,?,?, ?,?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{mc.id,mc.eName,mc.cName,mc.faction,
                        mc.life,mc.description,mc.img,mc.thumbnail});
            } else {
                if (mc.visible != 1) {
                    String sql = "delete from stone_card where id = ? and serial = ?";
                    iplaymtgDB.db.execSQL(sql, new Object[]{mc.id, mc.serial});
                } else {
                    // The id is bound twice, once to _id and once to id, so the replace matches an
                    // existing row by its card id. Twenty-eight placeholders follow the column
                    // list in order.
                    String sql = "replace into stone_card(_id,id,eName,cName,faction,serial,type,mana,attack,life,description,rarity,race,img,thumbnail,rate,package_name,pindex,background,artist,forge,decompose,forge_gold,decompose_gold,review,deckable,updatetime,arena_valid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    iplaymtgDB.db.execSQL(sql, new Object[]{
                            mc.id, mc.id, mc.eName, mc.cName, mc.faction, mc.serial,
                            mc.type, mc.mana, mc.attack, mc.life, mc.description,
                            mc.rarity, mc.race, mc.img, mc.thumbnail, mc.rate,
                            mc.package_name, mc.pindex, mc.background, mc.artist, mc.forge,
                            mc.decompose, mc.forge_gold, mc.decompose_gold, mc.review, mc.deckable,
                            mc.updateTime, mc.arena_valid
                    });
                }
            }
        }
        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Writes stone packages in one transaction. An invisible package is deleted together with
     * every card whose serial equals its id. A visible one is replaced with img set to the literal
     * "imgurl" before binding.
     */
    private void updateStonePackage(List<MyStonePackage> sp) {
        if (iplaymtgDB.isLocked){
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock){
                return;
            }
        }
        iplaymtgDB.isLocked = true;
        iplaymtgDB.db.beginTransaction();
        int size = sp.size();
        for (int i = 0; i < size; i++) {
            MyStonePackage msp = sp.get(i);
            String sql;
            if (msp.visible != 1) {
                sql = "delete from stone_package where id = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{msp.id});
                sql = "delete from stone_card where serial = ?";
                iplaymtgDB.db.execSQL(sql, new Object[]{msp.id});
            } else {
                msp.img = "imgurl";
                sql = "replace into stone_package(_id,id,name,img,size,abbr,scored,pubtime,updateTime) values (?,?,?,?,?,?,?,?,?)";
                iplaymtgDB.db.execSQL(sql, new Object[]{
                        msp.id,msp.id,msp.name,msp.img,msp.size,msp.subName,msp.scored,msp.pubTime,msp.updateTime
                });
            }
        }
        iplaymtgDB.db.setTransactionSuccessful();
        iplaymtgDB.db.endTransaction();
        iplaymtgDB.isLocked = false;
    }

    /**
     * Marks every data_package row for this game type and set as status 1 with the current time in
     * seconds as dateline. It returns the packid of the first matching row, or -1 when no row
     * matches, the lock wait returns true, or an exception occurs.
     */
    public int updatePackageStatus(String game, String setName) {
        int id = -1;
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return id;
                }
            }
            iplaymtgDB.isLocked = true;
            ContentValues values = new ContentValues();
            values.put("dateline", System.currentTimeMillis() / 1000);
            values.put("status", 1);
            iplaymtgDB.db.update("data_package", values, "type = ? and cardSet = ? ", new String[]{game, setName});
            String sql = "select packid from data_package where type = ? and cardSet = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{game, setName});
            if (c.moveToNext()) {
                id = c.getInt(c.getColumnIndex("packid"));
            }
            c.close();
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Sets the given status and the current time in seconds on every data_package row of this game
     * type with the given packid. If no row matches, nothing changes and nothing is reported.
     */
    public void updatePackageStatus(String game, int pid, int status) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            ContentValues values = new ContentValues();
            values.put("dateline", System.currentTimeMillis() / 1000);
            values.put("status", status);
            iplaymtgDB.db.update("data_package", values, "type = ? and packid = ? ", new String[]{game, String.valueOf(pid)});
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates status and updatetime in card_manager_format_table for one game. The id argument is
     * compared with the name column, so callers must pass a tag name, not a numeric id.
     */
    public void updatePackStatus(int game, String id, int status) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            ContentValues values = new ContentValues();
            values.put("updatetime", System.currentTimeMillis() / 1000);
            values.put("status", status);
            iplaymtgDB.db.update("card_manager_format_table", values, "game = ? and name = ? ", new String[]{String.valueOf(game), id});
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the names of this game's tags whose status is above 0. An empty list comes back both
     * when none are found and when the lock wait returns true.
     */
    public ArrayList<String> getDownLoadPackList(int game) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return list;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql = "select name from card_manager_format_table where game = ? and status > 0";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(game)});
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex("name")));
            }
            c.close();
            iplaymtgDB.isLocked = false;
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists the data_package rows for one game type with status above 0. Both pubTime and sort are
     * read from the sort column. A sort value that is not numeric makes parseInt throw, and the
     * method then returns only the rows read before it.
     */
    public ArrayList<MyDataPackage> getNativePackageList(String game) {
        ArrayList<MyDataPackage> list = new ArrayList<MyDataPackage>();
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return list;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql = "select * from data_package where status > 0 and type = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{game});
            while (c.moveToNext()) {
                // Built with the no-argument constructor, unlike JsonData, which passes the
                // context.
                MyDataPackage dataPackage = new MyDataPackage();
                dataPackage.cardSet = c.getString(c.getColumnIndex("cardSet"));
                dataPackage.type = c.getString(c.getColumnIndex("type"));
                dataPackage.pubTime = c.getString(c.getColumnIndex("sort"));
                dataPackage.sort = Integer.parseInt(c.getString(c.getColumnIndex("sort")));
                dataPackage.name = c.getString(c.getColumnIndex("name"));
                dataPackage.size = c.getInt(c.getColumnIndex("size"));
                dataPackage.dateline = c.getInt(c.getColumnIndex("dateline"));
                dataPackage.datasize = c.getInt(c.getColumnIndex("datasize"));
                dataPackage.status = c.getInt(c.getColumnIndex("status"));
                dataPackage.packid = c.getInt(c.getColumnIndex("packid"));
                dataPackage.id = c.getInt(c.getColumnIndex("id"));
                dataPackage.url = c.getString(c.getColumnIndex("url"));
                list.add(dataPackage);
            }
            c.close();
            iplaymtgDB.isLocked = false;
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes every package stored under a tag: its per-game card and set rows and its image
     * folder, then resets its data_package row to status 0 and dateline 0. game 1 is stone, 2 is
     * magic and 3 is sgs; any other value only resets rows and clears folders under "stone". The
     * handler receives message 309 with arg1 set to position on every path, including an early
     * return from the lock wait.
     */
    public void deletePack4Native(int game, String tag, Handler handler, int position) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    Message message = Message.obtain();
                    message.what = 309;
                    message.arg1 = position;
                    handler.sendMessage(message);
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            // Every package row with this tag is processed, whatever its status, so cleaning up a
            // tag that was never downloaded only resets rows that were already at 0.
            String sql = "select id,cardSet from data_package where tag = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{tag});
            while (c.moveToNext()) {
                String gameStr;
                int id = c.getInt(c.getColumnIndex("id"));
                String setName = c.getString(c.getColumnIndex("cardSet"));
                String sql1;
                switch (game) {
                    case 1:
                        gameStr = "stone";
                        // Stone cards are matched by serial and package name, which line up with
                        // the package id and abbreviation set in JsonDataToUpdate.
                        sql1 = "delete from stone_card where serial = ? and package_name = ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{id, setName});

                        sql1 = "delete from stone_package where id= ? and abbr = ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{id, setName});
                        break;
                    case 2:
                        gameStr = "magic";
                        sql1 = "delete from magic_card where cardSet = ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{setName});

                        sql1 = "delete from magic_set where id= ? and name = ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{id, setName});
                        break;
                    case 3:
                        gameStr = "sgs";
                        sql1 = "delete from sgs_card where sid= ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{id});

                        sql1 = "delete from sgs_set where id= ? and abbr = ?";
                        iplaymtgDB.db.execSQL(sql1, new Object[]{id, setName});
                        break;
                    default:
                        gameStr = "stone";
                        break;
                }
                // The data_package row is kept but reset, so the package still appears in listings
                // as not downloaded and can be fetched again.
                ContentValues values = new ContentValues();
                values.put("status", 0);
                values.put("dateline", 0);
                iplaymtgDB.db.update("data_package", values, "id =? and tag = ?", new String[]{String.valueOf(id), tag});

                String dir = "";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
                } else {
                    dir = context.getFilesDir().getPath() + "/img/";
                }
                // The same dir/game/series/setName layout and inside-folder guard are used here as
                // in deletePack4Native(String, int, String).
                String seriesDir = dir + gameStr + File.separator + "series";
                File file = new File(seriesDir + File.separator + setName);
                if (isInsideFolder(new File(seriesDir), file)) {
                    clearCacheFolder(file);
                }

            }
            c.close();
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after success and after any exception alike, so the caller always learns which list
        // position finished.
        Message message = Message.obtain();
        message.what = 309;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Compares canonical paths after appending a separator to the base. For example, a base of
     * /a/series and a target of /a/series/X give true, while a target of /a/seriesX gives false
     * because the separator stops a bare prefix match. The check throws IOException when a
     * canonical path cannot be resolved.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Deletes the files under dir recursively but leaves every directory in place, including dir
     * itself. The returned count covers only files directly inside dir; deletions in subfolders
     * are not added to it. A null or non-directory argument returns 0.
     */
    private int clearCacheFolder(File dir) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null when the directory cannot be read; the loop then throws,
                // the catch prints the error, and the count so far is returned.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        clearCacheFolder(child);
                    } else if (child.delete()) {
                        deletedFiles++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Resets the data_package rows for the given packages to status 0 and dateline 0, matched by
     * id and cardSet. Set rows are deleted only for game 2 (magic), and no image folders are
     * touched.
     */
    public void deletePack4Native(int game, List<MyDataPackage> list) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            iplaymtgDB.isLocked = true;
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).id;
                String setName = list.get(i).cardSet;
                String sql;
                switch (game) {
                    case 2:
                        sql = "delete from magic_set where id= ? and name = ?";
                        iplaymtgDB.db.execSQL(sql, new Object[]{id, setName});
                        break;
                }
                ContentValues values = new ContentValues();
                values.put("status", 0);
                values.put("dateline", 0);
                iplaymtgDB.db.update("data_package", values, "id =? and cardSet = ?", new String[]{String.valueOf(id), setName});
            }
            iplaymtgDB.isLocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same per-tag map shape as JsonData, but from data_package alone, without a
     * network call, keyed by each CardDataPackage id. A null list gives an empty map. Each tag is
     * read in its own locked query.
     */
    public HashMap<Integer, List<MyDataPackage>> getNativeDataList(String gameStr, ArrayList<CardDataPackage> list) {
        HashMap<Integer, List<MyDataPackage>> map = new HashMap<Integer, List<MyDataPackage>>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                List<MyDataPackage> listByTag = getNativePackageListByTag(list.get(i).name, gameStr);
                map.put(list.get(i).id, listByTag);
            }
        }
        return map;
    }

    /**
     * Lists every data_package row for one type and tag, whatever its status, unlike
     * getNativePackageList, which keeps only status above 0. A non-numeric sort value ends the
     * read early, and the rows read so far are returned.
     */
    public List<MyDataPackage> getNativePackageListByTag(String tag, String type) {
        ArrayList<MyDataPackage> list = new ArrayList<MyDataPackage>();
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return list;
                }
            }
            iplaymtgDB.isLocked = true;
            String sql = "select * from data_package where type = ? and tag = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{type, tag});
            while (c.moveToNext()) {
                MyDataPackage dataPackage = new MyDataPackage();
                dataPackage.cardSet = c.getString(c.getColumnIndex("cardSet"));
                dataPackage.type = c.getString(c.getColumnIndex("type"));
                dataPackage.pubTime = c.getString(c.getColumnIndex("sort"));
                dataPackage.sort = Integer.parseInt(c.getString(c.getColumnIndex("sort")));
                dataPackage.name = c.getString(c.getColumnIndex("name"));
                dataPackage.size = c.getInt(c.getColumnIndex("size"));
                dataPackage.dateline = c.getInt(c.getColumnIndex("dateline"));
                dataPackage.datasize = c.getInt(c.getColumnIndex("datasize"));
                dataPackage.status = c.getInt(c.getColumnIndex("status"));
                dataPackage.packid = c.getInt(c.getColumnIndex("packid"));
                dataPackage.id = c.getInt(c.getColumnIndex("id"));
                dataPackage.url = c.getString(c.getColumnIndex("url"));
                list.add(dataPackage);
            }
            c.close();
            iplaymtgDB.isLocked = false;
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
