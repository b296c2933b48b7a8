/*
 * Moves no view itself; on each frame it reports a float interpolated between two values to a
 * callback, for code that animates a property by hand.
 */
package com.jalrezo.attention_keeper;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ValueAnimation extends Animation {
    public interface ValueCallback {
        void onValueChanged(float value);
    }

    private float startValue;
    private float endValue;
    private ValueCallback listener;

    public ValueAnimation(float startValue, float endValue, ValueCallback listener) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The value is a linear mix: start 10, end 30 and interpolatedTime 0.25 give 15. An
        // overshooting interpolator yields values beyond the end value.
        listener.onValueChanged(startValue + ((endValue - startValue) * interpolatedTime));
    }
}
