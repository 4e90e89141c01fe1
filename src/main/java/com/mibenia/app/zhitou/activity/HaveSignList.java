/*
 * Lists the users who signed up for an activity whose id is read from preferences under "actId",
 * with the same pinyin sort, letter sidebar and search as the fans screen. initModel first builds
 * the adapter on the still-empty sortDataList, then requests DOWNLOAD_ACTSIGNUP. responseCall
 * appends the returned users, runs fillData, sorts the list in place and notifies the adapter.
 * There is no paging and no follow action, and sidebar taps jump with setSelection rather than by
 * scrolling a parent.
 */
package com.mibenia.app.zhitou.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_PinYinSort;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.FansListBean;
import com.mibenia.app.zhitou.dto.PersonDto;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.widget.CharacterParser;
import com.mibenia.app.zhitou.widget.PinyinComparator;
import com.mibenia.app.zhitou.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveSignList extends BaseActivity_One implements SideBar.OnTouchingLetterChangedListener, TextWatcher {
    private CharacterParser characterParser;
    private LAD_PinYinSort mAdapter;

    /**
     * 显示导航字母区域
     */
    private TextView mDialog;
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * 搜索栏
     */
    private EditText mSearchInput;
    private PinyinComparator pinyinComparator;
    private static final String TAG = "HaveSignList";
    /**
     * Shared with the adapter created in initModel; responses append to it in place.
     */
    private List<PersonDto> sortDataList = new ArrayList<>();

    @Override
    protected void inClick(View v) {
        // The right-hand title view closes the screen; initModel blanks its text.
        switch (v.getId()) {
            case R.id.item_title2_right_tv:
                finish(ac);
                break;
        }

    }

    @Override
    public void responseCall(String jsonObject) {
        FansListBean bean = JsonUtils.fromJson(jsonObject, FansListBean.class);
        // Only flag "1" adds entries; a repeated response would append the same users again.
        if (bean.flag.equals("1")) {
            //数据源: 该活动的报名用户
            for (FansListBean.ImgInfo info : bean.object) {
                PersonDto cuser = new PersonDto();
                cuser.setName(info.username);
                cuser.setHead(info.headUrl);
                cuser.setAddress_job(info.company);
                cuser.setJob(info.jop);
                cuser.setTs(info.ts);
                // def1 is kept as given; the sort letter is set later by fillData.
                cuser.setDef1(info.def1);
                cuser.setUserId(info.userId);
                sortDataList.add(cuser);
            }
            fillData(sortDataList);
            // 根据a-z进行排序源数据
            Collections.sort(sortDataList, pinyinComparator);
            // The adapter was built on this same list in initModel, so notifying it is enough to
            // show the new entries.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initDate() {
        Log.i(TAG, "go to initDate");

        //汉字转换成拼音的类
        characterParser = CharacterParser.getInstance();
        //根据拼音来排列ListView里面的数据类
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void initModel() {
        Log.i(TAG, "go to initModel");
        // 根据a-z进行排序源数据
        Collections.sort(sortDataList, pinyinComparator);
        // Created before the request is sent so responseCall can notify it; initView must already
        // have run, since mListView and mSearchInput are used here.
        mAdapter = new LAD_PinYinSort(this, sortDataList);
        mAdapter.setmIvResuoce(R.mipmap.iconfont_people2);
        mListView.setAdapter(mAdapter);
        mSearchInput.addTextChangedListener(this);
        ((TextView) findViewById(R.id.item_title2_right_tv)).setText("");
        findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
        ((TextView) findViewById(R.id.item_title2_name)).setText("已报名用户列表");
        Map<String, Object> map = new HashMap<String, Object>();
        // A missing "actId" is sent as the empty string.
        map.put("actId", SPUtils.getInstance(ac).getString("actId", ""));
        NetMode.GsonStr(ac, response, API.DOWNLOAD_ACTSIGNUP, map, null);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main__ac__create_action3;
    }

    @Override
    public void initView() {
        Log.i(TAG, "go to initView");
        mListView = (ListView) findViewById(R.id.school_friend_member);
        mDialog = (TextView) findViewById(R.id.school_friend_dialog);

        mSearchInput = (EditText) findViewById(R.id.school_friend_member_search_input);
        ((SideBar) findViewById(R.id.school_friend_sidebar)).setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        Log.i(TAG, "go to onTouchingLetter");
        //该字母首次出现的位置
        int position = 0;
        if (mAdapter != null) {
            // Without an adapter position stays 0, which selects the first row.
            position = mAdapter.getPositionForSection(s.charAt(0));
        }
        // -1 means no entry starts with that letter, so the selection is left unchanged.
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters the full sign-up list on each change.
        filterData(s.toString(), sortDataList);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr, List<PersonDto> dataList) {
        Log.i(TAG, "go to filterData");
        // Matches on name or abbreviation containing the text, or pinyin starting with it,
        // case-sensitively; empty text shows and sorts sortDataList itself.
        List<PersonDto> filterDateList = new ArrayList<PersonDto>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = dataList;
        } else {
            filterDateList.clear();
            for (PersonDto sortModel : dataList) {
                //姓名全拼
                String name = sortModel.getName();
                //姓名缩写
                String letter = sortModel.getSuoxie();
                if ((name.indexOf(filterStr.toString()) != -1) || (letter.indexOf(filterStr.toString()) != -1) ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);

                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }

    /**
     * Same rules as the fans screen: skips null entries and names, stores the abbreviation, then
     * sets "☆" for utype "1", the upper-cased first pinyin letter if it is A–Z, or "#" otherwise.
     */
    private void fillData(List<PersonDto> sourceDateList) {
        Log.i(TAG, "go to fillDataList");
        for (PersonDto sortModel : sourceDateList) {
            if (sortModel == null || sortModel.getName() == null) { continue; }
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            String sortString = "";
            String suoxie = "";
            suoxie = CharacterParser.getFirstSpell(sortModel.getName());
            sortModel.setSuoxie(suoxie);
            sortString = pinyin.substring(0, 1).toUpperCase();
            if ("1".equals(sortModel.getUtype())) {
                sortModel.setSortLetters("☆");
                continue;
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
        }
    }
}
