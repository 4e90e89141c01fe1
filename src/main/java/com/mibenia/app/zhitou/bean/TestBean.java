/*
 * Holds flag, msg and one field whose type is the lowercase name object.
 */
package com.mibenia.app.zhitou.bean;

public class TestBean {
	public String flag;
	public String msg;
	public object object;
}
