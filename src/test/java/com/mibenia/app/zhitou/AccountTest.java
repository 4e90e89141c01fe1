/*
 * Robolectric tests for the account flows: welcome, log in, sign-up, a restored login, the side
 * menu and log out. The file also tests uncaught exceptions, the WXEntryActivity screen and a
 * retry after a server timeout. Tests start real activities, tap views by id, and check toasts,
 * the next started screen and UserInfoBean's login id. Each account comes from registerAccount
 * with a fresh phone from uniquePhone, so tests do not share users. follow and the direct post
 * calls set backend state without going through the app.
 */
package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.activity.LoginActivity;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.RegisterActivity;
import com.mibenia.app.zhitou.activity.WheleComeActivity;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.fragment.FM_MainContent;
import com.mibenia.app.zhitou.fragment.FM_MainNews;
import com.mibenia.app.zhitou.fragment.FM_MenuLeft;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.md5;
import com.mibenia.app.zhitou.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Welcome, log in, register, stay logged in, side menu, log out. */
public class AccountTest extends AppTest {

    @Test
    public void welcomeShowsButtonsWhenLoggedOutAndOpensTheirScreens() {
        WheleComeActivity welcome = start(WheleComeActivity.class);
        assertFalse(welcome.isFinishing());
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("登陆"));
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("逛一逛"));
        // The click handlers are called directly with a null View, so they must not read it.
        welcome.login(null);
        assertEquals("LoginActivity", nextStarted(welcome));
        welcome.guangyiguang(null);
        assertEquals("MainActivity", nextStarted(welcome));
    }

    @Test
    public void loginStoresTheUserAndWelcomeThenGoesStraightToMain() {
        String phone = registerAccount("secret1");
        String loginId = login(phone, "secret1");
        assertFalse(loginId.isEmpty());
        // A fresh LoginActivity only supplies the argument DAO.isLogin needs.
        assertTrue(DAO.isLogin(start(LoginActivity.class)));

        // the process starts again: only the stored row is left
        UserInfoBean.remoteUserInfo();
        WheleComeActivity welcome = start(WheleComeActivity.class);
        // A stored login makes the welcome screen finish at once and forward to MainActivity, and
        // the id it restores must match the one from login.
        assertTrue(welcome.isFinishing());
        assertEquals("MainActivity", nextStarted(welcome));
        assertEquals(loginId, UserInfoBean.getLOGINID());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        String phone = registerAccount("secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, phone);
        click(login, R.id.login_btn);
        // The empty password is refused during the click, so the latest toast is read without
        // waiting.
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_pwd, "wrong!");
        click(login, R.id.login_btn);
        // A wrong password is refused by the server's reply, hence waitForToast; the screen stays
        // open and no login id is set.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoBean.getLOGINID());
    }

    @Test
    public void registerFromLoginThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.item_title2_right_tv);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A fresh phone per run, so registration never hits an existing account.
        String phone = uniquePhone();
        field(reg, 0).setText(phone);
        click(reg, R.id.button);
        final TextView button = (TextView) reg.findViewById(R.id.button);
        waitForToast("验证码已发送");
        // While the code countdown runs, the button's text starts with 剩余 and the button stays
        // disabled.
        waitFor(() -> button.getText().toString().startsWith("剩余"));
        assertFalse(button.isEnabled());
        // The code the backend recorded for this phone.
        field(reg, 1).setText(backend.smsCode(phone));
        field(reg, 2).setText("secret2");
        field(reg, 3).setText("secret2");
        click(reg, R.id.register_btn);
        waitForToast("注册成功");
        // The new account must accept the password chosen at sign-up.
        assertFalse(login(phone, "secret2").isEmpty());
    }

    @Test
    public void registerRefusesBadInputAndAWrongCode() {
        RegisterActivity reg = start(RegisterActivity.class);
        String phone = uniquePhone();
        field(reg, 0).setText(phone.substring(0, 7));
        click(reg, R.id.button);
        assertEquals("手机长度过短", ShadowToast.getTextOfLatestToast());
        // A phone that is too short is refused before any code is sent, so none is recorded for
        // it.
        assertNull(backend.smsCode(phone.substring(0, 7)));
        // Each refusal comes from a different check: a 4-character phone fails the 5-20 length
        // rule, then empty passwords, then unequal passwords, then a 7-digit phone with good
        // passwords fails the phone length.
        assertEquals("请输入在5-20个字符之间", refusal(reg, "1390", "secret2", "secret2"));
        assertEquals("账号密码不能为空", refusal(reg, phone, "", ""));
        assertEquals("两次密码不一致", refusal(reg, phone, "secret2", "secret3"));
        assertEquals("手机号长度不正确", refusal(reg, phone.substring(0, 7), "secret2", "secret2"));
        assertFalse(reg.isFinishing());

        field(reg, 0).setText(phone);
        click(reg, R.id.button);
        waitForToast("验证码已发送");
        // Picks a code sure to differ from the real one: 000001 if the real code is 000000,
        // otherwise 000000.
        field(reg, 1).setText(backend.smsCode(phone).equals("000000") ? "000001" : "000000");
        click(reg, R.id.register_btn);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // Logging in straight through the backend proves the wrong code created no user.
        assertTrue(post("userController/login", "{\"nickName\":\"" + phone + "\",\"passWord\":\"" + md5.MD5("secret2") + "\"}")
                .contains("用户不存在"));
        // the right code on the same screen then registers and closes it
        field(reg, 1).setText(backend.smsCode(phone));
        click(reg, R.id.register_btn);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
    }

    @Test
    public void mainScreenOpensTheSideMenuAndSwitchesTabs() {
        final MainActivity main = start(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment) instanceof FM_MenuLeft);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        click(main, R.id.main_left_menu);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        assertEquals("大家说", text(main.getWindow().getDecorView(), R.id.main_title_name));
        assertTrue(content(main) instanceof FM_MainContent);
        click(main, R.id.main_menu_right);
        // The fragment swap may land after the click returns, so the test waits for it before
        // checking the title.
        waitFor(() -> content(main) instanceof FM_MainNews);
        assertEquals("活动", text(main.getWindow().getDecorView(), R.id.main_title_name));
        click(main, R.id.main_menu_left);
        waitFor(() -> content(main) instanceof FM_MainContent);
        assertEquals("大家说", text(main.getWindow().getDecorView(), R.id.main_title_name));
    }

    @Test
    public void menuAsksForALoginWhenLoggedOut() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_left_menu);
        // Logged out, the menu header shows the not-logged-in text, and both the mailbox and the
        // right menu send the user to LoginActivity.
        assertEquals("您还未登陆", text(main.getWindow().getDecorView(), R.id.fm_lf_menu_uname));
        click(main, R.id.fm_lf_menu_mailbox);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", nextStarted(main));
        click(main, R.id.main_right_menu);
        assertEquals("LoginActivity", nextStarted(main));
    }

    @Test
    public void menuShowsTheLoggedInUserAndOpensItsScreens() {
        String phone = registerAccount("secret1"), b = registerAccount("secret1"), c = registerAccount("secret1");
        // b follows phone, and phone follows b and c, so phone has 1 fan and follows 2, as the
        // menu's counters must show.
        follow(b, phone);
        follow(phone, b);
        follow(phone, c);
        login(phone, "secret1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_left_menu);
        View menu = main.getWindow().getDecorView();
        assertEquals(phone, text(menu, R.id.fm_lf_menu_uname));
        assertEquals("等级: 1", text(menu, R.id.fm_lf_menu_intro));
        assertEquals("1", text(menu, R.id.menuleft_fans));
        assertEquals("2", text(menu, R.id.menuleft_attent));
        click(main, R.id.fm_lf_menu_mailbox);
        assertEquals("MailBoxActivity", nextStarted(main));
        click(main, R.id.menu_left_fanslist);
        assertEquals("FansList", nextStarted(main));
        click(main, R.id.main_right_menu);
        assertEquals("Main_NewsMSG", nextStarted(main));
    }

    @Test
    public void logoutRemovesTheStoredUserAndTheMenuShowsLoggedOut() {
        newLoggedInUser();
        final MainActivity main = start(MainActivity.class);
        click(main, R.id.main_left_menu);
        // This entry logs out here; once the header reverts, the user group is hidden and the
        // login id is empty.
        click(main, R.id.fm_rg_menu_msg);
        waitFor(() -> "您还未登陆".equals(text(main.getWindow().getDecorView(), R.id.fm_lf_menu_uname)));
        assertEquals(View.GONE, main.findViewById(R.id.fm_lf_menu_ugroup).getVisibility());
        assertEquals("", UserInfoBean.getLOGINID());
        assertTrue(Utils.loginToast(main));
    }

    @Test
    public void anUncaughtExceptionGoesOnToTheDefaultHandlerWhichGetsItBackAtDestroy() throws Exception {
        List<Throwable> caught = new ArrayList<Throwable>();
        // Records what reaches the default handler instead of ending the test run.
        Thread.UncaughtExceptionHandler system = (thread, e) -> caught.add(e);
        Thread.setDefaultUncaughtExceptionHandler(system);
        try {
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            Thread worker = new Thread(() -> { throw new IllegalStateException("失败"); });
            worker.start();
            worker.join();
            // One record shows the exception passed through whatever handler LoginActivity set and
            // on to the recording one.
            assertEquals(1, caught.size());
            login.destroy();
            // After destroy, the recording handler is the default again, as the same object.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() == system);
        } finally {
            // Clears the handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void weChatCallbackStartsAndFinishes() {
        // The screen must already be finishing once setup returns.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void activityListOffersARetryWhenTheServerDoesNotAnswer() throws Exception {
        final MainActivity main = start(MainActivity.class);
        final FrameLayout frame;
        // the stand-in answers under its own lock: holding it keeps the reply back until Volley times out
        synchronized (backend) {
            click(main, R.id.main_menu_right);
            waitFor(() -> content(main) instanceof FM_MainNews);
            frame = (FrameLayout) content(main).getView().findViewById(R.id.progresscicle);
            // Polls for up to 20 s, running the main looper every 10 ms, until the retry view
            // (child 1) shows; the lock is held all the while.
            for (long end = System.currentTimeMillis() + 20000; frame.getChildAt(1).getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        // Outside the lock, the retried request gets its answer, after which the whole frame is
        // hidden.
        frame.getChildAt(1).performClick();
        waitFor(() -> frame.getVisibility() == View.GONE);
    }

    private static Fragment content(MainActivity main) {
        // The fragment in the main content container, i.e. the current tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_fl);
    }

    /** The sign-up page's fields by row, found the way RegisterActivity finds them: phone, code, password, password again. */
    private static EditText field(RegisterActivity reg, int row) {
        // Runs pending main-thread work so the pager has laid out its first page before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout page = (LinearLayout) ((ViewPager) reg.findViewById(R.id.register_pager)).getChildAt(0);
        LinearLayout line = (LinearLayout) page.getChildAt(row);
        // The phone row nests its field one LinearLayout deeper than the other rows.
        return (EditText) (row == 0 ? ((LinearLayout) line.getChildAt(0)).getChildAt(0) : line.getChildAt(0));
    }

    /** Fills the sign-up page, taps 注册 and returns the refusal it toasts. */
    private static String refusal(RegisterActivity reg, String phone, String pwd, String pwd2) {
        field(reg, 0).setText(phone);
        field(reg, 2).setText(pwd);
        field(reg, 3).setText(pwd2);
        click(reg, R.id.register_btn);
        // Read with no wait, so each refusal must be toasted during the click itself.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void follow(String who, String whom) {
        // Both sides are sent as ids from idOf, with who as the follower.
        post("personal/goConcern", "{\"loginId\":\"" + idOf(who) + "\",\"concernId\":\"" + idOf(whom) + "\"}");
    }
}
