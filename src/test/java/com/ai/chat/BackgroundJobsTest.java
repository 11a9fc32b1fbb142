/*
 * Robolectric tests that drive the app's background work: push-token registration at start-up, the
 * Discover balance refresh and config fetch, push delivery, connectivity broadcasts and
 * dynamic-link parsing. Each test runs through AppHost, which is reset before every test, and
 * reads server state from AppHost.server(). The Seen subscriber is registered on the default
 * EventBus in setUp, so tests can assert on what a subscribed screen would receive. Asynchronous
 * results are awaited with AppHost.waitUntil on a condition, not with fixed sleeps.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.ai.chat.entity.event.OffEvent;
import com.ai.chat.entity.event.PushEvent;
import com.ai.chat.module.getstart.GetStartActivity;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.main.discover.DiscoverFragment;
import com.ai.chat.push.MyFirebaseMessagingService;
import com.ai.chat.service.FetchConfigService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The jobs that run without a screen of their own, each from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /** What the app posts on the bus, as a screen subscribed to it would see it. */
    public static class Seen {
        /**
         * Holds events in arrival order: a PushEvent is kept as it is, and an OffEvent is reduced
         * to its isShow() boolean. That is why the network test can compare the list with
         * List.of(true, false).
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onPush(PushEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onOff(OffEvent e) {
            events.add(e.isShow());
        }
    }

    private final Seen seen = new Seen();

    @Before
    public void setUp() throws Exception {
        // Reset runs before the subscriber is registered, so the app and server start from a known
        // state before any event is counted.
        AppHost.reset();
        EventBus.getDefault().register(seen);
    }

    private static boolean serverHoldsDeviceWith(String fcmToken) throws Exception {
        // Calling equals on the given token means a device record without an fcmToken field counts
        // as no match rather than throwing.
        return AppHost.server().devices().stream().anyMatch(d -> fcmToken.equals(d.get("fcmToken")));
    }

    private static void newPushToken(String token) {
        // Builds and creates the messaging service the way the system would, then hands it the
        // token as the messaging library does when the token changes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
    }

    @Test
    public void splashSendsTheDeviceWithTheStoredTokenAtEveryStart() throws Exception {
        // Stepping lets the start-up token fetch finish, so the preference holds the token before
        // it is compared.
        AppHost.step();
        assertEquals("the start-up token fetch stores the token",
                FirebaseMessaging.getInstance().getToken().getResult(), AppPrefs.getFirebaseToken());

        // Two starts, each with a fresh random token, show that the device is sent at every start
        // and not only at the first one.
        for (int start = 0; start < 2; start++) {
            String token = "fcm-" + UUID.randomUUID();
            newPushToken(token);
            AppHost.launch();
            screen(GetStartActivity.class);
            // The waitUntil condition cannot throw checked exceptions, so the server lookup is
            // wrapped and any failure is rethrown as an AssertionError.
            AppHost.waitUntil("the device with " + token, () -> {
                try {
                    return serverHoldsDeviceWith(token);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            // Finishing the top screen and stepping closes the app, so the next pass is a fresh
            // launch.
            AppHost.top().finish();
            AppHost.step();
        }
    }

    @Test
    public void refreshShowsTheBalanceTheServerNowHoldsAndTheConfigIsKept() throws Exception {
        MainActivity main = SignInTest.signIn("refresh9@example.com", "secret9");
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        TextView balance = discover.getView().findViewById(R.id.tv_diamond_count);
        assertEquals("200", balance.getText().toString());

        // the balance changes on the server (free gems taken on another device)
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.app().getString(R.string.api_base_url) + "api/iap/free_gems").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-User-Token", AppPrefs.getUserToken());
        // A 200 response means the server accepted the claim. Closing the stream completes the
        // exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();

        // back on the screen more than ten seconds later: Discover refreshes the user
        ReflectionHelpers.setField(discover, "lastRefreshTime", 0L);
        // The last entry in AppHost.screens is the controller of the current screen. Pausing and
        // then resuming it runs the fragment's resume path.
        AppHost.screens.get(AppHost.screens.size() - 1).pause().resume();
        // 200 at sign-in plus the free gems the server just granted gives 250 in the preferences.
        AppHost.waitUntil("the refreshed user", () -> AppPrefs.getTokenCount() == 250);
        // A second resume makes the fragment read the stored count into its label, which the
        // assertion below checks.
        AppHost.screens.get(AppHost.screens.size() - 1).pause().resume();
        assertEquals("250", balance.getText().toString());

        // the start-up fetch (AppApplication.initServices) of a user who is signed in
        FetchConfigService.appConfig = null;
        FetchConfigService.startFetchConfig(AppHost.app());
        AppHost.waitUntil("the config", () -> FetchConfigService.appConfig != null);
    }

    @Test
    public void pushReachesTheAppOnlyForTheSignedInUser() {
        SignInTest.signIn("push9@example.com", "secret9");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The tUid is not the signed-in user's id, so no PushEvent must be posted.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("message", "im",
                "data", "{\"id\":\"m1\",\"fUid\":\"bot-1\",\"tUid\":\"someone-else\"}"), null));
        assertEquals(0, seen.events.size());

        // The same message shape, but addressed to the user's own id, gives exactly one PushEvent
        // carrying the type and the parsed data.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("message", "im",
                "data", "{\"id\":\"m2\",\"fUid\":\"bot-1\",\"tUid\":\"" + AppPrefs.getUserId() + "\"}"), null));
        assertEquals(1, seen.events.size());
        PushEvent push = (PushEvent) seen.events.get(0);
        assertEquals("im", push.getMessageType());
        assertEquals("m2", push.getPushInfoBean().getId());
        assertEquals("bot-1", push.getPushInfoBean().getfUid());
    }

    @Test
    public void theScreenIsToldWhenTheNetworkIsLostAndBack() {
        SignInTest.signIn("net9@example.com", "secret9");
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected state is kept so it can be restored after the loss.
        NetworkInfo connected = cm.getActiveNetworkInfo();

        // Each state change is followed by a CONNECTIVITY_ACTION broadcast and an idle of the main
        // looper. This lets the receiver run and post before the next change, so the loss (true)
        // and the return (false) arrive in that order.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(connected);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, false), seen.events);
    }

    @Test
    public void splashStoresTheUidOfADynamicLink() {
        // A uid given directly as a query parameter of the link is stored.
        AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/share?uid=u-direct"))
                .setClassName(AppHost.app(), "com.ai.chat.module.splash.SplashActivity"));
        AppHost.step();
        assertEquals("u-direct", AppPrefs.loadShareUid());

        // The inner link is encoded so its own ? and = stay inside continueUrl. The splash screen
        // must decode continueUrl and read uid from the inner link.
        String inner = Uri.encode("https://example.com/profile?uid=u-inner");
        AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/share?continueUrl=" + inner))
                .setClassName(AppHost.app(), "com.ai.chat.module.splash.SplashActivity"));
        AppHost.step();
        assertEquals("u-inner", AppPrefs.loadShareUid());
    }
}
