/*
 * Builds the startup screen on a launcher intent and then the screen it started, drawing that
 * screen's decor view into a bitmap. Host prepares the app before launch, and Host.idle runs
 * between steps so that routing and loading finish before capture. Native graphics mode makes the
 * drawing produce real pixels at the configured 360x640dp xhdpi size.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would and shows its screen: target/start.png and the visible
 * texts. Run with -Dtest=AppStart (add -Dstart.signedIn=true to sign in first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.boot();
        // Boolean.getBoolean reads a system property, so leaving the flag out runs signed out.
        if (Boolean.getBoolean("start.signedIn")) {
            Host.signIn();
        }
        Host.seed();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), StartupActivity.class);
        Activity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        Host.idle();
        Intent next = shadowOf(startup).getNextStartedActivity();
        // When startup starts nothing, the startup screen itself is captured. Otherwise the next
        // screen is built from the very intent the app sent, and visible() attaches its window so
        // the decor view is laid out with a real size for the bitmap.
        Activity shown = next == null ? startup
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
        Host.idle();
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // has no effect, and try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so no text inside a gone
        // container is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
