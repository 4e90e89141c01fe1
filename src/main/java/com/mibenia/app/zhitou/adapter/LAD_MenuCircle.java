/*
 * Binds a list of CollectBean.Info entries held in obj to layout_quoth rows showing time, content,
 * title and comment count, each passed through StringUtils.getTrueStr. The menu text gets the base
 * class listener mClick and is tagged with the row position. The holder keeps the bound entry in
 * its obj field.
 */
package com.mibenia.app.zhitou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CollectBean;
import com.mibenia.app.zhitou.utils.StringUtils;

import java.util.List;

public class LAD_MenuCircle extends BaseLAdapter {

    /**
     * Holds the first parent passed to getView, unless one was set earlier through setParent.
     */
    private ViewGroup parent;

    public ViewGroup getParent() {
        return parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public int getCount() {
        // A null obj gives an empty list instead of a cast failure.
        return obj == null ? 0 : ((List<CollectBean.Info>) obj).size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.parent == null) {
            this.parent = parent;
        }
        ViewHolder holder;
        CollectBean.Info info=((List<CollectBean.Info>) obj).get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.layout_quoth, null);
            holder.item_quoth_menu = (TextView) convertView.findViewById(R.id.item_quoth_menu);
            holder.item_quoth_time = (TextView) convertView.findViewById(R.id.item_quoth_time);
            holder.item_quoth_content = (TextView) convertView.findViewById(R.id.item_quoth_content);
            holder.item_quoth_title = (TextView) convertView.findViewById(R.id.item_quoth_title);
            holder.item_quoth_conment = (TextView) convertView.findViewById(R.id.item_quoth_conment);
            holder.item_quoth_menu.setOnClickListener(mClick);
            // The point view is hidden once, at inflation; nothing in this adapter shows it again.
            convertView.findViewById(R.id.point).setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.obj = info;
        holder.item_quoth_time.setText(StringUtils.getTrueStr(info.ts));
        holder.item_quoth_content.setText(StringUtils.getTrueStr(info.content));
        holder.item_quoth_title.setText(StringUtils.getTrueStr(info.title));
        holder.item_quoth_conment.setText(StringUtils.getTrueStr(info.numComment));
        // The position tag is rewritten on every bind, so a click on a recycled row reports the
        // row's current position.
        holder.item_quoth_menu.setTag(position);
        return convertView;
    }
}
