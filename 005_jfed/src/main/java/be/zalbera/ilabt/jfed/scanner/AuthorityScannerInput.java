package be.zalbera.ilabt.jfed.scanner;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * What the user knows of a testbed to scan: URLs, URNs, certificates to trust, the user's own
 * certificate and key for client authentication, and the type if known.
 */
public class AuthorityScannerInput {
    public List<X509Certificate> trustedCerts = new ArrayList<>();
    public List<X509Certificate> userCerts = new ArrayList<>();
    public PrivateKey userPrivateKey;
    public List<String> urns = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public AuthorityType type;
}
