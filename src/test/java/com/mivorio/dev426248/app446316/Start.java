/*
 * Holds the helpers the other tests share: await() pumps the main looper while waiting, launch()
 * starts a screen as the launcher would, and runStartedServices() does the system's part of
 * running RssService. Its own test launches the screen named by the screen property and prints the
 * title and captions.
 */
package com.mivorio.dev426248.app446316;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The app's start under Robolectric: launches a feed screen (-Dscreen=Rss65850 by default) as the
 * launcher would, runs the RssService start that it asks for, and prints what the screen shows.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Idles the main looper until the condition holds, for 20 seconds at most. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms make the 20 seconds; the condition is checked first, so one that
        // already holds returns without idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Gives work off the main thread time to post its results before the next idle.
            Thread.sleep(50);
        }
        // Returns the final check so callers can assertTrue on a timeout.
        return condition.getAsBoolean();
    }

    /** Launches the screen and lets the system run the feed service that it starts. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen) throws Exception {
        // Does nothing if the host already runs, so every launch may call it.
        FeedHost.start();
        final ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Robolectric records startService calls without running them; this runs the fetch before
        // the controller is returned.
        runStartedServices();
        return controller;
    }

    /** Does the system's part of each service start asked for: the service's work, on this thread. */
    static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // A new service instance for each intent, run directly on the test thread rather than
            // on IntentService's worker, so its broadcasts are queued when this returns.
            Robolectric.buildService(RssService.class, service).create().get().onHandleIntent(service);
        }
    }

    @Test
    public void start() throws Exception {
        final String name = System.getProperty("screen", "Rss65850");
        // The property must be a simple class name in this package; asSubclass throws if that
        // class is not an Activity.
        final Activity activity = launch(Class.forName(Start.class.getPackage().getName() + "." + name).asSubclass(Activity.class)).get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grid);
        // The result is ignored: if the grid stays empty, only the title is printed.
        await(() -> grid.getChildCount() > 0);
        System.out.println(name + ": " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
