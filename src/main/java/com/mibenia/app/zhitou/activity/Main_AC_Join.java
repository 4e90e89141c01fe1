/*
 * Shows the user's joined activities in two tabs: a tab strip over a ViewPager, each page holding
 * a ListView that fills page by page from NetMode.netControllerJoin. initDate creates the page map
 * and the pager adapter, and initView finds the strip and pager; initModel, which needs both,
 * binds them and posts the first request for tab type 1, page 1. Each reply goes through
 * responseCall, which uses the reply's flag and msg to pick the page to fill. The first reply for
 * a page adds the footer, scroll and item-click listeners; an empty list marks the end of the
 * data; otherwise the rows are rebuilt and the list height is set. mTabPage keeps one page counter
 * per tab, and inScrollButton advances it before each further request.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_Join;
import com.mibenia.app.zhitou.adapter.PAD_Join;
import com.mibenia.app.zhitou.adapter.ViewHolder;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.ener.PE_Join;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.PagerTabStrip;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: Main_AC_Join
 * @Description:参与的活动
 */
public class Main_AC_Join extends BaseActivity_One {

    /**
     * Bound to main_ac_pager in initModel, so tab taps and swipes move the same pager.
     */
    private PagerTabStrip pager_tab;

    private ViewPager main_ac_pager;

    /**
     * Created empty in initDate and handed to the pager adapter in initModel before setAdapter.
     */
    private Map<Integer, View> mLvGroup;

    private PAD_Join mPad;

    /**
     * One page counter per pager position (index 0 and 1), so the pager must have exactly two
     * tabs; both start at 1 because the first request asks for page 1.
     */
    private int[] mTabPage = {1, 1};

    @Override
    protected void inClick(View v) {
        // Both title buttons just close this screen.
        switch (v.getId()) {
            case R.id.item_title2_right_tv:
                finish(ac);
                break;
            case R.id.item_title2_more:
                finish(ac);
                break;
        }
    }

    @Override
    public void inScrollButton() {
        // Advance the current tab's page before requesting, so every bottom-of-scroll event asks
        // for that tab's next page. The tab index is 0-based but the request type is 1-based: tab 0
        // sends 1, tab 1 sends 2.
        int tab = main_ac_pager.getCurrentItem();
        mTabPage[tab]++;
        NetMode.netControllerJoin(
                Main_AC_Join.this,
                response,
                mTabPage[tab],
                tab + 1,
                API.AC_JOIN_DETAIL
        );
    }


    @Override
    public void responseCall(String jsonObject) {
        FM_NewsBean fm_newsBean = JsonUtils.fromJson(jsonObject, FM_NewsBean.class);
        // Default target is page 0; a reply with flag "1" and msg "1" keeps it, any other pair
        // sends the rows to page 1 (e.g. flag "1", msg "2" fills page 1).
        int viewPa = 0;
        if(fm_newsBean.flag.equals("1") && fm_newsBean.msg.equals("1") ){

        }else{
            viewPa = 1;
        }
        Utils.log2("jsonObject"+viewPa);

        //取出对应页的ListView
        ListView viewById = (ListView) main_ac_pager.getChildAt(viewPa).findViewById(R.id.layout_listview);
        //--初始化ListView 注册监听尾部 加载
        if(viewById.getFooterViewsCount() == 0){
            // No footer yet means this is the first reply for this page, so the footer, scroll
            // listener and item listener are each attached once per ListView.
            LinearLayout mFooterView = (LinearLayout) View.inflate(ac, R.layout.layout_downrefish, null);
            // Footer added with isSelectable false, so tapping it does not reach mItemClick, which
            // expects a ViewHolder tag on every row.
            viewById.addFooterView(mFooterView, null, false);
            ScrollView mScroll = (ScrollView) main_ac_pager.getChildAt(viewPa).findViewById(R.id.join_scroll);
            // Uses the inherited mSe_Scroll listener, which is shared by both pages.
            mScroll.setOnScrollChange(mSe_Scroll);
            viewById.setOnItemClickListener(mItemClick);
        }

        //最后一页了 让 加载控件 消失
        if( fm_newsBean.object != null && fm_newsBean.object.size() <= 0){
            // An empty object list means no more pages: hide the spinner, show the finished text,
            // call setmNetTag(false) and return before the rows are rebuilt; this uses the page
            // currently shown, not viewPa, and a null list skips this block.
            ListView mLV = (ListView) main_ac_pager.getChildAt(main_ac_pager.getCurrentItem())
                    .findViewById(R.id.layout_listview);
            View viewById1 = mLV.findViewById(R.id.progressBar);
            viewById1.setVisibility(View.GONE);
            TextView downtv= (TextView) mLV.findViewById(R.id.downrefish_tv);
            downtv.setText("已加载完毕");
            setmNetTag(false);
            return;
        }

        // Builds a new LAD_Join from the reply's rows each time; the code below reads getTag() as
        // that adapter, so this call must leave it as the ListView's tag.
        InItUtils.inItLv2(viewById,new LAD_Join(),fm_newsBean.object);
        //设置高度
        View item = ((Adapter) viewById.getTag()).getView(1, null, viewById);
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the natural height of the row at
        // position 1, which is used as the height of every row.
        item.measure(0, 0);
        // Sets the ListView height from the adapter and the sample row height, because the list
        // sits inside a custom ScrollView.
        Utils.setListViewHeight(
                viewById,
                (LAD_Join) viewById.getTag(),
                item.getMeasuredHeight()
        );
    }



