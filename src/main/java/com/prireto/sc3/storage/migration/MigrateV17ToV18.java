package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This migrates from database version 17 to 18
 *
 * made of
 *
 * Split DB_CONTACT table
 * - create two new tables for profile pictures and profile cards
 * - copy the contents from the old table into the two new tables
 * - copy the old table into a temporary table
 * - drop the old table
 * - create a new one with the new columns of the old table
 * - copy the contents from the temporary table into the new one
 * - delete the temporary table
 */
public class MigrateV17ToV18 implements Migration {

    /**
     * Order matters: the new id columns must be filled before DB_CONTACT is rebuilt, because the
     * rebuilt table keeps only the columns copied through CONTACT_TEMP.
     */
    @Override
    public void migrate(SQLiteDatabase db) {

        // add two columns for the ids of the new rows in the two new tables
        db.execSQL("ALTER TABLE DB_CONTACT ADD PROFILE_CARD_ID INTEGER NOT NULL DEFAULT -1;");
        // The default of -1 marks contacts that have no row in the new table; contacts without a
        // profile image keep it.
        db.execSQL("ALTER TABLE DB_CONTACT ADD PROFILE_PICTURE_ID INTEGER NOT NULL DEFAULT -1;");

        // create the two new tables
        db.execSQL("CREATE TABLE 'DB_CONTACT_PROFILE_CARD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'FIRST_NAME' TEXT," + //1: firstName
                "'LAST_NAME' TEXT," + //2: lastName
                "'NICKNAME' TEXT," + //3: nickname
                "'ABOUT' TEXT," + //4: about
                "'INITIAL_ALIAS' TEXT NOT NULL UNIQUE ," + //5: alias
                "'LAST_ALIAS' TEXT NOT NULL UNIQUE" + // 6: alias
                ");");

        // Only contacts with a non-empty PROFILE_IMAGE_URI get a row in this table.
        db.execSQL("CREATE TABLE 'DB_CONTACT_PROFILE_PICTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'PROFILE_IMAGE' BLOB," + //1: profileImage
                "'PROFILE_IMAGE_KEY_MATERIAL' BLOB," + //2: profileImageKeyMaterial
                "'PROFILE_IMAGE_URI' TEXT," + //3: profileImageUri
                "'PROFILE_IMAGE_DOWNLOAD_URI' TEXT" + //4: profileImageDownloadUri
                ");");

        // copy the contact details into the new profile card table
        db.execSQL("INSERT INTO DB_CONTACT_PROFILE_CARD (FIRST_NAME, LAST_NAME, NICKNAME, ABOUT, INITIAL_ALIAS, LAST_ALIAS) " +
                "SELECT " +
                "FIRST_NAME, LAST_NAME, NICKNAME, ABOUT, INITIAL_ALIAS, LAST_ALIAS" +
                " FROM DB_CONTACT;");

        // update profile card id with values from new table
        db.execSQL("UPDATE DB_CONTACT SET " +
                "PROFILE_CARD_ID = (SELECT DB_CONTACT_PROFILE_CARD._id FROM DB_CONTACT_PROFILE_CARD WHERE " +
                "DB_CONTACT_PROFILE_CARD.INITIAL_ALIAS = DB_CONTACT.INITIAL_ALIAS" +
                ");");

        // only copy contacts that have a profile image uri
        db.execSQL("INSERT INTO DB_CONTACT_PROFILE_PICTURE " +
                "(_id, PROFILE_IMAGE, PROFILE_IMAGE_KEY_MATERIAL, PROFILE_IMAGE_URI, PROFILE_IMAGE_DOWNLOAD_URI) " +
                "SELECT _id, PROFILE_IMAGE, PROFILE_IMAGE_KEY_MATERIAL, PROFILE_IMAGE_URI, PROFILE_IMAGE_DOWNLOAD_URI" +
                " FROM DB_CONTACT WHERE DB_CONTACT.PROFILE_IMAGE_URI NOT NULL AND DB_CONTACT.PROFILE_IMAGE_URI <> ''" +
                ";");

        // update profile pictureId with values from new table
        db.execSQL("UPDATE DB_CONTACT SET " +
                "PROFILE_PICTURE_ID = (SELECT DB_CONTACT_PROFILE_PICTURE._id FROM DB_CONTACT_PROFILE_PICTURE WHERE " +
                "DB_CONTACT_PROFILE_PICTURE._id = DB_CONTACT._id" +
                ") WHERE DB_CONTACT.PROFILE_IMAGE_URI NOT NULL and DB_CONTACT.PROFILE_IMAGE_URI <> ''" +
                ";");

        // Rebuilding DB_CONTACT removes the old profile columns, which ALTER TABLE in SQLite
        // cannot drop. The temporary table exists only for this connection and is dropped at the
        // end.
        String temporaryTable = "CONTACT_TEMP";
        // create a temporary table
        db.execSQL("CREATE TEMPORARY TABLE " + temporaryTable + " (" + //
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'UID' TEXT," + //1: uid
                "'ORIGIN' INTEGER NOT NULL ," + //2: origin
                "'TIMESTAMP' INTEGER," + //3: timeStamp
                "'OPTIONS' INTEGER," + //4: options
                "'CONTACT_STATUS' INTEGER NOT NULL ," + //5: contactStatus
                "'PROFILE_CARD_ID' INTEGER NOT NULL ," + //6: profileCardId
                "'PROFILE_PICTURE_ID' INTEGER NOT NULL " + //7: profilePictureId
                ");");

        // copy data into the temporary table
        db.execSQL("INSERT INTO " + temporaryTable +
                " SELECT " +
                "_id, UID, ORIGIN, TIMESTAMP, OPTIONS, CONTACT_STATUS, PROFILE_CARD_ID, PROFILE_PICTURE_ID" +
                " FROM DB_CONTACT;");

        // drop old table
        db.execSQL("DROP TABLE DB_CONTACT;");

        // create a new one with the new columns
        db.execSQL("CREATE TABLE 'DB_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'UID' TEXT," + //1: uid
                "'ORIGIN' INTEGER NOT NULL ," + //2: origin
                "'TIMESTAMP' INTEGER," + //3: timeStamp
                "'OPTIONS' INTEGER," + //4: options
                "'CONTACT_STATUS' INTEGER NOT NULL ," + //5: contactStatus
                "'PROFILE_CARD_ID' INTEGER NOT NULL ," + //6: profileCardId
                "'PROFILE_PICTURE_ID' INTEGER NOT NULL " + //7: profilePictureId
                ");");

        // copy data into the new table
        db.execSQL("INSERT INTO DB_CONTACT" +
                " SELECT " +
                "_id, UID, ORIGIN, TIMESTAMP, OPTIONS, CONTACT_STATUS, PROFILE_CARD_ID, PROFILE_PICTURE_ID" +
                " FROM " + temporaryTable + ";");

        // drop the temporary table
        db.execSQL("DROP TABLE " + temporaryTable + ";");
    }
}
