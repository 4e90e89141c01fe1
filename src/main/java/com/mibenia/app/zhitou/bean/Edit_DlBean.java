/*
 * Carries only a flag and a msg string, with no payload field.
 */
package com.mibenia.app.zhitou.bean;

public class Edit_DlBean {
	public String flag;
	public String msg;
}
