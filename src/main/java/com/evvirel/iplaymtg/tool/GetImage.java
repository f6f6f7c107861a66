/*
 * A process-wide single instance that holds a memory cache built with the first caller's Context,
 * plus a file cache. Later calls return that same instance and ignore their own Context.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;

public class GetImage {
	private static GetImage instance;

	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;

	private GetImage(Context context) {
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
	}
	public static GetImage getInstance(Context context) {
		if (instance == null) {
			instance = new GetImage(context);
		}
		return instance;
	}

}
