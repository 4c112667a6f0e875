package com.bravelix.app.sport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.stub.server.StubServer;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server per test that the app is pointed at, the
 * process-wide singletons reset between tests, and helpers to drive screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected StubServer server;
    /** A copy of System.out: the stand-in server prints its requests and the SMS codes it keeps. */
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** Rx actions running now on the io, computation and new-thread schedulers (requests among them). */
    private static final AtomicInteger running = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            running.incrementAndGet();
            try {
                action.call();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                log.write(b);
                stdout.write(b);
            }
        }, true));
        server = new StubServer();
        System.setProperty("sport.api.host", "127.0.0.1:" + server.start(0));
        // made once per process on the first application; this test has a new one
        Constructor<GameIngKeeper> keeper = GameIngKeeper.class.getDeclaredConstructor();
        keeper.setAccessible(true);
        setStatic(GameIngKeeper.class, "instance", keeper.newInstance());
    }

    @After
    public void stopServer() throws Exception {
        // The test ends once the work that it started has come back: requests still out are answered
        // and handled on the main looper; timers and delays still waiting then stop with the schedulers,
        // so that nothing is posted to the main looper after the test.
        waitForWork();
        Schedulers.shutdown();
        waitForWork();
        Schedulers.start();
        server.stop();
        System.setOut(stdout);
        System.clearProperty("sport.api.host");
        System.clearProperty("umeng.auth.openid");
        System.clearProperty("umeng.auth.token");
        // MApplication installs these once per process; every test gets a new application.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(XAccountManager.class, "instance", null);
        setStatic(DaoFactory.class, "mDaoSession", null);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs the seeded user in, as the login screen does. */
    protected void login() {
        assertTrue(XAccountManager.getInstance(RuntimeEnvironment.getApplication())
                .login(new LoginRequest().setTelephone(PHONE).setPasswd(PASSWORD)).isSuccess());
    }

    /** The SMS code the server sent to phone for type (register, resetPass or bindPhone). */
    protected String smsCode(String phone, String type) {
        Pattern line = Pattern.compile("\\[sms\\] " + phone + " " + type + " code (\\d{6})");
        String[] code = new String[1];
        waitFor("sms code", () -> {
            Matcher m = line.matcher(log.toString());
            return m.find() && (code[0] = m.group(1)) != null;
        });
        return code[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that from started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return start(expected, intent);
    }

    /** Runs the main looper (and lets the io threads work) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no Rx action runs, no image is loading and nothing is due there,
     * twice in a row.
     */
    protected static void waitForWork() {
        boolean[] quiet = new boolean[1];
        waitFor("the app's work", () -> {
            boolean now = running.get() == 0 && !imagesLoading() && shadowOf(Looper.getMainLooper()).isIdle();
            boolean settled = quiet[0] && now;
            quiet[0] = now;
            return settled;
        });
    }

    /**
     * Image loads still out: Universal-Image-Loader's pools at work, or Glide jobs whose result the
     * main looper has not handled yet (neither library tells otherwise).
     */
    private static boolean imagesLoading() {
        try {
            Object engine = get(ImageLoader.getInstance(), "engine");
            for (String pool : new String[]{"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
                ThreadPoolExecutor executor = engine == null ? null : (ThreadPoolExecutor) get(engine, pool);
                if (executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())) {
                    return true;
                }
            }
            Object glide = get(Glide.class, "glide");
            Object jobs = glide == null ? null : get(get(glide, "engine"), "jobs");
            return jobs != null && !(((Map<?, ?>) get(jobs, "jobs")).isEmpty() && ((Map<?, ?>) get(jobs, "onlyCacheJobs")).isEmpty());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of owner, or a static field when owner is a class. */
    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first visible view under root whose text is exactly text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickInDialog(String text) {
        TextView view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no dialog view with text " + text, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickText(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row (the nearest clickable ancestor) that shows the text. */
    protected static void clickRow(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
