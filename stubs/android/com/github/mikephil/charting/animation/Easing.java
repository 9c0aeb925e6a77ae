/*
 * Stand-in for MPAndroidChart's Easing (MPAndroidChart is served only from JitPack).
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        /**
         * The library has more.
         */
        EaseInOutQuad
    }
}
