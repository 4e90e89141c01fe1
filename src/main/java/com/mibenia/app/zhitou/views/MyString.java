/*
 * An empty class that declares no fields or methods.
 */
package com.mibenia.app.zhitou.views;

public class MyString {
}
