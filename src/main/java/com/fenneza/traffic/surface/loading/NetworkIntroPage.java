/*
 * Shows the app's first screen and picks its layout from the SIM state and a stored agreement
 * flag. With no subscriber id, it only inflates a no-SIM layout. Otherwise it goes fullscreen and
 * starts a StartupTask. It then shows either a terms page, where the checkbox gates the agree
 * button, or, once agreement is stored, an intro that IntroHandler ends after 2 seconds.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.startup.StartupTask;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.ProtocolActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ToastUtil;

public final class NetworkIntroPage extends LoadingClickListener {

    Button agreeButton;

    CheckBox agreeBox;

    public NetworkIntroPage(MainActivity activity) {
        super(activity);

        // An empty or null subscriber id takes this branch, which wires no listeners and neither
        // starts StartupTask nor calls onIntroFinished.
        if (TextUtils.isEmpty(PhoneIdentity.getSubscriberId())) {
            LayoutInflater flayout = activity.getLayoutInflater();
            flayout.inflate(R.layout.introduce_activity_nosim, activity.contentContainer);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Until markFuture4000000Set has run, the agreement layout is shown instead of the
            // timed intro.
            if (!AppPreferences.isFuture4000000Set()) {
                LayoutInflater flayout = activity.getLayoutInflater();
                View layout = flayout.inflate(R.layout.traffic_layout_new_future, activity.contentContainer);
                agreeButton = (Button) layout.findViewById(R.id.btn_layout_new_future);
                agreeButton.setOnClickListener(this);
                agreeBox = (CheckBox) layout.findViewById(R.id.startup_ckbox_agree);
                agreeBox.setOnClickListener(this);
                layout.findViewById(R.id.startup_tv_protocol).setOnClickListener(this);
            } else {
                LayoutInflater flayout = activity.getLayoutInflater();
                flayout.inflate(R.layout.introduce_activity, activity.contentContainer);
                // The handler field's initializer runs before the constructor body, so it is
                // already set here. The message ends the intro after 2000 ms.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
            final StartupTask clienter = new StartupTask();
            clienter.execute();
        }
    }

    Handler handler = new IntroHandler(this, Looper.getMainLooper());

    @Override
    public final void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_layout_new_future:
                // The flag is stored only when the box is checked, so later launches go straight
                // to the timed intro.
                if (agreeBox.isChecked()) {
                    activity.onIntroFinished();
                    AppPreferences.markFuture4000000Set();
                } else {
                    ToastUtil.showToast("请确认同意条款");
                }
                break;
            case R.id.startup_ckbox_agree:
                if (agreeBox.isChecked()) {
                    agreeButton.setEnabled(true);
                } else {
                    agreeButton.setEnabled(false);
                }
                break;
            // Opens the terms in ProtocolActivity without changing the agreement state.
            case R.id.startup_tv_protocol: {
                Intent intent = new Intent(
                        activity,
                        ProtocolActivity.class
                );
                activity.startActivity(intent);
            }
            break;
        }
    }
}
