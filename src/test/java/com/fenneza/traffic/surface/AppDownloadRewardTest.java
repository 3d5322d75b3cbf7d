package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenneza.fm.listener.PushManager;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** An app downloaded from the bank's obtain screen, installed and started earns its gift once. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadRewardTest extends AppTesting {

    /** The pager's app-download page, once the pager has made it. */
    private static BankDownLoadApp downloads(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof BankDownLoadApp) {
                return (BankDownLoadApp) pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void installingAListedAppEarnsItsGiftOnce() throws Exception {
        Prefs.put("bank_obtain_tabs", PushManager.fetchFlowConfig(null).flowTabFrame);
        // on mobile data, as the host's network is
        NetworkState.init(app);
        BankObtainActivity obtain = start(BankObtainActivity.class, new Intent(app, BankObtainActivity.class));
        ViewPager pager = (ViewPager) obtain.findViewById(R.id.bank_obtain_viwpage);
        waitFor(() -> downloads(pager) != null && downloads(pager).itemViews != null);
        BankDownLoadApp list = downloads(pager);
        // the list is loaded: its loading overlay is gone
        assertEquals(View.GONE, list.imageContainer.getVisibility());
        assertEquals("阅读", list.appNameText.getText().toString());
        assertEquals("+2M币", list.mpText.getText().toString());

        list.mainFrame.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
        waitFor(() -> "点击安装".equals(list.appNameText.getText().toString()));
        list.mainFrame.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());

        // the system installs the APK, an app with a launcher activity, and tells of it
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = install.getData().getPath();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));

        waitFor(() -> "已完成".equals(list.mpText.getText().toString()));
        assertEquals("阅读 应用安装完成,已完成赠送2M币", ShadowToast.getTextOfLatestToast());
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(2048, server.bank.account(IMSI).bankKb);
        // and raises the month's deposit allowance (200M) as much
        assertEquals(200 * 1024 + 2048, server.bank.account(IMSI).inLimitKb);
        assertEquals(3072, BankDownLoadApp.giftBalance.get());

        // starting it again from the list earns nothing more
        list.mainFrame.performClick();
        waitFor(() -> "已经赠送过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2048, server.bank.account(IMSI).bankKb);
    }
}
