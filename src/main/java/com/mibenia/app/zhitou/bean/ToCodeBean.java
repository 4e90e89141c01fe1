/*
 * Pairs a loginId with a nickName, matching QRCodeBean's two String fields.
 */
package com.mibenia.app.zhitou.bean;

/**
 * 生成二维码
 * 
 *
 */
public class ToCodeBean {
	public String loginId;
	public String nickName;
}
