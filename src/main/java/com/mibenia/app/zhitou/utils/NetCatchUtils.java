package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network image loader behind CaCheUtils: downloads on a background thread, fills the file and
 * memory caches, then sets the ImageView on the UI thread and, when a Handler was given, sends it
 * a message with obj = the bitmap, arg1 = position, arg2 = tag.
 */
public class NetCatchUtils {

	/** The UI thread; the ImageView is set through it, so it works without an Activity too. */
	private final Handler main = new Handler(Looper.getMainLooper());

	private final Handler handler;
	private final LocalCacheUtils localCacheUtils;
	private final MemoryCacheUtils memoryCacheUtils;

	public NetCatchUtils(Handler handler, LocalCacheUtils localCacheUtils, MemoryCacheUtils memoryCacheUtils) {
		this.handler = handler;
		this.localCacheUtils = localCacheUtils;
		this.memoryCacheUtils = memoryCacheUtils;
	}

	/** ImageView and the Handler may each be null; ac is not needed and may be null. */
	public void getBitmapFromUrl(final String url, final int position, final int tag, final Activity ac,
			final ImageView iv) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				localCacheUtils.setBitmapToLocal(url, bitmap);
				memoryCacheUtils.setBitmapToMemory(url, bitmap);
				if (iv != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							iv.setImageBitmap(bitmap);
						}
					});
				}
				if (handler != null) {
					handler.obtainMessage(0, position, tag, bitmap).sendToTarget();
				}
			}
		}).start();
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("TAA", "image " + url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("TAA", "image " + url + " not loaded", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
