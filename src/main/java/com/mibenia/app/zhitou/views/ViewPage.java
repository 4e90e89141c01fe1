/*
 * Image carousel that turns an array of image paths into pages, shows one dot per image in a
 * sibling LinearLayout and moves to the next page every four seconds. setDataBean builds the
 * images and dots, sets PageAdapter and starts the handler loop. The handler moves to the next
 * page, wrapping to the first, refreshes the dots through swatchPoint and reschedules itself until
 * the view is detached.
 */
package com.mibenia.app.zhitou.views;

import android.app.Activity;
import android.content.Context;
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
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.CaCheUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPage extends ViewPager {



    private List<ImageView> imgGroup;
    private LinearLayout ll; //初始化point图片的容器

    public ViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private CaCheUtils mCacheImg = new CaCheUtils(null);
    /**
     * Only the first call builds pages; later calls find imgGroup already set and change nothing,
     * even with new paths.
     */
    public void setDataBean(String[] obj){
        //viewPage是否 初始化数据

        if(imgGroup==null){
            //第一次初始化 数据等于数组的数量
            imgGroup = new ArrayList<ImageView>();

            //当添加的时候 如果没有 图片隐藏
            if(obj.length==0){
                // An empty array hides only this pager; ll stays null and the handler loop never
                // starts, so nothing reads ll.
                this.setVisibility(GONE);
            }else{
        //第一次调用set方法 图片才显示
                ((View)getParent()).setVisibility(VISIBLE);
                // The parent must be a FrameLayout that holds widget_llgroup; one dot is added
                // there for each image, and dots are never removed.
                ll = (LinearLayout)((FrameLayout)getParent()).findViewById(R.id.widget_llgroup);
                for (int x = 0; x < obj.length; x++) {
                    ImageView img = new ImageView(getContext());
                    imgGroup.add(img);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCacheImg.setImage(img, API.IMG_BASE_URL + obj[x], 0, 0,(Activity) getContext());
                    View view = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                    params.setMargins(10, 0, 0, 10);
                    view.setLayoutParams(params);
                    if(x==0){
                        view.setBackground(getResources().getDrawable(R.drawable.circle_drop));
                    }else{
                        view.setBackground(getResources().getDrawable(R.drawable.point_white));
                    }
                    ll.addView(view);
                }
                setAdapter(new PageAdapter());
                // Pending messages are cleared before the first advance is queued four seconds
                // out, so only one loop runs.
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
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages reuse the same ImageView objects from imgGroup, so destroyItem must remove a
            // view from the container before instantiateItem adds it again.
            ImageView imageView = imgGroup.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }





    class OnPageChange implements OnPageChangeListener {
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

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dot count stands in for the page count because setDataBean adds one dot per
            // image; with three images the pages go 0, 1, 2, 0.
            if(getCurrentItem() == ll.getChildCount()-1){
                setCurrentItem(0);
            }else{
                setCurrentItem(getCurrentItem() + 1);
            }
            swatchPoint(getCurrentItem());
            // Each run queues the next one, so the loop keeps going until onDetachedFromWindow
            // removes the messages.
            handler.sendEmptyMessageDelayed(0,4000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Highlights the dot at position with circle_drop and sets every other dot to point_white.
     */
    public void swatchPoint(int position) {
        for (int x = 0; x < ll.getChildCount(); x++) {
            if(position == x){
                ll.getChildAt(x).setBackground(getResources().getDrawable(R.drawable.circle_drop));
            }else{
                ll.getChildAt(x).setBackground(getResources().getDrawable(R.drawable.point_white));
            }

        }
    }


}
