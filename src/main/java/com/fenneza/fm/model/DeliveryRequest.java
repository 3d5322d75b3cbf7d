/*
 * Order request whose tagged fields carry codec numbers, with deliver driving the send. deliver
 * stores the MessageListener, then sends at once unless type is 3 with no share text. In that case
 * it only requests a code through RequestTask, built from the saved phone number and this
 * request's phone, and the reply lands in result. sendDelivery picks the channel by mode: 2 runs a
 * PurchaseTask, 3 opens a BrowserLauncher, and any other value opens an SMS composer.
 */
package com.fenneza.fm.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.SignedRequest;
import com.fenneza.fm.dao.remote.BrowserLauncher;
import com.fenneza.fm.dao.remote.PurchaseTask;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.MessageListener;
import com.fenneza.lib.codec.FieldTag;

import java.io.Serializable;

public class DeliveryRequest implements Serializable {

    @FieldTag(value = 112007)
    public byte type;
    @FieldTag(value = 112010)
    public int retry;
    @FieldTag(value = 112011)
    public String phone;
    @FieldTag(value = 112012)
    public String name;
    @FieldTag(value = 112013)
    public String imageUrl;
    @FieldTag(value = 112015)
    public String code;
    @FieldTag(value = 112016)
    public int status;
    @FieldTag(value = 112017)
    public String extra1;
    @FieldTag(value = 112018)
    public String extra2;
    @FieldTag(value = 112023)
    public String address;
    @FieldTag(value = 112025)
    public int pageIndex;
    @FieldTag(value = 112026)
    public String title;
    @FieldTag(value = 112027)
    public int pageSize;
    @FieldTag(value = 112028)
    public byte channel;
    @FieldTag(value = 112030)
    public String body;
    @FieldTag(value = 112031)
    public byte mode;
    @FieldTag(value = 112035)
    public String email;
    @FieldTag(value = 117274)
    public int level;
    @FieldTag(value = 117281)
    public byte flag;
    @FieldTag(value = 117282)
    public int count;
    @FieldTag(value = 117291)
    public int timeout;
    // 非协议字段
    public String result;
    /**
     * Set by deliver and read by sendDelivery and RequestTask to report outcomes; when it is null,
     * outcomes go unreported.
     */
    public MessageListener listener;
    public String shareText;
    public String token;

    /**
     * Modes 0x02 and 0x03 hand this whole request to a task; every other mode, including 0, needs
     * both address and body.
     */
    private void sendDelivery() {
        switch (mode) {
            case 0x02:
                PurchaseTask purchaseTask = new PurchaseTask(this);
                purchaseTask.execute(0);
                break;
            case 0x03:
                BrowserLauncher launcher = new BrowserLauncher(this);
                launcher.openUrl();
                break;
            default:
                // The intent only opens the messaging app addressed to address with body
                // prefilled; NEW_TASK is required because the application object, not an activity,
                // starts it.
                if (!TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.body)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("smsto:" + this.address));
                    intent.putExtra("sms_body", this.body);
                    FmApplication.application.startActivity(intent);
                } else {
                    // A missing address or body is reported as server error 2007 through the
                    // listener, and nothing is sent.
                    ServerErrorException error = new ServerErrorException(2007);
                    if (listener != null)
                        listener.onError(error.getMessage());
                }
                break;
        }

    }

    public final void recordStat(int first, int second) {
        BuriedReporter.reportOrder(this, first, second);
    }

    public final void deliver(MessageListener mesListener) {
        this.listener = mesListener;
        // Share text set through setShareText skips the type-3 code step, so it must be set before
        // deliver is called.
        if (TextUtils.isEmpty(this.shareText)) {
            if (this.type == 3) {
                String phoneNum = AppPreferences.getPhoneNum();
                // Pairs the stored phone number with this request's phone field.
                SignedRequest request = new SignedRequest(this.type, phoneNum, this.phone);
                RequestTask requestTask = new RequestTask(this, (byte) 0);
                requestTask.execute(request);
            } else {
                sendDelivery();
            }
        } else {
            this.sendDelivery();
        }
    }

    public final void setShareText(String text) {
        this.shareText = text;
    }

    public final void setToken(String tok) {
        this.token = tok;
    }

}
