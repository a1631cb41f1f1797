/*
 * Mutable record of an export field's name, value, summary, position and enabled flag; the
 * constructor always sets enabled to true.
 */
package tw.com.telvitro.export;

public final class DataField2 {
    public String name;
    public String value;
    public String summary;
    public int position;
    public boolean enabled;

    public DataField2(String nm, String vl, String summry, int pos, boolean enbl) {
        name = nm;
        value = vl;
        summary = summry;
        position = pos;
        enabled = true;
    }
}
