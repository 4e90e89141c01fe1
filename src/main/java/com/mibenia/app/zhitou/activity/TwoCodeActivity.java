/*
 * Scans an attendee's QR code and checks them in to an activity. initModel opens TwoCodeCapture
 * for a result right away, and click does the same from the layout. onActivityResult reads the
 * returned "result" string as a ToCodeBean and posts its loginId and nickName, with the actId
 * saved in SPUtils, to API.CHECKIN_CODE. responseCall hides the progress dialog, toasts the server
 * message and shows a dialog on flag "1". isClick, set in onResume and cleared on a successful
 * scan, decides whether a return to this screen finishes it.
 */
package com.mibenia.app.zhitou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.ToCodeBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class TwoCodeActivity extends BaseActivity_One {

    /**
     * Used as a request code, not a result code; onActivityResult matches on it.
     */
    private static final int RESULT_FIRST_USER = 1;
    boolean isClick;

    @Override
    public void initModel() {
        Intent intent = new Intent();
        intent.setClass(ac,TwoCodeCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(intent,RESULT_FIRST_USER);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_twocode;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDate() {

    }

    @Override
    protected void inClick(View v) {
    }

    @Override
    public void responseCall(String jsonObject) {
        dismissDialog();
        RegisterBean registerBean = JsonUtils.fromJson(jsonObject,RegisterBean.class);
        Toast.makeText(ac, registerBean.msg, Toast.LENGTH_LONG).show();
        // On flag "1" a dialog is shown through DialogUtils with mConFim as its listener.
        if (registerBean.flag.equals("1")){
            DialogUtils.DeleteToastDialog(ac,mConFim,"");
        }

    }

    /**
     * Layout click handler that opens the scanner again under the same request code for another
     * scan.
     */
    public void click(View v) {
        Intent intent = new Intent();
        intent.setClass(ac,TwoCodeCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent,RESULT_FIRST_USER);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        switch (requestCode) {
            case RESULT_FIRST_USER://解析二维码

                if (resultCode == RESULT_OK) {
                    isClick = false;
                    // data is read without a null check, so a RESULT_OK return must carry extras
                    // with a "result" string.
                    bundle = data.getExtras();
                    String str = bundle.getString("result");
                    Utils.log2("toCodeBean:1----" +str);
                    Toast.makeText(ac, "二维码数据是:"+str, Toast.LENGTH_LONG).show();
                    if (str != null) {
                        try {
                            // The progress dialog opens before parsing, and dismissDialog in
                            // responseCall closes it.
                            showDialog();
                            Toast.makeText(ac, "二维码正在解析:"+str, Toast.LENGTH_LONG).show();

                            // The scanned text must be JSON with loginId and nickName, as
                            // SignActivity encodes it. Any exception in this block ends in the
                            // catch and shows the wrong-format toast.
                            ToCodeBean toCodeBean = JsonUtils.fromJson(str,ToCodeBean.class);
                            Toast.makeText(ac, "二维码已解析完毕:"+str, Toast.LENGTH_LONG).show();
                            // actId must have been saved to SPUtils by an earlier screen; if it is
                            // missing, the empty default is sent.
                            String actid = SPUtils.getInstance(ac).getString("actId","");
                            Map map = new HashMap();
                            // page and pageSize are sent as empty strings, and nickName is sent
                            // under the realName key.
                            map.put("page","");
                            map.put("pageSize","");
                            map.put("loginId",""+toCodeBean.loginId);
                            map.put("actId",""+actid);
                            map.put("realName",""+toCodeBean.nickName);
                            NetMode.GsonStr(ac, response, API.CHECKIN_CODE, map, null);


                            Utils.log2("toCodeBean:" + toCodeBean);

                        }catch (Exception e){
                            Toast.makeText(ac, "二维码不是正确格式:"+str, Toast.LENGTH_LONG).show();
                            Utils.log2("toCodeBeanErr:");
                        }
                    }
                }
                break;
            default:

                break;
        }
    }
    private DialogInterface.OnClickListener mConFim = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. A RESULT_OK scan clears isClick first, so the
        // screen stays open for the check-in reply and isClick is set back to true. Any other
        // return while isClick is true finishes the screen.
        if (isClick){
            finish(ac);
        }
        if(!isClick){
            isClick = true;
        }
    }
}
