/*
 * Drives the personal screens end to end against the backend that AppTest starts: each test builds
 * its accounts, posts, follows, comments and mails straight through backend calls, opens the
 * screen under test with Robolectric, acts on it through views, touches or dialogs, then checks
 * both what the screen shows and what the backend now answers. The private helpers at the bottom
 * wrap those backend calls and the view lookups the tests share. Every screen reads from the
 * backend asynchronously, so each check that follows a load first runs the main looper through
 * waitFor or a helper that calls it.
 */
package com.mibenia.app.zhitou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibenia.app.zhitou.activity.AttentionList;
import com.mibenia.app.zhitou.activity.CallUser;
import com.mibenia.app.zhitou.activity.Center_Certification;
import com.mibenia.app.zhitou.activity.Center_Home;
import com.mibenia.app.zhitou.activity.Center_Quoth;
import com.mibenia.app.zhitou.activity.FansList;
import com.mibenia.app.zhitou.activity.ItemDeatil;
import com.mibenia.app.zhitou.activity.MailBoxActivity;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Main_NewsMSG1;
import com.mibenia.app.zhitou.activity.Menu_Collect;
import com.mibenia.app.zhitou.activity.RepilayActivity;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.views.ScrollView;
import com.mibenia.app.zhitou.views.ScrollerNumberPicker;
import com.mibenia.app.zhitou.widget.SideBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Personal screens: my profile, another user's profile, real-name check, my posts, following, fans, collect, mailbox. */
public class PersonalTest extends AppTest {
    /**
     * Counter for name(); together with the nanoTime part it keeps nicknames distinct across the
     * tests of one run, which share one backend.
     */
    private static final AtomicInteger NAMES = new AtomicInteger();

    // ---------------------------------------------------------------- profiles

    @Test
    public void myProfileShowsCountsAndSavesEditedFields() {
        // Registered here rather than through newLoggedInUser because the phone is later expected
        // as the shown name.
        String phone = registerAccount("secret1");
        String me = login(phone, "secret1");
        follow(account(null), me);
        follow(me, account(null));
        follow(me, account(null));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menu_head_btn).performClick();
        Center_Home home = next(main, Center_Home.class);
        // The following count arrives last with the profile reply, so the remaining fields are
        // read only after it shows 2.
        waitFor(() -> str(home, R.id.content_attrch).equals("2"));
        assertEquals("1", str(home, R.id.content_fans));
        assertEquals(phone, str(home, R.id.center_name));
        assertEquals("1", str(home, R.id.cnetenr_level));
        assertEquals("实名认证", str(home, R.id.item_title2_right_tv));

        String nick = name("小周");
        type(home, R.id.center_cn_nick, nick);
        type(home, R.id.center_cn_address, "杭州");
        type(home, R.id.center_cn_duty, "合伙人");
        type(home, R.id.center_cn_field, "医疗");
        type(home, R.id.center_infotag, "天使投资");
        // Opens the sex picker; moving it one row and confirming is expected to select 女.
        click(home, R.id.center_cn_sex);
        pickNextRow();
        waitFor(() -> "女".equals(str(home, R.id.center_cn_sex)));
        click(home, R.id.center_cn_affirm);
        // Polls the backend's stored profile, since saving is asynchronous and there is no toast
        // to wait for.
        waitFor(() -> nick.equals(profile(me).get("username").getAsString()));
        assertEquals("女", profile(me).get("sex").getAsString());

