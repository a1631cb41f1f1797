/*
 * One compile-time int constant whose value repeats the number in its name.
 */
package app.res;

public final class ColorRes2 {
    public static final int color2131099648 = 2131099648;
}
