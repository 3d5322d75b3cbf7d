/*
 * Dialog shown after an order is submitted. getInfo builds the title and message, and adds a hint
 * from the stored PageDetail when one exists. createContentView returns null. createButtons builds
 * one OK button centred in its own layout, and confirming closes the dialog.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class OrderSuccessDialog extends ConfirmDialog {

    final BaseActivity owner;

    OrderSuccessDialog(BaseActivity paramPaymentOptionDialog, Context paramContext) {
        super(paramContext);
        this.owner = paramPaymentOptionDialog;
    }

    @Override
    public final ConfirmDialogInfo getInfo() {

        // Null when nothing is stored; the message then stops before the hint.
        PageDetail localOperatorInfo = AppPreferences.getTrafficReviseResponse();

        ConfirmDialogInfo localC = new ConfirmDialogInfo(this);

        if (localOperatorInfo == null) {

            localC.message = "订单已提交，运营商会下发订购成功短信，请注意查收！\n你的套餐信息更新可能会延时.";

        } else {

            // The PageDetail's title and then its description are inserted into the hint sentence,
            // in that order.
            localC.message = ("订单已提交，运营商会下发订购成功短信，请注意查收！\n你的套餐信息更新可能会延时.如未收到短信提示，可发送" + localOperatorInfo.title + "到" + localOperatorInfo.description + "查询！");

        }

        localC.title = "信息";

        return localC;
    }

    @Override
    public final View createContentView() {
        return null;
    }

    @Override
    public final View createButtons() {

        LinearLayout buttonLayout = new LinearLayout(getContext());

        buttonLayout.setGravity(17);

        // The button is 120 dip wide, converted to pixels for the current screen.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(DimensionUtil.dip.toPx(120.0F),
                -2);


        // The button is stored in the inherited okButton field, not a local variable.
        this.okButton = new Button(getContext());

        this.okButton.setTextSize(14.0F);

        this.okButton.setTextColor(Color.parseColor("#ffffff"));


        this.okButton.setBackgroundResource(R.drawable.set_save_btn);

        buttonLayout.addView(this.okButton, buttonLayoutParams);

        return buttonLayout;

    }

    @Override
    public final void onCancel(ConfirmDialog paramInputDialog) {

    }

    @Override
    public final void onConfirm(ConfirmDialog paramInputDialog) {

        // Confirming only closes the dialog; onCancel does nothing.
        paramInputDialog.cancel();

    }
}
