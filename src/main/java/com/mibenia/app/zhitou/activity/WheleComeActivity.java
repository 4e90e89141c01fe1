/*
 * Welcome screen. On create and on every resume it checks DAO.isLogin, and when logged in it opens
 * MainActivity and finishes itself. Otherwise it waits for the login button, which opens
 * LoginActivity, or the guangyiguang button, which opens MainActivity without logging in. Because
 * the check runs again in onResume, coming back from a successful login moves straight on to
 * MainActivity.
 */
package com.mibenia.app.zhitou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.Utils;

/**
 * init的activity
 */

public class WheleComeActivity extends Activity {
    Activity ac;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whele_come);
        ac = this;
        initModel();
    }

    private void initModel() {
        InitModel.getLoginId(ac);
        boolean isLogin = DAO.isLogin(ac);
        Utils.log2("登陆"+isLogin);
        if (isLogin){
            startActivity(new Intent(ac,MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String loginId = InitModel.getLoginId(ac);
        boolean isLogin = DAO.isLogin(ac);
        Utils.log2("登陆"+isLogin+"——loginId:"+loginId);
        if (isLogin){
            startActivity(new Intent(ac,MainActivity.class));
            finish();
        }
    }

    //登陆
    public void login(View v){
        startActivity(new Intent(ac,LoginActivity.class));
    }

    //逛一逛
    public void guangyiguang(View v){
        // This screen is not finished here, so pressing back in MainActivity returns to it.
        startActivity(new Intent(ac,MainActivity.class));
    }
}
