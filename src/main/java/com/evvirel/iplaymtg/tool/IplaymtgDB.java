/*
 * Keeps one SQLite database file for the app. On first open it copies a bundled raw resource into
 * place; on later opens it reopens the existing file and migrates its schema. The migration
 * compares the running version code with the one stored under appVersion in the iplaymtg
 * SharedPreferences file. Schema text lives in String fields that setDate fills, so setDate must
 * run before any migration step, createTables or upto25 executes them. Each updateToVersionN step
 * first calls the next lower step when the stored version is below its threshold, then applies its
 * own drops, creates and ALTERs. A polled lock flag wraps caller work in one transaction, and two
 * static helpers escape and restore strings for SQL text.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One instance normally serves the whole process through getInstance. It owns the open
 * SQLiteDatabase, the lock flag and the DDL strings. Every schema method works on whatever the db
 * field holds at call time, so when dropDB or openDatabase assigns a new handle, all later calls
 * use it.
 */
public class IplaymtgDB {
	/**
	 * Cached instance that getInstance creates on its first call and returns afterwards. It stays
	 * null until getInstance has run once.
	 */
	public static IplaymtgDB mInstance;
	/**
	 * Handle to the database at DB_FILE, assigned by openDatabase and dropDB. It stays null when
	 * openDatabase hits an exception other than an IOException before reaching an open call.
	 */
	public SQLiteDatabase db;
	/**
	 * This field and the others down to bgImgTable, plus the second group after isLocked, each
	 * hold the text of one CREATE TABLE or CREATE INDEX statement. They are null until setDate
	 * fills them, so every path that executes them calls setDate first.
	 */
	private String dataPackgeTable;
	private String articleTable;
	private String videoTable;
	private String magicFormatTable;
	private String magicFormatForbiddenTable;
	private String magicFormatSetTable;
	private String magicSetTable;
	private String magicCardTable;
	private String magicEventTable;
	private String magicDeckTable;
	private String magicStoreTable;
	private String magic_deck_card;
	private String stoneSetTable;
	private String stoneCardTable;
	private String stoneHeroTable;
	private String stoneStoreTable;
	private String stoneEventTable;
	private String stoneDeckTable;
	private String bgImgTable;
	/**
	 * Context passed to the constructor and used for the bundled raw resource, the
	 * SharedPreferences file and FileManager.setNoMedia. Through the static singleton it is held
	 * for as long as mInstance refers to this object.
	 */
	private Context context;
	/**
	 * Environment.getDataDirectory() returns "/data", so this becomes
	 * /data/data/com.evvirel.iplaymtg/databases/iplaymtg.db. The package name is part of the path.
	 */
	private String DB_FILE = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.evvirel.iplaymtg/databases/iplaymtg.db";
	/**
	 * Lock flag shared by getLock, releaseLock and waitForLock. It is volatile because the polling
	 * loops read it without holding the monitor that getLock sets it under, and releaseLock clears
	 * it unsynchronized. Without volatile, a waiting thread could keep seeing a stale true.
	 */
	public volatile boolean isLocked;
	/**
	 * Second group of DDL fields, also filled only by setDate. magicSetSerialIndex and
	 * sgsCardIndex hold CREATE INDEX statements, which must run after the tables they index exist.
	 */
	private String magicCardDataTable;
	private String magicDeckRoundTable;
	private String magicSetSerialIndex;
	private String stonePackageTable;
	private String hexSetTable;
	private String hexCardTable;
	private String sgsCardTable;
	private String sgsSetTable;
	private String deckRelatiedTable;
	private String sgsCardIndex;
	private String sgsCardfavorTable;
	private String sgsDeckSetTable;
	private String sgsDeckTable;
	private String sgsDraftTable;
	private String sgsDeckFavTable;
	private String card_Collection_table;
	private String collection_tag_table;
	private String eventSetTable;
	private String deck_collect_Table;
	private String Zmdj_Deck_fromNet;
	private String Magic_Deck_fromNet;
	private String Mine_Edit_Deck;
	private String CardManagerFormatList;
	private String stone_Deck_fromNet;
	private String stone_Deck_draft;
	private String stone_Deck_Card;
	private String mAGIC_RATES_TABLE;
	private String sGS_RATES_TABLE;
	
	/**
	 * Synchronized on the class, so two threads racing on the first call cannot both construct the
	 * object and open the file. The context from the first call is kept; contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized IplaymtgDB getInstance(Context context) {
		// Checked inside the synchronized method, so this path creates at most one instance.
		if (mInstance == null) {
			mInstance = new IplaymtgDB(context);
		}
		return mInstance;
	}

	/**
	 * Opens or installs the database synchronously on the calling thread. Construction can
	 * therefore include copying the bundled file or running schema migration.
	 */
	public IplaymtgDB(Context context) {
		this.context = context;
		openDatabase();
		// Set only after openDatabase returns. The field already defaults to false, so this states
		// the initial unlocked state.
		isLocked = false;
	}

