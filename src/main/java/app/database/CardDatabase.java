package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.util3.FileStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is a database helper class for accessing card database
 */
public class CardDatabase
{
	/** The singleton instance */
	public static CardDatabase instance;
	/** The database object */
	public SQLiteDatabase database;
	
	/** The context */
	private Context context;
	/** The database file path */
	private String databasePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.example.iplaymtg/databases/iplaymtg.db";
	/** A flag indicating if a transaction is in progress */
	public volatile boolean inTransaction;
	
	/**
	 * Each of these fields holds one statement, filled by initTableSql and null until it runs.
	 * createAllTables, update and rebuildCardTablesIfOutdated call it before executing any of
	 * them. The upgradeToVersion methods rely on update having done so.
	 */
	private String dataPackageTableSql;					// create data_package table sql
	private String bgImgTableSql;						// create bgImg table sql
	private String articleTableSql;						// create article table sql
	private String videoTableSql;						// create video table sql
	private String magicFormatTableSql;					// create magic_format table sql
	private String magicFormatSetTableSql;				// create magic_format_set table sql
	private String magicFormatForbiddenTableSql;		// create magic_format_forbidden table sql
	private String magicSetTableSql;					// create magic_set table sql
	private String magicCardTableSql;					// create magic_card table sql
	private String magicStoreTableSql;					// create magic_store table sql
	private String magicEventTableSql;					// create magic_event table sql
	private String magicDeckTableSql;					// create magic_deck table sql
	private String stoneSetTableSql;					// create stone_set table sql
	private String stoneCardTableSql;					// create stone_card table sql
	private String stoneHeroTableSql;					// create stone_hero table sql
	private String stoneStoreTableSql;					// create stone_store table sql
	private String stoneEventTableSql;					// create stone_event table sql
	private String stonePackageTableSql;				// create stone_package table sql
	private String stoneDeckTableSql;					// create stone_deck table sql
	private String magicCardDataTableSql;				// create magic_card_data table sql
	private String magicDeckRoundTableSql;				// create magic_deck_round table sql
	private String magicSetSerialIndexSql;				// create magic_card table (cardSet, serial) index sql
	private String deckRelatedTableSql;					// create deck_relatied table sql
	private String sgsSetTableSql;						// create sgs_set table sql
	private String sgsCardTableSql;						// create sgs_card table sql
	private String sgsCardSidIndexSql;					// create sgs_card table sid index sql
	private String sgsFavTableSql;						// create sgs_fav table sql
	private String sgsDeckSetTableSql;					// create sgs_deck_set table sql
	private String sgsDeckTableSql;						// create sgs_deck table sql
	private String sgsDraftTableSql;					// create sgs_draft table sql
	private String sgsDeckFavTableSql;					// create sgs_deck_fav table sql
	private String hexSetTableSql;						// create hex_set table sql
	private String hexCardTableSql;						// create hex_card table sql
	
	private String cardCollectionTableSql;				// create card_collection_table sql
	private String collectionTagTableSql;				// create collection_tag_table sql
	private String eventSetTableSql;					// create event_set_table sql
	private String deckCollectionTableSql;				// create deck_collection_table sql
	private String mineEditDeckTableSql;				// create mine_edit_deck table sql
	private String sgsDeckNetTableSql;					// create sgs_deck_net table sql
	private String magicDeckNetTableSql;				// create magic_deck_net table sql
	private String cardManagerFormatTableSql;			// create card_manager_format_table table sql
	private String magicDeckCardTableSql;				// create magic_deck_card table sql
	private String sgsRatesTableSql;					// create sgs_rates_table sql
	private String magicRatesTableSql;  				// create magic_rates_table sql
	private String stoneDeckCardTableSql;				// create stone_deck_card table sql
	private String stoneDeckDraftTableSql;				// create stone_deck_draft table sql
	private String stoneDeckNetTableSql;				// create stone_deck_net table sql

	
	/**
	 * Class constructor
	 * 
	 * @param context Context
	 */
	public CardDatabase(Context context)
	{
		// The context must be set before CopyDatabaseFromRaw, which reads resources and
		// preferences through it.
		this.context = context;

		// The copy or upgrade runs inside the constructor. The first getInstance call therefore
		// does the file I/O and any schema upgrade on the calling thread.
		CopyDatabaseFromRaw();
		inTransaction = false;
	}
	
	// Singleton instance getter method
	public static synchronized CardDatabase getInstance(Context context)
	{
		// The check and creation sit in a synchronized method, so concurrent first calls build one
		// instance. The application context is stored rather than the one passed in, so the
		// singleton holds no Activity.
		if (instance == null)
			instance = new CardDatabase(context.getApplicationContext());

		return instance;
	}
	
	/**
	 * Copy the database from the resource file
	 */
	private void CopyDatabaseFromRaw()
	{
		InputStream rawDb = null;
		
		try
		{
			// create the parent folder if necessary
			File databaseFolder = new File(FileStorage.getParentPath(databasePath));
			if (!databaseFolder.exists())
				databaseFolder.mkdirs();
			
			// if the database does not yet exist, copy it from the raw file
			File f = new File(databasePath);

			// A fresh copy of the bundled database skips update(). Its app version and update id
			// are written right after the copy, so the next start sees matching versions. Only an
			// existing file is opened and upgraded.
			if (!f.exists())
			{
				// open the raw database
				rawDb = context.getResources().openRawResource(R.raw.iplaymtg);
				
				FileOutputStream out = null;
				
				try
				{
					// write into the database file
					out = new FileOutputStream(databasePath);

					// The copy runs in chunks of up to 400000 bytes. read returns -1 at end of
					// stream, which ends the loop.
					byte[] buffer = new byte[400000];
					int length;
					
					while ((length = rawDb.read(buffer)) > 0)
						out.write(buffer, 0, length);

					out.close();
					rawDb.close();

					// The file is opened only after both streams are closed, so SQLite reads the
					// complete copy.
					database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
					
					FileStorage.createNoMediaFile(context);
					saveAppVersion();
					saveUpdateLatestId();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
					// A partial copy is removed, so the next start copies the bundled file again.
					f.delete();
				}
				finally
				{
					// This closes the streams again after the explicit closes above. It also
					// covers the path where a read or write threw before reaching them.
					if (out != null)
						out.close();

					if (rawDb != null)
						rawDb.close();
				}
			}
			// otherwise just open the database
			else
			{
				database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
				
				update();
			}
		}
		catch (FileNotFoundException ex)
		{
			// A FileNotFoundException from opening the output file is an IOException, so the inner
			// catch takes it. Only one escaping from the rest of this try reaches the reset below.
			ex.printStackTrace();
			
			// resetDatabase reopens the file and rebuilds every table empty.
			resetDatabase();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			// Other failures are only printed. If one happens before openOrCreateDatabase,
			// database stays null.
			ex.printStackTrace();
		}
	}

	/** 保存当前的数据版本的id */
	private void saveUpdateLatestId() {		
		// Mode 0 is MODE_PRIVATE. This is the same "iplaymtg" preferences file that saveAppVersion
		// and update use.
		SharedPreferences userInfo = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		// This is written only after a fresh copy of the bundled database. commit writes
		// synchronously, unlike apply in saveAppVersion.
		editor.putInt("data_update_latest_id", 40754);
		editor.commit();
	}

