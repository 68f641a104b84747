package com.rennenix.app;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Hostname verifier that forwards to the platform's default hostname verification. */
public final class DelegatingHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The default is looked up on every call, so a later setDefaultHostnameVerifier takes
        // effect here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
