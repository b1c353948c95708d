/*
 * Callbacks that tell a request's caller which kind of network failure ended it.
 */
package com.prireto.sc3.webservices;

/**
 * Base API response listener
 */
public interface ApiListener {
    void onTimeoutError();
    void onNoConnectionError();
    void onSslError(String errorMessage, Throwable generalException);
    void onGenericError();
}
