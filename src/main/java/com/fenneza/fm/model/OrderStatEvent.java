package com.fenneza.fm.model;

import com.fenneza.fm.dao.buried.BuriedBean;

/**
 * Statistics event of one order: the order, the session it happened in, when, and a note.
 */
public final class OrderStatEvent extends BuriedBean {

    public DeliveryRequest request;
    public String sessionId;
    public String extra;
}
