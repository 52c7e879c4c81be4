/*
 * Base for the Robolectric tests: each test gets a freshly started AppServer, and helpers read and
 * write the app's prefs, pump the main looper until a condition holds, and open each started
 * activity themselves, since Robolectric only records the start. The home helpers drive a launch
 * through Splash to Navigation and wait until its home fragment has handled the values answer.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Starts the server stand-in and does the host's part: opens the screens that the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void save(String key, String value) {
        // commit writes synchronously, so the value is in place before the screen under test reads
        // it.
        app().getSharedPreferences(Navigation.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static String saved(String key) {
        return app().getSharedPreferences(Navigation.MY_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Runs the main thread's work until done holds, for at most ten seconds. */
    static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs queued main-thread work such as onPostExecute callbacks; the short sleep
            // lets background server calls progress in between.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void finish(AsyncTask<?, ?, ?> task) {
        waitUntil("a server call", () -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** The next screen the app starts, which must be of the given class, opened as the host would. */
    static <T extends Activity> T next(Class<T> type) {
        // A one-slot array so the lambda can hand out the intent it found.
        Intent[] started = new Intent[1];
        waitUntil("a screen to open", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup creates, starts and resumes the activity with the started intent, so its extras
        // are seen.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Launches the app with num saved, as a returning user's device holds it, and waits for home. */
    static Navigation home(String num) {
        save("num", num);
        // Splash is expected to start Navigation on its own, which next checks.
        Robolectric.buildActivity(Splash.class).setup();
        return atHome(next(Navigation.class));
    }

    /** Waits until the home screen has the server's answer, and returns its activity. */
    static Navigation atHome(Navigation navigation) {
        waitUntil("the home screen", () -> home(navigation) != null && home(navigation).valuesHandled);
        return navigation;
    }

    static fragment_home home(Navigation navigation) {
        return shown(navigation) instanceof fragment_home ? (fragment_home) shown(navigation) : null;
    }

    static Fragment shown(Activity activity) {
        // Idling first commits pending fragment transactions, such as a tab switch, before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frfrag);
    }

    /** Makes num a subscriber the way the app does: through PaymentWorker's payment record. */
    static void subscribe(String num) {
        // The amount 499 is posted as given; waiting until the task has finished means the server
        // holds the record before home loads.
        finish(new PaymentWorker(app()).execute(num, "499"));
    }
}
