package com.mivorio.dev426248.app446316;

import android.graphics.drawable.Drawable;

/**
 * Glide target that hands the loaded palette to a listener; the size it reports is fixed at
 * construction.
 */
public final class PaletteTarget
        extends com.bumptech.glide.request.target.BaseTarget
{
    OnPaletteReadyListener callback;
    private final int width;
    private final int height;

    public PaletteTarget(OnPaletteReadyListener callback)
    {
        // The byte argument only selects the private constructor and is ignored.
        this(callback, (byte) 0);
    }

    private PaletteTarget(OnPaletteReadyListener callback, byte b)
    {
        this.callback = callback;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable)
    {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeReadyCallback)
    {
        // Width and height are always Integer.MIN_VALUE here, so every call checks and passes the
        // same pair.
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height))
        {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: "
                            + height
                            + ", either provide dimensions in the constructor or call override()");
        }

        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable)
    {
        super.onLoadFailed(exception, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition)
    {
        // The resource must be this palette type, or the cast throws ClassCastException.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        // With a null callback the palette is dropped silently.
        if (callback != null)
        {
            callback.onPaletteReady(palette);
        }
    }

}
