package com.mibenia.app.zhitou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.md5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;

/** Base of the app's tests: one backend stand-in for the run, the app's setting pointed at it, and a clean login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStub backend;
    private static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void startBackend() {
        if (backend == null) {
            System.setProperty("sun.net.httpserver.nodelay", "true"); // small replies leave at once, not after a delayed ack
            backend = BackendStub.start(0);
            System.setProperty("zhitou.server", "http://127.0.0.1:" + backend.getPort());
        }
        UserInfoBean.remoteUserInfo();
    }

    /** Runs the main looper until the condition holds (replies from the backend arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity ac, int id) {
        ac.findViewById(id).performClick();
    }

    /** A fresh phone number and nickname for each account a test makes. */
    protected static String uniquePhone() {
        return "139" + String.format("%08d", SEQ.incrementAndGet() + (int) (System.nanoTime() % 1000000) * 10);
    }

    /** Posts JSON straight to the backend stand-in (test fixtures only); returns the reply text. */
    protected static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/zhitou/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account through the backend (phone sign-up with its SMS code); returns the phone. */
    protected static String registerAccount(String password) {
        String phone = uniquePhone();
        post("userController/sendMsgByMobileNum", "{\"nickName\":\"" + phone + "\",\"type\":\"1\"}");
        post("userController/register", "{\"nickName\":\"" + phone + "\",\"code\":\"" + backend.smsCode(phone)
                + "\",\"passWord\":\"" + md5.MD5(password) + "\",\"type\":\"1\",\"loginId\":\"\"}");
        return phone;
    }

    /** Parses a reply of the backend. */
    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The id of an account made by registerAccount("secret1"), as the backend's login answers it. */
    protected static String idOf(String phone) {
        return json(post("userController/login", "{\"nickName\":\"" + phone + "\",\"passWord\":\"" + md5.MD5("secret1") + "\"}"))
                .getAsJsonObject("object").getAsJsonObject("perUserInfo").get("id").getAsString();
    }

    /** Creates an activity of the given user straight on the backend; returns its id. */
    protected static String newActivity(String userId, String name) {
        return newActivity(userId, name, "");
    }

    /** As newActivity, shown under the post relationId (none when ""). */
    protected static String newActivity(String userId, String name, String relationId) {
        JsonObject req = new JsonObject();
        req.addProperty("relationId", relationId);
        req.addProperty("loginId", userId);
        req.addProperty("name", name);
        req.addProperty("statrTime", "2099年01月01日10时00分");
        req.addProperty("endTime", "2099年01月01日18时00分");
        req.addProperty("activityAddress", "北京");
        req.addProperty("sponsor", "主办方");
        return json(post("activityController/createActive", req.toString())).get("object").getAsString();
    }

    /** Logs in through the app's own LoginActivity and waits until it has closed. */
    protected static String login(String account, String password) {
        final Activity login = start(com.mibenia.app.zhitou.activity.LoginActivity.class);
        type(login, R.id.login_account, account);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return UserInfoBean.getLOGINID();
    }

    /** A new account, logged in; returns its login id. */
    protected static String newLoggedInUser() {
        return login(registerAccount("secret1"), "secret1");
    }

    /** A finger's tap on the middle of the list's last row, its loading footer; then a second passes. */
    protected static void tapFooter(ListView list) {
        View footer = list.getChildAt(list.getChildCount() - 1);
        float x = footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
