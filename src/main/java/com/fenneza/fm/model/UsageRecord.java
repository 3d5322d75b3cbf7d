/*
 * Serializable pair of a label and a long timestamp.
 */
package com.fenneza.fm.model;

import java.io.Serializable;

public final class UsageRecord implements Serializable
{

    public String label;
    public long timestamp;
}
