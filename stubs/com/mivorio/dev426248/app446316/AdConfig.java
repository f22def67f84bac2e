package com.mivorio.dev426248.app446316;

/** Stand-in for the ad network's settings: only the placements that the screens name. */
public final class AdConfig {
    private AdConfig() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
