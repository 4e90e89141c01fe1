/*
 * Shows a label that turns into an inline editor when tapped, and turns back into a label when the
 * editor is tapped. The constructor builds an EditText and a TextView, reads the label attribute,
 * tags the two views 0 and 1 and hides the editor. One shared click listener switches between the
 * two by tag, copying the text across each time. getString reads the label, so edited text reaches
 * it only after the editor is tapped closed. The key listener set in onMeasure passes each key
 * event to the EditStateEner callback, if one is registered.
 */
package com.mibenia.app.zhitou.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;

@SuppressLint("ClickableViewAccessibility")
public class DefindEditView extends FrameLayout {
	private TextView tv;
	private EditText edit;
	private EditStateEner mEditEner;
	private boolean boo_edit, boo_tv;

	public EditStateEner getmEditEner() {
		return mEditEner;
	}

	public void setmEditEner(EditStateEner mEditEner) {
		this.mEditEner = mEditEner;
	}

	@SuppressLint("ClickableViewAccessibility")
	public DefindEditView(Context context, AttributeSet attrs) {
		super(context, attrs);

		edit = new EditText(context);
		tv = new TextView(context);
		tv.setGravity(Gravity.LEFT);

		TypedArray type = context.obtainStyledAttributes(attrs,
				R.styleable.defindedit);
		// It is null when the label attribute is not set.
		String string = type.getString(R.styleable.defindedit_label);
		type.recycle();
		Log.v("TAA", "string:" + string);
		tv.setText(string);

		ContextText contextText = new ContextText();

		edit.setOnClickListener(contextText);
		tv.setOnClickListener(contextText);

		// These tags drive the switch in ContextText: 0 marks the editor and 1 marks the label.
		edit.setTag(0);
		tv.setTag(1);

		addView(edit);
		addView(tv);

		// The view starts in label mode; the FrameLayout stacks both children, and the switch
		// keeps only one of them visible at a time.
		edit.setVisibility(View.GONE);
	}

	public void setText(String str) {
		tv.setText(str);
	}

	/**
	 * TextView 、 EditText 切换
	 */
	class ContextText implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Only tags 0 and 1 are handled; any other integer tag matches no case and changes
			// nothing.
			int tagUp = Integer.parseInt("" + v.getTag());

			switch (tagUp) {
			case 0:
				edit.setVisibility(View.GONE);
				// Copies the edited text back into the label, which is where getString reads it.
				tv.setText("" + edit.getText());
				tv.setVisibility(View.VISIBLE);
				break;
			case 1:
				edit.setVisibility(View.VISIBLE);
				// The label text becomes the editor's hint and its content, so an untouched
				// editor gives the same text back.
				edit.setHint("" + tv.getText());
				edit.setText("" + tv.getText());
				tv.setVisibility(View.GONE);
				break;
			}
		}
	}

	public String getString() {
		return tv.getText().toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	private View.OnKeyListener mListEner = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (mEditEner != null) {
				mEditEner.informEditStateChange();
			}
			// Returning false leaves the key event unconsumed, so the EditText still handles it
			// after the callback runs.
			return false;
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		edit.measure(widthMeasureSpec, heightMeasureSpec);
		// The listener is attached here rather than in the constructor, and it is set again on
		// every measure pass; each call replaces it with the same instance.
		edit.setOnKeyListener(mListEner);
		tv.measure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static interface EditStateEner {
		public void informEditStateChange();
	}

}
