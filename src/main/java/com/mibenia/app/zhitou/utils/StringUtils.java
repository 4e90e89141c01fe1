package com.mibenia.app.zhitou.utils;

/** Null-safe helpers for the texts that the adapters show. */
public class StringUtils {

	/** Returns "" for null, otherwise the string itself. */
	public static String getTrueStr(String s) {
		return s == null ? "" : s;
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
