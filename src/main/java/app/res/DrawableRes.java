/*
 * Int constants whose values repeat the hex suffix of their names and all share the upper half
 * 0x7f02, spanning 0x7f020000 to 0x7f02016a. The fields are declared in blocks of consecutive
 * values, but the blocks themselves are out of numeric order and several are interleaved with
 * single values from elsewhere in the range. The lowest values 0x7f020000 to 0x7f020004 each
 * appear alone, one before each of the large sequential sections, and 0x7f020005 onward closes the
 * class. Code that needs sorted or contiguous ids must derive that from the values, never from
 * declaration order. As compile-time constants these values are inlined into readers, so any
 * change needs those readers recompiled.
 */
package app.res;

public final class DrawableRes {
    /**
     * First block: 26 consecutive values, 0x7f020019 through 0x7f020032, one per field down to the
     * next single entry.
     */
    public static final int drawable_7f020019 = 0x7f020019;

    public static final int drawable_7f02001a = 0x7f02001a;

    public static final int drawable_7f02001b = 0x7f02001b;

    public static final int drawable_7f02001c = 0x7f02001c;

    public static final int drawable_7f02001d = 0x7f02001d;

    public static final int drawable_7f02001e = 0x7f02001e;

    public static final int drawable_7f02001f = 0x7f02001f;

    public static final int drawable_7f020020 = 0x7f020020;

    public static final int drawable_7f020021 = 0x7f020021;

    public static final int drawable_7f020022 = 0x7f020022;

    public static final int drawable_7f020023 = 0x7f020023;

    public static final int drawable_7f020024 = 0x7f020024;

    public static final int drawable_7f020025 = 0x7f020025;

    public static final int drawable_7f020026 = 0x7f020026;

    public static final int drawable_7f020027 = 0x7f020027;

    public static final int drawable_7f020028 = 0x7f020028;

    public static final int drawable_7f020029 = 0x7f020029;

    public static final int drawable_7f02002a = 0x7f02002a;

    public static final int drawable_7f02002b = 0x7f02002b;

    public static final int drawable_7f02002c = 0x7f02002c;

    public static final int drawable_7f02002d = 0x7f02002d;

    public static final int drawable_7f02002e = 0x7f02002e;

    public static final int drawable_7f02002f = 0x7f02002f;

    public static final int drawable_7f020030 = 0x7f020030;

    public static final int drawable_7f020031 = 0x7f020031;

    public static final int drawable_7f020032 = 0x7f020032;

    /**
     * Lowest value in the class, 0x7f020000 (2130837504 in decimal), declared alone between two
     * sequential blocks.
     */
    public static final int drawable_7f020000 = 0x7f020000;

    /**
     * Block of 26 consecutive values, 0x7f02004d through 0x7f020066, which numerically follows the
     * block starting 0x7f020033 declared just below it.
     */
    public static final int drawable_7f02004d = 0x7f02004d;

    public static final int drawable_7f02004e = 0x7f02004e;

    public static final int drawable_7f02004f = 0x7f02004f;

    public static final int drawable_7f020050 = 0x7f020050;

    public static final int drawable_7f020051 = 0x7f020051;

    public static final int drawable_7f020052 = 0x7f020052;

    public static final int drawable_7f020053 = 0x7f020053;

    public static final int drawable_7f020054 = 0x7f020054;

    public static final int drawable_7f020055 = 0x7f020055;

    public static final int drawable_7f020056 = 0x7f020056;

    public static final int drawable_7f020057 = 0x7f020057;

    public static final int drawable_7f020058 = 0x7f020058;

    public static final int drawable_7f020059 = 0x7f020059;

    public static final int drawable_7f02005a = 0x7f02005a;

    public static final int drawable_7f02005b = 0x7f02005b;

    public static final int drawable_7f02005c = 0x7f02005c;

    public static final int drawable_7f02005d = 0x7f02005d;