        // A fresh Center_Home proves the edits come back from the backend, not from the first
        // screen's fields.
        Center_Home again = start(Center_Home.class);
        waitFor(() -> nick.equals(str(again, R.id.center_name)));
        assertEquals(nick, str(again, R.id.center_cn_nick));
        assertEquals("杭州", str(again, R.id.center_cn_address));
        assertEquals("合伙人", str(again, R.id.center_cn_duty));
        assertEquals("医疗", str(again, R.id.center_cn_field));
        assertEquals("天使投资", str(again, R.id.center_infotag));
        assertEquals("女", str(again, R.id.center_cn_sex));
    }

    /**
     * NATIVE graphics mode makes Bitmap compress and decode keep real pixels, which the colour
     * check at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeaderPhotoPickedLastIsTheOneSaved() throws Exception {
        String me = newLoggedInUser();
        Center_Home home = start(Center_Home.class);
        // A non-empty name means the profile reply has been applied before the header is tapped.
        waitFor(() -> !str(home, R.id.center_name).isEmpty());
        // Two picks in a row, red then blue; only the second, blue one should reach the backend.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            click(home, R.id.center_header);
            // The negative button of the header dialog is the album choice, which starts a pick
            // activity for result.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 相册
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Each pick gets its own content URI so the two registered image streams do not clash.
            Uri uri = Uri.parse("content://media/external/images/media/" + name("head"));
            shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            // Feeds the picked URI back as the result of the pick intent, as the gallery would.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        click(home, R.id.center_cn_affirm);
        waitFor(() -> profile(me).has("headUrl"));
        // headUrl is a path on the backend, so the stored image is fetched from the backend's own
        // port.
        byte[] saved = new URL("http://127.0.0.1:" + backend.getPort() + profile(me).get("headUrl").getAsString()).openStream().readAllBytes();
        // Samples the centre of the 40 by 40 image; blue high and red low means the blue pick won.
        int pixel = BitmapFactory.decodeByteArray(saved, 0, saved.length).getPixel(20, 20);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndOwnProfileComesBack() throws Exception {
        String me = newLoggedInUser();
        String nick = name("老李");
        String other = account(nick);
        // Gives the other account an address, field and tag, which the profile shows as text.
        post("userController/modifyUserInfo", "{\"loginId\":\"" + other + "\",\"address\":\"上海\",\"field\":\"金融\",\"tag\":\"投资人\"}");
        // Two posts and one comment by the other account, so the profile counts read 2 posts and 1
        // comment.
        comment(other, publish(other, "他的帖子"), "自己顶一下");
        publish(other, "他的第二帖");
        follow(me, other);
        AttentionList list = start(AttentionList.class);
        waitFor(() -> rows(list).size() == 1);
        // Tapping the head of the only followed row is how another user's profile is reached.
        rows(list).get(0).findViewById(R.id.head).performClick();

        Center_Home home = next(list, Center_Home.class);
        waitFor(() -> nick.equals(str(home, R.id.username)));
        assertEquals("上海", str(home, R.id.address));
        assertEquals("金融", str(home, R.id.field));
        assertEquals("个人简介: 投资人", str(home, R.id.usertag));
        assertEquals("2", str(home, R.id.content_mycomnum));
        assertEquals("1", str(home, R.id.commend));
        assertEquals("1", str(home, R.id.content_fans));
        assertEquals("0", str(home, R.id.content_attrch));
        // The first child of the graph container holds a private float array named values, read by
        // reflection.
        View graph = ((ViewGroup) home.findViewById(R.id.linearLayout_cubic_line)).getChildAt(0);
        Field values = graph.getClass().getDeclaredField("values");
        values.setAccessible(true);
        // Seven slots with 3 in the last matches the two posts plus one comment the other account
        // made during this test.
        assertArrayEquals(new float[] {0, 0, 0, 0, 0, 0, 3}, (float[]) values.get(graph), 0);

        // Started without an intent, Center_Home shows my own profile; center_name exists only on
        // that layout, hence the null check.
        Center_Home mine = start(Center_Home.class);
        waitFor(() -> mine.findViewById(R.id.center_name) != null && !str(mine, R.id.center_name).isEmpty());
        assertFalse(nick.equals(str(mine, R.id.center_name)));
        assertEquals("实名认证", str(mine, R.id.item_title2_right_tv));
    }

    // ---------------------------------------------------------------- real name

    @Test
    public void realNameFromMyProfileIsStoredAndAnswered() {
        String me = newLoggedInUser();
        // Flag 0 means no real name is stored yet for the new account.
        assertEquals("0", isRealName(me));
        Center_Home home = start(Center_Home.class);
        click(home, R.id.item_title2_right_tv);
        Center_Certification cert = next(home, Center_Certification.class);
        type(cert, R.id.center_certification_name, "张三");
        type(cert, R.id.center_certification_idcard, "11010519491231002X");
        // Opens the address dialog; its positive button takes the dialog's current choice.
        click(cert, R.id.certification_address);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !str(cert, R.id.certification_address_tv).isEmpty());
        // The chosen city is read from the screen so it can be matched against what the backend
        // stores.
        String city = str(cert, R.id.certification_address_tv);
        click(cert, R.id.center_certification_btn);
        waitForToast("提交成功");
        // After a successful submit the screen closes itself.
        assertTrue(cert.isFinishing());
        JsonObject real = json(post("userController/isRegistrateRealName", "{\"id\":\"" + me + "\",\"mailType\":\"\"}")).getAsJsonObject("object");
        assertEquals("张三", real.get("realName").getAsString());
        assertEquals(city, real.get("address").getAsString());
    }

    @Test
    public void realNameRefusesAnEmptyFieldAndAWrongIdLength() {
        // Opened without login: both refusals are local checks that show a toast before any
        // request.
        Center_Certification cert = start(Center_Certification.class);
        type(cert, R.id.center_certification_name, "");
        type(cert, R.id.center_certification_idcard, "11010519491231002X");
        click(cert, R.id.center_certification_btn);
        assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.center_certification_name, "张三");
        // A 16-character number is refused with the length toast.
        type(cert, R.id.center_certification_idcard, "1101051949123100");
        click(cert, R.id.center_certification_btn);
        assertEquals("请输入正确身份证号15-18位", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- my posts and comments

    @Test
    public void myPostsAndCommentsPageInTheirTabsAndOpenThePost() {
        String me = newLoggedInUser();
        // Eleven posts: with five rows a page and newest first, page one holds posts 11 to 7, page
        // two 6 to 2, and post 1 stays unloaded.
        for (int i = 1; i <= 11; i++) {
            publish(me, "我的帖子" + i);
        }
        // My only comment is on another account's post, so the comments tab should list that post.
        comment(me, publish(account(null), "别人的帖子"), "我的评论");
        Center_Quoth quoth = start(Center_Quoth.class);
        waitFor(() -> count(listIn(quoth, 0)) == 5);
        assertTrue(texts(listIn(quoth, 0)).contains("我的帖子11"));

        tab(quoth, "我评论的");
        waitFor(() -> count(listIn(quoth, 1)) == 1);
        assertTrue(texts(listIn(quoth, 1)).contains("别人的帖子"));
        // Scrolling the comments tab to its bottom asks for a next page; waiting on ismNetTag lets
        // that request end before the tab is left.
        bottom(quoth, 1);
        waitFor(() -> !quoth.ismNetTag());

        tab(quoth, "我发布的");
        // Loads page two of my posts, bringing the list from 5 to 10 rows.
        bottom(quoth, 0);
        waitFor(() -> count(listIn(quoth, 0)) == 10);
        assertTrue(texts(listIn(quoth, 0)).contains("我的帖子6"));
        assertFalse(texts(listIn(quoth, 0)).contains("我的帖子1"));

        ListView posts = listIn(quoth, 0);
        // Row 1 is the second newest post, 我的帖子10, whose detail must open.
        posts.performItemClick(posts.getChildAt(1), 1, 1);
        ItemDeatil detail = next(quoth, ItemDeatil.class);
        waitFor(() -> "我的帖子10".equals(str(detail, R.id.itemdetail_title)) && !str(detail, R.id.itemdetail_author).isEmpty());

        // a tab page taken down and made again is matched by the pager to its kept view
        ViewPager pager = (ViewPager) quoth.findViewById(R.id.main_join_pager);
        // The second tab's page view, taken down and made again through the adapter.
        View page = pager.getChildAt(1);
        pager.getAdapter().destroyItem(pager, 1, page);
        // isViewFromObject must match the old view to the new item, so the pager reuses its kept
        // page.
        assertTrue(pager.getAdapter().isViewFromObject(page, pager.getAdapter().instantiateItem(pager, 1)));
    }

    @Test
    public void postMenuClosesCommentsDeletesAndRelatesAnActivity() {
        String me = newLoggedInUser();
        String first = publish(me, "旧帖");
        String second = publish(me, "新帖");
        Center_Quoth quoth = start(Center_Quoth.class);
        // Newest first: row 0 is 新帖 (second) and row 1 is 旧帖 (first).
        waitFor(() -> count(listIn(quoth, 0)) == 2);

        // Closing comments on row 0 makes a later comment on that post by another account fail
        // with flag 0.
        menu(quoth, 0).findViewById(R.id.edit_comment).performClick();
        waitForToast("评论已关闭");
        assertEquals("0", json(post("PublicController/doComment",
                "{\"loginId\":\"" + account(null) + "\",\"objectId\":\"" + second + "\",\"content\":\"试试\"}")).get("flag").getAsString());

        // Relating an activity from row 1 starts the create screen with relationtag 1 and keeps
        // the post's title in the shared preferences.
        menu(quoth, 1).findViewById(R.id.relate_activity).performClick();
        Intent relate = shadowOf(quoth).getNextStartedActivity();
        assertEquals(Main_AC_CreateAction.class.getName(), relate.getComponent().getClassName());
        assertEquals("1", relate.getStringExtra("relationtag"));
        assertEquals("旧帖", SPUtils.getInstance(quoth).getString("relationtitle", ""));

        // Deleting row 0 removes second; the backend then knows only first, flag 1 against flag 0.
        menu(quoth, 0).findViewById(R.id.delete_comment).performClick();
        waitForToast("删除成功");
        waitFor(() -> count(listIn(quoth, 0)) == 1);
        assertEquals("旧帖", ((TextView) listIn(quoth, 0).getChildAt(0).findViewById(R.id.item_quoth_title)).getText().toString());
        assertEquals("0", json(post("said/details", "{\"saidId\":\"" + second + "\"}")).get("flag").getAsString());
        assertEquals("1", json(post("said/details", "{\"saidId\":\"" + first + "\"}")).get("flag").getAsString());
    }

    // ---------------------------------------------------------------- following and fans

    @Test
    public void followingIsSortedByPinyinSearchableAndUnfollows() {
        String me = newLoggedInUser();
        // Three nicknames whose pinyin starts with W, C and L, so sorting puts C, then L, then W.
        String wang = name("王小明"), chen = name("陈诚"), li = name("李雷");
        String wangId = account(wang);
        follow(me, wangId);
        follow(me, account(chen));
        String liId = account(li);
        follow(me, liId);
        AttentionList list = start(AttentionList.class);
        waitFor(() -> rows(list).size() == 3);
        // Rows are sorted by pinyin, and each letter section shows its catalog letter once.
        assertEquals(Arrays.asList(chen, li, wang), names(list));
        assertEquals(Arrays.asList("C", "L", "W"), letters(list));

        // Search matches the Chinese characters, the pinyin initials (cc) and the full pinyin
        // (lile).
        type(list, R.id.school_friend_member_search_input, "王");
        waitFor(() -> names(list).equals(Arrays.asList(wang)));
        type(list, R.id.school_friend_member_search_input, "cc");
        waitFor(() -> names(list).equals(Arrays.asList(chen)));
        type(list, R.id.school_friend_member_search_input, "lile");
        waitFor(() -> names(list).equals(Arrays.asList(li)));

        // With the search showing only the L row, the head tap must save that row's account as
        // twouserId.
        rows(list).get(0).findViewById(R.id.head).performClick();
        assertEquals("Center_Home", nextStarted(list));
        assertEquals(liId, SPUtils.getInstance(list).getString("twouserId", ""));

        type(list, R.id.school_friend_member_search_input, "");
        waitFor(() -> rows(list).size() == 3);
        // With the search cleared, row 2 is the W account; its right button unfollows it.
        rows(list).get(2).findViewById(R.id.right_iv).performClick();
        waitForToast("取消关注成功");
        // The backend's following list of me no longer contains the unfollowed nickname.
        assertFalse(post("personal/concerned", "{\"loginId\":\"" + me + "\",\"concernId\":\"\"}").contains(wang));
    }

    @Test
    public void fansPageSearchFollowBackAndHeadOpensProfile() {
        String me = newLoggedInUser();
        String zhao = name("赵云");
        String zhaoId = account(zhao);
        // This fan follows first, so with newest first it is pushed past the 20 rows of page one
        // by the 20 later fans.
        follow(zhaoId, me);
        for (int i = 0; i < 20; i++) {
            follow(account(null), me);
        }
        FansList fans = start(FansList.class);
        waitFor(() -> rows(fans).size() == 20);
        assertFalse(names(fans).contains(zhao));
        ((ScrollView) fans.findViewById(R.id.action3_scrollview)).getOnScrollChange().onScrollButtom();
        waitFor(() -> rows(fans).size() == 21);

        type(fans, R.id.school_friend_member_search_input, "赵");
        waitFor(() -> names(fans).equals(Arrays.asList(zhao)));
        rows(fans).get(0).findViewById(R.id.head).performClick();
        assertEquals("Center_Home", nextStarted(fans));
        assertEquals(zhaoId, SPUtils.getInstance(fans).getString("twouserId", ""));

        // The right button on a fan row follows that fan back.
        rows(fans).get(0).findViewById(R.id.right_iv).performClick();
        waitForToast("关注成功");
        assertTrue(post("personal/concerned", "{\"loginId\":\"" + me + "\",\"concernId\":\"\"}").contains(zhao));
    }

    // ---------------------------------------------------------------- collect

    @Test
    public void collectedFromTheDetailBarShowOpenAndPageCollectList() {
        String me = newLoggedInUser();
        // Six posts of my own, none of them collected, so the collect list must not show them.
        for (int i = 1; i <= 6; i++) {
            publish(me, "我自己的帖子" + i);
        }
        String author = account(null);
        String a = publish(author, "收藏甲"), b = publish(author, "收藏乙");
        collectFromDetail(a);
        collectFromDetail(b);
        Menu_Collect collect = start(Menu_Collect.class);
        // Both collected posts, last collected first.
        waitFor(() -> count(listOf(collect)) == 2);
        assertEquals(Arrays.asList("收藏乙", "收藏甲"), titles(listOf(collect)));

        ((ScrollView) collect.findViewById(R.id.create_scrollview)).getOnScrollChange().onScrollButtom();
        // A bottom scroll with nothing more to load; after the request ends the list must still
        // hold the same two rows, none repeated.
        waitFor(() -> !collect.ismNetTag());
        waitFor(() -> true);
        assertEquals(Arrays.asList("收藏乙", "收藏甲"), titles(listOf(collect)));

        ListView lv = listOf(collect);
        // Row 1 is 收藏甲, the first collected post.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ItemDeatil detail = next(collect, ItemDeatil.class);
        waitFor(() -> "收藏甲".equals(str(detail, R.id.itemdetail_title)) && !str(detail, R.id.itemdetail_author).isEmpty());
    }

    // ---------------------------------------------------------------- mailbox

    @Test
    public void repliesListAnswerAndOpenTheSendersProfile() {
        String me = newLoggedInUser();
        String post = publish(me, "求合伙人");
        String nick = name("回复者");
        // The comment by another account on my post is what appears in my replies mailbox.
        comment(account(nick), post, "我有兴趣");
        MailBoxActivity box = start(MailBoxActivity.class);
        click(box, R.id.mailbox_reply);
        RepilayActivity replies = next(box, RepilayActivity.class);
        waitFor(() -> count(listOf(replies)) == 1);
        View row = listOf(replies).getChildAt(0);
        assertTrue(texts(row).contains("求合伙人"));
        assertTrue(texts(row).contains(nick));

        // The reply button opens the answer screen titled 回复, whose right button sends the answer
        // as a comment on the post.
        row.findViewById(R.id.replay2_replaybtn).performClick();
        Main_NewsMSG1 answer = next(replies, Main_NewsMSG1.class);
        assertEquals("回复", str(answer, R.id.item_title2_name));
        type(answer, R.id.news_msg2_content_et, "欢迎详谈");
        click(answer, R.id.item_title2_right_tv);
        waitForToast("评论成功");
        // The backend's comments on the post now include the answer.
        assertTrue(post("PublicController/getComments", "{\"objectId\":\"" + post + "\",\"page\":1,\"pageSize\":20}").contains("欢迎详谈"));

        // The row's head opens the sender's profile.
        row.findViewById(R.id.widget_circilehead).performClick();
        Center_Home home = next(replies, Center_Home.class);
        waitFor(() -> nick.equals(str(home, R.id.username)));
    }

    @Test
    public void mentionsShowOnPageOneAndOpenTheTappedMailsPost() {
        String me = newLoggedInUser();
        String nick = name("邀请人");
        String from = account(nick);
        // Fifteen mentions of type 3, each about its own post; all fifteen must fit on page one.
        for (int i = 1; i <= 15; i++) {
            post("circle/message", "{\"loginId\":\"" + from + "\",\"sendId\":\"" + me + "\",\"objectId\":\""
                    + publish(from, "邀请帖" + i) + "\",\"mailType\":\"3\"}");
        }
        MailBoxActivity box = start(MailBoxActivity.class);
        click(box, R.id.mailbox_calluser);
        CallUser call = next(box, CallUser.class);
        waitFor(() -> count(listOf(call)) == 15);

        ListView lv = listOf(call);
        // Newest first, so row 1 is the mail about 邀请帖14; tapping it opens a dialog whose
        // see_wenzhang button opens that post.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.see_wenzhang).performClick();
        ItemDeatil detail = next(call, ItemDeatil.class);
        waitFor(() -> "邀请帖14".equals(str(detail, R.id.itemdetail_title)) && !str(detail, R.id.itemdetail_author).isEmpty());

        // The same row's head opens the sender's profile.
        lv.getChildAt(1).findViewById(R.id.widget_circilehead).performClick();
        Center_Home home = next(call, Center_Home.class);
        waitFor(() -> nick.equals(str(home, R.id.username)));
    }

    @Test
    public void reusedReplyAndMentionRowsActOnTheMailTheyShow() {
        String me = newLoggedInUser();
        String first = publish(me, "第一帖"), second = publish(me, "第二帖");
        // Two senders, each replying to one of my posts and sending me one mention.
        String a = account(name("甲")), b = account(name("乙"));
        comment(a, first, "甲的回复");
        comment(b, second, "乙的回复");
        for (String from : new String[] { a, b }) {
            post("circle/message", "{\"loginId\":\"" + from + "\",\"sendId\":\"" + me + "\",\"objectId\":\""
                    + publish(from, "邀请帖") + "\",\"mailType\":\"3\"}");
        }
        MailBoxActivity box = start(MailBoxActivity.class);
        SPUtils sp = SPUtils.getInstance(box);
        click(box, R.id.mailbox_reply);
        RepilayActivity replies = next(box, RepilayActivity.class);
        waitFor(() -> count(listOf(replies)) == 2);
        // newest first: 乙's mail in row 0, whose view is reused for 甲's mail (row 1)
        ListView lv = listOf(replies);
        // Row 0's view passed as convertView for position 1, so the adapter must rebind its
        // buttons to 甲's mail.
        View row = lv.getAdapter().getView(1, lv.getChildAt(0), lv);
        assertTrue(texts(row).contains("第一帖"));
        row.findViewById(R.id.replay2_replaybtn).performClick();
        // The reply button stores the shown mail's post and commenter, not those of the view's
        // earlier row.
        assertEquals(first, sp.getString("objectId", ""));
        assertEquals(a, sp.getString("commentedId", ""));
        row.findViewById(R.id.widget_circilehead).performClick();
        assertEquals(a, sp.getString("twouserId", ""));

        click(box, R.id.mailbox_calluser);
        CallUser call = next(box, CallUser.class);
        waitFor(() -> count(listOf(call)) == 2);
        ListView mentions = listOf(call);
        // Same reuse check for the mention list: the head must store 甲's id.
        mentions.getAdapter().getView(1, mentions.getChildAt(0), mentions).findViewById(R.id.widget_circilehead).performClick();
        assertEquals(a, sp.getString("twouserId", ""));
    }

    // ---------------------------------------------------------------- helpers

    private static String name(String base) {
        // E.g. name("小周") on the third call at a nanoTime ending 417 gives 小周3417; floorMod keeps
        // the suffix from being negative.
        return base + NAMES.incrementAndGet() + Math.floorMod(System.nanoTime(), 1000);
    }

    /** Another account made at the backend, with the given nickname if not null; returns its id. */
    private static String account(String nick) {
        // Registers with the password idOf logs in with, then reads the new account's id from the
        // login reply.
        String id = idOf(registerAccount("secret1"));
        if (nick != null) {
            post("userController/modifyUserInfo", "{\"loginId\":\"" + id + "\",\"userName\":\"" + nick + "\"}");
        }
        return id;
    }

    private static void follow(String who, String whom) {
        post("personal/goConcern", "{\"loginId\":\"" + who + "\",\"concernId\":\"" + whom + "\"}");
    }

    private static String publish(String who, String title) {
        // The id of the new post is in the reply's object.objectId.
        return json(post("home/Release", "{\"loginId\":\"" + who + "\",\"type\":\"2\",\"title\":\"" + title + "\",\"content\":\"内容\"}"))
                .getAsJsonObject("object").get("objectId").getAsString();
    }

    private static void comment(String who, String postId, String text) {
        post("PublicController/doComment", "{\"loginId\":\"" + who + "\",\"objectId\":\"" + postId + "\",\"content\":\"" + text + "\"}");
    }

    private static JsonObject profile(String id) {
        // The stored profile sits under object.perUserInfo in the reply.
        return json(post("userController/getPrivateInfamation", "{\"loginId\":\"" + id + "\"}"))
                .getAsJsonObject("object").getAsJsonObject("perUserInfo");
    }

    private static String isRealName(String id) {
        // Only the flag is read; 0 means no real name yet.
        return json(post("userController/isRegistrateRealName", "{\"id\":\"" + id + "\",\"mailType\":\"\"}")).get("flag").getAsString();
    }

    private static String str(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /** Drags the open picker dialog one row up and confirms it. */
    private static void pickNextRow() {
        // The picker dialog is the latest one opened by the sex field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ScrollerNumberPicker picker = (ScrollerNumberPicker) dialog.findViewById(R.id.widget_scrollernumberpicker);
        waitFor(() -> picker.getHeight() > 0);
        // The picker is taken to show five rows, e.g. a 250 px picker gives 50 px rows: down at
        // 150, move to 100, up at 100, one row upward.
        float row = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 3, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, row * 2, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row * 2, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView listOf(Activity ac) {
        return (ListView) ac.findViewById(R.id.layout_listview);
    }

    /** The person rows now shown (header and footer rows left out). */
    private static List<View> rows(Activity ac) {
        // Runs the main looper once so rows from a reply already received are laid out before
        // reading.
        waitFor(() -> true);
        ListView lv = listOf(ac);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.head) != null && lv.getChildAt(i).getVisibility() == View.VISIBLE) {
                out.add(lv.getChildAt(i));
            }
        }
        // Only rows with a head view that are visible count, capped at the adapter's row count so
        // children beyond the data are dropped.
        return out.subList(0, Math.min(out.size(), count(lv)));
    }

    /** The rows of the list's own adapter (header and footer views left out). */
    private static int count(ListView lv) {
        // E.g. five posts under one loading footer: getCount is 6, minus 0 headers and 1 footer
        // gives 5.
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static List<String> names(Activity ac) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(ac)) {
            out.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static List<String> letters(Activity ac) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(ac)) {
            TextView letter = (TextView) row.findViewById(R.id.catalog);
            // A hidden catalog letter means the row continues the section above, so each letter is
            // listed once.
            if (letter.getVisibility() == View.VISIBLE) {
                out.add(letter.getText().toString());
            }
        }
        return out;
    }

    private static List<String> titles(ListView lv) {
        waitFor(() -> true);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Rows without a post title, such as a footer, are skipped.
            TextView title = (TextView) lv.getChildAt(i).findViewById(R.id.item_quoth_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** The list of the given Center_Quoth tab. */
    private static ListView listIn(Center_Quoth quoth, int page) {
        // One looper pass so the pager has laid out its pages before a page's list is read.
        waitFor(() -> true);
        ViewPager pager = (ViewPager) quoth.findViewById(R.id.main_join_pager);
        return (ListView) pager.getChildAt(page).findViewById(R.id.layout_listview);
    }

    private static void tab(Center_Quoth quoth, String title) {
        // Searches the whole indicator tree for the tab label and clicks it; an unknown label
        // fails the test.
        for (View v : all(quoth.findViewById(R.id.main_join_indicator))) {
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The tab's scroll view reached its bottom, as views.ScrollView reports it. */
    private static void bottom(Center_Quoth quoth, int page) {
        ViewPager pager = (ViewPager) quoth.findViewById(R.id.main_join_pager);
        ((ScrollView) pager.getChildAt(page).findViewById(R.id.quochpagechat_scrollview)).getOnScrollChange().onScrollButtom();
    }

    /** Opens the row menu (QuothDialog) of the first tab's row. */
    private static View menu(Center_Quoth quoth, int row) {
        listIn(quoth, 0).getChildAt(row).findViewById(R.id.item_quoth_menu).performClick();
        // The decor view of the opened dialog is returned so its buttons can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        // Depth first, parent before children, the root included.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens the post's detail as a list row does and taps 收藏 in its bottom bar. */
    private static void collectFromDetail(String postId) {
        // A list row puts the type and post id in the shared preferences before ItemDeatil opens;
        // both are set here the same way.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).save("type", "2");
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).save("objectId", postId);
        ItemDeatil detail = start(ItemDeatil.class);
        click(detail, R.id.contoller_collect);
        waitForToast("收藏成功");
        // Both collects show the same toast text, so the toast is reset to make the next
        // waitForToast wait for a new one.
        ShadowToast.reset();
    }

    // ---------------------------------------------------------------- following row tap, letter bar

    @Test
    public void followingRowTapOpensThatRowsPerson() {
        String me = newLoggedInUser();
        String andy = name("安迪"), zhou = name("周舟");
        follow(me, account(andy));
        follow(me, account(zhou));
        AttentionList list = start(AttentionList.class);
        waitFor(() -> rows(list).size() == 2);
        for (String nick : Arrays.asList(andy, zhou)) {
            // Rows are sorted by name, so each nickname's row index is looked up before the tap.
            int i = names(list).indexOf(nick);
            // A tap on the row itself, not its head, must open that row's person.
            listOf(list).performItemClick(rows(list).get(i), i, i);
            Center_Home home = next(list, Center_Home.class);
            waitFor(() -> nick.equals(str(home, R.id.username)));
        }
    }

    @Test
    public void letterBarScrollsFollowingAndFansToTheFirstNameUnderIt() {
        String me = newLoggedInUser();
        // Each of the three accounts both follows me and is followed by me, so both screens list
        // the same three.
        for (String nick : Arrays.asList(name("安迪"), name("陈诚"), name("王小明"))) {
            String id = account(nick);
            follow(me, id);
            follow(id, me);
        }
        touchLetterC(start(AttentionList.class));
        touchLetterC(start(FansList.class));
    }

    /** Touches "C" on the screen's letter bar as a finger would; 陈诚's row must then be at the top of the scroll view. */
    private static void touchLetterC(Activity ac) {
        waitFor(() -> rows(ac).size() == 3);
        SideBar bar = (SideBar) ac.findViewById(R.id.school_friend_sidebar);
        // The bar is taken as 27 equal slices; 3.5 slices down is the middle of the fourth, e.g.
        // 70 on a 540 px bar, which the test expects to be C.
        float y = bar.getHeight() * 3.5f / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // Sorted as A, C, W, the C nickname is row 1.
        assertTrue(names(ac).get(1).startsWith("陈诚"));
        // The scroll view must be moved so that row's top, measured from the scroll view's
        // content, is at the top of the view.
        assertEquals(listOf(ac).getTop() + rows(ac).get(1).getTop(), ac.findViewById(R.id.action3_scrollview).getScrollY());
    }
}