	/**
	 * Initialize database table creation queries
	 */
	private void initTableSql()
	{
		// None of these statements use "if not exists", so callers drop the table first or run on
		// an empty database. The tabs and spaces inside are only whitespace to SQLite. SQLite does
		// not enforce varchar lengths, so a varchar(20) column still stores longer values whole.
		dataPackageTableSql = "create table data_package("
			+ "_id\t\t\tinteger primary key autoincrement,"
			+ "id\t\t\tinteger not null default 0,"
			+ "packid\t\tinteger not null default 0,"
			+ "name\t\t\tvarchar(50) not null default '', "
			+ "type\t\t\tvarchar(30) not null default '', "
			+ "cardSet\t\tvarchar(30) not null default '',"
			+ "url\t\t\tvarchar(100) not null default '',"
			+ "size\t\t\tinteger not null default 0,"
			+ "version\t\tinteger not null default 0,"
			+ "sort\t\t\tinteger not null default 0,"
			+ "status\t\tinteger not null default 0,"
			+ "dateline\t\tinteger not null default 0,"
			+ "tag \t\t\tVARCHAR(20) NOT NULL DEFAULT '',"
			+ "datasize\t\t\tinteger not null default 1"
			+ ");";			

		bgImgTableSql = "create table bgImg("
			+ "id\t\t\tinteger primary key autoincrement,"
			+ "name\t\tvarchar(50) not null default '', "
			+ "path\t\tvarchar(100) not null default '', "
			+ "module\t\tvarchar(50) not null default ''"
			+ ");";

		articleTableSql = "create table article(id \t\tinteger primary key autoincrement, "
			+ "aid \t\tinteger not null default 0,"
			+ "title \t\tvarchar(100) not null default '', "
			+ "sid \t\tinteger not null default 0,"
			+ "source\t\tvarchar(20) not null default '', "
			+ "own\t\tinteger not null default 0, "
			+ "author\t\tvarchar(50) not null default '',"
			+ "dateline\tinteger not null default 0, "
			+ "content\ttext not null default '', "
			+ "img\t\ttext not null default '', "
			+ "replies\tinteger not null default 0, "
			+ "module\t\tvarchar(20) not null default '', "
			+ "position\tvarchar(20) not null default '',"
			+ "type \t\tvarchar(20) not null default '',"
			+ "game \t\tvarchar(20) not null default ''"
			+ ");";

		videoTableSql = "create table video(id\t\t\tinteger primary key autoincrement, "
			+ "tvid\t\tinteger not null default 0, "
			+ "tid\t\tinteger not null default 0, "
			+ "cid\t\tvarchar(30) not null default '', "
			+ "title\t\tvarchar(100) not null default '', "
			+ "img\t\tvarchar(100) not null default '', "
			+ "module\t\tvarchar(30) not null default '', "
			+ "position\tvarchar(30) not null default '',"
			+ "dateline\tinteger not null default 0"
			+ ");";

		// magic the gathering database table sql
		magicFormatTableSql = "create table magic_format(id\t\t\tinteger primary key autoincrement, "
			+ "name\t\tvarchar(20) not null default ''"
			+ ");";
			
		// The composite key (fid, sid) rejects a second row with the same pair.
		magicFormatSetTableSql = "create table magic_format_set("
			+ "fid\t\tinteger not null default 0,"
			+ "fName\t\tvarchar(20) not null default '',"
			+ "sid\t\tinteger not null default 0,"
			+ "sName\t\tvarchar(20) not null default '',"
			+ "pubTime\tinteger not null default 0,"
			+ "primary key(fid,sid));";
			
		// The composite key (fid, cid) allows one row per format and card.
		magicFormatForbiddenTableSql = "create table magic_format_forbidden("
			+ "fid\t\tinteger not null default 0,"
			+ "fName\t\tvarchar(20) not null default '',"
			+ "cid\t\tinteger not null default 0,"
			+ "cName\t\tvarchar(50) not null default '',"
			+ "sName\t\tvarchar(20) not null default '',"
			+ "primary key(fid,cid));";
		
		magicSetTableSql = "create table magic_set(id\t\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\t\tvarchar(50) not null default '', "
			+ "type\t\t\t\tvarchar(20) not null default '', "
			+ "environment\t\tvarchar(50) not null default '', "
			+ "eTitle\t\t\tvarchar(50) not null default '', "
			+ "cTitle\t\t\tvarchar(50) not null default '', "
			+ "size\t\t\t\tinteger not null default 0, "
			+ "pubTime\t\t\tinteger not null default 0,"
			+ "env_cn\t\t\tvarchar(50) not null default '',"
			+ "format_t2\t\tint not null default 1,"
			+ "format_modern\tint not null default 1,"
			
			+ "format_t1  \t\tinteger not null default 1,"
			+ "format_edh \t\tinteger not null default 1,"	
			+ "format_t15  \t\tinteger not null default 1,"			
			+ "scored  \t\t\tinteger not null default 0,"
			+ "updatetime  \t\tinteger not null default 0"			
			+ ");";
		
			
		magicCardTableSql = "create table magic_card(id\t\t\tinteger primary key autoincrement, "
			+ "eName\t\tvarchar(50) not null default '', "
			+ "cName\t\tvarchar(50) not null default '', "
			+ "cardSet\t\tvarchar(50) not null default '', "
			+ "setName\t\tvarchar(50) not null default '', "
			+ "serial\t\tvarchar(20) not null default '', "
			+ "eRule\t\tvarchar(500) not null default '', "
			+ "cRule\t\tvarchar(500) not null default '', "
			+ "eDescription\tvarchar(100) not null default '', "
			+ "cDescription\tvarchar(100) not null default '', "
			+ "img\t\t\tvarchar(100) not null default '', "
			+ "thumbnail\tvarchar(100) not null default '', "
			+ "type\t\t\tvarchar(20) not null default '', "
			+ "mainType\t\tvarchar(20) not null default '', "
			+ "subType\t\tvarchar(20) not null default '', "
			+ "attack\t\tinteger not null default 0, "
			+ "defense\t\tinteger not null default 0, "
			+ "rarity\t\tvarchar(20) not null default '', "
			+ "mana\t\t\tvarchar(40) not null default '', "
			+ "white\t\tinteger not null default 0, "
			+ "black\t\tinteger not null default 0, "
			+ "blue\t\t\tinteger not null default 0, "
			+ "red\t\t\tinteger not null default 0, "
			+ "green\t\tinteger not null default 0, "
			+ "colorless\tinteger not null default 0, "
			+ "anycolor\t\tinteger not null default 0, "
			+ "totalmana\tinteger not null default 0, "
			+ "artist\t\tvarchar(50) not null default '', "
			+ "costL\t\tvarchar(10) not null default '', "
			+ "costM\t\tvarchar(10) not null default '', "
			+ "costH\t\tvarchar(10) not null default '', "
			+ "usedNumber\tinteger not null default 0,"
			+ "faq\t\t\ttext not null default '',"
			
			+ "deckable  \tinteger not null default 0,"
			+ "draftable  \tinteger not null default 0,"						
			+ "scored  \t\tdouble not null default 0,"			
			
			+ "t10\t\tinteger not null default 1, "
			+ "t15\t\tinteger not null default 0, "
			+ "t20\t\t\tinteger not null default 0, "
			+ "edh\t\t\tinteger not null default 0, "
			+ "modern\t\tinteger not null default 0, "
			+ "data2  \t\tvarchar(20) not null default ''"
			+ ");";		

		// The key (cid, uid) allows one row per card and user. stone_store and sgs_fav follow the
		// same rule.
		magicStoreTableSql = "create table magic_store(cid\t\tinteger not null default 0, "
			+ "uid\t\tinteger not null default 0, "
			+ "dateline\tinteger not null default 0, "
			+ "primary key(cid, uid));";

		magicEventTableSql = "create table magic_event(id\t\t\tinteger primary key autoincrement, "
			+ "name\t\tvarchar(50) not null default '', "
			+ "format\t\tvarchar(20) not null default '', "
			+ "location\tvarchar(100) not null default '', "
			+ "beginDate\tinteger not null default 0, "
			+ "endDate\tinteger not null default 0, "
			+ "attendance\tvarchar(20) not null default '', "
			+ "source\t\tvarchar(500) not null default '', "
			+ "rate\t\tinteger not null default 0, "
			+ "decks\t\tinteger not null default 0,"
			+ "img\t\tvarchar(100) not null default ''"
			+ ");";

		magicDeckTableSql = "create table magic_deck(id\t\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\tvarchar(100) not null default '', "
			+ "format\t\t\tvarchar(20) not null default '', "
			+ "archetype\t\tvarchar(50) not null default '', "
			+ "dateline\t\tinteger not null default 0, "
			+ "player\t\t\tvarchar(30) not null default '', "
			+ "color\t\t\tvarchar(30) not null default '',  "
			+ "cards\t\t\ttext not null default '', "
			+ "eventID\t\tinteger not null default 0, "
			+ "rank\t\t\tvarchar(20) not null default '',"
			+ "own\t\t\tinteger not null default 0"
			+ ");";
		
		magicDeckCardTableSql = "CREATE TABLE magic_deck_card("
	    	+ "_id \t\t\tinteger primary key autoincrement,"
	    	+ "deckid integer not null default 0,"
	    	+ "cardid integer not null default 0,"
	    	+ "cName \t\tvarchar(20) not null default '',"
	    	+ "count integer not null default 0,"
	    	+ "position text not null default '',"
	    	+ "tag text not null default '',"
	    	+ "data3 text not null default '',"
	    	+ "data4 text not null default ''"
		    + ");";
		

		// stone database table sql
		stoneSetTableSql = "create table stone_set(id\t\t\t\tinteger primary key autoincrement, "
			+ "eName\t\t\tvarchar(50) not null default '', "
			+ "cName\t\t\tvarchar(50) not null default '', "
			+ "img\t\t\t\tvarchar(100) not null default '', "
			+ "size\t\t\t\tinteger not null default 0,"
			+ "updateTime\t\tinteger not null default 0"
			+ ");";
			
		// _id is the row key. id is a separate column with no unique constraint, so the same id
		// can appear in more than one row.
		stoneCardTableSql = "create table stone_card("
			+ "_id\t\t\t\tinteger primary key autoincrement, "					
			+ "id \t\t\t\tinteger not null default 0,"
			+ "eName\t\t\tvarchar(50) not null default '', "
			+ "cName\t\t\tvarchar(50) not null default '', "
			+ "faction\t\t\tvarchar(20) not null default '', "
			+ "serial\t\t\tinteger not null default 0, "
			+ "type\t\t\t\tvarchar(20) not null default '', "
			+ "mana\t\t\t\tinteger not null default 0, "
			+ "attack\t\t\tinteger not null default 0, "
			+ "life\t\t\t\tinteger not null default 0, "
			+ "description\t\tvarchar(500) not null default '', "
			+ "rarity\t\t\tvarchar(20) not null default '', "
			+ "race\t\t\t\tvarchar(20) not null default '', "
			+ "img\t\t\t\tvarchar(100) not null default '', "
			+ "thumbnail\t\tvarchar(100) not null default '',  "
			+ "rate\t\t\t\tinteger not null default 0,"
			+ "package_name\t\tvarchar(50) not null default '',"
			+ "pindex\t\t\tinteger not null default 0,"
			+ "background\t\ttext not null default '',"
			+ "artist\t\t\tvarchar(30) not null default '',"
			+ "forge\t\t\tinteger not null default 0,"
			+ "decompose\t\tinteger not null default 0,"
			+ "forge_gold\t\tinteger not null default 0,"
			+ "decompose_gold\tinteger not null default 0,"
			+ "review \t\t\ttext not null default '',"
			+ "deckable \t\tinteger not null default 0,"
			+ "updatetime \t\tinteger not null default 0,"
			+ "arena_valid\t\tint not null default 1,"
			+ "standard\t\tint not null default 0,"
			+ "wild\t\tint not null default 0"
			+ ");";
		
		stoneHeroTableSql = "create table stone_hero(id\t\t\t\tinteger primary key autoincrement, "
			+ "ename\t\t\tvarchar(50) not null default '', "
			+ "cname\t\t\tvarchar(50) not null default '', "
			+ "faction\t\tvarchar(20) not null default '',  "
			+ "life\t\t\tinteger not null default 0, "
			+ "description\tvarchar(500) not null default '', "
			+ "img\t\t\tvarchar(100) not null default '', "
			+ "thumbnail\t\tvarchar(100) not null default ''"
			+ ");";
			
		stoneStoreTableSql = "create table stone_store(cid\t\tinteger not null default 0, "
			+ "uid\t\tinteger not null default 0, "
			+ "dateline\tinteger not null default 0, "
			+ "primary key(cid, uid));";

		stoneEventTableSql = "create table stone_event("
			+ "_id\t\t\tinteger primary key autoincrement, "
			+ "id\t\tinteger not null default 0,"
			+ "userId\t\tinteger not null default 0,"
			+ "type \t\tinteger not null default 0,"
			+ "name\t\t\tvarchar(50) not null default '', "
			+ "beginDate\tinteger not null default 0, "
			+ "updated\t\tinteger not null default 0, "
			+ "rate\t\t\tinteger not null default 0, "
			+ "decks\t\tinteger not null default 0,"
			+ "remark\t\tvarchar(20) not null default '',"
			+ "host\t\t\tvarchar(50) not null default '',"
			+ "url\t\t\tvarchar(50) not null default '', "
			+ "img\t\t\tvarchar(50) not null default '',"
			+ "data\t\t\tvarchar(50) not null default '',"
			+ "data1\t\tvarchar(50) not null default '',"
			+ "data2\t\tvarchar(50) not null default '',"
			+ "data3\t\tvarchar(100) not null default ''"
			+ ");";

		stoneDeckTableSql = "create table stone_deck(id\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\tvarchar(50) not null default '', "
			+ "player\t\tvarchar(50) not null default '', "
			+ "dateline\t\tinteger not null default 0, "
			+ "hero\t\t\tvarchar(50) not null default '', "
			+ "faction\t\tvarchar(50) not null default '', "
			+ "cards\t\t\ttext not null default '', "
			+ "rounds\t\t\ttext not null default '', "
			+ "score\t\t\tinteger not null default 0, "
			+ "totalScore\t\tinteger not null default 0, "
			+ "maxScore\t\tinteger not null default 0, "
			+ "m0\t\t\t\tinteger not null default 0, "
			+ "m1\t\t\t\tinteger not null default 0, "
			+ "m2\t\t\t\tinteger not null default 0, "
			+ "m3\t\t\t\tinteger not null default 0, "
			+ "m4\t\t\t\tinteger not null default 0, "
			+ "m5\t\t\t\tinteger not null default 0, "
			+ "m6\t\t\t\tinteger not null default 0, "
			+ "m7\t\t\t\tinteger not null default 0, "
			+ "m7more\t\t\tinteger not null default 0, "
			+ "average\t\tdouble not null default 0, "
			+ "own \t\t\tinteger not null default 0,"
			+ "eventID\t\tinteger not null default 0,"
			+ "rank\t\t\tvarchar(50) not null default ''"
			+ ");";		

		magicCardDataTableSql = "create table magic_card_data(cid\t\t\tinteger not null default 0, "
			+ "cardSet\t\tvarchar(50) not null default '', "
			+ "serial\t\t\tvarchar(20) not null default '', "
			+ "score1\t\t\tdouble not null default 0, "
			+ "score2\t\t\tdouble not null default 0, "
			+ "score3\t\t\tdouble not null default 0, "
			+ "score4\t\t\tdouble not null default 0, "
			+ "score5\t\t\tdouble not null default 0, "
			+ "score6\t\t\tdouble not null default 0, "
			+ "score7\t\t\tdouble not null default 0, "
			+ "draft_number\tvarchar(50) not null default '', "
			+ "draft\t\t\ttext not null default ''"
			+ ");";

		magicDeckRoundTableSql = "create table magic_deck_round(id\t\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\tvarchar(100) not null default '', "
			+ "format\t\t\tvarchar(20) not null default '', "
			+ "dateline\t\tinteger not null default 0, "
			+ "player\t\t\tvarchar(30) not null default '', "
			+ "color\t\t\tvarchar(30) not null default '',  "
			+ "cards\t\t\ttext not null default '', "
			+ "score\t\t\tinteger not null default 0, "
			+ "rounds\t\t\ttext not null default ''"
			+ ");";

		// The index name is shared with upgradeToVersion8 and is dropped by name in dropAllTables.
		// A rename has to change all three places.
		magicSetSerialIndexSql = "create index magic_set_serial_index on magic_card(cardSet, serial)";

		stonePackageTableSql = "create table stone_package("
			+ "_id\t\t\t\tinteger primary key autoincrement, "
			+ "id\t\t\t\tint not null default 0,"
			+ "name\t\t\t\tvarchar(50) not null default '', "
			+ "img\t\t\t\tvarchar(100) not null default '',"
			+ "size\t\t\t\tint not null default 0,"
			+ "abbr\t\t\t\tvarchar(10) not null default '',"
			+ "scored     \t\tint not null default 0,"
			+ "pubtime\t\t\tvarchar(20) not null default '',"
			+ "updateTime\t\tint not null default 0, "
			+ "standard\t\t\tint\tnot null default 0, "
			+ "wild\t\t\t\tint not null default 0"
			+ ");";
		
		// deck related table
		deckRelatedTableSql = "create table deck_relatied("
			+ "tid\t\t\tint not null default 0, "
			+ "sid\t\t\tint not null default 0, "
			+ "uid\t\t\tint not null default 0, "
			+ "type\t\t\tvarchar(20) not null default ''"
			+ ");";

		sgsCardTableSql = "create table sgs_card(id\t\t\tinteger primary key autoincrement, "
			+ "name\t\tvarchar(50) not null default '', "
			+ "img\t\tvarchar(100) not null default '', "
			+ "thumbnail\tvarchar(100) not null default '', "
			+ "sid\t\tinteger not null default 0, "
			+ "serial\t\tinteger not null default 0, "
			+ "faction\tvarchar(20) not null default '', "
			+ "loyalty\tinteger not null default 0, "
			+ "loyalty_str\tvarchar(20) not null default '', "
			+ "rarity\t\tvarchar(20) not null default '', "
			+ "type\t\tvarchar(20) not null default '', "
			+ "subtype\tvarchar(20) not null default '', "
			+ "mana\t\tvarchar(10) not null default '', "
			+ "attack\t\tinteger not null default 0, "
			+ "hp\t\t\tinteger not null default 0, "
			+ "rule\t\t\ttext not null default '', "
			+ "description\ttext not null default '', "
			+ "faq\t\t\ttext not null default '', "
			+ "price\t\tdouble not null default 0, "
			+ "artist\t\tvarchar(50) not null default '',"
			+ "score1\t\tdouble not null default 0, "
			+ "score2\t\tdouble not null default 0, "
			+ "score3\t\tdouble not null default 0, "
			+ "score4\t\tdouble not null default 0, "
			+ "score5\t\tdouble not null default 0,"				
			+ "deckable \t integer not null default 0,"			
			+ "draftable \t integer not null default 0,"
			+ "clazz \t\t varchar(20) not null default '',"
			+ "scored \t\tvarchar(20) not null default '',"			
			+ "data2 \t\t varchar(20) not null default ''"
			+ ");";
		
		sgsSetTableSql = "create table sgs_set(id\t\t\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\t\t\tvarchar(50) not null default '', "
			+ "abbr\t\t\t\t\tvarchar(10) not null default '', "
			+ "img\t\t\t\t\tvarchar(100) not null default '', "
			+ "size\t\t\t\t\tinteger not null default 0, "
			+ "publish_date\t\t\tinteger not null default 0,"	
			+ "scored\t\t\t\tinteger not null default 0,"				
			+ "type \t\t\t\tvarchar(20) not null default '',"
			+ "data1 \t\t\t\tvarchar(20) not null default '',"
			+ "data2 \t\t\t\tvarchar(20) not null default '',"
			+ "data3 \t\t\t\tvarchar(20) not null default ''"
			+ ");";		
		
		// dropAllTables removes this index by name.
		sgsCardSidIndexSql = "create index index_sgs_card_sid on sgs_card(sid)";

		sgsFavTableSql = "create table sgs_fav(cid\t\tinteger not null default 0, "
			+ "uid\t\tinteger not null default 0, "
			+ "dateline\tinteger not null default 0, "
			+ "primary key(cid, uid));";
		
		// description is "not null" with no default, so every insert must supply it. The same
		// holds for cards and cards_export in sgs_deck, for cards, cards_export and rounds in
		// sgs_draft, and for description in event_set_table.
		sgsDeckSetTableSql = "create table sgs_deck_set(id\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\tvarchar(50) not null default '', "
			+ "uid\t\t\tint not null default 0, "
			+ "user_name\tvarchar(50) not null default '', "
			+ "img\t\t\tvarchar(100) not null default '', "
			+ "description\ttext not null, "
			+ "deck_number\tint not null default 0, "
			+ "location\t\tvarchar(100) not null default '', "
			+ "attendance\tvarchar(20) not null default '', "
			+ "url\t\t\tvarchar(100) not null default '', "
			+ "rate\t\t\tinteger not null default 0, "
			+ "type\t\t\tvarchar(20) not null default '',"
			+ "dateline\t\tint not null default 0"
			+ ");";
		
		sgsDeckTableSql = "create table sgs_deck(id\t\t\t\tinteger primary key autoincrement, "
			+ "name\t\t\tvarchar(100) not null default '', "
			+ "uid\t\t\tint not null default 0, "
			+ "user_name\t\tvarchar(50) not null default '', "
			+ "cards\t\t\ttext not null, "
			+ "cards_export\ttext not null , "
			+ "card_number\tint not null default 0, "
			+ "sid\t\t\tint not null default 0, "
			+ "faction\t\tvarchar(20) not null default '',  "
			+ "rank\t\t\tvarchar(20) not null default '', "		
			+ "type\t\t\tvarchar(20) not null default '', "
			+ "dateline\t\tint not null default 0"
			+ ");";

		sgsDraftTableSql = "create table sgs_draft(id\t\t\t\tinteger primary key autoincrement, "
			+ "uid\t\t\tint not null default 0, "
			+ "user_name\t\tvarchar(50) not null default '', "
			+ "score\t\t\tint not null default 0, "
			+ "cards\t\t\ttext not null, "
			+ "cards_export\ttext not null , "
			+ "rounds\t\t\ttext not null , "
			+ "card_number\tint not null default 0, "
			+ "faction\t\tvarchar(20) not null default '',  "
			+ "type\t\t\tvarchar(20) not null default '', "
			+ "dateline\t\tint not null default 0"
			+ ");";

		// There is no key or unique constraint, so the same tid, sid and uid can be stored more
		// than once. deck_relatied behaves the same way.
		sgsDeckFavTableSql = "create table sgs_deck_fav(tid\t\t\tint not null default 0, "
			+ "sid\t\t\tint not null default 0, "
			+ "uid\t\t\tint not null default 0"
			+ ");";

		hexSetTableSql = "create table hex_set(_id\t\t\t\tinteger primary key autoincrement, "
			+ "id\t\t\t\tinteger not null default 0, "
			+ "abbr\t\t\t\tvarchar(50) not null default '', "
			+ "type\t\t\t\tvarchar(20) not null default '', "
			+ "cEnvironment\t\tvarchar(50) not null default '', "
			+ "eEnvironment\t\tvarchar(50) not null default '', "
			+ "eTitle\t\t\tvarchar(50) not null default '', "
			+ "cTitle\t\t\tvarchar(50) not null default '', "
			+ "size\t\t\t\tinteger not null default 0, "
			+ "pubTime\t\t\tinteger not null default 0,"
			+ "img \t\t\t\tvarchar(20) not null default '',"
			+ "data2 \t\t\tvarchar(20) not null default '',"
			+ "data3 \t\t\tvarchar(20) not null default '',"		
			+ "deckable\t\t\tINTEGER NOT NULL DEFAULT 0,"	
			+ "updatetime  \t\tinteger not null default 0"	
			+ ");";
		
		hexCardTableSql = "create table hex_card(_id\t\t\t\tinteger primary key autoincrement,"
			+ "id\t\t\t\tinteger not null default  0, "
			+ "align\t\t\tvarchar(50) not null default '', "
			+ "eName\t\t\tvarchar(50) not null default '', "
			+ "cName\t\t\tvarchar(50) not null default '', "
			+ "cardSet\t\t\tvarchar(50) not null default '', "
			+ "setName\t\t\tvarchar(50) not null default '', "
			+ "cost\t\t\t\tinteger not null default 0, "
			+ "setid\t\t\tinteger not null default 0, "
			+ "sindex\t\t\tinteger not null default 0, "
			+ "eRule\t\t\tvarchar(500) not null default '', "
			+ "cRule\t\t\tvarchar(500) not null default '', "
			+ "eDescription\t\tvarchar(100) not null default '', "
			+ "cDescription\t\tvarchar(100) not null default '', "
			+ "faq\t\t\t\ttext not null default '',"
			+ "img\t\t\t\tvarchar(100) not null default '', "
			+ "thumbnail\t\tvarchar(100) not null default '', "
			+ "rarity\t\t\tvarchar(20) not null default '', "
			+ "type\t\t\t\tvarchar(20) not null default '', "
			+ "mainType\t\t\tvarchar(20) not null default '', "
			+ "subType\t\t\tvarchar(20) not null default '', "
			+ "attack\t\t\tinteger not null default 0, "
			+ "defense\t\t\tinteger not null default 0, "
			+ "white\t\t\tinteger not null default 0, "
			+ "purple\t\t\tinteger not null default 0, "
			+ "blue\t\t\t\tinteger not null default 0, "
			+ "red\t\t\t\tinteger not null default 0, "
			+ "green\t\t\tinteger not null default 0, "
			+ "color \t\t\tvarchar(20) not null default '',"
			+ "colorThreshold \tvarchar(20) not null default '',"
			+ "totalmana\t\tinteger not null default 0, "
			+ "artist\t\t\tvarchar(50) not null default '', "
			+ "costL\t\t\tvarchar(10) not null default '', "
			+ "costM\t\t\tvarchar(10) not null default '', "
			+ "upTime \t\t\tinteger not null default 0,"
			+ "visible\t\t\tinteger not null default 0,"
			+ "deckable \t\tinteger not null default 0,"
			+ "draftable \t\tinteger not null default 0,"
			+ "data1 \t\t\tvarchar(20) not null default '',"
			+ "data2  \t\t\tvarchar(20) not null default ''"
			+ ");";	
		
		eventSetTableSql = "CREATE TABLE event_set_table ("
			+ "_id \t\t\t\tinteger PRIMARY KEY AUTOINCREMENT,"
			+ "id \t\t\t\tinteger NOT NULL DEFAULT 0, "
			+ "game \t\t\tinteger NOT NULL DEFAULT 0,"
			+ "name \t\t\tvarchar(50) NOT NULL DEFAULT '', "
			+ "userid\t\t\tint NOT NULL DEFAULT 0, "
			+ "img \t\t\t\tvarchar(100) NOT NULL DEFAULT '', "
			+ "description \t\ttext NOT NULL, "
			+ "location\t\t\tvarchar(100) NOT NULL DEFAULT '', "
			+ "tags \t\t\tvarchar(100) NOT NULL DEFAULT '', "
			+ "attendance \t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "url \t\t\t\tvarchar(100) NOT NULL DEFAULT '', "
			+ "rate \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "type \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "format \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "created \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "updated \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "dateline \t\tVARCHAR(20) NOT NULL DEFAULT ''"
			+ ")";
		
		cardCollectionTableSql = "create table card_collection_table("
			+ "_id \t\t\t\tinteger primary key autoincrement,"
			+ "userid \t\t\tinteger not null default 0,"
			+ "colectid \t\t\tinteger not null default 0,"
			+ "cardid \t\t\tinteger not null default 0,"
			+ "updateState \t\tinteger not null default 0,"
			+ "game \t\t\tinteger not null default 0,"
			+ "uptime \t\t\tinteger not null default 0,"
			+ "tag1 \t\t\tvarchar(20) not null default '',"
			+ "tag2 \t\t\tvarchar(20) not null default '',"
			+ "tag3 \t\t\tvarchar(20) not null default '',"
			+ "tag4 \t\t\tvarchar(20) not null default '',"
			+ "tag5 \t\t\tvarchar(20) not null default '',"
			+ "tag6 \t\t\tvarchar(20) not null default '',"
			+ "description \t\ttext not null default '',"
			+ "\tvisible \t\t\tinteger not null default 0,"
			+ "data1 \t\t\tvarchar(20) not null default '',"
			+ "data3\t\t\tvarchar(20) not null default '',"
			+ "data4\t\t\tvarchar(20) not null default '',"
			+ "data2 \t\t\tvarchar(20) not null default ''"
			+ ");";
		
		collectionTagTableSql = "CREATE TABLE collection_tag_table("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "userid \t\t\tinteger not null default 0,"
			+ "game  \t\t\tinteger not null default 0,"
			+ "type \t\t\tinteger not null default 0,"
			+ "tag\t\t\t\t varchar(20) not null default ''"
			+ ");";

		deckCollectionTableSql = "CREATE TABLE deck_collection_table ("
			+ "_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, "
			+ "collectid \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "deckid \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "game \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "userid \t\t\tinteger NOT NULL DEFAULT 0,"
			+ "faction \t\t\tvarchar(20) NOT NULL DEFAULT '',"
			+ "name \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "player \t\t\tvarchar(20) NOT NULL DEFAULT '',"
			+ "hero \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "cards \t\t\ttext NOT NULL DEFAULT '', "
			+ "rank \t\t\tvarchar(20) NOT NULL DEFAULT '',"
			+ "dateline \t\tinteger NOT NULL DEFAULT 0, "
			+ "tag1 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag2 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag3 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag4 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag5 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag6 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "description \t\tvarchar(100) NOT NULL DEFAULT '', "
			+ "updatestatus \tINTEGER NOT NULL DEFAULT 0, "
			+ "visible \t\t\tINTEGER NOT NULL DEFAULT 0, "
			+ "updated \t\t\tINTEGER NOT NULL DEFAULT 0, "
			+ "data3 \t\t\ttext NOT NULL DEFAULT '', "
			+ "data4 \t\t\ttext NOT NULL DEFAULT ''"
			+ ")";
		
		mineEditDeckTableSql = "create table mine_edit_deck("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "deckid \t\tinteger not null default 0,"
			+ "userid \t\tinteger not null default 0,"
			+ "game \t\tinteger not null default 0,"
			+ "player\t\tvarchar(20) not null default '',"
			+ "faction\t\tvarchar(20) not null default '',"
			+ "name\t\t\tvarchar(20) not null default '',"
			+ "hero \t\tvarchar(20) not null default '',"
			+ "cards \t\ttext not null default '',"
			+ "dateline \tinteger not null default 0,"
			+ "upStatus\t\tinteger not null default 0,"
			+ "tag1 \t\tvarchar(20) not null default '',"
			+ "tag2 \t\tvarchar(20) not null default '',"
			+ "tag3 \t\tvarchar(20) not null default '',"
			+ "tag4\t\t\t varchar(20) not null default '',"
			+ "tag5 \t\tvarchar(20) not null default '',"
			+ "tag6 \t\tvarchar(20) not null default '',"
			+ "description \tvarchar(100) not null default '',"
			+ "visible \t\tinteger not null default 0,"
			+ "data3 \t\ttext not null default '',"
			+ "data4 \t\ttext not null default ''"
			+ ");";
		
		sgsDeckNetTableSql = "create table sgs_deck_net("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "eventid \t\tinteger not null default 0,"
			+ "deckid \t\tinteger not null default 0,"
			+ "userid \t\tinteger not null default 0,"
			+ "faction\t\tvarchar(20) not null default '',"
			+ "name\t\t\tvarchar(20) not null default '',"
			+ "player\t\tvarchar(20) not null default '',"
			+ "cards \t\ttext not null default '',"
			+ "rank \t\tvarchar(20) not null default '',"
			+ "dateline \tinteger not null default 0,"
			+ "tag1 \t\tvarchar(20) not null default '',"
			+ "tag2 \t\tvarchar(20) not null default '',"
			+ "tag3 \t\tvarchar(20) not null default '',"
			+ "tag4 \t\tvarchar(20) not null default '',"
			+ "tag5 \t\tvarchar(20) not null default '',"
			+ "tag6 \t\tvarchar(20) not null default '',"
			+ "description\t varchar(100) not null default '',"
			+ "data3 \t\ttext not null default '',"
			+ "data4 \t\ttext not null default ''"
			+ ");";		
				
		magicDeckNetTableSql = "create table magic_deck_net("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "eventid \t\tinteger not null default 0,"
			+ "deckid \t\tinteger not null default 0,"
			+ "userid \t\tinteger not null default 0,"
			+ "faction\t\tvarchar(20) not null default '',"
			+ "name\t\t\tvarchar(20) not null default '',"
			+ "player\t\tvarchar(20) not null default '',"
			+ "cards \t\ttext not null default '',"
			+ "rank \t\tvarchar(20) not null default '',"
			+ "dateline \tinteger not null default 0," 
			+ "tag1 \t\tvarchar(20) not null default '',"
			+ "tag2 \t\tvarchar(20) not null default '',"
			+ "tag3 \t\tvarchar(20) not null default '',"
			+ "tag4 \t\tvarchar(20) not null default '',"
			+ "tag5 \t\tvarchar(20) not null default '',"
			+ "tag6 \t\tvarchar(20) not null default '',"
			+ "description \tvarchar(100) not null default '',"
			+ "data3\t\t text not null default '',"
			+ "data4 \t\ttext not null default ''"
			+ ");";			
		
		stoneDeckNetTableSql = "create table stone_deck_net("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "eventid \t\tinteger not null default 0,"
			+ "deckid \t\tinteger not null default 0,"
			+ "userid \t\tinteger not null default 0,"
			+ "faction\t\tvarchar(20) not null default '',"
			+ "name\t\t\tvarchar(20) not null default '',"
			+ "player\t\tvarchar(20) not null default '',"
			+ "hero \t\tvarchar(20) not null default '',"
			+ "cards \t\ttext not null default '',"
			+ "rank \t\tvarchar(20) not null default '',"
			+ "dateline \tinteger not null default 0,"
			+ "tag1  \t\tvarchar(20) not null default '',"
			+ "tag2\t\t\t varchar(20) not null default '',"
			+ "tag3 \t\tvarchar(20) not null default '',"
			+ "tag4 \t\tvarchar(20) not null default '',"
			+ "tag5\t\t \tvarchar(20) not null default '',"
			+ "tag6 \t\tvarchar(20) not null default '',"
			+ "description \tvarchar(100) not null default '',"
			+ "data3 \t\ttext not null default '',"
			+ "data4 \t\t\ttext not null default ''"
			+ ");";		
				
		stoneDeckDraftTableSql = "create table stone_deck_draft("
			+ "_id \t\t\tinteger primary key autoincrement,"
			+ "deckid \t\tinteger not null default 0,"
			+ "userid \t\tinteger not null default 0,"
			+ "player\t\tvarchar(20) not null default '',"
			+ "name\t\t\tvarchar(20) not null default '',"
			+ "faction\t\tvarchar(20) not null default '',"
			+ "hero \t\tvarchar(20) not null default '',"
			+ "rounds \t\ttext not null default '',"
			+ "cards \t\ttext not null default '',"
			+ "score\t\tinteger not null default 0,"
			+ "dateline \tinteger not null default 0,"
			+ "data3 \t\ttext not null default '',"
			+ "data4 \t\ttext not null default ''"
			+ ");";
		
		stoneDeckCardTableSql = "create table stone_deck_card("
		    	+ "_id \t\t\tinteger primary key autoincrement,"
		    	+ "deckid integer not null default 0,"
		    	+ "cardid integer not null default 0,"
		    	+ "cName \t\tvarchar(20) not null default '',"
		    	+ "count integer not null default 0,"
		    	+ "data1 text not null default '',"
		    	+ "data2 text not null default '',"
		    	+ "data3 text not null default '',"
		    	+ "data4 text not null default ''"
			    + ");";

		cardManagerFormatTableSql = "CREATE TABLE card_manager_format_table("
			+ "_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, "
			+ "id \t\t\t\tinteger NOT NULL DEFAULT 0, "
			+ "game \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "name \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "status \t\t\tinteger NOT NULL DEFAULT 0, "
			+ "updatetime \t\tinteger NOT NULL DEFAULT 0, "
			+ "hasNew \t\t\tBOOLEAN NOT NULL DEFAULT false, "
			+ "tag1 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag2 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
			+ "tag3 \t\t\tvarchar(20) NOT NULL DEFAULT ''"
			+ ") ";
		
		// The square brackets quote the table name, which SQLite accepts. The name itself is
		// sgs_rates_table, as the drop statements use.
		sgsRatesTableSql = "CREATE TABLE [sgs_rates_table] ("
			+ "_id                            integer PRIMARY KEY AUTOINCREMENT, "
			+ "id                               INTEGER NOT NULL DEFAULT 0, "
			+ "cardid                          integer NOT NULL DEFAULT 0,   " 
			+ "setid                           integer NOT NULL DEFAULT 0,  "
			+ "cardName                           varchar(20) not null default '', "
			+ "seriesName                         varchar(20) not null default '',   " 
			+ "type                               varchar(20) not null default '', "
			+ "pos1                               integer NOT NULL DEFAULT 0,   " 
			+ "pos2                               integer NOT NULL DEFAULT 0, "
			+ "pos3                               integer NOT NULL DEFAULT 0, "
			+ "pos4                               integer NOT NULL DEFAULT 0, "
			+ "pos5                               integer NOT NULL DEFAULT 0, "
			+ "pos6                               integer NOT NULL DEFAULT 0, " 
			+ "pos7                               integer NOT NULL DEFAULT 0,"
			+ "pos8                               integer NOT NULL DEFAULT 0,"
			+ "pos9                               integer NOT NULL DEFAULT 0,"
			+ "pos10                               integer NOT NULL DEFAULT 0,"
			+ "pos11                              integer NOT NULL DEFAULT 0,"
			+ "pos12                               integer NOT NULL DEFAULT 0,"
			+ "pos13                               integer NOT NULL DEFAULT 0,"
			+ "pos14                               integer NOT NULL DEFAULT 0,"
			+ "pos15                               integer NOT NULL DEFAULT 0);" ;
		
		magicRatesTableSql = "CREATE TABLE [magic_rates_table] ("
			+ "_id                            integer PRIMARY KEY AUTOINCREMENT, "
			+ "id                               INTEGER NOT NULL DEFAULT 0, "
			+ "cardid                          integer NOT NULL DEFAULT 0,   " 
			+ "setid                           integer NOT NULL DEFAULT 0,  "
			+ "cardName                           varchar(20) not null default '', "
			+ "seriesName                         varchar(20) not null default '',   " 
			+ "type                               varchar(20) not null default '', "
			+ "pos1                               integer NOT NULL DEFAULT 0,   " 
			+ "pos2                               integer NOT NULL DEFAULT 0, "
			+ "pos3                               integer NOT NULL DEFAULT 0, "
			+ "pos4                               integer NOT NULL DEFAULT 0, "
			+ "pos5                               integer NOT NULL DEFAULT 0, "
			+ "pos6                               integer NOT NULL DEFAULT 0, " 
			+ "pos7                               integer NOT NULL DEFAULT 0,"
			+ "pos8                               integer NOT NULL DEFAULT 0,"
			+ "pos9                               integer NOT NULL DEFAULT 0,"
			+ "pos10                               integer NOT NULL DEFAULT 0,"
			+ "pos11                              integer NOT NULL DEFAULT 0,"
			+ "pos12                               integer NOT NULL DEFAULT 0,"
			+ "pos13                               integer NOT NULL DEFAULT 0,"
			+ "pos14                               integer NOT NULL DEFAULT 0,"
			+ "pos15                               integer NOT NULL DEFAULT 0);" ;
	
	}
	
