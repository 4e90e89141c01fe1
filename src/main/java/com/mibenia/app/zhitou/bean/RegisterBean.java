/*
 * Holds flag, msg and an object field that is a plain String.
 */
package com.mibenia.app.zhitou.bean;

public class RegisterBean {
	public String flag;
	public String msg;
	public String object;
}
