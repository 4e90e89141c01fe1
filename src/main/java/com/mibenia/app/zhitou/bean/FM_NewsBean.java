/*
 * Holds flag, msg and a list of Info entries describing activities by name, address, sponsor,
 * times, state, and picture and details URLs. Counters such as numPraise and numComment are boxed
 * Integers, so each reads as null rather than zero when absent.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class FM_NewsBean {
	public String flag;
	public String msg;
	public List<Info> object;

	public class Info {
		public String def5;
		public String def4;
		public Short dr;
		public String def3;
		public String def2;
		public String def1;
		public Integer recommendSort;
		public String ts;
		public Integer numCollect;
		public String name;
		public Integer numComment;
		public String activityAddress;
		public String sponsor;
		public Integer id;
		public Integer numPraise;
		public Integer userId;
		public Integer numForward;
		public String ispay;
		public String authenState;
		public String state;
		public String statrTime;
		public String endTime;
		public String peopleNum;
		public String iscomment;
		public String pictureUrl;
		public String detailsUrl;
		public Integer relationId;

	}
}
