/*
 * Drives the app's post screens under Robolectric against a running backend. Most tests first seed
 * users, posts, comments and activities straight through backend requests. They then start a
 * screen, act on its views and compare what is shown with the backend's own answers. The feed
 * helpers reach into the MainActivity pager for each page's list and the bean behind its adapter,
 * and the comment helpers do the same for the comment screen. openPost writes the shared
 * preferences the feed would write, so the detail and comment screens can be started directly, and
 * several checks rely on the backend listing newest first.
 */
package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mibenia.app.zhitou.activity.AC_Details;
import com.mibenia.app.zhitou.activity.Comment_Detail;
import com.mibenia.app.zhitou.activity.ItemDeatil;
import com.mibenia.app.zhitou.activity.MailBoxActivity;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.MainReplayActivity;
import com.mibenia.app.zhitou.activity.Main_NewsMSG;
import com.mibenia.app.zhitou.activity.Main_NewsMSG1;
import com.mibenia.app.zhitou.activity.Main_NewsMSG2;
import com.mibenia.app.zhitou.activity.RepilayActivity;
import com.mibenia.app.zhitou.activity.SourchActivity;
import com.mibenia.app.zhitou.adapter.LAD_CN_MainPager;
import com.mibenia.app.zhitou.adapter.PAD_FM_News;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CommentBean;
import com.mibenia.app.zhitou.bean.Main_CN_Bean;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.getUser;
import com.mibenia.app.zhitou.views.ScrollerNumberPicker;
import com.mibenia.app.zhitou.views.ScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** 大家说: the home feed, search, post detail, comments and publishing. */
public class PostsTest extends AppTest {

    /**
     * Seeds one project with a picture, five topics (one of them commented twice) and an activity.
     * It then checks that the hot feed of page 0 matches the backend's full hot list for type "0"
     * id for id once scrolled to its end, so a paging gap, a repeat or a wrong order fails.
     */
    @Test
    public void feedShowsEveryPostOnceInOrderPagesOnAndOpensRows() throws Exception {
        String me = newLoggedInUser();
        // The project carries one 4×4 picture in the byte-array form png() builds.
        int quiet = release(me, "1", "冷门项目", png());
        int hot = release(me, "2", "热门话题");
        for (int i = 0; i < 4; i++) release(me, "2", "话题" + i);
        // newActivity returns the id as a string; it is parsed so it can be found among the
        // integer row ids.
        int act = Integer.parseInt(newActivity(me, "路演活动"));
        // The two comments are what the test counts on to rank the topic above the uncommented
        // project in the hot order, checked below.
        comment(me, hot, "顶");
        comment(me, hot, "再顶");

        MainActivity main = start(MainActivity.class);
        ListView list = feedList(main, 0);
        // the banner shows the pictures of the reply
        ViewPager banner = page(main, 0).findViewById(R.id.wedget_scrollpage);
        // The banner's visibility is read on its parent, and its page count must equal the size of
        // resultsp for the same home/index request (type 0, newsAndHeat 1).
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertEquals(json(post("home/index", "{\"type\":\"0\",\"newsAndHeat\":\"1\"}")).getAsJsonObject("object")
                .getAsJsonArray("resultsp").size(), banner.getAdapter().getCount());
        // After this, ids(list) holds every post the app fetched, page after page.
        scrollToEnd(list);
        List<Integer> shown = ids(list);
        // backendIds asks for page 1 with a totalNum of 100000, so one reply holds the whole list;
        // equality means the app's pages, joined, cover it exactly and in order.
        assertEquals(backendIds("0", "1"), shown);
        // A set of the ids has the same size as the list only if no post was appended twice across
        // page loads.
        assertEquals(shown.size(), new HashSet<Integer>(shown).size());
        assertTrue(shown.indexOf(hot) < shown.indexOf(quiet));
        assertEquals("已加载完毕", text(list, R.id.downrefish_tv));

        // a project row opens the post detail, an activity row the activity
        tapRow(list, shown.indexOf(quiet));
        // The tapped project row must have left its kind and id in shared preferences before
        // ItemDeatil starts.
        assertEquals("ItemDeatil", nextStarted(main));
        assertEquals("1", sp("type"));
        assertEquals("" + quiet, sp("objectId"));
        tapRow(list, shown.indexOf(act));
        // An activity row starts AC_home_Details instead and stores its id under actId.
        assertEquals("AC_home_Details", nextStarted(main));
        assertEquals("" + act, sp("actId"));

        // 最新 (pages 4-7, the header is bound 3 s after start): newest first, the next five on scrolling down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page(main, 0).findViewById(R.id.main_right_tv).performClick();
        // Page 4 is 最新 under the first tab, by page()'s numbering.
        ListView news = feedList(main, 4);
        List<Integer> newest = backendIds("0", "2");
        // The first load shows five rows, so this compares the backend's newest five.
        assertEquals(newest.subList(0, 5), ids(news));
        scrollDown(news);
        waitFor(() -> ids(news).size() > 5);
        // One bottom load adds the next five; Math.min keeps subList in range if the backend holds
        // fewer than ten posts.
        assertEquals(newest.subList(0, Math.min(10, newest.size())), ids(news));
    }

