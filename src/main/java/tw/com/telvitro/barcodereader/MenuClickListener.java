/*
 * Closes the slide menu through hide when the tap area is clicked, unless the menu container is
 * already gone.
 */
package tw.com.telvitro.barcodereader;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final SlideMenuLayout owner;

	MenuClickListener(SlideMenuLayout slidemenulayout) {
		owner = slidemenulayout;
	}

	public final void onClick(View view) {
		if (owner.menuContainer.getVisibility() == View.GONE) {
			return;
		}
		owner.hide();
	}
}
