/*
 * Animates a text view from one numeric currency string to another, formatting each frame through
 * OddsUtil.formatCash.
 */
package com.altaren.sharkpick.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class AnimationUtil {
    public static final long DIFF_DURATION_MULTIPLIER = 200;

    public static void animateCurrencyValueChange(String oldVal, String newVal, TextView tv) {
        // Equal strings skip the animation and leave the text as it is; otherwise both must parse
        // as floats, or Float.valueOf throws NumberFormatException.
        if (!oldVal.equals(newVal)) {
            Float startVal = Float.valueOf(oldVal);
            Float endVal = Float.valueOf(newVal);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startVal, endVal);
            // Duration grows with the log of the change: going from 0 to 100 gives ln(101) ≈ 4.615
            // × 200 ≈ 923 ms.
            long duration = (long) (Math.log1p(Math.abs(startVal - endVal))
                    * DIFF_DURATION_MULTIPLIER);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(
                    animation -> tv.setText(OddsUtil.formatCash(animation.getAnimatedValue().toString())));

            valueAnimator.start();
        }
    }
}
