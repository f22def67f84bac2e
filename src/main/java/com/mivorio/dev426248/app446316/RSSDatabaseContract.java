/*
 * Holds the content URIs that clients of RSSFeedProvider use for entries and channels; each
 * contract also gets the _id column name from BaseColumns, which both tables use as their primary
 * key.
 */
package com.mivorio.dev426248.app446316;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * All three URIs share one provider authority and differ only in the last path segment.
 */
public final class RSSDatabaseContract {
    public static final class ItemContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev426248.app446316.provider.RSSFeed/entries");
        public static final Uri LIST_URI = Uri.parse("content://com.mivorio.dev426248.app446316.provider.RSSFeed/entrieslist");
    }

    public static final class ChannelContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev426248.app446316.provider.RSSFeed/channels");
    }

}
