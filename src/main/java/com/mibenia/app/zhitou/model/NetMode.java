/*
 * Builds and sends JSON POST requests for list, home, comment and sign-up screens. Each
 * netController variant assembles a parameter map from its arguments, the stored login id or
 * shared preferences, then hands it to GsonStr. GsonStr wraps the map in a Volley
 * JsonObjectRequest and adds it to the application's shared request queue. Replies reach the
 * caller's listener asynchronously; failures go to a NetError that keeps the activity, map, URL
 * and progress frame, so it can close dialogs and offer a tap-to-retry.
 */
package com.mibenia.app.zhitou.model;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.mibenia.app.zhitou.application.HaoApplication;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.base.BaseActivity_Two;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMode
{
    //公共 template
    public static final int mPageSize = 20;


    public static String sessionid = "s";
    /**
     * Overwritten with the URL of every call to GsonStr, so it holds only the most recently
     * requested endpoint.
     */
    public static String mAPI;

    /**
     * 通用网络请求模板
     */
    public static void GsonStr(Activity ac, final Response.Listener<JSONObject> response, String api, final Map map, final FrameLayout progresscicle)
    {

        NetError netError=null;
        try
        {
            mAPI=api;
            // NetError keeps everything GsonStr received, so its retry handler can call GsonStr
            // again with the same activity, listener, URL, map and progress frame.
            netError = new NetError();
            netError.progresscicle=progresscicle;
            netError.response=response;
            netError.ac=ac;
            netError.map=map;
            netError.api=api;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The map is serialised as given: a value put as an Integer goes out as a JSON number, and
        // one put as a String goes out as a JSON string.
        JSONObject params = new JSONObject(map);

        Log.v("TAA", "编译为json字串:" + params.toString());

        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, api, params, response, netError)
        {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response)
            {
                Response<JSONObject> success;

                try
                {
                    // Decodes the body with the charset named in the response headers, falling
                    // back to Volley's default when none is given.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    String mHeader = response.headers.toString();
                    Log.w("LOG", "get headers in parseNetworkResponse " + response.headers.keySet());
                    String str = "";
                    Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                    Matcher m = pattern.matcher(mHeader);
                    if (m.find())
                    {
                        str = m.group();
                        Log.w("LOG", "cookie from server received");
                    }
                    Log.w("LOG", "cookie substring");
                    if (!str.equals(""))
                    {
                        str = str.substring(11, str.length() - 1);
                        Log.w("LOG", "cookie substring");
                        success = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } else
                    {
                        success=Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    }

                }
                catch (UnsupportedEncodingException e)
                {
                    // An unsupported charset, or a body that is not a JSON object, becomes a
                    // ParseError, which Volley delivers to NetError instead of the success
                    // listener.
                    success=Response.error(new ParseError(e));
                }
                catch (JSONException je)
                {

                    success=Response.error(new ParseError(je));
                }
                return success;
            }
        };
        // Only enqueues the request; this returns before any reply arrives, and the listener runs
        // later when Volley delivers the result.
        HaoApplication.get().get_requestQueue().add(jsonObjectRequest);
    }

    public static void netController(Activity ac, Response.Listener<JSONObject> response, int page, int status, String api, FrameLayout fm)
    {

        // Without a connection nothing is sent and only a toast is shown, so the listener is never
        // called and any progress frame stays as it is.
        boolean connected = Utils.isConnected(ac);
        if (connected)
        {
            Map map = new HashMap();
            // page, pageSize and actId are put as integers and so go out as JSON numbers, while
            // loginId is forced into a string.
            map.put("loginId", UserInfoBean.getLOGINID() + "");
            map.put("page", page);
            map.put("pageSize", mPageSize);
            map.put("actId", status);

            GsonStr(ac, response, api, map, fm);
        } else
        {
            Toast.makeText(ac, "没有网络", Toast.LENGTH_LONG).show();
        }

    }

    public static void netControllerJoin(Activity ac, Response.Listener<JSONObject> response, int page, int status, String api)
    {

        boolean connected = Utils.isConnected(ac);
        if (connected)
        {
            // Unlike netController, this sends no loginId and passes page and type as strings.
            // With no progress frame, a failure shows only the toast and offers no retry view.
            Map map = new HashMap();
            map.put("page", page + "");
            map.put("pageSize", mPageSize);
            map.put("type", status + "");

            GsonStr(ac, response, api, map, null);
        } else
        {
            Toast.makeText(ac, "没有网络", Toast.LENGTH_LONG).show();
        }

    }

    public static void netControllerHome(Activity ac, Response.Listener<JSONObject> response, int pageNum, int type, int heat, String api, FrameLayout progress)
    {

        boolean connected = Utils.isConnected(ac);
        if (connected)
        {
            String heatstr;
            // Sentinel inputs become empty strings, meaning no filter: type -1 with heat 2 sends
            // type "" and newsAndHeat "2", while type 3 with heat 0 sends "3" and "".
            if (heat == 0)
            {
                heatstr = "";
            } else
            {
                heatstr = heat + "";
            }
            String typestr;
            if (type == -1)
            {
                typestr = "";
            } else
            {
                typestr = type + "";
            }
            Map map = new HashMap();
            map.put("loginId", UserInfoBean.getLOGINID() + "");
            map.put("pageNum", pageNum + "");
            map.put("totalNum", "5");
            map.put("type", typestr + "");
            map.put("newsAndHeat", heatstr + "");

            GsonStr(ac, response, api, map, progress);
        } else
        {
            Toast.makeText(ac, "没有网络", Toast.LENGTH_LONG).show();
        }
    }

    public static void netControllerComment(Activity ac, Response.Listener<JSONObject> response, int page)
    {

        // There is no connectivity check here. type and objectId come from shared preferences,
        // each defaulting to "1", and the login id may be reloaded from storage by
        // InitModel.getLoginId.
        String msg_type = SPUtils.getInstance(ac).getString("type", "1");
        String objectId = SPUtils.getInstance(ac).getString("objectId", "1");
        String loginId = InitModel.getLoginId(ac);
        Map map = new HashMap();
        map.put("loginId", loginId);
        map.put("type", msg_type);
        map.put("objectId", objectId);
        map.put("page", page);
        map.put("pageSize", mPageSize);
        GsonStr(ac, response, API.COMENT, map, null);
    }


    public static void netControllerCheck(Activity ac, final Response.Listener<JSONObject> response, String phone, String company, String jop, String remarks, String realname)
    {
        // actId defaults to "-1" when preferences hold none. Every value is concatenated with an
        // empty string, so a null argument is sent as the text "null".
        String actId = SPUtils.getInstance(ac).getString("actId", "-1");
        Map map = new HashMap();
        map.put("userId", UserInfoBean.getLOGINID() + "");
        map.put("actId", actId + "");
        map.put("phone", phone + "");
        map.put("company", company + "");
        map.put("jop", jop + "");
        map.put("remarks", remarks + "");
        map.put("realName", realname + "");

        GsonStr(ac, response, API.JOIN, map, null);
    }

    /**
     * Error listener bound to one GsonStr call; GsonStr fills its fields before the request is
     * queued.
     */
    public static class NetError implements Response.ErrorListener
    {
        Activity ac;
        FrameLayout progresscicle;
        Response.Listener<JSONObject> response;
        Map map;
        String api;
        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            Toast.makeText(ac, "服务器异常", Toast.LENGTH_LONG).show();
            Utils.log2("请求 error"+(ac instanceof BaseActivity_One));
            // The activity is expected to extend BaseActivity_One or BaseActivity_Two; in either
            // case its loading dialog is dismissed.
            if (ac instanceof BaseActivity_One) {
                BaseActivity_One baseActivity_one= (BaseActivity_One) ac;
                baseActivity_one.dismissDialog();
            }else {
                ((BaseActivity_Two)ac).dismissDialog();
            }
            // The progress frame must hold a progress view at child 0 and a TextView at child 1.
            // The progress view is hidden and the error text is shown.
            if (progresscicle != null)
            {
                progresscicle.getChildAt(0).setVisibility(View.GONE);
                final TextView errorTv = (TextView) progresscicle.getChildAt(1);
                errorTv.setVisibility(View.VISIBLE);
                // Tapping the error text restores the progress view and repeats the request
                // through GsonStr. Each attempt builds a fresh NetError, so a retry can fail and
                // be retried again.
                errorTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        errorTv.setVisibility(View.GONE);
                        progresscicle.getChildAt(0).setVisibility(View.VISIBLE);
                        GsonStr(ac, response, api, map, progresscicle);
                    }
                });
            }
            Log.v("TAA", "VOLLEY,ERROR:" + volleyError);
        }
    }

}