    public static final int drawable_7f02005e = 0x7f02005e;

    public static final int drawable_7f02005f = 0x7f02005f;

    public static final int drawable_7f020060 = 0x7f020060;

    public static final int drawable_7f020061 = 0x7f020061;

    public static final int drawable_7f020062 = 0x7f020062;

    public static final int drawable_7f020063 = 0x7f020063;

    public static final int drawable_7f020064 = 0x7f020064;

    public static final int drawable_7f020065 = 0x7f020065;

    public static final int drawable_7f020066 = 0x7f020066;

    /**
     * Block of 26 consecutive values, 0x7f020033 through 0x7f02004c, filling the gap between the
     * first block's end at 0x32 and the previous block's start at 0x4d.
     */
    public static final int drawable_7f020033 = 0x7f020033;

    public static final int drawable_7f020034 = 0x7f020034;

    public static final int drawable_7f020035 = 0x7f020035;

    public static final int drawable_7f020036 = 0x7f020036;

    public static final int drawable_7f020037 = 0x7f020037;

    public static final int drawable_7f020038 = 0x7f020038;

    public static final int drawable_7f020039 = 0x7f020039;

    public static final int drawable_7f02003a = 0x7f02003a;

    public static final int drawable_7f02003b = 0x7f02003b;

    public static final int drawable_7f02003c = 0x7f02003c;

    public static final int drawable_7f02003d = 0x7f02003d;

    public static final int drawable_7f02003e = 0x7f02003e;

    public static final int drawable_7f02003f = 0x7f02003f;

    public static final int drawable_7f020040 = 0x7f020040;

    public static final int drawable_7f020041 = 0x7f020041;

    public static final int drawable_7f020042 = 0x7f020042;

    public static final int drawable_7f020043 = 0x7f020043;

    public static final int drawable_7f020044 = 0x7f020044;

    public static final int drawable_7f020045 = 0x7f020045;

    public static final int drawable_7f020046 = 0x7f020046;

    public static final int drawable_7f020047 = 0x7f020047;

    public static final int drawable_7f020048 = 0x7f020048;

    public static final int drawable_7f020049 = 0x7f020049;

    public static final int drawable_7f02004a = 0x7f02004a;

    public static final int drawable_7f02004b = 0x7f02004b;

    public static final int drawable_7f02004c = 0x7f02004c;

    /**
     * Single value 0x7f020001, declared between two sequential blocks rather than next to
     * 0x7f020000.
     */
    public static final int drawable_7f020001 = 0x7f020001;

    /**
     * Block of 26 consecutive values, 0x7f020081 through 0x7f02009a.
     */
    public static final int drawable_7f020081 = 0x7f020081;

    public static final int drawable_7f020082 = 0x7f020082;

    public static final int drawable_7f020083 = 0x7f020083;

    public static final int drawable_7f020084 = 0x7f020084;

    public static final int drawable_7f020085 = 0x7f020085;

    public static final int drawable_7f020086 = 0x7f020086;

    public static final int drawable_7f020087 = 0x7f020087;

    public static final int drawable_7f020088 = 0x7f020088;

    public static final int drawable_7f020089 = 0x7f020089;

    public static final int drawable_7f02008a = 0x7f02008a;

    public static final int drawable_7f02008b = 0x7f02008b;

    public static final int drawable_7f02008c = 0x7f02008c;

    public static final int drawable_7f02008d = 0x7f02008d;

    public static final int drawable_7f02008e = 0x7f02008e;

    public static final int drawable_7f02008f = 0x7f02008f;

    public static final int drawable_7f020090 = 0x7f020090;

    public static final int drawable_7f020091 = 0x7f020091;

    public static final int drawable_7f020092 = 0x7f020092;

    public static final int drawable_7f020093 = 0x7f020093;

    public static final int drawable_7f020094 = 0x7f020094;

    public static final int drawable_7f020095 = 0x7f020095;

    public static final int drawable_7f020096 = 0x7f020096;

