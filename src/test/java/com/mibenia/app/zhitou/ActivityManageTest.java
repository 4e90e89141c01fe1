/*
 * Robolectric tests that drive the activity-management screens (my created list, three-step
 * create, manage, registered users, QR sign-in) against a backend reached over HTTP on 127.0.0.1.
 * Each test first seeds users and activities through backend calls, then starts a screen, taps or
 * touches its views and waits for the asynchronous loads. It checks the result twice: in the shown
 * views, and by asking the backend again. The fixtures at the end simulate the gallery, dialog
 * buttons, touches and layout. pickFromGallery must follow a click that has just opened the
 * picture dialog, because it presses that dialog's button and answers the pick intent.
 */
package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibenia.app.zhitou.activity.AC_Details;
import com.mibenia.app.zhitou.activity.AC_Edit_UpLoad;
import com.mibenia.app.zhitou.activity.Activity_DataInfo;
import com.mibenia.app.zhitou.activity.HaveSignList;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.Main_AC_Create;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction2;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction3;
import com.mibenia.app.zhitou.activity.Main_AC_Edit;
import com.mibenia.app.zhitou.activity.SignActivity;
import com.mibenia.app.zhitou.activity.TwoCodeActivity;
import com.mibenia.app.zhitou.activity.TwoCodeCapture;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.views.ScrollView;
import com.mibenia.app.zhitou.views.ScrollerNumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Managing activities: my created activities, create, manage, QR sign-in. */
public class ActivityManageTest extends AppTest {

