/*
 * resolveAttribute with resolveRefs true follows references through the theme to the final value,
 * whose data field is returned when the attribute resolves.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour that the context's theme gives the attribute, or 0 when it gives none. */
    public static int resolveColor(Context context, int attr) {
        final TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
