/*
 * Static helpers that run short fade, rotate and slide animations on views. Some of them also edit
 * a backing list or hide the view when done. The helpers that hide their view at the end share one
 * AnimationEner listener held in a static field. Each call points that listener at its own view
 * before starting, so the view hidden is whichever one was assigned last. The list-editing helpers
 * remove an item only after the first animation ends.
 */
package com.mibenia.app.zhitou.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.QuothBean;

import java.util.List;

public class AnimUtils {


    /**
     * Created lazily by the first helper that needs it and reused afterwards; endAlphaAnim and
     * ToButtomAnimation reassign its view on every call.
     */
    public static AnimationEner animation;

    /**
     * 单独调用
     */
    public static void startAlphaAnim(View v) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
        // fillAfter keeps the view at full opacity after the 500 ms fade, instead of snapping back
        // to its pre-animation state.
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    public static void startAlphaAnim(final View v, final List<QuothBean.Object> quothBean, final int index, final BaseLAdapter adapter) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes by position only when the fade ends, so index must still point at the
                // intended entry at that moment. The shortened list is then handed to the adapter,
                // which redraws.
                quothBean.remove(index);
                adapter.setData(quothBean).notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 淡出动画，结束后隐藏view
     */
    public static void endAlphaAnim(View v) {

        if (animation == null) {
            animation = new AnimationEner();
        }
        animation.v = v;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0f);
        // fillAfter holds the view transparent until the shared listener sets it GONE at the end.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(animation);
        v.startAnimation(alphaAnimation);
    }

    public static void deFindAlphaAnim(View v, int start, int end) {

        if (animation == null) {
            animation = new AnimationEner();
            animation.v = v;
        }
        // Animates the alpha property directly. The int bounds are widened to float, so only whole
        // values such as 0 to 1 or 1 to 0 are possible, over a fixed 500 ms.
        ObjectAnimator.ofFloat(v, "alpha", start, end).setDuration(500).start();
    }

    public static void deFindAlphaAnim(View v, int start, int end, int time) {

        if (animation == null) {
            animation = new AnimationEner();
            animation.v = v;
        }
        // Same as the fixed-duration overload, but with the duration given in milliseconds.
        ObjectAnimator.ofFloat(v, "alpha", start, end).setDuration(time).start();
    }

    /**
     * 沿Y轴旋转view
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void ObjectDelete(final View view, final List<QuothBean.Object> quothBean, int position) {
        // The KITKAT target matches addPauseListener, which Animator gained in API 19. The
        // position is captured so the end callback removes that entry.
        final int index = position;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f);
        objectAnimator.setDuration(500);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Utils.log2("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束以后进行 dataset的改变
                Utils.log2("onAnimationEnd");
                // This float constructor takes absolute pixels: x moves from 1 to minus the view's
                // width while y stays at 1, sliding the view left out of its bounds. The list
                // entry is removed at once, and no adapter is notified here.
                TranslateAnimation ranslate = new TranslateAnimation(1, -view.getWidth(), 1, 1);
                ranslate.setFillAfter(true);
                ranslate.setDuration(300);

                view.startAnimation(ranslate);
                quothBean.remove(index);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Utils.log2("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Utils.log2("onAnimationRepeat");
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Utils.log2("onAnimationUpdate");
            }
        });

        objectAnimator.addPauseListener(new Animator.AnimatorPauseListener() {
            @Override
            public void onAnimationPause(Animator animation) {
                Utils.log2("onAnimationUpdate");
            }

            @Override
            public void onAnimationResume(Animator animation) {

            }
        });
        objectAnimator.start();
    }
    public static void startTranselate(int position, Activity ac, View line_top)
    {
        // ratio is the first value returned by Utils.getScreenRatio and serves as the width, in
        // pixels, of one slot.
        int ratio = Utils.getScreenRatio(ac, 1, 1, 4)[0];

        // The indicator always slides from the previous slot to the given one. With ratio 200 and
        // position 2 it moves from x 200 to 400; position 0 starts at -200.
        int endX = 0+ratio*position;
        int startX = ratio*(position-1);

        Utils.log2("startTranselate:"+endX+"___startX:"+startX);
        final TranslateAnimation animation = new TranslateAnimation( startX, endX,0,0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        line_top.startAnimation(animation);
    }
    public static void ToButtomAnimation(View view) {
        if (animation == null) {
            animation = new AnimationEner();
        }
        animation.v = view;
        // Slides down from y 1 to the view's height over 250 ms, after which the shared listener
        // sets the view GONE.
        TranslateAnimation animationTrans = new TranslateAnimation(1, 1, 1, view.getHeight());
        animationTrans.setFillAfter(true);
        animationTrans.setDuration(250);
        animationTrans.setAnimationListener(animation);
        view.startAnimation(animationTrans);
    }


    public static void ToTopAnimation(View view) {

        // Uses a local animation with no listener, so nothing hides the view. The view is made
        // VISIBLE at once while it slides up from its height to y 1.
        TranslateAnimation animation = new TranslateAnimation(1, 1, view.getHeight(), 1);
        animation.setFillAfter(true);
        animation.setDuration(250);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Listener that hides its current view once an animation ends; a null view is ignored.
     */
    static class AnimationEner implements Animation.AnimationListener {
        public View v;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
