/*
 * Base fragment that runs initView, initData and initModel from onActivityCreated, so these hooks
 * run after the host activity has finished its own creation. Subclasses must set mLayout before
 * findViewId is used, because lookups go through it. Volley JSON replies reach responseCall as a
 * string through response, and exceptions there are printed and swallowed. Clicks on views given
 * mClick reach inClick. Image results are handled as in BaseActivity_One whenever bitmaps is set.
 */
package com.mibenia.app.zhitou.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.CaCheUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	public View mLayout;
	/**
	 * Built with no handler, unlike the activity base, which passes its own.
	 */
	protected CaCheUtils mCacheUtils = new CaCheUtils(null);
	public FrameLayout progresscicle;
	protected List<Bitmap> bitmaps;

	public void inClick(View view){

	}

	public Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			Log.v("TAA", "jsonObject:" + jsonObject.toString());

			try {
				responseCall(jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			inClick(v);
		}
	};


	public abstract void initView();

	public abstract void initData();

	public abstract void initModel();
	protected abstract void responseCall(String jsonobject);

	protected void inActivityResult(List<Bitmap> bitmaps2) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utils.log("onActivityCreated" + mLayout);
		initView();
		initData();
		initModel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is first shown as a two-second toast with its request code, result code and
		// intent.
		CastOmerToast.showToast(getActivity(), "requestCode:"+requestCode+"————"+"resultCode:"+resultCode+"————"+"data:"+data, 2000);
		if (bitmaps != null) {
			Bitmap btp = Utils.resultMethod(requestCode, resultCode, data,
					getActivity());

			if (btp != null) {
				bitmaps.add(btp);
				inActivityResult(bitmaps);
			}
			Utils.log2("bitmaps:" + bitmaps.size());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public Object findViewId(int resId) {
		Utils.log("mLayout:" + mLayout);
		return mLayout.findViewById(resId);
	}

	public void startActivity(Intent intent, Activity ac2) {
		ac2.startActivity(intent);
		// Unlike the activity bases, the transition is set on ac2 itself.
		ac2.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void finish(Activity ac2) {
		ac2.finish();
		ac2.overridePendingTransition(R.anim.overanim, R.anim.finishanim);
	}

}
