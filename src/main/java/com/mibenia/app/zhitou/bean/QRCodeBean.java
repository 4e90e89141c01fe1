/*
 * Pairs a loginId with a nickName, the same two String fields ToCodeBean holds.
 */
package com.mibenia.app.zhitou.bean;

/**
 * 扫描二维码
 * 
 */
public class QRCodeBean {
	public String loginId;
	public String nickName;
}
