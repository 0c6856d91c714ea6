package be.zalbera.ilabt.jfed.lowlevel.api;

import java.util.Hashtable;

/**
 * Base of the aggregate manager API clients.
 */
public abstract class AbstractGeniAggregateManager {

    /**
     * The reply of an aggregate manager call: the raw XML-RPC struct (code, value, output) and the
     * value read from it.
     */
    public static class AggregateManagerReply<T> {
        private final T value;
        private final Hashtable<String, Object> rawResult;

        public AggregateManagerReply(T value, Hashtable<String, Object> rawResult) {
            this.value = value;
            this.rawResult = rawResult;
        }

        public T getValue() {
            return value;
        }

        public Hashtable<String, Object> getRawResult() {
            return rawResult;
        }
    }
}
