/*
 * Hosts a RechargeFragment built with this view. The constructor inflates the layout and commits a
 * transaction that replaces whatever is in flow_shop_main_layout with a new fragment. It then adds
 * the inflated layout so that it fills this view. Every construction creates and installs a new
 * fragment.
 */
package com.fenneza.traffic.surface.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.contract.Marker;

/**
 * 
 * <pre>
 * <b>Summary:</b>
 * 流量商店主View
 * </pre>
 */
@SuppressLint("NewApi")
public class FlowShopView extends LinearLayout implements Marker {
    private Context context;
    
    private FragmentActivity activity;
    
    private FragmentManager fragmentManager;
    
    private FragmentTransaction fragmentTransaction;
    
    private RechargeFragment shopFragment;

    public FlowShopView(Context context) {
        this(context, null);
    }
    
    public FlowShopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlowShopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        // The context must be a FragmentActivity, because any other Context makes this cast throw
        // ClassCastException.
        this.activity = (FragmentActivity)this.context;
        View rootView = null;
        rootView = LayoutInflater.from(context).inflate(R.layout.flow_shop_view_layout, null);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        shopFragment = new RechargeFragment(this);
        // commit() schedules the transaction instead of running it at once, so it runs after
        // addView below has attached rootView.
        fragmentTransaction.replace(R.id.flow_shop_main_layout, shopFragment).commit();
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

}
