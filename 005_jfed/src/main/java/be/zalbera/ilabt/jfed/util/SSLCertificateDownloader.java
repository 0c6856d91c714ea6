package be.zalbera.ilabt.jfed.util;

import java.net.InetSocketAddress;
import java.net.URL;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches the TLS certificate a server shows, so the user can decide whether to trust it.
 */
public class SSLCertificateDownloader {

    /**
     * What the scanner needs to know of a server's certificate; a failed connection gives an info
     * with only the error.
     */
    public static class SSLCertificateJFedInfo {
        private final X509Certificate cert;
        private final String hostname;
        private final Exception connectionException;

        SSLCertificateJFedInfo(X509Certificate cert, String hostname, Exception connectionException) {
            this.cert = cert;
            this.hostname = hostname;
            this.connectionException = connectionException;
        }

        public X509Certificate getCert() {
            return cert;
        }

        public boolean isConnectionError() {
            return connectionException != null;
        }

        public Exception getConnectionException() {
            return connectionException;
        }

        /**
         * Null when unknown: issued by itself and signed with its own key.
         */
        public Boolean isSelfSigned() {
            if (cert == null)
                return null;
            if (!cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
                return false;
            try {
                cert.verify(cert.getPublicKey());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The common name of the certificate's subject.
         */
        public String getSubject() {
            try {
                for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns())
                    if (rdn.getType().equalsIgnoreCase("CN"))
                        return rdn.getValue().toString();
            } catch (InvalidNameException e) {
                // no common name
            }
            return cert.getSubjectX500Principal().getName();
        }

        /**
         * True when the subject's common name or a DNS/IP alternative name is the host name.
         */
        public boolean getSubjectMatchesHostname() {
            return hostname.equalsIgnoreCase(getSubject()) || alternativeNames(2).contains(hostname) || alternativeNames(7).contains(hostname);
        }

        /**
         * The GENI URN in the certificate's URI alternative names, or null.
         */
        public String getUrn() {
            return alternativeNames(6).stream().filter(name -> name.startsWith("urn:publicid:IDN+")).findFirst().orElse(null);
        }

        private List<String> alternativeNames(int type) {
            try {
                if (cert.getSubjectAlternativeNames() == null)
                    return List.of();
                return cert.getSubjectAlternativeNames().stream().filter(name -> (Integer) name.get(0) == type)
                        .map(name -> String.valueOf(name.get(1))).collect(java.util.stream.Collectors.toList());
            } catch (CertificateParsingException e) {
                return List.of();
            }
        }
    }

    public static SSLCertificateJFedInfo getCertificateInfo(URL url) {
        int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
        try {
            // Every certificate is accepted here, only to be shown to the user.
            final X509Certificate[][] shown = new X509Certificate[1][];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    shown[0] = chain;
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
                socket.connect(new InetSocketAddress(url.getHost(), port), 10000);
                socket.setSoTimeout(10000);
                socket.startHandshake();
            }
            return new SSLCertificateJFedInfo(shown[0] == null ? null : shown[0][0], url.getHost(), null);
        } catch (Exception e) {
            return new SSLCertificateJFedInfo(null, url.getHost(), e);
        }
    }
}
