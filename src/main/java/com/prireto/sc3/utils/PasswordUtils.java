/*
 * Character-level helpers for password checks. normalizeChar folds ASCII and Latin-1 letters to
 * plain lowercase letters, and toCodePoints splits a string into Unicode code points.
 * meetsComplexityRules requires characters from at least two categories among digits, lowercase,
 * uppercase, listed punctuation and everything else.
 */
package com.prireto.sc3.utils;

public class PasswordUtils {
    public enum Error {
        RULE1,
        RULE2,
        RULE1_DUE_TO_RULE3,
        RULE2_DUE_TO_RULE3
    }

    /**
     * Uppercase is first shifted down by 32 in both ranges, then accented vowels and a few letters
     * map to a base letter. For example, 'É' (0xC9) becomes 'é' (0xE9) and then 'e'. Characters
     * outside these ranges are returned unchanged.
     */
    public static int normalizeChar(int c){

        //Converts upper case in lower case
        if(c >= 'A' && c <= 'Z'){
            c += 'a' - 'A';
        }
        if(c >= 'À' && c <= 'ß'){
            c += 'à' - 'À';
        }

        //Convert accented characters that are considered part of a letter as
        // well as the vowel with no accent

        if(c >= 'à' && c <= 'æ'){
            c = 'a';
        } else if(c >= 'è' && c <= 'ë'){
            c = 'e';
        } else if(c >= 'ì' && c <= 'ï'){
            c = 'i';
        } else if(c >= 'ò' && c <= 'ö' || c=='ð' || c=='ø'){
            c = 'o';
        } else if(c >= 'ù' && c <= 'ü'){
            c = 'u';
        } else if(c == 'ç'){
            c = 'c';
        } else if(c == 'ñ'){
            c = 'n';
        } else if(c == 'ý' || c == 'ÿ'){
            c = 'y';
        } else if(c == 'þ'){
            c = 'p';
        }

        return c;
    }

    public static int[] toCodePoints(String str){
        byte[] arr;
        try {
            // UTF-32LE gives exactly four bytes per code point, so a character outside the BMP
            // becomes one int instead of two surrogates. U+1F600 is encoded as 00 F6 01 00 and
            // reassembled little-endian as 0x0001F600.
            arr = str.getBytes("UTF-32LE");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        int[] pt = new int[arr.length / Integer.BYTES];

        for (int src = 0; src < arr.length; src += Integer.BYTES) {
            final int i = src / Integer.BYTES;

            pt[i] = 0
                | ((arr[src + 0] & 0xFF) <<  0x00)
                | ((arr[src + 1] & 0xFF) <<  0x08)
                | ((arr[src + 2] & 0xFF) <<  0x10)
                | ((arr[src + 3] & 0xFF) <<  0x18)
            ;
        }
        return pt;
    }

    /**
     * Only the first length entries of value are counted, so length must not exceed value.length.
     * For example, 'abc1' has lowercase letters and a digit, two categories, so it passes; 'abcd'
     * has only one, so it fails.
     */
    public static boolean meetsComplexityRules(int[] value, int length){

        int digits       = 0,
                upperCase    = 0,
                lowerCase    = 0,
                specialChars = 0,
                otherChars   = 0;

        for (int i = 0, c = 0; i < length; i++) {
            c = value[i];

            if (c >= '0' && c <= '9') {
                ++digits;
            } else if (c >= 'a' && c <= 'z' || c >= 'à' && c <= 'ÿ') {
                ++lowerCase;
            } else if (c >= 'A' && c <= 'Z' || c >= 'À' && c <= 'ß') {
                ++upperCase;
            } else if (c == '!' || c == '"'
                    || c == '\'' || c == '('
                    || c == ')' || c == ','
                    || c == '.' || c == ':'
                    || c == ';' || c == '?'
                    || c == '`' || c == '¡'
                    || c == '¿'
            ) {
                ++specialChars;
            } else {
                ++otherChars;
            }
        }

        int numRulesChecked = 0;

        // At least 2 of the character categories
        if (digits       > 0){++numRulesChecked;}
        if (lowerCase    > 0){++numRulesChecked;}
        if (upperCase    > 0){++numRulesChecked;}
        if (specialChars > 0){++numRulesChecked;}
        if (otherChars   > 0){++numRulesChecked;}

        return numRulesChecked >= 2;
    }
}
