/*
 * Drives the account screens through their UI against a fresh StubServer in each test, by typing
 * into fields, tapping texts and dialog buttons, then waiting on toasts, started screens or the
 * SMS codes the server prints to the log. Each test starts logged out unless it calls login().
 * Screens are chained with next(), which starts the activity that the previous one launched.
 * Results are checked both on screen and through XAccountManager or direct requests, so a UI flow
 * is shown to have changed server and account state as well as the view.
 */
package com.bravelix.app.sport.account;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BindPhoneActivity;
import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.provider.SMSListener;
import com.bravelix.app.sport.v2.activity.LoginActivity;
import com.bravelix.app.sport.v2.activity.RegisterActivity;
import com.bravelix.app.sport.v2.activity.ResetPasswordActivity;
import com.bravelix.app.sport.v2.activity.StatementActivity;
import com.bravelix.app.sport.v2.activity.WelcomeLoginActivity;
import com.bravelix.stub.server.StubServer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Welcome, register, log in, WeChat login with phone binding, reset password, session expiry. */
public class AccountJobsTest extends AppTest {

    private static final String NEW_PHONE = "13912345678";


    /**
     * Sets the text directly on the field; the cast fails if the id does not name a TextView,
     * EditText included.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }




    /** From the launcher through the welcome screen to the login screen, its statement agreed. */
    private LoginActivity openLogin() {
        WelcomeLoginActivity welcome = next(start(LogoActivity.class), WelcomeLoginActivity.class);
        clickText(welcome, "登录");
        LoginActivity login = next(welcome, LoginActivity.class);
        // The login screen shows its statement dialog as soon as it opens, so agreeing here hands
        // callers a screen whose statement box is already ticked.
        clickInDialog("同意");
        return login;
    }

    private void waitForScreen(Activity from, Class<? extends Activity> expected) {
        waitFor(expected.getSimpleName(), () -> {
            // peekNextStartedActivity leaves the intent queued, so a later next(from, expected)
            // can still take and start it. The wait is needed because the screen is launched only
            // after an asynchronous answer has been handled.
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && expected.getName().equals(intent.getComponent().getClassName());
        });
    }

    @Test
    public void welcomeOpensLoginAndRegister() {
        WelcomeLoginActivity welcome = next(start(LogoActivity.class), WelcomeLoginActivity.class);
        clickText(welcome, "登录");
        next(welcome, LoginActivity.class);
        // The welcome screen stays open after the first tap, so its second button can be tapped
        // too; each next() takes one intent from the queue, which checks the two starts in order.
        clickText(welcome, "注册");
        next(welcome, RegisterActivity.class);
    }

    @Test
    public void loginAfterAgreeingStatementsOpensHome() throws Exception {
        WelcomeLoginActivity welcome = next(start(LogoActivity.class), WelcomeLoginActivity.class);
        clickText(welcome, "登录");
        LoginActivity login = next(welcome, LoginActivity.class);
        // The box starts unticked. Tapping the agreement link in the dialog opens
        // StatementActivity, and the dialog's agree button then ticks the box.
        assertFalse(((CheckBox) login.findViewById(R.id.vCbStatementCheck)).isChecked());
        clickInDialog("《用户服务协议》");
        StatementActivity statement = next(login, StatementActivity.class);
        assertNotNull(findText(statement.getWindow().getDecorView(), "免责声明"));
        clickInDialog("同意");
        assertTrue(((CheckBox) login.findViewById(R.id.vCbStatementCheck)).isChecked());

        type(login, R.id.vEtxLogin, PHONE);
        type(login, R.id.vEtxPassword, PASSWORD);
        clickText(login, "登录");
        // The home screen is started only after the server's login answer is handled on the main
        // looper, hence the wait rather than a direct next().
        waitForScreen(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, XAccountManager.getInstance().getLoginAccount().getTelephone());
        // a new process reads the account back, but not the password
        setStatic(XAccountManager.class, "instance", null);
        assertEquals(PHONE, XAccountManager.getInstance().getCacheAccount().getTelephone());
        assertNull(XAccountManager.getInstance().getCacheAccount().getPassword());
    }

