// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (the link service is shut down):
// the deep link the FirebaseDynamicLinks stand-in read from an incoming link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri mLink;

    PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
