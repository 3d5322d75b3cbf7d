/*
 * Callbacks fanned out by ListenerRegistry; a true onRevise result stops the page from reaching
 * later listeners.
 */
package com.fenneza.fm.listener;

import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.revise.ReviseContext;

public abstract interface ResultListener
{

    public abstract void onResult(int i);

    public abstract void onResultError(int i, String s);

    public abstract boolean onRevise(ReviseContext context, PageDetail pd, int i);
}
