/*
 * Screen whose layout comes from activity_menu_circle. initView looks up its list view and
 * initDate creates an LAD_MenuCircle adapter. The click, response and model hooks have empty
 * bodies, so no data is requested or shown.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;
import android.widget.ListView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_MenuCircle;
import com.mibenia.app.zhitou.base.BaseActivity_One;

//项目圈——————
public class Menu_Circle extends BaseActivity_One {
    private ListView mLv;
    private LAD_MenuCircle mLad;

    @Override
    protected void inClick(View v) {

    }

    @Override
    public void responseCall(String jsonObject) {

    }

    @Override
    public void initModel() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_menu_circle;
    }

    @Override
    public void initView() {
        // The list is found by the widget_downrefesh id, which differs from the layout_listview id
        // that the collect screen uses.
        mLv = (ListView) findViewById(R.id.widget_downrefesh);
    }

    @Override
    public void initDate() {
        mLad = new LAD_MenuCircle();
    }
}
