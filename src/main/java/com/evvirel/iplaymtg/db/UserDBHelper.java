package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the shared USER.db file; each manager class builds its own instance.
 */
public class UserDBHelper extends SQLiteOpenHelper {
	// 数据库名称
	public static final String DBNAME = "USER.db";
	// 数据库版本,用于更新数据库
	public static final int DBVERSION = 3;

	// 建表SQL语句
	private String commentTable;
	/**
	 * These SQL strings stay null until createTable runs, so every path that executes them calls
	 * createTable first.
	 */
	private String userCollectionTable,usercommentTable;
	private String shopItemTable; 
	// 创建数据库的时候,参数分别为 数据库上下文,数据库名,null,数据库版本
	public UserDBHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DBNAME, null, Math.max(DBVERSION, storedVersion(context)));
	}

	/** USER.db's owner, app.database.UserDatabaseHelper, may have moved it past DBVERSION; it is not taken back. */
	private static int storedVersion(Context context) {
		java.io.File file = context.getDatabasePath(DBNAME);
		if (!file.exists()) {
			return DBVERSION;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return db.getVersion();
		} finally {
			db.close();
		}
	}

	// 首次新建时执行 db.execSQL创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Must run before any of the field strings are executed below.
		createTable();
		db.execSQL(commentTable);

		// tag defaults to 1 (unread). ToastDBManager sets it to 0 and queryNoRead looks for 1.
		// created is text and is parsed back as a long.
		String userToastTable = "create table usertoast(_id integer primary key autoincrement,uid varchar(20),content varchar(100) not null default '',created varchar(20) not null default '0',"
				+ "id integer not null default 0,"
				+ "title varchar(100) not null default '',"
				+ "tag integer not null default 1,"
				+ "url varchar(100) not null default '');";
		db.execSQL(userToastTable);
		
		db.execSQL(usercommentTable);
		
		// The column names, including aharecount, are used verbatim by UserTaskDBManager, so a
		// rename must change both.
		String usertaskTable = "create table usertask(_id integer primary key autoincrement,uid varchar(20),"
				+ "logincount integer not null default 0,"
				+ "readcount integer not null default 0,"
				+ "reviewcount integer not null default 0,"
				+ "aharecount integer not null default 0,"
				+ "supportcount integer not null default 0,"
				+ "timestamp varchar(20) not null default '0');";
		db.execSQL(usertaskTable);
		
		db.execSQL(shopItemTable);
		String UserSupportDB = "create table usersupport(_id integer primary key autoincrement,uid varchar(20),"
				+ "articleid integer not null default 0,"
				+ "replayid integer not null default 0,"
				+ "timestamp varchar(20) not null default '0');";
				
		db.execSQL(UserSupportDB);
		db.execSQL(userCollectionTable);
		
		String userArticleReadTable = "create table userread(_id integer primary key autoincrement,uid varchar(20),"
				+ "articleid integer not null default 0,"
				+ "timestamp varchar(20) not null default '0');";
				
				db.execSQL(userArticleReadTable);
		String userSearchHostoryTable = "create table usersearchtable(_id integer primary key autoincrement,"
				+ "timestamp varchar(20) not null default '0',"
				+ "data2 varchar(20));";
		db.execSQL(userSearchHostoryTable);
		
		// id is UNIQUE, so inserting an existing id fails with a constraint error.
		String iplaymtgUserGroup = "create table usergroup(_id integer primary key autoincrement,"
				+ "id integer not null default 0 UNIQUE,"
				+ "level integer not null default 0,"
				+ "maxc integer not null default 0,"
				+ "minc integer not null default 0,"
				+ "title varchar(10) not null default 0,"
				+ "timestamp varchar(20) not null default '');";
		db.execSQL(iplaymtgUserGroup);
		
		String iplaymtgTaskList = "create table iplaymtgtask(_id integer primary key autoincrement,"
				+ "id integer not null default 0,"
				+ "credits integer not null default 0,"
				+ "fire integer not null default 0,"
				+ "frequency integer not null default 0,"
				+ "count integer not null default 0,"
				+ "title varchar(10) not null default '',"
				+ "url varchar(20) not null default '');";
		db.execSQL(iplaymtgTaskList);
		
		String iplaymtgUser = "create table iplaymtguser(_id integer primary key autoincrement,"
				+ "id integer not null default 0,"
				+ "credits integer not null default 0,"
				+ "fire integer not null default 0,"
				+ "next integer not null default 0,"
				+ "level varchar(10) not null default '',"
				+ "nextlevel varchar(10) not null default '',"
				+ "username varchar(10) not null default '');";
		db.execSQL(iplaymtgUser);
	}
	/**
	 * Rebuilds the create statements. onCreate does not run on upgrade, so the upgrade steps call
	 * this themselves.
	 */
	public void createTable(){
		userCollectionTable = "create table usercollect(_id integer primary key autoincrement,uid varchar(20),"
				+ "articleid integer not null default 0,"
				+ "title varchar(10) not null default '',"
						+ "cid interger not null default 0, "
				+ "timestamp varchar(20) not null default '0');";
		
		shopItemTable = "create table shopItem("
				+ "_id integer primary key autoincrement,"
				+ "goodsId integer not null default 0,"
				+ "name varchar(50) not null default ''," 
				+ "clazz varchar(10) not null default ''," 
				+ "type integer not null default 0," 
				+ "credits integer not null default 0,"
				+ "detail varchar(100) not null default '',"
				+ "ex_faction varchar(20) not null default ''," 
				+ "price integer not null default 0," 
				+ "icon varchar(200) not null default ''," 
				+ "imgs varchar(200) not null default ''," 
				+ "platform varchar(20) not null default '',"
				+ "summary varchar(100) not null default ''," 
				+ "begin integer not null default 0,"
				+ "end integer not null default 0,"
				+ "othername varchar(100) not null default ''," 
				+ "last integer not null default 0,"
				+ "top integer not null default 0," 
				+ "tatal integer not null default 0,"
				+ "visible integer not null default 0," 
				+ "exLevel varchar(20) not null default ''," 
				+ "bottom varchar(10) not null default '',"
				+ "position varchar(10) not null default ''," 
				+ "frequency integer not null default 0,"
				+ "data1 varchar(20) ,"
				+ "data2 varchar(20) ,"
				+ "data3 varchar(20) ,"
				+ "data4 integer);";
		
		// The column order must match the INSERT in UserCommentDBManager.add, which supplies
		// values by position.
		usercommentTable = "create table usercomment(_id integer primary key autoincrement,uid varchar(20),articleid varchar(10),"
				+ "articleContent varchar(100) not null default '', "
				+ "articleTitle varchar(100) not null default '',"
				+ "articleTime varchar(20) not null default '',"
				+ "commentcontent varchar(100) not null default '',"
				+ "commenttype integer not null default 0,"
				+ "commentcreated varchar(20) not null default '', "
				+ "commentid integer not null default 0,"
				+ "comcommentcontent varchar(100) not null default '',"
				+ "comcommentcreated varchar(20) not null default '',"
				+ "userid varchar(20) not null default '',"
				+ "usercreated varchar(20) not null default '',"
				+ "usericon  varchar(50) not null default ''," 
				+ "username varchar(20) not null default '');";

		// Same layout as usercomment plus tag (default 1) and userlevel.
		commentTable = "create table comment(_id integer primary key autoincrement,uid varchar(20),"
				+ "articleid varchar(10),"
				+ "articleContent varchar(100) not null default '', "
				+ "articleTitle varchar(100) not null default '',"
				+ "articleTime varchar(20) not null default '',"
				+ "commentcontent varchar(100) not null default '',"
				+ "commenttype integer not null default 0,"
				+ "commentcreated varchar(20) not null default '', "
				+ "commentid integer not null default 0,"
				+ "comcommentcontent varchar(100) not null default '',"
				+ "comcommentcreated varchar(20) not null default '',"
				+ "userid varchar(20) not null default '',"
				+ "usercreated varchar(20) not null default '',"
				+ "usericon  varchar(50) not null default ''," 
				+ "tag integer not null default 1," 
				+ "username varchar(20) not null default '',"
				+ "userlevel varchar(20) not null default '');";
		
	}

	/**
	 * Dropping shopItem discards its stored rows; the table is recreated empty with the current
	 * layout.
	 */
	private void updateto2(SQLiteDatabase db) {
		String sql = "drop table if exists shopItem";
		db.execSQL(sql);
		createTable();
		db.execSQL(shopItemTable);

	}
	/**
	 * Recreates usercollect, comment and usercomment empty, so their rows are lost. The other
	 * tables keep their data.
	 */
	private void update2version3(SQLiteDatabase db) {

		createTable();
		String sql = "drop table if exists usercollect";
		db.execSQL(sql);
		db.execSQL(userCollectionTable);
		
		sql = "drop table if exists comment";
		db.execSQL(sql);
		db.execSQL(commentTable);	
		
		sql = "drop table if exists usercomment";
		db.execSQL(sql);
		db.execSQL(usercommentTable);

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 从版本1升级时依次执行到版本3
		switch (oldVersion) {
		// There is no break after case 1, so upgrading from version 1 runs both steps in order;
		// from 2 only the second runs. Any other oldVersion changes nothing.
		case 1:
			 updateto2(db);
		 case 2:
			 update2version3(db);
			break;
		}
	}

	
}
