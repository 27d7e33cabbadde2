package com.welmera.wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WifiShearPerData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's background threads post to the main looper, and its static state outlives a test. */
public class TestHelper {

    /** Runs the main looper until the condition holds, while the app's own threads work; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the app's threads run in real time, not on the
        // paused looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs whatever the threads have posted so far, then sleeps to give them time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass, so work posted along with the state that met the condition also runs
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives each test a fresh preferences singleton and the app's default sort and edit modes. */
    public static void resetAppState() {
        // Clears the cached instance so no saved consent flag carries over from the previous test.
        ReflectionHelpers.setStaticField(WifiShearPerData.class, "mBratterSharedPreferences", null);
        MainUtils.showapppxtype = MainUtils.showappforsize;
        MainUtils.FILEEDITMODLE = false;
    }

    /** The live threads of the app's thread pools (Executors' "pool-N-thread-M"), busy or idle. */
    public static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads from Executors' default factory match; a pool that names its threads
            // otherwise is not counted.
            if (t.isAlive() && t.getName().startsWith("pool-")) threads.add(t);
        }
        return threads;
    }

    /** How many live threads are running code of the given class or of its inner classes. */
    public static int threadsRunning(Class<?> type) {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The "$" matches inner, anonymous and lambda classes but not frames of the outer
                // class itself; the break counts each thread once.
                if (frame.getClassName().startsWith(type.getName() + "$")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
