/*
 * Caches a grid item view's photo and caption views so that each bind skips the lookups.
 */
package com.mivorio.dev426248.app446316;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holds a grid item's photo and caption. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView title;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain views with the ids image and title, or these fields stay
        // null.
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
