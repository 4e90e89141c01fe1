package com.mibenia.app.zhitou.adapter;

import com.mibenia.app.zhitou.base.BaseLAdapter;

/** Adapter for the detail screens' images; AC_Details and AC_home_Details only create it. */
public class LAD_ACIMG extends BaseLAdapter {
}
