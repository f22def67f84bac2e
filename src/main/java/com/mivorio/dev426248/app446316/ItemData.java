/*
 * Plain holder filled by a builder such as GridItem.Builder and read by ItemBindingUtils; all
 * fields are public and can be changed after building.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import com.bumptech.glide.load.Key;

import java.util.Date;

/** What one grid item shows, and who hears its clicks. */
public abstract class ItemData {
    public CharSequence title;
    public String summary;
    public Date date;
    public String thumbnail;
    public Key thumbnailKey;
    /**
     * A drawable resource id shown while the thumbnail loads.
     */
    public int thumbnailPlaceholder;
    public String image;
    public Key imageKey;
    public int imagePlaceholder;
    public int displayOptions;
    public String layoutOptions;
    public int viewMode;
    public Context context;
    public int position;
    public OnItemClickListener onClickListener;
    public OnItemLongClickListener onLongClickListener;
    /**
     * Background of the caption, and the fallback when the photo's palette has no dominant colour.
     */
    public int color;
}
