/*
 * Holds flag, msg and a list of ImgInfo entries, each with profile text, a headUrl, a primitive
 * int actId and a boxed Integer userId.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class FansListBean {
	public String flag;
	public String msg;
	public List<ImgInfo> object;

	public class ImgInfo {
		public String tag;
		public int actId;
		public String realName;
		public String headUrl;
		public String username;
		public String field;
		public String company;
		public String jop;
		public String ts;
		public String def1;
		public Integer userId;
	}
}
