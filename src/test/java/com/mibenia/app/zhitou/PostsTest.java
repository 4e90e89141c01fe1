package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.adapter.LAD_CN_MainPager;
import com.mibenia.app.zhitou.adapter.PAD_FM_News;
import com.mibenia.app.zhitou.bean.Main_CN_Bean;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.views.ScrollView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** 大家说: the home feed, search, post detail, comments and publishing. */
public class PostsTest extends AppTest {

    @Test
    public void feedShowsEveryPostOnceInOrderPagesOnAndOpensRows() {
        String me = newLoggedInUser();
        int quiet = release(me, "1", "冷门项目");
        int hot = release(me, "2", "热门话题");
        for (int i = 0; i < 4; i++) release(me, "2", "话题" + i);
        int act = activity(me, "路演活动");
        comment(me, hot, "顶");
        comment(me, hot, "再顶");

        MainActivity main = start(MainActivity.class);
        ListView list = feedList(main, 0);
        scrollToEnd(main, list);
        List<Integer> shown = ids(list);
        assertEquals(backendIds("0", "1"), shown);
        assertEquals(shown.size(), new HashSet<Integer>(shown).size());
        assertTrue(shown.indexOf(hot) < shown.indexOf(quiet));
        assertEquals("已加载完毕", text(list, R.id.downrefish_tv));

        // 最新 (pages 4-7): newest first, the next five on scrolling down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page(main, 0).findViewById(R.id.main_right_tv).performClick();
        ListView news = feedList(main, 4);
        List<Integer> newest = backendIds("0", "2");
        assertEquals(newest.subList(0, 5), ids(news));
        scrollDown(news);
        waitFor(() -> ids(news).size() > 5);
        assertEquals(newest.subList(0, 10), ids(news));
    }

    // ---------------------------------------------------------------- feed helpers

    /** Feed page pos (0-3 热门, 4-7 最新), or null while the pager has not made it. */
    private static View page(MainActivity main, int pos) {
        PAD_FM_News pad = (PAD_FM_News) ((ViewPager) main.findViewById(R.id.main_cn_pager)).getAdapter();
        return pad == null ? null : pad.getmGroup().get(pos);
    }

    /** The list of feed page pos once its first page has arrived. */
    private static ListView feedList(MainActivity main, int pos) {
        waitFor(() -> page(main, pos) != null && page(main, pos).findViewById(R.id.layout_listview).getTag() != null);
        return (ListView) page(main, pos).findViewById(R.id.layout_listview);
    }

    /** Scrolls the page to its bottom until the footer says all is loaded. */
    private static void scrollToEnd(MainActivity main, final ListView list) {
        while (!"已加载完毕".equals(text(list, R.id.downrefish_tv))) {
            final int before = ids(list).size();
            scrollDown(list);
            waitFor(() -> ids(list).size() > before || "已加载完毕".equals(text(list, R.id.downrefish_tv)));
        }
    }

    private static void scrollDown(ListView list) {
        View v = list;
        while (!(v instanceof ScrollView)) v = (View) v.getParent();
        ((ScrollView) v).getOnScrollChange().onScrollButtom();
    }

    private static List<Integer> ids(ListView list) {
        Main_CN_Bean bean = (Main_CN_Bean) ((LAD_CN_MainPager) list.getTag()).getObj();
        List<Integer> out = new ArrayList<Integer>();
        for (Main_CN_Bean.Object.Results r : bean.object.results) out.add(r.id);
        return out;
    }

    /** The backend's own full order for a feed type ("0" all … "3") and newsAndHeat ("1" hot, "2" new). */
    private static List<Integer> backendIds(String type, String heat) {
        JsonObject o = json(post("home/index", "{\"type\":\"" + type + "\",\"newsAndHeat\":\"" + heat
                + "\",\"pageNum\":\"1\",\"totalNum\":\"100000\"}")).getAsJsonObject("object");
        List<Integer> out = new ArrayList<Integer>();
        for (JsonElement e : o.getAsJsonArray("results")) out.add(e.getAsJsonObject().get("id").getAsInt());
        return out;
    }

    // ---------------------------------------------------------------- fixtures

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A post of the given type ("1" project, "2" topic) straight to the backend; returns its id. */
    private static int release(String loginId, String type, String title) {
        JsonObject r = new JsonObject();
        r.addProperty("loginId", loginId);
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("content", title + "的内容");
        r.addProperty("objectname", title + "项目");
        r.addProperty("money", "100万");
        r.addProperty("platform", "京东");
        r.addProperty("industry", "+智能化");
        return json(post("home/Release", r.toString())).getAsJsonObject("object").get("objectId").getAsInt();
    }

    private static int activity(String loginId, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("loginId", loginId);
        r.addProperty("name", name);
        r.addProperty("statrTime", "2030年01月01日09时00分");
        r.addProperty("endTime", "2030年01月01日18时00分");
        r.addProperty("activityAddress", "北京");
        r.addProperty("sponsor", "主办方");
        return json(post("activityController/createActive", r.toString())).get("object").getAsInt();
    }

    private static int comment(String loginId, int objectId, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("loginId", loginId);
        r.addProperty("objectId", String.valueOf(objectId));
        r.addProperty("content", content);
        return json(post("PublicController/doComment", r.toString())).get("object").getAsInt();
    }
}
