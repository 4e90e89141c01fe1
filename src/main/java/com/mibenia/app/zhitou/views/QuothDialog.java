/*
 * Popup row-action panel shared by three list screens, with the mode value picking the screen: 1
 * works with a Center_Quoth activity and LAD_Quoth adapter, 3 with CallUser and LAD_CallUser, and
 * any other value with Menu_Collect and LAD_MenuCircle. A screen calls setClick with the tapped
 * row view, its adapter and the mode. Clicks on the panel's children then reach onClick, which
 * either posts an edit or delete request, or saves ids from the row's item into SPUtils and opens
 * ItemDeatil. Both requests answer into one listener that removes the row from the adapter's list
 * after a successful delete. After handling a click, the panel dismisses the host activity's
 * dialog, so the context must be the activity that matches the mode.
 */
package com.mibenia.app.zhitou.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.activity.CallUser;
import com.mibenia.app.zhitou.activity.Center_Quoth;
import com.mibenia.app.zhitou.activity.ItemDeatil;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Menu_Collect;
import com.mibenia.app.zhitou.adapter.LAD_CallUser;
import com.mibenia.app.zhitou.adapter.LAD_MenuCircle;
import com.mibenia.app.zhitou.adapter.LAD_Quoth;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CallUserBean;
import com.mibenia.app.zhitou.bean.CollectBean;
import com.mibenia.app.zhitou.bean.QuothBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuothDialog extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "QuothDialog";
    /**
     * Row view that opened the panel; response and show_details read its tag as the row index,
     * parsing it with Integer.parseInt.
     */
    private View v;
    /**
     * Mode set by setClick: 1, 3 or any other value, used by the adapter casts in response and the
     * activity casts at the end of onClick.
     */
    private int order;


    public QuothDialog(Context context) {
        super(context);
        for (int x = 0; x < super.getChildCount(); x++) {
            super.getChildAt(x).setOnClickListener(this);
        }
    }

    /**
     * Call this before the panel is used, since response and onClick read v, mAd and order; it
     * attaches this listener to each direct child. Mode 2 relabels the delete button and shows
     * show_details, while the other modes leave both as the layout defines them.
     */
    public void setClick(View v,BaseLAdapter quoth,int order) {
        this.v = v;
        this.mAd = quoth;
        this.order = order;
        for (int x = 0; x < super.getChildCount(); x++) {
            super.getChildAt(x).setOnClickListener(this);
        }
        if(order == 2){
            TextView tv = (TextView) findViewById(R.id.delete_comment_tv);
            tv.setText("删除");
            findViewById(R.id.show_details).setVisibility(VISIBLE);

        }
    }


    public QuothDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int x = 0; x < super.getChildCount(); x++) {
            super.getChildAt(x).setOnClickListener(this);
        }



    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }



    private BaseLAdapter mAd;


    /**
     * Handles the reply to both the edit and the delete request. The server message is always
     * shown, but rows are removed only when flag is "1" and the message equals the delete-success
     * text, so an edit reply changes no list.
     */
    private Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            RegisterBean bean = JsonUtils.fromJson(jsonObject.toString(), RegisterBean.class);
            Toast.makeText(getContext(), bean.msg,Toast.LENGTH_LONG).show();
            if(bean.flag.equals("1") && bean.msg.equals("删除成功")){


                // The row index comes from the stored row view's tag, and a tag that is not a
                // number throws NumberFormatException here; the same index picks both the list
                // item and the parent's child view to animate.
                int tag =Integer.parseInt(""+ v.getTag());
                if(order == 1){

                    LAD_Quoth ad = (LAD_Quoth)mAd;
                    List<QuothBean.Object> list =(List<QuothBean.Object>) ad.getObj();
                    AnimUtils.startAlphaAnim(ad.getParent().getChildAt(tag),list,tag,ad);

                }else if(order == 3){


                    LAD_CallUser ad = (LAD_CallUser) mAd;
                    List<CollectBean.Info> data = (List<CollectBean.Info>)ad.getObj();
                    // In mode 3 the item is removed without animation, and the adapter gets the
                    // shortened list and is refreshed.
                    data.remove(tag);
                    ad.setData(data).notifyDataSetChanged();



                }else{
                    LAD_MenuCircle ad = (LAD_MenuCircle) mAd;
                    List<CollectBean.Info> list = (List<CollectBean.Info>)ad.getObj();
                    AnimUtils.startAlphaAnim(ad.getParent().getChildAt(tag));

                    // The fade starts first; the list is then shortened and passed back through
                    // setData before the refresh.
                    list.remove(tag);
                    ad.setData(list).notifyDataSetChanged();

                }

            }
        }

    };

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        String loginId = InitModel.getLoginId((Activity) getContext());
        String objectId = SPUtils.getInstance(getContext()).getString("objectId", "");
        String type = SPUtils.getInstance(getContext()).getString("type", "");
        SPUtils.getInstance(getContext()).getString("activityId", "");

        switch (v.getId()) {

            case R.id.edit_comment:
                // An empty type or objectId shows a toast and returns early, which also skips the
                // dialog dismissal at the end.
                if(type.equals("") || objectId.equals("")){
                    Toast.makeText(getContext(),"空值:"+type+"——objectId:"+objectId,Toast.LENGTH_LONG).show();
                    return;
                }

                params.put("type", "" + type);
                params.put("objectId", "" + objectId);
                params.put("userId", "" + loginId);
                params.put("isComment", "1");
                NetMode.GsonStr((Activity) getContext(), response, API.COMMENT_EXIT, params,null);
                params.clear();
                break;

            case R.id.delete_comment:

                // The delete request sends the stored objectId as saidId, along with fixed values
                // in the remaining fields.
                params.put("loginId", "" + loginId);
                params.put("saidId", "" + objectId);
                params.put("type", "" + type);
                params.put("industry", "");
                params.put("objectname", "");
                params.put("money", "");
                params.put("platform", "");
                params.put("authenState", "1");
                params.put("title", "1");
                params.put("content", "1");
                NetMode.GsonStr((Activity) getContext(), response, API.DELETE_SAID, params,null);
                params.clear();
                break;


            case R.id.show_details:
                //跳转到文章的详情页
                List<CollectBean.Info> bean =(List<CollectBean.Info>) mAd.getObj();
                // The row index comes from the tag and picks the item in the adapter's list. Its
                // type, id and title are saved, with the id saved twice as sailId and objectId,
                // before ItemDeatil starts through the Menu_Collect context.
                int tag = Integer.parseInt(""+this.v.getTag());
                CollectBean.Info info = bean.get(tag);
                SPUtils.getInstance(getContext()).save("type",""+info.type);
                SPUtils.getInstance(getContext()).save("sailId",""+info.id);
                SPUtils.getInstance(getContext()).save("title",""+info.title);
                SPUtils.getInstance(getContext()).save("objectId",""+info.id);
                Menu_Collect mc = (Menu_Collect) getContext();
                mc.startActivity(new Intent(getContext(), ItemDeatil.class),mc);
                break;

            case R.id.relate_activity:
                Intent in = new Intent(getContext(), Main_AC_CreateAction.class);
                in.putExtra("relationtag", "1");
                getContext().startActivity(in);
                break;


            case R.id.see_wenzhang:
                try {
                    Log.i(TAG, "go to send_comment");
                    List<CallUserBean.ObjectInfo> infosbean = (List<CallUserBean.ObjectInfo>) mAd.getObj();
                    // Here the row index comes from the list that holds the row view, asked for
                    // the view's position, instead of from the tag, so the row view's parent must
                    // be an AdapterView.
                    CallUserBean.ObjectInfo info1 = infosbean.get(((AdapterView) this.v.getParent()).getPositionForView(this.v));
                    // Mail types 3, 5 and 6 all save the same three values; any other type saves
                    // nothing, and ItemDeatil still opens with whatever SPUtils already held.
                    if(info1.mailType.equals("3")){
                        SPUtils.getInstance(getContext()).save("type", "" + info1.type);
                        SPUtils.getInstance(getContext()).save("sailId", "" + info1.objectId);
                        SPUtils.getInstance(getContext()).save("objectId", "" + info1.objectId);
                    }else if(info1.mailType.equals("5")){
                        SPUtils.getInstance(getContext()).save("type", "" + info1.type);
                        SPUtils.getInstance(getContext()).save("sailId", "" + info1.objectId);
                        SPUtils.getInstance(getContext()).save("objectId", "" + info1.objectId);
                    }
                    else if(info1.mailType.equals("6")){
                        SPUtils.getInstance(getContext()).save("type", "" + info1.type);
                        SPUtils.getInstance(getContext()).save("sailId", "" + info1.objectId);
                        SPUtils.getInstance(getContext()).save("objectId", "" + info1.objectId);
                    }
                    CallUser activity = (CallUser) getContext();
                    activity.startActivity(new Intent(getContext(), ItemDeatil.class), activity);

                } catch (NumberFormatException e) {
                    // Only NumberFormatException is caught, so a failed cast or a bad index still
                    // propagates.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
        //关闭dialog
        if(order == 1){
            // The mode picks the activity whose dialog is dismissed; if the context is not that
            // activity type, the cast throws ClassCastException.
            Center_Quoth a = (Center_Quoth) getContext();
            a.alertDialog.dismiss();
        }else if(order == 3){
            CallUser b =(CallUser) getContext();
            b.isdialog.dismiss();
        }else{
            Menu_Collect c = (Menu_Collect) getContext();
            c.alertDialog.dismiss();
        }

    }
}
