/*
 * Five int constants with upper half 0x7f0e whose offsets 0x0 to 0x4 each appear once but are
 * declared in the order 2, 1, 3, 4, 0.
 */
package app.res;

public final class ColorRes {
    public static final int color_7f0e0002 = 0x7f0e0002;

    public static final int color_7f0e0001 = 0x7f0e0001;

    public static final int color_7f0e0003 = 0x7f0e0003;

    public static final int color_7f0e0004 = 0x7f0e0004;

    public static final int color_7f0e0000 = 0x7f0e0000;
}
