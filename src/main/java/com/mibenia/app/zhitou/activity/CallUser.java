/*
 * Pages through the mentions addressed to the logged-in user, requested with mailType "2".
 * initModel hooks up the scroll listener and asks for page 1. Each scroll to the bottom runs
 * inScrollButton, which increments the inherited mPage and asks for the next page. Every reply
 * goes to responseCall, which hands the rows to the list through InItUtils.inItLv2. Tapping a row
 * opens a quote dialog, and tapping a head avatar opens Center_Home for that user.
 */
package com.mibenia.app.zhitou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_CallUser;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.CallUserBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class CallUser extends BaseActivity_One {
    private ListView mLv;
    private ScrollView calluser_scrollview;
    /**
     * Holds the quote dialog from the most recent row tap, or null if no dialog has been created.
     */
    public Dialog isdialog;
    private LAD_CallUser mLD;
    private static final String TAG = "CallUser";


    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                Log.i(TAG, "go to item_title2_more");
                finish(ac);
                break;
        }
    }

    @Override
    protected void inScrollButton() {
        Log.i(TAG, "go to inScrollButton");
        // mPage is advanced before the request, so the request asks for the page after the last
        // one loaded.
        mPage++;
        Map map = new HashMap();
        map.put("id", UserInfoBean.getLOGINID());
        map.put("mailType", "2");
        map.put("page", mPage);
        map.put("pageSize", NetMode.mPageSize);

        NetMode.GsonStr(this, response, API.QUERY_EMILS, map, null);
        super.inScrollButton();
    }

    @Override
    public void responseCall(String jsonObject) {
        Log.i(TAG, "go to responseCall");
        CallUserBean bean = JsonUtils.fromJson(jsonObject, CallUserBean.class);

        if (bean.flag.equals("1")) {
            // When inItLv2 returns true, a loading footer is added. It is passed to addFooterView
            // as not selectable, so tapping it does not fire the row click.
            if (InItUtils.inItLv2(mLv, mLD, bean.object)) {
                LinearLayout downRefish = (LinearLayout) View.inflate(ac, R.layout.layout_downrefish, null);
                mLv.addFooterView(downRefish, null, false);
            }

            // An empty page means there is nothing more to load. The footer's progress bar is
            // hidden and its text changes to the loaded-complete message.
            if (bean.object.size() == 0) {
                // The footer views are found by searching through the list view, because the
                // footer was inflated without a reference being kept.
                TextView downrefishText = (TextView) calluser_scrollview.findViewById(R.id.layout_listview).findViewById(R.id.downrefish_tv);

                calluser_scrollview
                .findViewById(R.id.layout_listview)
                .findViewById(R.id.progressBar)
                        .setVisibility(View.GONE);

                  downrefishText
                          .setText("已加载完毕");
            }
          Utils.setListViewHeight(mLv, mLD, 150);
        }
    }

    @Override
    public void initModel() {
        Log.i(TAG, "go to initModel");
        // The scroll listener is attached before the first request, so later pages are requested
        // through inScrollButton.
        calluser_scrollview.setOnScrollChange(mSe_Scroll);

        Map map = new HashMap();
        map.put("id", UserInfoBean.getLOGINID());
        map.put("mailType", "2");
        map.put("page", 1);
        map.put("pageSize", NetMode.mPageSize);

        NetMode.GsonStr(this, response, API.QUERY_EMILS, map, null);
    }

    @Override
    public int setLayout() {
        Log.i(TAG, "go to setLayout");
        return R.layout.activity_call_user;
    }

    @Override
    public void initView() {
        Log.i(TAG, "go to initView");
        calluser_scrollview = (ScrollView) findViewById(R.id.calluser_scrollview);
        mLv = (ListView) findViewById(R.id.layout_listview);
        mLv.setOnItemClickListener(lvItemClick);
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);

        initViewData();
    }

    private void initViewData() {
        Log.i(TAG, "go to initViewData");
        ((TextView) findViewById(R.id.item_title2_name)).setText("@我");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);

    }


    private AdapterView.OnItemClickListener lvItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "go to onItemClickListener");
            try {
                // The third argument, 3, is passed through unchanged. Any exception while building
                // the dialog is only printed.
                CallUser.this.isdialog = DialogUtils.QuothDialog2(ac, view, mLD, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private AE_Click mWidgetClick = new AE_Click() {
        @Override

        public void onAECallBack(View v) {
            switch (v.getId()) {
                case R.id.widget_circilehead:
                    Log.i(TAG, "go to widget_circilehead");
                    // The tapped avatar carries the user id in its tag, and Center_Home's content
                    // reads it under twouserId.
                    SPUtils.getInstance(ac).save("twouserId", v.getTag()+"");//点击的头像userid
                    // Any value other than Center_Home's default makes it show its second
                    // fragment.
                    SPUtils.getInstance(getApplicationContext()).save("centerhome", "测试");

                    Intent in=new Intent(ac, Center_Home.class);
                    startActivity(in);
                    break;
            }
        }
    };


    @Override
    public void initDate() {
        Log.i(TAG, "go to initDate");
        mLD = new LAD_CallUser();
        // The head-click listener is attached at creation time, so every row the adapter builds
        // can report avatar taps.
        mLD.setClickListener(mWidgetClick);
    }
}
