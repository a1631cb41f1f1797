/*
 * Orders Camera.Size objects by pixel count, largest first: compare casts both arguments and
 * returns -1 when the first has more pixels. For example 640x480 (307200) sorts before 320x240
 * (76800), and equal areas compare as 0.
 */
package tw.com.telvitro.barcodereader.config;

import android.hardware.Camera;

import java.util.Comparator;

final class CameraSizeComparator5 implements Comparator {
	
	final CameraConfiguration5 configuration; 
	
	CameraSizeComparator5( final CameraConfiguration5 configuration ) {
		
		this.configuration = configuration;
	
	}
	
	private static int compareSizes(Camera.Size a, Camera.Size b) {
		int aPixels = a.height * a.width;
		int bPixels = b.height * b.width;
		if (bPixels < aPixels) {
			return -1;
		}
		if (bPixels > aPixels) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public final int compare(final Object a, final Object b) {
		return compareSizes((Camera.Size) a, (Camera.Size) b);
	}
}
