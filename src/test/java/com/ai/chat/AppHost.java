package com.ai.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.ReplacementServer;
import app.billing.BillingManager;
import app.prefs.AppPrefs;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.service.FetchUserInfoService;
import com.ai.chat.service.UpdateDeviceInfoService;
import com.ai.chat.data.db.AppDatabase;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The app's host in the tests: starts activities and services the way Android would when the app
 * asks for them, runs the main looper, and talks to the replacement server on this machine.
 */
public final class AppHost {

    private static ReplacementServer server;
    public static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Screens left by the user: paused, and stopped once another covers them, as Android leaves them. */
    private static final Set<ActivityController<? extends Activity>> paused = new HashSet<>();
    private static final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    private AppHost() {
    }

    /** The replacement server on the port the app's api_base_url names, started once. */
    public static ReplacementServer server() throws IOException {
        if (server == null) {
            String url = app().getString(R.string.api_base_url);
            server = ReplacementServer.start(Uri.parse(url).getPort());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh process: no screens, bus subscribers, Firebase account or database of an earlier
     * test, and the app's in-memory state (AppPrefs' caches, the services' flags) as at start.
     */
    public static void reset() throws Exception {
        for (ActivityController<? extends Activity> c : screens) {
            try {
                close(c);
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        screens.clear();
        paused.clear();
        stopped.clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        FirebaseAuth.resetForTest();
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        for (Field f : AppPrefs.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                Class<?> type = f.getType();
                f.set(null, type == String.class ? "" : type == boolean.class ? false : type == int.class ? 0 : null);
            }
        }
        BaseActivity.dialogShowing = false;
        ReflectionHelpers.setStaticField(UpdateDeviceInfoService.class, "updating", false);
        FetchUserInfoService.isFetching = false;
        Object receiver = ReflectionHelpers.getStaticField(
                Class.forName("com.ai.chat.receiver.NetStateChangeReceiver$InstanceHolder"), "instance");
        ReflectionHelpers.<List<?>>getField(receiver, "listeners").clear();
        server();
    }

    /** A tap as a person makes it: the app ignores taps less than 500 ms apart. */
    public static boolean tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return view.performClick();
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) {
            (paused.remove(c) ? c : c.pause()).stop();
        }
        c.destroy();
    }

    /** Starts the launcher activity as the launcher does, then follows the app. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), "com.ai.chat.module.splash.SplashActivity");
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Android pauses the screen below before the new one resumes, and stops it once covered
            ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            if (below != null && !stopped.contains(below) && paused.add(below)) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (below != null && !below.get().isFinishing() && paused.remove(below)) {
                below.stop();
                stopped.add(below);
            }
            screens.add(controller);
            System.out.println("screen: " + cls.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** One step of the system: due main-thread work, started services, started activities. */
    @SuppressWarnings("unchecked")
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildIntentService(cls, service).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // an outside app's screen (browser, mail, share sheet)
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : screens) {
                    c.get().finish();
                }
            }
            start(next);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                close(screens.remove(i));
            }
        }
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
            if (stopped.remove(top)) {
                top.restart().resume();
            } else if (paused.remove(top)) {
                top.resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the system until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The top screen once it is of the given class. */
    public static <T extends Activity> T screen(Class<T> cls) {
        waitUntil(cls.getSimpleName(), () -> !screens.isEmpty() && cls.isInstance(top()));
        return cls.cast(top());
    }

    public static Activity top() {
        return screens.get(screens.size() - 1).get();
    }
}
