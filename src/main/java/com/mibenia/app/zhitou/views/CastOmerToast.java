package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** A toast that is cancelled after about the given number of milliseconds. */
public class CastOmerToast {

    public static void showToast(Context context, String text, int ms) {
        final Toast toast = Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }
}
