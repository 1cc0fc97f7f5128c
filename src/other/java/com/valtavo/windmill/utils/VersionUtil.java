/*
 * Compares dotted version strings segment by segment and builds random strings of letters and
 * digits. compareVersion splits both versions on dots and hands the arrays to compareString.
 * compareString walks the segments in order and returns the first non-zero result from
 * compareChars. Segments made only of digits compare as numbers, and other segments compare
 * character by character without regard to case.
 */
package com.valtavo.windmill.utils;

import java.math.BigInteger;
import java.util.Random;

public class VersionUtil {
    //版本号比较
    public static int compareVersion(String version1, String version2) {
        // The dot is escaped because split takes a regex. A null version throws
        // NullPointerException here.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        return compareString(versionArr1, versionArr2);
    }

    //版本号从第一位开始依次比较大小，如果第一位相同比较第二位，以此类推
    private static int compareString(String[] versionArr1, String[] versionArr2) {
        int maxLength = versionArr1.length > versionArr2.length ? versionArr1.length
                : versionArr2.length;

        for (int i = 0; i < maxLength; i++) {
            int result;
            try {
                // When one array runs out, indexing throws and the catch decides by length without
                // looking at the extra segments. So "1.2" vs "1.2.1" gives -1, and "1.0" vs "1"
                // gives 1.
                result = compareChars(versionArr1[i], versionArr2[i]);
            } catch (ArrayIndexOutOfBoundsException e) {
                //下标越界，说明最后一位比对得出最终大小
                if (versionArr1.length > versionArr2.length) {
                    //长度大的版本好
                    return 1;
                } else {
                    return -1;
                }
            }
            if (result != 0)
                return result;
        }

        // This is reached only when every segment matches and both arrays have the same length.
        return 0;
    }

    //只比较数字大小和字母顺序大小
    private static int compareChars(String str1, String str2) {
        // Segments of digits alone compare as numbers, so "2" vs "10" gives -1.
        if (str1.matches("\\d+") && str2.matches("\\d+")) {
            // BigInteger keeps long runs of digits from overflowing.
            return new BigInteger(str1).compareTo(new BigInteger(str2));
        }
        char[] arr1 = str1.toCharArray();
        char[] arr2 = str2.toCharArray();
        // Other equal-length segments compare character by character, so "1a" vs "1b" gives -1 and
        // "1a" vs "1a" falls through to 0.
        if (arr1.length == arr2.length) {
            //长度相同就从第一位开始依次比较
            for (int i = 0; i < arr1.length; i++) {
                if (getHashCode(arr1[i]) > getHashCode(arr2[i])) {
                    return 1;
                } else if (getHashCode(arr1[i]) < getHashCode(arr2[i])) {
                    return -1;
                }
            }
        }
        // Segments of different length compare over the shorter length, and then the shorter
        // segment is lower. So "1a" vs "1ab" gives -1.
        if (arr1.length < arr2.length) {
            for (int i = 0; i < arr1.length; i++) {
                if (getHashCode(arr1[i]) > getHashCode(arr2[i])) {
                    return 1;
                } else if (getHashCode(arr1[i]) < getHashCode(arr2[i])) {
                    return -1;
                }
            }
            return -1;
        } else if (arr1.length > arr2.length) {
            for (int i = 0; i < arr2.length; i++) {
                if (getHashCode(arr1[i]) > getHashCode(arr2[i])) {
                    return 1;
                } else if (getHashCode(arr1[i]) < getHashCode(arr2[i])) {
                    return -1;
                }
            }
            return 1;
        }
        return 0;
    }

    //数字大小和字母顺序大小
    private static int getHashCode(char a) {
        // A one-character string's hashCode equals its char value. So this compares lowercased
        // characters: "A" equals "a", and digits sort below letters.
        return String.valueOf(a).toLowerCase().hashCode();
    }

    //生成随机数-长度
    public static String getStringRandom(int length) {
        // A length of zero or less skips the loop and returns the empty string.
        String val = "";
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal odds. A letter then gets upper or
            // lower case with equal odds.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                // Adds 0 to 25 to the chosen base, giving one of 26 consecutive letters.
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

}
