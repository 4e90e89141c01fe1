/*
 * Shows the logged-in user's check-in QR code. initModel puts the login id and nickname into a
 * QRCodeBean and serializes it to JSON. That JSON is rendered as an 800 by 800 bitmap with
 * Utils.create2DCoderBitmap and placed in mUserCode. TwoCodeActivity scans such a code and reads
 * the same loginId and nickName fields back through ToCodeBean. handlderCall also accepts a bitmap
 * by handler message and shows it in the same view.
 */
package com.mibenia.app.zhitou.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.QRCodeBean;
import com.mibenia.app.zhitou.bean.UserCodeBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动签到
 */
public class SignActivity extends BaseActivity_One {
    private ImageView mUserCode;


    @Override
    protected void handlderCall(Message msg) {//更新UI
        super.handlderCall(msg);
        // Every message reaching this override is cast to Bitmap, so only bitmap messages may be
        // sent here.
        Bitmap bit = (Bitmap) msg.obj;
        mUserCode.setImageBitmap(bit);
    }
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
        UserCodeBean userCodeBean = JsonUtils.fromJson(jsonObject,UserCodeBean.class);
        if(userCodeBean.flag.equals("1")){
        }
    }

    @Override
    public void initModel() {

        //拿出Id
        String loginId = InitModel.getLoginId(ac);
        Map map = new HashMap();
        map.put("nickName","");
        map.put("passWord","");
        map.put("type","");
        map.put("loginId",loginId);
        // Only loginId and nickName go into the QR payload, and these are the two fields the
        // scanner side reads.
        QRCodeBean bean = new QRCodeBean();
        String nickName = UserInfoBean.getNICKNAME();
        String sss = UserInfoBean.getNICKNAME();
        Log.i("nicekname","name:"+sss);
        bean.loginId = InitModel.getLoginId(ac);
        bean.nickName = nickName;
        String s = JsonUtils.toJson(bean);
        try {


            // If rendering throws, the image view keeps its previous content and the error is only
            // logged.
            Bitmap qrCode = Utils.create2DCoderBitmap(s,800,800);
            Utils.log2("qrCode:"+ qrCode.toString());
            mUserCode.setImageBitmap(qrCode);

        } catch (Exception e) {
            Utils.log2("qrCodeErr:");

            e.printStackTrace();
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        // initModel writes into mUserCode, so it relies on initView having run first.
        mUserCode  = (ImageView)findViewById(R.id.usercode);

        initViewData();
    }

    private void initViewData() {
        ((TextView)findViewById(R.id.item_title2_right_tv)).setText("");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        ((TextView)findViewById(R.id.item_title2_name)).setText("活动签到");

    }

    @Override
    public void initDate() {

    }
}
