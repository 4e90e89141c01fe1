/*
 * Holds flag and msg; the nested Object declares no fields, so it carries no data.
 */
package com.mibenia.app.zhitou.bean;

public class CenterDetailBean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {

	}
}
