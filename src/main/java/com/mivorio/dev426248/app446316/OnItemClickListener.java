/*
 * Callback for a tap on a grid item, given the tapped view and its holder.
 */
package com.mivorio.dev426248.app446316;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, ItemViewHolder viewHolder);
}
