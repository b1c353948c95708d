/*
 * Sends contact look-ups for e-mail addresses and passes the results to an optional listener. The
 * Volley queue is static: the first instance built takes it from the HttpClientHolder that Koin
 * provides, and later instances reuse it. fetchPublicKey hashes the address, builds a look-up body
 * with the stored user UID and queues a ContactAPIUidLookupRequest that reports back to this
 * instance. Each callback then goes on to `listener` if one is set, except onTimeoutError, which
 * does nothing.
 */
package com.prireto.sc3.webservices.contact;

import com.android.volley.RequestQueue;
import com.soltavia.csg4.services.network.HttpClientHolder;
import com.soltavia.csg4.api.CsgAliasLookupRequestDTO;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.contact.requests.ContactAPIRequest;
import com.prireto.sc3.webservices.contact.requests.ContactAPIUidLookupRequest;

import java.util.Map;

import org.koin.java.KoinJavaComponent;

public final class ContactApi implements ContactAPIRequest.ContactAPIListener {

// ------------------------------------------ Attributes ------------------------------------------

    public static RequestQueue requestQueue;

    /**
     * Resolved from Koin when the instance is built; each look-up reads USER_UID from it.
     */
    public final PrivateStorage storage = KoinJavaComponent.get(PrivateStorage.class);

    /**
     * May stay null; every forwarding callback checks it first, so results are dropped when no
     * listener is set.
     */
    public ContactAPIRequest.ContactAPIListener listener;

    public String uid;

    /** Passed with each look-up this instance sends. */
    public String tag;

// ----------------------------------------- Constructors -----------------------------------------

    public ContactApi() {
        // The queue is static, so this null check makes all instances share the queue fetched by
        // the first constructor call.
        if (requestQueue == null) {
            HttpClientHolder httpClientHolder = KoinJavaComponent.get(HttpClientHolder.class);
            requestQueue = httpClientHolder.getApiQueue();
        }
    }

// ------------------------------------------- Requests -------------------------------------------

    /**
     * Looks up the account behind an e-mail address by its SHA-256 hex; the reply, keyed by that
     * hash, reaches the listener through onContactsReceived or onNoResult.
     */
    public void fetchPublicKey(String email) {
        // A SHA-256 digest is 32 bytes long, which is the count passed here.
        String hash = Utils.toHexString(Utils.sha256(email), 0, 32);
        // The body carries the sender's UID, an array holding just this one hash, and the flag
        // true.
        CsgAliasLookupRequestDTO body = new CsgAliasLookupRequestDTO(storage.getString(PrivateKey.USER_UID), new String[]{hash}, true);
        // Volley runs the wrapper's inner `request`; the wrapper keeps this instance as its
        // listener and calls it back.
        requestQueue.add(new ContactAPIUidLookupRequest(this, body, tag).request);
    }

    /** Looks up a newly entered e-mail address, the same way as fetchPublicKey. */
    public void contactUseEmail(String email) {
        // Nothing extra happens here, so both entry points send the same request.
        fetchPublicKey(email);
    }

// ------------------------------------------ Callbacks -------------------------------------------

    @Override
    public void onNoResult() {
        if (listener != null) {
            listener.onNoResult();
        }
    }

    @Override
    public void onContactsReceived(Map<String, ContactQueryResponseDto> uids) {
        if (listener != null) {
            listener.onContactsReceived(uids);
        }
    }

    @Override
    public void onNoConnectionError() {
        if (listener != null) {
            listener.onNoConnectionError();
        }
    }

    /**
     * A timeout still reaches the listener, but as onNoResult: the look-up request calls
     * onNoResult after every Volley error.
     */
    @Override
    public void onTimeoutError() {
    }

    @Override
    public void onSslError(String pin, Throwable cause) {
        if (listener != null) {
            listener.onSslError(pin, cause);
        }
    }

    @Override
    public void onGenericError() {
        if (listener != null) {
            listener.onGenericError();
        }
    }

}
