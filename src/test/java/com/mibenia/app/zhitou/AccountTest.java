package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibenia.app.zhitou.activity.LoginActivity;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.WheleComeActivity;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.DAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Welcome, log in, register, stay logged in, side menu, log out. */
public class AccountTest extends AppTest {

    @Test
    public void welcomeShowsButtonsWhenLoggedOutAndOpensTheirScreens() {
        WheleComeActivity welcome = start(WheleComeActivity.class);
        assertFalse(welcome.isFinishing());
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("登陆"));
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("逛一逛"));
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
        assertTrue(DAO.isLogin(start(LoginActivity.class)));

        // the process starts again: only the stored row is left
        UserInfoBean.remoteUserInfo();
        WheleComeActivity welcome = start(WheleComeActivity.class);
        assertTrue(welcome.isFinishing());
        assertEquals("MainActivity", nextStarted(welcome));
        assertEquals(loginId, UserInfoBean.getLOGINID());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String phone = registerAccount("secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, phone);
        type(login, R.id.login_pwd, "wrong!");
        click(login, R.id.login_btn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoBean.getLOGINID());
    }
}
