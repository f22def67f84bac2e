/*
 * Holds one shared static colour; it stays 0 until something assigns it.
 */
package com.mivorio.dev426248.app446316;

/** The app's theme colours; 0 leaves a colour to the screen's theme. */
public final class ThemeColors {
    public static int primaryColor;

    private ThemeColors() {
    }
}
