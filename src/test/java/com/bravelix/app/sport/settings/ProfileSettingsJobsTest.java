/*
 * Robolectric tests for the Mine tab's profile editing, the settings screens, logging out and the
 * JPush alias set after a WeChat login. Each test opens screens by tapping and, when a child
 * screen finishes, passes its result to the parent with back, as the system would. Checks cover
 * the screens as well as the stored account, the settings, the play-record table, the server log
 * and JPush's static fields, which are read and set by reflection. Before each test, JPush's alias
 * and stopped fields are reset; after each test, the default locale is restored because the date
 * picker changes it.
 */
package com.bravelix.app.sport.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BindPhoneActivity;
import com.bravelix.app.sport.activity.EditTextInputActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.activity.SelectCityActivity;
import com.bravelix.app.sport.activity.SelectProvinceActivity;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.app.sport.v2.activity.CompanyIntroActivity;
import com.bravelix.app.sport.v2.activity.LoginActivity;
import com.bravelix.app.sport.v2.activity.PersonalInfoActivity;
import com.bravelix.app.sport.v2.activity.SettingActivity;
import com.bravelix.app.sport.v2.activity.StatementActivity;
import com.bravelix.app.sport.v2.activity.UniversallyActivity;
import com.bravelix.app.sport.v2.provider.SettingProvider;
import com.bravelix.base.util.DateUtils;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing from the Mine tab, the settings screens, log out and the push alias. */
public class ProfileSettingsJobsTest extends AppTest {

    /**
     * This is captured when the test instance is created, before setUp runs.
     */
    private final Locale locale = Locale.getDefault();
    @Before
    public void setUp() throws Exception {
        // The (Object) cast passes one null element; a bare null would make the varargs array
        // itself null, and value.length would then fail.
        jpush("alias", (Object) null);
        jpush("stopped", false);
    }

    @After
    public void tearDown() {
        // the date picker sets the process-wide locale
        Locale.setDefault(locale);
    }

    /** The JPush stand-in keeps its state in static fields: reads (value absent) or sets one. */
    private static Object jpush(String name, Object... value) throws Exception {
        Field field = JPushInterface.class.getDeclaredField(name);
        field.setAccessible(true);
        if (value.length > 0) {
            // The fields are static, so no target object is given.
            field.set(null, value[0]);
        }
        return field.get(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }




    /** Hands the result child finished with to parent, as the system would. */
    private static void back(Activity parent, Activity child) {
        // The child must already have finished, or no result would be waiting to pass on.
        assertTrue(child.isFinishing());
        // The child's own launch intent is used as the request, so the result reaches the request
        // that started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Logged in, the home screen on its Mine tab. */
    private MainActivity mine() {
        login();
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.vTabLayout)).getTabAt(4).select();
        idle();
        return main;
    }

    private PersonalInfoActivity profile(MainActivity main) {
        clickText(main, "编辑资料");
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        // The profile has loaded once the zone is neither 未知 nor empty.
        waitFor("profile", () -> !"未知".equals(text(info, R.id.vTxZone)) && !text(info, R.id.vTxZone).isEmpty());
        return info;
    }

    /** Opens the row's text editor and confirms value; answers the editor. */
    private static EditTextInputActivity input(PersonalInfoActivity info, int row, String value) {
        click(info, row);
        EditTextInputActivity editor = next(info, EditTextInputActivity.class);
        confirm(editor, value);
        return editor;
    }

