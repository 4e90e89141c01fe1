/*
 * Holds flag, msg and one ObjectInfo with userId, realName, address, idCard and cardUrl, all kept
 * as Strings.
 */
package com.mibenia.app.zhitou.bean;

public class ReplayJoinBean {
	public String flag;
	public String msg;
	public ObjectInfo object;

	public class ObjectInfo {
		public String userId;
		public String def1;
		public String id;
		public String realName;
		public String address;
		public String idCard;
		public String def3;
		public String def4;
		public String def2;
		public String def5;
		public String cardUrl;
		public String ts;
		public String dr;

	}
}