	/**
	 * Save app version code into preferences
	 */
	private void saveAppVersion()
	{
		SharedPreferences userInfo = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// update compares this same version code with the stored value. Storing it after a copy or
		// rebuild keeps update from running upgrades over the new tables.
		int version = AppConstants.GetVersionCode(context);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putInt("appVersion", version);
		// apply writes to disk in the background, but getInt sees the new value at once.
		editor.apply();
	}
	
	/**
	 * Escape known special characters with '/' prefix
	 * 
	 * @param c The string to escape
	 * @return The escaped string
	 */
	public static String escapeSpecialChars(String c)
	{
		// Null gives an empty string, so callers never get null back.
		if (c == null)
			return "";
		
		// search for "/" and add another "/" prefix
		c = c.replace("/", "//");
		// escape single quote
		c = c.replace("'", "''");
		// escape [ and ] with /
		c = c.replace("[", "/[");
		c = c.replace("]", "/]");
		// escape % &
		c = c.replace("%", "/%");
		c = c.replace("&", "/&");
		// escape _ and (,) with /
		c = c.replace("_", "/_");
		c = c.replace("(", "/(");
		c = c.replace(")", "/)");
		
		return c;
	}
	
	/**
	 * Unescape known special characters with '/' prefix
	 * 
	 * @param c The string to unescape
	 * @return The unescaped string
	 */
	public static String unescapeSpecialChars(String c)
	{
		if (c == null)
			return "";

		// This reverses escapeSpecialChars, undoing the doubled slash first, so "a//b/_c" comes
		// back as "a/b_c". Null gives an empty string here as well.
		c = c.replace("//", "/");
		c = c.replace("''", "'");
		c = c.replace("/[", "[");
		c = c.replace("/]", "]");
		c = c.replace("/%", "%");
		c = c.replace("/&", "&");
		c = c.replace("/_", "_");
		c = c.replace("/(", "(");
		c = c.replace("/)", ")");
		
		return c;
	}

