/*
 * BuriedBean payload carrying one public int field, at.
 */
package com.fenneza.fm.dao.buried.active;

import com.fenneza.fm.dao.buried.BuriedBean;

public class ActiveBean extends BuriedBean {

    public int at = 1011;

    public ActiveBean(int at) {
        this.at = at;
    }
}
