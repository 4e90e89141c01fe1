/*
 * Holds references to the child views of list rows, so an adapter can look them up once and keep
 * them with the row. Fields that share a prefix belong to the same row layout. Most fields are
 * package-private, so only classes in this adapter package can read or set them; img, obj and tag
 * are public.
 */
package com.mibenia.app.zhitou.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.views.CircleImageView;

public class ViewHolder{
    TextView calluser_user_tv;
	TextView calluser_content;
	TextView calluser_user_tag;
	TextView calluser_user_my;
	TextView item_quoth_menu;
	TextView zt;
    TextView comdetail_username;
	TextView comdetail_time;
	TextView comdetail_praise;
	TextView item_quoth_title;
	TextView item_quoth_content;
	TextView item_quoth_time;
	TextView item_quoth_conment;
	CircleImageView item_mian_head_iv;TextView item_mian_msg_name;
	TextView item_mian_msg_person_num;
	TextView item_mian_msg_terrace;
	TextView item_mian_msg_time;
	TextView item_mian_msg_financing;
	TextView item_mian_approve;
	TextView item_mian_trade;
	TextView item_mian_ispay;
	
	TextView reoaly2_user;
	TextView repaly2_content;
	TextView repaly2_title;
	 TextView replay2_calluser;
	 CircleImageView widget_circilehead;
	 TextView item_mian2_content;
	 TextView main_item_tag;
	TextView item_mian3_address;TextView item_mian3_num;
	TextView item_mian3_date;TextView item_mian3_host;
	TextView item_edit_name_tv;
	TextView item_edit_intro_tv;
	ImageView item_edit_iv;
	TextView item_main_name_tv;
	TextView item_main_intro_tv;
	TextView main_item_intro_group;
	public ImageView img;
	/*活動*/
	LinearLayout item_main_ac_dl;
	LinearLayout item_main_ac_manage;
	TextView item_main_ac_name;
	ImageView item_mian_ac_head;
	TextView item_main_ac_firm;
	TextView item_main_ac_address;
	TextView item_main_ac_time;
	TextView item_main_ac_apply;
	TextView item_main_ac_msg;
	
	/**
	 * obj and tag carry any extra value for a row alongside its views; no shown code sets or reads
	 * them.
	 */
	public Object obj;
	public String tag;
}
