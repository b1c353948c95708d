/*
 * Sends one POST to the messaging base URL carrying a contact-response message for each given
 * message, then reports the outcome for each message to the messaging API's listener. The
 * constructor wraps every message in a MessageOut, keeps them in outgoingMessages keyed by
 * getDBID(), and serialises them with Gson inside a MessageOutArray stamped with the stored user
 * and device IDs. On an error, each pending message is reported as saved with a null result. On a
 * parsed response, each message whose server entry has a nonzero result goes to onMessageResponse
 * along with its recipient. The listener is read through a cast of messageListener to MessagingAPI
 * on every use and may be null, so each call checks it.
 */
package com.prireto.sc3.webservices.messaging.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.Message;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.structs.MessageOut;
import com.prireto.sc3.webservices.messaging.structs.MessageOutArray;
import com.prireto.sc3.webservices.messaging.structs.MessageResponse;
import com.prireto.sc3.webservices.messaging.structs.MessageResponseList;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class MessagingAPIRequestContactAccept extends MessagingAPIRequest
{
    /**
     * Both response handlers iterate this map to report outcomes per message; because the payload
     * is built from values(), a repeated key keeps only the last message with it, both here and in
     * the request.
     */
    public Map<String, MessageOut> outgoingMessages;


    public MessagingAPIRequestContactAccept(Message[] messages)
    {
        PrivateStorage priv = KoinJavaComponent.get(PrivateStorage.class);

        final String fromUid = priv.getString(PrivateKey.USER_OUTGOING_ID);

        this.outgoingMessages = new HashMap<>();
        for (Message message : messages)
        {
            // TimeUnit.DAYS.toSeconds(7) gives a time-to-live of 604800 seconds; each message gets
            // a fresh random UUID, and all of them share the same scopes list instance from the
            // superclass.
            MessageOut rmo = new MessageOut(fromUid, message.conversationId, MessagingAPI.MimeType.TEXT_CONTACT_RESPONSE,
                    message.id, TimeUnit.DAYS.toSeconds(7), message.body, this.scopes, UUID.randomUUID().toString(), 1);
            this.outgoingMessages.put(rmo.getDBID(), rmo);
        }
        // The batch date is Unix seconds by integer division, e.g. 12345678901 ms / 1000 =
        // 12345678, which MessageOutArray then stores as the string "1.2345678E7".
        MessageOutArray maOut = new MessageOutArray(priv.getString(PrivateKey.USER_UID), priv.getString(PrivateKey.USER_DID),
                System.currentTimeMillis() / 1000, this.outgoingMessages.values().toArray(new MessageOut[0]));

        UrlProvider urlProvider = KoinJavaComponent.get(UrlProvider.class);
        URL url = ApiRequest.buildUrl(urlProvider.messagingUrls.messagingBaseUrl, new HashMap<String, String>());
        URL monitoringUrl = ApiRequest.stripQuery(url);
        String data = NetworkFunctions.gson.toJson(maOut);
        // This object is both the success and the error listener, so onResponse or onErrorResponse
        // receives the outcome.
        this.request = new ApiRequest(Request.Method.POST, monitoringUrl, url, data, this, this,
                ApiRequest.APIType.MESSAGING);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Every pending message is reported before the error is examined, so the listener hears
        // about each one whatever kind of error occurred.
        for (MessageOut value : this.outgoingMessages.values())
        {
            MessagingAPI.Listener listener = ((MessagingAPI) this.messageListener).listener;
            if (listener != null)
            {
                listener.onConversationItemSaved(value.getDBID(), null);
            }
        }

        try
        {
            // With a network response, the raw body bytes are decoded as UTF-8 and logged; without
            // one, the base class's handleError deals with the error.
            if (error.networkResponse != null)
            {
                String responseString = new String(error.networkResponse.data, "utf-8");
                Logger.log(getClass(), responseString);
            } else
            {
                handleError(error);
            }
        }
        catch (NullPointerException e)
        {
            // Reached when the response carries null data, since building a String from a null
            // byte array throws.
            Logger.logError(getClass(), "Null network response", e);
        }
        catch (UnsupportedEncodingException u)
        {
            Logger.logError(getClass(), "Unsupported encoding in response", u);
        }
    }

    @Override
    public void onResponse(String json)
    {
        Logger.log(getClass(), "Response: " + json);

        MessageResponseList messageResponseList;
        try
        {
            // On a parse failure or an empty body, every pending message is reported as saved
            // with a null result, as on an error response.
            messageResponseList = NetworkFunctions.gson.fromJson(json, MessageResponseList.class);
        }
        catch (Exception e)
        {
            Logger.logError(getClass(), "JSON Exception", e);
            messageResponseList = null;
        }
        if (messageResponseList == null)
        {
            for (MessageOut value : this.outgoingMessages.values())
            {
                MessagingAPI.Listener listener = ((MessagingAPI) this.messageListener).listener;
                if (listener != null)
                {
                    listener.onConversationItemSaved(value.getDBID(), null);
                }
            }
            return;
        }

        // Messages with no entry in the response map are skipped; only a nonzero result reaches
        // the listener, and a result of 0 calls no listener.
        for (MessageOut m : this.outgoingMessages.values())
        {
            // Looks up the same getDBID() key that was used to fill outgoingMessages.
            MessageResponse messageResponse = messageResponseList.getResponse(m.getDBID());
            if (messageResponse != null)
            {
                if (messageResponse.getResult() != 0)
                {
                    MessagingAPI.Listener listener = ((MessagingAPI) this.messageListener).listener;
                    if (listener != null)
                    {
                        listener.onMessageResponse(m.getTo(),
                                messageResponse);
                    }

                }
                else
                {
                    messageResponse.getCode();
                }
            }
        }
    }
}
