/*
 * Shows the logged-in user's fans as a list sorted by pinyin initial, with a letter sidebar for
 * jumping and a search box for filtering. initModel requests the first page of FANS_LIST, and
 * inScrollButton advances mPage and requests the next one. Both replies reach responseCall, which
 * appends them to sortDataList. Tapping a row's button sends FOCUS_USER and sets exitboo, so the
 * next reply is read as that follow result instead of a page. Each page is run through fillData,
 * sorted with pinyinComparator and shown by a single LAD_PinYinSort adapter, which filterData
 * later refills.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ScrollView;
import com.mibenia.app.zhitou.widget.CharacterParser;
import com.mibenia.app.zhitou.widget.PinyinComparator;
import com.mibenia.app.zhitou.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansList extends BaseActivity_One implements SideBar.OnTouchingLetterChangedListener, TextWatcher {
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
    private ImageView gz;

    /**
     * Holds every page received so far; the adapter is built on this same list object, and an
     * empty search hands it straight back to the adapter.
     */
    private List<PersonDto> sortDataList = new ArrayList<>();
    private ScrollView action3_scrollview;
    /**
     * Set just before a follow request and cleared by attentionCall; responses are routed by this
     * flag alone, not by which request produced them.
     */
    private boolean exitboo;

    @Override
    protected void inClick(View v){
        // Only the title bar's more button is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
        }
    }

    @Override
    protected void inScrollButton() {
        super.inScrollButton();
        String oddid = InitModel.getLoginId(ac);
        // Pre-increment, so if initModel sent page N this requests N+1 with the same loginId,
        // empty concernId and page size.
        ++mPage;
        Map<String, Object> hs = new HashMap<>();
        hs.put("loginId", oddid);
        hs.put("concernId", "");
        hs.put("pageNum", mPage);
        hs.put("pageSize", NetMode.mPageSize + "");
        NetMode.GsonStr(ac, response, API.FANS_LIST, hs, null);
    }

    @Override
    public void responseCall(String jsonObject) {
        // A pending follow request consumes the response; otherwise it is treated as another page
        // of fans.
        if (!attentionCall(jsonObject)) uiInfoCall(jsonObject);
    }

    /**
     * 初始化数据
     */
    private void uiInfoCall(String jsonObject) {
        FansListBean bean = JsonUtils.fromJson(jsonObject, FansListBean.class);
        // Any exception while reading the page is only logged under tag "qq"; entries appended
        // before the exception stay in sortDataList.
        try {
            // Only flag "1" is processed; any other flag leaves the list and views as they were.
            if (bean.flag.equals("1")) {
                for (int x = 0; x < bean.object.size(); x++) {
                    FansListBean.ImgInfo imgInfo = bean.object.get(x);
                    // Hides the placeholder image set in initView once at least one entry arrives;
                    // an empty page leaves it showing.
                    gz.setVisibility(View.GONE);
                    PersonDto cuser = new PersonDto();
                    cuser.setName(imgInfo.username);
                    cuser.setHead(imgInfo.headUrl);
                    cuser.setField(imgInfo.field + "");
                    cuser.setTag(imgInfo.tag);
                    cuser.setUserId(imgInfo.userId);
                    // Takes the first character of def1 as the sort letter, e.g. "Kxx" gives "K";
                    // an empty def1 throws into the catch. fillData below replaces this letter for
                    // every entry whose name is not null.
                    String si = imgInfo.def1.substring(0, 1);
                    Utils.log2("substring:" + si);
                    cuser.setSortLetters(si);
                    sortDataList.add(cuser);
                }
                // Runs over the whole accumulated list, earlier pages included, recomputing
                // abbreviation and sort letter for each entry before the sort.
                fillData(sortDataList);
                // 根据a-z进行排序源数据
                Collections.sort(sortDataList, pinyinComparator);
                // Built only on the first successful page; later pages reach it through the shared
                // sortDataList.
                if (mAdapter == null) { mAdapter = new LAD_PinYinSort(this, sortDataList); }
                mAdapter.setmIvResuoce(R.mipmap.iconfont_jiafensi);
                InItUtils.inItLv2(mListView, mAdapter, bean.object);
                mAdapter.setClickListener(mItemClick);
                mAdapter.setOrder(1);
                Utils.setListViewHeight(mListView, mAdapter, 150);//根据适配器设置ListView高度
                // The search box is wired up only after data has arrived, so typing earlier does
                // nothing.
                mSearchInput.addTextChangedListener(this);
            }
        } catch (Exception e) {
            Log.i("qq", e + "");
        }
    }

    /**
     * Click handler passed to the adapter: the head view opens Center_Home, and any other view
     * sends a follow request for the user in its tag.
     */
    private AE_Click mItemClick = new AE_Click() {
        @Override
        public void onAECallBack(View v) {
            if (v.getId() == R.id.head) {
                // The tapped view's tag is stored under "twouserId" in preferences rather than put
                // in the Intent.
                SPUtils.getInstance(getApplicationContext()).save("centerhome", "切换第二状态");
                SPUtils.getInstance(getApplicationContext()).save("twouserId", v.getTag() + "");
                startActivity(new Intent(ac, Center_Home.class), ac);
            } else {
                clickImgBtn(v);
            }
        }

        private void clickImgBtn(View v) {
            // Set before the request so its reply is taken by attentionCall rather than parsed as
            // a fans page.
            exitboo = true;
            String uId = InitModel.getLoginId(ac);
            String userid = "";
            // A null tag leaves userid as the empty string, which is then sent as concernId.
            if (v.getTag() != null) {
                userid = v.getTag() + "";
            }

            Map<String, Object> hs = new HashMap<String, Object>();

            if (userid == null) {
                CastOmerToast.showToast(ac, "UserId取值为null", 1000);
            }

            hs.put("loginId", uId);
            hs.put("concernId", userid);
            NetMode.GsonStr(ac, response, API.FOCUS_USER, hs, null);
        }
    };

    /**
     * While exitboo is set, parses the reply as a RegisterBean, shows its msg in a long toast,
     * clears the flag and returns true so responseCall stops there.
     */
    private boolean attentionCall(String jsonObject) {
        if (exitboo) {
            RegisterBean r = JsonUtils.fromJson(jsonObject, RegisterBean.class);
            Toast.makeText(ac, r.msg, Toast.LENGTH_LONG).show();
            exitboo = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both objects are used by fillData, filterData and every sort, so they must exist before the
     * first response or keystroke is handled.
     */
    @Override
    public void initDate() {
        //汉字转换成拼音的类
        characterParser = CharacterParser.getInstance();
        //根据拼音来排列ListView里面的数据类
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void initModel() {
        // The first request sends mPage as it stands; inScrollButton increments from that value.
        String uId = InitModel.getLoginId(ac);
        Map<String, Object> hs = new HashMap<String, Object>();
        hs.put("loginId", uId);
        hs.put("concernId", "");
        hs.put("pageNum", mPage);
        hs.put("pageSize", NetMode.mPageSize + "");
        NetMode.GsonStr(ac, response, API.FANS_LIST, hs, null);

        ((TextView) findViewById(R.id.item_title2_name)).setText("粉丝列表");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main__ac__create_action3;
    }

    @Override
    public void initView() {
        action3_scrollview = (ScrollView) findViewById(R.id.action3_scrollview);
        // This screen's list is layout_listview; HaveSignList uses school_friend_member from the
        // same layout.
        mListView = (ListView) findViewById(R.id.layout_listview);
        mDialog = (TextView) findViewById(R.id.school_friend_dialog);

        mSearchInput = (EditText) findViewById(R.id.school_friend_member_search_input);
        ((SideBar) findViewById(R.id.school_friend_sidebar)).setOnTouchingLetterChangedListener(this);

        gz = (ImageView) findViewById(R.id.act_gz);
        gz.setImageDrawable(getResources().getDrawable(R.drawable.nofensi));
        initViewData();
    }

    /**
     * 操作scrollview 回调
     **/
    private void initViewData() {
        Utils.log2("---:" + action3_scrollview + "————————"+mSe_Scroll);
        // mSe_Scroll comes from the base activity; hooking it to the custom scroll view lets
        // scrolling drive paging.
        action3_scrollview.setOnScrollChange(mSe_Scroll);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = 0;
        // Without an adapter position stays 0, so a letter tap scrolls to the first row.
        if (mAdapter != null) {
            position = mAdapter.getPositionForSection(s.charAt(0));
        }
        // -1 means no entry has that letter, and nothing moves. Otherwise the list's grandparent
        // is scrolled to the list's top plus that row's top, instead of scrolling the list itself.
        if (position != -1) {
            ((View) mListView.getParent().getParent()).scrollTo(0, mListView.getTop() + mListView.getChildAt(position).getTop());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change re-filters the full accumulated list, not the previous result.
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
        // Keeps an entry if the text occurs in its name or its abbreviation, or if its full pinyin
        // starts with it; the checks are case-sensitive. E.g. "ab" matches a pinyin of "abc" but
        // not "cab".
        List<PersonDto> filterDateList = new ArrayList<PersonDto>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses the source list itself, so the sort below also reorders
            // sortDataList.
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
     * Fills each entry's abbreviation (used by the search) and sort letter; entries that are null
     * or have a null name are skipped untouched.
     */
    private void fillData(List<PersonDto> sourceDateList) {
        for (PersonDto sortModel : sourceDateList) {
            if (sortModel == null || sortModel.getName() == null) { continue; }
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            String sortString = "";
            String suoxie = "";
            suoxie = CharacterParser.getFirstSpell(sortModel.getName());
            sortModel.setSuoxie(suoxie);
            // The sort letter is the upper-cased first pinyin character: a pinyin starting "l"
            // gives "L", and one starting with a digit falls through to "#".
            sortString = pinyin.substring(0, 1).toUpperCase();
            // Entries of utype "1" get "☆" instead of a letter; the abbreviation has already been
            // set, so they still match searches.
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
