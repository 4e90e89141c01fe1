/*
 * Robolectric tests of the 活动 screens: the list tab of MainActivity, both details screens,
 * joining, the hot and new pager, my joined and created lists, voting, following and collecting.
 * Fixture users and activities are made straight through the backend with post. createThroughApp
 * drives the real create screens, including the time-picker wheels and a gallery result. Screens
 * that show one activity are given it through saveActId, as the lists do. Lists are checked
 * through their shown rows with rowOf and texts, and waits run the main looper until a condition
 * holds.
 */
package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mibenia.app.zhitou.activity.AC_Details;
import com.mibenia.app.zhitou.activity.AC_home_Details;
import com.mibenia.app.zhitou.activity.HaveSignList;
import com.mibenia.app.zhitou.activity.JoinActivity;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.Main_AC_Create;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction2;
import com.mibenia.app.zhitou.activity.Main_AC_Join;
import com.mibenia.app.zhitou.activity.Main_AC_Sign;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.views.ScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Activities (活动): the list tab, details, joining, hot / new and my joined activities. */
public class ActivitiesTest extends AppTest {

    /**
     * Start and end times for activities: FUTURE keeps sign-up open and PAST shows it ended, as
     * the list rows assert; both use the app's 年月日时分 format.
     */
    private static final String FUTURE = "2040年02月02日02时02分";
    private static final String PAST = "2015年02月02日02时02分";

    @Test
    public void activityCreatedThroughTheAppShowsInTheListAndOpensItsDetails() {
        String ended = "已结束的沙龙" + uniquePhone();
        // An ended activity from another user, to check the closed status beside the new one.
        fixtureActivity(fixtureUser(), ended, PAST);
        newLoggedInUser();
        String name = "读书会" + uniquePhone();
        createThroughApp(name);

        MainActivity main = activityTab();
        ListView list = (ListView) main.findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(list, name) >= 0);
        List<String> row = texts(list.getChildAt(rowOf(list, name)));
        // The row must carry the name, the dialog's address, the sponsor typed in
        // createThroughApp, the start-end range and the open status.
        assertTrue(row.toString(), row.containsAll(List.of(name, "北京市东城区", "知投读书社", FUTURE + "-" + FUTURE, "活动报名中")));
        assertTrue(texts(list.getChildAt(rowOf(list, ended))).contains("报名已结束"));

