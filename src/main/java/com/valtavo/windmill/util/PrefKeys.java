package com.valtavo.windmill.util;

/**
 * Keys of the application-wide settings in sp_app_config.
 */
public final class PrefKeys {
    private PrefKeys() {
    }

    public static String natEnabledKey() {
        return "isNAT";
    }

    /** The id of the node the last connect asked for. */
    public static String savedNodeIdKey() {
        return "savedState";
    }
}
