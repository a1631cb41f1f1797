/*
 * An empty package-private class with no members or behaviour.
 */
package tw.com.telvitro.barcodereader;

final class Placeholder {
}
