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
     * The value of a GetVersion reply.
     */
    public static class VersionInfo {
        private final Hashtable<?, ?> value;

        public VersionInfo(Hashtable<?, ?> value) {
            this.value = value;
        }

        public Object getGeniApi() {
            return value == null ? null : value.get("geni_api");
        }
    }

    @SuppressWarnings("unchecked")
    public AggregateManagerReply<VersionInfo> getVersion(SfaConnection connection) throws JFedException {
        Object result = connection.call("GetVersion", new Vector<>());
        if (!(result instanceof Hashtable))
            throw new JFedException("GetVersion did not return a struct: " + result);
        Hashtable<String, Object> raw = (Hashtable<String, Object>) result;
        Object value = raw.get("value");
        return new AggregateManagerReply<>(new VersionInfo(value instanceof Hashtable ? (Hashtable<?, ?>) value : null), raw);
    }
}
