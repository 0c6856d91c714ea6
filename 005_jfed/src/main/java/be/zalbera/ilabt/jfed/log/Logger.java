package be.zalbera.ilabt.jfed.log;

/**
 * Receives the details of each API call that a client makes; the program that uses the clients
 * hands one in.
 */
public interface Logger {
    void fireResult(ApiCallDetails result);
}
