/*
 * Keeps the recharge screen in step with the phone field after every edit. With text present it
 * shows the clear button, strips spaces and, for an 11-character number, validates it, queries
 * packages and shows the bound-user hint when it equals the saved number. Other lengths reset the
 * packages. An empty field resets them and loads the defaults instead.
 */
package com.fenneza.traffic.surface.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenneza.fm.common.AppPreferences;

final class PhoneNumberTextWatcher implements TextWatcher {
    final RechargeFragment owner;

    PhoneNumberTextWatcher(RechargeFragment owner) {
        this.owner = owner;
    }

    /**
     * Only afterTextChanged does work; this and onTextChanged exist because TextWatcher requires
     * them.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.owner.phoneInput.getText().toString().length() > 0) {
            this.owner.contactsButton.setVisibility(View.INVISIBLE);
            this.owner.clearButton.setVisibility(View.VISIBLE);
            // Spaces are removed so formatted input such as "138 0013 8000" counts as 11
            // characters.
            String no = this.owner.phoneInput.getText().toString().replaceAll(" ", "");
            // Only an 11-digit number that passes isValidPhoneNumber is stored in phoneNumber and closes
            // the dropdown.
            if (no.length() == 11) {
                if (RechargeFragment.isValidPhoneNumber(no)) {
                    RechargeFragment.queryPackages(this.owner, no);
                    this.owner.phoneNumber = no;
                    if (this.owner.phoneNumber.equals(AppPreferences.getPhoneNum())) {
                        this.owner.bindUserHint.setVisibility(View.VISIBLE);
                    } else {
                        this.owner.bindUserHint.setVisibility(View.INVISIBLE);
                    }
                    this.owner.phoneInput.dismissDropDown();
                } else {
                    RechargeFragment.resetPackages(this.owner);
                    this.owner.bannerTip.setText("该号码不合法，请输入正确的号码");
                    this.owner.bannerTip.setVisibility(View.VISIBLE);
                }
            } else {
                // Any length other than 11 clears packages; the banner appears only when the first
                // character is not 1, so partial input like "139" stays quiet.
                RechargeFragment.resetPackages(this.owner);
                if (!no.startsWith("1")) {
                    this.owner.bannerTip.setText("该号码不合法，请输入正确的号码");
                    this.owner.bannerTip.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Empty field: clear button hides, contacts button returns, the hint hides, and the
        // default package list replaces the reset one.
        this.owner.clearButton.setVisibility(View.INVISIBLE);
        this.owner.contactsButton.setVisibility(View.VISIBLE);
        this.owner.bindUserHint.setVisibility(View.INVISIBLE);
        RechargeFragment.resetPackages(this.owner);
        this.owner.loadDefaultPackages();
    }
}
