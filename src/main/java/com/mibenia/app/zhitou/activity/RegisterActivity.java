/*
 * Registration screen. A ViewPager fed by PagerCNAdapter holds input pages, each inflated from
 * layout_register_pager and cached in mPagerViewGroup by position. The register_phone and
 * register_castom tabs call setTvBg, which highlights a tab and moves the pager. register reads
 * the fields by child index, validates them, hashes the password and posts REGISTER. checkCode
 * posts CHECK_MSG and runs a 60-second countdown on the code button, and EditTextChange posts
 * CHECK_USERNAME. Every reply reaches responseCall, which uses the boo flag to tell a registration
 * reply from a check reply.
 */
package com.mibenia.app.zhitou.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.md5;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity_One {
    private ViewPager register_pager;
    private Map<Integer, View> mPagerViewGroup;
    private PagerCNAdapter mPAdapter;
    private int currentItem = 1;
    private TextView register_phone, register_castom;
    private LinearLayout register_group;
    private Button register_btn, yzm;
    private Button mCheckBtn;
    /**
     * The countdown in seconds. The background thread and the UI runnables both read it, and
     * initThread resets it to 60 before starting.
     */
    private int TIME = 60;
    /**
     * boo becomes true once register posts REGISTER, so the next reply is handled as a
     * registration. A failed reply clears it. booPhone is false while a countdown runs and true
     * once the code is sent or the countdown ends.
     */
    private boolean boo,booPhone;
    private Activity ac;

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initDate() {
        //TODO 方便引用一点
        ac = this;
        // PagerCNAdapter reads mPagerViewGroup when it builds pages, so this map must exist before
        // initModel sets the adapter.
        mPAdapter = new PagerCNAdapter();
        mPagerViewGroup = new HashMap<Integer, View>();
    }

    @Override
    protected void inClick(View v) {
        //TODO onclick
        switch (v.getId()) {
            case R.id.register_phone:
                setTvBg(0);
                break;
            case R.id.register_castom:
                setTvBg(1);
                break;
            case R.id.register_btn:
                register();
                break;
            case R.id.item_title2_more:
                RegisterActivity.this.finish(ac);
                break;
            case R.id.button://验证码
                // The code button only acts on page 0, the phone page.
                if (register_pager.getCurrentItem() == 0) {
                    checkCode(v);
                }
            break;
         }
    }
    private void checkCode(View v) {
        //设置时间
        LinearLayout l2 = (LinearLayout) mPagerViewGroup.get(register_pager.getCurrentItem());
        // The path page root, then child 0, child 0, child 0 leads to the account EditText,
        // matching how initPagerChild finds it for page 0.
        EditText et = (EditText) ((LinearLayout) ((LinearLayout) l2.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // A phone number under 11 characters only shows a toast and sends nothing. A null field
        // falls through to the else branch.
        if (et!=null && et.getText().length()<11){
            Toast.makeText(this,"手机长度过短",Toast.LENGTH_LONG).show();
        }else {
            // The countdown starts before the request is posted, so the button is disabled
            // whatever the server answers.
            initThread((Button) v);
            LinearLayout ll = (LinearLayout) mPagerViewGroup.get(register_pager.getCurrentItem());
            EditText nick = ((EditText) ((LinearLayout) ((LinearLayout) ll.getChildAt(0)).getChildAt(0)).getChildAt(0));
            Map<String, String> map = new HashMap<String, String>();
            map.put("code", "");
            map.put("nickName", nick.getText().toString());
            map.put("passWord", "");
            // type is the page index plus one, so the phone page sends "1". register maps page
            // indexes differently.
            map.put("type", (register_pager.getCurrentItem() + 1) + "");
            map.put("loginId", "");
            NetMode.GsonStr(this, response, API.CHECK_MSG, map, progresscicle);
            Toast.makeText(this,"已发送验证码",Toast.LENGTH_LONG).show();
            booPhone = true;
        }
    }

    private void initThread(final Button v) {//验证码
        booPhone = false;
        v.setEnabled(false);
        final Button btn = v;
        // Each loop step lowers TIME by one, posts a text update to the UI thread and sleeps one
        // second. From 60 that is 60 steps. The runnable that sees 0 restores the button text,
        // sets booPhone and re-enables the button. A runnable reads TIME when it runs, which may
        // already be lower.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (TIME != 0) {
                        TIME = TIME - 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn.setText("剩余" + TIME + "秒");
                                if (TIME == 0) {
                                    btn.setText("发送验证码");
                                    booPhone = true;
                                    btn.setEnabled(true);
                                }
                            }
                        });

                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // initThread disables the button before this, so another countdown cannot start until this
        // one re-enables it at 0.
        TIME = 60;
        thread.start();
    }

    @Override
    public void responseCall(String jsonObject) {
        RegisterBean loginBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
        // flag "1" means success. If no registration is pending (boo false), the reply is a check,
        // and its message is written in blue on mCheckBtn when that button exists. Otherwise the
        // registration succeeded and the screen closes.
        if (loginBean.flag.equals("1")) {
            Toast.makeText(this, loginBean.msg, Toast.LENGTH_LONG).show();
            if (!boo) {
                if (mCheckBtn != null) {
                    mCheckBtn.setText(loginBean.msg);
                    mCheckBtn.setTextColor(getResources().getColor(R.color.shared_blue));
                }
            } else {
                RegisterActivity.this.finish(ac);
            }
        } else {
            Toast.makeText(this, loginBean.msg, Toast.LENGTH_LONG).show();
            // A failed check reply hides the code button (R.id.button). Clearing boo makes the
            // next reply count as a check again.
            if (!boo) {
                ((Button)findViewById(R.id.button)).setVisibility(View.GONE);
            }
            boo = false;
        }
    }

    @Override
    public void initModel() {
        //TODO initpager

        register_pager.setAdapter(mPAdapter);
        // Highlights the first tab and shows page 0 once the adapter is attached.
        setTvBg(0);
    }

    @Override
    public void initView() {
        register_btn = (Button) findViewById(R.id.register_btn);
        register_pager = (ViewPager) findViewById(R.id.register_pager);
        register_phone = (TextView) findViewById(R.id.register_phone);
        register_castom = (TextView) findViewById(R.id.register_castom);
        register_group = (LinearLayout) findViewById(R.id.register_group);
        initviewData();
    }

    private void initviewData() {
        //TODO initonclick
        register_phone.setOnClickListener(mClick);
        register_castom.setOnClickListener(mClick);
        register_btn.setOnClickListener(mClick);
        ((TextView) findViewById(R.id.item_title2_name)).setText("注册");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
    }

    private void register() {
        //TODO 注册
        LinearLayout ll = (LinearLayout) mPagerViewGroup.get(register_pager.getCurrentItem());
        // Each page's rows are, by index, 0 for the account field with a side button, 1 for the
        // code, 2 for the password and 3 for the confirmation. Each field is the first child of
        // its row.
        EditText nick = ((EditText) ((LinearLayout) ((LinearLayout) ll.getChildAt(0)).getChildAt(0)).getChildAt(0));
        EditText pwd = ((EditText) ((LinearLayout) ll.getChildAt(2)).getChildAt(0));
        LinearLayout childAt = (LinearLayout) ll.getChildAt(3);
        EditText pwd2 = ((EditText) childAt.getChildAt(0));
        Utils.log2("nick:" + nick.getText().toString());
        // The account must have 5 to 20 characters. An 11-digit phone number passes, and "abc"
        // gets a toast.
        if (nick.getText() == null || nick.getText().length() < 5 || nick.getText().length() > 20) {
            CastOmerToast.showToast(ac, "请输入在5-20个字符之间", 1000);
        } else if (pwd.getText().length() == 0 || pwd2.getText().length() == 0
                || nick.getText() == null) {
            CastOmerToast.showToast(ac, "账号密码不能为空", 1000);
        } else if (!pwd.getText().toString().equals(pwd2.getText().toString())) {
            CastOmerToast.showToast(ac, "两次密码不一致", 1000);
        } else {
            if (register_pager.getCurrentItem() == 0) {
                // The phone page also needs at least 11 characters. Returning here sends nothing.
                if (nick.getText().length() < 11) {
                    CastOmerToast.showToast(ac, "手机号长度不正确", 1000);
                    return;
                }
            } else if (register_pager.getCurrentItem() == 1) {
                if (nick.getText().toString().indexOf("@") == -1) {
                    //TODO 邮箱验证
                }

            }

            Map<String, String> map = new HashMap<String, String>();
            // Only the phone page sends the verification code from row 1.
            if (register_pager.getCurrentItem() == 0){
                EditText code = (EditText) ((LinearLayout) ll.getChildAt(1)).getChildAt(0);
                String s = code.getText().toString();
                map.put("code", "" + s);
            }
            // The page index is mapped to a server type: page 0 gives 1, and page 1 gives 2, which
            // is changed to 3.
            int type = register_pager.getCurrentItem() + 1;
            if (type==2){
                type = 3;
            }
            // Only the MD5 hash of the password is sent. The confirmation field is used for
            // comparison only.
            String password = md5.MD5(pwd.getText().toString());
            map.put("nickName", nick.getText().toString());
            map.put("passWord", password);
            map.put("type", type + "");
            map.put("loginId", "");
            NetMode.GsonStr(this, response, API.REGISTER, map, progresscicle);
            // Set after posting, so responseCall treats the next reply as the registration result.
            boo = true;
        }
    }

    private void setTvBg(int tag) {
        // Each child of register_group is treated as a TextView tab. All tabs are reset to black
        // on white, then the chosen one is drawn white on black. tag is both the tab index and the
        // pager page index.
        for (int x = 0; x < register_group.getChildCount(); x++) {
            TextView tv = (TextView) register_group.getChildAt(x);
            tv.setTextColor(getResources().getColor(R.color.shared_black));
            tv.setBackgroundColor(Color.WHITE);
        }
        Log.d("TAA", "tag: " + tag);
        TextView tv = (TextView) register_group.getChildAt(tag);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(getResources().getColor(R.color.shared_black));
        register_pager.setCurrentItem(tag);
    }

    private class PagerCNAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The pager reports a single page.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A page view is built once per position and reused. destroyItem only detaches it, so
            // typed text survives when a page is re-added.
            if (mPagerViewGroup.get(position) == null) {
                mPagerViewGroup.put(position, initPagerChild(position));
            }
            container.addView(mPagerViewGroup.get(position));
            if (position==2){
                LinearLayout l = (LinearLayout) mPagerViewGroup.get(register_pager.getCurrentItem());
                LinearLayout l1 = (LinearLayout) l.getChildAt(0);//输入框
                LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                EditText nick = (EditText)l2.getChildAt(0);
                nick.addTextChangedListener(new EditTextChange());
            }
            return mPagerViewGroup.get(position);
        }

        private View initPagerChild(int position) {
            // Every page comes from the same layout and is then customised by position.
            LinearLayout layout = (LinearLayout) View.inflate(RegisterActivity.this, R.layout.layout_register_pager, null);
            //TODO 输入框初始化
            switch (position) {
                case 0://手机号
                    LinearLayout ll = (LinearLayout) layout.getChildAt(0);//输入框
                    LinearLayout l2 = (LinearLayout) ll.getChildAt(0);
                    EditText et = (EditText) l2.getChildAt(0);
                    Drawable ab = getResources().getDrawable(R.mipmap.iconfont_shouji);
                    et.setCompoundDrawablesWithIntrinsicBounds(ab, null, null, null);
                    // The phone page's account field takes digits only.
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout l3 = (LinearLayout) layout.getChildAt(1);
                    EditText yanzhengma = (EditText) l3.getChildAt(0);
                    yanzhengma.setHint("请输入验证码");
                    ab = getResources().getDrawable(R.mipmap.iconfont_yanzhengmaeps);
                    ((EditText) (((LinearLayout) (layout).getChildAt(1))).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(ab, null, null, null);
                    ((EditText) (((LinearLayout) (layout).getChildAt(1))).getChildAt(0)).setCompoundDrawablePadding((int) (13 * getResources().getDisplayMetrics().density));
                    // The second child of the account row gets mClick. inClick's R.id.button case
                    // sends the code from it.
                    ll.getChildAt(1).setOnClickListener(mClick);
                    break;
                case 1://自定义账号
                    LinearLayout ll3 = (LinearLayout) layout.getChildAt(0);//输入框
                    LinearLayout l1 = (LinearLayout) ll3.getChildAt(0);
                    EditText et3 = (EditText) l1.getChildAt(0);//输入框
                    Drawable ab3 = getResources().getDrawable(R.mipmap.iconfont_wode);
                    et3.setCompoundDrawablesWithIntrinsicBounds(ab3, null, null, null);
                    // On the custom-account page, the account row's second child becomes
                    // mCheckBtn, which responseCall and EditTextChange use. The code row is
                    // hidden.
                    mCheckBtn = (Button) ll3.getChildAt(1);
                    mCheckBtn.setText("是否可用");
                    layout.getChildAt(1).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached here and stays in mPagerViewGroup for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Watches an account field and asks the server whether the name is free. It does nothing until
     * mCheckBtn exists.
     */
    class EditTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mCheckBtn != null){
                // Only names of 5 to 14 characters are checked: "abcd" is ignored and "abcde" is
                // sent. Each change inside the range posts a new request, without a progress view.
                if (s.toString().length()<5 || s.toString().length()>14){
                    return;
                }else {
                    Utils.log2("==:---" + s);
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("nickName",s.toString());
                    map.put("passWord","");
                    map.put("type","");
                    map.put("loginId","");
                    NetMode.GsonStr(ac, response, API.CHECK_USERNAME, map, null);

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
