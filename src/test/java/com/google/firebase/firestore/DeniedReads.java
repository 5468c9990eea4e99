package com.google.firebase.firestore;

/** Test code only: makes the Firestore stand-in refuse listens on a collection, as rules would. */
public final class DeniedReads {

    private DeniedReads() {
    }

    public static void deny(String collectionPath) {
        FirebaseFirestore.getInstance().deniedReads.add(collectionPath);
    }
}
