/*
 * Receives each AdResult that an ad reports to its caller.
 */
package com.pritatec.sdk;

public interface AdCallback {
    void result(AdResult result);
}
