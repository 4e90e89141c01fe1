/*
 * Wraps one private SharedPreferences file. Writes use apply, so each change is visible to reads
 * at once and is written to disk in the background.
 */
package com.mibenia.app.zhitou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key/value store: one SharedPreferences file shared by all screens. */
public class SPUtils {

	private static final String NAME = "zhitou";
	private final SharedPreferences sp;

	private SPUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SPUtils getInstance(Context context) {
		// Each call builds a new wrapper, but every wrapper opens the same preferences file, so
		// all of them see the same data.
		return new SPUtils(context);
	}

	public void save(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void save(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}
}
