/*
 * Names the SQLite database file, its schema version and three table names that the download code
 * refers to.
 */
package app.radio.download;

public class DatabaseConstants {
	public static final String listenerTable = "listenerHistoryDownloadTask";
	public static final String databaseName = "iplay.db";
	public static final int databaseVersion = 3;
	public static final String seeVideoTable = "seeVideoHistoryDownloadTask";
	public static final String downloadTable = "download_task";
}
