package com.valtavo.windmill.util;

/**
 * Names of the helper programs the VPN service runs, as they lie in the native library folder.
 */
public final class FileNames {
    private FileNames() {
    }

    public static String pdnsdName() {
        return "libpdnsd.so";
    }

    public static String sslocalName() {
        return "libss-local.so";
    }

    public static String tun2socksName() {
        return "libtun2socks.so";
    }
}
