package com.mibenia.app.zhitou.adapter;

import com.mibenia.app.zhitou.base.BaseLAdapter;

/**
 * Adds nothing to BaseLAdapter, so all its behaviour comes from the base class.
 */
public class LAD_Fans extends BaseLAdapter {

}
