/*
 * Keeps a local SQLite cache of chats, the friend user rows they point to, and chat messages,
 * behind one shared instance. getInstance or init creates that instance around a MqttDbHelper, and
 * openDb must run before any other method because it is what sets db. Each openDb should be
 * matched by a closeDb, since the connection closes only when the shared counter drops back to
 * zero. Save methods look a row up by id and then update or insert it. Read methods rebuild
 * ChatBean, UserBean and MsgBean objects from cursors, joining each chat row to its friend's row
 * in user_table. Batch saves, reads and updateChatStatus first call waitForUnlock when the
 * connection is locked by the calling thread, and give up early if it stays locked.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatDatabase {
    /**
     * Process-wide singleton, created by the first getInstance or init call and never replaced.
     */
    private static ChatDatabase instance = null;
    /**
     * Null until the first openDb call, so every query method needs openDb to have run first.
     */
    private SQLiteDatabase db;
    /**
     * Set once by the first init call; openDb asks it for a writable database.
     */
    private static MqttDbHelper dbHelper;
    /**
     * Counts openDb calls not yet matched by closeDb, so callers on several threads share one
     * connection and only the last closeDb closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Passes the application context, so the helper keeps no reference to a shorter-lived context.
     * This method does not open the database; openDb is still needed.
     */
    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null) {
            init(new MqttDbHelper(context.getApplicationContext()));
        }

        return instance;
    }

    // init this class
    public static synchronized void init(MqttDbHelper dbHelper) {
        // Only the first call has any effect, so a helper passed later is ignored, and once init
        // has run, getInstance ignores its context argument.
        if (instance == null) {
            instance = new ChatDatabase();
            ChatDatabase.dbHelper = dbHelper;
        }
    }

    /**
     * Upserts one chat row keyed by the bean's id. An existing row gets only last, last_content,
     * last_type, visible, new_size and black rewritten, so top, total, created and the rest keep
     * their stored values. Any exception, including a null bean, is printed and swallowed, so the
     * caller never learns that a write failed. The cursor is closed in finally on every path.
     */
    public void saveChat(ChatBean bean, int user) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from chat_table where id = ? ",
                    new String[]{
                            String.valueOf(bean.getId()),
                    });
            if (cursor.moveToNext()) {
                //执行更新语句
                ContentValues values = new ContentValues();
                values.put("last", bean.getLast());
                values.put("last_content", bean.getLast_content());
                values.put("last_type", bean.getLast_type());
                values.put("visible", bean.getVisible());
                values.put("new_size", bean.getNew_size());
                values.put("black", bean.getBlack());
                db.update("chat_table", values, "id = ?", new String[]{String.valueOf(bean.getId())});
            } else {
                //不存在，则插入新数据
                db.execSQL("INSERT INTO chat_table VALUES(null, ?,?,?,?,?,  ?,?,?,?,?  ,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                bean.getId(),
                                user,
                                bean.getBlack(),
                                bean.getChat_id(),
                                bean.getCreated(),
                                bean.getFriend(),
                                bean.getLast(),
                                bean.getLast_content(),
                                bean.getNew_size(),
                                bean.getTop(),
                                bean.getTotal(),
                                bean.getUser(),
                                bean.getVisible(),
                                "", "", "", "",
                                bean.getLast_type()
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each element writes its chat row, then its friend's user row, one statement at a time. A
     * null or empty list returns without touching the database.
     */
    public void saveChats(List<ChatsBean> beans, int user) {
        if (EmptyUtils.isEmptyList(beans)) {
            return;
        }
        if (db.isDbLockedByCurrentThread()) {
            // If the lock is still held after the wait, the whole batch is skipped and nothing is
            // saved.
            if (waitForUnlock()) {
                return;
            }
        }
        //循环存储，
        for (ChatsBean bean : beans) {
            saveChat(bean.getIm_chat(), user);
            saveUser(bean.getFriend());
        }
    }

    /**
     * Insert-only: a row that already exists is never updated. The lookup matches only rows with
     * source_status = 1, so a message stored earlier with another source value gets a second row
     * with the same id. source is written in the eighth value slot. On an exception the cursor is
     * left to the garbage collector.
     */
    public void saveMsg(MsgBean bean, int source) {
        try {
            Cursor cursor = db.rawQuery("select * from msg_table where id = ? and source_status = 1",
                    new String[]{
                            String.valueOf(bean.getId()),
                    });
            if (!cursor.moveToNext()) {
                //不存在，则插入新数据
                db.execSQL("INSERT INTO msg_table VALUES(null, ?,?,?,?,?,  ?,?,?,?)",
                        new Object[]{
                                bean.getId(),
                                bean.getChat_id(),
                                bean.getCreated(),
                                bean.getVisible(),
                                bean.getUser(),
                                bean.getFriend(),
                                bean.getContent(),
                                source,
                                bean.getType()
                        });
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //存储消息，并检查第一条消息是否已存在
    public boolean saveMsgsAndCheck(List<MsgBean> beans) {
        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return false;
            }
        }

        if (beans == null || beans.isEmpty()) {
            return false;
        }
        boolean b;
        Cursor cursor = db.rawQuery("select * from msg_table where id = ? and source_status = 1",
                new String[]{
                        String.valueOf(beans.get(0).getId()),
                });
        // Checked before the loop on purpose: checked afterwards, the loop's own insert of the
        // first message would always make this true.
        b = cursor.moveToNext();
        cursor.close();
        for (MsgBean msg : beans) {
            saveMsg(msg, 1);
        }
        return b;
    }

    /**
     * Upserts a user row keyed by id. An update rewrites credits, head, badge and username. A null
     * bean, as saveChats can pass for a chat without a friend, throws inside the try and is only
     * printed.
     */
    public void saveUser(UserBean bean) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from user_table where id = ? ",
                    new String[]{
                            String.valueOf(bean.getId()),
                    });
            if (cursor.moveToNext()) {
                //执行更新语句
                ContentValues values = new ContentValues();
                values.put("credits", bean.getCredits());
                values.put("head", bean.getHead());
                values.put("badge", bean.getBadge());
                values.put("username", bean.getUsername());
                db.update("user_table", values, "id = ?", new String[]{String.valueOf(bean.getId())});
            } else {
                //不存在，则插入新数据
                db.execSQL("INSERT INTO user_table VALUES(null, ?,?,?,?,?)",
                        new Object[]{bean.getId(),
                                bean.getCredits(),
                                bean.getHead(),
                                bean.getBadge(),
                                bean.getUsername()
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * synchronized together with openDb, so the counter and the db reference change as one step;
     * closes only when every earlier openDb has been matched.
     */
    public synchronized void closeDb() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();

        }
    }

    /**
     * Returns null when the wait for the lock fails or no chat row matches. When a chat row exists
     * but its friend is missing from user_table, the result is an empty ChatsBean with neither
     * chat nor friend set. Only the first matching chat row is read.
     */
    public ChatsBean getChatByUserAndFriend(int user, int friend) {
        ChatsBean bean = null;
        ChatBean chat = null;
        UserBean userBean;
        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }
        Cursor cursor = db.rawQuery("select * from chat_table where user = ? and friend = ?",
                new String[]{
                        String.valueOf(user),
                        String.valueOf(friend),
                });
        if (cursor.moveToNext()) {
            bean = new ChatsBean();
            chat = new ChatBean();

            // Columns are looked up by name, so a renamed column in chat_table makes
            // getColumnIndex return -1 and the read fails.
            chat.setBlack(cursor.getInt(cursor.getColumnIndex("black")));
            chat.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
            chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chat.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            chat.setFriend(cursor.getInt(cursor.getColumnIndex("friend")));
            chat.setLast(cursor.getLong(cursor.getColumnIndex("last")));
            chat.setNew_size(cursor.getInt(cursor.getColumnIndex("new_size")));
            chat.setTop(cursor.getInt(cursor.getColumnIndex("top")));
            chat.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            chat.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            chat.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            chat.setLast_content(cursor.getString(cursor.getColumnIndex("last_content")));
            chat.setUser_img(cursor.getString(cursor.getColumnIndex("user_img")));
            chat.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            chat.setFriend_img(cursor.getString(cursor.getColumnIndex("friend_img")));
            chat.setFriend_name(cursor.getString(cursor.getColumnIndex("friend_name")));

            // Second query joins the friend by the chat's friend id; a chat is attached to the
            // result only when that user row exists.
            Cursor friendCursor = db.rawQuery("select * from user_table where id = ?",
                    new String[]{
                            String.valueOf(chat.getFriend())
                    });
            if (friendCursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));
                userBean.setCredits(friendCursor.getInt(friendCursor.getColumnIndex("credits")));
                userBean.setBadge(friendCursor.getString(friendCursor.getColumnIndex("badge")));
                userBean.setUsername(friendCursor.getString(friendCursor.getColumnIndex("username")));
                userBean.setHead(friendCursor.getString(friendCursor.getColumnIndex("head")));

                bean.setIm_chat(chat);
                bean.setFriend(userBean);
            }
            friendCursor.close();
        }
        cursor.close();

        return bean;
    }

    /**
     * Never returns null: a failed lock wait, a missing chat row or a missing friend row all give
     * a ChatsBean with nothing set.
     */
    public ChatsBean getChatById(int id) {
        ChatBean chat = new ChatBean();
        ChatsBean bean = new ChatsBean();
        UserBean userBean;

        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return bean;
            }
        }

        Cursor cursor = db.rawQuery("select * from chat_table where id = ? ",
                new String[]{
                        String.valueOf(id),
                });
        if (cursor.moveToNext()) {
            chat.setBlack(cursor.getInt(cursor.getColumnIndex("black")));
            chat.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
            chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chat.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            chat.setFriend(cursor.getInt(cursor.getColumnIndex("friend")));
            chat.setLast(cursor.getLong(cursor.getColumnIndex("last")));
            chat.setNew_size(cursor.getInt(cursor.getColumnIndex("new_size")));
            chat.setTop(cursor.getInt(cursor.getColumnIndex("top")));
            chat.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            chat.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            chat.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            chat.setLast_content(cursor.getString(cursor.getColumnIndex("last_content")));
            chat.setUser_img(cursor.getString(cursor.getColumnIndex("user_img")));
            chat.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            chat.setFriend_img(cursor.getString(cursor.getColumnIndex("friend_img")));
            chat.setFriend_name(cursor.getString(cursor.getColumnIndex("friend_name")));

            Cursor friendCursor = db.rawQuery("select * from user_table where id = ?",
                    new String[]{
                            String.valueOf(chat.getFriend())
                    });
            if (friendCursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));
                userBean.setCredits(friendCursor.getInt(friendCursor.getColumnIndex("credits")));
                userBean.setBadge(friendCursor.getString(friendCursor.getColumnIndex("badge")));
                userBean.setUsername(friendCursor.getString(friendCursor.getColumnIndex("username")));
                userBean.setHead(friendCursor.getString(friendCursor.getColumnIndex("head")));

                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));

                bean.setIm_chat(chat);
                bean.setFriend(userBean);
            }
            friendCursor.close();
        }
        cursor.close();
        return bean;
    }

    /**
     * Same shape as getChatByUserAndFriend but matches on chat_id and service; returns null when
     * no row matches or the lock stays held.
     */
    public ChatsBean getChatByChatIdAndService(int chatId, int service) {
        ChatBean chat = new ChatBean();
        ChatsBean bean = null;
        UserBean userBean;

        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return null;
            }
        }

        Cursor cursor = db.rawQuery("select * from chat_table where chat_id = ? and service = ?",
                new String[]{
                        String.valueOf(chatId),
                        String.valueOf(service),
                });
        if (cursor.moveToNext()) {
            bean = new ChatsBean();
            chat.setBlack(cursor.getInt(cursor.getColumnIndex("black")));
            chat.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
            chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chat.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            chat.setFriend(cursor.getInt(cursor.getColumnIndex("friend")));
            chat.setLast(cursor.getLong(cursor.getColumnIndex("last")));
            chat.setNew_size(cursor.getInt(cursor.getColumnIndex("new_size")));
            chat.setTop(cursor.getInt(cursor.getColumnIndex("top")));
            chat.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            chat.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            chat.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            chat.setLast_content(cursor.getString(cursor.getColumnIndex("last_content")));
            chat.setUser_img(cursor.getString(cursor.getColumnIndex("user_img")));
            chat.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            chat.setFriend_img(cursor.getString(cursor.getColumnIndex("friend_img")));
            chat.setFriend_name(cursor.getString(cursor.getColumnIndex("friend_name")));

            Cursor friendCursor = db.rawQuery("select * from user_table where id = ?",
                    new String[]{
                            String.valueOf(chat.getFriend())
                    });
            if (friendCursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));
                userBean.setCredits(friendCursor.getInt(friendCursor.getColumnIndex("credits")));
                userBean.setBadge(friendCursor.getString(friendCursor.getColumnIndex("badge")));
                userBean.setUsername(friendCursor.getString(friendCursor.getColumnIndex("username")));
                userBean.setHead(friendCursor.getString(friendCursor.getColumnIndex("head")));

                bean.setIm_chat(chat);
                bean.setFriend(userBean);
            }
            friendCursor.close();
        }
        cursor.close();
        return bean;
    }

    /**
     * Returns up to 30 visible chats for the user and service, with the most recent last value
     * first. Each row costs one more query for its friend, and a chat whose friend is missing from
     * user_table is dropped, so the list can be shorter than the rows matched. Unlike the
     * single-chat lookups, this reads last_type but not the img and name columns.
     */
    public ArrayList<ChatsBean> getRecentChats(int user, int service) {
        ArrayList<ChatsBean> list = new ArrayList<>();
        ChatBean chat;
        UserBean userBean;

        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }

        Cursor cursor = db.rawQuery("select * from chat_table where user = ? and service = ? and visible = 1 order by last desc limit 30",
                new String[]{
                        String.valueOf(user),
                        String.valueOf(service),
                });
        while (cursor.moveToNext()) {
            chat = new ChatBean();
            ChatsBean bean = new ChatsBean();
            chat.setBlack(cursor.getInt(cursor.getColumnIndex("black")));
            chat.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
            chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chat.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            chat.setFriend(cursor.getInt(cursor.getColumnIndex("friend")));
            chat.setLast(cursor.getLong(cursor.getColumnIndex("last")));
            chat.setLast_type(cursor.getString(cursor.getColumnIndex("last_type")));
            chat.setNew_size(cursor.getInt(cursor.getColumnIndex("new_size")));
            chat.setTop(cursor.getInt(cursor.getColumnIndex("top")));
            chat.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
            chat.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            chat.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            chat.setLast_content(cursor.getString(cursor.getColumnIndex("last_content")));

            Cursor friendCursor = db.rawQuery("select * from user_table where id = ?",
                    new String[]{
                            String.valueOf(chat.getFriend())
                    });
            if (friendCursor.moveToNext()) {
                userBean = new UserBean();
                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));
                userBean.setCredits(friendCursor.getInt(friendCursor.getColumnIndex("credits")));
                userBean.setBadge(friendCursor.getString(friendCursor.getColumnIndex("badge")));
                userBean.setUsername(friendCursor.getString(friendCursor.getColumnIndex("username")));
                userBean.setHead(friendCursor.getString(friendCursor.getColumnIndex("head")));

                userBean.setId(friendCursor.getInt(friendCursor.getColumnIndex("id")));

                bean.setIm_chat(chat);
                bean.setFriend(userBean);
                list.add(bean);
            }
            friendCursor.close();
        }
        cursor.close();
        return list;
    }

    /**
     * Adds up new_size over all of the user's chats, hidden ones included; for example, rows with
     * 2 and 3 give 5. The aggregate yields a single row, read from column 0.
     */
    public int getUnreadCount(int user) {
        int result = 0;

        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return result;
            }
        }

        Cursor cursor = db.rawQuery("select sum(new_size) from chat_table where user = ?",
                new String[]{String.valueOf(user)});
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * Returns at most the ten newest visible messages of one chat, newest first, each built from
     * its stored columns.
     */
    public ArrayList<MsgBean> getRecentMsgs(int chat, int user) {
        ArrayList<MsgBean> list = new ArrayList<>();
        MsgBean chat1;

        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return list;
            }
        }

        Cursor cursor = db.rawQuery("select * from msg_table where chat_id = ? and visible = 1 order by created desc limit 10",
                new String[]{
                        String.valueOf(chat),
                });
        while (cursor.moveToNext()) {
            chat1 = new MsgBean();
            chat1.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
            chat1.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chat1.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            chat1.setFriend(cursor.getInt(cursor.getColumnIndex("friend")));
            chat1.setUser(cursor.getInt(cursor.getColumnIndex("user")));
            chat1.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
            chat1.setContent(cursor.getString(cursor.getColumnIndex("content")));
            chat1.setType(cursor.getString(cursor.getColumnIndex("type")));

            list.add(chat1);
        }

        cursor.close();
        return list;
    }

    /**
     * Only the call that moves the counter from 0 to 1 fetches a connection; later calls reuse it
     * until closeDb brings the count back to zero.
     */
    public synchronized void openDb() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Stores the chat's visible and black flags and stamps last with the current time, which moves
     * the chat to the top of getRecentChats. A ChatsBean without an im_chat changes nothing.
     */
    public void updateChatStatus(ChatsBean bean) {
        //First check if it is locked; give up if it stays locked.
        if (db.isDbLockedByCurrentThread()) {
            if (waitForUnlock()) {
                return;
            }
        }

        ContentValues contentValues = new ContentValues();
        if (bean.getIm_chat() == null) {
            return;
        }
        contentValues.put("visible", bean.getIm_chat().getVisible());
        contentValues.put("black", bean.getIm_chat().getBlack());
        // last is kept in whole seconds, so the milliseconds are divided down; for example, 12,345
        // ms becomes 12.
        contentValues.put("last", System.currentTimeMillis() / 1000L);
        db.update("chat_table", contentValues, "id = ?", new String[]{String.valueOf(bean.getIm_chat().getId())});
    }

    // waits up to about 3 seconds for the lock; returns whether it is still held
    public boolean waitForUnlock(){
        int time = 0;
        while (db.isDbLockedByCurrentThread()){
            try {
                Thread.sleep(10);
                time += 10;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (time > 3000L) {
                break;
            }
        }

        return db.isDbLockedByCurrentThread();
    }

}
