/*
 * Capture loop phases: waiting on a frame decode, showing a result, or shut down.
 */
package tw.com.telvitro.barcodereader;

enum State {
    PREVIEW, SUCCESS, DONE
}
