/*
 * Sends a profile card to a contact as a contact-request message. The body is the card serialized
 * to JSON with the supplied Gson, the guid is a new random UUID, there is no conversation item and
 * the request type stays 3.
 */
package com.prireto.sc3.conversations.requests;

import com.google.gson.Gson;
import com.prireto.sc3.profile.ProfileCard;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.util.UUID;

public class SendContactRequestGatewayRequest extends SendMessageGatewayRequest {

    public final ProfileCard profileCard;
    public final Gson gson;

    public SendContactRequestGatewayRequest(final DbContact recipient, final ProfileCard profileCard, final Gson gson) {
        super(recipient, UUID.randomUUID().toString());
        this.profileCard = profileCard;
        this.gson = gson;
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.TEXT_CONTACT_REQUEST;
    }

    @Override
    public String getBody() {
        // Serialized anew on each call rather than once at construction.
        return gson.toJson(profileCard);
    }
}
