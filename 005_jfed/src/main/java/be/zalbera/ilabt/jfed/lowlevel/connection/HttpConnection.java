/*
 * Holds one server URL and the user's basic-authentication credentials, with a single HTTP client
 * built at construction and shared by all requests. Callers execute requests with getHttpClient
 * and a context from createContext. enablePreemptiveAuthentication decides whether that context
 * sends the credentials up front.
 */
package be.zalbera.ilabt.jfed.lowlevel.connection;

import java.net.URI;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * An HTTP connection to a server, with the user and password for its basic authentication.
 */
public class HttpConnection extends JFedConnection {
    private final String serverUrl;
    private final String user;
    private final CredentialsProvider credentials = new BasicCredentialsProvider();
    private final CloseableHttpClient httpClient;
    /**
     * False until enabled, so by default the credentials are sent only after the server asks for
     * them.
     */
    private boolean preemptiveAuthentication;

    public HttpConnection(String serverUrl, String user, String password) {
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        this.user = user;
        // Without a user no credentials are registered, and requests go out unauthenticated.
        if (user != null)
            credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
        this.httpClient = HttpClients.custom().setDefaultCredentialsProvider(credentials).build();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUser() {
        return user;
    }

    public CloseableHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * When enabled, the credentials go with the first request instead of after a 401 challenge.
     */
    public void enablePreemptiveAuthentication(boolean enable) {
        this.preemptiveAuthentication = enable;
    }

    /**
     * The context for one request, with the basic scheme cached when authentication is preemptive.
     */
    public HttpClientContext createContext() {
        HttpClientContext context = HttpClientContext.create();
        context.setCredentialsProvider(credentials);
        if (preemptiveAuthentication) {
            BasicAuthCache authCache = new BasicAuthCache();
            // The scheme is cached for the host of the server URL, so only requests to that host
            // get the credentials up front.
            authCache.put(URIUtils.extractHost(URI.create(serverUrl)), new BasicScheme());
            context.setAuthCache(authCache);
        }
        return context;
    }
}
