// Stand-in for Firebase Auth's "wrong password" failure (firebase-auth is not served by the package registry).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