    /**
     * The list is checked as it pages in steps of 20 rows. Then manage stores the chosen activity
     * id, and a delete reloads the list from its first page.
     */
    @Test
    public void myCreatedListsPagesOpensManageAndDeletes() {
        String me = newLoggedInUser();
        List<String> ids = new ArrayList<String>();
        // 41 activities give pages of 20, 20 and 1, so the last page is only partly full.
        for (int i = 1; i <= 41; i++) {
            ids.add(newActivity(me, "活动" + i));
        }
        final Main_AC_Create screen = start(Main_AC_Create.class);
        final ListView list = (ListView) screen.findViewById(R.id.layout_listview);
        waitFor(() -> rowCount(list) == 20);
        // 活动41, the last one made, is on the first page, so the list is not oldest first.
        assertTrue(texts(rowWith(list, "活动41")).contains("北京"));
        ScrollView scroll = (ScrollView) screen.findViewById(R.id.create_scrollview);
        // Each scroll to the bottom loads one more page: 20 becomes 40, then 41.
        scrollToBottom(scroll);
        waitFor(() -> rowCount(list) == 40);
        scrollToBottom(scroll);
        waitFor(() -> rowCount(list) == 41);

        rowWith(list, "活动41").findViewById(R.id.item_main_ac_manage).performClick();
        assertEquals("Main_AC_Edit", nextStarted(screen));
        // ids is filled from 1, so index 40 holds the id of 活动41.
        assertEquals(ids.get(40), SPUtils.getInstance(screen).getString("actId", ""));

        rowWith(list, "活动40").findViewById(R.id.item_main_ac_dl).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.delete), shadowOf(confirm).getMessage().toString());
        // On this confirmation the negative button is the one that deletes; the 删除成功 toast follows
        // it.
        press(AlertDialog.BUTTON_NEGATIVE);
        waitForToast("删除成功");
        // 20 rows rather than 40 show that the list starts again at page one after a delete: 40
        // activities remain and the first page holds 20 of them.
        waitFor(() -> rowCount(list) == 20 && rowWith(list, "活动41") != null);
        assertNull(rowWith(list, "活动40"));
        // pageSize 100 covers all remaining activities in one reply, so 活动40 can't hide on a later
        // page.
        assertFalse(names(post("activityController/HaveCreateActive", "{\"loginId\":\"" + me + "\",\"pageSize\":100}")).contains("活动40"));
        // the pages after the first load again after a delete
        scrollToBottom(scroll);
        // Scrolling now gives 40 rows: both full pages of the 40 that remain.
        waitFor(() -> rowCount(list) == 40);
    }

    /**
     * One activity is created through all three steps. The test compares what step 2 previews with
     * what the backend stored, then checks that only the tapped recommended user gets the
     * invitation.
     */
    @Test
    public void createActivityInThreeStepsThenInviteTheTappedUser() throws Exception {
        // Two accounts exist only to be recommended; the third is followed and must appear in step
        // 3's followed list.
        registerAccount("secret1"); // users to recommend
        registerAccount("secret1");
        String friend = registerAccount("secret1");
        String me = newLoggedInUser();
        follow(me, idOf(friend));

        Main_AC_CreateAction step1 = start(Main_AC_CreateAction.class);
        type(step1, R.id.createaction_name, "创业交流会");
        type(step1, R.id.createaction_sponsor, "知投");
        type(step1, R.id.createaction_personnum, "50");
        type(step1, R.id.createaction_content, "一起聊聊创业");
        click(step1, R.id.action_addreass_btn);
        // The positive button accepts the address, and the address field must then be filled.
        press(AlertDialog.BUTTON_POSITIVE);
        String place = text(step1, R.id.ac_create_address_tv);
        assertFalse(place.isEmpty());
        click(step1, R.id.action_starttime);
        // The wheels are read before confirming. The start field should then read their five texts
        // joined together, since nothing was moved.
        String wheels = wheels();
        press(AlertDialog.BUTTON_POSITIVE);
        click(step1, R.id.action_endtime);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(wheels, text(step1, R.id.action_starttime)); // the untouched wheels' time
        ImageView pay = (ImageView) step1.findViewById(R.id.createaction_ispay);
        // The pay toggle is driven by touch events rather than performClick. Its drawable turning
        // to kaiqi shows it is on.
        tap(pay); // 收费 on
        assertEquals(R.mipmap.kaiqi, shadowOf(pay.getDrawable()).getCreatedFromResId());
        // Two covers are picked. picture() is 60 wide and the second is 30 wide, so a stored width
        // of 30 proves the second replaced the first.
        click(step1, R.id.ac_create_uploadimg);
        pickFromGallery(step1, picture(Color.BLUE));
        click(step1, R.id.ac_create_uploadimg); // another cover replaces it; widths mark the pictures
        pickFromGallery(step1, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        assertNotNull(((ImageView) step1.findViewById(R.id.action_imgcontent)).getDrawable());
        // Detail pictures 10, 20 and 30 wide are added in order. Deleting grid child 0 removes the
        // 10-wide one, which leaves 20 and 30 for the backend check below.
        for (int width = 10; width <= 30; width += 10) { // three detail pictures, the first removed again
            click(step1, R.id.news_img_btn);
            pickFromGallery(step1, Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888));
        }
        // The grid needs a layout pass before getChildAt returns its tiles.
        layout();
        ((GridView) step1.findViewById(R.id.news_grad)).getChildAt(0).findViewById(R.id.item_dl).performClick();
        click(step1, R.id.item_title2_right_tv);

        Main_AC_CreateAction2 step2 = next(step1, Main_AC_CreateAction2.class);
        assertEquals("创业交流会", text(step2, R.id.action2_name));
        assertEquals(place, text(step2, R.id.action2_address));
        assertEquals("50人", text(step2, R.id.action2_personnum));
        assertEquals("收费", text(step2, R.id.action2_ispay).trim());
        assertNotNull(((ImageView) step2.findViewById(R.id.action2_img)).getDrawable());
        // Advancing the looper clock by 4.1 s lets the pager's timed advance run once, moving it
        // from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, ((ViewPager) step2.findViewById(R.id.action2_viewpage)).getCurrentItem());
        // The title's right button on step 2 submits the activity to the backend.
        click(step2, R.id.item_title2_right_tv);
        waitForToast("创建成功");
        // The user is new, so the activity just created is the only entry, at index 0.
        JsonObject stored = JsonParser.parseString(post("activityController/HaveCreateActive", "{\"loginId\":\"" + me + "\"}"))
                .getAsJsonObject().getAsJsonArray("object").get(0).getAsJsonObject();
        assertEquals(place, stored.get("activityAddress").getAsString());
        assertEquals("50", stored.get("peopleNum").getAsString());
        // The pay toggle switched on is stored as "1".
        assertEquals("1", stored.get("ispay").getAsString());
        JsonObject shown = JsonParser.parseString(post("activityController/getActDetail", "{\"actId\":\"" + stored.get("id").getAsString()
                + "\"}")).getAsJsonObject().getAsJsonObject("object").getAsJsonObject("actBaseinfo");
        // Widths identify the stored pictures: the cover is the 30-wide second pick, and the
        // details are 20 then 30, in picking order.
        assertEquals(30, width(shown.get("pictureUrl").getAsString())); // the cover
        JsonArray details = shown.getAsJsonArray("sayPictures");
        assertEquals(2, details.size());
        assertEquals(20, width(details.get(0).getAsJsonObject().get("pictureUrl").getAsString()));
        assertEquals(30, width(details.get(1).getAsJsonObject().get("pictureUrl").getAsString()));

        final Main_AC_CreateAction3 step3 = next(step2, Main_AC_CreateAction3.class);
        final LinearLayout recommended = (LinearLayout) step3.findViewById(R.id.msg2_group_ll);
        final ListView followed = (ListView) step3.findViewById(R.id.layout_listview);
        // Both lists load asynchronously, so the test waits until recommendations and the followed
        // friend have both appeared.
        waitFor(() -> recommended.getChildCount() >= 3 && rowWith(followed, friend) != null);
        // Row titles are names; this map from the backend turns a title into the user id whose
        // mailbox is checked.
        Map<String, String> ids = recommendedIds(me);
        // The tapped row is taken at child index 1 and the untapped one is the last child, so the
        // two differ when there are at least three children.
        View first = recommended.getChildAt(1), last = recommended.getChildAt(recommended.getChildCount() - 1);
        first.findViewById(R.id.right_iv).performClick();
        waitForToast("邀请已发送");
        // Only the tapped user's mailbox holds the new activity's name.
        assertTrue(invitations(ids.get(text(first, R.id.title))).contains("创业交流会"));
        assertFalse(invitations(ids.get(text(last, R.id.title))).contains("创业交流会"));

        // The new activity must then show in 我的创建 and in the main screen's right-hand menu.
        final Main_AC_Create mine = start(Main_AC_Create.class);
        waitFor(() -> rowWith((ListView) mine.findViewById(R.id.layout_listview), "创业交流会") != null);
        final MainActivity main = start(MainActivity.class);
        click(main, R.id.main_menu_right);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("创业交流会"));
    }

    /**
     * Each missing field blocks step 1 with its own toast, and no next screen starts.
     */
    @Test
    public void createRefusesAMissingNameOrCover() {
        newLoggedInUser();
        Main_AC_CreateAction step1 = start(Main_AC_CreateAction.class);
        click(step1, R.id.ac_create_uploadimg);
        pickFromGallery(step1, picture(Color.BLUE));
        // A cover alone isn't enough; the name check fires first.
        click(step1, R.id.item_title2_right_tv);
        assertEquals("请填写活动名", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(step1));

        // a name and a content picture, but no cover
        step1 = start(Main_AC_CreateAction.class);
        type(step1, R.id.createaction_name, "没有封面");
        click(step1, R.id.news_img_btn);
        pickFromGallery(step1, picture(Color.RED));
        click(step1, R.id.item_title2_right_tv);
        // A detail picture doesn't count as the cover.
        assertEquals("必须选择首页上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(step1));
    }

    /**
     * A new activity shows the state 未审核. Material uploaded from manage appears under the
     * activity's 资料, and a left swipe on it in manage deletes it on the backend too.
     */
    @Test
    public void manageShowsStateUploadsMaterialAndSwipeDeletesIt() {
        String me = newLoggedInUser();
        String act = newActivity(me, "路演日");
        final Main_AC_Edit edit = openManage("路演日");
        waitFor(() -> "未审核".equals(text(edit, R.id.acedit_state)));

        click(edit, R.id.ac_edit_upload);
        final AC_Edit_UpLoad upload = next(edit, AC_Edit_UpLoad.class);
        final GridView grid = (GridView) upload.findViewById(R.id.ac_edit_upload_grad);
        layout();
        // Child 0 is the add tile while the grid is empty. After one pick the adapter holds the
        // picture plus that tile, which makes 2.
        grid.getChildAt(0).findViewById(R.id.item_iv).performClick(); // the "+" tile
        pickFromGallery(upload, picture(Color.GREEN));
        assertEquals(2, grid.getAdapter().getCount());
        type(upload, R.id.ac_edit_upload_edit, "路演议程");
        viewWithText(upload.getWindow().getDecorView(), "上传").performClick();
        waitForToast("上传成功");

        // 我的创建 → the activity's details → 资料
        Main_AC_Create mine = start(Main_AC_Create.class);
        ListView list = (ListView) mine.findViewById(R.id.layout_listview);
        waitFor(() -> rowWith(list, "路演日") != null);
        View row = rowWith(list, "路演日");
        // A tap on the row itself, not on its manage button, opens the details screen.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AC_Details details = next(mine, AC_Details.class);
        click(details, R.id.ac_details_look);
        final Activity_DataInfo info = next(details, Activity_DataInfo.class);
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("路演议程"));

        final Main_AC_Edit again = openManage("路演日");
        final ListView materials = (ListView) again.findViewById(R.id.layout_listview2);
        waitFor(() -> rowWith(materials, "路演议程") != null);
        // The swipe pops up a menu whose 删除 entry asks for confirmation; the negative button again
        // confirms.
        swipeLeft(materials, rowWith(materials, "路演议程"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        viewWithText(menu.getContentView(), "删除").performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        waitForToast("删除成功");
        waitFor(() -> rowWith(materials, "路演议程") == null);
        // After the delete the confirmation dialog must have closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The backend keeps no material for the activity once the only one is deleted.
        assertEquals(0, JsonParser.parseString(post("activityController/getActDataByActId", "{\"actId\":\"" + act + "\"}"))
                .getAsJsonObject().getAsJsonArray("object").size());
    }

    /**
     * The registered-users list shows company, job, sign-up time and sign-in state. The search
     * filters it, and the sign button opens the QR screen.
     */
    @Test
    public void manageListsRegisteredUsersSearchablyAndOpensSignIn() {
        // Appending each user's id to the name keeps names unique, so rowWith finds exactly that
        // user.
        String zhang = idOf(registerAccount("secret1"));
        String li = idOf(registerAccount("secret1"));
        rename(zhang, "张伟" + zhang);
        rename(li, "李娜" + li);
        String me = newLoggedInUser();
        String act = newActivity(me, "投资沙龙");
        join(zhang, act, "甲公司", "经理");
        join(li, act, "乙公司", "工程师");
        // Only 李娜 is checked in, so the two rows must show different states.
        post("activityController/checkIn", "{\"loginId\":\"" + li + "\",\"actId\":\"" + act + "\"}");

        Main_AC_Edit edit = openManage("投资沙龙");
        click(edit, R.id.edit_joinuserlist);
        HaveSignList signups = next(edit, HaveSignList.class);
        final ListView users = (ListView) signups.findViewById(R.id.school_friend_member);
        waitFor(() -> rowWith(users, "张伟" + zhang) != null && rowWith(users, "李娜" + li) != null);
        List<String> row = texts(rowWith(users, "张伟" + zhang));
        assertTrue(row.contains("公司:甲公司"));
        assertTrue(row.contains("职务: 经理"));
        assertTrue(row.contains("未签到"));
        // The sign-up time starts with a four-digit year.
        assertTrue(row.stream().anyMatch(t -> t.matches("报名时间:\\d{4}-.*")));
        assertTrue(texts(rowWith(users, "李娜" + li)).contains("已签到"));

        // The Latin query li keeps 李娜 and drops 张伟, so the search matches more than the literal
        // Chinese text.
        type(signups, R.id.school_friend_member_search_input, "li");
        waitFor(() -> rowWith(users, "张伟" + zhang) == null && rowWith(users, "李娜" + li) != null);

        click(edit, R.id.acedit_sign);
        assertEquals("TwoCodeActivity", nextStarted(edit));
    }

    /**
     * 15 users named 安 fill the list ahead of 张伟, so his row is off-screen until the letter bar is
     * touched at Z.
     */
    @Test
    public void letterBarJumpsTheRegisteredUsersToTheLetter() {
        String act = newActivity(newLoggedInUser(), "字母活动");
        for (int i = 0; i < 15; i++) {
            String id = idOf(registerAccount("secret1"));
            rename(id, "安" + id);
            join(id, act, "甲公司", "经理");
        }
        String zhang = idOf(registerAccount("secret1"));
        rename(zhang, "张伟" + zhang);
        join(zhang, act, "乙公司", "经理");
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).save("actId", act);
        HaveSignList signups = start(HaveSignList.class);
        ListView users = (ListView) signups.findViewById(R.id.school_friend_member);
        // 16 rows: 15 for 安 plus one for 张伟.
        waitFor(() -> users.getAdapter().getCount() == 16);
        assertNull(rowWith(users, "张伟" + zhang));
        View bar = signups.findViewById(R.id.school_friend_sidebar);
        // The bar is split into 27 equal sections, and 26.5/27 is the middle of the last one. For
        // a height of 540 that gives y = 530, inside the Z section from 520 to 540.
        float y = bar.getHeight() * 26.5f / 27; // "Z", the last of "#", "A" … "Z"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // The jump brings 张伟's row among the shown children.
        assertNotNull(rowWith(users, "张伟" + zhang));
    }

    /**
     * The attendee's own code is read from the sign screen. The organiser's scanner decodes that
     * picture, and the returned result checks the attendee in on the backend.
     */
    @Test
    public void organiserScansTheAttendeesCodeAndChecksThemIn() {
        String organiser = registerAccount("secret1");
        String act = newActivity(idOf(organiser), "签到活动");
        String attendee = registerAccount("secret1");
        join(idOf(attendee), act, "丙公司", "顾问");

        login(attendee, "secret1");
        SignActivity sign = start(SignActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) sign.findViewById(R.id.usercode)).getDrawable()).getBitmap();

        UserInfoBean.remoteUserInfo();
        login(organiser, "secret1");
        Main_AC_Edit edit = openManage("签到活动");
        click(edit, R.id.acedit_sign);
        // The intent started by manage builds the organiser's QR screen, which starts the scanner
        // for a result right away.
        ActivityController<TwoCodeActivity> organiserScreen = Robolectric.buildActivity(TwoCodeActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup();
        TwoCodeActivity two = organiserScreen.get();
        Intent scan = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(TwoCodeCapture.class.getName(), scan.getComponent().getClassName());

        TwoCodeCapture capture = Robolectric.buildActivity(TwoCodeCapture.class, scan).setup().get();
        pickFromGallery(capture, code);
        ShadowActivity scanned = shadowOf(capture);
        // A picture that holds a code makes the scanner finish with RESULT_OK.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, scanned.getResultCode());

        // The screen is stopped before the result arrives and restarted after it, as when
        // returning from the scanner. The sign-in must run on that path and leave the screen open.
        organiserScreen.pause().stop();
        shadowOf(two).receiveResult(scan, scanned.getResultCode(), scanned.getResultIntent());
        organiserScreen.restart().resume();
        waitForToast("签到成功");
        assertFalse(two.isFinishing());

        click(edit, R.id.edit_joinuserlist);
        HaveSignList signups = next(edit, HaveSignList.class);
        final ListView users = (ListView) signups.findViewById(R.id.school_friend_member);
        waitFor(() -> rowWith(users, attendee) != null && texts(rowWith(users, attendee)).contains("已签到"));
    }

    /**
     * A blank white picture holds no code, so the scanner shows a toast and stays open.
     */
    @Test
    public void scannerKeepsWaitingWhenThePictureHoldsNoCode() {
        TwoCodeCapture capture = start(TwoCodeCapture.class);
        pickFromGallery(capture, picture(Color.WHITE));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }

    /**
     * Three materials are picked, the 30-wide one is removed by width rather than by position, and
     * the backend must hold 10 and 20 in picking order.
     */
    @Test
    public void removingOneOfThreePickedMaterialsUploadsTheOtherTwo() throws Exception {
        String act = newActivity(newLoggedInUser(), "资料活动");
        Main_AC_Edit edit = openManage("资料活动");
        click(edit, R.id.ac_edit_upload);
        AC_Edit_UpLoad upload = next(edit, AC_Edit_UpLoad.class);
        GridView grid = (GridView) upload.findViewById(R.id.ac_edit_upload_grad);
        for (int width = 10; width <= 30; width += 10) { // picked in this order; each width marks one picture
            layout();
            // The add tile is always the last grid child, so each pick starts from it.
            grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_iv).performClick(); // the "+" tile
            pickFromGallery(upload, Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888));
        }
        layout();
        // The loop stops one short of the end to skip the add tile, whose drawable is not one of
        // the picked pictures.
        for (int i = 0; i < grid.getChildCount() - 1; i++) {
            ImageView tile = (ImageView) grid.getChildAt(i).findViewById(R.id.item_iv);
            if (((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth() == 30) {
                grid.getChildAt(i).findViewById(R.id.item_dl).performClick();
                break;
            }
        }
        viewWithText(upload.getWindow().getDecorView(), "上传").performClick();
        waitForToast("上传成功");
        List<Integer> widths = new ArrayList<Integer>();
        for (JsonElement e : JsonParser.parseString(post("activityController/getActDataByActId", "{\"actId\":\"" + act + "\"}"))
                .getAsJsonObject().getAsJsonArray("object")) {
            // fileUrl is a path on the backend, so the host and port are prepended before the
            // picture is read.
            String url = "http://127.0.0.1:" + backend.getPort() + e.getAsJsonObject().get("fileUrl").getAsString();
            widths.add(ImageIO.read(new URL(url)).getWidth());
        }
        assertEquals(List.of(10, 20), widths);
    }

    // ---------------------------------------------------------------- fixtures

    /** The width of a picture the backend stores. */
    private static int width(String path) throws Exception {
        // path is a server path such as a pictureUrl; reading it as an image gives the width used
        // to identify the picture.
        return ImageIO.read(new URL("http://127.0.0.1:" + backend.getPort() + path)).getWidth();
    }

    private static void follow(String who, String whom) {
        post("personal/goConcern", "{\"loginId\":\"" + who + "\",\"concernId\":\"" + whom + "\"}");
    }

    private static void rename(String id, String name) {
        post("userController/modifyUserInfo", "{\"loginId\":\"" + id + "\",\"userName\":\"" + name + "\"}");
    }

    private static void join(String userId, String act, String company, String job) {
        // All seven fields are sent; real name, phone and remarks are left empty.
        post("activityController/joinAct", "{\"userId\":\"" + userId + "\",\"actId\":\"" + act + "\",\"company\":\"" + company
                + "\",\"jop\":\"" + job + "\",\"realName\":\"\",\"phone\":\"\",\"remarks\":\"\"}");
    }

    /** The users the backend recommends to the user for an invitation: name to id. */
    private static Map<String, String> recommendedIds(String loginId) {
        // Names are the keys, so two recommended users with the same name would keep only the
        // later id.
        Map<String, String> out = new HashMap<String, String>();
        // The recommended users are in the sys array of the home/Release2 reply.
        for (JsonElement e : JsonParser.parseString(post("home/Release2", "{\"userId\":\"" + loginId + "\"}")).getAsJsonObject()
                .getAsJsonObject("object").getAsJsonArray("sys")) {
            out.put(e.getAsJsonObject().get("username").getAsString(), e.getAsJsonObject().get("id").getAsString());
        }
        return out;
    }

    /** The user's mailbox of invitations, as text. */
    private static String invitations(String userId) {
        // The raw reply text is returned, so callers just check whether it contains an activity
        // name.
        return post("PublicController/getMails", "{\"id\":\"" + userId + "\",\"mailType\":\"2\"}");
    }

    private static List<String> names(String reply) {
        List<String> out = new ArrayList<String>();
        // Collects the name of each entry in the reply's object array, in reply order.
        for (JsonElement e : JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("object")) {
            out.add(e.getAsJsonObject().get("name").getAsString());
        }
        return out;
    }

    /** 我的创建 → 管理 on the named activity, as the app reaches the manage screen. */
    private static Main_AC_Edit openManage(String name) {
        // The path goes through 我的创建 and the row's manage button, so the actId is saved as the app
        // saves it.
        Main_AC_Create mine = start(Main_AC_Create.class);
        final ListView list = (ListView) mine.findViewById(R.id.layout_listview);
        waitFor(() -> rowWith(list, name) != null);
        rowWith(list, name).findViewById(R.id.item_main_ac_manage).performClick();
        return next(mine, Main_AC_Edit.class);
    }

    /** A small one-colour picture. */
    private static Bitmap picture(int color) {
        // At 60 wide, this never matches the 10, 20 or 30 widths that other pictures use as
        // markers.
        Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        return bm;
    }

    /** Chooses 相册 in the open CameraToastDialog and returns the picture as the gallery would: a content Uri. */
    private static void pickFromGallery(Activity ac, Bitmap picture) {
        // The negative button of the picture dialog is 相册, which starts an ACTION_PICK for a
        // result.
        press(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick intent is also taken off the plain started queue, so a later check for the next
        // started screen sees only the app's own screens.
        shadowOf(ac).getNextStartedActivity(); // the gallery is no screen of the app
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // uptime plus nanoTime makes each Uri distinct, so several picks in one test don't share a
        // registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis() + System.nanoTime());
        shadowOf(ac.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The PNG bytes are served for the Uri; the result is then delivered and the looper idled
        // so the screen decodes and shows the picture before the call returns.
        shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The five wheels of the open time picker, as they read. */
    private static String wheels() {
        // Year, month, day, hour and minute texts are joined with no separator, in the same form
        // the test expects in the time field.
        String s = "";
        for (int id : new int[] {R.id.year, R.id.moth, R.id.day, R.id.hour, R.id.min}) {
            s += ((ScrollerNumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getSelectedText();
        }
        return s;
    }

    /** Presses a button of the open alert dialog (its listener runs through the main looper). */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs whatever the click's listener posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity ac, int id) {
        return text(ac.getWindow().getDecorView(), id);
    }

    /** Lets the windows lay out. */
    private static void layout() {
        // 100 ms of looper time lets pending layout passes run, so list and grid children exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list's rows (its adapter's count less the footer). */
    private static int rowCount(ListView list) {
        // -1 while no adapter is set, so a wait for a row count can't succeed before the list is
        // filled; the footer is subtracted so only data rows count.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The shown row of the list that has a text view reading text, or null. */
    private static View rowWith(ViewGroup list, String text) {
        // Only the laid-out children are searched, so a row scrolled out of view counts as absent;
        // the first matching child wins.
        layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View viewWithText(View root, String text) {
        // Depth-first search for the first TextView whose whole text equals the given text; a
        // partial match doesn't count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Scrolls the view to its end, as a finger would. */
    private static void scrollToBottom(ScrollView scroll) {
        // Layout first so the child has its full height; scrolling by that height reaches the end
        // and triggers the next page load.
        layout();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down then up 50 ms later at (5, 5), a short press inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A finger moving leftwards across the row. */
    private static void swipeLeft(ListView list, View row) {
        // The touch runs along the row's vertical middle, starting at 80% of the list width and
        // moving 60 then 200 pixels left in three timed steps, far enough to count as a swipe
        // rather than a tap.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        // The closing layout lets the popup the swipe opened be shown before the caller looks for
        // it.
        layout();
    }
}
