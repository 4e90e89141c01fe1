/*
 * Holds flag, msg and one PerCode record linking a userId to a pictureUrl and type.
 */
package com.mibenia.app.zhitou.bean;

public class UserCodeBean {
	public String flag;
	public String msg;
	public PerCode object;

	public class PerCode {
		public Integer userId;
		public String type;
		public String ts;
		public Integer id;
		public String dr;
		public String pictureUrl;

	}
}
