/*
 * Implements XXTEA encryption over byte arrays, with UTF-8 string and Base64 wrappers. Encryption
 * packs the bytes into little-endian 32-bit words, appends the original byte count as an extra
 * word, runs the rounds with a 16-byte key that is zero-padded or truncated, and unpacks every
 * word. Decryption runs the rounds in reverse, then uses the trailing count word to trim the
 * output. It returns null when that count does not fit the word count, as usually happens with a
 * wrong key.
 */
package com.valtavo.windmill.util;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class XxteaCipher {

    // XXTEA round function
    private static int mix(int sum, int y, int z, int p, int e, int[] key) {
        // The key word is chosen by (p & 3) ^ e, so the position in the array and the round's e
        // together select one of the four key words.
        return ((sum ^ y) + (key[(p & 3) ^ e] ^ z)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
    }

    public static final byte[] encryptBytes(byte[] data, byte[] key) {
        // Empty input is returned as the same array without encryption.
        if (data.length == 0) {
            return data;
        }
        // Only the data gets a length word. For example, 5 bytes become 2 data words plus the
        // count, which gives a 12-byte ciphertext.
        return toByteArray(encodeInts(toIntArray(data, true), toIntArray(padKey(key), false)), false);
    }

    public static final byte[] encryptString(String data, String key) {
        try {
            return encryptBytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final String encryptBase64(String data, String key) {
        byte[] encrypted_data = encryptString(data, key);
        if (encrypted_data == null) {
            return null;
        }
        // Android's DEFAULT flag breaks the output into lines; encryptBase64NoWrap produces a
        // single line instead.
        return Base64.encodeToString(encrypted_data, Base64.DEFAULT);
    }

    public static final String encryptBase64NoWrap(String data, String key) {
        byte[] encrypted_data = encryptString(data, key);
        if (encrypted_data == null) {
            return null;
        }
        return Base64.encodeToString(encrypted_data, Base64.NO_WRAP);
    }

    public static final byte[] decryptBytes(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // The output is unpacked with includeLength true, so the last decrypted word is read as
        // the plaintext byte count.
        return toByteArray(decodeInts(toIntArray(data, false), toIntArray(padKey(key), false)), true);
    }

    public static final byte[] decryptBytes(byte[] data, String key) {
        try {
            return decryptBytes(data, key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final String decryptBase64(String data, String key) {
        try {
            byte[] decoded_data = Base64.decode(data, Base64.DEFAULT);
            byte[] decrypted_data = decryptBytes(decoded_data, key);
            if (decrypted_data == null) {
                return null;
            }
            // An UnsupportedEncodingException from the String constructor is an IOException, so it
            // yields null.
            return new String(decrypted_data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * n is the index of the last word, and arrays with fewer than two words are returned
     * unchanged. Non-empty input always has at least two words here because of the length word.
     * With 3 words, rounds = 6 + 52/3 = 23.
     */
    private static int[] encodeInts(int[] data, int[] key) {
        int n = data.length - 1;
        if (n < 1) {
            return data;
        }
        int rounds = 6 + 52 / (n + 1);
        int sum = 0;
        int z = data[n];
        do {
            // -1640531527 is the XXTEA delta 0x9E3779B9 as a signed int. Overflow wraps modulo
            // 2^32, which the decrypt side depends on.
            sum += -1640531527;
            int e = (sum >>> 2) & 3;
            int y = 0;
            // Each word is updated from its already-updated predecessor z and its original
            // successor. After the loop y equals n, so the last word mixes with position n and
            // with the new data[0].
            while (y < n) {
                int y2 = data[y + 1];
                z = data[y] + mix(sum, y2, z, y, e, key);
                data[y] = z;
                y++;
            }
            int y3 = data[0];
            z = data[n] + mix(sum, y3, z, y, e, key);
            data[n] = z;
            rounds--;
        } while (rounds > 0);
        return data;
    }

    private static int[] decodeInts(int[] data, int[] key) {
        int n = data.length - 1;
        if (n < 1) {
            return data;
        }
        int rounds = 6 + 52 / (n + 1);
        // Starts from rounds times delta, wrapped modulo 2^32 just like the encrypt side's
        // repeated additions, and walks the words backwards.
        int sum = rounds * -1640531527;
        int y = data[0];
        do {
            int e = (sum >>> 2) & 3;
            int p = n;
            while (p > 0) {
                int z = data[p - 1];
                y = data[p] - mix(sum, y, z, p, e, key);
                data[p] = y;
                p--;
            }
            int z2 = data[n];
            y = data[0] - mix(sum, y, z2, p, e, key);
            data[0] = y;
            sum -= -1640531527;
        } while (sum != 0);
        return data;
    }

    /**
     * A key of exactly 16 bytes is used as given. A shorter key is zero-padded, so "abc" becomes
     * those 3 bytes plus 13 zeros, and a longer key keeps only its first 16 bytes.
     */
    private static byte[] padKey(byte[] key) {
        if (key.length == 16) {
            return key;
        }
        byte[] newKey = new byte[16];
        if (key.length < 16) {
            System.arraycopy(key, 0, newKey, 0, key.length);
        } else {
            System.arraycopy(key, 0, newKey, 0, 16);
        }
        return newKey;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds the byte count up to whole words: 5 bytes need 2 words.
        int result_length = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result = null;
        if (includeLength) {
            result = new int[(result_length + 1)];
            result[result_length] = data.length;
        } else {
            result = new int[result_length];
        }
        int n = data.length;
        for (int i = 0; i < n; i++) {
            int i2 = i >>> 2;
            // Byte i goes into word i/4 at bit offset 8*(i%4), which makes the packing
            // little-endian. Missing bytes in the last word stay zero.
            result[i2] = result[i2] | ((data[i] & 255) << ((i & 3) << 3));
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            int n2 = n - 4;
            // The stored count must fall in the capacity of the words before the count word. With
            // 3 words, n = 12 and n2 = 8, so only counts from 5 to 8 are accepted.
            if (m < n2 - 3 || m > n2) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return result;
    }
}
