/*
 * Binds the FM_NewsBean.Info list held in obj to layout_main_ac rows, recycling views through a
 * ViewHolder kept in the row tag. Each call fills the text fields with a leading space and stores
 * the entry id in the holder. It then derives a status text by comparing the start time with the
 * current minute and asks caCheUtils for the head image under IMG_BASE_URL. A null obj yields zero
 * rows.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LAD_Join extends BaseLAdapter {
    private String day;
    private String hour;
    private String minute;
    private String month;
    Calendar c = Calendar.getInstance();

    @Override
    public BaseLAdapter setData(Object obj) {
        return super.setData(obj);
    }
    @Override
    public int getCount() {
        // Returning 0 for a null obj lets the adapter be attached before data arrives; getView
        // casts obj with no check, but it is only called when the count is above zero.
        return obj == null ? 0 :((List<FM_NewsBean.Info>)obj).size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final FM_NewsBean.Info info = ((List<FM_NewsBean.Info>)obj).get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.layout_main_ac, null);
            viewHolder.zt = (TextView) view.findViewById(R.id.zt);
            viewHolder.item_main_ac_name = (TextView) view.findViewById(R.id.item_main_ac_name);
            viewHolder.item_main_ac_time = (TextView) view.findViewById(R.id.item_main_ac_time);
            viewHolder.item_main_ac_firm = (TextView) view.findViewById(R.id.item_main_ac_firm);
            viewHolder.item_main_ac_msg = (TextView) view.findViewById(R.id.item_main_ac_msg);
            viewHolder.item_main_ac_apply = (TextView) view.findViewById(R.id.item_main_ac_apply);
            viewHolder.item_main_ac_address = (TextView) view.findViewById(R.id.item_main_ac_address);
            viewHolder.item_mian_ac_head = (ImageView) view.findViewById(R.id.item_mian_ac_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The entry id is rewritten on every bind, so a recycled holder never keeps an earlier
        // row's id.
        viewHolder.tag = info.id+"";
        viewHolder.item_main_ac_name.setText(" "+info.name);
        viewHolder.item_main_ac_address.setText(" "+info.activityAddress);
        viewHolder.item_main_ac_firm.setText(" "+info.sponsor);
        viewHolder.item_main_ac_apply.setText(" "+info.def1);
        viewHolder.item_main_ac_msg.setText(" "+info.numComment + "");

        // statrTime must be non-null because toString runs outside the try; the Chinese characters
        // are removed so that the rest can be parsed as one number.
        String str = info.statrTime.toString();
        String str2 = str.replaceAll("[\u4e00-\u9fa5]+", "");       //删除字符串中的所有汉字;
        try {
            long A = Long.parseLong(str2);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String datebuffer = formatter.format(new Date());
            datebuffer=datebuffer.replace(" ", "");
            datebuffer= datebuffer.replace("-","");
            // The current time becomes a yyyyMMddHHmm number: text of the shape yyyy-MM-dd HH:mm
            // loses its space, two dashes and colon, leaving 12 digits.
            long B=Long.parseLong(datebuffer.replace(":",""));

            Log.i("AdapterLog",A+":"+B);
            // The row counts as open only while the current number is strictly smaller than the
            // start number; an equal value already shows the ended text.
            if (B<A){
                viewHolder.zt.setText("活动报名中");
            }else {
                viewHolder.zt.setText("报名已结束");
            }
        } catch (NumberFormatException e) {
            Log.i("AdapterLog","" + e);
        }
        viewHolder.item_main_ac_time.setText(" "+info.statrTime + "-" + info.endTime);
        // A null pictureUrl skips the image request and leaves the ImageView's current content.
        if (info.pictureUrl != null) {
            caCheUtils.setImage(viewHolder.item_mian_ac_head, API.IMG_BASE_URL + info.pictureUrl, i, 0, (Activity) viewGroup.getContext());
        }
        return view;
    }
}
