package com.valtavo.windmill.crypto;

import com.valtavo.windmill.util.AppState;

/**
 * Hands out the API key that encrypted server answers are decrypted with (see BeanCallback).
 */
public final class CryptoKeyProvider {
    private static final CryptoKeyProvider INSTANCE = new CryptoKeyProvider();

    private CryptoKeyProvider() {
    }

    public static CryptoKeyProvider getInstance() {
        return INSTANCE;
    }

    public String getKey() {
        return AppState.authKey;
    }
}
