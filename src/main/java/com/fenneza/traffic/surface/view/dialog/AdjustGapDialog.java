/*
 * Dialog offering four radio choices for an adjustment interval. onCreate preselects the button
 * matching the stored revise-time cycle and records its id, which getSelectedId then reports.
 * Listeners given through the two setters are attached to the group and to each button. Both
 * setters must be called before the dialog is first shown, because onCreate reads them only then.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.R;

public final class AdjustGapDialog extends Dialog {
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;
    private RadioGroup radioGroup;
    /**
     * Defaults to adjust_time_two so getSelectedId returns a valid id even before onCreate runs.
     */
    private int selectedId = R.id.adjust_time_two;

    public final int getSelectedId() {
        return this.selectedId;
    }

    public AdjustGapDialog(Context context) {
        super(context, R.style.AdjustGapDialog);
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adjust_gap);
        setCanceledOnTouchOutside(true);
        this.radioGroup = (RadioGroup) findViewById(R.id.adjust_radioGroup);
        RadioButton radioButton_one = (RadioButton) findViewById(R.id.adjust_time_one);
        RadioButton radioButton_two = (RadioButton) findViewById(R.id.adjust_time_two);
        RadioButton radioButton_three = (RadioButton) findViewById(R.id.adjust_time_three);
        RadioButton radioButton_four = (RadioButton) findViewById(R.id.adjust_time_four);
        // Exact matches choose buttons one to three, any value of 1728000000 or more chooses four,
        // and everything else, such as 0 or 100000000, falls back to button two.
        long reviseTimeCycle = AppPreferences.getReviseTimeCycle();
        if (reviseTimeCycle == 86400000) {
            radioButton_one.setChecked(true);
            this.selectedId = R.id.adjust_time_one;
        } else if (reviseTimeCycle == 259200000) {
            radioButton_two.setChecked(true);
            this.selectedId = R.id.adjust_time_two;
        } else if (reviseTimeCycle == 604800000) {
            radioButton_three.setChecked(true);
            this.selectedId = R.id.adjust_time_three;
        } else if (reviseTimeCycle >= 1728000000) {
            radioButton_four.setChecked(true);
            this.selectedId = R.id.adjust_time_four;
        } else {
            radioButton_two.setChecked(true);
            this.selectedId = R.id.adjust_time_two;
        }
        // Listeners are attached only when set before onCreate; setting one later does not reach
        // these views.
        if (this.checkedChangeListener != null) {
            this.radioGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        }
        if (this.clickListener != null) {
            radioButton_one.setOnClickListener(this.clickListener);
            radioButton_two.setOnClickListener(this.clickListener);
            radioButton_three.setOnClickListener(this.clickListener);
            radioButton_four.setOnClickListener(this.clickListener);
        }
    }
}
