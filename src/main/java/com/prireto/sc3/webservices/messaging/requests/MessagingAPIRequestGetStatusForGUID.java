/*
 * Asks the messaging status URL for the status of one message GUID and writes it to the local
 * outgoing-message store. The constructor puts uid, did and guid into the query string. onResponse
 * parses the body as a map from GUID to MessageStatus, picks the entry for this request's guid,
 * and passes the converted status to MessageService.updateOutgoingStatus. Errors are logged or
 * handed to the base class's handleError.
 */
package com.prireto.sc3.webservices.messaging.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.services.message.MessageService;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.google.gson.reflect.TypeToken;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.structs.MessageStatus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class MessagingAPIRequestGetStatusForGUID extends MessagingAPIRequest
{
    /**
     * Used both as a query parameter and as the key looked up in the response map, so the server's
     * map must be keyed by the same GUID.
     */
    public String guid;


    public MessagingAPIRequestGetStatusForGUID(String guid)
    {
        this.guid = guid;

        PrivateStorage priv = KoinJavaComponent.get(PrivateStorage.class);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", priv.getString(PrivateKey.USER_UID));
        params.put("did", priv.getString(PrivateKey.USER_DID));
        params.put("guid", guid);
        UrlProvider urlProvider = KoinJavaComponent.get(UrlProvider.class);
        URL url = ApiRequest.buildUrl(urlProvider.messagingUrls.statusUrl, params);
        URL monitoringUrl = ApiRequest.stripQuery(url);
        this.request = new ApiRequest(Request.Method.GET, monitoringUrl, url, null, this, this,
                ApiRequest.APIType.MESSAGING);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // With a network response, the body is decoded as UTF-8 and logged; without one, the
            // base class's handleError deals with the error.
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
            Logger.logError(getClass(), "Null network response", e);
        }
        catch (UnsupportedEncodingException u)
        {
            // Unlike the null-response case, this logs only the message and not the exception.
            Logger.log(getClass(), "Unsupported encoding in response");
        }
    }

    @Override
    public void onResponse(String json)
    {
        Logger.log(getClass(), "Response: " + json);

        try
        {
            // The anonymous TypeToken subclass keeps the generic Map<String, MessageStatus> type,
            // so Gson builds MessageStatus values rather than plain nested maps.
            Type type = new TypeToken<Map<String, MessageStatus>>(){}.getType();
            Map<String, MessageStatus> statuses = NetworkFunctions.gson.fromJson(json, type);
            // A response without an entry for this guid yields null, and no stored status changes.
            MessageStatus status = statuses.get(this.guid);

            // Only update the stored status when the server reports a result of 1
            if (status != null && status.getResult() == 1) {
                MessageService messageService = KoinJavaComponent.get(MessageService.class);
                // getStatus() maps the raw status string through MessagingAPI.Status.getStatus,
                // and Utils.toDbMessageStatus converts that to the stored form.
                messageService.updateOutgoingStatus(this.guid, Utils.toDbMessageStatus(status.getStatus()));
            }
        }
        catch (Exception e)
        {
            // Any parse or storage failure, including a null map from an empty body, is logged.
            Logger.logError(getClass(), "Status Response Exception", e);
        }
    }
}
