/*
 * Robolectric tests drive LoginActivity through its SMS-code form, its input checks, its agreement
 * links and the one-key login that follows a splash pre-login, all against TestBackend.SERVER.
 * Each test builds a fresh activity with login(), types into its public fields, clicks, and then
 * waits on the backend or on a toast, because the requests finish only after the click returns.
 * requestCode must run before a code can be typed, and assertLoggedIn checks the state a
 * successful login leaves. The tests share the app's preferences through prefs() and the system
 * property yjyz.phone, which noSim clears after every test.
 */
package com.solneza.daxiangapp.start;

import static com.solneza.daxiangapp.start.StartSupport.agreed;
import static com.solneza.daxiangapp.start.StartSupport.assertStarts;
import static com.solneza.daxiangapp.start.StartSupport.awaitStarted;
import static com.solneza.daxiangapp.start.StartSupport.awaitToast;
import static com.solneza.daxiangapp.start.StartSupport.grantPermissions;
import static com.solneza.daxiangapp.start.StartSupport.idleFor;
import static com.solneza.daxiangapp.start.StartSupport.nextStarted;
import static com.solneza.daxiangapp.start.StartSupport.prefs;
import static com.solneza.daxiangapp.start.StartSupport.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SplashActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.ApiUrls;

/** J4 login: SMS code and one-key, with the input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void noSim() {
        // Runs after every test, so a number set by a one-key test never reaches the splash or
        // login screen of a later test.
        System.clearProperty("yjyz.phone");
    }

    private static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so any work it starts on
        // opening, such as a one-key attempt, is already under way when this returns.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Asks for a code for this phone and waits until the backend has sent it. */
    private static String requestCode(LoginActivity login, String phone) {
        // The earlier code, or null if none was sent; the wait below ends only on a new code, so a
        // second request for the same phone cannot match the old one at once.
        String before = TestBackend.SERVER.smsCode(phone);
        login.phoneEdit.setText(phone);
        login.getCodeView.performClick();
        // The null check comes first because smsCode is compared with the earlier value only once
        // a code exists for the phone.
        TestBackend.await(() -> TestBackend.SERVER.smsCode(phone) != null && !TestBackend.SERVER.smsCode(phone).equals(before));
        awaitToast("验证码已发送");
        return TestBackend.SERVER.smsCode(phone);
    }

    private static void assertLoggedIn(LoginActivity login, String phone) {
        assertTrue(login.isFinishing());
        // Result code 2 is what every successful login here returns; the failing one-key test
        // asserts the opposite.
        assertEquals(2, shadowOf(login).getResultCode());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(phone, prefs().getString("u_phone", ""));
        // The token's value comes from the backend, so only its 32-character length is fixed.
        assertEquals(32, prefs().getString("token", "").length());
    }

    @Test
    public void smsLoginStoresTheTokenAndReturns2() {
        LoginActivity login = login();
        String phone = "13800138001";
        String code = requestCode(login, phone);
        // the code button counts down for 60 s; taps meanwhile ask for nothing
        assertTrue(login.getCodeView.getText().toString().endsWith("s"));
        login.getCodeView.performClick();
        assertEquals("正在获取验证码，请稍等", ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock past the 60 s countdown, after which the request flag
        // must be reset and the button label restored.
        idleFor(60);
        assertFalse(login.codeRequesting);
        assertEquals("获取验证码", login.getCodeView.getText().toString());

        login.codeEdit.setText(code);
        login.checkboxView.performClick();
        login.loginView.performClick();
        TestBackend.await(login::isFinishing);
        assertLoggedIn(login, phone);
        // The login request must carry the typed phone under "mobile".
        assertEquals(phone, TestBackend.SERVER.lastQuery("user/login-code").get("mobile"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = login();
        String phone = "13800138002";
        String code = requestCode(login, phone);
        // Any six digits other than the real code: 111111 when the sent code happens to be 000000,
        // otherwise 000000.
        login.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        login.checkboxView.performClick();
        login.loginView.performClick();
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("isLogin", false));
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void inputChecks() {
        LoginActivity login = login();
        login.getCodeView.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login.loginView.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // The expected refusals: an eleven-digit number starting with 12, one of ten digits, and
        // one ending in a letter, each refused by both buttons.
        for (String bad : new String[]{"12812345678", "1381234567", "1381234567x"}) {
            login.phoneEdit.setText(bad);
            login.getCodeView.performClick();
            assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
            login.loginView.performClick();
            assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps may have started a code request.
        assertFalse(login.codeRequesting);

        // The checks run in order: phone first, then the code, then the agreement box, so each
        // toast appears only once the earlier field is valid.
        login.phoneEdit.setText("13800138003");
        login.loginView.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        login.codeEdit.setText("123456");
        login.loginView.performClick();
        assertEquals("请选择登录协议", ShadowToast.getTextOfLatestToast());
        // ticked and unticked again
        login.checkboxView.performClick();
        login.checkboxView.performClick();
        login.loginView.performClick();
        assertEquals("请选择登录协议", ShadowToast.getTextOfLatestToast());

        // a code request already running
        login.getCodeView.performClick();
        // The second tap lands while the first request is still running and only gets the wait
        // toast; the first request still completes below.
        login.getCodeView.performClick();
        assertEquals("正在获取验证码，请稍等", ShadowToast.getTextOfLatestToast());
        awaitToast("验证码已发送");
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = login();
        login.userAgreementView.performClick();
        // awaitStarted skips permission prompts, so this is the web page itself.
        Intent agreement = awaitStarted(login);
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(ApiUrls.userAgreementUrl, agreement.getStringExtra("url"));
        login.privacyPolicyView.performClick();
        assertEquals(ApiUrls.privacyPolicyUrl, awaitStarted(login).getStringExtra("url"));
    }

    @Test
    public void oneKeyLoginAfterTheSplashPreLogin() {
        String phone = "13912345678";
        // The tag the backend receives for a one-key login is "onekey-" followed by this number,
        // as asserted below.
        System.setProperty("yjyz.phone", phone);
        agreed();
        grantPermissions();
        SplashActivity splash = splash().get();
        // The splash must have stored a successful pre-login before LoginActivity is built, or the
        // one-key path is not taken.
        TestBackend.await(() -> prefs().getBoolean("isPreLogin", false));
        assertStarts(splash, MainActivity.class);

        LoginActivity login = login();
        // No tap is made: the activity finishing shows the one-key login ran by itself on opening.
        TestBackend.await(login::isFinishing);
        assertLoggedIn(login, phone);
        assertEquals("onekey-" + phone, TestBackend.SERVER.lastQuery("user/login-jy").get("tag"));
        // The loading dialog must be closed after success as well as after failure.
        assertFalse(login.loadView.isShowing());
    }

    @Test
    public void oneKeyLoginFailsWithoutAUsableNumber() {
        // Ten digits only, so both the splash pre-login and the later one-key attempt fail.
        System.setProperty("yjyz.phone", "1391234567");
        agreed();
        grantPermissions();
        // Set beforehand so the wait below sees the splash clear it, rather than passing because
        // it was never set.
        prefs().edit().putBoolean("isPreLogin", true).apply();
        SplashActivity splash = splash().get();
        // the splash pre-login fails: the flag is cleared
        TestBackend.await(() -> !prefs().getBoolean("isPreLogin", true));
        assertStarts(splash, MainActivity.class);

        // a pre-login that held at an earlier start, and a number that does not now
        prefs().edit().putBoolean("isPreLogin", true).apply();
        LoginActivity login = login();
        awaitToast("登录失败");
        assertFalse(login.isFinishing());
        assertFalse(login.loadView.isShowing());
        assertFalse(prefs().getBoolean("isLogin", false));
        // Not the success code 2.
        assertNotEquals(2, shadowOf(login).getResultCode());
        // the SMS form is still there
        login.getCodeView.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A failed one-key login opens no other screen.
        assertNull(nextStarted(login));
    }
}
