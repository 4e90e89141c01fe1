/*
 * Mailbox screen titled 邮箱: initView wires three views to mClick, and inClick switches on the
 * clicked view's id to open the reply screen, open the contact-user screen, or close this screen.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;

/**
 * 邮箱界面
 */
public class MailBoxActivity extends BaseActivity_One {
    @Override
    protected void inClick(View v) {
        // Only the three ids registered in initViewData reach a case here; any other id matches
        // nothing and is ignored.
        switch (v.getId()) {
            // 回复
            case R.id.mailbox_reply:
                startActivity(new Intent(ac, RepilayActivity.class), ac);
                break;
            // 联系用户
            case R.id.mailbox_calluser:
                startActivity(new Intent(ac, CallUser.class), ac);
                break;
            // 完成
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

    }

    @Override
    public int setLayout() {
        return R.layout.activity_m_mailbox;
    }

    @Override
    public void initView() {
        initViewData();
    }

    /**
     * 对数据进行相应的处理方法
     */
    private void initViewData() {
        // 设置标题
        ((TextView) findViewById(R.id.item_title2_name)).setText("邮箱");
        // A new button needs both a listener here and a matching case in inClick, or its clicks do
        // nothing.
        findViewById(R.id.mailbox_calluser).setOnClickListener(mClick);
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        findViewById(R.id.mailbox_reply).setOnClickListener(mClick);

    }

    @Override
    public void initDate() {

    }

}
