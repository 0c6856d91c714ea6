package be.zalbera.ilabt.jfed.scanner;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The user's answers during a scan.
 */
public interface ScanFeedback {
    /**
     * Whether to trust a certificate chain that no known authority vouches for.
     */
    boolean trustCert(List<X509Certificate> chain);

    /**
     * Whether a certificate made out to subject may be used by host.
     */
    boolean trustAlias(String host, String subject);
}
