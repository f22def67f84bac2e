/*
 * Callback for a long press on a grid item; returning true consumes the press.
 */
package com.mivorio.dev426248.app446316;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ItemViewHolder viewHolder);
}
