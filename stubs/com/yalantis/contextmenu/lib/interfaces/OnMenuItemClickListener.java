/*
 * Replacement for the com.yalantis context menu library, which no registry here serves: told which
 * row of the menu was tapped.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
