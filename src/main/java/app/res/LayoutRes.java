/*
 * Int constants with upper half 0x7f0a, each equal to the hex suffix of its name, with offsets
 * from 0x00 to 0x25 declared in an order unrelated to their values; being compile-time constants,
 * they are copied into readers at compile time.
 */
package app.res;

public final class LayoutRes {
    /**
     * Lowest value, 0x7f0a0000 (2131361792 in decimal), happens to be declared first.
     */
    public static final int layout_7f0a0000 = 0x7f0a0000;

    public static final int layout_7f0a0024 = 0x7f0a0024;

    public static final int layout_7f0a0021 = 0x7f0a0021;

    public static final int layout_7f0a001d = 0x7f0a001d;

    public static final int layout_7f0a001e = 0x7f0a001e;

    public static final int layout_7f0a001f = 0x7f0a001f;

    public static final int layout_7f0a0020 = 0x7f0a0020;

    public static final int layout_7f0a001c = 0x7f0a001c;

    public static final int layout_7f0a001b = 0x7f0a001b;

    public static final int layout_7f0a0022 = 0x7f0a0022;

    public static final int layout_7f0a0023 = 0x7f0a0023;

    /**
     * Highest value in the class, 0x7f0a0025, declared in the middle rather than last.
     */
    public static final int layout_7f0a0025 = 0x7f0a0025;

    public static final int layout_7f0a000d = 0x7f0a000d;

    public static final int layout_7f0a000e = 0x7f0a000e;

    public static final int layout_7f0a0012 = 0x7f0a0012;

    public static final int layout_7f0a0010 = 0x7f0a0010;

    public static final int layout_7f0a0011 = 0x7f0a0011;

    public static final int layout_7f0a000f = 0x7f0a000f;

    public static final int layout_7f0a0013 = 0x7f0a0013;

    public static final int layout_7f0a000c = 0x7f0a000c;

    public static final int layout_7f0a0019 = 0x7f0a0019;

    public static final int layout_7f0a001a = 0x7f0a001a;

    public static final int layout_7f0a0016 = 0x7f0a0016;

    public static final int layout_7f0a0014 = 0x7f0a0014;

    public static final int layout_7f0a0015 = 0x7f0a0015;

    public static final int layout_7f0a0018 = 0x7f0a0018;

    public static final int layout_7f0a0017 = 0x7f0a0017;

    /**
     * Offsets 0x07, 0x05, 0x02, 0x03, 0x04, 0x08, 0x06, 0x0b, 0x0a, 0x09, 0x01 follow in that
     * order, ending with the second-lowest value.
     */
    public static final int layout_7f0a0007 = 0x7f0a0007;

    public static final int layout_7f0a0005 = 0x7f0a0005;

    public static final int layout_7f0a0002 = 0x7f0a0002;

    public static final int layout_7f0a0003 = 0x7f0a0003;

    public static final int layout_7f0a0004 = 0x7f0a0004;

    public static final int layout_7f0a0008 = 0x7f0a0008;

    public static final int layout_7f0a0006 = 0x7f0a0006;

    public static final int layout_7f0a000b = 0x7f0a000b;

    public static final int layout_7f0a000a = 0x7f0a000a;

    public static final int layout_7f0a0009 = 0x7f0a0009;

    public static final int layout_7f0a0001 = 0x7f0a0001;
}
