/*
 * Adapts one of two lists into rows of the same layout_quoth layout, and the order field chooses
 * which. With order 1, the inherited obj is read as a list of QuothBean.Object and QuothSay builds
 * the rows. Otherwise obj is read as a list of Quoth_MyComment.ObjectInfo and QuothComment builds
 * them, also filling quoth_calluser with parentName. getCount and getView both branch on order, so
 * order must match obj before the ListView asks for rows. Both builders route the menu view's
 * clicks to the inherited mClick.
 */
package com.mibenia.app.zhitou.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.QuothBean;
import com.mibenia.app.zhitou.bean.Quoth_MyComment;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.List;

public class LAD_Quoth extends BaseLAdapter{
    private static final String TAG = "LAD_Quoth";
    /**
     * A value of 1 selects the post list and QuothSay; any other value selects the comment list
     * and QuothComment.
     */
    private int order;
    /**
     * Holds the first parent that getView receives unless setParent supplied one earlier.
     */
    private ViewGroup parent;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public int getCount() {
        // Counts whichever list order selects; obj must be a List.
        int count=0;
        if(order==1){
            count=((List<QuothBean.Object>) obj).size();
        }else {
            count=((List<Quoth_MyComment.ObjectInfo>) obj).size();
        }
        return count;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = order==1?QuothSay(position, convertView, parent): QuothComment(position, convertView, parent);
        return view;
    }

    @NonNull
    private View QuothSay(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        QuothBean.Object object=((List<QuothBean.Object>)obj).get(position);
        // Only the first parent seen is kept, and later calls with another parent leave it
        // unchanged.
        if(this.parent==null){
            this.parent=parent;
        }
        if(convertView==null){
            holder=new ViewHolder();
            convertView= View.inflate(parent.getContext(), R.layout.layout_quoth,null);
            // Post rows hide the quoth_group block once at inflation, and it stays hidden when the
            // row is recycled.
            convertView.findViewById(R.id.quoth_group).setVisibility(View.GONE);
            holder.item_quoth_menu= (TextView) convertView.findViewById(R.id.item_quoth_menu);
            holder.item_quoth_time= (TextView) convertView.findViewById(R.id.item_quoth_time);
            holder.item_quoth_content= (TextView) convertView.findViewById(R.id.item_quoth_content);
            holder.item_quoth_title= (TextView) convertView.findViewById(R.id.item_quoth_title);
            holder.item_edit_name_tv= (TextView) convertView.findViewById(R.id.quoth_calluser);
            holder.item_quoth_menu.setOnClickListener(mClick);
            // holder.tag is written only when the row is inflated, so it holds the activityId of
            // the item the row was first built for.
            holder.tag=object.activityId;
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.item_quoth_title.setText(object.title);
        holder.item_quoth_content.setText(object.content);
        holder.item_quoth_time.setText(object.ts);
        // The position tag is refreshed on every bind, so the tapped menu view carries its current
        // row position.
        holder.item_quoth_menu.setTag(position);
        Utils.log2("position:"+position+"——————convertView:"+convertView);
        return convertView;
    }

    @NonNull
    private View QuothComment(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Quoth_MyComment.ObjectInfo objectInfo=((List<Quoth_MyComment.ObjectInfo>)obj).get(position);
        if(this.parent==null){
            this.parent=parent;
        }
        if(convertView==null){
            holder=new ViewHolder();
            convertView= View.inflate(parent.getContext(), R.layout.layout_quoth,null);
            holder.item_quoth_menu= (TextView) convertView.findViewById(R.id.item_quoth_menu);
            // Comment rows hide the menu but still attach mClick to it.
            holder.item_quoth_menu.setVisibility(View.GONE);
            holder.item_quoth_time= (TextView) convertView.findViewById(R.id.item_quoth_time);
            holder.item_quoth_content= (TextView) convertView.findViewById(R.id.item_quoth_content);
            holder.item_quoth_title= (TextView) convertView.findViewById(R.id.item_quoth_title);
            holder.item_edit_name_tv= (TextView) convertView.findViewById(R.id.quoth_calluser);
            holder.item_quoth_menu.setOnClickListener(mClick);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        Utils.log2(" holder.item_quoth_content:"+holder.item_quoth_content+"obj:"+objectInfo.sayObject);
        // When sayObject is null the post's fields are emptied, so a recycled row keeps none of the
        // previous item's text.
        holder.item_edit_name_tv.setText(objectInfo.parentName);
        if(objectInfo.sayObject!=null){
            holder.item_quoth_title.setText(objectInfo.sayObject.title);
            holder.item_quoth_content.setText(objectInfo.sayObject.content);
            holder.item_quoth_time.setText(""+objectInfo.sayObject.ts);
            // The menu's position tag is written only when the post exists; the menu stays hidden
            // in either case.
            holder.item_quoth_menu.setTag(position);
        }else {
            holder.item_quoth_title.setText("");
            holder.item_quoth_content.setText("");
            holder.item_quoth_time.setText("");
        }
        Utils.log2("position:"+position+"——————convertView:"+convertView);
        return convertView;
    }


}
