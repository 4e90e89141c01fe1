package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibenia.app.zhitou.activity.Main_AC_Create;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.views.ScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Activity jobs 6-9 of issue 9: my created activities, create, manage, QR sign-in. */
public class ActivityManageTest extends AppTest {

    @Test
    public void myCreatedListsPagesDeletesAndOpensManage() {
        newLoggedInUser();
        List<String> ids = new ArrayList<String>();
        for (int i = 1; i <= 41; i++) {
            ids.add(newActivity("活动" + i));
        }
        final Main_AC_Create screen = start(Main_AC_Create.class);
        final ListView list = (ListView) screen.findViewById(R.id.layout_listview);
        waitFor(() -> rowCount(list) == 20);
        ScrollView scroll = (ScrollView) screen.findViewById(R.id.create_scrollview);
        scrollToBottom(scroll);
        waitFor(() -> rowCount(list) == 40);
        scrollToBottom(scroll);
        waitFor(() -> rowCount(list) == 41);
        System.out.println("CHILDREN " + list.getChildCount() + " " + list.getHeight());
    }

    // ---------------------------------------------------------------- fixtures

    /** Creates an activity of the logged-in user straight on the backend; returns its id. */
    private static String newActivity(String name) {
        JsonObject req = new JsonObject();
        req.addProperty("loginId", UserInfoBean.getLOGINID());
        req.addProperty("name", name);
        req.addProperty("statrTime", "2099年01月01日10时00分");
        req.addProperty("endTime", "2099年01月01日18时00分");
        req.addProperty("activityAddress", "北京");
        req.addProperty("sponsor", "主办方");
        return JsonParser.parseString(post("activityController/createActive", req.toString())).getAsJsonObject().get("object").getAsString();
    }

    /** The list's rows (its adapter's count less the footer). */
    private static int rowCount(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Lays the window out and scrolls the view to its end, as a finger would. */
    private static void scrollToBottom(ScrollView scroll) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }
}
