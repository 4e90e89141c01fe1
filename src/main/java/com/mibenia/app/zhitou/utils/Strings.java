/*
 * Two fixed lists of "+"-prefixed industry labels, ten in mTvGroup and eight in mTvGroup1, shared
 * as static constants.
 */
package com.mibenia.app.zhitou.utils;

public class Strings {
	
	public static final String[] mTvGroup=new String[] { "+现代农业", "+智能化", "+旅游体育",
			"+能源环保", "+新材料新能源", "+文化教育", "+生物医药", "+生活消费", "+高端制造业", "+其他高科技" };
	
	public static final String[] mTvGroup1=new String[] { "+电子商务", "+o2o", "+移动互联网",
		"+社交网络", "+网络服务", "+网络媒体", "+游戏", "+大数据" };
	
	public Strings() {
	}
}
