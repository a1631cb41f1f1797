/*
 * Declares an empty package-private final class with no members.
 */
package tw.com.telvitro.sync;

final class SyncPlaceholder {}
