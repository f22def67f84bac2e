/*
 * Draws an ItemData on a recycled grid holder; PhotoItemBindingUtils extends bind and calls this
 * one first.
 */
package com.mivorio.dev426248.app446316;

import android.view.View;
import com.bumptech.glide.Glide;

/**
 * Puts an ItemData on its grid view: the caption in the item's colour, the thumbnail loaded by
 * Glide (the placeholder while loading or when there is none), and the click listeners.
 */
public class ItemBindingUtils {

    public void bind(final ItemViewHolder holder, final ItemData data) {
        holder.title.setText(data.title);
        holder.title.setBackgroundColor(data.color);
        // Loading into holder.image replaces any earlier Glide request for that view, so a
        // recycled holder does not end up showing the previous item's image.
        Glide.with(data.context)
                .load(data.thumbnail)
                .placeholder(data.thumbnailPlaceholder)
                .signature(data.thumbnailKey)
                .into(holder.image);
        // Listeners are set anew on each bind, so a recycled view never keeps the previous item's
        // handlers; the holder itself, not a fixed position, is handed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.onClickListener.onItemClick(v, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return data.onLongClickListener.onItemLongClick(holder);
            }
        });
    }
}