    private static void pickBirthday(PersonalInfoActivity info, int year, int month, int day) {
        click(info, R.id.vChangeAgeACK);
        // The click shows the date picker, so the latest dialog is that picker. Months count from
        // zero, so Calendar.MARCH with day 4 later shows as 1995-03-04.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }


    private void bindPhone(BindPhoneActivity bind, String phone) {
        ((TextView) bind.findViewById(R.id.vEtxPhoneNumber)).setText(phone);
        clickText(bind, "获取验证码");
        ((TextView) bind.findViewById(R.id.vEtxPhoneVerCode)).setText(smsCode(phone, "bindPhone"));
        clickText(bind, "确定");
        waitFor("bound", bind::isFinishing);
    }

    @Test
    public void profileEditsAreSubmittedAndMineShowsNewName() {
        MainActivity main = mine();
        PersonalInfoActivity info = profile(main);
        assertEquals("测试用户", text(info, R.id.vTxUserName));
        assertEquals("上海市黄浦区", text(info, R.id.vTxZone));
        assertEquals("175.0cm", text(info, R.id.vTxHigh));

        back(info, input(info, R.id.vChangeUserNameACK, "新名字"));
        back(info, input(info, R.id.vChangeHighACK, "180"));
        back(info, input(info, R.id.vChangeWeightACK, "70"));
        click(info, R.id.vChangeSexACK);
        clickInDialog("女");
        pickBirthday(info, 1995, Calendar.MARCH, 4);
        click(info, R.id.vChangeZoneACK);
        SelectProvinceActivity province = next(info, SelectProvinceActivity.class);
        waitFor("provinces", () -> findText(province.getWindow().getDecorView(), "北京市") != null);
        clickText(province, "北京市");
        SelectCityActivity city = next(province, SelectCityActivity.class);
        clickText(city, "海淀区");
        // The city's result goes to the province screen first and only then the province's result
        // to the profile; the zone shows only after both steps.
        back(province, city);
        back(info, province);
        assertEquals("北京市海淀区", text(info, R.id.vTxZone));

        clickText(info, "提交");
        waitForToast("修改成功");
        assertEquals("新名字", XAccountManager.getInstance().getLoginAccount().getUserName());
        // Back finishes the profile, and its result then reaches Mine, which shows the new name.
        info.onBackPressed();
        back(main, info);
        assertNotNull(findText(main.getWindow().getDecorView(), "新名字"));

        PersonalInfoActivity again = profile(main);
        assertEquals("新名字", text(again, R.id.vTxUserName));
        assertEquals("女", text(again, R.id.vTxSex));
        assertEquals("1995-03-04", text(again, R.id.vTxAge));
        assertEquals("北京市海淀区", text(again, R.id.vTxZone));
        // After the profile is submitted and reloaded, the height reads 180.0cm; an unsubmitted
        // edit shows as typed, like 50cm below.
        assertEquals("180.0cm", text(again, R.id.vTxHigh));
        assertEquals("70.0kg", text(again, R.id.vTxWeight));
    }

    @Test
    public void profilePhoneIsBoundThroughBindPhone() {
        PersonalInfoActivity info = profile(mine());
        click(info, R.id.vChangePhoneACK);
        BindPhoneActivity bind = next(info, BindPhoneActivity.class);
        bindPhone(bind, "13911112222");
        back(info, bind);
        assertEquals("13911112222", text(info, R.id.vTxPhone));
    }

    @Test
    public void bindPhoneShowsWhyTheServerRefusedACode() {
        PersonalInfoActivity info = profile(mine());
        click(info, R.id.vChangePhoneACK);
        BindPhoneActivity bind = next(info, BindPhoneActivity.class);
        ((TextView) bind.findViewById(R.id.vEtxPhoneNumber)).setText("13900000000");
        clickText(bind, "获取验证码");
        waitForToast("该手机号已被绑定");
        // Once the server refuses, the resend control is enabled again.
        assertTrue(bind.findViewById(R.id.vEtxResendTip).isEnabled());
    }

    @Test
    public void profileHeadFromTheAlbumIsUploadedOnSubmit() throws Exception {
        MainActivity main = mine();
        PersonalInfoActivity info = profile(main);
        click(info, R.id.vChangePicHeadACK);
        clickText(info, "打开相册");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The album's result is a content Uri. The profile screen answers it by starting a crop
        // request, which is taken next.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        // the cropper writes the file behind the output Uri it is handed
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result is written into the external cache file named by the output Uri's last
        // segment.
        Files.write(new File(info.getExternalCacheDir(), output.getLastPathSegment()).toPath(), photo);
        // The crop result carries no data; the file written above is the picture.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        clickText(info, "提交");
        waitForToast("修改成功");
        // The head picture URL stored in the account after submit must serve exactly the cropped
        // bytes.
        try (InputStream in = new URL(XAccountManager.getInstance().getLoginAccount().getHeadPicUrl()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    /** Types value into the open editor and confirms it; answers whether the editor took it. */
    private static boolean confirm(EditTextInputActivity editor, String value) {
        ((TextView) editor.findViewById(R.id.vEditText)).setText(value);
        clickText(editor, "确定");
        // A refused value leaves the editor open, so it is not finishing.
        return editor.isFinishing();
    }

    @Test
    public void heightAndWeightOutsideTheirBoundsAreRefused() {
        PersonalInfoActivity info = profile(mine());
        // 49 is refused, and the editor stays open with the toast below; the same editor is then
        // reused.
        EditTextInputActivity height = input(info, R.id.vChangeHighACK, "49");
        assertFalse(height.isFinishing());
        assertEquals("对不起，您输入的身高为非法数值，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm(height, "301"));
        // 301 is refused and 50 is accepted, which closes the editor. Unsubmitted, the row shows
        // the typed value as 50cm.
        assertTrue(confirm(height, "50"));
        back(info, height);
        assertEquals("50cm", text(info, R.id.vTxHigh));

        // For weight, 9 and 301 are refused and 300 is accepted.
        EditTextInputActivity weight = input(info, R.id.vChangeWeightACK, "9");
        assertFalse(weight.isFinishing());
        assertEquals("对不起，您输入的体重是非法数值，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm(weight, "301"));
        assertTrue(confirm(weight, "300"));
        back(info, weight);
        assertEquals("300kg", text(info, R.id.vTxWeight));
    }

    @Test
    public void birthdayCannotBeAfterToday() {
        PersonalInfoActivity info = profile(mine());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A birthday of tomorrow is expected to show as today's date.
        pickBirthday(info, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), text(info, R.id.vTxAge));
    }

    @Test
    public void blankNameIsNotSubmitted() {
        MainActivity main = mine();
        PersonalInfoActivity info = profile(main);
        // Two spaces count as a blank name.
        back(info, input(info, R.id.vChangeUserNameACK, "  "));
        clickText(info, "提交");
        waitForToast("用户名不能为空");
        assertEquals("测试用户", XAccountManager.getInstance().getLoginAccount().getUserName());
        // The profile is reopened to show that the blank name never replaced the stored one.
        assertEquals("测试用户", text(profile(main), R.id.vTxUserName));
    }

    private SettingActivity settings(MainActivity main) {
        clickText(main, "设置");
        return next(main, SettingActivity.class);
    }

    @Test
    public void settingsOpenStatementsAndAbout() {
        SettingActivity settings = settings(mine());
        clickText(settings, "免责声明");
        StatementActivity statement = next(settings, StatementActivity.class);
        assertNotNull(findText(statement.getWindow().getDecorView(), "免责声明"));
        clickText(settings, "用户协议");
        statement = next(settings, StatementActivity.class);
        assertNotNull(findText(statement.getWindow().getDecorView(), "用户协议"));
        clickText(settings, "关于我们");
        CompanyIntroActivity about = next(settings, CompanyIntroActivity.class);
        assertEquals("1.0", text(about, R.id.vTxVersionName));
    }

    @Test
    public void switchesStoreLocationAndStopPush() throws Exception {
        SettingActivity settings = settings(mine());
        clickText(settings, "通用设置");
        UniversallyActivity universally = next(settings, UniversallyActivity.class);
        CompoundButton location = (CompoundButton) universally.findViewById(R.id.vSbLocationToggle);
        CompoundButton push = (CompoundButton) universally.findViewById(R.id.vSbJPushToggle);
        assertTrue(location.isChecked());
        assertTrue(push.isChecked());
        // Each click flips its switch, and the stored settings change at once; turning push off
        // also sets JPush's stopped flag.
        location.performClick();
        push.performClick();
        SettingProvider stored = new SettingProvider(RuntimeEnvironment.getApplication());
        assertFalse(stored.isLocationEnable());
        assertFalse(stored.isPushEnable());
        assertEquals(true, jpush("stopped"));
        // Turning push on again clears stopped.
        push.performClick();
        assertTrue(stored.isPushEnable());
        assertEquals(false, jpush("stopped"));
    }

    @Test
    public void switchesShowStoredValuesWithoutTouchingPush() throws Exception {
        SettingProvider stored = new SettingProvider(RuntimeEnvironment.getApplication());
        stored.setLocationEnable(false);
        stored.setPushEnable(false);
        UniversallyActivity universally = start(UniversallyActivity.class);
        assertFalse(((CompoundButton) universally.findViewById(R.id.vSbLocationToggle)).isChecked());
        assertFalse(((CompoundButton) universally.findViewById(R.id.vSbJPushToggle)).isChecked());
        // Opening the screen with push stored as off shows the switch off but does not call stop.
        assertEquals(false, jpush("stopped"));
    }

    @Test
    public void clearCacheEmptiesCacheAndItsLabel() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes gives the 2.0K label; after clearing, the label reads 0M.
            out.write(new byte[2048]);
        }
        SettingActivity settings = settings(mine());
        assertEquals("2.0K", text(settings, R.id.vTxCacheInfo));
        click(settings, R.id.vLlClearCache);
        clickInDialog("确定");
        assertFalse(cached.exists());
        assertEquals("0M", text(settings, R.id.vTxCacheInfo));
    }

    @Test
    public void clearGameStateForgetsSavedGame() {
        // A saved game state is needed so that clearing it can be observed.
        GameIngKeeper.getInstance().saveIngInfo(new GameIngKeeper.IngInfo());
        SettingActivity settings = settings(mine());
        click(settings, R.id.vLytClearAppStatus);
        waitForToast("处理成功");
        assertNull(GameIngKeeper.getInstance().getIngInfo());
    }

    @Test
    public void logoutClearsRecordsClosesScreensAndOpensLogin() {
        MainActivity main = mine();
        // One play record is inserted so that the count of 0 later shows that logging out cleared
        // the table.
        DaoFactory.getSession(main).getActivitySportPlayRecordDao()
                .insert(new ActivitySportPlayRecord(null, "1", "1", 0, 0, null, null));
        SettingActivity settings = settings(main);
        clickText(settings, "退出登录");
        clickInDialog("确定");
        waitForToast("退出成功");
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(XAccountManager.getInstance().getLoginAccount());
        assertEquals(0, DaoFactory.getSession(main).getActivitySportPlayRecordDao().count());
        // The server log must show the logout request.
        assertTrue(log.toString().contains("GET /moble/logout -> 1"));
    }

    @Test
    public void failedLogoutKeepsAccountAndScreens() throws Exception {
        MainActivity main = mine();
        SettingActivity settings = settings(main);
        // With the server stopped the logout request fails, and the toast shows the error text
        // starting with java.lang.Throwable.
        server.stop();
        clickText(settings, "退出登录");
        clickInDialog("确定");
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("java.lang.Throwable"));
        assertFalse(settings.isFinishing());
        assertFalse(main.isFinishing());
        assertNotNull(XAccountManager.getInstance().getLoginAccount());
    }

    @Test
    public void weChatLoginWithBoundPhoneSetsPushAlias() throws Exception {
        System.setProperty("umeng.auth.openid", "wx-alias");
        LoginActivity login = start(LoginActivity.class);
        ((CompoundButton) login.findViewById(R.id.vCbStatementCheck)).setChecked(true);
        click(login, R.id.vWeiXinLoginACK);
        // The bind screen is started after the login round trip, so the test polls until a started
        // activity is queued.
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        bindPhone(bind, "13933334444");
        back(login, bind);
        // After the phone is bound, the push alias is the logged-in account's id.
        assertEquals(XAccountManager.getInstance().getLoginAccountId(), jpush("alias"));
    }
}
