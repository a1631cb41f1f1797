/*
 * Two compile-time int constants, each equal to the number in its own name.
 */
package app.res;

public final class BoolRes {
    public static final int bool2131558400 = 2131558400;
    public static final int bool2131558401 = 2131558401;
}
