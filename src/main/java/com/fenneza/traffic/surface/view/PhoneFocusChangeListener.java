/*
 * Reacts to focus changes on the phone number field of a RechargeFragment. Gaining focus refreshes
 * the history adapter and opens its dropdown, and if text is present swaps the contacts button for
 * the clear button. Losing focus measures the text with spaces removed, flags a non-empty number
 * that is not 11 characters in the banner, then swaps the buttons back.
 */
package com.fenneza.traffic.surface.view;

import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class PhoneFocusChangeListener implements View.OnFocusChangeListener {
    final RechargeFragment owner;

    PhoneFocusChangeListener(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Log.d("TEST", "onFocusChange **** hasFocus = " + hasFocus);
        AutoCompleteTextView phoneInput = (AutoCompleteTextView) v;
        if (hasFocus) {
            this.owner.historyAdapter.notifyDataSetChanged();
            phoneInput.showDropDown();
            if (this.owner.phoneInput.getText().toString().length() > 0) {
                this.owner.contactsButton.setVisibility(View.INVISIBLE);
                this.owner.clearButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        String text = this.owner.phoneInput.getText().toString();
        // Example: "138 0013 800" strips to 10 characters, so the banner shows; an empty field
        // shows nothing, and exactly 11 passes.
        if (text.replaceAll(" ", "").length() > 0 && text.replaceAll(" ", "").length() != 11) {
            this.owner.bannerTip.setText("手机号码不合法");
            this.owner.bannerTip.setVisibility(View.VISIBLE);
        }
        if (text.length() > 0) {
            this.owner.clearButton.setVisibility(View.INVISIBLE);
            this.owner.contactsButton.setVisibility(View.VISIBLE);
        }
    }
}
