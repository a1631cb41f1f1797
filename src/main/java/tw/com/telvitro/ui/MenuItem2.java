/*
 * Holds a menu entry's title, subtitle, normal and selected icons and position. The constructor
 * and every accessor are private, so instances can be made and read only inside this class.
 */
package tw.com.telvitro.ui;

import android.graphics.drawable.Drawable;

public final class MenuItem2 {
    private String title;
    private String subtitle;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private int index;

    private MenuItem2(String title, String subtitle, Drawable normalIcon,
    Drawable selectedIcon, int index) {
        super();
        // These empty defaults are overwritten by the arguments straight away, so a null argument
        // leaves the field null.
        this.title = "";
        this.subtitle = "";
        this.title = title;
        this.subtitle = subtitle;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.index = index;
    }

    private String getTitle() {
        return title;
    }

    private void setIndex(int i) {
        index = i;
    }

    private void setNormalIcon(Drawable drawable) {
        normalIcon = drawable;
    }

    private void setTitle(String s) {
        title = s;
    }

    private String getSubtitle() {
        return subtitle;
    }

    private void setSelectedIcon(Drawable drawable) {
        selectedIcon = drawable;
    }

    private void setSubtitle(String s) {
        subtitle = s;
    }

    private Drawable getNormalIcon() {
        return normalIcon;
    }

    private Drawable getSelectedIcon() {
        return selectedIcon;
    }

    private int getIndex() {
        return index;
    }
}
