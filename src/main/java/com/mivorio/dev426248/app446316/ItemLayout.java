/*
 * Wraps the layout resource id that FeedCursorAdapter inflates for every grid item.
 */
package com.mivorio.dev426248.app446316;

/** The layout resource that each grid item is inflated from. */
public final class ItemLayout {
    public final int layoutRes;

    public ItemLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
