/*
 * Stand-in for MPAndroidChart's Highlight: a highlighted slice (the app only clears them).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
