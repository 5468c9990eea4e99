/*
 * Lucky wheel view that swallows all touch input.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import rubikstudio.library.LuckyWheelView;

public class BetSharkLuckyWheel extends LuckyWheelView {

    public BetSharkLuckyWheel(Context context) {
        super(context);
    }

    public BetSharkLuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super marks each event consumed, so the inherited wheel
        // never sees a touch.
        return true;
    }
}
