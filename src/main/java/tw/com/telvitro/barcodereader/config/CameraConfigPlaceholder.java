/*
 * Declares an empty package-private class with no fields or methods.
 */
package tw.com.telvitro.barcodereader.config;

final class CameraConfigPlaceholder {}
