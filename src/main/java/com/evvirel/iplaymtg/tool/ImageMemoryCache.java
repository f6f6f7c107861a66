/*
 * A two-level in-memory bitmap cache. Bitmaps live first in an LruCache sized in bytes. When it
 * evicts one, entryRemoved moves it into an access-ordered map of soft references capped at 15
 * entries, and get can promote it back from there. Both tiers are static, so all instances share
 * them and each constructor replaces them.
 */
package com.evvirel.iplaymtg.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存类
 */
public class ImageMemoryCache {

	private static final int MAX_SOFT_ENTRIES = 15;

	private static LruCache<String, Bitmap> mLruCache;
	private static LinkedHashMap<String, SoftReference<Bitmap>> mSoftCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// 使用最多能用的1/4来作为缓存
		int cacheSize = 1024 * 1024 * memClass / 4;
		// The budget is in bytes, matching sizeOf: a memory class of 64 gives 1024*1024*64/4 =
		// 16,777,216 bytes.
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			public void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				if (evicted && oldValue != null) {
					// 硬引用缓存区满，将一个最老的元素转入软引用缓存
					synchronized (mSoftCache) {
						mSoftCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
				}
			}

			@Override
			public int sizeOf(String key, Bitmap value) {
				// Row bytes times height measures the bitmap's pixel memory; a 100x100 ARGB_8888
				// bitmap counts 400 x 100 = 40,000 bytes.
				if (value != null)
					return value.getRowBytes() * value.getHeight();
				else
					return 0;
			}
		};

		// The third argument, true, makes iteration follow access order, so removeEldestEntry
		// drops the least recently used reference when a 16th entry arrives.
		mSoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
				MAX_SOFT_ENTRIES, 0.75f, true) {
			private static final long serialVersionUID = 6040103833179403725L;

			@Override
			public boolean removeEldestEntry(
					final Map.Entry<String, SoftReference<Bitmap>> eldest) {
				if (size() > MAX_SOFT_ENTRIES) {
					return true; // 如果软引用数量超过15个元素就删除最老的元素
				}
				return false;
			}
		};

	}

	public static LinkedHashMap getSoftCache() {
		return mSoftCache;
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap get(String key) {
		Bitmap bitmap;
		synchronized (mLruCache) {
			bitmap = mLruCache.get(key);
			if (bitmap != null) {
				mLruCache.remove(key);
				mLruCache.put(key, bitmap);
				return bitmap;
			}
		}
		// Both locks are held, in the same order as the eviction path (mLruCache, then mSoftCache
		// inside entryRemoved), because putting the bitmap back can push another one into the soft
		// map.
		synchronized (mLruCache) {
		synchronized (mSoftCache) {
			SoftReference<Bitmap> bitmapReference = mSoftCache.get(key);
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap != null) {
					// 将图片移回硬缓存
					mLruCache.put(key, bitmap);
					mSoftCache.remove(key);
					return bitmap;
				} else {
					// The bitmap was reclaimed by the garbage collector, so the dead reference is
					// dropped and the lookup misses.
					mSoftCache.remove(key);
				}
			}
		}
		}
		return null;
	}

	/**
	 * 添加图片到缓存
	 */
	public void put2(String key, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (mLruCache) {
				mLruCache.put(key, bitmap);
			}
		}
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		// evictAll reports each removal as evicted, which first moves every bitmap into the soft
		// map. Clearing the soft map afterwards is what leaves both tiers empty.
		mLruCache.evictAll();
		mSoftCache.clear();
	}
}
