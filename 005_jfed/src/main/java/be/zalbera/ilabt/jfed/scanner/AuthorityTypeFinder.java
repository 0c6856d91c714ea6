package be.zalbera.ilabt.jfed.scanner;

import be.zalbera.ilabt.jfed.scanner.AuthorityScanner.ScanCertainty;
import be.zalbera.ilabt.jfed.scanner.AuthorityScanner.ScannedInformation;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Map;

/**
 * Finds the testbed type from what is known of it; each method gives null when nothing is found.
 */
public class AuthorityTypeFinder {

    /**
     * From the geni_am_type of a GetVersion value (an AuthorityType name), or an orca_version or
     * foam_version entry.
     */
    public static ScannedInformation<AuthorityType> findTypeFromGetVersionReply(Hashtable<?, ?> rawResult) {
        if (rawResult == null || !(rawResult.get("value") instanceof Map))
            return null;
        Map<?, ?> value = (Map<?, ?>) rawResult.get("value");
        ScannedInformation<AuthorityType> res = new ScannedInformation<>();
        Object amType = value.get("geni_am_type");
        for (AuthorityType type : AuthorityType.values())
            if (amType != null && type.name().equalsIgnoreCase(amType.toString().trim()))
                res.add(ScanCertainty.RECV_FROM_SERVER, type);
        if (value.containsKey("orca_version"))
            res.add(ScanCertainty.RECV_FROM_SERVER, AuthorityType.ORCA);
        if (value.containsKey("foam_version"))
            res.add(ScanCertainty.RECV_FROM_SERVER, AuthorityType.FOAM);
        return res.isEmpty() ? null : res;
    }

    /**
     * From the names in the certificate's subject and issuer.
     */
    public static ScannedInformation<AuthorityType> findTypeFromCert(X509Certificate cert) {
        return fromText(cert.getSubjectX500Principal().getName() + " " + cert.getIssuerX500Principal().getName(), ScanCertainty.GUESS);
    }

    /**
     * From the authority part of a URN.
     */
    public static ScannedInformation<AuthorityType> findTypeFromUrn(String urn) {
        return fromText(urn, ScanCertainty.GUESS);
    }

    /**
     * From the path or port of a URL: protogeni paths are emulab, foam paths FOAM, port 12346 the
     * SFA wrapper.
     */
    public static ScannedInformation<AuthorityType> findTypeFromUrl(String urlText) {
        try {
            URL url = new URL(urlText);
            ScannedInformation<AuthorityType> res = fromText(urlText, ScanCertainty.GOOD_GUESS);
            if (url.getPort() == 12346) {
                res = res == null ? new ScannedInformation<>() : res;
                res.add(ScanCertainty.GOOD_GUESS, AuthorityType.SFAWRAP);
            }
            return res;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static ScannedInformation<AuthorityType> fromText(String text, ScanCertainty certainty) {
        String lower = text.toLowerCase();
        ScannedInformation<AuthorityType> res = new ScannedInformation<>();
        if (lower.contains("emulab") || lower.contains("protogeni"))
            res.add(certainty, AuthorityType.EMULAB);
        if (lower.contains("planet-lab") || lower.contains("planetlab") || lower.contains("+ple:") || lower.contains("+ple+"))
            res.add(certainty, AuthorityType.PLANETLAB);
        if (lower.contains("foam"))
            res.add(certainty, AuthorityType.FOAM);
        if (lower.contains("orca"))
            res.add(certainty, AuthorityType.ORCA);
        return res.isEmpty() ? null : res;
    }
}