	/**
	 * Database update method for version 10
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */	
	private void upgradeToVersion10(int oldVersion) throws Exception
	{
		// Below 8 the version 8, 5 and 4 steps run first. At 8 or 9 only the version 10 block
		// runs.
		if (oldVersion < 8)
			upgradeToVersion8(oldVersion);
		
		// SQLite only accepts an added NOT NULL column when it has a non-null default, which is
		// why each alter below carries one.
		if (oldVersion < 10)
		{
			// alter article table add game field
			database.execSQL("alter table article add game varchar(20) not null default ''");
			
			// alter stone_card table add package_name and other fields
			database.execSQL("alter table stone_card add package_name varchar(50) not null default ''");
			database.execSQL("alter table stone_card add pindex integer not null default 0");
			database.execSQL("alter table stone_card add background text not null default ''");
			database.execSQL("alter table stone_card add artist varchar(30) not null default ''");
			database.execSQL("alter table stone_card add forge integer not null default 0");
			database.execSQL("alter table stone_card add decompose integer not null default 0");
			database.execSQL("alter table stone_card add forge_gold integer not null default 0");
			database.execSQL("alter table stone_card add decompose_gold integer not null default 0");
			database.execSQL("alter table stone_card add review text not null default ''");
			database.execSQL("alter table stone_card add arena_valid int not null default 1");
			
			// alter magic_set table add env_cn and format fields
			database.execSQL("alter table magic_set add env_cn varchar(50) not null default ''");
			database.execSQL("alter table magic_set add format_t2 int not null default 1");
			database.execSQL("alter table magic_set add format_modern int not null default 1");
			
			// drop stone_package table if exists
			database.execSQL("drop table if exists stone_package");
			// create stone_package table
			database.execSQL(stonePackageTableSql);
			
			// drop deck_relatied table if exists
			database.execSQL("drop table if exists deck_relatied");
			// create deck_relatied table
			database.execSQL(deckRelatedTableSql);	
		}
	}
	
