package com.mibenia.app.zhitou.menuListview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * ListView whose rows open a menu (built by the SwipeMenuCreator) beside the row when swiped to the left.
 * The adapter is used as given: no header or footer is added, so pull refresh and load more are only flags.
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private IXListViewListener xListViewListener;
	private boolean pullLoadEnable;
	private boolean pullRefreshEnable;
	private String refreshTime;
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setXListViewListener(IXListViewListener xListViewListener) {
		this.xListViewListener = xListViewListener;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
	}

	/** There is no refresh header, so nothing to reset. */
	public void resetHeaderHeight() {
	}

	/** There is no refresh header, so nothing to stop. */
	public void stopRefresh() {
	}

	/** There is no load-more footer, so nothing to stop. */
	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
		this.refreshTime = time;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping && menuCreator != null && dx < -touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
				int position = pointToPosition((int) downX, (int) downY);
				if (position != INVALID_POSITION) {
					swiping = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					// the row and the list drop their pressed state; the rest of the gesture is ours
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					openMenu(position);
				}
			}
			break;
		}
		return swiping || super.dispatchTouchEvent(ev);
	}

	/** Shows the row's menu items as buttons over the right end of the row. */
	private void openMenu(final int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		final SwipeMenu menu = new SwipeMenu(getContext());
		menuCreator.create(menu);
		LinearLayout layout = new LinearLayout(getContext());
		final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
		int width = 0;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(menu.getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			button.setBackgroundDrawable(item.getBackground());
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			width += item.getWidth();
		}
		window.setWidth(width);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
	}
}
