/*
 * Holds flag, msg and one Object carrying two lists, results of Results and resultsp of Resultp,
 * plus newAndHeat and type Strings. Results entries describe content and activity records with a
 * username and headUrl; Resultp entries pair a pictureUrl with an objectId and type.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class Main_CN_Bean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {
		public List<Results> results;
		public String newAndHeat;
		public String type;
		public List<Resultp> resultsp;

		public class Results {
			public String def5;
			public String def4;
			public Short dr;
			public String def3;
			public String def2;
			public String def1;
			public String content;
			/**
			 * Numeric types mix here: id and userId are primitive int and read 0 when unset,
			 * numCollect and numForward are boxed Integer and read null, and numPraise and
			 * numComment are Strings.
			 */
			public int id;
			public String name;
			public String ts;
			public String industry;
			public Integer numCollect;
			public String activityId;
			public String activityName;
			public String peopleNum;
			public String platform;
			public int userId;
			public String authenState;
			public String numPraise;
			public String projName;
			public String iscomment;
			public String numComment;
			public String sponsor;
			public String title;
			public String money;
			public String state;
			public String type;
			public String endTime;
			public String username;
			public String ispay;
			public String statrTime;
			public String headUrl;
			public Integer numForward;
			public String activityAddress;
			public String contentUrl;
			public String tag;

		}

		public class Resultp {
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String dr;
			public String def1;
			public String pictureUrl;
			public String objectId;
			public String type;
			public String ts;
			public String id;

		}

	}
}
