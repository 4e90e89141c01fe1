/*
 * Holds flag, msg and one Object that pairs an ActBaseinfo activity record with a list of ActDatas
 * file entries, each carrying a fileUrl, fileContent, downAmount and an actId.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class Main_EditBean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {
		public List<ActDatas> actDatas;
		public ActBaseinfo actBaseinfo;

		public class ActBaseinfo {
			/**
			 * Unlike Ac_DetailsBean.ActBaseinfo, recommendSort, numComment and numPraise are
			 * Strings here, so the two classes cannot share values without conversion.
			 */
			public String recommendSort;
			public String detailsUrl;
			public int userId;
			public String pictureUrl;
			public int dr;
			public String state;
			public String numComment;
			public String sponsor;
			public String authenState;
			public String statrTime;
			public String ts;
			public String numForward;
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String def1;
			public String numPraise;
			public String name;
			public String endTime;
			public String numCollect;
			public String ispay;
			public String relationId;
			public int id;
			public String peopleNum;
			public String activityAddress;
			public String iscomment;
		}

		public class ActDatas {
			public String ts;
			public String downAmount;
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String def1;
			public String fileUrl;
			public String fileContent;
			/**
			 * Primitive ints, so actId, dr and id read 0 when unset.
			 */
			public int actId;
			public int dr;
			public int id;
		}
	}
}
