/*
 * Int constants whose values each repeat the hex suffix of their name and all share the upper half
 * 0x7f01, ranging from 0x7f010000 to 0x7f01008a. Declaration order is unrelated to numeric order,
 * so any code that walks these fields by position or by reflection must sort by value itself. The
 * upper half differs from that of every other constant class in this package, so an attr value
 * never equals a shown array, color, drawable, id, layout or menu value. Because each field is a
 * compile-time constant, Java copies its value into every class that reads it, and an edit here
 * takes effect only after those classes are recompiled.
 */
package app.res;

public final class AttrRes {
    /**
     * The list opens in the middle of the range, at offset 0x23, rather than at the lowest value.
     */
    public static final int attr_7f010023 = 0x7f010023;

    public static final int attr_7f01006f = 0x7f01006f;

    public static final int attr_7f010015 = 0x7f010015;

    public static final int attr_7f010017 = 0x7f010017;

    public static final int attr_7f010016 = 0x7f010016;

    public static final int attr_7f010039 = 0x7f010039;

    public static final int attr_7f01000c = 0x7f01000c;

    public static final int attr_7f010070 = 0x7f010070;

    /**
     * Highest value in the class: 0x7f01008a, which is 2130772106 in decimal and still fits in a
     * positive int.
     */
    public static final int attr_7f01008a = 0x7f01008a;

    public static final int attr_7f01006a = 0x7f01006a;

    public static final int attr_7f010025 = 0x7f010025;

    public static final int attr_7f010058 = 0x7f010058;

    public static final int attr_7f010006 = 0x7f010006;

    public static final int attr_7f010004 = 0x7f010004;

    public static final int attr_7f010068 = 0x7f010068;

    public static final int attr_7f01005c = 0x7f01005c;

    public static final int attr_7f01005e = 0x7f01005e;

    public static final int attr_7f01007f = 0x7f01007f;

    public static final int attr_7f010001 = 0x7f010001;

    public static final int attr_7f01001d = 0x7f01001d;

    public static final int attr_7f01001c = 0x7f01001c;

    public static final int attr_7f01000d = 0x7f01000d;

    public static final int attr_7f010079 = 0x7f010079;

    public static final int attr_7f010024 = 0x7f010024;

    public static final int attr_7f01005b = 0x7f01005b;

    public static final int attr_7f010071 = 0x7f010071;

    public static final int attr_7f01002e = 0x7f01002e;

    public static final int attr_7f010072 = 0x7f010072;

    public static final int attr_7f010081 = 0x7f010081;

    public static final int attr_7f010008 = 0x7f010008;

    public static final int attr_7f010086 = 0x7f010086;

    public static final int attr_7f010009 = 0x7f010009;

    /**
     * From here to 0x7f010049 the offsets 0x44 to 0x4d appear clustered but shuffled (0x44, 0x45,
     * 0x4f, 0x46, 0x4a, 0x4b, 0x47, 0x48, 0x4c, 0x4d, 0x49), so a neighbouring field is not the
     * previous value plus one.
     */
    public static final int attr_7f010044 = 0x7f010044;

    public static final int attr_7f010045 = 0x7f010045;

    public static final int attr_7f01004f = 0x7f01004f;

    public static final int attr_7f010046 = 0x7f010046;

    public static final int attr_7f01004a = 0x7f01004a;

    public static final int attr_7f01004b = 0x7f01004b;

    public static final int attr_7f010047 = 0x7f010047;

    public static final int attr_7f010048 = 0x7f010048;

    public static final int attr_7f01004c = 0x7f01004c;

    public static final int attr_7f01004d = 0x7f01004d;

    public static final int attr_7f010049 = 0x7f010049;

    public static final int attr_7f01000a = 0x7f01000a;

    public static final int attr_7f010084 = 0x7f010084;

    public static final int attr_7f01003a = 0x7f01003a;

    public static final int attr_7f01001f = 0x7f01001f;

    public static final int attr_7f01001e = 0x7f01001e;

    public static final int attr_7f01001a = 0x7f01001a;

    public static final int attr_7f01001b = 0x7f01001b;

    /**
     * Lowest value in the class: 0x7f010000, which is 2130771968 in decimal (0x7f000000 =
     * 2130706432 plus 0x10000 = 65536).
     */
    public static final int attr_7f010000 = 0x7f010000;

    public static final int attr_7f01000b = 0x7f01000b;

    public static final int attr_7f010002 = 0x7f010002;

    public static final int attr_7f010077 = 0x7f010077;

    public static final int attr_7f01006d = 0x7f01006d;

    public static final int attr_7f010080 = 0x7f010080;

    public static final int attr_7f010073 = 0x7f010073;

    public static final int attr_7f01007e = 0x7f01007e;

    public static final int attr_7f010011 = 0x7f010011;

    public static final int attr_7f01007a = 0x7f01007a;

    public static final int attr_7f01007c = 0x7f01007c;

