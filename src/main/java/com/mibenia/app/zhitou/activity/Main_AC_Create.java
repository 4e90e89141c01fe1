/*
 * List of activities the user created, loaded page by page from API.AC_CREATE into a ListView
 * inside a custom ScrollView. Reaching the bottom requests the next page; each item opens
 * AC_Details, and its manage and delete controls open Main_AC_Edit or, after a confirm dialog,
 * call API.AC_DELETE, with the chosen id saved as actId in SPUtils. A single responseCall handles
 * both list and delete replies, told apart by isItemCallBack, and boo2 makes the reload after a
 * delete replace the list data rather than pass through InItUtils.inItLv2.
 */
package com.mibenia.app.zhitou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_FM_News;
import com.mibenia.app.zhitou.adapter.LAD_M_AC_Create;
import com.mibenia.app.zhitou.adapter.ViewHolder;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ScrollView;

/**
 * 我创建的活动
 */
public class Main_AC_Create extends BaseActivity_One {

    private ScrollView mSv;
    /**
     * Last page requested; bumped before each bottom-scroll request and reset to 1 after a
     * successful delete.
     */
    private int mPage = 1;
    private AE_Click mLADClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {
            switch (v.getId()) {
                case R.id.item_main_ac_manage:
                    // The manage view's tag must be an Integer or this cast throws.
                    int i = (Integer) v.getTag();
                    SPUtils.getInstance(ac).save("actId", "" + i);
                    Intent in = new Intent(Main_AC_Create.this, Main_AC_Edit.class);
                    startActivity(in, ac);
                    break;
                case R.id.item_main_ac_dl:
                    DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isItemCallBack = true;
                            // isItemCallBack is set before the request so that the reply is parsed
                            // as a delete result; the id comes from the clicked view's tag, which
                            // must be an Integer.
                            NetMode.netController(Main_AC_Create.this, response, 1, (Integer) v.getTag(), API.AC_DELETE, null);
                        }
                    };
                    String msg = getResources().getString(R.string.delete);
                    DialogUtils.DeleteToastDialog(Main_AC_Create.this, confirm, msg);
                    break;
            }
        }
    };

    private ListView mL;
    private LAD_M_AC_Create mLAD;
    //条目的点击时间
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 条目的点击事件
            int tag = Integer.parseInt(((ViewHolder) view.getTag()).tag);
            Intent in = new Intent(Main_AC_Create.this, AC_Details.class);
            SPUtils.getInstance(ac).save("actId", "" + tag);
            startActivity(in, ac);
        }
    };
    // 滚动到底部时加载下一页
    private SE_Scroll mSE_Scroll = new SE_Scroll() {
        @Override
        public void onScrollChanged(com.mibenia.app.zhitou.views.ScrollView scrollView, int x, int y, int oldx, int oldy) {

        }

        @Override
        public void onScrollButtom() {
            // boo blocks further page requests until responseCall clears it, so repeated bottom
            // events send a single request; for example, mPage 1 becomes 2 and page 2 is fetched
            // once.
            if (!boo) {
                mPage += 1;
                NetMode.netController(Main_AC_Create.this, response, mPage, 0, API.AC_CREATE, null);
                boo = true;
            }
        }
    };
    /**
     * true while a next-page request is in flight; cleared at the top of every responseCall,
     * whatever the reply.
     */
    private boolean boo;
    private LAD_FM_News mLAD_FM;


    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
        }
    }

    private boolean isItemCallBack;
    /**
     * true after a successful delete, so the next list reply goes through setData and setAdapter
     * instead of InItUtils.inItLv2.
     */
    private boolean boo2;

    @Override
    public void responseCall(String jsonObject) {
        boo = false;
        if (!isItemCallBack) {
            FM_NewsBean fm_newsBean = JsonUtils.fromJson(jsonObject, FM_NewsBean.class);
            if (fm_newsBean.flag.equals("1")) {
                if (boo2) {
                    mLAD.setData(fm_newsBean.object);
                    mL.setAdapter(mLAD);
                    mL.setOnItemClickListener(mItemClick);
                    boo2 = false;
                } else {
                    //给list设置footView
                    if (InItUtils.inItLv2(mL, mLAD, fm_newsBean.object)) {
                        LinearLayout downRefish = (LinearLayout) View.inflate(ac, R.layout.layout_downrefish, null);
                        mL.addFooterView(downRefish, null, false);
                    }
                    mL.setOnItemClickListener(mItemClick);
                    // An empty page hides the progress bar under the list and changes
                    // downrefish_tv to 已加载完毕.
                    if (fm_newsBean.object.size() == 0) {
                        TextView viewById = (TextView) mSv.findViewById(R.id.layout_listview).findViewById(R.id.downrefish_tv);
                        mSv.findViewById(R.id.layout_listview).findViewById(R.id.progressBar).setVisibility(View.GONE);
                        viewById.setText("已加载完毕");
                    }
                    Utils.setListViewHeight(mL, mLAD, 150);
                }
            }
        } else {
            // 删除后的回调
            RegisterBean log_Bean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
            if (log_Bean.flag.equals("1")) {
                // 重新加载数据
                NetMode.netController(this, response, 1, 0, API.AC_CREATE, null);
                mPage = 1;
                CastOmerToast.showToast(ac, log_Bean.msg, 1000);
                isItemCallBack = false;
                boo2 = true;
            }
        }
    }

    @Override
    public void initModel() {
        // mLAD is created in initDate, so initDate must run before this or setClickListener is
        // called on null.
        mLAD.setClickListener(mLADClick);
        NetMode.netController(this, response, 1, 0, API.AC_CREATE, null);
    }

    @Override
    public int setLayout() {
        // 设置布局
        return R.layout.activity_main__ac__create;
    }

    @Override
    public void initView() {
        mSv = ((ScrollView) findViewById(R.id.create_scrollview));
        mL = ((ListView) findViewById(R.id.layout_listview));
        mL.setBackgroundColor(getResources().getColor(R.color.color_f1f0f6));
        mL.setDividerHeight(0);
        initViewData();
    }

    private void initViewData() {
        ((TextView) findViewById(R.id.item_title2_right_tv)).setText("");
        // 设置标题
        ((TextView) findViewById(R.id.item_title2_name)).setText("我创建的");
        ((FrameLayout) findViewById(R.id.item_title2_more)).setOnClickListener(mClick);
        findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
        mSv.setOnScrollChange(mSE_Scroll);
        // This listener opens AC_Details without saving actId; mItemClick replaces it once the
        // first successful list reply arrives.
        mL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 条目的点击事件
                Intent intent = new Intent(Main_AC_Create.this, AC_Details.class);
                startActivity(intent, ac);
            }
        });
    }

    @Override
    public void initDate() {
        // Only creates the adapter; its data arrives later through responseCall.
        mLAD = new LAD_M_AC_Create();
    }

}
