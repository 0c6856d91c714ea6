/*
 * Sends XML-RPC calls as HTTP POSTs to one URL and returns the decoded result, or throws
 * JFedException. The two-argument call builds a transport that opens a fresh HttpURLConnection and
 * installs the socket factory and hostname verifier when the URL is HTTPS. It posts the request
 * bytes as text/xml and returns the whole response body, while Apache XmlRpcClient encodes the
 * request and decodes the reply. The three-argument call wraps the two-argument one: it times the
 * call and hands the method, parameters, result or error to a Logger. The package-private
 * constructor sets all four fields once, and every call shares them.
 */
package be.zalbera.ilabt.jfed.lowlevel.connection;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.log.Logger;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.util.XmlRpcPrintUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcTransport;
import org.apache.xmlrpc.XmlRpcTransportFactory;

/**
 * An XML-RPC connection to an SFA server (slice authority or aggregate manager), over HTTPS with
 * the trust and client authentication the builder set up. Structs come back as Hashtable.
 */
public class SfaConnection extends JFedConnection {
    private final URL url;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final DebugInfo debugInfo;

    SfaConnection(URL url, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier, DebugInfo debugInfo) {
        this.url = url;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.debugInfo = debugInfo;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * As call(method, params), handing the call's details to the logger when one is given.
     */
    public Object call(String method, Vector<Object> params, Logger logger) throws JFedException {
        // The start time is taken before the call, so the logged duration covers connecting,
        // sending and parsing.
        Date start = new Date();
        Object result = null;
        String error = null;
        // Logging sits in finally, so it runs both on success and when the call throws; in the
        // latter case result stays null.
        try {
            result = call(method, params);
            return result;
        } catch (JFedException e) {
            // Only a JFedException fills error; any other runtime exception is logged with a null
            // error and passes through unchanged.
            error = e.toString();
            throw e;
        } finally {
            if (logger != null) {
                // The authority URN is logged when DebugInfo and its authority are present, and
                // null otherwise.
                SfaAuthority authority = debugInfo == null ? null : debugInfo.getAuthority();
                // The URL, the parameters and the result each fill two slots, with the parameters
                // and result rendered to text by XmlRpcPrintUtil. The protocol slot is always
                // "https", whatever the URL scheme.
                logger.fireResult(new ApiCallDetails(null, authority == null ? null : authority.getUrnString(), url.toString(),
                        url.toString(), null, null, null, null, null, null, "https", "xmlrpc", null, null, null, null, null, null,
                        "SFA XML-RPC", method, method, XmlRpcPrintUtil.xmlRpcObjectToString(params), XmlRpcPrintUtil.xmlRpcObjectToString(params),
                        XmlRpcPrintUtil.xmlRpcObjectToString(result), null, null, null, null, null, null, null,
                        XmlRpcPrintUtil.xmlRpcObjectToString(result), start, new Date(), null, error));
            }
        }
    }

    /**
     * Calls the method with the parameters and returns the XML-RPC result.
     */
    public Object call(String method, Vector<Object> params) throws JFedException {
        XmlRpcTransportFactory transports = new XmlRpcTransportFactory() {
            @Override
            public XmlRpcTransport createTransport() {
                return new XmlRpcTransport() {
                    @Override
                    public InputStream sendXmlRpc(byte[] request) throws IOException {
                        // A new connection is opened for each request, so calls share no HTTP
                        // state.
                        HttpURLConnection http = (HttpURLConnection) url.openConnection();
                        // Plain http URLs skip this and use the JVM's default socket setup.
                        if (http instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) http).setSSLSocketFactory(socketFactory);
                            ((HttpsURLConnection) http).setHostnameVerifier(hostnameVerifier);
                        }
                        http.setRequestMethod("POST");
                        http.setDoOutput(true);
                        http.setRequestProperty("Content-Type", "text/xml");
                        // The output stream is closed before the response is read, so the request
                        // body is complete when the server answers.
                        try (OutputStream out = http.getOutputStream()) {
                            out.write(request);
                        }
                        // HttpURLConnection.getInputStream throws IOException on an error status
                        // such as 500, and the catch below wraps it. Reading the body fully lets
                        // this stream close before the client parses the reply.
                        try (InputStream in = http.getInputStream()) {
                            return new ByteArrayInputStream(in.readAllBytes());
                        }
                    }

                    // Nothing is left to release, because the response was already buffered in
                    // memory.
                    @Override
                    public void endClientRequest() {
                    }
                };
            }

            // Properties handed to the factory are ignored by this transport.
            @Override
            public void setProperty(String name, Object value) {
            }
        };
        try {
            // A new client is made for each call. XmlRpcException signals a fault returned by the
            // server or a reply that could not be decoded.
            return new XmlRpcClient(url, transports).execute(method, params);
        } catch (XmlRpcException | IOException e) {
            // Wraps both failure kinds, naming the method and URL, as in "XML-RPC call GetVersion
            // to <url> failed: <cause>".
            throw new JFedException("XML-RPC call " + method + " to " + url + " failed: " + e.getMessage(), e);
        }
    }
}
