/*
 * Background request that fetches the recharge shop list for the owning view. doInBackground sends
 * the stored version code, or null when nothing is cached under the "shoplist" key for this
 * subscriber. onSuccess, on code 2000, uses the returned items and saves them under the
 * "shoplist_back_" key, or loads that saved backup when items is null, then passes the list to
 * BuyFlowVerticalView.showItems.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;

import com.fenneza.fm.dao.payload.CategoryList;
import com.fenneza.fm.dao.payload.PreferenceRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.ObjectFileCache;

import java.util.List;

final class ShopListTask extends AsyncRequest {
    final BuyFlowVerticalView owner;

    ShopListTask(BuyFlowVerticalView owner) {
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(int what, Handler hand, Object obj) throws ServerErrorException {
        String versionCode = AppPreferences.getRechargeBzesVersion();
        // Without a cached list, request the full list instead of a version diff
        if (ObjectFileCache.loadObject(this.owner.activity, "shoplist" + PhoneIdentity.getSubscriberId()) == null) {
            versionCode = null;
        }
        return RemoteApi.rechargeBzList(new PreferenceRequest(versionCode));
    }

    @Override
    public final void onSuccess(int what, Object resp) {
        super.onSuccess(what, resp);
        CategoryList items = (CategoryList) resp;
        // Any other code skips the update entirely, so the view keeps whatever it already showed.
        if (items.code == 2000) {
            List list;
            List extItems = items.items;
            // A null item list leads to the last saved backup being shown instead of fresh data,
            // and the shop type is left unchanged.
            if (extItems == null) {
                list = (List) ObjectFileCache.loadObject(this.owner.activity, "shoplist_back_" + PhoneIdentity.getSubscriberId());
            } else {
                list = extItems;
                AppPreferences.saveShopType(items.name);
                ObjectFileCache.saveObject(this.owner.activity, extItems, "shoplist_back_" + PhoneIdentity.getSubscriberId());
            }
            BuyFlowVerticalView.showItems(this.owner, list);
        }
    }
}
