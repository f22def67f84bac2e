/*
 * Builds grid-cell data from a feed cursor and sends item taps and long presses to optional
 * listeners. For each row, getItemData reads the media_link, thumb, title, summary and pubdate
 * columns and packs them into a GridItem. The pubdate string also becomes the Glide cache
 * signature for both images. The constructor turns on diffing, and calculateDiff hands the two
 * cursors to CursorDiffCallback. The click handlers look up the row at the holder's adapter
 * position and pass that cursor and index to the matching listener.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class ItemCallbacks extends FeedCursorAdapter implements OnItemClickListener, OnItemLongClickListener
    {
        /**
         * Shared by every instance; imageGetter returns it for each img tag in a title, so
         * embedded images show as empty transparent space.
         */
        protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        static Html.ImageGetter imageGetter = new Html.ImageGetter()
        {
            @Override
            public final Drawable getDrawable(String source)
            {
                return placeholder;
            }
        };
        /**
         * When false, getItemData skips both media columns, leaving the thumbnail and image
         * sources null.
         */
        protected boolean showMedia;
        protected boolean compact;
        /**
         * When true and media_link is non-empty, the thumbnail uses the media link instead of the
         * thumb column.
         */
        protected boolean useMediaLink;
        private ItemClickListener clickListener;
        private ItemShareListener shareListener;
        /**
         * Used as the item colour only when ThemeColors.primaryColor is 0.
         */
        private int colorPrimary;
        private int placeholderRes;

        public ItemCallbacks(Context context, ItemClickListener clickListener,
                ItemShareListener shareListener, String thumbMode)
        {
            super(new ItemLayout(R.layout.grid_square_01), thumbMode);
            // Makes the base adapter go through calculateDiff when the cursor changes.
            this.diffEnabled = true;
            colorScheme.setColor(ThemeColors.primaryColor);
            this.clickListener = clickListener;
            this.shareListener = shareListener;
            this.showMedia = true;
            this.compact = false;
            this.colorPrimary = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
            this.placeholderRes = R.drawable.photo_default_padded_01;
        }

        /**
         * A null or empty id falls back to EmptySignature instead of wrapping the id in a StringSignature.
         */
        private static Key cacheKey(String id)
        {
            return id == null || id.equals("") ? EmptySignature.obtain() : new StringSignature(id);
        }

        @Override
        protected final DiffUtil.DiffResult calculateDiff(Cursor newCursor, Cursor oldCursor,
                int newItemPosition, int oldItemPosition)
        {
            // Passing false turns off move detection, so reordered rows come out as removals plus
            // insertions.
            return DiffUtil.calculateDiff(new CursorDiffCallback(newCursor, oldCursor, newItemPosition, oldItemPosition), false);
        }

        // builds the grid item data from the cursor's current row
        @Override
        public final ItemData getItemData(Context context, Cursor cursor, int position)
        {
            // A missing cursor gives no item data rather than an exception.
            if (cursor == null)
            {
                return null;
            }

            String media = null;
            String thumb = null;

            if (showMedia)
            {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
                // column, so every column read here must be in the query.
                media = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
                boolean listImagesAvailable = media != null && !media.equals("");
                // Example: with useMediaLink true and media_link "", listImagesAvailable is false,
                // so thumb still comes from the thumb column.
                thumb = useMediaLink && listImagesAvailable ? media : cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }

            Spanned title = Html.fromHtml(
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    ItemCallbacks.imageGetter, null
            );

            String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (summary != null)
            {
                // Compared before trimming: a summary equal to the title's plain text or empty
                // becomes null; "  Hello" becomes "Hello", and "  Title" does not match "Title"
                // but is kept and trimmed to "Title".
                summary = summary.equals(title.toString()) || summary.equals("") ? null : summary.replaceAll("^\\s+", "");
            }

            Date pubDate = null;
            String pubDateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            // Parsed only when present, so rows without a pubdate get a null date.
            if (pubDateStr != null && !pubDateStr.equals(""))
            {
                pubDate = DateUtils.parseDate(pubDateStr);
            }

            return new GridItem.Builder()
                    .title(title)
                    .summary(summary)
                    .date(pubDate)
                    .thumbnail(thumb, ItemCallbacks.cacheKey(pubDateStr), placeholderRes)
                    .image(media, ItemCallbacks.cacheKey(pubDateStr), placeholderRes)
                    .displayOptions(displayOptions)
                    .layoutOptions(layoutOptions)
                    .viewMode(viewConfig.mode)
                    .context(context)
                    .position(position)
                    .onClickListener(this)
                    .onLongClickListener(this)
                    .color(ThemeColors.primaryColor != 0 ? ThemeColors.primaryColor : this.colorPrimary)
                    .build();
        }

        @Override
        public final boolean onItemLongClick(ItemViewHolder viewHolder)
        {
            final int index = viewHolder.getAdapterPosition();
            // The cursor is fetched before the listener check, so the lookup runs even when no
            // listener is set.
            Cursor cursor = getItemCursor(index);
            if (shareListener != null)
            {
                shareListener.onShare(cursor, index);
                // The long press counts as handled only when a share listener exists; otherwise
                // false lets it go on to other handlers.
                return true;
            }
            return false;
        }

        @Override
        public final void onItemClick(View v, ItemViewHolder viewHolder)
        {
            final int index = viewHolder.getAdapterPosition();
            Cursor cursor = getItemCursor(index);
            if (clickListener != null)
            {
                clickListener.onClick(cursor, index);
            }
        }

        public interface ItemClickListener
        {
            /**
             * Receives the cursor from getItemCursor for the tapped position, along with that
             * position.
             */
            void onClick(Cursor cursor, int index);
        }

        public interface ItemShareListener
        {
            void onShare(Cursor cursor, int index);
        }
    }