    public static final int drawable_7f020097 = 0x7f020097;

    public static final int drawable_7f020098 = 0x7f020098;

    public static final int drawable_7f020099 = 0x7f020099;

    public static final int drawable_7f02009a = 0x7f02009a;

    /**
     * Block of 26 consecutive values, 0x7f020067 through 0x7f020080, which numerically sits just
     * before the block declared above.
     */
    public static final int drawable_7f020067 = 0x7f020067;

    public static final int drawable_7f020068 = 0x7f020068;

    public static final int drawable_7f020069 = 0x7f020069;

    public static final int drawable_7f02006a = 0x7f02006a;

    public static final int drawable_7f02006b = 0x7f02006b;

    public static final int drawable_7f02006c = 0x7f02006c;

    public static final int drawable_7f02006d = 0x7f02006d;

    public static final int drawable_7f02006e = 0x7f02006e;

    public static final int drawable_7f02006f = 0x7f02006f;

    public static final int drawable_7f020070 = 0x7f020070;

    public static final int drawable_7f020071 = 0x7f020071;

    public static final int drawable_7f020072 = 0x7f020072;

    public static final int drawable_7f020073 = 0x7f020073;

    public static final int drawable_7f020074 = 0x7f020074;

    public static final int drawable_7f020075 = 0x7f020075;

    public static final int drawable_7f020076 = 0x7f020076;

    public static final int drawable_7f020077 = 0x7f020077;

    public static final int drawable_7f020078 = 0x7f020078;

    public static final int drawable_7f020079 = 0x7f020079;

    public static final int drawable_7f02007a = 0x7f02007a;

    public static final int drawable_7f02007b = 0x7f02007b;

    public static final int drawable_7f02007c = 0x7f02007c;

    public static final int drawable_7f02007d = 0x7f02007d;

    public static final int drawable_7f02007e = 0x7f02007e;

    public static final int drawable_7f02007f = 0x7f02007f;

    public static final int drawable_7f020080 = 0x7f020080;

    /**
     * Single value 0x7f020002, again declared alone ahead of a new section.
     */
    public static final int drawable_7f020002 = 0x7f020002;

    /**
     * From here the run 0x7f0200b1 to 0x7f0200c8 is broken by two values from the top of the
     * range, 0x7f02016a and 0x7f020166, so adding one to a field does not give the next field.
     */
    public static final int drawable_7f0200b1 = 0x7f0200b1;

    public static final int drawable_7f0200b2 = 0x7f0200b2;

    public static final int drawable_7f02016a = 0x7f02016a;

    public static final int drawable_7f0200b3 = 0x7f0200b3;

    public static final int drawable_7f0200b4 = 0x7f0200b4;

    public static final int drawable_7f0200b5 = 0x7f0200b5;

    public static final int drawable_7f020166 = 0x7f020166;

    /**
     * Consecutive values 0x7f0200b6 through 0x7f0200c8, 19 fields with no interleaving.
     */
    public static final int drawable_7f0200b6 = 0x7f0200b6;

    public static final int drawable_7f0200b7 = 0x7f0200b7;

    public static final int drawable_7f0200b8 = 0x7f0200b8;

    public static final int drawable_7f0200b9 = 0x7f0200b9;

    public static final int drawable_7f0200ba = 0x7f0200ba;

    public static final int drawable_7f0200bb = 0x7f0200bb;

    public static final int drawable_7f0200bc = 0x7f0200bc;

    public static final int drawable_7f0200bd = 0x7f0200bd;

    public static final int drawable_7f0200be = 0x7f0200be;

    public static final int drawable_7f0200bf = 0x7f0200bf;

    public static final int drawable_7f0200c0 = 0x7f0200c0;

    public static final int drawable_7f0200c1 = 0x7f0200c1;

    public static final int drawable_7f0200c2 = 0x7f0200c2;

    public static final int drawable_7f0200c3 = 0x7f0200c3;

