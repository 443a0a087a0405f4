package com.quatator.library.framwork.net;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

/**
 * Hostname verifier that checks only subjectAltName entries of the leaf certificate; the subject
 * CN is never consulted.
 */
public final class OkHostnameVerifier implements HostnameVerifier {
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // Index 0 is the peer's own certificate. Any SSLException, including an unverified
            // peer, means failure.
            return verifyHostname(host, (java.security.cert.X509Certificate)certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String hostname, java.security.cert.X509Certificate certificate) {
        return Util.verifyAsIpAddress(hostname) ? this.verifyIpAddress(hostname, certificate) : this.verifyDnsNames(hostname, certificate);
    }

    public final boolean verifyIpAddress(String ipAddress, java.security.cert.X509Certificate certificate) {
        // Type 7 is iPAddress in X.509 GeneralName.
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int i = 0;

        for(int size = altNames.size(); i < size; ++i) {
            // The case-insensitive match lets IPv6 hex digits compare equal in either case.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    public final boolean verifyDnsNames(String hostname, java.security.cert.X509Certificate certificate) {
        String lowerCaseHostname = hostname.toLowerCase(Locale.US);
        // Type 2 is dNSName in X.509 GeneralName.
        List altNames = getSubjectAltNames(certificate, 2);
        Iterator iterator = altNames.iterator();

        String altName;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            altName = (String)iterator.next();
        } while(!this.matchHostname(lowerCaseHostname, altName));

        return true;
    }

    public boolean matchHostname(String hostname, String pattern) {
        // Empty names, names with a leading dot, and names ending in ".." never match.
        if (hostname != null && hostname.length() != 0 && !hostname.startsWith(".") && !hostname.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
            // Both sides get a trailing dot so "example.com" and "example.com." compare equal.
            if (!hostname.endsWith(".")) {
                hostname = hostname + '.';
            }

            if (!pattern.endsWith(".")) {
                pattern = pattern + '.';
            }

            pattern = pattern.toLowerCase(Locale.US);
            if (!pattern.contains("*")) {
                return hostname.equals(pattern);
            } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1) {
                // The wildcard must cover at least one character. For example, "b.com." is shorter
                // than "*.b.com." and fails.
                if (hostname.length() < pattern.length()) {
                    return false;
                } else if ("*.".equals(pattern)) {
                    // A bare "*." would match every name, so it is refused.
                    return false;
                } else {
                    String suffix = pattern.substring(1);
                    if (!hostname.endsWith(suffix)) {
                        return false;
                    } else {
                        int suffixStartIndexInHostname = hostname.length() - suffix.length();
                        // The wildcard spans one label only. "a.b.com." against suffix ".b.com."
                        // starts at 1 with no dot before it, so it matches. "x.a.b.com." starts at
                        // 3 with a dot at 1, so it fails.
                        return suffixStartIndexInHostname <= 0 || hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Each entry is a [Integer type, value] list. Null, short or other-typed entries are skipped;
     * a missing or unparsable extension gives an empty list, so verification fails.
     */
    public static List<String> getSubjectAltNames(java.security.cert.X509Certificate certificate, int type) {
        List result = new ArrayList();

        try {
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }

            Iterator iterator = subjectAltNames.iterator();

            while(true) {
                List altName;
                do {
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return result;
                            }

                            altName = (List)iterator.next();
                        } while(altName == null);
                    } while(altName.size() < 2);
                } while((Integer)altName.get(0) == null || ((Integer)altName.get(0)).intValue() != type);

                String altNameSuffix = (String)altName.get(1);
                if (altNameSuffix != null) {
                    result.add(altNameSuffix);
                }
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }
}
