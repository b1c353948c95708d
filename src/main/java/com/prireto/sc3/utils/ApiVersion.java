package com.prireto.sc3.utils;

import com.soltavia.csg4.services.database.DBManager;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.logging.Logger;

import org.koin.java.KoinJavaComponent;

public class ApiVersion {

    /**
     * This method splits a 3-part version. It only supports 3-part
     * versions, e.g.: 1.0.0, 1.22.3,... It checks that all the part values
     * are numeric. The separator is only the dot character.
     *
     * @param version - Version as String.
     * @return If the version is in the correct format, it will return a
     *         Integer[], Returns null otherwise.
     */
    public static Integer[] parseVersion(String version) {

        // If the version is null or empty
        // we return null if there is no dot in the string
        try {
            if (version == null || version.trim().isEmpty() || !version.contains(".")) {
                return null;
            }

            // A trailing dot yields two parts because split drops trailing empties, so "1.2." is
            // rejected.
            String[] parts = version.split("\\.");

            // We only support the format 1.2.3 or 9.9.9
            if (parts.length != 3) {
                return null;
            }

            // We try to parse the values of every part
            int part1Value = Integer.valueOf(parts[0]);
            int part2Value = Integer.valueOf(parts[1]);
            int part3Value = Integer.valueOf(parts[2]);

            return new Integer[]{
                part1Value,
                part2Value,
                part3Value
            };
        }
        catch (Exception e) {
            // Just return null.
            return null;
        }
    }


    /**
     * False when the database is not initialized, the stored version is missing or malformed, or
     * parsing throws.
     */
    public static boolean isApiVersionSupported() {
        Integer[] parsedValues;

        try {
            parsedValues = parseVersion(DBManager.INSTANCE.getInitialized() ? KoinJavaComponent.get(PrivateStorage.class).getString(PrivateKey.API_VERSION) : null);
            // Compared as an ordered version: 1.8.0 and any newer version, such as 2.0.0, pass.
            return parsedValues != null && (parsedValues[0] > 1 || (parsedValues[0] == 1 && parsedValues[1] >= 8)) && parsedValues[2] >= 0;
        }
        catch (Exception e) {
            Logger.logError(ApiVersion.class, "Unable to parse API version", e);
            return false;
        }
    }
}
