/*
 * Builds a mixed list from a SourchBean held in the inherited obj, with one row per entry in its
 * object list. Each entry's type string, parsed as an int, picks a row layout through
 * getItemViewType. getView then dispatches to getItem1 (layout_main_ct: project name, money,
 * platform), getItem2 (layout_main_ct2: content and comment count) or getItem3 (layout_main_ct3:
 * people, times, sponsor, address). ListView recycles views by view type, so each builder receives
 * only a convertView of its own layout and can rely on the ViewHolder in its tag. The
 * constructor's context is cast to Activity for image loading.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.SourchBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CircleImageView;

public class LAD_Sourch extends BaseLAdapter {
    /**
     * These are the codes carried in each entry's type field; 1, 2 and 3 select layout_main_ct,
     * layout_main_ct2 and layout_main_ct3.
     */
    private final int ITEM_TALK = 1;
    private final int TOPIC_TALK = 2;
    private final int ACTION_TALK = 3;
    Context ac;

    public LAD_Sourch(Context ac) {
        this.ac = ac;
    }

    @Override
    public int getCount() {
        return ((SourchBean) obj).object.size();
    }

    @Override
    public Object getItem(int position) {
        return View.inflate(ac, R.layout.layout_main_ct, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is parsed on every call, and a non-numeric type throws
        // NumberFormatException.
        return Integer.parseInt(((SourchBean) obj).object.get(position).type);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires each view type to lie between 0 and getViewTypeCount() - 1; the codes
        // run from 1 to 3, so the count is 4 and slot 0 stays unused while types stay in that
        // range.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SourchBean.Object results = ((SourchBean) obj).object.get(position);
        int itemViewType = getItemViewType(position);
        // A type outside 1 to 3, such as 0, matches no case, and the convertView passed in is
        // returned unchanged.
        switch (itemViewType) {
            case ITEM_TALK:
                convertView = getItem1(position, convertView, results);
                break;
            case TOPIC_TALK:
                convertView = getItem2(position, convertView, results);
                break;
            case ACTION_TALK:
                convertView = getItem3(position, convertView, results);
                break;
        }
        return convertView;
    }

    private View getItem3(int position, View convertView, SourchBean.Object results) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ac, R.layout.layout_main_ct3, null);
            holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
            holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
            holder.item_mian3_num = (TextView) convertView.findViewById(R.id.item_mian3_num);
            holder.item_mian3_date = (TextView) convertView.findViewById(R.id.item_mian3_date);
            holder.item_mian3_host = (TextView) convertView.findViewById(R.id.item_mian3_host);
            holder.item_mian3_address = (TextView) convertView.findViewById(R.id.item_mian3_address);
            holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
            holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // peopleNum fills both the labeled count and item_mian_msg_person_num; the time line joins
        // start and end, so 9:00 and 11:00 give 时间: 9:00至11:00.
        holder.item_mian3_num.setText("人数:  " + results.peopleNum);
        holder.item_mian3_date.setText("时间: " + results.statrTime + "至" + results.endTime);
        holder.item_mian3_host.setText("主办: " + results.sponsor);
        holder.item_mian3_address.setText("地点: " + results.activityAddress);
        holder.item_main_intro_tv.setText("  " + results.title);
        Utils.log2("item_mian_msg_time:" + holder.item_mian_msg_time + "_" + results.ts);
        holder.item_mian_msg_time.setText(" " + results.ts);
        holder.item_mian_msg_person_num.setText(" " + results.peopleNum);
        // Head images in all three builders load from API.BASE_URL plus headUrl.
        caCheUtils.setImage(holder.item_mian_head_iv, API.BASE_URL + results.headUrl, 0, 0, (Activity) ac);

        return convertView;
    }


    private View getItem2(int position, View convertView, SourchBean.Object results) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ac, R.layout.layout_main_ct2, null);
            holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
            holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
            holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);
            holder.item_mian2_content = (TextView) convertView.findViewById(R.id.item_mian2_content);
            holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
            holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_main_intro_tv.setText(" " + results.title);
        holder.item_main_name_tv.setText(" " + results.sponsor);

        holder.item_mian_msg_time.setText(" " + results.ts);
        // Rows of this type put numComment in the person-count view, where getItem3 puts
        // peopleNum.
        holder.item_mian_msg_person_num.setText(" " + results.numComment);
        holder.item_mian2_content.setText(" " + results.content);

        caCheUtils.setImage(holder.item_mian_head_iv, API.BASE_URL + results.headUrl, 0, 0, (Activity) ac);


        return convertView;
    }

    private View getItem1(int position, View convertView, SourchBean.Object results) {
        // The label prefixes start as string resources. For a freshly inflated row they are
        // replaced by the text the layout already shows in the three label views, so fresh rows
        // use the layout's labels and recycled rows use the resources.
        String name = ac.getString(R.string.main_item_name);
        String financing = ac.getString(R.string.main_financing_num);
        String terrace = ac.getString(R.string.main_terrace);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ac, R.layout.layout_main_ct, null);
            holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
            holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
            holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);
            holder.item_mian_msg_name = (TextView) convertView.findViewById(R.id.item_mian_msg_name);
            holder.item_mian_msg_financing = (TextView) convertView.findViewById(R.id.item_mian_msg_financing);
            holder.item_mian_msg_terrace = (TextView) convertView.findViewById(R.id.item_mian_msg_terrace);
            holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
            holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
            name = "" + holder.item_mian_msg_name.getText();
            financing = "" + holder.item_mian_msg_financing.getText();
            terrace = "" + holder.item_mian_msg_terrace.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_main_intro_tv.setText(results.title);
        holder.item_main_name_tv.setText(results.sponsor);
        // Each line is a space, then the label, then the value; with label L and projName P the
        // view shows " LP".
        holder.item_mian_msg_name.setText(" " + name + results.projName);
        holder.item_mian_msg_financing.setText(" " + financing + results.money);
        holder.item_mian_msg_terrace.setText(" " + terrace + results.platform);
        holder.item_mian_msg_time.setText(" " + results.ts);
        holder.item_mian_msg_person_num.setText(" " + results.numComment);
        caCheUtils.setImage(holder.item_mian_head_iv, API.BASE_URL + results.headUrl, 0, 0, (Activity) ac);


        return convertView;
    }
}
