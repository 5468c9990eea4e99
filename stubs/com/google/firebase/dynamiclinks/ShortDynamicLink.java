// Stand-in for Firebase Dynamic Links' ShortDynamicLink (the link service is shut down): the
// short link the FirebaseDynamicLinks stand-in made and keeps in its in-memory table.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();

    /** Kinds of short code; SHORT is a few characters. */
    interface Suffix {
        int SHORT = 2;
    }
}
