/*
 * Binds the entries of an FM_NewsBean's object list to layout_main_ac rows, reusing views through
 * a ViewHolder stored in the row tag. Each bind rewrites the text fields and sets a status text by
 * comparing the start time with the current minute. It then either requests the head image under
 * BASE_URL or clears it, so no status or image from an earlier row survives recycling. obj must
 * hold an FM_NewsBean with a non-null object list before the count is asked for.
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

public class LAD_M_AC_Sign extends BaseLAdapter {

    @Override
    public BaseLAdapter setData(Object obj) {
        return super.setData(obj);
    }

    @Override
    public int getCount() {
        // The size is logged and then read again for the return value; both reads go through the
        // same unchecked cast.
        Utils.log2("((FM_NewsBean) obj).object.size():" + ((FM_NewsBean) obj).object.size());
        return ((FM_NewsBean) obj).object.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Utils.log2("getView:" + i);
        FM_NewsBean.Info info = ((FM_NewsBean) obj).object.get(i);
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
        viewHolder.item_main_ac_msg.setText(info.numComment + "");
        viewHolder.item_main_ac_time.setText(info.statrTime + "-" + info.endTime);
        // statrTime must be non-null because toString runs before the try.
        String str = info.statrTime.toString();
        String str2 = str.replaceAll("[\u4e00-\u9fa5]+", "");       //删除字符串中的所有汉字;
        try {
            long A = Long.parseLong(str2);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String datebuffer = formatter.format(new Date());
            datebuffer=datebuffer.replace(" ", "");
            datebuffer= datebuffer.replace("-","");
            // The current minute becomes a 12-digit yyyyMMddHHmm number once the space, dashes and
            // colon are removed from the formatted text.
            long B=Long.parseLong(datebuffer.replace(":",""));

            Log.i("AdapterLog",A+":"+B);
            // The row is open while the current minute is strictly earlier than the start; an
            // equal or later minute shows the ended text. The numbers only match time order when A
            // has the same digit layout as B.
            if (B<A){
                viewHolder.zt.setText("活动报名中");
            }else {
                viewHolder.zt.setText("报名已结束");
            }
        } catch (NumberFormatException e) {
            Log.i("AdapterLog","" + e);
            // Clearing zt on a parse failure keeps a recycled row from showing the previous
            // entry's status.
            viewHolder.zt.setText("");
        }

        // No pictureUrl means no image request; the ImageView is cleared.
        if (info.pictureUrl != null) {
            caCheUtils.setImage(viewHolder.item_mian_ac_head, API.BASE_URL + info.pictureUrl, i, 0, (Activity) viewGroup.getContext());
        } else {
            viewHolder.item_mian_ac_head.setImageDrawable(null);
        }
        return view;
    }
}
