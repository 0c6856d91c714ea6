/*
 * Holds the user's certificate chain and private key. On each request it builds a fresh SFA
 * connection to the authority's AM v3 URL over HTTPS with client authentication, and wraps that
 * connection in an AggregateManagerWrapper. The connection's debug info names the authority and
 * the task being run, and the wrapper gets a logger built from the task execution.
 */
package be.zalbera.ilabt.jfed.highlevel.util;

import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.AggregateManagerWrapper;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.lowlevel.connection.BasicConnectionBuilderFactory;
import be.zalbera.ilabt.jfed.lowlevel.connection.ConnectionBuilder;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;
import be.zalbera.ilabt.jfed.util.JFedTrustStore;
import be.zalbera.ilabt.jfed.util.JavaFXLogger;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Makes the wrapper for an authority's aggregate manager (AM v3), connected with the user's
 * certificate and trusting what the authority trusts; its calls are recorded in the task execution.
 */
public class AggregateManagerWrapperFactory {
    private final List<X509Certificate> userCerts;
    private final PrivateKey userPrivateKey;

    public AggregateManagerWrapperFactory(List<X509Certificate> userCerts, PrivateKey userPrivateKey) {
        this.userCerts = userCerts;
        this.userPrivateKey = userPrivateKey;
    }

    public AggregateManagerWrapper getAggregateManagerWrapper(TaskExecution taskExecution, SfaAuthority authority) throws JFedException {
        // A new builder and connection are made on every call; nothing is kept between authorities
        // or tasks.
        ConnectionBuilder builder = new BasicConnectionBuilderFactory().createConnectionBuilder();
        builder.setDebugInfo(new JFedConnection.DebugInfo(false, authority, taskExecution.getTask().getName()));
        builder.setUrl(authority.getUrl(new ServerType(ServerType.GeniServerRole.AM, 3)));
        try {
            // The trust store is built from the authority; a GeneralSecurityException is rethrown
            // as a JFedException that names the authority URN and keeps the original as its cause.
            builder.useHttps(new JFedTrustStore(authority), null);
        } catch (GeneralSecurityException e) {
            throw new JFedException("Cannot trust " + authority.getUrnString() + ": " + e.getMessage(), e);
        }
        builder.useSslClientAuthentication(userCerts, userPrivateKey);
        return new AggregateManagerWrapper(builder.buildSfaConnection(), JavaFXLogger.wrap(null, taskExecution));
    }
}
