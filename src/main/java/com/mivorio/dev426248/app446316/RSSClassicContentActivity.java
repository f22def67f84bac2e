/*
 * Concrete content pager that shows each channel item as an RSSContentFragment in the layout's
 * pager, and picks an options menu with or without refresh for the page on screen.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_details_main);
	}

	@Override
	protected final ViewPager createPager() {
		// The pager view in rss_details_main must be a WebViewPager, or this cast fails.
		return (WebViewPager)findViewById(R.id.pager);
	}

	@Override
	protected final FragmentCursorAdapter createAdapter() {
		return new ContentPagerAdapter(this, getSupportFragmentManager());
	}

	@Override
	protected final void readExtras(final Bundle extras) {
		// Deliberately blank
	}

	public final class ContentPagerAdapter extends FragmentCursorAdapter {
		public ContentPagerAdapter(final Context context, final FragmentManager fm) {
			super(context, fm);
		}

		@Override
		public final Fragment createFragment(final Cursor cursor) {
			final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			final String content = getBodyText(cursor);
			final String pubDateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
			String dateString = "";
			// The date is shown relative to now, and stays empty when pubdate is missing, empty or
			// unparseable.
			if (pubDateStr != null && !pubDateStr.equals("")) {
				final Date pubDate = DateUtils.parseDate(pubDateStr);
				final Date now = new Date();
				dateString = pubDate != null ? DateUtils.getRelativeTime(pubDate, now) : "";
			}
			return RSSContentFragment.newInstance(title, link, content, dateString, openLinkInApp);
		}

	}

	@Override
	protected final int getOptionsMenuRes() {
		// Moves the adapter's cursor to the current page. The menu with refresh is used only when
		// links open in the app and that page exists and has a non-empty link.
		Cursor cursor = pagerAdapter.getCursor();
		// Stays empty when there is no cursor or pager or the position is out of range, which
		// picks the menu without refresh.
		String link = "";
		if (cursor != null && pager != null) {
			int currentPagerPosition = pager.getCurrentItem();
			if (cursor.moveToPosition(currentPagerPosition)) {
				link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			}
		}
		if (openLinkInApp && link != null && !link.equals("")) {
			return R.menu.rss_content_options_menu;
		}
		return R.menu.rss_content_options_menu_no_refresh;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "RSS Content";
	}
}
