/*
 * Holds flag, msg and one ObjectInfo with two lists: concern entries of resultsConcernd with brief
 * profile fields, and sys entries of resultsSys with full profile fields. RefishSysBean reuses
 * resultsSys as its list element.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class NewsMSG2Bean {
	public ObjectInfo object;
	public String flag;
	public String msg;

	/**
	 * The object field is also public, so this getter and direct field access reach the same
	 * value.
	 */
	public ObjectInfo getObject() {
		return object;
	}

	/**
	 * Replaces the reference without copying the ObjectInfo.
	 */
	public void setObject(ObjectInfo object) {
		this.object = object;
	}

	public class ObjectInfo {
		public List<resultsConcernd> concern;
		public List<resultsSys> sys;

		public class resultsConcernd {
			public String tag;
			public String def1;
			public int userId;
			public String username;
			public String headUrl;
			public String field;
		}

		public class resultsSys {
			public String def5;
			public String def4;
			public Short dr;
			public String def3;
			public String def2;
			public String def1;
			public String ts;
			public String attrtrade;
			public String address;
			public String phone;
			public String qq;
			public String field;
			public String sex;
			public String idnumber;
			public String headUrl;
			public String experience;
			public Integer id;
			public String level;
			public Integer loginId;
			public String company;
			public String weixin;
			public String tag;
			public String job;
			public String birth;
			public String name;
			public String eMail;
			public String username;
		}
	}

}
