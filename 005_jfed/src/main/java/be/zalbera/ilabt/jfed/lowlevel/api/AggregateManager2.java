/*
 * Sends the GetVersion call over an SFA connection with no parameters and wraps the reply struct.
 * The typed value is an empty VersionInfo, so callers read the version data from the raw table.
 */
package be.zalbera.ilabt.jfed.lowlevel.api;

import be.zalbera.ilabt.jfed.log.Logger;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.connection.SfaConnection;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client of the GENI aggregate manager API version 2.
 */
public class AggregateManager2 extends AbstractGeniAggregateManager {
    private final Logger logger;
    private final JFedPreferences jFedPreferences;

    public AggregateManager2(Logger logger, JFedPreferences jFedPreferences) {
        this.logger = logger;
        this.jFedPreferences = jFedPreferences;
    }

    /**
     * A GetVersion reply; its content is read from the raw result.
     */
    public static class VersionInfo {
    }

    @SuppressWarnings("unchecked")
    public AggregateManagerReply<VersionInfo> getVersion(SfaConnection connection) throws JFedException {
        Object result = connection.call("GetVersion", new Vector<>(), logger);
        // Any reply that is not an XML-RPC struct, including null, ends here as a JFedException
        // instead of a ClassCastException below.
        if (!(result instanceof Hashtable))
            throw new JFedException("GetVersion did not return a struct: " + result);
        return new AggregateManagerReply<>(new VersionInfo(), (Hashtable<String, Object>) result);
    }
}
