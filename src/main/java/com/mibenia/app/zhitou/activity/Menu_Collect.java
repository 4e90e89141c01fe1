/*
 * Shows the logged-in user's collected items in a list inside a custom ScrollView. initModel posts
 * a COLLECT_LIST request with the login id, and inScrollButton posts the same request with an
 * increased pageNum. Both replies land in responseCall, which parses a CollectBean and hands
 * bean.object to the list through InItUtils.inItLv2. Tapping a row saves that item's type, id and
 * title through SPUtils and opens ItemDeatil. Tapping a row's menu widget saves similar keys and
 * opens a dialog built by DialogUtils.
 */
package com.mibenia.app.zhitou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_MenuCircle;
import com.mibenia.app.zhitou.adapter.ViewHolder;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.CollectBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//收藏
public class Menu_Collect extends BaseActivity_One {
    private ListView mLv;
    private LAD_MenuCircle mLad;
    private ImageView gz;
    private ScrollView create_scrollview;

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                // item_title2_more is the title-bar button wired in inItViewData, and here it
                // closes the screen.
                finish(ac);
                break;
        }
    }

    @Override
    public void responseCall(String jsonObject) {
        try {
            // A parse failure or a null bean throws into the catch below, which only prints the
            // trace and leaves the list as it was.
            CollectBean bean = JsonUtils.fromJson(jsonObject, CollectBean.class);
            InItUtils.inItLv2(mLv, mLad, bean.object);
            // The list sits inside create_scrollview, so its height is set through
            // Utils.setListViewHeight from the adapter, with 150 passed as the third argument.
            Utils.setListViewHeight(mLv, mLad, 150);
            // A non-null but empty page marks the end: the list's progress bar is hidden, the
            // status text is replaced and setmNetTag(false) is called. A null object list skips
            // this branch.
            if (bean.object != null && bean.object.size() <= 0) {
                mLv.findViewById(R.id.progressBar).setVisibility(View.GONE);
                ((TextView) mLv.findViewById(R.id.downrefish_tv)).setText("已加载完毕");
                setmNetTag(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void inScrollButton() {
        // mPage is raised before the request, so each call asks for the page after the current
        // value. Only this request carries pageNum, because initModel sends none.
        mPage = mPage + 1;
        String loginId = InitModel.getLoginId(ac);
        Map<String,String> map = new HashMap<String, String>();
        map.put("loginId",loginId);
        // These keys are sent as empty strings, the same as in initModel.
        map.put("nickName","");
        map.put("passWord","");
        map.put("type","");
        map.put("pageNum",mPage+"");
        // Unlike the register screen, no progress view is passed (null as the last argument).
        NetMode.GsonStr(ac, response,API.COLLECT_LIST,map,null);

    }

    @Override
    public void initModel() {
        String loginId = InitModel.getLoginId(ac);
        Map<String,String> map = new HashMap<String, String>();
        map.put("loginId",loginId);
        map.put("nickName","");
        map.put("passWord","");
        map.put("type","");
        NetMode.GsonStr(ac, response,API.COLLECT_LIST,map,null);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_menu__collect;
    }

    @Override
    public void initView() {
        mLv = (ListView) findViewById(R.id.layout_listview);
        gz = (ImageView) findViewById(R.id.act_gz);
        create_scrollview = (ScrollView) findViewById(R.id.create_scrollview);
        inItViewData();
    }

    private void inItViewData() {
        create_scrollview.setOnScrollChange(mSe_Scroll);
        ((TextView) findViewById(R.id.item_title2_name)).setText("收藏");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        // Row taps go to mItemClick. Taps on widgets inside a row go to mItemWidgetClick, which
        // initDate attaches to the adapter.
        mLv.setOnItemClickListener(mItemClick);
    }

    @Override
    public void initDate() {
        mLad = new LAD_MenuCircle();
        mLad.setClickListener(mItemWidgetClick);
    }

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row's tag is a ViewHolder whose obj holds that row's CollectBean.Info. When obj
            // is null, the gz image is shown instead of opening a detail.
            ViewHolder holder = (ViewHolder) view.getTag();
            CollectBean.Info info = (CollectBean.Info) holder.obj;
            if (info == null) {
                gz.setVisibility(View.VISIBLE);
            } else {
                if (info.type != null) {
                    try {
                        Utils.log2("sailId:" + info.id + "——type:" + info.type);
                        // The id is saved twice, under sailId and objectId, before ItemDeatil
                        // starts. Every value is built with "" + value, so a null id or title is
                        // stored as the text "null".
                        SPUtils.getInstance(ac).save("type", "" + info.type);
                        SPUtils.getInstance(ac).save("sailId", "" + info.id);
                        SPUtils.getInstance(ac).save("title", "" + info.title);
                        SPUtils.getInstance(ac).save("objectId", "" + info.id);
                        startActivity(new Intent(ac, ItemDeatil.class), ac);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An item with no type cannot be opened, so a 1000 ms toast shows its type and
                    // id instead.
                    CastOmerToast.showToast(ac, "取值错误无法跳转 info.type:" + info.type + "——info.id:" + info.id, 1000);
                }
            }
        }
    };


    private AE_Click mItemWidgetClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {
            switch (v.getId()) {
                case R.id.item_quoth_menu:
                    try {
                        // The adapter comes from the list's tag, not from the mLad field, which
                        // this local variable hides.
                        LAD_MenuCircle mLad = (LAD_MenuCircle) mLv.getTag();
                        List<CollectBean.Info> fm_newsBean = (List<CollectBean.Info>) mLad.getObj();
                        // The widget's tag holds the row position as text. Only
                        // NumberFormatException is caught, so an out-of-range position from
                        // get(tag) would propagate.
                        int tag = Integer.parseInt(v.getTag() + "");
                        CollectBean.Info object = fm_newsBean.get(tag);
                        SPUtils.getInstance(ac).save("type", "" + object.type);
                        SPUtils.getInstance(ac).save("objectId", "" + object.id);
                        // relationtitle is saved as the raw title, not through "" + title, so a
                        // null title is passed on as null.
                        SPUtils.getInstance(ac).save("relationtitle", object.title);
                        // The dialog is kept in alertDialog and receives the clicked view, the
                        // adapter from the list tag and the value 2.
                        alertDialog = DialogUtils.CollentDialog(ac, v, (LAD_MenuCircle) mLv.getTag(),2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public Dialog alertDialog;
}
