/*
 * Holds flag, msg and a list of ObjcetInfo entries, each carrying a fileUrl, fileContent,
 * dataContent and downAmount along with an actId.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class DataInfoBean {
	public String flag;
	public String msg;
	public List<ObjcetInfo> object;

	public class ObjcetInfo {
		public Short dr;
		public String def2;
		public String def1;
		public String def4;
		public String def3;
		public String def5;
		public String fileContent;
		public String downAmount;
		public String fileUrl;
		public Integer actId;
		public String dataContent;
		public String ts;
		public Integer id;

	}
}
