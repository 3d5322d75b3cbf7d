/*
 * Carries the title a BuyOptionDialog shows, linked to that dialog.
 */
package com.fenneza.traffic.surface.view.dialog;

public final class DialogContent {
    final BuyOptionDialog dialog;
    public String title;

    public DialogContent(BuyOptionDialog dialog) {
        this.dialog = dialog;
    }
}
