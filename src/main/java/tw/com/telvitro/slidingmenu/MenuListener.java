/*
 * Callback contract for MenuFragment's host, called with the resource id of the tapped menu entry.
 */
package tw.com.telvitro.slidingmenu;

public interface MenuListener {

	public abstract void onMenuItemSelected(int menuId);

}
