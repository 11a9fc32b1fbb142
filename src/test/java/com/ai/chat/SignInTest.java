/*
 * Drives the app's sign-in flow under Robolectric: launch, the GetStartActivity form,
 * MainActivity, and the ways back to the sign-in screen. The checks read app state from AppPrefs,
 * FirebaseAuth and the server reached through AppHost.server(). Two tests use the static signIn
 * helper. The third also feeds made-up server bodies through ResponseParser, so the app reacts to
 * pop-up and signed-in-elsewhere codes without a real request.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.prefs.AppPrefs;

import com.ai.chat.module.getstart.GetStartActivity;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.main.discover.DiscoverFragment;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;
import com.ai.chat.entity.response.CommonResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the launcher through sign-in to the main screen, and the ways back. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from the state AppHost.reset sets up rather
        // than one left by an earlier test.
        AppHost.reset();
    }

    /**
     * Launches the app, fills both fields on the sign-in screen, taps sign in and returns the
     * MainActivity that follows.
     */
    static MainActivity signIn(String email, String password) {
        AppHost.launch();
        GetStartActivity getStart = screen(GetStartActivity.class);
        ((EditText) getStart.findViewById(R.id.et_email)).setText(email);
        ((EditText) getStart.findViewById(R.id.et_password)).setText(password);
        getStart.findViewById(R.id.tv_sign_in).performClick();
        return screen(MainActivity.class);
    }

    @Test
    public void newUserSignsInAndNextStartGoesStraightToMain() throws Exception {
        // The e-mail has no account beforehand, so this sign-in must create the user on the
        // server.
        MainActivity main = signIn("ada@example.com", "secret1");

        // The first tab, tagged "tab0", must be the visible DiscoverFragment right after sign-in.
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(discover instanceof DiscoverFragment);
        assertTrue(discover.isVisible());
        assertNotNull("the server holds the new user", AppHost.server().findUserByEmail("ada@example.com"));
        assertEquals("ada@example.com", AppPrefs.getUserEmail());
        // The user id the app stores must be the uuid the server assigned at login.
        assertEquals(AppHost.server().findUserByEmail("ada@example.com").get("uuid").getAsString(), AppPrefs.getUserId());

        // The main screen is finished and stepped away before the second launch. That launch
        // passes through SplashActivity, and the wait ends once the splash is no longer on top.
        main.finish();
        AppHost.step();
        AppHost.launch();
        AppHost.waitUntil("the next screen", () -> !(AppHost.top() instanceof com.ai.chat.module.splash.SplashActivity));
        assertTrue(AppHost.top() instanceof MainActivity);
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnSignInWithTheMessage() throws Exception {
        // Bob gets an account and is signed out again, so the wrong password below is tried
        // against a real account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "right-one");
        FirebaseAuth.getInstance().signOut();

        AppHost.launch();
        GetStartActivity getStart = screen(GetStartActivity.class);
        TextView error = getStart.findViewById(R.id.tv_error);
        ((EditText) getStart.findViewById(R.id.et_email)).setText("  ");
        ((EditText) getStart.findViewById(R.id.et_password)).setText("wrong-one");
        // The e-mail is only spaces, so the form counts as empty whatever the password is.
        getStart.findViewById(R.id.tv_sign_in).performClick();
        AppHost.step();
        assertEquals(getStart.getString(R.string.tip_enter_email_password), error.getText().toString());
        assertSame(getStart, AppHost.top());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The blank e-mail never reached the server as a user.
        assertNull(AppHost.server().findUserByEmail(""));

        ((EditText) getStart.findViewById(R.id.et_email)).setText("bob@example.com");
        // Only the e-mail changes here, and the password field still holds "wrong-one".
        getStart.findViewById(R.id.tv_sign_in).performClick();
        // The rejection arrives asynchronously, so the test waits for the message instead of
        // stepping once.
        AppHost.waitUntil("the message", () -> error.getText().length() > 0);

        assertEquals("The password is invalid.", error.getText().toString());
        assertSame(getStart, AppHost.top());
        assertEquals("", AppPrefs.getUserToken());
    }

    /** The server's answer with this body, as any call would get it. */
    private static void serverAnswers(String body) {
        // Both callbacks are empty because the test checks how the app as a whole reacts (dialogs,
        // sign-out), not what the caller receives. The step afterwards runs the UI work the parse
        // posted.
        new ResponseParser(body, CommonResponse.class, new ResponseParserCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse bean) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        }).parse(true);
        AppHost.step();
    }

    @Test
    public void popUpsCloseAndSignedInElsewhereReturnsToSignIn() {
        signIn("cy@example.com", "secret3");

        // The pop-up in this body has a title and no buttons.
        serverAnswers("{\"code\":1033,\"popUps\":{\"title\":\"Sale\"}}");
        AlertDialog popUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.onBackPressed();
        AppHost.step();
        assertFalse("a pop-up without buttons closes with back", popUp.isShowing());
        // This pop-up has one button.
        serverAnswers("{\"code\":1037,\"popUps\":{\"title\":\"News\",\"button0\":\"Read\"}}");
        popUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("the next one shows", popUp.isShowing());
        // Recreating the top screen, as a rotation does, must leave the open pop-up closed.
        AppHost.screens.get(AppHost.screens.size() - 1).recreate(); // turned while the pop-up is up
        assertFalse(popUp.isShowing());

        // 1001: signed in on another device
        serverAnswers("{\"code\":1001,\"message\":\"signed in elsewhere\"}");
        // Code 1001 shows a dialog, and its positive button should sign the user out.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // What matters is reaching the sign-in screen again; the returned activity is not used.
        screen(GetStartActivity.class);
        assertEquals("", AppPrefs.getUserToken());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
