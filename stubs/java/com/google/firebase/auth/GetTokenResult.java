// Stand-in for Firebase Auth's ID token result (firebase-auth is not served by the package registry).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
