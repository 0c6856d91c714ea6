/*
 * Builds two JDK trust managers, one over the platform's default trust store and one over the PEM
 * certificates the authority has accepted. A server chain is checked against the accepted set
 * first and then against the defaults. Client checks and the list of accepted issuers use only the
 * defaults. The host name verifier tries the default check first, then the authority's alias list.
 */
package be.zalbera.ilabt.jfed.util;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the usual certificate authorities plus the certificates accepted for an authority, and
 * host names that match the certificate or are one of the authority's allowed aliases.
 */
public class JFedTrustStore implements X509TrustManager {
    private final SfaAuthority authority;
    private final X509TrustManager defaults;
    private final X509TrustManager accepted;

    public JFedTrustStore(SfaAuthority authority) throws GeneralSecurityException {
        this.authority = authority;
        // Initialising the factory with a null KeyStore makes it use the JVM's default trust
        // store.
        this.defaults = trustManager(null);
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // An empty in-memory store must be loaded before setCertificateEntry will accept
            // entries.
            store.load(null, null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        // Aliases are "accepted0", "accepted1" and so on, unique because a repeated alias would
        // replace the earlier entry.
        int i = 0;
        for (String pem : authority.getPemSslTrustCerts())
            store.setCertificateEntry("accepted" + i++, KeyUtil.pemToX509Certificate(pem));
        this.accepted = trustManager(store);
    }

    private static X509TrustManager trustManager(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        // Takes the first X509TrustManager the factory offers.
        for (TrustManager tm : factory.getTrustManagers())
            if (tm instanceof X509TrustManager)
                return (X509TrustManager) tm;
        throw new GeneralSecurityException("No X509 trust manager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaults.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            // If the accepted certificates reject the chain, the defaults decide, and any
            // exception the caller sees comes from the default check.
            accepted.checkServerTrusted(chain, authType);
        } catch (CertificateException notAccepted) {
            defaults.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Only the default issuers are advertised; the accepted certificates are not listed.
        return defaults.getAcceptedIssuers();
    }

    /**
     * Accepts what the usual check accepts, and a certificate whose subject is an allowed alias.
     */
    public HostnameVerifier getHostnameVerifier() {
        // The default verifier is read once, when this method is called, not on each check.
        HostnameVerifier usual = HttpsURLConnection.getDefaultHostnameVerifier();
        return (host, session) -> {
            if (usual.verify(host, session))
                return true;
            try {
                // The first certificate in the array is the peer's own one.
                X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
                String subject = new SSLCertificateDownloader.SSLCertificateJFedInfo(cert, host, null).getSubject();
                return authority.getAllowedCertificateHostnameAliases().contains(subject);
            } catch (SSLPeerUnverifiedException e) {
                // Without a verified peer certificate, there is no subject to match against the
                // aliases.
                return false;
            }
        };
    }
}
