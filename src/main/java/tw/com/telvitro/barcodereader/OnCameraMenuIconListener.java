package tw.com.telvitro.barcodereader;

/**
 * Implemented by activities that host a {@link CameraFragment} to receive
 * clicks on its menu icons.
 */
public interface OnCameraMenuIconListener {
    /** Menu icon listener */
	public void onCameraMenuIconClicked(int id);
}
