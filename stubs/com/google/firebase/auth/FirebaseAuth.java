// Stand-in for Firebase Authentication's FirebaseAuth (the sign-in service), which this build
// cannot reach. It keeps one signed-in user in memory for the process: an anonymous sign-in makes
// a user with a fresh uid, sign-out clears it, and auth-state listeners hear of both.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    /** Told of the current user once when added, then again after every sign-in and sign-out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth sInstance;
    /** The app process this instance belongs to: one instance per running application. */
    private static Object sApplication;

    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null || sApplication != android.app.ActivityThread.currentApplication()) {
            sInstance = new FirebaseAuth();
            sApplication = android.app.ActivityThread.currentApplication();
        }
        return sInstance;
    }

    /** The signed-in user, or null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** The signed-in user's uid, or null when signed out. */
    public synchronized String getUid() {
        return mCurrentUser == null ? null : mCurrentUser.getUid();
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        notifyLater(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    /** Makes a new anonymous user with a fresh uid and signs it in. */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = new FirebaseUser(newUid(), true);
        synchronized (this) {
            mCurrentUser = user;
            notifyAllLater();
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(() -> user);
        return source.getTask();
    }

    public void signOut() {
        synchronized (this) {
            if (mCurrentUser == null) {
                return;
            }
            mCurrentUser = null;
            notifyAllLater();
        }
    }

    private void notifyAllLater() {
        for (AuthStateListener listener : new ArrayList<>(mListeners)) {
            notifyLater(listener);
        }
    }

    // Listeners run on the main thread. One removed before its turn comes is not called.
    private void notifyLater(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!mListeners.contains(listener)) {
                    return;
                }
            }
            listener.onAuthStateChanged(this);
        });
    }

    private static String newUid() {
        // A random id of 28 letters and digits.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
