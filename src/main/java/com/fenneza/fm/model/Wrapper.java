/*
 * Push list entry, looked up per status key in PushManager.handleTraffic.
 */
package com.fenneza.fm.model;

import java.io.Serializable;

public final class Wrapper implements Serializable
{

    public String key;
    public DeliveryRequest request;
    public String title;
}
