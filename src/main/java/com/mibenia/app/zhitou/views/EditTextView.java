/*
 * A TextView subclass that only forwards the XML-inflation constructor to TextView.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EditTextView extends TextView {
	private boolean boo;

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
