/*
 * Answers archiver questions by combining the Archiver service, values in PrivateStorage and the
 * crypto core. Contact and key fingerprints are obtained by parsing key bytes with the crypto core
 * and formatting them with Utils.splitIntoQuarters. They are then compared with the archiver
 * fingerprint held in storage. The fingerprint helpers turn crypto failures into null or false
 * instead of throwing.
 */
package com.prireto.sc3.utils;

import com.soltavia.csg4.services.archiver.Archiver;
import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.MainApplication;
import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactKey;

import org.koin.java.KoinJavaComponent;

public class ArchiverUtils {

    public static String getArchiverId() {
        Archiver archiver = KoinJavaComponent.get(Archiver.class);
        return archiver.getArchiverContactUid();
    }

    public static String getArchiverFingerprint() {
        PrivateStorage privateStorage = KoinJavaComponent.get(PrivateStorage.class);
        return privateStorage.getString(PrivateKey.ARCHIVER_CONTACT_FINGERPRINT);
    }

    /**
     * Uses the contact key whose core identifier matches the current crypto core's name. Returns
     * null when there is no such key or when parsing or formatting throws. The data bytes are
     * decoded with the platform default charset.
     */
    public static String getContactFingerprint(DbContact contact) {
        String result = null;
        try {
            CryptoCore cryptoCore = KoinJavaComponent.get(CryptoService.class).getCore();
            DbContactKey key = contact.findKeyByCoreIdentifier(cryptoCore.getName());
            if (key != null) {
                CryptoStruct cryptoKeyStruct = cryptoCore.parseMessage(key.key);
                byte[] data = cryptoKeyStruct.data;
                result = new String(data);
                result = Utils.splitIntoQuarters(result);
            }
        }
        catch (Exception e) {
            Logger.logError(ArchiverUtils.class, "Unable to get contact fingerprint", e);
            result = null;
        }

        return result;
    }

    /**
     * False whenever archiving is unsupported or either fingerprint is missing or blank. The
     * contact fingerprint, already formatted once, is stripped of dashes, lowercased and passed
     * through splitIntoQuarters again. It must then equal the stored fingerprint after the same
     * formatting.
     */
    public static boolean isContactArchiver(DbContact contact) {
        boolean result = false;
        if (!isArchiverEnabled()) {
            return result;
        }
        try {

            String contactFingerprint = getContactFingerprint(contact);

            if (getArchiverFingerprint() != null && contactFingerprint != null) {
                contactFingerprint = contactFingerprint.replace("-", "").toLowerCase();
                String archiverFingerprint;
                // archiverFingerprint is assigned inside the condition, so the stored value is
                // formatted only when the contact side is non-blank.
                result = (contactFingerprint != null && !contactFingerprint.trim().isEmpty()
                    && !(archiverFingerprint = Utils.splitIntoQuarters(getArchiverFingerprint())).trim().isEmpty()
                    && archiverFingerprint.equals(Utils.splitIntoQuarters(contactFingerprint.trim())));
            }
        }
        catch (Exception ex) {
            Logger.logError(ArchiverUtils.class, "Unable to check contact", ex);
            result = false;
        }

        return result;
    }

    public static boolean isArchiverEnabled() {
        Archiver archiver = KoinJavaComponent.get(Archiver.class);
        return archiver.isArchivingSupported();
    }

    /**
     * Unlike isContactArchiver, this removes dashes from the key side only and compares it
     * case-insensitively against the stored fingerprint as it is. A parse failure returns FALSE,
     * and the result is never null.
     */
    public static Boolean isArchiverFingerprint(byte[] keyFingerprint) {
        CryptoCore cryptoCore = KoinJavaComponent.get(CryptoService.class).getCore();
        String value = "";
        try {
            CryptoStruct cryptoStruct = cryptoCore.parseMessage(keyFingerprint);
            byte[] data = cryptoStruct.data;
            value = new String(data);
            value = Utils.splitIntoQuarters(value).replace("-", "");
        }
        catch (CryptoCoreException ex) {
            return Boolean.FALSE;
        }

        String archiverFingerprint = getArchiverFingerprint();
        if (archiverFingerprint != null && archiverFingerprint.equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void handleArchiverKeyChanged() {
        final PrivateStorage privateStorage = KoinJavaComponent.get(PrivateStorage.class);
        if (MainApplication.getCurrentActivity() != null) {
            MainApplication.getCurrentActivity().runOnUiThread(() -> {
            });
        } else {
            // When getCurrentActivity returns null, the change is kept only as these two stored
            // flags; the other branch sets neither.
            privateStorage.setBoolean(PrivateKey.ARCHIVER_KEY_CHANGED, true);
            privateStorage.setBoolean(PrivateKey.OFFLINE_BY_USER, true);
        }
    }
}
