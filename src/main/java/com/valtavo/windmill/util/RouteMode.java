package com.valtavo.windmill.util;

/**
 * Route names of a profile; each is the name of an acl file of AppConfig without ".acl".
 */
public final class RouteMode {
    private RouteMode() {
    }

    /** LAN and China go direct, the rest through the proxy. */
    public static String splitRoute() {
        return "bypass-lan-china";
    }

    /** Only LAN goes direct. */
    public static String fullRoute() {
        return "bypass-lan";
    }
}
