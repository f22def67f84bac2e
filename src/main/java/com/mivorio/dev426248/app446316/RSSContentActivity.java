/*
 * Builds its pager and adapter through the subclass factory methods, then loads the channel's
 * items with loader 1 and hands the cursor to the adapter. After every load it jumps to the start
 * position and rebuilds the options menu, whose resource the subclass picks for each page. The
 * home item starts the up intent from the extras or closes the screen, and share sends the current
 * page's title and link.
 */
package com.mivorio.dev426248.app446316;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Pager over one channel's items, opened from RSSActivityBase.onClick with the extras read in
 * onCreate.
 */
public abstract class RSSContentActivity
    extends MivorioActivity
		implements
    LoaderManager.LoaderCallbacks,
		ViewPager.OnPageChangeListener {
	protected abstract FragmentCursorAdapter createAdapter();
	protected abstract void readExtras(final Bundle extras);
	protected abstract ViewPager createPager();
	protected abstract int getOptionsMenuRes();

  /**
   * Toolbar and analytics title, never null once onCreate has run.
   */
  String activityTitle = "";
  /**
   * Read from OPEN_LINK_IN_APP, and package-private so subclass adapters can read it.
   */
  boolean openLinkInApp = false;
  int activityIndex = -1;
	protected FragmentCursorAdapter pagerAdapter;
	protected ViewPager pager;
	private Intent upIntent;
	private boolean suppressAdmob;
	private boolean suppressAds;

	/**
	 * Returns the first non-empty value of content and description, else summary even when summary
	 * is empty, with a null summary turned into "". Null content and description X give X.
	 */
	protected static String getBodyText(final Cursor cursor) {
		String body = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		if (body == null || body.equals("")) {
			body = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		}
		if (body == null || body.equals("")) {
			body = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
			if (body == null) {
				body = "";
			}
		}
		return body;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return activityTitle;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(final View v) {
	}

	@Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		// Without extras the fields keep their defaults, so the loader selects channel 0 and the
		// start position stays -1.
		if (extras != null) {
			startPosition = extras.getInt("POSITION", 0);
			channelId = extras.getLong("CHANNELID", -1);
			activityTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
			openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
			suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
			suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
			upIntent = extras.getParcelable("UP_INTENT");
			onlyFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
			readExtras(extras);
		}
		if (activityTitle == null) {
			activityTitle = "";
		}
		setToolbarTitle(activityTitle);

		// The pager and adapter must exist before initLoader, because onLoadFinished hands them
		// the cursor. Two offscreen pages are kept on each side.
		pager = createPager();
		pager.setOffscreenPageLimit(2);
		pagerAdapter = createAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		getSupportLoaderManager().initLoader(1, null, this);
		if (!suppressAds) {
			final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdLoader.loadAdForPlacement(this, adLayout, AdConfig.AdPlacement.CONTENT, suppressAdmob);
		}
  }

  @Override
  public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
    final String selection;
    String[] selectionArgs;
		final String[] projection = {"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
    final String filter = Long.toString(channelId);
		selectionArgs = new String[]{filter};
		// The stored refresh date is keyed by the channel id as a string, so channel 7 uses key 7.
		// When a date is stored, only items with last_update at or after it are selected. When
		// none is stored, all items of the channel are shown.
		if (onlyFeedItems) {
			// restrict to the items of the latest refresh of this channel
			final SharedPreferences refreshDates = getSharedPreferences("com.mivorio.dev426248.app446316.RssRefreshDates", MODE_PRIVATE);
			String refreshDate = null;
			if (refreshDates != null) {
				refreshDate = refreshDates.getString(filter, null);
			}
			if (refreshDate != null) {
				selection = "channel_id = ?" + " AND last_update >= ?";
				selectionArgs = new String[]{filter, refreshDate};
			} else {
				selection = "channel_id = ?";
			}
		} else {
			selection = "channel_id = ?";
		}
		return new CursorLoader(this, RSSDatabaseContract.ItemContract.CONTENT_URI, projection, selection, selectionArgs, null);
  }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The subclass menu is inflated first, then a share item is added that always shows on the
		// toolbar.
		getMenuInflater().inflate(getOptionsMenuRes(), menu);
		MenuItem shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareMenu != null) {
			shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenu.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		if (!suppressAds) {
			final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdLoader.loadAdForPlacement(this, adLayout, AdConfig.AdPlacement.CONTENT, suppressAdmob);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		final Cursor cursor = (Cursor)data;
		// Runs on every delivery from loader 1, so each reload returns to startPosition.
		// onPageSelected is called directly so the menu is rebuilt even when setCurrentItem
		// reports no page change.
		switch (loader.getId()) {
			case 1:
				if (pagerAdapter != null) {
					pagerAdapter.swapCursor(cursor);
				}
				if (pager != null) {
					pager.setCurrentItem(startPosition, false);
					onPageSelected(startPosition);
				}
				break;
		}
	}

	@Override
	public void onLoaderReset(final Loader loader) {
		pagerAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				if (upIntent != null) {
					IntentUtils.startActivity(this, upIntent);
					return true;
				}
				// without an up intent, home closes the pager
				finish();
				return true;
			}
			case R.id.share: {
				// Sends "title: link", or only the link when the title is null or empty, straight
				// to startActivity without a chooser. With no cursor or no rows nothing is sent.
				int position = pager.getCurrentItem();
				Intent intent = null;
				Cursor cursor = pagerAdapter.getCursor();
				if (position >= 0 && cursor != null && cursor.getCount() > 0) {
					cursor.moveToPosition(position);
					final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					final String text = title == null ? "" : title;
					final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					final String prefix = text.equals("") ? text : text + ": ";
					intent.putExtra(Intent.EXTRA_TEXT, prefix + link);
				}
				if (intent != null) {
					this.startActivity(intent);
				}
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPageSelected(final int position) {
		// the menu depends on the page shown (getOptionsMenuRes)
		invalidateOptionsMenu();
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

  @Override
  public void onPause() {
    super.onPause();
  }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Page shown after each load, and -1 only when there were no extras.
	 */
	private int startPosition = -1;
	private long channelId = 0L;
	/**
	 * When true, onCreateLoader limits the items to the latest refresh date stored for the
	 * channel.
	 */
	private boolean onlyFeedItems = false;
}
