/*
 * Keeps the current cursor of entries and turns each row into an ItemData through the subclass's
 * getItemData, which the shared ItemBindingUtils then draws onto a holder. swapCursor replaces the
 * cursor and tells the grid either that the whole set changed or only which rows did. bindingUtils
 * has to be set before the first bind; MivorioRecyclerActivity does this right after
 * createAdapter.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Grid adapter over a cursor of feed items. Each row becomes an ItemData, which the screen's
 * ItemBindingUtils puts on an item view inflated from the ItemLayout.
 */
public abstract class FeedCursorAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    protected final ItemLayout itemLayout;
    /** With a previous cursor, a swap dispatches only the rows that changed. */
    protected boolean diffEnabled;
    protected final ColorScheme colorScheme = new ColorScheme();
    protected int displayOptions;
    /** The image ratio the screen asked for, such as "16:9". */
    protected String layoutOptions;
    protected final ViewConfig viewConfig = new ViewConfig();
    ItemBindingUtils bindingUtils;
    private Cursor cursor;

    public FeedCursorAdapter(ItemLayout itemLayout, String thumbMode) {
        this.itemLayout = itemLayout;
        this.layoutOptions = thumbMode;
    }

    /** The two positions are those of the "_id" column in each cursor. */
    protected abstract DiffUtil.DiffResult calculateDiff(Cursor newCursor, Cursor oldCursor, int newItemPosition, int oldItemPosition);

    public abstract ItemData getItemData(Context context, Cursor cursor, int position);

    /** The cursor moved to the row at this position, or null when there is none. */
    public Cursor getItemCursor(int position) {
        // moveToPosition returns false for a position outside 0 to count minus 1, so getItemData
        // may receive null for such a position.
        return cursor != null && cursor.moveToPosition(position) ? cursor : null;
    }

    public void swapCursor(Cursor newCursor) {
        final Cursor oldCursor = cursor;
        // The new cursor is stored before notifying, so getItemCount already reports the new row
        // count when the grid reacts to the change.
        cursor = newCursor;
        // Without diffing, or when either cursor is missing (the first load, or a swap to null),
        // the whole grid is redrawn.
        if (diffEnabled && oldCursor != null && newCursor != null) {
            calculateDiff(newCursor, oldCursor, newCursor.getColumnIndexOrThrow("_id"), oldCursor.getColumnIndexOrThrow("_id"))
                    .dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout.layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindingUtils.bind(holder, getItemData(holder.itemView.getContext(), getItemCursor(position), position));
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public static final class ColorScheme {
        public int color;

        public void setColor(int color) {
            this.color = color;
        }
    }

    public static final class ViewConfig {
        public int mode;
    }
}
