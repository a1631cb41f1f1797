/*
 * Five int constants, 0x7f040000 through 0x7f040004 in declaration order, each equal to the hex
 * suffix of its name; as static final literals they are inlined into reading classes at compile
 * time, so a changed value reaches only recompiled callers.
 */
package app.res;

public final class ArrayRes {
    public static final int array_7f040000 = 0x7f040000;

    public static final int array_7f040001 = 0x7f040001;

    public static final int array_7f040002 = 0x7f040002;

    public static final int array_7f040003 = 0x7f040003;

    public static final int array_7f040004 = 0x7f040004;
}
