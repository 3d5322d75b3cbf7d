/*
 * Maps traffic usage to a status key, and a status key to bubble text. statusKey derives the key
 * from the snapshot's used-to-total ratio and TrafficFormatter.getUsageState. fetchPush stores
 * that key, and messageFor turns a key into ActionParams that open MainActivity.
 */
package com.fenneza.fm.dao.push;

import com.fenneza.fm.model.ActionParams;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.common.TrafficFormatter;

/** 根据流量使用状态选择推送状态和气泡文案 */
public final class PushPolicy {

	public static ActionParams messageFor(String status) {
	    	ActionParams params = null;
	    	if (status == null || "no_packge".equals(status)) {
			params = new ActionParams("还未设置套餐，点击设置", false, MainActivity.class, false);
		} else if ("enough_packge_enough".equals(status)) {
			params = new ActionParams("主人，流量满满的，满满的呢！", false, MainActivity.class, true);
		}else if ("over_packge_lack".equals(status)) {
			params = new ActionParams("最近流量用得比较狠哦，是时候考虑升级装备了", false, MainActivity.class, true);
		}else if ("over_pacege".equals(status)) {
			params = new ActionParams("主人！怎么就，怎么就超额了呢..", true, MainActivity.class, false);
		}else if ("over_packge_avoid".equals(status)) {
			params = new ActionParams("主人主人！流量不！多！了！", false, MainActivity.class, false);
		}else if ("over_packge_refuel".equals(status)) {
			params = new ActionParams("主人主人主人！流量流量流量快！超！啦！", true, MainActivity.class, false);
		}else if ("over_packge_push".equals(status)) {
			params = new ActionParams("剩余不多了！要不要精灵帮您加个油？！", true, MainActivity.class, false);
		}else {
	            	params = new ActionParams("主人，流量满满的，满满的呢！", false, MainActivity.class, true);
	        }
	    	return params;
	}

	public static String statusKey(TrafficSnapshot snapshot) {
		String status = "enough_packge";
		// A non-positive total returns no_packge before the ratio is computed, so the division
		// never uses a zero total; snapshot must be non-null.
		if (snapshot.getRxStart() <= 0) {
			status = "no_packge";
			return status;
		}
		double usageRatio = snapshot.getTxStart() * 1.0 / snapshot.getRxStart();
		int state = TrafficFormatter.getUsageState();
		// Example: txStart 850 and rxStart 1000 give a ratio of 0.85, which maps to
		// over_packge_push in state 1 and to enough_packge_enough in state 0. Ratios above 1 fall
		// back to enough_packge in both states.
		switch (state) {
		case 1:
			if (usageRatio < 0.8) {
				status = "over_packge_lack";
			} else if(usageRatio >= 0.8 && usageRatio < 0.95){
				status = "over_packge_push";
			}else if(usageRatio >= 0.95 && usageRatio <= 1){
				status = "over_packge_refuel";
			} else {
				status = "enough_packge";
			}
			break;
		case 2:
			status = "over_pacege";
			break;
		case 3:
			status = "no_packge";
			break;
		case 0:
			if (usageRatio < 0.95) {
				status = "enough_packge_enough";
			} else if (0.95 <= usageRatio && usageRatio < 1) {
				status = "over_packge_avoid";
			} else {
				status = "enough_packge";
			}
			break;
		default:
			status = "enough_packge";
			break;
		}
		return status;
	}

}
