package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Walks the app's screens the way a user does: the start, its sections, taps, the next screen. */
final class AppWalk {

    private AppWalk() {
    }

    /** A document's fields from key, value pairs. */
    static Map<String, Object> doc(Object... keysAndValues) {
        Map<String, Object> doc = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            doc.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return doc;
    }

    /** The documents of a collection as the app's database holds them now. */
    static List<DocumentSnapshot> docs(String collection) {
        return FirebaseFirestore.getInstance().collection(collection).get(Source.DEFAULT).getResult().getDocuments();
    }

    /** The launcher intent on StartupActivity, then the screen it routes to. */
    static ActivityController<? extends Activity> start() throws Exception {
        route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return follow();
    }

    /** StartupActivity on this intent; it routes, and the task it clears takes it away. */
    static void route(Intent intent) {
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), StartupActivity.class)).setup();
        Host.idle();
        startup.pause().stop().destroy();
    }

    /** Starts the screen the app last asked for, with the app's own intent. */
    static ActivityController<? extends Activity> follow() throws Exception {
        return follow(next());
    }

    /** Starts the screen for this intent of the app's. */
    static ActivityController<? extends Activity> follow(Intent next) throws Exception {
        assertNotNull("no screen was started", next);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Host.idle();
        return controller;
    }

    static Intent next() {
        Host.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Selects the home's section with this tab title. */
    static void section(Activity home, String title) {
        TabLayout tabs = home.findViewById(R.id.logged_in_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                settle(home);
                return;
            }
        }
        fail("no section " + title);
    }

    /** Runs what is posted and lays the screen out again. */
    static void settle(Activity activity) {
        for (int i = 0; i < 3; i++) {
            Host.idle();
            layOut(activity);
        }
    }

    /** Lays the screen out in a 1080x1920 window, running nothing that is posted. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts shown under this view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the nearest clickable view holding the shown text. */
    static void tap(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        Host.idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
