/*
 * Binds ReplayBean.PerMailBox entries, read from the inherited obj as a list, into layout_replay2
 * rows showing the related post title, sender, addressed user, message content and that user's
 * head image. The reply button and the head image both go to the inherited mClick. The button's
 * tag holds the whole entry, and the head's tag holds its userId as a string.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.ReplayBean;
import com.mibenia.app.zhitou.utils.API;

import java.util.List;

public class LAD_Replay extends BaseLAdapter {
    @Override
    public int getCount() {
        return ((List<ReplayBean.PerMailBox>)obj).size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ReplayBean.PerMailBox perMailBox=((List<ReplayBean.PerMailBox>)obj).get(position);
        if(convertView==null){
            holder=new ViewHolder();
            convertView= View.inflate(parent.getContext(), R.layout.layout_replay2,null);
            holder.repaly2_title= (TextView) convertView.findViewById(R.id.repaly2_title);
            holder.reoaly2_user= (TextView) convertView.findViewById(R.id.reoaly2_user);
            holder.replay2_calluser= (TextView) convertView.findViewById(R.id.replay2_calluser);
            holder.repaly2_content= (TextView) convertView.findViewById(R.id.repaly2_content);
            holder.item_mian_ac_head= (ImageView) convertView.findViewById(R.id.widget_circilehead);
            // Listeners are attached once at inflation; later binds only change the tags and text.
            convertView.findViewById(R.id.replay2_replaybtn).setOnClickListener(mClick);
            holder.item_mian_ac_head.setOnClickListener(mClick);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Both tags are set on every bind, so a recycled row carries the item and userId of the
        // entry it now shows.
        convertView.findViewById(R.id.replay2_replaybtn).setTag(perMailBox);
        holder.item_mian_ac_head.setTag(""+perMailBox.userId);

        // A missing post or sender shows as empty text, while userInfo is read without a check and
        // must be non-null.
        holder.repaly2_title.setText(perMailBox.object==null?"":perMailBox.object.title);
        holder.reoaly2_user.setText(perMailBox.sendUser==null?"":perMailBox.sendUser.username);
        holder.replay2_calluser.setText(perMailBox.userInfo.username);
        holder.repaly2_content.setText(perMailBox.content);
        // The image URL is API.IMG_BASE_URL plus the addressed user's headUrl; the parent context
        // is cast to Activity.
        caCheUtils.setImage(holder.item_mian_ac_head,API.IMG_BASE_URL+perMailBox.userInfo.headUrl, 0, 0, (Activity) parent.getContext());
        return convertView;
    }
}
