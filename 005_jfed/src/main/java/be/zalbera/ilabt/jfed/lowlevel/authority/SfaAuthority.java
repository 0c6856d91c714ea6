/*
 * Describes one testbed authority: its identity (URN, HRN, type), the URL of each server type, and
 * what to trust when connecting to it. The URN, HRN and type can be updated after construction,
 * and trust certificates and host-name aliases are collected through add methods. The getters
 * return the live lists and map, not copies.
 */
package be.zalbera.ilabt.jfed.lowlevel.authority;

import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.KeyUtil;

import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A testbed authority: its URN and HRN, the URL of each server type, its type, and the SSL
 * certificates and certificate host-name aliases to trust for it.
 */
public class SfaAuthority {

    /**
     * Ways in which an authority differs from the usual behaviour.
     */
    public enum SpecialCase {
        FORCE_RENEW_AFTER_CREATESLIVER
    }

    private GeniUrn urn;
    private String hrn;
    private final String country;
    private final Map<ServerType, URL> urls;
    private final String gid;
    private final String source;
    private String type;
    private final List<String> pemSslTrustCerts = new ArrayList<>();
    /**
     * Not final: setAllowedCertificateHostnameAlias swaps in a new list, so a list obtained
     * earlier from the getter no longer reflects later changes.
     */
    private List<String> allowedCertificateHostnameAliases = new ArrayList<>();

    public SfaAuthority(String urn, String hrn, String country, Map<ServerType, URL> urls, String gid, String source, String type) {
        this.urn = GeniUrn.parse(urn);
        this.hrn = hrn;
        this.country = country;
        // Copied, so later changes to the caller's map do not reach it. A null map becomes empty,
        // so getUrl then returns null instead of failing.
        this.urls = urls == null ? new HashMap<>() : new HashMap<>(urls);
        this.gid = gid;
        this.source = source;
        this.type = type;
    }

    public GeniUrn getUrn() {
        return urn;
    }

    public String getUrnString() {
        // Returns null when no URN is held.
        return urn == null ? null : urn.toString();
    }

    public String getHrn() {
        return hrn;
    }

    public String getType() {
        return type;
    }

    public Map<ServerType, URL> getUrls() {
        return urls;
    }

    public URL getUrl(ServerType serverType) {
        // The key must match by both role and version, so a URL stored for AM v3 is not found with
        // AM v2.
        return urls.get(serverType);
    }

    /**
     * No special cases are known for the authorities made here.
     */
    public boolean hasSpecialCase(SpecialCase specialCase) {
        return false;
    }

    public void updateUrn(String urn) {
        this.urn = GeniUrn.parse(urn);
    }

    public void updateHrn(String hrn) {
        this.hrn = hrn;
    }

    public void updateType(String type) {
        this.type = type;
    }

    public void addPemSslTrustCert(X509Certificate cert) {
        // Stored as PEM text rather than as the certificate object.
        pemSslTrustCerts.add(KeyUtil.x509certificateToPem(cert));
    }

    public List<String> getPemSslTrustCerts() {
        return pemSslTrustCerts;
    }

    public void addAllowedCertificateHostnameAlias(String alias) {
        allowedCertificateHostnameAliases.add(alias);
    }

    public void setAllowedCertificateHostnameAlias(List<String> aliases) {
        allowedCertificateHostnameAliases = new ArrayList<>(aliases);
    }

    public List<String> getAllowedCertificateHostnameAliases() {
        return allowedCertificateHostnameAliases;
    }
}
