/*
 * Applies the calibration interval picked in MoreActivity's AdjustGapDialog. Each known radio
 * button checks itself and saves the interval in milliseconds (86400000 is one day). It then
 * updates the label on the activity, reports the choice and closes the dialog. The daily,
 * three-day and weekly choices also reschedule the repeating calibration alarm. An unknown id
 * changes nothing and leaves the dialog open.
 */
package com.fenneza.traffic.surface;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenneza.fm.common.AlarmUtils;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.revise.CalibrateCycleReceiver;
import com.fenneza.traffic.surface.view.dialog.AdjustGapDialog;

final class CalibrateCycleListener implements RadioGroup.OnCheckedChangeListener {
    final MoreActivity activity;
    private final AdjustGapDialog dialog;

    CalibrateCycleListener(MoreActivity activity, AdjustGapDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int radioButtonId) {
        switch (radioButtonId) {
            case R.id.adjust_time_four:
                RadioButton neverButton = (RadioButton) group.findViewById(R.id.adjust_time_four);
                neverButton.setChecked(true);
                // This choice stores 20 days and, unlike the other three, does not touch the
                // alarm.
                AppPreferences.saveReviseTimeCycle(86400000L * 20L);
                activity.intervalText.setText("从不");
                BuriedReporter.reportTimeGap("从不");
                dialog.dismiss();
                break;
            case R.id.adjust_time_one:
                RadioButton dailyButton = (RadioButton) group.findViewById(R.id.adjust_time_one);
                dailyButton.setChecked(true);
                AppPreferences.saveReviseTimeCycle(86400000L);
                activity.intervalText.setText("每天");
                BuriedReporter.reportTimeGap("每天");
                // Cancelling under the same id and action before setting means a single
                // calibration alarm stays scheduled, at the new interval.
                AlarmUtils.cancelAlarm(421566, CalibrateCycleReceiver.alarmAction);
                AlarmUtils.setAlarm(86400000L, 421566, CalibrateCycleReceiver.alarmAction);
                dialog.dismiss();
                break;
            case R.id.adjust_time_three:
                RadioButton weeklyButton = (RadioButton) group.findViewById(R.id.adjust_time_three);
                weeklyButton.setChecked(true);
                AppPreferences.saveReviseTimeCycle(86400000L * 7L);
                activity.intervalText.setText("一周");
                BuriedReporter.reportTimeGap("一周");
                AlarmUtils.cancelAlarm(421566, CalibrateCycleReceiver.alarmAction);
                AlarmUtils.setAlarm(86400000L * 7L, 421566, CalibrateCycleReceiver.alarmAction);
                dialog.dismiss();
                break;
            case R.id.adjust_time_two:
                RadioButton threeDayButton = (RadioButton) group.findViewById(R.id.adjust_time_two);
                threeDayButton.setChecked(true);
                AppPreferences.saveReviseTimeCycle(3 * 86400000L);
                activity.intervalText.setText("三天");
                BuriedReporter.reportTimeGap("三天");
                AlarmUtils.cancelAlarm(421566, CalibrateCycleReceiver.alarmAction);
                AlarmUtils.setAlarm(3L * 86400000L, 421566, CalibrateCycleReceiver.alarmAction);
                dialog.dismiss();
        }

    }
}