    @Override
    public void initModel() {

        // The map must reach the adapter before setAdapter, because the pager may build its pages
        // straight away.
        mPad.setmLvGroup(mLvGroup);
        main_ac_pager.setAdapter(mPad);// 绑定数据

        // Converts dp to pixels for the lines below: with density 3.0 the underline is 3 px and
        // the indicator 6 px.
        float density = getResources().getDisplayMetrics().density;
        pager_tab.setViewPager(main_ac_pager, true);
        // PE_Join gets this activity, the shared response callback and the pager, so page changes
        // are handled there rather than here.
        pager_tab.setOnPageChangeListener(new PE_Join(this,response,main_ac_pager));
        pager_tab.setShouldExpand(true);// 设置tab线平分父控件
        pager_tab.setDividerColor(Color.TRANSPARENT); // tab不同之间分隔符的颜色的
        pager_tab.setUnderlineHeight((int) (1 * density));// tab之间的底部线条的高度
        pager_tab.setIndicatorColor(Color.parseColor("#2894FF"));
        pager_tab.setIndicatorHeight((int) (2 * density));
        pager_tab.setTextColor(Color.parseColor("#666666")); // tab文字的正常颜色
        pager_tab.setSelectedTabTextColor(Color.parseColor("#2894FF")); // tab使用过程中文字的颜色值
        pager_tab.setTextSize(14);// 设置tab中文字的字体大小
        pager_tab.setTabBackground(Color.TRANSPARENT);// 设置每个tab的背景，可以用作按下波纹用

        Utils.log2("Main_AC: ___:"+ main_ac_pager.getChildAt(0));

        //先初始化第一页 刷新一次 (once the pager has laid out its pages, which the reply is put in)
        main_ac_pager.post(new Runnable() {
            @Override
            public void run() {
                // Tab type 1 and page 1 match the starting value of mTabPage[0]; after this, later
                // pages come from inScrollButton.
                NetMode.netControllerJoin(
                        Main_AC_Join.this,
                        response,
                        1,
                        1,
                        API.AC_JOIN_DETAIL
                );
            }
        });
    }

    /**
     * Only passes to the base class; nothing reloads on return to this screen.
     */
    protected void onResume() {
        super.onResume();
    }





    @Override
    public int setLayout() {
        return R.layout.activity_main__ac__join;
    }

    @Override
    public void initView() {

        // Found here so that initModel can bind them.
        pager_tab = (PagerTabStrip) findViewById(R.id.main_join_indicator);
        main_ac_pager = (ViewPager) findViewById(R.id.main_join_pager);

        initViewData();
    }

    private void initViewData(){
        ((TextView)findViewById(R.id.item_title2_name)).setText("参与活动");
        findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
    }

    @Override
    public void initDate() {
        // Both must exist before initModel, which uses them without null checks.
        mLvGroup = new HashMap<>();
        mPad = new PAD_Join();
    }

    /**
     * item监听器
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's ViewHolder.tag is parsed as an int, so a non-numeric tag throws
            // NumberFormatException; the id is passed to AC_Details through SPUtils under "actId",
            // not as an Intent extra.
            ViewHolder holder = (ViewHolder) view.getTag();

            int tag = Integer.parseInt(holder.tag);
            Intent in = new Intent(Main_AC_Join.this, AC_Details.class);
            SPUtils.getInstance(ac).save("actId",""+tag);
            startActivity(in,ac);
        }
    };
}
