/*
 * Base for REST clients: a subclass builds a relative path, and the internalGet, internalPost and
 * internalDelete helpers join it to the connection's server URL, build the request and pass it to
 * call. call adds the headers and records the request body. It then executes the request with the
 * connection's shared client and a fresh per-request context, reads the reply as UTF-8 text and
 * returns it with the HTTP details. An I/O failure becomes a JFedException, and each outcome,
 * success or failure, also goes to the logger when one is set.
 */
package be.zalbera.ilabt.jfed.lowlevel.api;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.log.Logger;
import be.zalbera.ilabt.jfed.lowlevel.HttpCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.XMLRPCCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.HttpConnection;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * Base of the REST API clients: makes the GET, POST and DELETE calls relative to the connection's
 * server URL and, with a logger given, hands each call to it as the call's details.
 */
public abstract class RestApi {
    /**
     * May be null; log then does nothing.
     */
    private final Logger logger;
    private final ServerType serverType;
    private final JFedPreferences jFedPreferences;

    protected RestApi(Logger logger, ServerType serverType, JFedPreferences jFedPreferences) {
        this.logger = logger;
        this.serverType = serverType;
        this.jFedPreferences = jFedPreferences;
    }

    public abstract String getName();

    public ServerType getServerType() {
        return serverType;
    }

    protected abstract boolean isBusyReply(XMLRPCCallDetails res);

    /**
     * The reply of a REST call: the body and the HTTP status (2xx success, 503 busy), judged as
     * GtsRest's replies are.
     */
    public static class RestReply<T> extends GtsRest.GtsRestReply<T> {
        public RestReply(HttpCallDetails httpCallDetails, T value) {
            super(httpCallDetails, value);
        }
    }

    /**
     * A map of the given keys and values, in order: makeMethodParameters("a", 1, "b", 2).
     */
    protected static Map<String, Object> makeMethodParameters(Object... keyValuePairs) {
        // A LinkedHashMap keeps insertion order, so the logged parameter text lists the pairs as
        // given, e.g. {a=1, b=2}. Even positions must hold String keys, and an odd-length argument
        // list throws ArrayIndexOutOfBoundsException on the missing value.
        Map<String, Object> res = new LinkedHashMap<>();
        for (int i = 0; i < keyValuePairs.length; i += 2)
            res.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
        return res;
    }

    protected RestReply<String> internalGet(HttpConnection con, String javaName, String relUrl,
                                            Map<String, Object> methodParams, Map<String, Object> urlParams) throws JFedException {
        // No extra headers: call skips the header step when the map is null.
        return internalGet(con, javaName, relUrl, methodParams, urlParams, null);
    }

    protected RestReply<String> internalGet(HttpConnection con, String javaName, String relUrl, Map<String, Object> methodParams,
                                            Map<String, Object> urlParams, Map<String, String> headers) throws JFedException {
        return call(con, new HttpGet(con.getServerUrl() + relUrl), javaName, methodParams, headers);
    }

    protected RestReply<String> internalPost(HttpConnection con, String javaName, String relUrl, Map<String, Object> methodParams,
                                             Map<String, Object> urlParams, HttpEntity body, Map<String, String> headers) throws JFedException {
        return call(con, withBody("POST", con.getServerUrl() + relUrl, body), javaName, methodParams, headers);
    }

    protected RestReply<String> internalDelete(HttpConnection con, String javaName, String relUrl, Map<String, Object> methodParams,
                                               Map<String, Object> urlParams, HttpEntity body, Map<String, String> headers) throws JFedException {
        // Built the same way as a POST, so this DELETE can carry a body.
        return call(con, withBody("DELETE", con.getServerUrl() + relUrl, body), javaName, methodParams, headers);
    }

    private static HttpRequestBase withBody(String method, String url, HttpEntity body) {
        // An anonymous entity-enclosing request whose method name is the given string;
        // HttpClient's own HttpDelete class cannot hold an entity, and this route allows one.
        HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return method;
            }
        };
        // A malformed URL makes URI.create throw IllegalArgumentException here, before call runs,
        // so it is not turned into a JFedException.
        request.setURI(java.net.URI.create(url));
        // A null body is allowed; call then records no request body.
        request.setEntity(body);
        return request;
    }

    private RestReply<String> call(HttpConnection con, HttpRequestBase request, String javaName, Map<String, Object> methodParams,
                                   Map<String, String> headers) throws JFedException {
        // Headers are set first so they show up in the request headers recorded after execution;
        // setHeader replaces any header of the same name.
        if (headers != null)
            headers.forEach(request::setHeader);
        // The start time for the log entry, taken before the body is read and the request is sent.
        Date start = new Date();
        String requestBody = null;
        try {
            // The body is copied to text before sending, so the log carries it even when execute
            // then fails with an IOException.
            if (request instanceof HttpEntityEnclosingRequestBase && ((HttpEntityEnclosingRequestBase) request).getEntity() != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                ((HttpEntityEnclosingRequestBase) request).getEntity().writeTo(body);
                requestBody = body.toString(StandardCharsets.UTF_8);
            }
            try (CloseableHttpResponse response = con.getHttpClient().execute(request, con.createContext())) {
                // The entity is read fully here, before try-with-resources closes the response,
                // which keeps the body available afterwards. A reply without an entity gives an
                // empty string.
                String reply = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                // The request headers are read after execute, so they include the ones set above.
                HttpCallDetails details = new HttpCallDetails(request.getRequestLine().toString(), headersText(request.getAllHeaders()),
                        response.getStatusLine().toString(), response.getStatusLine().getStatusCode(),
                        headersText(response.getAllHeaders()), reply);
                log(con, javaName, methodParams, details, requestBody, start, null);
                return new RestReply<>(details, reply);
            }
        } catch (IOException e) {
            // No HTTP details on failure: log passes null for every reply field and the exception
            // text instead.
            log(con, javaName, methodParams, null, requestBody, start, e.toString());
            throw new JFedException("Call " + javaName + " to " + request.getURI() + " failed: " + e.getMessage(), e);
        }
    }

    private static String headersText(Header[] headers) {
        // Joins one header per line, e.g. "Accept: a" and "Host: h" become "Accept: a\nHost: h";
        // an empty array gives an empty string.
        return Arrays.stream(headers).map(Header::toString).collect(Collectors.joining("\n"));
    }

    private void log(HttpConnection con, String javaName, Map<String, Object> methodParams, HttpCallDetails http,
                     String requestBody, Date start, String exception) {
        if (logger == null)
            return;
        // Records the authentication as basic, the protocol as http and the API style as rest. The
        // success flag is status / 100 == 2, so 204 gives 2 and success while 302 gives 3 and
        // failure; it is null when the call failed before any reply.
        logger.fireResult(new ApiCallDetails(null, null, con.getServerUrl(), con.getServerUrl(), null, null, con.getUser(),
                null, null, "basic", "http", "rest",
                http == null ? null : http.getRequestLine(), http == null ? null : http.getRequestHeaders(), requestBody,
                http == null ? null : http.getResultHttpStatusLine(), http == null ? null : http.getResultHeaders(),
                http == null ? null : http.getResultBody(), getName(), javaName, null, methodParams.toString(),
                null, null, null, null, null, http == null ? null : http.getResultHttpStatusCode(),
                http == null ? null : http.getResultHttpStatusLine(),
                http == null ? null : http.getResultHttpStatusCode() / 100 == 2, null, http == null ? null : http.getResultBody(),
                start, new Date(), null, exception));
    }
}
