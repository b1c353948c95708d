/*
 * Sends a key-exchange payload as a KEY_UP request with request type 1; it differs from the
 * key-down request only in MIME type and type code.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.storage.dao.DbKeyExchange;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendKeyUpGatewayRequest extends GatewayRequest {

    public final byte[] payload;


    public SendKeyUpGatewayRequest(final DbKeyExchange keyExchange, final byte[] payload) {
        super(keyExchange.getContact(), keyExchange.requestId, keyExchange);
        this.payload = payload;
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.KEY_UP;
    }

    @Override
    public String getBody() {
        // Decodes the payload bytes with the platform's default charset each time the body is
        // read.
        return new String(payload);
    }

    @Override
    public int getRequestType() {
        return 1;
    }

}
