// Stand-in for Firebase Auth's "no such account" failure (firebase-auth is not served by the package registry).
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends Exception {
    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
