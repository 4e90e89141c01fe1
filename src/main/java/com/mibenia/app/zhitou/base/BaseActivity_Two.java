/*
 * Base for sliding-menu activities, with the same set-up order as the other base activities: no
 * title, layout from setLayout, portrait, then initView, initData and initModel. Each activity
 * result is shown as a toast and then handed to the single TwoResultCall set through
 * setCallListener, so other code can receive it. Setting a new listener replaces the old one.
 * showDialog and dismissDialog follow the same rules as in BaseActivity_One.
 */
package com.mibenia.app.zhitou.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseActivity_Two extends SlidingFragmentActivity {

	private int mLayout;
	protected Activity ac;
	private ProgressDialog dialog = null;
	public TwoResultCall callListener;
	
	public TwoResultCall getCallListener() {
		return callListener;
	}

	public void setCallListener(TwoResultCall callListener) {
		
		this.callListener = callListener;
	}

	public interface TwoResultCall{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(setLayout());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ac = this;
		initView();
		initData();
		initModel();

	}

	public void showDialog() {
		if (!Utils.isConnected(getApplicationContext())) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			return;
		} else {
			dialog = ProgressDialog.show(
					BaseActivity_Two.this,
					getResources().getString(R.string.loading),getResources().getString(R.string.loading_msg),true,true,null
					);
		}
	}
	
	public void dismissDialog(){
		if (dialog!=null) {
			dialog.dismiss();
		}
	}

	/**
	 * The activity is started from ac2, but the transition is set on this activity.
	 */
	public void startActivity(Intent intent, Activity ac2) {
		ac2.startActivity(intent);
		BaseActivity_Two.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CastOmerToast.showToast(this, "第一层",1000);
		// With no listener set, the result goes only to the superclass.
		if (callListener!=null) {
			callListener.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	public void finish(Activity ac2) {
		ac2.finish();
		BaseActivity_Two.this.overridePendingTransition(R.anim.overanim, R.anim.finishanim);
	}

	public abstract int setLayout();

	public abstract void initView();

	public abstract void initData();

	public abstract void initModel();
}
