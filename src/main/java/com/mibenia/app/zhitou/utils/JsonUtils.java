package com.mibenia.app.zhitou.utils;

import com.google.gson.Gson;

/** Gson conversion between the server's JSON and the beans. */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