    public static final int attr_7f010075 = 0x7f010075;

    public static final int attr_7f010076 = 0x7f010076;

    public static final int attr_7f010085 = 0x7f010085;

    public static final int attr_7f010065 = 0x7f010065;

    public static final int attr_7f010052 = 0x7f010052;

    public static final int attr_7f010053 = 0x7f010053;

    public static final int attr_7f010054 = 0x7f010054;

    public static final int attr_7f01000e = 0x7f01000e;

    public static final int attr_7f01006e = 0x7f01006e;

    public static final int attr_7f01000f = 0x7f01000f;

    public static final int attr_7f010012 = 0x7f010012;

    public static final int attr_7f010007 = 0x7f010007;

    public static final int attr_7f010069 = 0x7f010069;

    public static final int attr_7f01005d = 0x7f01005d;

    public static final int attr_7f01007d = 0x7f01007d;

    public static final int attr_7f010010 = 0x7f010010;

    public static final int attr_7f010083 = 0x7f010083;

    public static final int attr_7f010074 = 0x7f010074;

    public static final int attr_7f01002f = 0x7f01002f;

    public static final int attr_7f010061 = 0x7f010061;

    public static final int attr_7f010062 = 0x7f010062;

    public static final int attr_7f010063 = 0x7f010063;

    public static final int attr_7f01007b = 0x7f01007b;

    public static final int attr_7f01003b = 0x7f01003b;

    public static final int attr_7f010056 = 0x7f010056;

    public static final int attr_7f010057 = 0x7f010057;

    public static final int attr_7f010060 = 0x7f010060;

    public static final int attr_7f010064 = 0x7f010064;

    public static final int attr_7f010043 = 0x7f010043;

    public static final int attr_7f010042 = 0x7f010042;

    public static final int attr_7f01006c = 0x7f01006c;

    public static final int attr_7f010021 = 0x7f010021;

    public static final int attr_7f010087 = 0x7f010087;

    public static final int attr_7f01003c = 0x7f01003c;

    public static final int attr_7f010055 = 0x7f010055;

    public static final int attr_7f010051 = 0x7f010051;

    public static final int attr_7f010050 = 0x7f010050;

    public static final int attr_7f01003e = 0x7f01003e;

    public static final int attr_7f01003d = 0x7f01003d;

    public static final int attr_7f010088 = 0x7f010088;

    public static final int attr_7f01003f = 0x7f01003f;

    public static final int attr_7f010040 = 0x7f010040;

    public static final int attr_7f010041 = 0x7f010041;

    public static final int attr_7f01004e = 0x7f01004e;

    public static final int attr_7f010089 = 0x7f010089;

    public static final int attr_7f01006b = 0x7f01006b;

    public static final int attr_7f010020 = 0x7f010020;

    public static final int attr_7f010005 = 0x7f010005;

    public static final int attr_7f010003 = 0x7f010003;

    public static final int attr_7f010018 = 0x7f010018;

    public static final int attr_7f010019 = 0x7f010019;

    public static final int attr_7f010078 = 0x7f010078;

    public static final int attr_7f010013 = 0x7f010013;

    public static final int attr_7f010014 = 0x7f010014;

    /**
     * Offsets 0x2d, 0x2b, 0x2a, 0x27, 0x26, 0x28, 0x2c follow in that shuffled order, so the
     * declaration sequence cannot be used to derive one value from another.
     */
    public static final int attr_7f01002d = 0x7f01002d;

    public static final int attr_7f01002b = 0x7f01002b;

    public static final int attr_7f01002a = 0x7f01002a;

    public static final int attr_7f010027 = 0x7f010027;

    public static final int attr_7f010026 = 0x7f010026;

    public static final int attr_7f010028 = 0x7f010028;

    public static final int attr_7f01002c = 0x7f01002c;

    public static final int attr_7f01005a = 0x7f01005a;

    public static final int attr_7f010059 = 0x7f010059;

    /**
     * Offsets 0x30 through 0x38 appear over the next nine fields but out of order, ending with
     * 0x35 and 0x32.
     */
    public static final int attr_7f010030 = 0x7f010030;

    public static final int attr_7f010031 = 0x7f010031;

    public static final int attr_7f010034 = 0x7f010034;

    public static final int attr_7f010033 = 0x7f010033;

    public static final int attr_7f010036 = 0x7f010036;

    public static final int attr_7f010038 = 0x7f010038;

    public static final int attr_7f010037 = 0x7f010037;

    public static final int attr_7f010035 = 0x7f010035;

    public static final int attr_7f010032 = 0x7f010032;

    public static final int attr_7f010029 = 0x7f010029;

    public static final int attr_7f01005f = 0x7f01005f;

    public static final int attr_7f010067 = 0x7f010067;

    public static final int attr_7f010066 = 0x7f010066;

    public static final int attr_7f010022 = 0x7f010022;

    public static final int attr_7f010082 = 0x7f010082;
}
