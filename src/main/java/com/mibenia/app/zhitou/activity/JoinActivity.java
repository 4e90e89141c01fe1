/*
 * Lets the user sign up for an activity. The join button checks that phone and real name are
 * filled, sends all five fields through NetMode.netControllerCheck and shows a dialog.
 * responseCall dismisses the dialog and toasts the server's message. It closes the screen only
 * when flag is "1", so a failed sign-up keeps the form for another try.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.views.CastOmerToast;

/** 活动报名: the join form for the activity saved under SPUtils "actId". */
public class JoinActivity extends BaseActivity_One {
    private EditText join_phone, join_company, join_job, join_remarks, join_realname;

    @Override
    public int setLayout() {
        return R.layout.activity_join;
    }

    @Override
    public void initView() {
        join_phone = (EditText) findViewById(R.id.join_phone);
        join_company = (EditText) findViewById(R.id.join_company);
        join_job = (EditText) findViewById(R.id.join_job);
        join_remarks = (EditText) findViewById(R.id.join_remarks);
        join_realname = (EditText) findViewById(R.id.join_realname);
        ((TextView) findViewById(R.id.item_title2_name)).setText("活动报名");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        findViewById(R.id.join_btn).setOnClickListener(mClick);
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initModel() {
    }

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.join_btn:
                // Phone and real name are trimmed. Company, job and remarks are optional and are
                // sent untrimmed.
                String phone = join_phone.getText().toString().trim();
                String realName = join_realname.getText().toString().trim();
                // A field holding only spaces counts as empty after the trim.
                if (phone.length() == 0 || realName.length() == 0) {
                    CastOmerToast.showToast(ac, "手机号和真实姓名不能为空", 1000);
                    return;
                }
                // The reply comes back in responseCall.
                NetMode.netControllerCheck(ac, response, phone, join_company.getText().toString(),
                        join_job.getText().toString(), join_remarks.getText().toString(), realName);
                showDialog();
                break;
        }
    }

    @Override
    public void responseCall(String jsonObject) {
        dismissDialog();
        RegisterBean bean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
        CastOmerToast.showToast(ac, bean.msg, 1000);
        if ("1".equals(bean.flag)) {
            finish(ac);
        }
    }
}
