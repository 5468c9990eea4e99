// Stand-in for Firebase Authentication's AuthResult: what a sign-in Task of the FirebaseAuth
// stand-in completes with (the user now signed in).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
