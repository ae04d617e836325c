package com.sydeto.utils.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the bitmaps ImageResizer decodes, sized as a share of the app's memory.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> mMemoryCache;

	/**
	 * What the cache is made with. The images come from resources, whose ids change from one
	 * build to the next, so they are kept in memory only and the disk cache directory name is
	 * not used.
	 */
	public static class ImageCacheParams {

		// In kilobytes; 5 MB until a share of the app's memory is set
		private int mMemCacheSize = 5 * 1024;

		public ImageCacheParams(Context context, String diskCacheDirName) {
		}

		/**
		 * Sets the memory cache to this share of the app's maximum memory, e.g. 0.15f for 15%.
		 */
		public void setMemCacheSizePercent(float percent) {
			// Kept in kilobytes to match sizeOf; e.g. 0.15f of a 64 MB maximum gives round(0.15 ×
			// 67108864 / 1024) = 9830 KB.
			mMemCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	public ImageCache(ImageCacheParams cacheParams) {
		// Least recently used entries are evicted once the summed sizeOf values pass
		// mMemCacheSize.
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.mMemCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// In kilobytes like the maximum, and at least 1 so a bitmap under 1 KB still
				// counts toward the limit.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
