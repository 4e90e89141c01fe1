/*
 * Holds flag, msg and a list reusing NewsMSG2Bean's resultsSys profile entries.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class RefishSysBean {
	public String flag;
	public String msg;
	public List<NewsMSG2Bean.ObjectInfo.resultsSys> object;

}
