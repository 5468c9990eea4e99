package com.altaren.sharkpick.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class BadgeUtil {
    private static final float DRAWABLE_CORNER_RADIUS = 16.0f;

    /**
     * Creates a programmatically generated drawable for a badge.
     *
     * @param color Background color to use for badge.
     *
     * @return The drawable. Will not be null.
     */
    public static Drawable makeBadgeBackground(int color) {
        // A fresh drawable on each call lets callers change one badge without affecting others.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        drawable.setCornerRadius(DRAWABLE_CORNER_RADIUS);
        return drawable;
    }

}
