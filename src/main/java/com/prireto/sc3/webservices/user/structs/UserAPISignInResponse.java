/*
 * Gson target for a sign-in reply, extending code, result and message with identifiers (uid, did,
 * refid, msisdn), a token and expiry, URLs for sip, switch, aux and vault, several certificates
 * and a TraversalDTO. Identifiers, token and expiry default to empty strings or 0 when absent,
 * while the URLs, certificates, apiVersion and traversal stay null. refid and msisdn have no
 * getters.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserAPISignInResponse extends UserAPIResponse {
    @SerializedName("uid")
    private String uid = "";

    @SerializedName("did")
    private String did = "";

    @SerializedName("apiversion")
    private String apiVersion;

    @SerializedName("token")
    private String token = "";

    @SerializedName("sip")
    private String sipApiUrl;

    @SerializedName("switch")
    private String switchUrl;

    @SerializedName("aux")
    private String auxUrl;

    @SerializedName("aux_cert")
    private String auxCertificate;

    @SerializedName("vault")
    private String vaultUrl;

    @SerializedName("refid")
    private String refid = "";

    @SerializedName("sip_cert")
    private String sipCert;

    /**
     * The expiry key fills a field named timestamp, read through getTimestamp.
     */
    @SerializedName("expiry")
    private long timestamp = 0;

    @SerializedName("msisdn")
    private String msisdn = "";

    @SerializedName("certs")
    private Map<String, String> certificates;

    @SerializedName("traversal")
    private TraversalDTO traversal;

    /**
     * Nulls the token, both certificate strings and the certificate map, then requests a
     * collection with System.gc(). Afterwards getToken, getSipCert, getAuxCertificate and
     * getCertificates return null, while the URLs and identifiers are kept.
     */
    public void destroyAllSensitiveData() {
        token = null;
        sipCert = null;
        auxCertificate = null;
        certificates = null;
        System.gc();
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAuxCertificate() {
        return auxCertificate;
    }

    public String getAuxUrl() {
        return auxUrl;
    }

    public Map<String, String> getCertificates() {
        return certificates;
    }

    public String getDid() {
        return did;
    }

    public String getSipApiUrl() {
        return sipApiUrl;
    }

    public String getSipCert() {
        return sipCert;
    }

    public String getSwitchUrl() {
        return switchUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public TraversalDTO getTraversal() {
        return traversal;
    }

    public String getUid() {
        return uid;
    }

    public String getVault() {
        return vaultUrl;
    }
}
