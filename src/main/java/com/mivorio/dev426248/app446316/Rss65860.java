/*
 * Configures a photo feed screen on top of RSSActivityBase by overriding its hooks with fixed
 * values: grid layout numbers, decoration, the feed URL and analytics names from string resources,
 * and the detail screen opened for an item. onCreate sets the toolbar title and wires the swipe
 * container so that a pull calls refreshFeed(true). The onRefreshStarting and onRefreshFinished
 * overrides turn the spinner on and off. The item binding helper and the parent reachability
 * checker are static, so all instances of this activity share them.
 */
package com.mivorio.dev426248.app446316;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

/**
 * Photo feed activity, extending from the abstract RSSActivityBase
 */
public class Rss65860 extends RSSActivityBase {
    /**
     * Static, so one checker serves every instance of this activity; isParentReachable queries it
     * with the current activity and "material".
     */
    private static MivorioActivity.ParentReachability parentReachability = new MivorioActivity.ParentReachability();
    /**
     * Null until the first getItemBindingUtils call creates it; later calls, and later instances
     * of this activity, reuse that same object.
     */
    private static PhotoItemBindingUtils itemBindingUtils;

    /**
     * Passed to the adapter in createAdapter as its image ratio.
     */
    private static final String AP_IMAGE_RATIO_STRING = "16:9";

    public Rss65860() {
    }

    /**
     * Each layout and decoration hook returns a constant, so every instance reports the same grid
     * settings to the base class.
     */
    @Override
    protected int getLayoutStyle() { return 1; }
    @Override
    protected int getLayoutColumns() { return 3; }
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() { return true; }
    @Override
    protected int getLayoutMinSpans() { return 4; }
    @Override
    protected int getLayoutMaxSpansLandscape() { return 5; }
    @Override
    protected int getLayoutMaxSpansPortrait() { return 4; }
    @Override
    protected float getLayoutMinSpanSize() { return 180; }
    @Override
    protected float getLayoutMaxSpanSize() { return 0; }


    @Override
    protected int getDecorationType() { return 1; }
    @Override
    protected float getDecorationSize() { return 4.0f; }
    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new PhotoItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity itself fills all three object arguments, alongside the fixed ratio string.
        return new ItemCallbacks(this, this, this, AP_IMAGE_RATIO_STRING);
    }

    @Override
    protected final String getAnalyticsTitle() { return getString(R.string.Rss65860_activity_title); }
    @Override
    protected final String getFeedUrl() { return getString(R.string.Rss65860_rss_feed_url); }
    @Override
    protected final String getAnalyticsType() { return "RSS Photo Feed"; }
    @Override
    protected final int getLinkMode() { return RSSActivityBase.LinkOpenMode.DETAIL; }
    @Override
    protected final Class<?> getDetailActivityClass() { return RSSPhotoContentActivity.class; }
    /**
     * Changes the given intent in place and returns nothing: the wallpaper and download flags go
     * in as true, and the text flag as false.
     */
    @Override
    protected final void prepareIntent(Intent intent) {
        
        intent.putExtra("PHOTO_WALLPAPER", true);
        
        
        intent.putExtra("PHOTO_DOWNLOAD", true);
        
        
        intent.putExtra("PHOTO_TEXT", false);
        
        
    }    

    @Override
    public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
    /**
     * Builds the up-navigation intent with this class as its target.
     */
    @Override
    protected final Intent getUpIntent() { return ActivityTitles.createIntent(this, Rss65860.class); }
    @Override
    protected final int getThemeResourceId() { return R.style.ActivityTheme_Rss65860; }


    @Override
    protected void setContentView() {
        // This layout must hold a view with id swipe_container, or onCreate leaves swipeRefresh
        // null and pull-to-refresh is never wired.
        setContentView(R.layout.photo_feed_main);
    }

        /**
         * Stays null when that view is missing, so both refresh hooks check for null before using
         * it.
         */
        private SwipeRefreshLayout swipeRefresh;

        /** Enable SwipeRefresh */
        private final boolean enableSwipe = true;

        /** Enable RecyclerLoadMore */
        private final boolean enableLoadMore = true;

        /** Show badges */
        private final boolean showBadges = false;

        /** Toggle to enable the Refresh button */
        private boolean refreshEnabled = true;        
        
        /** Toggle to enable the Loading of new Pages */
        private boolean loadingEnabled = true;         
        
    /** Initialise - Called when the activity is first created */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Uses the same string resource as getAnalyticsTitle.
        setToolbarTitle(R.string.Rss65860_activity_title);


        
        /* init swipe refresh */
        if (enableSwipe) {
          	swipeRefresh = findViewById(R.id.swipe_container);
            if (swipeRefresh != null) {
                // A pull gesture only asks for a feed refresh; the listener never changes the
                // spinner state itself, which is left to onRefreshStarting and onRefreshFinished.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                	@Override
                	public final void onRefresh() {
                        // call super method to refresh the feed
                        refreshFeed(true);
                	}
                });
        	}
        }

    }


    /** Creates the options menu list */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        // Inflates the list menu first, then returns whatever the base class decides about showing
        // it.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onRefreshStarting() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }    
    
    
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // Adds nothing to the saved state; swipeRefresh is looked up again in onCreate after the
        // activity is recreated.
        super.onSaveInstanceState(savedState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
