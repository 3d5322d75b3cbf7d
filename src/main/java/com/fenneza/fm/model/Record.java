package com.fenneza.fm.model;

import java.io.Serializable;

/**
 * Serializable entry pairing a key and request with payload text and a time.
 */
public final class Record
    implements Serializable
{

    public String key;
    public DeliveryRequest request;
    public String payload;
    public long time;
}
