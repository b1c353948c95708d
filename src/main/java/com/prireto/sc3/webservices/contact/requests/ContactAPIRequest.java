/*
 * Base class for contact look-up requests. It serves as both the Volley success listener and the
 * error listener. The caller's listener goes to BaseApiRequest for the shared error callbacks and
 * is also kept with its narrower type, so subclasses can report onNoResult and onContactsReceived.
 */
package com.prireto.sc3.webservices.contact.requests;

import com.android.volley.Response;
import com.prireto.sc3.webservices.ApiListener;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto;

import java.util.Map;

public abstract class ContactAPIRequest extends BaseApiRequest implements Response.Listener<String>, Response.ErrorListener {

// ------------------------------------------ Attributes ------------------------------------------

    public ContactAPIListener contactListener;

// ---------------------------------------- Public Interfaces -------------------------------------

    public interface ContactAPIListener extends ApiListener {

        void onNoResult();

        void onContactsReceived(Map<String, ContactQueryResponseDto> uids);
    }

// ---------------------------------------- Constructors -----------------------------------------

    public ContactAPIRequest(ContactAPIListener listener) {
        super(listener);
        // The same object stored again with the ContactAPIListener type, so subclasses can call
        // the contact callbacks without a cast.
        this.contactListener = listener;
    }
}
