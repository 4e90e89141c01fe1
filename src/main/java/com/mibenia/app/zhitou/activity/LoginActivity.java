/*
 * Logs the user in and keeps the profile. login checks both fields, then sends the account as
 * nickName, together with the MD5 of the password, to API.LOGIN and shows a dialog. responseCall
 * copies the returned user into UserInfoBean's class-level fields, stores it through DAO.addUser
 * and closes the screen. On a flag other than "1" only the server's message is shown, and the
 * screen stays open.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.LoginBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.md5;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.HashMap;
import java.util.Map;

/** 登陆: account (phone or nickname) and password, stores the logged-in user. */
public class LoginActivity extends BaseActivity_One {
    private EditText login_account, login_pwd;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        login_account = (EditText) findViewById(R.id.login_account);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        ((TextView) findViewById(R.id.item_title2_name)).setText("登陆");
        ((TextView) findViewById(R.id.item_title2_right_tv)).setText("注册");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
        findViewById(R.id.login_btn).setOnClickListener(mClick);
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
            case R.id.item_title2_right_tv://注册
                startActivity(new Intent(ac, RegisterActivity.class), ac);
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept and
        // hashed.
        String account = login_account.getText().toString().trim();
        String pwd = login_pwd.getText().toString();
        if (account.length() == 0 || pwd.length() == 0) {
            CastOmerToast.showToast(ac, "账号密码不能为空", 1000);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("nickName", account);
        // Only the MD5 hash of the password is sent, never the typed text.
        map.put("passWord", md5.MD5(pwd));
        map.put("type", "1");
        map.put("loginId", "");
        NetMode.GsonStr(this, response, API.LOGIN, map, null);
        showDialog();
    }

    @Override
    public void responseCall(String jsonObject) {
        dismissDialog();
        LoginBean bean = JsonUtils.fromJson(jsonObject, LoginBean.class);
        if (!"1".equals(bean.flag)) {
            CastOmerToast.showToast(ac, bean.msg, 1000);
            return;
        }
        // Reached only with flag "1"; from here the code expects object and perUserInfo to be
        // present.
        LoginBean.UserInfo info = bean.object.perUserInfo;
        // Numeric ids are turned into strings by appending them to "".
        UserInfoBean.setLOGINID(info.loginId + "");
        UserInfoBean.SetUserId(info.id + "");
        UserInfoBean.setNICKNAME(info.username);
        UserInfoBean.setLEVER(info.level);
        UserInfoBean.setHead(info.headUrl);
        UserInfoBean.setSEX(info.sex);
        UserInfoBean.setPHONE(info.phone);
        UserInfoBean.setADDRESS(info.address);
        UserInfoBean.setBRIEF(info.tag);
        UserInfoBean.MOVEMENTTYPE = info.field;
        UserInfoBean.setFANS(bean.object.fans + "");
        UserInfoBean.setCONCERNS(bean.object.concerns + "");
        // This comes after the UserInfoBean setters because the DAO row takes its login id from
        // UserInfoBean.getLOGINID().
        new DAO(ac).addUser(UserInfoBean.getLOGINID(), info.sex, info.username, info.phone,
                info.field, info.tag, info.address, info.level);
        finish(ac);
    }
}
