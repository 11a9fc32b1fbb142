// Stand-in for Firebase Auth (firebase-auth is not served by the package registry): e-mail and password
// accounts kept in memory for this process, with the test hooks resetForTest, verifyEmail and getVerificationEmailCount.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;
    private int verificationEmailCount;

    public static synchronized FirebaseAuth getInstance() {
        return instance;
    }

    /** Forgets every account, the signed-in user and the count of verification e-mails. */
    public static synchronized void resetForTest() {
        instance = new FirebaseAuth();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), email);
        accounts.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** What the user's click on the link in the verification e-mail does. */
    public synchronized void verifyEmail(String email) {
        accounts.get(email).emailVerified = true;
    }

    public synchronized int getVerificationEmailCount() {
        return verificationEmailCount;
    }

    synchronized void countVerificationEmail() {
        verificationEmailCount++;
    }
}