	/**
	 * Database update method for version 13
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion13(int oldVersion) throws Exception
	{
		// Below 10 the full earlier chain runs first. At 10 to 12 only the version 13 block runs.
		if (oldVersion < 10)
			upgradeToVersion10(oldVersion);
		
		if (oldVersion < 13)
		{
			// The same file is created after a fresh copy in CopyDatabaseFromRaw.
			FileStorage.createNoMediaFile(context);

			// drop sgs_set table if exists
			database.execSQL("drop table if exists sgs_set");
			// create sgs_set table
			database.execSQL(sgsSetTableSql);
			// drop sgs_card table if exists
			database.execSQL("drop table if exists sgs_card");
			// create sgs_card table
			database.execSQL(sgsCardTableSql);
			// create sgs_card index
			database.execSQL(sgsCardSidIndexSql);
			// drop sgs_fav table if exists
			database.execSQL("drop table if exists sgs_fav");
			// create sgs_fav table
			database.execSQL(sgsFavTableSql);
			// drop sgs_deck_set table if exists
			database.execSQL("drop table if exists sgs_deck_set");
			// create sgs_deck_set table
			database.execSQL(sgsDeckSetTableSql);
			// drop sgs_deck table if exists
			database.execSQL("drop table if exists sgs_deck");
			// create sgs_deck table
			database.execSQL(sgsDeckTableSql);
			// drop sgs_draft table if exists
			database.execSQL("drop table if exists sgs_draft");
			// create sgs_draft table
			database.execSQL(sgsDraftTableSql);
			// drop sgs_deck_fav table if exists
			database.execSQL("drop table if exists sgs_deck_fav");
			// create sgs_deck_fav table
			database.execSQL(sgsDeckFavTableSql);
		}
	}

	/**
	 * Database update method for version 14
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion14(int oldVersion) throws Exception
	{
		// Below 13 the earlier chain runs first. The article rebuild after it is unconditional.
		if (oldVersion < 13)
			upgradeToVersion13(oldVersion);
		
		// This pair is not guarded by oldVersion. The article table is dropped and recreated empty
		// on every call, including calls where oldVersion is 13 to 17.
		database.execSQL("drop table if exists article");
		database.execSQL(articleTableSql);
	}
	
	/**
	 * Database update method for version 21
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion21(int oldVersion) throws Exception
	{
		// Only databases older than 18 go through upgradeToVersion14. From 18 upward, only the
		// tables below are rebuilt. Every table below is dropped and recreated on each call, so
		// the rows they held are gone afterwards, including user collections, tags and edited
		// decks.
		if (oldVersion < 18)
			upgradeToVersion14(oldVersion);
		// 收藏集
		database.execSQL("DROP TABLE IF EXISTS card_collection_table");
		database.execSQL(cardCollectionTableSql);
		// 标签
		database.execSQL("DROP TABLE IF EXISTS collection_tag_table");
		database.execSQL(collectionTagTableSql);
		// 卡表管理
		database.execSQL("DROP TABLE IF EXISTS card_manager_format_table");
		database.execSQL(cardManagerFormatTableSql);
		
		// drop data_package table if exists
		database.execSQL("DROP TABLE IF EXISTS data_package");
		// create data_package table
		database.execSQL(dataPackageTableSql);
		// 牌组集
		database.execSQL("DROP TABLE IF EXISTS deck_collection_table");
		database.execSQL(deckCollectionTableSql);
		// 比赛集
		database.execSQL("DROP TABLE IF EXISTS event_set_table");
		database.execSQL(eventSetTableSql);

		// 编辑牌组
		database.execSQL("DROP TABLE IF EXISTS mine_edit_deck");
		database.execSQL(mineEditDeckTableSql);
		
		// 线上牌组
		database.execSQL("DROP TABLE IF EXISTS magic_deck_net");
		database.execSQL(magicDeckNetTableSql);
		
		// 牌组 率
		database.execSQL("DROP TABLE IF EXISTS magic_rates_table");
		database.execSQL(magicRatesTableSql);
		
		// 编辑牌组卡牌
		database.execSQL("DROP TABLE IF EXISTS magic_deck_card");
		database.execSQL(magicDeckCardTableSql);
		
		// drop magic_set table if exists
		database.execSQL("DROP TABLE IF EXISTS magic_set");
		// create magic_set table
		database.execSQL(magicSetTableSql);

		// drop sgs_deck_net table if exists
		database.execSQL("DROP TABLE IF EXISTS sgs_deck_net");
		// create sgs_deck_net table
		database.execSQL(sgsDeckNetTableSql);
		
		// 牌组 率
		database.execSQL("DROP TABLE IF EXISTS sgs_rates_table");
		database.execSQL(sgsRatesTableSql);
		
		// drop sgs_set table if exists
		database.execSQL("DROP TABLE IF EXISTS sgs_set");
		// create sgs_set table
		database.execSQL(sgsSetTableSql);
		
		// drop stone_deck_card table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_deck_card");
		// create stone_deck_card table
		database.execSQL(stoneDeckCardTableSql);
		
		// drop stone_deck_net table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_deck_net");
		// create stone_deck_net table
		database.execSQL(stoneDeckNetTableSql);
		
		// drop stone_package table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_package");
		// create stone_package table
		database.execSQL(stonePackageTableSql);
		
		// drop stone_hero table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_hero");
		// create stone_hero table
		database.execSQL(stoneHeroTableSql);
		
		database.execSQL("DROP TABLE IF EXISTS stone_deck_draft");
		// create stone_deck_draft table
		database.execSQL(stoneDeckDraftTableSql);
	}
	
	private void upgradeToVersion27(int oldVersion) throws Exception
	{		
		// At oldVersion 27 or newer this method does nothing.
		if (oldVersion < 27)
			upgradeToVersion21(oldVersion);
	}
	
	private void upgradeToVersion29(int oldVersion) throws Exception{
		// Below 28 the whole earlier chain runs first. The rebuilds and deletes below run on every
		// call regardless of oldVersion.
		if (oldVersion < 28)
			upgradeToVersion27(oldVersion);
		
		// drop stone_package table if exists
		database.execSQL("drop table if exists stone_package");
		// create stone_package table
		database.execSQL(stonePackageTableSql);
		
		// drop stone_card table if exists
		database.execSQL("drop table if exists stone_card");
		// create stone_card table
		database.execSQL(stoneCardTableSql);
		
		// This clears the game 1 rows of card_manager_format_table and the data_package rows with
		// packid 99 to 105. It runs just after stone_package and stone_card were recreated empty.
		String sqlString = "delete from card_manager_format_table where game = 1 ";
		database.execSQL(sqlString);
		String packageQueryStr = "delete from data_package where packid = 99 " +
				"or packid = 100 " +
				"or packid = 101 " +
				"or packid = 102 " +
				"or packid = 103 " +
				"or packid = 104 " +
				"or packid = 105 ";
		database.execSQL(packageQueryStr);
	}
	
	
	/**
	 * Database update method for version 3
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion3(int oldVersion) throws Exception
	{
		// recreate data_package table
		if (oldVersion == 2)
		{
			// drop table if exists
			database.execSQL("drop table if exists data_package");
			// create table
			database.execSQL(dataPackageTableSql);
		}		
	}
	
	/**
	 * Database update method for version 4
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion4(int oldVersion) throws Exception
	{
		// alter article table
		if (oldVersion < 4)
		{
			// drop article table if exists
			database.execSQL("drop table if exists article");
			// create article table
			database.execSQL(articleTableSql);

			// drop stone_event table if exists
			database.execSQL("drop table if exists stone_event");
			// create stone_event table
			database.execSQL(stoneEventTableSql);

			// drop stone_deck table if exists
			database.execSQL("drop table if exists stone_deck");
			// create stone_deck table
			database.execSQL(stoneDeckTableSql);

			// drop data_package table if exists
			database.execSQL("drop table if exists data_package");
			// create data_package table
			database.execSQL(dataPackageTableSql);

			// add updateTime column for stone_set table
			database.execSQL("alter table stone_set add column updateTime integer not null default 0");
		}
	}
	
	/**
	 * Database update method for version 5
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion5(int oldVersion) throws Exception
	{
		// The version 4 changes apply only below 4. upgradeToVersion3 is not part of this chain.
		if (oldVersion < 4)
			upgradeToVersion4(oldVersion);
		
		if (oldVersion < 5)
		{
			// drop magic_card_data table if exists
			database.execSQL("drop table if exists magic_card_data");
			// create magic_card_data table
			database.execSQL(magicCardDataTableSql);

			// drop magic_deck_round table if exists
			database.execSQL("drop table if exists magic_deck_round");
			// create magic_deck_round table
			database.execSQL(magicDeckRoundTableSql);
			
			// update cRule for Land card type
			database.execSQL("update magic_card set crule = '' where rarity = 'Land' and id < 9000");

			// truncate stone_set & card table to force sync
			database.execSQL("delete from stone_set");
			database.execSQL("delete from stone_card");
		}
	}
	
	/**
	 * Check and perform database update 
	 */
	private void update()
	{
		// This version code is compared with the stored "appVersion" to decide whether any upgrade
		// runs.
		int newVersion = AppConstants.GetVersionCode(context);
		
		SharedPreferences userInfo = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
			
		// With no stored version the database counts as version 2, which is the only value
		// upgradeToVersion3 acts on.
		int oldVersion = userInfo.getInt("appVersion", 2);
		
		// A normal start with matching versions returns here, before initTableSql, so the SQL
		// fields stay null on that path.
		if (oldVersion == newVersion)
			return;
		
		// Every upgrade step executes the SQL held in the fields, so they must be filled before
		// the switch runs.
		initTableSql();
		
		database.beginTransaction();
		try
		{
			// The entry is chosen by newVersion. Each upgradeToVersionN first calls the earlier
			// step when oldVersion is below that step's threshold, so one call replays every
			// missing step in order. For example, oldVersion 4 and newVersion 11 run
			// upgradeToVersion10, which calls upgradeToVersion8, which calls upgradeToVersion5.
			// The version 4 block is skipped, then the version 5, 8 and 10 blocks run. New
			// versions with no case here, such as 19, 20 or anything above 29, run no upgrade at
			// all.
			switch (newVersion)
			{
				case 3:
					upgradeToVersion3(oldVersion);
					break;
				
				case 4:
					upgradeToVersion4(oldVersion);
					break;

				case 5:
				case 6:
				case 7:
					upgradeToVersion5(oldVersion);
					break;
					
				case 8:
				case 9:
					upgradeToVersion8(oldVersion);
					break;

				case 10:
				case 11:
				case 12:
					upgradeToVersion10(oldVersion);
					break;
					
				case 13:
					upgradeToVersion13(oldVersion);
					break;
					
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
					upgradeToVersion14(oldVersion);
					break;
					
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
					upgradeToVersion21(oldVersion);
					break;
					
				case 28:
					upgradeToVersion27(oldVersion);
					break;
					
				case 29:
					upgradeToVersion29(oldVersion);
					break;

			}

			database.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// The changes are rolled back and the stored version stays, so the upgrade runs
			// again on the next start.
			return;
		}
		finally
		{
			database.endTransaction();
		}
		
		// This runs when the switch matched and completed or matched nothing. The stored version
		// then moves to newVersion, and the same upgrade is not tried again on the next start.
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putInt("appVersion", newVersion);
		editor.commit();
	}
	