    /**
     * Nine older topics more than fill one five-row page. A topic published after the 最新 list has
     * loaded must come first after a pull-to-refresh, with no duplicate caused by the shift.
     */
    @Test
    public void pullingDownReloadsPageOneWithAPostPublishedMeanwhileFirst() {
        String me = newLoggedInUser();
        for (int i = 0; i < 9; i++) release(me, "2", "旧话题" + i);
        MainActivity main = start(MainActivity.class);
        feedList(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page(main, 0).findViewById(R.id.main_right_tv).performClick();
        ListView news = feedList(main, 4);
        int fresh = release(me, "2", "刚发布的话题");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page(main, 4).findViewById(R.id.widget_scroll).scrollTo(0, 0); // back up from the tabs, where the page change scrolled it

        pull(page(main, 4), 30); // too short to refresh: sends nothing and must not block the next pull
        // Clearing earlier toasts means an old 数据加载完成 cannot satisfy the wait after the real pull.
        ShadowToast.reset();
        // At 600 px the pull is far past what the 30 px drag reached, so this one refreshes.
        pull(page(main, 4), 600);
        waitForToast("数据加载完成");
        List<Integer> shown = ids(news);
        // The post published after the first load now heads the reloaded page one.
        assertEquals(fresh, (int) shown.get(0));
        assertEquals(shown.size(), new HashSet<Integer>(shown).size());
        // the next bottom load asks page 2
        scrollDown(news);
        waitFor(() -> ids(news).size() > 5);
        // Ten rows after one more bottom load means paging restarted from page 1 on refresh, so
        // the second five follow the new first five.
        assertEquals(backendIds("0", "2").subList(0, 10), ids(news));
    }

    /**
     * The word is made unique with nanoTime, so on a shared backend only this test's three posts
     * match and the count of 3 holds.
     */
    @Test
    public void searchShowsPostsAndActivitiesInTheirRowsAndKeepsTheHistory() {
        String me = newLoggedInUser();
        String word = "量子" + System.nanoTime();
        release(me, "1", word + "项目");
        release(me, "2", word + "话题");
        newActivity(me, word + "沙龙");

        SourchActivity search = start(SourchActivity.class);
        type(search, R.id.sourch_et, word);
        ((TextView) search.findViewById(R.id.sourch_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.layout_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // newest first: the activity, the topic, the project, each in its own row layout
        View act = list.getAdapter().getView(0, null, list), topic = list.getAdapter().getView(1, null, list),
                project = list.getAdapter().getView(2, null, list);
        // Each kind binds its own fields. The topic's content is title + "的内容" with a leading
        // space. The project name is objectname, which release builds as title + "项目"; with the
        // title word + "项目" it ends in "项目项目".
        assertEquals("地点: 北京", text(act, R.id.item_mian3_address));
        assertEquals(" " + word + "话题的内容", text(topic, R.id.item_mian2_content));
        assertTrue(text(project, R.id.item_mian_msg_name).endsWith(word + "项目项目"));

        // 取消 shows the history; a preset tag is searched too and kept
        click(search, R.id.sourch_delete_tv);
        ((ViewGroup) search.findViewById(R.id.sourch_tvgroup1)).getChildAt(1).performClick();
        // A second 取消 after the tag search; waiting for the loading footer to go makes sure that
        // search has finished before the history is read.
        click(search, R.id.sourch_delete_tv);
        waitFor(() -> search.findViewById(R.id.downrefish_ll).getVisibility() == View.GONE);
        // One more 取消 brings up the history panel.
        click(search, R.id.sourch_delete_tv);
        View history = search.findViewById(R.id.sourch_count);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Both the typed word and the tag searched above, expected to read 智能化, must be kept in
        // the history.
        assertTrue(texts(history).containsAll(Arrays.asList(word, "智能化")));
    }

    /**
     * The author posts and comments, then a second user logs in and opens the post, so the collect
     * below is stored for that viewer and not for the author.
     */
    @Test
    public void postDetailShowsThePostCollectsAndOpensComments() {
        String author = newLoggedInUser();
        int id = release(author, "1", "智能温室");
        comment(author, id, "第一条评论");
        String me = newLoggedInUser();
        openPost("1", id, "智能温室", author);

        ItemDeatil detail = start(ItemDeatil.class);
        // The author field fills only once the detail reply is bound, so the wait makes the field
        // checks below meaningful.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.itemdetail_author).length() > 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("智能温室", text(root, R.id.itemdetail_title));
        assertEquals("智能温室的内容", text(root, R.id.itemdetail_content_tv));
        // The project block shows the objectname, money and platform that release seeds.
        assertTrue(text(root, R.id.itemdetail_project).contains("智能温室项目"));
        assertTrue(text(root, R.id.itemdetail_project).contains("100万"));
        assertTrue(text(root, R.id.itemdetail_project).contains("京东"));
        assertTrue(String.join("\n", texts(detail.findViewById(R.id.itemdetail_comment_ll))).contains("第一条评论"));

        click(detail, R.id.contoller_collect);
        waitForToast("收藏成功");
        // The trailing comma in the match stops an id such as 12 from matching inside 123.
        assertTrue(json(post("collect/list", "{\"loginId\":\"" + me + "\"}")).toString().contains("\"id\":" + id + ","));
        click(detail, R.id.contoller_comment);
        assertEquals("Comment_Detail", nextStarted(detail));
    }

    /**
     * The post is linked to an activity run by another account. The test opens that activity from
     * the detail screen, which rewrites commentedId, and comes back. It then checks that
     * collecting and commenting still act on the post, and that the organiser gets no reply mail.
     */
    @Test
    public void backFromTheRelatedActivityThePostIsCollectedAndCommented() {
        String organiser = idOf(registerAccount("secret1"));
        String author = newLoggedInUser();
        int id = release(author, "1", "夜市项目");
        // The third argument links the new activity to the post's id.
        String actId = newActivity(organiser, "夜市活动", "" + id);
        String me = newLoggedInUser();
        openPost("1", id, "夜市项目", author);

        ActivityController<ItemDeatil> screen = Robolectric.buildActivity(ItemDeatil.class).setup();
        ItemDeatil detail = screen.get();
        LinearLayout acts = detail.findViewById(R.id.itemdetail_act_ll);
        // The row for the linked activity is at index 1 of the two children.
        waitFor(() -> acts.getChildCount() == 2);
        acts.getChildAt(1).performClick();
        // Pausing and stopping the screen as the activity opens lets restart and resume run the
        // detail screen's return path later.
        screen.pause().stop();
        next(detail, AC_Details.class);
        // The wait holds until AC_Details has overwritten commentedId with the organiser's id, so
        // the return path sees the changed value.
        waitFor(() -> organiser.equals(SPUtils.getInstance(detail).getString("commentedId", "")));
        screen.restart().resume();

        click(detail, R.id.contoller_collect);
        waitForToast("收藏成功");
        String stored = post("collect/list", "{\"loginId\":\"" + me + "\"}");
        assertTrue(stored.contains("\"id\":" + id + ","));
        // The activity's id must not be among the collected ids: the collect uses the post's id.
        assertFalse(stored.contains("\"id\":" + actId + ","));
        click(detail, R.id.contoller_comment);
        Comment_Detail comments = next(detail, Comment_Detail.class);
        click(comments, R.id.item_title2_right_tv);
        MainReplayActivity write = next(comments, MainReplayActivity.class);
        type(write, R.id.replay_content, "几点出摊");
        click(write, R.id.item_title2_right_tv);
        waitForToast("评论成功");
        assertEquals("几点出摊", newestComment(id).get("content").getAsString());
        // The organiser's type-1 mailbox must not hold the comment, even though commentedId now
        // names the organiser.
        assertFalse(post("PublicController/getMails", "{\"id\":\"" + organiser + "\",\"mailType\":\"1\"}").contains("几点出摊"));
    }

    /**
     * Forty-five comments, one of them praised. 热门 must hold only the praised one, and 最新 must
     * start with the last comment made. Two bottom loads grow 最新 from 20 to 40 and then 45, which
     * is page three, and the final order must be newest first over all pages.
     */
    @Test
    public void commentsShowHotAndNewPraiseAddsOneAndPagingReachesPageThree() {
        String author = newLoggedInUser();
        int id = release(author, "2", "评论很多的话题");
        List<Integer> made = new ArrayList<Integer>();
        for (int i = 0; i < 45; i++) made.add(comment(author, id, "评论" + i));
        int liked = made.get(3);
        // The author praises through the backend, so its count is 1 before the viewer acts.
        post("comment/userCommentPraise", "{\"commentId\":\"" + liked + "\",\"userId\":\"" + author + "\"}");
        // A fresh user logs in, so the tap below is a first praise from someone new and takes the
        // count to 2.
        newLoggedInUser();
        openPost("2", id, "评论很多的话题", author);

        Comment_Detail comments = start(Comment_Detail.class);
        ListView list = commentList(comments);
        CommentBean bean = commentBean(list);
        assertEquals(Arrays.asList(liked), commentIds(bean.object.redComComments));
        assertEquals(made.get(44), commentIds(bean.object.newComComments).get(0));
        // the praised comment (count 1) sits right under the 热门 header
        TextView praise = shownRow(list, 1).findViewById(R.id.comdetail_praise);
        // Before the tap the count is shown with a leading space; after it the text awaited is "2"
        // with none.
        assertEquals(" 1", praise.getText().toString());
        praise.performClick();
        waitFor(() -> "2".equals(praise.getText().toString()));

        scrollDown(list);
        waitFor(() -> commentBean(list).object.newComComments.size() == 40);
        scrollDown(list);
        waitFor(() -> commentBean(list).object.newComComments.size() == 45);
        List<Integer> shown = commentIds(commentBean(list).object.newComComments);
        // Reversed, the made list is newest first, the order 最新 must have across all three pages.
        Collections.reverse(made);
        assertEquals(made, shown);
    }

    /**
     * Tapping a plain comment opens a reply screen whose comment gets that comment as parent.
     * Writing from the title button instead sends a comment with the chosen verdict and title and
     * no parent.
     */
    @Test
    public void tappingACommentRepliesToItAndANewCommentCarriesTheVerdict() {
        String author = newLoggedInUser();
        int id = release(author, "2", "回复话题");
        List<Integer> made = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) made.add(comment(author, id, "评论" + i));
        post("comment/userCommentPraise", "{\"commentId\":\"" + made.get(0) + "\",\"userId\":\"" + author + "\"}");
        newLoggedInUser();
        openPost("2", id, "回复话题", author);

        Comment_Detail comments = start(Comment_Detail.class);
        ListView list = commentList(comments);
        // rows: 热门 header, the praised one, 最新 header, then newest first: 评论3, 评论2, ...
        assertEquals("评论2", text(shownRow(list, 4), R.id.calluser_content));
        // A tap on shown row 4, passing its view and the adapter's id as a real click would.
        list.performItemClick(shownRow(list, 4), 4, list.getItemIdAtPosition(4));
        Main_NewsMSG1 reply = next(comments, Main_NewsMSG1.class);
        type(reply, R.id.news_msg2_content_et, "我来回复");
        click(reply, R.id.item_title2_right_tv);
        waitFor(() -> reply.isFinishing());
        JsonObject newest = newestComment(id);
        assertEquals("我来回复", newest.get("content").getAsString());
        // The reply's parent is 评论2, which is made.get(2).
        assertEquals((int) made.get(2), newest.getAsJsonObject("parentComent").get("id").getAsInt());

        // Finishing the reply brings the comment screen up again.
        Comment_Detail again = next(reply, Comment_Detail.class);
        // the reply (row 3) bound into a reused row of a plain comment (row 4) shows its 回复 label
        ListView replies = commentList(again);
        // Binding the reply into a view last used for a plain comment must still turn its 回复 tag
        // visible.
        View reused = replies.getAdapter().getView(3, shownRow(replies, 4), replies);
        assertEquals("我来回复", text(reused, R.id.calluser_content));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.calluser_user_tag).getVisibility());
        click(again, R.id.item_title2_right_tv);
        MainReplayActivity write = next(again, MainReplayActivity.class);
        // kanhaota picks the favourable verdict, which the backend then holds as result "1",
        // checked below.
        click(write, R.id.kanhaota);
        type(write, R.id.replay_title, "我的看法");
        type(write, R.id.replay_content, "看好这个");
        click(write, R.id.item_title2_right_tv);
        waitForToast("评论成功");
        ListView shown = commentList(next(write, Comment_Detail.class));
        assertEquals("看好这个", commentBean(shown).object.newComComments.get(0).content);
        // the new list loads page 1 once: each of the six comments shows once
        int[] ticks = {0};
        // The counter lets waitFor poll more than fifty times before giving up, which gives a
        // repeated page-1 load time to append rows before the count is read.
        waitFor(() -> ++ticks[0] > 50);
        // Six = four seeded comments + the reply + this new comment.
        assertEquals(6, commentBean(shown).object.newComComments.size());
        newest = newestComment(id);
        assertEquals("1", newest.get("result").getAsString());
        assertEquals("我的看法", newest.get("title").getAsString());
        // Written from the title button, the comment has no parent, unlike the reply above.
        assertFalse(newest.has("parentComent"));
    }

