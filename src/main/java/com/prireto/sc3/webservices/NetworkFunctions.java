/*
 * Holds the shared Gson instance and the string builders used to sign and address API requests.
 * The static initializer creates one instance, and its private constructor registers enum adapters
 * and assigns the static gson field. buildAuthString produces the canonical text that ApiRequest
 * hashes for its Authorization header, and buildQueryString produces the query that
 * ApiRequest.buildUrl appends. The nested adapters read and write enums through their wire codes
 * rather than their constant names.
 */
package com.prireto.sc3.webservices;

import com.soltavia.csg4.api.base.CsgNetworkUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.prireto.sc3.groups.cci.CciAction;
import com.prireto.sc3.groups.cci.CciErrorCode;
import com.prireto.sc3.utils.ApiVersion;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.MessagingApiErrors;
import com.prireto.sc3.webservices.user.UserApiResponses;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class NetworkFunctions {

    /**
     * Assigned during class initialisation, which any read of this static field triggers, so
     * readers see it already set.
     */
    public static Gson gson;

    /**
     * The adapters are inner classes that need an enclosing instance, so they are built here on an
     * instance rather than in static code.
     */
    private NetworkFunctions() {
        GsonBuilder builder = new GsonBuilder();
        // The deserializers turn JSON strings (for CciErrorCode, a number) into constants through
        // each type's lookup method.
        builder.registerTypeAdapter(UserApiResponses.Responses.class, new UserAPIErrorDeserializer());
        builder.registerTypeAdapter(MessagingApiErrors.class, new MessagingAPIErrorDeserializer());
        builder.registerTypeAdapter(MessagingAPI.MimeType.class, new MimeTypeDeserializer());
        builder.registerTypeAdapter(MessagingAPI.Status.class, new StatusDeserializer());
        builder.registerTypeAdapter(NotificationType.class, new NotificationTypeDeserializer());
        builder.registerTypeAdapter(CciErrorCode.class, new CciErrorCodeDeserializer());
        builder.registerTypeAdapter(CciAction.class, new CciActionsDeserializer());
        // MimeType, Status and CciAction also get serializers, so each is written as its code
        // string.
        builder.registerTypeAdapter(MessagingAPI.MimeType.class, new MimeTypeSerializer());
        builder.registerTypeAdapter(MessagingAPI.Status.class, new StatusSerializer());
        builder.registerTypeAdapter(CciAction.class, new CciActionSerializer());

        // A Java field messageId maps to the JSON key message_id.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = builder.create();
    }

    /**
     * Joins the method, a fixed Content-Type line, the date, the url and the body's HMAC with
     * newlines, then the token with no trailing newline; POST, date D, api/x, body B and token T
     * give POST\nContent-Type: application/json\nDate: D\napi/x\n<hmac(B)>\nT.
     */
    public static String buildAuthString(String method, String url, String date, String body, String signallingToken) {
        String basis = method + "\n" +
                "Content-Type: application/json" + "\nDate: " + date + "\n" + url + "\n";
        if (body != null) {
            basis += Utils.hmacSha256(body) + "\n";
        } else {
            basis += Utils.hmacSha256("") + "\n";
        }

        // A null token leaves the text ending in the body hash's newline, exactly as an empty
        // token does.
        if (signallingToken != null) {
            basis += signallingToken;
        }

        return basis;
    }

    public static String buildQueryString(Map<String, String> params) {
        // The copy keeps the caller's iteration order; did and then uid are removed and re-added
        // to move them to the end. For a=1, uid=7, did=3, b=2 the result is a=1&b=2&did=3&uid=7
        // followed by the rnd pair.
        LinkedHashMap<String, String> sortedMap = new LinkedHashMap<>(params);
        if (sortedMap.containsKey("did")) {
            sortedMap.put("did", sortedMap.remove("did"));
        }
        if (sortedMap.containsKey("uid")) {
            sortedMap.put("uid", sortedMap.remove("uid"));
        }
        if (ApiVersion.isApiVersionSupported()) {
            // A new random value on each call, so two URLs built from the same params differ.
            sortedMap.put("rnd", CsgNetworkUtils.INSTANCE.generateRandomBase64());
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = sortedMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            // Keys and values are appended as given; an empty map with no rnd gives an empty
            // string.
            builder.append(pair.getKey());
            builder.append('=');
            builder.append(pair.getValue());
            if (it.hasNext()) {
                builder.append('&');
            }
        }
        return builder.toString();
    }

    static {
        // Runs the private constructor once, at class initialisation, for its effect on gson.
        new NetworkFunctions();
    }

    /*handling deserializing of extended enums*/
    public class UserAPIErrorDeserializer implements JsonDeserializer<UserApiResponses.Responses>{
        @Override
        public UserApiResponses.Responses deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return UserApiResponses.Responses.getResponse(json.getAsString());
        }
    }

    /*handling deserializing of extended enums*/
    public class MessagingAPIErrorDeserializer implements JsonDeserializer<MessagingApiErrors>{
        @Override
        public MessagingApiErrors deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return MessagingApiErrors.getErrorFromCode(json.getAsString());
        }
    }

    /*handling deserializing of extended enums*/
    public class MimeTypeDeserializer implements JsonDeserializer<MessagingAPI.MimeType>{
        @Override
        public MessagingAPI.MimeType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return MessagingAPI.MimeType.getMimeType(json.getAsString());
        }
    }

    /*handling deserializing of extended enums*/
    public class StatusDeserializer implements JsonDeserializer<MessagingAPI.Status>{
        @Override
        public MessagingAPI.Status deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return MessagingAPI.Status.getStatus(json.getAsString());
        }
    }

    /*handling deserializing of enums*/
    public class NotificationTypeDeserializer implements JsonDeserializer<NotificationType>{
        @Override
        public NotificationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // fromValue turns unmatched codes into UNKNOWN.
            return NotificationType.fromValue(json.getAsString());
        }
    }

    /*handling deserializing of enums*/
    public class CciErrorCodeDeserializer implements JsonDeserializer<CciErrorCode>{
        @Override
        public CciErrorCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // This adapter reads the code as an integer, unlike the others, which read strings.
            return CciErrorCode.fromCode(json.getAsInt());
        }
    }
    /*handling deserializing of enums*/
    public class CciActionsDeserializer implements JsonDeserializer<CciAction>{
        @Override
        public CciAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return CciAction.getAction(json.getAsString());
        }
    }

    /*handling serializing of enums*/
    public class MimeTypeSerializer implements JsonSerializer<MessagingAPI.MimeType>{
        @Override
        public JsonElement serialize(MessagingAPI.MimeType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /*handling serializing of enums*/
    public class StatusSerializer implements JsonSerializer<MessagingAPI.Status>{
        @Override
        public JsonElement serialize(MessagingAPI.Status src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /*handling serializing of enums*/
    public class CciActionSerializer implements JsonSerializer<CciAction>{
        @Override
        public JsonElement serialize(CciAction src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getAction());
        }
    }
}
