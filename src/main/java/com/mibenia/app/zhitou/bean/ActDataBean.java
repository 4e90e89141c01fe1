/*
 * Pairs a file name with the file's raw bytes in one byte array.
 */
package com.mibenia.app.zhitou.bean;

public class ActDataBean {
	public String fileName;
	public byte[] file;
}
