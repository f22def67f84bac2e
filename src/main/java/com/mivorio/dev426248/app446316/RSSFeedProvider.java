/*
 * Stores channels and entries in one SQLite database and serves them through the ContentProvider
 * calls. Every call maps its URI to a code whose upper part picks the table and whose lowest bit
 * adds an _id condition, so query, update and delete share selection and selectionArgs. Writes
 * notify the URI they came through, and query registers its cursor on its URI so that observers
 * reload.
 */
package com.mivorio.dev426248.app446316;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The channels and their entries (items), at the URIs of RSSDatabaseContract. A channel is keyed
 * by its link: inserting a link that has a row already gives that row's URI.
 */
public class RSSFeedProvider extends ContentProvider {
    private static final String AUTHORITY = "com.mivorio.dev426248.app446316.provider.RSSFeed";
    private static final String[] TABLES = {"channels", "entries"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // the code's lowest bit says whether the URI names one row
        MATCHER.addURI(AUTHORITY, "channels", 0);
        // So channels is 0 and channels/# is 1 for table 0, and entries is 2 and entries/# is 3
        // for table 1; code >> 1 is the index into TABLES.
        MATCHER.addURI(AUTHORITY, "channels/#", 1);
        MATCHER.addURI(AUTHORITY, "entries", 2);
        MATCHER.addURI(AUTHORITY, "entries/#", 3);
    }
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Only creates the helper; the file and tables are made on the first getReadableDatabase
        // or getWritableDatabase call.
        helper = new SQLiteOpenHelper(getContext(), "rssfeed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE on link is what makes a repeated channel insert fail quietly in insert.
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT UNIQUE, last_update TEXT)");
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT,"
                        + " description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        final int code = MATCHER.match(uri);
        // UriMatcher gives NO_MATCH, which is -1, for any other path or authority.
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The selection limited to the row that the URI names, if it names one. */
    private static String selection(Uri uri, String selection) {
        // For example entries/42 with the selection channel_id=? becomes _id=? AND (channel_id=?);
        // the parentheses keep an OR inside the caller's selection from escaping the id check.
        if ((match(uri) & 1) == 0) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if ((match(uri) & 1) == 0) {
            return selectionArgs;
        }
        // The id goes first to match the _id=? that selection puts first: entries/42 with the
        // arguments [7] becomes [42, 7].
        final String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int code = match(uri);
        // Entries default to descending pubdate, with ties broken by _id; channels keep the
        // database's order unless a sort is given.
        if (sortOrder == null && code >> 1 == 1) {
            sortOrder = "pubdate DESC, _id";
        }
        final Cursor cursor = helper.getReadableDatabase().query(TABLES[code >> 1], projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String table = TABLES[match(uri) >> 1];
        final SQLiteDatabase db = helper.getWritableDatabase();
        // CONFLICT_IGNORE returns -1 instead of throwing when the row breaks a constraint, such as
        // a link already present in channels.
        long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1 && values.containsKey("link")) {
            // The existing row's id is returned, and no change is notified since nothing was
            // written.
            try (Cursor cursor = db.query(table, new String[]{"_id"}, "link=?", new String[]{values.getAsString("link")}, null, null, null)) {
                id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
            }
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Null when nothing was written and no row with that link exists.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().update(TABLES[match(uri) >> 1], values,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
        // Observers are told only when rows actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().delete(TABLES[match(uri) >> 1],
                selection(uri, selection), selectionArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
