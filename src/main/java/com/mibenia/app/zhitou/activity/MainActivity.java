/*
 * Main screen after login: a two-tab bottom bar swaps the fragment in main_fragment_fl between
 * FM_MainContent (title 大家说, right button shown) and FM_MainNews (title 活动, right button hidden),
 * and the top-left button opens a sliding menu built in initData from FM_MenuLeft and
 * FM_MenuRight. The boolean boo records which tab is active, so tapping the active tab again does
 * nothing, and each switch recolours both tab icons and labels. The top-right button sends the
 * user to LoginActivity or to Main_NewsMSG depending on Utils.loginToast.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_Two;
import com.mibenia.app.zhitou.fragment.FM_MainContent;
import com.mibenia.app.zhitou.fragment.FM_MainNews;
import com.mibenia.app.zhitou.fragment.FM_MenuLeft;
import com.mibenia.app.zhitou.fragment.FM_MenuRight;
import com.mibenia.app.zhitou.utils.FragmentUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.BadgeView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 *  登录成功后的主界面
 */

public class MainActivity extends BaseActivity_Two implements View.OnClickListener {
    /**
     * Built in initData; the main_left_menu click calls showMenu on it, so that click needs
     * initData to have run first.
     */
    private SlidingMenu menu;
    private static final String TAG = "MainActivity";
    private FrameLayout main_fragment_fl;
    /**
     * false while the left tab is showing, true while the right tab is; it starts false, matching
     * the left tab loaded by initModel.
     */
    private boolean boo;
    private BadgeView badge5;
    private LinearLayout main_menu_left;
    private LinearLayout main_menu_right;
    private TextView main_menu_inform;

    public SlidingMenu getMenu() {
        return menu;
    }

    public void setMenu(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public int setLayout() {
        Log.i(TAG, "go to setLayout");
        return R.layout.activity_main;
    }

    @Override
    public void initModel() {
        Log.i(TAG, "go to initModel");

        /**
         * 初始化时模拟点击事件
         */
        addLeftCN();

    }
    @Override
    public void initData() {

        // Pairs each menu layout with its container id and fragment: menu_fragment holds
        // FM_MenuLeft and fm_menu_right holds FM_MenuRight.
        menu = FragmentUtils.addMenu(
                this,
                R.layout.menu_fragment, R.layout.fragment_fm__menu_right,
                R.id.menu_fragment, R.id.fm_menu_right,
                new FM_MenuLeft(),new FM_MenuRight()
        );

    }

    @Override
    public void initView() {
        Log.i(TAG, "go to initView");
        main_fragment_fl = ((FrameLayout) findViewById(R.id.main_fragment_fl));
        main_menu_left = ((LinearLayout) findViewById(R.id.main_menu_left));
        main_menu_right = ((LinearLayout) findViewById(R.id.main_menu_right));
        initViewData();
    }

    /**
     * Each tab LinearLayout must hold a FrameLayout at index 0 whose first child is an ImageView,
     * and a TextView at index 1, or the casts below throw ClassCastException; the initial colours
     * mark the left tab as active.
     */
    private void initViewData() {
        Log.i(TAG, "go to initViewData");
        main_menu_left.setOnClickListener(this);
        main_menu_right.setOnClickListener(this);
        findViewById(R.id.main_left_menu).setOnClickListener(this);
        findViewById(R.id.main_right_menu).setOnClickListener(this);

        ( (ImageView) ( ( (FrameLayout) main_menu_left.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.iconfont_home);
        ( (TextView) main_menu_left.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_blue));

        ( (ImageView) ( ( (FrameLayout) main_menu_right.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.iconfont_pinglunn);
        ( (TextView) main_menu_right.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_grayish));
    }
    //加载左侧
    public void addLeftCN(){
        Log.i(TAG, "go to addLeftCN");

        ( (TextView) findViewById(R.id.main_title_name)).setText("大家说");
        ( (ImageView) findViewById(R.id.main_right_menu)).setVisibility(View.VISIBLE);
        // A new FM_MainContent instance is passed on every call, including each switch back to
        // this tab.
        FragmentUtils.addFragment(R.id.main_fragment_fl,this,new FM_MainContent());
    }
    //加载右侧
    public void addRightCN(){
        // INVISIBLE, unlike GONE, keeps the hidden right button's space in the layout.
        Log.i(TAG, "go to addRightCN");
        ( (TextView) findViewById(R.id.main_title_name)).setText("活动");
        ( (ImageView) findViewById(R.id.main_right_menu)).setVisibility(View.INVISIBLE);
        FragmentUtils.addFragment(R.id.main_fragment_fl,this,new FM_MainNews());
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.main_menu_left :
                // Only acts when the right tab is active (boo true); for example, tapping the left
                // tab while it already shows does nothing.
                if (boo){
                Log.i(TAG, "go to main_menu_left");
                ( (ImageView) ( ( (FrameLayout) main_menu_left.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.iconfont_home);
                ( (TextView) main_menu_left.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_blue));

                ( (ImageView) ( ( (FrameLayout) main_menu_right.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.iconfont_pinglunn);
                ( (TextView) main_menu_right.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_grayish));

                addLeftCN();
                boo = false; //防止重复点击
                }
                break;

            case R.id.main_menu_right:
                // Mirror of the left case: runs only while boo is false, so repeated taps cannot
                // reload the right tab.
                if (!boo){
                Log.i(TAG, "go to main_menu_rigt");
                ( (ImageView) ( ( (FrameLayout) main_menu_right.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.action2);
                ( (TextView) main_menu_right.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_blue));
                ( (ImageView) ( ( (FrameLayout) main_menu_left.getChildAt(0) ).getChildAt(0))).setImageResource(R.mipmap.zhuye);
                ( (TextView) main_menu_left.getChildAt(1)).setTextColor(getResources().getColor(R.color.shared_grayish));

                addRightCN();
                // Set after addRightCN so the next right-tab tap is ignored until the left tab is
                // chosen.
                boo = true;
                }
                break;

            case R.id.main_left_menu:
                  Log.i("TAA", "go to main_menu:"+menu);
                  menu.showMenu();
                  break;

            case R.id.main_right_menu:
                Log.i(TAG, "go to main_right_menu");

                // When loginToast returns true the login screen opens instead of the news-message
                // screen, without the slide animation.
                if (Utils.loginToast(this)) {
                    ac.startActivity(new Intent(ac, LoginActivity.class));
                } else {
                 startActivity(new Intent( this, Main_NewsMSG.class ));
                 // The custom slide transition applies only to the Main_NewsMSG launch.
                 overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }
                break;
        }
    }
}
