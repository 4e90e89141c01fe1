/*
 * Collects real-name verification data and submits it: a name, an ID number, an address picked
 * through a dialog, and a photo held in the inherited bitmaps list. Tapping the submit button runs
 * checkInfo, which validates the fields before posting to the certification endpoint. responseCall
 * shows the server message as a toast and closes the screen only when flag is "1". uploadimg opens
 * the photo dialog and sets the inherited isPhotograph flag.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Center_Certification extends BaseActivity_One {
    private TextView certification_address_tv;
    private EditText center_certification_name;
    private EditText center_certification_idcard;

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.certification_address:
                DialogUtils.SwitchToastDialog(ac, certification_address_tv);
                break;
            case R.id.center_certification_btn:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {
        // Both text fields must be non-empty; the address is not checked.
        if (center_certification_name.getText().toString().length() > 0 && center_certification_idcard.getText().toString().length() > 0) {
            // Only the character count is checked, with no digit check. A 17-character entry is
            // rejected, while any 15- or 18-character entry passes.
            if (center_certification_idcard.getText().toString().length() != 15
                    && center_certification_idcard.getText().toString().length() != 18) {
                Toast.makeText(this, "请输入正确身份证号15-18位", Toast.LENGTH_LONG).show();
            } else {
                // initView sets bitmaps to an empty list, so this toast appears only if bitmaps is
                // null when the button is tapped.
                if (bitmaps == null) {
                    Toast.makeText(this, "没有选择图片", Toast.LENGTH_LONG).show();
                } else {
                    Map<String, Object> map = new HashMap();
                    map.put("userId", UserInfoBean.getLOGINID());
                    map.put("realName", center_certification_name.getText().toString());
                    map.put("idCard", center_certification_idcard.getText().toString());
                    map.put("address", certification_address_tv.getText().toString());
                    // The first picture is sent as bytes. With no picture, realCard is sent as an
                    // empty string.
                    if (bitmaps.size() > 0) {
                        map.put("realCard", Utils.getImageBytes(bitmaps.get(0)));
                    } else {
                        map.put("realCard", "");
                    }
                    // progresscicle is passed along with the request, so its progress indicator
                    // goes with the submission.
                    NetMode.GsonStr(this, response, API.CERTIFICATION, map, progresscicle);
                }
            }
        } else {
            Toast.makeText(this, "输入信息不能为空", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void responseCall(String jsonObject) {
        RegisterBean bean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
        Toast.makeText(this, bean.msg, Toast.LENGTH_LONG).show();
        // The constant is compared first, so a missing flag counts as failure instead of throwing.
        if ("1".equals(bean.flag)) {
            finish(ac);
        }
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initModel() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_center__certification;
    }

    @Override
    public void initView() {
        // Starts with an empty photo list, so checkInfo's null check passes from the start.
        bitmaps = new ArrayList<>();
        certification_address_tv = (TextView) findViewById(R.id.certification_address_tv);
        ((TextView) findViewById(R.id.item_title2_name)).setText("实名认证信息");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);

        center_certification_name = (EditText) findViewById(R.id.center_certification_name);
        center_certification_idcard = (EditText) findViewById(R.id.center_certification_idcard);

        initViewData();
    }

    public void initViewData() {
        findViewById(R.id.certification_address).setOnClickListener(mClick);
        findViewById(R.id.center_certification_btn).setOnClickListener(mClick);
    }

    public void uploadimg(View v) {
        DialogUtils.CameraToastDialog(this);
        // isPhotograph is set after the dialog opens. It is an inherited flag that the shown code
        // does not read.
        isPhotograph = true;
    }

}
