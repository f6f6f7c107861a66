/*
 * Holds the numeric download state codes stored in radioDownState, two flag values, and helpers
 * that find a writable external storage root and the free space under a path.
 */
package app.radio.download;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
	public static final int maxFileSize = 200000;

	/**
	 * The codes are only compared for equality, in queries and in the download loop. Their order
	 * has no meaning in the code shown.
	 */
	public static final int stateNew = 3;
	public static final int stateWaiting = 110;
	public static final int stateQueued = 120;
	public static final int stateDownloading = 130;
	public static final int statePaused = 140;
	public static final int stateFailed = 150;
	public static final int stateCompleted = 160;
	public static final int stateCancelled = 170;
	public static final int stateDeleting = 180;
	public static final int stateWaitingRetry = 190;
	public static final int stateTimeout = 200;

	public static final int flagOff = 0;
	public static final int flagOn = 1;
	/**
	 * Has the same value as flagOff.
	 */
	public static final int flagNone = 0;

	/**
	 * 
	 * 外部存储已挂载且可写时返回其根路径，否则返回 null
	 */
	public static String getExternalStoragePath() {
		String rootPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			rootPath = Environment.getExternalStorageDirectory().getPath();
		}
		return rootPath;

	}

	/**
	 * Multiplies the free block count by the block size. For example, 1000 blocks of 4096 bytes
	 * give 4,096,000 bytes. The product is computed as a long.
	 */
	public static long getAvailableBytes(String path) {
		StatFs statFs = new StatFs(path);
		long blocks = statFs.getBlockSize();
		long blocksAvailable = statFs.getAvailableBlocks();
		return blocksAvailable * blocks;
	}

}
