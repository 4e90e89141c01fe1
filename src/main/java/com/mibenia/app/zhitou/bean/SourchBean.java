/*
 * Holds flag, msg and a list of nested Object entries describing content and activity records;
 * userId is the only primitive int, read as 0 when unset, and the rest are Strings. As in
 * QuothBean, the list's Object means the nested class.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class SourchBean {
	public String flag;
	public String msg;
	public List<Object> object;

	public class Object {
		public String content;
		public String name;
		public String ts;
		public String industry;
		public String activityId;
		public String activityName;
		public String peopleNum;
		public String platform;
		public int userId;
		public String authenState;
		public String numPraise;
		public String projName;
		public String numComment;
		public String sponsor;
		public String title;
		public String money;
		public String state;
		public String type;
		public String endTime;
		public String ispay;
		public String statrTime;
		public String headUrl;
		public String activityAddress;
		public String contentUrl;
		public String tag;

	}
}
