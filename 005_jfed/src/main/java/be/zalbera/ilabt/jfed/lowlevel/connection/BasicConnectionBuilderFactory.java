/*
 * Hands out a new, empty ConnectionBuilder on every call.
 */
package be.zalbera.ilabt.jfed.lowlevel.connection;

/**
 * Makes connection builders.
 */
public class BasicConnectionBuilderFactory {

    public ConnectionBuilder createConnectionBuilder() {
        return new ConnectionBuilder();
    }
}
