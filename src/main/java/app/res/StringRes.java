/*
 * Nine int constants, each equal to the number in its name, run without gaps from 2131689472 to
 * 2131689480. As static final literals, their values are copied into reading classes at compile
 * time.
 */
package app.res;

public final class StringRes {
    public static final int string2131689472 = 2131689472;
    public static final int string2131689473 = 2131689473;
    public static final int string2131689474 = 2131689474;
    public static final int string2131689475 = 2131689475;
    public static final int string2131689476 = 2131689476;
    public static final int string2131689477 = 2131689477;
    public static final int string2131689478 = 2131689478;
    public static final int string2131689479 = 2131689479;
    public static final int string2131689480 = 2131689480;
}
