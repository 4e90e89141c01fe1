/*
 * Binds a list of FM_NewsBean.Info entries held in obj to layout_main_ac_create rows. These add
 * two clickable sections to the usual name, address, sponsor, def1, comment count and time fields.
 * Both sections share the base class listener mClick, attached once when a row is inflated, while
 * their tags are refreshed with the entry id on every bind so the listener can tell which entry
 * was tapped. A status text is derived from the start time and the current minute, and the head
 * image is requested under BASE_URL.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.utils.API;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LAD_M_AC_Create extends BaseLAdapter {
    @Override
    public BaseLAdapter setData(Object obj) {
        return super.setData(obj);
    }

    @Override
    public int getCount() {
        // obj must already be a list; a null obj fails here.
        return ((List<FM_NewsBean.Info>) obj).size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // All row ids are 0; the entry id travels in view tags instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        List<FM_NewsBean.Info> object = (List<FM_NewsBean.Info>) obj;
        FM_NewsBean.Info info = object.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.layout_main_ac_create, null);
            viewHolder.item_main_ac_name = (TextView) view.findViewById(R.id.item_main_ac_name);
            viewHolder.item_main_ac_time = (TextView) view.findViewById(R.id.item_main_ac_time);
            viewHolder.item_main_ac_firm = (TextView) view.findViewById(R.id.item_main_ac_firm);
            viewHolder.item_main_ac_msg = (TextView) view.findViewById(R.id.item_main_ac_msg);
            viewHolder.item_main_ac_apply = (TextView) view.findViewById(R.id.item_main_ac_apply);
            viewHolder.item_main_ac_address = (TextView) view.findViewById(R.id.item_main_ac_address);
            viewHolder.item_mian_ac_head = (ImageView) view.findViewById(R.id.item_mian_ac_head);
            viewHolder.item_main_ac_dl = (LinearLayout) view.findViewById(R.id.item_main_ac_dl);
            viewHolder.item_main_ac_manage = (LinearLayout) view.findViewById(R.id.item_main_ac_manage);
            viewHolder.zt = (TextView) view.findViewById(R.id.zt);
            // Listeners are set only on newly inflated views; recycled views keep them, so only
            // the tags need updating on each bind.
            viewHolder.item_main_ac_dl.setOnClickListener(mClick);
            viewHolder.item_main_ac_manage.setOnClickListener(mClick);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tag = info.id + "";
        // Set on every bind, because a recycled row would otherwise hand the click listener the id
        // of the entry it showed before.
        viewHolder.item_main_ac_dl.setTag(info.id);
        viewHolder.item_main_ac_manage.setTag(info.id);
        viewHolder.item_main_ac_name.setText(info.name);
        viewHolder.item_main_ac_address.setText(info.activityAddress);
        viewHolder.item_main_ac_firm.setText(info.sponsor);
        viewHolder.item_main_ac_apply.setText(info.def1);
        viewHolder.item_main_ac_msg.setText(info.numComment + "");
        viewHolder.item_main_ac_time.setText(info.statrTime + "-" + info.endTime);

        String str = info.statrTime.toString();
        String str2 = str.replaceAll("[\u4e00-\u9fa5]+", "");       //删除字符串中的所有汉字;
        try {
            long A = Long.parseLong(str2);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String datebuffer = formatter.format(new Date());
            datebuffer=datebuffer.replace(" ", "");
            datebuffer= datebuffer.replace("-","");
            // B is the current minute as a yyyyMMddHHmm number and A is the start time with its
            // Chinese characters removed; the row counts as open only while B is strictly smaller.
            long B=Long.parseLong(datebuffer.replace(":",""));

            Log.i("AdapterLog",A+":"+B);
            if (B<A){
                viewHolder.zt.setText("活动报名中");
            }else {
                viewHolder.zt.setText("报名已结束");
            }
        } catch (NumberFormatException e) {
            Log.i("AdapterLog","" + e);
        }
        // No image is requested for a null pictureUrl.
        if (info.pictureUrl != null) {
            caCheUtils.setImage(viewHolder.item_mian_ac_head, API.BASE_URL + info.pictureUrl, i, 0, (Activity) viewGroup.getContext());
        }
        return view;
    }
}
