/*
 * Binds a list of PersonDto records into layout_person_list rows showing name, company, job,
 * sign-up time, a signed-in label and a head image, and groups the rows under letter headers. The
 * header logic runs through the SectionIndexer pair. getView asks getSectionForPosition for the
 * row's code and shows the header only when getPositionForSection maps that code back to the same
 * row. The list should be sorted by sort letters so that rows sharing a letter sit under one
 * header. updateListView swaps in a new list and redraws, and order and mIvResuoce are read on
 * every bind.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.dto.PersonDto;
import com.mibenia.app.zhitou.utils.API;

import java.util.List;


public class LAD_PinYinSort extends BaseLAdapter implements SectionIndexer {
    private LayoutInflater inflater;

    private List<PersonDto> list;

    private Activity mActivity;

	/**
	 * When this is 1, every letter header is hidden after the normal header logic has run.
	 */
	private int order;

	/**
	 * A value of 0 skips setImageResource, so the right icon keeps whatever image its view already
	 * shows.
	 */
	private int mIvResuoce;



	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getmIvResuoce() {
		return mIvResuoce;
	}

	public void setmIvResuoce(int mIvResuoce) {
		this.mIvResuoce = mIvResuoce;
	}

	public LAD_PinYinSort(Activity mActivity, List<PersonDto> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    /**
     * Stores the new list reference, then notifyDataSetChanged makes the ListView call getCount
     * and getView again.
     */
    public void updateListView(List<PersonDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final PersonDto mContent = list.get(position);
        if (view == null) {
			// The inflater is fetched only when a new row is built; recycled rows bring their
			// ViewHolder back through the view tag.
			inflater=(LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_person_list, null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) view.findViewById(R.id.head);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvContent = (LinearLayout) view.findViewById(R.id.content);
            viewHolder.right_iv = (ImageView) view.findViewById(R.id.right_iv);
            viewHolder.info = (TextView) view.findViewById(R.id.info);
            viewHolder.jop = (TextView) view.findViewById(R.id.jop);
			viewHolder.tv_join_qd=(TextView) view.findViewById(R.id.user_list_qd);
			viewHolder.tv_join_time=(TextView) view.findViewById(R.id.user_list_tm);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mContent == null) {
            return null;
        } else {
            viewHolder.tvTitle.setText(mContent.getName());
            viewHolder.info.setText("公司:" + mContent.getAddress_job());
            viewHolder.jop.setText("职务: " + mContent.getJob());
			viewHolder.tv_join_time.setText("报名时间:"+mContent.getTs());
			// A def1 of "Y" picks the first label and any other value, null included, picks the
			// second.
			try {
				if("Y".equals(mContent.getDef1())){
					viewHolder.tv_join_qd.setText("已签到");
				}else{
					viewHolder.tv_join_qd.setText("未签到");
				}
			}catch (Exception e){
				e.printStackTrace();
			}


             // The image URL is API.IMG_BASE_URL plus the person's head path, and the parent
             // context is cast to Activity, so the list must be hosted in an Activity.
             caCheUtils.setImage(viewHolder.ivHead,API.IMG_BASE_URL+mContent.getHead(),0,0, (Activity) parent.getContext());
			if(mIvResuoce!=0){
				viewHolder.right_iv.setImageResource(mIvResuoce);
			}
			// Both clickable views share the inherited mClick and are tagged with the person's
			// user id, so the clicked view itself identifies the row.
			viewHolder.right_iv.setOnClickListener(mClick);
			viewHolder.ivHead.setOnClickListener(mClick);
			viewHolder.ivHead.setTag(mContent.getUserId());
			viewHolder.right_iv.setTag(mContent.getUserId());

            if (mContent == null) {
                return view;
            }
            // Traced for sort letters A, A, B: position 1 has section 'A',
            // getPositionForSection('A') returns 0, so its header is hidden; position 2 gets 2
            // back and shows B. Sort letters of exactly ☆ get the (管理员) suffix.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText((mContent.getSortLetters().equals("☆"))?(mContent.getSortLetters()+"(管理员)"):mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(mContent.getName());

			if(order==1){
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
        }
        return view;

    }

    /**
     * Holds the row's child views, looked up once per inflated row, so later binds skip
     * findViewById.
     */
    final static class ViewHolder {
        ImageView ivHead;
        TextView tvLetter;
        TextView tvTitle,info,jop,tv_join_time,tv_join_qd;
        LinearLayout tvContent;
        ImageView right_iv;
    }

    /**
     * Returns the first char of the row's sort letters as the section code.
     */
    public int getSectionForPosition(int position) {
         return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top and returns the first row whose upper-cased first sort character equals
     * section, or -1 if no row matches; each row's sort letters must be non-empty, or charAt(0)
     * throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

}
