/*
 * Robolectric tests of the Mine tab's sign-in paths against the StubServer: quick login with an
 * issued code, the first-login read schedule, refused input, third-party login, password login
 * after binding a phone, and a session ended on the server. visitorOnMineTab() logs out and shows
 * the Mine tab. quickLogin() walks the login, phone login and quick login screens. loginWithCode()
 * fills in the phone, requests a code and types back the code the server issued. Each test uses
 * its own phone, so issued codes and first logins on the server stay apart.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.active.ReadScheduleActivity;
import com.prirenix.app000005.common.guide.GuideLauncherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Mine tab's login, logout and session: against the server replacement's users and codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        // Runs once on class load, so the server is up before the field below and before any test.
        TestServer.get();
    }

    /**
     * The tests read issued codes, user ids and profiles straight from this server.
     */
    private static final StubServer server = TestServer.get();

    /** Home on the Mine tab with nobody signed in. */
    private static HomeActivity visitorOnMineTab() {
        HomeActivity home = AppRunner.home();
        // Logging out first makes the Mine tab show its login view, whatever session an earlier
        // test left.
        SessionManager.getInstance().logout(home);
        home.findViewById(R.id.mine_tab).performClick();
        // settle lets the tab's pending work finish before its views are used.
        AppRunner.settle();
        return home;
    }

    /** Mine tab, login, phone login, quick login: the screen where a phone gets its code. */
    private static Activity quickLogin(HomeActivity home) {
        // Each screen is taken with AppRunner.next from the one before it. The order matters,
        // because each link lives on the previous screen.
        home.findViewById(R.id.btn_mine_login).performClick();
        Activity login = AppRunner.next(home);
        login.findViewById(R.id.tv_third_login_to_phone).performClick();
        Activity phoneLogin = AppRunner.next(login);
        phoneLogin.findViewById(R.id.tv_quick_login).performClick();
        return AppRunner.next(phoneLogin);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Quick login of the phone with the code that the server issued for it. */
    private static Activity loginWithCode(HomeActivity home, String phone) {
        Activity quick = quickLogin(home);
        type(quick, R.id.et_mine_login_phone, phone);
        // The code must be requested before it is read, since server.users.code gives the code
        // issued for this phone.
        quick.findViewById(R.id.tv_mine_login_get_verigy).performClick();
        AppRunner.settle();
        type(quick, R.id.et_mine_login_vcode, server.users.code(phone));
        quick.findViewById(R.id.btn_mine_login_phone).performClick();
        AppRunner.settle();
        return quick;
    }

    @Test
    public void quickLoginWithTheIssuedCodeShowsTheUserOnTheMineTab() {
        HomeActivity home = visitorOnMineTab();
        Activity quick = loginWithCode(home, "13800000001");

        assertTrue(SessionManager.getInstance().isLoggedIn());
        // A successful login finishes the quick login screen.
        assertTrue(quick.isFinishing());
        String uid = server.users.find("13800000001");
        assertEquals(uid, SessionManager.getInstance().getUid());
        // The signed-in header names the user with a fixed prefix followed by the uid the server
        // assigned to this phone.
        assertTrue(AppRunner.texts(home.findViewById(R.id.rl_mine_loged)).contains("书友" + uid));
    }

    @Test
    public void theFirstLoginShowsTheReadScheduleAndTheNextDoesNot() {
        HomeActivity home = visitorOnMineTab();
        loginWithCode(home, "13800000006");
        // runStartedQueue runs the activities started on Home. After a first login, the first one
        // is the read schedule, and its text must be the content the server stores under
        // read_schedule.
        Activity schedule = GuideLauncherTest.runStartedQueue(home).get(0);
        assertEquals(ReadScheduleActivity.class, schedule.getClass());
        String content = server.store.object("user/texts").getJSONObject("read_schedule").getString("content");
        assertTrue(AppRunner.texts(schedule.getWindow().getDecorView()).contains(content));

        // Logging out and back in with the same phone is a second login, and none of the
        // activities started then may be the read schedule.
        home = visitorOnMineTab();
        loginWithCode(home, "13800000006");
        for (Activity shown : GuideLauncherTest.runStartedQueue(home)) {
            assertNotEquals(ReadScheduleActivity.class, shown.getClass());
        }
    }

    @Test
    public void anEmptyNumberOrAWrongCodeIsRefused() {
        HomeActivity home = visitorOnMineTab();
        Activity quick = quickLogin(home);
        // no number: the login is not sent
        type(quick, R.id.et_mine_login_vcode, "1234");
        quick.findViewById(R.id.btn_mine_login_phone).performClick();
        AppRunner.settle();
        assertFalse(SessionManager.getInstance().isLoggedIn());

        // a code other than the one issued: the server refuses it
        type(quick, R.id.et_mine_login_phone, "13800000002");
        quick.findViewById(R.id.tv_mine_login_get_verigy).performClick();
        AppRunner.settle();
        String issued = server.users.code("13800000002");
        // Types a code that is sure to differ from the issued one: 000001 when the issued code is
        // 000000, and 000000 otherwise.
        type(quick, R.id.et_mine_login_vcode, issued.equals("000000") ? "000001" : "000000");
        quick.findViewById(R.id.btn_mine_login_phone).performClick();
        AppRunner.settle();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the quick login screen open, and Home still shows its login view.
        assertFalse(quick.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_mine_login).getVisibility());
    }

    @Test
    public void thirdPartyLoginGoesThroughTheSignInStandInsAndStaysUnsigned() {
        HomeActivity home = visitorOnMineTab();
        home.findViewById(R.id.btn_mine_login).performClick();
        Activity login = AppRunner.next(home);

        // the sign-in stand-ins (Umeng's WeChat and QQ sign-in) fail: nothing reaches the server
        login.findViewById(R.id.btn_third_login_wechat).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next check sees only the second button's toast, not the
        // first one's.
        ShadowToast.reset();
        login.findViewById(R.id.btn_third_login_qq).performClick();
        AppRunner.settle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The login screen stays open after both failures.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBoundPhoneLogsInWithItsPasswordAfterLogout() {
        HomeActivity home = AppRunner.home();
        // AppRunner.login returns the uid, which must still be the same after the phone is bound
        // and used to log in again.
        String uid = AppRunner.login("13800000003");
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        home.findViewById(R.id.rl_mine_header_setting).performClick();
        Activity settings = AppRunner.next(home);
        settings.findViewById(R.id.tv_setting_bind_phone).performClick();
        Activity bind = AppRunner.next(settings);
        // The bound phone differs from the one used to log in, so the later password login proves
        // the binding.
        type(bind, R.id.et_mine_bind_phone, "13800000004");
        bind.findViewById(R.id.tv_mine_bind_get_verigy).performClick();
        AppRunner.settle();
        // The code is requested for the new phone before it is read from the server.
        type(bind, R.id.et_mine_bind_vcode, server.users.code("13800000004"));
        type(bind, R.id.et_mine_bind_pwd, "secret1");
        bind.findViewById(R.id.btn_mine_bind_phone).performClick();
        AppRunner.settle();
        assertTrue(bind.isFinishing());
        // The server's profile for the uid now carries the bound phone.
        assertEquals("13800000004", server.users.profile(uid).getString("phone"));

        settings.findViewById(R.id.tv_setting_logout).performClick();
        AppRunner.settle();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_mine_login).getVisibility());

        home.findViewById(R.id.btn_mine_login).performClick();
        Activity login = AppRunner.next(home);
        login.findViewById(R.id.tv_third_login_to_phone).performClick();
        Activity phoneLogin = AppRunner.next(login);
        // The password login uses the phone login screen's own phone and password fields, not the
        // quick login's.
        type(phoneLogin, R.id.et_login_phone, "13800000004");
        type(phoneLogin, R.id.et_login_pwd, "secret1");
        phoneLogin.findViewById(R.id.btn_login).performClick();
        AppRunner.settle();
        // The uid matches the one from before the logout, so the password login reached the same
        // account.
        assertEquals(uid, SessionManager.getInstance().getUid());
        assertTrue(phoneLogin.isFinishing());
    }

    @Test
    public void anEndedSessionLogsOutAndOpensTheLoginPage() {
        HomeActivity home = AppRunner.home();
        AppRunner.login("13800000005");
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        // Ends the session on the server only; the app still holds it until its next request is
        // refused.
        server.users.logout(SessionManager.getInstance().getSession());

        // the Mine tab, shown again, asks for the user: the server answers 10007
        home.findViewById(R.id.bookshelf_tab).performClick();
        // Switching away and back makes the Mine tab ask for the user again.
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();

        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The refused request logs the app out and starts LoginActivity from Home.
        assertEquals(LoginActivity.class, AppRunner.next(home).getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_mine_login).getVisibility());
    }
}
