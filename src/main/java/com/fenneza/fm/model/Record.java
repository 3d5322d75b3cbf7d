/*
 * Serializable order entry linking a DeliveryRequest to its stored payload, timestamps, state and
 * the ordered Product.
 */
package com.fenneza.fm.model;

import java.io.Serializable;

public final class Record
    implements Serializable
{

    public String key;
    public DeliveryRequest request;
    public String payload;
    public long time;
    public long createTime;
    public String state;
    /**
     * Product is a static nested class, so serializing it alone never pulls in an enclosing
     * Record.
     */
    public Product product;

    /** The ordered product, one column each in order_tab. */
    public static final class Product implements Serializable
    {
        public String name;
        public String code;
        public int flow;
        public int bzTime;
        public String bzEffictiveTime;
        public String brand;
        public int price;
        public byte category;
        public byte callplan;
        public String smsCmd;
        public String targetNum;
        public byte secVerifyMode;
        public String bzSubscript;
    }
}
