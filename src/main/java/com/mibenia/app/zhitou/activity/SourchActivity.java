/*
 * Search screen. The user types keywords or taps a preset chip, and startSearch posts the text to
 * API.HOME_SOURCH. tv_is_cancel records whether the right-hand button reads 搜索 (search) or 取消
 * (cancel), and inClick checks it to either reset the screen or start a search. Search history is
 * kept as child views of sourch_count: a header at index 0, then query rows, plus a clear row
 * holding delete_item, capped at 15 children. responseCall hides the loading row and binds the
 * results through a new LAD_Sourch adapter each time.
 */
package com.mibenia.app.zhitou.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_Sourch;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.SourchBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SourchActivity extends BaseActivity_One {

    private LinearLayout sourch_count;
    private LinearLayout sourch_widgetgroup;
    private LinearLayout downrefish_ll;
    private LinearLayout sourch_tvgroup1;
    private LinearLayout sourch_group_ll;
    private FrameLayout item_title2_more;
    private LinearLayout sourch_tvgroup2;
    private TextView sourch_delete_tv;
    private boolean tv_is_cancel;
    private ListView mLv;
    private EditText sourch_et;
    private List mListStr;

    @Override
    protected void inClick(View v) {
        switch (v.getId()){

            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.sourch_delete_tv:

                // In cancel mode the button resets the screen: the field is cleared, the back
                // button and history panel are shown, and the mode returns to search.
                if (tv_is_cancel){
                    String text = sourch_et.getText().toString();
                    tv_is_cancel = false;
                    sourch_group_ll.setVisibility(View.VISIBLE);
                    sourch_et.setText("");
                    item_title2_more.setVisibility(View.VISIBLE);
                    sourch_count.setVisibility(View.VISIBLE);
                    if (sourch_count.getChildCount()<15){
                        View inflate = View.inflate(ac, R.layout.layout_countitem, null);
                        TextView count_item = (TextView) inflate.findViewById(R.id.count_item);
                        count_item.setText(text);
                    }
                }else{
                    startSearch();
                }
                // The label follows tv_is_cancel after both branches; in the search branch
                // startSearch has already set it the same way.
                sourch_delete_tv.setText(tv_is_cancel?"取消":"搜索");

                break;
            case R.id.delete_item:
                //点击清空按钮

                View childAt = sourch_count.getChildAt(0);
                sourch_count.removeAllViews();
                sourch_count.addView(childAt);

                break;
        }
    }

    @Override
    public void responseCall(String jsonObject) {
        // The loading row shown by startSearch is hidden as soon as any response arrives.
        if (downrefish_ll.getVisibility() == View.VISIBLE)
            downrefish_ll.setVisibility(View.GONE);
        SourchBean sourchBean = JsonUtils.fromJson(jsonObject, SourchBean.class);
        Utils.log2("sourchBean:"+sourchBean.object.size());
        if (sourchBean.object.size()!=0){


        }
        // A new adapter is created on every response and handed to InItUtils.initlv with the whole
        // bean.
        InItUtils.initlv(mLv,new LAD_Sourch(this),sourchBean);
        if (sourchBean.object.size()!=0){


        }
    }

    @Override

    public void initModel() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_sourch;
    }

    @Override
    public void initView() {
        sourch_count = (LinearLayout) findViewById(R.id.sourch_count);
        sourch_widgetgroup = (LinearLayout) findViewById(R.id.sourch_widgetgroup);
        downrefish_ll = (LinearLayout) findViewById(R.id.downrefish_ll);
        sourch_tvgroup1 = (LinearLayout) findViewById(R.id.sourch_tvgroup1);
        sourch_tvgroup2 = (LinearLayout) findViewById(R.id.sourch_tvgroup2);
        sourch_group_ll = (LinearLayout) findViewById(R.id.sourch_group_ll);
        sourch_delete_tv = (TextView) findViewById(R.id.sourch_delete_tv);
        item_title2_more = (FrameLayout) findViewById(R.id.item_title2_more);
        mLv= ((ListView) findViewById(R.id.layout_listview));
        sourch_et = (EditText) findViewById(R.id.sourch_et);
        tv_is_cancel = false;
        initViewData();
    }

    private void initViewData() {
        // tvgroup2 is indexed with the same x as tvgroup1, so it needs at least as many children
        // as tvgroup1.
        for (int x = 0;x<sourch_tvgroup1.getChildCount();x++){

            // A chip only copies its text into the field; the search starts from the button or the
            // keyboard action.
            sourch_tvgroup1.getChildAt(x).setOnClickListener(new SourchTvClick());
            sourch_tvgroup2.getChildAt(x).setOnClickListener(new SourchTvClick());

        }
        sourch_delete_tv.setOnClickListener(mClick);
        item_title2_more.setOnClickListener(mClick);
        // Every editor action starts a search. It is reported as handled only for IME send or an
        // Enter key event, so other actions also get the default handling.
        sourch_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                startSearch();
                return actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // The loading row starts hidden; startSearch shows it and responseCall hides it again.
        downrefish_ll.setVisibility(View.GONE);
    }

    //搜索内容
    private void startSearch() {
        Utils.log2("onEditorAction:");
        // 输入结束，按下回车键时执行
        Map map = new HashMap();
        //查询内容
        map.put("keywords", sourch_et.getText().toString());
        // The request is sent even for an empty field. The length check below only decides the
        // button mode and back-button visibility.
        NetMode.GsonStr(this, response, API.HOME_SOURCH, map, null);
        if (item_title2_more.getVisibility() == View.VISIBLE)
            item_title2_more.setVisibility(View.GONE);

        // Empty input keeps search mode and brings back the back button and the widget group. Any
        // text switches to cancel mode and hides the back button.
        if (sourch_et.length()==0){

            tv_is_cancel = false;
            item_title2_more.setVisibility(View.VISIBLE);

            if (sourch_widgetgroup.getVisibility() == View.GONE)
                sourch_widgetgroup.setVisibility(View.VISIBLE);

        }else{
            tv_is_cancel = true;
            item_title2_more.setVisibility(View.GONE);
        }
        if (downrefish_ll.getVisibility() == View.GONE)
            downrefish_ll.setVisibility(View.VISIBLE);
        sourch_delete_tv.setText(tv_is_cancel?"取消":"搜索");
        Utils.log2("count:"+sourch_count.getChildCount());
        // Example: the header plus the first query makes 2 children, so the clear row is added as
        // child 2. After that, each query appends one row until there are 15 children.
        if (sourch_count.getChildCount()<15){
            View inflate = View.inflate(ac, R.layout.layout_srouchtv, null);
            TextView sourch_text = (TextView) inflate.findViewById(R.id.sourch_text);
            sourch_text.setText(sourch_et.getText().toString());
            sourch_count.addView(inflate);
            sourch_count.setVisibility(View.GONE);
            // This is true only right after the first query row is added to a list holding just
            // the header.
            if (sourch_count.getChildCount()==2){
                View count2 = View.inflate(ac, R.layout.layout_countdelete, null);
                TextView delete_item = (TextView) count2.findViewById(R.id.delete_item);
                delete_item.setOnClickListener(mClick);
                sourch_count.addView(count2);
            }
        }else{
            View inflate = View.inflate(ac, R.layout.layout_srouchtv, null);
            TextView sourch_text = (TextView) inflate.findViewById(R.id.sourch_text);
            sourch_text.setText(sourch_et.getText().toString());
            // 0 是"搜索历史"标题, 清空按钮排在第一条记录之后: 去掉最早的一条记录
            sourch_count.removeViewAt(sourch_count.getChildAt(1).findViewById(R.id.delete_item) == null ? 1 : 2);
            sourch_count.addView(inflate);
            sourch_count.setVisibility(View.GONE);
        }

    }

    @Override
    public void initDate() {
        mListStr = new ArrayList();
    }

    class EditTextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    class SourchTvClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            TextView tv = (TextView)v;
            sourch_et.setText(tv.getText().toString());


        }
    }
}
