/*
 * Pages a ViewPager over a cursor, one fragment per row; swapCursor replaces the cursor and asks
 * the pager to rebuild its pages.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** Pager adapter with one fragment per cursor row, made by createFragment. */
public abstract class FragmentCursorAdapter extends FragmentStatePagerAdapter implements Countable {
    private Cursor cursor;

    public FragmentCursorAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    /** Makes the page of the row that the cursor is on. */
    public abstract Fragment createFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The shared cursor is moved to the page's row first, so createFragment must read
        // everything it needs before anything else moves the cursor.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        // No cursor means no pages, so the pager never asks getItem for a page while the cursor is
        // null.
        return cursor == null ? 0 : cursor.getCount();
    }
}
