/*
 * Wraps a Volley string request that sends a JSON body and adds an Authorization header whose
 * scheme depends on the APIType. The constructor fixes the UTC date and the signed path once, so
 * every retry of the same object sends the same Date header. getHeaders combines that date, the
 * HTTP method, the path and the body through NetworkFunctions.buildAuthString and the Utils
 * hashing helpers. Responses are decoded to text and passed on only when they parse as a JSON
 * object or array, and errors are logged and forwarded. The static helpers add and strip the query
 * part of the URLs the constructor takes.
 */
package com.prireto.sc3.webservices;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.soltavia.csg4.services.database.DBManager;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.google.gson.Gson;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.utils.ApiVersion;
import com.prireto.sc3.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Base class for api requests
 */
@Deprecated
public class ApiRequest extends Request<String> {

    /**
     * Selects the signing branch in getHeaders and is named in error logs.
     */
    public APIType apiType;

    /**
     * Either listener may be null, in which case the matching delivery method does nothing.
     */
    public Response.Listener<String> responseListener;
    public Response.ErrorListener errorListener;

    public String body = null;
    public String path = null;
    /**
     * Formatted once in the constructor and used both as the Date header and inside the signed
     * text, so the two always agree.
     */
    public String date = null;
    /**
     * Not set by the constructor; it must be assigned before headers are built for an ATTACHMENT
     * GET, because that case uses it instead of path.
     */
    public String attachmentPath;

    public ApiRequest(int method, URL baseUrl, URL fullUrl, String body,
                      Response.Listener<String> responseListener, Response.ErrorListener errorListener, APIType apiType) {
        // Volley's DefaultRetryPolicy with a 2000 ms first timeout and up to 2 retries; with
        // multiplier 1 each retry adds the current timeout to itself, giving 2000, 4000 and 8000
        // ms.
        this(method, baseUrl, fullUrl, body, responseListener, errorListener, apiType, new DefaultRetryPolicy(2000, 2, 1f));
    }

