/*
 * Creates a DB_SETTING table of unique name/value rows and copies the app's old default
 * SharedPreferences into it, one row per PrivateKey. migrate first stores the handle in the
 * database field. It then reads each preference with a fallback and passes it to a typed save
 * helper, which turns it into text and inserts it. A string setting produces no row when the
 * preference is missing and its fallback is null; every boolean and float setting always produces
 * one. The preferences themselves are not removed.
 */
package com.prireto.sc3.storage.migration;

import com.prireto.sc3.MainApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cellcrypt.federal.R;
import com.soltavia.csg4.storage.PrivateKey;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;


/**
 * Migration of v32 to v33 - db_setting table, moving all shared preference to
 * db
 */

public class MigrateV32ToV33 implements Migration {

    /**
     * Shared with the save helpers, which insert through it; it is assigned only inside migrate.
     */
    public SQLiteDatabase database;

    @Override
    public void migrate(SQLiteDatabase db) {
        // Must come before any save call, because the helpers read this field rather than taking
        // the database as a parameter.
        database = db;

        // the global setting are going to be stored on db in separate table
        // first create that table
        db.execSQL("CREATE TABLE " + "DB_SETTING" + " ("
                + "\'_id\' INTEGER PRIMARY KEY ,"
                + "\'SETTING_NAME\' STRING NOT NULL UNIQUE,"
                + "\'SETTING_VALUE\' STRING);");

        // read from previous shared pref and enter that value to database -
        // string

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());

        // A "" fallback is non-null, so UID and DID always get a row, possibly empty, even if they
        // were never saved.
        saveStringSetting(PrivateKey.USER_UID, sharedPreferences.getString("key.user.UID", ""));
        saveStringSetting(PrivateKey.USER_DID, sharedPreferences.getString("key.user.DID", ""));
        // A null fallback means a missing preference leaves no row at all for this key.
        saveStringSetting(PrivateKey.API_VERSION, sharedPreferences.getString("key.app.API_VERSION", null));
        saveStringSetting(PrivateKey.PUSH_TOKEN, sharedPreferences.getString("key.app.PUSH_TOKEN", null));
        saveStringSetting(PrivateKey.USER_AVATAR_URI, sharedPreferences.getString("key.user.AVATAR_URI", null));
        saveStringSetting(PrivateKey.USER_AVATAR_PATH, sharedPreferences.getString("key.user.AVATAR_PATH", ""));
        saveStringSetting(PrivateKey.USER_AVATAR_AUTH, sharedPreferences.getString("key.user.AVATAR_AUTH", null));
        saveStringSetting(PrivateKey.USER_SIGNALLING_TOKEN, sharedPreferences.getString("key.user.SIGNALLING_TOKEN", ""));
        saveStringSetting(PrivateKey.USER_AVATAR_MIME_TYPE, sharedPreferences.getString("key.user.AVATAR_MIME_TYPE", null));
        saveStringSetting(PrivateKey.USER_AVATAR_KEY_MATERIAL, sharedPreferences.getString("key.user.AVATAR_KEYMAT", null));
        saveStringSetting(PrivateKey.ARCHIVER_CONTACT_UID, sharedPreferences.getString("key.app.ARCHIVER_CONTACT_UID", null));
        saveStringSetting(PrivateKey.ARCHIVER_CONTACT_ALIAS, sharedPreferences.getString("key.app.ARCHIVER_CONTACT_ALIAS", null));
        saveStringSetting(PrivateKey.ARCHIVER_CONTACT_FINGERPRINT, sharedPreferences.getString("key.app.ARCHIVER_CONTACT_FINGERPRINT", null));
        // Stored as Float.toString text, so an absent preference becomes "1.0".
        saveFloatSetting(PrivateKey.IMAGE_QUALITY, sharedPreferences.getFloat("key.app.CLEAR_IMAGE_QUALITY", 1.0f));

