/*
 * Stand-in for daimajia AndroidSwipeLayout's Attributes: whether one or many rows may be open.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
