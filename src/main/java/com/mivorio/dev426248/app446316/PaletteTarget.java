package com.mivorio.dev426248.app446316;

import android.graphics.drawable.Drawable;

/**
 * Glide target that hands the loaded palette to a listener; the size it reports is fixed at
 * construction.
 */
public final class PaletteTarget
        extends com.bumptech.glide.f.b.a_2
{
    OnPaletteReadyListener callback;
    private final int width;
    private final int height;

    public PaletteTarget(OnPaletteReadyListener c)
    {
        // The byte argument only selects the private constructor and is ignored.
        this(c, (byte) 0);
    }

    private PaletteTarget(OnPaletteReadyListener c, byte b)
    {
        callback = c;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(Drawable errorDrawable)
    {
        super.a(errorDrawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb)
    {
        // Width and height are always Integer.MIN_VALUE here, so every call checks and passes the
        // same pair.
        if (!com.bumptech.glide.h.h.a(width, height))
        {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: "
                            + height
                            + ", either provide dimensions in the constructor or call override()");
        }

        cb.a(width, height);
    }

    @Override
    public final void a(Exception exception, Drawable errorDrawable)
    {
        super.a(exception, errorDrawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition)
    {
        // The resource must be this palette type, or the cast throws ClassCastException.
        android.support.v7.d.b p = (android.support.v7.d.b) resource;
        // With a null callback the palette is dropped silently.
        if (callback != null)
        {
            callback.onPaletteReady(p);
        }
    }

}
