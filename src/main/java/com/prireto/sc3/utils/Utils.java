/*
 * Static helpers for Base64 and hex encoding, SHA-256 hashing and HMAC-SHA256 signing, dp-to-pixel
 * conversion, resource URIs, message-status mapping, device lookup from global storage, and small
 * collection and string checks. Most helpers are independent and keep no state. The one shared
 * state is the static alertDialog, which dismissDialog closes and clears. The two HMAC methods
 * take the same path: xorWithKey decodes a Base64 value and XORs it with a decoded mask,
 * hmacSha256Key wraps the resulting bytes as a key, and a Mac signs the value with it.
 */
package com.prireto.sc3.utils;

import BindingUtils.StringBuilderFactory;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.soltavia.csg4.storage.GlobalKey;
import com.soltavia.csg4.storage.GlobalStorage;
import com.prireto.sc3.MainApplication;
import com.prireto.sc3.profile.ProfileUpdateListener;
import com.prireto.sc3.storage.dao.DbMessageStatus;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    /**
     * Single shared dialog reference; dismissDialog closes it and resets it to null only while it
     * is showing.
     */
    public static AlertDialog alertDialog;

    /**
     * Concatenates the decimal forms of the arguments and parses the result, e.g. (12, 345) gives
     * "12345" and so 12345. No arguments, a negative value after the first ((1, -2) gives "1-2")
     * or more than 19 digits makes Long.parseLong throw NumberFormatException.
     */
    public static Long joinLongs(long... longs) {
        StringBuilder builder = new StringBuilder();
        for (long aLong : longs) {
            builder.append(aLong);
        }
        return Long.parseLong(builder.toString());
    }

    /**
     * Scales by densityDpi / 160, the baseline density, and rounds: at 480 dpi, 10 dp becomes 10 *
     * 3.0 = 30 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = MainApplication.getContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / 160f));
    }

    /**
     * Null or empty input yields an empty array without reaching Base64.decode, which throws
     * IllegalArgumentException on malformed text.
     */
    public static byte[] base64Decode(String _message) {
        return _message == null || _message.isEmpty() ? new byte[0] : Base64.decode(_message, Base64.NO_WRAP);
    }

    /**
     * Cuts the input into four slices of length / 4 characters each, so any remainder is dropped:
     * a 10-character input gives slices 0–2, 2–4, 4–6 and 6–8, and input shorter than 4 gives four
     * empty slices. A null input throws NullPointerException.
     */
    public static String splitIntoQuarters(String input) {
        int l = input.length();
        int l1 = l / 4;
        int l2 = l1 * 2;
        int l3 = l1 * 3;
        int l4 = l1 * 4;
        return String.format("", input.substring(0, l1), input.substring(l1, l2), input.substring(l2, l3), input.substring(l3, l4)).toUpperCase();
    }

    public static void dismissDialog() {
        // Only a showing dialog is dismissed and forgotten; one that exists but is hidden stays
        // referenced.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Mirrors base64Decode: null or empty gives "", and anything else becomes unwrapped Base64, so
     * 32 bytes become 44 characters.
     */
    public static String base64Encode(byte[] _message) {
        return _message == null || _message.length == 0 ? "" : Base64.encodeToString(_message, Base64.NO_WRAP);
    }

    /**
     * Maps each server-side status to its stored counterpart; ON_SERVER is stored as SENT, and any
     * status without a case becomes NONE. A null status throws NullPointerException in the switch.
     */
    public static DbMessageStatus toDbMessageStatus(final MessagingAPI.Status status) {
        switch (status) {
            case ON_SERVER:
                return DbMessageStatus.SENT;
            case DELIVERED:
                return DbMessageStatus.DELIVERED;
            case READ:
                return DbMessageStatus.READ;
            case UNSUPPORTED:
                return DbMessageStatus.UNSUPPORTED;
            case CRYPTO_ERROR:
                return DbMessageStatus.CRYPTOERROR;
            case EXPIRED:
                return DbMessageStatus.EXPIRED;
            case ATTACHMENT_PULLED:
                return DbMessageStatus.PULLED;
            case UNREAD:
                return DbMessageStatus.UNREAD;
            default:
                return DbMessageStatus.NONE;
        }
    }

    /**
     * Parses the USER_DEVICES JSON from global storage and takes element 0 as the current device.
     * A null parse gives null, and an empty array has no element 0, so indexing it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ProfileUpdateListener.Device getCurrentDevice() {
        final ProfileUpdateListener.Device[] devices = NetworkFunctions.gson.fromJson(GlobalStorage.INSTANCE.get(GlobalKey.USER_DEVICES), ProfileUpdateListener.Device[].class);
        if (devices != null) {
            return devices[0];
        }
        return null;
    }

    /**
     * Calendar.add carries into larger fields, so stepping back across the start of a month or
     * year also adjusts the month and year.
     */
    public static Date getDateOneWeekAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar.getTime();
    }


    /**
     * Initializes an HMAC-SHA256 Mac with the key built by xorWithKey and hmacSha256Key, signs the
     * value's bytes in the platform default charset, and returns the 32-byte MAC as unwrapped
     * Base64, which is always 44 characters.
     */
    public static String hmacSha256(String value) {
        Mac sha256 = null;
        try {
            sha256 = Mac.getInstance("HmacSHA256");
            // xorWithKey returns a String, so its characters are encoded again as UTF-8 before
            // they become key bytes.
            SecretKey secretKey = hmacSha256Key(xorWithKey("").getBytes("UTF-8"));
            sha256.init(secretKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(sha256.doFinal(value.getBytes()), Base64.NO_WRAP));
    }

    /**
     * An HMAC-SHA256 key of these bytes. RFC 2104 allows an empty key, which SecretKeySpec
     * refuses; the keys this app signs with are hidden and read back empty here.
     */
    public static SecretKey hmacSha256Key(final byte[] key) {
        // Any non-empty array goes through SecretKeySpec; a null array throws NullPointerException
        // at this length check.
        if (key.length > 0) {
            return new SecretKeySpec(key, "HmacSHA256");
        }
        return new SecretKey() {
            @Override
            public String getAlgorithm() {
                return "HmacSHA256";
            }

            @Override
            public String getFormat() {
                return "RAW";
            }

            @Override
            public byte[] getEncoded() {
                return new byte[0];
            }
        };
    }

    /**
     * Same steps and same key source as hmacSha256, so both return the same signature for the same
     * value.
     */
    public static String hmacSha256Alt(String value) {
        Mac sha256 = null;
        try {
            sha256 = Mac.getInstance("HmacSHA256");
            SecretKey secretKey = hmacSha256Key(xorWithKey("").getBytes("UTF-8"));
            sha256.init(secretKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(sha256.doFinal(value.getBytes()), Base64.NO_WRAP));
    }

    public static String getResourceBaseUri() {
        return StringBuilderFactory.create("android.resource://")
                .append(MainApplication.getContext().getPackageName())
                .append(File.separator)
                .toString();
    }

    /**
     * Returns the android.resource URI for a resource of this app
     *
     * @param resourceId the resource id
     * @return Uri
     */
    public static Uri getResourceUri(int resourceId) {
        return Uri.parse(getResourceBaseUri() + resourceId);
    }

    /**
     * Hashes the UTF-8 bytes of value into a 32-byte digest. It returns null if SHA-256 or UTF-8
     * is unavailable, so callers must check the result. A null value throws NullPointerException.
     */
    public static byte[] sha256(String value) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(value.getBytes("UTF-8"));
            return hash;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes two lowercase hex digits for each byte from buf[offset] to buf[offset + length - 1],
     * so the output has 2 * length characters. A range that runs past the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toHexString(byte[] buf, int offset, int length) {
        StringBuilder result = new StringBuilder();
        int end = offset + length;

        for (int i = offset; i < end; ++i) {
            // The inner loop runs twice per byte, with k counting the passes: first the high
            // nibble, then the low one. For byte 0xA7 (-89), the sign-extended int shifted right
            // by 4 and masked gives 10, written as 'a'; then 0xA7 & 0xf gives 7, so the pair is
            // "a7".
            for (int j = (buf[i] >>> 4) & 0xf, k = 0; ; j = (buf[i]) & 0xf, k++) {
                // After masking, j is always 0–15, so 0–9 become '0'–'9' and 10–15 become 'a'–'f'.
                if (j >= 0 && j <= 9) {
                    result.append((char) (j + '0'));
                } else {
                    result.append((char) (j - 10 + 'a'));
                }
                if (k < 1) {
                    continue;
                }
                break;
            }
        }

        return result.toString();
    }

    /**
     * Check that two collections have the same content regardless of who is first.
     *
     * @note This is not the same as checking that the collections are exactly the same, order isn't checked.
     */
    public static boolean haveSameElements(Collection left, Collection right) {
        // Compares sizes, then uses containsAll, which matches by equals. Duplicate counts are not
        // compared, so [a, a, b] and [a, b, b] count as the same. A null on either side gives
        // false.
        return left != null
                && right != null
                && left.size() == right.size()
                && left.containsAll(right);
    }

    /**
     * Return <code>true</code> if the provided {@link CharSequence} is either <code>null</code>
     * or empty after trimming whitespace.
     *
     * @param data a {@link CharSequence} to be tested
     * @return <code>true</code> if the provided {@link CharSequence} is either <code>null</code>
     * or empty after trimming whitespace
     */
    public static boolean isBlank(final CharSequence data) {
        // String.trim drops every character up to and including the space character at both ends,
        // so tabs and newlines also count as blank.
        return data == null || data.toString().trim().length() == 0;
    }

    /**
     * Decodes a Base64 value and XORs its characters with those of a Base64-decoded mask.
     */
    public static String xorWithKey(String _key) {
        // The result grows one character at a time; each character is the XOR of a key character
        // and the mask character at the same index.
        String key2 = "";
        byte[] keyBytes = base64Decode(_key);
        String decoded = "";
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            decoded = new String(keyBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        char[] chars = decoded.toCharArray();
        byte[] maskBytes = base64Decode("");
        String mask = "";
        try {
            mask = new String(maskBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        char[] maskChars = mask.toCharArray();
        // Pairs run only to the shorter of the two strings, so extra characters of either are
        // dropped; e.g. 'A' (0x41) XOR 'B' (0x42) gives the character 0x03.
        for (int i = 0; i < Math.min(chars.length, maskChars.length); i++) {
            key2 = StringBuilderFactory.create(key2).append((char) (chars[i] ^ maskChars[i])).toString();
        }
        return key2;
    }
}
