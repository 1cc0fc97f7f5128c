/*
 * Compares dot-separated version strings and generates random alphanumeric strings.
 * compareVersions splits both inputs on dots, and compareParts compares segments pairwise,
 * stopping at the first difference. When all shared segments are equal, the version with more
 * segments is greater, so "1.0.0" beats "1.0". Results are always -1, 0 or 1.
 */
package com.valtavo.windmill.util;

import java.math.BigInteger;
import java.util.Random;

public class VersionUtils {

    public static int compareVersions(String v1, String v2) {
        String[] fields1 = v1.split("\\.");
        String[] fields2 = v2.split("\\.");

        return compareParts(fields1, fields2);
    }

    private static int compareSegments(String v1, String v2) {
        // All-digit segments are compared numerically with BigInteger, so "10" beats "9", "010"
        // equals "10", and no length overflows.
        if (v1.matches("\\d+") && v2.matches("\\d+")) {
            return new BigInteger(v1).compareTo(new BigInteger(v2));
        }
        // Other segments are compared character by character through charHash, which ignores case.
        // For example, "1a" against "1B" gives 49 = 49, then 97 < 98, so the result is -1.
        char[] chars1 = v1.toCharArray();
        char[] chars2 = v2.toCharArray();

        // For equal lengths the first differing character decides. If every character matches,
        // neither length branch below applies and the result is 0.
        if (chars1.length == chars2.length) {
            for (int i = 0; i < chars1.length; i++) {
                if (charHash(chars1[i]) > charHash(chars2[i])) {
                    return 1;
                } else if (charHash(chars1[i]) < charHash(chars2[i])) {
                    return -1;
                }
            }
        }

        // When the characters over the shorter length all match, the shorter segment is smaller,
        // so "rc" against "rc1" gives -1.
        if (chars1.length < chars2.length) {
            for (int i = 0; i < chars1.length; i++) {
                if (charHash(chars1[i]) > charHash(chars2[i])) {
                    return 1;
                } else if (charHash(chars1[i]) < charHash(chars2[i])) {
                    return -1;
                }
            }
            return -1;
        } else if (chars1.length > chars2.length) {
            for (int i = 0; i < chars2.length; i++) {
                if (charHash(chars1[i]) > charHash(chars2[i])) {
                    return 1;
                } else if (charHash(chars1[i]) < charHash(chars2[i])) {
                    return -1;
                }
            }
            return 1;
        }

        return 0;
    }

    /**
     * For a single character, String.hashCode equals its code, so this returns the lowercase
     * character's value: 'B' gives 98.
     */
    private static int charHash(char c) {
        return String.valueOf(c).toLowerCase().hashCode();
    }


    private static int compareParts(String[] fields1, String[] fields2) {
        int maxCount = fields1.length > fields2.length ? fields1.length : fields2.length;

        for (int i = 0; i < maxCount; i++) {
            int c;

            try {
                // Running past the end of the shorter array throws, and the catch decides by
                // length. For "1.2" against "1.2.0", index 2 fails on fields1, so the result is
                // -1.
                c = compareSegments(fields1[i], fields2[i]);
            } catch (ArrayIndexOutOfBoundsException e) {
                if (fields1.length > fields2.length) {
                    return 1;
                } else {
                    return -1;
                }
            }

            if (c != 0) {
                return c;
            }
        }

        return 0;
    }

    /**
     * Each position is a digit half the time, and otherwise a letter from A–Z (base 65) or a–z
     * (base 97) chosen with equal odds. A length of zero or less returns "".
     */
    public static String randomString(int length) {
        String gen = "";
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            String pick = "num";
            if (random.nextInt(2) % 2 == 0) {
                pick = "char";
            }

            if ("char".equalsIgnoreCase(pick)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                gen += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(pick)) {
                gen += String.valueOf(random.nextInt(10));
            }
        }
        return gen;
    }
}
