/*
 * Checks where the launcher screen leads: to the welcome screen when no account is logged in,
 * finishing itself as it goes, and to the home screen once login() has run. It also checks that
 * the manifest declares Bugly's upgrade activity.
 */
package com.bravelix.app.sport;

import android.app.Application;
import android.content.ComponentName;

import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.v2.activity.WelcomeLoginActivity;
import com.tencent.bugly.beta.ui.BetaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensWelcomeWithoutAccount() {
        // Robolectric builds the application class that the manifest names, so this confirms
        // MApplication's setup has run before any screen opens.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        LogoActivity logo = start(LogoActivity.class);
        next(logo, WelcomeLoginActivity.class);
        assertTrue(logo.isFinishing());
    }

    @Test
    public void launcherOpensHomeWithAccount() {
        login();
        next(start(LogoActivity.class), MainActivity.class);
    }

    /** Bugly opens its upgrade screen over LogoActivity or MainActivity when its server offers one. */
    @Test
    public void upgradeScreenIsDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException for an undeclared activity, so a missing
        // declaration fails the test by exception before the assert is reached.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, BetaActivity.class), 0));
    }
}