    @Test
    public void wrongPasswordShowsServerMessageOnPrefilledForm() {
        login();
        // The earlier login leaves phone and password cached; after logout the login form is still
        // prefilled with both, as the next asserts show.
        XAccountManager.getInstance().logout();
        LoginActivity login = openLogin();
        assertEquals(PHONE, text(login, R.id.vEtxLogin));
        assertEquals(PASSWORD, text(login, R.id.vEtxPassword));
        type(login, R.id.vEtxPassword, "654321");
        clickText(login, "登录");
        // The toast text is the server's refusal message; the screen stays open and no account is
        // logged in.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(XAccountManager.getInstance().getLoginAccount());
    }

    @Test
    public void registerFillsPhoneOnLoginScreen() {
        LoginActivity login = openLogin();
        type(login, R.id.vEtxPassword, "secret");
        // The password typed here must not survive: after registering, the login form holds the
        // new phone and an empty password.
        clickText(login, "注册账号");
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.vEtxPhoneNumber, NEW_PHONE);
        clickText(register, "获取验证码");
        waitForToast("已发送验证码,请注意查收");
        Button getCode = (Button) register.findViewById(R.id.vBtnGetVerify);
        // Once a code is sent the button is disabled and counts down; the wait polls until its
        // text is digits followed by the seconds suffix.
        assertFalse(getCode.isEnabled());
        waitFor("countdown", () -> getCode.getText().toString().matches("\\d+秒"));

