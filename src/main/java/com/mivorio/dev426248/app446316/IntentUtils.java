/*
 * Starts an activity from any Context and leaves it to the caller to handle the case where nothing
 * answers the intent.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** Throws ActivityNotFoundException when nothing handles the intent. */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
