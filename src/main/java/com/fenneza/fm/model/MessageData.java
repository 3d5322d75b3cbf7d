/*
 * Message payload whose tagged fields reuse DeliveryRequest's codec numbers for phone, name, code,
 * status, extra1, paging, title and mode. It adds two tags of its own for header and footer text.
 * The untagged fields after them hold local values.
 */
package com.fenneza.fm.model;

import com.fenneza.lib.codec.FieldTag;

import java.io.Serializable;

public final class MessageData implements Serializable
{

    @FieldTag(value=112011)
    public String phone;
    @FieldTag(value=112012)
    public String name;
    @FieldTag(value=112015)
    public String code;
    @FieldTag(value=112016)
    public int status;
    @FieldTag(value=112017)
    public String extra1;
    @FieldTag(value=112025)
    public int pageIndex;
    @FieldTag(value=112026)
    public String title;
    @FieldTag(value=112027)
    public int pageSize;
    @FieldTag(value=112031)
    public byte mode;
    @FieldTag(value=116401) 
    public String headerText;
    @FieldTag(value=116402) 
    public String footerText;
    // 退订用的字段：type 为 1 时可发短信退订
    public int type;
    public String planId;
    public String smsNumber;
    public String smsBody;
    public String introduction;

}