        // smsCode finds the code the server printed to the shared log for this phone and the
        // register type.
        type(register, R.id.vEtxVerifyCode, smsCode(NEW_PHONE, "register"));
        type(register, R.id.vEtxpwd, "abcdef");
        click(register, R.id.vBtnRegister);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals(NEW_PHONE, text(login, R.id.vEtxLogin));
        assertEquals("", text(login, R.id.vEtxPassword));
        // Logging in directly with the new phone and password shows that the server stored the
        // account.
        assertTrue(XAccountManager.getInstance().login(new LoginRequest()
                .setTelephone(NEW_PHONE).setPasswd("abcdef")).isSuccess());
    }

    @Test
    public void registerRefusesBadPhoneAndShortPasswordWithoutRequest() {
        RegisterActivity register = start(RegisterActivity.class);
        // Ten digits, one short of a mobile number, fails the client check, so no code is
        // requested.
        type(register, R.id.vEtxPhoneNumber, "1391234567");
        clickText(register, "获取验证码");
        waitForToast("请输入正确的手机号");

        register = start(RegisterActivity.class);
        type(register, R.id.vEtxPhoneNumber, NEW_PHONE);
        type(register, R.id.vEtxVerifyCode, "123456");
        // This padded password is refused on the client. The log echoes the server's requests, so
        // the final assert's absence of the moble/ path shows that neither refused step reached
        // the server.
        type(register, R.id.vEtxpwd, " abcde ");
        click(register, R.id.vBtnRegister);
        waitForToast("对不起，您输入的密码不符合要求，请重新输入");
        assertFalse(log.toString().contains("moble/"));
    }

    @Test
    public void registerWithWrongCodeIsRefused() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.vEtxPhoneNumber, NEW_PHONE);
        clickText(register, "获取验证码");
        String code = smsCode(NEW_PHONE, "register");
        // Any six digits other than the sent code will do; choosing between two fixed values
        // guarantees the typed code differs from the real one.
        type(register, R.id.vEtxVerifyCode, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.vEtxpwd, "abcdef");
        click(register, R.id.vBtnRegister);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void weChatLoginBindsPhoneWithCodeFromSms() throws Exception {
        // The open id and token set here are cleared again in stopServer, so no other test sees
        // this WeChat identity.
        System.setProperty("umeng.auth.openid", "wx-open-1");
        System.setProperty("umeng.auth.token", "wx-token-1");
        LoginActivity login = openLogin();
        click(login, R.id.vWeiXinLoginACK);
        waitForScreen(login, BindPhoneActivity.class);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        // WeChat login leaves an account with no phone, which is what sends the user to the bind
        // screen.
        assertNull(XAccountManager.getInstance().getLoginAccount().getTelephone());

        type(bind, R.id.vEtxPhoneNumber, NEW_PHONE);
        clickText(bind, "获取验证码");
        String code = smsCode(NEW_PHONE, "bindPhone");
        // The message wraps the code in SMSListener's own tags so the listener recognises it and
        // fills the code field itself; the test never types the code.
        receiveSms("【" + smsTags()[0] + "】您的" + smsTags()[1] + "是" + code + "，5分钟内有效。");
        waitFor("code filled", () -> code.equals(text(bind, R.id.vEtxPhoneVerCode)));
        clickText(bind, "确定");
        waitForToast("绑定成功!");
        assertTrue(bind.isFinishing());
        // Robolectric does not deliver activity results by itself, so the bind screen's result
        // code and intent are handed to the login screen to run its result handling.
        shadowOf(login).receiveResult(new Intent(login, BindPhoneActivity.class),
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(NEW_PHONE, XAccountManager.getInstance().getLoginAccount().getTelephone());
        // bound, the user goes home as after any login
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // the same WeChat identity, now with a phone, goes straight home
        click(login, R.id.vWeiXinLoginACK);
        waitForScreen(login, MainActivity.class);
    }

    /** What the SMS filter looks for, read from it rather than repeated here. */
    private static String[] smsTags() throws Exception {
        Field tags = SMSListener.class.getDeclaredField("TAGS");
        tags.setAccessible(true);
        // Reading TAGS by reflection keeps the test message in step with whatever the filter
        // matches.
        return (String[]) tags.get(new SMSListener(RuntimeEnvironment.getApplication()));
    }

    /** An unread message arrives in the inbox, and the SMS provider tells its observers. */
    private static void receiveSms(String body) {
        // A one-row cursor with only a body column is what the inbox query returns once it is
        // registered for the inbox URI; notifyChange then wakes the registered observers.
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("body"));
        inbox.setResults(new Object[][]{{body}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Telephony.Sms.Inbox.CONTENT_URI, inbox);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Telephony.Sms.Inbox.CONTENT_URI, null);
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        LoginActivity login = openLogin();
        clickText(login, "忘记密码");
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        type(reset, R.id.vEtxPhoneNumber, PHONE);
        clickText(reset, "获取验证码");
        type(reset, R.id.vEtxVerifyCode, smsCode(PHONE, "resetPass"));
        type(reset, R.id.vEtxpwd, "654321");
        type(reset, R.id.vEtxpwdConfirm, "654321");
        clickText(reset, "确定");
        // The reset screen finishes, and the login screen still open beneath it is reused with the
        // new password.
        waitForToast("修改成功,请重新登陆");
        assertTrue(reset.isFinishing());

        type(login, R.id.vEtxLogin, PHONE);
        type(login, R.id.vEtxPassword, "654321");
        clickText(login, "登录");
        waitForScreen(login, MainActivity.class);
    }

    @Test
    public void unknownSessionLogsOutToLogin() throws Exception {
        login();
        // the server restarts and forgets every session
        server.stop();
        server = new StubServer();
        System.setProperty("sport.api.host", "127.0.0.1:" + server.start(0));
        MainActivity main = next(start(LogoActivity.class), MainActivity.class);
        // the Mine tab sends several requests; each is refused, but one login screen opens
        ((TabLayout) main.findViewById(R.id.vTabLayout)).getTabAt(4).select();
        waitForScreen(main, LoginActivity.class);
        // waitForWork lets every other refused request come back first, so any second login screen
        // would already be queued by now.
        waitForWork();
        // The first call takes the one queued intent; the second must find none, proving only one
        // login screen was opened.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
        assertNull(XAccountManager.getInstance().getLoginAccount());
    }
}
