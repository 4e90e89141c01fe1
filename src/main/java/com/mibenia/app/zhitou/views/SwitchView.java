/*
 * Image toggle whose flag flips on every touch-down, with the picture swapped to show the new
 * state.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mibenia.app.zhitou.R;

public class SwitchView extends ImageView {
    boolean boo;
    public boolean isBoo() {
        return boo;
    }
    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 1 when boo is true and 0 otherwise; setBoo changes the flag but not the picture,
     * which only touches update.
     */
    public int  getStateCode(){
        return boo ?1:0;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The picture is chosen from the old value before it flips: true shows guanbi and
                // then becomes false.
                if(boo){
                    this.setImageResource(R.mipmap.guanbi);
                }else{
                    this.setImageResource(R.mipmap.kaiqi);
                }
                boo = !boo;
                break;
        }
        return super.onTouchEvent(event);
    }



}
