/*
 * Feeds a list with one row per entry in the bean's actDatas list, inflating layout_ac_edit rows
 * and reusing them through a ViewHolder kept in the view tag. obj must already hold a
 * Main_EditBean whose object and actDatas are non-null, because getCount and getView cast and
 * dereference it with no check.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.Main_EditBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.List;

public class LAD_Edit extends BaseLAdapter {

    @Override
    public int getCount() {
        Utils.log2("((Main_EditBean) obj).object.actDatas.size():" + ((Main_EditBean) obj).object.actDatas.size());
        // The row count is read from obj on every call, so swapping the bean and notifying the
        // list is enough to change it.
        return ((Main_EditBean) obj).object.actDatas.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Utils.log2("getView.actDatas.size():" + viewGroup.getChildCount() + "__" + i);
        Main_EditBean bean = (Main_EditBean) obj;
        List<Main_EditBean.Object.ActDatas> actDatas = bean.object.actDatas;
        Main_EditBean.Object.ActDatas actData = actDatas.get(i);

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.layout_ac_edit, null);
            viewHolder.item_edit_iv = (ImageView) view.findViewById(R.id.item_edit_iv);
            viewHolder.item_edit_name_tv = (TextView) view.findViewById(R.id.item_edit_name_tv);
            viewHolder.item_edit_intro_tv = (TextView) view.findViewById(R.id.item_edit_intro_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Utils.log2("id:" + actData.id);
        viewHolder.tag = "" + actData.id;
        // The name comes from actBaseinfo rather than from the row's own entry, so every row shows
        // the same name.
        viewHolder.item_edit_name_tv.setText(bean.object.actBaseinfo.name);
        viewHolder.item_edit_intro_tv.setText(actData.fileContent);
        // The cast needs the list's context to be an Activity.
        caCheUtils.setImage(viewHolder.item_edit_iv, API.BASE_URL + actData.fileUrl, i, 0, (Activity) viewGroup.getContext());
        return view;
    }
}
