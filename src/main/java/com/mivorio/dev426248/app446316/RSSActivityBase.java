/*
 * Base for feed list screens. It keeps one channel row per feed URL in the content provider, asks
 * RssService to refresh that channel, and shows the channel's items through a cursor loader. A
 * refresh runs when forced from the menu, or when the channel's last_update is empty, unparseable
 * or more than five minutes old. RSSStartReceiver and RSSResponseReceiver turn service broadcasts
 * for this feed URL into progress on the menu's refresh item. A registered response receiver marks
 * a refresh in flight. An item tap opens the detail pager, opens it in in-app mode, or opens an
 * external browser, depending on the subclass's link mode.
 */
package com.mivorio.dev426248.app446316;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase
		extends MivorioRecyclerActivity
		implements LoaderManager.LoaderCallbacks, ItemCallbacks.ItemClickListener, ItemCallbacks.ItemShareListener {

	/**
	 * Opens the tapped item according to getLinkMode, and a negative position does nothing. The
	 * two detail modes differ only in OPEN_LINK_IN_APP, and a mode value other than the three
	 * constants opens nothing.
	 */
	@Override
	public final void onClick(final Cursor cursor, final int position) {
		if (position >= 0) {
			final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			Intent intent = null;
			switch (getLinkMode()) {
				case LinkOpenMode.DETAIL:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", false);
					break;
				case LinkOpenMode.DETAIL_IN_APP:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", true);
					break;
				// Only this mode uses the link. No detail intent is built, so the extras below are
				// skipped, and a missing browser gives a short toast.
				case LinkOpenMode.EXTERNAL_BROWSER:
					try {
						BrowserUtils.openInBrowser(this, link);
					} catch (final ActivityNotFoundException e) {
						Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
					}
					break;
			}
			// These are the extras the detail pager reads in its onCreate; CHANNELID and POSITION
			// let it load the same channel and open the tapped row. prepareIntent runs last, so a
			// subclass can add any of these keys or overwrite them.
			if (intent != null) {
				intent.putExtra("POSITION", position);
				intent.putExtra("CHANNELID", channelId);
				intent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActivityTitles.getTitle(this, activityIndex));
				intent.putExtra("SUPPRESS_ADMOB", false);
				intent.putExtra("SUPPRESS_ADS", false);
				intent.putExtra("UP_INTENT", getUpIntent());
				intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
				intent.putExtra("ThemeResourceId", this.getThemeResourceId());
				prepareIntent(intent);
				try {
					// A failed start is dropped without a toast, unlike the browser case.
					IntentUtils.startActivity(this, intent);
				} catch (final ActivityNotFoundException ignore) {
				}
			}
		}
	}

	/**
	 * The values getLinkMode returns and onClick switches on.
	 */
	public static final class LinkOpenMode {
		private LinkOpenMode() {
		}

		public static final int DETAIL = 1;
		public static final int DETAIL_IN_APP = 2;
		public static final int EXTERNAL_BROWSER = 3;
	}

	protected abstract Intent getUpIntent();

	/**
	 * Position of this class in the activity class array, set in onCreate and passed to
	 * ActivityTitles.getTitle for the detail screen's title. It stays -1 when the class is not
	 * listed.
	 */
	int activityIndex = -1;
	protected abstract Class<?> getDetailActivityClass();

	/**
	 * refreshFeed registers this receiver for FEED_PROCESSED while a refresh is in flight, and it
	 * ignores broadcasts for other URLs.
	 */
	public class RSSResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String url = intent.getStringExtra("URL");
			final boolean started = intent.getBooleanExtra("STARTING", false);
			if (intent.getAction().equals("com.mivorio.dev426248.app446316.intent.action.FEED_STARTING")) {
				showRefreshProgress();
			} else if (url != null && url.equals(feedUrl)) {
				// A STARTING flag of false means the service is done with this feed. Progress is
				// hidden, this receiver unregisters itself so refreshFeed may run again, and the
				// channel's last_update is set to now, which starts the five-minute window.
				if (!started) {
					hideRefreshProgress();
					RSSActivityBase.this.unregisterResponseReceiver();
					final String lastUpdate = DateUtils.getCurrentDateString();
					final ContentResolver contentResolver = RSSActivityBase.this.getContentResolver();
					final ContentValues values = new ContentValues();
					values.put("last_update", lastUpdate);
					contentResolver.update(RSSDatabaseContract.ChannelContract.CONTENT_URI, values, "_id=?", new String[]{"" + channelId});
				} else {
					showRefreshProgress();
				}
			}
		}
	}
	/**
	 * Registered in onCreate and onResume and dropped in onPause, so it only shows progress while
	 * the screen is active.
	 */
	public class RSSStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String url = intent.getStringExtra("URL");
			if (url != null && url.equals(feedUrl)) {
				showRefreshProgress();
			}
		}
	}

	/**
	 * Set by refreshFeed from the id of the channel row for feedUrl, and read by onCreateLoader.
	 * It stays -1 if the channel row cannot be read.
	 */
	private long channelId = -1;

	/**
	 * True when progress was requested before onCreateOptionsMenu found the refresh item.
	 */
	private boolean refreshPending;
	private MenuItem refreshItem;
	protected abstract String getFeedUrl();
	private String feedUrl;
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getAnalyticsTitle();
	}
	protected abstract String getAnalyticsTitle();
	protected abstract int getLinkMode();
	protected abstract String getAnalyticsType();
	@Override
	protected String getActivityTypeForAnalytics() {
		return getAnalyticsType();
	}
	protected abstract void prepareIntent(final Intent intent);

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Dropping the receiver also clears the in-flight marker that refreshFeed checks.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			this.responseReceiver = null;
		}
	}

	protected final void showRefreshProgress() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
			refreshPending = false;
		} else {
			// the menu is not created yet; show the progress once it is
			refreshPending = true;
		}
	}

	/**
	 * onRefreshFinished runs even when no progress was shown, for example from onPause.
	 */
	protected final void hideRefreshProgress() {
		if (refreshItem != null) {
			MenuItemCompat.collapseActionView(refreshItem);
		}
		onRefreshFinished();
		refreshPending = false;
	}
	protected abstract void onRefreshFinished();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedUrl = getFeedUrl();

		// Compares the full class name with each activity_000_classes entry prefixed by the
		// package name. An entry Foo at index 2 matches the class <package>.Foo and gives 2, and
		// with no match the index stays -1.
		if (activityIndex == -1) {
			final String[] classList = getResources().getStringArray(R.array.activity_000_classes);
			final String classPath = this.getClass().getName();
			final String packagePath = getPackageName() + ".";
			int index = -1;
			for (int i = 0, classListLength = classList.length; i < classListLength; i++){
				final String className = classList[i];
				if (classPath.equals(packagePath + className)) {
					index = i;
					break;
				}
			}
			activityIndex = index;
		}

		// refreshFeed runs before initLoader because it sets channelId, which the loader's
		// selection needs.
		registerStartReceiver();
		refreshFeed(false);

		// With no feed URL no loader starts, so the list gets no cursor.
		if (feedUrl != null && !feedUrl.equals("")) {
			getSupportLoaderManager().initLoader(1, null, this);
		}

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}
	protected abstract int getThemeResourceId();

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Selects every item of the current channel, in the provider's default order.
		final String[] selectionArgs = new String[]{Long.toString(channelId)};
		final String[] projection = {"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
		return new CursorLoader(this, RSSDatabaseContract.ItemContract.CONTENT_URI, projection, "channel_id = ?", selectionArgs, null);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Null when the menu has no refresh item, and then progress requests only set
		// refreshPending.
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshPending) {
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		final Cursor cursor = (Cursor)data;
		// Only loader 1, started in onCreate, is handled.
		switch (loader.getId()) {
			case 1:
				swapCursor(cursor);
				break;
		}
	}

	@Override
	public void onLoaderReset(final Loader loader) {
		// The list lets go of the cursor the loader is resetting.
		swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				refreshFeed(true);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

  @Override
  public void onPause() {
		super.onPause();
		// Everything tied to a refresh is torn down: both receivers, the progress and the service.
		// A refresh cut short here leaves last_update empty, so the refreshFeed(false) in onResume
		// starts it again.
		if (startReceiver != null) {
			this.unregisterReceiver(startReceiver);
			startReceiver = null;
		}
		unregisterResponseReceiver();
		this.hideRefreshProgress();
		this.stopService(new Intent(this, RssService.class));
  }

	@Override
	public void onResume() {
		super.onResume();
		this.registerStartReceiver();
		// The null checks in registerStartReceiver and refreshFeed keep this from repeating the
		// work when onCreate has just done it.
		refreshFeed(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void registerStartReceiver() {
		if (this.startReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.mivorio.dev426248.app446316.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			this.startReceiver = new RSSStartReceiver();
			this.registerReceiver(startReceiver, filter);
		}
	}

	/**
	 * Does nothing while responseReceiver is set or when the feed URL is null or empty. The insert
	 * returns the URI of this feed's channel row, and its id becomes channelId.
	 */
	public final void refreshFeed(final boolean force) {
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			final ContentResolver contentResolver = this.getContentResolver();
			final ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			final Uri channel = contentResolver.insert(RSSDatabaseContract.ChannelContract.CONTENT_URI, values);
			boolean update = false;
			final String lastUpdate = DateUtils.getCurrentDateString();
			final Cursor cursor = contentResolver.query(channel, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				channelId = ContentUris.parseId(channel);
				if (force) {
					update = true;
				} else {
					final String previousLastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
					if (previousLastUpdate != null && !previousLastUpdate.equals("")) {
						final Date previousLastUpdateDate = DateUtils.parseDate(previousLastUpdate);
						if (previousLastUpdateDate != null) {
							// refresh only if the last update is more than 5 minutes old
							final Calendar calendar = Calendar.getInstance();
							calendar.setTime(previousLastUpdateDate);
							calendar.add(Calendar.MINUTE, 5);
							final Date checkDate = calendar.getTime();
							final Date nowDate = DateUtils.parseDate(lastUpdate);
							// With last_update at 10:00 the check date is 10:05. At 10:03 the
							// check date is not before now, so no refresh runs, and at 10:06 it
							// is, so one does. If either date is null, the refresh also runs.
							update = !(checkDate != null && nowDate != null && checkDate.compareTo(nowDate) >= 0);
						} else {
							update = true;
						}
					} else {
						update = true;
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Only a forced refresh from the menu skips onRefreshStarting.
			if (update) {
				if (!force) {
					onRefreshStarting();
				}

				// The receiver is registered before the service starts, so it is already listening
				// when the service reports. last_update is emptied so that an interrupted refresh
				// is due again next time.
				final IntentFilter filter = new IntentFilter("com.mivorio.dev426248.app446316.intent.action.FEED_PROCESSED");
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				responseReceiver = new RSSResponseReceiver();
				this.registerReceiver(responseReceiver, filter);
				final ContentValues lastUpdateValues = new ContentValues();
				lastUpdateValues.put("last_update", "");
				contentResolver.update(RSSDatabaseContract.ChannelContract.CONTENT_URI, lastUpdateValues, "_id=?", new String[]{"" + channelId});

				final Intent serviceIntent = new Intent(this, RssService.class);
				serviceIntent.putExtra("URL", feedUrl);
				serviceIntent.putExtra("CHANNEL_ID", channelId);
				serviceIntent.putExtra("MEDIA_SUPPORT", true);
				serviceIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
				this.startService(serviceIntent);
			} else {
				unregisterResponseReceiver();
			}
		}
	}
	protected abstract void onRefreshStarting();

	@Override
	public final void onShare(final Cursor cursor, final int position) {
		if (position >= 0) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			final String storedTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			final String title = storedTitle == null ? "" : storedTitle;
			final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			final String text = title.equals("") ? link : title + ": " + link;
			intent.putExtra(Intent.EXTRA_TEXT, text);
			this.startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
		}
	}
}
