/*
 * Each activity the current screen starts is built from its own intent until none starts; the main
 * looper is then idled so posted work runs before visible texts are printed and the decor view
 * drawn, and the server stops even on failure.
 */
package com.bravelix.stub.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): starts the stand-in server, points the app at it, opens the
 * launcher under Robolectric as a user would, follows it to the screen it opens, prints that
 * screen's texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        int port = server.start(0);
        System.setProperty("sport.api.host", "127.0.0.1:" + port);
        System.out.println("stand-in server on 127.0.0.1:" + port);
        try {
            Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
            Intent next;
            while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            ShadowLooper.idleMainLooper();
            System.out.println("screen: " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
