/*
 * Builds and shows the app's dialogs from any Activity: a loading spinner, an image-source
 * chooser, a confirm prompt, picker dialogs that write the chosen value into a TextView, and three
 * QuothDialog popups. The loading dialog lives in one static field, so popueDialogShow must run
 * before popueDialogDismiss, and only the latest spinner shown can be dismissed. Picker dialogs
 * read the picker's selection only when the positive button is pressed.
 */
package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.views.CityPicker;
import com.mibenia.app.zhitou.views.QuothDialog;
import com.mibenia.app.zhitou.views.ScrollerNumberPicker;
import com.mibenia.app.zhitou.views.TimeSelector;

import java.io.File;
import java.util.ArrayList;

public class DialogUtils {

	private static ProgressDialog dialog = null;

	public static void popueDialogShow(Activity ac) {
		String title = ac.getResources().getString(R.string.loading);
		String message = ac.getResources().getString(R.string.loading_msg);
		// Indeterminate and cancelable, so the back key can close it, and no cancel listener is
		// told.
		dialog = ProgressDialog
				.show(ac, "" + title, message, true, true, null);
	}

	public static void popueDialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}else{
			// Dismissing before any show only logs; the field is not cleared after dismiss, so a
			// later call dismisses the same dialog again.
			Log.v("TAA", "DialogUtils--popueDialogDismiss:__NULL");
		}
	}
	
	/**
	 * 带按钮的窗口
	 */
	public static void CameraToastDialog(final Activity ac){
		new AlertDialog.Builder(ac)
		.setTitle("图片来源")  
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				// Request code 1 marks a gallery pick in the activity's onActivityResult.
				ac.startActivityForResult(intent, 1);
			}  
            })  
            .setPositiveButton("相机", new DialogInterface.OnClickListener() {  
                 
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                	// The camera writes its photo to head.jpg at the root of external storage,
                	// replacing any earlier file of that name; request code 2 marks this result.
                	intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"head.jpg")));
                	ac.startActivityForResult(intent, 2);
                }  
            }).show();  
            
	}
	
	
	public static void DeleteToastDialog(Activity ac,DialogInterface.OnClickListener nOnClickListener,String msg){
		new AlertDialog.Builder(ac)  
        .setMessage(msg)  
        .setNegativeButton("确认", nOnClickListener) 
        .setPositiveButton("", null)
        .show(); 
	}
	
	
	public static void SwitchToastDialog(final Activity ac,final TextView tv){
		View citypickerview=View.inflate(ac, R.layout.widget_citypicker, null);
		final CityPicker picker=(CityPicker) citypickerview.findViewById(R.id.citypicker);
		
		new AlertDialog.Builder(ac)
		.setView(citypickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				// Read at click time, so it reflects wherever the wheels were left.
				String city_string = picker.getCity_string();
				tv.setText(city_string);
			}  
		}).show();  

	}
	
	/**
	 * Same flow as the city picker version, but the wheel offers the caller's list of strings.
	 */
	public static void SwitchToastDialog(final Activity ac,final TextView tv,ArrayList<String> list){
		View citypickerview=View.inflate(ac, R.layout.widget_numberpicker, null);
		final ScrollerNumberPicker picker=(ScrollerNumberPicker) citypickerview.findViewById(R.id.widget_scrollernumberpicker);
		
		picker.setData(list);
		
		new AlertDialog.Builder(ac)
		.setView(citypickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				String city_string = picker.getSelectedText();
				tv.setText(city_string);
			}  
		}).show();  
		
	}
	
	public static void SwitchToastTimeDialog(final Activity ac,final TextView tv){
		View citypickerview=View.inflate(ac, R.layout.widget_timecotoller, null);
		final TimeSelector picker=(TimeSelector) citypickerview.findViewById(R.id.widget_timeselctor);
		
		new AlertDialog.Builder(ac)
		.setView(citypickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				// The selector's text is copied into tv as it is, with no parsing.
				String city_string = picker.getSlectText();
				tv.setText(city_string);
			}  
		}).show();  
		
	}
	
	/**
	 * The view inflated from widget_dialog_quoth must be a QuothDialog, or the cast throws
	 * ClassCastException. setClick hands it the clicked view, adapter and order before the dialog
	 * is shown, and the returned Dialog lets the caller dismiss it later.
	 */
	public static Dialog QuothDialog(Activity ac,View v,BaseLAdapter quoth,int order){
		
		QuothDialog inflate = (QuothDialog) View.inflate(ac, R.layout.widget_dialog_quoth, null);
		inflate.setClick(v,quoth,order);
        Dialog m_LoadingDiag = new Dialog(ac, R.style.CustomProgressDialog);
        m_LoadingDiag.setContentView(inflate);
        m_LoadingDiag.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touches outside do not close it, but the back key still does.
        m_LoadingDiag.setCanceledOnTouchOutside(false);
        m_LoadingDiag.setCancelable(true);
        m_LoadingDiag.show();
        return m_LoadingDiag;
	}
	
	public static Dialog QuothDialog2(Activity ac,View v,BaseLAdapter quoth,int order){
		
		QuothDialog inflate = (QuothDialog) View.inflate(ac, R.layout.widget_dialog_quoth2, null);
		inflate.setClick(v,quoth,order);
        Dialog m_LoadingDiag = new Dialog(ac, R.style.CustomProgressDialog);
        m_LoadingDiag.setContentView(inflate);
        m_LoadingDiag.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Unlike QuothDialog, a touch outside also closes this variant.
        m_LoadingDiag.setCanceledOnTouchOutside(true);
        m_LoadingDiag.setCancelable(true);
        m_LoadingDiag.show();
        return m_LoadingDiag;
	}


	/**
	 * Same flow as QuothDialog with the widget_dialog_collet layout; only the back key closes it.
	 */
	public static Dialog CollentDialog(Activity ac, View v, BaseLAdapter quoth, int order) {
		QuothDialog inflate = (QuothDialog) View.inflate(ac, R.layout.widget_dialog_collet, null);
		inflate.setClick(v,quoth,order);
        Dialog m_LoadingDiag = new Dialog(ac, R.style.CustomProgressDialog);
        m_LoadingDiag.setContentView(inflate);
        m_LoadingDiag.getWindow().getAttributes().gravity = Gravity.CENTER;
        m_LoadingDiag.setCanceledOnTouchOutside(false);
        m_LoadingDiag.setCancelable(true);
        m_LoadingDiag.show();
        return m_LoadingDiag;
	}
}
