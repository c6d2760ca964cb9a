package com.renmeria.fullhelp;

import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;

import com.onesignal.OneSignal;
import com.renmeria.fullhelp.utils.Shared;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs after every test, even when the test fails.
     */
    @After
    public void online() {
        TestSupport.breakConnections(null);
    }

    @Test
    public void storesLocationAndStartsOneSignalWithServedId() throws Exception {
        // OneSignal keeps static state from earlier tests in this JVM: clear what this test reads.
        // The app's requests are queued but not yet answered, as the main looper has not run.
        Field delayed = OneSignal.class.getDeclaredField("delayedInitParams");
        delayed.setAccessible(true);
        // A null value lets the later wait tell apart a start made during this test.
        delayed.set(null, null);
        Shared shared = shared();
        idleUntil("country lookup", () -> shared.getBoolean(Config.sharedDataCountryCompleted, false));
        assertEquals("Austin", shared.getString(Config.sharedCity, ""));
        assertEquals("United States", shared.getString(Config.sharedCountry, ""));
        assertEquals("US", shared.getString(Config.sharedCountryCode, ""));
        assertEquals("America/Chicago", shared.getString(Config.sharedTimeZone, ""));
        assertEquals("127.0.0.1", shared.getString(Config.sharedIp, ""));

        String served = "5f0e3c2a-9d41-4b7e-8a6f-2c1d0b9e7a13";
        idleUntil("OneSignal id", () -> served.equals(shared.getString(Config.OneSignalAppId, "")));
        // With no OneSignal server here, its start waits for remote params and keeps the id in
        // its delayed start parameters.
        idleUntil("OneSignal start with the id", () -> {
            try {
                Object params = delayed.get(null);
                if (params == null) return false;
                // getDeclaredMethod only finds a method declared on the params class itself, not
                // an inherited one.
                Method getAppId = params.getClass().getDeclaredMethod("getAppId");
                getAppId.setAccessible(true);
                return served.equals(getAppId.invoke(params));
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test at once instead of waiting out the idle
                // loop.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void fallsBackToSecondLookupWhenFirstIsUnreachable() {
        Shared shared = shared();
        idleUntil("first lookup", () -> shared.getBoolean(Config.sharedDataCountryCompleted, false));
        // The flag and time zone are cleared so that the asserts below can only pass on values
        // written by the second lookup.
        shared.putBoolean(Config.sharedDataCountryCompleted, false);
        shared.putString(Config.sharedTimeZone, "");
        // The first provider is the only http:// one.
        TestSupport.breakConnections("http");
        // Starts the lookup again now that the http provider cannot be reached.
        App.getInstance().getDataCountry();
        idleUntil("second lookup", () -> shared.getBoolean(Config.sharedDataCountryCompleted, false));
        assertEquals("America/Chicago", shared.getString(Config.sharedTimeZone, ""));
        assertEquals("US", shared.getString(Config.sharedCountryCode, ""));
    }
}
