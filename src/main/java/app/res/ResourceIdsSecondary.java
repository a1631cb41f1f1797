/*
 * Holds 165 int constants, one for each value from 0x7F0B0000 to 0x7F0B00A4 inclusive, each named
 * by the eight hex digits of its own value and written in decimal. The class has no methods or
 * state beyond these fields, so all it does is give names to fixed numbers that other code refers
 * to. Because every field is static, final and set from a literal, Java treats each one as a
 * compile-time constant: users get the number copied into their own class files and may use it as
 * a switch case label. The order of the declarations does not follow numeric order and carries no
 * meaning.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed, and every member is static, so callers read the
 * constants through the class name without an instance.
 */
public final class ResourceIdsSecondary {

	/**
	 * The decimal literal must equal the hex in the name: 0x7F0B0000 is 2131427328 and 0xA2 is
	 * 162, so 2131427328 + 162 gives 2131427490. The compiler checks neither side, so changing the
	 * literal without the name, or the name without the literal, breaks that match silently.
	 */
	public static final int ID_7F0B00A2 = 2131427490;
	public static final int ID_7F0B005B = 2131427419;
	public static final int ID_7F0B0082 = 2131427458;
	public static final int ID_7F0B0076 = 2131427446;
	public static final int ID_7F0B0077 = 2131427447;
	public static final int ID_7F0B005C = 2131427420;
	public static final int ID_7F0B0080 = 2131427456;
	public static final int ID_7F0B0075 = 2131427445;
	public static final int ID_7F0B0079 = 2131427449;
	public static final int ID_7F0B007A = 2131427450;
	public static final int ID_7F0B0081 = 2131427457;
	public static final int ID_7F0B007F = 2131427455;
	/**
	 * Across the whole class the low byte runs from 0x00 to 0xA4 with no value skipped or
	 * repeated, so the first free value above the block is 0x7F0B00A5, which is 2131427493.
	 */
	public static final int ID_7F0B0048 = 2131427400;
	public static final int ID_7F0B0053 = 2131427411;
	public static final int ID_7F0B0055 = 2131427413;
	public static final int ID_7F0B0054 = 2131427412;
	public static final int ID_7F0B0003 = 2131427331;
	public static final int ID_7F0B0018 = 2131427352;
	public static final int ID_7F0B0020 = 2131427360;
	public static final int ID_7F0B002B = 2131427371;
	public static final int ID_7F0B0028 = 2131427368;
	public static final int ID_7F0B0025 = 2131427365;
	public static final int ID_7F0B0035 = 2131427381;
	public static final int ID_7F0B004C = 2131427404;
	public static final int ID_7F0B0050 = 2131427408;
	public static final int ID_7F0B0052 = 2131427410;
	public static final int ID_7F0B0051 = 2131427409;
	public static final int ID_7F0B004A = 2131427402;
	public static final int ID_7F0B0043 = 2131427395;
	public static final int ID_7F0B0045 = 2131427397;
	public static final int ID_7F0B004D = 2131427405;
	public static final int ID_7F0B004F = 2131427407;
	public static final int ID_7F0B004E = 2131427406;
	public static final int ID_7F0B0049 = 2131427401;
	public static final int ID_7F0B0038 = 2131427384;
	public static final int ID_7F0B003B = 2131427387;
	public static final int ID_7F0B003C = 2131427388;
	public static final int ID_7F0B0039 = 2131427385;
	public static final int ID_7F0B003A = 2131427386;
	public static final int ID_7F0B003F = 2131427391;
	public static final int ID_7F0B0040 = 2131427392;
	public static final int ID_7F0B003D = 2131427389;
	public static final int ID_7F0B003E = 2131427390;
	public static final int ID_7F0B004B = 2131427403;
	public static final int ID_7F0B0047 = 2131427399;
	public static final int ID_7F0B0041 = 2131427393;
	public static final int ID_7F0B0042 = 2131427394;
	public static final int ID_7F0B0044 = 2131427396;
	public static final int ID_7F0B0046 = 2131427398;
	public static final int ID_7F0B0056 = 2131427414;
	public static final int ID_7F0B0057 = 2131427415;
	public static final int ID_7F0B0058 = 2131427416;
	public static final int ID_7F0B005A = 2131427418;
	public static final int ID_7F0B0059 = 2131427417;
	public static final int ID_7F0B00A3 = 2131427491;
	public static final int ID_7F0B0078 = 2131427448;
	/**
	 * These are compile-time constants, so a changed value here does not reach classes that were
	 * compiled against the old number until those classes are recompiled too.
	 */
	public static final int ID_7F0B0002 = 2131427330;
	public static final int ID_7F0B0004 = 2131427332;
	public static final int ID_7F0B0005 = 2131427333;
	public static final int ID_7F0B000C = 2131427340;
	public static final int ID_7F0B000F = 2131427343;
	public static final int ID_7F0B0009 = 2131427337;
	public static final int ID_7F0B0012 = 2131427346;
	public static final int ID_7F0B0014 = 2131427348;
	public static final int ID_7F0B0016 = 2131427350;
	public static final int ID_7F0B0019 = 2131427353;
	public static final int ID_7F0B0021 = 2131427361;
	public static final int ID_7F0B0023 = 2131427363;
	public static final int ID_7F0B002C = 2131427372;
	public static final int ID_7F0B0006 = 2131427334;
	public static final int ID_7F0B0007 = 2131427335;
	public static final int ID_7F0B0008 = 2131427336;
	public static final int ID_7F0B000D = 2131427341;
	public static final int ID_7F0B000E = 2131427342;
	public static final int ID_7F0B0010 = 2131427344;
	public static final int ID_7F0B0011 = 2131427345;
	public static final int ID_7F0B000A = 2131427338;
	public static final int ID_7F0B000B = 2131427339;
	/**
	 * Neighbouring values are often declared far apart, as 0x13 here and 0x12 further up, so
	 * finding a constant by its value means searching for the name rather than scanning positions.
	 */
	public static final int ID_7F0B0013 = 2131427347;
	public static final int ID_7F0B0015 = 2131427349;
	public static final int ID_7F0B0017 = 2131427351;
	public static final int ID_7F0B001A = 2131427354;
	public static final int ID_7F0B001B = 2131427355;
	public static final int ID_7F0B0022 = 2131427362;
	public static final int ID_7F0B0024 = 2131427364;
	public static final int ID_7F0B002D = 2131427373;
	public static final int ID_7F0B001D = 2131427357;
	public static final int ID_7F0B002A = 2131427370;
	public static final int ID_7F0B001F = 2131427359;
	public static final int ID_7F0B002F = 2131427375;
	public static final int ID_7F0B0031 = 2131427377;
	public static final int ID_7F0B0033 = 2131427379;
	public static final int ID_7F0B0037 = 2131427383;
	public static final int ID_7F0B0027 = 2131427367;
	public static final int ID_7F0B001C = 2131427356;
	public static final int ID_7F0B0029 = 2131427369;
	public static final int ID_7F0B001E = 2131427358;
	public static final int ID_7F0B002E = 2131427374;
	public static final int ID_7F0B0030 = 2131427376;
	public static final int ID_7F0B0032 = 2131427378;
	public static final int ID_7F0B0036 = 2131427382;
	public static final int ID_7F0B0026 = 2131427366;
	public static final int ID_7F0B0034 = 2131427380;
	/**
	 * ID_7F0B00A4 holds the highest value in the class: 0xA4 is 164, so 2131427328 + 164 gives
	 * 2131427492.
	 */
	public static final int ID_7F0B00A4 = 2131427492;
	public static final int ID_7F0B0070 = 2131427440;
	public static final int ID_7F0B0086 = 2131427462;
	public static final int ID_7F0B009A = 2131427482;
	public static final int ID_7F0B009B = 2131427483;
	public static final int ID_7F0B0095 = 2131427477;
	public static final int ID_7F0B007D = 2131427453;
	public static final int ID_7F0B007E = 2131427454;
	public static final int ID_7F0B006F = 2131427439;
	public static final int ID_7F0B006E = 2131427438;
	public static final int ID_7F0B006D = 2131427437;
	public static final int ID_7F0B0066 = 2131427430;
	public static final int ID_7F0B0067 = 2131427431;
	public static final int ID_7F0B0065 = 2131427429;
	/**
	 * ID_7F0B0000 is the lowest value and the base that the others add to: 0x7F shifted left by 24
	 * is 2130706432, 0x0B shifted left by 16 is 720896, and their sum is 2131427328.
	 */
	public static final int ID_7F0B0000 = 2131427328;
	public static final int ID_7F0B0001 = 2131427329;
	public static final int ID_7F0B0098 = 2131427480;
	public static final int ID_7F0B0083 = 2131427459;
	public static final int ID_7F0B007B = 2131427451;
	public static final int ID_7F0B0084 = 2131427460;
	public static final int ID_7F0B009C = 2131427484;
	public static final int ID_7F0B009F = 2131427487;
	public static final int ID_7F0B009E = 2131427486;
	public static final int ID_7F0B009D = 2131427485;
	public static final int ID_7F0B0074 = 2131427444;
	public static final int ID_7F0B0096 = 2131427478;
	public static final int ID_7F0B0072 = 2131427442;
	public static final int ID_7F0B0085 = 2131427461;
	public static final int ID_7F0B0087 = 2131427463;
	public static final int ID_7F0B0088 = 2131427464;
	public static final int ID_7F0B00A0 = 2131427488;
	public static final int ID_7F0B00A1 = 2131427489;
	/**
	 * No two constants share a value, because each name is unique and each value equals its name;
	 * a repeated value under a different name would still compile, so that rule rests on the
	 * naming alone.
	 */
	public static final int ID_7F0B0099 = 2131427481;
	public static final int ID_7F0B005D = 2131427421;
	public static final int ID_7F0B005F = 2131427423;
	public static final int ID_7F0B0061 = 2131427425;
	public static final int ID_7F0B008F = 2131427471;
	public static final int ID_7F0B0093 = 2131427475;
	public static final int ID_7F0B0062 = 2131427426;
	public static final int ID_7F0B0060 = 2131427424;
	public static final int ID_7F0B0063 = 2131427427;
	public static final int ID_7F0B007C = 2131427452;
	public static final int ID_7F0B008E = 2131427470;
	public static final int ID_7F0B0071 = 2131427441;
	public static final int ID_7F0B0090 = 2131427472;
	public static final int ID_7F0B0092 = 2131427474;
	public static final int ID_7F0B006A = 2131427434;
	public static final int ID_7F0B0068 = 2131427432;
	public static final int ID_7F0B0069 = 2131427433;
	public static final int ID_7F0B006B = 2131427435;
	public static final int ID_7F0B006C = 2131427436;
	public static final int ID_7F0B008A = 2131427466;
	public static final int ID_7F0B008D = 2131427469;
	public static final int ID_7F0B0089 = 2131427465;
	public static final int ID_7F0B008C = 2131427468;
	public static final int ID_7F0B008B = 2131427467;
	public static final int ID_7F0B0073 = 2131427443;
	public static final int ID_7F0B0094 = 2131427476;
	public static final int ID_7F0B0091 = 2131427473;
	public static final int ID_7F0B0064 = 2131427428;
	public static final int ID_7F0B0097 = 2131427479;
	/**
	 * The last field declared is 0x7F0B005E: 0x5E is 94, so the literal is 2131427328 + 94 =
	 * 2131427422, and its place at the end has nothing to do with its value.
	 */
	public static final int ID_7F0B005E = 2131427422;
}