    public static final int drawable_7f0200c4 = 0x7f0200c4;

    public static final int drawable_7f0200c5 = 0x7f0200c5;

    public static final int drawable_7f0200c6 = 0x7f0200c6;

    public static final int drawable_7f0200c7 = 0x7f0200c7;

    public static final int drawable_7f0200c8 = 0x7f0200c8;

    /**
     * Run 0x7f02009b through 0x7f0200b0, continuing from the 0x7f02009a end of an earlier block,
     * interleaved with 0x7f020161, 0x7f020162, 0x7f020168, 0x7f020167 and 0x7f020165.
     */
    public static final int drawable_7f02009b = 0x7f02009b;

    public static final int drawable_7f02009c = 0x7f02009c;

    public static final int drawable_7f02009d = 0x7f02009d;

    public static final int drawable_7f02009e = 0x7f02009e;

    public static final int drawable_7f02009f = 0x7f02009f;

    public static final int drawable_7f0200a0 = 0x7f0200a0;

    public static final int drawable_7f0200a1 = 0x7f0200a1;

    public static final int drawable_7f0200a2 = 0x7f0200a2;

    /**
     * 0x7f020161 and 0x7f020162 sit inside the 0x7f0200a2 to 0x7f0200a3 run, not at the end of the
     * class.
     */
    public static final int drawable_7f020161 = 0x7f020161;

    public static final int drawable_7f020162 = 0x7f020162;

    public static final int drawable_7f0200a3 = 0x7f0200a3;

    public static final int drawable_7f0200a4 = 0x7f0200a4;

    public static final int drawable_7f0200a5 = 0x7f0200a5;

    public static final int drawable_7f0200a6 = 0x7f0200a6;

    public static final int drawable_7f0200a7 = 0x7f0200a7;

    public static final int drawable_7f020168 = 0x7f020168;

    public static final int drawable_7f0200a8 = 0x7f0200a8;

    public static final int drawable_7f0200a9 = 0x7f0200a9;

    public static final int drawable_7f0200aa = 0x7f0200aa;

    public static final int drawable_7f0200ab = 0x7f0200ab;

    public static final int drawable_7f0200ac = 0x7f0200ac;

    public static final int drawable_7f020167 = 0x7f020167;

    public static final int drawable_7f0200ad = 0x7f0200ad;

    public static final int drawable_7f0200ae = 0x7f0200ae;

    public static final int drawable_7f0200af = 0x7f0200af;

    public static final int drawable_7f0200b0 = 0x7f0200b0;

    /**
     * 0x7f020165 ends the interleaved section; the next block restarts at 0x7f0200e0.
     */
    public static final int drawable_7f020165 = 0x7f020165;

    /**
     * Block of 26 consecutive values, 0x7f0200e0 through 0x7f0200f9.
     */
    public static final int drawable_7f0200e0 = 0x7f0200e0;

    public static final int drawable_7f0200e1 = 0x7f0200e1;

    public static final int drawable_7f0200e2 = 0x7f0200e2;

    public static final int drawable_7f0200e3 = 0x7f0200e3;

    public static final int drawable_7f0200e4 = 0x7f0200e4;

    public static final int drawable_7f0200e5 = 0x7f0200e5;

    public static final int drawable_7f0200e6 = 0x7f0200e6;

    public static final int drawable_7f0200e7 = 0x7f0200e7;

    public static final int drawable_7f0200e8 = 0x7f0200e8;

    public static final int drawable_7f0200e9 = 0x7f0200e9;

    public static final int drawable_7f0200ea = 0x7f0200ea;

    public static final int drawable_7f0200eb = 0x7f0200eb;

    public static final int drawable_7f0200ec = 0x7f0200ec;

    public static final int drawable_7f0200ed = 0x7f0200ed;

    public static final int drawable_7f0200ee = 0x7f0200ee;

