/*
 * Binds a list of FM_NewsBean.Info entries, held in obj, to layout_main_ac rows showing name,
 * address, sponsor, def1, comment count and a start-end range. getView also derives a status text
 * by comparing the start time with the current minute, then asks caCheUtils for the head image
 * under IMG_BASE_URL. Views are recycled through a ViewHolder stored as the row's tag, so each
 * bound field is rewritten on every call.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LAD_FM_News extends BaseLAdapter {

    private FM_NewsBean bean;

    @Override
    public BaseLAdapter setData(Object obj) {
        return super.setData(obj);
    }

    @Override
    public int getCount() {
        // There is no null check, so obj must already be a list when the list view first asks for
        // the count.
        return ((List<FM_NewsBean.Info>) obj).size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; code that needs a row's data must read obj itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Utils.log2("getView:" + i);
        FM_NewsBean.Info info = ((List<FM_NewsBean.Info>) obj).get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.layout_main_ac, null);
            viewHolder.item_main_ac_name = (TextView) view.findViewById(R.id.item_main_ac_name);
            viewHolder.item_main_ac_time = (TextView) view.findViewById(R.id.item_main_ac_time);
            viewHolder.item_main_ac_firm = (TextView) view.findViewById(R.id.item_main_ac_firm);
            viewHolder.item_main_ac_msg = (TextView) view.findViewById(R.id.item_main_ac_msg);
            viewHolder.item_main_ac_apply = (TextView) view.findViewById(R.id.item_main_ac_apply);
            viewHolder.item_main_ac_address = (TextView) view.findViewById(R.id.item_main_ac_address);
            viewHolder.item_mian_ac_head = (ImageView) view.findViewById(R.id.item_mian_ac_head);
            viewHolder.zt = (TextView) view.findViewById(R.id.zt);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_main_ac_name.setText(info.name);
        viewHolder.item_main_ac_address.setText(info.activityAddress);
        viewHolder.item_main_ac_firm.setText(info.sponsor);
        viewHolder.item_main_ac_apply.setText(info.def1);
        // Concatenation with an empty string makes the argument a String, whatever numComment's
        // type is.
        viewHolder.item_main_ac_msg.setText(info.numComment + "");
        viewHolder.item_main_ac_time.setText(info.statrTime + "-" + info.endTime);

        // statrTime must be non-null, since toString runs before the try block.
        String str = info.statrTime.toString();
        String str2 = str.replaceAll("[\u4e00-\u9fa5]+", "");       //删除字符串中的所有汉字;
        try {
            long A = Long.parseLong(str2);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String datebuffer = formatter.format(new Date());
            datebuffer=datebuffer.replace(" ", "");
            datebuffer= datebuffer.replace("-","");
            // B is the current local time as a 12-digit yyyyMMddHHmm number, built by formatting
            // and then dropping the space, the dashes and the colon.
            long B=Long.parseLong(datebuffer.replace(":",""));

            Log.i("AdapterLog",A+":"+B);
            // While the current minute is strictly before the start, the row shows the
            // registration-open text; at or after it, the ended text. The numeric comparison only
            // follows time order when the stripped start time has the same yyyyMMddHHmm digit
            // layout.
            if (B<A){
                viewHolder.zt.setText("活动报名中");
            }else {
                viewHolder.zt.setText("报名已结束");
            }
        } catch (NumberFormatException e) {
            Log.i("AdapterLog","" + e);
        }
        // With no pictureUrl no image is requested and the ImageView keeps its current content.
        if (info.pictureUrl != null) {
            caCheUtils.setImage(viewHolder.item_mian_ac_head, API.IMG_BASE_URL + info.pictureUrl, i, 0, (Activity) viewGroup.getContext());
        }
        return view;
    }
}
