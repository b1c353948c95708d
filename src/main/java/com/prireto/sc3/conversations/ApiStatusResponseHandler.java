/*
 * Volley callback pair for a status-setting request. A successful body is parsed with Gson into a
 * map of per-GUID results and handed on. A network error or a parse failure requeues every started
 * request instead. Both paths cast the listener to StatusSetter, so the listener passed in must be
 * one.
 */
package com.prireto.sc3.conversations;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prireto.sc3.conversations.responses.SetStatusForGuidResponse;

import java.lang.reflect.Type;
import java.util.Map;

public class ApiStatusResponseHandler implements Response.ErrorListener, Response.Listener {

    public final SetStatusResponseListener listener;
    public final Gson gson;

    public interface SetStatusResponseListener {
        void handleResponses(Map<String, SetStatusForGuidResponse> setStatusResponses);
    }

    public ApiStatusResponseHandler(SetStatusResponseListener listener, Gson gson) {
        this.listener = listener;
        this.gson = gson;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        //requeue all requests
        ((StatusSetter) listener).requeueStartedRequests();
    }

    @Override
    public void onResponse(Object obj) {
        // The cast requires a string request. A null body is ignored and nothing is requeued.
        String responseString = (String) obj;

        if (responseString != null) {
            Type type;

            try {
                //deserialize
                type = new TypeToken<Map<String, SetStatusForGuidResponse>>() { }.getType();
                Map<String, SetStatusForGuidResponse> responseMap = (Map<String, SetStatusForGuidResponse>) gson.fromJson(responseString, type);

                ((StatusSetter) listener).handleResponses(responseMap);
            } catch (Exception e) {
                //parsing the response failed so requeue everything
                ((StatusSetter) listener).requeueStartedRequests();
            }
        }
    }
}
