package com.mibenia.app.zhitou.views;

/** Place entry type; TimeSelector only declares collections of it. */
public class Cityinfo {
}
