/*
 * Behaves exactly like the contact request, with the same JSON profile-card body, random guid and
 * request type 3; only the MIME type changes, to TEXT_CONTACT_RESPONSE.
 */
package com.prireto.sc3.conversations.requests;

import com.google.gson.Gson;
import com.prireto.sc3.profile.ProfileCard;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendContactResponseGatewayRequest extends SendContactRequestGatewayRequest {

    public SendContactResponseGatewayRequest(final DbContact recipient, final ProfileCard profileCard, final Gson gson) {
        super(recipient, profileCard, gson);
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.TEXT_CONTACT_RESPONSE;
    }

}
