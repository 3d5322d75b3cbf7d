/*
 * Keeps the last accepted text of a ReviseActivity amount field and puts it back if the user
 * leaves the field empty. Focus gained clears the field; focus lost either restores the saved text
 * or saves the new one.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.widget.EditText;

import com.fenneza.traffic.surface.common.TrafficFormatter;

final class AmountFocusListener implements View.OnFocusChangeListener {
    final ReviseActivity activity;
    private final EditText input;
    String lastText;

    AmountFocusListener(final ReviseActivity activity, long amount, EditText input) {
        this.activity = activity;
        this.input = input;
        // Dividing by 1048576 turns the raw amount into megabytes, so 3145728 becomes 3.0 before
        // twoDecimalFormat formats it.
        double megabytes = (double) amount / 1048576.0D;
        this.lastText = TrafficFormatter.twoDecimalFormat.format(megabytes);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.input.setText("");
        } else if (this.input.getSelectionEnd() == 0) {
            this.input.setText(this.lastText);
        } else {
            this.lastText = this.input.getText().toString().trim();
        }
    }
}
