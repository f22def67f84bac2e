/*
 * Assembles the data of one grid tile step by step through its Builder and hands it out as
 * ItemData.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import com.bumptech.glide.load.Key;

import java.util.Date;

/** A photo tile of the grid. */
public final class GridItem extends ItemData {

    /**
     * All setters write into the single GridItem made with the builder, and build returns that
     * same object, so a builder must not be reused for a second item: later calls would change the
     * first.
     */
    public static final class Builder {
        private final GridItem item = new GridItem();

        public Builder title(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder summary(String summary) {
            item.summary = summary;
            return this;
        }

        public Builder date(Date date) {
            item.date = date;
            return this;
        }

        /**
         * The key becomes the Glide signature of the thumbnail load, so a different key makes
         * Glide fetch the image again instead of reusing its cache entry for that URL.
         */
        public Builder thumbnail(String url, Key key, int placeholderRes) {
            item.thumbnail = url;
            item.thumbnailKey = key;
            item.thumbnailPlaceholder = placeholderRes;
            return this;
        }

        public Builder image(String url, Key key, int placeholderRes) {
            item.image = url;
            item.imageKey = key;
            item.imagePlaceholder = placeholderRes;
            return this;
        }

        public Builder displayOptions(int displayOptions) {
            item.displayOptions = displayOptions;
            return this;
        }

        public Builder layoutOptions(String layoutOptions) {
            item.layoutOptions = layoutOptions;
            return this;
        }

        public Builder viewMode(int viewMode) {
            item.viewMode = viewMode;
            return this;
        }

        /**
         * This is the context that Glide.with is called with when the tile is bound.
         */
        public Builder context(Context context) {
            item.context = context;
            return this;
        }

        /**
         * PhotoItemBindingUtils compares this with the holder's adapter position before colouring
         * the caption, so it must be the row's adapter position.
         */
        public Builder position(int position) {
            item.position = position;
            return this;
        }

        public Builder onClickListener(OnItemClickListener listener) {
            item.onClickListener = listener;
            return this;
        }

        public Builder onLongClickListener(OnItemLongClickListener listener) {
            item.onLongClickListener = listener;
            return this;
        }

        public Builder color(int color) {
            item.color = color;
            return this;
        }

        public ItemData build() {
            return item;
        }
    }
}
