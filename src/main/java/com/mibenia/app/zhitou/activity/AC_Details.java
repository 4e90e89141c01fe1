/*
 * Shows one activity's details and lets the user sign up for it, follow its organiser, or vote on
 * it. initModel reads the activity id from SPUtils and asks API.AC_DETAILS for the details. Every
 * network reply comes back through responseCall, which chooses a handler from the flags that the
 * click paths set before they send their requests: booFouch and veteBoo get a toast, boo sends the
 * reply to joinAc, and otherwise initUI fills the views. The bottom controller opens a
 * ComposerLayout with three vote buttons, and the follow and vote requests both need
 * ac_detailsBean to be loaded first.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_ACIMG;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.Ac_DetailsBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.ReplayJoinBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ComposerLayout;
import com.mibenia.app.zhitou.views.DetailContoller;
import com.mibenia.app.zhitou.views.ViewPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情
 */
public class AC_Details extends BaseActivity_One {

    private static final String TAG = "Ac_Details";
    private TextView ac_details_name, ac_details_intro, ac_details_acname,
            ac_details_address, ac_details_time,
            ac_details_host, ac_details_comment, ac_details_date;

    private ImageView ac_details_img, ac_details_head;//图片 与  用户头像

    private LinearLayout ac_details_look, ac_details_apply;

    private Ac_DetailsBean ac_detailsBean;

    private LAD_ACIMG mLd;

    private TextView itemdetail_content_tv;

    private ComposerLayout detailcontoller_composer;

    private DetailContoller contoller;

    /**
     * Set to true just after the sign-up request is sent and never cleared in this class, so from
     * then on every reply that is not a follow or vote reply goes to joinAc instead of initUI.
     */
    private boolean boo;

    /**
     * Makes joinAc open JoinActivity only once for replies whose flag is "1"; replies with any
     * other flag open it every time.
     */
    private boolean boo2;

