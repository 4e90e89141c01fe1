/*
 * Keeps a bottom row of TextView tabs in step with a ViewPager whose pages from index 4 upward
 * form a second group of four. setViewPage must be called once the children exist: it finds the
 * tab row, hooks the pager's page-change listener and colours the first tab. On each page
 * selection, the index is folded into 0–3 with an order of 1 or 2, the matching tab turns blue and
 * the pageStateChange callback is told. A tab click moves the pager to that tab within the current
 * group.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.Utils;

/**
 * 
 * Main 主页面activity 底部控制器
 *
 */
public class MainPageCotoller extends LinearLayout implements
		View.OnClickListener {

	private LinearLayout main_ll_lvgroup;
	private View main_ll_tvbg;
	private ViewPager page;
	private boolean scrollboo;
	private pageStateChange onPageChangeEner;

	public pageStateChange getOnPageChangeEner() {
		return onPageChangeEner;
	}

	public void setOnPageChangeEner(pageStateChange onPageChangeEner) {
		this.onPageChangeEner = onPageChangeEner;
	}

	public MainPageCotoller(Context context) {
		super(context);
	}

	public MainPageCotoller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {

		// Scrolling the bar is blocked unless scrollboo is true, and it starts false.
		if (scrollboo) {
			super.scrollTo(x, y);
		}
	}

	/**
	 * 设置色彩分布
	 */

	public void setTvStyle(int position) {
		// Folds pages 4 and up onto tabs 0–3; for example, page 6 colours tab 2. The fold is
		// applied only once, so page 8 becomes 4 and matches no tab.
		if (position > 3) {
			position = position - 4;
		}

		setTvColor(position);
	}

	/**
	 * 色彩分布
	 * 
	 * @param position
	 */
	private void setTvColor(int position) {
		// Each pass resets every tab to black, rewrites each tab's index tag and re-attaches the
		// click listener before highlighting the chosen tab.
		for (int x = 0; x < this.main_ll_lvgroup.getChildCount(); x++) {
			((TextView) this.main_ll_lvgroup.getChildAt(x)).setTextColor(this
					.getResources().getColor(R.color.shared_black));
			((TextView) this.main_ll_lvgroup.getChildAt(x)).setTag(x);

			this.main_ll_lvgroup.getChildAt(x).setOnClickListener(this);

			if (x == position) {
				((TextView) this.main_ll_lvgroup.getChildAt(x))
						.setTextColor(getResources().getColor(
								R.color.shared_blue));
			}
		}
	}

	public void setViewPage(ViewPager page1) {
		this.page = page1;
		
		main_ll_lvgroup = (LinearLayout) this.findViewById(R.id.main_ll_lvgroup);
		main_ll_tvbg = this.findViewById(R.id.main_ll_tvbg);

		this.page.setOnPageChangeListener(onPageChange);
		// 初始化选中项色彩
		setTvColor(0);
	}

	private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// order is 1 for pages 0–3 and 2 for pages 4 and up; for example, page 5 calls
			// pageChange(1, 2).
			int order = 1;

			if (arg0 >= 4) {
				order = 2;
			}
			if (arg0 >= 4) {
				arg0 = arg0 - 4;
			}
			
			// Colouring is skipped until setViewPage has found the tab row.
			if (main_ll_lvgroup != null) {
				
				setTvStyle(arg0);
			}


			if (onPageChangeEner != null) {
				Utils.log2("order:" + order);
				onPageChangeEner.pageChange(arg0, order);

			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	public static interface pageStateChange {
		/**
		 * 通知页面改变状态
		 */
		public void pageChange(int arg0,int order);
	}

	@Override
	public void onClick(View arg0) {
		// The tag is the child index set in setTvColor; under 最新 (pages 4 and up) it is offset by 4.
		int tag = (Integer) arg0.getTag();

		// For example, clicking tab 2 while on page 5 moves to page 6, and clicking it while on
		// page 1 moves to page 2.
		page.setCurrentItem(page.getCurrentItem() > 3 ? tag + 4 : tag);

	}

}
