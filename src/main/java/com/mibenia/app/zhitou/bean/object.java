/*
 * Plain holder of one public objectId string, with no behaviour.
 */
package com.mibenia.app.zhitou.bean;

public class object {
    public String objectId;
}
