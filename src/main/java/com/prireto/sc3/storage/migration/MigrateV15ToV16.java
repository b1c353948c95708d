package com.prireto.sc3.storage.migration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Creates the table that tracks downloads and their progress.
 */
public class MigrateV15ToV16 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // FILE_SIZE, DOWNLOAD_ID and NUM_BYTES_DOWNLOADED are nullable because they may be unknown
        // until a download starts; every other column must be set when a row is inserted.
        db.execSQL("CREATE TABLE DB_DOWNLOAD_META_DATA (" +                     //
                "'_id' INTEGER PRIMARY KEY ," +                                 //0: id
                "'DOWNLOAD_STATUS' INTEGER NOT NULL ," +                        //1: DownloadStatus
                "'REQUEST_TYPE' INTEGER NOT NULL ," +                           //2: DownloadRequestType
                "'NUM_RETRIES' INTEGER NOT NULL ," +                            //3: Number of retries
                "'SOURCE_URI' TEXT NOT NULL ," +                                //4: Uri of download source
                "'DEST_URI' TEXT NOT NULL ," +                                  //5: Uri where to write the downloaded file
                "'TARGET_UID' TEXT NOT NULL ," +                                //6: Target UID
                "'AUTH_HEADER' TEXT NOT NULL ," +                               //7: Authorization header
                "'FILE_SIZE' INTEGER," +                                        //8: Total number of bytes to download
                "'DOWNLOAD_ID' INTEGER," +                                      //9: Download id
                "'NUM_BYTES_DOWNLOADED' INTEGER" +                              //10: Number of bytes already downloaded
                ");");
    }
}
