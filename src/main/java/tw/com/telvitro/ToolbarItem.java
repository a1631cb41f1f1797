package tw.com.telvitro;

/**
 * One action-bar entry of the result screen: menu id, title and icon.
 */
final class ToolbarItem {
	final int id;
	final int titleResId;
	final int iconResId;

	ToolbarItem(final int id, final int titleResId, final int iconResId) {
		this.id = id;
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}
}
