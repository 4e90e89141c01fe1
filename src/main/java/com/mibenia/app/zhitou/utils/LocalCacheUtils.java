package com.mibenia.app.zhitou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mibenia.app.zhitou.application.HaoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File image cache in the app's cache dir, one PNG per url named by the url's MD5. */
public class LocalCacheUtils {

	/** The cached bitmap for url, or null. */
	public Bitmap getBitmapFromUrl(String url) {
		File file = file(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void setBitmapToLocal(String url, Bitmap bitmap) {
		File file = file(url);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w("TAA", "image not cached: " + url, e);
			file.delete();
		}
	}

	private File file(String url) {
		return new File(new File(HaoApplication.get().getCacheDir(), "img"), md5.MD5(url));
	}
}
