/*
 * Three static strings shared across the app, null until some caller assigns them.
 */
package com.mibenia.app.zhitou.utils;

public class getUser {
	public static String actId;
	public static String objectId;
	public static String type;
}
