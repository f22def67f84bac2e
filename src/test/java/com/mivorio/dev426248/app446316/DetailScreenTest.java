/*
 * Tests the item detail pagers end to end. Each test launches the feed screen, which fetches the
 * local sample feed and stores three items: red, green, then blue. It taps the second grid item,
 * captures the intent the tap would start, and builds the photo or classic pager from it,
 * sometimes with extras changed first. Assertions read the shown page through the pager adapter,
 * and the web view's shadow gives the HTML last loaded into it.
 */
package com.mivorio.dev426248.app446316;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /** Opens the feed screen and taps its second grid item; gives the intent that the tap starts. */
    private static Intent tapSecondItem() throws Exception {
        // launch() starts the feed host and runs the service the screen asks for, so the items are
        // stored before the grid is awaited.
        final Rss65850 feed = Start.launch(Rss65850.class).get();
        final RecyclerView grid = (RecyclerView) feed.findViewById(R.id.grid);
        // The grid binds asynchronously; clicking before all three children exist would find no
        // second child.
        assertTrue(Start.await(() -> grid.getChildCount() == 3));
        assertTrue(grid.getChildAt(1).performClick());
        // Robolectric records started activities instead of running them, so the tests get the
        // intent back and start the pager themselves.
        return shadowOf(feed).getNextStartedActivity();
    }

    private static <T extends RSSContentActivity> T open(Class<T> screen, Intent intent) throws Exception {
        // setClassName changes the caller's intent in place and keeps its extras, so the same tap
        // can open either pager, and the intent stays pointed at the last screen opened.
        final T activity = Robolectric.buildActivity(screen, intent.setClassName(intent.getComponent().getPackageName(), screen.getName())).setup().get();
        // The adapter loads its items asynchronously, so the test waits until all three are there.
        assertTrue(Start.await(() -> activity.pagerAdapter.getCount() == 3));
        return activity;
    }

    /** The views of the page shown: title, date and the web view. */
    private static ViewGroup currentPage(RSSContentActivity activity) {
        // The page layout is indexed as title at child 0, date at child 1 and web view at child 2
        // throughout these tests.
        final Fragment page = (Fragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem());
        return (ViewGroup) page.getView();
    }

    private static String pageData(ViewGroup page) {
        // The data given to loadDataWithBaseURL, meaning the body HTML rather than a loaded URL.
        return shadowOf((WebView) page.getChildAt(2)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tapOpensThePhotoPagerOnThatItemsPhoto() throws Exception {
        final Intent intent = tapSecondItem();
        assertEquals(RSSPhotoContentActivity.class.getName(), intent.getComponent().getClassName());
        // Positions count from zero, so 1 is the tapped green item.
        assertEquals(1, intent.getIntExtra("POSITION", -1));
        assertTrue(intent.getBooleanExtra("PHOTO_WALLPAPER", false));
        assertTrue(intent.getBooleanExtra("PHOTO_DOWNLOAD", false));
        assertFalse(intent.getBooleanExtra("PHOTO_TEXT", true));
        assertEquals("Photo Feed 65850", intent.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        final RSSPhotoContentActivity photo = open(RSSPhotoContentActivity.class, intent);
        assertEquals(1, photo.pager.getCurrentItem());
        assertEquals("Photo Feed 65850", photo.getTitle().toString());
        final ViewGroup page = currentPage(photo);
        assertTrue(pageData(page).contains("http://localhost:8426/green.png"));
        // With PHOTO_TEXT false the page carries only the image: no description, and the title
        // view is GONE.
        assertFalse(pageData(page).contains("A green photo"));
        assertEquals(View.GONE, page.getChildAt(0).getVisibility());
        assertNotNull(shadowOf(photo).getOptionsMenu().findItem(R.id.wallpaper));
        assertNotNull(shadowOf(photo).getOptionsMenu().findItem(R.id.download));
    }

    @Test
    public void photoTextAndActionsFollowTheExtras() throws Exception {
        // Extras changed after the tap still take effect, which shows the pager reads these flags
        // from its own intent.
        final Intent intent = tapSecondItem().putExtra("PHOTO_TEXT", true).putExtra("PHOTO_WALLPAPER", false).putExtra("PHOTO_DOWNLOAD", false);
        final RSSPhotoContentActivity photo = open(RSSPhotoContentActivity.class, intent);
        final ViewGroup page = currentPage(photo);
        assertEquals("Green Field", ((TextView) page.getChildAt(0)).getText().toString());
        assertTrue(pageData(page).contains("A green photo"));
        assertNull(shadowOf(photo).getOptionsMenu().findItem(R.id.wallpaper));
        assertNull(shadowOf(photo).getOptionsMenu().findItem(R.id.download));
    }

    @Test
    public void wallpaperAndDownloadActOnTheCurrentPhoto() throws Exception {
        final RSSPhotoContentActivity photo = open(RSSPhotoContentActivity.class, tapSecondItem());
        assertTrue(shadowOf(photo).clickMenuItem(R.id.download));
        final DownloadManager downloads = (DownloadManager) photo.getSystemService(Activity.DOWNLOAD_SERVICE);
        // The shadow DownloadManager records enqueued requests, so the test can check that exactly
        // one went to the current photo's URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://localhost:8426/green.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(photo).clickMenuItem(R.id.wallpaper));
        // Setting the wallpaper finishes asynchronously, so the bitmap is awaited before its width
        // is checked.
        assertTrue(Start.await(() -> shadowOf(WallpaperManager.getInstance(photo)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        assertEquals(64, shadowOf(WallpaperManager.getInstance(photo)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void shareSendsTitleAndLinkAndUpStartsTheFeedScreen() throws Exception {
        final RSSPhotoContentActivity photo = open(RSSPhotoContentActivity.class, tapSecondItem());
        assertTrue(shadowOf(photo).clickMenuItem(R.id.share));
        final Intent send = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a colon, then the link.
        assertEquals("Green Field: http://localhost:8426/green.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(photo).clickMenuItem(android.R.id.home));
        assertEquals(Rss65850.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        // without an up intent, home closes the pager and shares nothing
        final RSSPhotoContentActivity noUp = open(RSSPhotoContentActivity.class, tapSecondItem().putExtra("UP_INTENT", (Intent) null));
        assertTrue(shadowOf(noUp).clickMenuItem(android.R.id.home));
        assertNull(shadowOf(noUp).getNextStartedActivity());
        // isFinishing() is true once finish() has been called, which is how closing shows here.
        assertTrue(noUp.isFinishing());
    }

    @Test
    public void classicPagerShowsTheBodyAndRelativeDate() throws Exception {
        final RSSClassicContentActivity classic = open(RSSClassicContentActivity.class, tapSecondItem());
        final ViewGroup green = currentPage(classic);
        assertEquals("Green Field", ((TextView) green.getChildAt(0)).getText().toString());
        // The expected text is built from the stored date and the current time, so the check does
        // not depend on the day the test runs.
        assertEquals(DateUtils.getRelativeTime(DateUtils.parseDate("2026-12-13 12:00:00"), new Date()),
                ((TextView) green.getChildAt(1)).getText().toString());
        // no content: the description is the body
        assertEquals("A green photo", pageData(green));
        classic.pager.setCurrentItem(0, false);
        // The red item has content, which takes precedence over its description as body.
        assertEquals("<p>The red photo, in full.</p>", pageData(currentPage(classic)));
        // Refresh is only offered when the link opens in the app.
        assertNull(shadowOf(classic).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void classicPagerLoadsTheLinkInAppAndRefreshReloadsIt() throws Exception {
        final RSSClassicContentActivity classic = open(RSSClassicContentActivity.class,
                tapSecondItem().putExtra("OPEN_LINK_IN_APP", true));
        final WebView page = (WebView) currentPage(classic).getChildAt(2);
        // OPEN_LINK_IN_APP loads the item's link as a URL instead of the body HTML.
        assertEquals("http://localhost:8426/green.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(classic).getOptionsMenu().findItem(R.id.refresh));
        assertTrue(shadowOf(classic).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void classicMenuWithoutALinkOrItemsHasNoRefresh() throws Exception {
        final Intent intent = tapSecondItem().putExtra("OPEN_LINK_IN_APP", true);
        final ContentValues values = new ContentValues();
        values.putNull("link");
        // A null selection clears the link of every stored item, so the classic pager has no link
        // to load or refresh.
        RuntimeEnvironment.getApplication().getContentResolver().update(RSSDatabaseContract.ItemContract.CONTENT_URI, values, null, null);
        assertNull(shadowOf(open(RSSClassicContentActivity.class, intent)).getOptionsMenu().findItem(R.id.refresh));
        // open() has pointed the intent at the classic pager
        final RSSClassicContentActivity empty = Robolectric.buildActivity(RSSClassicContentActivity.class, intent.putExtra("CHANNELID", 99L)).setup().get();
        // await is no use here, since a zero count holds before loading ends; idling lets the load
        // finish first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, empty.pagerAdapter.getCount());
        assertNull(shadowOf(empty).getOptionsMenu().findItem(R.id.refresh));
    }
}
