package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserMsgDbHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "userMsg.db";
	private static final int DB_VERSION = 1;
	public static final String MENU_TABLE = "MsgMenuTable";
	public static final String LIST_TABLE = "MsgListTable";
	private String menuTableSql;
	private String listTableSql;

	public UserMsgDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Called only from onCreate; the tabs inside the SQL are just whitespace.
	 */
	private void buildSql() {
		// id 	int
		// name	str	角标名称
		// icon	str		角标图片
		// weight	int		排序字段
		// unread	int		未读数量
		// typee	int
		// alert	int
		// created	int
		menuTableSql = "create table if not exists " +MENU_TABLE+
					"(_id \t\t\tinteger primary key autoincrement," +
					"id \t\tinteger  not null default 0," +
					"name      \tvarchar(50) not null default ''," +
					"icon     varchar(50) not null default ''," +
					
					"weight \t\tinteger  not null default 0," +
					"unread \t\tinteger  not null default 0," +
					"typee \t\tinteger  not null default 0," +
					"alert \t\tinteger  not null default 1," +
					"created    integer  not null default 0"+
					");";
		
		// id 	int   (id)
		// icon	str 	图片
		// menu	int	消息角标id
		// user	int		被查看的用户ID
		// typee	str	“user”为会员卡；“info”为快讯
		// origin	str	平台名称
		// content	str	查看内容
		// link	str	查看链接
		// innerUrl	str	app内打开
		// outerUrl	str	app外打开
		// alert int
		// endTime int 			消息终止时间
		// readTime int		阅读时刻
		// read int			已读
		listTableSql = "create table if not exists " +LIST_TABLE+
				"(_id \t\t\tinteger primary key autoincrement," +
				"id \t\tinteger  not null default 0," +
				"menu \t\tinteger  not null default 0," +
				"user \t\tinteger  not null default 0," +
				"icon      \tvarchar(50) not null default ''," +
				"typee     varchar(50) not null default ''," +
				"origin     varchar(50) not null default ''," +
				"content     varchar(50) not null default ''," +
				"link     varchar(50) not null default ''," +
				"innerUrl     varchar(50) not null default ''," +
				"outerUrl     varchar(50) not null default ''," +
				"alert \t\tinteger  not null default 0," +
				"endTime \t\tinteger  not null default 0," +
				"readTime \t\tinteger  not null default 0," +
				"read \t\tinteger  not null default 0," +
				"created    integer  not null default 0"+
				");";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		buildSql();

		db.execSQL(menuTableSql);
		db.execSQL(listTableSql);
	}

	/**
	 * Empty: with DB_VERSION 1 nothing migrates, and a version bump alone leaves both tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
