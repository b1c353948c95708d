/*
 * Sends a key-exchange payload as a KEY_DOWN request with request type 2, taking contact, guid and
 * conversation item from the stored key exchange.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.storage.dao.DbKeyExchange;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendKeyDownGatewayRequest extends GatewayRequest {

    public final byte[] payload;

    public SendKeyDownGatewayRequest(final DbKeyExchange keyExchange, final byte[] payload) {
        super(keyExchange.getContact(), keyExchange.requestId, keyExchange);
        this.payload = payload;
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.KEY_DOWN;
    }

    @Override
    public String getBody() {
        // Turns the raw payload bytes into a String with the platform's default charset, on every
        // call.
        return new String(payload);
    }

    @Override
    public int getRequestType() {
        return 2;
    }

}
