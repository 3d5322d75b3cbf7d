/*
 * Holds a label and a count for one tab of BankObtainActivity.
 */
package com.fenneza.traffic.surface;

final class BankObtainTabInfo {
    String text;
    int count;
    final BankObtainActivity activity;


    BankObtainTabInfo(BankObtainActivity activity) {
        this.activity = activity;
    }
}
