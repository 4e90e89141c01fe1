/*
 * Holds flag, msg and a list of PerMailBox entries under obj, where other beans name this field
 * object.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class MailBoxBean {
	public String flag;
	public String msg;
	public List<PerMailBox> obj;

	class PerMailBox {
		public String content;
		public Integer id;
		public String mailType;
		public Integer objectId;
		public String state;
		public Integer userId;

		public Integer sendId;

	}
}
