/*
 * Base activity that fixes a creation order and routes events to hooks in subclasses. onCreate
 * hides the title, sets the layout from setLayout, installs itself as the default
 * uncaught-exception handler and locks portrait. It then calls initView, initDate and initModel in
 * that order. Clicks go through mClick to inClick, handler messages go to handlderCall, and Volley
 * JSON replies go through response to responseCall. mNetTag gates paging: reaching the bottom of
 * the scroll calls inScrollButton and sets the flag, and each reply clears it.
 */
package com.mibenia.app.zhitou.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.utils.CaCheUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseActivity_One extends Activity implements
		Thread.UncaughtExceptionHandler {

	private static final String TAG = "BaseActivity_One";
	public View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			inClick(v);
		}
	};
	protected int mPage = 1;
	/**
	 * Messages sent to this handler reach handlderCall on the thread that created the activity.
	 * That includes messages from mCacheUtils, which is built with this handler.
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			handlderCall(msg);
		};
	};
	protected CaCheUtils mCacheUtils = new CaCheUtils(handler);
	private int layout;
	protected FrameLayout progresscicle;
	protected List<Bitmap> bitmaps;
	private ProgressDialog dialog = null;

	protected SE_Scroll mSe_Scroll = new SE_Scroll() {

		@Override
		public void onScrollButtom() {
			// Only load the next page when no request is in flight
			if (!mNetTag) {
				inScrollButton();
				mNetTag = true;
			}
		}

		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y,
				int oldx, int oldy) {

		}
	};
	protected boolean mNetTag;
	/**
	 * The default handler these activities replaced; uncaught exceptions go on to it.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	public boolean isPhotograph;
	protected Activity ac;

	public boolean ismNetTag() {
		return mNetTag;
	}

	public void setmNetTag(boolean mNetTag) {
		this.mNetTag = mNetTag;
	}

	/**
	 * When offline, only a toast is shown and dialog keeps its previous value. Otherwise a
	 * cancellable, indeterminate progress dialog replaces the reference, so dismissDialog closes
	 * only the latest one.
	 */
	public void showDialog() {
		if (!Utils.isConnected(getApplicationContext())) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			return;
		} else {
			dialog = ProgressDialog.show(
					BaseActivity_One.this,
					getResources().getString(R.string.loading),getResources().getString(R.string.loading_msg),true,true,null
					);
		}
	}
	
	public void dismissDialog(){
		if (dialog!=null) {
			dialog.dismiss();
		}
	}

	public boolean isPhotograph() {
		return isPhotograph;
	}

	public void setIsPhotograph(boolean isPhotograph) {
		this.isPhotograph = isPhotograph;
	}

	public Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			String cookie = null;
			Log.v("TAA", "jsonObject:" + jsonObject.toString() + "___cookie:"
					+ cookie);

			// The flag is cleared before responseCall, so a failing handler still lets the next
			// page load. Exceptions from responseCall are printed and not rethrown.
			mNetTag = false;
			try {
				responseCall(jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, jsonObject.toString());
		}
	};

	public abstract int setLayout();

	public abstract void initView();

	public abstract void initDate();

	public abstract void initModel();

	public abstract void responseCall(String jsonobject);

	protected void handlderCall(Message msg) {

	}

	protected void inScrollButton() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(setLayout());
		// Replaces the default handler for every thread in the process. It logs and then hands the
		// exception to the handler it replaced, so the process still ends the default way.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof BaseActivity_One)) {
			// A handler that is already a BaseActivity_One is not saved. When several of these
			// activities install themselves in turn, defaultHandler keeps the handler that came
			// before the first of them.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ac = this;
		initView();
		initDate();
		initModel();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Image results are handled only when a subclass has set bitmaps. A non-null bitmap from
		// Utils.resultMethod is appended and the whole list is passed to inActivityResult;
		// isPhotograph is reset either way.
		if (bitmaps!=null) {
			Bitmap btp = Utils.resultMethod(requestCode, resultCode, data, this);
			if (btp!=null) {
				bitmaps.add(btp);
				inActivityResult(bitmaps);
			}
			Utils.log2("bitmaps:"+bitmaps.size());
			isPhotograph = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void inActivityResult(List<Bitmap> bitmaps2) {
		
	}

	/**
	 * The activity is started from ac2, but the slide transition is set on this activity.
	 */
	public void startActivity(Intent intent, Activity ac2) {
		ac2.startActivity(intent);
		BaseActivity_One.this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	public void finish(Activity ac2) {
		ac2.finish();
		overridePendingTransition(R.anim.overanim, R.anim.finishanim);
	}

	protected abstract void inClick(View view);

	@Override
	protected void onDestroy() {
		// The process-wide handler lets go of this activity once it is destroyed.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		}
		super.onDestroy();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(TAG, "uncaughtException"+ex);
		// With no earlier handler saved, the exception is only logged and goes no further.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
