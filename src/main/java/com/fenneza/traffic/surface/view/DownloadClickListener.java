/*
 * Download-button click handler that acts on the owner's item according to its state. It uses
 * DownloadStarter, an install, or launchApp followed by the app's startTask with byte 2 for state
 * 6. It does nothing when there is no item.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

import com.fenneza.traffic.surface.BankDownLoadApp;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.skymobi.util.FileHashUtil;
import com.skymobi.download.DownloadFileChecker;
import com.skymobi.download.DownloadStarter;
import com.fenneza.lib.net.NetworkState;

final class DownloadClickListener implements View.OnClickListener {

	final MyRealativeLayout owner;

	DownloadClickListener(MyRealativeLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.item == null) {
			return;
		}
		switch (owner.item.getState()) {
		case -1:
			owner.item.setState(2);
			DownloadStarter.start(owner.context,
					owner.item);
			break;
		case 1:
			// On network type 1, a mobile-data warning comes first, and its confirm button then
			// opens the owner's limit dialog; other network types go straight to the limit dialog.
			if (NetworkState.networkType == 1) {
				MobileDataWarningDialog dialog = new MobileDataWarningDialog(
						this, owner.context, "温馨提示", "你当前使用的是数据网络,建议使用WIFI环境下载,省流量妥妥的。");
				dialog.show();
			} else {
				owner.showLimitDialog();
			}
			break;
		case 2:
			// States 2 and 3 both restart with state -1, while state -1 itself moves to 2.
			owner.item
					.setState(-1);
			DownloadStarter.start(owner.context,
					owner.item);
			break;
		case 3:
			owner.item
					.setState(-1);
			DownloadStarter.start(owner.context,
					owner.item);
			break;
		case 4:
			if (DownloadFileChecker.isFileReady(owner.context, owner.item)) {
				FileHashUtil.installApk(owner.context, owner.item.filePath);
			} else {
				// If the file check fails, the item drops back to state 1 instead of being
				// installed.
				owner.item
						.setState(1);
			}
			break;
		case 6: {
			// State 6 does nothing when rewardId is -1 or the gift balance is zero or less.
			if (owner.item.rewardId == -1) {
				break;
			}
			boolean enabled = BankDownLoadApp.giftBalance.get() > 0;
			if (!enabled) {
				break;
			}
			if (NetworkState.networkType == 0) {
				ToastUtil.showToast("网络原因赠送失败，请检查网络进行重试");
			} else {
				try {
					FileHashUtil.launchApp(owner.context, owner.item.packageName);
					owner.app.startTask(owner.item, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
					String message = "异常" + e.toString();
					ToastUtil.showToast(message);
					return;
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
