/*
 * Resets app process state and feeds Firestore for the Robolectric tests. boot swaps the static
 * event bus for a new one and installs the manifest's content providers. signIn and seed each run
 * the main looper before returning, so the asynchronous Auth and Firestore work they start has
 * finished. seed reads stubs/seed.json, fills {uid} in its paths with the signed-in user, turns
 * each JSON object into plain maps and lists through toMap and toValue, and writes it with set.
 * Call signIn before seed, or every {uid} document is skipped.
 */
package com.altaren.sharkpick;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.squareup.otto.Bus;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The host's part for tests and the start: sign-in and the seed data in stubs/seed.json. */
public final class Host {

    private Host() {
    }

    /**
     * Starts the app's process anew: a fresh event bus (its one static field), and the manifest's
     * content providers installed, as Android does when the process starts.
     */
    public static void boot() throws Exception {
        // Reflection replaces the private static bus, so handlers registered during an earlier
        // test are not on the one this test uses.
        Field bus = SharkBus.class.getDeclaredField("BUS");
        bus.setAccessible(true);
        bus.set(null, new Bus());
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS is what fills info.providers; each entry carries the provider's class name
        // and authority from the manifest.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Signs in with a fresh anonymous account and returns its uid. */
    public static String signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        // The sign-in completes through callbacks on the main looper; running them first lets
        // getUid return the new account's id instead of null.
        idle();
        return FirebaseAuth.getInstance().getUid();
    }

    /** Writes each document of stubs/seed.json through the Firestore stand-in's public calls. */
    public static void seed() throws Exception {
        // Each top-level key is a document path and its value holds the document's fields; the
        // file is found relative to the working directory.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        String uid = FirebaseAuth.getInstance().getUid();
        for (Iterator<String> paths = seed.keys(); paths.hasNext(); ) {
            String path = paths.next();
            // A {uid} path is only written for a signed-in user, so with uid "abc" the key
            // users/{uid}/x becomes users/abc/x.
            if (path.contains("{uid}") && uid == null) {
                continue;
            }
            set(path.replace("{uid}", String.valueOf(uid)), toMap(seed.getJSONObject(path)));
        }
        idle();
    }

    /** Sets the document at a slash-separated path. */
    public static void set(String path, Map<String, Object> data) {
        // Segments alternate collection and document, so users/u1/followedWagers/w2 opens users,
        // then u1, then followedWagers, then w2; an odd segment count runs past the array's end.
        String[] parts = path.split("/");
        com.google.firebase.firestore.DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            ref = ref.collection(parts[i]).document(parts[i + 1]);
        }
        // The write's task is not awaited; callers run idle to let it land.
        ref.set(data);
    }

    public static void idle() {
        // Runs everything queued on the main looper without moving the clock, which completes
        // pending Firestore and Auth tasks and delivers listener callbacks.
        shadowOf(getMainLooper()).idle();
    }

    private static Map<String, Object> toMap(JSONObject object) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).get(i)));
            }
            return list;
        } else if (value instanceof Integer) {
            // JSON integers small enough for int arrive as Integer; widening them, so 3 becomes
            // 3L, matches the Long that Firestore holds for whole numbers. Longs, doubles, strings
            // and booleans pass through unchanged.
            return ((Integer) value).longValue();
        }
        return value;
    }
}
