/*
 * Photo version of the entry detail screen: each page is an RSSContentFragment whose content is an
 * HTML img of the entry's media link, optionally followed by title and body text. The extras read
 * in readExtras switch on that text and two extra menu actions, which act on the media link of the
 * page shown, found by moving the pager adapter's cursor to the pager's current item.
 */
package com.mivorio.dev426248.app446316;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

/**
 * Detail pager that shows each item's photo, with its text only when PHOTO_TEXT is set, and the
 * actions "Set as wallpaper" and "Download" for the current photo when PHOTO_WALLPAPER and
 * PHOTO_DOWNLOAD are set.
 */
public class RSSPhotoContentActivity extends RSSContentActivity {
    private boolean photoWallpaper;
    private boolean photoDownload;
    private boolean photoText;

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    @Override
    protected final ViewPager createPager() {
        // The layout's pager view must be a WebViewPager, or this cast throws ClassCastException.
        return (WebViewPager) findViewById(R.id.pager);
    }

    @Override
    protected final FragmentCursorAdapter createAdapter() {
        return new PhotoPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final void readExtras(final Bundle extras) {
        // Every flag stays off unless its extra is present and true.
        photoWallpaper = extras.getBoolean("PHOTO_WALLPAPER", false);
        photoDownload = extras.getBoolean("PHOTO_DOWNLOAD", false);
        photoText = extras.getBoolean("PHOTO_TEXT", false);
    }

    public final class PhotoPagerAdapter extends FragmentCursorAdapter {
        public PhotoPagerAdapter(final Context context, final FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public final Fragment createFragment(final Cursor cursor) {
            final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            final String media = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // A missing media link gives an empty photo; width:100% scales the image to the page
            // width.
            final String photo = media == null ? "" : "<img src=\"" + media + "\" style=\"width:100%\"/>";
            if (!photoText) {
                // The fragment hides the empty title and date, and openLinkInApp false makes it
                // render this HTML with the link used only as base URL.
                return RSSContentFragment.newInstance("", link, photo, "", false);
            }
            final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            // The date is always passed empty, so no date line appears even with text on.
            return RSSContentFragment.newInstance(title, link, photo + getBodyText(cursor), "", false);
        }
    }

    @Override
    protected final int getOptionsMenuRes() {
        return R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Wallpaper and Download exist in the menu only when their flags are set, so their ids can
        // reach onOptionsItemSelected only then.
        if (photoWallpaper) {
            menu.add(0, R.id.wallpaper, 0, R.string.options_menu_wallpaper);
        }
        if (photoDownload) {
            menu.add(0, R.id.download, 0, R.string.options_menu_download);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** The media link of the page shown, or null when it has none. */
    private String currentPhoto() {
        final Cursor cursor = pagerAdapter.getCursor();
        // moveToPosition fails for an empty cursor or a page beyond its rows.
        if (cursor == null || !cursor.moveToPosition(pager.getCurrentItem())) {
            return null;
        }
        return cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A null photo, from a missing media link or page, lets both actions fall through to the
        // parent handler.
        final String photo = currentPhoto();
        if (item.getItemId() == R.id.wallpaper && photo != null) {
            // The bitmap is fetched asynchronously and the wallpaper is set in the callback; an
            // IOException is only logged, so the user sees no error.
            Glide.with(this).load(photo).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    try {
                        WallpaperManager.getInstance(RSSPhotoContentActivity.this).setBitmap(bitmap);
                    } catch (IOException e) {
                        Log.w("RSSPhotoContentActivity", "Setting the wallpaper failed", e);
                    }
                }
            });
            return true;
        }
        if (item.getItemId() == R.id.download && photo != null) {
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(photo));
            // The system shows the download in a notification while it runs and after it finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Photo Content";
    }
}
