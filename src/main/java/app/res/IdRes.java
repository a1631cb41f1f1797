/*
 * Int constants with upper half 0x7f09, each equal to the hex suffix of its name, with offsets
 * between 0x00 and 0x2c declared in scattered order; as compile-time constants they are inlined
 * into readers, so changes need those readers recompiled.
 */
package app.res;

public final class IdRes {
    /**
     * The list opens at offset 0x0f rather than at the lowest value, so position in the class
     * tells nothing about the value.
     */
    public static final int id_7f09000f = 0x7f09000f;

    public static final int id_7f090026 = 0x7f090026;

    public static final int id_7f09001f = 0x7f09001f;

    public static final int id_7f090021 = 0x7f090021;

    public static final int id_7f090011 = 0x7f090011;

    public static final int id_7f090028 = 0x7f090028;

    public static final int id_7f090016 = 0x7f090016;

    public static final int id_7f090019 = 0x7f090019;

    public static final int id_7f09001a = 0x7f09001a;

    public static final int id_7f09001c = 0x7f09001c;

    public static final int id_7f09001b = 0x7f09001b;

    public static final int id_7f090013 = 0x7f090013;

    public static final int id_7f090027 = 0x7f090027;

    public static final int id_7f09000b = 0x7f09000b;

    public static final int id_7f090018 = 0x7f090018;

    public static final int id_7f090017 = 0x7f090017;

    public static final int id_7f090024 = 0x7f090024;

    public static final int id_7f09000d = 0x7f09000d;

    public static final int id_7f09000e = 0x7f09000e;

    public static final int id_7f090020 = 0x7f090020;

    /**
     * Offsets 0x05, 0x06, 0x09, 0x0a, 0x07, 0x08 follow in that order, so even this short run is
     * not sequential.
     */
    public static final int id_7f090005 = 0x7f090005;

    public static final int id_7f090006 = 0x7f090006;

    public static final int id_7f090009 = 0x7f090009;

    public static final int id_7f09000a = 0x7f09000a;

    public static final int id_7f090007 = 0x7f090007;

    public static final int id_7f090008 = 0x7f090008;

    /**
     * Offsets 0x29 through 0x2c appear here as four consecutive fields, the top of the range.
     */
    public static final int id_7f090029 = 0x7f090029;

    public static final int id_7f09002a = 0x7f09002a;

    public static final int id_7f09002b = 0x7f09002b;

    public static final int id_7f09002c = 0x7f09002c;

    public static final int id_7f090014 = 0x7f090014;

    public static final int id_7f090015 = 0x7f090015;

    public static final int id_7f09001e = 0x7f09001e;

    public static final int id_7f09000c = 0x7f09000c;

    public static final int id_7f090023 = 0x7f090023;

    public static final int id_7f090022 = 0x7f090022;

    public static final int id_7f09001d = 0x7f09001d;

    public static final int id_7f090010 = 0x7f090010;

    public static final int id_7f090012 = 0x7f090012;

    /**
     * Lowest value in the class, 0x7f090000, declared near the end among offsets 0x04, 0x02, 0x01,
     * 0x03.
     */
    public static final int id_7f090000 = 0x7f090000;

    public static final int id_7f090004 = 0x7f090004;

    public static final int id_7f090002 = 0x7f090002;

    public static final int id_7f090001 = 0x7f090001;

    public static final int id_7f090003 = 0x7f090003;

    public static final int id_7f090025 = 0x7f090025;
}
