package com.prireto.sc3.webservices.messaging.requests;

import com.android.volley.Response;
import com.prireto.sc3.webservices.ApiListener;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * Class for messaging API requests.
 */
public abstract class MessagingAPIRequest extends BaseApiRequest implements Response.Listener<String>, Response.ErrorListener
{
    /**
     * Messaging API instance.
     */
    public MessagingAPI messagingApi = KoinJavaComponent.get(MessagingAPI.class);
    /**
     * Listener for messages; the same instance as the messaging API.
     */
    public MessageAPIListener messageListener = messagingApi;
    /**
     * Core values attached to each outgoing message.
     */
    public ArrayList<String> scopes = new ArrayList<String>();


    /**
     * Each request gets its own scope list. It always starts with the literal "score" followed by
     * the messaging API's cryptoKey, so both values go into every message built from this list.
     */
    public MessagingAPIRequest()
    {
        // The listener passed up is resolved from Koin separately. It is not read from the
        // messagingApi field, whose initializer runs only after the super call returns.
        super((ApiListener) KoinJavaComponent.get(MessagingAPI.class));
        this.scopes.add("score");
        // The order matters: "score" comes first and the key second, and that is the order in
        // which they are serialized into "core".
        this.scopes.add(this.messagingApi.cryptoKey);
    }

    /**
     * A marker type with no methods of its own. MessagingAPI is stored under this type, and
     * handlers cast it back to MessagingAPI to reach its listener.
     */
    public interface MessageAPIListener extends ApiListener
    {
    }
}
