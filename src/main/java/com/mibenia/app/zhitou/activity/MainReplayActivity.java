/*
 * Comment-composing screen: the header title comes from the stored replay_title value, three
 * rating buttons act as a single-choice toggle that sets result to "1", "2", "3" or "", and the 完成
 * button submits. request1 gathers ids saved earlier in SPUtils, the logged-in id, the rating, the
 * typed title and content and the bitmaps list into a map and posts it to API.DO_COMMENT.
 * responseCall shows the returned message, stores initUI as "1", opens Comment_Detail and closes
 * this screen.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主评论界面
 */

public class MainReplayActivity extends BaseActivity_One {
    public static final String TAG = "MainRelayActivity";
    private TextView good;
    private TextView consider;
    private TextView negative;
    /**
     * Rating sent as result: "1", "2" or "3" for the three buttons, "" after deselecting, and null
     * before any choice, which request1 sends as "".
     */
    private String result;
    private EditText replay_title;//标题
    private EditText replay_content;//内容

    @Override
    protected void inClick(View v) {
        Log.i(TAG, "go to inClick");
        // The three rating ids share one case and go to btnSelector, which tells them apart again
        // by id.
        switch (v.getId()) {
            case R.id.kanhaota:
                case R.id.zaikankan:
                case R.id.kanbushang:
                Log.i(TAG, "go to kanbushang");
                btnSelector(v);
                break;

                case R.id.item_title2_more:
                Log.i(TAG, "go to item_title2_more");
                finish(ac);
                break;
            case R.id.item_title2_right_tv:
                Log.i(TAG, "go to item_title2_right_tv");
                request1();
                break;
            }
        }

    @Override
    public void responseCall(String jsonObject) {
        Log.i(TAG, "go to responseCall");
        RegisterBean registerBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
        Toast.makeText(this,registerBean.msg,Toast.LENGTH_LONG).show();
        Intent in = new Intent(ac, Comment_Detail.class);
        SPUtils.getInstance(ac).save("initUI", "1");
        startActivity(in,ac);
        finish(ac);
    }

    @Override
    protected void inActivityResult(List<Bitmap> bitmaps) {

    }

    @Override
    public void initModel() {

    }

    @Override
    public int setLayout() {
        Log.i(TAG, "go to setLayout");
        return R.layout.acitivity_m_reply;
    }

    @Override
    public void initView() {
        Log.i(TAG, "go to initView");
        // bitmaps must be non-null before request1 passes it to InitModel.initBitmaps; it starts
        // empty here.
        bitmaps = new ArrayList<>();

        good = ((TextView) findViewById(R.id.kanhaota));
        consider = ((TextView) findViewById(R.id.zaikankan));
        negative = ((TextView) findViewById(R.id.kanbushang));


        replay_title = ((EditText) findViewById(R.id.replay_title));
        replay_content = ((EditText) findViewById(R.id.replay_content));
        inItViewData();
    }

    private void inItViewData() {
        Log.i(TAG, "go to inItViewData");
        // This local String shadows the replay_title EditText field; it only feeds the header
        // title, and the field still holds the input view.
        String replay_title = SPUtils.getInstance(ac).getString("replay_title", "");
        ( (TextView)findViewById(R.id.item_title2_right_tv)).setText("完成");
        ( (TextView) findViewById(R.id.item_title2_name)).setText(replay_title);
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        ( (TextView)findViewById(R.id.item_title2_right_tv)).setOnClickListener(mClick);

          good.setOnClickListener(mClick);
          consider.setOnClickListener(mClick);
          negative.setOnClickListener(mClick);

    }

    @Override
    public void initDate() {

    }

    private void request1() {
        /**
         * 此处的参数从本地缓存中读取
         */
        String msg_type = SPUtils.getInstance(ac).getString("type", "");
        // Missing keys fall back to "", so the request is still sent, with empty ids, when nothing
        // was stored.
        String msg_obj = SPUtils.getInstance(this).getString("objectId", "");
        String msg_comment = SPUtils.getInstance(this).getString("commentedId", "");
        // The value stored under msg_parentcmt is sent under the key parentCommentId.
        String msg_parentcmt = SPUtils.getInstance(this).getString("msg_parentcmt", "");


        Map map = new HashMap();
        map.put("loginId", UserInfoBean.getLOGINID());
        map.put("type", msg_type);
        map.put("result", result==null?"":result);
        map.put("objectId", msg_obj);
        map.put("commentedId", msg_comment);
        map.put("parentCommentId", msg_parentcmt);
        map.put("title", replay_title.getText().toString());
        map.put("content", replay_content.getText().toString());

        List<Integer> list = new ArrayList<>();

        // ids is always sent as an empty list.
        map.put("ids",list);

        InitModel.initBitmaps(map,"imgs",bitmaps);

        NetMode.GsonStr(this,response, API.DO_COMMENT,map,null);
    }

    //控件点击
    public void btnSelector(View v){
        switch (v.getId()){
            case R.id.kanhaota:

                // Tag "1" means selected, as set by setTvStyle; a null tag, as on first use,
                // counts as unselected. For example, the first tap on good finds tag null, so
                // result becomes "1", good is highlighted and the other two are reset; a second
                // tap finds tag "1", unhighlights good and sets result to "".
                if (good.getTag()!=null&&good.getTag().equals("1")){
                    setTvStyle(good,0);
                    result = "";
                }else {
                    result="1";
                    setTvStyle(good,1);
                    setTvStyle(consider,0);
                    setTvStyle(negative,0);
                }
                break;

          case R.id.zaikankan:
              if (consider.getTag()!=null&&consider.getTag().equals("1")){
                  setTvStyle(consider,0);
                  result="";
              }else {
                  result = "2";
                  setTvStyle(consider,1);
                  setTvStyle(good,0);
                  setTvStyle(negative,0);
              }
                break;

          case R.id.kanbushang:

              if (negative.getTag()!=null&&negative.getTag().equals("1")){
                  setTvStyle(negative,0);
                  result = "";
              }else {
                  result = "3";
                  setTvStyle(negative,1);
                  setTvStyle(good,0);
                  setTvStyle(consider,0);
              }
                break;
        }
    }

    /**
     * order 1 selects: blue #259fde text, kanhaota1 background, tag "1"; any other order
     * unselects: grey #aaaaaa text, zaikankan1 background, tag "2", which btnSelector reads back
     * as not selected.
     */
    public void setTvStyle(TextView view,int order){
        view.setTextColor(order==1?Color.parseColor("#259fde"):Color.parseColor("#aaaaaa"));
        view.setBackgroundResource(order==1? R.mipmap.kanhaota1: R.mipmap.zaikankan1);
        view.setTag(order==1?"1":"2");
    }
}
