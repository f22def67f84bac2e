/*
 * Glide target that takes a finished load, casts it to a Palette and hands it to an optional
 * listener. getSize always reports SIZE_ORIGINAL for both sides, so Glide loads at the source's
 * own dimensions. The clear and failure callbacks only defer to BaseTarget.
 */
package com.mivorio.dev426248.app446316;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget
        extends BaseTarget
{
    /**
     * Package-private and may be null, in which case a ready palette is dropped.
     */
    OnPaletteReadyListener callback;
    private final int width;
    private final int height;

    public PaletteTarget(OnPaletteReadyListener callback)
    {
        this.callback = callback;
        // SIZE_ORIGINAL tells Glide not to scale the source to a view size.
        width = SIZE_ORIGINAL;
        height = SIZE_ORIGINAL;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder)
    {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback sizeReadyCallback)
    {
        // Width and height are always SIZE_ORIGINAL here, so every call checks and passes the
        // same pair.
        if (!Util.isValidDimensions(width, height))
        {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: "
                            + height
                            + ", either provide dimensions in the constructor or call override()");
        }

        // Called right away, because the size is fixed and never depends on a layout pass.
        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable)
    {
        super.onLoadFailed(exception, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition)
    {
        // Throws ClassCastException if the request was not transcoded to a Palette.
        Palette palette = (Palette) resource;
        if (callback != null)
        {
            callback.onPaletteReady(palette);
        }
    }

}
