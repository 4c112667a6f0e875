package com.bravelix.app.sport;

import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.v2.activity.WelcomeLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensWelcomeWithoutAccount() {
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
}