        // read boolean shared pref
        saveBooleanSetting(PrivateKey.NEW_MESSAGE, sharedPreferences.getBoolean("application.msg", true));
        saveBooleanSetting(PrivateKey.VIBRATE_VOICE_ID, sharedPreferences.getBoolean("application.voice.vibrate", true));
        saveBooleanSetting(PrivateKey.OFFLINE_BY_USER, sharedPreferences.getBoolean("key.app.OFFLINE_BY_USER", false));
        saveBooleanSetting(PrivateKey.PREVENT_SCREENSHOT, sharedPreferences.getBoolean("key.app.PREVENT_SCREENSHOTS", true));
        saveBooleanSetting(PrivateKey.VIBRATE_MESSAGING_ID, sharedPreferences.getBoolean("application.msg.vibrate", true));
        saveBooleanSetting(PrivateKey.ARCHIVER_KEY_CHANGED, sharedPreferences.getBoolean("key.app.ARCHIVER_KEY_CHANGED", false));
        saveBooleanSetting(PrivateKey.CONTACTS_ALL_MINIMISED, sharedPreferences.getBoolean("key.app.CONTACT_ALL_MINIMISED", false));
        saveBooleanSetting(PrivateKey.PUSH_NOTIFICATIONS_ENABLED, sharedPreferences.getBoolean("key.app.PUSH_NOTIFICATIONS_ENABLED", true));
        saveBooleanSetting(PrivateKey.CONTACTS_FAVOURITES_MINIMISED, sharedPreferences.getBoolean("key.app.CONTACT_FAVOURITES_MINIMISED", false));
        saveBooleanSetting(PrivateKey.ACTIVITY_LOGGING, sharedPreferences.getBoolean("key.app.LOGGING", true));
        // The fallback is read from a boolean resource rather than hardcoded, so it follows the
        // build's resource values.
        saveBooleanSetting(PrivateKey.STATUS_ICON, sharedPreferences.getBoolean("key.app.STATUS_ICON", MainApplication.getContext().getResources().getBoolean(R.bool.show_status_indicator_default)));

        // read string
        saveStringSetting(PrivateKey.USER_ABOUT, sharedPreferences.getString("key.user.ABOUT", MainApplication.getContext().getString(R.string.contact_status)));

        // saving message tone and ringtone value
        saveStringSetting(PrivateKey.RINGTONE_ID, sharedPreferences.getString("application.voice.ringtone", "android.resource://" + MainApplication.getContext().getPackageName() + File.separator + R.raw.ringtone));
        // Like the ringtone above, the fallback is an android.resource URI made of the package
        // name, File.separator, then the raw resource's integer id.
        saveStringSetting(PrivateKey.MESSAGE_TONE_ID, sharedPreferences.getString("application.msg.ringtone", "android.resource://" + MainApplication.getContext().getPackageName() + File.separator + R.raw.notification));

    }

    /**
     * Returns without writing when the value is null; anything else, including "", is inserted
     * with the key's String.valueOf form as SETTING_NAME. SETTING_NAME is UNIQUE, so a second
     * insert for the same key would throw; migrate writes each key once.
     */
    public final void saveStringSetting(PrivateKey key, String value) {
        if (value == null) {
            return;
        }

        // value is bound, not concatenated, so quotes in user text are stored as-is
        database.execSQL("INSERT INTO " + "DB_SETTING" + " ("
                + "SETTING_NAME" + ", " + "SETTING_VALUE"
                + ") VALUES (?, ?);", new Object[]{String.valueOf(key), value});

    }

    /**
     * Unlike the string helper, the key and the float's text are concatenated straight into the
     * SQL, so for a key that prints as K, 0.8f gives VALUES ('K', '0.8').
     */
    private void saveFloatSetting(PrivateKey key, float value) {
        database.execSQL("INSERT INTO " + "DB_SETTING" + " ("
                + "SETTING_NAME" + ", " + "SETTING_VALUE"
                + ") VALUES (\'" + key + "\', \'" + Float.toString(value) + "\');");
    }

    /**
     * Always inserts a row: the boolean becomes "true" or "false" text, concatenated into the SQL
     * beside the key.
     */
    public final void saveBooleanSetting(PrivateKey key, boolean value) {

        String stringVal = Boolean.toString(value);
        database.execSQL("INSERT INTO " + "DB_SETTING" + " ("
                + "SETTING_NAME" + ", " + "SETTING_VALUE"
                + ") VALUES (\'" + key + "\', \'" + stringVal + "\');");
    }

}
