/*
 * Binds one bottom-menu item to its tab through an index fixed when the item is added, equal to
 * the item's position in the menu.
 */
package com.beldetix.aisoyo.components;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {

    private MenuView menuView;
    private int index;

    MenuItemClickListener(MenuView menuView, int index) {
        this.menuView = menuView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        menuView.showTab(index);
    }
}
