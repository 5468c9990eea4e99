// Stand-in for Firebase Dynamic Links, a link service that has been shut down. It does the
// service's part locally: long links are built from their parts (see DynamicLink), short links
// are kept in an in-memory table for the process, and an incoming intent's link is read back to
// its deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final String CODE_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int SHORT_CODE_LENGTH = 4;

    private static FirebaseDynamicLinks sInstance;

    /** Short link to the long link it stands for. */
    private final Map<String, Uri> mShortLinks = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The deep link of the intent's link: the "link" parameter of a long link, or that of the long
     * link a short link was made for. Null data when the intent brings no link this service knows.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink;
        synchronized (this) {
            longLink = mShortLinks.containsKey(data.toString()) ? mShortLinks.get(data.toString()) : data;
        }
        String deepLink = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }

    /** Makes a new short link under the domain prefix and records the long link it stands for. */
    synchronized Uri shorten(String domainUriPrefix, Uri longLink) {
        String prefix = domainUriPrefix.endsWith("/")
                ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1)
                : domainUriPrefix;
        String shortLink;
        int length = SHORT_CODE_LENGTH;
        int tries = 0;
        do {
            // Grows the code when too many of this length are taken.
            if (++tries % 32 == 0) {
                length++;
            }
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) {
                code.append(CODE_CHARACTERS.charAt(mRandom.nextInt(CODE_CHARACTERS.length())));
            }
            shortLink = prefix + "/" + code;
        } while (mShortLinks.containsKey(shortLink));
        mShortLinks.put(shortLink, longLink);
        return Uri.parse(shortLink);
    }
}
