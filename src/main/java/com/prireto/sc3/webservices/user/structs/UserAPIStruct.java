/*
 * Base for user API request bodies that fills in device and locale details and holds the
 * fingerprint, core list, email and encrypted password sent with each subclass request. Gson
 * serializes these public fields under their annotated keys alongside each subclass's own fields;
 * OS version and model are read from android.os.Build when the object is built.
 */
package com.prireto.sc3.webservices.user.structs;

import android.os.Build;

import com.soltavia.csg4.services.app_details.ApplicationDetails;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public abstract class UserAPIStruct {

    @SerializedName("device_os_id")
    public  int device_os_id = 1;

    @SerializedName("device_os_version")
    public String device_os_version = Build.VERSION.RELEASE;

    @SerializedName("device_name")
    public String device_name = Build.MODEL;

    @SerializedName("device_app_version")
    public String device_app_version;

    @SerializedName("language")
    public String language ;

    @SerializedName("fingerprint")
    public String fingerprint;

    @SerializedName("core")
    public String[] core;

    @SerializedName("email")
    public String email;

    @SerializedName("enc_password")
    public String enc_password;

    public UserAPIStruct(String fingerprint, String[] core, String email, String enc_password) {

        // Resolves ApplicationDetails from Koin during construction, so Koin must already be
        // started with that definition before any request object is created. The language is the
        // default locale's code at that moment, for example "en".
        device_app_version = KoinJavaComponent.get(ApplicationDetails.class).getVersionName();
        language = Locale.getDefault().getLanguage();
        this.fingerprint = fingerprint;
        this.core = core;
        this.email = email;
        this.enc_password = enc_password;
    }
}
