/*
 * Holds flag, msg and one ObjectInfo whose two lists share the ImgInfo entry type, declared beside
 * ObjectInfo rather than inside it.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class Release3Bean {
	public String flag;
	public String msg;
	public ObjectInfo object;

	public class ObjectInfo {
		public List<ImgInfo> resultsConcernd;
		public List<ImgInfo> sysresultsSys;
	}

	public class ImgInfo {
		public String tag;
		public String headUrl;
		public String username;
		public String field;
		public int userId;
		public String def1;
	}
}
