/*
 * Holds flag, msg and one Object that groups related activities, assessments, pictures, a SaidInfo
 * record, top comments and a totalnum count. Each list holds one of the nested classes, and
 * Picture is also reused by Ac_DetailsBean. The same counters change type from class to class,
 * Integer in SaidInfo and String in Relationact, so values moved between them need conversion.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class ItemDetailBean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {
		public List<Relationact> relationact;
		public List<Assessment> assessment;
		/**
		 * Primitive int, so it reads 0 when never assigned.
		 */
		public int totalnum;
		public List<Picture> picture;
		public SaidInfo saidInfo;
		public List<TopComment> topComment;

		public class TopComment {
			public String sayObject;
			public int dr;
			public String commentedId;
			public int userId;
			public String def5;
			public String type;
			public int objectId;
			public String def3;
			public String def4;
			public String sname;
			public String firstOrd;
			public String headUrl;
			public String fname;
			public String secOrd;
			public String picture4Url;
			public String ts;
			/**
			 * Here perUserInfo and parentComent are plain Strings, unlike CommentBean where both
			 * are nested objects.
			 */
			public String perUserInfo;
			public String def1;
			public String picture1Url;
			public int totalnum;
			public int id;
			public String parentComent;
			public String picture2Url;
			public String picture3Url;
			public String def2;
			public String content;
			public int praiseNum;

		}

		public class SaidInfo {
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String ts;
			public String def1;
			public Integer activityId;
			public String money;
			public String content;
			public String iscomment;
			public String endTime;
			public String tag;
			public String headUrl;
			/**
			 * Spelled peple_num here, while Main_CN_Bean uses peopleNum; code matching fields by
			 * name must use this exact spelling.
			 */
			public String peple_num;
			public String title;
			public Integer numPraise;
			public Integer numForward;
			public String industry;
			public String activityAddress;
			public String ispay;
			public String state;
			public String type;
			public String statrTime;
			public String sponsor;
			public String platform;
			public Short dr;
			public Integer userId;
			public String projName;
			public String username;
			public String contentUrl;
			public String authenState;
			public String activityName;
			public Integer numCollect;
			public Integer numComment;
			public String name;

		}

		/**
		 * Mixes snake_case names such as activity_address, end_time and statr_time with camelCase
		 * ones, and keeps numeric values as Strings except the int num and id.
		 */
		public class Relationact {
			public String authenState;
			public String ts;
			public String numForward;
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String name;
			public String dr;
			public String def1;
			public String numCollect;
			public String activity_address;
			public String iscomment;
			public String end_time;
			public String ispay;
			public String relationId;
			public int num;
			public int id;
			public String numPraise;
			public String state;
			public String recommendSort;
			public String statr_time;
			public String detailsUrl;
			public String sponsor;
			public String peple_num;
			public String userId;
			public String pictureUrl;
			public String numComment;

		}

		/**
		 * Links a pictureUrl to an objectId and a type; Ac_DetailsBean's sayPictures list uses
		 * this class.
		 */
		public class Picture {
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String ts;
			public String def1;
			public String type;
			public String pictureUrl;
			public Integer objectId;
			public Integer id;
			public Short dr;

		}

		public class Assessment {
			public String content;
			public String field;
			public String headUrl;
			public String name;
			public String tag;

		}

	}
}
