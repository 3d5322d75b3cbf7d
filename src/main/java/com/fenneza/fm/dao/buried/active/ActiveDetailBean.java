/*
 * BuriedBean payload carrying two public int fields, at and ai, both set by the constructor.
 */
package com.fenneza.fm.dao.buried.active;

import com.fenneza.fm.dao.buried.BuriedBean;

public class ActiveDetailBean extends BuriedBean {

    public int at;
    public int ai;

    public ActiveDetailBean(int at, int ai) {
        this.at = at;
        this.ai = ai;
    }

}
