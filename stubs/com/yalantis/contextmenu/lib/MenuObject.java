/*
 * Replacement for the com.yalantis context menu library, which no registry here serves: one row
 * of the menu, its title and icon.
 */
package com.yalantis.contextmenu.lib;

import android.graphics.drawable.Drawable;

public class MenuObject {
    private final String title;
    private Drawable drawable;

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
