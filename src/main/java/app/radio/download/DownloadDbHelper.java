/*
 * Creates and upgrades the SQLite database "iplay.db" at schema version 3. The database holds two
 * download-history tables: one for audio downloads, and one for video downloads with the same
 * column layout plus screenDirection. buildCreateSql writes the CREATE statements as text into
 * static fields. onCreate runs it and then executes both statements, while the version-1 upgrade
 * runs it and recreates only the video table. init makes a single shared instance and getInstance
 * hands it out.
 */
package app.radio.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Null until init runs, so getInstance returns null to any caller that comes before init.
     */
    private static DownloadDbHelper instance;
    public static String listenerTable = "listenerHistoryDownloadTask";
    public static String videoTable = "seeVideoHistoryDownloadTask";
    /**
     * Spliced without quotes into the default clauses of both name columns, so its text becomes
     * the default expression itself. Only onCreate assigns it, reading the app string resource.
     */
    private String defaultRadioName;
    public static String createRadioSql;
    public static String createVideoSql;

    /**
     * SQLiteOpenHelper compares version 3 with the stored version to decide whether to call
     * onCreate or onUpgrade.
     */
    public DownloadDbHelper(Context context) {
        super(context, "iplay.db", null, 3);
    }

    public static DownloadDbHelper getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the helper. Later calls keep it and ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
    }

    private void recreateVideoTable(SQLiteDatabase db) {
        buildCreateSql();
        db.execSQL(createVideoSql);
    }

    private void addScreenDirectionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + videoTable +
                " ADD 'screenDirection' text DEFAULT '';");
    }

    /**
     * Rewrites both static SQL strings on every call, reading defaultRadioName as it stands at
     * that moment.
     */
    public void buildCreateSql() {
        createRadioSql = "create table " + listenerTable + " (_id integer primary key autoincrement,"
                + "uid varchar(20),"
                + "radioId varchar(20) not null default '0',"
                + "radioName text not null default " + defaultRadioName + ","
                + "radioUrl varchar(200) not null default '',"
                + "radioCreated integer not null default 0,"
                + "radioNum integer not null default 0 ,"
                + "radioDownState integer not null default 0 ,"
                + "radioTotalSize integer not null default 0 ,"
                + "radioDownLoadSize integer not null default 0 ,"
                + "radioDownLoadTime integer not null default 0 ,"
                + "radioSavePath varchar(200) not null default ' ',"
                + "radioParentPath varchar(200) not null default ' ',"
                + "radioSha varchar(200) not null default '',"
                + "radioLength integer not null default 0 ,"
                + "radioSpeed integer not null default 0 ,"
                + "radioIcon varchar(200) not null default '',"
                + "radioTime integer not null default 0 ,"
                + "radioPlaying integer not null default 0 ,"
                + "radioIs integer not null default 0 ,"
                + "radioMark text not null default ''"
                +
                ");";

        // Same columns as the audio table with video prefixes, plus screenDirection, which the
        // version-2 upgrade adds with ALTER TABLE instead.
        createVideoSql = "create table " + videoTable + " (_id integer primary key autoincrement,"
                + "uid varchar(20),"
                + "videoId varchar(20) not null default '0',"
                + "videoName text not null default " + defaultRadioName + ","
                + "videoUrl varchar(200) not null default '',"
                + "videoCreated integer not null default 0,"
                + "videoNum integer not null default 0 ,"
                + "videoDownState integer not null default 0 ,"
                + "videoTotalSize integer not null default 0 ,"
                + "videoDownLoadSize integer not null default 0 ,"
                + "videoDownLoadTime integer not null default 0 ,"
                + "videoSavePath varchar(200) not null default ' ',"
                + "videoParentPath varchar(200) not null default ' ',"
                + "videoSha varchar(200) not null default '',"
                + "videoLength integer not null default 0 ,"
                + "videoSpeed integer not null default 0 ,"
                + "videoIcon varchar(200) not null default '',"
                + "videoTime integer not null default 0 ,"
                + "videoPlaying integer not null default 0 ,"
                + "videoIs integer not null default 0 ,"
                + "videoMark text not null default '',"
                + "screenDirection text not null default ''"
                + ");";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Must be read before buildCreateSql, because the name is baked into the generated default
        // clauses.
        defaultRadioName = MyApplication.getContext().getString(R.string.radioName);
        buildCreateSql();
        sqLiteDatabase.execSQL(createRadioSql);
        sqLiteDatabase.execSQL(createVideoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The step is chosen by oldVersion. Version 1 gets the whole video table, which already
        // has screenDirection. Any new version needs its own case here.
        switch (oldVersion) {
            // The break keeps version 1 from falling into case 2. The freshly created table
            // already has screenDirection, and adding it a second time would fail as a duplicate
            // column.
            case 1:
                recreateVideoTable(sqLiteDatabase);
                break;
            case 2:
                addScreenDirectionColumn(sqLiteDatabase);
                break;
        }
    }
}
