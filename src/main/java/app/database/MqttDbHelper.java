/*
 * Creates mqtt.db at version 1 with three tables named for chats, users and messages;
 * buildTableSql fills the statements and onCreate runs them.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//mqtt存储表
public class MqttDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME    = "mqtt.db";

    public static final int DB_VERSION = 1;

    /**
     * This field and the two below stay null until buildTableSql runs.
     */
    private String chatTableSql;
    private String userTableSql;
    private String msgTableSql;


    public MqttDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void buildTableSql(){
        // Most integer columns here default to 1; service and id default to 0, and visible
        // defaults to 0.
        chatTableSql = "create table if not exists chat_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "service  integer not null default 0,"
                + "black  integer not null default 1,"
                + "chat_id  integer not null default 1,"
                + "created  integer not null default 1,"
                + "friend  integer not null default 1,"
                + "last  integer not null default 1,"
                + "last_content  integer not null default 1,"
                + "new_size  integer not null default 1,"
                + "top  integer not null default 1,"
                + "total  integer not null default 1,"
                + "user  integer not null default 1,"
                + "visible  integer not null default 0,"                                 //是否隐藏
                + "friend_img varchar not null default '',"
                + "friend_name varchar not null default '',"
                + "user_img varchar not null default '',"
                + "user_name varchar not null default '',"
                + "last_type varchar not null default '');"; //最后一条聊天记录类型

        // credits defaults to 1, while id defaults to 0.
        userTableSql = "create table if not exists user_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "credits  integer not null default 1,"
                + "head varchar not null default '',"
                + "badge varchar not null default '',"
                + "username varchar not null default '');";


        // Unlike chat_table, user and friend default to 0 here; chat_id and created default to 1.
        msgTableSql = "create table if not exists msg_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "chat_id  integer not null default 1,"
                + "created  integer not null default 1,"
                + "visible  integer not null default 0,"                                 //是否隐藏
                + "user  integer not null default 0,"
                + "friend  integer not null default 0,"
                + "content varchar not null default ''," //消息内容
                + "source_status integer not null default 0,"
                + "type varchar not null default '');";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // buildTableSql must come first, or execSQL would receive null.
        buildTableSql();
        db.execSQL(chatTableSql);
        db.execSQL(userTableSql);
        db.execSQL(msgTableSql);
    }

    /**
     * Empty. Raising DB_VERSION without adding steps here would leave the existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
