package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Shared helpers: logging, network state, login state, images, screen sizes and list heights. */
public class Utils {

	public static void log(String msg) {
		Log.v("TAA", msg);
	}

	public static void log2(String msg) {
		Log.i("TAA2", msg);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when nobody is logged in. The user row stored by DAO is the login, so this still
	 * answers false after a restart, when UserInfoBean has lost its static login id.
	 */
	public static boolean loginToast(Activity ac) {
		return TextUtils.isEmpty(DAO.getValue("loginId", ac));
	}

	/** The bitmap as JPEG bytes, for the image fields of the requests. */
	public static byte[] getImageBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * The image picked through DialogUtils.CameraToastDialog: request 1 is the gallery (the
	 * picked uri), request 2 the camera (head.jpg in external storage). Returns null when the
	 * user cancelled or nothing could be read.
	 */
	public static Bitmap resultMethod(int requestCode, int resultCode, Intent data, Activity ac) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == 1) {
			if (data == null || data.getData() == null) {
				return null;
			}
			try {
				InputStream in = ac.getContentResolver().openInputStream(data.getData());
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			}
		}
		if (requestCode == 2) {
			File file = new File(Environment.getExternalStorageDirectory(), "head.jpg");
			return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		}
		return null;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreen(Activity ac) {
		DisplayMetrics dm = ac.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** {width * a / c, height * b / c}. */
	public static int[] getScreenRatio(Activity ac, int a, int b, int c) {
		int[] screen = getScreen(ac);
		return new int[] { screen[0] * a / c, screen[1] * b / c };
	}

	public static int dp2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** Sets the list's height to the sum of its rows and dividers and returns that height. */
	public static int setListViewHeight(ListView lv, ListAdapter adapter) {
		return setListViewHeight(lv, adapter, 0);
	}

	/** As setListViewHeight(lv, adapter), plus extraPx; returns the height set. */
	public static int setListViewHeight(ListView lv, ListAdapter adapter, int extraPx) {
		int widthSpec = widthSpec(lv);
		int height = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		if (count > 1) {
			height += lv.getDividerHeight() * (count - 1);
		}
		height += extraPx;
		setHeight(lv, height);
		return height;
	}

	public static void setGridViewHeight(GridView gv, ListAdapter adapter) {
		setGridViewHeight(gv, adapter, 0);
	}

	/** Sets the grid's height to the sum of its rows (each as tall as its tallest cell) plus extraPx. */
	public static void setGridViewHeight(GridView gv, ListAdapter adapter, int extraPx) {
		int columns = gv.getNumColumns();
		if (columns <= 0) {
			// Before the first layout an auto_fit grid has not worked out its columns yet.
			gv.measure(widthSpec(gv), View.MeasureSpec.UNSPECIFIED);
			columns = Math.max(1, gv.getNumColumns());
		}
		int cellSpec = gv.getColumnWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(gv.getColumnWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.UNSPECIFIED;
		int count = adapter.getCount();
		int rows = (count + columns - 1) / columns;
		int height = 0;
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int i = row * columns; i < Math.min(count, (row + 1) * columns); i++) {
				View item = adapter.getView(i, null, gv);
				item.measure(cellSpec, View.MeasureSpec.UNSPECIFIED);
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			height += rowHeight;
		}
		if (rows > 1) {
			height += gv.getVerticalSpacing() * (rows - 1);
		}
		setHeight(gv, height + extraPx);
	}

	/** A w x h QR code of content (UTF-8), black on white. */
	public static Bitmap create2DCoderBitmap(String content, int w, int h) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Measures items at the view's inner width once it is laid out, else without a width limit. */
	private static int widthSpec(View v) {
		int width = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
		return width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.UNSPECIFIED;
	}

	private static void setHeight(View v, int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = height;
		v.setLayoutParams(params);
	}
}
