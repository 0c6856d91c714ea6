/*
 * Collects the settings for one connection through its setters and turns them into an
 * SfaConnection in buildSfaConnection. The build puts the user's key and certificate chain into an
 * in-memory key store for client authentication and initialises a TLS context with that and the
 * trust store. It then picks a host-name verifier, and it wraps any security or I/O failure as a
 * JFedException.
 */
package be.zalbera.ilabt.jfed.lowlevel.connection;

import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.util.JFedTrustStore;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Builds a connection to one server URL: HTTPS with a trust store, and optionally SSL client
 * authentication with the user's certificate and key.
 */
public class ConnectionBuilder {
    private JFedConnection.DebugInfo debugInfo;
    private JFedConnection.ProxyInfo proxy;
    private URL url;
    private JFedTrustStore trustStore;
    private HostnameVerifier hostnameVerifier;
    private List<X509Certificate> userCerts;
    private PrivateKey userPrivateKey;

    public void setDebugInfo(JFedConnection.DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    /**
     * Calls go directly to the server; a proxy is not supported by these connections.
     */
    public void setProxy(JFedConnection.ProxyInfo proxy) {
        this.proxy = proxy;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * A null host-name verifier uses the trust store's own.
     */
    public void useHttps(JFedTrustStore trustStore, HostnameVerifier hostnameVerifier) {
        this.trustStore = trustStore;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * No client authentication when there are no certificates or no key.
     */
    public void useSslClientAuthentication(List<X509Certificate> userCerts, PrivateKey userPrivateKey) {
        this.userCerts = userCerts;
        this.userPrivateKey = userPrivateKey;
    }

    public SfaConnection buildSfaConnection() throws JFedException {
        // Checked first: any proxy set makes the build fail before TLS is set up.
        if (proxy != null)
            throw new JFedException("Proxies are not supported for " + url);
        try {
            KeyManager[] keyManagers = null;
            // All three conditions must hold; otherwise keyManagers stays null and the TLS context
            // falls back to the platform default key managers.
            if (userCerts != null && !userCerts.isEmpty() && userPrivateKey != null) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                // A key store must be loaded before use; load(null, null) starts it empty.
                keys.load(null, null);
                // The private key is stored with an empty password, the same one the key manager
                // factory is given below.
                keys.setKeyEntry("user", userPrivateKey, new char[0], userCerts.toArray(new Certificate[0]));
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, new char[0]);
                keyManagers = factory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // A null trust store gives the platform default trust managers.
            context.init(keyManagers, trustStore == null ? null : new TrustManager[]{trustStore}, null);
            // An explicit verifier wins, then the trust store's own; with neither, the verifier is
            // null.
            HostnameVerifier verifier = hostnameVerifier != null ? hostnameVerifier
                    : trustStore != null ? trustStore.getHostnameVerifier() : null;
            return new SfaConnection(url, context.getSocketFactory(), verifier, debugInfo);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new JFedException("Could not set up the connection to " + url + ": " + e.getMessage(), e);
        }
    }
}
