package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.traffic.surface.BankDownLoadApp;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ColorPalette;

/**
 * <pre>
 * <b>Summary:</b>
 * 带进度条任务列表项布局
 * </pre>
 */
public class MyRealativeLayout extends LinearLayout implements com.skymobi.download.BitmapCallback {
    Context context;

    private LayoutInflater inflater;

    protected com.skymobi.cache.ImageCache imageLoader;

    protected com.skymobi.download.DownloadController downloadController;

    public TextView nameText;

    public TextView actionText;

    private ImageButton iconButton;

    ImageButton iconEndButton;

    public ProgressBar progressBar;

    public ImageButton actionButton;

    public ImageButton pauseButton;

    com.skymobi.model.AppInfo item;
    
    BankDownLoadApp app;

    /**
     * The app argument is stored as item and download as app. The row's look is fixed here from
     * item's state, and onBitmapLoaded() later only refreshes the icon.
     */
    public MyRealativeLayout(Context context, com.skymobi.model.AppInfo app, BankDownLoadApp download) {
        super(context);
        this.context = context;
        this.item = app;
        this.app = download;
        inflater = LayoutInflater.from(this.context);
        imageLoader = com.skymobi.cache.ImageCache.getInstance(this.context);
        downloadController = new com.skymobi.download.DownloadController(this.context);
        // Registers this row as the BitmapCallback, whose onBitmapLoaded() is implemented below.
        downloadController.setCallback(this);
        View rootView = inflater.inflate(R.layout.appview, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        iconButton = (ImageButton) rootView.findViewById(R.id.icon);
        iconButton.setClickable(false);
        iconEndButton = (ImageButton) rootView.findViewById(R.id.iconend);
        iconEndButton.setClickable(false);
        pauseButton = (ImageButton) rootView.findViewById(R.id.ivpause);
        // Alpha 128 of 255 draws the pause background at about half opacity. The button's
        // background must be non-null.
        pauseButton.getBackground().setAlpha(128);
        nameText = (TextView) rootView.findViewById(R.id.tvname);
        pauseButton.setOnClickListener(new CancelClickListener(this));

        /* 从图片缓存获取应用图标，没有则显示默认图并请求加载 */
        com.skymobi.model.ImageRequest iconInfo = item;
        String iconCacheKey = iconInfo.getUrl();
        Bitmap iconBitmap = null;
        // With no key, nothing is looked up and the item is logged. A null or recycled bitmap
        // falls back to mp_nonet, and item is passed to downloadController.loadImage.
        if (iconCacheKey != null) {
            iconBitmap = (Bitmap) imageLoader.get(iconCacheKey);
        } else {
            com.skymobi.util.Logger.log("MyRealativeLayout", "图片key为空:" + iconInfo.toString());
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            MyRealativeLayout.setViewBackground(iconButton, new BitmapDrawable(iconBitmap));
        } else {
            MyRealativeLayout.setViewBackground(iconButton, this.getResources().getDrawable(R.drawable.mp_nonet));
            downloadController.loadImage(iconInfo);
        }

        actionButton = (ImageButton) rootView.findViewById(R.id.ibbutton);
        actionText = (TextView) rootView.findViewById(R.id.tvbutton);
        actionButton.setClickable(false);
        actionText.setClickable(false);
        // When item.status is 1 the row shows 已完成 and gets no click listener, so tapping it does
        // nothing.
        if (item.status == 1) {
            actionButton.setBackgroundResource(R.drawable.mp_lvse_small);
            actionText.setText("已完成");
            actionText.setTextColor(ColorPalette.darkGreen);
            nameText.setText(item.appName);
            nameText.setTextColor(ColorPalette.charcoal);
            iconEndButton.setVisibility(View.GONE);
        } else {
            // With no gift balance left, the reward button and label are hidden.
            if (BankDownLoadApp.giftBalance.get() <= 0) {
                actionButton.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
            } else {
                actionButton.setBackgroundResource(R.drawable.mp_yellow_small);
                // Integer division by 1024 drops the remainder: giftTraffic = 3072 shows +3M币, and
                // giftTraffic = 1500 shows +1M币.
                actionText.setText("+" + (item.giftTraffic) / 1024 + "M币");
                actionText.setTextColor(ColorPalette.brown);
            }
            rootView.setOnClickListener(new DownloadClickListener(this));
            // For getState() == 1 the name and end icon stay, and every other value hides the end
            // icon. Values not listed below leave the rest of the row as inflated.
            if (item.getState() == 1) {
                nameText.setText(item.appName);
                nameText.setTextColor(ColorPalette.charcoal);
            } else {
                iconEndButton.setVisibility(View.GONE);
                switch (item.getState()) {
                case 0:
                    nameText.setText("等待中...");
                    nameText.setTextColor(ColorPalette.mediumGray);
                    break;

                // Both 2 and -1 swap the name for a progress bar set to getProgress(), but only 2
                // shows the pause button.
                case 2:
                    nameText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(item.getProgress());
                    pauseButton.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    nameText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(item.getProgress());
                    break;
                case 3:
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText("下载失败");
                    break;
                case 4:
                    nameText.setTextColor(ColorPalette.skyBlue);
                    nameText.setText("点击安装");
                    break;
                case 6:
                    if (item.status == 1) {
                        actionButton.setBackgroundResource(R.drawable.mp_lvse_small);
                        actionText.setText("已完成");
                        actionText.setTextColor(ColorPalette.darkGreen);
                    } else {
                        actionButton.setVisibility(View.VISIBLE);
                        actionText.setVisibility(View.VISIBLE);
                        actionButton.setBackgroundResource(R.drawable.mp_bule_small);
                        // The label reads 已安装 when item.rewardId is -1 or no balance is left,
                        // otherwise 打开赠送.
                        if (item.rewardId == -1 || BankDownLoadApp.giftBalance.get() <= 0) {
                            actionText.setText("已安装");
                        } else {
                            actionText.setText("打开赠送");
                        }
                        actionText.setTextColor(ColorPalette.navy);
                    }
                    nameText.setText(item.appName);
                    break;
                default:
                    break;
                }
            }
        }

        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setBackgroundResource(R.drawable.mp_bankprosize_bg);
    }

    private static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The confirm dialog appears only when giftTraffic exceeds a positive balance. For example,
     * balance 2048 and giftTraffic 5120 give a dialog offering 2M币. With giftTraffic 1024, or with
     * balance 0, the end icon is hidden and item goes straight to DownloadStarter.start.
     */
    final void showLimitDialog() {
        if (item.giftTraffic > BankDownLoadApp.giftBalance.get() && BankDownLoadApp.giftBalance.get() > 0) {
            String message = "每月最大能赠送" + BankDownLoadApp.monthlyLimit / 1024 + "M币，下载该应用，只能赠送你"
                    + BankDownLoadApp.giftBalance.get() / 1024 + "M币,确定下载吗?";
            new DownloadDialog(this, context, "限额提醒", message).show();
        } else {
            iconEndButton.setVisibility(View.GONE);
            com.skymobi.download.DownloadStarter.start(context, item);
        }
    }

    /**
     * Replaces the icon only when the key now yields a bitmap; otherwise the current icon stays.
     */
    @Override
    public final void onBitmapLoaded() {
        String iconCacheKey = item.getUrl();
        Bitmap iconBitmap = null;
        if (iconCacheKey != null) {
            iconBitmap = (Bitmap) imageLoader.get(iconCacheKey);
        }
        if (iconBitmap != null) {
            BitmapDrawable d = new BitmapDrawable(iconBitmap);
            MyRealativeLayout.setViewBackground(iconButton, d);
        }
    }
}
