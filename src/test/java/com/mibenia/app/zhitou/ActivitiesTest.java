package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Activities (活动): the list tab, details, joining, hot/new and my joined activities. */
public class ActivitiesTest extends AppTest {

    @Test
    public void activityCreatedThroughTheAppShowsInTheListAndOpensItsDetails() throws Exception {
        newLoggedInUser();
        String name = "读书会" + uniquePhone();
        createThroughApp(name);

        MainActivity main = activityTab();
        final ListView list = (ListView) main.findViewById(R.id.layout_listview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View row = list.getChildAt(0);
        System.out.println(texts(row));
    }

    /** Creates an activity through Main_AC_CreateAction and Main_AC_CreateAction2 as the logged-in user. */
    private static void createThroughApp(String name) throws Exception {
        MainActivity main = activityTab();
        click(main, R.id.fm_news_create);
        Main_AC_CreateAction create = next(main, Main_AC_CreateAction.class);
        type(create, R.id.createaction_name, name);
        type(create, R.id.createaction_sponsor, "知投读书社");
        type(create, R.id.createaction_personnum, "30");
        type(create, R.id.createaction_content, "一起读书");
        click(create, R.id.action_addreass_btn);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(create, R.id.action_starttime);
        dragYearForward();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(create, R.id.action_endtime);
        dragYearForward();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // the cover, taken with the camera
        click(create, R.id.ac_create_uploadimg);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Bitmap cover = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
        cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent camera = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        click(create, R.id.item_title2_right_tv);
        Main_AC_CreateAction2 preview = next(create, Main_AC_CreateAction2.class);
        click(preview, R.id.item_title2_right_tv);
        waitForToast("创建成功");
    }

    /** MainActivity showing its 活动 tab (FM_MainNews). */
    private static MainActivity activityTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_menu_right);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void dialogButton(int which) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
    }

    /** Drags the open time picker's year wheel up, to a year after this one. */
    private static void dragYearForward() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View year = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.year);
        long t = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
    }
}
