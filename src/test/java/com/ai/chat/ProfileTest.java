/*
 * Exercises the Profile tab after a sign-in: the language choice, the three legal web pages, the
 * feedback, rate and share intents, and account deletion. Each test resets AppHost and reaches the
 * tab through profile. A language change goes through SettingsLanguageActivity and comes back on a
 * new MainActivity instance, so chooseLanguage returns the reopened screen for the checks that
 * follow. Outcomes are checked in the server's stored user record, AppPrefs, FirebaseAuth, the
 * loaded WebView and the intents Robolectric records as started.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;
import app.util.LanguageUtils;

import com.ai.chat.base.WebNormalActivity;
import com.ai.chat.module.getstart.GetStartActivity;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.setting.SettingsLanguageActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Profile tab's language, legal pages, support links and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Clears shared state so each test's sign-in starts from a new account.
        AppHost.reset();
    }

    private static MainActivity profile(String email) {
        MainActivity main = SignInTest.signIn(email, "secret1");
        // Switches to tab 2, where every row these tests tap is found.
        main.showTab(2);
        return main;
    }

    private static String desc(MainActivity main, int row) {
        // Reads the description text inside a profile row, which shows the current choice, such as
        // the language name.
        return ((TextView) main.findViewById(row).findViewById(R.id.tv_desc)).getText().toString();
    }

    private static View row(RecyclerView list, int name) {
        // Matches a row by comparing its visible name with the string resource. Only rows
        // currently laid out as children of the list are searched, and null comes back when none
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tv_language_name)).getText().equals(AppHost.app().getString(name))) {
                return child;
            }
        }
        return null;
    }

    /** Chooses a language on the settings screen, checks the single mark moved there, and saves. */
    private static MainActivity chooseLanguage(MainActivity main, int name) throws Exception {
        AppHost.tap(main.findViewById(R.id.cil_language));
        SettingsLanguageActivity settings = screen(SettingsLanguageActivity.class);
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Steps once so the list has bound its rows before one is looked up by name.
        AppHost.step();
        AppHost.tap(row(list, name));
        // Steps again so the check marks are redrawn after the tap before they are counted.
        AppHost.step();
        int checked = 0;
        // Counts visible check marks across the laid-out rows; exactly one must remain, and it
        // must be on the chosen row.
        for (int i = 0; i < list.getChildCount(); i++) {
            checked += list.getChildAt(i).findViewById(R.id.tv_check).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("one check mark", 1, checked);
        assertEquals(View.VISIBLE, row(list, name).findViewById(R.id.tv_check).getVisibility());
        // The top bar's right button saves. The main screen then comes back as a different
        // instance, so the Profile tab is shown again on the new one.
        AppHost.tap(settings.findViewById(R.id.layout_top_bar_right));
        MainActivity reopened = screen(MainActivity.class);
        assertNotSame(main, reopened);
        reopened.showTab(2);
        return reopened;
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void languageSavedOnServerAppliedAndSystemFollowsTheDevice() throws Exception {
        MainActivity main = profile("profile-lang@example.com");
        // A new account starts with the System option shown.
        assertEquals(AppHost.app().getString(R.string.system), desc(main, R.id.cil_language));

        main = chooseLanguage(main, R.string.language_es);
        // Choosing Spanish is saved on the server as language es with languageFollowSystem 0. It
        // is kept in prefs as es and applied both to the app locale and to the recreated screen's
        // configuration.
        JsonObject config = AppHost.server().findUserByEmail("profile-lang@example.com").getAsJsonObject("config");
        assertEquals("es", config.get("language").getAsString());
        assertEquals(0, config.get("languageFollowSystem").getAsInt());
        assertEquals("es", AppPrefs.getAppLocaleLanguage());
        assertEquals("es", LanguageUtils.getCurrentAppLocale().getLanguage());
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(AppHost.app().getString(R.string.language_es), desc(main, R.id.cil_language));

        // Choosing System again sets the server flag to 1 and stores the literal system in prefs,
        // and the app locale falls back to the device's fr.
        main = chooseLanguage(main, R.string.system);
        config = AppHost.server().findUserByEmail("profile-lang@example.com").getAsJsonObject("config");
        assertEquals(1, config.get("languageFollowSystem").getAsInt());
        assertEquals("system", AppPrefs.getAppLocaleLanguage());
        assertEquals("fr", LanguageUtils.getCurrentAppLocale().getLanguage());
    }

    @Test
    public void legalRowsOpenTheirPageAndBackOrCloseReturns() throws Exception {
        MainActivity main = profile("profile-legal@example.com");
        // The three arrays run in parallel: row i opens the page pages[i] under the title
        // titles[i].
        int[] rows = {R.id.cil_privacy, R.id.cil_terms, R.id.cil_disclaimer};
        int[] titles = {R.string.privacy_policy, R.string.terms, R.string.disclaimer};
        String[] pages = {"privacy", "terms", "disclaimer"};
        for (int i = 0; i < rows.length; i++) {
            AppHost.tap(main.findViewById(rows[i]));
            WebNormalActivity web = screen(WebNormalActivity.class);
            AppHost.screens.get(AppHost.screens.size() - 1).windowFocusChanged(true); // the shown window gets focus
            TextView title = web.findViewById(R.id.tv_top_bar_title);
            assertEquals(AppHost.app().getString(titles[i]), title.getText().toString());
            // The page's WebView is taken as the first child of the web container.
            WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.layout_web_container)).getChildAt(0);
            // Every page loads from the same folder, named after pages[i] with an .html suffix.
            assertEquals("https://www.appsite.example/custom/html/" + pages[i] + ".html", shadowOf(page).getLastLoadedUrl());
            // Only the first page tests back navigation inside the web history; the other two
            // close with the top bar's left button.
            if (i == 0) {
                shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl()); // the page's history: the page,
                shadowOf(page).pushEntryToHistory("https://www.appsite.example/custom/html/privacy.html#cookies"); // a step in it
                // With two history entries, the first back goes back inside the WebView and keeps
                // the screen open; the second back leaves the page.
                web.onBackPressed();
                assertFalse("back goes back inside the page first", web.isFinishing());
                assertEquals(1, shadowOf(page).getGoBackInvocations());
                web.onBackPressed();
            } else {
                AppHost.tap(web.findViewById(R.id.layout_left));
            }
            // Either way the same main screen instance is on top again.
            assertSame(main, screen(MainActivity.class));
        }
    }

    @Test
    public void feedbackRateAndShareStartTheirApps() throws Exception {
        MainActivity main = profile("profile-support@example.com");
        // The package name is used both in the store link and in the share link.
        String pkg = main.getPackageName();

        AppHost.tap(main.findViewById(R.id.cil_fb));
        // getNextStartedActivity takes the oldest recorded intent off Robolectric's queue, so each
        // tap's intent is read in the order the taps happened.
        Intent mail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@appsite.example", mail.getDataString());
        // Only the start of the subject is fixed: the app name, Feedback and version 1.0; what
        // follows the comma is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(main.getString(R.string.app_name) + " Feedback (1.0, "));

        AppHost.tap(main.findViewById(R.id.cil_rate));
        Intent store = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());

        AppHost.tap(main.findViewById(R.id.cil_share));
        // Share goes through a chooser, so the real SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the share_content format filled with the iOS store id string and the
        // Play listing link built from the package name.
        assertEquals(main.getString(R.string.share_content, main.getString(R.string.ios_app_store_id),
                "https://play.google.com/store/apps/details?id=" + pkg), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deleteAccountCancelledKeepsEverythingConfirmedRemovesTheUser() throws Exception {
        MainActivity main = profile("profile-delete@example.com");
        // Kept so the cancel path can show the session token unchanged.
        String token = AppPrefs.getUserToken();

        AppHost.tap(main.findViewById(R.id.cil_del_account));
        // The latest shown dialog is the delete confirmation the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        AppHost.step();
        // Cancel must dismiss without any change: the same screen on top, the user still on the
        // server, the same token and a Firebase user still signed in.
        assertFalse(dialog.isShowing());
        assertSame(main, AppHost.top());
        assertNotNull(AppHost.server().findUserByEmail("profile-delete@example.com"));
        assertEquals(token, AppPrefs.getUserToken());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        AppHost.tap(main.findViewById(R.id.cil_del_account));
        // Confirming removes the user from the server, clears the token, id and cached user info,
        // and signs out of Firebase. It ends on the start screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen(GetStartActivity.class);
        assertNull(AppHost.server().findUserByEmail("profile-delete@example.com"));
        assertEquals("", AppPrefs.getUserToken());
        assertEquals("", AppPrefs.getUserId());
        assertNull(AppPrefs.getUserInfoResponse());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Only one screen remains, so nothing from before the deletion is left on the stack.
        assertEquals(1, AppHost.screens.size());
    }
}
