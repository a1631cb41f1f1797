/*
 * Callback contract for the host of CameraMenuFragment, given the tapped entry's view id.
 */
package tw.com.telvitro.slidingmenu;

public interface CameraMenuListener {

	public abstract void onMenuItemSelected(int menuId);

}