    /**
     * booFouch and the veteBoo field below mark a pending follow or vote request, so responseCall
     * treats the next reply as a RegisterBean and shows its msg.
     */
    private boolean booFouch;
    //点赞
    private boolean veteBoo;

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.ac_details_look:
                startActivity(new Intent(ac, Activity_DataInfo.class), ac);
                break;
            //我要参加 ac_details_apply
            case R.id.ac_details_apply:
                // Utils.loginToast returning true is handled here as "not logged in", and the user
                // is sent to LoginActivity instead of the request being made.
                if (Utils.loginToast(this)) {
                    Toast.makeText(ac, "请先登陆", Toast.LENGTH_LONG).show();
                    ac.startActivity(new Intent(ac, LoginActivity.class));
                } else {
                    showDialog();
                    String id = InitModel.getLoginId(ac);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("mailType", "");
                    // Sends the login id to API.IS_REALNAME, and its reply is routed by the boo
                    // flag set on the next line, not by the endpoint.
                    NetMode.GsonStr(ac, response, API.IS_REALNAME, map, null);
                    boo = true;
                }
                break;
            case R.id.usertitle_focususer://+关注
                if (InitModel.getLoginId(ac).equals("")) {
                    CastOmerToast.showToast(ac, "您还未登陆", 1000);
                } else {
                    initFouch();
                }
                break;


        }
    }

    /**
     * Routes one reply by the flags. Follow and vote replies are checked first and clear both
     * flags, but they do not call dismissDialog. All other replies go to initUI until boo is set,
     * and to joinAc after that, and then the progress dialog is dismissed.
     */
    @Override
    public void responseCall(String jsonObject) {
        Log.i(TAG, "go to responseCall");
        //关注或点赞
        if (booFouch || veteBoo) {
            RegisterBean registerBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
            Log.i(TAG, jsonObject);
            Toast.makeText(ac, registerBean.msg, Toast.LENGTH_LONG).show();
            booFouch = false;
            veteBoo = false;
        } else {
            if (!boo) {
                Log.i(TAG, "go to initUI");
                initUI(jsonObject);
            } else {
                Log.i(TAG, "go to joinac");
                joinAc(jsonObject);
            }
            dismissDialog();
        }
    }

    private void joinAc(String jsonObject) {
        Log.i(TAG, "go to JoinAc");
        ReplayJoinBean registerActivity = JsonUtils.fromJson(jsonObject, ReplayJoinBean.class);
        // With flag "1", JoinActivity opens on the first such reply only. Any other flag opens it
        // on every reply, so pressing sign-up several times can stack screens.
        if (registerActivity.flag.equals("1")) {
            if (!boo2) {
                startActivity(new Intent(ac, JoinActivity.class), ac);
                boo2 = true;
            }
        } else {
            startActivity(new Intent(ac, JoinActivity.class), ac);
        }
    }

    private void initUI(String jsonObject) {
        Log.i(TAG, "go to initUI");
        ac_detailsBean = JsonUtils.fromJson(jsonObject, Ac_DetailsBean.class);
        Log.d("acdetails", jsonObject);
        // commentedId is saved whenever actBaseinfo exists, even when the views below are not
        // filled because flag is not "1" or perUserInfo is missing.
        if (ac_detailsBean.object != null && ac_detailsBean.object.actBaseinfo != null) {//如果详情有数据
            SPUtils.getInstance(ac).save("commentedId", ac_detailsBean.object.actBaseinfo.userId + "");
            if (ac_detailsBean.flag.equals("1") && ac_detailsBean.object != null && ac_detailsBean.object.perUserInfo != null) {
                //用户信息
                ((TextView) findViewById(R.id.item_title2_name)).setText("说详情");
                ac_details_name.setText(ac_detailsBean.object.actBaseinfo.name);
                ac_details_intro.setText("");
                ac_details_acname.setText(ac_detailsBean.object.actBaseinfo.name + "");
                ac_details_address.setText("地点: " + ac_detailsBean.object.actBaseinfo.activityAddress);
                ac_details_time.setText("时间: " + ac_detailsBean.object.actBaseinfo.statrTime + "-" + ac_detailsBean.object.actBaseinfo.endTime);

                ac_details_host.setText("主办: " + ac_detailsBean.object.actBaseinfo.sponsor);
                ac_details_comment.setText(ac_detailsBean.object.actBaseinfo.numComment + "");
                ac_details_date.setText(ac_detailsBean.object.actBaseinfo.ts + "");

                itemdetail_content_tv.setText(ac_detailsBean.object.actBaseinfo.detailsUrl);

                // Copies each picture URL from sayPictures into an array of the same size for the
                // pager. An empty list gives a zero-length array, which is still passed to
                // setDataBean.
                String[] imsgs = new String[ac_detailsBean.object.actBaseinfo.sayPictures.size()];
                for (int x = 0; x < ac_detailsBean.object.actBaseinfo.sayPictures.size(); x++) {
                    imsgs[x] = ac_detailsBean.object.actBaseinfo.sayPictures.get(x).pictureUrl;
                }
                if (detail_viewpage != null && imsgs != null)
                    detail_viewpage.setDataBean(imsgs);

                // Both image paths from the server are relative and get API.IMG_BASE_URL in front
                // before loading.
                mCacheUtils.setImage(ac_details_head, API.IMG_BASE_URL + ac_detailsBean.object.perUserInfo.headUrl, 0, 0, ac);
                mCacheUtils.setImage(ac_details_img, API.IMG_BASE_URL + ac_detailsBean.object.actBaseinfo.pictureUrl, 0, 0, ac);

            }
        }
    }

    @Override
    public void initModel() {
        Log.i(TAG, "go to initmodel");
        // The activity id must be saved under "actId" before this screen starts. If it is missing,
        // "" is sent as actId. type "3" and objectId are also stored for other screens to read.
        String actid = SPUtils.getInstance(ac).getString("actId", "");
        SPUtils.getInstance(ac).save("type", "3");// 活动
        SPUtils.getInstance(ac).save("objectId", actid);

        Map<String, String> map = new HashMap<>();
        map.put("page", "");
        map.put("pageSize", "");
        map.put("loginId", "");
        map.put("actId", actid + "");
        map.put("realName", "");
        // showDialog runs after the request is queued, and the dialog is dismissed in
        // responseCall.
        NetMode.GsonStr(this, response, API.AC_DETAILS, map, null);
        showDialog();
    }

    @Override
    public int setLayout() {
        Log.i(TAG, "go to setlayout");
        return R.layout.activity_ac__details;
    }

    @Override
    public void initView() {
        Log.i(TAG, " go  to initview");
        itemdetail_content_tv = (TextView) findViewById(R.id.itemdetail_content_tv);

        detailcontoller_composer = (ComposerLayout) findViewById(R.id.detailcontoller_composer);

        contoller = (DetailContoller) findViewById(R.id.itemcontoller);

        ac_details_name = (TextView) this.findViewById(R.id.title);
        ac_details_intro = (TextView) this.findViewById(R.id.info);
        ac_details_acname = (TextView) this.findViewById(R.id.ac_details_acname);
        ac_details_address = (TextView) this.findViewById(R.id.ac_details_address);
        ac_details_time = (TextView) this.findViewById(R.id.ac_details_time);

        ac_details_host = (TextView) this.findViewById(R.id.ac_details_host);
        ac_details_comment = (TextView) this.findViewById(R.id.ac_details_comment);
        ac_details_date = (TextView) this.findViewById(R.id.ac_details_date);

        ac_details_img = (ImageView) this.findViewById(R.id.ac_details_img);
        ac_details_head = (ImageView) this.findViewById(R.id.head);


        ac_details_look = (LinearLayout) this.findViewById(R.id.ac_details_look);
        ac_details_apply = (LinearLayout) this.findViewById(R.id.ac_details_apply);

        detail_viewpage = (ViewPage) findViewById(R.id.detail_viewpage);

        initViewData();
    }

    private void initViewData() {
        Log.i(TAG, "go to initviewdata");
        ac_details_apply.setOnClickListener(mClick);
        ac_details_look.setOnClickListener(mClick);

        contoller.setClick();

        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        //关注
        ((ImageView) findViewById(R.id.usertitle_focususer)).setImageResource(R.mipmap.iconfont_guanzhu);
        ((ImageView) findViewById(R.id.usertitle_focususer)).setOnClickListener(mClick);
        Drawable drawable = getResources().getDrawable(R.drawable.attrchdrawable);
        ((ImageView) findViewById(R.id.usertitle_focususer)).setBackground(drawable);

        contoller.setmVete(mVeteClick);
        // Three images for the three vote buttons. Their order matches the ids 101, 102 and 103
        // that clickbtn maps to results 0, 1 and 2.
        int[] bits = {R.mipmap.kanhaota, R.mipmap.zaikankan, R.mipmap.kanbushang};

        int[] pixes = Utils.getScreenRatio(ac, 1, 1, 3);
        // Sets the composer's buttons, its two background images, LEFTBOTTOM placement, the first
        // value from Utils.getScreenRatio and 180 as init arguments.
        detailcontoller_composer.init(bits, R.mipmap.mevebg3, R.mipmap.mevebgx, ComposerLayout.LEFTBOTTOM, pixes[0], 180);


        detailcontoller_composer.setButtonsOnClickListener(clickbtn);
        detailcontoller_composer.setComposerListener(composerListener);

    }


    /**
     * Handles the three vote buttons. Nothing is sent until the details have loaded, because the
     * request needs actBaseinfo.id and userId.
     */
    private View.OnClickListener clickbtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "go to view.onclickListener");
            if (ac_detailsBean == null || ac_detailsBean.object == null || ac_detailsBean.object.actBaseinfo == null) {
                return;
            }
            int i = 0;
            // Maps button id to vote result, for example 102 gives result "1". Any other id keeps
            // the default 0.
            switch (v.getId()) {
                case 101:
                    i = 0;
                    break;
                case 102:
                    i = 1;
                    break;
                case 103:
                    i = 2;
                    break;
            }
            //提投票
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            String loginId = InitModel.getLoginId(ac);
            // A raw Map is used because the values mix Strings with the empty image list under
            // "imgs". type "4" marks this request as a vote on the activity.
            Map map = new HashMap<>();
            map.put("loginId", loginId);//当前登陆id
            map.put("type", "4");
            map.put("objectId", ac_detailsBean.object.actBaseinfo.id);//操作类型所指向的id
            Log.i(TAG, ac_detailsBean.object.actBaseinfo.id + "");
            map.put("result", i + "");
            map.put("commentedId", ac_detailsBean.object.actBaseinfo.userId);//要评论的用户id
            map.put("page", "");//页数
            map.put("pageSize", "");//一页显示数量
            map.put("parentCommentId", "");//上一级评论id
            map.put("content", "");//评论内容
            map.put("imgs", list);
            // Set before sending, so the reply is handled as a vote result and not as detail data.
            veteBoo = true;
            NetMode.GsonStr(ac, response, API.COMVOTE, map, null);
        }
    };
    //监听底部点赞组件是否打开
    private ComposerLayout.ComposerListener composerListener = new ComposerLayout.ComposerListener() {
        @Override
        public void onStatusChange(boolean open) {
            // The composer is shown only while it is open. The controller bar moves down when it
            // opens and back up when it closes.
            detailcontoller_composer.setVisibility(open ? View.VISIBLE : View.GONE);
            Log.i(TAG, "go to compserlistener");
            if (open)
                AnimUtils.ToButtomAnimation(contoller);
            else
                AnimUtils.ToTopAnimation(contoller);
        }
    };
    private ViewPage detail_viewpage;

    private DetailContoller.Vete mVeteClick = new DetailContoller.Vete() {
        @Override
        public void veteCall() {
            detailcontoller_composer.setVisibility(View.VISIBLE);
            // Makes the composer visible at once, then expands it 250 ms later through a Handler
            // on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailcontoller_composer.expand();
                }
            }, 250);

        }

        @Override
        public void relayCall() {

        }
    };

    @Override
    public void initDate() {
        Log.i(TAG, "go to initDate");
        mLd = new LAD_ACIMG();
    }

    /**
     * Sends a follow request for the activity's userId. It checks login again, and it only logs
     * when the details have not loaded. booFouch is set before sending so responseCall shows the
     * server's msg as a toast.
     */
    private void initFouch() {

        Log.i(TAG, "go to view.initFouch");
        if (Utils.loginToast(this)) {
            Toast.makeText(ac, "请先登陆", Toast.LENGTH_LONG).show();
            ac.startActivity(new Intent(ac, LoginActivity.class));
        } else {
            if (ac_detailsBean == null || ac_detailsBean.object == null || ac_detailsBean.object.actBaseinfo == null) {
                Utils.log2("itemDetail initFouch  itemDetailBean.object.saidInfo==null");
            } else {
                booFouch = true;
                String loginId = InitModel.getLoginId(ac);
                Map<String, String> map = new HashMap<>();
                map.put("loginId", loginId);
                map.put("concernId", ac_detailsBean.object.actBaseinfo.userId + "");
                NetMode.GsonStr(ac, response, API.FOCUS_USER, map, null);
            }
        }
    }
}