        Intent last = shadowOf(main).peekNextStartedActivity(); // a tap on the loading footer opens nothing
        tapFooter(list);
        // The same Intent object, so the footer tap started nothing new.
        assertTrue(last == shadowOf(main).peekNextStartedActivity());
        int at = rowOf(list, name);
        // Taps the row as a user would; the details screen must then load the same name.
        list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
        AC_Details details = next(main, AC_Details.class);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.ac_details_acname).equals(name));
    }

    @Test
    public void activityListPagesByScrolling() {
        String owner = fixtureUser();
        // 21 activities: the first page holds 20 rows, so the last one needs a second page loaded
        // by scrolling.
        for (int i = 0; i < 21; i++) {
            fixtureActivity(owner, "分页活动" + i, FUTURE);
        }
        MainActivity main = activityTab();
        ListView list = (ListView) main.findViewById(R.id.layout_listview);
        waitFor(() -> rows(list) == 20);
        scrollToBottom((ScrollView) main.findViewById(R.id.news_scrollview));
        waitFor(() -> rows(list) > 20);
    }

    @Test
    public void listButtonsAskForALoginFirstThenOpenTheirScreens() {
        // Order matters: the screens asserted below follow this order.
        int[] buttons = {R.id.main_news_left, R.id.fm_news_create, R.id.main_news_ac_btn, R.id.main_news_cr_btn, R.id.main_news_sign_btn};
        MainActivity main = activityTab();
        for (int id : buttons) {
            click(main, id);
            assertEquals("LoginActivity", nextStarted(main));
        }
        newLoggedInUser();
        // A new MainActivity, so its screens see the login made just before.
        main = activityTab();
        List<String> opened = new ArrayList<String>();
        for (int id : buttons) {
            click(main, id);
            opened.add(nextStarted(main));
        }
        assertEquals(List.of("Main_AC_Join", "Main_AC_CreateAction", "Main_AC_Sign", "Main_AC_Create", "SignActivity"), opened);
    }

    @Test
    public void detailsShowTheActivityAndItsOrganiserWhoCanBeFollowed() {
        String owner = fixtureUser();
        String actId = fixtureActivity(owner, "创业沙龙", FUTURE);
        String me = newLoggedInUser();
        // Gives the viewer a real-name record before opening the details.
        post("userController/realNameRegistration", "{\"userId\":\"" + me + "\",\"realName\":\"张三\",\"idCard\":\"110101199001011234\",\"address\":\"北京\"}");

        AC_Details details = details(actId);
        View screen = details.getWindow().getDecorView();
        assertEquals("地点: 上海市浦东新区", text(screen, R.id.ac_details_address));
        assertEquals("时间: " + FUTURE + "-" + FUTURE, text(screen, R.id.ac_details_time));
        assertEquals("主办: 知投", text(screen, R.id.ac_details_host));

        click(details, R.id.usertitle_focususer);
        waitForToast("关注成功");
        // The backend's follow list for me must now hold the organiser's id.
        assertTrue(post("personal/concerned", "{\"loginId\":\"" + me + "\",\"concernId\":\"\"}").contains("\"userId\":" + owner));

        click(details, R.id.ac_details_look);
        assertEquals("Activity_DataInfo", nextStarted(details));
        click(details, R.id.ac_details_apply);
        // waitFor, because the start may come after the click returns.
        waitFor(() -> "JoinActivity".equals(nextStarted(details)));
    }

    @Test
    public void theVoteButtonsPostTheChosenVote() {
        String actId = fixtureActivity(fixtureUser(), "路演日", FUTURE);
        newLoggedInUser();
        AC_Details details = details(actId);
        // 101 raises the praise count to 1, and 103 brings it back to 0, as read from the backend.
        vote(details, 101);
        waitForToast("评价成功");
        assertEquals(1, praises(actId));
        vote(details, 103);
        waitFor(() -> praises(actId) == 0);
        vote(details(actId), 101); // a second screen's bar hides and comes back as well
        waitFor(() -> praises(actId) == 1);
    }

    @Test
    public void theFeedsActivityDetailsShowTheActivityAndPostTheVote() {
        String name = "投资人见面会" + uniquePhone();
        String actId = fixtureActivity(fixtureUser(), name, FUTURE);
        newLoggedInUser();
        // a feed row of type 3 saves its activityId as actId (PostsTest taps one)
        saveActId(actId);
        AC_home_Details details = start(AC_home_Details.class);
        View screen = details.getWindow().getDecorView();
        // This screen prefixes the name with 活动名称： and shows the host in its title.
        waitFor(() -> text(screen, R.id.ac_details_acname).equals("活动名称：" + name));
        assertEquals("知投", text(screen, R.id.title));
        assertEquals("地点: 上海市浦东新区", text(screen, R.id.ac_details_address));
        vote(details, 103);
        waitForToast("评价成功");
        assertEquals(0, praises(actId));
    }

    @Test
    public void bothDetailsScreensOfADeletedActivityLeaveVoteAndFollowAloneAndStillOpenJoining() {
        String owner = fixtureUser();
        String actId = fixtureActivity(owner, "已删除的活动", FUTURE);
        // Deleted by its owner before either screen opens it.
        post("activityController/removeActiveById", "{\"loginId\":\"" + owner + "\",\"actId\":\"" + actId + "\"}");
        newLoggedInUser();
        saveActId(actId);
        for (Class<? extends Activity> screen : List.of(AC_Details.class, AC_home_Details.class)) {
            Activity details = start(screen);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply without an activity
            // On a deleted activity, vote and follow must neither fail nor leave the screen; vote
            // still checks the fan and the bar.
            vote(details, 101);
            click(details, R.id.usertitle_focususer);
            click(details, R.id.ac_details_apply);
            waitFor(() -> "JoinActivity".equals(nextStarted(details)));
        }
    }

    @Test
    public void joiningSendsTheFormAndTheActivityShowsInMyJoinedAndTheOrganisersList() {
        String name = "创投峰会" + uniquePhone();
        String actId = fixtureActivity(fixtureUser(), name, FUTURE);
        String phone = registerAccount("secret1");
        login(phone, "secret1");
        AC_Details details = details(actId);
        click(details, R.id.ac_details_apply);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        JoinActivity join = next(details, JoinActivity.class);
        // Phone, company, job and real name, which reappear in the organiser's list below.
        type(join, R.id.join_phone, "13800000000");
        type(join, R.id.join_company, "知投科技");
        type(join, R.id.join_job, "经理");
        type(join, R.id.join_realname, "李四");
        click(join, R.id.join_btn);
        waitForToast("报名成功");
        // A successful join closes the form.
        assertTrue(join.isFinishing());

        Main_AC_Sign joined = start(Main_AC_Sign.class);
        ListView list = (ListView) joined.findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(list, name) >= 0);

        // HaveSignList shows the sign-ups of the activity saved here.
        saveActId(actId);
        HaveSignList signed = start(HaveSignList.class);
        ListView users = (ListView) signed.findViewById(R.id.school_friend_member);
        waitFor(() -> users.getChildCount() == 1);
        List<String> row = texts(users.getChildAt(0));
        // One row: the joiner's phone as the name, the company, the job and the not-yet-signed-in
        // state.
        assertTrue(row.toString(), row.containsAll(List.of(phone, "公司:知投科技", "职务: 经理", "未签到")));
    }

    @Test
    public void joiningIsRefusedWithoutAPhoneOrARealName() {
        String actId = fixtureActivity(fixtureUser(), "路演日", FUTURE);
        newLoggedInUser();
        saveActId(actId);
        JoinActivity join = start(JoinActivity.class);
        type(join, R.id.join_realname, "李四");
        // The first try lacks the phone and the second lacks the real name; only the last refusal
        // is read.
        click(join, R.id.join_btn);
        type(join, R.id.join_phone, "13800000000");
        type(join, R.id.join_realname, "");
        click(join, R.id.join_btn);
        // Lets the second click's toast post before it is read.
        idle();
        assertEquals("手机号和真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isFinishing());
        // No sign-up reached the backend.
        assertTrue(post("activityController/downLoadActSignup", "{\"actId\":\"" + actId + "\"}").contains("\"object\":[]"));
    }

    @Test
    public void hotAndNewTabsBothPageByScrolling() {
        String owner = fixtureUser();
        String newest = null;
        // Fresh names each run; newest ends up as the last one created.
        for (int i = 0; i < 21; i++) {
            newest = "热门分页" + uniquePhone();
            fixtureActivity(owner, newest, FUTURE);
        }
        Main_AC_Join join = start(Main_AC_Join.class);
        ViewPager pager = (ViewPager) join.findViewById(R.id.main_join_pager);
        ListView hot = (ListView) pager.getChildAt(0).findViewById(R.id.layout_listview);
        waitFor(() -> rows(hot) == 20);
        tapFooter(hot); // a tap on the list's footer opens nothing
        assertEquals(null, nextStarted(join));
        scrollToBottom((ScrollView) pager.getChildAt(0).findViewById(R.id.join_scroll));
        waitFor(() -> rows(hot) > 20);

        ((ViewGroup) ((ViewGroup) join.findViewById(R.id.main_join_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // The indicator's second entry has just switched to the new tab, whose first row must be
        // the last-created activity.
        ListView fresh = (ListView) pager.getChildAt(1).findViewById(R.id.layout_listview);
        waitFor(() -> rows(fresh) == 20);
        assertEquals(0, rowOf(fresh, newest));
        scrollToBottom((ScrollView) pager.getChildAt(1).findViewById(R.id.join_scroll));
        waitFor(() -> rows(fresh) > 20);
    }

    @Test
    public void myJoinedShowsOnlyMyActivitiesAndContinueOpensTheJoinList() {
        String owner = fixtureUser();
        String mine = "我报的活动" + uniquePhone(), other = "别人的活动" + uniquePhone();
        String actId = fixtureActivity(owner, mine, FUTURE);
        fixtureActivity(owner, other, FUTURE);
        String me = newLoggedInUser();
        // Joins only the first activity, straight through the backend.
        post("activityController/joinAct", "{\"userId\":\"" + me + "\",\"actId\":\"" + actId + "\",\"phone\":\"13800000000\",\"realName\":\"王五\"}");

        Main_AC_Sign joined = start(Main_AC_Sign.class);
        ListView list = (ListView) joined.findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(list, mine) >= 0);
        // The other activity, which was not joined, must be absent.
        assertEquals(-1, rowOf(list, other));
        click(joined, R.id.item_title2_right_tv);
        assertEquals("Main_AC_Join", nextStarted(joined));
    }

    /**
     * Native graphics, so the PNG cover is really decoded and its pixels can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCachedCoverShowsWhenTheListAndTheDetailsAreShownAgain() {
        newLoggedInUser();
        String name = "封面活动" + uniquePhone();
        createThroughApp(name);
        // Two passes: the second opens fresh screens for the same activity, which must show the
        // blue cover again.
        for (int i = 0; i < 2; i++) {
            MainActivity main = activityTab();
            ListView list = (ListView) main.findViewById(R.id.layout_listview);
            waitFor(() -> rowOf(list, name) >= 0 && isBlue(list.getChildAt(rowOf(list, name)).findViewById(R.id.item_mian_ac_head)));
            int at = rowOf(list, name);
            list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
            AC_Details details = next(main, AC_Details.class);
            waitFor(() -> isBlue(details.findViewById(R.id.ac_details_img)));
        }
    }

    @Test
    public void anActivityStartingInASingleDigitMonthIsOpenInEveryList() {
        newLoggedInUser();
        String name = "六月活动" + uniquePhone();
        // Start month 6, so the month wheel is dragged 4 rows.
        createThroughApp(name, 6);

        MainActivity main = activityTab();
        ListView list = (ListView) main.findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(list, name) >= 0);
        List<String> row = texts(list.getChildAt(rowOf(list, name)));
        // The zero-padded 06 month must still give the open status, here and in the hot and
        // created lists.
        assertTrue(row.toString(), row.contains("2040年06月02日02时02分-" + FUTURE) && row.contains("活动报名中"));

        Main_AC_Join join = start(Main_AC_Join.class);
        ListView hot = (ListView) ((ViewPager) join.findViewById(R.id.main_join_pager)).getChildAt(0).findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(hot, name) >= 0);
        assertTrue(texts(hot.getChildAt(rowOf(hot, name))).contains("活动报名中"));

        Main_AC_Create mine = start(Main_AC_Create.class);
        ListView created = (ListView) mine.findViewById(R.id.layout_listview);
        waitFor(() -> rowOf(created, name) >= 0);
        assertTrue(texts(created.getChildAt(rowOf(created, name))).contains("活动报名中"));
    }

    @Test
    public void collectingFromBothDetailsScreensStoresEachActivity() {
        String first = "收藏活动" + uniquePhone(), second = "收藏活动" + uniquePhone();
        String firstId = fixtureActivity(fixtureUser(), first, FUTURE);
        String secondId = fixtureActivity(fixtureUser(), second, FUTURE);
        String me = newLoggedInUser();
        click(details(firstId), R.id.contoller_collect);
        waitForToast("收藏成功");
        // Clears the first toast so the second wait cannot match it.
        ShadowToast.reset();
        saveActId(secondId);
        AC_home_Details home = start(AC_home_Details.class);
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.ac_details_acname).length() > 0);
        click(home, R.id.contoller_collect);
        waitForToast("收藏成功");
        // The backend's collect list for me must name both activities.
        String stored = post("collect/list", "{\"loginId\":\"" + me + "\"}");
        assertTrue(stored, stored.contains(first) && stored.contains(second));
    }

    // ---------------------------------------------------------------- through the app

    /** Creates an activity through Main_AC_CreateAction and Main_AC_CreateAction2 as the logged-in user, starting in February. */
    private static void createThroughApp(String name) {
        createThroughApp(name, 2);
    }

    private static void createThroughApp(String name, int startMonth) {
        MainActivity main = activityTab();
        click(main, R.id.fm_news_create);
        Main_AC_CreateAction create = next(main, Main_AC_CreateAction.class);
        type(create, R.id.createaction_name, name);
        type(create, R.id.createaction_sponsor, "知投读书社");
        type(create, R.id.createaction_personnum, "30");
        type(create, R.id.createaction_content, "一起读书");
        click(create, R.id.action_addreass_btn);
        // Accepts the address dialog as it stands.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(create, R.id.action_starttime);
        // Drags are in rows: 25 on the year wheel, and startMonth - 2 on the month wheel, which is
        // 0 for February and is then left alone by drag.
        drag(R.id.year, 2040 - 2015);
        drag(R.id.moth, startMonth - 2);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(create, R.id.action_endtime);
        // The end time moves only the year, keeping the month wheel where it starts.
        drag(R.id.year, 2040 - 2015);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // the cover, picked from the gallery
        click(create, R.id.ac_create_uploadimg);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // A 40 by 30 all-blue PNG; isBlue later reads its middle pixel.
        Bitmap cover = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/" + uniquePhone());
        // The picture is registered under a unique content URI before the result arrives, so the
        // app can open it as a stream.
        shadowOf(create.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Takes the gallery Intent the screen started and answers it with RESULT_OK and the picked
        // URI.
        Intent gallery = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        click(create, R.id.item_title2_right_tv);
        Main_AC_CreateAction2 preview = next(create, Main_AC_CreateAction2.class);
        // The preview screen's title button creates the activity.
        click(preview, R.id.item_title2_right_tv);
        waitForToast("创建成功");
    }

    /** MainActivity showing its 活动 tab (FM_MainNews). */
    private static MainActivity activityTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_menu_right);
        // Runs the tab switch so FM_MainNews is in place before callers use it.
        idle();
        return main;
    }

    /** AC_Details for the activity, as the lists start it (SPUtils actId), once its data is shown. */
    private static AC_Details details(String actId) {
        // Saved before the screen starts, as the list screens do before opening it.
        saveActId(actId);
        AC_Details details = start(AC_Details.class);
        // Returns only once the name is shown, i.e. the details have loaded.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.ac_details_acname).length() > 0);
        return details;
    }

    /** The activity the next screen shows, saved as the calling screens save it. */
    private static void saveActId(String actId) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).save("actId", actId);
    }

    /** Opens the bottom bar's vote fan and taps one of its round buttons (101, 102, 103). */
    private static void vote(Activity details, int button) {
        click(details, R.id.contoller_vote);
        // Lets the fan's opening run for 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View b = details.findViewById(button);
        assertEquals(View.VISIBLE, b.getVisibility());
        View bar = details.findViewById(R.id.itemcontoller);
        assertEquals(View.GONE, bar.getVisibility()); // slid away under the open fan
        b.performClick();
        // Tapping a button folds the fan and brings the bar back.
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    private static void dialogButton(int which) {
        // Idles before so the dialog is showing, and after so the click's effects run.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** Drags a wheel of the open time picker up by the given rows (none: left alone). */
    private static void drag(int wheel, float rows) {
        idle();
        if (rows == 0) {
            return;
        }
        View view = ShadowAlertDialog.getLatestAlertDialog().findViewById(wheel);
        // Five rows per wheel height, so the distance maps to whole rows.
        float rowHeight = view.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Touching down at rows row-heights and moving to 0 drags up by that many rows. On a
        // five-row picker like ScrollerNumberPicker with height 200 and rows 4, offset becomes
        // -160 and selected moves forward 4; the up event then snaps and reports it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rows * rowHeight, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static void scrollToBottom(ScrollView scroll) {
        // Gives loading and layout a second of looper time first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolls by the content's full height, down to its bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the image view shows a picture whose middle is blue (the cover createThroughApp picks, sent as JPEG). */
    private static boolean isBlue(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // Any drawable other than a bitmap counts as not blue.
        int pixel = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(20, 15) : 0;
        return Color.blue(pixel) > 200 && Color.red(pixel) < 50; // a JPEG of Color.BLUE
    }

    /** Rows of a list, without its footer. */
    private static int rows(ListView list) {
        // A list with no adapter yet counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The position of the shown row whose texts include one with the name, or -1. */
    private static int rowOf(ListView list, String name) {
        // Idles first so pending main-thread work is done; only shown children are searched, and
        // the index is among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String s : texts(list.getChildAt(i))) {
                if (s.contains(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- fixtures straight to the backend

    /** A registered user (not logged in to the app); returns its id. */
    private static String fixtureUser() {
        return idOf(registerAccount("secret1"));
    }

    /** An activity of the owner in 上海市浦东新区, hosted by 知投; returns its id. */
    private static String fixtureActivity(String owner, String name, String start) {
        // Start and end are both the given time; the new id comes back as the reply's object.
        return json(post("activityController/createActive", "{\"loginId\":\"" + owner + "\",\"name\":\"" + name
                + "\",\"statrTime\":\"" + start + "\",\"endTime\":\"" + start + "\",\"activityAddress\":\"上海市浦东新区\""
                + ",\"sponsor\":\"知投\",\"peopleNum\":\"50\",\"content\":\"交流\"}")).get("object").getAsString();
    }

    /** How many users voted 0 (看好它) on the activity, as the backend counts it. */
    private static int praises(String actId) {
        JsonObject reply = json(post("activityController/getActDetail", "{\"actId\":\"" + actId + "\"}"));
        // Read from object.actBaseinfo.numPraise of the details reply.
        return reply.getAsJsonObject("object").getAsJsonObject("actBaseinfo").get("numPraise").getAsInt();
    }
}
