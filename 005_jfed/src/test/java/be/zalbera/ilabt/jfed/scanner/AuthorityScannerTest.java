package be.zalbera.ilabt.jfed.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;

import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.am.AggregateManagerServer;

public class AuthorityScannerTest {
    static final String URN = "urn:publicid:IDN+stub.example.org+authority+cm";
    private AggregateManagerServer am;
    private final List<ApiCallDetails> calls = new ArrayList<>();

    /** Answers yes or no to every question, and records them. */
    static class Answers implements ScanFeedback {
        final boolean yes;
        final List<String> asked = new ArrayList<>();

        Answers(boolean yes) {
            this.yes = yes;
        }

        @Override
        public boolean trustCert(List<X509Certificate> chain) {
            asked.add("cert " + chain.get(0).getSubjectX500Principal().getName());
            return yes;
        }

        @Override
        public boolean trustAlias(String host, String subject) {
            asked.add("alias " + host + " " + subject);
            return yes;
        }
    }

    @Before
    public void startAggregateManager() throws Exception {
        am = new AggregateManagerServer(0, URN, "stub", "emulab");
    }

    @After
    public void stopAggregateManager() {
        am.stop();
    }

    private AuthorityScanner scanner(Answers answers, AuthorityScanner.Mode mode, String... urls) {
        AuthorityScannerInput input = new AuthorityScannerInput();
        input.urls.addAll(List.of(urls));
        AuthorityScanner scanner = new AuthorityScanner(calls::add, input, answers, new JFedPreferences(), false);
        scanner.setMode(mode);
        return scanner;
    }

    @Test
    public void aTrustedServerIsScannedIntoAnAuthority() throws Exception {
        Answers answers = new Answers(true);
        AuthorityScanner scanner = scanner(answers, AuthorityScanner.Mode.BASIC, am.getUrl());
        List<String> lines = new ArrayList<>();
        scanner.addResultListener(lines::add);
        scanner.scan();

        assertEquals(List.of("cert CN=localhost", "alias 127.0.0.1 localhost"), answers.asked);
        assertTrue(scanner.isGetVersionSuccess());
        SfaAuthority authority = scanner.getAutoResult();
        assertEquals(URN, authority.getUrnString());
        assertEquals("stub", authority.getHrn());
        assertEquals("emulab", authority.getType());
        assertEquals(new URL(am.getUrl()), authority.getUrl(new ServerType(ServerType.GeniServerRole.AM, 3)));
        assertEquals(1, authority.getPemSslTrustCerts().size());
        assertEquals(List.of("localhost"), authority.getAllowedCertificateHostnameAliases());
        assertFalse(lines.isEmpty());
        assertTrue(scanner.getLogText().contains("calling AM GetVersion on: " + am.getUrl()));
        assertEquals("GetVersion", calls.get(calls.size() - 1).getGeniMethodName());
    }

    @Test
    public void anUntrustedCertificateIsRefusedAndItsPortNotTriedAgain() throws Exception {
        AuthorityScanner refused = scanner(new Answers(false), AuthorityScanner.Mode.BASIC, am.getUrl());
        refused.scan();
        assertFalse(refused.isGetVersionSuccess());
        assertTrue(refused.getLogText().contains("user does not trust certificate for: " + am.getUrl()));
        assertNull(refused.getAutoResult().getHrn());

        Answers answers = new Answers(true);
        AuthorityScanner again = scanner(answers, AuthorityScanner.Mode.BASIC, am.getUrl());
        again.scan();
        assertTrue(answers.asked.isEmpty());
        assertTrue(again.getLogText().contains("already known not to work"));
    }

    @Test
    public void theTypeIsFoundFromUrnsAndUrlsAndExperimentalModeDerivesUrls() throws Exception {
        assertEquals(AuthorityType.PLANETLAB, AuthorityTypeFinder.findTypeFromUrn("urn:publicid:IDN+ple:ibbtple+authority+cm").getMostTrusted());
        assertEquals(AuthorityType.EMULAB, AuthorityTypeFinder.findTypeFromUrl("https://www.emulab.example:12369/protogeni/xmlrpc/am").getMostTrusted());
        assertEquals(AuthorityType.SFAWRAP, AuthorityTypeFinder.findTypeFromUrl("https://sfa.example:12346/").getMostTrusted());
        assertNull(AuthorityTypeFinder.findTypeFromUrn("urn:publicid:IDN+example.org+authority+cm"));

        AuthorityScannerInput input = new AuthorityScannerInput();
        input.urls.add("https://127.0.0.1:1/");
        input.type = AuthorityType.FOAM;
        AuthorityScanner scanner = new AuthorityScanner(null, input, new Answers(true), new JFedPreferences(), false);
        scanner.setMode(AuthorityScanner.Mode.EXPERIMENTAL);
        scanner.scan();
        assertEquals(java.util.Set.of("https://127.0.0.1:3626/foam/gapi/1"),
                scanner.getUrlsByServerType().get(new ServerType(ServerType.GeniServerRole.AM, 1)).getSet());
        assertEquals("foam", scanner.getAutoResult().getType());
    }
}
