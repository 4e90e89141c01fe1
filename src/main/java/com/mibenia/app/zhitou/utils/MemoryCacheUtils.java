package com.mibenia.app.zhitou.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Memory image cache: one LruCache, shared by every CaCheUtils, of up to 1/8 of the heap. */
public class MemoryCacheUtils {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The cached bitmap for url, or null. */
	public Bitmap getBitmapFromUril(String url) {
		return CACHE.get(url);
	}

	public void setBitmapToMemory(String url, Bitmap bitmap) {
		CACHE.put(url, bitmap);
	}
}
