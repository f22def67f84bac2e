/*
 * Tests the feed screen through a real fetch from the local host: grid contents, sharing, caption
 * colours, refresh progress, when a refresh starts the service, and that a failed fetch still
 * reports. open() keeps the activity controller and grid in fields, so later steps can drive the
 * lifecycle and read captions. Services asked for after launch are not run unless a test runs them
 * itself.
 */
package com.mivorio.dev426248.app446316;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    /**
     * Kept so tests can pause and resume the same activity after open().
     */
    private ActivityController<Rss65850> controller;
    private RecyclerView grid;

    private Rss65850 open() throws Exception {
        controller = Start.launch(Rss65850.class);
        grid = (RecyclerView) controller.get().findViewById(R.id.grid);
        assertTrue(Start.await(() -> grid.getChildCount() == 3));
        return controller.get();
    }

    private TextView caption(int position) {
        // Child index equals adapter position only while all three items are laid out on screen.
        return (TextView) grid.getChildAt(position).findViewById(R.id.title);
    }

    private static int entryCount() {
        // Counts items of every channel, straight from the provider.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(RSSDatabaseContract.ItemContract.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void showsTheServedFeedAsATitledPhotoGrid() throws Exception {
        assertEquals("Photo Feed 65850", open().getTitle().toString());
        assertEquals("Red Square", caption(0).getText().toString());
        assertEquals("Green Field", caption(1).getText().toString());
        assertEquals("Blue Sky", caption(2).getText().toString());
    }

    @Test
    public void longPressSharesTheItem() throws Exception {
        final Rss65850 activity = open();
        assertTrue(grid.getChildAt(0).performLongClick());
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Red Square: http://localhost:8426/red.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captionTakesItsPhotosColour() throws Exception {
        final int primary = open().getColor(R.color.primary_Rss65850);
        // The colour arrives after the thumbnail loads, so the test waits until it differs from
        // the theme's.
        assertTrue(Start.await(() -> ((ColorDrawable) caption(0).getBackground()).getColor() != primary));
        final int colour = ((ColorDrawable) caption(0).getBackground()).getColor();
        // Checks that red dominates rather than an exact value, since the chosen colour need not
        // equal the pixel colour exactly.
        assertTrue(Color.red(colour) > 150 && Color.green(colour) < 100 && Color.blue(colour) < 100);
        // the green item has no thumbnail, so its caption keeps the theme's colour
        assertEquals(primary, ((ColorDrawable) caption(1).getBackground()).getColor());
    }

    @Test
    public void progressShowsWhileFetchingAndHidesWhenProcessed() throws Exception {
        final Rss65850 activity = open();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        final MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        assertFalse(refresh.isActionViewExpanded());
        // Set by hand so the test can see FEED_PROCESSED clear it.
        swipe.setRefreshing(true);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        // Runs the fetch on this thread, leaving both broadcasts queued on the main looper in
        // order.
        Start.runStartedServices();
        // Delivers only FEED_STARTING, so the progress view is expanded; the idle that follows
        // delivers FEED_PROCESSED.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(refresh.isActionViewExpanded());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isActionViewExpanded());
        assertFalse(swipe.isRefreshing());
        // The second fetch of the same feed updates rows matched on channel and link, so the count
        // stays 3 rather than 6.
        assertEquals(3, entryCount());
    }

    @Test
    public void refreshFetchesWithinFiveMinutesButResumeOnlyPastThem() throws Exception {
        open();
        // The update from open() is seconds old, so resuming starts no fetch.
        controller.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.refresh));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // a last update over five minutes old is fetched again on resume
        final ContentValues values = new ContentValues();
        // Six minutes old, past the five-minute limit, written in the stored date form.
        values.put("last_update", DateUtils.getDateString(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        // A null selection ages every channel.
        RuntimeEnvironment.getApplication().getContentResolver().update(RSSDatabaseContract.ChannelContract.CONTENT_URI, values, null, null);
        controller.pause().resume();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void eachFeedScreenRefreshesItsOwnFeed() throws Exception {
        final Rss65850 first = open();
        // A second screen launched later; the refresh must still use the first screen's own URL.
        Start.launch(Rss65852.class);
        assertTrue(shadowOf(first).clickMenuItem(R.id.refresh));
        assertEquals(first.getFeedUrl(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void failedFetchIsProcessedToo() {
        final List<Intent> processed = new ArrayList<>();
        // Registered before the service runs, so the broadcast from the failed fetch is caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processed.add(intent);
            }
        }, new IntentFilter("com.mivorio.dev426248.app446316.intent.action.FEED_PROCESSED"));
        Robolectric.buildService(RssService.class).create().get()
                .onHandleIntent(new Intent().putExtra("URL", "http://localhost:1/feed.xml").putExtra("CHANNEL_ID", 1L));
        // Broadcast delivery is posted to the main looper, so idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, processed.size());
        assertEquals("http://localhost:1/feed.xml", processed.get(0).getStringExtra("URL"));
        // The default true makes the assertion fail if the extra is missing.
        assertFalse(processed.get(0).getBooleanExtra("STARTING", true));
    }
}
