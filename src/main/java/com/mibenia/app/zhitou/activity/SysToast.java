/*
 * System-message screen (title 系统消息) that requests mail type 4 for the logged-in user from
 * API.QUERY_EMILS when initModel runs. The request carries only the id and mailType keys, with no
 * page or pageSize. inClick closes the screen from the title back button wired up in initView.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class SysToast extends BaseActivity_One {
    private ScrollView toast_scrollview;
    private ListView lv;

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {

            case R.id.item_title2_more:
                finish(ac);
                break;
        }
    }

    @Override
    public void responseCall(String jsonObject) {

    }

    @Override
    public void initModel() {
        //拿出Id
        String loginId = InitModel.getLoginId(ac);
        Map map = new HashMap();
        map.put("id",loginId);
        map.put("mailType","4");

        NetMode.GsonStr(ac, response, API.QUERY_EMILS, map, null);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_sys_toast;
    }

    @Override
    public void initView() {
        lv = ((ListView)findViewById(R.id.layout_listview));

        ((TextView) findViewById(R.id.item_title2_name)).setText("系统消息");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);

    }

    @Override
    public void initDate() {

    }
}
