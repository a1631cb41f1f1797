/*
 * Holds the OR-ed decoder format flags, starting from 2, and whether an inverted retry is made.
 */
package tw.com.telvitro.barcodereader;

public final class DecodeConfig {
    public int formats = 2;
    public boolean invertImage;
}
