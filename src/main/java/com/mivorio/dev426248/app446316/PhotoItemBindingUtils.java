/*
 * Binds a tile like its parent, then loads the same thumbnail a second time as a bitmap, turns it
 * into a Palette and, if the holder still shows that item, recolours the caption with the photo's
 * dominant colour.
 */
package com.mivorio.dev426248.app446316;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/** Binds a photo tile and colours its caption from the photo's palette. */
public class PhotoItemBindingUtils extends ItemBindingUtils {
    private static final ResourceTranscoder<Bitmap, Palette> PALETTE_TRANSCODER = new ResourceTranscoder<Bitmap, Palette>() {
        @Override
        public Resource<Palette> transcode(Resource<Bitmap> toTranscode) {
            // generate works synchronously over the whole bitmap to find its colour swatches.
            return new SimpleResource<Palette>(Palette.from(toTranscode.get()).generate());
        }

        @Override
        public String getId() {
            return "PaletteTranscoder";
        }
    };

    @Override
    public void bind(final ItemViewHolder holder, final ItemData data) {
        super.bind(holder, data);
        // Without a thumbnail there is no palette, so the caption keeps data.color from the base
        // bind.
        if (data.thumbnail == null) {
            return;
        }
        // Uses the same signature as the base bind's thumbnail load, so both requests are
        // refreshed together when the key changes.
        Glide.with(data.context)
                .load(data.thumbnail)
                .asBitmap()
                .transcode(PALETTE_TRANSCODER, Palette.class)
                .signature(data.thumbnailKey)
                .into(new PaletteTarget(new OnPaletteReadyListener() {
                    @Override
                    public void onPaletteReady(Palette palette) {
                        // the holder may show another item by the time the palette is ready
                        if (holder.getAdapterPosition() == data.position) {
                            // getDominantColor returns data.color when the palette has no dominant
                            // swatch.
                            holder.title.setBackgroundColor(palette.getDominantColor(data.color));
                        }
                    }
                }));
    }
}
