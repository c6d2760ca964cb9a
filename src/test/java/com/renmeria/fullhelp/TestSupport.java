package com.renmeria.fullhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renmeria.fullhelp.utils.Shared;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Waits, network switches and lookups shared by the tests. The app talks to the stub server. */
public final class TestSupport {

    /**
     * Read when the class loads, before any test replaces it, so that breakConnections(null) can
     * put it back.
     */
    private static final ProxySelector ONLINE = ProxySelector.getDefault();
    /**
     * Kept across calls so that going online again restores the same network the device first
     * reported.
     */
    private static NetworkInfo connectedNetwork;

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Shared shared() {
        // A new Shared over the current application on every call.
        return new Shared(app());
    }

    /**
     * Wall-clock time. Robolectric rewrites System.currentTimeMillis in the app's and the tests'
     * classes to its own clock, which moves only when a test moves it.
     */
    public static long now() {
        // Going through Clock means System.currentTimeMillis is called from JDK code, not from the
        // rewritten classes, so this reads real time.
        return Clock.systemUTC().millis();
    }

    /** Runs the main looper in short steps until done holds, for at most 15 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // A 15-second limit in real time.
        long end = now() + 15_000;
        while (true) {
            // idle() runs the tasks that are already due and does not move the looper's clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            // If the condition already holds, the method returns after a single pass.
            if (done.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still succeeds.
            if (now() > end) fail("timed out waiting for " + what);
            try {
                // The pause gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a while, for things that must not happen. */
    public static void idleFor(long millis) {
        // Unlike the looper's own idleFor, this waits in real time and never advances the looper
        // clock. A millis of zero or less returns without idling.
        long end = now() + millis;
        while (now() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts, and checks what it is. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        // A one-element array, because a lambda cannot assign to a local variable.
        Intent[] next = new Intent[1];
        // Started intents are taken off the queue in order, so the first one started must be the
        // expected activity; anything started earlier fails the check.
        idleUntil("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next intent the app started, or null, after the looper has run. */
    public static Intent nextIntent() {
        // The idle runs first so that starts posted to the looper get recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // This does not wait: it returns null if nothing was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The idle then runs
        // what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /**
     * Offline means the device reports no network and connections fail, as both happen together
     * on a phone.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured on the first call only, even when that call goes offline, so it is read before
        // it is ever cleared.
        if (connectedNetwork == null) connectedNetwork = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? connectedNetwork : null);
        // "" breaks every scheme, and null restores the saved selector.
        breakConnections(online ? null : "");
    }

    /**
     * Makes connections to URLs of the given scheme fail ("" for every scheme); null restores
     * them.
     */
    public static void breakConnections(String scheme) {
        ProxySelector.setDefault(scheme == null ? ONLINE : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Other schemes still connect directly.
                if (!scheme.isEmpty() && !scheme.equals(uri.getScheme())) return Collections.singletonList(Proxy.NO_PROXY);
                // The discard port on this machine, where nothing listens.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Failures are not reported back, so every later connection goes through the broken
            // proxy again.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Stores a country code once App's own lookup has stored this machine's, so that it stays. */
    public static void country(String code) {
        Shared shared = shared();
        // Waits up to 15 s and fails the test if App's lookup never completes.
        idleUntil("country lookup", () -> shared.getBoolean(Config.sharedDataCountryCompleted, false));
        shared.putString(Config.sharedCountryCode, code);
    }

    /** Lays a list out tall enough for every row to be bound, and returns its rows. */
    public static List<View> rows(ViewGroup list) {
        // The size is exact, 1080 × 20,000 px, so the list binds every row that fits. Eleven rows
        // fit as long as each is under about 1,800 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        List<View> rows = new ArrayList<>();
        // The rows are returned in on-screen order from the top.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
