/*
 * Holds flag, msg and a list of Info entries, each with a title, content, int id, type, ts, pts
 * and a String numComment.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class CollectBean {
	public String flag;
	public String msg;
	public List<Info> object;

	public class Info {
		public String title;
		public String content;
		public int id;
		public String type;
		public String ts;
		public String numComment;
		
		public String pts;

	}
}
