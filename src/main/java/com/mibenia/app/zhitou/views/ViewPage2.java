/*
 * Shows a list of bitmaps as pager pages stretched to fill the view, advances one page every 4000
 * ms and keeps a row of indicator dots in step. setDataList builds one ImageView and one 15x15 dot
 * per bitmap, adds the dots to a LinearLayout found in the parent FrameLayout, then sets the
 * adapter and page listener and starts the handler. Swipes and timer ticks both call swatchPoint
 * to highlight the dot at the current index. The timer uses the dot row's child count as the page
 * count when wrapping. Detaching from the window cancels pending ticks.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.CaCheUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPage2 extends ViewPager {

    //定义缓存工具类
    private CaCheUtils mCacheImg= new CaCheUtils(null);
    private List<ImageView> imgGroup;
    private LinearLayout ll;


    public ViewPage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setDataList(ArrayList<Bitmap> beans) {
        // Pages are built on the first call only; later calls do nothing, even with new bitmaps.
        if(imgGroup==null){
            imgGroup=new ArrayList<ImageView>();
            // An empty list hides the pager, but imgGroup is already non-null, so later calls also
            // do nothing.
            if(beans.size()==0) {
                setVisibility(View.GONE);
            }else{
                // Expects the parent to be a FrameLayout holding the dot row with id
                // widget_llgroup.
                FrameLayout fm = (FrameLayout) getParent();
                fm.setVisibility(View.VISIBLE);
                ll = (LinearLayout) fm.findViewById(R.id.widget_llgroup);
                for (int x = 0; x < beans.size(); x++) {
                    ImageView img = new ImageView(getContext());
                    imgGroup.add(img);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageBitmap(beans.get(x));
                    View view = new View(getContext());
                    LinearLayout.LayoutParams pames = new LinearLayout.LayoutParams(15, 15);
                    pames.setMargins(10, 0, 0, 10);
                    view.setLayoutParams(pames);
                    // The first dot starts highlighted to match page 0.
                    if (x == 0) {
                        view.setBackground(getResources().getDrawable(R.drawable.circle_drop));
                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.point_white));
                    }
                    ll.addView(view);
                }
                setAdapter(new PageAdapter());
                setOnPageChangeListener(new OnPageChange());
                // Clears any pending tick before scheduling the first, so only one timer chain
                // runs.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    }

    class PageAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return imgGroup.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the ImageView itself, as returned by instantiateItem.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img=imgGroup.get(position);
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class OnPageChange implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            swatchPoint(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // With three dots, item 2 wraps to 0 and items 0 and 1 step forward by one.
            if (getCurrentItem() == ll.getChildCount() - 1) {
                setCurrentItem(0);
            } else {
                setCurrentItem(getCurrentItem() + 1);
            }
            //刷新点显示的位置
            swatchPoint(getCurrentItem());
            // Rescheduling from each tick keeps the loop running until onDetachedFromWindow clears
            // the queue.
            handler.sendEmptyMessageDelayed(0, 4000);
        }
    };
    /**
     * Gives the dot at position the circle_drop background and every other dot point_white; a
     * position outside the row leaves all dots white.
     */
    public void swatchPoint(int position) {
        for (int x = 0; x < ll.getChildCount(); x++) {
            if (position == x) {
                ll.getChildAt(x).setBackground(getResources().getDrawable(R.drawable.circle_drop));
            } else {
                ll.getChildAt(x).setBackground(getResources().getDrawable(R.drawable.point_white));
            }
        }

    }

}
