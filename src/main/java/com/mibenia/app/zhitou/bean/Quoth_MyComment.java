/*
 * Holds flag, msg and a list of ObjectInfo comment entries, each with its text, four picture URL
 * fields, ordering fields and a nested sayObject record. Every other field is a String, including
 * ids, counts and dr.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class Quoth_MyComment {
	public String flag;
	public String msg;
	public List<ObjectInfo> object;

	public class ObjectInfo {
		public String commentedId;
		public SayObject sayObject;
		public String def5;
		public String parentName;
		public String userId;
		public String id;
		public String type;
		public String def3;
		public String def4;
		public String def1;
		public String def2;
		public String ts;
		public String firstOrd;
		public String parentComent;
		public String headUrl;
		public String picture4Url;
		public String secOrd;
		public String picture1Url;
		/**
		 * perUserInfo and parentComent are Strings here, not the nested objects CommentBean uses,
		 * so this class offers no nested author record; username and headUrl sit directly on the
		 * entry.
		 */
		public String perUserInfo;
		public String dr;
		public String totalnum;
		public String content;
		public String picture2Url;
		public String picture3Url;
		public String objectId;
		public String praiseNum;
		public String username;

		public class SayObject {
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String ts;
			public String def1;
			public String numPraise;
			public String contentUrl;
			public String iscomment;
			public String content;
			public String numForward;
			public String numComment;
			public String title;
			public String userId;
			public String id;
			public String type;
			public String state;
			public String dr;
			public String numCollect;

		}

	}
}