    public static final int drawable_7f0200ef = 0x7f0200ef;

    public static final int drawable_7f0200f0 = 0x7f0200f0;

    public static final int drawable_7f0200f1 = 0x7f0200f1;

    public static final int drawable_7f0200f2 = 0x7f0200f2;

    public static final int drawable_7f0200f3 = 0x7f0200f3;

    public static final int drawable_7f0200f4 = 0x7f0200f4;

    public static final int drawable_7f0200f5 = 0x7f0200f5;

    public static final int drawable_7f0200f6 = 0x7f0200f6;

    public static final int drawable_7f0200f7 = 0x7f0200f7;

    public static final int drawable_7f0200f8 = 0x7f0200f8;

    public static final int drawable_7f0200f9 = 0x7f0200f9;

    /**
     * Run 0x7f0200c9 through 0x7f0200df, interleaved with 0x7f020169, 0x7f020163 and 0x7f020164;
     * it picks up where the run ending at 0x7f0200c8 stopped.
     */
    public static final int drawable_7f0200c9 = 0x7f0200c9;

    public static final int drawable_7f0200ca = 0x7f0200ca;

    public static final int drawable_7f0200cb = 0x7f0200cb;

    public static final int drawable_7f0200cc = 0x7f0200cc;

    public static final int drawable_7f0200cd = 0x7f0200cd;

    public static final int drawable_7f0200ce = 0x7f0200ce;

    public static final int drawable_7f0200cf = 0x7f0200cf;

    public static final int drawable_7f020169 = 0x7f020169;

    public static final int drawable_7f0200d0 = 0x7f0200d0;

    public static final int drawable_7f0200d1 = 0x7f0200d1;

    public static final int drawable_7f0200d2 = 0x7f0200d2;

    public static final int drawable_7f0200d3 = 0x7f0200d3;

    public static final int drawable_7f0200d4 = 0x7f0200d4;

    public static final int drawable_7f0200d5 = 0x7f0200d5;

    public static final int drawable_7f0200d6 = 0x7f0200d6;

    public static final int drawable_7f0200d7 = 0x7f0200d7;

    public static final int drawable_7f0200d8 = 0x7f0200d8;

    /**
     * 0x7f020163 and 0x7f020164 interrupt the run between 0x7f0200d8 and 0x7f0200d9.
     */
    public static final int drawable_7f020163 = 0x7f020163;

    public static final int drawable_7f020164 = 0x7f020164;

    public static final int drawable_7f0200d9 = 0x7f0200d9;

    public static final int drawable_7f0200da = 0x7f0200da;

    public static final int drawable_7f0200db = 0x7f0200db;

    public static final int drawable_7f0200dc = 0x7f0200dc;

    public static final int drawable_7f0200dd = 0x7f0200dd;

    public static final int drawable_7f0200de = 0x7f0200de;

    public static final int drawable_7f0200df = 0x7f0200df;

    /**
     * Single value 0x7f020003, declared alone ahead of the next pair of blocks.
     */
    public static final int drawable_7f020003 = 0x7f020003;

    /**
     * Block of 26 consecutive values, 0x7f020114 through 0x7f02012d.
     */
    public static final int drawable_7f020114 = 0x7f020114;

    public static final int drawable_7f020115 = 0x7f020115;

    public static final int drawable_7f020116 = 0x7f020116;

    public static final int drawable_7f020117 = 0x7f020117;

    public static final int drawable_7f020118 = 0x7f020118;

    public static final int drawable_7f020119 = 0x7f020119;

    public static final int drawable_7f02011a = 0x7f02011a;

    public static final int drawable_7f02011b = 0x7f02011b;

    public static final int drawable_7f02011c = 0x7f02011c;

    public static final int drawable_7f02011d = 0x7f02011d;

    public static final int drawable_7f02011e = 0x7f02011e;

    public static final int drawable_7f02011f = 0x7f02011f;

    public static final int drawable_7f020120 = 0x7f020120;

