/*
 * Checks a TLS session's hostname: a null host or session is rejected, and otherwise the
 * platform's default HttpsURLConnection hostname verifier decides.
 */
package com.valtavo.windmill.api

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(s: String?, sslSession: SSLSession?): Boolean {
        if (s == null || sslSession == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }
}
