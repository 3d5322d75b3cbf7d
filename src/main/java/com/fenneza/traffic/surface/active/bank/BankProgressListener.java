/*
 * Receives the bank byte count on progress, on finish and on error.
 */
package com.fenneza.traffic.surface.active.bank;

public interface BankProgressListener {
    void onProgress(int doownloaded);
    void onFinish(int downloaded);
    void onError(int downloaded);
}
