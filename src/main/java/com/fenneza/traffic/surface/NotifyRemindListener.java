/*
 * Saves the inverse of the checkbox state under "notify_not_remind". Checking the box stores false
 * and unchecking it stores true.
 */
package com.fenneza.traffic.surface;

import android.widget.CompoundButton;

import com.fenneza.lib.prefs.Prefs;

final class NotifyRemindListener implements CompoundButton.OnCheckedChangeListener {
    final NotifyPopActivity activity;

    NotifyRemindListener(final NotifyPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Prefs.put("notify_not_remind", Boolean.valueOf(false));
        } else {
            Prefs.put("notify_not_remind", Boolean.valueOf(true));
        }

    }
}
