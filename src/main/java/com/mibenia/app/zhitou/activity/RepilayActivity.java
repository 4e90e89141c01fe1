/*
 * Shows the logged-in user's reply mailbox (mail type 1 from API.QUERY_EMILS) as a paged list
 * inside a custom scroll view. initView binds the list and scroll view, initDate builds the
 * LAD_Replay adapter and hooks the scroll listener and row click callback, and initModel asks for
 * page "1". Later pages come from inScrollButton, which raises mPage and sends the same request.
 * responseCall feeds each page into the one adapter. Row taps hand their data to the next screen
 * through SPUtils keys rather than the intent, except the msg1tag extra.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_Replay;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.ReplayBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class RepilayActivity extends BaseActivity_One {

    private ScrollView replay_scrollview;
    private ListView mLv;
    private LAD_Replay mLad;

    /**
     * Row click callback given to the adapter. The view tag is read as a user id for the avatar
     * and cast to ReplayBean.PerMailBox for the reply button, so the adapter must tag the two
     * views that way.
     */
    private AE_Click mWidgetClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {

            switch (v.getId()) {

                case R.id.widget_circilehead:
                    // The tapped user's id goes into the twouserId preference before Center_Home
                    // starts, not into the intent.
                    SPUtils.getInstance(ac).save("twouserId", "" + v.getTag());
                    SPUtils.getInstance(getApplicationContext()).save("centerhome", "测试");
                    Intent in = new Intent(ac, Center_Home.class);
                    startActivity(in);
                    break;
                case R.id.replay2_replaybtn:
                    clickReplayBtn(v);
                    break;
            }
        }

        // Saves the replied-to object's type and id, the mail sender's userId as commentedId,
        // result flag "1" and an empty parent comment, then opens Main_NewsMSG1 with msg1tag "2".
        // A mail whose object is null only shows a toast and opens nothing.
        private void clickReplayBtn(View v) {
            ReplayBean.PerMailBox maiboxInfo = (ReplayBean.PerMailBox) v.getTag();
            if(maiboxInfo.object != null) {
                //object 不为空，跳转
                SPUtils.getInstance(ac).save("type",maiboxInfo.object.type);
                SPUtils.getInstance(ac).save("objectId","" + maiboxInfo.object.id);
                SPUtils.getInstance(ac).save("msg_result","1");
                //被评论的人的Id
                SPUtils.getInstance(ac).save("commentedId","" + maiboxInfo.userId);
                // Writing an empty string replaces whatever an earlier screen left under
                // msg_parentcmt.
                SPUtils.getInstance(ac).save("msg_parentcmt","");
                Intent in = new Intent(ac, Main_NewsMSG1.class);
                in.putExtra("msg1tag", "2");
                startActivity(in, ac);
            }else{
                Toast.makeText(ac, "object是null", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
        }
    }

    @Override
    protected void inScrollButton() {
        // initModel sends page "1" without touching mPage. The page the first scroll loads
        // therefore depends on the value mPage already holds.
        mPage++;
        Map map = new HashMap();
        //自己的id
        map.put("id", UserInfoBean.getLOGINID());
        //邮箱类型:回复1
        map.put("mailType", "1");
        //(page)页  (pageSize)当前条数
        map.put("page", mPage);
        map.put("pageSize",NetMode.mPageSize+"");
        NetMode.GsonStr(ac, response, API.QUERY_EMILS, map, null);
        super.inScrollButton();
    }

    @Override
    public void responseCall(String jsonObject) {

        ReplayBean bean = JsonUtils.fromJson(jsonObject, ReplayBean.class);
        Utils.log2("page:"+bean.object.size());

        if (bean.flag.equals("1")) {

            // The footer layout is added only when InItUtils.inItLv2 returns true for this page.
            if (InItUtils.inItLv2(mLv, mLad, bean.object)){
                LinearLayout downRefish = (LinearLayout) View.inflate(ac,R.layout.layout_downrefish,null);
                mLv.addFooterView(downRefish);
            }
            // An empty page marks the end of the list: the footer's progress bar is hidden and its
            // text becomes "已加载完毕" (all loaded).
            if(bean.object.size() == 0){
                TextView viewById = (TextView)replay_scrollview.findViewById(R.id.layout_listview).findViewById(R.id.downrefish_tv);
                replay_scrollview.findViewById(R.id.layout_listview).findViewById(R.id.progressBar).setVisibility(View.GONE);
                viewById.setText("已加载完毕");
            }
            // The list sits inside a scroll view, so its height is set again after every
            // successful page, empty or not.
            Utils.setListViewHeight(mLv, mLad, 150);
        }
    }

    @Override
    public void initModel() {
        // First-page request. The keys are the same as in inScrollButton, but page is the string
        // "1".
        Map map = new HashMap();
        //自己的id
        map.put("id", UserInfoBean.getLOGINID());
        //邮箱类型:回复1
        map.put("mailType", "1");
        //(page)页  (pageSize)当前条数
        map.put("page","1");
        map.put("pageSize",NetMode.mPageSize+"");
        NetMode.GsonStr(ac, response, API.QUERY_EMILS, map, null);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_repilay;
    }

    @Override
    public void initView() {
        mLv = ((ListView) findViewById(R.id.layout_listview));
        replay_scrollview = (ScrollView) findViewById(R.id.replay_scrollview);
        initViewData();
    }

    private void initViewData() {
        ((TextView) findViewById(R.id.item_title2_name)).setText("回复");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
    }

    @Override
    public void initDate() {
        // The adapter has to exist before responseCall passes it to inItLv2.
        mLad = new LAD_Replay();
        replay_scrollview.setOnScrollChange(mSe_Scroll);
        mLad.setClickListener(mWidgetClick);
    }
}