    public static final int drawable_7f020121 = 0x7f020121;

    public static final int drawable_7f020122 = 0x7f020122;

    public static final int drawable_7f020123 = 0x7f020123;

    public static final int drawable_7f020124 = 0x7f020124;

    public static final int drawable_7f020125 = 0x7f020125;

    public static final int drawable_7f020126 = 0x7f020126;

    public static final int drawable_7f020127 = 0x7f020127;

    public static final int drawable_7f020128 = 0x7f020128;

    public static final int drawable_7f020129 = 0x7f020129;

    public static final int drawable_7f02012a = 0x7f02012a;

    public static final int drawable_7f02012b = 0x7f02012b;

    public static final int drawable_7f02012c = 0x7f02012c;

    public static final int drawable_7f02012d = 0x7f02012d;

    /**
     * Block of 26 consecutive values, 0x7f0200fa through 0x7f020113, which numerically comes just
     * before the block declared above and just after the one ending at 0x7f0200f9.
     */
    public static final int drawable_7f0200fa = 0x7f0200fa;

    public static final int drawable_7f0200fb = 0x7f0200fb;

    public static final int drawable_7f0200fc = 0x7f0200fc;

    public static final int drawable_7f0200fd = 0x7f0200fd;

    public static final int drawable_7f0200fe = 0x7f0200fe;

    public static final int drawable_7f0200ff = 0x7f0200ff;

    public static final int drawable_7f020100 = 0x7f020100;

    public static final int drawable_7f020101 = 0x7f020101;

    public static final int drawable_7f020102 = 0x7f020102;

    public static final int drawable_7f020103 = 0x7f020103;

    public static final int drawable_7f020104 = 0x7f020104;

    public static final int drawable_7f020105 = 0x7f020105;

    public static final int drawable_7f020106 = 0x7f020106;

    public static final int drawable_7f020107 = 0x7f020107;

    public static final int drawable_7f020108 = 0x7f020108;

    public static final int drawable_7f020109 = 0x7f020109;

    public static final int drawable_7f02010a = 0x7f02010a;

    public static final int drawable_7f02010b = 0x7f02010b;

    public static final int drawable_7f02010c = 0x7f02010c;

    public static final int drawable_7f02010d = 0x7f02010d;

    public static final int drawable_7f02010e = 0x7f02010e;

    public static final int drawable_7f02010f = 0x7f02010f;

    public static final int drawable_7f020110 = 0x7f020110;

    public static final int drawable_7f020111 = 0x7f020111;

    public static final int drawable_7f020112 = 0x7f020112;

    public static final int drawable_7f020113 = 0x7f020113;

    /**
     * Single value 0x7f020004, declared alone ahead of the last pair of blocks.
     */
    public static final int drawable_7f020004 = 0x7f020004;

    /**
     * Block of 25 consecutive values, 0x7f020148 through 0x7f020160; the next values, 0x7f020161
     * to 0x7f02016a, appear only in the interleaved section above.
     */
    public static final int drawable_7f020148 = 0x7f020148;

    public static final int drawable_7f020149 = 0x7f020149;

    public static final int drawable_7f02014a = 0x7f02014a;

    public static final int drawable_7f02014b = 0x7f02014b;

    public static final int drawable_7f02014c = 0x7f02014c;

    public static final int drawable_7f02014d = 0x7f02014d;

    public static final int drawable_7f02014e = 0x7f02014e;

    public static final int drawable_7f02014f = 0x7f02014f;

    public static final int drawable_7f020150 = 0x7f020150;

    public static final int drawable_7f020151 = 0x7f020151;

    public static final int drawable_7f020152 = 0x7f020152;

    public static final int drawable_7f020153 = 0x7f020153;

    public static final int drawable_7f020154 = 0x7f020154;

    public static final int drawable_7f020155 = 0x7f020155;

    public static final int drawable_7f020156 = 0x7f020156;