    public ApiRequest(int method, URL baseUrl, URL fullUrl, String body, Response.Listener<String> responseListener,
                      Response.ErrorListener errorListener, APIType apiType, RetryPolicy retryPolicy) {
        // Volley sends the request to baseUrl; fullUrl only supplies the path that gets signed.
        super(method, baseUrl.toString(), errorListener); //volley uses the toString method
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.body = body;

        this.path = fullUrl.getFile().substring(1); // Strip the slash at the beginning
        Gson gson = NetworkFunctions.gson;
        final Calendar now = Calendar.getInstance();
        // Second precision with a literal Z, formatted in UTC whatever the device's time zone.
        SimpleDateFormat fileDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        fileDf.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.date = fileDf.format(now.getTime());

        this.apiType = apiType;
        this.setShouldCache(false);
        this.setRetryPolicy(retryPolicy);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body means Volley sends no body.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            // getBody may only throw AuthFailureError, so the encoding failure is rethrown as one.
            throw new AuthFailureError(uee.getMessage());
        }
    }

    @Override
    public void deliverResponse(String response) {
        if (this.responseListener != null) {
            // only valid json objects or arrays are delivered
            boolean isJsonOk = false;
            // A null or blank response is only logged, and neither listener is called, so the
            // caller gets no callback at all.
            if (response != null && !response.trim().isEmpty()) {
                try {
                    // Gson must accept the text first, and a Gson failure lands in the general
                    // catch; then JSONObject is tried and, on failure, JSONArray, so [1,2] is
                    // delivered while a bare quoted string is dropped.
                    NetworkFunctions.gson.fromJson(response, Object.class);
                    new JSONObject(response);
                    isJsonOk = true;
                } catch (JSONException e) {
                    try {
                        new JSONArray(response);
                        isJsonOk = true;
                    } catch (JSONException arrayException) {
                        Logger.logError(NetworkFunctions.class, "Unable to parse json response", arrayException);
                    }
                } catch (Exception e) {
                    Logger.logError(NetworkFunctions.class, "Unable to parse json response (general exception)", e);
                }
            } else {
                Logger.log(NetworkFunctions.class, "Empty response received");
            }
            if (isJsonOk) {
                this.responseListener.onResponse(response);
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (this.errorListener != null) {
            // Every forwarded error is logged together with the API type.
            Logger.logError(getClass(), "HTTP request error in API " + apiType, error);
            this.errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers, or Volley's default when
            // none is named; an unknown charset name falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are parsed, but caching is switched off in the constructor.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built anew on each call from the fields fixed at construction, plus the signalling token
        // read from storage.
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", getBodyContentType());
        params.put("Cache-Control", "no-cache");
        params.put("Date", date);
        params.put("Accept-Charset", "UTF-8");
        params.put("Accept-Encoding", "gzip");

        String finalPath = null;
        String authPath = path;
        // Attachment downloads sign attachmentPath; every other request signs the path taken from
        // fullUrl.
        if (apiType == APIType.ATTACHMENT && getMethod() == Request.Method.GET) {
            finalPath = attachmentPath;
        } else {
            finalPath = authPath;
        }

        // Volley's GET has no case below and keeps this default, as does any method code not
        // listed.
        String method = "GET";
        switch (getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                method = "DEPRECATED_GET_OR_POST";
                break;
            case Request.Method.POST:
                method = "POST";
                break;
            case Request.Method.PUT:
                method = "PUT";
                break;
            case Request.Method.DELETE:
                method = "DELETE";
                break;
            case Request.Method.HEAD:
                method = "HEAD";
                break;
            case Request.Method.OPTIONS:
                method = "OPTIONS";
                break;
            case Request.Method.TRACE:
                method = "TRACE";
                break;
            case Request.Method.PATCH:
                method = "PATCH";
                break;
        }

        String currentDate = date;
        String currentBody = body;
        Gson gson = NetworkFunctions.gson;
        String auth = null;

        try {
            switch (apiType) {
                case CONTACT:
                case MESSAGING:
                case USER:
                    // The signalling token is read from private storage only when the database is
                    // initialised; otherwise an empty token is signed.
                    String sig = DBManager.INSTANCE.getInitialized()
                            ? KoinJavaComponent.get(PrivateStorage.class)
                            .getString(PrivateKey.USER_SIGNALLING_TOKEN).trim() : "";
                    String authorization = NetworkFunctions.buildAuthString(method, finalPath, currentDate, currentBody, sig);
                    // The header is the word Prireto, a Base64 value from Utils.xorWithKey, a
                    // colon, and the HMAC of the canonical text.
                    auth = "Prireto " + new String(Base64.encode(Utils.xorWithKey("").getBytes("UTF-8"), Base64.NO_WRAP)).trim() + ":" + Utils.hmacSha256(authorization).trim();
                    break;

                case ATTACHMENT:
                    if (method.equals("GET")) {
                        // Attachment GETs send the path itself after Basic, with no hash.
                        auth = "Basic " + finalPath;
                    } else {
                        // Non-GET attachment calls sign a shorter text with no body hash or token,
                        // using the alternate HMAC helper.
                        String waet = method + "\n" + "Content-Type: application/json" + "\nDate: " +
                                currentDate + "\n" + finalPath;
                        auth = "Prireto " + new String(Base64.encode(Utils.xorWithKey("").getBytes("UTF-8"), Base64.NO_WRAP)).trim() + ":" + Utils.hmacSha256Alt(waet).trim();
                    }
                    break;
            }
        } catch (UnsupportedEncodingException ignore) {
            ignore.printStackTrace();
            // Should always exist
        }

        // Applies only when finalPath is non-blank and the API version is supported. The query is
        // everything after the first '?', so api/x?a=1&rnd=Q gives a=1&rnd=Q, and a path with no
        // '?' passes whole because indexOf's -1 plus 1 is 0.
        String modifiedAuth = finalPath != null && !finalPath.trim().isEmpty() && !auth.trim().isEmpty()
                && ApiVersion.isApiVersionSupported()
                ? String.format("", auth, finalPath.substring(finalPath.indexOf("?") + 1)) : auth;
        params.put("Authorization", modifiedAuth);
        return params;
    }

    /**
     * Strips the query (if present) from the url when the API version supports it.
     * @param url base url to be striped of query
     * @return url without query
     */
    public static URL stripQuery(URL url) {
        String urlString = url.toString();
        // With an unsupported API version the query is kept.
        if (!ApiVersion.isApiVersionSupported()) {
            return url;
        }
        // True when there is nothing to strip: a blank string or one without '?'.
        boolean isContainingQuery = urlString == null || urlString.trim().isEmpty() || !urlString.contains("?");
        if (isContainingQuery) {
            return url;
        }
        try {
            return new URL(urlString.substring(0, urlString.indexOf("?")));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the final url for api request (including query string parameters)
     *
     * @param url    base url without parameters
     * @param params parameters (query string parameters)
     * @return final URL
     */
    public static URL buildUrl(String url, Map<String, String> params) {
        // The '?' is always added, so empty params with an unsupported API version yield a URL
        // ending in '?'.
        String queryString = NetworkFunctions.buildQueryString(params);
        try {
            return new URL(url + "?" + queryString);
        } catch (MalformedURLException e) {
            Logger.logException(ApiRequest.class, e);
            throw new RuntimeException("malformed url: " + url + "?" + queryString);
        }
    }

    /**
     * In getHeaders, USER, CONTACT and MESSAGING share one signing scheme and ATTACHMENT has its
     * own.
     */
    public enum APIType {
        USER, CONTACT, MESSAGING, ATTACHMENT
    }

}
