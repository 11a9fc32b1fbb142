// Stand-in for Firebase Auth's user (firebase-auth is not served by the package registry); its ID token is
// "stub." + base64url(JSON {sub, email, email_verified, iat}), which the replacement server decodes.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Unlike Firebase Auth, getIdToken ignores forceRefresh and puts iat in milliseconds rather than
 * seconds, and sendEmailVerification ignores its settings and sends nothing, only counting on
 * FirebaseAuth.getInstance().
 */
public class FirebaseUser {
    private final String uid;
    private final String email;
    boolean emailVerified;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", uid);
        claims.addProperty("email", email);
        claims.addProperty("email_verified", emailVerified);
        claims.addProperty("iat", System.currentTimeMillis());
        byte[] json = claims.toString().getBytes(StandardCharsets.UTF_8);
        return Tasks.forResult(new GetTokenResult("stub." + Base64.getUrlEncoder().withoutPadding().encodeToString(json)));
    }

    public Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        FirebaseAuth.getInstance().countVerificationEmail();
        return Tasks.forResult(null);
    }
}
