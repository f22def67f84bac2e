/*
 * Opens a link with whatever activity answers ACTION_VIEW for it, normally a browser, and leaves
 * it to the caller to catch the failure when none does.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {
    private BrowserUtils() {
    }

    /** Throws ActivityNotFoundException when no browser handles the link. */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
