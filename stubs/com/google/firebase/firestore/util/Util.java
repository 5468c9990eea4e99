// Stand-in for Cloud Firestore's util.Util (not served here): only autoId(), the 20-character
// document id the app and the stand-in's CollectionReference.document() use.
package com.google.firebase.firestore.util;

import java.security.SecureRandom;

public class Util {
  private static final String ID_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom RANDOM = new SecureRandom();

  public static String autoId() {
    StringBuilder id = new StringBuilder(20);
    for (int i = 0; i < 20; i++) {
      id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
    }
    return id.toString();
  }
}
