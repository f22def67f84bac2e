/*
 * Sets up the grid once the base class has set the content view: a GridLayoutManager, optional
 * equal spacing around items, and an adapter from createAdapter that must be a FeedCursorAdapter.
 * New data then arrives through swapCursor.
 */
package com.mivorio.dev426248.app446316;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Screen whose content is a grid of feed items (the RecyclerView "grid"), laid out and decorated
 * as the subclass's hooks say and filled through swapCursor.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    protected abstract int getLayoutStyle();
    protected abstract int getLayoutColumns();
    protected abstract boolean getLayoutMatchNaturalSpanSize();
    protected abstract int getLayoutMinSpans();
    protected abstract int getLayoutMaxSpansLandscape();
    protected abstract int getLayoutMaxSpansPortrait();
    protected abstract float getLayoutMinSpanSize();
    protected abstract float getLayoutMaxSpanSize();
    protected abstract int getDecorationType();
    protected abstract float getDecorationSize();
    protected abstract boolean getHandleCustomWindowColor();

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only because super.onCreate has already set the layout, which must contain a
        // RecyclerView with the id grid.
        recyclerView = (RecyclerView) findViewById(R.id.grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        if (getDecorationType() != 0) {
            // The decoration size is in dp and is turned into whole pixels; for example 4 at
            // density 2.0 gives 8 pixels, and 1.3 at density 1.5 rounds 1.95 up to 2.
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every side of every item gets the space, so two neighbours end up twice the
                    // space apart while the grid's outer edges get it once.
                    outRect.set(space, space, space, space);
                }
            });
        }
        // createAdapter must return a FeedCursorAdapter, since it is cast to one; bindingUtils is
        // set before setAdapter so that the first bind already has it.
        adapter = createAdapter();
        ((FeedCursorAdapter) adapter).bindingUtils = getItemBindingUtils();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands new data, or null to empty the grid, to the adapter, which picks a full or a diffed
     * refresh.
     */
    public void swapCursor(Cursor cursor) {
        ((FeedCursorAdapter) adapter).swapCursor(cursor);
    }
}
