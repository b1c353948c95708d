/*
 * Builds a POST request for the contact alias look-up and parses its reply. The constructor reads
 * the base URL from the Koin UrlProvider. It adds an rnd query parameter only when ApiVersion
 * reports the API version as supported. It gives ApiRequest both the full URL and a copy with the
 * query stripped, and sets this object as the success and error listener. onResponse turns a
 * non-empty JSON body into a map of ContactQueryResponseDto and passes it on; every other outcome
 * ends in onNoResult.
 */
package com.prireto.sc3.webservices.contact.requests;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.CsgAliasLookupRequestDTO;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.api.base.CsgNetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.utils.ApiVersion;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class ContactAPIUidLookupRequest extends ContactAPIRequest {

// ---------------------------------------- Constructors -----------------------------------------

    public ContactAPIUidLookupRequest(ContactAPIListener listener, CsgAliasLookupRequestDTO contactName, String salt) {
        super(listener);

        UrlProvider urlProvider = KoinJavaComponent.get(UrlProvider.class);
        String url = urlProvider.contactUrls.contactBaseUrl;
        URL mainUrl;
        try {
            // When the version check fails, the plain base URL is used with no rnd parameter.
            if (ApiVersion.isApiVersionSupported()) {
                Gson gson = NetworkFunctions.gson;
                // Add a random query parameter to the URL
                String randomUrlString = url + "?rnd=" + CsgNetworkUtils.INSTANCE.generateRandomBase64();
                mainUrl = new URL(randomUrlString);
            } else {
                mainUrl = new URL(url);
            }

        } catch (MalformedURLException e) {
            // A bad URL is logged and rethrown unchecked, so the constructor fails and ContactApi
            // never reaches requestQueue.add.
            Logger.logError(ApiRequest.class, "Malformed URL for API Request", e);
            String errorString = "malformed url: " + url;
            throw new RuntimeException(errorString);
        }

        // strip the query from the url
        URL mainUrlWithoutQuery = ApiRequest.stripQuery(mainUrl);

        String requestBody = NetworkFunctions.gson.toJson(contactName);

        // The stripped URL comes first and the full URL second; the request sends the serialised
        // DTO body.
        request = new ApiRequest(
                Request.Method.POST,
                mainUrlWithoutQuery,
                mainUrl,
                requestBody,
                this,
                this,
                ApiRequest.APIType.CONTACT
        );
    }

// ----------------------------------------- Callbacks --------------------------------------------

    /**
     * Handles connection errors and reports that no result is available
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only NoConnectionError goes to the base class's handleError. Timeout, network and server
        // errors fall through with no action of their own.
        if (error instanceof NoConnectionError) {
            handleError(error);
        } else if (error instanceof TimeoutError) {
            // no special handling
        } else if (error instanceof NetworkError) {
            // no special handling
        } else if (error instanceof ServerError) {
            // no special handling
        }

        // Reached for every error, including no connection, so in that case the listener can get
        // both a connection error callback and onNoResult.
        contactListener.onNoResult();
    }

    @Override
    public void onResponse(String response) {
        if (response != null && !response.isEmpty()) {
            // Because of erasure, the generic map type cannot be written as a class literal, so
            // Gson gets it from this anonymous TypeToken subclass.
            Type type = new TypeToken<Map<String, ContactQueryResponseDto>>() {
            }.getType();
            Map<String, ContactQueryResponseDto> contactHashmap;
            try {
                // A body like {"h1":{"uid":"u1","result":0}} gives a one-entry map keyed "h1",
                // with uid "u1" and result 0.
                contactHashmap = NetworkFunctions.gson.fromJson(response, type);
            } catch (JsonParseException e) {
                Logger.logError(ContactAPIUidLookupRequest.class, "Could not parse contact response", e);
                // A parse failure is reported as no result, and the return skips
                // onContactsReceived.
                contactListener.onNoResult();
                return;
            }

            contactListener.onContactsReceived(contactHashmap);
        } else {
            // A null or empty body is treated as no result and never reaches Gson.
            contactListener.onNoResult();
        }
    }

}