	/**
	 * Database update method for version 8
	 * 
	 * @param oldVersion int The original version
	 * @throws Exception
	 */
	private void upgradeToVersion8(int oldVersion) throws Exception
	{
		// This chains through upgradeToVersion5, and from there upgradeToVersion4, before the
		// version 8 changes.
		if (oldVersion < 5)
			upgradeToVersion5(oldVersion);
		
		if (oldVersion < 8)
		{
			// add img column for magic_event and stone_event tables
			database.execSQL("alter table magic_event add img varchar(100) not null default ''");
			// Below 4, upgradeToVersion4 has already recreated stone_event with the img column.
			if (oldVersion >= 4)
				database.execSQL("alter table stone_event add img varchar(100) not null default ''");
			// This is the same index as magicSetSerialIndexSql. Without "if not exists", SQLite
			// throws when an index of that name already exists. The exception then ends the
			// upgrade in update's catch.
			database.execSQL("create index magic_set_serial_index on magic_card(cardSet, serial)");
		}
	}
	
	/**
	 * Create all the tables in the database
	 */
	public void createAllTables()
	{
		// These statements are plain "create table", so each table must be absent beforehand.
		// resetDatabase drops them first. Each index is created after its table.
		initTableSql();
		
		// create data_package table
		database.execSQL(dataPackageTableSql);
		// create bgImg table
		database.execSQL(bgImgTableSql);
		// create article table
		database.execSQL(articleTableSql);
		// create video table
		database.execSQL(videoTableSql);
		// create magic_format_set table
		database.execSQL(magicFormatSetTableSql);
		// create magic_format_forbidden table
		database.execSQL(magicFormatForbiddenTableSql);
		// create magic_format table
		database.execSQL(magicFormatTableSql);
		// create magic_set table
		database.execSQL(magicSetTableSql);
		// create magic_card table
		database.execSQL(magicCardTableSql);
		// create magic_store table
		database.execSQL(magicStoreTableSql);
		// create magic_event table
		database.execSQL(magicEventTableSql);
		// create magic_deck table
		database.execSQL(magicDeckTableSql);
		// create magic_card_data table
		database.execSQL(magicCardDataTableSql);
		// create magic_deck_round table
		database.execSQL(magicDeckRoundTableSql);
		// create magic_deck_card table
		database.execSQL(magicDeckCardTableSql);
		// create magic_set_serial_index
		database.execSQL(magicSetSerialIndexSql);

		// create stone_set table
		database.execSQL(stoneSetTableSql);
		// create stone_card table
		database.execSQL(stoneCardTableSql);
		// create stone_hero table
		database.execSQL(stoneHeroTableSql);
		// create stone_store table
		database.execSQL(stoneStoreTableSql);
		// create stone_event table
		database.execSQL(stoneEventTableSql);
		// create stone_deck table
		database.execSQL(stoneDeckTableSql);
		// create stone_package table
		database.execSQL(stonePackageTableSql);
		
		// create stone_deck_card table
		database.execSQL(stoneDeckCardTableSql);
		
		// create stone_deck_draft table
		database.execSQL(stoneDeckDraftTableSql);
		
		// create stone_deck_net table
		database.execSQL(stoneDeckNetTableSql);
		
		//编辑牌组
		database.execSQL(mineEditDeckTableSql);
		
		// create deck_relatied table
		database.execSQL(deckRelatedTableSql);	
		
		// create sgs_card table
		database.execSQL(sgsCardTableSql);
		// create sgs_set table
		database.execSQL(sgsSetTableSql);
		// create sgs_card index
		database.execSQL(sgsCardSidIndexSql);
		// create sgs_fav table
		database.execSQL(sgsFavTableSql);
		
		// create sgs_deck_set table
		database.execSQL(sgsDeckSetTableSql);
		// create sgs_deck table
		database.execSQL(sgsDeckTableSql);
		// create sgs_deck_net table
		database.execSQL(sgsDeckNetTableSql);
		// create sgs_draft table
		database.execSQL(sgsDraftTableSql);
		// create sgs_deck_fav table
		database.execSQL(sgsDeckFavTableSql);
		
		// create hex_set table
		database.execSQL(hexSetTableSql);
		// create hex_card table
		database.execSQL(hexCardTableSql);


		//收藏集
		database.execSQL(cardCollectionTableSql);
		// 标签
		database.execSQL(collectionTagTableSql);
		// 比赛集
		database.execSQL(eventSetTableSql);
		// 牌组集
		database.execSQL(deckCollectionTableSql);
		
		// 线上牌组
		database.execSQL(magicDeckNetTableSql);
		
		// 卡表管理
		database.execSQL(cardManagerFormatTableSql);		
		
		// 牌组 率
		database.execSQL(sgsRatesTableSql);
		database.execSQL(magicRatesTableSql);
		
		// This records the current version so update() does not run upgrades over the tables just
		// created.
		saveAppVersion();
	}
	
