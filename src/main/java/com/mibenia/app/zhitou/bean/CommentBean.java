/*
 * Holds flag, msg and one Object with two lists, newComComments and redComComments, that share the
 * ComComments element type. Each comment carries a nested PerUserInfo record, a class that
 * MailInFromBean and ReplayBean also reuse.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class CommentBean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {
		public List<ComComments> newComComments;
		public List<ComComments> redComComments;
		public class ComComments {
			public String content;
			public String firstOrd;
			public String type;
			public PerUserInfo perUserInfo;
			/**
			 * Typed as ComComments itself, so a comment can point to a parent that points to its
			 * own parent; code walking this chain must stop at null.
			 */
			public ComComments parentComent;
			public int totalnum;
			public int dr;
			public String def1;
			public int objectId;
			public String headUrl;
			public int userId;
			public String username;
			public int praiseNum;
			public String ts;
			public int id;
			public class PerUserInfo {
				public Short dr;
				public String attrtrade;
				public String address;
				public String phone;
				public String qq;
				public String ts;
				public String field;
				public String sex;
				public String idnumber;
				public String headUrl;
				public String experience;
				public Integer id;
				public String level;
				public Integer loginId;
				public String company;
				public String username;
				public String weixin;
				public String tag;
				public String job;
				public String birth;
				public String name;
				public String eMail;
				public String def1;
				public String def2;
				public String def3;
				public String def4;
				public String def5;

			}
		}
		
	}
}
