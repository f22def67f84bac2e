/*
 * Looks up a screen's display title by its index in the activity_000_classes array, and builds the
 * intent that returns to a screen already running in the task.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.content.Intent;

/** Titles and intents of the screens listed in activity_000_classes. */
public final class ActivityTitles {
    private ActivityTitles() {
    }

    /** The string NAME_activity_title of the screen NAME at that index, or "" when there is none. */
    public static String getTitle(Context context, int activityIndex) {
        final String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        if (activityIndex < 0 || activityIndex >= classes.length) {
            return "";
        }
        // getIdentifier gives 0 when no string of that name exists; for example an entry X at this
        // index looks up the string X_activity_title.
        final int id = context.getResources().getIdentifier(classes[activityIndex] + "_activity_title", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** Brings the screen back to the top of the task. */
    public static Intent createIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
