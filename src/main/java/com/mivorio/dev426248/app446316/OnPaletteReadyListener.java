/*
 * Callback that receives the Palette worked out from a loaded image.
 */
package com.mivorio.dev426248.app446316;

import android.support.v7.graphics.Palette;

public interface OnPaletteReadyListener {
    void onPaletteReady(Palette palette);
}
