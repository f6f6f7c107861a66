/*
 * Reads and writes two tables, MsgMenuTable for menus and MsgListTable for messages, through one
 * static SQLiteDatabase handle. Every data method runs in the same order: ensureOpen opens the
 * handle and creates the helper on first use, the method runs its queries (writes run inside a
 * transaction), and closeDatabase closes the handle before the method returns. No connection stays
 * open between calls. The data methods are static synchronized, so they run one at a time against
 * the shared handle. Each write method catches and prints its exceptions, so a failed write
 * reaches the caller as no exception and no return value.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.chat.beans.MenuBean;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.common.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MessageStore {
    /**
     * Created on the first ensureOpen and never reset afterwards. Only the database handle below
     * is reopened on later calls.
     */
    private static UserMsgDbHelper dbHelper;
    /**
     * Shared by every method. It is null before the first ensureOpen and is closed again at the
     * end of each data method, so it is open only between an ensureOpen call and the closeDatabase
     * call that follows it.
     */
    private static SQLiteDatabase database;

    public static synchronized void replaceMenus(List<MenuBean> menus) {
        //保存菜单
        ensureOpen();
        try {
            // The delete and the inserts share one transaction. If an insert throws,
            // endTransaction runs without setTransactionSuccessful and rolls everything back, so
            // the old menus remain instead of a half-filled table.
            database.beginTransaction();
            database.delete("MsgMenuTable", null, null);
            // An empty list commits an empty table, the same result as clearMenus.
            for (MenuBean bean : menus) {
                // The values are positional: the first column gets null and the eight bean fields
                // fill the following columns in table order. Their order here must match the
                // column order of MsgMenuTable.
                database.execSQL("INSERT INTO MsgMenuTable VALUES(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getId(), bean.getName(), bean.getIcon(), bean.getWeight(), bean.getUnread(),
                                bean.getTypee(), bean.getAlert(), bean.getCreated()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    public static synchronized void saveMessage(SysMsgBean bean) {
        //保存消息
        ensureOpen();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // The existence check and the write run in the same transaction, so both see the same
            // row state.
            cursor = database.rawQuery("select * from MsgListTable  where id=" + bean.getId(), null);
            ContentValues values = toContentValues(bean);
            // Example: saving a bean with id 42 twice inserts one row the first time. The second
            // time it overwrites that row with every field from toContentValues.
            if (cursor.moveToNext()) {
                //update
                database.update("MsgListTable", values, "id=?", new String[]{String.valueOf(bean.getId())});
            } else {
                database.insert("MsgListTable", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, before endTransaction, so it is released even when
            // the query or the write throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
        closeDatabase();
    }

    /**
     * Maps fifteen bean fields to columns of the same names. Both branches of saveMessage use this
     * map, so an update rewrites every column, including id, not only the changed ones.
     */
    private static ContentValues toContentValues(SysMsgBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("menu", bean.getMenu());
        values.put("user", bean.getUser());
        values.put("icon", bean.getIcon());
        values.put("typee", bean.getTypee());
        values.put("origin", bean.getOrigin());
        values.put("content", bean.getContent());
        values.put("link", bean.getLink());
        values.put("innerUrl", bean.getInnerUrl());
        values.put("outerUrl", bean.getOuterUrl());
        values.put("alert", bean.getAlert());
        values.put("endTime", bean.getEndTime());
        values.put("readTime", bean.getReadTime());
        values.put("created", bean.getCreated());
        values.put("read", bean.getRead());
        return values;
    }

    public static synchronized void updateMenuAlert(MenuBean bean) {
        //设置菜单的提醒状态
        ensureOpen();
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("alert", bean.getAlert());
            // Only the alert column of the row with a matching id changes. If no row has that id,
            // nothing changes and no error is raised.
            database.update("MsgMenuTable", values, "id=?", new String[]{String.valueOf(bean.getId())});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    public static synchronized List<MenuBean> getAllMenus() {
        //拉取所有菜单
        ensureOpen();
        List<MenuBean> menus = new ArrayList<>();
        // Reads every row in query order. An empty table gives an empty list, never null. Each row
        // builds a new MenuBean.
        Cursor cursor = database.rawQuery("select * from MsgMenuTable", null);
        while (cursor.moveToNext()) {
            MenuBean bean = new MenuBean();
            bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setTypee(cursor.getInt(cursor.getColumnIndex("typee")));
            bean.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
            bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            bean.setAlert(cursor.getInt(cursor.getColumnIndex("alert")));
            menus.add(bean);
        }
        cursor.close();
        closeDatabase();
        return menus;
    }

    public static synchronized boolean hasMessage(int messageId) {
        //查看消息是否已存在
        ensureOpen();
        boolean exists = false;
        Cursor cursor = null;
        try {
            // True only when at least one row has this id. A query failure is caught and leaves
            // the result false.
            cursor = database.rawQuery("select * from MsgListTable  where id=" + messageId, null);
            exists = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        closeDatabase();
        return exists;
    }

    public static synchronized int getMenuAlert(int typee) {
        //获取菜单的提醒状态
        ensureOpen();
        MenuBean menu = null;
        // Only the first matching row is read.
        Cursor cursor = database.rawQuery("select * from MsgMenuTable where typee =" + typee, null);
        if (cursor.moveToNext()) {
            menu = new MenuBean();
            menu.setId(cursor.getInt(cursor.getColumnIndex("id")));
            menu.setAlert(cursor.getInt(cursor.getColumnIndex("alert")));
        }
        cursor.close();
        closeDatabase();
        // Example: with no menu for this typee the result is 1. A menu whose alert is 0 returns 0.
        if (menu == null) {
            return 1;
        } else {
            return menu.getAlert();
        }
    }


    public static synchronized MenuBean getMenuByType(int typee) {
        //通过typee查找菜单
        ensureOpen();
        MenuBean menu = null;
        // Returns null when no row matches, and only the first row when several share the typee,
        // so callers must handle null.
        Cursor cursor = database.rawQuery("select * from MsgMenuTable where typee =" + typee, null);
        if (cursor.moveToNext()) {
            menu = new MenuBean();
            menu.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            menu.setId(cursor.getInt(cursor.getColumnIndex("id")));
            menu.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            menu.setName(cursor.getString(cursor.getColumnIndex("name")));
            menu.setTypee(cursor.getInt(cursor.getColumnIndex("typee")));
            menu.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
            menu.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            menu.setAlert(cursor.getInt(cursor.getColumnIndex("alert")));
        }
        cursor.close();
        closeDatabase();
        return menu;
    }

    public static synchronized List<MenuBean> getMenusByIds(WeakHashMap<Integer, Integer> typees) {
        //通过id查找菜单，提醒状态取自map
        ensureOpen();
        List<MenuBean> menuList = new ArrayList<>();
        // The key set prints as, for example, [3, 7]. Cutting off the first and last characters
        // leaves 3, 7, and the query below becomes where id in (3, 7).
        String share = typees.keySet().toString().substring(1, typees.keySet().toString().length() - 1);
        String sql = "select * from MsgMenuTable where id in (" + share + ")";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            MenuBean menu = new MenuBean();
            menu.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            menu.setId(cursor.getInt(cursor.getColumnIndex("id")));
            menu.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            menu.setName(cursor.getString(cursor.getColumnIndex("name")));
            menu.setTypee(cursor.getInt(cursor.getColumnIndex("typee")));
            menu.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
            menu.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            // Alert comes from the map value for the row id, not from the stored alert column. An
            // id missing from the map at this point gets 0. Rows come back in query order, not map
            // order.
            if (typees.containsKey(menu.getId())) {
                menu.setAlert(typees.get(menu.getId()));
            } else {
                menu.setAlert(0);
            }
            menuList.add(menu);
        }
        cursor.close();
        closeDatabase();
        return menuList;
    }

    /**
     * Has no effect when the handle was never opened or is already closed. The next ensureOpen
     * reopens it.
     */
    public static void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public static synchronized void ensureOpen() {
        // This branch is taken at the start of every data method, because the previous method
        // closed the handle. Writes elsewhere in this class go through the handle returned here,
        // even though it comes from getReadableDatabase.
        if (database == null || !database.isOpen()) {
            if (dbHelper == null) {
                // MyApplication.getContext() must already return a usable context the first time
                // any method of this class runs.
                dbHelper = new UserMsgDbHelper(MyApplication.getContext());
            }
            database = dbHelper.getReadableDatabase();
        }
    }

    public static synchronized void clearMenus() {
        //清空菜单
        ensureOpen();
        try {
            database.beginTransaction();
            // Removes every row of MsgMenuTable. A failure leaves endTransaction to roll back the
            // delete.
            database.delete("MsgMenuTable", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

}
