/*
 * Shows the logged-in user's follow list as a letter-sorted, searchable list, and lets the user
 * open a followed person's home page or unfollow them. initModel posts the login id to the
 * follow-list endpoint. responseCall turns each returned entry into a PersonDto, fills in its
 * pinyin data, sorts the list and builds the adapter. The unfollow reply arrives in the same
 * responseCall, so exitboo records which kind of request is in flight. The search watcher is
 * registered only after a successful list reply, so filterData never runs before mAdapter exists.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_PinYinSort;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.FansListBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.dto.PersonDto;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.widget.CharacterParser;
import com.mibenia.app.zhitou.widget.PinyinComparator;
import com.mibenia.app.zhitou.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionList extends BaseActivity_One
        implements SideBar.OnTouchingLetterChangedListener, TextWatcher {

    private ListView mListView;
    private TextView mDialog;
    private LAD_PinYinSort mAdapter;
    private EditText mSearchInput;
    private CharacterParser characterParser;
    /**
     * Gathers every person built from list replies. filterData treats it as the full, unfiltered
     * set.
     */
    private List<PersonDto> sortDataList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    /**
     * Set by an unfollow click and cleared once its reply has been handled. While it is true,
     * responseCall reads the reply as a RegisterBean instead of a follow list.
     */
    private boolean exitboo;
    /**
     * Empty-state image. It stays visible until a list reply with at least one entry hides it.
     */
    private ImageView gz;

    @Override
    protected void inClick(View v) {
        // Only the title-bar back button is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.item_title2_more:
                AttentionList.this.finish(ac);
                break;
        }
    }


    @Override
    public void responseCall(String jsonObject) {

        // An unfollow reply only shows its server message as a toast. The list on screen is not
        // changed.
        if (exitboo) {
           RegisterBean registerBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
            Toast.makeText(ac, registerBean.msg, Toast.LENGTH_LONG).show();
            exitboo = false;
        } else {
            FansListBean bean = JsonUtils.fromJson(jsonObject, FansListBean.class);
            // Any exception while building the list is only logged under tag qq. Entries added
            // before it stay in sortDataList, but no adapter is built.
            try{
            if (bean.flag.equals("1")) {
                for (int x = 0; x < bean.object.size(); x++) {
                    FansListBean.ImgInfo imgInfo = bean.object.get(x);
                    PersonDto cuser = new PersonDto();
                    // The image is hidden inside the loop, so a reply with zero entries leaves it
                    // shown.
                    gz.setVisibility(View.GONE);
                    cuser.setName(imgInfo.username);
                    cuser.setHead(imgInfo.headUrl);
                    cuser.setField(imgInfo.field + "");
                    cuser.setTag(imgInfo.tag);
                    cuser.setUserId(imgInfo.userId);
                    // The first character of def1 becomes a provisional sort letter. fillData
                    // overwrites it for every entry whose name is non-null. An empty def1 throws
                    // here.
                    String substring = imgInfo.def1.substring(0, 1);
                    Utils.log2("substring:" + substring);
                    cuser.setSortLetters(substring);
                    sortDataList.add(cuser);
                }
                // fillData has to run before sorting so that each entry already carries its final
                // sort letter and abbreviation when it is sorted and searched.
                fillData(sortDataList);

                // 根据a-z进行排序
                Collections.sort(sortDataList, pinyinComparator);
                Utils.log2("responseCall:" + bean.object.size());
                // Every successful reply replaces the adapter with a new one built over the whole
                // accumulated list.
                mAdapter = new LAD_PinYinSort(this, sortDataList);
                mAdapter.setmIvResuoce(R.mipmap.iconfont_people2);
                InItUtils.inItLv2(mListView, mAdapter, bean.object);
                mAdapter.setClickListener(mItemClick);

                Utils.setListViewHeight(mListView, mAdapter, 150);
                mSearchInput.addTextChangedListener(this);
            }

            }catch (Exception e){
                Log.i("qq", e+"");
            }
        }
    }

    @Override
    public void initDate() {
        // The parser and comparator created here are used later by fillData and filterData.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

    }

    @Override
    public void initModel() {

        String loginId = InitModel.getLoginId(ac);

        // concernId is sent empty for the list request; the unfollow request fills it in with the
        // clicked user's id.
        Map map = new HashMap();
        map.put("loginId", loginId);
        map.put("concernId", "");

        // The reply is delivered to responseCall through the inherited response callback.
        NetMode.GsonStr(ac, response, API.FOCUS_LIST, map, null);
        ((TextView) findViewById(R.id.item_title2_name)).setText("关注列表");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main__ac__create_action3;
    }

    @Override
    public void initView() {

        mListView = (ListView) findViewById(R.id.layout_listview);
        mDialog = (TextView) findViewById(R.id.school_friend_dialog);
        mSearchInput = (EditText) findViewById(R.id.school_friend_member_search_input);
        ((SideBar) findViewById(R.id.school_friend_sidebar)).setOnTouchingLetterChangedListener(this);

        gz= (ImageView) findViewById(R.id.act_gz);
        // The empty-state picture is set before any data is requested.
        gz.setImageDrawable(getResources().getDrawable(R.drawable.noguanzhu));

        initViewData();
    }

    private void initViewData() {
        Utils.log2("item_title2_name: 1" + ((TextView) findViewById(R.id.item_title2_name)).getText());

        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        ((TextView) findViewById(R.id.item_title2_name)).setText("关注列表");

        mListView.setOnItemClickListener(lvItemClick);

    }

    /**
     * Handles clicks on parts of a row that the adapter forwards here. Each row's views carry the
     * target user's id as their tag.
     */
    private AE_Click mItemClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {
            Utils.log2("onAECallBack:" + v.getId());

            switch (v.getId()) {
                case R.id.head:
                    // Center_Home compares only against its default value, so any stored value
                    // makes it show its second fragment and then remove this key.
                    SPUtils.getInstance(getApplicationContext()).save("centerhome", "切换第二状态");
                    SPUtils.getInstance(getApplicationContext()).save("twouserId", v.getTag() + "");
                    startActivity(new Intent(ac, Center_Home.class), ac);
                    break;
                case R.id.right_iv:
                    // The flag is set before the request is sent, so the reply is routed to the
                    // unfollow branch.
                    exitboo = true;
                    String loginId = InitModel.getLoginId(ac);
                    Map map = new HashMap();
                    map.put("loginId", loginId);
                    map.put("concernId", v.getTag() + "");
                    NetMode.GsonStr(ac, response, API.FOCUS_EXIT, map, null);
                    break;
                default:
                    break;
            }
        }
    };




    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = 0;
        if (mAdapter != null) {
            // Asks the adapter for the first row with this section letter. A result of -1 means no
            // row has that letter, and nothing scrolls.
            position = mAdapter.getPositionForSection(s.charAt(0));
        }
        if (position != -1) {
            ((View) mListView.getParent().getParent()).scrollTo(0, mListView.getTop() + mListView.getChildAt(position).getTop());
        }
    }

    private AdapterView.OnItemClickListener lvItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Utils.log2("onItemClick:" + position);
            SPUtils.getInstance(getApplicationContext()).save("centerhome", "切换第二状态");
            // The user id is read from the tag on the row's head view, the same tag that the head
            // click uses.
            SPUtils.getInstance(getApplicationContext()).save("twouserId", view.findViewById(R.id.head).getTag() + "");
            startActivity(new Intent(ac, Center_Home.class), ac);

        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke filters the full sortDataList again from scratch.
        filterData(s.toString(), sortDataList);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr, List<PersonDto> list) {
        List<PersonDto> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With empty text the full list object is used directly, so the sort below reorders
            // sortDataList in place.
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (PersonDto sortModel : list) {
                String name = sortModel.getName();
                String suoxie = sortModel.getSuoxie();
                // A row matches if the text is found anywhere in its name or its abbreviation, or
                // if the name's full pinyin starts with it. All three checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || suoxie.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }


    /**
     * Gives each person an abbreviation and a sort letter. People with utype "1" get "☆". Everyone
     * else gets the upper-cased first pinyin character when it is A–Z, and "#" otherwise. For
     * example, pinyin "li" gives "L".
     */
    private void fillData(List<PersonDto> list) {
        for (PersonDto cUserInfoDto : list) {
            if (cUserInfoDto != null && cUserInfoDto.getName() != null) {
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(cUserInfoDto.getName());
                String suoxie = CharacterParser.getFirstSpell(cUserInfoDto.getName());
                cUserInfoDto.setSuoxie(suoxie);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if ("1".equals(cUserInfoDto.getUtype())) {
                    cUserInfoDto.setSortLetters("☆");
                } else {
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        cUserInfoDto.setSortLetters(sortString);
                    } else {
                        cUserInfoDto.setSortLetters("#");
                    }
                }
            }
        }

    }

}
