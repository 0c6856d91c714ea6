package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;

import java.util.Date;

/** Calls for the tests: one with every field set, one with most unset. */
public class CallDetailsSamples {

    public static ApiCallDetails full(String authorityName) {
        return new ApiCallDetails(authorityName, "urn:publicid:IDN+example.org+authority+cm", "https://am.example.org:12369",
                "https://am.example.org:12369/am/3.0",
                new JFedConnection.SshProxyInfo("proxy.example.org", 22, "proxyuser", null, "ssh-rsa AAAAkey", false),
                "urn:publicid:IDN+example.org+user+alice", "alice", "conn-1", "-----BEGIN CERTIFICATE-----", "ssl",
                "https", "geni", "POST /am/3.0 HTTP/1.1", "Host: am.example.org", "<methodCall/>", "HTTP/1.1 200 OK",
                "Content-Type: text/xml", "<methodResponse/>", "AM v3", "getVersion", "GetVersion", "{}",
                "{\"req\":1}", "{\"rep\":2}", "value & <more>", "output", "0", 0, "SUCCESS", true, "ok", "raw",
                new Date(1_600_000_000_000L), new Date(1_600_000_005_000L), "https://spew.example.org/log",
                "java.io.IOException: boom");
    }

    public static ApiCallDetails sparse() {
        return new ApiCallDetails("sparse", "urn:a", null, null, null, "urn:u", null, "c", "certs", null, null, null,
                "l", "h", "r", "s", "rh", "rep", "api", "java", "geni", "p", "xreq", "xrep", "v", "o", "c", null, null,
                null, null, null, null, null, null, null);
    }
}
