/*
 * Hosts the personal-center page and picks its content from the "centerhome" shared-preference
 * key. When the key is absent, it shows FM_CenterContent plus a title-bar "实名认证" link that opens
 * Center_Certification. When any value is stored, it shows FM_CenterContent2 and removes the key.
 * Callers set that key together with twouserId before opening this screen.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_Two;
import com.mibenia.app.zhitou.fragment.FM_CenterContent;
import com.mibenia.app.zhitou.fragment.FM_CenterContent2;
import com.mibenia.app.zhitou.utils.FragmentUtils;
import com.mibenia.app.zhitou.utils.SPUtils;

public class Center_Home extends BaseActivity_Two implements View.OnClickListener {


    private static final String TAG = "Center_home";

    private FrameLayout center_fragment_fl;

    @Override
    public int setLayout() {
        return R.layout.activity_center__home;
    }

    @Override
    public void initModel() {
        setBehindContentView(R.layout.menu_fragment);

        // A missing key reads back as the default string, so only an absent key selects the first
        // branch.
        if (SPUtils.getInstance(getApplicationContext()).getString("centerhome", "没有标识").equals("没有标识")) {
            Log.i(TAG, "go to initModel---tag1");
            FragmentUtils.addFragment(R.id.center_fragment_fl, this, new FM_CenterContent());
            ((TextView) findViewById(R.id.item_title2_right_tv)).setText("实名认证");
            findViewById(R.id.item_title2_right_tv).setOnClickListener(this);

        } else {
            Log.i(TAG, "go to initModel---tag2");
            FragmentUtils.addFragment(R.id.center_fragment_fl, this, new FM_CenterContent2());
            // Removing the key limits it to one opening, so the next plain launch gets the first
            // content again.
            SPUtils.getInstance(getApplicationContext()).remove("centerhome");
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Log.i(TAG, "go to initView");
      center_fragment_fl = (FrameLayout) findViewById(R.id.center_fragment_fl);
      initViewData();
    }

    private void initViewData() {
        Log.i(TAG, "go to initViewData");
        ((TextView) findViewById(R.id.item_title2_name)).setText("个人中心");
        findViewById(R.id.item_title2_more).setOnClickListener(this);
    }

    /**
     * Handles the back button and the certification link; the link is registered only in the first
     * branch of initModel.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "go to onclick");
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;

            case R.id.item_title2_right_tv:
                startActivity(new Intent(ac, Center_Certification.class), ac);
                break;
        }
    }


}