    /**
     * Runs the two publish screens for a project: amount, name, two picker choices, then title,
     * content and two pictures, one of them deleted. It checks the stored post field by field and
     * that only the kept picture was uploaded.
     */
    @Test
    public void publishProjectWithPicturesStoresItAndOpensTheInviteScreen() throws Exception {
        String me = newLoggedInUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_right_menu);
        Main_NewsMSG step1 = next(main, Main_NewsMSG.class);
        type(step1, R.id.news_msg_money_et, "500万");
        type(step1, R.id.news_msg_itemname_et, "无人农场");
        click(step1, R.id.news_msg_platform);
        // The two picks at index 1 are stored as platform 天使投 and industry +智能化, checked below.
        pick(1);
        click(step1, R.id.news_msg_platform1);
        pick(1);
        click(step1, R.id.item_title2_right_tv);

        Main_NewsMSG1 step2 = next(step1, Main_NewsMSG1.class);
        type(step2, R.id.news_msg2_title_et, "无人农场招募");
        type(step2, R.id.news_msg2_content_et, "寻找合伙人");
        // Two pictures of widths 3 and 5; their sizes tell later which one reached the backend.
        pickPicture(step2, 3);
        pickPicture(step2, 5);
        GridView grid = step2.findViewById(R.id.news_grad);
        assertEquals(2, grid.getAdapter().getCount());
        // the newest picture is first; deleting it keeps it out of the upload
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_dl).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        click(step2, R.id.item_title2_right_tv);
        waitForToast("发布成功");
        assertEquals("Main_NewsMSG2", nextStarted(step2));

        // The first post in said/mysaid is the newest, the one just published.
        JsonObject mine = json(post("said/mysaid", "{\"loginId\":\"" + me + "\"}")).getAsJsonArray("object").get(0).getAsJsonObject();
        assertEquals("1", mine.get("type").getAsString());
        assertEquals("无人农场招募", mine.get("title").getAsString());
        assertEquals("无人农场", mine.get("projName").getAsString());
        assertEquals("500万", mine.get("money").getAsString());
        assertEquals("天使投", mine.get("platform").getAsString());
        assertEquals("+智能化", mine.get("industry").getAsString());
        JsonArray pictures = json(post("said/details", "{\"saidId\":\"" + mine.get("id").getAsString() + "\"}"))
                .getAsJsonObject("object").getAsJsonArray("picture");
        assertEquals(1, pictures.size());
        // A width of 3 shows that the picture kept is the first one picked.
        assertEquals(3, imageWidth(pictures.get(0).getAsJsonObject().get("pictureUrl").getAsString()));
    }

    /**
     * Publishes a topic through both screens and checks it heads the 最新 feed of the MainActivity
     * started afterwards.
     */
    @Test
    public void publishTopicShowsItFirstInTheNewestFeed() {
        newLoggedInUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_right_menu);
        Main_NewsMSG step1 = next(main, Main_NewsMSG.class);
        click(step1, R.id.news_msg_topic);
        click(step1, R.id.item_title2_right_tv);
        Main_NewsMSG1 step2 = next(step1, Main_NewsMSG1.class);
        type(step2, R.id.news_msg2_title_et, "周末聊聊创业");
        type(step2, R.id.news_msg2_content_et, "大家来说说");
        click(step2, R.id.item_title2_right_tv);
        waitForToast("发布成功");

        MainActivity feed = next(step2, MainActivity.class);
        feedList(feed, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page(feed, 0).findViewById(R.id.main_right_tv).performClick();
        ListView news = feedList(feed, 4);
        // getUser.objectId holds the id of the post just published.
        assertEquals(Integer.valueOf(getUser.objectId), ids(news).get(0));
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("周末聊聊创业", text(row, R.id.item_main_intro_tv));
        assertEquals("大家来说说", text(row, R.id.item_mian2_content));
    }

    /**
     * Checks the invite screen for a new project: it lists the one followed account, mails an
     * invite only to the tapped recommended user, follows another, and leaves for Center_Quoth.
     */
    @Test
    public void inviteScreenInvitesTheTappedUserFollowsAndFinishes() {
        // Three extra accounts are registered first, so there are other users to recommend.
        for (int i = 0; i < 3; i++) registerAccount("secret1");
        String followed = newLoggedInUser();
        String me = newLoggedInUser();
        post("personal/goConcern", "{\"loginId\":\"" + me + "\",\"concernId\":\"" + followed + "\"}");
        // These getUser fields name the project being invited to, which the invite mail must
        // mention.
        getUser.objectId = "" + release(me, "1", "邀请测试项目");
        getUser.type = "1";

        Main_NewsMSG2 invite = start(Main_NewsMSG2.class);
        ViewGroup rows = invite.findViewById(R.id.msg2_group_ll);
        // Rows 1 to 3 of the four children are the recommended users used below.
        waitFor(() -> rows.getChildCount() == 4);
        ListView concern = invite.findViewById(R.id.layout_listview);
        assertEquals(1, concern.getAdapter().getCount());
        assertEquals(name(followed), text(concern.getAdapter().getView(0, null, concern), R.id.title));

        // invite the first recommended user, follow the second
        Map<String, String> ids = recommended(me);
        View first = rows.getChildAt(1), second = rows.getChildAt(2), last = rows.getChildAt(3);
        first.findViewById(R.id.right_iv).performClick();
        waitForToast("邀请已发送");
        assertTrue(mails(ids.get(text(first, R.id.title))).contains("邀请测试项目"));
        // The last row was not tapped, so its user gets no invite.
        assertFalse(mails(ids.get(text(last, R.id.title))).contains("邀请测试项目"));
        second.findViewById(R.id.msg2sys_addfans).performClick();
        waitForToast("关注成功");
        assertTrue(post("personal/concerned", "{\"loginId\":\"" + me + "\"}").contains(text(second, R.id.title)));

        click(invite, R.id.item_title2_right_tv);
        assertEquals("Center_Quoth", nextStarted(invite));
    }

    @Test
    public void publishRefusesAProjectWithoutIndustryTagAndAPostWithoutTitle() {
        String me = newLoggedInUser();
        Main_NewsMSG step1 = start(Main_NewsMSG.class);
        type(step1, R.id.news_msg_money_et, "10万");
        type(step1, R.id.news_msg_itemname_et, "没有标签");
        click(step1, R.id.item_title2_right_tv);
        // A project without an industry tag is stopped on the client with a toast, and no next
        // screen is started.
        assertEquals("行业标签必选", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(step1));

        click(step1, R.id.news_msg_topic);
        click(step1, R.id.item_title2_right_tv);
        Main_NewsMSG1 step2 = next(step1, Main_NewsMSG1.class);
        type(step2, R.id.news_msg2_content_et, "只有内容");
        click(step2, R.id.item_title2_right_tv);
        // An empty title is stopped on the client, so the screen stays and the backend holds no
        // post for this user.
        assertEquals("输入字符不能为空并且不能超过20字", ShadowToast.getTextOfLatestToast());
        // Running queued main-thread work first means isFinishing reflects everything the click
        // caused.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(step2.isFinishing());
        assertEquals(0, json(post("said/mysaid", "{\"loginId\":\"" + me + "\"}")).getAsJsonArray("object").size());

        // a title the server refuses leaves 完成 usable, so the user can correct it and send again
        type(step2, R.id.news_msg2_title_et, " ");
        click(step2, R.id.item_title2_right_tv);
        waitForToast("标题不能为空");
        assertTrue(step2.findViewById(R.id.item_title2_right_tv).isEnabled());
        type(step2, R.id.news_msg2_title_et, "补上标题");
        click(step2, R.id.item_title2_right_tv);
        waitFor(() -> step2.isFinishing());
        assertEquals("MainActivity", nextStarted(step2));

        // 写寄语 has no request to send: 发送 neither shows the loading dialog nor locks itself
        Main_NewsMSG1 word = Robolectric.buildActivity(Main_NewsMSG1.class, new Intent().putExtra("msg1tag", "1")).setup().get();
        type(word, R.id.news_msg2_content_et, "加油");
        click(word, R.id.item_title2_right_tv);
        assertTrue(word.findViewById(R.id.item_title2_right_tv).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- publish helpers

    /** Picks row index in the open list picker and confirms it. */
    private static void pick(int index) {
        // The picker dialog is the latest AlertDialog; setDefault selects the row, the positive
        // button confirms it, and the idle runs what the click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ScrollerNumberPicker) dialog.findViewById(R.id.widget_scrollernumberpicker)).setDefault(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a size × size picture through the screen's 相册 choice. */
    private static void pickPicture(Activity screen, int size) throws Exception {
        click(screen, R.id.news_img_btn);
        // 相册 is the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery request must be ACTION_PICK; its result is returned through receiveResult
        // below.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File file = File.createTempFile("picked", ".png");
        // A black size×size PNG in a temp file, whose URI is handed back as the picked picture.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static int imageWidth(String path) throws Exception {
        // The stored picture URL is a path on the backend, read here through its local port.
        return ImageIO.read(new URL("http://127.0.0.1:" + backend.getPort() + path)).getWidth();
    }

    /** The user name of an account, as the backend holds it. */
    private static String name(String loginId) {
        return json(post("userController/getPrivateInfamation", "{\"loginId\":\"" + loginId + "\"}"))
                .getAsJsonObject("object").getAsJsonObject("perUserInfo").get("username").getAsString();
    }

    /** The users the backend recommends to invite for the user's post: name to id. */
    private static Map<String, String> recommended(String loginId) {
        Map<String, String> out = new HashMap<String, String>();
        // home/Release2 lists the recommended users under sys; a repeated name keeps the last id.
        for (JsonElement e : json(post("home/Release2", "{\"userId\":\"" + loginId + "\"}")).getAsJsonObject("object").getAsJsonArray("sys"))
            out.put(e.getAsJsonObject().get("username").getAsString(), e.getAsJsonObject().get("id").getAsString());
        return out;
    }

    /** The invitations and mentions mailbox of a user, as text. */
    private static String mails(String loginId) {
        return post("PublicController/getMails", "{\"id\":\"" + loginId + "\",\"mailType\":\"2\"}");
    }

    // ---------------------------------------------------------------- comment helpers

    /** Saves what the feed saves for a post row before it opens the post. */
    private static void openPost(String type, int id, String title, String authorId) {
        // sailId and objectId both get the post id, and commentedId gets the author, as a feed tap
        // would store them.
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("type", type);
        sp.save("sailId", "" + id);
        sp.save("title", title);
        sp.save("objectId", "" + id);
        sp.save("commentedId", authorId);
    }

    private static ListView commentList(Comment_Detail screen) {
        ListView list = screen.findViewById(R.id.layout_listview);
        // shownRow reads laid-out children, so this waits for at least one child as well as the
        // adapter.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static CommentBean commentBean(ListView list) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // BaseLAdapter inside holds the bean.
        return (CommentBean) ((BaseLAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getObj();
    }

    private static View shownRow(ListView list, int pos) {
        // Turns an adapter position into a child index: with position 2 first visible, position 4
        // is child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static List<Integer> commentIds(List<CommentBean.Object.ComComments> list) {
        List<Integer> out = new ArrayList<Integer>();
        for (CommentBean.Object.ComComments c : list) out.add(c.id);
        return out;
    }

    private static JsonObject newestComment(int objectId) {
        // Page 1's 最新 list is newest first, so element 0 is the latest comment on the object.
        return json(post("PublicController/getComments", "{\"objectId\":\"" + objectId + "\",\"page\":1}"))
                .getAsJsonObject("object").getAsJsonArray("newComComments").get(0).getAsJsonObject();
    }

    // ---------------------------------------------------------------- feed helpers

    /** Feed page pos (0-3 热门, 4-7 最新), or null while the pager has not made it. */
    private static View page(MainActivity main, int pos) {
        PAD_FM_News pad = (PAD_FM_News) ((ViewPager) main.findViewById(R.id.main_cn_pager)).getAdapter();
        // getmGroup holds the page views in pager order.
        return pad == null ? null : pad.getmGroup().get(pos);
    }

    /** The list of feed page pos once its first page has arrived. */
    private static ListView feedList(MainActivity main, int pos) {
        // The list's tag is set to its adapter (ids reads it there), which marks that the first
        // page has arrived.
        waitFor(() -> page(main, pos) != null && page(main, pos).findViewById(R.id.layout_listview).getTag() != null);
        return (ListView) page(main, pos).findViewById(R.id.layout_listview);
    }

    /** Scrolls the page to its bottom until the footer says all is loaded. */
    private static void scrollToEnd(final ListView list) {
        // Each pass waits for more rows or the final footer text, so a last load that adds nothing
        // still ends the loop.
        while (!"已加载完毕".equals(text(list, R.id.downrefish_tv))) {
            final int before = ids(list).size();
            scrollDown(list);
            waitFor(() -> ids(list).size() > before || "已加载完毕".equals(text(list, R.id.downrefish_tv)));
        }
    }

    private static void tapRow(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Scrolls the scroll view around the list to its bottom. */
    private static void scrollDown(ListView list) {
        View v = list;
        while (!(v instanceof ScrollView)) v = (View) v.getParent();
        // Idling first lets layout finish, so the content height read next is current.
        shadowOf(Looper.getMainLooper()).idle();
        v.scrollTo(0, ((ScrollView) v).getChildAt(0).getHeight());
    }

    /** Drags a feed page down by dy px on its pull-to-refresh frame (its scroll at the top) and lets go. */
    private static void pull(View page, int dy) {
        View frame = page.findViewById(R.id.rotate_header_web_view_frame);
        // A pull counts only with the page scrolled to the top.
        assertEquals(0, page.findViewById(R.id.widget_scroll).getScrollY());
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Ten moves of a tenth of dy each, 16 ms apart; with dy 600 the finger goes 160, 220 …
            // 700.
            frame.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        // the frame's scroller posts itself again at once until its time is up, so idling would never end: step the clock
        for (int i = 0; i < 300; i++) {
            // 300 steps of 10 ms let the scroller run for three seconds of clock time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static List<Integer> ids(ListView list) {
        // The list's tag is its LAD_CN_MainPager, whose object is the page's Main_CN_Bean.
        Main_CN_Bean bean = (Main_CN_Bean) ((LAD_CN_MainPager) list.getTag()).getObj();
        List<Integer> out = new ArrayList<Integer>();
        for (Main_CN_Bean.Object.Results r : bean.object.results) out.add(r.id);
        return out;
    }

    /** The backend's own full order for a feed type ("0" all … "3") and newsAndHeat ("1" hot, "2" new). */
    private static List<Integer> backendIds(String type, String heat) {
        // A totalNum of 100000 makes page 1 the whole list.
        JsonObject o = json(post("home/index", "{\"type\":\"" + type + "\",\"newsAndHeat\":\"" + heat
                + "\",\"pageNum\":\"1\",\"totalNum\":\"100000\"}")).getAsJsonObject("object");
        List<Integer> out = new ArrayList<Integer>();
        for (JsonElement e : o.getAsJsonArray("results")) out.add(e.getAsJsonObject().get("id").getAsInt());
        return out;
    }

    // ---------------------------------------------------------------- fixtures

    private static String sp(String key) {
        // Returns null when the key was never saved.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** A post of the given type ("1" project, "2" topic) straight to the backend; returns its id. */
    private static int release(String loginId, String type, String title) {
        // Posts with an empty picture array.
        return release(loginId, type, title, new JsonArray());
    }

    private static int release(String loginId, String type, String title, JsonArray pictures) {
        JsonObject r = new JsonObject();
        r.add("picture", pictures);
        r.addProperty("loginId", loginId);
        r.addProperty("type", type);
        r.addProperty("title", title);
        // Content and project name derive from the title: 热门话题 gives 热门话题的内容 and 热门话题项目.
        r.addProperty("content", title + "的内容");
        r.addProperty("objectname", title + "项目");
        r.addProperty("money", "100万");
        r.addProperty("platform", "京东");
        r.addProperty("industry", "+智能化");
        // The new post's id comes back as object.objectId.
        return json(post("home/Release", r.toString())).getAsJsonObject("object").get("objectId").getAsInt();
    }

    /** One PNG picture as the app uploads it: an array of signed bytes, in an array of pictures. */
    private static JsonArray png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        JsonArray bytes = new JsonArray(), pictures = new JsonArray();
        // Java bytes are signed, so the array holds values from -128 to 127.
        for (byte b : out.toByteArray()) bytes.add(b);
        pictures.add(bytes);
        return pictures;
    }

    private static int comment(String loginId, int objectId, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("loginId", loginId);
        r.addProperty("objectId", String.valueOf(objectId));
        r.addProperty("content", content);
        // doComment returns the new comment's id as its object.
        return json(post("PublicController/doComment", r.toString())).get("object").getAsInt();
    }

    /**
     * Under 热门, tab 1 must show only type "1" rows, and the tab bar's marker must end under tab 1.
     * Under 最新, each tab k (page 4 + k) must show only kind k, headed by the newest post of that
     * kind seeded here.
     */
    @Test
    public void tabsShowTheirOwnKindUnderHotAndUnderNewestNewestFirst() {
        String me = newLoggedInUser();
        int project = release(me, "1", "最新项目"), topic = release(me, "2", "最新话题"), act = Integer.parseInt(newActivity(me, "最新活动"));
        MainActivity main = start(MainActivity.class);
        feedList(main, 0);
        ViewGroup tabs = main.findViewById(R.id.main_ll_lvgroup);
        tabs.getChildAt(1).performClick();
        showsKind(feedList(main, 1), "1", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // after the page change the page scrolls down to its tabs, and the tab bar's marker ends under tab 1
        assertTrue(((ScrollView) page(main, 1).findViewById(R.id.widget_scroll)).getScrollY() > 0);
        Animation slide = main.findViewById(R.id.main_ll_tvbg).getAnimation();
        Transformation end = new Transformation();
        // Starting the animation at 0 and reading it at 1000 ms gives its end state.
        slide.setStartTime(0);
        slide.getTransformation(1000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // The marker's end X must equal the first value of Utils.getScreenRatio(main, 1, 1, 4),
        // with no vertical shift.
        assertEquals(Utils.getScreenRatio(main, 1, 1, 4)[0], m[Matrix.MTRANS_X], 0);
        assertEquals(0, m[Matrix.MTRANS_Y], 0);
        page(main, 1).findViewById(R.id.main_right_tv).performClick();
        feedList(main, 4);
        // The expected first row for tabs 1, 2 and 3 in turn: the project, the topic, the
        // activity.
        int[] newest = { project, topic, act };
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getChildAt(tab).performClick();
            ListView list = feedList(main, 4 + tab);
            assertEquals(newest[tab - 1], (int) ids(list).get(0));
            showsKind(list, "2", tab);
        }
    }

    /** The list shows the backend's first rows for that kind and newsAndHeat, each of that kind. */
    private static void showsKind(ListView list, String heat, int kind) {
        // Compares with the backend's first rows for that kind, as many as the list shows.
        assertEquals(backendIds("" + kind, heat).subList(0, ids(list).size()), ids(list));
        for (Main_CN_Bean.Object.Results r : ((Main_CN_Bean) ((LAD_CN_MainPager) list.getTag()).getObj()).object.results)
            assertEquals("" + kind, r.type);
    }

    /**
     * A paid topic, an approved topic and a plain one; each badge must show only on its own row,
     * including when a row view is reused for the plain post.
     */
    @Test
    public void feedBadgesShowOnTheirOwnPostsOnlyAlsoInReusedRows() {
        String me = newLoggedInUser();
        // The same object is sent twice; the second send changes the title, clears ispay and adds
        // authenState.
        JsonObject r = new JsonObject();
        r.addProperty("loginId", me);
        r.addProperty("type", "2");
        r.addProperty("title", "收费话题");
        r.addProperty("ispay", "1");
        post("home/Release", r.toString());
        r.addProperty("title", "认证话题");
        r.addProperty("ispay", "0");
        r.addProperty("authenState", "1");
        post("home/Release", r.toString());
        release(me, "2", "普通话题");
        MainActivity main = start(MainActivity.class);
        feedList(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page(main, 0).findViewById(R.id.main_right_tv).performClick();
        ListView list = feedList(main, 4);
        // newest first: 普通话题, 认证话题, 收费话题
        View plain = list.getAdapter().getView(0, null, list), approved = list.getAdapter().getView(1, null, list),
                paid = list.getAdapter().getView(2, null, list);
        assertEquals("普通话题", text(plain, R.id.item_main_intro_tv));
        assertEquals("", badges(plain));
        assertEquals("认证", badges(approved));
        assertEquals("收费", badges(paid));
        // a row scrolled out and reused for the plain post shows no badge
        assertEquals("", badges(list.getAdapter().getView(0, paid, list)));
        assertEquals("", badges(list.getAdapter().getView(0, approved, list)));
    }

    private static String badges(View row) {
        // An empty result means neither badge is visible.
        return (row.findViewById(R.id.item_mian_ispay).getVisibility() == View.VISIBLE ? "收费" : "")
                + (row.findViewById(R.id.item_mian_approve).getVisibility() == View.VISIBLE ? "认证" : "");
    }

    /**
     * The footer must be the last child, at the position right after the last post, and tapping it
     * must neither finish the feed nor start a screen.
     */
    @Test
    public void tappingTheFeedFooterLeavesTheFeedOpen() {
        release(newLoggedInUser(), "2", "页脚话题");
        MainActivity main = start(MainActivity.class);
        ListView list = feedList(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(ids(list).size(), list.getPositionForView(footer));
        tapFooter(list);
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));
    }

    /**
     * Another account comments on my post and the comment is tapped once in the comment screen.
     * Answering that comment from the mailbox must then add a top-level comment on the post and
     * land in the other account's type-1 mailbox.
     */
    @Test
    public void answeringAReplyFromTheMailboxCommentsOnThePostAndMailsTheAnsweredPerson() {
        String other = idOf(registerAccount("secret1"));
        String me = newLoggedInUser();
        int id = release(me, "2", "邮箱回复话题");
        comment(other, id, "我有兴趣");
        // a tap on that comment in the comment screen, left unanswered
        openPost("2", id, "邮箱回复话题", me);
        ListView list = commentList(start(Comment_Detail.class));
        list.performItemClick(shownRow(list, 2), 2, list.getItemIdAtPosition(2));

        MailBoxActivity box = start(MailBoxActivity.class);
        click(box, R.id.mailbox_reply);
        RepilayActivity replies = next(box, RepilayActivity.class);
        ListView mails = replies.findViewById(R.id.layout_listview);
        // More than one child is awaited before child 0's reply button is used.
        waitFor(() -> mails.getAdapter() != null && mails.getChildCount() > 1);
        mails.getChildAt(0).findViewById(R.id.replay2_replaybtn).performClick();
        Main_NewsMSG1 answer = next(replies, Main_NewsMSG1.class);
        type(answer, R.id.news_msg2_content_et, "欢迎详谈");
        click(answer, R.id.item_title2_right_tv);
        waitForToast("评论成功");
        JsonObject newest = newestComment(id);
        assertEquals("欢迎详谈", newest.get("content").getAsString());
        assertFalse(newest.has("parentComent"));
        assertTrue(post("PublicController/getMails", "{\"id\":\"" + other + "\",\"mailType\":\"1\"}").contains("欢迎详谈"));
    }
}
