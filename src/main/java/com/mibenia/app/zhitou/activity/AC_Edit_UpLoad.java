/*
 * Collects text and picked photos for one activity and uploads them to API.AC_UPDATA. The grid's
 * views are kept in list, where the last entry is always the "add" tile and each earlier entry i
 * shows bitmaps entry i. Picking a photo inserts a tile before the add tile, and deleting removes
 * the same index from both lists, which keeps them aligned. upinfo turns each bitmap into a named
 * byte array and sends it with the saved actId and the entered text, and responseCall shows the
 * server's message.
 */
package com.mibenia.app.zhitou.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.GAD_Upload;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.ActDataBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动上传
 */
public class AC_Edit_UpLoad extends BaseActivity_One {
    private static final String TAG ="AC_Edit_UpLoad" ;
    private GridView ac_edit_upload_grad;

    private GAD_Upload mGAD;

    private EditText ac_edit_upload_edit;

    /**
     * Grid tiles in display order: a photo tile for each bitmap, then the add tile at the end.
     */
    private List<View> list;

    @Override
    protected void inActivityResult(List<Bitmap> bitmaps) {
        Log.i(TAG, "go to inActivityResult");
        Utils.log2("  protected void inActivityResult(List<Bitmap> bitmaps)");
        View inflate = View.inflate(getApplicationContext(), R.layout.layout_imgbg, null);
        ((ImageView) inflate.findViewById(R.id.item_iv)).setImageBitmap(bitmaps.get(bitmaps.size()-1));

        // Inserting at size - 1 keeps the add tile last. This needs list to hold at least the add
        // tile, which initModel provides.
        list.add(list.size() - 1, inflate);

        mGAD.setData(list).notifyDataSetChanged();
    }

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.imgbg_group:
                setIsPhotograph(true);
                DialogUtils.CameraToastDialog(this);
                break;
        }
    }

    @Override
    public void responseCall(String jsonObject) {
        RegisterBean registerBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
        CastOmerToast.showToast(ac,registerBean.msg,1000);
    }

    @Override
    public void initModel() {
        Log.i(TAG, "go to initModel");
        // Starts with no bitmaps and one add tile, so the two lists start aligned. mGAD must
        // already exist here; initDate creates it.
        bitmaps=new ArrayList<>();
        list = new ArrayList<>();
        View inflate = View.inflate(getApplicationContext(), R.layout.layout_imgbg, null);
        ((ImageView) inflate.findViewById(R.id.item_iv)).setImageResource(R.mipmap.ydq_fans);
        ((ImageView) inflate.findViewById(R.id.item_iv)).setTag("jia");
        // The add tile has no delete button, so it can never be removed through item_dl.
        inflate.findViewById(R.id.item_dl).setVisibility(View.GONE);

        list.add(inflate);

        mGAD.setData(list);

        mGAD.setClickListener(mItemClick);

        ac_edit_upload_grad.setAdapter(mGAD);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_ac__edit__up_load;
    }

    @Override
    public void initView() {
        ac_edit_upload_grad = (GridView) this.findViewById(R.id.ac_edit_upload_grad);
        ac_edit_upload_edit= (EditText) findViewById(R.id.ac_edit_upload_edit);
        initViewData();
    }
    private void initViewData() {
        this.findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        ((TextView) findViewById(R.id.item_title2_name)).setText("上传活动资料");
    }

    @Override
    public void initDate() {
        bitmaps=new ArrayList<>();
        mGAD = new GAD_Upload();
    }
    /**
     * Grid tile clicks. The tag carries the tile's index.
     */
    private AE_Click mItemClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {
            switch (v.getId()) {
                case R.id.item_iv:
                    Log.i(TAG, "go to Item_iv");
                    int i = Integer.parseInt(v.getTag() + "");
                    // Only the last index, the add tile, opens the camera or picture dialog.
                    // Clicking a photo tile does nothing.
                    if (list.size() - 1 == i) {
                        //加号
                        setIsPhotograph(true);
                        DialogUtils.CameraToastDialog(AC_Edit_UpLoad.this);
                    }
                    break;
                case R.id.item_dl:
                    Log.i(TAG, "go to Item_iv");
                    int postion = (int) v.getTag();
                    // The same index is removed from both lists. With [img0, img1, add], deleting
                    // tag 1 leaves bitmaps [b0] and list [img0, add].
                    bitmaps.remove(postion);
                    list.remove(postion);
                    mGAD.setData(list).notifyDataSetChanged();
                    break;
            }
        }

    };

    public void upinfo(View v) {
        List<Map> data = new ArrayList<>();
        // A size above 1 means at least one photo tile exists. Only then is each bitmap turned
        // into a map entry holding its fileName and its image bytes.
        if (list.size()>1) {
            for (int x = 0; x < bitmaps.size(); x++) {
                Map datamap = new HashMap<>();
                ActDataBean da = new ActDataBean();
                // The file name is the login id followed by the current time in milliseconds and
                // ".jpg".
                da.fileName = UserInfoBean.getLOGINID() + System.currentTimeMillis() + ".jpg";
                da.file = Utils.getImageBytes(bitmaps.get(x));

                datamap.put("fileName", da.fileName);
                datamap.put("file", da.file);

                data.add(datamap);
            }
        }

        Map map = new HashMap<>();
        String actId = SPUtils.getInstance(ac).getString("actId", "");
        map.put("actId", actId);
        // Appending "" turns the Editable into a String. The json on the next lines is built only
        // for the log, and the request is sent with the map itself.
        map.put("dataContent", ac_edit_upload_edit.getText()+"");
        map.put("data", data);
        map.put("actDataId", "");


        String json = JsonUtils.toJson(map);
        Log.i(TAG, json);
        NetMode.GsonStr(ac, response, API.AC_UPDATA, map, null);
    }
}
