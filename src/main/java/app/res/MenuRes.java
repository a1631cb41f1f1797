/*
 * Nine int constants with upper half 0x7f0c whose offsets 0x0 through 0x8 each appear exactly
 * once, declared in the order 0, 2, 4, 5, 3, 1, 6, 8, 7, and inlined into readers at compile time.
 */
package app.res;

public final class MenuRes {
    public static final int menu_7f0c0000 = 0x7f0c0000;

    public static final int menu_7f0c0002 = 0x7f0c0002;

    public static final int menu_7f0c0004 = 0x7f0c0004;

    public static final int menu_7f0c0005 = 0x7f0c0005;

    public static final int menu_7f0c0003 = 0x7f0c0003;

    public static final int menu_7f0c0001 = 0x7f0c0001;

    public static final int menu_7f0c0006 = 0x7f0c0006;

    public static final int menu_7f0c0008 = 0x7f0c0008;

    public static final int menu_7f0c0007 = 0x7f0c0007;
}
