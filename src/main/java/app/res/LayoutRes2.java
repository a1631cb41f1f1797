/*
 * Groups layout-named int constants and nothing else: there are no methods and no state. Each
 * value equals the digits in its field name, so callers can use a fixed number through a readable
 * field. The fields are static final and set from literals, so javac copies each value into every
 * class that reads it. Changing a number here therefore takes effect in those classes only after
 * they are recompiled as well.
 */
package app.res;

/**
 * Together the fields cover every integer from 2130903040 to 2130903148 exactly once. That is 109
 * values with no gaps and no repeats, though they are not listed in numeric order.
 */
public final class LayoutRes2 {
    /**
     * This first run climbs by one from 2130903066 to 2130903091. The lower values, 2130903040
     * through 2130903065, appear further down.
     */
    public static final int layout2130903066 = 2130903066;
    public static final int layout2130903067 = 2130903067;
    public static final int layout2130903068 = 2130903068;
    public static final int layout2130903069 = 2130903069;
    public static final int layout2130903070 = 2130903070;
    public static final int layout2130903071 = 2130903071;
    public static final int layout2130903072 = 2130903072;
    public static final int layout2130903073 = 2130903073;
    public static final int layout2130903074 = 2130903074;
    public static final int layout2130903075 = 2130903075;
    public static final int layout2130903076 = 2130903076;
    public static final int layout2130903077 = 2130903077;
    public static final int layout2130903078 = 2130903078;
    public static final int layout2130903079 = 2130903079;
    public static final int layout2130903080 = 2130903080;
    public static final int layout2130903081 = 2130903081;
    public static final int layout2130903082 = 2130903082;
    public static final int layout2130903083 = 2130903083;
    public static final int layout2130903084 = 2130903084;
    public static final int layout2130903085 = 2130903085;
    public static final int layout2130903086 = 2130903086;
    public static final int layout2130903087 = 2130903087;
    public static final int layout2130903088 = 2130903088;
    public static final int layout2130903089 = 2130903089;
    public static final int layout2130903090 = 2130903090;
    public static final int layout2130903091 = 2130903091;
    /**
     * 2130903040 is the smallest value in the class, yet it sits between two runs. Code that
     * assumes source order matches numeric order will misread the sequence.
     */
    public static final int layout2130903040 = 2130903040;
    /**
     * A second run, from 2130903118 to 2130903143, comes before the run that fills the gap left
     * after 2130903091.
     */
    public static final int layout2130903118 = 2130903118;
    public static final int layout2130903119 = 2130903119;
    public static final int layout2130903120 = 2130903120;
    public static final int layout2130903121 = 2130903121;
    public static final int layout2130903122 = 2130903122;
    public static final int layout2130903123 = 2130903123;
    public static final int layout2130903124 = 2130903124;
    public static final int layout2130903125 = 2130903125;
    public static final int layout2130903126 = 2130903126;
    public static final int layout2130903127 = 2130903127;
    public static final int layout2130903128 = 2130903128;
    public static final int layout2130903129 = 2130903129;
    public static final int layout2130903130 = 2130903130;
    public static final int layout2130903131 = 2130903131;
    public static final int layout2130903132 = 2130903132;
    public static final int layout2130903133 = 2130903133;
    public static final int layout2130903134 = 2130903134;
    public static final int layout2130903135 = 2130903135;
    public static final int layout2130903136 = 2130903136;
    public static final int layout2130903137 = 2130903137;
    public static final int layout2130903138 = 2130903138;
    public static final int layout2130903139 = 2130903139;
    public static final int layout2130903140 = 2130903140;
    public static final int layout2130903141 = 2130903141;
    public static final int layout2130903142 = 2130903142;
    public static final int layout2130903143 = 2130903143;
    /**
     * This run of 26 values, from 2130903092 to 2130903117, joins the first run to the run just
     * above it.
     */
    public static final int layout2130903092 = 2130903092;
    public static final int layout2130903093 = 2130903093;
    public static final int layout2130903094 = 2130903094;
    public static final int layout2130903095 = 2130903095;
    public static final int layout2130903096 = 2130903096;
    public static final int layout2130903097 = 2130903097;
    public static final int layout2130903098 = 2130903098;
    public static final int layout2130903099 = 2130903099;
    public static final int layout2130903100 = 2130903100;
    public static final int layout2130903101 = 2130903101;
    public static final int layout2130903102 = 2130903102;
    public static final int layout2130903103 = 2130903103;
    public static final int layout2130903104 = 2130903104;
    public static final int layout2130903105 = 2130903105;
    public static final int layout2130903106 = 2130903106;
    public static final int layout2130903107 = 2130903107;
    public static final int layout2130903108 = 2130903108;
    public static final int layout2130903109 = 2130903109;
    public static final int layout2130903110 = 2130903110;
    public static final int layout2130903111 = 2130903111;
    public static final int layout2130903112 = 2130903112;
    public static final int layout2130903113 = 2130903113;
    public static final int layout2130903114 = 2130903114;
    public static final int layout2130903115 = 2130903115;
    public static final int layout2130903116 = 2130903116;
    public static final int layout2130903117 = 2130903117;
    /**
     * 2130903041 stands alone here, directly after the run that ends at 2130903117.
     */
    public static final int layout2130903041 = 2130903041;
    /**
     * These five values, from 2130903144 to 2130903148, are the highest numbers in the class.
     */
    public static final int layout2130903144 = 2130903144;
    public static final int layout2130903145 = 2130903145;
    public static final int layout2130903146 = 2130903146;
    public static final int layout2130903147 = 2130903147;
    public static final int layout2130903148 = 2130903148;
    /**
     * The closing run, from 2130903042 to 2130903065, completes the low end of the range. Any new
     * constant given a number from 2130903040 to 2130903148 would repeat an existing value.
     */
    public static final int layout2130903042 = 2130903042;
    public static final int layout2130903043 = 2130903043;
    public static final int layout2130903044 = 2130903044;
    public static final int layout2130903045 = 2130903045;
    public static final int layout2130903046 = 2130903046;
    public static final int layout2130903047 = 2130903047;
    public static final int layout2130903048 = 2130903048;
    public static final int layout2130903049 = 2130903049;
    public static final int layout2130903050 = 2130903050;
    public static final int layout2130903051 = 2130903051;
    public static final int layout2130903052 = 2130903052;
    public static final int layout2130903053 = 2130903053;
    public static final int layout2130903054 = 2130903054;
    public static final int layout2130903055 = 2130903055;
    public static final int layout2130903056 = 2130903056;
    public static final int layout2130903057 = 2130903057;
    public static final int layout2130903058 = 2130903058;
    public static final int layout2130903059 = 2130903059;
    public static final int layout2130903060 = 2130903060;
    public static final int layout2130903061 = 2130903061;
    public static final int layout2130903062 = 2130903062;
    public static final int layout2130903063 = 2130903063;
    public static final int layout2130903064 = 2130903064;
    /**
     * 2130903065 is listed last, yet it directly precedes 2130903066 at the head of the class,
     * which closes the range with no gap.
     */
    public static final int layout2130903065 = 2130903065;
}