	/**
	 * Claims the flag and begins a transaction on db, waiting first while another holder has it.
	 * Returns true when the caller now holds the lock and must later call releaseLock. Returns
	 * false when the wait timed out, in which case no transaction was started. Being synchronized,
	 * only one thread polls here at a time.
	 */
	public synchronized boolean getLock() {
		int count = 0;
		// releaseLock is not synchronized, so another thread can clear the flag while this thread
		// holds the monitor and sleeps. The volatile read sees that change on the next pass.
		while (isLocked) {
			try {
				// Polls every 10 ms instead of blocking on a monitor. An interrupted sleep is
				// printed and the loop continues.
				Thread.sleep(10);
				// Incremented only after a full sleep, so an interrupted pass does not count
				// toward the limit and lengthens the wait.
				count++;

				// Worked number: the loop breaks on the pass where count reaches 3001, so the wait
				// is 3001 sleeps of 10 ms, about 30 seconds plus scheduling delay.
				if (count > 3000)
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Re-checked because the loop also exits on timeout with the flag still set. Only a
		// cleared flag is claimed.
		if (!isLocked) {
			isLocked = true;
			// SQLiteDatabase ties a transaction to the thread that began it. releaseLock must
			// therefore be called on the same thread that got true here.
			db.beginTransaction();
			return true;
		}
		return false;
	}

	/**
	 * Commits the transaction begun in getLock: setTransactionSuccessful marks it for commit and
	 * endTransaction closes it. It does nothing when the flag is clear, so a second call is a
	 * no-op. It does not check which thread set the flag.
	 */
	public void releaseLock() {
		if (isLocked) {
			db.setTransactionSuccessful();
			db.endTransaction();
			// Cleared only after endTransaction, so a thread waiting in getLock cannot begin a new
			// transaction before this one is closed.
			isLocked = false;
		}
	}

	/**
	 * Takes one of two paths. When the file is absent, it installs the bundled copy and records
	 * the current version without migrating. When the file is present, it opens it and lets
	 * update() migrate from the stored version. On errors: a FileNotFoundException rebuilds an
	 * empty schema in place, any other IOException deletes the file first and then rebuilds, and
	 * any other exception is only printed.
	 */
	private void openDatabase() {
		try {
			// mkdirs creates any missing levels of the path FileManager.getPath returns for
			// DB_FILE. A FileOutputStream opened in a missing directory throws
			// FileNotFoundException, which would lead to the dropDB branch below.
			File dir = new File(FileManager.getPath(DB_FILE));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File db = new File(DB_FILE);
			// Only a missing file triggers the copy. An existing file, even an empty or damaged
			// one, takes the open-and-migrate path.
			if (!db.exists()) {
				// Copy buffer size in bytes. If every read filled the buffer, a 1,000,000-byte
				// resource would take writes of 400000, 400000 and 200000 bytes.
				int BUFFER_SIZE = 400000;
				InputStream is = this.context.getResources().openRawResource(
						R.raw.iplaymtg);
				// The nested try/finally blocks close the output stream first and then the input
				// stream, each even when the copy throws. A failed copy can leave a partial file
				// behind, which the IOException handler deletes.
				try {
					FileOutputStream fos = new FileOutputStream(DB_FILE);
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						int count = 0;
						// read returns -1 at end of stream, and the > 0 test stops the loop there.
						// A zero-length read would stop it as well.
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
				// Opened only after both streams are closed, so SQLite reads the complete copied
				// file.
				this.db = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
				FileManager.setNoMedia(context);
				// The bundled file is taken as current. The version code is stored directly and
				// update() is skipped, so no migration step runs on a fresh install.
				setVersion();
				// Written only on this fresh-install path, never during migration.
				setDataUpdate();
			} else {
				// Existing file: open it, then migrate only when the stored app version differs
				// from the running one.
				this.db = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
				update();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dropDB();
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes whatever exists at DB_FILE, including a partially copied file, so dropDB's
			// openOrCreateDatabase starts from a new empty database.
			new File(DB_FILE).delete();
			dropDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Public reset path that empties the database. It reopens DB_FILE, creating it if missing,
	 * drops every known table and index, recreates the full current schema and records the current
	 * version. All stored rows are lost.
	 */
	public void dropDB(){

		// openOrCreateDatabase creates an empty database file when DB_FILE is missing, as it is
		// after the IOException handler deleted it.
		this.db = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
		// dropTables must run first because createTables uses plain CREATE TABLE without IF NOT
		// EXISTS, which fails on any table still present.
		dropTables();
		createTables();
		setVersion();
	}

	/**
	 * Uses the same 10 ms polling and the same limit of about 30 seconds as getLock, but never
	 * claims the flag or starts a transaction. Returns false when the flag cleared and true when
	 * it was still set after the timeout. It is not synchronized, so several threads can wait here
	 * at once, and the flag may be taken again right after this returns false.
	 */
	public boolean waitForLock() {
		int count = 0;
		while (isLocked) {
			try {
				Thread.sleep(10);
				count++;

				if (count > 3000)
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Read once after the loop; the result reflects the flag only at that moment.
		return isLocked;
	}

	/**
	 * Records the running version code under appVersion in the iplaymtg preferences file; mode 0
	 * is Context.MODE_PRIVATE. update() compares against this value on the next start, and commit
	 * writes synchronously.
	 */
	private void setVersion() {
		SharedPreferences settings = this.context.getSharedPreferences(
				"iplaymtg", 0);
		// Same Config.getVerCode source that update() compares against, so a freshly recorded
		// value makes the next start skip migration.
		int version = Config.getVerCode(context);
		SharedPreferences.Editor pEditor = settings.edit();
		pEditor.putInt("appVersion", version);
		pEditor.commit();
	}
    
    /**
     * Seeds data_update_latest_id in the same preferences file whenever the bundled database is
     * copied in.
     */
    private void setDataUpdate(){
        SharedPreferences settings = this.context.getSharedPreferences("iplaymtg",0);
        
        SharedPreferences.Editor pEditor = settings.edit();
        // A fixed value written without reading the previous one, so it overwrites whatever the
        // key held before.
        pEditor.putInt("data_update_latest_id", 40754);
        pEditor.commit();
    }

	/**
	 * Runs at most one migration entry point, chosen by the running version code; that entry point
	 * chains down to older steps as needed. Worked example with stored 9 and running 22:
	 * updateToVersion19(9) calls 14, which calls 13, which calls updateToVersion10(9). That step
	 * skips updateToVersion8 because 9 is not below 8 and applies its version-10 changes. Control
	 * then returns up through the version-13, 14 and 19 changes in that order.
	 */
	private void update() {
		int version = Config.getVerCode(context);
		SharedPreferences settings = this.context.getSharedPreferences(
				"iplaymtg", 0);
		// A missing appVersion is read as 2, the oldest stored version any step handles;
		// updateToVersion3 acts only on exactly 2.
		int oldVersion = settings.getInt("appVersion", 2);
		// An equal version means no schema work and no preference write. A lower running version
		// still enters the switch, where the oldVersion guards skip the guarded work.
		if (oldVersion == version)
			return;
		// Fills the DDL fields before any step runs. The constructor path reaches here without
		// calling setDate, and execSQL on a still-null field would throw.
		setDate();
		try {
			// Dispatches on the running version, not the stored one. Codes 19 and 20, anything
			// below 3 and anything above 27 fall to default and run no step, yet the new code is
			// still recorded below.
			switch (version) {			
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				// Versions 21 to 27 share one step. Its unconditional rebuilds run on every
				// version change within that range, for example from 22 to 23.
				updateToVersion19(oldVersion);				
				break;				
				
			case 18:
			case 17:
			case 16:
			case 15:
			case 14:
				// Versions 14 to 18 share updateToVersion14, which recreates article on every
				// version change in that range.
				updateToVersion14(oldVersion);
				break;
			case 13:
				updateToVersion13(oldVersion);
				break;
			case 12:
			case 11:
			case 10:
				updateToVersion10(oldVersion);
				break;

			case 8:
			case 9:
				updateToVersion8(oldVersion);
				break;
			case 7:
			case 6:
			case 5:
				updateToVersion5(oldVersion);
				break;
			case 4:
				updateToVersion4(oldVersion);
				break;
			case 3:
				updateToVersion3(oldVersion);
				break;
			default:
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Written after the switch whether or not a step failed.
		SharedPreferences.Editor pEditor = settings.edit();
		pEditor.putInt("appVersion", version);
		pEditor.commit();
	}

	/**
	 * Acts only when the stored version is exactly 2: data_package is dropped and recreated from
	 * the current DDL, which discards its rows. Any other stored version is left as is.
	 */
	private void updateToVersion3(int oldVersion) throws Exception {
		switch (oldVersion) {
		case 2:
			String sql = "drop table if exists data_package";
			db.execSQL(sql);
			db.execSQL(dataPackgeTable);
			break;
		default:
			break;
		}
	}

	/**
	 * For stored versions below 4, rebuilds article, stone_event, stone_deck and data_package from
	 * the current DDL, discarding their rows, and adds updateTime to stone_set. SQLite rejects
	 * adding a column that already exists, so stone_set must not have updateTime yet.
	 */
	private void updateToVersion4(int oldVersion) throws Exception {
		if (oldVersion < 4) {
			String sql = "drop table if exists article";
			db.execSQL(sql);
			db.execSQL(articleTable);

			sql = "drop table if exists stone_event";
			db.execSQL(sql);
			db.execSQL(stoneEventTable);

			sql = "drop table if exists stone_deck";
			db.execSQL(sql);
			db.execSQL(stoneDeckTable);

			sql = "drop table if exists data_package";
			db.execSQL(sql);
			db.execSQL(dataPackgeTable);

			sql = "alter table stone_set add column updateTime integer not null default 0";
			db.execSQL(sql);
		}
	}

	/**
	 * Runs the version-4 step first when the stored version is below 4. Then, for stored versions
	 * below 5, it creates magic_card_data and magic_deck_round, blanks crule on Land-rarity
	 * magic_card rows with id below 9000, and empties stone_set and stone_card. Worked example:
	 * stored 3 runs both blocks; stored 4 runs only the second.
	 */
	private void updateToVersion5(int oldVersion) throws Exception {
		if (oldVersion < 4) {
			updateToVersion4(oldVersion);
		}

		if (oldVersion < 5) {
			String sql = "drop table if exists magic_card_data";
			db.execSQL(sql);
			db.execSQL(magicCardDataTable);

			sql = "drop table if exists magic_deck_round";
			db.execSQL(sql);
			db.execSQL(magicDeckRoundTable);

			// SQLite column names are case-insensitive, so crule here matches the cRule column in
			// the magic_card DDL.
			sql = "update magic_card set crule = '' where rarity = 'Land' and id < 9000";
			db.execSQL(sql);

			// Deletes rows but keeps the table definitions, unlike the drop-and-create statements
			// above.
			sql = "delete from stone_set";
			db.execSQL(sql);

			sql = "delete from stone_card";
			db.execSQL(sql);
		}
	}

	/**
	 * Chains to version 5 for stored versions below 5. Then it adds img to magic_event and creates
	 * the index on magic_card(cardSet, serial). Worked example: for stored 3 the stone_event ALTER
	 * below is skipped, while for stored 6 it runs.
	 */
	private void updateToVersion8(int oldVersion) throws Exception {
		if (oldVersion < 5) {
			updateToVersion5(oldVersion);
		}
		if (oldVersion < 8) {
			String sql = "alter table magic_event add img varchar(100) not null default ''";
			db.execSQL(sql);

			// Step 4 already rebuilds stone_event with img.
			if (oldVersion >= 4) {
				sql = "alter table stone_event add img varchar(100) not null default ''";
				db.execSQL(sql);
			}

			// Same statement text as magicSetSerialIndex. CREATE INDEX without IF NOT EXISTS fails
			// if an index of that name already exists.
			sql = "create index magic_set_serial_index on magic_card(cardSet, serial)";
			db.execSQL(sql);
		}
	}

	/**
	 * Chains to version 8 for stored versions below 8. Then, for stored versions below 10, it adds
	 * the listed columns to article, stone_card and magic_set, and rebuilds stone_package and
	 * deck_relatied. SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column,
	 * so each existing row receives '', 0 or 1.
	 */
	private void updateToVersion10(int oldVersion) throws Exception {
		if (oldVersion < 8) {
			updateToVersion8(oldVersion);
		}

		if (oldVersion < 10) {
			String sql = "alter table article add game varchar(20) not null default ''";
			db.execSQL(sql);

			sql = "alter table stone_card add package_name varchar(50) not null default ''";
			db.execSQL(sql);

			sql = "alter table stone_card add pindex integer not null default 0";
			db.execSQL(sql);

			sql = "alter table stone_card add background text not null default ''";
			db.execSQL(sql);
			sql = "alter table stone_card add artist varchar(30) not null default ''";
			db.execSQL(sql);

			sql = "alter table stone_card add forge integer not null default 0";
			db.execSQL(sql);
			sql = "alter table stone_card add decompose integer not null default 0";
			db.execSQL(sql);
			sql = "alter table stone_card add forge_gold integer not null default 0";
			db.execSQL(sql);
			sql = "alter table stone_card add decompose_gold integer not null default 0";
			db.execSQL(sql);
			sql = "alter table stone_card add review text not null default ''";
			db.execSQL(sql);
			// arena_valid, format_t2 and format_modern default to 1, so every existing row gets 1
			// in those columns, while the other added integers start at 0.
			sql = "alter table stone_card add arena_valid int not null default 1";
			db.execSQL(sql);
			sql = "alter table magic_set add env_cn varchar(50) not null default ''";
			db.execSQL(sql);
			sql = "alter table magic_set add format_t2 int not null default 1";
			db.execSQL(sql);
			sql = "alter table magic_set add format_modern int not null default 1";
			db.execSQL(sql);
			sql = "drop table if exists stone_package";
			db.execSQL(sql);
			db.execSQL(stonePackageTable);
			sql = "drop table if exists deck_relatied";
			db.execSQL(sql);
			db.execSQL(deckRelatiedTable);
		}
	}

	/**
	 * Chains to version 10 for stored versions below 10. Then, for stored versions below 13, it
	 * calls FileManager.setNoMedia and rebuilds all seven sgs_* tables from the current DDL,
	 * discarding their rows.
	 */
	private void updateToVersion13(int oldVersion) throws Exception {
		if (oldVersion < 10) {
			updateToVersion10(oldVersion);
		}

		if (oldVersion < 13) {
			FileManager.setNoMedia(context);
			String sql = "drop table if exists sgs_set";
			db.execSQL(sql);
			db.execSQL(sgsSetTable);

			sql = "drop table if exists sgs_card";
			db.execSQL(sql);
			db.execSQL(sgsCardTable);
			// Runs right after sgs_card is created, because the index needs its table to exist.
			db.execSQL(sgsCardIndex);

			sql = "drop table if exists sgs_fav";
			db.execSQL(sql);
			db.execSQL(sgsCardfavorTable);

			sql = "drop table if exists sgs_deck_set";
			db.execSQL(sql);
			db.execSQL(sgsDeckSetTable);

			sql = "drop table if exists sgs_deck";
			db.execSQL(sql);
			db.execSQL(sgsDeckTable);

			sql = "drop table if exists sgs_draft";
			db.execSQL(sql);
			db.execSQL(sgsDraftTable);
			sql = "drop table if exists sgs_deck_fav";
			db.execSQL(sql);
			db.execSQL(sgsDeckFavTable);
		}
	}

	/**
	 * Chains to version 13 only when the stored version is below 13. It then recreates article
	 * whatever the stored version is, so article rows are discarded each time this step runs.
	 */
	private void updateToVersion14(int oldVersion) throws Exception {

		if (oldVersion < 13) {
			updateToVersion13(oldVersion);
		}
		String sql ="drop table if exists article";
		db.execSQL(sql);
		db.execSQL(articleTable);
		
	}
	/**
	 * Runs the chain from version 14 when the stored version is below 18. It then unconditionally
	 * rebuilds 19 tables from the current DDL, including magic_set, sgs_set and stone_package,
	 * discarding their rows. Stored versions 18, 19 and 20 skip the chain and get only this
	 * rebuild.
	 */
	private void updateToVersion19(int oldVersion) throws Exception {
		if (oldVersion < 18) {
			updateToVersion14(oldVersion);
		}
        // DROP TABLE IF EXISTS lets each drop-and-create pair work whether or not an earlier
        // version created the table.
        String sql ="DROP TABLE IF EXISTS card_collection_table";
        db.execSQL(sql);
        db.execSQL(card_Collection_table);
        sql ="DROP TABLE IF EXISTS collection_tag_table";
        db.execSQL(sql);
        db.execSQL(collection_tag_table);
        sql ="DROP TABLE IF EXISTS card_manager_format_table";
        db.execSQL(sql);
        db.execSQL(CardManagerFormatList);
        sql ="DROP TABLE IF EXISTS data_package";
        db.execSQL(sql);
        db.execSQL(dataPackgeTable);
        sql ="DROP TABLE IF EXISTS deck_collection_table";
        db.execSQL(sql);
        db.execSQL(deck_collect_Table);
        sql ="DROP TABLE IF EXISTS event_set_table";
        db.execSQL(sql);
        db.execSQL(eventSetTable);
        sql ="DROP TABLE IF EXISTS mine_edit_deck";
        db.execSQL(sql);
        db.execSQL(Mine_Edit_Deck);
        sql ="DROP TABLE IF EXISTS magic_deck_net";
        db.execSQL(sql);
        db.execSQL(Magic_Deck_fromNet);
        sql ="DROP TABLE IF EXISTS magic_rates_table";
        db.execSQL(sql);
        db.execSQL(mAGIC_RATES_TABLE);
        sql ="DROP TABLE IF EXISTS magic_deck_card";
        db.execSQL(sql);
        db.execSQL(magic_deck_card);
        sql ="DROP TABLE IF EXISTS magic_set";
        // Dropping magic_set here replaces the columns that updateToVersion10 added by ALTER with
        // the full current definition, which also has format_t1, format_edh, format_t15, scored
        // and updatetime.
        db.execSQL(sql);
        db.execSQL(magicSetTable);
        sql ="DROP TABLE IF EXISTS sgs_deck_net";
        db.execSQL(sql);
        db.execSQL(Zmdj_Deck_fromNet);
        sql ="DROP TABLE IF EXISTS sgs_rates_table";
        db.execSQL(sql);
        db.execSQL(sGS_RATES_TABLE);
        sql ="DROP TABLE IF EXISTS sgs_set";
        db.execSQL(sql);
        db.execSQL(sgsSetTable);
        sql ="DROP TABLE IF EXISTS stone_deck_card";
        db.execSQL(sql);
        db.execSQL(stone_Deck_Card);
        sql ="DROP TABLE IF EXISTS stone_deck_net";
        db.execSQL(sql);
        db.execSQL(stone_Deck_fromNet);
        sql ="DROP TABLE IF EXISTS stone_package";
        db.execSQL(sql);
        db.execSQL(stonePackageTable);
        sql ="DROP TABLE IF EXISTS stone_hero";
        db.execSQL(sql);
        db.execSQL(stoneHeroTable);
        sql ="DROP TABLE IF EXISTS stone_deck_draft";
        db.execSQL(sql);
        db.execSQL(stone_Deck_draft);
        
	}
	
	/**
	 * Public check that rebuilds the card tables when stone_card's shape differs from the current
	 * DDL. stoneCardTable defines 28 columns, so any other count, such as 27 for a table lacking
	 * one column, drops and recreates stone_card, magic_card and sgs_card empty. A count of
	 * exactly 28 leaves all three untouched.
	 */
	public void upto25() {
		// LIMIT 1,1 skips one row and returns at most one. The cursor's column count comes from
		// the SELECT * itself, not from the rows, so it is known even when no row is returned.
		Cursor c = db.rawQuery("select * from stone_card limit 1,1", null);
		c.getColumnCount();
		int columncount = c.getColumnCount();		
		// The cursor is closed in both branches before any DDL runs.
		if (columncount != 28) {
			c.close();
			// Needed because upto25 can be called without update() having filled the DDL fields.
			setDate();			
	        // Dropped tables lose all rows, including magic_card and sgs_card, even though only
	        // stone_card was inspected.
	        String sql ="DROP TABLE IF EXISTS stone_card";
	        db.execSQL(sql);
	        db.execSQL(stoneCardTable);
	        sql="DROP TABLE IF EXISTS magic_card";
	        db.execSQL(sql);
	        db.execSQL(magicCardTable);
	        sql ="DROP TABLE IF EXISTS sgs_card";
	        db.execSQL(sql);
	        db.execSQL(sgsCardTable);	        
		}
		else
			c.close();
	}
	
	/**
	 * Assigns every DDL field by pure string assembly, with no database access. It can be called
	 * repeatedly, and each call produces the same text. Column definitions are padded with tabs
	 * and spaces, which SQLite treats as ordinary whitespace. Almost every column is NOT NULL with
	 * a default, so inserts may omit them.
	 */
	private void setDate() {
		// Rows keep their own autoincrement _id, separate from id and packid. datasize defaults to
		// 1, while every other numeric column here defaults to 0.
		dataPackgeTable = "create table data_package("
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
				+ "datasize\t\t\tinteger not null default 1);";
		// Created and dropped with the full schema, but no migration step touches bgImg.
		bgImgTable = "create table bgImg("
				+ "id\t\t\tinteger primary key autoincrement,"
				+ "name\t\tvarchar(50) not null default '', "
				+ "path\t\tvarchar(100) not null default '', "
				+ "module\t\tvarchar(50) not null default '');";

		articleTable = "create table article("
				+ "id \t\tinteger primary key autoincrement, "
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
				+ "game \t\tvarchar(20) not null default '');";
		videoTable = "create table video("
				+ "id\t\t\tinteger primary key autoincrement, "
				+ "tvid\t\tinteger not null default 0, "
				+ "tid\t\tinteger not null default 0, "
				+ "cid\t\tvarchar(30) not null default '', "
				+ "title\t\tvarchar(100) not null default '', "
				+ "img\t\tvarchar(100) not null default '', "
				+ "module\t\tvarchar(30) not null default '', "
				+ "position\tvarchar(30) not null default '',"
				+ "dateline\tinteger not null default 0);";

		magicFormatTable = "create table magic_format("
				+ "id\t\t\tinteger primary key autoincrement, "
				+ "name\t\tvarchar(20) not null default '');";
		// Composite primary key (fid, sid) allows one row per pair. A second insert of the same
		// pair fails unless the caller picks a conflict strategy. magic_format_forbidden keys on
		// (fid, cid) the same way.
		magicFormatSetTable = "create table magic_format_set("
				+ "fid\t\tinteger not null default 0,"
				+ "fName\t\tvarchar(20) not null default '',"
				+ "sid\t\tinteger not null default 0," 
				+ "sName\t\tvarchar(20) not null default '',"
				+ "pubTime\tinteger not null default 0,"
				+ "primary key(fid,sid));";
		magicFormatForbiddenTable = "create table magic_format_forbidden("
				+ "fid\t\tinteger not null default 0,"
				+ "fName\t\tvarchar(20) not null default '',"
				+ "cid\t\tinteger not null default 0," 
				+ "cName\t\tvarchar(50) not null default '',"
				+ "sName\t\tvarchar(20) not null default '',"
				+ "primary key(fid,cid));";
		magicSetTable = "create table magic_set("
				+ "id\t\t\t\tinteger primary key autoincrement, "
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
				+ "updatetime  \t\tinteger not null default 0);";
		// Defines 42 columns. SQLite does not enforce varchar lengths, so text longer than 50 or
		// 500 characters is stored in full. t10 defaults to 1, while t15, t20, edh and modern
		// default to 0.
		magicCardTable = "create table magic_card("
				+ "id\t\t\tinteger primary key autoincrement, "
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
				+ "data2  \t\tvarchar(20) not null default '');";
		// Keyed on (cid, uid). stone_store and sgs_fav below use the same three-column layout and
		// key.
		magicStoreTable = "create table magic_store("
				+ "cid\t\tinteger not null default 0, "
				+ "uid\t\tinteger not null default 0, "
				+ "dateline\tinteger not null default 0, "
				+ "primary key(cid, uid));";
		magicEventTable = "create table magic_event("
				+ "id\t\t\tinteger primary key autoincrement, "
				+ "name\t\tvarchar(50) not null default '', "
				+ "format\t\tvarchar(20) not null default '', "
				+ "location\tvarchar(100) not null default '', "
				+ "beginDate\tinteger not null default 0, "
				+ "endDate\tinteger not null default 0, "
				+ "attendance\tvarchar(20) not null default '', "
				+ "source\t\tvarchar(500) not null default '', "
				+ "rate\t\tinteger not null default 0, "
				+ "decks\t\tinteger not null default 0,"
				+ "img\t\tvarchar(100) not null default '');";
		magicDeckTable = "create table magic_deck("
				+ "id\t\t\t\tinteger primary key autoincrement, "
				+ "name\t\t\tvarchar(100) not null default '',"
				+ " format\t\t\tvarchar(20) not null default '', "
				+ "archetype\t\tvarchar(50) not null default '', "
				+ "dateline\t\tinteger not null default 0, "
				+ "player\t\t\tvarchar(30) not null default '', "
				+ "color\t\t\tvarchar(30) not null default '',  "
				+ "cards\t\t\ttext not null default '', "
				+ "eventID\t\tinteger not null default 0, "
				+ "rank\t\t\tvarchar(20) not null default '',"
				+ "own\t\t\tinteger not null default 0);";
        // One row per card entry in a deck, linked by deckid and cardid. The schema declares no
        // foreign keys, so these links are not checked. stone_deck_card below has the same shape,
        // with data1 and data2 in place of position and tag.
        magic_deck_card="CREATE TABLE magic_deck_card("
              +"_id \t\t\tinteger primary key autoincrement,"
              +"deckid integer not null default 0,"
              +"cardid integer not null default 0,"
              +"cName \t\tvarchar(20) not null default '',"
              +"count integer not null default 0,"
              +"position text not null default '',"
              +"tag text not null default '',"
              +"data3 text not null default '',"
              +"data4 text not null default '');";
		stoneSetTable = "create table stone_set("
				+ "id\t\t\t\tinteger primary key autoincrement, "
				+ "eName\t\t\tvarchar(50) not null default '', "
				+ "cName\t\t\tvarchar(50) not null default '', "
				+ "img\t\t\t\tvarchar(100) not null default '', "
				+ "size\t\t\t\tinteger not null default 0,"
				+ "updateTime\t\tinteger not null default 0);";
		// Defines 28 columns. upto25 compares the live table's column count against this number,
		// so adding or removing a column here changes when upto25 rebuilds the card tables.
		stoneCardTable = "create table stone_card("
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
				+ "arena_valid\t\tint not null default 1);";
		stoneHeroTable = "create table stone_hero("
				+ "id\t\t\t\tinteger primary key autoincrement, "
				+ "ename\t\t\tvarchar(50) not null default '', "
				+ "cname\t\t\tvarchar(50) not null default '', "
				+ "faction\t\tvarchar(20) not null default '',  "
				+ "life\t\t\tinteger not null default 0, "
				+ "description\tvarchar(500) not null default '', "
				+ "img\t\t\tvarchar(100) not null default '', "
				+ "thumbnail\t\tvarchar(100) not null default '');";
		stoneStoreTable = "create table stone_store("
				+ "cid\t\tinteger not null default 0, "
				+ "uid\t\tinteger not null default 0, "
				+ "dateline\tinteger not null default 0, "
				+ "primary key(cid, uid));";

		// type, data2 and data3 are spliced from separate literals; the resulting SQL matches a
		// single unbroken string.
		stoneEventTable = "create table stone_event("
				+ "_id\t\t\tinteger primary key autoincrement, "
				+ "id\t\tinteger not null default 0,"
				+ "userId\t\tinteger not null default 0,"
				+ "type "+"\t\tinteger not null default 0,"
				+ "name\t\t\tvarchar(50) not null default '', "
				+ "beginDate\tinteger not null default 0, "
				+ "updated\t\tinteger not null default 0, "
				+ "rate\t\t\tinteger not null default 0, "
				+ "decks\t\tinteger not null default 0,"
				+ "remark\t\tvarchar(20) not null default '',"
				+ "host\t\t\tvarchar(50) not null default '',"
				+ "url\t\t\tvarchar(50) not null default '',"
				+ " img\t\t\tvarchar(50) not null default '',"
				+ "data\t\t\tvarchar(50) not null default '',"
				+ "data1\t\tvarchar(50) not null default '',"
				+ "data2"+"\t\tvarchar(50) not null default '',"
				+ "data3"+"\t\tvarchar(100) not null default '');";

		stoneDeckTable = "create table stone_deck("
				+ "id\t\t\tinteger primary key autoincrement, "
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
				+ "rank\t\t\tvarchar(50) not null default '');";

		magicCardDataTable = "create table magic_card_data("
				+ "cid\t\t\tinteger not null default 0, "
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
				+ "draft\t\t\ttext not null default '');";
		magicDeckRoundTable = "create table magic_deck_round("
				+ "id\t\t\t\tinteger primary key autoincrement, "
				+ "name\t\t\tvarchar(100) not null default '',"
				+ " format\t\t\tvarchar(20) not null default '', "
				+ "dateline\t\tinteger not null default 0, "
				+ "player\t\t\tvarchar(30) not null default '', "
				+ "color\t\t\tvarchar(30) not null default '',  "
				+ "cards\t\t\ttext not null default '', "
				+ "score\t\t\tinteger not null default 0, "
				+ "rounds\t\t\ttext not null default '');";

		// Index over (cardSet, serial) on magic_card. createTables runs it after magicCardTable,
		// and dropTables removes it by name.
		magicSetSerialIndex = "create index magic_set_serial_index on magic_card(cardSet, serial)";

		stonePackageTable = "create table stone_package("
				+ "_id\t\t\t\tinteger primary key autoincrement, "
				+ "id\t\t\tint not null default 0,"
				+ "name\t\t\tvarchar(50) not null default '', "
				+ "img\t\t\tvarchar(100) not null default '',"
				+ "size\t\t\tint not null default 0,"
				+ "abbr\t\t\tvarchar(10) not null default '',"
				+ "scored     \tint not null default 0,"
				+ "pubtime\t\t\tvarchar(20) not null default '',"
				+ "updateTime\t\tint not null default 0);";

		// No primary key or unique constraint, so identical (tid, sid, uid, type) rows can
		// coexist; sgs_deck_fav is likewise unkeyed.
		deckRelatiedTable = "create table deck_relatied("
				+ "tid\t\t\tint not null default 0, "
				+ "sid\t\t\tint not null default 0, "
				+ "uid\t\t\tint not null default 0, "
				+ "type\t\t\tvarchar(20) not null default '');";
		// sgs
		sgsSetTable = "create table sgs_set("
				+ "id\t\t\t\t\tinteger primary key autoincrement, "
				+ "name\t\t\t\t\tvarchar(50) not null default '', "
				+ "abbr\t\t\t\t\tvarchar(10) not null default '', "
				+ "img\t\t\t\t\tvarchar(100) not null default '', "
				+ "size\t\t\t\t\tinteger not null default 0, "
				+ "publish_date\t\t\tinteger not null default 0,"
				+ "scored\t\t\t\tinteger not null default 0,"
				+ "type \t\t\t\tvarchar(20) not null default '',"
				+ "data1 \t\t\t\tvarchar(20) not null default '',"
				+ "data2 \t\t\t\tvarchar(20) not null default '',"
				+ "data3 \t\t\t\tvarchar(20) not null default '');";
		sgsCardTable = "create table sgs_card("
				+ "id\t\t\tinteger primary key autoincrement, "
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
				+ "data2 \t\t varchar(20) not null default '');";
		// Index on sgs_card.sid. It must run after sgsCardTable, as it does in createTables and
		// updateToVersion13.
		sgsCardIndex = "create index index_sgs_card_sid on sgs_card(sid)";
		sgsCardfavorTable = "create table sgs_fav("
				+ "cid\t\tinteger not null default 0, "
				+ "uid\t\tinteger not null default 0, "
				+ "dateline\tinteger not null default 0, "
				+ "primary key(cid, uid));";
		// description is NOT NULL with no default, so every insert must supply it. The same holds
		// for cards and cards_export in sgs_deck, for cards, cards_export and rounds in sgs_draft,
		// and for description in event_set_table.
		sgsDeckSetTable = "create table sgs_deck_set("
				+ "id\t\t\tinteger primary key autoincrement, "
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
				+ "dateline\t\tint not null default 0);";
		sgsDeckTable = "create table sgs_deck("
				+ "id\t\t\t\tinteger primary key autoincrement, "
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
				+ "dateline\t\tint not null default 0);";

		sgsDraftTable = "create table sgs_draft("
				+ "id\t\t\t\tinteger primary key autoincrement, "
				+ "uid\t\t\tint not null default 0, "
				+ "user_name\t\tvarchar(50) not null default '', "
				+ "score\t\t\tint not null default 0, "
				+ "cards\t\t\ttext not null, "
				+ "cards_export\ttext not null , "
				+ "rounds\t\t\ttext not null , "
				+ "card_number\tint not null default 0, "
				+ "faction\t\tvarchar(20) not null default '',  "
				+ "type\t\t\tvarchar(20) not null default '', "
				+ "dateline\t\tint not null default 0);";
		sgsDeckFavTable = "create table sgs_deck_fav("
				+ "tid\t\t\tint not null default 0, "
				+ "sid\t\t\tint not null default 0, "
				+ "uid\t\t\tint not null default 0);";
		
		stone_Deck_Card ="create table stone_deck_card("
				+"_id \t\t\tinteger primary key autoincrement,"
                +"deckid integer not null default 0,"
                +"cardid integer not null default 0,"
                +"cName \t\tvarchar(20) not null default '',"
                +"count integer not null default 0,"
                +"data1 text not null default '',"
                +"data2 text not null default '',"
                +"data3 text not null default '',"
                +"data4 text not null default '');";
		
		stone_Deck_draft="create table stone_deck_draft("
				+"_id \t\t\tinteger primary key autoincrement,"
				+"deckid \t\tinteger not null default 0,"
				+"userid \t\tinteger not null default 0,"
				+"player\t\tvarchar(20) not null default '',"
				+"name\t\t\tvarchar(20) not null default '',"
				+"faction\t\tvarchar(20) not null default '',"
				+"hero \t\tvarchar(20) not null default '',"
				+"rounds \t\ttext not null default '',"
				+"cards \t\ttext not null default '',"
				+"score\t\tinteger not null default 0,"
				+"dateline \tinteger not null default 0,"
				+"data3 \t\ttext not null default '',"
				+"data4 \t\ttext not null default '');";
		
		stone_Deck_fromNet="create table stone_deck_net("
				+"_id \t\t\tinteger primary key autoincrement,"
				+"eventid \t\tinteger not null default 0,"
				+"deckid \t\tinteger not null default 0,"
				+"userid \t\tinteger not null default 0,"
				+"faction\t\tvarchar(20) not null default '',"
				+"name\t\t\tvarchar(20) not null default '',"
				+"player\t\tvarchar(20) not null default '',"
				+"hero \t\tvarchar(20) not null default '',"
				+"cards \t\ttext not null default '',"
				+"rank \t\tvarchar(20) not null default '',"
				+"dateline \tinteger not null default 0,"
				+"tag1  \t\tvarchar(20) not null default '',"
				+"tag2"
                +"\t\t\t varchar(20) not null default '',"
                +"tag3 \t\tvarchar(20) not null default '',"
                +"tag4 \t\tvarchar(20) not null default '',"
                +"tag5"
                +"\t\t \tvarchar(20) not null default '',"
                +"tag6 \t\tvarchar(20) not null default '',"
				+"description \tvarchar(100) not null default '',"
				+"data3 \t\ttext not null default '',"
				+"data4 \t\t\ttext not null default '');";
		Zmdj_Deck_fromNet="create table sgs_deck_net("
                +"_id \t\t\tinteger primary key autoincrement,"
                +"eventid \t\tinteger not null default 0,"
                +"deckid \t\tinteger not null default 0,"
                +"userid \t\tinteger not null default 0,"
                +"faction\t\tvarchar(20) not null default '',"
                +"name\t\t\tvarchar(20) not null default '',"
                +"player\t\tvarchar(20) not null default '',"
                +"cards \t\ttext not null default '',"
                +"rank \t\tvarchar(20) not null default '',"
                +"dateline \tinteger not null default 0,"
                +"tag1 \t\tvarchar(20) not null default '',"
                +"tag2 \t\tvarchar(20) not null default '',"
                +"tag3 \t\tvarchar(20) not null default '',"
                +"tag4 \t\tvarchar(20) not null default '',"
                +"tag5 \t\tvarchar(20) not null default '',"
                +"tag6 \t\tvarchar(20) not null default '',"
                +"description\t varchar(100) not null default '',"
                +"data3 \t\ttext not null default '',"
                +"data4 \t\ttext not null default '');";
		
		Magic_Deck_fromNet="create table magic_deck_net("
				+"_id \t\t\tinteger primary key autoincrement,"
				+"eventid \t\tinteger not null default 0,"
				+"deckid \t\tinteger not null default 0,"
				+"userid \t\tinteger not null default 0,"
				+"faction\t\tvarchar(20) not null default '',"
				+"name\t\t\tvarchar(20) not null default '',"
				+"player\t\tvarchar(20) not null default '',"
				+"cards \t\ttext not null default '',"
				+"rank \t\tvarchar(20) not null default '',"
				+"dateline \tinteger not null default 0,"
				+"tag1 \t\tvarchar(20) not null default '',"
				+"tag2 \t\tvarchar(20) not null default '',"
				+"tag3 \t\tvarchar(20) not null default '',"
				+"tag4 \t\tvarchar(20) not null default '',"
				+"tag5 \t\tvarchar(20) not null default '',"
				+"tag6 \t\tvarchar(20) not null default '',"
				+"description \tvarchar(100) not null default '',"
				+"data3\t\t text not null default '',"
				+"data4 \t\ttext not null default '');";
		Mine_Edit_Deck= "create table mine_edit_deck("
				+"_id \t\t\tinteger primary key autoincrement,"
				+"deckid \t\tinteger not null default 0,"
				+"userid \t\tinteger not null default 0,"
				+"game \t\tinteger not null default 0,"
				+"player\t\tvarchar(20) not null default '',"
				+"faction\t\tvarchar(20) not null default '',"
				+"name\t\t\tvarchar(20) not null default '',"
				+"hero \t\tvarchar(20) not null default '',"
				+"cards \t\ttext not null default '',"
				+"dateline \tinteger not null default 0,"
				+"upStatus\t\tinteger not null default 0,"
				+"tag1 \t\tvarchar(20) not null default '',"
				+"tag2 \t\tvarchar(20) not null default '',"
				+"tag3 \t\tvarchar(20) not null default '',"
                +"tag4"
                +"\t\t\t varchar(20) not null default '',"
                +"tag5 \t\tvarchar(20) not null default '',"
                +"tag6 \t\tvarchar(20) not null default '',"
				+"description \tvarchar(100) not null default '',"
				+"visible \t\tinteger not null default 0,"
				+"data3 \t\ttext not null default '',"
				+"data4 \t\ttext not null default '');";
		
		// The tab before visible is only whitespace; the column is named visible.
		card_Collection_table="create table card_collection_table("
				+"_id \t\t\t\tinteger primary key autoincrement,"
				+"userid \t\t\tinteger not null default 0,"
				+"colectid \t\t\tinteger not null default 0,"
				+"cardid \t\t\tinteger not null default 0,"
				+"updateState \t\tinteger not null default 0,"
				+"game \t\t\tinteger not null default 0,"
				+"uptime \t\t\tinteger not null default 0,"
				+"tag1 \t\t\tvarchar(20) not null default '',"
				+"tag2 \t\t\tvarchar(20) not null default '',"
				+"tag3 \t\t\tvarchar(20) not null default '',"
				+"tag4 \t\t\tvarchar(20) not null default '',"
				+"tag5 \t\t\tvarchar(20) not null default '',"
				+"tag6 \t\t\tvarchar(20) not null default '',"
				+"description \t\ttext not null default '',"
				+	"\tvisible \t\t\tinteger not null default 0,"
				+"data1 \t\t\tvarchar(20) not null default '',"
				+"data3\t\t\tvarchar(20) not null default '',"
				+"data4\t\t\tvarchar(20) not null default '',"
				+"data2 \t\t\tvarchar(20) not null default '');";
		
		collection_tag_table="CREATE TABLE collection_tag_table("
				+"_id \t\t\tinteger primary key autoincrement,"
				+"userid \t\t\tinteger not null default 0,"
				+"game  \t\t\tinteger not null default 0,"
				+"type \t\t\tinteger not null default 0,"
				+"tag\t\t\t\t varchar(20) not null default '');";
		
		hexSetTable = "create table hex_set("
				+"_id\t\t\t\tinteger primary key autoincrement, "
				+"id\t\t\t\tinteger not null default 0, "
				+"abbr\t\t\t\tvarchar(50) not null default '', "
				+"type\t\t\t\tvarchar(20) not null default '', "
				+"cEnvironment\t\tvarchar(50) not null default '', "
				+"eEnvironment\t\tvarchar(50) not null default '', "
				+"eTitle\t\t\tvarchar(50) not null default '', "
				+"cTitle\t\t\tvarchar(50) not null default '', "
				+"size\t\t\t\tinteger not null default 0, "
				+"pubTime\t\t\tinteger not null default 0,"
				+"img \t\t\t\tvarchar(20) not null default '',"
				+"data2 \t\t\tvarchar(20) not null default '',"
				+"data3 \t\t\tvarchar(20) not null default '',"
				+"deckable\t\t\tINTEGER NOT NULL DEFAULT 0,"
				+"updatetime  \t\tinteger not null default 0);";
		hexCardTable = "create table hex_card("
				+"_id\t\t\t\tinteger primary key autoincrement,"
				+"id\t\t\t\tinteger not null default  0, "
				+"align\t\t\tvarchar(50) not null default '', "
				+"eName\t\t\tvarchar(50) not null default '', "
				+"cName\t\t\tvarchar(50) not null default '', "
				+"cardSet\t\t\tvarchar(50) not null default '', "
				+"setName\t\t\tvarchar(50) not null default '', "
				+"cost\t\t\t\tinteger not null default 0, "
				+"setid\t\t\tinteger not null default 0, "
				+"sindex\t\t\tinteger not null default 0, "
				+"eRule\t\t\tvarchar(500) not null default '', "
				+"cRule\t\t\tvarchar(500) not null default '', "
				+"eDescription\t\tvarchar(100) not null default '', "
				+"cDescription\t\tvarchar(100) not null default '', "
				+"faq\t\t\t\ttext not null default '',"
				+"img\t\t\t\tvarchar(100) not null default '', "
				+"thumbnail\t\tvarchar(100) not null default '', "
				+"rarity\t\t\tvarchar(20) not null default '', "
				+"type\t\t\t\tvarchar(20) not null default '', "
				+"mainType\t\t\tvarchar(20) not null default '', "
				+"subType\t\t\tvarchar(20) not null default '', "
				+"attack\t\t\tinteger not null default 0, "
				+"defense\t\t\tinteger not null default 0, "
				+"white\t\t\tinteger not null default 0, "
				+"purple\t\t\tinteger not null default 0, "
				+"blue\t\t\t\tinteger not null default 0, "
				+"red\t\t\t\tinteger not null default 0, "
				+"green\t\t\tinteger not null default 0, "
				+"color \t\t\tvarchar(20) not null default '',"
				+"colorThreshold \tvarchar(20) not null default '',"
				+"totalmana\t\tinteger not null default 0, "
				+"artist\t\t\tvarchar(50) not null default '', "
				+"costL\t\t\tvarchar(10) not null default '', "
				+"costM\t\t\tvarchar(10) not null default '', "
				+"upTime \t\t\tinteger not null default 0,"
				+"visible\t\t\tinteger not null default 0,"
				+"deckable \t\tinteger not null default 0,"
				+"draftable \t\tinteger not null default 0,"
				+"data1 \t\t\tvarchar(20) not null default '',"
				+"data2  \t\t\tvarchar(20) not null default '');";
		
		
		eventSetTable="CREATE TABLE event_set_table ("
                +"_id \t\t\t\tinteger PRIMARY KEY AUTOINCREMENT,"
                +"id \t\t\t\tinteger NOT NULL DEFAULT 0, "
                +"game \t\t\tinteger NOT NULL DEFAULT 0,"
                +"name \t\t\tvarchar(50) NOT NULL DEFAULT '', "
                +"userid"+"\t\t\tint NOT NULL DEFAULT 0, "
                +"img \t\t\t\tvarchar(100) NOT NULL DEFAULT '', "
                +"description \t\ttext NOT NULL, "
                +"location"+"\t\t\tvarchar(100) NOT NULL DEFAULT '', "
                +"tags \t\t\tvarchar(100) NOT NULL DEFAULT '', "
                +"attendance \t\tvarchar(20) NOT NULL DEFAULT '', "
                +"url \t\t\t\tvarchar(100) NOT NULL DEFAULT '', "
                +"rate \t\t\tinteger NOT NULL DEFAULT 0, "
                +"type \t\t\tvarchar(20) NOT NULL DEFAULT '', "
                +"format \t\t\tvarchar(20) NOT NULL DEFAULT '', "
                +"created \t\t\tinteger NOT NULL DEFAULT 0, "
                +"updated \t\t\tinteger NOT NULL DEFAULT 0, "
                +"dateline \t\tVARCHAR(20) NOT NULL DEFAULT '')";
		
		deck_collect_Table="CREATE TABLE deck_collection_table ("
	                +"_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, "
	                +"collectid \t\t\tinteger NOT NULL DEFAULT 0, "
	                +"deckid \t\t\tinteger NOT NULL DEFAULT 0, "
	                +"game \t\t\tinteger NOT NULL DEFAULT 0, "
	                +"userid \t\t\tinteger NOT NULL DEFAULT 0,"
	                +"faction \t\t\tvarchar(20) NOT NULL DEFAULT '',"
	                +"name \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"player \t\t\tvarchar(20) NOT NULL DEFAULT '',"
	                +"hero"
	                +" \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"cards \t\t\ttext NOT NULL DEFAULT '', "
	                +"rank \t\t\tvarchar(20) NOT NULL DEFAULT '',"
	                +"dateline \t\tinteger NOT NULL DEFAULT 0, "
	                +"tag1"
	                +" \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag2 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag3 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag4"+" \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag5 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag6"+" \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"description \t\tvarchar(100) NOT NULL DEFAULT '', "
	                +"updatestatus"+" \tINTEGER NOT NULL DEFAULT 0, "
	                +"visible \t\t\tINTEGER NOT NULL DEFAULT 0, "
	                +"updated \t\t\tINTEGER NOT NULL DEFAULT 0, "
	                +"data3 \t\t\ttext NOT NULL DEFAULT '', "
	                +"data4 \t\t\ttext NOT NULL DEFAULT '')";
		// Rows are keyed only by the local _id. id and game are plain integers, so the same (id,
		// game) pair can appear more than once.
		CardManagerFormatList="CREATE TABLE card_manager_format_table("
	                +"_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, "
	                +"id \t\t\t\tinteger NOT NULL DEFAULT 0, "
	                +"game \t\t\tinteger NOT NULL DEFAULT 0, "
	                +"name \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"status \t\t\tinteger NOT NULL DEFAULT 0, "
	                +"updatetime \t\tinteger NOT NULL DEFAULT 0, "
	                +"hasNew \t\t\tBOOLEAN NOT NULL DEFAULT false, "
	                +"tag1 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag2 \t\t\tvarchar(20) NOT NULL DEFAULT '', "
	                +"tag3 \t\t\tvarchar(20) NOT NULL DEFAULT '') ";
	
		// Square brackets quote the table name in SQLite, so the unbracketed DROP TABLE statements
		// in updateToVersion19 and dropTables refer to the same table. pos1 to pos15 are fifteen
		// integer columns defaulting to 0, and magic_rates_table below has the identical layout.
		sGS_RATES_TABLE="CREATE TABLE [sgs_rates_table] ("
				+"_id                            integer PRIMARY KEY AUTOINCREMENT,"
                +" id                               INTEGER NOT NULL DEFAULT 0,"
                +" cardid                          integer NOT NULL DEFAULT 0,  " 
                +" setid                           integer NOT NULL DEFAULT 0, " 
                +" cardName                           varchar(20) not null default '',"
                +" seriesName                         varchar(20) not null default '',  " 
                +" type                               varchar(20) not null default '',"
                +" pos1                               integer NOT NULL DEFAULT 0,  " 
                +" pos2                               integer NOT NULL DEFAULT 0,"
                +" pos3                               integer NOT NULL DEFAULT 0,"
                +" pos4                               integer NOT NULL DEFAULT 0,"
                +" pos5                               integer NOT NULL DEFAULT 0,"
                +" pos6                               integer NOT NULL DEFAULT 0,"
                +" pos7                               integer NOT NULL DEFAULT 0,"
                +"pos8                               integer NOT NULL DEFAULT 0,"
                +"pos9                               integer NOT NULL DEFAULT 0,"
                +"pos10                               integer NOT NULL DEFAULT 0,"
                +"pos11                              integer NOT NULL DEFAULT 0,"
                +"pos12                               integer NOT NULL DEFAULT 0,"
                +"pos13                               integer NOT NULL DEFAULT 0,"
                +"pos14                               integer NOT NULL DEFAULT 0,"
                +"pos15                               integer NOT NULL DEFAULT 0);";		
    	mAGIC_RATES_TABLE="CREATE TABLE [magic_rates_table] ("
    			+"_id                            integer PRIMARY KEY AUTOINCREMENT,"
                +" id                               INTEGER NOT NULL DEFAULT 0,"
                +" cardid                          integer NOT NULL DEFAULT 0,  " 
                +" setid                           integer NOT NULL DEFAULT 0, " 
                +" cardName                           varchar(20) not null default '',"
                +" seriesName                         varchar(20) not null default '',  " 
                +" type                               varchar(20) not null default '',"
                +" pos1                               integer NOT NULL DEFAULT 0,  " 
                +" pos2                               integer NOT NULL DEFAULT 0,"
                +" pos3                               integer NOT NULL DEFAULT 0,"
                +" pos4                               integer NOT NULL DEFAULT 0,"
                +" pos5                               integer NOT NULL DEFAULT 0,"
                +" pos6                               integer NOT NULL DEFAULT 0,"
                +" pos7                               integer NOT NULL DEFAULT 0,"
                +"pos8                               integer NOT NULL DEFAULT 0,"
                +"pos9                               integer NOT NULL DEFAULT 0,"
                +"pos10                               integer NOT NULL DEFAULT 0,"
                +"pos11                              integer NOT NULL DEFAULT 0,"
                +"pos12                               integer NOT NULL DEFAULT 0,"
                +"pos13                               integer NOT NULL DEFAULT 0,"
                +"pos14                               integer NOT NULL DEFAULT 0,"
                +"pos15                               integer NOT NULL DEFAULT 0);";
	}

	/**
	 * Builds the whole current schema from scratch: setDate first, then each CREATE in an order
	 * where every index follows its table. It assumes none of these tables exist, so callers run
	 * dropTables first, as dropDB does.
	 */
	public void createTables() {
		setDate();
		db.execSQL(dataPackgeTable);
		db.execSQL(bgImgTable);
		db.execSQL(articleTable);
		db.execSQL(videoTable);

		db.execSQL(magicFormatSetTable);
		db.execSQL(magicFormatForbiddenTable);
		db.execSQL(magicFormatTable);
		db.execSQL(magicSetTable);
		db.execSQL(magicCardTable);
		db.execSQL(magicStoreTable);
		db.execSQL(magicEventTable);
		db.execSQL(magicDeckTable);
		db.execSQL(magic_deck_card);
		db.execSQL(magicCardDataTable);
		db.execSQL(magicDeckRoundTable);
		db.execSQL(magicSetSerialIndex);

		db.execSQL(stoneSetTable);
		db.execSQL(stoneCardTable);
		db.execSQL(stoneHeroTable);
		db.execSQL(stoneStoreTable);
		db.execSQL(stoneEventTable);
		db.execSQL(stoneDeckTable);
		db.execSQL(stonePackageTable);
		db.execSQL(stone_Deck_Card);
		db.execSQL(stone_Deck_draft);
		db.execSQL(stone_Deck_fromNet);
		db.execSQL(Mine_Edit_Deck);
		db.execSQL(deckRelatiedTable);

		// sgs
		db.execSQL(sgsCardTable);
		db.execSQL(sgsSetTable);
		db.execSQL(sgsCardIndex);
		db.execSQL(sgsCardfavorTable);
		db.execSQL(sgsDeckSetTable);
		db.execSQL(sgsDeckTable);
		db.execSQL(Zmdj_Deck_fromNet);
		db.execSQL(sgsDraftTable);
		db.execSQL(sgsDeckFavTable);
		// hex
		db.execSQL(hexSetTable);
		db.execSQL(hexCardTable);
		// card_manger
		db.execSQL(card_Collection_table);
		db.execSQL(collection_tag_table);
		db.execSQL(eventSetTable);
		db.execSQL(deck_collect_Table);
		db.execSQL(Magic_Deck_fromNet);
		db.execSQL(CardManagerFormatList);
		db.execSQL(sGS_RATES_TABLE);
		db.execSQL(mAGIC_RATES_TABLE);
		// Recording the version here means the next start sees no version change and runs no
		// migration over the new schema.
		setVersion();
	}

	/**
	 * Drops every table and index the schema has used, each with IF EXISTS so absent objects are
	 * skipped. This also removes the four mfm_* tables, which createTables does not recreate. Rows
	 * in all of them are lost.
	 */
	public void dropTables() {
		String sql = "drop table if exists data_package";
		db.execSQL(sql);
		sql = "drop table if exists bgImg";
		db.execSQL(sql);
		sql = "drop table if exists article";
		db.execSQL(sql);
		sql = "drop table if exists video";
		db.execSQL(sql);
		sql = "drop table if exists magic_format";
		db.execSQL(sql);
		sql = "drop table if exists magic_format_forbidden";
		db.execSQL(sql);
		sql = "drop table if exists magic_format_set";
		db.execSQL(sql);
		sql = "drop table if exists magic_set";
		db.execSQL(sql);
		sql = "drop table if exists magic_card";
		db.execSQL(sql);
		sql = "drop table if exists magic_store";
		db.execSQL(sql);
		sql = "drop table if exists magic_event";
		db.execSQL(sql);
		sql = "drop table if exists magic_deck";
		db.execSQL(sql);
		sql = "drop table if exists stone_card";
		db.execSQL(sql);
		sql = "drop table if exists stone_set";
		db.execSQL(sql);
		sql = "drop table if exists magic_deck_card";
		db.execSQL(sql);
		sql = "drop table if exists stone_hero";
		db.execSQL(sql);
		sql = "drop table if exists stone_store";
		db.execSQL(sql);
		sql = "drop table if exists stone_event";
		db.execSQL(sql);
		sql = "drop table if exists stone_package";
		db.execSQL(sql);
		sql = "drop table if exists stone_deck";
		db.execSQL(sql);
		sql = "drop table if exists magic_card_data";
		db.execSQL(sql);
		sql = "drop table if exists magic_deck_round";
		db.execSQL(sql);
		// SQLite drops a table's indexes together with the table, so after magic_card is gone this
		// statement finds nothing; IF EXISTS keeps it from failing.
		sql = "drop index if exists magic_set_serial_index";
		db.execSQL(sql);
		sql = "drop table if exists hex_set";
		db.execSQL(sql);
		sql = "drop table if exists hex_card";
		db.execSQL(sql);
		sql = "drop table if exists mfm_card_skill";
		db.execSQL(sql);
		sql = "drop table if exists mfm_card_school";
		db.execSQL(sql);
		sql = "drop table if exists mfm_skill";
		db.execSQL(sql);
		sql = "drop table if exists mfm_translate";
		db.execSQL(sql);
		sql = "drop table if exists deck_relatied";
		db.execSQL(sql);
		// sgs
		sql = "drop table if exists sgs_set";
		db.execSQL(sql);
		sql = "drop table if exists sgs_card";
		db.execSQL(sql);
		// Same as above for the sgs_card index, which is already gone once sgs_card has been
		// dropped.
		sql = "drop index if exists index_sgs_card_sid";
		db.execSQL(sql);
		sql = "drop table if exists sgs_fav";
		db.execSQL(sql);
		sql = "drop table if exists sgs_deck_set";
		db.execSQL(sql);
		sql = "drop table if exists sgs_deck";
		db.execSQL(sql);
		sql = "drop table if exists sgs_draft";
		db.execSQL(sql);
		sql = "drop table if exists sgs_deck_fav";
		db.execSQL(sql);
		sql = "drop table if exists event_set_table";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS card_collection_table";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS collection_tag_table";
		db.execSQL(sql);
		sql ="DROP TABLE IF EXISTS deck_collection_table";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS mine_edit_deck";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS sgs_deck_net";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS magic_deck_net";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS card_manager_format_table";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS magic_rates_table";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS sgs_rates_table";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS stone_deck_card";
        db.execSQL(sql);
        sql ="DROP TABLE IF EXISTS stone_deck_draft";
        db.execSQL(sql);        
        sql ="DROP TABLE IF EXISTS stone_deck_net";
        db.execSQL(sql);        
	}

	/**
	 * Prepares a string for embedding in SQL text. null becomes the empty string, single quotes
	 * are doubled as SQL string literals require, and each of [ ] % & _ ( ) gets a leading slash.
	 * Example: it's 50%_off becomes it''s 50/%/_off. In a LIKE clause written with ESCAPE '/', the
	 * /% and /_ pairs match a literal percent sign and underscore.
	 */
	public static String sqliteEscape(String keyWord) {
    if(keyWord == null)
    	return "";
		// Slashes are doubled first so that the slashes added by the later replacements are not
		// doubled again. For example, a/b becomes a//b, and a lone % becomes /%, not //%.
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	/**
	 * Reverses sqliteEscape replacement by replacement, starting with the doubled slash, and again
	 * maps null to the empty string. Example: it''s 50/%/_off becomes it's 50%_off, and a//b
	 * becomes a/b.
	 */
	public static String sqliteRegain(String keyWord) {
    if(keyWord == null)
    	return "";
		keyWord = keyWord.replace("//", "/");
		keyWord = keyWord.replace("''", "'");
		keyWord = keyWord.replace("/[", "[");
		keyWord = keyWord.replace("/]", "]");
		keyWord = keyWord.replace("/%", "%");
		keyWord = keyWord.replace("/&", "&");
		keyWord = keyWord.replace("/_", "_");
		keyWord = keyWord.replace("/(", "(");
		keyWord = keyWord.replace("/)", ")");
		return keyWord;
	}
}