    public static final int drawable_7f020157 = 0x7f020157;

    public static final int drawable_7f020158 = 0x7f020158;

    public static final int drawable_7f020159 = 0x7f020159;

    public static final int drawable_7f02015a = 0x7f02015a;

    public static final int drawable_7f02015b = 0x7f02015b;

    public static final int drawable_7f02015c = 0x7f02015c;

    public static final int drawable_7f02015d = 0x7f02015d;

    public static final int drawable_7f02015e = 0x7f02015e;

    public static final int drawable_7f02015f = 0x7f02015f;

    public static final int drawable_7f020160 = 0x7f020160;

    /**
     * Block of 26 consecutive values, 0x7f02012e through 0x7f020147, filling the gap between the
     * blocks ending at 0x7f02012d and starting at 0x7f020148.
     */
    public static final int drawable_7f02012e = 0x7f02012e;

    public static final int drawable_7f02012f = 0x7f02012f;

    public static final int drawable_7f020130 = 0x7f020130;

    public static final int drawable_7f020131 = 0x7f020131;

    public static final int drawable_7f020132 = 0x7f020132;

    public static final int drawable_7f020133 = 0x7f020133;

    public static final int drawable_7f020134 = 0x7f020134;

    public static final int drawable_7f020135 = 0x7f020135;

    public static final int drawable_7f020136 = 0x7f020136;

    public static final int drawable_7f020137 = 0x7f020137;

    public static final int drawable_7f020138 = 0x7f020138;

    public static final int drawable_7f020139 = 0x7f020139;

    public static final int drawable_7f02013a = 0x7f02013a;

    public static final int drawable_7f02013b = 0x7f02013b;

    public static final int drawable_7f02013c = 0x7f02013c;

    public static final int drawable_7f02013d = 0x7f02013d;

    public static final int drawable_7f02013e = 0x7f02013e;

    public static final int drawable_7f02013f = 0x7f02013f;

    public static final int drawable_7f020140 = 0x7f020140;

    public static final int drawable_7f020141 = 0x7f020141;

    public static final int drawable_7f020142 = 0x7f020142;

    public static final int drawable_7f020143 = 0x7f020143;

    public static final int drawable_7f020144 = 0x7f020144;

    public static final int drawable_7f020145 = 0x7f020145;

    public static final int drawable_7f020146 = 0x7f020146;

    public static final int drawable_7f020147 = 0x7f020147;

    /**
     * Closing run of 20 consecutive values, 0x7f020005 through 0x7f020018; its last value sits
     * directly below 0x7f020019, the first field of the class.
     */
    public static final int drawable_7f020005 = 0x7f020005;

    public static final int drawable_7f020006 = 0x7f020006;

    public static final int drawable_7f020007 = 0x7f020007;

    public static final int drawable_7f020008 = 0x7f020008;

    public static final int drawable_7f020009 = 0x7f020009;

    public static final int drawable_7f02000a = 0x7f02000a;

    public static final int drawable_7f02000b = 0x7f02000b;

    public static final int drawable_7f02000c = 0x7f02000c;

    public static final int drawable_7f02000d = 0x7f02000d;

    public static final int drawable_7f02000e = 0x7f02000e;

    public static final int drawable_7f02000f = 0x7f02000f;

    public static final int drawable_7f020010 = 0x7f020010;

    public static final int drawable_7f020011 = 0x7f020011;

    public static final int drawable_7f020012 = 0x7f020012;

    public static final int drawable_7f020013 = 0x7f020013;

    public static final int drawable_7f020014 = 0x7f020014;

    public static final int drawable_7f020015 = 0x7f020015;

    public static final int drawable_7f020016 = 0x7f020016;

    public static final int drawable_7f020017 = 0x7f020017;

    /**
     * Last field; 0x7f020018 plus one equals the value of the first declared field, 0x7f020019.
     */
    public static final int drawable_7f020018 = 0x7f020018;
}
