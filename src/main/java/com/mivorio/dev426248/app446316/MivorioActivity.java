/*
 * Shared start-up of every screen: onCreate applies an optional theme, lets the subclass set its
 * layout, then shows or hides the action bar and its Up arrow from the subclass's answers.
 * Subclasses supply the layout and these answers through the abstract hooks, and their own
 * onCreate work runs after this one has set the content view.
 */
package com.mivorio.dev426248.app446316;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: applies the theme handed on in the "ThemeResourceId" extra, sets the
 * screen's content view and title, and shows Up on detail screens whose parent can be reached.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and before any view is made; 0, the default
        // when the extra is absent, keeps the theme from the manifest.
        final int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() && isParentReachable());
        }
    }

    /** Hook for an ad load that waits until the screen is ready; the subclasses load it. */
    public void onDelayedAdLoad() {
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    /** A screen's parent can be reached when the screens list names another screen beside it. */
    public static class ParentReachability {
        public boolean isReachable(Activity activity, String style) {
            // For example an array of one name gives false and two or more give true; an activity
            // of any other class always gives false.
            return activity instanceof MivorioActivity && ((MivorioActivity) activity).getParentClassNamesArray().length > 1;
        }
    }
}