	/**
	 * Reset database when there is an exception
	 */
	public void resetDatabase()
	{
		// The file is reopened before dropping. dropAllTables uses "if exists" throughout, so
		// tables missing from a partial database cause no error.
		database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		
		dropAllTables();
		
		// createAllTables fills the SQL fields itself and stores the app version, as the line
		// after it also does.
		createAllTables();

		saveAppVersion();
	}
	
	/**
	 * Drop all tables in the database when performing reset
	 */
	public void dropAllTables()
	{
		// drop data_package table if exists
		database.execSQL("drop table if exists data_package");
		// drop bgImg table if exists
		database.execSQL("drop table if exists bgImg");
		// drop article table if exists
		database.execSQL("drop table if exists article");
		// drop video table if exists
		database.execSQL("drop table if exists video");
		// drop magic_format table if exists
		database.execSQL("drop table if exists magic_format");
		// drop magic_format_forbidden table if exists
		database.execSQL("drop table if exists magic_format_forbidden");
		// drop magic_format_set table if exists
		database.execSQL("drop table if exists magic_format_set");
		// drop magic_set table if exists
		database.execSQL("drop table if exists magic_set");
		// drop magic_card table if exists
		database.execSQL("drop table if exists magic_card");
		// drop magic_store table if exists
		database.execSQL("drop table if exists magic_store");
		// drop magic_event table if exists
		database.execSQL("drop table if exists magic_event");
		// drop magic_deck table if exists
		database.execSQL("drop table if exists magic_deck");		
		// drop stone_set table if exists
		database.execSQL("drop table if exists stone_set");
		// drop stone_card table if exists
		database.execSQL("drop table if exists stone_card");
		// drop magic_deck_card table if exists
		database.execSQL("drop table if exists magic_deck_card");
		// drop stone_hero table if exists
		database.execSQL("drop table if exists stone_hero");
		// drop stone_store table if exists
		database.execSQL("drop table if exists stone_store");
		// drop stone_event table if exists
		database.execSQL("drop table if exists stone_event");
		// drop stone_package table if exists
		database.execSQL("drop table if exists stone_package");
		// drop stone_deck table if exists
		database.execSQL("drop table if exists stone_deck");
		// drop magic_card_data table if exists
		database.execSQL("drop table if exists magic_card_data");
		// drop magic_deck_round table if exists
		database.execSQL("drop table if exists magic_deck_round");
		// drop magic_set_serial_index if exists
		database.execSQL("drop index if exists magic_set_serial_index");

		// drop hex_set table if exists
		database.execSQL("drop table if exists hex_set");
		// drop hex_card table if exists
		database.execSQL("drop table if exists hex_card");
		
		// drop mfm_card_skill table if exists
		database.execSQL("drop table if exists mfm_card_skill");
		// drop mfm_card_school table if exists
		database.execSQL("drop table if exists mfm_card_school");
		// drop mfm_skill table if exists
		database.execSQL("drop table if exists mfm_skill");
		// drop mfm_translate table if exists
		database.execSQL("drop table if exists mfm_translate");
		
		// drop deck_relatied table if exists
		database.execSQL("drop table if exists deck_relatied");
		// drop sgs_set table if exists
		database.execSQL("drop table if exists sgs_set");
		// drop sgs_card table if exists
		database.execSQL("drop table if exists sgs_card");
		// drop sgs_card index if exists
		database.execSQL("drop index if exists index_sgs_card_sid");
		// drop sgs_fav table if exists
		database.execSQL("drop table if exists sgs_fav");
		
		// drop sgs_deck_set table if exists
		database.execSQL("drop table if exists sgs_deck_set");
		// drop sgs_deck table if exists
		database.execSQL("drop table if exists sgs_deck");
		// drop sgs_draft table if exists
		database.execSQL("drop table if exists sgs_draft");
		// drop sgs_deck_fav table if exists
		database.execSQL("drop table if exists sgs_deck_fav");
		
		// The tables from here on are the ones createAllTables and upgradeToVersion21 add.
		// Dropping them keeps a later createAllTables from failing on an existing table.
		database.execSQL("drop table if exists event_set_table");
		database.execSQL("DROP TABLE IF EXISTS card_collection_table");
		database.execSQL("DROP TABLE IF EXISTS collection_tag_table");
		database.execSQL("DROP TABLE IF EXISTS deck_collection_table");
		
		database.execSQL("DROP TABLE IF EXISTS mine_edit_deck");
		
		database.execSQL("DROP TABLE IF EXISTS sgs_deck_net");
		database.execSQL("DROP TABLE IF EXISTS magic_deck_net");
		database.execSQL("DROP TABLE IF EXISTS card_manager_format_table");
		
		database.execSQL("DROP TABLE IF EXISTS magic_rates_table");
		database.execSQL("DROP TABLE IF EXISTS sgs_rates_table");
		
		database.execSQL("DROP TABLE IF EXISTS stone_deck_card");
		
		// drop stone_deck_draft table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_deck_draft");
		
		// drop stone_deck_net table if exists
		database.execSQL("DROP TABLE IF EXISTS stone_deck_net");
	}

	
	/**
	 * Wait (up to about 30 seconds) for a running transaction to end, then begin a new one
	 * 
	 * @return true if a new transaction was started
	 */
	public boolean beginTransactionSafely()
	{
		boolean flag = false;

		int i = 0;
		
		// This polls every 10 ms and gives up after more than 3000 completed sleeps, about 30
		// seconds. An interrupted sleep does not count toward the limit, because the counter is
		// raised only after a sleep returns.
		while(inTransaction)
		{
			try
			{
				Thread.sleep(10);
				
				i++;
				if(i > 3000)
					break;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// If inTransaction is still set after the wait, no transaction is begun and false is
		// returned. The caller must then not call endTransactionSafely, which would end the other
		// caller's transaction.
		synchronized (this)
		{
			if(!inTransaction)
			{
				// inTransaction is this object's own flag. Transactions begun directly on database do
				// not set it and are not waited for.
				inTransaction = true;
				database.beginTransaction();
				flag = true;
			}
		}
			return flag;
		
	}
	
	/**
	 * Mark the running transaction successful and end it
	 */
	public void endTransactionSafely()
	{
		// The transaction is always marked successful, so its changes are committed. This does
		// nothing when no transaction was marked through beginTransactionSafely.
		if(inTransaction)
		{
			database.setTransactionSuccessful();
			database.endTransaction();
			inTransaction = false;
		}
	}
	
	/**
	 * Recreate the stone, magic and sgs card tables unless stone_card has 30 columns
	 */
	public void rebuildCardTablesIfOutdated()
	{
		// "limit 1,1" skips the first row and returns at most the second. The column count comes
		// from the statement, so it is known even when the table has fewer than two rows.
		Cursor cursor = database.rawQuery("select * from stone_card limit 1,1", null);
		
		int columnCount = cursor.getColumnCount();
		// Any count other than 30 rebuilds stone_card, magic_card and sgs_card empty.
		if (columnCount == 30)
		{
			cursor.close();
			return;
		}
		
		cursor.close();

	    // The SQL fields may still be null here, so initTableSql runs before the rebuild.
	    initTableSql();

	    // drop stone_card table if exists
	 	database.execSQL("DROP TABLE IF EXISTS stone_card");
	 	// create stone_card table
	 	database.execSQL(stoneCardTableSql);
	 	
	    // drop magic_card table if exists
		database.execSQL("DROP TABLE IF EXISTS magic_card");
		// create magic_card table
		database.execSQL(magicCardTableSql);
		
		// drop sgs_card table if exists
		database.execSQL("DROP TABLE IF EXISTS sgs_card");
		// create sgs_card table
		database.execSQL(sgsCardTableSql);
			
	}
	/**
	 * Wait (up to about 30 seconds) for a running transaction to end
	 * 
	 * @return true if a transaction is still in progress
	 */
	public boolean waitForTransactionIdle()
	{
		int i = 0;
		
		while(inTransaction)
		{
			try
			{
				Thread.sleep(10);
				
				i++;
				if(i > 3000)
					break;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// True means the wait gave up after about 30 seconds with a transaction still marked.
		// False means none is marked as in progress.
		return inTransaction;		
	}
}
