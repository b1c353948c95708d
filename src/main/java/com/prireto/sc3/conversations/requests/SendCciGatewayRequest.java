/*
 * Sends a CCI request as a text-type message with a new random UUID as guid and no stored
 * conversation item; request type 3 comes from SendMessageGatewayRequest.
 */
package com.prireto.sc3.conversations.requests;

import com.google.gson.Gson;
import com.prireto.sc3.groups.cci.requests.CciRequest;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.util.UUID;

public class SendCciGatewayRequest extends SendMessageGatewayRequest {

    public final Gson gson;
    public final CciRequest cciRequest;

    public SendCciGatewayRequest(final DbContact contact, final Gson gson, final CciRequest cciRequest) {
        super(contact, UUID.randomUUID().toString());
        this.gson = gson;
        this.cciRequest = cciRequest;
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.TEXT_ECS_REQUEST;
    }

    @Override
    public String getBody() {
        // Serializes with Gson on every call, so a change to cciRequest after construction shows
        // up in the body, and every call also writes the JSON to the log.
        final String cciRequestJson = gson.toJson(cciRequest);
        Logger.log(getClass(), "Sending: " + cciRequestJson);
        return cciRequestJson;
    }

}
