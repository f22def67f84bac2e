/*
 * Lets DiffUtil compare an old and a new cursor of entries row by row, so that only changed rows
 * are redrawn; it takes the _id column index of each cursor, as FeedCursorAdapter.swapCursor
 * passes them to calculateDiff.
 */
package com.mivorio.dev426248.app446316;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/**
 * Compares two cursors of feed items: rows are the same item when their ids match, and keep their
 * contents when title, link and media link match too.
 */
public final class CursorDiffCallback extends DiffUtil.Callback {
    private static final String[] CONTENT_COLUMNS = {"title", "link", "media_link"};
    private final Cursor newCursor;
    private final Cursor oldCursor;
    private final int newIdColumn;
    private final int oldIdColumn;

    public CursorDiffCallback(Cursor newCursor, Cursor oldCursor, int newIdColumn, int oldIdColumn) {
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.newIdColumn = newIdColumn;
        this.oldIdColumn = oldIdColumn;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount();
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both cursors are repositioned on every call, so anyone reading them afterwards must move
        // them again first, as getItemCursor does.
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        return oldCursor.getLong(oldIdColumn) == newCursor.getLong(newIdColumn);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        for (String column : CONTENT_COLUMNS) {
            // Column indexes are looked up by name on each call; a cursor without one of these
            // columns throws IllegalArgumentException.
            final String oldValue = oldCursor.getString(oldCursor.getColumnIndexOrThrow(column));
            // Two nulls count as equal and null against a value as different, so a row whose media
            // link goes from null to a URL is redrawn.
            if (oldValue == null ? newCursor.getString(newCursor.getColumnIndexOrThrow(column)) != null
                    : !oldValue.equals(newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
